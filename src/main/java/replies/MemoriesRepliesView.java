/*
 * Callback contract a replies screen implements so RepliesPresenter can drive progress, errors,
 * loaded replies and per-row updates.
 */
package replies;

import java.util.ArrayList;

public interface MemoriesRepliesView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(String message);

    void showFailure(int errorCode, String errorMessage);

    void showReplies(ArrayList replies);

    void onReplyUpdated(int position);

    void showToast(String s);

    void onReplySuccess(int adapterPosition);
}
