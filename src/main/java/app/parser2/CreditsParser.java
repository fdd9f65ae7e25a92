/*
 * Converts the "creditlist" array of a JSON object into InvitesCreditsModel entries holding
 * customer name, join date, credit and status, and passes them to CreditsCallback. Any exception
 * while parsing is reported through onError with code 101. A null object produces no callback at
 * all.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.InvitesCreditsModel;

public class CreditsParser {
    /**
     * The list is created once per parser and appended to on each parse. It is never cleared, so a
     * second call on the same instance returns the earlier entries plus the new ones.
     */
    private ArrayList credits = new ArrayList();

    public void parse(JSONObject jsonObject, CreditsCallback callback) {
        Logger.getInstance().logError("ParserInviteCredits", "Inv_Credits jsonObject :" + jsonObject);
        if (jsonObject != null) {
            try {

                JSONArray credit = null;

                    // A missing "creditlist" leaves null here, so length() throws and the catch
                    // reports error 101.
                    credit = jsonObject.optJSONArray("creditlist");
                    for (int i = 0; i < credit.length(); i++) {


                        final JSONObject invCreditsObject = credit.optJSONObject(i);

                        InvitesCreditsModel invitesCreditsModel =  new InvitesCreditsModel();

                            invitesCreditsModel.setCustomerName(invCreditsObject.optString(
                                    "CN", ""));
                            invitesCreditsModel.setDateOfJoin(invCreditsObject.optString(
                                    "DOJ", ""));
                            invitesCreditsModel.setCredit(invCreditsObject.optString(
                                    "crdt", ""));
                            invitesCreditsModel.setStatus(invCreditsObject.optString(
                                    "stat", ""));


                        this.credits.add(invitesCreditsModel);
                    }

                    Logger.getInstance().logDebug("ParserInviteCredits", "parse Complete:" + this.credits);

                callback.onSuccess(this.credits);

            }catch (Exception e){
                callback.onError("Exception Occured while Parsing", 101);
                e.printStackTrace();
            }
        }
    }

    public interface CreditsCallback {
        void onSuccess(ArrayList credits);

        void onError(String msg, int errorCode);
    }
}
