/*
 * Sends a sign-up request and turns the reply into a RegisterModel for the caller's
 * RegisterCallback. sendRegister asks RequestParamsBuilder for the JSON body and posts it with
 * JSON headers to the register URL. The reply returns through onResponse, and parseResponse hands
 * it to RegisterParser, whose outcome is forwarded to the callback. The email and action given to
 * sendRegister are kept in fields and returned with the model on success, so one instance handles
 * one registration at a time.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.android.network.parser.RegisterParser;
import eltalia.commonlibrary.api.network.model.RegisterModel;

import org.json.JSONObject;

public class RegisterRequestHelper implements ResponseListener {

    /**
     * Static, so the register URL is read from UrlConfig once, when the class is first loaded;
     * later changes to UrlConfig are not picked up.
     */
    private static final String configKey = UrlConfig.getInstance().getRegisterUserUrl();
    private String tag = "RegisterRequestHelper";
    private RegisterCallback listener;
    private RequestHandler requestManager;
    private String userId;
    private int actionType;
    /**
     * Sent inside the sign-up body, so setFlag must be called before sendRegister for it to take
     * effect.
     */
    private boolean flag = false;

    public RegisterRequestHelper(RegisterCallback callback) {
        this.listener = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseObject) {
        JSONObject response = (JSONObject) responseObject;
        parseResponse(response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(tag, "onRequestErrorCode");
        // Transport errors pass through with their own message and code.
        listener.onRegisterError(errorMessage, errorCode);
    }

    public void sendRegister(String uniqueId, String name, String email, String password, String mobile, int action, String registrationSource, String birthDate, boolean isEltaLiaBool) {
        Logger.getInstance().logError(tag, "makeRegisterRequest");
        // The email, not uniqueId, is what onRegisterSuccess later receives as its uniqueId
        // argument.
        this.userId = email;
        this.actionType = action;
        JSONObject postParams = RequestParamsBuilder.getInstance().buildSignUpJson(uniqueId, name, email, password, mobile, registrationSource, birthDate, flag, isEltaLiaBool);

        if (postParams != null) {
            requestManager.sendJsonRequest(1, configKey, postParams, this, RequestHeaders.jsonHeaders(), null, "");
        } else {
            // Code 100 marks a body that could not be built; nothing is sent.
            listener.onRegisterError("Register Post parameter is null.", 100);
        }
    }

    public void parseResponse(JSONObject response) {
        Logger.getInstance().logError(tag, "onRequestSuccess");

        RegisterParser parser = new RegisterParser();
        parser.parse(response, new RegisterParser.RegisterListener() {
            @Override
            public void onSuccess(RegisterModel model) {
                Logger.getInstance().logError(tag, "onParseComplete");
                // A parser success that yields a null model is reported as error 130.
                if (model != null) {
                    listener.onRegisterSuccess(model, userId, actionType);
                } else {
                    listener.onRegisterError("After Parsing RegisterModel is null.", 130);
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError(tag, "onParseError");
                listener.onRegisterError(errorMessage, errorCode);
            }
        });
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public interface RegisterCallback {
        void onRegisterError(String errorMessage, int errorCode);
        void onRegisterSuccess(RegisterModel model, String uniqueId, int actionType);
    }
}
