/*
 * Screen callbacks the presenter drives: progress, the loaded list, load and post errors,
 * messages, and which comment position changed.
 */
package app.memories.comment;

import java.util.ArrayList;

public interface CommentView {

    void showProgress();

    void hideProgress();

    void showLoadError(int code, String error);

    void showComments(ArrayList list);

    void showPostError(String error);


    void onCommentAdded(int commentPosition);
    void onReplyAdded(int commentPosition);

    void onLikeUpdated(int commentPosition);

    void showMessage(String msg);

}
