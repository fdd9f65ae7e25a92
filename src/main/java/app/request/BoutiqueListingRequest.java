package app.request;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import app.network.ResponseListener;

import app.analytics3.RequestHandler;

import app.common.AppUtils;

import app.config.UrlConfig;

import app.config.UserProfile;

import app.config3.AppController2;

import app.constants.ShopSection;

import app.log.Logger;

import app.model7.ProductFilterModel;

/**
 * HTTP dispatcher for the boutique/event listing API.
 *
 * <p>Builds the URL, sends the request and delegates JSON parsing to
 * {@link BoutiqueListingParser}.</p>
 */
public class BoutiqueListingRequest implements ResponseListener {

    // ─── Callback contract ────────────────────────────────────────────────────

    public interface ListingCallback {
        void onListingLoaded(ArrayList<EventModel> eventList,
                             int totalResults,
                             ProductFilterModel filterModel,
                             JSONObject jsonResponse);

        void onListingError(String message, int statusCode);
    }

    // ─── Fields ───────────────────────────────────────────────────────────────

    private String tag = "BoutiqueListingRequestHelper";
    private String url = "";
    private String urlEncoded_query = "";
    private String overrideUrl = "";

    private ListingCallback listener;
    private ShopSection category;
    /**
     * category and eventListMode are kept in fields because handleResponse reads them when the
     * response arrives later.
     */
    private boolean eventListMode = false;

    /** Sends the listing request. */
    private RequestHandler httpClient = RequestHandler.getInstance();

    // ─── Utility ──────────────────────────────────────────────────────────────

    private String encode(String value) {
        // If encoding throws, the raw value is returned unchanged.
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
        }
        return value;
    }

    // ─── ResponseListener ─────────────────────────────────────────────────────

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject; any other type fails this cast.
        handleResponse((JSONObject) response);
    }

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Builds the appropriate listing URL for {@code category}, sends the
     * request, and calls back with a parsed result.
     *
     * @param category      The boutique section to load.
     * @param listener      Callback for success or error.
     * @param active        Not used.
     * @param startOffset   Not used.
     * @param offsetLength  Not used.
     * @param filterQuery   Filter query suffix appended to the section URL.
     * @param eventListMode Passed on to {@link BoutiqueListingParser}.
     */
    public void loadListing(ShopSection category,
                            ListingCallback listener,
                            int active,
                            int startOffset,
                            int offsetLength,
                            String filterQuery,
                            boolean eventListMode) {

        // These are stored before the request is sent, because the response callbacks read them.
        this.listener      = listener;
        this.category      = category;
        this.eventListMode = eventListMode;

        // ── Build endpoint URL ────────────────────────────────────────────────
        if (category == ShopSection.TODAYS_BOUTIQUE) {
            url = UrlConfig.getInstance().getBoutiqueLandingUrl();
            // filterQuery is appended verbatim right after the section flag, with no separator or
            // encoding added.
            url += "newtoday=1" + filterQuery;
        } else if (category == ShopSection.LAST_DAY) {
            url = UrlConfig.getInstance().getBoutiqueLandingUrl();
            url += "lastday=1" + filterQuery;
        } else if (category == ShopSection.UPCOMMING) {
            // Upcoming events use their own endpoint with no section flag, and filterQuery follows
            // the base URL directly.
            url = UrlConfig.getInstance().getUpcomingEventsUrl() + filterQuery;
        } else if (category == ShopSection.BEST_SELLERS) {
            url = UrlConfig.getInstance().getBoutiqueLandingUrl();
            url += "bestseller=1" + filterQuery;
        }

        // A non-empty override URL replaces the built one
        if (overrideUrl != null && overrideUrl.trim().length() > 0) {
            url = overrideUrl;
        }

        // ── Append location / locale parameters ───────────────────────────────
        url = url + "&" + encode("pcode")   + "=" + encode(UserProfile.getInstance().getPincode())
                  + "&" + "ln"              + "=" + encode(AppUtils.getLanguageCode())
                  + "&" + "cnid"            + "=" + AppController2.getInstance().getCnidValue()
                  + "&" + "excludeOutOfStock" + "=" + "true";

        // Latitude is added only when the raw value is non-null and non-empty. The formatted form
        // is what gets sent.
        if (UserProfile.getInstance().getLatitude() != null
                && !UserProfile.getInstance().getLatitude().equals("")) {
            url += "&" + encode("lat") + "=" + encode(UserProfile.getInstance().getFormattedLatitude());
        }
        if (UserProfile.getInstance().getLongitude() != null
                && !UserProfile.getInstance().getLongitude().equals("")) {
            url += "&" + encode("long") + "=" + encode(UserProfile.getInstance().getFormattedLongitude());
        }
        // getAddressType() must not return null, since equals is called on it directly.
        if (!UserProfile.getInstance().getAddressType().equals("")) {
            urlEncoded_query = encode(UserProfile.getInstance().getAddressType().toLowerCase());
            url = url + "&" + encode("pcode") + "=" + encode(UserProfile.getInstance().getPincode())
                      + "&" + "ln"       + "=" + encode(AppUtils.getLanguageCode())
                      + "&" + "cnid"     + "=" + AppController2.getInstance().getCnidValue()
                      + "&" + "addresstype" + "=" + UserProfile.getInstance().getAddressType();
        } else {
            url = url + "&" + encode("pcode") + "=" + encode(UserProfile.getInstance().getPincode())
                      + "&" + "ln"   + "=" + encode(AppUtils.getLanguageCode())
                      + "&" + "cnid" + "=" + AppController2.getInstance().getCnidValue();
        }

        // The full URL, including the pincode and coordinates, is logged at error level.
        Logger.getInstance().logError(tag, "url bou:" + url);
        // This is a method-0 request with no body. Results come back to this object through
        // onResponse or onError.
        httpClient.sendJsonRequest(0, url, null,
                this, null, null, tag);
    }

    /**
     * Handles the raw JSON response by delegating to
     * {@link BoutiqueListingParser} and routing results back through
     * the callback. No parsing logic lives in this method.
     */
    public void handleResponse(JSONObject jsonResponse) {
        // A new parser per response keeps its total count from carrying over between requests.
        new BoutiqueListingParser().parse(category, jsonResponse, eventListMode,
            new BoutiqueListingParser.ParseCallback() {
                @Override
                public void onParsed(ArrayList<EventModel> eventList,
                                     int total,
                                     ProductFilterModel filterModel,
                                     JSONObject rawResponse) {
                    // The listener must have been set by loadListing before any response arrives.
                    listener.onListingLoaded(eventList, total, filterModel, rawResponse);
                }

                @Override
                public void onParseError(String message, int code) {
                    // Parse failures go through the same onError path as network errors.
                    BoutiqueListingRequest.this.onError(message, code);
                }
            });
    }

    @Override
    public void onError(String message, int code) {
        listener.onListingError(message, code);
    }
}
