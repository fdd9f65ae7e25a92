/*
 * Posts an answer to a community question. submitAnswer stores every argument in fields and waits
 * for an access token from CommunityHeaderPrefs.ensureAccessToken. Once the token is ready,
 * sendAnswer builds a JSON body from the answer, the user's personal details and child list, and
 * sends it through the shared RequestHandler with this helper as listener. onResponse reduces the
 * reply to a success flag and an answer id for the PostAnswerCallback, and failures arrive in
 * onError. On error code 115, onError replays submitAnswer from the stored fields up to two more
 * times; each new call overwrites those fields, so one helper instance carries one submission at a
 * time.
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

/**
 * Helper class to handle network requests for posting an answer (Q&A).
 * It manages API calls, retries when the server reports error 115,
 * and parses the response from the server.
 */
public class CommunityPostAnswerRequestHelper implements ResponseListener {

    /**
     * Number of 115 retries already spent on the current submission; set back to 0 whenever a
     * result or a final error is passed to the callback.
     */
    private int retryCount = 0;
    /**
     * Shared network sender taken once from RequestHandler.getInstance(); every request names this
     * helper as its listener.
     */
    private RequestHandler requestSender;  // Handles actual network requests

    // Callback interface to notify the result back to the caller
    public interface PostAnswerCallback {
        /**
         * status is true only when the server's success field equals 1, and ansId falls back to
         * "0" when the reply has no answerId.
         */
        void onAnswerPosted(boolean status, String ansId);
        /**
         * Gets the local codes 1003 (body could not be built) and 1010 (no token), plus any code
         * passed to onError, including 115 once its retries are used up.
         */
        void onAnswerError(int errorCode, String errorMessage);
    }

    private PostAnswerCallback callback; // Instance of callback to notify success/failure

    // Constructor sets callback and initializes request sender
    public CommunityPostAnswerRequestHelper(PostAnswerCallback callback) {
        this.callback = callback;
        requestSender = RequestHandler.getInstance();
    }

    /**
     * Sends the answer to the backend API.
     *
     * @param questionId Unique ID of the question
     * @param mYourAnswer Answer content
     * @param questionCreaterId ID of the question creator
     * @param answerType Type of answer
     * @param questionType Parenting or another section
     * @param queType Owner type (CHILD, MYSELF)
     * @param userDet User details
     * @param mCurrentAddress Not used by the request
     */
    private void sendAnswer(String questionId,String mYourAnswer,String questionCreaterId,int answerType,AppSection questionType,ProfileOwner queType,UserDetails userDet,String mCurrentAddress) {
        // que_type mapping: CHILD sends "child" and MYSELF sends "myself"; any other owner, null
        // included, sends an empty string.
        String queTypePost="";
        if(queType== ProfileOwner.CHILD){
            queTypePost="child";
        }else if(queType== ProfileOwner.MYSELF){
            queTypePost="myself";
        }

        // PARENTING is sent as "1"; every other section, null included, is sent as "2".
        String quesType="";
        if(questionType== AppSection.PARENTING){
            quesType="1"; // Parenting
        }else{
            quesType="2";
        }

        //For child array
        JSONArray childArray = new JSONArray();

        // Child and Expected details
        UserDetails userDetails = userDet;
        // Each expected child adds only its date of birth to expecting_dob, and when several are
        // expected the last one in list order wins. Every other child becomes a childinfo object
        // holding childdob, lowercased gender and the id as a string. A null or empty list leaves
        // childinfo as [] and expecting_dob as "".
        ArrayList<ChildDetails> childDetailsArrayListAnswer = userDetails.getChildDetailsList();
        String expecting_dob = "";
        if(childDetailsArrayListAnswer != null && childDetailsArrayListAnswer.size() > 0){
            for(int i=0;i<childDetailsArrayListAnswer.size();i++){
                ChildDetails childDetails = childDetailsArrayListAnswer.get(i);
                if(childDetails.isExpected()){
                    expecting_dob = childDetails.getDateOfBirth();
                }else{
                    // A JSONException here drops only this child, and the loop goes on with the
                    // rest.
                    try {
                        JSONObject newJObject = new JSONObject();
                        newJObject.put("childdob",childDetails.getDateOfBirth());
                        newJObject.put("gender",childDetails.getGender().toLowerCase());
                        newJObject.put("id",childDetails.getChildId()+"");
                        childArray.put(newJObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // If any put in this block throws, the whole body is dropped and reported as error 1003
        // instead of being sent.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("answer_details",mYourAnswer);
            // The ids and the answer type are sent as JSON strings by concatenating them with "",
            // so answerType 2 becomes "2".
            postParams.put("question_id",""+questionId);
            postParams.put("answer_type",""+answerType);
            postParams.put("childinfo",childArray);
            // The trying-to-conceive flag comes from the UserProfile singleton, not from userDet,
            // and is sent as 1 or 0.
            if (UserProfile.getInstance().isTryingToConceive()) {
                postParams.put("IsTryingToConceive", 1);
            } else {
                postParams.put("IsTryingToConceive", 0);
            }
            postParams.put("question_type",quesType);
            // An empty sex string sends "NA"; otherwise the lowercased value is used for both
            // user_type and gender.
            String userGender = "NA";
            if(!userDet.getPersonalDetails().getSex().equals("")) {
                userGender = userDet.getPersonalDetails().getSex().toLowerCase();
            }
            postParams.put("user_type",userGender);
            postParams.put("que_type",queTypePost);
            postParams.put("question_creater_id",""+questionCreaterId);

            postParams.put("pic_url",userDet.getPersonalDetails().getUserPhoto());
            // The name is first and last name joined by a space and then trimmed, so "Sam" with an
            // empty last name gives "Sam". The same name and photo are also sent as
            // action_user_name and action_user_pic.
            postParams.put("user_name",(userDet.getPersonalDetails().getFirstName() + " " + userDet.getPersonalDetails().getLastName()).trim());

            postParams.put("expecting_dob",expecting_dob);
            postParams.put("action_user_pic",userDet.getPersonalDetails().getUserPhoto());
            postParams.put("action_user_name",(userDet.getPersonalDetails().getFirstName() + " " + userDet.getPersonalDetails().getLastName()).trim());
            postParams.put("gender",userGender);

        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if(postParams != null) {
            // Posts to the postAnswer endpoint with the session headers; the outcome comes back
            // through onResponse or onError.
            String answerUrl = ApiEndpoints.getInstance().postAnswer();
            requestSender.sendJsonRequest(1, answerUrl, postParams, this,
                    RequestHeaders.sessionHeaders(), null, "CommunityPostAnswerRequestHelper");
        }else{
            // Goes through onError so the caller gets code 1003; it is not 115, so no retry
            // happens.
            onError("CommunityPostAnswerRequestHelper Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        // Expects the network layer to deliver a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) object;
        handleResponse(jsonObject);
    }

    /**
     * Arguments of the latest submitAnswer call, kept so a 115 retry can resend exactly the same
     * answer.
     */
    private String questionId;
    private String mYourAnswer;
    private String questionCreaterId;
    private int answerType;
    private AppSection questionType;
    private ProfileOwner queType;
    private UserDetails userDet;
    private String mCurrentAddress;
    /**
     * Public method to initiate answer submission.
     * Ensures auth token availability before sending.
     */
    public void submitAnswer(String questionId, String mYourAnswer, String questionCreaterId, int answerType, AppSection questionType, ProfileOwner queType, UserDetails userDet, String mCurrentAddress) {
        this.questionId = questionId;
        this.mYourAnswer = mYourAnswer;
        this.questionCreaterId = questionCreaterId;
        this.answerType = answerType;
        this.questionType = questionType;
        this.queType = queType;
        this.userDet = userDet;
        this.mCurrentAddress = mCurrentAddress;

        // Sending waits for a usable access token. A token failure becomes error 1010, which is
        // reported at once and not retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accToken, String refToken) {
                // Uses the arguments captured from this call, which equal the stored fields at the
                // time of the call.
                CommunityPostAnswerRequestHelper.this.sendAnswer(questionId, mYourAnswer, questionCreaterId, answerType, questionType, queType, userDet, mCurrentAddress);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommunityPostAnswerRequestHelper.this.onError("CommunityPostAnswerRequestHelper Token Not generated", 1010);
            }
        });
    }

    /**
     * Parses the JSON response from the server.
     * Notifies callback with success or failure status.
     */
    public void handleResponse(JSONObject response) {
        // Logs the whole response at error level every time.
        Logger.getInstance().logError("CommunityPostAnswerRequestHelper", " Response: " + response.toString());

        // A missing or non-numeric success field reads as 0, so status becomes false.
        int success = response.optInt("success", 0);
        String answerId = response.optString("answerId", "0");
        boolean status = success == 1 ? true : false;
        // Cleared before the callback so the next submission starts with a full retry budget.
        retryCount = 0;
        callback.onAnswerPosted(status,answerId);
    }

    @Override
    public void onError(String message, int code) {
        // Only 115 is retried. Worked trace: on the first 115, retryCount goes from 0 to 1 and the
        // answer is resubmitted; on the second it goes to 2 and is resubmitted again; the third
        // 115 finds 2, resets the counter and reports, so there are at most three attempts. Each
        // retry runs the token check again.
        if(code==115){
            if (retryCount < 2) {
                retryCount++;
                // Retry the whole submission, including the token check
                submitAnswer(questionId, mYourAnswer, questionCreaterId, answerType, questionType, queType, userDet, mCurrentAddress);
            } else {
                retryCount = 0;
                callback.onAnswerError(code,message);
            }
        }else{
            retryCount = 0;
            callback.onAnswerError(code,message);
        }
    }
}
