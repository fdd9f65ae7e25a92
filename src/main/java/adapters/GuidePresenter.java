/*
 * Mediates between a GuideView and a PregnancyGuideInteractor: UI actions go down to the
 * interactor, and the interactor's results come back through the GuideCallback methods, which hide
 * the loader and forward to the view. The presenter keeps two flags between calls. scrollPending
 * is set by selectWeek and read later when the load result reaches setWeekCount, so the week
 * request must come before its result. expectedFound is recomputed on every setWeekCount from the
 * user's child list and decides whether the view gets a current-week index.
 */
package adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import app.common.AppUtils2;
import app.config.UserProfile;
import app.config3.AppController2;
import app.res.StringRes;
import app.model3.ShareModel;
import app.viewer.ModelConfig;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.MyProfileActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GuidePresenter implements GuideCallback {

    private GuideView view;
    private PregnancyGuideInteractor interactor;
    private UserProfile userData;
    private String svgPath;
    /**
     * True when the last selectWeek received an empty week string; setWeekCount then shows the
     * scan prompt and scrolls to the loaded week.
     */
    private boolean scrollPending = false;
    private boolean expectedFound = false;

    public GuidePresenter(GuideView oView, UserProfile oUserData) {
        view = oView;
        userData = oUserData;
        interactor = new PregnancyGuideInteractor(this);
    }

    /**
     * Returns true only when the network is available and the session is valid; otherwise it shows
     * the login dialog or the no-internet state and returns false.
     */
    public boolean checkLogin(String strMessage, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getContext())) {
            if (userData.isUserSessionValid()) {
                return true;
            } else {
                view.showLoginDialog(profileFlowType, strMessage, "", false);
            }
        } else {
            view.showNoInternet();
        }
        return false;

    }


    /**
     * The week must not be null. Without a network the interactor is not called, so no result or
     * error callback will arrive and the loader is never shown.
     */
    public void selectWeek(String week) {
        if (week.equalsIgnoreCase("")) {
            scrollPending = true;
        } else {
            scrollPending = false;
        }

        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getContext())) {
            view.showLoader();
            interactor.selectWeek(week);
        } else {
            view.hideContent();
        }
    }


    public void onArticleClicked(final int position) {
        interactor.onArticleClicked(position);
    }

    public void onScanTypeSelected(int position, ModelConfig.RenderMode oScanType) {
        interactor.onScanTypeSelected(position, oScanType);
    }

    /**
     * Liking is gated on login; if checkLogin fails, the interactor is not told and no like
     * request is made.
     */
    public void onArticleLiked(final int position) {
        if (checkLogin(view.getStringRes(StringRes.loginToLikeMessage), MyProfileActivity.ProfileFlowType.WEEK_BY_WEEK_ARTICLE_LIKE)) {
            interactor.onArticleLiked(position);
        }

    }

    public void onArticleShared(final int position) {
        interactor.onArticleShared(position);
    }

    public void onToolClicked(int position) {
        interactor.onToolClicked(position);
    }

    @Override
    public void refreshItem(final int position) {
        view.refreshItem(position);
    }

    /*  Callback Methods  */

    @Override
    public void openTool(PageTypeModel pageTypeModel) {
        view.openTool(pageTypeModel);
    }

    @Override
    public void setWeekCount(final int weekCount) {
        // Reset on every call so a due date found for an earlier result cannot carry over.
        expectedFound = false;
        ArrayList<ChildDetails> oChildList = userData.getChildDetailsList();
        if (oChildList != null && oChildList.size() > 0) {
            for (int i = 0; i < oChildList.size(); i++) {
                ChildDetails oChildData = oChildList.get(i);
                if (oChildData.isExpected()) {
                    // Dates that fail to parse are printed and skipped, so that child never counts
                    // as an upcoming due date.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = null;
                    try {
                        date = format.parse(oChildData.getDateOfBirth());
                        Calendar currentDate = Calendar.getInstance();

                        // Only a due date strictly after the current time counts, and the loop
                        // stops at the first such child.
                        if (currentDate.getTime().before(date)) {
                            expectedFound = true;
                            break;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // The current week is only marked for a logged-in user with a due date still ahead
        if (expectedFound && userData.isLoggedIn()) {
            // The page number becomes a zero-based index: page 12 is passed as 11. In every other
            // case the view receives -1.
            view.setWeekCount(weekCount - 1);
        } else {
            view.setWeekCount(-1);
        }

        if (scrollPending) {
            // The scroll is posted 800 ms later on the Handler of the calling thread's Looper,
            // after the prompt has been shown.
            view.showScanPrompt(weekCount - 1);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    view.scrollToPosition(weekCount - 1);
                }
            }, 800);
        }

    }

    @Override
    public void showWeekLabels(ArrayList weekLabels) {
        // Each show callback hides the loader first, so whichever of these arrives first ends the
        // loading state.
        view.hideLoader();
        view.showWeekLabels(weekLabels);
    }

    @Override
    public void showTools(ArrayList tools) {
        view.hideLoader();
        view.showTools(tools);
    }

    @Override
    public void showArticles(ArrayList articleItems) {
        view.hideLoader();
        view.showArticles(articleItems);
    }

    @Override
    public void openArticle(String title) {
        view.openArticle(title);
    }

    public void onViewClicked(int position) {
        interactor.onViewClicked(position);
    }

    @Override
    public void sendEvent(ShareModel oShareModel) {
        view.sendEvent(oShareModel);
    }


    @Override
    public void loadSvg(String strWeekNumber) {

        // Builds the path <app dir "EltaLia">/dirSvg/<query>, with each '/' in the query replaced
        // by '$', e.g. "12/40" becomes "12$40".
        ContextWrapper cw = new ContextWrapper(AppController2.getInstance().getContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);

        String fileName = strWeekNumber.replace("/", "$");
        String svg_path = directory + "/" + "dirSvg" + "/" + fileName;

        File svg_file = new File(svg_path);

        if (svg_file.exists()) {
            svgPath = svg_file.getAbsolutePath();
        } else {
            svgPath = null;
        }
        // The view always receives the File object; svgPath is null when that file does not exist.
        view.showSvg(strWeekNumber, svgPath, svg_file, fileName);

    }


    @Override
    public void onError(int code, String message) {
        // The code and message are ignored; any error hides both the loader and the content.
        view.hideLoader();
        view.hideContent();
    }


}
