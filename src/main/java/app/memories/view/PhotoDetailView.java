/*
 * Screen contract the presenter drives: loader on and off, the load result or error, and the like
 * and abuse outcomes.
 */
package app.memories.view;

import app.memories.MemoriesModel;

public interface PhotoDetailView {

    void showLoader();

    void hideLoader();

    void onError(int resultCode, String errorMsg);

    void onDataLoaded(MemoriesModel memory);

    void onLikeSuccess();

    void onLikeError(String message);

    void onAbuseSuccess();

    void onAbuseError(String message);
}
