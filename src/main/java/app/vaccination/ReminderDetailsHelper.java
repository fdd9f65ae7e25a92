/*
 * Fetches the reminder list for one vaccine dose of a child and reports it through
 * ReminderListener, together with a stage value and a vaccine status. submit stores the
 * identifiers, waits for ensureAccessToken and calls post, which sends the child, dose, stage and
 * vaccine ids with this object as the callback. handleResponse turns each reminder entry into a
 * VaccinationReminderModel holding its raw date-time plus formatted date and time strings. A
 * non-null reply always ends in onSuccess. onError passes errors to the listener after up to two
 * resends for code 115.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model2.VaccinationReminderModel;
import app.network.ResponseListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderDetailsHelper implements ResponseListener {

    private ReminderListener listener;
    private String tag = "VaccinationGetReminderDetailsRequestHelper";
    private String url = ApiEndpoints.getInstance().reminderDetails();
    private String childId;
    private String doseId;
    private String stageId;
    private String vaccineId;
    private String unusedId;
    /**
     * Reset on every reply and whenever an error is handed to the listener.
     */
    private int retryCount = 0;

    public interface ReminderListener {
        void onSuccess(ArrayList reminderDetails,int state,int vaccineStatus);

        void onError(int errorCode, String msg);

    }

    public ReminderDetailsHelper(ReminderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void submit(final String chid, final String doseId, final String stageId, final String vaccineId, final String unusedId) {

        this.childId = chid;
        this.doseId = doseId;
        this.stageId = stageId;
        this.vaccineId = vaccineId;
        this.unusedId = unusedId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(chid, doseId, stageId, vaccineId, unusedId);
            }

            @Override
            public void onError(int errorCode, String msg) {
                ReminderDetailsHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    private void post(final String chid, String doseId, String stageId, String vaccineId, String unusedId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("childid", chid);
            jsonBody.put("doseid", doseId);
            jsonBody.put("stageid", stageId);
            jsonBody.put("vaccineid", vaccineId);

        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }

    }

    public void handleResponse(JSONObject response) {

        if (response != null) {

            ArrayList<VaccinationReminderModel> vaccinationReminderModels = new ArrayList<>();

            String sessionExpired = response.optString("msg", "").trim();
            // When "msg" is not "1", the listener still gets onSuccess, with an empty list and 1
            // for both stage and vaccine status.
            boolean requestSuccess = sessionExpired.equalsIgnoreCase("1") ? true : false;
            JSONArray resultArray = null;
            int stage = 1;
            int vaccinestatus =1;
            if (requestSuccess) {
                resultArray = response.optJSONArray("result");

                // A missing or non-array "result" leaves the list empty, but "status" and
                // "vaccinestatus" are still read below.
                if (resultArray != null) {
                    for (int i = 0, len = resultArray.length(); i < len; ++i) {
                        JSONObject item = resultArray.optJSONObject(i);

                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (item != null) {
                            VaccinationReminderModel reminderModel = new VaccinationReminderModel();
                            String reminderDateTime = item.optString("date", "");
                            // The shown date and time are written in US English, as the reminder
                            // adapter reads them back. For example, a time part of 14:30:00 shows
                            // as "02:30 PM".
                            DateFormat inputDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputDateformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            DateFormat outputTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Date parsedDate;
                            String date = "";
                            String time = "";
                            try {
                                // The input pattern expects a date, a space and a 24-hour time
                                // with seconds. The date part is shown as a two-digit day, short
                                // month name and four-digit year. Text that does not parse,
                                // including an absent date, leaves date and time as "".
                                parsedDate = inputDateformat.parse(reminderDateTime);
                                date = outputDateformat.format(parsedDate);
                                time = outputTimeFormat.format(parsedDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The raw server text is kept in full even when formatting failed, so
                            // the model always holds the original value.
                            reminderModel.setDateAndTime(reminderDateTime);
                            reminderModel.setDate(date);
                            reminderModel.setTime(time);
                            // A missing or non-numeric "type" becomes 0.
                            reminderModel.setType(item.optInt("type", 0));
                            vaccinationReminderModels.add(reminderModel);
                        }
                    }


                }
                // Both values fall back to 1 when absent, matching the defaults used when msg is
                // not "1".
                stage = response.optInt("status", 1);
                vaccinestatus = response.optInt("vaccinestatus", 1);

            }
            Logger.getInstance().logError(tag, "reminderList: " + vaccinationReminderModels);

            listener.onSuccess(vaccinationReminderModels, stage,vaccinestatus);
        } else {
            onError(tag + " >> Response is null", 20);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // error 115: send the request again, at most two times
        if (errorCode == 115 && retryCount < 2) {
            ++retryCount;
            submit(childId, doseId, stageId, vaccineId, unusedId);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }
}
