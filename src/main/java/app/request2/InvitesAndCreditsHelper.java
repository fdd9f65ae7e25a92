/*
 * Requests invites and credits as soon as it is built, posting the ftk token as JSON. The reply is
 * parsed with CreditsParser into a list of InvitesCreditsModel for the listener. A failed
 * parameter build is reported with 1003 and a null reply with 20. Parser errors get the class name
 * as a prefix; transport errors pass through unchanged.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.log.Logger;
import app.parser2.CreditsParser;
import java.util.ArrayList;
import org.json.JSONObject;

public class InvitesAndCreditsHelper implements ResponseListener {
    private String ownerId;
    private Listener listener;
    private String ftkToken;
    private RequestHandler requestManager;

    public interface Listener {
        void onInvitesAndCredits(ArrayList<app.model7.InvitesCreditsModel> invitesAndCreditsModels);

        void onError(String errorString, int errorCode);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public InvitesAndCreditsHelper(String ownerId, String ftkToken, Listener listener) {
        // The listener and the token are stored before requestInvitesAndCredits runs, because the
        // request and its errors use them.
        this.listener = listener;
        this.ownerId = ownerId;
        this.ftkToken = ftkToken;
        requestManager = RequestHandler.getInstance();
        requestInvitesAndCredits();
    }

    private void requestInvitesAndCredits() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("ftk", ftkToken);
        } catch (Exception e) {
            e.printStackTrace();
            // Setting postParams to null routes a failed put to the 1003 error below instead of
            // sending.
            postParams = null;
        }
        if (postParams != null) {
            String url = AppConfig.getInstance().getInviteCreditsUrl();
            requestManager.sendJsonRequest(1, url, postParams, this, null, null, "InvitesAndCreditsHelper");
        } else {
            String msg = "InvitesAndCreditsHelper POst params is Null.";
            onError(msg, 1003);
        }
    }

    public void handleResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The full reply is logged before parsing.
            Logger.getInstance().logError("InvitesAndCreditsHelper", "INV_CREDITS jsonObject :" + jsonObject);

            CreditsParser creditsParser = new CreditsParser();
            creditsParser.parse(jsonObject, new CreditsParser.CreditsCallback() {
                @Override
                public void onSuccess(ArrayList models) {
                    listener.onInvitesAndCredits(models);
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    // The prefix is joined without a separator. A parser message "bad data"
                    // becomes "InvitesAndCreditsHelperbad data".
                    InvitesAndCreditsHelper.this.onError("InvitesAndCreditsHelper" + errorMessage, errorCode);
                }
            });
        } else {
            // A null reply is reported with code 20, unlike the helpers that drop null replies
            // silently.
            onError("InvitesAndCreditsHelper JSON Response is null.", 20);
        }
    }

    @Override
    public void onError(String errorString, int errorCode) {

        listener.onError(errorString, errorCode);
    }

}
