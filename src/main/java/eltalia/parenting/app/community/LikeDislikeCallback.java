/*
 * Applies a successful like, dislike, follow, unfollow or abuse request to the question screen's
 * in-memory models, then refreshes its list. The target row comes from the ActionCallback that
 * started the request, which holds the activity, the action, the question position and the answer
 * position. Each handled action also updates a shared id set in CommunityIdSets. Likes and follows
 * also adjust per-id counters in CommunityPrefs. A failed request only hides the banner and shows
 * a toast.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.LikeDislikeAnswerRequestHelper;
import app.community5.LikeDislikeResponse;
import app.res.StringRes;

import app.config.ActivityEvent;
import app.log.Logger;
import app.community3.CommunityPrefs;
import config.CommunityIdSets;

class LikeDislikeCallback implements LikeDislikeAnswerRequestHelper.ResponseListener {
        final ActionCallback actionCallback;

        LikeDislikeCallback(ActionCallback actionCallback) {
            this.actionCallback = actionCallback;
        }

        @Override
        public void onSuccess(LikeDislikeResponse parsedObject) {
            ((BaseCommunityActivity) actionCallback.question.context).hideNetworkBanner();
            // The update runs inside a try. Any exception, such as an answer position outside the
            // answers list, is printed and skips the adapter refresh.
            try {
                // questionPosition is checked against the current list, so nothing changes if the
                // data is gone or the list has shrunk since the action was sent.
                if (actionCallback.question.getQuestionData() != null &&
                        actionCallback.question.getQuestionData().getMyQnAModelList() != null &&
                        actionCallback.questionPosition < actionCallback.question.getQuestionData().getMyQnAModelList().size()) {

                    CommunityMyQnAModel model = actionCallback.question.getQuestionData().getMyQnAModelList().get(actionCallback.questionPosition);

                    if (actionCallback.action == ActivityEvent.ANSWER_LIKE) {
                        AnalyticsEvents.trackAnswerLike("");
                        // Analytics are sent before the model changes and are keyed by the row's
                        // question id.
                        FirebaseAnalyticsHelper.trackCommunityAnswerLike(actionCallback.question.context, "" + model.getQuestionData().getQuestionId());


                        // Answer actions index the row's answers with answerPosition; question
                        // actions use the row's question data instead.
                        CommunityAnswerModel answer = (CommunityAnswerModel) model.getAnswers().get(actionCallback.answerPosition);
                        answer.setAnsLike(true);
                        // The like flag, the count, the shared liked set and the stored counter
                        // all change together, so that readers of CommunityIdSets or the prefs see
                        // the same state.
                        answer.setAnsLikeCount(answer.getAnsLikeCount() + 1);
                        CommunityIdSets.likedAnswerIds.add(answer.getAnswerId());
                        // The stored counter is read with the model's already-updated count as its
                        // default, then incremented and written back under answerLikeCount_ plus
                        // the answer id.
                        int count = CommunityPrefs.getPrefInt(actionCallback.question.context, "answerLikeCount_" + answer.getAnswerId(), answer.getAnsLikeCount());
                        count++;
                        CommunityPrefs.putPrefInt(actionCallback.question.context, "answerLikeCount_" + answer.getAnswerId(), count);
                    } else if (actionCallback.action == ActivityEvent.ANSWER_DISLIKE) {
                        CommunityAnswerModel answer = (CommunityAnswerModel) model.getAnswers().get(actionCallback.answerPosition);
                        answer.setAnsLike(false);
                        // Dislike mirrors like: the flag is cleared, the count and the stored
                        // counter go down by one, and the id leaves the liked set.
                        answer.setAnsLikeCount(answer.getAnsLikeCount() - 1);
                        CommunityIdSets.likedAnswerIds.remove(String.valueOf(answer.getAnswerId()));
                        int count = CommunityPrefs.getPrefInt(actionCallback.question.context, "answerLikeCount_" + answer.getAnswerId(), answer.getAnsLikeCount());
                        count--;
                        CommunityPrefs.putPrefInt(actionCallback.question.context, "answerLikeCount_" + answer.getAnswerId(), count);

                    } else if (actionCallback.action == ActivityEvent.ANSWER_AS_ABUSE) {
                        CommunityAnswerModel answer = (CommunityAnswerModel) model.getAnswers().get(actionCallback.answerPosition);
                        // Abuse reports only set the flag and the shared abused set; no counter is
                        // kept for them.
                        answer.setAnsAbuse(true);
                        CommunityIdSets.abusedAnswerIds.add(answer.getAnswerId());
                    } else if (actionCallback.action == ActivityEvent.ANSWER_AS_NOT_ABUSE) {
                        CommunityAnswerModel answer = (CommunityAnswerModel) model.getAnswers().get(actionCallback.answerPosition);
                        answer.setAnsAbuse(false);
                        CommunityIdSets.abusedAnswerIds.remove(String.valueOf(answer.getAnswerId()));
                    } else if (actionCallback.action == ActivityEvent.QUESTION_FOLLOW) {
                        AnalyticsEvents.trackQuestionFollow("");
                        CommunityQuestionDataModel question = actionCallback.question.getQuestionData().getMyQnAModelList().get(actionCallback.questionPosition).getQuestionData();
                        question.setQueFollow(true);
                        // Follow mirrors like, using followCount, followedQuestionIds and keys
                        // prefixed questionFollowCount_.
                        question.setFollowCount(question.getFollowCount() + 1);
                        CommunityIdSets.followedQuestionIds.add(question.getQuestionId());
                        FirebaseAnalyticsHelper.trackCommunityQuestionFollow(actionCallback.question.context, "" + question.getQuestionId());
                        int count = CommunityPrefs.getPrefInt(actionCallback.question.context, "questionFollowCount_" + question.getQuestionId(), question.getFollowCount());
                        count++;
                        CommunityPrefs.putPrefInt(actionCallback.question.context, "questionFollowCount_" + question.getQuestionId(), count);
                    } else if (actionCallback.action == ActivityEvent.QUESTION_UN_FOLLOW) {
                        CommunityQuestionDataModel question = actionCallback.question.getQuestionData().getMyQnAModelList().get(actionCallback.questionPosition).getQuestionData();
                        question.setQueFollow(false);
                        // Unfollow mirrors dislike on the question's follow count, followed set
                        // and stored counter.
                        question.setFollowCount(question.getFollowCount() - 1);
                        CommunityIdSets.followedQuestionIds.remove(String.valueOf(question.getQuestionId()));
                        int count = CommunityPrefs.getPrefInt(actionCallback.question.context, "questionFollowCount_" + question.getQuestionId(), question.getFollowCount());
                        count--;
                        CommunityPrefs.putPrefInt(actionCallback.question.context, "questionFollowCount_" + question.getQuestionId(), count);

                    } else if (actionCallback.action == ActivityEvent.QUESTION_AS_ABUSE) {
                        CommunityQuestionDataModel question = actionCallback.question.getQuestionData().getMyQnAModelList().get(actionCallback.questionPosition).getQuestionData();
                        question.setQueAbuse(true);
                        CommunityIdSets.abusedQuestionIds.add(question.getQuestionId());
                    } else if (actionCallback.action == ActivityEvent.QUESTION_AS_NOT_ABUSE) {
                        CommunityQuestionDataModel question = actionCallback.question.getQuestionData().getMyQnAModelList().get(actionCallback.questionPosition).getQuestionData();
                        question.setQueAbuse(false);
                        CommunityIdSets.abusedQuestionIds.remove(String.valueOf(question.getQuestionId()));
                    }

                    // questionPosition indexes the question list; its row sits after the article rows.
                    actionCallback.question.getAdapter().notifyDataSetChanged();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ((BaseCommunityActivity) actionCallback.question.context).hideNetworkBanner();
            // A failure leaves the models untouched; only the banner is cleared and the same
            // failure toast that ActionCallback uses is shown.
            Logger.getInstance().d("CommunityShowSimilarQuestion", "onCommLikeDislikeAnswerFailure");

            Toast.makeText(actionCallback.question.context, actionCallback.question.getString(StringRes.actionFailedMessage), Toast.LENGTH_SHORT).show();
        }
    }
