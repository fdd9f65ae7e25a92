/*
 * Loads one page of contest winners from the community server and turns the JSON reply into list
 * models for a caller. fetchContests records the paging values and first waits for an access token
 * through CommunityHeaderPrefs. Once the token arrives, postContestPage builds a pagesize/pageno
 * body and sends it with this object as the listener. The reply then passes through onResponse,
 * handleResponse and parseResponse, which build one CommunityListModel per contest with up to four
 * MyProfileModel winners and hand the list to Callback2. Token and parameter failures, listener
 * errors and a msg other than "1" all end in Callback2.onError.
 */
package app.community.contest;

import app.network.ResponseListener;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;

import belbenor.CommunityListModel;
import belbenor.MyProfileModel;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestWinnerLandingHelper implements ResponseListener {
    private static final String TAG = "CommunityContestWinnerLandingHelper";
    private Callback2 callback;
    private String url;
    int pageSize, pageNo, initialPageSize;
    /**
     * Replaced with a new list on every non-null response, so a list already passed to onSuccess
     * is not appended to by a later parse.
     */
    private ArrayList contests;
    private int winnerCount;

    /**
     * Stays -1 until a contest is parsed. After that it holds the isWinnerbased value of the most
     * recently parsed contest, which is copied into that contest's selected index and into each of
     * its winners' score.
     */
    private int winnerFlag=-1;

    public ContestWinnerLandingHelper(Callback2 callback) {
        this.callback = callback;
    }


    /**
     * Page size and number are kept in fields for later use; the token callback sends the
     * captured arguments, so a second call before the token arrives does not change this request.
     */
    public void fetchContests(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        initialPageSize = pageSize;

        // The page is requested only once an access token is available.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int code, String message) {
                // A token failure is reported with code 1010, and the token call's own code and
                // message are dropped. The call goes through this class's onError, which forwards
                // it to the callback.
                ContestWinnerLandingHelper.this.onError(TAG + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String employeeToken) {
                postContestPage(pageSize, pageNo);
            }
        });
    }

    private void postContestPage(int pageSize, int pageNo) {

        JSONObject params = new JSONObject();
        try {
            params.put("pagesize", pageSize);
            params.put("pageno", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing params on failure makes the check below skip the request and report code
            // 1003 instead.
            params = null;
        }
        url = ApiEndpoints.getInstance().winnersTab();
        Logger.getInstance().logDebug(TAG,"url"+url);
        Logger.getInstance().logDebug(TAG,"page no:"+pageNo);
        Logger.getInstance().logDebug(TAG,"page size:"+pageSize);
        if (params != null) {
            // Passing this as the listener routes the reply to onResponse and failures to onError
            // below.
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this, RequestHeaders.sessionHeaders(), null, TAG);
        } else {
            onError(TAG + " Post Params is null.", 1003);
        }
    }


    @Override
    public void onResponse(Object response) {
        // The cast assumes the listener is always handed a JSONObject; any other type throws
        // ClassCastException here.
        handleResponse((JSONObject) response);
    }

    @Override
    public void onError(String message, int errorCode) {
        // Listener errors arrive as (message, code) and are forwarded in the callback's (code,
        // message) order.
        callback.onError(errorCode, message);
    }

    /**
     * onSuccess may receive null when the server reports success but the result array is missing
     * or empty.
     */
    public interface Callback2 {
        void onSuccess(ArrayList contests);
        void onError(int code, String message);
    }


    public void handleResponse(JSONObject objResponse) {
        Logger.getInstance().logDebug(TAG, "response:" + objResponse);
        parseResponse(objResponse);
    }

    private void parseResponse(JSONObject response) {
        Logger.getInstance().logDebug(TAG, "response:" + response);
        // A null response ends here without calling the callback at all.
        if (response != null) {
            contests = new ArrayList();
            String msg = response.optString("msg", "");
            // Only msg "1" counts as success. A missing msg takes the default and is reported as
            // error 1001, with msg passed as the message.
            if (msg.equals("1")) {
                JSONArray result = response.optJSONArray("result");
                if (result != null && result.length() > 0) {

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.optJSONObject(i);
                        if (obj != null) {
                            CommunityListModel model = new CommunityListModel();
                            model.setSubtitle(obj.optString("title"));
                            // The fields cross over: title goes into the subtitle and contest_id
                            // into the title.
                            model.setTitle(obj.optString("contest_id"));
                            winnerFlag=obj.optInt("isWinnerbased");
                            model.setSelectedIndex(winnerFlag);
                            try{
                                // getJSONArray throws when winners is absent or not an array. The
                                // catch below then skips winner parsing, but the contest is still
                                // added without items.
                                JSONArray winners = obj.getJSONArray("winners");

                                if (winners != null ) {
                                    ArrayList<MyProfileModel> list = new ArrayList<>();
                                    // At most four winners are shown per contest.
                                    if(winners.length() >= 4){
                                        winnerCount = 4;
                                    }else{
                                        winnerCount = winners.length();
                                    }
                                    // For example, six winners give winnerCount 4 and two winners
                                    // give 2. An empty array gives 0, so the contest gets an empty
                                    // list.
                                    for (int j = 0; j < winnerCount; j++) {
                                        // If an entry is not a JSON object, this throws and
                                        // control jumps to the catch. setItems is then never
                                        // called, so that contest keeps no winners even if earlier
                                        // entries parsed.
                                        JSONObject winnerObj = winners.getJSONObject(j);
                                        if (winnerObj != null) {
                                            MyProfileModel winnerModel = new MyProfileModel();
                                            winnerModel.setChildName(winnerObj.optString("id"));
                                            winnerModel.setParentName(winnerObj.optString("userId"));
                                            winnerModel.setProfileUrl(winnerObj.optString("image_url"));
                                            winnerModel.setBio(winnerObj.optString("post_text"));
                                            winnerModel.setAge(winnerObj.optInt("image_width"));
                                            winnerModel.setFollowerCount(winnerObj.optInt("image_height"));
                                            winnerModel.setCity(winnerObj.optString("user_photo"));
                                            winnerModel.setPostCount(winnerObj.optInt("like_count"));
                                            winnerModel.setJoinYear(winnerObj.optInt("comment_count"));
                                            winnerModel.setWebsite(winnerObj.optString("memory_images"));
                                            winnerModel.setAboutText(winnerObj.optString("contestId"));
                                            winnerModel.setAddress(winnerObj.optString("prize"));
                                            winnerModel.setLastMessage(winnerObj.optString("userName"));
                                            winnerModel.setLevel(winnerObj.optInt("rank"));
                                            // Each winner's score is the contest's isWinnerbased
                                            // flag, not a per-winner value.
                                            winnerModel.setScore(winnerFlag);
                                            winnerModel.setDisplayName(winnerObj.optString("UserDescription"));
                                            winnerModel.setStatusText(winnerObj.optString("UserGender"));
                                            // optInt gives 0 when isExpert is absent or not
                                            // numeric, so only a value of 1 marks a winner as
                                            // expert.
                                            if(winnerObj.optInt("isExpert")==1){
                                                winnerModel.setExpertStatus(MyProfileDetailPage.UserType.EXPERT);
                                            }else{
                                                winnerModel.setExpertStatus(MyProfileDetailPage.UserType.NORMAL);
                                            }

                                            list.add(winnerModel);
                                        }
                                    }
                                    model.setItems(list);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            contests.add(model);
                        }
                    }
                    // Non-object entries in result are skipped, so this list can be shorter than
                    // the result array.
                    callback.onSuccess(contests);
                } else {
                    // A missing or empty result is reported as success with null, not as an empty
                    // list.
                    callback.onSuccess(null);
                }
            } else {
                callback.onError(1001, msg);
            }
        }
    }
}
