/*
 * Sends a follow status for a discussion, comment or reply. submitFollow waits for
 * CommunityHeaderPrefs to confirm an access token, then postFollow builds the JSON body and posts
 * it to the follow endpoint with the session headers. postFollow also stores the status in
 * followStatus, which parseFollowResponse hands back to the callback when the reply's "msg" is
 * "1". The reply travels from onResponse to handleResponse to parseFollowResponse; token, body and
 * network failures go through onError to the callback unchanged.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowRequestHelper implements ResponseListener {

  private final String logTag = "DiscussionFollowRequestHelper";
  private String url;
  private FollowCallback callback;
  /**
   * Written only after every put succeeds; with two calls in flight, each success reports the
   * status of the request built last.
   */
  private int followStatus;


  public interface FollowCallback {
    void onSuccess(int followStatus);

    void onError(int errorCode, String message);
  }

  public FollowRequestHelper(FollowCallback callback) {
    url = ApiEndpoints.getInstance().followDiscussion();
    this.callback = callback;
  }

  public void submitFollow(final String discussionId, final String commentId, final int status, final String commentUserId,
                           final int postType, final String replyId, final String userName, final String discussionTitle,
                           final String discussionImageUrl, final String comment, final String groupId, final String categoryId) {
    CommunityHeaderPrefs.getInstance()
        .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
      @Override
      public void onSuccess(String accessToken, String userId) {
        postFollow(discussionId, commentId, status, commentUserId, postType, replyId, userName, discussionTitle, discussionImageUrl, comment, groupId, categoryId);
      }

      @Override
      public void onError(int errorCode, String message) {
        FollowRequestHelper.this.onError(logTag + " Token Not generated", 1010);
      }
    });
  }

  private void postFollow(String discussionId, String commentId, int status, String commentUserId, int postType, String replyId,
                          String userName, String discussionTitle, String discussionImageUrl, String comment, String groupId, String categoryId) {
    JSONObject postParams = new JSONObject();

    try {
      postParams.put("discussionId", discussionId);
      postParams.put("status", status);
      postParams.put("commentId", commentId);
      postParams.put("commentUserId", commentUserId);
      postParams.put("postType", postType);
      // For postType 1 replyId is sent, though a null replyId still leaves the key out, as
      // org.json's put removes null values.
      if (postType == 1) {
        postParams.put("replyId", replyId);
      }
      postParams.put("userName", userName);
      postParams.put("discussionTitle", discussionTitle);
      postParams.put("discussionImageUrl", discussionImageUrl);
      postParams.put("comment", comment);
      postParams.put("groupId", groupId);
      postParams.put("categoryId", categoryId);
      followStatus = status;
    } catch (JSONException e) {
      e.printStackTrace();
      postParams = null;
    }

    if (postParams != null) {
      RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
          RequestHeaders.sessionHeaders(), null, logTag);
    } else {
      // 1003 marks a body that could not be built; no request is sent.
      onError(logTag + " Post Params is null.", 1003);
    }
  }

  @Override
  public void onResponse(Object resultJSONObject) {
    // The cast assumes the request layer returns a JSONObject; any other type throws
    // ClassCastException here.
    handleResponse((JSONObject) resultJSONObject);
  }

  public void handleResponse(JSONObject resultJSON) {
    Logger.getInstance().logDebug(logTag, "response:" + resultJSON);

    parseFollowResponse(resultJSON);

  }

  @Override
  public void onError(String msg, int errorCode) {
    callback.onError(errorCode, msg);
  }

  private void parseFollowResponse(JSONObject resultJSON) {
    Logger.getInstance().logDebug(logTag, "response:" + resultJSON);

    String msg = "";
    if (resultJSON != null) {
      try {
        msg = resultJSON.optString("msg", "");
        if (msg.equals("1")) {

          // Reports the stored status, not a value from the reply.
          callback.onSuccess(followStatus);

        } else {
          // A missing "msg" reads as "" and is reported as 1009 with an empty message.
          callback.onError(1009, msg);
        }
      } catch (Exception ex) {
        // An exception thrown by the callback's onSuccess is caught here too and reported as 1001
        // with msg "1".
        ex.printStackTrace();
        callback.onError(1001, msg);
      }
    } else {
      callback.onError(1001, "");
    }
  }

}
