/*
 * Loads the list of likes on a memory, comment or reply. fetchLikes first makes sure a community
 * access token exists, then postRequest builds the JSON body and sends it with session headers,
 * with this object as the response listener. The reply arrives in onResponse, which hands it to
 * parseLikes to turn each result entry into a MemoriesLikeModel. Token failures, body-building
 * failures and errors reported to onError all reach the LikesListCallback through onError. The
 * helper keeps only the endpoint and the callback, so one instance can be used for repeated
 * fetches.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.MemoryActionType;
import app.config.RequestHeaders;
import app.memories.MemoriesLikeModel;
import app.network.ResponseListener;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesListRequestHelper implements ResponseListener {
    private final String tag = "GetLikesListRequestHelper";
    private LikesListCallback listener;
    private String url;

    /**
     * Package-visible bridge that the token callback in fetchLikes uses to reach the private
     * postRequest.
     */
    static void sendLikesRequest(LikesListRequestHelper helper, String memoryId, String commentId,
                                 String replyId, int pageSize, int pageNo, MemoryActionType actionType) {
        helper.postRequest(memoryId, commentId, replyId, pageSize, pageNo, actionType);
    }

    public LikesListRequestHelper(LikesListCallback callback) {
        url = ApiEndpoints.getInstance().memoryLikes();
        listener = callback;
    }

    private void postRequest(String memoryId, String commentId, String replyId, int pageSize, int pageNo,
                             MemoryActionType actionType) {
        JSONObject params = new JSONObject();
        try {
            params.put("memoryId", memoryId);
            // commentId and replyId are left out of the body when null or empty, so a memory-level
            // request carries only memoryId, pagesize, pageno and postType.
            if (commentId != null && !commentId.equals("")) {
                params.put("commentId", commentId);
            }
            if (replyId != null && !replyId.equals("")) {
                params.put("replyId", replyId);
            }
            params.put("pagesize", pageSize);
            params.put("pageno", pageNo);
            // postType is the enum's ordinal, so reordering the MemoryActionType constants changes
            // the number sent.
            params.put("postType", actionType.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling params sends the flow to onError with code 1003 instead of posting a partial
            // body.
            params = null;
        }
        if (params != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, "GetLikesListRequestHelper");
        } else {
            onError("GetLikesListRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a JSONObject; a null response passes the cast and parseLikes delivers
        // it as an empty list.
        parseLikes((JSONObject) response);
    }

    public void fetchLikes(final String memoryId, final String commentId, final String replyId,
                           final int pageSize, final int pageNo, final MemoryActionType actionType) {
        // The request is sent only from onSuccess. The token and user id it receives are not
        // passed on, because the request takes its headers from RequestHeaders.sessionHeaders().
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // A token failure is reported with code 1010, and the auth callback's own code and
                // message are dropped.
                LikesListRequestHelper.this.onError("GetLikesListRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String userId) {
                sendLikesRequest(LikesListRequestHelper.this, memoryId, commentId, replyId, pageSize, pageNo, actionType);
            }
        });
    }

    /**
     * A null response, or any msg other than "1", delivers an empty list, so the caller sees it
     * the same way as a page with no likes.
     */
    public void parseLikes(JSONObject response) {
        ArrayList likesList = new ArrayList();
        if (response != null) {
            // msg must equal "1" exactly, with no trimming or case folding.
            if (response.optString("msg", "").equals("1")) {
                JSONArray resultArray = response.optJSONArray("result");
                if (resultArray != null && resultArray.length() > 0) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject likeObject = resultArray.optJSONObject(i);
                        MemoriesLikeModel likeModel = new MemoriesLikeModel();
                        likeModel.setLikeByUserName(likeObject.optString("userName", ""));
                        likeModel.setLikeByUserDesc(likeObject.optString("userDesc", ""));
                        // Missing keys fall back to defaults: gender -1, likeflag 0, expert flag
                        // false, and empty strings for text.
                        likeModel.setLikeByUserGender(likeObject.optInt("userGender", -1));
                        likeModel.setLikeByUserPic(likeObject.optString("userpic", ""));
                        likeModel.setCommentId(likeObject.optString("commentId", ""));
                        likeModel.setUserDetailDesc(likeObject.optString("userDetailDesc", ""));
                        likeModel.setLikeCreaterId(likeObject.optString("likeCreaterid", ""));
                        likeModel.setLikeId(likeObject.optString("likeId", ""));
                        likeModel.setLikeCreateDate(likeObject.optString("like_createdate", ""));
                        likeModel.setLikeFlag(likeObject.optInt("likeflag", 0));
                        likeModel.setExpertFlag(likeObject.optBoolean("is_specialist_available", false));
                        // is_specialist alone picks the profile type; is_specialist_available is
                        // stored separately above as the expert flag.
                        if (likeObject.optBoolean("is_specialist", false)) {
                            likeModel.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                        } else {
                            likeModel.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        likesList.add(likeModel);
                    }
                }
                listener.onLikesLoaded(likesList);
            } else {
                listener.onLikesLoaded(likesList);
            }
        } else {
            listener.onLikesLoaded(likesList);
        }
    }

    @Override
    public void onError(String message, int errorCode) {
        // Swaps the argument order to match LikesListCallback.onError(code, message).
        listener.onError(errorCode, message);
    }

    public interface LikesListCallback {
        void onLikesLoaded(ArrayList arrayList);

        void onError(int errorCode, String message);
    }
}
