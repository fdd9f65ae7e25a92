package requests;

import java.util.ArrayList;

/**
 * The comment list screen as RequestPresenter drives it: loading, a page of comments with the
 * discussion's group and category, a like's new state, a reported comment and the errors.
 */
public interface RequestView {

    void showLoading();

    void hideLoading();

    void hideNetworkBannerPlaceholder();

    void onListLoaded(ArrayList list, String groupId, String categoryId, String groupName, String categoryName);

    void onError(String message, int listMode);

    void onServerError(int code, String message);

    void onResult(int likeStatus, int position);

    void onSuccess(int position);
}
