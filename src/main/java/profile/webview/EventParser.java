/*
 * Turns JSON event strings from the profile web page into ProfileEventListener calls. parse reads
 * EventType first, and the profile and child-profile update events go straight to the listener.
 * Otherwise the pagetype of the first appurl entry picks between a language change and a generic
 * event. A generic event becomes an UploadEvent, which dispatchUpload forwards only when its type
 * is a file upload. Malformed JSON is printed and ignored.
 */
package profile.webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webview.Logger;

public class EventParser {

    private ProfileEventListener listener;

    public EventParser(ProfileEventListener listener) {
        this.listener = listener;
    }

    public void parse(String jsonString) {

        if (jsonString == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);


            String eventType = "";
            JSONArray jsonArray = null;
            // A missing or empty appurl array makes these lookups throw; the catch leaves
            // eventType empty, so the message still reaches the EventType checks and then the
            // upload branch.
            try {

                jsonArray = obj.optJSONArray("appurl");
                JSONObject appurlObj = jsonArray.optJSONObject(0);
                eventType = appurlObj.optString("pagetype");
            } catch (Exception e) {
                e.printStackTrace();
                eventType = "";
            }
            Logger.getInstance().debug("ContentValues", "Event type:" + obj.optString("EventType"));
            // Both update events win over any pagetype, because they return before the appurl
            // branch runs.
            if (obj.optString("EventType").equalsIgnoreCase("profileupdatesucess")) {

                listener.onProfileUpdated();
                return;
            } else if (obj.optString("EventType").equalsIgnoreCase("childprofileupdatesucess")) {

                Logger.getInstance().debug("ContentValues", "Event type:" + obj.optString("EventType"));

                listener.onChildProfileUpdated();
                return;
            }


            if (eventType.equalsIgnoreCase("appUserAttributeEvent")) {

                String language = "";
                try {
                    JSONObject appurlObj = jsonArray.optJSONObject(0);
                    // If userAttributeEvent or newAttributes is absent the chain throws and
                    // language stays empty, yet onLanguageChanged still runs with an empty string.
                    language =
                            appurlObj.optJSONObject("userAttributeEvent").optJSONObject("newAttributes").
                                    optString("language_pref");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                listener.onLanguageChanged(language);


            } else {
                UploadEvent uploadEvent = new UploadEvent();
                uploadEvent.setType(obj.optString("EventType"));
                uploadEvent.setFileName(obj.optString("FileName"));
                uploadEvent.setUniqueId(obj.optString("UniqueID"));
                uploadEvent.setRedirectUrl(obj.optString("redirecturl"));
                dispatchUpload(uploadEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchUpload(UploadEvent event) {
        // optString gives an empty string for a missing EventType, so getType is not null here and
        // such events are dropped.
        if (event != null && event.getType().equalsIgnoreCase("uploadfile")){
            listener.onFileUpload2(event.getFileName(), event.getUniqueId());
        }
    }

}
