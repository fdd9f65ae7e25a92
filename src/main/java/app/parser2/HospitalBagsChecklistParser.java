/*
 * Parses a checklist JSON into an EmailDraft as soon as the object is constructed. The top-level
 * text fields go onto the draft, and each "sections" entry becomes an EmailPayload whose
 * "sec_data" entries become ChecklistItem objects. The finished draft is passed to the callback
 * before the constructor returns.
 */
package app.parser2;

import app.model7.ChecklistItem;
import app.model7.EmailDraft;
import app.model7.EmailPayload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalBagsChecklistParser {
    JSONObject json;
    HospitalBagsChecklistCallback callback;
    /**
     * One draft per instance, filled once by the constructor's parse.
     */
    EmailDraft checklist = new EmailDraft();
    String logTag = "HospitalBagsChecklistParser";

    /**
     * The callback is called during construction, so it must be ready to handle results before
     * this constructor returns.
     */
    public HospitalBagsChecklistParser(JSONObject json, HospitalBagsChecklistCallback mCallback) {
        this.json = json;
        this.callback = mCallback;
        parseSections();

    }

    private void parseSections() {

        try {


            // optString without a default stores "" for any missing key.
            checklist.setRecipient(json.optString("title_img_url"));
            checklist.setSubject(json.optString("main_title"));
            checklist.setSender(json.optString("main_desc"));
            checklist.setBody(json.optString("sub_desc"));

            ArrayList<EmailPayload> sections = new ArrayList<>();

            JSONArray jsonSectionArray = json.optJSONArray("sections");
            // A missing "sections" or "sec_data" array, or a non-object entry, leads to a null
            // dereference that the catch below turns into onError.
            for (int i = 0; i < jsonSectionArray.length(); i++) {
                JSONObject sectionJsonObject = jsonSectionArray.optJSONObject(i);
                EmailPayload section = new EmailPayload();
                section.setTitle(sectionJsonObject.optString("sec_nm"));
                section.setOwnerName(sectionJsonObject.optString("sec_img_url"));
                section.setDescription(sectionJsonObject.optString("sec_background_url"));
                ArrayList<ChecklistItem> checklistItems = new ArrayList<>();
                JSONArray checkListArray = sectionJsonObject.optJSONArray("sec_data");

                for (int j = 0; j < checkListArray.length(); j++) {
                    JSONObject itemJsonObject = checkListArray.optJSONObject(j);
                    ChecklistItem checklistItem = new ChecklistItem();
                    checklistItem.setItemName(itemJsonObject.optString("item_nm"));
                    checklistItem.setLinkText(itemJsonObject.optString("link_text"));
                    checklistItem.setItemUrl(itemJsonObject.optString("item_url"));
                    checklistItems.add(checklistItem);
                }
                section.setItems(checklistItems);
                sections.add(section);
            }
            checklist.setAttachments(sections);
            // Called inside the try, so an exception thrown by onSuccess also results in onError.
            callback.onSuccess(checklist);


        } catch (Exception e) {
            // The message passed is just the log tag and the code is always 1002; the exception
            // itself is not reported.
            callback.onError(logTag, 1002);
        }
    }

    public interface HospitalBagsChecklistCallback {
        void onSuccess(EmailDraft checklist);

        /**
         * The second parameter receives the error code, which is 1002 in this parser.
         */
        void onError(String msg, int cardId);
    }
}
