package app.analytics3;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import eltalia.commonlibrary.android.network.parser.FbGraphParser;

/**
 * Asks Facebook's graph for the user who has just logged in (id, name, email, gender) and hands
 * the user that FbGraphParser reads from the answer to the callback.
 */
public class FacebookGraphHelper {

    public void requestUserInfo(LoginResult loginResult, final FbUserCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (response != null && response.getError() != null) {
                callback.onError(response.getError().getErrorMessage(), response.getError().getErrorCode());
            } else {
                new FbGraphParser().parseData(object, callback);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface FbUserCallback extends FbGraphParser.FbGraphCallback {
    }
}
