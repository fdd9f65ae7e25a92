package app.analytics3;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import eltalia.commonlibrary.android.network.parser.FbGraphParser;

/**
 * Asks the Graph API for the profile of the user who just signed in with Facebook and hands the
 * parsed profile (FbGraphParser) to the callback.
 */
public class FacebookGraphHelper {

    public interface FbUserCallback extends FbGraphParser.FbGraphCallback {
    }

    public void requestUserInfo(LoginResult loginResult, final FbUserCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                new FbGraphParser().parseData(object, callback);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
