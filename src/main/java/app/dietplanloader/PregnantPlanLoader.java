/*
 * Once a community access token is ready, this requests the mother's diet plan and passes the
 * parsed articles, stages and current stage to the Callback. load takes no input because the body
 * is one fixed field. The request is sent with this object as its ResponseListener, so the reply
 * comes back through onResponse. Token, body and parser failures, and request errors reported to
 * onError, end in Callback.onError.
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
 * Loads the diet plan for a pregnant mother: the articles of her stage, all the stages, and the
 * stage she is in now.
 */
public class PregnantPlanLoader implements ResponseListener {

    /**
     * Names this loader in error messages and is passed as the request's tag.
     */
    private final String tag = "PregnantPlanLoader";
    private final Callback callback;

    public interface Callback {
        void onLoaded(ArrayList articles, ArrayList articleItems, int currentSelectedStage);

        void onError(int errorCode, String errorMessage);
    }

    public PregnantPlanLoader(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {
                JSONObject params = new JSONObject();
                try {
                    // This is the body's only field. It is posted to the same dietPlan endpoint
                    // that the child loader uses.
                    params.put("moduleType", "momdietplan");
                } catch (JSONException e) {
                    // If the body can't be built, reports code 1003 and sends nothing.
                    PregnantPlanLoader.this.onError(tag + " Post Params is null.", 1003);
                    return;
                }
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().dietPlan(), params,
                        PregnantPlanLoader.this, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int code, String message) {
                // Reports 1010 with fixed text, whatever code and message the token step gave.
                PregnantPlanLoader.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        // The reply must be a JSONObject, or the cast throws. Parsed results go to the Callback
        // unchanged.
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
        // Reorders the arguments: message then code in, code then message out.
        callback.onError(errorCode, error);
    }
}
