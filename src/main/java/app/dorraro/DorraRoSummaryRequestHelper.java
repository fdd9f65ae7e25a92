/*
 * Loads the growth summary for one child. requestSummary stores the child details and waits for an
 * access token, then posts them as a single childinfo entry. handleResponse turns a successful
 * reply into a list of stage models and a list of monthly summaries, each with its own article
 * list. It hands both lists to the SummaryCallback together with the current stage id and name.
 * Failures go through onError, which replays the request for error 115 from the stored child
 * details.
 */
package app.dorraro;

import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import eltalia.parenting.app.dorraRoAndDevelopment.GrowthSummaryModel;
import eltalia.parenting.app.dorraRoAndDevelopment.GrowthSummaryModel.GrowthArticleModel;
import app.log.Logger;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.model4.DorraRoStageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DorraRoSummaryRequestHelper implements ResponseListener {

    /**
     * The error method takes the code first and the message second, the reverse of this class's
     * onError.
     */
    public interface SummaryCallback {
        void onSummaryLoaded(ArrayList<GrowthSummaryModel> items,
                             ArrayList<DorraRoStageModel> stages,
                             String currentStageId,
                             String currentStage);

        void onSummaryError(int errorCode, String message);
    }

    private SummaryCallback listener;

    /**
     * Resolved when the helper is constructed.
     */
    private String url = ApiEndpoints.getInstance().dorraRoSummary();

    public DorraRoSummaryRequestHelper(SummaryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONObject throws ClassCastException here.
        handleResponse((JSONObject) response);
    }

    private String childId;
    private String dob;
    private String childGender;
    private String childName;

    /**
     * The details are kept in fields so a 115 retry can send the same child again.
     */
    public void requestSummary(String childId, String dob, String childGender, String childName) {
        this.childId = childId;
        this.dob = dob;
        this.childGender = childGender;
        this.childName = childName;

        // The request is posted only once an access token is available.
        CommunityHeaderPrefs
                .getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        sendAfterToken(DorraRoSummaryRequestHelper.this, childId, dob, childGender, childName);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        DorraRoSummaryRequestHelper.this.onError("DorraRoSummaryRequestHelper Token Not generated", 1010);
                    }
                });
    }

    /**
     * The childinfo array always holds exactly one object. With a real childId it carries the four
     * values, with a null childName sent as "", for example
     * {"childinfo":[{"childid":"c1","dob":"d","childgender":"g","childname":""}]}. A null or empty
     * childId sends all four keys as "". If building the body throws, nothing is posted and code
     * 1003 is reported.
     */
    private void postRequest(String childId,String dob,String childGender,String childName) {

        if (childName == null) {
            childName = "";
        }

        JSONObject paramJsonObj = new JSONObject();
        try {
            JSONArray childInfoJsonArr;
            JSONObject childInfoJsonObj;

            childInfoJsonArr = new JSONArray();
            childInfoJsonObj = new JSONObject();
            if (childId != null && !childId.equalsIgnoreCase("")) {
                childInfoJsonObj.put("childid", childId);
                childInfoJsonObj.put("dob", dob);
                childInfoJsonObj.put("childgender", childGender);
                childInfoJsonObj.put("childname", childName);
                childInfoJsonArr.put(childInfoJsonObj);
            } else {
                childInfoJsonObj.put("childid",  "");
                childInfoJsonObj.put("dob",  "");
                childInfoJsonObj.put("childgender",  "");
                childInfoJsonObj.put("childname",  "");
                childInfoJsonArr.put(childInfoJsonObj);
            }
            paramJsonObj.put("childinfo", childInfoJsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
            paramJsonObj = null;
        }
        if (paramJsonObj != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, paramJsonObj, this, RequestHeaders.sessionHeaders(), null, "DorraRoSummaryRequestHelper");
        } else {
            onError("DorraRoSummaryRequestHelper Post Params is null.", 1003);
        }
    }

    /**
     * A msg of "1", case ignored, leads to parsing; any other msg reports the reply's error text
     * with code 101, and a null reply gives code 20. No exception is caught here, so an element of
     * stageResponse, result or articles that is not a JSON object makes optJSONObject return null
     * and the next optString throws.
     */
    public void handleResponse(JSONObject responseObject) {
        if (responseObject != null) {
            if (responseObject.optString("msg", "").equalsIgnoreCase("1")) {
                String currentStageId = responseObject.optString("currentStageId",  "");
                String currentStage = responseObject.optString("currentStage",  "");

                Logger.getInstance().logError("DorraRoSummaryRequestHelper", "currentStageId >> " + currentStageId);

                JSONArray stageJSonArray = responseObject.optJSONArray("stageResponse");
                JSONObject stageObject;

                // A missing or empty stageResponse leaves this list empty, and it is still passed
                // to the callback.
                ArrayList<DorraRoStageModel> tempstageList = new ArrayList();

                if (stageJSonArray != null && stageJSonArray.length() > 0) {
                    for (int i = 0; i < stageJSonArray.length(); i++) {
                        stageObject = stageJSonArray.optJSONObject(i);
                        DorraRoStageModel model = new DorraRoStageModel();

                        model.setStageId(stageObject.optString("stageId",  ""));
                        model.setStageName(stageObject.optString("stageName",  ""));
                        model.setWpArticleId(stageObject.optString("wpArticleId",  ""));
                        model.setWeekName(stageObject.optString("weekName", ""));

                        tempstageList.add(model);
                    }
                }

                JSONArray jsonArray = responseObject.optJSONArray("result");
                JSONObject jsonObj;

                // Each result element becomes one summary with its month, memory fields and
                // articles, and missing memory sizes default to 0.
                ArrayList<GrowthSummaryModel> summaryList = new ArrayList<>();

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GrowthArticleModel growthArticleModel;
                        jsonObj = jsonArray.optJSONObject(i);

                        GrowthSummaryModel summaryModel = new GrowthSummaryModel();

                        summaryModel.setMonth(jsonObj.optString("month", ""));
                        summaryModel.setMemoryId(jsonObj.optString("memoryId", ""));
                        summaryModel.setMemoryImgUrl(jsonObj.optString("memoryImgUrl", ""));
                        summaryModel.setMemoryHeight(jsonObj.optInt("memoryHeight", 0));
                        summaryModel.setMemoryWidth(jsonObj.optInt("memoryWidth", 0));

                        JSONArray articleArray = jsonObj.optJSONArray("articles");
                        JSONObject articleObj;

                        ArrayList<GrowthArticleModel> articleList = new ArrayList<>();

                        if (articleArray != null && articleArray.length() > 0) {
                            for (int j = 0; j < articleArray.length(); j++) {

                                articleObj = articleArray.optJSONObject(j);

                                // GrowthArticleModel is an inner class, so it needs an enclosing
                                // GrowthSummaryModel; a new one is built just for that.
                                growthArticleModel = new GrowthSummaryModel().new GrowthArticleModel();

                                growthArticleModel.setArticleId(articleObj.optString("articleId",  ""));
                                growthArticleModel.setArticleTitle(articleObj.optString("articleTitle", ""));
                                growthArticleModel.setArticleUrl(articleObj.optString("articleUrl",  ""));
                                growthArticleModel.setArticleText(articleObj.optString("articleText",  ""));
                                growthArticleModel.setArticleImage(articleObj.optString("articleImage",  ""));
                                growthArticleModel.setStageName(articleObj.optString("stageName",  ""));
                                growthArticleModel.setStageId(articleObj.optString("stageId",  ""));
                                growthArticleModel.setCreatedDatetime(articleObj.optString("createdDatetime",  ""));
                                // Counts default to 0 and flags to false, while image sizes
                                // default to -1, so a missing size can be told apart from a size
                                // of zero.
                                growthArticleModel.setViewCount(articleObj.optInt("viewCount",0));
                                growthArticleModel.setLikeCount(articleObj.optInt("likeCount",0));
                                growthArticleModel.setViewed(articleObj.optBoolean("isViewed", false));
                                growthArticleModel.setLicked(articleObj.optBoolean("isLiked",false));
                                growthArticleModel.setImgWidth(articleObj.optInt("imgWidth",-1));
                                growthArticleModel.setImgHeight(articleObj.optInt("imgHeight",-1));
                                growthArticleModel.setWeekNo(articleObj.optString("weekNo",""));
                                growthArticleModel.setWeekName(articleObj.optString("weekName",""));

                                articleList.add(growthArticleModel);
                            }
                        }
                        // An article list is set even when articles is absent, so every summary
                        // carries a list, possibly empty.
                        summaryModel.setArticles(articleList);
                        summaryList.add(summaryModel);
                    }
                }
                // Called on success even when both arrays are empty; the stage id and name fall
                // back to "" when absent.
                listener.onSummaryLoaded(summaryList,tempstageList,currentStageId,currentStage);
            } else {
                onError(responseObject.optString("error", ""), 101);
            }

        } else {
            onError("DorraRoSummaryRequestHelper Response is null", 20);
        }
    }

    /**
     * Number of 115 retries so far; reset to 0 on each reported error.
     */
    private int retryCount = 0;

    // Error 115 is retried up to twice before it is reported.
    @Override
    public void onError(String error, int errorCode) {
        // Example: a third 115 in a row finds retryCount at 2, resets it and reports, after two
        // resends.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                requestSummary(childId,dob,childGender,childName);
            } else {
                retryCount = 0;
                listener.onSummaryError(errorCode,error);
            }
        } else {
            retryCount = 0;
            listener.onSummaryError(errorCode,error);
        }
    }

    /**
     * Static bridge from the anonymous token callback to the private postRequest.
     */
    static void sendAfterToken(DorraRoSummaryRequestHelper instance, String childId, String dob, String childGender, String childName){
        instance.postRequest(childId,dob,childGender,childName);
    }
}
