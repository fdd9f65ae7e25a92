/*
 * Fetches and parses the detail of one contest. loadContestDetail first asks CommunityHeaderPrefs
 * for an access token; on success requestContestDetail calls postContestDetail, which posts the
 * contest ID to the contest-details endpoint with this helper as the ResponseListener. The reply
 * returns through onResponse and handleResponse to parseContests. parseContests turns each result
 * entry into a FeedItemModel with banners, up to four winners, prizes and a page-type link, then
 * passes the list to the callback. Every failure reaches the same callback's onError as a code:
 * 1010 for the token, 1003 for the request body, 1009 when msg is not "1", and 1001 for a null or
 * unparseable response.
 */
package app.community.contest;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import belbenor.CommunityItemModel;
import belbenor.FeedItemModel;
import belbenor.MyProfileModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for fetching and parsing contest details from the API.
 *
 * <p>This helper handles:
 * <ul>
 *   <li>Fetching contest detail by contest ID</li>
 *   <li>Generating access token before the request</li>
 *   <li>Parsing banners, winners, prize data, and app URLs</li>
 *   <li>Returning parsed contest detail via callback</li>
 * </ul>
 */
public class ContestDetailHelper implements ResponseListener {

    /**
     * Receives every result and error; it is set only in the constructor.
     */
    private ContestDetailCallback callback;

    private final String tag = "CommunityContestDetailHelper";
    private String url;
    /**
     * Replaced by a new list on each parseContests call; this is the list handed to onSuccess.
     */
    private ArrayList contests;
    /**
     * Holds the entry being filled inside the parse loop and is reassigned for each result
     * element.
     */
    private FeedItemModel contest;


    /**
     * Stays -1 until a response is parsed, then holds the isWinnerbased value of the most recently
     * parsed entry.
     */
    private int winnerBased=-1;
    /**
     * Number of winners read for the current entry: the winners array length capped at 4.
     */
    private int winnerCount;

    /**
     * Constructor
     *
     * @param callback Callback for success/error response
     */
    public ContestDetailHelper(ContestDetailCallback callback) {
        this.callback = callback;
    }

    // ===================== URL PARSING =====================

    /**
     * Parses app URL from JSON response.
     *
     * @param jsonObject API response JSON
     * @return PageTypeModel containing deep link info
     */
    private PageTypeModel parseAppUrl(JSONObject jsonObject) {
        // optJSONArray gives null when the key is missing or is not an array; if a lowercase
        // "appurl" key exists, that array replaces this one.
        JSONArray data = jsonObject.optJSONArray("appUrl");
        PageTypeModel pm = null;

        if (jsonObject.has("appurl"))
            data = jsonObject.optJSONArray("appurl");

        // Only the first element is parsed; a missing or empty array returns null.
        if (data != null && data.length() > 0) {
            JSONObject urlObject = data.optJSONObject(0);
            NotificationMessageParser messageParser = new NotificationMessageParser();
            pm = messageParser.parsePageType(urlObject);
            Logger.getInstance().logError(tag, "Page Type Model: " + pm);
        }

        return pm;
    }

    // ===================== API CALL =====================

    /**
     * Sends POST request to fetch contest details by contest ID.
     *
     * @param contestId ID of the contest to fetch
     */
    private void postContestDetail(String contestId) {

        JSONObject jPost = new JSONObject();
        try {
            jPost.put("contestId", contestId);
        } catch (JSONException e) {
            // A JSONException from put leaves jPost null, which routes to the 1003 error below
            // instead of sending.
            jPost = null;
        }

        // Kept in a field, and rewritten on every request.
        url = ApiEndpoints.getInstance().contestDetails();

        if (jPost != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, jPost, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            String errorMessage = tag + " Post Params is null.";
            // Goes through this class's ResponseListener onError, which swaps the argument order
            // before calling the callback.
            onError(errorMessage, 1003);
        }
    }

    /**
     * Triggers contest detail API call after token generation.
     *
     * @param callback   instance of this helper
     * @param contestId  contest ID
     */
    static void requestContestDetail(ContestDetailHelper callback, String contestId) {
        // The parameter named callback is the helper itself; this simply forwards to its private
        // post method.
        callback.postContestDetail(contestId);
    }

    // ===================== RESPONSE PARSING =====================

    /**
     * Parses full contest detail response.
     *
     * @param jsonResponse API response JSON
     */
    private void parseContests(JSONObject jsonResponse) {
        Logger.getInstance().logDebug(tag, "response:" + jsonResponse);
        // Starts as "" so the catch block can report a message even if the failure comes before
        // msg is read.
        String msg = "";
        if (jsonResponse != null) {
            try {
                // A fresh list per parse keeps results from an earlier response from being
                // appended to.
                contests = new ArrayList();
                msg = jsonResponse.optString("msg", "");

                // Only the exact string "1" counts as success; any other value, including a
                // missing key (default ""), goes to error 1009 carrying that msg.
                if (msg.equals("1")) {
                    JSONArray response = jsonResponse.optJSONArray("result");

                    // A missing or empty result array still calls onSuccess, with an empty list.
                    if (response != null && response.length() > 0) {

                        for (int i = 0; i < response.length(); i++) {
                            // optJSONObject returns null for a non-object element, and the
                            // optString calls below then throw, which the catch reports as 1001.
                            JSONObject obj = response.optJSONObject(i);

                            contest = new FeedItemModel();
                            // JSON keys are stored in FeedItemModel setters with different names:
                            // contestId becomes the headline, description the image URL, startDate
                            // the video URL, endDate the button text, and so on.
                            contest.setHeadline(obj.optString("contestId"));
                            contest.setSubtitle(obj.optString("title"));
                            contest.setImageUrl(obj.optString("description"));
                            contest.setVideoUrl(obj.optString("startDate"));
                            contest.setCount(obj.optInt("isShowLeaderboard"));
                            contest.setButtonText(obj.optString("endDate"));
                            contest.setLandingUrl(obj.optString("resultDate"));
                            contest.setCategory(obj.optString("contestRule"));
                            contest.setPrice(obj.optInt("isActive"));
                            contest.setPosition(obj.optInt("isResultDeclared"));
                            // The same value becomes this contest's sort order and each of its
                            // winners' scores.
                            winnerBased = obj.optInt("isWinnerbased");
                            contest.setSortOrder(winnerBased);
                            ArrayList<ContestBanner> banners = new ArrayList<>();
                            // getJSONArray throws when "banners" is missing or is not an array, so
                            // the whole response fails with 1001 and entries already parsed are
                            // not delivered.
                            JSONArray jsonArray = obj.getJSONArray("banners");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    ContestBanner bannerObject = new ContestBanner();
                                    bannerObject.setBannerUrl(jsonObject.optString("bannerUrl"));
                                    bannerObject.setHeight(jsonObject.optInt("height"));
                                    bannerObject.setWidth((jsonObject.optInt("width")));

                                    banners.add(bannerObject);
                                }
                                // Items are set only when at least one banner exists; otherwise
                                // they stay unset.
                                contest.setItems(banners);
                            }

                            ArrayList<MyProfileModel> winnersList = new ArrayList<>();
                            JSONArray responseArray = obj.optJSONArray("winners");

                            if (responseArray != null && responseArray.length() > 0) {

                                // At most four winners are shown
                                if(responseArray.length() >=4 )
                                {
                                    // For example, 6 winners give 4 and 2 winners give 2.
                                    winnerCount=4;
                                }
                                else {
                                    winnerCount=responseArray.length();
                                }
                                if(winnerCount>0) {
                                    for (int j = 0; j < winnerCount; j++) {
                                        // getJSONObject throws on a non-object element, which
                                        // fails the whole parse with 1001.
                                        JSONObject jsonObj = responseArray.getJSONObject(j);
                                        if (jsonObj != null) {
                                            MyProfileModel winners = new MyProfileModel();
                                            winners.setProfileUrl(jsonObj.optString("image_url"));
                                            winners.setLastMessage(jsonObj.optString("userName"));
                                            winners.setChildName(jsonObj.optString("id"));
                                            winners.setLevel(jsonObj.optInt("rank"));
                                            winners.setAddress(jsonObj.optString("description"));
                                            winners.setDisplayName(jsonObj.optString("userDescription"));
                                            winners.setStatusText(jsonObj.optString("userGender"));
                                            // Each winner carries the contest's isWinnerbased
                                            // value as its score.
                                            winners.setScore(winnerBased);
                                            // Only isExpert equal to 1 marks an expert; any other
                                            // value, or a missing key (optInt gives 0), gives
                                            // NORMAL.
                                            if(jsonObj.optInt("isExpert")==1)

                                                winners.setExpertStatus(MyProfileDetailPage.UserType.EXPERT);
                                            else{
                                                winners.setExpertStatus(MyProfileDetailPage.UserType.NORMAL);
                                            }

                                            winnersList.add(winners);
                                        }
                                    }
                                    contest.setExtraItems(winnersList);
                                }
                            }


                            // The first contestType element supplies the tag from "pagetype", and
                            // is wrapped as {"appUrl":[element]} so parseAppUrl can read it like a
                            // normal app URL.
                            JSONArray productData = obj.optJSONArray("contestType");

                            if (productData != null && productData.length() > 0) {
                                // A non-object first element gives null here, and the next line
                                // then throws, failing the parse with 1001.
                                JSONObject urlObject =  productData.optJSONObject(0);
                                contest.setTag(urlObject.optString("pagetype"));

                                JSONObject jsonObject=new JSONObject();
                                JSONArray jArray=new JSONArray();
                                jArray.put(urlObject);
                                jsonObject.put("appUrl",jArray);
                                contest.setProduct(parseAppUrl(jsonObject));

                            }

                            // Replaces the tag and product from contestType only when deepLinkJson
                            // is an object with an "appurl" key and parseAppUrl returns a model.
                            if (obj.has("deepLinkJson")) {

                                JSONObject jsonObject = obj.optJSONObject("deepLinkJson");
                                if (jsonObject != null && jsonObject.has("appurl")) {
                                    PageTypeModel deepLink = parseAppUrl(jsonObject);
                                    if (deepLink != null) {
                                        contest.setTag(deepLink.getPageTypeValue());
                                        contest.setProduct(deepLink);
                                    }
                                }
                            }

                            ArrayList<CommunityItemModel> prizes = new ArrayList<>();
                            // Prize keys map to differently named setters: prize becomes the
                            // message, rank the count, and count the position.
                            JSONArray array = obj.optJSONArray("prize");

                            if (array != null && array.length() > 0) {
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject jsonObj = array.getJSONObject(k);

                                    if (jsonObj != null) {
                                        CommunityItemModel prize = new CommunityItemModel();
                                        prize.setTitle(jsonObj.optString("id"));
                                        prize.setSubtitle(jsonObj.optString("contest_id"));
                                        prize.setMessage(jsonObj.optString("prize"));
                                        prize.setButtonText(jsonObj.optString("description"));
                                        prize.setCount(jsonObj.optInt("rank"));
                                        prize.setPosition(jsonObj.optInt("count"));


                                        prizes.add(prize);
                                    }
                                }
                                // Child items are set only when the prize array is non-empty.
                                contest.setChildItems(prizes);
                            }

                            contests.add(contest);
                        }
                    }

                    // Called even when no entries were parsed, with an empty list.
                    callback.onSuccess(contests);

                } else {
                    callback.onError(1009, msg);
                }

            } catch (Exception e) {
                // Any exception during parsing, whether JSON or runtime, drops the partial list
                // and reports 1001 with the msg read so far.
                e.printStackTrace();
                callback.onError(1001, msg);
            }

        } else {
            // A null response gives 1001 with an empty message.
            callback.onError(1001, "");
        }
    }

    // ===================== CONTRACTS =====================

    public interface ContestDetailCallback {
        /**
         * Delivers a raw list whose elements are FeedItemModel.
         */
        void onSuccess(ArrayList contests);
        void onError(int errorCode, String errorMessage);
    }

    // ===================== ResponseListener =====================

    @Override
    public void onResponse(Object response) {
        // The cast requires the request handler to deliver a JSONObject; any other type throws
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    @Override
    public void onError(String message, int errorCode) {
        // Converts the listener's (message, code) order to the callback's (code, message).
        callback.onError(errorCode, message);
    }

    /**
     * Entry point to load contest detail.
     * Ensures access token before calling API.
     */
    public void loadContestDetail(final String contestId) {
        // The request is sent only after the token callback reports success, and contestId is
        // captured for that later call.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String token, String userName) {
                requestContestDetail(ContestDetailHelper.this, contestId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                String errorMsg = tag + " Token Not generated";
                // The token helper's own code and message are replaced by 1010 and this helper's
                // fixed message.
                ContestDetailHelper.this.onError(errorMsg, 1010);
            }
        });
    }

    /**
     * Handles raw API response.
     *
     * @param jsonObject raw response
     */
    public void handleResponse(JSONObject jsonObject) {
        // parseContests also logs the same response, and it treats a null object as error 1001.
        Logger.getInstance().logDebug(tag, "response:" + jsonObject);
        parseContests(jsonObject);
    }
}
