/*
 * Callbacks through which PregnancyGuideInteractor reports loaded week data, item actions and
 * errors back to its owner; GuidePresenter implements them, forwarding most calls to a GuideView.
 */
package adapters;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import app.model3.ShareModel;

import java.util.ArrayList;

public interface GuideCallback {

    void openTool(PageTypeModel pageTypeModel);

    void setWeekCount(int weekCount);

    void showWeekLabels(ArrayList weekLabels);

    void showTools(ArrayList tools);

    void showArticles(ArrayList articleItems);

    void openArticle(String url);

    void sendEvent(ShareModel shareModel);

    void refreshItem(int position);

    void loadSvg(String query);

    void onError(int code, String message);
}
