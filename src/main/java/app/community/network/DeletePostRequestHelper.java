/*
 * Asks the server to delete a memory, and names the milestone or bumpie item when the list type is
 * one of those. submit stores its arguments and waits for an access token, then buildAndSend posts
 * the body. handleResponse treats only a result of "success" as done. Failures, including a
 * non-success answer, pass through onError, which resends the stored request on code 115 up to
 * twice.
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

public class DeletePostRequestHelper implements ResponseListener {

    private final String tag = "DeletePostRequestHelper";

    private DeletePostListener callback;
    private String url = ApiEndpoints.getInstance().deleteMyMemory();
    /**
     * Counts resends after error 115 and is cleared when a failure is finally reported.
     */
    private int retryCount = 0;
    /**
     * These four values are kept so a retry can call submit with the same arguments.
     */
    private String memoryId;
    private MemoriesFilterActivity.ListType postType;
    private String itemId;
    private String dorraRoId;


    public DeletePostRequestHelper(DeletePostListener deletePostListener) {
        callback = deletePostListener;
    }

    /**
     * The argument order differs from submit, which takes memoryId, itemId, postType,
     * dorraRoId.
     */
    private void buildAndSend(String dorraRoId,String memoryId, MemoriesFilterActivity.ListType postType,String itemId) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("dorraRoId",dorraRoId);
            postParams.put("memoryId",memoryId);
            // An item id is sent only for MILESTONE, as milestoneId, or for BUMPIE, as bumpieId;
            // any other list type sends just dorraRoId and memoryId.
            if(postType== MemoriesFilterActivity.ListType.MILESTONE)
                postParams.put("milestoneId",itemId);
            else if(postType== MemoriesFilterActivity.ListType.BUMPIE)
                postParams.put("bumpieId",itemId);

            Logger.getInstance().logDebug(tag,"payload:"+postParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag+" Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void submit(String memoryId, String itemId, MemoriesFilterActivity.ListType postType,String dorraRoId) {

        this.memoryId = memoryId;
        this.postType = postType;
        this.itemId = itemId;
        this.dorraRoId = dorraRoId;

        // The delete is posted only after a token is available. A token failure maps to 1010,
        // which is not retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                buildAndSend(dorraRoId,memoryId, postType, itemId);
            }

            @Override
            public void onError(int errorCode, String msg) {
                DeletePostRequestHelper.this.onError(tag+" Token Not generated",1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            // The check ignores case, so "Success" also counts. A null response, a missing result
            // or any other value becomes error 1003 with the message "DeletePostRequestHelper
            // Delete failed.".
            if (response.optString("result", "").equalsIgnoreCase("success")) {
                callback.onSuccess();
                return;
            }
        }
        onError(tag+" Delete failed.",1003);
    }


    @Override
    public void onError(String errorMessage, int errorCode) {
        // Code 115 resubmits at most twice, giving three attempts. Every other code, including the
        // 1003 from a failed delete, goes straight to onFailure.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                submit(memoryId,itemId,postType,dorraRoId);
                return;
            }
        }
        retryCount = 0;
        callback.onFailure(errorCode,errorMessage);
    }


    public interface DeletePostListener {
        void onSuccess();

        void onFailure(int errorcode, String failreason);
    }
}
