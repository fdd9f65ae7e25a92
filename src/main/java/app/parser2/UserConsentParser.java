/*
 * Copies seven string fields of a consent JSON response into a UserConsentModel and delivers it
 * through UserConsentCallback. Each missing key defaults to an empty string. A null object is
 * logged and reported with code 20, and an exception while parsing is reported with code 101.
 */
package app.parser2;

import org.json.JSONObject;

import app.log.Logger;
import app.model7.UserConsentModel;

public class UserConsentParser {

    public interface UserConsentCallback {
        void onSuccess(UserConsentModel result);

        void onError(String msg, int errorCode);
    }

    public void parse(JSONObject jsonObject, UserConsentCallback callback) {
        if(jsonObject!=null) {
            try {
                UserConsentModel userConsentModel = new UserConsentModel();
                userConsentModel.setStatus(jsonObject.optString("status", ""));
                userConsentModel.setUrl(jsonObject.optString("url", ""));
                userConsentModel.setEcho(jsonObject.optString("echo", ""));
                userConsentModel.setImportId(jsonObject.optString("import_id", ""));
                userConsentModel.setImportType(jsonObject.optString("import_type", ""));
                userConsentModel.setUserId(jsonObject.optString("user_id", ""));
                userConsentModel.setId(jsonObject.optString("id", ""));
                // An exception thrown inside onSuccess is caught too, so the callback can then
                // also receive onError.
                callback.onSuccess(userConsentModel);
            }catch (Exception e){
                callback.onError("Exception Occured while Parsing", 101);
                e.printStackTrace();
            }
        }else {
            Logger.getInstance().logError("ParserInvCredUserConsent", "User Conscent JSON is Null");
            callback.onError("JSON Object is Null", 20);
        }
    }

}
