/*
 * Posts a comment or reply on a discussion. submitComment waits for CommunityHeaderPrefs to
 * confirm an access token, then postCommentAfterToken packs all arguments into a JSON body and
 * sends it to the add-comment endpoint with the session headers. The server's reply arrives at
 * onResponse, which hands it to handleResponse; a "msg" of "1" means success. Token, body and
 * network failures all reach the callback through this class's onError unchanged, with no retry.
 * The arguments travel only through the token callback, never through fields, so overlapping calls
 * do not overwrite each other's data.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDiscussionCommentHelper implements ResponseListener {

  private final String className = "CommunityDiscussionComment";
  private String url;
  private CommentCallback callback;

  public interface CommentCallback {
    void onError(int errorCode, String message);

    void onSuccess();
  }

  public CommunityDiscussionCommentHelper(CommentCallback callback) {
    url = ApiEndpoints.getInstance().addComment();
    this.callback = callback;
  }

  public void submitComment(final String discussionId, final String commentId, final String replyId, final String postType,
                            final String isAnonymous, final String comment, final JSONArray docUrls, final String coverFlag,
                            final String parentText, final String parentUserId, final int parentIsAnonymous, final String userName,
                            final String discussionTitle, final String discussionImageUrl, final String groupId, final String categoryId) {
    CommunityHeaderPrefs.getInstance()
        .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
      @Override
      public void onSuccess(String accessToken, String userId) {
        postCommentAfterToken(discussionId, commentId, replyId, postType, isAnonymous, comment, docUrls, coverFlag, parentText,
            parentUserId, parentIsAnonymous, userName, discussionTitle, discussionImageUrl, groupId, categoryId);
      }

      @Override
      public void onError(int errorCode, String message) {
        // Reported as code 1010 through the same path as request failures.
        CommunityDiscussionCommentHelper.this.onError("CommunityDiscussionComment Token Not generated", 1010);
      }
    });
  }

  private void postCommentAfterToken(String discussionId, String commentId, String replyId, String postType, String isAnonymous, String comment,
      JSONArray docUrls, String coverFlag, String parentText, String parentUserId, int parentIsAnonymous, String userName,
      String discussionTitle, String discussionImageUrl, String groupId, String categoryId) {
    JSONObject postParams = new JSONObject();
    try {
      postParams.put("discussionId", discussionId);
      postParams.put("commentId", commentId);
      postParams.put("replyId", replyId);
      postParams.put("postType", postType);
      postParams.put("isAnonymus", isAnonymous);
      postParams.put("comment", comment);
      // A null docUrls leaves the key out, because org.json's put with a null value removes the
      // key.
      postParams.put("docUrls", docUrls);
      postParams.put("coverFlag", coverFlag);
      postParams.put("parentText", parentText);

      // postType must not be null: equalsIgnoreCase would throw a NullPointerException, which the
      // JSONException catch does not handle. For "0" in any case the body carries parentUserId "0"
      // and no parentIsAnonymouse; any other value sends the given parent user and anonymity flag.
      if (!postType.equalsIgnoreCase("0")) {
        postParams.put("parentUserId", parentUserId);
        postParams.put("parentIsAnonymouse", parentIsAnonymous);
      } else
        postParams.put("parentUserId", "0");
      postParams.put("userName", userName);
      postParams.put("discussionTitle", discussionTitle);
      postParams.put("discussionImageUrl", discussionImageUrl);
      postParams.put("groupId", groupId);
      postParams.put("categoryId", categoryId);
    } catch (JSONException e) {
      e.printStackTrace();
      postParams = null;
    }

    if (postParams != null) {
      RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
          RequestHeaders.sessionHeaders(), null, className);
    } else {
      // postParams is null only after a failed put, so a bad body becomes code 1003 without a
      // request.
      onError(className + " Post Params is null.", 1003);
    }
  }

  /**
   * Parses the response and reports success when "msg" is "1".
   *
   * @param resultJSON : response of the request
   */
  public void handleResponse(JSONObject resultJSON) {
    if (resultJSON != null) {
      String msg = resultJSON.optString("msg", "");
      if (msg.equals("1")) {
        callback.onSuccess();
      } else {
        // A missing "msg" reads as "", so it also lands here as 1009 with an empty message.
        callback.onError(1009, msg);
      }
    } else {
      callback.onError(1001, "");
    }
  }

  /**
   * This method is called on failure of the request
   *
   * @param errorCode : error code
   * @param msg       : Message to be shown
   */
  @Override
  public void onError(String msg, int errorCode) {
    callback.onError(errorCode, msg);
  }

  /**
   * Success method will be called on success of the request.
   *
   * @param resultJSONObject : response of the request
   */
  @Override
  public void onResponse(Object resultJSONObject) {
    // The cast assumes the request layer returns a JSONObject; any other type throws
    // ClassCastException here.
    handleResponse((JSONObject) resultJSONObject);
  }


}
