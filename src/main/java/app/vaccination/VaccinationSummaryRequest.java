/*
 * Requests a vaccination summary for every child of a user, optionally filtered, and delivers the
 * parsed list through SummaryCallback. requestSummary stores the user and filter, waits for an
 * access token, then fetchSummary builds a body holding one entry per child, the
 * trying-to-conceive flag and a filter code. The reply goes through onResponse to parseResponse,
 * which hands it to VaccinationSummaryParser. Errors go to onError, which replays requestSummary
 * from the stored fields for code 115.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.config.ReminderFilter;
import app.log.Logger;
import app.model2.VaccinationSummaryModel;
import app.network.ResponseListener;
import app.parsers.VaccinationSummaryParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationSummaryRequest implements ResponseListener {

    private final String logTag = "VaccinationSummaryRequestHelper";
    private String requestUrl = ApiEndpoints.getInstance().vaccinationSummary();

    private int retryCount = 0;
    /**
     * Source of the child list sent on each attempt; kept so a retry can rebuild the same request.
     */
    private UserDetails childSummary;
    private ReminderFilter summaryFilter;

    public interface SummaryCallback {
        void onSummaryLoaded(ArrayList<VaccinationSummaryModel> modelList);

        void onFailure(int errorCode, String message);
    }

    private SummaryCallback callback;

    public VaccinationSummaryRequest(SummaryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject json = (JSONObject) response;
        parseResponse(json);
    }

    private void fetchSummary(UserDetails childSummary, ReminderFilter summaryFilter) {

        // Filter codes: null or any unlisted value gives 0, GIVEN gives 1, UPCOMING gives 2 and
        // OVERDUE gives 3. For example, OVERDUE sends summaryfilterType "3".
        String filterType = "0";
        if (summaryFilter != null) {
            if (summaryFilter == ReminderFilter.GIVEN) filterType = "1";
            else if (summaryFilter == ReminderFilter.OVERDUE) filterType = "3";
            else if (summaryFilter == ReminderFilter.UPCOMING) filterType = "2";
            else filterType = "0";
        }

        JSONObject params = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        try {

            int size = childSummary.getChildDetailsList().size();
            Logger.getInstance().logError(logTag, "child count: " + size);

            // Each child becomes one object in childinfo, in list order. A child with id 42,
            // gender "Girl" and a date of birth yields childid "42", that dob and childgender "1".
            for (int i = 0; i < size; i++) {

                JSONObject jsonChildObj = new JSONObject();
                ChildDetails child = childSummary.getChildDetailsList().get(i);

                // Server gender codes: girl = 1, boy = 0, anything else = 2
                String childGender = "2";
                // The gender match ignores case, so "BOY" also maps to 0.
                if (child.getGender().equalsIgnoreCase("girl")) childGender = "1";
                else if (child.getGender().equalsIgnoreCase("boy")) childGender = "0";


                // The empty-string prefix sends the id as a JSON string rather than a number.
                jsonChildObj.put("childid", "" + child.getChildId());
                jsonChildObj.put("dob", child.getDateOfBirth());
                jsonChildObj.put("childgender", childGender);

                Logger.getInstance().logError(logTag, "jsonChildObj: " + jsonChildObj);

                jsonArray.put(jsonChildObj);
            }

            params.put("childinfo", jsonArray);

            // Sent as the numbers 1 or 0 from the current UserProfile, not as a boolean.
            if (UserProfile.getInstance().isTryingToConceive()) {
                params.put("IsTryingToConceive", 1);
            } else {
                params.put("IsTryingToConceive", 0);
            }

            params.put("summaryfilterType", filterType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestHandler.getInstance().sendJsonRequest(
                1,
                requestUrl,
                params,
                this,
                RequestHeaders.sessionHeaders(),
                null,
                logTag);

    }

    public void requestSummary(UserDetails childSummary, ReminderFilter summaryFilter) {
        this.childSummary = childSummary;
        this.summaryFilter = summaryFilter;
        CommunityHeaderPrefs.getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        fetchSummary(childSummary, summaryFilter);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        VaccinationSummaryRequest.this.onError(logTag + " Token Not generated", 1010);
                    }
                });
    }

    // Code 115 is retried up to two times before the failure is reported.
    @Override
    public void onError(String response, int code) {
        if (code == 115 && retryCount < 2) {
            retryCount++;
            // Replays the whole token-then-fetch path with the stored user and filter. The child
            // list is therefore read again on each attempt.
            requestSummary(childSummary,summaryFilter);
        } else {
            retryCount = 0;
            callback.onFailure(code, response);
        }
    }

    public void parseResponse(JSONObject json) {
        if (json != null) {
            // The callback is reached only through the parser's onSuccess, which passes the
            // parser's list straight to onSummaryLoaded. A null reply skips parsing and becomes
            // error 20.
            new VaccinationSummaryParser()
                    .parse(json, new VaccinationSummaryParser.VaccinationSummaryCallback() {
                        @Override
                        public void onSuccess(ArrayList modelList) {
                            callback.onSummaryLoaded(modelList);
                        }
                    });
        } else onError(logTag + " Response is null", 20);
    }

}
