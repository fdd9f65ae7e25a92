/*
 * Posts a new community question. submitQnA stores its arguments, waits for an access token, and
 * then sendQnA builds a JSON body from the title, section, owner, the user's gender and child
 * data, and posts it to the saveQuestion endpoint. The child data depends on the owner: MYSELF
 * lists the user's own children, while any other owner uses only the single childDet passed in.
 * The reply becomes a success flag and a question id for PostQnACallback. Error code 115 replays
 * submitQnA from the stored fields up to two more times, so one instance should carry one question
 * at a time.
 */
package app.community5;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.AppSection;
import app.config.ProfileOwner;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostQnARequestHelper implements ResponseListener {

    /**
     * Number of 115 retries spent on the current question; cleared on any response and on any
     * error passed to the callback.
     */
    private int retryCount = 0;
    private RequestHandler requestSender;

    public interface PostQnACallback {
        /**
         * The second argument holds the new question's id from the reply, or "0" when the reply
         * has none.
         */
        void onQnAPosted(boolean status, String ansId);
        void onQnAError(int errorCode, String errorMessage);
    }

    private PostQnACallback callback;
    public CommunityPostQnARequestHelper(PostQnACallback callback) {
        this.callback = callback;
        requestSender = RequestHandler.getInstance();
    }

    private void sendQnA(String questionId,String mAskTitle,AppSection questionType,ProfileOwner queType ,UserDetails userDet,ChildDetails childDet,String mCurrentAddress,JSONArray childArray) {
        // Same mapping as for answers: CHILD sends "child", MYSELF sends "myself", and any other
        // owner sends "".
        String queTypePost="";
        if(queType== ProfileOwner.CHILD){
            queTypePost="child";
        }else if(queType== ProfileOwner.MYSELF){
            queTypePost="myself";
        }

        // PARENTING sends "1"; any other section, null included, sends "2".
        String quesType="";
        if(questionType== AppSection.PARENTING){
            quesType="1"; // Parenting
        }else{
            quesType="2";
        }

        //For child array
        JSONArray childAsk = new JSONArray();

        String expecting_dob = "";
        // For MYSELF, every non-expected child of userDet goes into childinfo, and the last
        // expected child's date of birth becomes expecting_dob.
        if(queType== ProfileOwner.MYSELF) {
            ArrayList<ChildDetails> childDetailsArrayListAnswer = userDet.getChildDetailsList();
            if (childDetailsArrayListAnswer != null && childDetailsArrayListAnswer.size() > 0) {
                for (int i = 0; i < childDetailsArrayListAnswer.size(); i++) {
                    ChildDetails childDetails = childDetailsArrayListAnswer.get(i);
                    if(childDetails.isExpected()) {
                        expecting_dob = childDetails.getDateOfBirth();
                    }else {
                        try {
                            JSONObject newJObject = new JSONObject();
                            newJObject.put("childdob", childDetails.getDateOfBirth());
                            newJObject.put("gender", childDetails.getGender().toLowerCase());
                            newJObject.put("id", childDetails.getChildId() + "");
                            childAsk.put(newJObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if(childDet!=null){
            if(childDet.isExpected()) {
                expecting_dob = childDet.getDateOfBirth();
            }else {
                try {
                    JSONObject newJObject = new JSONObject();
                    newJObject.put("childdob", childDet.getDateOfBirth());
                    newJObject.put("gender", childDet.getGender().toLowerCase());
                    newJObject.put("id", childDet.getChildId() + "");
                    childAsk.put(newJObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Logs the built child array at error level before the body is assembled.
        Logger.getInstance().logError("CommunityPostQnARequestHelper","ABC:    "+childAsk.toString());

        // Any JSONException while filling the body drops the whole body, which is then reported as
        // error 1003.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("question_title",mAskTitle);
            postParams.put("childinfo",childAsk);
            // The trying-to-conceive flag is read from the UserProfile singleton and sent as 1 or
            // 0.
            if (UserProfile.getInstance().isTryingToConceive()) {
                postParams.put("IsTryingToConceive", 1);
            } else {
                postParams.put("IsTryingToConceive", 0);
            }
            postParams.put("question_type",quesType);
            // An empty sex string gives "NA"; otherwise the lowercased sex is sent as user_type.
            String userGender = "NA";
            if(!userDet.getPersonalDetails().getSex().equals("")) {
                userGender = userDet.getPersonalDetails().getSex().toLowerCase();
            }
            postParams.put("user_type",userGender);
            postParams.put("que_type",queTypePost);
            postParams.put("expecting_dob",expecting_dob);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if(postParams != null) {
            // Posts to the saveQuestion endpoint with the session headers, and this helper
            // receives the outcome.
            String qnaUrl = ApiEndpoints.getInstance().saveQuestion();
            requestSender.sendJsonRequest(1, qnaUrl, postParams, this,
                    RequestHeaders.sessionHeaders(), null, "CommunityPostQnARequestHelper");
        }else{
            onError("CommunityPostQnARequestHelper Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        // Expects a JSONObject from the network layer; any other type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) object;
        handleResponse(jsonObject);
    }

    /**
     * Arguments of the latest submitQnA call, kept so a 115 retry resends the same question.
     */
    private String questionId;
    private String mAskTitle;
    private AppSection questionType;
    private ProfileOwner queType;
    private UserDetails userDet;
    private ChildDetails childDet;
    private String mCurrentAddress;
    /**
     * Unlike the other stored arguments, this field has package visibility.
     */
    JSONArray childArray;

    public void submitQnA(String questionId, String mAskTitle, AppSection questionType, ProfileOwner queType, UserDetails userDet, ChildDetails childDet, String mCurrentAddress, JSONArray childArray) {
        this.questionId = questionId;
        this.mAskTitle = mAskTitle;
        this.questionType = questionType;
        this.queType = queType;
        this.userDet = userDet;
        this.childDet = childDet;
        this.mCurrentAddress = mCurrentAddress;
        this.childArray = childArray;

        // The question is sent only after a token is available; a token failure becomes error
        // 1010, which is not retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accToken, String refToken) {
                CommunityPostQnARequestHelper.this.sendQnA(questionId, mAskTitle, questionType, queType, userDet, childDet, mCurrentAddress, childArray);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommunityPostQnARequestHelper.this.onError("CommunityPostQnARequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError("CommunityPostQnARequestHelper", " Response: " + response.toString());

        // Cleared before the callback so later submissions get a fresh retry budget.
        retryCount = 0;
        int success = response.optInt("success", 0);
        // This local shadows the questionId field, so the field keeps the id that was submitted.
        String questionId = response.optString("questionId", "0");
        boolean status = success == 1 ? true : false;
        callback.onQnAPosted(status,questionId);
    }

    @Override
    public void onError(String message, int code) {
        // Only 115 retries: counts 0 to 1 and then 1 to 2 each resubmit, and a third 115 resets
        // the counter and reports, for at most three attempts. Each retry repeats the token check.
        if(code==115){
            if (retryCount < 2) {
                retryCount++;
                // Retry the whole submission, including the token check
                submitQnA(questionId, mAskTitle, questionType, queType, userDet, childDet, mCurrentAddress, childArray);
            } else {
                retryCount = 0;
                callback.onQnAError(code,message);
            }
        }else{
            retryCount = 0;
            callback.onQnAError(code,message);
        }
    }
}
