/*
 * Fetches one page of memories from one of four endpoints, chosen by MemoryType, once a community
 * access token is in place. A caller starts with requestMemories or requestMemoriesWithKey. Each
 * stores its arguments in fields, asks CommunityHeaderPrefs for a token, and on success builds a
 * JSON body and posts it with this object as the ResponseListener. Replies go through
 * handleResponse to MemoriesDetailParser, and its model or error reaches the GetMemoriesCallback.
 * The stored fields let onError resend the same request, so a second call made before the first
 * finishes overwrites what a retry would send.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memories.MemoriesParentModel;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMemoriesRequestHelper implements ResponseListener {

    private final String tag = "GetMemoriesRequestHelper";
    /**
     * The four endpoint URLs are read from ApiEndpoints when the helper is built. A fetch picks
     * myMemoriesUrl, milestoneUrl or bumpieUrl by memoryType, and uses allMemoriesUrl for
     * ALL_MEMORIES and also for a null memoryType.
     */
    private String creatorId, childId, allMemoriesUrl = ApiEndpoints.getInstance().memories(), myMemoriesUrl = ApiEndpoints.getInstance().myMemories(), milestoneUrl = ApiEndpoints.getInstance().myMilestoneMemories(), bumpieUrl = ApiEndpoints.getInstance().myBumpieMemories();
    private GetMemoriesCallback callback;
    /**
     * pageSize and pageNo are kept so a retry can resend them; pageNo is also handed to the
     * parser.
     */
    private int pageSize, pageNo, retryCount = 0;
    /**
     * Raw list of ids the caller already holds. It is sent as its toString() text, not as a JSON
     * array.
     */
    private ArrayList receivedIds;
    private MemoryType memoryType;
    private String searchHashKey;
    /**
     * Records which public method made the last request, so onError resends through the same one.
     */
    private boolean keyedRequest;

    public GetMemoriesRequestHelper(GetMemoriesCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the request body from the captured arguments. It reads memoryType from the field, so
     * requestMemories must have set it first.
     */
    private void fetchMemories(String creatorId, String childId, int pageSize, int pageNo, ArrayList receivedIds) {
        JSONObject postParams = new JSONObject();
        try {
            // A null list becomes empty, so the body carries "[]" instead of throwing on
            // toString().
            if (receivedIds == null) receivedIds = new ArrayList();
            // childId is left out when it is null, empty or "0", and always for MY_BUMPIE. For
            // example, childId "0" with ALL_MEMORIES sends no childId key.
            if (memoryType != MemoryType.MY_BUMPIE && childId != null && !childId.equalsIgnoreCase("") && !childId.equalsIgnoreCase("0"))
                postParams.put("childId", childId);
            // creatorId follows the same null, empty and "0" rule, with no exception by type.
            if (creatorId != null && !creatorId.equalsIgnoreCase("") && !creatorId.equalsIgnoreCase("0"))
                postParams.put("creatorId", creatorId);
            postParams.put("pageSize", pageSize);
            postParams.put("pageNo", pageNo);
            // For example, ids 12 and 15 are sent as the string "[12, 15]".
            postParams.put("receivedIds", receivedIds.toString());
            // The unkeyed path always sends the fixed search key "All".
            postParams.put("searchHashKey", "All");
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body marks the build as failed. It is reported as code 1003, which onError
            // does not retry because only 115 is retried.
            postParams = null;
        }

        if (postParams != null) {

            if (memoryType == MemoryType.MY_MEMORIES)
                RequestHandler.getInstance().sendJsonRequest(1, myMemoriesUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else if (memoryType == MemoryType.MY_MILESTONE)
                RequestHandler.getInstance().sendJsonRequest(1, milestoneUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else if (memoryType == MemoryType.MY_BUMPIE)
                RequestHandler.getInstance().sendJsonRequest(1, bumpieUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else
                RequestHandler.getInstance().sendJsonRequest(1, allMemoriesUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        // The cast expects RequestHandler to deliver a JSONObject; any other type throws
        // ClassCastException here.
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(tag, "in error");
        // Error code 115 is retried at most twice, so a request is sent up to three times. Retries
        // go back through the method that made the first call, so a keyed search keeps its
        // searchHashKey.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            if (keyedRequest)
                requestMemoriesWithKey(creatorId, childId, pageSize, pageNo, memoryType, receivedIds, searchHashKey);
            else
                requestMemories(creatorId, childId, pageSize, pageNo, memoryType, receivedIds);
        } else {
            // Reset once the error is passed on, and on success, so the next failing request gets
            // its two retries again.
            retryCount = 0;
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * Stores every argument before asking for a token, so a later retry can resend them. The fetch
     * runs only after the token call succeeds, and a token failure is reported as 1010, which is
     * not retried.
     */
    public void requestMemories(String creatorId, String childId, int pageSize, int pageNo, MemoryType memoryType, ArrayList receivedIds) {
        this.creatorId = creatorId;
        this.childId = childId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.memoryType = memoryType;
        this.receivedIds = receivedIds;
        this.keyedRequest = false;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                GetMemoriesRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                // Uses the captured parameters, which hold the same values just written to the
                // fields.
                fetchMemories(creatorId, childId, pageSize, pageNo, receivedIds);
            }
        });
    }

    /**
     * Same flow as requestMemories, but the caller's searchHashKey replaces the fixed "All".
     * keyedRequest is set so retries keep that key.
     */
    public void requestMemoriesWithKey(String creatorId, String childId, int pageSize, int pageNo, MemoryType memoryType, ArrayList receivedIds, String searchHashKey) {
        this.creatorId = creatorId;
        this.childId = childId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.memoryType = memoryType;
        this.receivedIds = receivedIds;
        this.searchHashKey = searchHashKey;
        this.keyedRequest = true;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                GetMemoriesRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                fetchMemoriesWithKey(creatorId, childId, pageSize, pageNo, receivedIds, searchHashKey);
            }
        });
    }

    /**
     * Differs from fetchMemories only in sending the stored searchHashKey. With org.json, a null
     * key is dropped from the body rather than sent.
     */
    private void fetchMemoriesWithKey(String creatorId, String childId, int pageSize, int pageNo, ArrayList receivedIds, String searchHashKey) {
        JSONObject postParams = new JSONObject();
        try {
            if (receivedIds == null) receivedIds = new ArrayList();
            if (memoryType != MemoryType.MY_BUMPIE && childId != null && !childId.equalsIgnoreCase("") && !childId.equalsIgnoreCase("0"))
                postParams.put("childId", childId);
            if (creatorId != null && !creatorId.equalsIgnoreCase("") && !creatorId.equalsIgnoreCase("0"))
                postParams.put("creatorId", creatorId);
            postParams.put("pageSize", pageSize);
            postParams.put("pageNo", pageNo);
            postParams.put("receivedIds", receivedIds.toString());
            postParams.put("searchHashKey", searchHashKey);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            if (memoryType == MemoryType.MY_MEMORIES)
                RequestHandler.getInstance().sendJsonRequest(1, myMemoriesUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else if (memoryType == MemoryType.MY_MILESTONE)
                RequestHandler.getInstance().sendJsonRequest(1, milestoneUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else if (memoryType == MemoryType.MY_BUMPIE)
                RequestHandler.getInstance().sendJsonRequest(1, bumpieUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
            else
                RequestHandler.getInstance().sendJsonRequest(1, allMemoriesUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else onError(tag + " Post Params is null.", 1003);
    }

    /**
     * The parser gets the current pageNo. A null response produces no callback at all.
     */
    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError(tag, "in success");
        if (response != null) {
            MemoriesDetailParser memoriesParser = new MemoriesDetailParser();
            memoriesParser.parse(response, new MemoriesDetailParser.ParserCallback() {
                @Override
                public void onParsed(MemoriesParentModel parentModel, String message) {
                    // Resets the retry budget on success, so the next request again gets two
                    // retries.
                    retryCount = 0;
                    callback.onSuccess(parentModel);
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    // Parser errors go through this class's onError, so a parser code of 115 is
                    // retried like a network one.
                    GetMemoriesRequestHelper.this.onError(errMsg, errorCode);
                }
            }, pageNo);
        }
    }

    /**
     * Picks the endpoint. MY_BUMPIE also stops childId from being sent.
     */
    public enum MemoryType {
        MY_MEMORIES, MY_MILESTONE, MY_BUMPIE, ALL_MEMORIES
    }

    /**
     * Receives exactly one outcome per request once the retries are used up: the parsed model or
     * the final error.
     */
    public interface GetMemoriesCallback {
        void onSuccess(MemoriesParentModel parentModel);

        void onError(int errorCode, String errorMessage);
    }
}
