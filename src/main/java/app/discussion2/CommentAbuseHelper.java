/*
 * Reports one comment as abusive. submitAbuse first asks CommunityHeaderPrefs for a valid access
 * token, then sends the comment id as JSON to the report-abuse endpoint with the session headers.
 * The reply comes back through onResponse and handleResponse, and a "msg" of "1" counts as
 * success; every other outcome reaches the callback's onError with a code. Token, body and network
 * failures all pass through this class's own onError, which uses retryCount and the stored
 * commentId to restart the flow on code 115.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.community.model.DiscussionData;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAbuseHelper implements ResponseListener {

  private final String logTag = "DisccusinMarkCommnetAbuseRequestHelper";
  private String url;
  private AbuseCallback callback;
  /**
   * Kept so that a retry from onError can resend the same comment.
   */
  private String commentId;

  public interface AbuseCallback {
    void onSuccess();

    void onError(int errorCode, String message);
  }

  public CommentAbuseHelper(AbuseCallback callback) {
    url = ApiEndpoints.getInstance().reportAbuse();
    this.callback = callback;
  }

  public void submitAbuse(final String commentId) {
    this.commentId = commentId;
    CommunityHeaderPrefs.getInstance()
        .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
      @Override
      public void onSuccess(String accessToken, String userId) {
        sendAbuseMark(commentId);
      }

      @Override
      public void onError(int errorCode, String message) {
        // Code 1010 is not 115, so a token failure is passed on at once and clears the retry
        // counter.
        CommentAbuseHelper.this.onError(logTag + " Token Not generated", 1010);
      }
    });
  }

  private void sendAbuseMark(String commentId) {
    JSONObject postParams = new JSONObject();

    try {
      postParams.put("commentId", commentId);
    } catch (JSONException e) {
      e.printStackTrace();
      // A null body marks the failed put and is reported below as 1003.
      postParams = null;
    }

    if (postParams != null) {
      RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
          RequestHeaders.sessionHeaders(), null, logTag);
    } else {
      onError(logTag + " Post Params is null.", 1003);
    }
  }

  @Override
  public void onResponse(Object resultJSONObject) {
    handleResponse((JSONObject) resultJSONObject);
  }

  public void handleResponse(JSONObject resultJSON) {
    if (resultJSON != null) {
      Logger.getInstance().logError(logTag, "CommentDetailsJson : " + resultJSON.toString());

      try {
        parseAbuseResponse(resultJSON);
      } catch (Exception ex) {
        // Any exception while parsing is passed on as 116 with the exception's message.
        callback.onError(116, ex.getMessage());
      }

    } else {
      callback.onError(20, "response null");
    }
  }

  private int retryCount = 0;

  @Override
  public void onError(String msg, int errorCode) {
    // Code 115 restarts the whole flow, token check included, at most twice. For example, the
    // first 115 sets the count to 1 and the second to 2, and the third is reported. The counter
    // resets when an error is passed on and after a success.
    if (errorCode == 115 && retryCount < 2) {
      retryCount++;
      submitAbuse(commentId);
    } else {
      retryCount = 0;
      callback.onError(errorCode, msg);
    }
  }

  private void parseAbuseResponse(JSONObject resultJSON) {
    String msg = resultJSON.optString("msg", "");
    DiscussionData currentItem = new DiscussionData();
    if (msg.equals("1")) {
      retryCount = 0;
      try {
        callback.onSuccess();
      } catch (Exception ex) {
        ex.printStackTrace();
        callback.onError(1001, logTag + " >> Exception on parsing");
      }
    } else {
      callback.onError(116, msg);
    }
  }

}
