package app.community.contest;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import belbenor.ContestItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for fetching leaderboard data of a contest with pagination support.
 *
 * <p>Responsible for:
 * <ul>
 *   <li>Requesting leaderboard data from API</li>
 *   <li>Supporting pagination using pageSize and pageNo</li>
 *   <li>Managing access token before API call</li>
 *   <li>Parsing leaderboard response into {@link ContestItem} list</li>
 *   <li>Returning success/error callbacks</li>
 * </ul>
 */
public class ContestLeaderboardHelper implements ResponseListener {

    private ContestLeaderboardCallback callback;

    private final String tag = "CommunityContestLeaderboardHelper";

    private String url;
    private String contestId;
    /**
     * Holds ContestItem objects and is replaced on each parse.
     */
    private ArrayList entries;

    int pageSize;

    /**
     * Only loadLeaderboard sets this, to the same value as pageSize.
     */
    int firstPageSize;
    int pageNo;

    /**
     * Constructor
     *
     * @param callback callback to receive success and error responses
     */
    public ContestLeaderboardHelper(ContestLeaderboardCallback callback) {
        this.callback = callback;
    }

    // =========================
    //  API REQUEST
    // =========================

    /**
     * Posts request to fetch leaderboard data for a given contest.
     *
     * @param pageSize  number of records per page
     * @param pageNo    current page number
     * @param contestId ID of the contest
     */
    private void postLeaderboardRequest(int pageSize, int pageNo, String contestId) {
        JSONObject jPost = new JSONObject();

        try {
            jPost.put("contestId", contestId);
            // Body keys are lowercase pagesize and pageno, unlike contestId.
            jPost.put("pagesize", pageSize);
            jPost.put("pageno", pageNo);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A failed body skips the request, and error 1003 is reported below.
            jPost = null;
        }

        url = ApiEndpoints.getInstance().leaderboard();

        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "page no:" + pageNo);
        Logger.getInstance().logDebug(tag, "page size:" + pageSize);
        Logger.getInstance().logDebug(tag, "contestId:" + contestId);

        if (jPost != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    jPost,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    tag
            );
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    /**
     * Triggers leaderboard request after token generation.
     *
     * @param callback  helper instance
     * @param pageSize  pagination size
     * @param pageNo    page number
     * @param contestId contest ID
     */
    static void requestLeaderboard(ContestLeaderboardHelper callback, int pageSize, int pageNo, String contestId) {
        // Static so the token callback can reach the private post method. The parameter named
        // callback is the helper itself.
        callback.postLeaderboardRequest(pageSize, pageNo, contestId);
    }

    // =========================
    //  RESPONSE PARSING
    // =========================

    /**
     * Parses leaderboard API response.
     *
     * @param jsonResponse response JSON
     */
    private void parseLeaderboard(JSONObject jsonResponse) {
        Logger.getInstance().logDebug(tag, "response:" + jsonResponse);

        if (jsonResponse != null) {
            // msg "1" with items gives onSuccess(list). msg "1" with a missing or empty result
            // gives onSuccess(null), not an empty list. Any other msg gives error 1001 with that
            // msg.
            entries = new ArrayList<ContestItem>();
            String msg = jsonResponse.optString("msg", "");

            if (msg.equals("1")) {
                JSONArray response = jsonResponse.optJSONArray("result");

                if (response != null && response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.optJSONObject(i);
                        // Non-object elements are skipped. The opt getters do not throw, so this
                        // parse has no catch.
                        if (obj != null) {
                            // Values go into ContestItem slots whose names differ from the keys,
                            // e.g. likeCount into total, commentCount into rank, userName into
                            // memoryImage. Readers must use the same mapping.
                            ContestItem item = new ContestItem();
                            item.setName(obj.optString("memoryId"));
                            item.setPhotoUrl(obj.optString("userId"));
                            item.setImageUrl(obj.optString("imageUrl"));
                            item.setLikeCount(obj.optInt("imageWidth"));
                            item.setCommentCount(obj.optInt("imageHeight"));
                            item.setUserPhoto(obj.optString("userPhoto"));
                            item.setMemoryImage(obj.optString("userName"));
                            item.setTotal(obj.optInt("likeCount"));
                            item.setRank(obj.optInt("commentCount"));
                            item.setPageIndex(obj.optInt("replyCount"));
                            item.setLevel(obj.optInt("abuseCount"));
                            item.setDescription(obj.optString("memoryImage"));
                            item.setAge(obj.optInt("privacyStatus"));
                            item.setContestId(obj.optString("contestId"));
                            item.setUserId(obj.optInt("isActive"));
                            item.setUserName(obj.optString("contestName"));

                            entries.add(item);
                        }
                    }
                    callback.onSuccess(entries);

                } else {
                    callback.onSuccess(null);
                }

            } else {
                callback.onError(1001, msg);
            }
        }
    }

    // =========================
    //  CALLBACK INTERFACE
    // =========================

    public interface ContestLeaderboardCallback {
        void onSuccess(ArrayList entries);

        void onError(int errorCode, String msg);
    }

    // =========================
    //  RESPONSE LISTENER
    // =========================

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    @Override
    public void onError(String message, int errorCode) {
        // ResponseListener passes (message, code), while the callback takes (code, message).
        callback.onError(errorCode, message);
    }

    /**
     * Entry method to load leaderboard.
     * Ensures access token before API call.
     *
     * @param pageSize  pagination size
     * @param pageNo    page number
     * @param contestId contest ID
     */
    public void loadLeaderboard(int pageSize, int pageNo, String contestId) {
        // pageSize, pageNo and contestId are the captured arguments when the token arrives, so a
        // second load before then does not change the page values of the pending request.
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.contestId = contestId;
        this.firstPageSize = pageSize;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(
                new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String userName) {
                        requestLeaderboard(ContestLeaderboardHelper.this,
                                pageSize, pageNo, contestId);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        String msg = tag + " Token Not generated";
                        ContestLeaderboardHelper.this.onError(msg, 1010);
                    }
                }
        );
    }

    /**
     * Logs and parses a leaderboard response.
     *
     * @param jsonObject response object
     */
    public void handleResponse(JSONObject jsonObject) {
        Logger.getInstance().logDebug(tag, "response:" + jsonObject);
        parseLeaderboard(jsonObject);
    }
}
