/*
 * Loads a page of premium listing products from a caller-supplied base URL, adding the user's
 * location and language. fetchPremiumListing adds pincode, latitude, longitude and address type
 * from UserProfile when they are present. It then adds language, cnid and an out-of-stock
 * exclusion, stores the result in url and sends it. The JSON reply goes through onResponse into
 * handlePremiumResponse. There BrandListingParser parses it for the sourceId given at construction
 * and reports both the listing model and the filter model.
 */
package app.request2;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.parser2.BrandListingParser;

public class PremiumListingRequestHelper implements ResponseListener {
    private static final String logTag = "m4.W";
    private Callback2 callback;
    private RequestHandler requestManager;
    private String url = "";
    private String sourceId;

    public PremiumListingRequestHelper(Callback2 callback, String sourceId) {
        this.sourceId = sourceId;
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    /**
     * If encoding fails, the text is returned unchanged. URLEncoder turns a space into "+" and "&"
     * into "%26".
     */
    private String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
        }
        return content;
    }

    @Override
    public void onResponse(Object response) {
        handlePremiumResponse((JSONObject) response);
    }

    public void fetchPremiumListing(String url) {
        StringBuffer sbUrl = new StringBuffer(url);

        // Each optional pair is added only when its UserProfile value is non-null and non-empty.
        // Latitude and longitude are tested on their raw values but sent in their formatted form.
        if (UserProfile.getInstance().getPincode() != null && !UserProfile.getInstance().getPincode().equals("")) {
            sbUrl.append("&" + this.urlEncode("pcode") + "=" + this.urlEncode(UserProfile.getInstance().getPincode()));
        }
        if (UserProfile.getInstance().getLatitude() != null && !UserProfile.getInstance().getLatitude().equals("")) {
            sbUrl.append("&" + this.urlEncode("lat") + "=" + this.urlEncode(UserProfile.getInstance().getFormattedLatitude()));
        }
        if (UserProfile.getInstance().getLongitude() != null && !UserProfile.getInstance().getLongitude().equals("")) {
            sbUrl.append("&" + this.urlEncode("long") + "=" + this.urlEncode(UserProfile.getInstance().getFormattedLongitude()));
        }

        // getAddressType is called without a null check, so it must not return null here. The
        // value is sent in lower case; for example, "Home" becomes "home".
        if (!UserProfile.getInstance().getAddressType().equals("")) {
            sbUrl.append("&" + this.urlEncode("addresstype") + "=" + this.urlEncode(UserProfile.getInstance().getAddressType().toLowerCase()));
        }
        // These three parameters are always added; the language code is URL-encoded, while cnid is
        // appended as it is.
        sbUrl.append("&ln=" + this.urlEncode(AppUtils.getLanguageCode()));
        sbUrl.append("&cnid=" + AppController2.getInstance().getCnidValue());
        sbUrl.append("&excludeOutOfStock=true");

        // Each call rebuilds the URL from its argument, so parameters do not pile up across calls;
        // the field keeps only the last address built.
        this.url = sbUrl.toString();

        Logger.getInstance().logError(logTag, "URL for Premium Listing : " + this.url);
        requestManager.sendJsonRequest(0, this.url, null, this,
                RequestHeaders.jsonHeaders(), null, "");
    }

    public void handlePremiumResponse(JSONObject response) {
        BrandListingParser parser = new BrandListingParser();


        parser.parse(response, this.sourceId, new BrandListingParser.BrandListingCallback() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                callback.onError(errorMessage, errorCode);
            }

            @Override
            public void onSuccess(ProductFilterModel2 listingModel, ProductFilterModel filterModel) {
                // An empty product list calls onEmpty first and then still calls onSuccess with
                // the same models. A null product list skips onEmpty.
                if (listingModel.getProductList() != null && listingModel.getProductList().size() == 0) {
                    callback.onEmpty();
                }
                callback.onSuccess(listingModel, filterModel);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }


    public interface Callback2 {
        void onSuccess(ProductFilterModel2 model, ProductFilterModel filtermodel);

        void onError(String errorMessage, int errorCode);

        /** The page came back without products; a host that shows its own empty state leaves it. */
        default void onEmpty() {
        }
    }
}
