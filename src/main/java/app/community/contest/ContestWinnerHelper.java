package app.community.contest;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import belbenor.MyProfileModel;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for fetching contest winners list with pagination support.
 *
 * <p>Responsible for:
 * <ul>
 *   <li>Requesting winner list API</li>
 *   <li>Supporting pagination using pageSize and pageNo</li>
 *   <li>Handling access token before API call</li>
 *   <li>Parsing winner data into {@link MyProfileModel} list</li>
 *   <li>Returning success/error response via callback</li>
 * </ul>
 */
public class ContestWinnerHelper implements ResponseListener {

    private ContestWinnerCallback callback;

    private String tag = "CommunityContestWinnerHelper";

    private String url;
    private String contestId;
    /**
     * Holds MyProfileModel objects and is replaced on each parse.
     */
    private ArrayList winners;

    int pageSize;
    /**
     * Only loadWinners sets this, to the same value as pageSize.
     */
    int firstPageSize;
    int pageNo;

    /**
     * Constructor
     *
     * @param callback callback to handle success and error responses
     */
    public ContestWinnerHelper(ContestWinnerCallback callback) {
        this.callback = callback;
    }

    // =========================
    //  API REQUEST
    // =========================

    /**
     * Posts request to fetch contest winners.
     *
     * @param pageSize  number of records per page
     * @param pageNo    current page number
     * @param contestId ID of the contest
     */
    private void postWinnersRequest(int pageSize, int pageNo, String contestId) {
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

        url = ApiEndpoints.getInstance().contestWinnerList();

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
     * Triggers winners request after token is generated.
     *
     * @param callback  helper instance
     * @param pageSize  pagination size
     * @param pageNo    page number
     * @param contestId contest ID
     */
    static void requestWinners(ContestWinnerHelper callback, int pageSize, int pageNo, String contestId) {
        // Static so the token callback can reach the private post method. The parameter named
        // callback is the helper itself.
        callback.postWinnersRequest(pageSize, pageNo, contestId);
    }

    // =========================
    //  RESPONSE PARSING
    // =========================

    /**
     * Parses winners response JSON.
     *
     * @param jsonResponse response JSON
     */
    private void parseWinners(JSONObject jsonResponse) {
        Logger.getInstance().logDebug(tag, "response:" + jsonResponse);

        if (jsonResponse != null) {
            // msg "1" always gives onSuccess, with an empty list when result is missing, empty or
            // fails to parse. This list is never null, unlike the leaderboard. Any other msg gives
            // error 1001 with that msg.
            winners = new ArrayList<MyProfileModel>();
            String msg = jsonResponse.optString("msg", "");

            if (msg.equals("1")) {
                JSONArray response = jsonResponse.optJSONArray("result");

                if (response != null && response.length() > 0) {
                    try {
                        // Only the first result entry is read. Its title and isWinnerbased are
                        // copied onto every winner, with the title stored in the email slot.
                        String title = response.getJSONObject(0).optString("title");

                        int winnerBased = response.getJSONObject(0).optInt("isWinnerbased");

                        // Throws when winners is missing or not an array. The catch below then
                        // leaves the list empty, and onSuccess still fires.
                        JSONArray jArray = response.getJSONObject(0).getJSONArray("winners");

                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.optJSONObject(i);
                                if (obj != null) {
                                    MyProfileModel winner = new MyProfileModel();

                                    winner.setEmail(title);
                                    winner.setScore(winnerBased);

                                    // Values go into MyProfileModel slots whose names differ from
                                    // the keys, e.g. like_count into postCount, comment_count into
                                    // joinYear, prize into address. Readers must use the same
                                    // mapping.
                                    winner.setChildName(obj.optString("id"));
                                    winner.setParentName(obj.optString("userId"));
                                    winner.setProfileUrl(obj.optString("image_url"));
                                    winner.setBio(obj.optString("post_text"));
                                    winner.setAge(obj.optInt("image_width"));
                                    winner.setFollowerCount(obj.optInt("image_height"));
                                    winner.setCity(obj.optString("user_photo"));
                                    winner.setPostCount(obj.optInt("like_count"));
                                    winner.setJoinYear(obj.optInt("comment_count"));
                                    winner.setWebsite(obj.optString("memory_images"));
                                    winner.setAboutText(obj.optString("contestId"));
                                    winner.setAddress(obj.optString("prize"));
                                    winner.setLevel(obj.optInt("rank"));
                                    winner.setLastMessage(obj.optString("userName"));
                                    // These keys are capitalised UserDescription and UserGender.
                                    // JSON keys are case-sensitive, so lowercase variants would
                                    // not match here.
                                    winner.setDisplayName(obj.optString("UserDescription"));
                                    winner.setStatusText(obj.optString("UserGender"));
                                    if(obj.optInt("isExpert")==1)
                                        winner.setExpertStatus(MyProfileDetailPage.UserType.EXPERT);
                                    else{
                                        winner.setExpertStatus(MyProfileDetailPage.UserType.NORMAL);
                                    }

                                    winners.add(winner);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    callback.onSuccess(winners);
                } else {
                    callback.onSuccess(winners); // empty list
                }

            } else {
                callback.onError(1001, msg);
            }
        }
    }

    // =========================
    //  CALLBACK INTERFACE
    // =========================

    public interface ContestWinnerCallback {
        void onSuccess(ArrayList winners);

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
     * Entry method to load contest winners.
     * Ensures access token before API call.
     *
     * @param pageSize  pagination size
     * @param pageNo    page number
     * @param contestId contest ID
     */
    public void loadWinners(int pageSize, int pageNo, String contestId) {
        // pageSize, pageNo and contestId are the captured arguments when the token arrives, so a
        // second load before then does not change the values of the pending request.
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.contestId = contestId;
        this.firstPageSize = pageSize;

        // The request is sent only after a token is available. A token failure is reported as
        // 1010, and the token error's own code and message are dropped.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(
                new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String userName) {
                        requestWinners(ContestWinnerHelper.this,
                                pageSize, pageNo, contestId);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        String msg = tag + " Token Not generated";
                        ContestWinnerHelper.this.onError(msg, 1010);
                    }
                }
        );
    }

    /**
     * Logs and parses a winners response.
     *
     * @param jsonObject response object
     */
    public void handleResponse(JSONObject jsonObject) {
        Logger.getInstance().logDebug(tag, "response:" + jsonObject);
        parseWinners(jsonObject);
    }
}
