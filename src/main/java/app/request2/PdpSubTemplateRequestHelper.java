/*
 * Loads the product-page sub template and passes the raw JSON to the caller without parsing it.
 * fetchPdpTemplate reads the URL from UrlConfig and sends a request with no body and no headers.
 * The reply arrives through onResponse and goes unchanged to Callback.onSuccess; failures go to
 * Callback.onError.
 */
package app.request2;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;

public class PdpSubTemplateRequestHelper implements ResponseListener {
    private String logTag = "PDPSubTemplateJsonRequestHelper";
    private Callback callback;
    private RequestHandler requestManager;

    public PdpSubTemplateRequestHelper(Callback callback) {
        this.callback = callback;

    }

    @Override
    public void onResponse(Object response) {
        handleTemplateResponse((JSONObject) response);
    }

    public void fetchPdpTemplate() {
        String fetchPdpSubtemplateUrl = UrlConfig.getInstance().getSubTemplateUrl();
        // The RequestHandler singleton is fetched here, not in the constructor, so requestManager
        // stays null until the first fetch.
        requestManager = RequestHandler.getInstance();

        requestManager.sendJsonRequest(
                0,
                fetchPdpSubtemplateUrl,
                null,
                this,
                null,
                null,
                logTag);

    }

    public void handleTemplateResponse(JSONObject response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback {
        void onSuccess(JSONObject response);

        void onError(String error, int errorCode);
    }
}
