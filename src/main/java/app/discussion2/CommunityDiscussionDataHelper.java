/*
 * Loads a page of discussions for the general list, the my-discussion list or a group list, and
 * turns the JSON reply into DiscussionData items with their attachments and comments, plus ad
 * slots on the first page of the general list. loadDiscussions and loadGroupDiscussions store
 * their arguments in fields and wait for CommunityHeaderPrefs to confirm an access token;
 * requestDiscussionsAfterToken then builds the body and picks the endpoint from postType. The
 * reply goes from onResponse to handleResponse to parseResponse, and finally to the callback's
 * onSuccess or onError. parseResponse reads the stored postType and pageNo fields, so its ad
 * handling follows the most recent load call.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.community.model.AttachmentItem;
import app.community.model.DiscussionComment;
import app.community.model.DiscussionData;
import app.network.ResponseListener;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDiscussionDataHelper implements ResponseListener {

  private String requestUrl;
  /**
   * parseResponse reads pageNo and postType from these fields when the reply arrives, to decide
   * whether to parse ad slots.
   */
  int pageNo, pageSize, requestedPageSize;
  private String groupId, moduleType;
  private final String className = "CommunityDiscussionDataHelper";
  private DiscussionData currentItem;
  /**
   * adItems stays null until the first ad slot is parsed and is reset on each first-page load of
   * the general list.
   */
  private ArrayList discussions;
  /**
   * adItems survives between replies: after a first-page load of the general list sets it, later
   * pages hand the same list to onSuccess again. For example, page 1 with two dfp entries yields
   * two ad items, and page 2 passes those same two.
   */
  private ArrayList adItems;
  private int postType;

  private DataCallback callback;

  public interface DataCallback {
    void onError(int errorCode, String message);

    void onSuccess(ArrayList discussions, ArrayList adItems);
  }

  public CommunityDiscussionDataHelper(DataCallback callback) {
    this.callback = callback;
  }

  /**
   * Request the community server with the page no and page size.
   * Before requesting the server, it ensures the token is updated.
   *
   * @param pageSize : Request page size
   * @param pageNo   : Request page no
   */
  public void loadDiscussions(final int pageSize, final int pageNo, int postType, final String moduleType) {
    this.pageSize = pageSize;
    this.pageNo = pageNo;
    this.postType = postType;
    requestedPageSize = pageSize;
    this.moduleType = moduleType;
    // The arguments are stored in fields before the token call; the callback sends the arguments
    // of this call, so a second load started before the token returns does not change it.
    CommunityHeaderPrefs.getInstance()
        .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
      @Override
      public void onSuccess(String accessToken, String userId) {
        requestDiscussionsAfterToken(pageSize, pageNo, postType, null, moduleType);
      }

      @Override
      public void onError(int errorCode, String message) {
        CommunityDiscussionDataHelper.this.onError("CommunityDiscussionDataHelper Token Not generated", 1010);
      }
    });
  }

  /**
   * Same flow as loadDiscussions, but groupId is also stored, and only a postType of 2 puts it in
   * the body.
   */
  public void loadGroupDiscussions(final int pageSize, final int pageNo, int postType, String groupId, final String moduleType) {
    this.pageSize = pageSize;
    this.pageNo = pageNo;
    this.postType = postType;
    requestedPageSize = pageSize;
    this.groupId = groupId;
    this.moduleType = moduleType;
    CommunityHeaderPrefs.getInstance()
        .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
      @Override
      public void onSuccess(String accessToken, String userId) {
        requestDiscussionsAfterToken(pageSize, pageNo, postType, groupId, moduleType);
      }

      @Override
      public void onError(int errorCode, String message) {
        CommunityDiscussionDataHelper.this.onError("CommunityDiscussionDataHelper Token Not generated", 1010);
      }
    });
  }

  /**
   * This request the community server after the token is updated
   *
   * @param pageSize
   * @param pageNo
   * @param postType
   * @param groupId
   */
  private void requestDiscussionsAfterToken(final int pageSize, final int pageNo, int postType, String groupId, String moduleType) {
    JSONObject postParams = new JSONObject();

    try {
      // A negative postType is left out of the body; for example -1 sends only pagesize, pageno
      // and possibly moduleType.
      if (postType >= 0)
        postParams.put("postType", postType);
      postParams.put("pagesize", pageSize);
      postParams.put("pageno", pageNo);
      if (postType == 2) {
        // loadDiscussions passes a null groupId, and org.json's put with null removes the key, so
        // no groupId is sent from that path.
        postParams.put("groupId", groupId);
      }
      if (moduleType != null && !moduleType.equalsIgnoreCase("discussions")) {
        postParams.put("moduleType", moduleType);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      postParams = null;
    }

    // Endpoint choice: -1 gives the general list, 2 the group list, and every other value,
    // including other negatives such as -2, the my-discussion list.
    if (postType == -1)
      requestUrl = ApiEndpoints.getInstance().discussionList();
    else if (postType == 2)
      requestUrl = ApiEndpoints.getInstance().groupsDataList();
    else
      requestUrl = ApiEndpoints.getInstance().myDiscussionList();
    Logger.getInstance().logDebug(className, "test" + requestUrl);
    Logger.getInstance().logDebug(className, "page no:" + pageNo);
    Logger.getInstance().logDebug(className, "page size:" + pageSize);
    Logger.getInstance().logDebug(className, "pageType:" + postType);
    if (postParams != null) {
      RequestHandler.getInstance().sendJsonRequest(1, requestUrl, postParams, this,
          RequestHeaders.sessionHeaders(), null, className);
    } else {
      // Only a failed put leaves postParams null; the request is then not sent and 1003 is
      // reported.
      onError(className + " Post Params is null.", 1003);
    }
  }

  /**
   * Parses the discussions and ad slots of the response and hands them to the callback.
   *
   * @param resultJSON : response of the request
   */
  private void parseResponse(JSONObject resultJSON) {
    Logger.getInstance().logDebug(className, "response:" + resultJSON);

    String msg = "";
    if (resultJSON != null) {
      try {
        // A new list for each reply, so a list handed to an earlier onSuccess is not changed by
        // later parsing.
        discussions = new ArrayList();
        msg = resultJSON.optString("msg", "");
        if (msg.equals("1")) {

          JSONArray resultArray = resultJSON.optJSONArray("result");
          Logger.getInstance().logError(className, "verbose:" + resultArray);
          // A missing or empty "result" is only logged; the callback still gets an empty
          // discussions list.
          if (resultArray != null && resultArray.length() > 0) {

            JSONObject item;
            for (int i = 0; i < resultArray.length(); i++) {
              // optJSONObject returns null for an element that is not an object; the next getter
              // then throws, and the outer catch reports 1001 with msg "1".
              item = resultArray.optJSONObject(i);
              currentItem = new DiscussionData();
              currentItem.setTitle(item.optString("title"));
              currentItem.setUserId(item.optString("userId"));
              currentItem.setDiscussionId(item.optString("discussionId"));
              currentItem.setDescription(item.optString("discription"));
              currentItem.setPostDateTime(item.optString("createdDate"));
              currentItem.setCommentCount("" + item.optString("commentCount"));
              currentItem.setFollowCount(item.optString("followCount"));
              currentItem.setParticipantCount(item.optString("participantCount"));
              currentItem.setViewCount(item.optString("viewCount"));
              // A missing coverFlag gives 0, a missing templateId gives -1 and a missing
              // isAutoScroll gives 1.
              currentItem.setCoverFlag(item.optInt("coverFlag"));
              currentItem.setTemplateId(item.optInt("templateId", -1));
              currentItem.setUserName(item.optString("userName"));
              currentItem.setUserDesc(item.optString("userDesc"));
              currentItem.setUserGender(item.optString("userGender"));
              currentItem.setUserPhoto(item.optString("userPhoto"));
              currentItem.setMyParticipant(item.optInt("isMyparticipant"));
              currentItem.setMyComment(item.optInt("isMyComment"));
              currentItem.setCategoryId(item.optString("categoryId"));
              currentItem.setGroupId(item.optString("groupId"));
              currentItem.setCategoryName(item.optString("categoryName"));
              currentItem.setGroupName(item.optString("groupName"));
              currentItem.setIsAutoScroll(item.optInt("isAutoScroll", 1));
              if (item.optInt("isExpert") == 1)
                currentItem.setUserType(MyProfileDetailPage.UserType.EXPERT);
              else
                currentItem.setUserType(MyProfileDetailPage.UserType.NORMAL);


              currentItem.setSpecialistAvailable(item.optInt("is_specialist_available"));
              // Only 0 or a missing isMyFollow means not following; any other number, such as 2,
              // counts as following.
              if (item.optInt("isMyFollow") == 0) {
                currentItem.setFollowing(false);
              } else currentItem.setFollowing(true);

              boolean isPDF = false;
              ArrayList<AttachmentItem> attachments = new ArrayList();
              JSONArray attachmentJsonArr;
              // A non-object entry in "urls" throws from getJSONObject and is dropped by the empty
              // catch: earlier attachments are kept, later ones are lost and hasPdf is not set.
              try {
                attachmentJsonArr = item.optJSONArray("urls");
                AttachmentItem attachment;
                if (attachmentJsonArr != null) {
                  for (int j = 0; j < attachmentJsonArr.length(); j++) {
                    attachment = new AttachmentItem();

                    JSONObject urlObj = attachmentJsonArr.getJSONObject(j);
                    // A type of "pdf" in any case marks the discussion as having a PDF; a missing
                    // width or height falls back to 1024.
                    if (urlObj.optString("type").equalsIgnoreCase("pdf")) {
                      isPDF = true;
                    }
                    attachment.setType(urlObj.optString("type"));
                    attachment.setSource(urlObj.optString("source"));
                    attachment.setWidth(urlObj.optInt("width", 1024));
                    attachment.setHeight(urlObj.optInt("height", 1024));
                    attachments.add(attachment);
                  }
                  currentItem.setHasPdf(isPDF);
                }
              } catch (Exception ex) {
              }
              currentItem.setAttachments(attachments);

              ArrayList comments = new ArrayList();

              // getJSONArray throws when "comment" is missing or not an array, so each result item
              // needs one; otherwise the whole reply is reported as 1001.
              JSONArray commentArray = item.getJSONArray("comment");
              if (commentArray != null && commentArray.length() > 0) {
                JSONObject commentJson;
                DiscussionComment commentObj;
                for (int k = 0; k < commentArray.length(); k++) {
                  commentJson = commentArray.getJSONObject(k);
                  commentObj = new DiscussionComment();
                  commentObj.setComment(commentJson.optString("comment"));
                  commentObj.setDiscussionId(commentJson.optString("discussionId"));
                  commentObj.setUserId(commentJson.optString("UserId"));
                  commentObj.setAnonymous(commentJson.optInt("isAnonymus"));
                  commentObj.setLikeCount("" + commentJson.optInt("likeCount"));
                  commentObj.setAnonymous(commentJson.optInt("isAnonymus"));
                  commentObj.setAbuseCount(commentJson.optInt("abuseCount"));
                  commentObj.setCommentDateTime(commentJson.optString("commentDateTime"));
                  commentObj.setUserName(commentJson.optString("userName"));
                  commentObj.setUserDesc(commentJson.optString("userDesc"));
                  commentObj.setUserPhoto(commentJson.optString("userPhoto"));
                  commentObj.setUserGender(commentJson.optString("userGender"));
                  if (commentJson.optInt("isExpert") == 1)
                    commentObj.setUserType(MyProfileDetailPage.UserType.EXPERT);
                  else
                    commentObj.setUserType(MyProfileDetailPage.UserType.NORMAL);

                  commentObj.setSpecialistAvailable(commentJson.optInt("is_specialist_available"));
                  commentObj.setViewType(33333);


                  ArrayList<AttachmentItem> commentAttachments = new ArrayList();
                  // Unlike the discussion attachments, these have no local catch: a non-object
                  // entry aborts the whole parse with 1001.
                  JSONArray commentAttachmentJsnArr = commentJson.optJSONArray("urls");
                  if (commentAttachmentJsnArr != null) {
                    boolean isPdf = false;
                    for (int l = 0; l < commentAttachmentJsnArr.length(); l++) {
                      AttachmentItem attachment = new AttachmentItem();
                      JSONObject urlObj = commentAttachmentJsnArr.getJSONObject(l);
                      if (urlObj.optString("type").equalsIgnoreCase("pdf")) {
                        isPdf = true;
                      }
                      attachment.setType(urlObj.optString("type"));
                      attachment.setSource(urlObj.optString("source"));
                      attachment.setWidth(urlObj.optInt("width", 1024));
                      attachment.setHeight(urlObj.optInt("height", 1024));
                      commentAttachments.add(attachment);
                    }
                    // setHasPdf is called only when "urls" exists, so an absent list leaves the
                    // comment's flag untouched.
                    commentObj.setHasPdf(isPdf);


                  }
                  commentObj.setAttachments(commentAttachments);

                  comments.add(commentObj);
                }
              }
              currentItem.setComments(comments);


              discussions.add(currentItem);

            }
          } else {
            Logger.getInstance().logError(className, "jsont array error");
          }

          // Ads are parsed only for the general list's first page, judged by the stored fields;
          // adItems is cleared first so old slots do not carry over.
          if (postType == -1 && pageNo == 1) {
            adItems = null;

            // errors in the ad slots are only logged; the discussions are still delivered
            try {
              if (resultJSON.has("dfp")) {
                JSONArray jArry = resultJSON.optJSONArray("dfp");
                if (jArry != null) {
                  for (int i = 0; i < jArry.length(); i++) {
                    try {
                      // A non-object entry makes this cast throw ClassCastException, which the
                      // inner JSONException catch does not handle; the outer catch then ends the
                      // loop, keeping the slots already added.
                      JSONObject jOb = (JSONObject) jArry.get(i);
                      currentItem = new DiscussionData();
                      currentItem.setIsAd(true);
                      currentItem.setAdUnit(jOb.optString("dfpadUnit", ""));
                      int pos = 0;
                      // Only a positive position is kept; 0, a negative value or a missing key
                      // gives 0, so a position of -3 becomes 0 and 5 stays 5.
                      if (jOb.optInt("position", 0) > 0)
                        pos = jOb.optInt("position", 0);
                      currentItem.setAdPosition(pos);

                      if (adItems == null) {
                        adItems = new ArrayList();
                      }
                      adItems.add(currentItem);
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // adItems is null when no ad slot was parsed on the latest first-page load of the general
          // list, so the callback must accept a null second argument.
          callback.onSuccess(discussions, adItems);

        } else {
          // Any "msg" other than "1", including a missing one read as "", is reported as 1009.
          callback.onError(1009, msg);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        // Exceptions from parsing and from the callback's own onSuccess land here and are reported
        // as 1001 with the server's msg.
        callback.onError(1001, msg);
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
    // Token (1010), body (1003) and request failures reach the callback unchanged.
    callback.onError(errorCode, msg);
  }

  /**
   * Success method will be called on success of the request.
   *
   * @param resultJSONObject : response of the request
   */
  @Override
  public void onResponse(Object resultJSONObject) {
    handleResponse((JSONObject) resultJSONObject);
  }


  public void handleResponse(JSONObject resultJSON) {
    Logger.getInstance().logDebug(className, "response:" + resultJSON);
    parseResponse(resultJSON);
  }

}
