/*
 * Requests a product listing narrowed by the user's saved location and hands the parsed result to
 * a Callback2. sendRequest and sendLocationRequest both build their query from UserProfile:
 * pincode, latitude and longitude when set, then the language code and the cnid value from
 * AppController2. Each sends the result through the shared RequestHandler with this object as the
 * listener. Only sendRequest also adds the address type and excludeOutOfStock=true, and only it
 * stores the category code, sort key and filter that parseResponse later gives to ListingParser.
 * Replies from both methods arrive at onResponse and are parsed the same way, using whatever
 * fields the last sendRequest stored.
 */
package app.listing;

import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.parser2.ListingParser;

import app.network.ResponseListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LocationListingRequest implements ResponseListener {

    private Callback2 callback;
    private RequestHandler requestQueue;

    String categoryCode = "";
    String sortKey = "";
    String filterValue = "";
    String url = "";

    public LocationListingRequest(Callback2 _callback) {
        callback = _callback;
        requestQueue = RequestHandler.getInstance();
    }


    private static final String TAG = "r4.c";


    /**
     * If encoding throws, the unencoded input is returned instead.
     */
    private String encodeParam(String _param) {
        String encodedParam = _param;
        try {
            encodedParam = URLEncoder.encode(_param, "UTF-8");
        } catch (Exception e) {
        }

        return encodedParam;
    }

    public void sendRequest(String _url, String catCode, String sortKey, String filterStr) {

        StringBuffer urlBufffer = new StringBuffer(_url);
        // Each location parameter is added only when its raw value is non-null and non-empty. For
        // latitude and longitude the check reads the raw getter, while the appended value is the
        // formatted form. For example, a base URL ending in ?q=x with pincode 110001 becomes
        // ?q=x&pcode=110001.
        if (UserProfile.getInstance().getPincode() != null && !UserProfile.getInstance().getPincode().equals("")) {
            urlBufffer.append("&" + encodeParam("pcode") + "=" + encodeParam(UserProfile.getInstance().getPincode()));
        }
        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            urlBufffer.append("&" + encodeParam("lat") + "=" + encodeParam(UserProfile.getInstance().getFormattedLatitude()));
        }

        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            urlBufffer.append("&" + encodeParam("long") + "=" + encodeParam(UserProfile.getInstance().getFormattedLongitude()));
        }

        // getAddressType must not return null here, because equals is called on it directly. The
        // value is lower-cased before it is encoded.
        if (!UserProfile.getInstance().getAddressType().equals("")) {
            urlBufffer.append("&" + encodeParam("addresstype") + "=" + encodeParam(UserProfile.getInstance().getAddressType().toLowerCase()));
        }
        Logger.getInstance().logError(TAG, "COUNTRY==" + AppController2.getInstance().getCnidValue());
        urlBufffer.append("&ln=" + encodeParam(AppUtils.getLanguageCode()));
        urlBufffer.append("&cnid=" + encodeParam(AppController2.getInstance().getCnidValue()));
        // This fixed literal is appended without encoding.
        urlBufffer.append("&excludeOutOfStock=true");
        url = urlBufffer.toString();

        // These fields are stored only after the URL is built, and parseResponse reads them later
        // when the reply arrives.
        categoryCode = catCode;
        this.sortKey = sortKey;
        filterValue = filterStr;
        requestQueue.sendJsonRequest(0, url, null, this, RequestHeaders.jsonHeaders(), null, TAG);
    }


    @Override
    public void onResponse(Object responseObj) {
        parseResponse((JSONObject) responseObj);
    }


    @Override
    public void onError(String msg, int errorCode) {
        Logger.getInstance().logError(TAG, "testCombo:   request error:  " + msg);
        callback.onError15(msg, errorCode);
    }


    /**
     * Builds the same location, language and cnid query as sendRequest but without the address
     * type or out-of-stock filter. It leaves the stored parse fields untouched, so its reply is
     * parsed with the values of the last sendRequest.
     */
    public void sendLocationRequest(String url) {
        StringBuffer tempUrl = new StringBuffer(url);
        if (UserProfile.getInstance().getPincode() != null && !UserProfile.getInstance().getPincode().equals("")) {
            tempUrl.append("&" + encodeParam("pcode") + "=" + encodeParam(UserProfile.getInstance().getPincode()));
        }
        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            tempUrl.append("&" + encodeParam("lat") + "=" + encodeParam(UserProfile.getInstance().getFormattedLatitude()));
        }

        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            tempUrl.append("&" + encodeParam("long") + "=" + encodeParam(UserProfile.getInstance().getFormattedLongitude()));
        }

        tempUrl.append("&ln=" + encodeParam(AppUtils.getLanguageCode()));
        tempUrl.append("&cnid=" + encodeParam(AppController2.getInstance().getCnidValue()));
        String locationUrl = tempUrl.toString();
        requestQueue.sendJsonRequest(0, locationUrl, null, this, RequestHeaders.jsonHeaders(), null, TAG);
    }


    public void parseResponse(JSONObject responseObj) {
        Logger.getInstance().logError(TAG, "Response  :  " + responseObj);
        ListingParser parser = new ListingParser();
        parser.parse(responseObj, new ListingParser.ListingCallback() {
            @Override
            public void onResult(ProductFilterModel2 productFilterModel2, ProductFilterModel productFilterModel) {
                Logger.getInstance().logError(TAG, "   on parse success 2");
                // A non-null empty list fires onEmptyResult followed by onResult. A null list
                // fires only onResult.
                if (productFilterModel2.getProductList() != null && productFilterModel2.getProductList().size() == 0) {
                    callback.onEmptyResult();
                }
                callback.onResult(productFilterModel2, productFilterModel);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                Logger.getInstance().logError(TAG, "    on parse error:  " + errorMsg);
                // Parse failures are routed through onError, so they are logged and reach the
                // callback's onError15 like network errors.
                LocationListingRequest.this.onError(errorMsg, errorCode);
            }
        }, categoryCode, sortKey, filterValue);
    }


    public interface Callback2 {
        void onResult(ProductFilterModel2 productFilterModel2, ProductFilterModel productFilterModel);

        void onError15(String msg, int errorCode);

        void onEmptyResult();
    }
}
