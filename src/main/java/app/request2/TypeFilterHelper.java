/*
 * Requests the type filters for the current cnid with a GET and passes the reply object unchanged
 * to a TypeFilterListener. Errors are forwarded with their arguments swapped into the listener's
 * code-then-message order.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;

public class TypeFilterHelper implements ResponseListener {
    private TypeFilterListener listener;
    private RequestHandler requestManager;
    /**
     * Fixed when the helper is created, so a later cnid change needs a new helper.
     */
    private String url = UrlConfig.getInstance().getTypeFiltersUrl(AppController2.getInstance().getCnidValue());

    public interface TypeFilterListener {
        void onError(int i, String str);

        void onSuccess(JSONObject jSONObject);
    }

    public TypeFilterHelper(TypeFilterListener typeFilterListener) {
        this.listener = typeFilterListener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(i, str);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void requestTypeFilter() {
        this.requestManager.sendJsonRequestWithHeaders(0, this.url, null, this, null, null, "TypeFilterRequestHandle");
    }

    public void handleResponse(JSONObject jSONObject) {
        // The reply is not checked or parsed, so a null reply reaches onSuccess as null.
        this.listener.onSuccess(jSONObject);
    }
}
