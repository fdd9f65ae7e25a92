/*
 * Prepares a personal-details update and maps the server's answer to an
 * UpdatePersonalDetailsCallback. sendUpdate keeps the model, builds the body through
 * RequestParamsBuilder and logs the URL and body. A null body is reported as error 1003.
 * parseResponse reads one boolean field and returns the kept model only when that field is true.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;

import org.json.JSONObject;

public class UpdatePersonalDetailsRequestHelper implements ResponseListener {

    private String tag = "UpdatePersonalDetailsReqHelper";
    /**
     * Read from UrlConfig each time an instance is created.
     */
    private String url = UrlConfig.getInstance().getUpdateUserInfoUrl();
    private RequestHandler requestManager;
    private UpdatePersonalDetailsCallback listener;
    private PersonalDetailsModel userDetails;

    public UpdatePersonalDetailsRequestHelper(UpdatePersonalDetailsCallback callback) {
        this.listener = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseObject) {
        parseResponse((JSONObject) responseObject);
    }

    public void sendUpdate(PersonalDetailsModel details, String flag) {

        // Kept so that parseResponse can return it with a successful result.
        this.userDetails = details;
        JSONObject postParams = RequestParamsBuilder.getInstance().buildUserMasterJson(details);

        Logger.getInstance().logError(tag, "url: " + url);
        Logger.getInstance().logError(tag, "postParams: " + postParams);

        if (postParams == null) {
            onError(tag + " POst params is Null.", 1003);
        }
    }

    public void parseResponse(JSONObject jsonResult) {
        // If UpdateUserInformation_appResult is missing or false, the result is
        // onUpdateResult(false, null).
        if (jsonResult.optBoolean("UpdateUserInformation_appResult", false)) {
            listener.onUpdateResult(true, userDetails);
        } else {
            listener.onUpdateResult(false, null);
        }
    }

    @Override
    public void onError(String message, int errorCode) {
        listener.onUpdateError(errorCode, message);
    }


    public interface UpdatePersonalDetailsCallback {
        void onUpdateResult(boolean success, PersonalDetailsModel details);

        void onUpdateError(int errorCode, String message);
    }
}
