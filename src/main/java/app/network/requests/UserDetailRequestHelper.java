/*
 * Fetches a user's details and returns both the raw JSON text and the parsed UserDetails to a
 * UserDetailCallback. A reply can arrive in two ways: as a JSONObject through onResponse after
 * requestManual posts, or as a string through the CheckedJsonCallback method onSuccess3. Both
 * paths feed UserDetailsParser with the flag set by setFlag. Parser errors are routed into the
 * two-argument onError, so the caller sees a single error callback that carries a code.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailRequestHelper implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {

    private String tag = "UserDetailReqHelper";
    private String url = UrlConfig.getInstance().getUserDetailUrl();
    private UserDetailCallback listener;
    private RequestHandler requestManager;
    /**
     * Passed to UserDetailsParser on each parse, so it must be set before the reply arrives.
     */
    private boolean flag = false;

    public UserDetailRequestHelper(UserDetailCallback callback) {
        this.listener = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseObject) {
        parseUserDetails((JSONObject) responseObject);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        listener.onUserDetailError(errorCode, errorMessage);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Posts the auth to the user-detail URL; null params are reported as error code 1003.
     */
    public void requestManual(String authToken, String uniqueId) {
        JSONObject postParams = RequestParamsBuilder.getInstance().buildAuthJson(authToken);

        Logger.getInstance().logError(tag, "url: " + url);
        Logger.getInstance().logError(tag, "postParams: " + (postParams != null ? "present" : "null"));

        if (postParams != null) {
            // uniqueId appears only in the request tag, not in the body.
            requestManager.sendJsonRequest(1, url, postParams, this, RequestHeaders.jsonHeaders(), null, tag + " " + uniqueId);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    public void parseUserDetails(JSONObject jsonResult) {
        UserDetailsParser parser = new UserDetailsParser();
        parser.parse(jsonResult, new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails model) {
                // The callback receives the full reply as text along with the model.
                listener.onUserDetailSuccess(jsonResult.toString(), model);
                Logger.getInstance().logError(tag, "  onUserDetailsParseSuccess  ");
            }

            @Override
            public void onError(int errorCode, String message) {
                UserDetailRequestHelper.this.onError(message, errorCode);
            }
        }, flag);
    }


    @Override
    public void onStart() {
        // No operation needed
    }

    @Override
    public void onSuccess3(String responseString) throws JSONException {
        // Text that is not a JSON object throws a JSONException out of this method, and no
        // listener call is made.
        final JSONObject jsonResult = new JSONObject(responseString);

        UserDetailsParser parser2 = new UserDetailsParser();
        parser2.parse(jsonResult, new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails model) {
                listener.onUserDetailSuccess(jsonResult.toString(), model);
            }

            @Override
            public void onError(int errorCode, String message) {
                UserDetailRequestHelper.this.onError(message, errorCode);
            }
        }, flag);
    }

    @Override
    public void onError(String errorMessage) {
        // This error path carries no code, so 110 is supplied.
        listener.onUserDetailError(110, errorMessage);
    }

    @Override
    public void onFinish() {
        // No operation needed
    }


    public interface UserDetailCallback {
        void onUserDetailSuccess(String response, UserDetails model);

        void onUserDetailError(int errorCode, String errorMessage);
    }
}
