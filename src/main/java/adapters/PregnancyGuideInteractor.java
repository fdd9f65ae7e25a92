/*
 * Loads a week of guide data through WeekLoader, turns the result into a list of ViewerState items
 * and a tool list, and pushes them to the GuideCallback in a fixed order. Item actions arrive as
 * positions into these lists; each logs analytics, may change the ViewerState at that position,
 * and asks the callback to refresh or open something. weekLabels is built once, while articleItems
 * and tools are replaced on every load. Positions therefore index the latest loaded lists, and
 * action calls assume a load has completed.
 */
package adapters;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.blog2.LikeUnlikeRequestHelper;
import app.config3.AppController2;
import app.log.Logger;
import app.model3.ShareModel;
import app.viewer.ModelConfig;
import app.viewer.SearchResults;
import app.viewer.SuggestedTool;
import app.viewer.ToolConfig;
import app.viewer.ViewerState;
import app.weekguide.WeekLoader;

public class PregnancyGuideInteractor {

    private WeekLoader weekLoader;
    private ArrayList weekLabels;
    private GuideCallback callback;
    /**
     * Overwritten with the page of each load result.
     */
    private int selectedWeek = 1;
    /**
     * Suppresses the guide-click analytics event for the first selectWeek call only.
     */
    private boolean firstLoad = true;
    private ArrayList articleItems;
    private ArrayList tools;
    private ModelConfig.RenderMode scanType;
    /**
     * Screen label passed to every AnalyticsEvents call here.
     */
    public static String SCREEN_NAME = "Week By Week Pregnancy Guide|Landing|Community";


    public PregnancyGuideInteractor(GuideCallback callback) {
        this.callback = callback;
        // Analytics failures are caught and printed so construction and the loader setup still
        // run.
        try {
            AnalyticsEvents.trackEvent(SCREEN_NAME);
            FirebaseAnalyticsHelper.trackPregnancyCysaVoTabClick(AppController2.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tools = new ArrayList();
        articleItems = new ArrayList();
        weekLoader = new WeekLoader(new WeekLoader.LoadCallback() {
            @Override
            public void onLoaded(SearchResults results) {
                // Labels are built only while the list is empty: a total of 40 gives "1" to "40".
                // Later loads keep them even if the total changes.
                if (weekLabels == null || weekLabels.size() <= 0) {
                    weekLabels = new ArrayList();
                    for (int i = 1; i <= results.getTotal(); i++) {
                        weekLabels.add("" + i);
                    }
                }

                // Model entries come first, marked as not loading, then filter entries marked as
                // loading. Model positions therefore precede config positions in the list.
                articleItems = new ArrayList();
                for (int i = 0; i < results.getItems().size(); i++) {
                    ViewerState config = new ViewerState();
                    config.setLoading(false);
                    config.setModel((ModelConfig) results.getItems().get(i));
                    articleItems.add(config);
                }
                for (int i = 0; i < results.getFilters().size(); i++) {
                    ViewerState config = new ViewerState();
                    config.setLoading(true);
                    config.setConfig((ToolConfig) results.getFilters().get(i));
                    articleItems.add(config);
                }
                selectedWeek = results.getPage();
                tools = results.getTags();

                // Callback order is week count, labels, SVG path, articles and then tools; the
                // presenter's scroll handling runs inside the first call.
                callback.setWeekCount(results.getPage());
                callback.showWeekLabels(weekLabels);
                callback.loadSvg(results.getQuery());
                callback.showArticles(articleItems);
                callback.showTools(tools);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void selectWeek(String week) {

        // Analytics are sent only for a non-empty week, and the click event is skipped on the
        // first call. firstLoad is cleared afterwards in every case, so an empty first request
        // also uses it up.
        if (!week.equalsIgnoreCase("")) {
            try {
                FirebaseAnalyticsHelper.trackPregnancyCysaVoWeeksSelected(AppController2.getInstance().getContext(), week + " Weeks");
                if (!firstLoad) {
                    AnalyticsEvents.trackCysaVoGuideClick(week + " Weeks", "2D Scan", SCREEN_NAME);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        firstLoad = false;
        weekLoader.loadWeek("" + week);
    }

    public void onArticleClicked(final int position) {

        try {
            AnalyticsEvents.trackCysaVoGuideClick("Article Clicks|Open", "", SCREEN_NAME);

            FirebaseAnalyticsHelper.trackPregnancyWeekArticleClick(AppController2.getInstance().getContext(),
                    ((ViewerState) articleItems.get(position)).getConfig().getHeader(),
                    ((ViewerState) articleItems.get(position)).getConfig().getCaption());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The article is opened by its config title. The spacing value is then incremented by one,
        // and the item is refreshed 300 ms later.
        callback.openArticle(((ViewerState) articleItems.get(position)).getConfig().getTitle());

        ((ViewerState) articleItems.get(position)).getConfig().setSpacing(((ViewerState) articleItems.get(position)).getConfig().getSpacing() + 1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                callback.refreshItem(position);
            }
        }, 300);

    }

    public void onScanTypeSelected(int position, ModelConfig.RenderMode oScanType) {
        // The field keeps the chosen mode, while the local string of the same name below holds
        // only the analytics label.
        scanType = oScanType;

        try {
            String scanType = "";
            // TWO_D, THREE_D and IMAGE map to labels; any other mode is tracked with an empty
            // label.
            if (oScanType == ModelConfig.RenderMode.TWO_D)
                scanType = "2D Scan";
            else if (oScanType == ModelConfig.RenderMode.THREE_D)
                scanType = "3D Scan";
            else if (oScanType == ModelConfig.RenderMode.IMAGE)
                scanType = "Belly Image";

            FirebaseAnalyticsHelper.trackPregnancyWeekImageSelected(AppController2.getInstance().getContext(),
                    scanType);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((ViewerState) articleItems.get(position)).getModel().setMode(oScanType);
        callback.refreshItem(position);
    }

    public void onArticleLiked(final int position) {
        try {
            AnalyticsEvents.trackCysaVoGuideClick("Article Clicks|Like", "", SCREEN_NAME);

            FirebaseAnalyticsHelper.trackPregnancyWeekArticleLike(AppController2.getInstance().getContext(), ((ViewerState) articleItems.get(position)).getConfig().getHeader(), ((ViewerState) articleItems.get(position)).getConfig().getCaption());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A like request is sent only while isShowFooter is false. On success the column count
        // rises by one and the footer flag is set.
        if (!((ViewerState) articleItems.get(position)).getConfig().isShowFooter()) {
            LikeUnlikeRequestHelper likeRequest = new LikeUnlikeRequestHelper(new LikeUnlikeRequestHelper.LikeUnlikeCallback() {

                @Override
                public void onSuccess(int responseCode) {
                    // The flag is checked again so that a second success for the same item does
                    // not add to the count twice.
                    if (!((ViewerState) articleItems.get(position)).getConfig().isShowFooter()) {
                        ((ViewerState) articleItems.get(position)).getConfig().setColumnCount(((ViewerState) articleItems.get(position)).getConfig().getColumnCount() + 1);

                        ((ViewerState) articleItems.get(position)).getConfig().setShowFooter(true);
                    }
                    callback.refreshItem(position);

                }

                // Failures are ignored, so the item is neither changed nor refreshed.
                @Override
                public void onError(int code, String message) {

                }
            });
            // The config header is sent as the item id with a like value of 1.
            likeRequest.requestLikeUnlike(((ViewerState) articleItems.get(position)).getConfig().getHeader(), 1, "momdietplan");
        }
    }


    public void onArticleShared(int position) {
        // The title is used both as the share text argument and as the article URL.
        ShareModel shareModel = new ShareModel(23, ((ViewerState) articleItems.get(position)).getConfig().getTitle(), null);
        JSONObject json = new JSONObject();
        // A JSON failure is only printed, so the share still goes out with whatever keys were
        // added.
        try {
            json.put("articleId", ((ViewerState) articleItems.get(position)).getConfig().getHeader());
            json.put("articleName", ((ViewerState) articleItems.get(position)).getConfig().getCaption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareModel.setParamJson(json);
        shareModel.setArticleUrl(((ViewerState) articleItems.get(position)).getConfig().getTitle());
        callback.sendEvent(shareModel);
    }

    public void onToolClicked(final int position) {

        try {
            // Entries in tools are cast to SuggestedTool; the tool's page type is what gets
            // opened.
            AnalyticsEvents.trackSuggestedToolClick(((SuggestedTool) (tools.get(position))).getEventName(), "Ref2=Week By Week Pregnancy Guide", SCREEN_NAME);
            FirebaseAnalyticsHelper.trackPregnancyWeekSuggestionLike(AppController2.getInstance().getContext(),
                    ((SuggestedTool) tools.get(position)).getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        callback.openTool(((SuggestedTool) tools.get(position)).getPageType());


    }

    public void onViewClicked(final int position) {
        // Only writes a debug log line; nothing else happens.
        Logger.getInstance().logDebug("PregnancyGuideInteractor", " ######### on onViewClicked Interactor");

    }
}
