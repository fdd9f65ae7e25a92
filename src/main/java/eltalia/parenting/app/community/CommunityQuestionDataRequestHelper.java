/*
 * Loads community question lists and question details for a ScreenType and hands the parsed result
 * to a CommunityQuestionDataCallback. requestQuestionData stores its arguments in fields and waits
 * for CommunityHeaderPrefs to ensure an access token. sendRequest then builds the JSON body, picks
 * the endpoint for the screen type and posts it through RequestHandler with session headers, with
 * this object as the listener. Responses go through MyQnaParser to the callback. Failures of the
 * main request funnel into onError, which replays the stored request on code 115 and otherwise
 * reports to the callback. Because the fields and retryCount describe one request, one instance
 * serves one request at a time.
 */
package eltalia.parenting.app.community;

import app.community3.CommunityAuthTokenRequestHelper;
import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.RequestHeaders;
import app.config.ScreenType;
import app.config.UserProfile;
import eltalia.commonlibrary.api.network.model.UserDetails;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.log.Logger;
import app.article.MyQnaParser;
import app.community4.CommunityHeaderPrefs;
import app.network.requests.CommunityUserActionRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityQuestionDataRequestHelper implements ResponseListener {
    private final String logTag = "CommunityQuestionDataRequestHelper";
    private CommunityQuestionDataCallback callback;
    private RequestHandler requestManager;
    private String url = "";
    private ScreenType requestType;
    private String userId;
    private String questionId;
    private String answerId;
    private int pageSize, pageNo;
    private int retryCount = 0;
    UserDetails questionModel;
    UserProfile responseListener;

    public CommunityQuestionDataRequestHelper(CommunityQuestionDataCallback callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    /**
     * A question detail opened at a specific answer with a non-blank userId also starts a separate
     * user-action fetch. Its result is only logged, and the main request below proceeds without
     * waiting for it. That fetch reads the stored questionModel field, since it is not a parameter
     * here.
     */
    private void sendRequest(final String userId, final String questionId, final int pageSize, final int pageNo, final ScreenType requestType, final String answerId, final UserProfile responseListener) {
        if (requestType == ScreenType.QUESTION_DETAIL && answerId != null && !answerId.equalsIgnoreCase("") && userId != null && userId.trim().length() > 0) {
            new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                @Override
                public void onSuccess() {
                    // Success is logged only when the stored community user type is "2"; the
                    // default is "0".
                    if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                        Logger.getInstance().info(logTag, "onCommunityGetUserActionRequestSuccess");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    Logger.getInstance().error(logTag, "onCommunityGetUserActionRequestFailure >> errorCode: " + errorCode + " >> errorMessage: " + msg);
                }
            }).fetchUserAction(userId, questionModel, responseListener);

        }
        JSONObject post = new JSONObject();
        try {
            // Of the listed types, only MY_ANSWERS and QUESTION_DETAIL add fields here. The rest,
            // and any type not listed, get only the type-specific and paging fields below.
            if (requestType == ScreenType.SHOPPING_QUERIES || requestType == ScreenType.PARENTING_QUERIES || requestType == ScreenType.FOLLOWED_QUESTIONS || requestType == ScreenType.MY_ANSWERS || requestType == ScreenType.MY_QUESTIONS || requestType == ScreenType.MY_DRAFTS || requestType == ScreenType.QUESTION_DETAIL) {
                if (requestType == ScreenType.MY_ANSWERS) {
                    post.put("creater_id", userId);
                }

                if (requestType == ScreenType.QUESTION_DETAIL) {
                    // questionId is sent as a string, and answer_id is added only when it is
                    // non-empty. For example, question 42 with answer 7 gives question_id "42" and
                    // answer_id "7" plus the paging fields.
                    post.put("question_id", "" + questionId);
                    if (answerId != null && !answerId.equalsIgnoreCase("")) {
                        post.put("answer_id", "" + answerId);
                    }
                }
            }

            // Shopping queries are tagged question_type 2, and, like parenting queries, they carry
            // the stored community user type, which defaults to "0".
            if (requestType == ScreenType.SHOPPING_QUERIES) {
                post.put("question_type", 2);
                post.put("qnaUserType", AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0"));
            } else if (requestType == ScreenType.PARENTING_QUERIES) {
                post.put("qnaUserType", AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0"));
            }

            // Paging values are sent as strings, so pageSize 10 and pageNo 2 become "10" and "2".
            post.put("pagesize", "" + pageSize);
            post.put("pageno", "" + pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed body build nulls post, which later reports error 1003 to the callback.
            // Since that is not code 115, no retry happens.
            post = null;
        }

        // QUESTION_DETAIL picks its endpoint by whether an answerId is present, matching the
        // answer_id field above. A screen type not handled here leaves url as the previous request
        // of this instance set it.
        if (requestType == ScreenType.PARENTING_QUERIES || requestType == ScreenType.SHOPPING_QUERIES) {
            url = ApiEndpoints.getInstance().questionData();
        } else if (requestType == ScreenType.QUESTION_DETAIL) {
            if (answerId != null && !answerId.equalsIgnoreCase("")) {
                url = ApiEndpoints.getInstance().questionDetailByAnswerId();
            } else {
                url = ApiEndpoints.getInstance().getMyQNADetails();
            }
        } else if (requestType == ScreenType.MY_DRAFTS) {
            url = ApiEndpoints.getInstance().myDraftAnswers();
        } else if (requestType == ScreenType.MY_QUESTIONS) {
            url = ApiEndpoints.getInstance().myQaData();
        } else if (requestType == ScreenType.MY_ANSWERS) {
            url = ApiEndpoints.getInstance().myAnswerData();
        } else if (requestType == ScreenType.FOLLOWED_QUESTIONS) {
            url = ApiEndpoints.getInstance().questionFollow();
        }

        // Posts the body with session headers, and this object receives onResponse or onError.
        if (post != null)
            requestManager.sendJsonRequest(1, url, post, CommunityQuestionDataRequestHelper.this, RequestHeaders.sessionHeaders(), null, logTag);
        else
            onError("CommunityQuestionDataRequestHelper Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object response) {
        // A success clears the retry counter, so the next request of this instance again gets two
        // retries.
        retryCount = 0;
        // The response must be a JSONObject; any other type throws ClassCastException.
        JSONObject respObj = (JSONObject) response;
        handleResponse(respObj);
    }

    /**
     * Every argument is stored first because onError replays the request from these fields. The
     * token check runs before each send, including retries.
     */
    public void requestQuestionData(final String userId, final String questionId, final int pageSize, final int pageNo, final ScreenType requestType, final String answerId, final UserDetails questionModel, final UserProfile responseListener) {
        this.userId = userId;
        this.questionId = questionId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.requestType = requestType;
        this.answerId = answerId;
        this.questionModel = questionModel;
        this.responseListener = responseListener;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String tempAccessToken) {
                sendRequest(userId, questionId, pageSize, pageNo, requestType, answerId, responseListener);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A token failure is reported as 1010, which is never retried.
                CommunityQuestionDataRequestHelper.this.onError("CommunityQuestionDataRequestHelper Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Retry up to twice when the server answers with code 115
        if (errorCode == 115) {
            // With three 115 replies in a row, retryCount goes from 0 to 1 to 2 and a third
            // attempt is made. When that one also fails, the callback receives 115, so there are
            // three attempts in all.
            if (retryCount < 2) {
                retryCount++;
                requestQuestionData(userId, questionId, pageSize, pageNo, requestType, answerId, questionModel, responseListener);
                return;
            }
        }
        // The counter is reset before reporting, so the caller's next request starts with a fresh
        // retry budget.
        retryCount = 0;
        callback.onQuestionDataError(errorCode, msg);
    }

    /**
     * Parser errors also reach onError, so a 115 from the parser triggers a retry too. hasMoreData
     * is passed to the callback unchanged.
     */
    public void handleResponse(JSONObject response) {
        new MyQnaParser().parse(response, new MyQnaParser.ParseCallback() {
            @Override
            public void onSuccess(CommunityMyQnAParentModel parentModel, boolean hasMoreData) {
                callback.onQuestionDataLoaded(parentModel, hasMoreData);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommunityQuestionDataRequestHelper.this.onError(errorMessage, errorCode);
            }
        });
    }

    /**
     * Receives the outcome of a request after any retries: either the parsed model with a
     * more-data flag, or an error code and message.
     */
    public interface CommunityQuestionDataCallback {
        void onQuestionDataLoaded(CommunityMyQnAParentModel parentModel, boolean hasMoreModels);

        void onQuestionDataError(int errorCode, String errorMessage);
    }
}
