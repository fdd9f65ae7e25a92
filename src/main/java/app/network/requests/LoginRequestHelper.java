/*
 * Logs a user in and turns the server's reply into a LoginModel for the LoginCallback given at
 * construction. requestLogin normalises and URI-encodes the credentials, builds the body with
 * RequestParamsBuilder and posts it with RequestHandler.AsyncJsonPostLoggingTask, using this
 * object as the task's callback. A string reply reaches onSuccess3, and onResponse accepts an
 * already parsed JSONObject for parseLoginResponse. Both run LoginParser the same way and report
 * success with the login id and keep-signed-in flag saved by requestLogin.
 */
package app.network.requests;

import android.content.Context;

import app.analytics3.RequestHandler;
import app.common.InputValidator;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.android.network.parser.LoginParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestHelper implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {

    private static final String loginUrl = UrlConfig.getInstance().getLoginUserUrl();
    private RequestHandler requestManager;
    private Context context;
    private String loginId;
    /**
     * loginId and keepSignedIn are saved by requestLogin and read when parsing finishes, so a
     * second requestLogin before the reply changes what the first success reports.
     */
    private boolean keepSignedIn;
    private LoginCallback callback;

    private static final String logTag = "Z8.q";

    public LoginRequestHelper(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    public void requestLogin(String password, String loginId, boolean keepSignedIn) {
        Logger.getInstance().logError(logTag, "createJsonRequest");

        if (password == null) {
            password = "";
        }
        if (loginId == null) {
            loginId = "";
        }
        this.keepSignedIn = keepSignedIn;
        // The unencoded id is saved, so the callback gets the id as typed while the body gets the
        // encoded form; null becomes an empty string either way.
        this.loginId = loginId;
        password = InputValidator.encodeUriComponent(password);
        loginId = InputValidator.encodeUriComponent(loginId);
        JSONObject posyParam = RequestParamsBuilder.getInstance().buildLoginJson(password, loginId);
        if (posyParam != null) {
            new RequestHandler.AsyncJsonPostLoggingTask(context, loginUrl, posyParam, this).executeOnDefault();
        } else {
            Logger.getInstance().logError(logTag, "post params are null");
            // Codes raised here are fixed: 100 for a null body, 110 for a failed async post, 130
            // for a parse that yields a null model; parser errors keep the parser's own code.
            callback.onLoginError("Post params are null.", 100);
        }
    }

    @Override
    public void onResponse(Object response) {
        parseLoginResponse((JSONObject) response);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess3(String json) throws JSONException {
        Logger.getInstance().logError(logTag, "onAsyncStringResponseSuccess");
        LoginParser parser = new LoginParser();

        parser.parse(new JSONObject(json), new LoginParser.LoginListener() {
            @Override
            public void onSuccess(LoginModel model) {
                Logger.getInstance().logError(logTag, "onParseComplete");
                if (model != null) {
                    callback.onLoginSuccess(model, loginId, keepSignedIn);
                } else {
                    callback.onLoginError("After Parsing LoginModel is null.", 130);
                }

            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError(logTag, "onParseError");
                callback.onLoginError(errorMessage, errorCode);
            }
        });
    }

    @Override
    public void onError(String error) {
        callback.onLoginError(error, 110);
    }

    @Override
    public void onFinish() {

    }

    /**
     * Same parse and outcome as onSuccess3, for a reply that arrives already as a JSONObject.
     */
    public void parseLoginResponse(JSONObject respJson) {
        Logger.getInstance().logError(logTag, "onRequestSuccess");

        LoginParser parser = new LoginParser();
        parser.parse(respJson, new LoginParser.LoginListener() {
            @Override
            public void onSuccess(LoginModel model) {
                Logger.getInstance().logError(logTag, "onParseComplete");
                if (model != null) {
                    callback.onLoginSuccess(model, loginId, keepSignedIn);
                } else {
                    callback.onLoginError("After Parsing LoginModel is null.", 130);
                }

            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError(logTag, "onParseError");
                callback.onLoginError(errorMessage, errorCode);
            }
        });

    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        Logger.getInstance().logError(logTag, "onRequestErrorCode");
        callback.onLoginError(errorMessage, errorCode);
    }

    public interface LoginCallback {

        void onLoginError(String error, int errorCode);

        void onLoginSuccess(LoginModel loginModel, String loginId, boolean keepMeLoggedIn);
    }
}
