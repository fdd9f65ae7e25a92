/*
 * Fetches one page of a contest's dashboard, plus the signed-in user's own rank entry, and returns
 * both to a DashboardListener. fetchDashboard stores its arguments in fields and ensures an access
 * token. postDashboardRequest then sends contestId, memoryId, pagesize and pageno to the dashboard
 * endpoint with this object as callback. The reply goes through onResponse and handleResponse to
 * parseResponse, which maps each dashboardList entry and the loginUserRank object to a
 * ContestDashboardModel. Token, body-building, network and parse failures go to listener.onError,
 * with codes 1010, 1003, the request layer's own code, or 1001.
 */
package app.community.contest;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.community3.CommunityAuthTokenRequestHelper;

import app.network.ResponseListener;

import belbenor.ContestDashboardModel;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.community4.CommunityHeaderPrefs;

import app.analytics3.RequestHandler;

/**
 * Helper class to get contest dashboard list
 */
public class CommunityContestDashboardHelper implements ResponseListener {

    private final String TAG = "CommunityContestDashboardHelper";
    private String url;
    private ArrayList dashboardItems;
    private CommunityContestDashboardHelper.DashboardListener listener;
    int pageSize, pageNo;
    private String contestId, memoryId;

    public CommunityContestDashboardHelper(CommunityContestDashboardHelper.DashboardListener listener) {
        this.listener = listener;
    }

    /**
     * The memberId argument is sent under the key "memoryId"; if any put fails, the body is
     * dropped and error 1003 is reported without a request.
     */
    private void postDashboardRequest(int pageSize, int pageNo, String contestId, String memberId) {
        JSONObject jObjPost = null;
        jObjPost = new JSONObject();
        try {
            jObjPost.put("contestId", contestId);
            jObjPost.put("memoryId", memberId);
            jObjPost.put("pagesize", pageSize);
            jObjPost.put("pageno", pageNo);

        } catch (JSONException e) {
            e.printStackTrace();
            jObjPost = null;
        }

        url = ApiEndpoints.getInstance().dashboard();
        // Logs the endpoint and every request value at debug level before sending, so a request
        // can be matched to its reply in the log.
        Logger.getInstance().logDebug(TAG, "url" + url);
        Logger.getInstance().logDebug(TAG, "page no:" + pageNo);
        Logger.getInstance().logDebug(TAG, "page size:" + pageSize);
        Logger.getInstance().logDebug(TAG, "contestId:" + contestId);
        Logger.getInstance().logDebug(TAG, "memoryId:" + memberId);
        if (jObjPost != null) {
            // This object is the callback, so the reply arrives in onResponse or onError below.
            RequestHandler.getInstance().sendJsonRequest(1, url, jObjPost, CommunityContestDashboardHelper.this, RequestHeaders.sessionHeaders(), null, TAG);
        } else {
            onError("CommunityContestDashboardHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        // The cast expects RequestHandler to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Public entry point: if no token can be obtained, the listener gets error 1010 and no request
     * is sent.
     */
    public void fetchDashboard(int pageSize, int pageNo, String contestId, String memoryId) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.contestId = contestId;
        this.memoryId = memoryId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                CommunityContestDashboardHelper.this.onError("CommunityContestDashboardHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String responseBody) {
                // pageSize, pageNo, contestId and memoryId are the captured arguments of this call.
                postDashboardRequest(pageSize, pageNo, contestId, memoryId);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logDebug(TAG, "response:" + response);
        parseResponse(response);
    }

    /**
     * @param response object of the contest dashboard root
     */
    private void parseResponse(JSONObject response) {
        Logger.getInstance().logDebug(TAG, "response:" + response);
        // A null response returns without calling the listener at all.
        if (response != null) {
            try {
                dashboardItems = new ArrayList();
                String msg = response.optString("msg", "");
                // Only msg "1" counts as success; any other value, including a missing msg that
                // defaults to "", goes to onError with code 1001 and that msg.
                if (msg.equals("1")) {
                    JSONObject result = response.optJSONObject("result");
                    JSONObject rankData;
                    // When "result" is missing, onSuccess still fires, with an empty list and a
                    // blank ContestDashboardModel rather than null.
                    if (result != null) {
                        JSONArray dashboardArray = result.optJSONArray("dashboardList");
                        ArrayList contestDashboardModels = new ArrayList();
                        JSONObject dashboardItem;
                        // A missing dashboardList gives an empty list, but the loginUserRank
                        // object below is still processed.
                        if (dashboardArray != null) {
                            for (int index = 0; index < dashboardArray.length(); index++) {
                                dashboardItem = dashboardArray.optJSONObject(index);
                                ContestDashboardModel contestDashboardModel = new ContestDashboardModel();
                                contestDashboardModel.setMemoryId(dashboardItem.optString("memoryId"));
                                contestDashboardModel.setUserId(dashboardItem.optString("userId"));
                                contestDashboardModel.setLikeCount(dashboardItem.optInt("likeCount"));
                                contestDashboardModel.setCommentCount(dashboardItem.optInt("commentCount"));
                                contestDashboardModel.setImageUrl(dashboardItem.optString("imageUrl"));
                                contestDashboardModel.setMemoryImage(dashboardItem.optString("memoryImage"));
                                contestDashboardModel.setContestId(dashboardItem.optString("contestId"));
                                contestDashboardModel.setUserName(dashboardItem.optString("userName"));
                                contestDashboardModel.setTotal(dashboardItem.optInt("total"));
                                contestDashboardModel.setRank(dashboardItem.optInt("rank"));
                                contestDashboardModel.setUserDescription(dashboardItem.optString("UserDescription"));
                                contestDashboardModel.setUserGender(dashboardItem.optString("UserGender"));
                                // Only an isExpert value of exactly 1 marks an expert; a missing
                                // key reads as 0 through optInt and gives NORMAL.
                                if (dashboardItem.optInt("isExpert") == 1) {
                                    contestDashboardModel.setExpertStatus(MyProfileDetailPage.UserType.EXPERT);
                                } else {
                                    contestDashboardModel.setExpertStatus(MyProfileDetailPage.UserType.NORMAL);
                                }
                                contestDashboardModels.add(contestDashboardModel);
                            }
                        }
                        // The second listener argument has three outcomes. With no loginUserRank
                        // object, it is a blank model. With an object that has memoryId, it is a
                        // filled model. With an object that lacks memoryId, it is null. For
                        // example, {"loginUserRank":{}} yields null.
                        rankData = result.optJSONObject("loginUserRank");
                        ContestDashboardModel contestDashboardModel = new ContestDashboardModel();
                        if (rankData != null) {
                            if (rankData.has("memoryId")) {
                                contestDashboardModel.setMemoryId(rankData.optString("memoryId"));
                                contestDashboardModel.setUserId(rankData.optString("userId"));
                                contestDashboardModel.setLikeCount(rankData.optInt("likeCount"));
                                contestDashboardModel.setCommentCount(rankData.optInt("commentCount"));
                                contestDashboardModel.setImageUrl(rankData.optString("imageUrl"));
                                contestDashboardModel.setMemoryImage(rankData.optString("memoryImage"));
                                contestDashboardModel.setContestId(rankData.optString("contestId"));
                                contestDashboardModel.setUserName(rankData.optString("userName"));
                                contestDashboardModel.setTotal(rankData.optInt("total"));
                                contestDashboardModel.setRank(rankData.optInt("rank"));
                                // For the user's own entry, description, gender and expert flag
                                // are read from the result object, not from loginUserRank as the
                                // list entries do.
                                contestDashboardModel.setUserDescription(result.optString("UserDescription"));
                                contestDashboardModel.setUserGender(result.optString("UserGender"));
                                if (result.optInt("isExpert") == 1) {
                                    contestDashboardModel.setExpertStatus(MyProfileDetailPage.UserType.EXPERT);
                                } else {
                                    contestDashboardModel.setExpertStatus(MyProfileDetailPage.UserType.NORMAL);
                                }
                            } else {
                                contestDashboardModel = null;
                            }
                        }
                        listener.onSuccess(contestDashboardModels, contestDashboardModel);
                    } else {
                        listener.onSuccess(new ArrayList(), new ContestDashboardModel());
                    }
                } else {
                    listener.onError(1001, msg);
                }
            } catch (Exception e) {
                // A list entry that is not an object, or any other parsing failure, is reported as
                // error 1001 with the response's msg.
                e.printStackTrace();
                listener.onError(1001, response.optString("msg", ""));
            }
        }
    }


    @Override
    public void onError(String errorMsg, int errorCode) {
        // Swaps the argument order from (message, code) to the listener's (code, message).
        listener.onError(errorCode, errorMsg);
    }

    /**
     * loginUserRank in onSuccess may be null, blank or filled, depending on the loginUserRank
     * object in the reply.
     */
    public interface DashboardListener {
        void onSuccess(ArrayList contestList, ContestDashboardModel loginUserRank);

        void onError(int errorCode, String msg);
    }

}
