/*
 * Sets a memory's privacy once a community access token is ready, sending true when the chosen
 * visibility is PRIVATE and false otherwise. requestPrivacyOption stores the memory id and option
 * so onError can resend them on code 115, at most twice. Only a reply whose result is "success"
 * reaches the PrivacyOptionCallback; other replies produce no callback.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryPrivacyOptionRequestHelper implements ResponseListener {

    private final String tag = "MemoryPrivacyOptionRequestHelper";
    private String memoryId;
    private String apiUrl = ApiEndpoints.getInstance().getPrivacyOption();
    private PrivacyOptionCallback callback;
    private int retryCount = 0;
    /**
     * Package-private, and holds the last requested option so a retry can resend it.
     */
    MemoriesFilterActivity.VisibilityType privacyOption;

    public MemoryPrivacyOptionRequestHelper(PrivacyOptionCallback callback) {
        this.callback = callback;
    }

    private void postPrivacyOption(String memoryId, MemoriesFilterActivity.VisibilityType privacyOption) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("memoryId", memoryId);
            // Only PRIVATE maps to true. Every other value, null included, is sent as false.
            if(privacyOption == MemoriesFilterActivity.VisibilityType.PRIVATE){
                postParams.put("privacyOption", true);
            } else {
                postParams.put("privacyOption", false);
            }
            // Logs the full payload at debug level before sending.
            Logger.getInstance().logDebug(tag,"payload:"+postParams.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        // A failed build is reported as code 1003, which is not retried.
        if (postParams != null)
            RequestHandler.getInstance().sendJsonRequest(1, apiUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // One first send plus up to two resends for code 115. The count resets only when an error
        // is passed to the caller.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            requestPrivacyOption(memoryId, privacyOption);
        } else {
            retryCount = 0;
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * Fields are set before the token step, and the post runs only when the token call succeeds.
     */
    public void requestPrivacyOption(String memoryId,  MemoriesFilterActivity.VisibilityType privacyOption) {
        this.memoryId = memoryId;
        this.privacyOption = privacyOption;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                MemoryPrivacyOptionRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                postPrivacyOption(memoryId, privacyOption);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            String postStatus = response.optString("result", "");

            // Compared without case. A null reply or any other result leaves the caller with no
            // callback.
            if (postStatus.equalsIgnoreCase("success"))
                callback.onSuccess();
        }
    }

    public interface PrivacyOptionCallback {
        void onSuccess();

        void onError(int errorCode, String errorMessage);
    }
}
