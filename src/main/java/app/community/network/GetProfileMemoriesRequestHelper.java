/*
 * Fetches the first page of up to six memories for one creator's profile once a community access
 * token is ready. requestProfileMemories stores creatorId so onError can resend it. Error code 115
 * is retried at most twice, and any other error reaches the ProfileMemoriesCallback.
 * handleResponse turns each result object into a ProfileMemoriesModel and reports success whenever
 * the response is non-null.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memories.ProfileMemoriesModel;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileMemoriesRequestHelper implements ResponseListener {

    private final String tag = "GetProfileMemoriesRequestHelper";
    private String creatorId, apiUrl = ApiEndpoints.getInstance().profileMemories();
    private ProfileMemoriesCallback callback;
    private int retryCount = 0;
    /**
     * The shared RequestHandler is fetched once in the constructor and reused for each send.
     */
    private RequestHandler apiClient;

    public GetProfileMemoriesRequestHelper(ProfileMemoriesCallback callback) {

        this.callback = callback;
        apiClient = RequestHandler.getInstance();
    }

    private void fetchProfileMemories(String creatorId) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("creatorId", creatorId);
            // Always the first page of six, with both values sent as strings rather than numbers.
            postParams.put("pageSize", "6");
            postParams.put("pageNo", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            // Logs the body at error level, even though this is not an error.
            Logger.getInstance().logError("GetProfileMemoriesRequestHelper","postparmas for child:" + postParams.toString());
            apiClient.sendJsonRequest(1, apiUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // One first send plus up to two resends for code 115, so at most three sends. The count
        // resets when an error is passed on or a response arrives.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            requestProfileMemories(creatorId);
        } else {
            retryCount = 0;
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * creatorId is stored before the token step so a retry resends the same creator.
     */
    public void requestProfileMemories(String creatorId) {
        this.creatorId = creatorId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                // Token failures become code 1010 and are not retried.
                GetProfileMemoriesRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {

                fetchProfileMemories(creatorId);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        ArrayList<ProfileMemoriesModel> memoriesList = new ArrayList<>();
        // A null response becomes error 20 through onError. That code is not 115, so it reaches
        // the caller at once.
        if (response != null) {
            // Trimmed and compared without case, so " 1 " counts as success.
            String message = response.optString("msg", "").trim();

            if (message.equalsIgnoreCase("1")) {
                JSONArray childDetailArr = response.optJSONArray("result");
                if (childDetailArr != null && childDetailArr.length() > 0) {
                    int length = childDetailArr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject childDetailObj = childDetailArr.optJSONObject(i);
                        // Entries that are not JSON objects are skipped rather than failing the
                        // whole list.
                        if (childDetailObj != null) {
                            ProfileMemoriesModel model = new ProfileMemoriesModel();
                            model.setMemoryId(childDetailObj.optString("memoryId", ""));
                            model.setMemoryImageUrl(childDetailObj.optString("memoryImage", ""));
                            model.setMemoryCommentCount(childDetailObj.optInt("commentCount", 0));
                            model.setMemoryLikeCount(childDetailObj.optInt("likeCount", 0));
                            memoriesList.add(model);
                        }
                    }
                }

            }
            // Success is reported for any msg, so a msg other than "1" gives an empty list, not an
            // error.
            retryCount = 0;
            callback.onSuccess(memoriesList);

        } else
            onError("GetProfileMemoriesRequestHelper Response is null", 20);
    }

    public interface ProfileMemoriesCallback {
        void onSuccess(ArrayList<ProfileMemoriesModel> memoriesList);

        void onError(int errorCode, String errorMessage);
    }

}
