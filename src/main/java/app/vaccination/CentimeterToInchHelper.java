/*
 * Posts a vaccine dose's mark-done record to the mark-done endpoint along with optional growth
 * values, and reports a yes/no outcome through CentimeterToInchListener. The record holds vaccine,
 * child, dose, stage, comment, image link and mark date. submit keeps the identifiers, waits for
 * ensureAccessToken and then calls post. post builds the body, keeps it in lastBody and sends it
 * with this object as the callback. Replies arrive through onResponse and handleResponse, and
 * failures through onError, which can resend lastBody after fetching a token again. The growth
 * values are not stored in fields, so a resend relies on lastBody alone.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CentimeterToInchHelper implements ResponseListener {

    private CentimeterToInchListener listener;
    private String tag = "convertCentemeterToInch";
    private String reserved;
    private String stageId;
    private String url = ApiEndpoints.getInstance().setMarkDoneStatus();
    private String comment;
    private int doseId;
    private String vaccineId;
    private String childId;
    /**
     * Counts 115 resends. It is reset on any reply and when an error is finally passed to the
     * listener.
     */
    private int retryCount = 0;
    private String markDate;
    private String date;
    private String imageUrl;
    /**
     * The exact body of the most recent send; onError resends this object unchanged instead of
     * rebuilding it from fields.
     */
    private JSONObject lastBody;

    public CentimeterToInchHelper(CentimeterToInchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void submit(final String reserved, final String chid, final int doseId, final String comment, final String imageurl, final String markdate,
                       final String stageId, final String vaccineId, final String wt, final String ht, final int htutin, final String hc, final int hcut, final String dt) {

        this.reserved = reserved;
        this.childId = chid;
        this.doseId = doseId;
        this.comment = comment;
        this.imageUrl = imageurl;
        this.markDate = markdate;
        this.stageId = stageId;
        this.vaccineId = vaccineId;
        this.date = dt;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(reserved, chid, doseId, comment, imageurl, markdate, stageId, vaccineId, wt, ht, htutin, hc, hcut, dt);
            }

            @Override
            public void onError(int errorCode, String msg) {
                CentimeterToInchHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    private void post(String reserved, String chid, int doseId, String comment, String imageurl, String markdate, String stageId, String vaccineId, String wt, String ht, int htutin, String hc, int hcut, final String dt) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("vaccineid", vaccineId);
            jsonBody.put("childid", chid);
            jsonBody.put("doseid", doseId);
            jsonBody.put("comment", comment);
            jsonBody.put("imageurl", imageurl);
            // Concatenating with "" always sends a string, so a null markdate goes out as the text
            // "null".
            jsonBody.put("markdate", "" + markdate);
            jsonBody.put("stageid", stageId);

            // A growth value equal to the text "0" is left out of the body, while any other text,
            // such as "0.0", is sent as given. The two unit codes and the date below are always
            // added.
            if (!wt.equalsIgnoreCase("0")) {
                jsonBody.put("wt", wt);
            }
            if (!ht.equalsIgnoreCase("0")) {
                jsonBody.put("ht", ht);
            }
            if (!hc.equalsIgnoreCase("0")) {
                jsonBody.put("hc", hc);
            }
            jsonBody.put("htut", htutin);
            jsonBody.put("hcut", hcut);
            jsonBody.put("dt", dt);

        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            lastBody = jsonBody;
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject response) {

        if (response != null) {

            boolean status = false;

            String sessionExpired = response.optString("msg", "").trim();
            // status is true only when "msg" is "1" and "result" is "success", both compared after
            // trimming and ignoring case; for example, msg "1" with result "failed" gives false.
            // Every non-null reply goes to onSuccess, so a server-side failure shows up as
            // onSuccess(false), not as onError.
            if (sessionExpired.equalsIgnoreCase("1")) {
                String resultStatus = response.optString("result", "").trim();
                if (resultStatus.equalsIgnoreCase("success"))
                    status = true;
                else
                    status = false;
            } else {
                status = false;
            }

            listener.onSuccess(status);
        } else {
            onError(tag + " >> Response is null", 20);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // error 115: the first two occurrences are counted and the last request is sent again
        // with a new token, as the 115 cleared the stored one
        if (errorCode == 115 && retryCount < 2 && lastBody != null) {
            ++retryCount;
            CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                @Override
                public void onSuccess(String accessToken, String sessionId) {
                    // lastBody still holds the body of the request that failed, so the resend
                    // repeats it exactly. If this token fetch fails, the 1010 code ends the
                    // retries and reaches the listener.
                    RequestHandler.getInstance().sendJsonRequest(1, url, lastBody, CentimeterToInchHelper.this, RequestHeaders.sessionHeaders(), null, tag);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    CentimeterToInchHelper.this.onError(tag + " Token Not generated", 1010);
                }
            });
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }

    }

    public interface CentimeterToInchListener {
        void onSuccess(boolean status);

        void onError(int errorCode, String msg);

    }
}
