/*
 * Fetches the mom panel dashboard for a month, parses the reply itself into a DashboardData, and
 * passes it to a MomPanelDashboardListener. start stores the context and month and ensures an
 * access token; postRequest then posts current_month. onResponse resets the retry counter and
 * hands the JSON to handleResponse. Network and token failures go through onError, which retries
 * error code 115 up to two times. Parse failures, meaning a msg other than "1" or a missing
 * response object, are only logged, and the listener receives no callback for them.
 */
package app.article;

import android.content.Context;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.parenting.app.mom_panel_dashboard.DashboardData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomPanelDashboardRequestHelper implements ResponseListener {
    private final String tag = "GetMomPanelDashboardInfoRequestHelper";
    private String url = ApiEndpoints.getInstance().momPanelDashboardInfo();
    private MomPanelDashboardListener callback;
    Context context;
    String month;
    /**
     * Holds the most recently parsed result; each successful parse replaces it with a new object.
     */
    private DashboardData dashboard;

    public MomPanelDashboardRequestHelper(MomPanelDashboardListener callback) {
        this.callback = callback;
    }

    private void postRequest() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();

            postParams.put("current_month", month);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Clearing the counter on any reply gives a later 115 failure two fresh retries.
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    private int retryCount = 0;

    public void start(Context con, String month) {
        context = con;
        this.month = month;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                postRequest();
            }

            @Override
            public void onError(int error_code, String msg) {
                MomPanelDashboardRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String error, int error_code) {
        Logger.getInstance().logError(tag, "in error");
        // Error code 115 is retried up to two times
        if (error_code == 115 && retryCount < 2) {
            retryCount++;
            // A retry runs start again with the stored context and month, which fetches a new
            // token and posts again.
            start(context, month);
        } else {
            retryCount = 0;
            callback.onError(error_code, error);
        }
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError(tag, "in success");
        // A null reply is dropped without any callback or log.
        if (response != null) {
            if (response.optString("msg", "").trim().equalsIgnoreCase("1")) {
                final JSONObject responseObj = response.optJSONObject("response");
                if (responseObj != null) {
                    dashboard = new DashboardData();
                    dashboard.setTitle(responseObj.optString("current_month", ""));
                    // Values here are read with optString, even numeric ones, so total_earnings
                    // 1200 becomes "1200" and a missing key becomes "".
                    dashboard.setTotal(responseObj.optString("total_earnings", ""));
                    dashboard.setSummary(responseObj.optString("total_earnings_heading", ""));

                    // This instance only serves as the enclosing object for the inner ActivityItem
                    // and MonthItem classes; it is never filled or returned.
                    DashboardData dashboardData1 = new DashboardData();


                    ArrayList<DashboardData.ActivityItem> activityItem = new ArrayList<>();
                    JSONArray activitiesArray = responseObj.optJSONArray("activities");
                    for (int j = 0; activitiesArray != null && j < activitiesArray.length(); j++) {
                        final JSONObject activity = activitiesArray.optJSONObject(j);
                        DashboardData.ActivityItem dashboardData2 = dashboardData1.new ActivityItem();
                        // The JSON keys map onto differently named fields: activity_title goes to
                        // detail, total to value, earned to title, and today to subtitle. Code
                        // that reads DashboardData must follow this mapping.
                        dashboardData2.setDetail(activity.optString("activity_title", ""));
                        dashboardData2.setValue(activity.optString("total", ""));
                        dashboardData2.setTitle(activity.optString("earned", ""));
                        dashboardData2.setSubtitle(activity.optString("today", ""));
                        activityItem.add(dashboardData2);
                    }
                    dashboard.setActivities(activityItem);


                    ArrayList<DashboardData.MonthItem> previousMontharr = new ArrayList<>();
                    JSONArray prevMonthArray = responseObj.optJSONArray("prev_month");
                    // The months list is set even when "prev_month" is missing or empty.
                    if (prevMonthArray != null && prevMonthArray.length() != 0) {
                        for (int i = 0; i < prevMonthArray.length(); i++) {
                            DashboardData.MonthItem dashboardData2 = dashboardData1.new MonthItem();
                            JSONObject prevMonthObj = null;
                            try {
                                prevMonthObj = prevMonthArray.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dashboardData2.setMonthYear(prevMonthObj.optString("month", ""));

                            previousMontharr.add(dashboardData2);
                        }
                    }
                    dashboard.setMonths(previousMontharr);
                    // The listener is notified before the result is logged.
                    callback.onSuccess(dashboard);
                    Logger.getInstance().logError(tag, "mompanelDashboardModel: " + dashboard);

                } else {
                    // A missing response object is only logged; the listener is not called.
                    Logger.getInstance().logError(tag, " Response Fail");
                }

            } else {
                // A msg other than "1" (after trim, ignoring case) is only logged; the listener is
                // not called.
                Logger.getInstance().logError(tag, " Data Not Found");
            }
        }
    }


    public interface MomPanelDashboardListener {
        void onError(int code, String msg);

        void onSuccess(DashboardData result);
    }
}
