/*
 * Loads one page of milestone data for a child and category and reports it to a ResultListener.
 * load() first makes sure an access token exists through CommunityHeaderPrefs. After that
 * succeeds, fetchPage() builds the JSON body and sends it with session headers to the milestones
 * endpoint, naming this object as the response listener. The reply arrives through onResponse,
 * MemoryResponseParser parses it, and the parsed list plus the raw JSON go to the listener.
 * Failures reach the listener's onError with a code: 1010 when the token fails, 1003 when the body
 * cannot be built, 1001 when parsing fails, or the network layer's own code.
 */
package app.community.milestone;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memory.MemoryResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneFrameListingHelper implements ResponseListener {

    private final String logTag = "CommunityMilestoneFrameListingHelper";
    private String url;
    /**
     * Must be non-null, since every success and error path calls it directly with no check.
     */
    private ResultListener listener;


    public MilestoneFrameListingHelper(ResultListener listener) {
        this.listener = listener;
    }

    private String childId;
    int pageSize;
    int pageNo;
    int requestedPageSize;
    private String categoryId;

    private void fetchPage(String childId, int pageSize, final int pageNo, final String categoryId) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("categoryId", categoryId);
            postParams.put("pageSize", pageSize);
            postParams.put("pageNo", pageNo);
            postParams.put("childId", childId);
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
            // Null marks the failed build, so the branch below reports code 1003 instead of
            // sending an incomplete body.
            postParams = null;
        }

        url = ApiEndpoints.getInstance().milestonesData();
        Logger.getInstance().logDebug(logTag, "url" + url);
        Logger.getInstance().logDebug(logTag, "page no:" + pageNo);
        Logger.getInstance().logDebug(logTag, "page size:" + pageSize);
        Logger.getInstance().logDebug(logTag, "categoryId:" + categoryId);

        // Request headers come from RequestHeaders.sessionHeaders(), not from the token values
        // handed to the auth callback.
        if (postParams != null)
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams,
                    this, RequestHeaders.sessionHeaders(), null, logTag);
        else
            onError(logTag + " Post Params is null.", 1003);
    }


    private void parseResponse(JSONObject response) {

        MemoryResponseParser.parseResponse(response, new MemoryResponseParser.ResultCallback2() {
            @Override
            public void onSuccess(ArrayList milestoneResponses) {
                listener.onSuccess(milestoneResponses, response);
            }

            @Override
            public void onError(String errorMessage) {
                // Parser failures are reported under code 1001, with the parser's message passed
                // through unchanged.
                listener.onError(1001, errorMessage);
            }
        });
    }

    public void onResponse(final JSONObject response) {
        Logger.getInstance().logDebug(logTag, "response:" + response);
        parseResponse(response);
    }

    @Override
    public void onResponse(Object response) {

        // Requests sent by fetchPage name this object as the listener, so the reply lands here; it
        // must be a JSONObject or the cast throws ClassCastException.
        onResponse((JSONObject) response);
    }

    /**
     * Stores the paging arguments in fields before requesting the token; the callback sends the
     * arguments of this call.
     */
    public void load(final String childId, final int pageSize, final int pageNo, final String categoryId) {

        this.childId = childId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.categoryId = categoryId;

        requestedPageSize = pageSize;
        CommunityAuthTokenRequestHelper.CommunityAuthCallback authCallback = new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String userId) {
                // All paging arguments stay as passed to this call, so a second load() before
                // the token arrives does not change what this request fetches.
                fetchPage(childId, pageSize,
                        pageNo, categoryId);
            }

            @Override
            public void onError(int statusCode, String errMsg) {
                MilestoneFrameListingHelper.this.onError(logTag + " Token Not generated", 1010);
            }
        };
        // Nothing is sent until this callback fires; a token failure ends the load with code 1010
        // and no request.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(authCallback);

    }

    public interface ResultListener {

        void onSuccess(ArrayList milestoneResponses, JSONObject response);

        void onError(int errorCode, String errorMessage);
    }

    @Override
    public void onError(final String error, final int errorCode) {
        // Network-layer failures keep their own code; the arguments swap order because
        // ResultListener takes the code first.
        listener.onError(errorCode, error);
    }
}
