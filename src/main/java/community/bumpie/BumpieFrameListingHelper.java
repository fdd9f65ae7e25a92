/*
 * Loads one page of bumpie frames from the community backend and hands the parsed list to a
 * ResultCallback2. loadPage first makes sure an access token exists; once it does, sendPageRequest
 * posts a JSON body holding pageSize and pageNo, with session headers, to the myBumpieDetails
 * endpoint. The JSONObject response is passed to FrameListParser, whose result becomes
 * onSuccess(frames, pages) or onError(1001, msg). Other failures reach the same callback with code
 * 1003 when the body can't be built, 1010 when the token step fails, or the request layer's own
 * code.
 */
package community.bumpie;

import app.log.Logger;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.frames.FrameListParser;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BumpieFrameListingHelper implements ResponseListener {

    /**
     * Receives every success and error this helper produces, including request-layer errors passed
     * through onError.
     */
    private ResultCallback2 listener;
    private String url;

    public interface ResultCallback2 {
        public void onError(int error, String msg);

        public void onSuccess(ArrayList frames, int pages);
    }

    /**
     * The latest requested values are kept here, while the request itself always uses the values
     * captured by its own loadPage call.
     */
    int pageNo, pageSize, requestedPageSize;
    private String categoryId;

    public BumpieFrameListingHelper(ResultCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Builds the POST body from the arguments, not from the fields, so each call sends exactly the
     * page it was given.
     */
    private void sendPageRequest(int pageSize, int pageNo) {
        JSONObject objrequestHeaders = null;

        try {
            objrequestHeaders = new JSONObject();
            objrequestHeaders.put("pageSize", pageSize);
            objrequestHeaders.put("pageNo", pageNo);

        } catch (JSONException e) {
            e.printStackTrace();
            // A null body sends no request and turns into error 1003 below.
            objrequestHeaders = null;
        }

        url = ApiEndpoints.getInstance().myBumpieDetails();

        Logger.getInstance().logDebug("CommunityMyBumpieFrameListingHelper", "url" + url);
        Logger.getInstance().logDebug("CommunityMyBumpieFrameListingHelper", "page no:" + pageNo);
        Logger.getInstance().logDebug("CommunityMyBumpieFrameListingHelper", "page size:" + pageSize);
        Logger.getInstance().logDebug("CommunityMyBumpieFrameListingHelper", "categoryId:" + categoryId);

        if (objrequestHeaders != null) {
            // 1 is the POST request method
            RequestHandler.getInstance().sendJsonRequest(1, url, objrequestHeaders,
                    this, RequestHeaders.sessionHeaders(), null,"CommunityMyBumpieFrameListingHelper");
        } else {
            onError("CommunityMyBumpieFrameListingHelper Post Params is null.", 1003);
        }
    }


    /**
     * Parse errors are reported with the fixed code 1001 and the parser's message.
     */
    private void parseResponse(final JSONObject response) {

        FrameListParser.parseFrames(response, new FrameListParser.FrameParseCallback() {
            @Override
            public void onError(String msg) {
                listener.onError(1001, msg);
            }

            @Override
            public void onFramesParsed(ArrayList framesProductArrayList, int pages) {
                listener.onSuccess(framesProductArrayList, pages);
            }
        });
    }

    /**
     * Also the entry point for request-layer failures, so their codes reach the listener
     * unchanged.
     */
    @Override
    public void onError(String msg, int errorCode) {
        listener.onError(errorCode, msg);
    }

    @Override
    public void onResponse(Object response) {
        // Expects the request layer to deliver a JSONObject; it is cast before parsing.
        onResponse((JSONObject) response);
    }


    public void onResponse(JSONObject response) {
        Logger.getInstance().logDebug("CommunityMyBumpieFrameListingHelper", "response:" + response);

        parseResponse(response);
    }

    /**
     * method to fetch details
     */

    public void loadPage(int pageSize, int pageNo) {
        // Stored on the instance for later use; the token callback sends the arguments of this
        // call, so a second loadPage before the token arrives does not change this request.
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        requestedPageSize = pageSize;

        // The page request is only sent from the token callback, so nothing is posted until
        // ensureAccessToken reports success.
        CommunityHeaderPrefs communityHeaderPrefs = CommunityHeaderPrefs.getInstance();
        communityHeaderPrefs.ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                requestPage(BumpieFrameListingHelper.this, pageSize, pageNo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A token failure is reported as 1010 and no page request is sent.
                BumpieFrameListingHelper.this.onError("CommunityMyBumpieFrameListingHelper Token Not generated", 1010);
            }
        });
    }

    /**
     * Static bridge from the token callback to the instance's page request.
     */
    private static void requestPage(BumpieFrameListingHelper requestHelper, int pageSize, int pageNo) {
        requestHelper.sendPageRequest(pageSize, pageNo);
    }

}
