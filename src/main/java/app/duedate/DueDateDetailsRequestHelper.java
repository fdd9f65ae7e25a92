/*
 * Fetches due date details for the given LMP date, average cycle days and conception date, then
 * hands a parsed item list and the due date info to a DueDateCallback. requestDueDates stores the
 * four inputs in fields and asks for a community access token. Only after the token arrives does
 * it post the inputs through RequestHandler, with this object as the response listener. Replies
 * flow through onResponse, handleResponse and parseResponse and end in callback.onSuccess or in
 * onError. onError reads the stored fields and retryCount to restart the whole sequence on code
 * 115, so a second requestDueDates call before the first ends replaces the values a retry would
 * resend.
 */
package app.duedate;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.duedate.model.DueDateArticle;
import app.duedate.model.DueDateItem;
import app.duedate.model.DueDateModel;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests due date details together with the user's due date info.
 */
public class DueDateDetailsRequestHelper implements ResponseListener {

    private final String TAG = "GetDueDateDetailsRequestHelper";
    /**
     * The four request inputs are kept so that a retry started from onError can resend the same
     * values without the caller.
     */
    private String firstDateOfLmp;
    private String avgCycleDays;
    private String conceptionDate;
    private int isNewEntry;
    private String url = ApiEndpoints.getInstance().dueDateDetails();
    /**
     * Raw list of DueDateItem objects; it is rebuilt for each successful response and passed to
     * onSuccess.
     */
    private ArrayList dueDateList;
    private DueDateModel dueInfo;
    private DueDateCallback callback;
    /**
     * Counts retries after error 115. It is reset whenever a result reaches the callback.
     */
    private int retryCount = 0;

    /**
     * The callback must not be null, because both the success and the failure paths call it
     * directly.
     */
    public DueDateDetailsRequestHelper(DueDateCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the JSON body from the four inputs and sends it. The keys, including FirstDateOfLMP
     * with its capitals, are the names the endpoint receives.
     */
    private void postDueDateDetails(String firstDateOfLmp, String avgCycleDays, String conceptionDate, int isNewEntry) {

        JSONObject obj1 = new JSONObject();

        try {
            obj1.put("FirstDateOfLMP", firstDateOfLmp);
            obj1.put("avgCycleDays", avgCycleDays);
            obj1.put("conceptionDate", conceptionDate);
            obj1.put("isNewEntry", isNewEntry);
        } catch (JSONException e) {
            e.printStackTrace();
            // Setting the body to null after a put failure sends the call to onError with code
            // 1003, so no partial request is sent.
            obj1 = null;
        }
        if (obj1 != null) {
            int MY_SOCKET_TIMEOUT_MS = 7000;
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    3,
                    1f);

            int methodType = 1;

            // The network layer reports back to this object through onResponse or onError, which
            // continue the flow below.
            RequestHandler.getInstance().sendJsonRequest(methodType, url, obj1,
                    this, RequestHeaders.sessionHeaders(),
                    null, TAG);
        } else {
            onError(TAG + " Post Params is null.", 1003);
        }
    }

    private void parseResponse(JSONObject response) {

        if (response != null) {
            // The status comes from the msg field as a string. Only "1", compared without regard
            // to case, counts as success; a missing msg reads as empty and takes the failure
            // branch.
            String statusCode = response.optString("msg", "");
            if (statusCode.equalsIgnoreCase("1")) {
                // A fresh list for each response keeps items from an earlier call out of this
                // result.
                dueDateList = new ArrayList();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DueDateItem model = new DueDateItem();
                        ArrayList<DueDateArticle> articleList = new ArrayList<DueDateArticle>();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setDate(object.optString("date", ""));
                        model.setIndex(object.optInt("index", 0));
                        model.setQuestion(object.optString("question", ""));
                        // Unlike the opt calls, getJSONArray throws when an item has no article
                        // array. That stops the loop and jumps to the catch below.
                        JSONArray articleArray = object.getJSONArray("article");
                        for (int k = 0; k < articleArray.length(); k++) {
                            JSONObject object2 = articleArray.getJSONObject(k);

                            Logger.getInstance().logError(TAG, "responseData2 : " + object2.toString());

                            DueDateArticle article = new DueDateArticle();
                            article.setDueDateType(object2.optString("duedate_type", ""));
                            article.setArticleId(object2.optString("articleId", ""));
                            article.setArticleTitle(object2.optString("articleTitle", ""));
                            article.setArticleIndex(object2.optInt("articleIndex", 0));
                            article.setArticleUrl(object2.optString("articleUrl", ""));
                            article.setArticleText(object2.optString("articleText", ""));
                            article.setArticleImage(object2.optString("articleImage", ""));
                            article.setCreatedDatetime(object2.optString("createdDatetime", ""));
                            article.setLikeCount(object2.optString("likeCount", ""));
                            article.setImgWidth(object2.optInt("imgWidth", 0));
                            article.setImgHeight(object2.optInt("imgHeight", 0));


                            articleList.add(article);
                        }
                        model.setArticles(articleList);
                        dueDateList.add(model);

                    }

                    // dueObj is read after the items, so a failure in the item loop skips it.
                    // dueInfo then keeps its previous value, which is null on the first response.
                    JSONObject object = response.getJSONObject("dueObj");
                    dueInfo = new DueDateModel();
                    dueInfo.setDueFlag(object.optString("dueFlag", ""));
                    dueInfo.setConceptionDate(object.optString("conceptionDate", ""));
                    dueInfo.setLmpDate(object.optString("lmpDate", ""));
                    dueInfo.setAvgCycleDays(object.optString("avgcycledays", ""));

                } catch (JSONException e) {
                    // A JSONException is only printed. The code still resets retryCount and calls
                    // onSuccess with whatever was built before the failure.
                    e.printStackTrace();
                }
                retryCount = 0;
                // onSuccess runs inside the try in handleResponse, so an exception thrown by the
                // callback itself comes back as onFailure with code 110.
                callback.onSuccess(dueDateList, dueInfo);
            } else {
                // The failure text is found in two steps: the value of success names the key that
                // holds the message. For example, success "err" with err "Invalid date" gives
                // errMsg "Invalid date"; if the named key is absent, errMsg is empty.
                StringBuilder builder = new StringBuilder();
                builder.append(response.optString("success", ""));
                String errorFlag = builder.toString();

                String errMsg = response.optString(errorFlag, "");
                onError(errMsg, 101);
            }
        }
    }

    /**
     * The stored fields feed later retries. The token callback uses the parameters directly, and
     * these hold the same values.
     */
    public void requestDueDates(String firstDateOfLmp, String avgCycleDays, String conceptionDate, int isNewEntry) {
        this.firstDateOfLmp = firstDateOfLmp;
        this.avgCycleDays = avgCycleDays;
        this.conceptionDate = conceptionDate;
        this.isNewEntry = isNewEntry;
        // The post waits for a usable access token. If none can be obtained, nothing is sent and
        // the caller gets code 1010 through onError.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int responseCode, String errorMessage) {
                DueDateDetailsRequestHelper.this.onError(TAG + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String token, String name) {
                requestWithToken(DueDateDetailsRequestHelper.this, firstDateOfLmp, avgCycleDays, conceptionDate, isNewEntry);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous token callback reach the private post method of the
     * given helper.
     */
    static void requestWithToken(DueDateDetailsRequestHelper helper, String m, String b, String s, int isNewEntry) {
        helper.postDueDateDetails(m, b, s, isNewEntry);
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects the network layer to deliver a JSONObject. A null response passes the
        // cast and is reported by handleResponse with code 20.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(TAG, "GetDueDateDetails JSON : " + response.toString());
            try {
                parseResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {

        // 115: retry the whole request up to two times
        if (errorCode == 115) {
            // With a limit of 2, a request runs at most three times. Two 115 errors raise
            // retryCount to 1 and then 2 and resend the request; a third 115 falls through to
            // onFailure. Each resend goes back through requestDueDates, so the token step runs
            // again.
            if (retryCount < 2) {
                retryCount++;
                requestDueDates(firstDateOfLmp, avgCycleDays, conceptionDate, isNewEntry);
                return;
            }
        }
        // Any final outcome resets the counter, so the next request starts with two retries again.
        retryCount = 0;

        callback.onFailure(error, errorCode);
    }

    /**
     * onFailure receives either this class's own codes (20, 101, 110, 1003, 1010) or codes passed
     * on from the network layer, such as 115 once its retries are used up.
     */
    public interface DueDateCallback {
        void onSuccess(ArrayList dueDateList, DueDateModel dueInfo);
        void onFailure(String errorData, int errorCode);
    }
}
