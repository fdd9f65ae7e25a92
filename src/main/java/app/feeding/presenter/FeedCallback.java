/*
 * Callbacks through which a presenter toggles a view's progress indicator and reports the results
 * of loading, adding and deleting feed items.
 */
package app.feeding.presenter;

import java.util.ArrayList;

public interface FeedCallback {
    void showProgress();
    void hideProgress();
    void onFeedsLoaded(ArrayList feeds);
    void onFeedsError(String message, int code);
    void onAddSuccess(int newId, int position);
    void onAddError(int code, String message);
    void onDeleteSuccess(int position);
    void onDeleteError();
}
