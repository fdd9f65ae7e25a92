package app.callbacks;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Result of the offers page request: the offer rows, the page's zone data (title, terms, moid),
 * or the request's error.
 */
public interface OfferCallback {

    /** The offer rows (OfferRowModel), in the order the server sent them. */
    void onSuccess(ArrayList offers);

    /** The page data (OfferPageDataModel); the first one names the page. */
    void onZoneItems(ArrayList items);

    void onError(VolleyError error);
}
