/*
 * Loads the reminders set for one test together with two reminder status flags. fetchWithToken
 * stores the test id, ensures an access token and posts the id as "testid"; onError resends with
 * that stored id when status 115 comes back. parseResponse turns each object in the "result" array
 * into a ReminderItem that holds the raw date, a display date and a 12-hour display time. Any
 * non-null reply reaches onSuccess, even when "msg" is not "1"; in that case the list is empty and
 * both flags are 1.
 */
package app.pregnancy.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import app.pregnancy.model.ReminderItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderDetailsRequestHelper implements ResponseListener {

    public interface ReminderDetailsCallback {
        void onSuccess(ArrayList reminderList, int remiderStatus, int allTestRemiderStatus);

        void onError(int errorCode, String errorMessage);
    }

    private String url = "";
    private final String tag = "PregnancyInspectionGetReminderDetailsRequestHelper";
    private ReminderDetailsCallback callback;
    private String testId;
    private int retryCount = 0;

    public ReminderDetailsRequestHelper(ReminderDetailsCallback callback) {
        url = ApiEndpoints.getInstance().preginspectionReminderDetails();
        this.callback = callback;
    }

    private void postRequest(String testId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("testid", testId);
        } catch (JSONException e) {
            // Clearing obj sends control to the 1003 error branch below rather than posting an
            // incomplete body.
            obj = null;
            e.printStackTrace();
        }

        if (obj != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, obj, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }

    }


    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    public void fetchWithToken(final String testId) {
        this.testId = testId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ReminderDetailsRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                postRequest(testId);
            }
        });
    }


    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            ArrayList finalList = new ArrayList();
            String msg = obj.optString("msg", "").trim();
            // Both flags default to 1 and keep that value unless msg is "1"; inside that branch a
            // missing key also yields 1.
            int allTestRemiderStatus = 1;
            int remiderStatus = 1;
            if (msg.equalsIgnoreCase("1")) {
                JSONArray array = obj.optJSONArray("result");
                if (array != null) {
                    final int length = array.length();
                    for (int ii = 0; ii < length; ii++) {
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        JSONObject itemObj = array.optJSONObject(ii);
                        if (itemObj != null) {
                            ReminderItem item = new ReminderItem();

                            String date = itemObj.optString("date", "");
                            String displayDate = "";
                            String time = "";
                            Date dateObj = null;
                            // The formatters are rebuilt for each entry and use the default
                            // locale, so month names and the AM/PM marker follow the device
                            // language.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                            SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
                            try {
                                // An input in the yyyy-MM-dd HH:mm:ss form with a time part of
                                // 14:05:00 yields the display time 02:05 PM in an English locale
                                // and a display date in dd MMM yyyy form. If parsing fails, both
                                // display strings stay empty while the raw date is still stored.
                                dateObj = sdf1.parse(date);

                                displayDate = sdf2.format(dateObj);
                                time = sdf3.format(dateObj);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                time = "";
                            } catch (Exception e) {
                                e.printStackTrace();
                                time = "";
                            }
                            item.setDate(date);
                            item.setDisplayDate(displayDate);
                            item.setDisplayTime(time);
                            // A missing "type" key becomes 0.
                            item.setType(itemObj.optInt("type", 0));
                            finalList.add(item);
                        }

                    }
                }
                remiderStatus = obj.optInt("remiderStatus", 1);
                allTestRemiderStatus = obj.optInt("allTestRemiderStatus", 1);
            }


            Logger.getInstance().logError(tag, "reminderList: " + finalList);

            // The list holds ReminderItem objects, and an empty list is still delivered as
            // success.
            callback.onSuccess(finalList, remiderStatus, allTestRemiderStatus);
        } else {
            onError(tag + " >> Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            retryCount++;
            fetchWithToken(testId);
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }
}
