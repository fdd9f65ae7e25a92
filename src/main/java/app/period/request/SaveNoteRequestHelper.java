/*
 * Saves a dated note by posting it to the saveNote endpoint and tells the callback whether it
 * worked. saveNote records both values, gets an access token through CommunityHeaderPrefs, and on
 * success sendNote posts them with this object as the listener. handleResponse judges success only
 * by the reply's "msg" field; any other outcome goes through onError, which retries code 115 by
 * calling saveNote again with the recorded values.
 */
package app.period.request;

import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveNoteRequestHelper implements ResponseListener {

    public interface SaveNoteCallback {
        void onSuccess();
        void onError(int errorCode, String errorMessage);
    }


    private final String tag = "PeriodAndOvulationSaveNoteRequestHelper";

    private String url = ApiEndpoints.getInstance().saveNote();

    private int retryCount = 0;

    private SaveNoteCallback callback;

    /**
     * Recorded so a 115 retry can resend the same note; a new saveNote call on this instance
     * replaces them.
     */
    private String note;
    private String noteDate;

    public SaveNoteRequestHelper(SaveNoteCallback callback){
        this.callback = callback;
    }

    private void sendNote(String note, String noteDate) {

        JSONObject postObj = new JSONObject();
        try {
            postObj.put("note", note);
            postObj.put("noteDate", noteDate);

        } catch (JSONException e) {
            e.printStackTrace();
            postObj = null;
        }

        // postObj is null only when building the body threw, in which case nothing is sent and
        // code 1003 is reported.
        if (postObj != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    postObj,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null, "PeriodAndOvulationSaveNoteRequestHelper");
        } else {
            onError("PeriodAndOvulationSaveNoteRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Reset on every reply so a later save gets its own two retries.
        retryCount = 0;
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);

    }

    public void saveNote(final String note, final String noteDate) {
        this.note = note;
        this.noteDate = noteDate;
        CommunityHeaderPrefs tokenHelper = CommunityHeaderPrefs.getInstance();
        tokenHelper.ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                SaveNoteRequestHelper.this.onError("PeriodAndOvulationSaveNoteRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String lastTokenFetchedAt) {
                sendNote(note, noteDate);
            }
        });

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Retry up to twice when the access token has expired
        if(errorCode == 115){
            // At most two replays: the third 115 in a row finds retryCount 2, clears it and
            // reaches the callback.
            if (retryCount < 2) {
                retryCount++;
                saveNote(note, noteDate);
                return;
            }
        }

        retryCount = 0;
        callback.onError(errorCode, errorMsg);
    }

   public void handleResponse(JSONObject responseObject) {

        if (responseObject != null) {
            JSONObject resultObject = responseObject;
            // A missing "msg" yields the empty default, which fails the check below.
            String status = resultObject.optString("msg", "");

            // Success needs "msg" to equal "1" ignoring case; any other value, such as "0" or "",
            // is reported as code 20.
            if (status.equalsIgnoreCase("1")) {
                callback.onSuccess();
            } else {
                onError("PeriodAndOvulationSaveNoteRequestHelper Response is null", 20);
            }
        } else {
            onError("PeriodAndOvulationSaveNoteRequestHelper Response is null", 20);
        }
    }

}
