/*
 * Receives the user details fetched before an answer or question action and decides whether that
 * action may go to the server. A like with no usable first name opens the profile screen with a
 * like prompt, and so does any action when no details arrived at all. Otherwise it shows the
 * host's network banner and passes the request to LikeDislikeAnswerRequestHelper, wrapped in an
 * ActionResultCallback built from this object. The fields carry the fragment, the action and the
 * row and answer positions through to that second callback, which reads them when the server
 * replies.
 */
package eltalia.parenting.app.fragment;

import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getHostActivity;
import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getLogTag;

import android.widget.Toast;

import app.config.ActivityEvent;

import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import app.community5.LikeDislikeAnswerRequestHelper;
import app.log.Logger;
import app.res.StringRes;
import analytics.IntentUtils;

class ActionResponseCallback implements UserDetailsParser.ParseCallback {

    /**
     * Set once in the constructor and read later by ActionResultCallback through its reference, so
     * position and answerPosition must still point at the same row and answer when the server
     * replies.
     */
    final CommunityQuestionListFragment fragment;
    final ActivityEvent actionType;
    final int position;
    final int answerPosition;
    final String questionId;
    final String answerId;

    ActionResponseCallback(CommunityQuestionListFragment fragment, ActivityEvent actionType, int position, int answerPosition, String questionId, String answerId) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.position = position;
        this.answerPosition = answerPosition;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void onSuccess(UserDetails mDetails) {

        // A like needs a first name that is not blank after trimming. For example, details whose
        // first name is "  " take this branch for a like, while a follow with the same details
        // goes on to the server.
        if ((actionType == ActivityEvent.ANSWER_LIKE) && ((mDetails == null) || (mDetails.getPersonalDetails() == null) || (mDetails.getPersonalDetails().getFirstName() == null) || (mDetails.getPersonalDetails().getFirstName().trim().length() == 0))) {
            String subTitle = "";
            MyProfileActivity.ProfileFlowType profileFlow = null;

            subTitle = subTitle + fragment.getResources().getString(StringRes.complete_profile_to_like_answer);
            profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;

            Logger.getInstance().logDebug(getLogTag(fragment), "subTitle:" + subTitle + "profileFlow:" + profileFlow);

            IntentUtils.startMyProfileForResult(getHostActivity(fragment), profileFlow, subTitle, "", false);

        } else {

            if (mDetails != null) {

                ((BaseCommunityActivity) getHostActivity(fragment)).showNetworkBanner();

                new LikeDislikeAnswerRequestHelper(new ActionResultCallback(this)).sendRequest(actionType, questionId, answerId, mDetails);

            } else {
                String subTitle = "";
                MyProfileActivity.ProfileFlowType profileFlow = null;

                // Types not matched here, such as ANSWER_DISLIKE or QUESTION_UN_FOLLOW, leave
                // profileFlow null and the subtitle empty, yet the profile screen is still opened.
                if (actionType == ActivityEvent.ANSWER_LIKE) {
                    subTitle = subTitle + fragment.getResources().getString(StringRes.complete_profile_to_like_answer);
                    profileFlow = MyProfileActivity.ProfileFlowType.LIKE_ANSWER;
                } else if (actionType == ActivityEvent.QUESTION_FOLLOW) {
                    subTitle = fragment.getResources().getString(StringRes.complete_profile_to_follow_question);
                    profileFlow = MyProfileActivity.ProfileFlowType.FOLLOW_QUESTION;
                } else if ((actionType == ActivityEvent.ANSWER_AS_ABUSE) || (actionType == ActivityEvent.QUESTION_AS_ABUSE)) {
                    subTitle = subTitle + fragment.getResources().getString(StringRes.complete_profile_to_report_abuse);
                    profileFlow = MyProfileActivity.ProfileFlowType.REPORT_ABUSE;
                }

                Logger.getInstance().logDebug(getLogTag(fragment), "subTitle:" + subTitle + "profileFlow:" + profileFlow);
                IntentUtils.startMyProfileForResult(getHostActivity(fragment), profileFlow, subTitle, "", false);
            }

        }
    }

    @Override
    public void onError(int responseCode, String message) {

        // A failed details fetch leaves the list untouched and shows only a short toast, so the
        // tap has no other effect.
        Toast.makeText(getHostActivity(fragment), fragment.getString(StringRes.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
