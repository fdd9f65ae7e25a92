/*
 * Callbacks a draft list screen gets while a page loads.
 */
package drafts;

import java.util.ArrayList;

public interface DraftsView {

    void showLoading();

    void hideLoading();

    void showError(int pageNumber, String error);

    void onDraftsLoaded(ArrayList draftList);
}
