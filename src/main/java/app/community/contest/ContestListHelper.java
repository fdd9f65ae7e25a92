package app.community.contest;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import belbenor.FeedItemModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for fetching contest list (active or past).
 *
 * <p>This helper is responsible for:
 * <ul>
 *   <li>Fetching contest list from API</li>
 *   <li>Handling active and past contest endpoints</li>
 *   <li>Generating access token before API call</li>
 *   <li>Parsing API response into {@link FeedItemModel} list</li>
 *   <li>Returning success/error response via callback</li>
 * </ul>
 */
public class ContestListHelper implements ResponseListener {

    private ContestListCallback callback;

    private final String tag = "CommunityContestListHelper";

    private String url;
    /**
     * Replaced with a new list on each parse, so the list handed to onSuccess is not reused
     * afterwards.
     */
    private ArrayList contests;
    private FeedItemModel contest;

    /**
     * Constructor
     *
     * @param callback callback to receive success/error results
     */
    public ContestListHelper(ContestListCallback callback) {
        this.callback = callback;
    }

    // ===================== URL PARSING =====================

    /**
     * Parses app URL data from API response.
     *
     * @param jsonObject API response object
     * @return PageTypeModel containing deep link info
     */
    private PageTypeModel parseAppUrl(JSONObject jsonObject) {
        //Parsing AppUrl
        JSONArray data = jsonObject.optJSONArray("appUrl");
        // When both keys exist, lowercase "appurl" wins because it is read second. Only the first
        // element is parsed, and a missing or empty array returns null.
        PageTypeModel pm=null;
        if (jsonObject.has("appurl"))
            data = jsonObject.optJSONArray("appurl");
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
     * Sends request to fetch contest list.
     *
     * @param pageSize number of items per page
     * @param pageNo   current page number
     * @param type     1 = active contests, otherwise past contests
     */
    private void postContestList(int pageSize, int pageNo, int type) {

        JSONObject jPost = new JSONObject();
        try {
            jPost.put("pagesize", pageSize);
            jPost.put("pageno", pageNo);
        } catch (JSONException e) {
            // Null marks a failed body. The request is then skipped and error 1003 is reported
            // below.
            jPost = null;
        }

        // Only type 1 selects active contests. Every other value, including 0 and negatives,
        // selects past contests.
        if (type == 1)
            url = ApiEndpoints.getInstance().acitveContestDetails();
        else
            url = ApiEndpoints.getInstance().pastContestDetails();

        if (jPost != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    jPost,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    tag);
        } else {
            String errorMessage = tag + " Post Params is null.";
            onError(errorMessage, 1003);
        }
    }

    /**
     * Called when access token is ready, initiates contest request.
     *
     * @param pageSize page size
     * @param pageNo   page number
     * @param type     contest type
     */
    static void requestContestList(ContestListHelper callback, int pageSize, int pageNo, int type) {
        // Static so the token callback can reach the private post method. The parameter named
        // callback is the helper itself.
        callback.postContestList(pageSize, pageNo, type);
    }

    // ===================== RESPONSE PARSING =====================

    /**
     * Parses API response JSON and converts it into list of contests.
     *
     * @param jsonResponse API response object
     */
    private void parseContests(JSONObject jsonResponse) {
        Logger.getInstance().logDebug(tag, "response:" + jsonResponse);
        String msg = "";

        if (jsonResponse != null) {
            try {
                // msg "1" always gives onSuccess, with an empty list when result is missing or
                // empty. Any other msg gives 1009 with that msg. An exception gives 1001 with the
                // msg read so far. A null response gives 1001 with an empty message.
                contests = new ArrayList();
                msg = jsonResponse.optString("msg", "");

                if (msg.equals("1")) {
                    JSONArray response = jsonResponse.optJSONArray("result");

                    if (response != null && response.length() > 0) {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = response.optJSONObject(i);

                            contest = new FeedItemModel();

                            // Values go into FeedItemModel slots whose names differ from the JSON
                            // keys, e.g. description into imageUrl, endDate into buttonText,
                            // isActive into price. Readers must use the same mapping. A non-object
                            // element ends the parse with error 1001.
                            contest.setHeadline(obj.optString("contestId"));
                            contest.setSubtitle(obj.optString("title"));
                            contest.setImageUrl(obj.optString("description"));
                            contest.setVideoUrl(obj.optString("startDate"));
                            contest.setCount(obj.optInt("isShowLeaderboard"));
                            contest.setButtonText(obj.optString("endDate"));
                            contest.setLandingUrl(obj.optString("resultDate"));
                            contest.setCategory(obj.optString("contestRule"));
                            contest.setPrice(obj.optInt("isActive"));
                            // tag is set up to three times, in order: type, then the first
                            // contestType pagetype, then the deepLinkJson page type value. The
                            // last one present wins, and the logs trace each stage.
                            contest.setTag(obj.optString("type"));
                            contest.setPosition(obj.optInt("isResultDeclared"));
                            JSONArray productData =obj.optJSONArray("contestType");
                            Logger.getInstance().logError(tag, "Con: normal type  " +  contest.getTag());

                            if (productData != null && productData.length() > 0) {

                                JSONObject urlObject =  productData.optJSONObject(0);
                                contest.setTag(urlObject.optString("pagetype"));

                                // Wrapped under the "appUrl" key because parseAppUrl only reads
                                // that key or "appurl".
                                JSONObject jsonObject=new JSONObject();
                                JSONArray jArray=new JSONArray();
                                jArray.put(urlObject);
                                jsonObject.put("appUrl",jArray);

                               contest.setProduct(parseAppUrl(jsonObject));
                                Logger.getInstance().logError(tag, "Con: in contesttype " +  contest.getTag());

                            }

                            if (obj.has("deepLinkJson")) {
                                JSONObject jsonObject = obj.optJSONObject("deepLinkJson");
                                // Overrides tag and product from contestType only when
                                // deepLinkJson is an object holding a non-empty "appurl" array.
                                if (jsonObject != null && jsonObject.has("appurl")) {
                                    PageTypeModel deepLink = parseAppUrl(jsonObject);
                                    if (deepLink != null) {
                                        contest.setTag(deepLink.getPageTypeValue());
                                        contest.setProduct(deepLink);
                                    }

                                }
                            }
                            Logger.getInstance().logError(tag, "Con: final" +  contest.getTag());


                            ArrayList<ContestBanner> banners = new ArrayList<>();
                            // banners is required: getJSONArray throws when the key is missing,
                            // and the catch reports 1001 for the whole response. An empty array
                            // leaves items unset.
                            JSONArray jsonArray = obj.getJSONArray("banners");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    ContestBanner banner = new ContestBanner();
                                    banner.setBannerUrl(jsonObject.optString("bannerUrl"));
                                    banner.setHeight(jsonObject.optInt("height"));
                                    banner.setWidth((jsonObject.optInt("width")));
                                    banners.add(banner);
                                }
                                contest.setItems(banners);
                            }

                            contests.add(contest);
                        }
                    }

                    callback.onSuccess(contests);

                } else {
                    callback.onError(1009, msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(1001, msg);
            }
        } else {
            callback.onError(1001, "");
        }
    }

    // ===================== CALLBACK INTERFACE =====================

    public interface ContestListCallback {
        void onSuccess(ArrayList contests);
        void onError(int errorCode, String errorMessage);
    }

    // ===================== RESPONSE HANDLING =====================

    @Override
    public void onResponse(Object response) {
        // A null response passes the cast and reaches the null branch of parseContests, which
        // reports error 1001.
        JSONObject jsonObject = (JSONObject) response;
        handleResponse(jsonObject);
    }

    /**
     * Entry point for fetching contest list.
     * <p>
     * Ensures access token is generated before API call.
     *
     * @param pageSize pagination size
     * @param pageNo   current page
     * @param type     contest type (active/past)
     */
    public void loadContestList(final int pageSize, final int pageNo, final int type) {
        // The request is sent only after a token is available. A token failure is reported as
        // 1010, and the token error's own code and message are dropped.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

            @Override
            public void onSuccess(String token, String uid) {
                requestContestList(ContestListHelper.this, pageSize, pageNo, type);
            }

            @Override
            public void onError(int errorCode, String message) {
                String errorMsg = tag + " Token Not generated";
                ContestListHelper.this.onError(errorMsg, 1010);
            }
        });
    }

    @Override
    public void onError(String message, int errorCode) {
        // ResponseListener passes (message, code), while the callback takes (code, message).
        callback.onError(errorCode, message);
    }

    /**
     * Handles API response parsing.
     *
     * @param jsonObject API response JSON
     */
    public void handleResponse(JSONObject jsonObject) {
        Logger.getInstance().logDebug(tag, "response:" + jsonObject);
        parseContests(jsonObject);
    }
}
