/*
 * Requests shop-by-category/age data for one boutique id and hands the raw JSON reply to the
 * listener without parsing it. Failures are passed on as the error text alone, and the error code
 * is dropped.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;

public class BoutiqueShopByCatAgeRequestHelper implements ResponseListener {

    public RequestHandler requestHelper;
    public BoutiqueShopByCatAgeListener listener;

    public String TAG = "BoutiqueShopByCatAgeHelper";

    public interface BoutiqueShopByCatAgeListener {
        void onSuccess(JSONObject jsResult);

        void onError(String error);
    }

    public BoutiqueShopByCatAgeRequestHelper(BoutiqueShopByCatAgeListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void sendRequest(String strBoutiqueId, int key) {
        String url = UrlConfig.getInstance().getShopByCategoryAgeUrl(strBoutiqueId);
        // The tag is TAG with key appended; for example, key 3 gives BoutiqueShopByCatAgeHelper3,
        // so requests made with different keys carry distinct tags.
        requestHelper.sendJsonRequest(0, url, null, this, null, null, TAG + key);
    }

    /**
     * There are no checks here, so a null or empty reply is forwarded as is.
     */
    public void parseResponse(JSONObject result) {
        listener.onSuccess(result);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error);
    }

}
