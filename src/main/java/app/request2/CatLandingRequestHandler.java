/*
 * Loads category landing JSON for a category id as soon as the helper is constructed, and turns it
 * into a CategoryLandingResponse through DravoMexParser. On success the listener gets both the
 * parsed object and the raw JSON text. Parse failures and empty replies go through this class's
 * onError, so they reach the listener the same way network errors do.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import category.CategoryLandingResponse;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.DravoMexParser;

public class CatLandingRequestHandler implements ResponseListener {

    private String TAG = "CatLandingJsonRequestHandler";
    private CatLandingListener listener;
    private RequestHandler requestHelper;
    private String categoryId;

    public CatLandingRequestHandler(String categoryId, CatLandingListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
        this.categoryId = categoryId;
        // Runs after categoryId and listener are assigned, because the URL and the callbacks
        // depend on them.
        sendRequest();
    }

    private void sendRequest() {
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 3, 1.0f);
        String catLandingUrl = UrlConfig.getInstance().getCategoryAccordionUrl(categoryId);
        // Leading and trailing whitespace from the URL builder is stripped before the URL is sent.
        catLandingUrl = catLandingUrl.trim();
        requestHelper.sendJsonRequest(0, catLandingUrl, null, this, null, policy, TAG);
    }

    @Override
    public void onResponse(Object jsonResult) {
        parseResponse((JSONObject)jsonResult);
    }

    /**
     * jsonResult is final so that the success callback can pass its text along with the parsed
     * model.
     */
    public void parseResponse(final JSONObject jsonResult) {
        if (jsonResult != null && jsonResult.length() > 0) {
            new DravoMexParser(jsonResult, new DravoMexParser.CategoryCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.getInstance().logError(TAG, "Error Occured while Parsing" + errorCode);
                    // Parse failures keep the parser's code but carry a fixed message.
                    CatLandingRequestHandler.this.onError("Error Occured while Parsing", errorCode);
                }

                @Override
                public void onSuccess(CategoryLandingResponse dravoMex) {
                    listener.onSuccess(dravoMex, jsonResult.toString());
                }
            });
        } else {
            Logger.getInstance().logError(TAG, "Category Landing json response is Null");
            // Null or empty replies report code 20.
            onError("Category Landing json response is Null", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface CatLandingListener {
        void onSuccess(CategoryLandingResponse dravoMex, String jsonResult);

        void onError(String error, int errorCode);
    }
}
