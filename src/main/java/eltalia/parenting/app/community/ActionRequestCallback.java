/*
 * Finishes a like, follow or abuse action once the signed-in user's details have been fetched. If
 * the details are usable, it shows the network banner and sends the action through
 * LikeDislikeAnswerRequestHelper, passing itself inside an ActionResultCallback so the response
 * can be applied to the right list rows. A like has a stricter test: it needs a non-blank first
 * name. When the details are not usable, the profile screen opens for result with a prompt that
 * matches the action. A failed fetch only shows a toast.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.config.ActivityEvent;

import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import app.log.Logger;
import analytics.IntentUtils;
import app.community5.LikeDislikeAnswerRequestHelper;
import app.res.StringRes;

/**
 * Carries one action's context from makeActionRequest2 to ActionResultCallback. The fields are
 * final and package-private because ActionResultCallback reads them directly to find the models
 * and adapter rows to update.
 */
class ActionRequestCallback implements UserDetailsParser.ParseCallback {
    private static final String TAG = "CommunityQuestionDetailActivity";

    final CommunityQuestionDetailActivity activity;
    final ActivityEvent actionType;
    final boolean isSimilarQuestion;
    final int questionPosition;
    final int answerPosition;
    final String questionId;
    final String answerId;

    ActionRequestCallback(CommunityQuestionDetailActivity activity, ActivityEvent actionType, boolean isSimilarQuestion, int questionPosition, int answerPosition, String questionId, String answerId) {
        this.activity = activity;
        this.actionType = actionType;
        this.isSimilarQuestion = isSimilarQuestion;
        this.questionPosition = questionPosition;
        this.answerPosition = answerPosition;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onSuccess(UserDetails userDetailsData) {
        // A like needs a non-blank first name, so null details, null personal details, a null
        // first name or a whitespace-only name all send the user to the profile flow. For example,
        // a first name of "  " trims to length 0 and opens LIKE_ANSWER. The return stops the
        // request from being sent.
        if (actionType == ActivityEvent.ANSWER_LIKE && !(userDetailsData != null && userDetailsData.getPersonalDetails() != null && userDetailsData.getPersonalDetails().getFirstName() != null && userDetailsData.getPersonalDetails().getFirstName().trim().length() != 0)) {
            MyProfileActivity.ProfileFlowType profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
            String subTitle = "Please complete your profile to Like this Answer";
            Logger.getInstance().logDebug(TAG, "subTitle:" + subTitle + "profileFlow:" + profileFlow);
            IntentUtils.startMyProfileForResult(activity.context, profileFlow, subTitle, "", false);
            return;
        }
        // Every other action only needs non-null details. The banner is shown here and hidden
        // again by ActionResultCallback on either success or error.
        if (userDetailsData != null) {
            activity.showNetworkBanner();
            new LikeDislikeAnswerRequestHelper(new ActionResultCallback(this)).sendRequest(actionType, questionId, answerId, userDetailsData);
        } else {
            // For actions other than like, follow and the two abuse reports (for example dislike
            // or unfollow), profileFlow stays null and the subtitle stays empty.
            MyProfileActivity.ProfileFlowType profileFlow = null;
            String subTitle = "";
            if (actionType == ActivityEvent.ANSWER_LIKE) {
                profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
                subTitle = "Please complete your profile to Like this Answer";
            } else if (actionType == ActivityEvent.QUESTION_FOLLOW) {
                profileFlow = MyProfileActivity.ProfileFlowType.FOLLOW_QUESTION;
                subTitle = "Please complete your profile to Follow this Question";
            } else if (actionType == ActivityEvent.ANSWER_AS_ABUSE || actionType == ActivityEvent.QUESTION_AS_ABUSE) {
                profileFlow = MyProfileActivity.ProfileFlowType.REPORT_ABUSE;
                subTitle = "Please complete your profile to Report Abuse";
            }
            Logger.getInstance().logDebug(TAG, "subTitle:" + subTitle + "profileFlow:" + profileFlow);
            IntentUtils.startMyProfileForResult(activity.context, profileFlow, subTitle, "", false);
        }
    }

    @Override
    public void onError(int errorType, String response) {
        // The error type and response are ignored; the user gets only a generic toast and no retry
        // is made.
        Toast.makeText(activity.context, activity.getString(StringRes.community_toast_something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
