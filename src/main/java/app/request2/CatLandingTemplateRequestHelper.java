/*
 * Fetches a category landing template and turns the JSON reply into a CatLandingMasterModel for
 * the caller. sendRequest builds the url from the category id and number and hands it to the
 * shared RequestHandler, which reports back to this object through onResponse or onError.
 * onResponse passes the JSON to handleResponse, which runs CatLandingTemplateParser and forwards a
 * parsed model together with the raw JSON, or sends a parse failure through onError to the
 * listener.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.model7.CatLandingMasterModel;
import app.network.ResponseListener;
import app.parser2.CatLandingTemplateParser;
import app.log.Logger;
import org.json.JSONObject;

public class CatLandingTemplateRequestHelper implements ResponseListener {

    private String logTag = "CatLandingTemplateMasterRequestHelper";
    private CatLandingResponseListener callback;
    private RequestHandler requestManager;
    private String url = "";

    public CatLandingTemplateRequestHelper(CatLandingResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((JSONObject) object);
    }


    public void sendRequest(String catId, int lId) {
        // The number is turned into a string by concatenation, so lId 3 becomes "3" in the url.
        url = UrlConfig.getInstance().getCatLandingTemplateUrl(catId, "" + lId);
        requestManager = RequestHandler.getInstance();
        // Method code 0 with no body; the reply comes back to this object as its ResponseListener.
        requestManager.sendJsonRequest(0, url, null, this, RequestHeaders.jsonHeaders(), null, logTag);
    }

    public void handleResponse(final JSONObject object) {
        Logger.getInstance().logError(logTag, "Response==>" + object);

        new CatLandingTemplateParser(new CatLandingTemplateParser.TemplateCallback() {
            @Override
            public void onSuccess(CatLandingMasterModel catTemplateModel) {
                callback.onSuccess(catTemplateModel, object);
            }

            @Override
            public void onError(String message) {
                // Parse failures go through this helper's own onError with type 116, so they are
                // logged before reaching the listener, which receives only the message.
                CatLandingTemplateRequestHelper.this.onError(message, 116);
            }
        }).parse(object);


    }


    @Override
    public void onError(String errorMessage, int errorType) {
        Logger.getInstance().logError(logTag, "errorMessage==>" + errorMessage);
        callback.onError(errorMessage);
    }


    public static interface CatLandingResponseListener {
        public void onSuccess(CatLandingMasterModel catTemplateModel, JSONObject object);

        public void onError(String errorMessage);
    }
}
