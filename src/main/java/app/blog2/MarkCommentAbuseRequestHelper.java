/*
 * Reports a blog comment as abuse. requestAbuse saves the comment id, ensures an access token and
 * calls postAbuse, which sends the id with session headers. The reply runs through onResponse and
 * handleResponse to parseResponse, where msg "1" calls onSuccess and anything else is an error.
 * The saved id and retryCount let onError resend the report after code 115, up to twice in a row.
 * Errors reach the listener as 1010 for the token, 1003 for the body, 20 for a null reply, 116 for
 * any other msg, and 1001 for an exception in onSuccess.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.community.model.DiscussionData;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkCommentAbuseRequestHelper implements ResponseListener {

    private String url = ApiEndpoints.getInstance().blogReportAbuse();
    /**
     * Id from the last requestAbuse call, reused by 115 retries. A newer call replaces it.
     */
    private String commentId;
    private MarkCommentAbuseCallback listener;
    /**
     * Counts resends in a row after 115. It is cleared by any reply or by an error that is passed
     * on.
     */
    private int retryCount = 0;


    public MarkCommentAbuseRequestHelper(MarkCommentAbuseCallback listener1) {
        this.listener = listener1;
    }

    private void postAbuse(final String commentId) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("commentId", commentId);

        } catch (JSONException je) {
            je.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            // The request tag and the log name are this literal string, since the class has no tag
            // field.
            RequestHandler.getInstance().sendJsonRequest(1, this.url, postParams, this, RequestHeaders
                    .sessionHeaders(), null, "DisccusinMarkCommnetAbuseRequestHelper");
        } else {
            onError("DisccusinMarkCommnetAbuseRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        retryCount = 0;
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    public void requestAbuse(final String commentId) {
        this.commentId = commentId;


        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postAbuse(commentId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Token failures always surface as 1010 with this fixed message.
                MarkCommentAbuseRequestHelper.this.onError("DisccusinMarkCommnetAbuseRequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError("DisccusinMarkCommnetAbuseRequestHelper", "CommentDetailsJson : " + response.toString());
            try {
                parseResponse(response);
            } catch (Exception ex) {
                listener.onError(116, ex.getMessage());
            }
        } else {
            listener.onError(20, "response null");
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        // error code 115 repeats the last request, at most twice in a row
        if (errorCode == 115 && retryCount < 2) {
            retryCount += 1;
            requestAbuse(commentId);
            return;
        }
        retryCount = 0;
        listener.onError(errorCode, errorMessage);
    }

    private void parseResponse(JSONObject response) {

        String msg = "";
        msg = response.optString("msg", "");
        new DiscussionData();
        if (msg.equals("1")) {
            try {
                // An exception thrown by the listener's onSuccess is caught and reported to the
                // same listener as 1001.
                listener.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(1001, "DisccusinMarkCommnetAbuseRequestHelper >> Exception on parsing");
            }
        } else {
            // The server's msg text, possibly "", is passed on as the message with code 116.
            listener.onError(116, msg);
        }
    }

    public interface MarkCommentAbuseCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }


}
