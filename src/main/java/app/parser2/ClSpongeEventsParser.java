/*
 * Builds a CloudSpongeMainEventsModel from a JSON object: the top-level import_id, id and user_id
 * strings, plus one CloudSpongeEventsModel for each element of the "events" array. The result goes
 * to the listener's onSuccess, and any exception raised along the way goes to onError with code
 * 101. A null input logs and returns without calling the listener at all.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.CloudSpongeEventsModel;
import app.model7.CloudSpongeMainEventsModel;

/* * Cloud Sponge Event Parser
 */
public class ClSpongeEventsParser {

    public void parse(JSONObject joj, ClSpongeEventsListener pEventListener) {
        // String concatenation turns a null input into the text "null", so this log line runs even
        // when nothing else does.
        Logger.getInstance().logError("ParserClSpongeEvents", "Inv_Credits jsonObject :" + joj);

        // There is no else branch, so a caller waiting on the listener gets no callback for a null
        // input.
        if (joj != null) {
            try {
                CloudSpongeMainEventsModel modelCSpongeCredits = new CloudSpongeMainEventsModel();
                modelCSpongeCredits.setImportId(joj.optString("import_id", ""));
                modelCSpongeCredits.setId(joj.optString("id", ""));
                modelCSpongeCredits.setUserId(joj.optString("user_id", ""));

                ArrayList<CloudSpongeEventsModel> listEvents = new ArrayList<>();

                JSONArray jArrayEvents = joj.optJSONArray("events");
                for (int i = 0; i < jArrayEvents.length(); i++) {
                    // A non-object element yields null here, and the next optString call throws,
                    // so the whole parse fails with code 101.
                    JSONObject jObjEvent = jArrayEvents.optJSONObject(i);

                    CloudSpongeEventsModel modelClSpongeEvents = new CloudSpongeEventsModel();
                    modelClSpongeEvents.setImportActionId(jObjEvent.optString("import_action_id", ""));
                    modelClSpongeEvents.setImportId(jObjEvent.optString("import_id", ""));
                    modelClSpongeEvents.setEventType(jObjEvent.optString("event_type", ""));
                    modelClSpongeEvents.setValue(jObjEvent.optString("value",""));
                    modelClSpongeEvents.setDescription(jObjEvent.optString("description",""));
                    modelClSpongeEvents.setStatus(jObjEvent.optString("status",""));
                    modelClSpongeEvents.setCreatedAt(jObjEvent.optString("created_at", ""));

                    listEvents.add(modelClSpongeEvents);
                }
                modelCSpongeCredits.setEventsList(listEvents);

                // onSuccess runs inside the try, so an exception thrown by the listener itself is
                // also caught and followed by an onError call.
                pEventListener.onSuccess(modelCSpongeCredits);
            } catch (Exception e) {
                pEventListener.onError("Exception Occured while Parsing", 101);
                e.printStackTrace();
            }
        }
    }

    // Listener
    public interface ClSpongeEventsListener {
        void onSuccess(CloudSpongeMainEventsModel modelClSpongeEvent);
        void onError(String string, int errorcode);
    }
}
