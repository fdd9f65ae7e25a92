/*
 * Requests a child's vaccination schedule, narrowed by a reminder filter and stage, and passes the
 * parsed list with a server date and a status value to DetailsListener. submit stores the inputs,
 * waits for ensureAccessToken and calls post. post normalises the inputs into the request body and
 * sends it with this object as the callback. handleResponse delegates parsing to
 * VaccinationDetailsParser, whose callbacks feed into the listener or into onError. onError
 * resends through submit for code 115, at most twice in a row, and otherwise hands the error to
 * the listener.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.ReminderFilter;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.parsers.VaccinationDetailsParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationDetailsHelper implements ResponseListener {

    private DetailsListener listener;
    private String serviceTag = "VaccinationDetailsRequestHandler";
    private String childId;
    private String url = ApiEndpoints.getInstance().vaccinationDetails();
    private String dob;
    private String childGender;
    private String childName;
    private ReminderFilter filterType;
    private String stageId;
    private String reserved;
    private int retryCount = 0;

    public interface DetailsListener {

        void onSuccess(ArrayList details, int serverDate, int status);

        void onError(int errorCode, String msg);

    }

    public VaccinationDetailsHelper(DetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void submit(final String childId, final String dob, final ReminderFilter filterType, final String reserved, final String childGender, final String childName, final String stageId) {
        this.childId = childId;
        this.dob = dob;
        this.filterType = filterType;
        this.reserved = reserved;
        this.childGender = childGender;
        this.childName = childName;
        this.stageId = stageId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(childId, dob, filterType, reserved, childGender, childName, stageId);
            }

            @Override
            public void onError(int errorCode, String msg) {
                VaccinationDetailsHelper.this.onError(serviceTag + " Token Not generated", 1010);
            }
        });
    }

    private void post(String childId, String dob, ReminderFilter reminderFilter, String reserved, String childGender, String childName, String stageId) {

        // A null childName, like a null stageId below, is sent as an empty string.
        if (childName == null) {
            childName = "";
        }

        int filterType;

        // The filter maps to a code: GIVEN gives 1, UPCOMING 2 and OVERDUE 3, and any other value,
        // including null, gives 0. Comparing with == rather than switching on the enum lets a null
        // filter take the else branch instead of throwing.
        if (reminderFilter == ReminderFilter.GIVEN) {
            filterType = 1;
        } else if (reminderFilter == ReminderFilter.UPCOMING) {
            filterType = 2;
        } else if (reminderFilter == ReminderFilter.OVERDUE) {
            filterType = 3;
        } else {
            filterType = 0;
        }

        if (stageId == null) {
            stageId = "";
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("childid", childId);
            jsonBody.put("dob", dob);
            jsonBody.put("filterType", filterType);
            jsonBody.put("childgender", childGender);
            jsonBody.put("childname", childName);
            jsonBody.put("stageid", stageId);

        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, serviceTag);
        } else {
            onError(serviceTag + " Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject response) {

        if (response != null) {

            VaccinationDetailsParser detailsParser = new VaccinationDetailsParser();
            // Parser failures come back through VaccinationDetailsHelper.this.onError, so a
            // parser-reported 115 triggers the same resend as a request-level 115. The arguments
            // are swapped there because the callback takes the code first and onError takes the
            // message first.
            detailsParser.parse(response, new VaccinationDetailsParser.VaccinationDetailsCallback() {
                @Override
                public void onSuccess(ArrayList detailsList, int serverDate, int status) {
                    listener.onSuccess(detailsList, serverDate, status);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    VaccinationDetailsHelper.this.onError(msg, errorCode);
                }
            });


        } else {
            onError(serviceTag + " Response is null", 20);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // error 115: send the request again, at most two times
        if (errorCode == 115 && retryCount < 2) {
            ++retryCount;
            // The resend passes the original ReminderFilter, not the numeric code, so post maps it
            // again, and a new token is ensured before each repeat.
            submit(childId, dob, filterType, reserved, childGender, childName, stageId);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }

    }
}
