/*
 * Once a community access token is available, this posts a child's details to the diet plan
 * endpoint and hands the parsed articles, stages and current stage to the Callback. load starts
 * the chain. The token's success path builds the JSON body and sends it with this object as the
 * ResponseListener, so the reply returns through onResponse. Token, body and parser failures reach
 * Callback.onError, as do request errors reported to onError.
 */
package app.dietplanloader;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.parsers.DietPlanParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a child's diet plan for a stage: the stage's articles, all the stages, and the stage the
 * child is in now.
 */
public class CommunityPlanLoader implements ResponseListener {

    /**
     * Used as the prefix of the error messages and passed to sendJsonRequest as its tag.
     */
    private final String tag = "CommunityPlanLoader";
    private final Callback callback;

    public interface Callback {
        void onLoaded(ArrayList articles, ArrayList articleItems, int currentSelectedStage);

        void onError(int errorCode, String errorMessage);
    }

    public CommunityPlanLoader(Callback callback) {
        this.callback = callback;
    }

    /**
     * All five values go into the body as given. With org.json, putting a null value removes that
     * key, so a null argument is left out of the body rather than sent.
     */
    public void load(final String childId, final String dob, final String sex, final String childName, final String stageId) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {
                JSONObject params = new JSONObject();
                try {
                    params.put("childId", childId);
                    params.put("dob", dob);
                    params.put("sex", sex);
                    params.put("childName", childName);
                    params.put("stageId", stageId);
                } catch (JSONException e) {
                    // Reports code 1003 and returns, so no request goes out with a partial body.
                    CommunityPlanLoader.this.onError(tag + " Post Params is null.", 1003);
                    return;
                }
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().dietPlan(), params,
                        CommunityPlanLoader.this, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int code, String message) {
                // The token step's own code and message are dropped; the caller gets 1010 with
                // this loader's text.
                CommunityPlanLoader.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        // Assumes the reply is a JSONObject; any other type throws ClassCastException here. Parser
        // results pass straight to the Callback.
        new DietPlanParser().parse((JSONObject) response, new DietPlanParser.DietPlanCallback() {
            @Override
            public void onSuccess(ArrayList articles, ArrayList stages, int currentStage) {
                callback.onLoaded(articles, stages, currentStage);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        // Swaps the argument order: ResponseListener gives the message then the code, while
        // Callback takes the code then the message.
        callback.onError(errorCode, error);
    }
}
