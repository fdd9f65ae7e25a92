/*
 * Runs a product search against a url supplied by the caller, adds language, country and location
 * query params, and reports the parsed items to a ProductSearchCallback. buildRequestUrl both
 * builds and sends the request, and it records the final url in lastRequestUrl. Replies arrive on
 * onResponse, which hands them to handleSuccess for SearchListingParser. Request failures and
 * parse failures both reach the callback's onError17.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.filter3.ItemListHolder;
import app.network.ResponseListener;
import app.parser2.SearchListingParser;
import java.net.URLEncoder;
import app.config3.AppController2;
import app.log.Logger;
import org.json.JSONObject;
import app.common.AppUtils;

public class ProductSearchRequestHelper implements ResponseListener {

    private static final String logTag = "m4.i0";
    private ProductSearchCallback callback;
    private RequestHandler requestManager;
    // Keeps the last request url.
    private String lastRequestUrl = "";

    /**
     * Interface for callback. Class extending this must implement
     * these methods.
     */
    public static interface ProductSearchCallback {
        public void onParsed(ItemListHolder itemListHolder, JSONObject responseJson);

        public void onError17(String errorMessage, int aParserErrorCode);

        public void onEmptyList();
    }

    public ProductSearchRequestHelper(ProductSearchCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object anObject) {
        handleSuccess((JSONObject) anObject);
    }

    /**
     * Encodes the param passed and returns it.
     *
     * @param param text to be encoded.
     * @return encoded <code>param</code>
     */
    private String encodeParam(String param) {
        // If encoding throws, the text is returned unchanged. With UTF-8 form encoding, "new
        // delhi" becomes "new+delhi".
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {

        }
        return param;
    }

    /**
     * Appends the language, country and location params to the url and sends the request.
     *
     * @param anUrl : URL to be modified.
     */
    public void buildRequestUrl(String anUrl) {
        // The incoming url must already carry a query string, because every param is appended with
        // & and none with ?.
        StringBuffer urlBuffer = new StringBuffer(anUrl);

        urlBuffer.append("&ln=" + encodeParam(AppUtils.getLanguageCode()));
        urlBuffer.append("&cnid=" + encodeParam(AppController2.getInstance().getCnidValue()));

        // Each location value is added only when it is non-null and non-empty. The raw latitude
        // and longitude are what get checked, but the formatted values are what get sent.
        if (UserProfile.getInstance().getPincode() != null && !UserProfile.getInstance().getPincode().equals("")) {
            urlBuffer.append("&" + encodeParam("pcode") + "=" + encodeParam(UserProfile.getInstance().getPincode()));
        }

        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            urlBuffer.append("&" + encodeParam("lat") + "=" + encodeParam(UserProfile.getInstance().getFormattedLatitude()));
        }

        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            urlBuffer.append("&" + encodeParam("long") + "=" + encodeParam(UserProfile.getInstance().getFormattedLongitude()));
        }

        // The address type is lower-cased before encoding, so "Home" is sent as addresstype=home.
        if (!UserProfile.getInstance().getAddressType().equals("")) {
            urlBuffer.append("&" + encodeParam("addresstype") + "=" + encodeParam(UserProfile.getInstance().getAddressType().toLowerCase()));
        }

        anUrl = urlBuffer.toString();

        // The url is stored only after all params are appended, so it matches the url that is
        // actually sent.
        lastRequestUrl = anUrl;

        Logger.getInstance().logError(logTag, "createJsonRequest     :" + anUrl);

        // A 10 second timeout with no retries and a backoff multiplier of 0, so a slow search
        // fails once instead of being repeated.
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(10000, 0, 0.0F);
        requestManager.sendJsonRequest(0, anUrl, null, this, RequestHeaders.jsonHeaders(), retryPolicy, logTag);
    }

    /**
     * Called on request errors; passes them to the callback.
     *
     * @param anErrorMessage Error message to be shown.
     */

    @Override
    public void onError(String anErrorMessage, int anErrorCode) {
        Logger.getInstance().logError(logTag, "onRequestErrorCode");

        callback.onError17(anErrorMessage, anErrorCode);
    }

    /**
     * Parses the response with {@link SearchListingParser} and passes the result to the callback.
     */

    public void handleSuccess(JSONObject aJsonResponse) {


        Logger.getInstance().logError(logTag, "onRequestSuccess" + aJsonResponse);
        new SearchListingParser().parse(aJsonResponse, new SearchListingParser.SearchListingCallback() {
            @Override
            public void onSuccess(ItemListHolder itemListHolder, JSONObject responseJson) {


                Logger.getInstance().logError(logTag, "onParseComplete" + itemListHolder);


                if (itemListHolder != null) {

                    Logger.getInstance().logError(logTag, "onParseComplete" + itemListHolder.getItems().size());


                    // For an empty item list the callback gets onEmptyList and then onParsed as
                    // well, in that order.
                    if (itemListHolder.getItems() != null && itemListHolder.getItems().size() <= 0)
                        callback.onEmptyList();

                    callback.onParsed(itemListHolder, responseJson);
                } else {
                    // A null holder is reported with code 130, and onParsed is not called.
                    callback.onError17("After Parsing LoginModel is null.", 130);
                }


            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError(logTag, "onParseError,  ErrorMessage = " + errorMessage);

                callback.onError17(errorMessage, errorCode);
            }
        });

    }
}
