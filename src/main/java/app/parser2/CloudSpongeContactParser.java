/*
 * Turns a contact-import JSON response into a ClSpongeMainContactModel that holds a flat contact
 * list and an optional owner. Each contact contributes one CloudSpongeContactInfoModel per email,
 * and each of these repeats that contact's first and last name. The owner comes from
 * "contacts_owner" and keeps only its first email address. A null response reports code 20, an
 * exception reports code 101, and a missing owner reports code 1004 but is still followed by
 * onSuccess.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.ClSpongeContactOwnerModel;
import app.model7.ClSpongeMainContactModel;
import app.model7.CloudSpongeContactInfoModel;

/* * Cloud Sponge Contact Parser
 */

public class CloudSpongeContactParser {

    /**
     * parse replaces this list on every call, and the result model holds the same list object, so
     * the field always points at the most recent result.
     */
    private ArrayList<CloudSpongeContactInfoModel> listContacts;

    public void parse(JSONObject jObj, CloudSpongeContactListener pEventListener) {

        Logger.getInstance().logError("ParserClSpongeGetContactInfo", "Cloud Sponge Contact Info :" + jObj);
        if (jObj != null) {
            try {
                ClSpongeMainContactModel modelCSContact = new ClSpongeMainContactModel();
                listContacts = new ArrayList<>();

                JSONArray jArrayContact = jObj.optJSONArray("contacts");
                // A missing or empty "contacts" array is not an error: the model gets an empty
                // list and onSuccess still fires.
                if (jArrayContact != null && jArrayContact.length() > 0) {
                    for (int i = 0, contactLength = jArrayContact.length(); i < contactLength; i++) {
                        JSONObject jObjContact = jArrayContact.optJSONObject(i);

                        JSONArray jArrayEmail = jObjContact.optJSONArray("email");
                        // Contacts with no email entries add nothing. For example, a contact with
                        // two emails adds two models that share the same names, and a contact with
                        // no emails adds none.
                        if (jArrayEmail != null && jArrayEmail.length() > 0) {
                            for (int j = 0, emailLength = jArrayEmail.length(); j < emailLength; j++) {
                                CloudSpongeContactInfoModel modelCSContactInfo = new CloudSpongeContactInfoModel();

                                modelCSContactInfo.setFirstName(jObjContact.optString("first_name", ""));
                                modelCSContactInfo.setLastName(jObjContact.optString("last_name", ""));

                                JSONObject jObjEmail = jArrayEmail.optJSONObject(j);
                                modelCSContactInfo.setEmailAddress(jObjEmail.optString("address", ""));

                                listContacts.add(modelCSContactInfo);
                            }
                        }
                    }
                }
                modelCSContact.setClsContactInfoModelList(listContacts);

                JSONObject jObjContactOwner = jObj.optJSONObject("contacts_owner");
                if (jObjContactOwner != null) {
                    ClSpongeContactOwnerModel modelOwner = new ClSpongeContactOwnerModel();

                    modelOwner.setFirstName(jObjContactOwner.optString("first_name", ""));
                    modelOwner.setLastName(jObjContactOwner.optString("last_name", ""));
                    modelOwner.setExternalId(jObjContactOwner.optString("external_id", ""));

                    JSONArray jArrayEmail = jObjContactOwner.optJSONArray("email");
                    if (jArrayEmail != null && jArrayEmail.length() > 0) {
                        // Only index 0 is read, so any further owner addresses are ignored, and an
                        // owner with no email array keeps whatever default the model has.
                        JSONObject jObjEmail = jArrayEmail.optJSONObject(0);
                        modelOwner.setEmailAddress(jObjEmail.optString("address", ""));
                    }
                    modelCSContact.setClsContactOwnerModel(modelOwner);
                } else {
                    pEventListener.onError("ParserClSpongeGetContactInfo contacts_owner tag is null.", 1004);
                }
                // Because onSuccess runs inside the try, an exception thrown by the listener also
                // triggers onError 101 after success was reported.
                pEventListener.onSuccess(modelCSContact);
            } catch (Exception e) {
                pEventListener.onError("ParserClSpongeGetContactInfo Exception Occured while Parsing", 101);
                e.printStackTrace();
            }
        } else {
            pEventListener.onError("ParserClSpongeGetContactInfo Json Response is null.", 20);
        }
    }

    // Listener
    public interface CloudSpongeContactListener {
        void onSuccess(ClSpongeMainContactModel modelCSContact);

        void onError(String string, int errorcode);
    }
}
