/*
 * Requests the parenting tools list with a GET and forwards the parsed models to a ToolsListener.
 * requestBanners sends the request with a 20-second timeout and up to five retries; the reply
 * comes back through onResponse, where CommunityToolsParser reports either the model list or an
 * error code passed straight to the listener. Unlike the other helpers in this package, it neither
 * waits for an access token nor retries on error 115.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.log.Logger;
import app.parsers.CommunityToolsParser;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToolsRequestHelper implements ResponseListener {
    private final String tag = "CommunityToolsRequestHelper";

    private ToolsListener listener;

    public interface ToolsListener {
        void onToolsParsed(ArrayList models);
        void onError(int errorCode, String message);
    }

    public ToolsRequestHelper(ToolsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void requestBanners() {
        String url = ApiEndpoints.getInstance().getParentingTools();
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1.0f);

        Logger.getInstance().logError(tag, "makeBannerRequest");

        // Method code 0 is a Volley GET, sent with no body and no extra headers.
        RequestHandler.getInstance().sendJsonRequest(0, url, null, this, null, retryPolicy, tag);
    }

    public void parseResponse(JSONObject response) {
        // Only a non-null, non-empty reply is parsed; an exception from the parser is printed
        // rather than passed on.
        if (response != null && response.length() > 0) {
            try {
                CommunityToolsParser communityToolsParser = new CommunityToolsParser();
                communityToolsParser.parseTools(response, new CommunityToolsParser.ToolsCallback() {
                    @Override
                    public void onSuccess(ArrayList parentingToolsModels) {
                        Logger.getInstance().logError(tag, "parentingToolsModels:"+parentingToolsModels.toString());
                        listener.onToolsParsed(parentingToolsModels);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Errors go straight to the listener with the argument order swapped to code first.
        listener.onError(errorCode, error);
    }
}
