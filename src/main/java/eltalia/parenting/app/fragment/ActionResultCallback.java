/*
 * Applies a successful like, dislike, abuse or follow response to the in-memory list, so the
 * tapped row shows the change without a reload. It reads the fragment, action type and positions
 * through the ActionResponseCallback it wraps, and looks up the row at that position in the
 * fragment's model list. It then flips the matching flag, adjusts the counter and records the id
 * in one of the shared ProductListHolder collections. For likes and follows it also updates
 * CommunityPrefs counters, and at the end it redraws that one row. Both outcomes hide the network
 * banner that was shown before the request.
 */
package eltalia.parenting.app.fragment;

import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getHostActivity;
import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getListAdapter;
import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getLogTag;
import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getQuestionDataModel;
import static eltalia.parenting.app.fragment.CommunityQuestionListFragment.getScreenTag;

import android.widget.Toast;

import app.community5.LikeDislikeAnswerRequestHelper;
import app.community5.LikeDislikeResponse;
import app.config.ActivityEvent;
import app.config.ProductListHolder;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community3.CommunityPrefs;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.log.Logger;
import app.res.StringRes;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityMyQnAModel;

class ActionResultCallback implements LikeDislikeAnswerRequestHelper.ResponseListener {

    final ActionResponseCallback responseCallback;

    ActionResultCallback(ActionResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onSuccess(LikeDislikeResponse likeDislikeResponse) {

        ((BaseCommunityActivity) getHostActivity(responseCallback.fragment)).hideNetworkBanner();

        // Looked up by the position captured when the action began. The model must not have been
        // reset or reloaded in between: resetList and onDestroyView leave it null, and a reload
        // may put another row at that index.
        CommunityMyQnAModel questionDataModel = getQuestionDataModel(responseCallback.fragment).getMyQnAModelList().get(responseCallback.position);

        if (responseCallback.actionType == ActivityEvent.ANSWER_LIKE) {
            AnalyticsEvents.trackAnswerLike(getScreenTag(responseCallback.fragment));

            FirebaseAnalyticsHelper.trackCommunityAnswerLike(getHostActivity(responseCallback.fragment), "" + questionDataModel.getQuestionData().getQuestionId());

            // The answers list is raw, so each branch casts the entry that answerPosition points
            // at.
            CommunityAnswerModel answerModel = (CommunityAnswerModel) questionDataModel.getAnswers().get(responseCallback.answerPosition);
            answerModel.setAnsLike(true);

            // The count moves with the flag, for example 4 likes become 5, so the row redraw at
            // the end shows the new number.
            answerModel.setAnsLikeCount(answerModel.getAnsLikeCount() + 1);

            ProductListHolder.feedItems.add(answerModel.getAnswerId());

            // The stored count is the saved value plus one. With no saved value the
            // model count before the increment is the base; for example, a count of 4 becomes 5 in
            // both the model and prefs.
            CommunityPrefs.putPrefInt(getHostActivity(responseCallback.fragment), "answerLikeCount_" + answerModel.getAnswerId(), CommunityPrefs.getPrefInt(getHostActivity(responseCallback.fragment), "answerLikeCount_" + answerModel.getAnswerId(), answerModel.getAnsLikeCount() - 1) + 1);
        } else if (responseCallback.actionType == ActivityEvent.ANSWER_DISLIKE) {
            CommunityAnswerModel answerModel = (CommunityAnswerModel) questionDataModel.getAnswers().get(responseCallback.answerPosition);
            answerModel.setAnsLike(false);

            answerModel.setAnsLikeCount(answerModel.getAnsLikeCount() - 1);

            // Dislike reverses a like in the model and in feedItems, but leaves the saved
            // answerLikeCount_ preference as it was.
            ProductListHolder.feedItems.remove(String.valueOf(answerModel.getAnswerId()));
        } else if (responseCallback.actionType == ActivityEvent.ANSWER_AS_ABUSE) {
            CommunityAnswerModel answerModel = (CommunityAnswerModel) questionDataModel.getAnswers().get(responseCallback.answerPosition);
            answerModel.setAnsAbuse(true);

            // Answer abuse ids are kept in vaccinationItems, question abuse ids in homeItems and
            // followed question ids in memoryItems; each is added on the positive action and
            // removed on its reverse.
            ProductListHolder.vaccinationItems.add(answerModel.getAnswerId());
        } else if (responseCallback.actionType == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
            CommunityAnswerModel answerModel = (CommunityAnswerModel) questionDataModel.getAnswers().get(responseCallback.answerPosition);
            answerModel.setAnsAbuse(false);

            ProductListHolder.vaccinationItems.remove(String.valueOf(answerModel.getAnswerId()));
        } else if (responseCallback.actionType == ActivityEvent.QUESTION_FOLLOW) {
            AnalyticsEvents.trackQuestionFollow(getScreenTag(responseCallback.fragment));

            // This is the same row as questionDataModel above, fetched again for its question
            // data.
            CommunityQuestionDataModel questionModel = getQuestionDataModel(responseCallback.fragment).getMyQnAModelList().get(responseCallback.position).getQuestionData();
            questionModel.setQueFollow(true);

            questionModel.setFollowCount(questionModel.getFollowCount() + 1);

            ProductListHolder.memoryItems.add(questionModel.getQuestionId());

            FirebaseAnalyticsHelper.trackCommunityQuestionFollow(getHostActivity(responseCallback.fragment), "" + questionModel.getQuestionId());

            // Same rule as likes: the saved value, or else the follow count before the increment, plus one.
            CommunityPrefs.putPrefInt(getHostActivity(responseCallback.fragment), "questionFollowCount_" + questionModel.getQuestionId(), CommunityPrefs.getPrefInt(getHostActivity(responseCallback.fragment), "questionFollowCount_" + questionModel.getQuestionId(), questionModel.getFollowCount() - 1) + 1);
        } else if (responseCallback.actionType == ActivityEvent.QUESTION_UN_FOLLOW) {
            CommunityQuestionDataModel questionModel = getQuestionDataModel(responseCallback.fragment).getMyQnAModelList().get(responseCallback.position).getQuestionData();
            questionModel.setQueFollow(false);

            questionModel.setFollowCount(questionModel.getFollowCount() - 1);

            ProductListHolder.memoryItems.remove(String.valueOf(questionModel.getQuestionId()));

            // The saved value, or else the follow count before the decrement, minus one.
            CommunityPrefs.putPrefInt(getHostActivity(responseCallback.fragment), "questionFollowCount_" + questionModel.getQuestionId(), CommunityPrefs.getPrefInt(getHostActivity(responseCallback.fragment), "questionFollowCount_" + questionModel.getQuestionId(), questionModel.getFollowCount() + 1) - 1);

        } else if (responseCallback.actionType == ActivityEvent.QUESTION_AS_ABUSE) {
            CommunityQuestionDataModel questionModel = getQuestionDataModel(responseCallback.fragment).getMyQnAModelList().get(responseCallback.position).getQuestionData();
            questionModel.setQueAbuse(true);

            ProductListHolder.homeItems.add(questionModel.getQuestionId());

        } else if (responseCallback.actionType == ActivityEvent.QUESTION_AS_NOT_ABUSE) {
            CommunityQuestionDataModel questionModel = getQuestionDataModel(responseCallback.fragment).getMyQnAModelList().get(responseCallback.position).getQuestionData();
            questionModel.setQueAbuse(false);

            ProductListHolder.homeItems.remove(String.valueOf(questionModel.getQuestionId()));
        }

        // Every branch, and an action type not listed above, reaches this call, which rebinds only
        // the affected row from the model.
        getListAdapter(responseCallback.fragment).notifyItemChanged(responseCallback.position);
    }

    @Override
    public void onError(int responseCode, String message) {
        ((BaseCommunityActivity) getHostActivity(responseCallback.fragment)).hideNetworkBanner();
        // On failure no model flag, counter or preference changes, so the row keeps the state it
        // had before the tap.
        Logger.getInstance().logInfo(getLogTag(responseCallback.fragment), "onCommLikeDislikeAnswerFailure");

        Toast.makeText(getHostActivity(responseCallback.fragment), responseCallback.fragment.getString(StringRes.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
