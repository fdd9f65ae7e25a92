/*
 * Fetches the stored mark-done details of one vaccine dose for a child. It reports the comment,
 * image link, update time and optional growth record through MarkDoneListener. submit stores the
 * identifiers, waits for ensureAccessToken and then calls post, which sends them with this object
 * as the callback. handleResponse reads the reply leniently and always calls onSuccess, falling
 * back to empty strings and a null growth record. Only request-level errors reach onError, where
 * code 115 leads to a resend through submit.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model2.GrowthDetailModel;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkDoneDetailsHelper implements ResponseListener {

    private MarkDoneListener listener;
    private String url = ApiEndpoints.getInstance().getMarkDoneDetails();
    private String childId;
    private String doseId;
    private String stageId;
    private String vaccineId;
    private String reserved;
    private String childDob;
    private int retryCount = 0;

    public MarkDoneDetailsHelper(MarkDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    public void submit(final String childId, final String doseId, final String stageId, final String vaccineId, final String reserved, final String childDob) {

        this.childId = childId;
        this.doseId = doseId;
        this.stageId = stageId;
        this.vaccineId = vaccineId;
        this.reserved = reserved;
        this.childDob = childDob;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String sessionId) {
                post(childId, doseId, stageId, vaccineId, reserved, childDob);
            }

            @Override
            public void onError(int errorCode, String msg) {
                MarkDoneDetailsHelper.this.onError("VaccinationGetMarkDoneDetailsRequestHelper Token Not generated", 1010);
            }
        });
    }

    private void post(final String chid, final String doseId, final String stageId, final String vaccineId, final String reserved, final String childDob) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("childid", chid);
            jsonBody.put("doseid", doseId);
            jsonBody.put("stageid", stageId);
            jsonBody.put("vaccineid", vaccineId);
            // The birth date key is added only when childDob is non-null, so the request can be
            // made without it.
            if (childDob != null) {
                jsonBody.put("childdob", childDob);
            }

        } catch (JSONException e) {
            jsonBody = null;
            e.printStackTrace();
        }

        if (jsonBody != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonBody, this, RequestHeaders.sessionHeaders(), null, "VaccinationGetMarkDoneDetailsRequestHelper");
        } else {
            onError("VaccinationGetMarkDoneDetailsRequestHelper Post Params is null.", 1003);
        }

    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug("VaccinationGetMarkDoneDetailsRequestHelper", "response:" + response.toString());

        String comment = "";
        String imageUrl = "";
        String updateTime = "";
        GrowthDetailModel growthDetail = null;


        // A "msg" other than "1" (compared after trimming and ignoring case), or a missing
        // "result" object, still ends in onSuccess with "", "", "" and null.
        String sessionExpired = response.optString("msg", "").trim();
        if (sessionExpired.equalsIgnoreCase("1")) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                comment = result.optString("comment", "");
                imageUrl = result.optString("imageurl", "");
                updateTime = result.optString("updatedate", "");
                if (result.has("grwothdetails")) {
                    try {
                        JSONObject growthData = result.getJSONObject("grwothdetails");

                        // An empty growth object gives a null growthDetail, the same as when the
                        // key is absent.
                        if (growthData.length() != 0) {
                            growthDetail = new GrowthDetailModel();
                            // Numbers become text through string concatenation. A missing "dt"
                            // gives "0", a weight of 3 gives "3.0", and a missing wt, hc or ht
                            // gives "0.0".
                            growthDetail.setDate("" + growthData.optLong("dt"));
                            growthDetail.setWeight("" + growthData.optDouble("wt", 0.0));
                            growthDetail.setHeadCirc("" + growthData.optDouble("hc", 0.0));

                            int headCircUnit = growthData.optInt("hcut", 0);
                            // Unit code 0, or a missing or non-numeric code, maps to "CM"; any
                            // other number, such as 1, maps to "In". Height below follows the same
                            // rule.
                            if (headCircUnit == 0) {
                                growthDetail.setHeadCircUnit("CM");
                            } else {
                                growthDetail.setHeadCircUnit("In");
                            }
                            growthDetail.setHeight("" + growthData.optDouble("ht", 0.0));

                            int heightUnit = growthData.optInt("htut", 0);
                            if (heightUnit == 0) {
                                growthDetail.setHeightUnit("CM");
                            } else {
                                growthDetail.setHeightUnit("In");
                            }

                        }

                    } catch (JSONException e) {
                        // If "grwothdetails" is not an object, the exception is only printed;
                        // growthDetail stays null and the listener still gets onSuccess.
                        e.printStackTrace();
                    }
                }
            }
        }

        listener.onSuccess(comment, imageUrl, updateTime, growthDetail);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // error 115: send the request again, at most two times
        if (errorCode == 115 && retryCount < 2) {
            ++retryCount;
            // Resending through submit fetches a token again and reuses the stored fields,
            // including childDob, so the repeat carries the same body.
            submit(childId, doseId, stageId, vaccineId, reserved, childDob);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }

    public interface MarkDoneListener {

        void onSuccess(String comment, String imageurl, String updatetime, GrowthDetailModel growthDetail);

        void onError(int errorCode, String msg);

    }

}
