/*
 * Screen-side operations the presenter drives: week labels, tools and articles, loader and empty
 * states, login or no-internet prompts, scrolling and SVG display. setWeekCount receives a
 * zero-based week index or -1, and showSvg receives a null svg path when the file is absent.
 */
package adapters;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.MyProfileActivity;

import app.model3.ShareModel;

import java.io.File;
import java.util.ArrayList;

public interface GuideView {

    void setWeekCount(int weekCount);

    void showWeekLabels(ArrayList weekLabels);

    void showTools(ArrayList tools);

    void showArticles(ArrayList viewerStates);

    void openArticle(String title);

    void refreshItem(int position);

    void showLoginDialog(MyProfileActivity.ProfileFlowType profileFlowType, String profileMsg, String headerInfo, boolean bShow);

    void showNoInternet();

    String getStringRes(int string);

    void sendEvent(ShareModel oShareModel);

    void scrollToPosition(int position);

    void showSvg(String query, String svg, File file, String fileName);

    void openTool(PageTypeModel pageTypeModel);

    void showLoader();

    void hideLoader();

    void hideContent();

    void showScanPrompt(int prompt);

}
