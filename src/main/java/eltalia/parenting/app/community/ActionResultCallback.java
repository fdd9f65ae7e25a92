/*
 * Applies a successful action response to the models the question detail screen already holds, so
 * the list changes without reloading. It reads the action type, positions and similar-question
 * flag from the ActionRequestCallback it was built with, and reaches the activity's data and
 * adapter through that activity's static accessors. Each action flips a flag and, for some
 * actions, moves a counter by one. It also adds or removes an id in one of the CommunityIdSets
 * sets, logs analytics for some actions, and finally refreshes one adapter row. On error it hides
 * the banner and shows a generic toast.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.log.Logger;
import app.community5.CommunityAnswerModel;
import app.community5.LikeDislikeAnswerRequestHelper;
import app.community5.LikeDislikeResponse;
import app.community5.CommunityQuestionDataModel;
import app.res.StringRes;

/**
 * One instance is created per request; its only state is the originating request callback.
 */
class ActionResultCallback implements LikeDislikeAnswerRequestHelper.ResponseListener {
    private static final String TAG = "CommunityQuestionDetailActivity";

    final ActionRequestCallback requestCallback;

    ActionResultCallback(ActionRequestCallback callback) {
        this.requestCallback = callback;
    }

    @Override
    public void onSuccess(LikeDislikeResponse response) {
        // Runs before the models are touched, so the activity's refreshOnReturn flag is set even
        // if a later lookup fails. Hiding the banner here pairs with the showNetworkBanner call in
        // ActionRequestCallback.
        CommunityQuestionDetailActivity.setRefreshOnReturn(requestCallback.activity, true);
        requestCallback.activity.hideNetworkBanner();

        Logger
                .getInstance()
                .logError(TAG,
                        "onCommLikeDislikeAnswerSuccess >> isSimilarQuestion: " + requestCallback.isSimilarQuestion);

        // These two branches only log the size of the similar list, or that it is null.
        if (CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity) != null) {
            Logger
                    .getInstance()
                    .logError(
                            TAG,
                            "onCommLikeDislikeAnswerSuccess >> qnAModelsShowSimilar: " + CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).size());
        } else {
            Logger
                    .getInstance()
                    .logError(
                            TAG,
                            "onCommLikeDislikeAnswerSuccess >> qnAModelsShowSimilar: null");
        }

        CommunityAnswerModel answerModel;
        CommunityMyQnAModel myQnAModel;
        // Picks the question model. For a similar question it reads the similar list when
        // questionPosition is in range; otherwise it reads the main list at that same index. For
        // example, with a similar list of size 3 and questionPosition 5, it reads the main list at
        // index 5. The index must exist in whichever list is read, because get is called directly.
        // Entries of the similar list are cast to CommunityMyQnAModel.
        if (requestCallback.isSimilarQuestion && CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity) != null) {
            if (CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).size() > requestCallback.questionPosition)
                myQnAModel = (CommunityMyQnAModel) CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).get(requestCallback.questionPosition);
            else
                myQnAModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition);
        } else {
            myQnAModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition);
        }

        CommunityQuestionDataModel questionDataModel;
        // The four answer actions use answerPosition as the index into the chosen question's
        // answers and cast that entry to CommunityAnswerModel.
        if (requestCallback.actionType == ActivityEvent.ANSWER_LIKE) {
            AnalyticsEvents.trackAnswerLike(CommunityQuestionDetailActivity.getTrackingTag(requestCallback.activity));
            FirebaseAnalyticsHelper.trackCommunityAnswerLike(requestCallback.activity.context, "" + myQnAModel.getQuestionData().getQuestionId());
            answerModel = (CommunityAnswerModel) myQnAModel.getAnswers().get(requestCallback.answerPosition);
            answerModel.setAnsLike(true);
            // The counter moves by exactly one per successful response: 4 likes become 5, and a
            // dislike takes 5 back to 4.
            answerModel.setAnsLikeCount(answerModel.getAnsLikeCount() + 1);
            // The id is added as returned; the removals below pass String.valueOf of the id.
            CommunityIdSets.feedItems.add(answerModel.getAnswerId());
        } else if (requestCallback.actionType == ActivityEvent.ANSWER_DISLIKE) {
            answerModel = (CommunityAnswerModel) myQnAModel.getAnswers().get(requestCallback.answerPosition);
            answerModel.setAnsLike(false);
            answerModel.setAnsLikeCount(answerModel.getAnsLikeCount() - 1);
            CommunityIdSets.feedItems.remove(String.valueOf(answerModel.getAnswerId()));
        } else if (requestCallback.actionType == ActivityEvent.ANSWER_AS_ABUSE) {
            AnalyticsEvents.trackAnswerReportAbuse(CommunityQuestionDetailActivity.getTrackingTag(requestCallback.activity));
            answerModel = (CommunityAnswerModel) myQnAModel.getAnswers().get(requestCallback.answerPosition);
            answerModel.setAnsAbuse(true);
            answerModel.setAnsAbuseCount(answerModel.getAnsAbuseCount() + 1);
            // Reported answer ids are kept in vaccinationItems, and the user gets a long toast
            // confirming the report.
            CommunityIdSets.vaccinationItems.add(answerModel.getAnswerId());
            Toast.makeText(requestCallback.activity, "Answer has reported for abuse and is currently under review", Toast.LENGTH_LONG).show();
        } else if (requestCallback.actionType == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
            AnalyticsEvents.trackAnswerMarkNotSpam(CommunityQuestionDetailActivity.getTrackingTag(requestCallback.activity));
            answerModel = (CommunityAnswerModel) myQnAModel.getAnswers().get(requestCallback.answerPosition);
            answerModel.setAnsAbuse(false);
            answerModel.setAnsAbuseCount(answerModel.getAnsAbuseCount() - 1);
            // Marking an answer as not abuse takes its id out of vaccinationItems and puts it into
            // brandItems.
            CommunityIdSets.vaccinationItems.remove(String.valueOf(answerModel.getAnswerId()));
            CommunityIdSets.brandItems.add(answerModel.getAnswerId());
        } else if (requestCallback.actionType == ActivityEvent.QUESTION_FOLLOW) {
            AnalyticsEvents.trackQuestionFollow(CommunityQuestionDetailActivity.getTrackingTag(requestCallback.activity));
            // Follow and unfollow select the question data with the same similar-list fallback as
            // myQnAModel above.
            if (requestCallback.isSimilarQuestion && CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity) != null) {
                if (CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).size() > requestCallback.questionPosition)
                    questionDataModel = ((CommunityMyQnAModel) CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).get(requestCallback.questionPosition)).getQuestionData();
                else
                    questionDataModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition).getQuestionData();
            } else {
                questionDataModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition).getQuestionData();
            }
            questionDataModel.setQueFollow(true);
            questionDataModel.setFollowCount(questionDataModel.getFollowCount() + 1);
            CommunityIdSets.memoryItems.add(questionDataModel.getQuestionId());
            // Follow analytics are sent only after the local flag, count and id set have been
            // updated.
            FirebaseAnalyticsHelper.trackCommunityQuestionFollow(requestCallback.activity.context, "" + questionDataModel.getQuestionId());
        } else if (requestCallback.actionType == ActivityEvent.QUESTION_UN_FOLLOW) {
            if (requestCallback.isSimilarQuestion && CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity) != null) {
                if (CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).size() > requestCallback.questionPosition)
                    questionDataModel = ((CommunityMyQnAModel) CommunityQuestionDetailActivity.getShowSimilarQuestions(requestCallback.activity).get(requestCallback.questionPosition)).getQuestionData();
                else
                    questionDataModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition).getQuestionData();
            } else {
                questionDataModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition).getQuestionData();
            }
            questionDataModel.setQueFollow(false);
            questionDataModel.setFollowCount(questionDataModel.getFollowCount() - 1);
            CommunityIdSets.memoryItems.remove(String.valueOf(questionDataModel.getQuestionId()));
        } else if (requestCallback.actionType == ActivityEvent.QUESTION_AS_ABUSE) {
            // Question abuse changes apply to the chosen question, taken from the similar list
            // for a similar question.
            questionDataModel = myQnAModel.getQuestionData();
            // A question abuse report sets only the flag; no abuse count changes, and the id goes
            // into homeItems.
            questionDataModel.setQueAbuse(true);
            CommunityIdSets.homeItems.add(questionDataModel.getQuestionId());
            Toast.makeText(requestCallback.activity, "Question has reported for abuse and is currently under review", Toast.LENGTH_LONG).show();
        } else if (requestCallback.actionType == ActivityEvent.QUESTION_AS_NOT_ABUSE) {
            // Clearing question abuse always reads the main list at questionPosition, even when
            // the action came from a similar question.
            questionDataModel = CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(requestCallback.questionPosition).getQuestionData();
            questionDataModel.setQueAbuse(false);
            CommunityIdSets.homeItems.remove(String.valueOf(questionDataModel.getQuestionId()));
        }

        // Answer rows sit one row below their index in the adapter, so answerPosition 2 refreshes
        // row 3.
        if (requestCallback.actionType == ActivityEvent.ANSWER_LIKE || requestCallback.actionType == ActivityEvent.ANSWER_DISLIKE || requestCallback.actionType == ActivityEvent.ANSWER_AS_ABUSE || requestCallback.actionType == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
            CommunityQuestionDetailActivity.getAdapter(requestCallback.activity).notifyItemChanged(requestCallback.answerPosition + 1);
        } else {
            // Similar-question rows follow the main question's answers. For example, with 10
            // answers and questionPosition 2, row (2 + 1) + 10 = 13 is refreshed; with no answers,
            // row 3 is refreshed.
            if (requestCallback.isSimilarQuestion) {
                if ((CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(0).getAnswers() != null)
                        && CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(0).getAnswers().size() > 0) {
                    CommunityQuestionDetailActivity.getAdapter(requestCallback.activity)
                            .notifyItemChanged((requestCallback.questionPosition + 1) + CommunityQuestionDetailActivity.getQuestionData(requestCallback.activity).getMyQnAModelList().get(0).getAnswers().size());
                } else {
                    CommunityQuestionDetailActivity.getAdapter(requestCallback.activity).notifyItemChanged(requestCallback.questionPosition + 1);
                }
            } else {
                // A question from the main list is refreshed at questionPosition with no offset.
                CommunityQuestionDetailActivity.getAdapter(requestCallback.activity).notifyItemChanged(requestCallback.questionPosition);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        // The banner shown before the request is hidden; errorCode and errorMessage are only
        // implied by the toast and are not shown.
        requestCallback.activity.hideNetworkBanner();

        Logger.getInstance().logInfo(TAG, "onCommLikeDislikeAnswerFailure");
        Toast.makeText(
                requestCallback.activity,
                requestCallback.activity.getString(StringRes.community_toast_something_went_wrong),
                Toast.LENGTH_SHORT).show();

    }
}
