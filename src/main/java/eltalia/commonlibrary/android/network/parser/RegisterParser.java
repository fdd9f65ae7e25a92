/*
 * Reads the RegisterUserResult object from a registration response into a RegisterModel and
 * reports through RegisterListener, using code 20 for a null response and 101 for a JSON error.
 */
package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.RegisterModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Parse register json response.
 */

public class RegisterParser {
    private String tag = "RegisterParser";

    public void parse(JSONObject jsonObject, RegisterListener listener) {
        Logger.getInstance().logError(tag, "jsonObject to parse: " + jsonObject);

        if (jsonObject != null) {
            try {
                // getJSONObject throws JSONException when RegisterUserResult is absent or not an
                // object; the catch turns that into code 101.
                JSONObject jsonResultObject = jsonObject.getJSONObject("RegisterUserResult");
                if (jsonResultObject != null) {
                    RegisterModel registerModel = new RegisterModel();

                    // Keys here are spelled differently from the login response: auth and email
                    // are lowercase, and NewRegistration has no Is prefix.
                    registerModel.setAuth(jsonResultObject.optString("auth", ""));
                    registerModel.setEmail(jsonResultObject.optString("email", ""));
                    // A missing UserId becomes "0" rather than an empty string, and a missing
                    // NewRegistration becomes false.
                    registerModel.setUserId(jsonResultObject.optString("UserId", "0"));
                    registerModel.setNewRegistration(jsonResultObject.optBoolean("NewRegistration", false));
                    registerModel.setErrorMessage(jsonResultObject.optString("ErrorMessage", ""));

                    Logger.getInstance().logError(tag, "Register Model: " + registerModel.toString());
                    listener.onSuccess(registerModel);
                } else {
                    listener.onError(tag + " CreateUserResult tag is null.", 20);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onError(tag + " Exception while parsing register response.", 101);
            }
        } else {
            listener.onError(tag + " Json Response is null.", 20);
        }
    }

    public interface RegisterListener {
        void onSuccess(RegisterModel registerModel);

        void onError(String errrorMsg, int errorCode);
    }
}
