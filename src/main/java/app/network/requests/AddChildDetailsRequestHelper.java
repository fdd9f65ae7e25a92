/*
 * Posts a child's details to the insert-child URL and reports the reply to an
 * AddChildDetailsListener as a success flag plus the raw result string. The body comes either from
 * a ChildDetails model or from separate form fields. Both paths send a JSON POST through the
 * shared RequestHandler, with this object as the response target and the caller's tag attached.
 * Replies come back through onResponse into handleResponse. Failures, including a body that could
 * not be built, reach the listener through onError.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import org.json.JSONObject;

public class AddChildDetailsRequestHelper implements ResponseListener {
    private String logTag = "AddChildDetailsReqHelper";
    private RequestHandler requester = null;
    /**
     * Resolved once when the helper is created; both post methods reuse this stored string.
     */
    private String url = UrlConfig.getInstance().getInsertChildInfoUrl();
    private AddChildDetailsListener listener = null;

    //constructor
    public AddChildDetailsRequestHelper(AddChildDetailsListener _listener) {
        this.listener = _listener;
        requester = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseData) {
        // The reply is cast to JSONObject, so the handler must deliver that type or a
        // ClassCastException is thrown.
        handleResponse((JSONObject) responseData);
    }

    //make addChildDetails request
    public void postAddChildDetails(String userId, ChildDetails childdetails, String tag) {
        JSONObject post_params = RequestParamsBuilder.getInstance().buildChildModelJson(userId, childdetails);
        Logger.getInstance().logError(logTag, "url: " + url);
        Logger.getInstance().logError(logTag, "post params: " + post_params);
        if (post_params != null) {
            // 1 = POST
            requester.sendJsonRequest(1, url, post_params, this, RequestHeaders.jsonHeaders(), null, tag);
        } else {
            // No request is sent when the body is null; the listener receives code 1003 straight
            // away.
            AddChildDetailsRequestHelper.this.onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void postAddChildDetailsForm(String userId, String gender, String isexpected,
                                         String lastMenstrualYearId, String tag) {
        JSONObject post_params = RequestParamsBuilder.getInstance().buildChildJson(userId, gender, isexpected, lastMenstrualYearId);
        Logger.getInstance().logError(logTag, "url: " + url);
        Logger.getInstance().logError(logTag, "post params: " + post_params);
        if (post_params != null) {
            requester.sendJsonRequest(1, url, post_params, this, RequestHeaders.jsonHeaders(), null, tag);
        } else {
            AddChildDetailsRequestHelper.this.onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject responseBody) {
        // Any value other than "0" counts as success and is passed on, and a missing key defaults
        // to "0" and fails; for example "42" gives onResult(true, "42").
        String isSuccess = responseBody.optString("InsertChildInformation_appResult", "0");
        if (!isSuccess.equalsIgnoreCase("0")) {
            listener.onResult(true, isSuccess);
        } else {
            listener.onResult(false, isSuccess);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // The listener takes the code first, so the two arguments are swapped here.
        listener.onError(errorCode, errorMessage);
    }

    public interface AddChildDetailsListener {
        void onResult(boolean isSuccess, String appresult);

        void onError(int errorCode, String errorMessage);
    }
}
