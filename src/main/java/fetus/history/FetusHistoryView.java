package fetus.history;

import java.util.ArrayList;

/**
 * Callbacks for loading and deleting fetus kick count history.
 */

public interface FetusHistoryView {

    void showLoading();
    void hideLoading();
    void onHistoryLoaded(ArrayList historyItems);
    void onHistoryError(String errorMessage, int errorCode);
    /**
     * Both delete callbacks echo the undoStatus that the delete request was started with.
     */
    void onDeleteResult(String message, String undoStatus);
    void onDeleteError(String errorMessage, int errorCode, String undoStatus);
}
