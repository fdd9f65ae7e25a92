/*
 * Fetches either the magazine feed or the community menu JSON, checks that the reply is
 * well-formed JSON, and passes the parsed menu items to a listener. Both request methods send
 * through RequestHandler with this object as the callback, using the same retry policy and tag.
 * Both replies therefore end in the same handleResponse and the same listener.
 * CommunityFeedMenuParser does the parsing and supplies the items plus a filter id, which are
 * forwarded with the raw response text.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.log.Logger;
import app.network.ResponseListener;
import app.parsers.CommunityFeedMenuParser;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedMenuRequestHelper implements ResponseListener {
    private FeedMenuListener listener;
    public interface FeedMenuListener {
        void onSuccess(ArrayList menuItems, String filterId, String response);

        void onError(int errorCode, String error);
    }

    public FeedMenuRequestHelper(FeedMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(errorCode, error);
    }

    public void requestMagazine() {
        String url = ApiEndpoints.getInstance().magazineUrl();
        // 20000 ms initial timeout, up to 5 retries, backoff multiplier 1; requestBanner uses the
        // same values.
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1);

        Logger.getInstance().logVerbose("CommunityFeedMenuRequest", "makeCommunityMagazineRequest");
        RequestHandler.getInstance().sendJsonRequest(0, url, null, this, null, retryPolicy, "CommunityFeedMenuRequest");
    }

    public void requestBanner() {

        String url = ApiEndpoints.getInstance().communityMenuJson();
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1);

        Logger.getInstance().logVerbose("CommunityFeedMenuRequest", "makeBannerRequest");
        RequestHandler.getInstance().sendJsonRequest(0, url, null, this, null, retryPolicy, "CommunityFeedMenuRequest");
    }

    public void handleResponse(JSONObject response) {

        // The JSONObject is serialized and re-read with Gson. An empty string means Gson accepted
        // it; anything else is the syntax error message.
        final String error = validateJson(response.toString());
        if (error == "") {
            CommunityFeedMenuParser fmParser = new CommunityFeedMenuParser();
            fmParser.parseFeedMenu(response, new CommunityFeedMenuParser.FeedMenuCallback() {
                @Override
                public void onParsed(ArrayList feedMenuModels, String filterId) {
                    listener.onSuccess(feedMenuModels, filterId, response.toString());
                }
            });
        } else {
            // Syntax errors reach the listener with code 0.
            onError(error, 0);
        }
    }

    //check for JsonSyntax
    public String validateJson(String jsonInString) {
        // Returns the JsonSyntaxException message when Gson rejects the text, and an empty string
        // otherwise. Other exception types are not caught here.
        try {
            JsonParser parser = new JsonParser();
            parser.parse(jsonInString);
        } catch (JsonSyntaxException ex) {
            System.out.println("Not a valid Json String:" + ex.getMessage());
            return ex.getMessage();
        }
        return "";
    }
}
