package eltalia.commonlibrary.android.network.parser;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.FbUserModel;

import org.json.JSONObject;

public class FbGraphParser {
    private String tag = "ParserFBGraphResponse";

    /**
     * Parses the JsonObject received from {@link com.facebook.GraphResponse}.
     * @param graphResponce Data received from GraphResponce.
     * @param graphCallback Its a callback with listener.
     */
    public void parseData(JSONObject graphResponce, FbGraphCallback graphCallback){
        Logger.getInstance().logError(tag, "parseData >> graphResponse: " + graphResponce);

        if (graphResponce != null){
            FbUserModel userModel = new FbUserModel();
            userModel.setFbID(graphResponce.optString("id", ""));
            userModel.setGender(graphResponce.optString("gender", ""));
            userModel.setEmail(graphResponce.optString("email", ""));
            userModel.setFullName(graphResponce.optString("name", ""));
            // The name is split on single spaces, so "Ann Marie Lee" gives first name "Ann" and
            // last name "Lee", and "Marie" is dropped. A name made only of spaces splits to an
            // empty array, which is why the length check is needed.
            String name[] = userModel.getFullName().split(" ");
            if (name.length >= 1) {
                userModel.setFirstName(name[0]);
                if (name.length > 1) {
                    userModel.setLastName(name[name.length - 1]);
                }
            }

            //Callback on success the detail fetching process.

            graphCallback.onSuccess(userModel);

        } else {
            // A null response is reported with code 20 and never reaches onSuccess.
            graphCallback.onError("The JsonObject response from GraphResponse is null.", 20);
        }
    }

    public interface FbGraphCallback{

        void onSuccess(FbUserModel userModel);
        void onError(String errorString, int errorCode);
    }

}
