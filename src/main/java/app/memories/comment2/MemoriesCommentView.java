/*
 * Callbacks the presenter uses to drive the comment screen: progress, loaded lists, post and like
 * results, and error messages.
 */
package app.memories.comment2;

import java.util.ArrayList;

public interface MemoriesCommentView {
    void hideProgress();

    void onCommentPosted(int i);

    void onLikeSuccess(int i);

    void onReplyPosted(int i);

    void showComments(ArrayList arrayList);

    void showLoadError(int i, String str);

    void showMessage(String str);

    void showPostError(String str);

    void showProgress();
}
