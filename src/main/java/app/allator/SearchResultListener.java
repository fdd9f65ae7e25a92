/*
 * Receives the stages of a search: start, finish, loaded items with their page, or failure.
 */
package app.allator;

import java.util.ArrayList;

public interface SearchResultListener {
    void onItemsLoaded(ArrayList eruptions, int page);

    void onFailed(String message, int code);

    void onSearchStart();

    void onFinish();
}
