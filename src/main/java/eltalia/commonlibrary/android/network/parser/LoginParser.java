/*
 * Reads the LoginUserResult object from a login response into a LoginModel and reports it through
 * LoginListener, using error code 20 for a null response and 101 when parsing throws.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.LoginModel;

import org.json.JSONObject;

/**
 * Purpose: Parse Login Json Response.
 */

public class LoginParser {
    private String tag = "LoginParser";

    public void parse(JSONObject jsonObject, LoginListener listener) {
        Logger.getInstance().logError(tag, "jsonObject to parse: " + jsonObject);

        if (jsonObject != null) {
            try {
                // getJSONObject throws a JSONException when LoginUserResult is missing or not an
                // object, which lands in the catch below with code 101.
                JSONObject jsonResultObject = jsonObject.getJSONObject("LoginUserResult");
                if (jsonResultObject != null) {
                    LoginModel loginModel = new LoginModel();

                    // optString with no fallback yields an empty string for a missing key, and
                    // optBoolean yields false, so absent fields never stop the parse.
                    loginModel.setAuth(jsonResultObject.optString("AUTH"));
                    loginModel.setEmail(jsonResultObject.optString("EmailID"));
                    loginModel.setErrorMsg(jsonResultObject.optString("ErrorMsg"));
                    loginModel.setErrorMsgApp(jsonResultObject.optString("ErrorMsgApp"));
                    loginModel.setExpiry(jsonResultObject.optString("Expiry"));
                    loginModel.setUserId(jsonResultObject.optString("UserId"));
                    loginModel.setNewRegistration(jsonResultObject.optBoolean("IsNewRegistration"));

                    Logger.getInstance().logError(tag, "Login Model: " + loginModel);

                    listener.onSuccess(loginModel);
                } else {
                    listener.onError(tag + " AuthenticateUserResult tag is null", 20);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(tag + " Exception while parsing login response.", 101);
            }
        } else {
            listener.onError(tag + " Json Response is null.", 20);
        }
    }

    public interface LoginListener {
        void onSuccess(LoginModel loginModel);

        void onError(String errorMsg, int errorCode);
    }
}
