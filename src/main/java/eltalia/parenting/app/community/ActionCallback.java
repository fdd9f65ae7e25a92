/*
 * Carries one like, dislike, follow or abuse action from the question screen through the
 * user-details lookup to the request that performs it. Given user details, it shows the network
 * banner and sends the action through LikeDislikeAnswerRequestHelper. The LikeDislikeCallback for
 * that request reads the stored positions and ids back from this object. A null result or an error
 * shows the failure toast instead.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.community5.LikeDislikeAnswerRequestHelper;
import app.res.StringRes;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.UserDetails;
import app.config.ActivityEvent;

class ActionCallback implements UserDetailsParser.ParseCallback {
        /**
         * The owning screen; LikeDislikeCallback also reaches its context, question data and
         * adapter through this field.
         */
        final CommunityShowSimilarQuestion question;
        final int questionPosition;
        final ActivityEvent action;
        final int answerPosition;
        final String questionId;
        final String answerId;

        ActionCallback(CommunityShowSimilarQuestion activity, int questionPosition, ActivityEvent action, int answerPosition, String questionId, String answerId) {
            this.question = activity;
            this.questionPosition = questionPosition;
            this.action = action;
            this.answerPosition = answerPosition;
            this.questionId = questionId;
            this.answerId = answerId;
        }

        @Override
        public void onSuccess(UserDetails userDetailModel) {
            if (userDetailModel != null) {
                ((BaseCommunityActivity) question.context).showNetworkBanner();
                new LikeDislikeAnswerRequestHelper(new LikeDislikeCallback(this))
                        .sendRequest(action, questionId, answerId, userDetailModel);
            } else {

                Toast.makeText(question.context, question.getString(StringRes.actionFailedMessage), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Toast.makeText(question.context, question.getString(StringRes.actionFailedMessage), Toast.LENGTH_SHORT).show();
        }
    }
