/*
 * Loads the color swatches for one product variant and passes them to a ColorSwatchesListener.
 * sendRequest builds the color-info URL for productId, variantId and the current cnid value,
 * appends optional location parameters and the language code, and sends a GET with this object as
 * the response listener. The JSON response goes through ColorSwatchesParser. Parsed swatches go to
 * onSwatchesLoaded, and both network and parse failures go to onNetworkError.
 */
package app.listing2;

import app.common.AppUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.analytics3.RequestHandler;
import app.log.Logger;
import app.parser2.ColorSwatchesParser;
import app.network.ResponseListener;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONObject;

public class ColorSwatchesRequestHelper implements ResponseListener {

    //variables to be passed
    public String productId, variantId;

    //variables created internally
    private RequestHandler requestManager;

    private ColorSwatchesListener listener;

    private Context context;

    public ColorSwatchesRequestHelper(Context context, String productId, String variantId, ColorSwatchesListener listener) {
        this.context = context;
        this.productId = productId;
        this.variantId = variantId;
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logError("ColorSwatchesRequestHelper", "network error:1");
        // The network's error text is dropped; the class name is passed in its place, along with
        // the error code.
        listener.onNetworkError("ColorSwatchesRequestHelper", errorCode);
    }

    public void sendRequest() {
        Logger.getInstance().logError("ColorSwatchesRequestHelper", "makeYmlRequest: " + productId);
        String url = UrlConfig.getInstance().getListingColorInfoUrl(productId, variantId, AppController2.getInstance().getCnidValue());

        StringBuffer urlBuffer = new StringBuffer(url);
        // Pincode, latitude and longitude are each added only when non-null and non-empty, so a
        // user with no saved location sends none of them. Example: pincode "12345" with no
        // coordinates adds only "&pcode=12345". Latitude and longitude are tested on their raw
        // values but sent in their formatted form.
        if (UserProfile.getInstance().getPincode() != null && !UserProfile.getInstance().getPincode().equals("")) {
            urlBuffer.append("&" + Uri.encode("pcode") + "=" + Uri.encode(UserProfile.getInstance().getPincode()));
        }
        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            urlBuffer.append("&" + Uri.encode("lat") + "=" + Uri.encode(UserProfile.getInstance().getFormattedLatitude()));
        }
        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            urlBuffer.append("&" + Uri.encode("long") + "=" + Uri.encode(UserProfile.getInstance().getFormattedLongitude()));
        }

        // The language code is always appended, encoded with Uri.encode.
        urlBuffer.append("&ln=" + Uri.encode(AppUtils.getLanguageCode()));

        url = urlBuffer.toString();
        Logger.getInstance().logError("ColorSwatchesRequestHelper", url);
        // 0 is the GET method
        requestManager.sendJsonRequest(0, url, null, this, null, null, "ColorSwatchesRequestHelper");
    }

    public void handleResponse(JSONObject response) {
        ColorSwatchesParser colorSwatchesParser = new ColorSwatchesParser();
        colorSwatchesParser.parse(response, new ColorSwatchesParser.ColorSwatchesListener() {
            @Override
            public void onSuccess(ArrayList swatches) {
                listener.onSwatchesLoaded(swatches);
            }

            @Override
            public void onError(String error, int errorCode) {
                // Parser errors pass their own message, unlike network errors.
                listener.onNetworkError(error, errorCode);
            }
        });
    }

    public interface ColorSwatchesListener {
        void onSwatchesLoaded(ArrayList swatches);

        void onNetworkError(String error, int errorCode);
    }
}
