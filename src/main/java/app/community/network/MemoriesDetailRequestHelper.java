/*
 * Loads a single memory by id. fetchMemory stores the id, makes sure a community access token
 * exists, then posts {memoryId} to the memory-details endpoint with this object as the response
 * listener. A response resets the retry counter and goes through MemoriesDetailParser. The
 * callback then receives the first parsed memory, or an empty MemoriesModel when the list is
 * empty. Errors pass through onError, which re-runs fetchMemory for code 115 while retryCount
 * allows and otherwise forwards to the callback. A retry always uses the id from the latest
 * fetchMemory call on this instance.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoriesDetailRequestHelper implements ResponseListener {
    private final String tag = "GetMemoriesDetailRequestHelper";
    private MemoryCallback listener;
    private String url;
    /**
     * Reset when an error is passed to the listener, and on a response.
     */
    private int retryCount=0;
    /**
     * Kept by fetchMemory so that onError can repeat the same request.
     */
    private String memoryId;

    public MemoriesDetailRequestHelper(MemoryCallback callback) {
        url = ApiEndpoints.getInstance().memoryDetails();
        listener = callback;
    }

    /**
     * Static bridge that lets the token callback reach the private postRequest.
     */
    static void sendMemoryRequest(MemoriesDetailRequestHelper helper, String memoryId) {
        helper.postRequest(memoryId);
    }

    /**
     * Static accessor used by the parser callback to reach the listener.
     */
    static MemoryCallback getListener(MemoriesDetailRequestHelper helper) {
        return helper.listener;
    }

    private void postRequest(String memoryId)  {
        JSONObject params = new JSONObject();
        try {
            params.put("memoryId", memoryId);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this, RequestHeaders.sessionHeaders(), null, "GetMemoriesDetailRequestHelper");
        } else {
            onError("GetMemoriesDetailRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object jsonObject) {
        // Cleared before parsing so that a later 115 error starts with a fresh set of retries.
        retryCount = 0;
        handleResponse((JSONObject) jsonObject);
    }

    public void fetchMemory(final String memoryId) {
        this.memoryId=memoryId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String message) {
                MemoriesDetailRequestHelper.this.onError("GetMemoriesDetailRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String userId) {
                MemoriesDetailRequestHelper.sendMemoryRequest(MemoriesDetailRequestHelper.this, memoryId);
            }
        });
    }

    @Override
    public void onError(String message, int errorCode) {
        Logger.getInstance().logError("GetMemoriesDetailRequestHelper", "in error");
        // Error 115 is retried up to two times before it is reported.
        if(errorCode == 115&&retryCount<2){
            retryCount++;
            fetchMemory(memoryId);
        }else{
            retryCount = 0;
            listener.onError(errorCode, message);
        }
    }

    public void handleResponse(JSONObject response) {
        MemoriesDetailParser memoriesDetailParser;
        Logger.getInstance().logError("GetMemoriesDetailRequestHelper", "in success");
        // A null response calls no listener method.
        if (response != null) {
            memoriesDetailParser = new MemoriesDetailParser();
            memoriesDetailParser.parse(response, new MemoriesDetailParser.ParserCallback() {
                @Override
                public void onParsed(MemoriesParentModel memoriesParentModel, String status) {
                    // Status "1" with an empty result still counts as loaded and delivers a blank
                    // MemoriesModel. Any other status is reported directly as error 20 with an
                    // empty message, bypassing the retry check.
                    if (status.equalsIgnoreCase("1")) {
                        if (memoriesParentModel.getMemoriesArrayList().size() > 0) {
                            MemoriesDetailRequestHelper.getListener(MemoriesDetailRequestHelper.this).onMemoryLoaded(memoriesParentModel.getMemoriesArrayList().get(0));
                        } else {
                            MemoriesDetailRequestHelper.getListener(MemoriesDetailRequestHelper.this).onMemoryLoaded(new MemoriesModel());
                        }
                    } else {
                        MemoriesDetailRequestHelper.getListener(MemoriesDetailRequestHelper.this).onError(20, "");
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Parser errors are routed through this helper's onError, so they pass the
                    // same retry check.
                    MemoriesDetailRequestHelper.this.onError(message, errorCode);
                }
            }, 0);
        }
    }

    public interface MemoryCallback {
        void onMemoryLoaded(MemoriesModel model);

        void onError(int errorCode, String message);
    }
}
