/*
 * Fetches one page of breastfeeding summaries grouped by day and hands the parsed list to a
 * Callback2. fetchSummary stores its arguments, ensures an access token, and posts feedType,
 * pageNo, pageSize and deletedItems. onResponse resets the retry count and parses the reply into
 * FeedDaySummaryModel objects, each holding a list of BreastFeedingSummaryModel entries. All
 * failures go through onError, which restarts the whole fetch with the stored arguments for code
 * 115, at most twice.
 */
package feeding.requests;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.analytics3.RequestHandler;

import app.community4.CommunityHeaderPrefs;

import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;

import app.log.Logger;

import app.feeding.model.BreastFeedingSummaryModel;
import app.feeding.model.FeedDaySummaryModel;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBreastFeedingSummaryHelper implements ResponseListener {

    private final String TAG = "GetBreastFeedingSummaryRequestHelper";

    private Callback2 callback;
    private String url = ApiEndpoints.getInstance().breastfeedingSummary();
    private String feedType;
    private int pageNo;
    private int pageSize;
    /**
     * Put into the body as given, and kept only so that a retry sends it again.
     */
    private JSONArray deletedItems;
    private int retryCount = 0;
    /**
     * Rebuilt on every msg "1" response, so a list from an earlier call is never reused. It holds
     * FeedDaySummaryModel items, although the field uses the raw type.
     */
    private ArrayList summaryList;
    /**
     * Reassigned for each day in the loop, so after a parse it refers to the last day's entries
     * only.
     */
    ArrayList feedSummaryList;

    public GetBreastFeedingSummaryHelper(Callback2 callback) {
        this.callback = callback;
    }


    private void postSummaryRequest(String feedType, int pageNo, int pageSize, JSONArray deletedItems) {
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("feedType", feedType);
            postDataParams.put("pageNo", pageNo);
            postDataParams.put("pageSize", pageSize);
            postDataParams.put("deletedItems", deletedItems);
        } catch (JSONException e) {
            e.printStackTrace();
            postDataParams = null;
        }

        if (postDataParams != null) {
            new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0F);
            RequestHandler.getInstance().sendJsonRequest(1,
                    url, postDataParams, this, RequestHeaders.sessionHeaders(), null, TAG);

        } else {
            onError(TAG + " Post Params is null.", 1003);
        }

    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * Arguments are copied to fields before the token check so that onError can repeat the exact
     * page request.
     */
    public void fetchSummary(final String feedType, final int pageNo, final int pageSize, final JSONArray deletedItems) {
        this.feedType = feedType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.deletedItems = deletedItems;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String msg, String isFeedMigrationDone) {
                postSummaryRequest(feedType, pageNo, pageSize, deletedItems);
            }

            @Override
            public void onError(int i, String msg) {
                // A token failure reports code 1010, and nothing is posted.
                GetBreastFeedingSummaryHelper.this.onError(TAG + " Token Not generated", 1010);
            }
        });
    }

    /**
     * A null response gives code 20. Any other exception thrown while parsing, or inside
     * callback.onSuccess, ends as code 110.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            Logger.getInstance().logError(TAG, "GetBreastFeedingSummary JSON : " + response.toString());
            try {
                parseSummaryResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }
    }

    private void parseSummaryResponse(JSONObject getBreastFeedingSummary) {
        if (getBreastFeedingSummary != null) {
            Logger.getInstance().logError(TAG, "responseData0 : " + getBreastFeedingSummary.toString());
            String msg = getBreastFeedingSummary.optString("msg", "");
            // Only a msg of "1" is parsed. The expected shape is result: [ {feedDate, dayString,
            // feedSummary: [ entry, ... ]}, ... ].
            if (msg.equalsIgnoreCase("1")) {
                //1. get main result
                summaryList = new ArrayList<FeedDaySummaryModel>();

                try {

                    // getJSONArray throws when "result" is missing or not an array. The catch
                    // below reports it through onError.
                    JSONArray result = getBreastFeedingSummary.getJSONArray("result");

                    // Missing string fields default to "" through optString. Only the structure is
                    // strict: an element of result or feedSummary that is not an object makes
                    // getJSONObject throw and abandons the page.
                    for (int i = 0; i < result.length(); i++) {
                        //2.save data in one object
                        FeedDaySummaryModel daySummaryModel = new FeedDaySummaryModel();
                        JSONObject temp = result.getJSONObject(i);

                        //data in temp
                        daySummaryModel.setFeedDate(temp.optString("feedDate", ""));
                        daySummaryModel.setDayString(temp.optString("dayString", ""));

                        feedSummaryList = new ArrayList<BreastFeedingSummaryModel>();
                        // A day without "feedSummary" stops the loop and the request is reported
                        // as an error.
                        JSONArray feedSummary = temp.getJSONArray("feedSummary");

                        // An empty feedSummary array still produces a day, with an empty entry
                        // list.
                        for (int j = 0; j < feedSummary.length(); j++) {
                            //save breast feeding summary in arraylist
                            JSONObject innerData = feedSummary.getJSONObject(j);
                            Logger.getInstance().logError(TAG, "responseData2 : " + innerData.toString());

                            BreastFeedingSummaryModel breastFeedingSummaryModel = new BreastFeedingSummaryModel();
                            breastFeedingSummaryModel.setFeedId(innerData.optString("feedId", ""));
                            breastFeedingSummaryModel.setActualFeedingTime(innerData.optString("actualFeedingTime", ""));
                            breastFeedingSummaryModel.setTotalFeedDuration(innerData.optString("totalFeedDuration", ""));
                            breastFeedingSummaryModel.setCreatedDate(innerData.optString("createdDate", ""));
                            breastFeedingSummaryModel.setFeedType(innerData.optString("feedType", ""));
                            breastFeedingSummaryModel.setChildId(innerData.optString("childId", ""));
                            breastFeedingSummaryModel.setChildName(innerData.optString("childName", ""));
                            breastFeedingSummaryModel.setFeedingComment(innerData.optString("feedingComment", ""));

                            feedSummaryList.add(breastFeedingSummaryModel);
                        }

                        //set summary arraylist
                        daySummaryModel.setBreastFeedingSummaryList(feedSummaryList);

                        // Days keep the server's order; for example, three days with 2, 0 and 1
                        // entries yield three day models holding 2, 0 and 1 items.
                        summaryList.add(daySummaryModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reported as code 110, the same code handleResponse uses for other parse
                    // failures.
                    onError(e.getMessage(), 110);
                    return;
                }

                // Reached only after a complete parse.
                callback.onSuccess(summaryList);

                Logger.getInstance().logError(TAG, "breastFeedingSummaryArrayList >> " + summaryList);

            } else {
                // The error text is looked up under the key that the "success" value names. When
                // either key is missing, the callback receives "" with code 101.
                String successJson = getBreastFeedingSummary.optString("success", "");
                String error = getBreastFeedingSummary.optString(successJson, "");
                onError(error, 101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // error 115 is retried at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchSummary(feedType, pageNo, pageSize, deletedItems);
        } else {
            retryCount = 0;
            callback.onError(error, errorCode);
        }
    }


    public interface Callback2 {
        /**
         * Receives the list of FeedDaySummaryModel built by parseSummaryResponse.
         */
        void onSuccess(ArrayList featured_article_response);

        void onError(String error, int errorCode);
    }


}
