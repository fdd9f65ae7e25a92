/*
 * POSTs an empty JSON object to the locality info URL and passes the "code" string from the reply
 * to the UrlCodeListener supplied with each request.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.log.Logger;

public class UrlCodeRequestHelper implements ResponseListener {
    private UrlCodeListener listener;
    private RequestHandler requestManager;
    private String tag;
    private String url;

    public UrlCodeRequestHelper() {
        this.tag = UrlCodeRequestHelper.class.getSimpleName();
        this.requestManager = RequestHandler.getInstance();
        this.url = UrlConfig.getInstance().getLocalityInfoUrl();
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    /**
     * The listener is replaced on every call, so overlapping requests all report to the last
     * listener passed in. The first argument becomes the request tag.
     */
    public void requestCode(String str, UrlCodeListener urlCodeListener) {
        this.listener = urlCodeListener;
        Logger.getInstance().logError(this.tag, "url" + this.url);
        this.requestManager.sendJsonRequest(1, this.url, new JSONObject(), this, null, null, str);
    }

    public void handleResponse(JSONObject jSONObject) {
        Logger.getInstance().logError(this.tag, "Response:" + jSONObject);
        if (jSONObject != null) {
            // A missing "code" key yields an empty string from optString.
            this.listener.onCodeReceived(jSONObject.optString("code"));
        } else {
            onError(this.tag + " Response is null.", 20);
        }
    }

    public interface UrlCodeListener {
        void onCodeReceived(String str);

        void onError(String str, int i);
    }
}
