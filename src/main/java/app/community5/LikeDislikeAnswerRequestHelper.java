/*
 * Turns a user action on an answer or question into a POST and gives the parsed reply to a
 * ResponseListener. sendRequest stores the event, ids and user details, then passes a callback to
 * CommunityHeaderPrefs.ensureAccessToken. On success, postLikeDislike maps the event to an action
 * type and status and picks the answer or question endpoint. It adds the acting user's name,
 * picture, gender, children and conceive flag, then sends the body through
 * RequestHandler.getInstance() with this object as the callback. Replies go through onResponse to
 * handleResponse, and errors to onError, which replays code 115.
 */
package app.community5;

import app.analytics3.RequestHandler;
import app.community.network.ChildListBuilder;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ActivityEvent;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.log.AppContextHolder;
import com.android.volley.Request;
import eltalia.commonlibrary.api.network.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request helper class that handles POST requests for Like, Dislike, Abuse, Not Abuse for Answers
 * and Follow, Unfollow, Abuse, Not Abuse for Questions.
 */
public class LikeDislikeAnswerRequestHelper implements app.network.ResponseListener {

    private ResponseListener listener;
    private RequestHandler apiManager;
    private ActivityEvent requestType;
    /**
     * The last request's inputs, kept so that onError can replay the same request.
     */
    private String questionId, answerId;
    private UserDetails userDetails;
    /**
     * Counts replays after code 115; it is cleared on every parsed reply and whenever an error is
     * passed on.
     */
    private int retryCount = 0;

    public LikeDislikeAnswerRequestHelper(ResponseListener listener) {
        this.listener = listener;
        apiManager = RequestHandler.getInstance();
    }

    private void postLikeDislike(ActivityEvent requestType, String questionId, String answerId, UserDetails userDetails) {
        String reqUrl = "";
        int actionStatus = 1;
        String action_type = "like";

        // One action_type can carry different statuses: like uses 1 and 0, answer abuse uses 1 and
        // 2, and question abuse uses 1 and 0. For example, ANSWER_AS_NOT_ABUSE sends action_type
        // "abuse" with action_status "2".
        if (requestType == ActivityEvent.ANSWER_LIKE) {
            action_type = "like";
            actionStatus = 1;
        } else if (requestType == ActivityEvent.ANSWER_DISLIKE) {
            action_type = "like";
            actionStatus = 0;
        } else if (requestType == ActivityEvent.ANSWER_AS_ABUSE) {
            action_type = "abuse";
            actionStatus = 1;
        } else if (requestType == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
            action_type = "abuse";
            actionStatus = 2;
        }  else if (requestType == ActivityEvent.QUESTION_FOLLOW) {
            action_type = "follow";
            actionStatus = 1;
        }  else if (requestType == ActivityEvent.QUESTION_UN_FOLLOW) {
            action_type = "follow";
            actionStatus = 0;
        }  else if (requestType == ActivityEvent.QUESTION_AS_ABUSE) {
            action_type = "abuse";
            actionStatus = 1;
        }  else if (requestType == ActivityEvent.QUESTION_AS_NOT_ABUSE) {
            action_type = "abuse";
            actionStatus = 0;
        }  else {
            // Any event outside the eight listed sends an empty action_type with status 1.
            action_type = "";
            actionStatus = 1;
        }

        JSONObject reqParam = new JSONObject();
        try {

            // Only the four answer events use the answer endpoint and add answer_id; every other
            // event, unlisted ones included, posts to the question endpoint without answer_id.
            if (requestType == ActivityEvent.ANSWER_LIKE || requestType == ActivityEvent.ANSWER_DISLIKE
                    || requestType == ActivityEvent.ANSWER_AS_ABUSE || requestType == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
                reqUrl = ApiEndpoints.getInstance().saveAnsAction();
                reqParam.put("answer_id", "" + answerId);
            } else {
                reqUrl = ApiEndpoints.getInstance().saveQueActions();
            }

            // userDetails and its personal details are dereferenced here, and the catch below
            // handles only JSONException, so they must not be null.
            String gender = userDetails.getPersonalDetails().getSex();
            // A missing, blank or literal "null" sex becomes "NA"; anything else is lowercased and
            // trimmed, so " Female " becomes "female".
            if (gender == null || gender.trim().length() == 0 || gender.equalsIgnoreCase("null")) {
                gender = "NA";
            } else {
                gender =  gender.toLowerCase().trim();
            }

            reqParam.put("action_type", action_type);
            reqParam.put("question_id", "" + questionId);
            // The status goes in as a string such as "0", while IsTryingToConceive below goes in
            // as a number.
            reqParam.put("action_status", "" + actionStatus);
            reqParam.put("action_user_pic", userDetails.getPersonalDetails().getUserPhoto());
            // Trimming the joined name drops the space when a part is empty: first name "Ann" with
            // last name "" gives "Ann".
            reqParam.put("action_user_name", (userDetails.getPersonalDetails().getFirstName() + " "
                    + userDetails.getPersonalDetails().getLastName()).trim());
            reqParam.put("gender", gender);

            reqParam.put("userPic", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getUserPhoto());

            reqParam.put("userName", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getFullName());

            ChildListBuilder childListBuilder = new ChildListBuilder();
            reqParam.put("childArr", childListBuilder.buildChildArray());

            if (UserProfile.getInstance().isTryingToConceive()) {
                reqParam.put("IsTryingToConceive", 1);
            } else {
                reqParam.put("IsTryingToConceive", 0);
            }

            String gender1 = UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getGender();
            // The profile gender maps to "0" for male and "1" for female, ignoring case; anything
            // else sends "".
            if (gender1.equalsIgnoreCase("male")) {
                reqParam.put("userGender", "0");
            } else if (gender1.equalsIgnoreCase("female")) {
                reqParam.put("userGender", "1");
            } else {
                reqParam.put("userGender", "");
            }

        } catch (JSONException e) {
            // A JSONException keeps the fields added before it, and the request is still sent with
            // that partial body if the URL was already set.
            e.printStackTrace();
        }

        if (reqUrl.trim().length() > 0) {
            apiManager.sendJsonRequest(Request.Method.POST, reqUrl, reqParam, this,
                    RequestHeaders.sessionHeaders(), null, "CommLikeDislikeAnswerReqHelper");
        } else {
            onError("CommLikeDislikeAnswerReqHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object responseObj) {
        handleResponse((JSONObject) responseObj);
    }

    public void sendRequest(ActivityEvent requestType, String questionId, String answerId, UserDetails userDetails) {

        this.requestType = requestType;
        this.questionId = questionId;
        this.answerId = answerId;
        this.userDetails = userDetails;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String communityAccessToken, String getCommunityUID) {
                postLikeDislike(requestType, questionId, answerId, userDetails);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The outer class must be named because the callback's onError(int, String) hides
                // onError(String, int) inside it; code 1010 goes straight to the listener.
                LikeDislikeAnswerRequestHelper.this.onError("CommLikeDislikeAnswerReqHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        if (response != null) {
            LikeDislikeResponse obj = new LikeDislikeResponse();
            // Missing keys fall back to "" or 0, so the listener always receives an object;
            // answer_id is read as an int, while question_id stays a string.
            obj.setQuestionId(response.optString("question_id", ""));
            obj.setCid(response.optString("cid", ""));
            obj.setActionStatus(response.optInt("action_status", 0));
            obj.setSuccess(response.optInt("success", 0));
            obj.setAnswerId(response.optInt("answer_id", 0));
            obj.setActionType(response.optString("action_type", ""));
            // Any parsed reply clears the replay count, even one with success 0, so the next error
            // 115 again gets two replays.
            retryCount = 0;
            listener.onSuccess(obj);
        } else {
            // Code 20 is not 115, so a null reply is passed on without a replay.
            onError("CommLikeDislikeAnswerReqHelper Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int code) {

        // error 115: repeat the request, at most twice
        if (code == 115 && retryCount < 2) {
            retryCount += 1;
            // Replays through sendRequest, so the token is checked again before each
            // repeat. A third 115 reaches the listener.
            sendRequest(requestType, questionId, answerId, userDetails);
            return;
        }
        retryCount = 0;
        listener.onError(code, message);
    }

    /**
     * Listener class implemented by the calling class to decide the forther actions after the
     * response has been received.
     */
    public interface ResponseListener {

        void onSuccess(LikeDislikeResponse response);

        void onError(int errorCode, String errorMsg);
    }
}
