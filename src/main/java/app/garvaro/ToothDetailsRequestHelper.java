/*
 * Saves one tooth record for a child. requestDetails stores six values and waits on
 * ensureAccessToken, then postDetails sends them as a JSON POST to the insertTeethData endpoint.
 * The reply is logged and then counted as success without its content being read, so
 * ToothDetailsCallback.onSuccess carries no data. Failures come back as 1003 for a body build
 * error, 1010 for a missing token, or with the network layer's own code.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ToothDetailsRequestHelper implements ResponseListener {

    private final String tag = "CommunityGarvaRoDetailsRequestHelper";
    private String url;
    private ToothDetailsCallback callback;
    String toothId;
    String childId;
    String toothName;
    String comment;
    String dateOfBirth;
    String toothDate;

    public interface ToothDetailsCallback {

        void onSuccess();

        void onError(int code, String message);
    }

    public ToothDetailsRequestHelper(ToothDetailsCallback callback) {
        this.callback = callback;
    }

    private void postDetails(String ToothId,String ChildId, String ToothName, String Comment,String DateOfBirth,String ToothDate) {

        JSONObject params = new JSONObject();
        try {
            params.put("toothId", ToothId);
            params.put("childId", ChildId);
            params.put("toothName", ToothName);
            params.put("comment", Comment);
            params.put("dateOfBirth", DateOfBirth);
            // All six values go into the body as given; none is checked for null or blank here.
            params.put("toothDate", ToothDate);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        url = ApiEndpoints.getInstance().insertTeethData();
        Logger.getInstance().logDebug(tag, "url" + url);
        // Only toothId, childId and toothName are logged; the comment and the two dates are not.
        Logger.getInstance().logDebug(tag, "toothId:" + ToothId);
        Logger.getInstance().logDebug(tag, "childId:" + ChildId);
        Logger.getInstance().logDebug(tag, "toothName:" + ToothName);
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    /**
     * The response is accepted whatever it holds, including null. A rejection that still arrives
     * as a response is therefore reported as success.
     */
    private void notifyCompleted(JSONObject response) {
        callback.onSuccess();
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void requestDetails(String toothId, String childId, String toothName, String comment,String dateOfBirth,String toothDate) {

        // The fields keep the latest request's values. The post uses the arguments captured by the
        // callback below, so overlapping calls each send their own data.
        this.toothId=toothId;
        this.childId=childId;
        this.toothName=toothName;
        this.comment=comment;
        this.dateOfBirth=dateOfBirth;
        this.toothDate=toothDate;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {

                postDetails(toothId,childId,toothName,comment,dateOfBirth,toothDate);
            }

            @Override
            public void onError(int code, String message) {

                // The token helper's code and message are replaced by 1010 and a fixed text.
                ToothDetailsRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug(tag, "response:" + response);
        notifyCompleted(response);
    }

}
