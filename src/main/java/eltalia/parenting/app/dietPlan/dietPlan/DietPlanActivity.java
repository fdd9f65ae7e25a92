/*
 * Shows a month-by-month diet plan in one of two modes chosen by the formtype extra: a per-child
 * plan for "communitydietplan" and a plan for expecting mothers for any other value. onCreate
 * reads the intent, creates the loader for the mode and then calls initViews. initViews calls
 * refreshChildData, which ends in loadArticles, and the loader's callback lands in applyArticles.
 * applyArticles fills a vertical article list and a horizontal month strip that share positions:
 * article i and month tab i are the same stage. Tapping a month scrolls the list, and
 * ScrollStateListener moves the month highlight as the list settles. Login and child-data changes
 * clear selectedStageId and rerun refreshChildData, while like, view and open actions update row
 * counters and are throttled by throttleDelayMs.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import app.dietplanloader.CommunityPlanLoader;
import app.dietplanloader.PregnantPlanLoader;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;
import app.article.DietPlanLikeRequestHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.blog2.LikeUnlikeRequestHelper;
import callbacks.StatusCallback;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.config.DietPlanAction;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.dietplan.HorizontalDietPlanAdapter;
import app.dietplan.OnStageSelectedListener;
import app.log.Logger;
import app.model6.Contact;
import app.model6.ItemConfig;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

/**
 * Acts as its own click, touch, status, child-select and article-action listener. selectedStageId
 * holds a 1-based stage number as a string, and the list and the month strip both use that number
 * minus one as their position.
 */
public class DietPlanActivity extends BaseCommunityActivity implements View.OnClickListener, StatusCallback, ChildListAdapter.ChildSelectListener, View.OnTouchListener, DietPlanRecyclerAdapter.ArticleActionListener {

    /**
     * Static, so it outlives this instance. getChildTitle and getChildNameById overwrite it on
     * each successful lookup, and nothing here clears it when no child matches.
     */
    public static String selectedChildName = "";
    private final String TAG = "DietPlanActivity";
    /**
     * Empty string means unset. onCreate gives selectedStageCode and selectedAgeGroup mode
     * defaults, and a month tap rewrites them. selectedChildGender is recomputed on each community
     * load.
     */
    public String selectedChildId = "", selectedAgeGroup = "", selectedChildDob = "", selectedStageCode = "", selectedChildGender = "";
    boolean scrollToPositionPending = false;
    /**
     * Last position ScrollStateListener synced to the month strip. A settle on the same position
     * is skipped, so an impression is logged once per change. It starts at 0, so a first settle on
     * position 0 logs nothing.
     */
    int lastScrollPosition = 0;
    int lastClickPosition = 0;
    /**
     * Both lists are replaced wholesale by applyArticles. articles backs the list rows and
     * articleItems the month tabs, and the code indexes both with the same position.
     */
    ArrayList<ItemConfig> articles;
    DietPlanRecyclerAdapter articleAdapter;
    ArrayList<Contact> articleItems = new ArrayList<>();
    DietPlanLikeRequestHelper likeHandler;
    RecyclerView articleRecycler;
    LinearLayoutManager verticalLayoutManager;
    MyCustomLayoutManagerHorizontal horizontalLayoutManager;
    /**
     * Window in milliseconds during which isArticleOpening and isViewTracking block repeat taps.
     * Each flag is cleared by a Handler post after this delay.
     */
    long throttleDelayMs = 2000;
    private RecyclerView monthRecycler;
    private boolean launchedFromNotification = false;
    /**
     * Copied from launchedFromNotification in onCreate and cleared by the first applyArticles, so
     * only the first load keeps the stageId that came with the intent.
     */
    private boolean pendingStageFromNotification = false;
    private boolean isRefreshing4 = false;
    private HorizontalDietPlanAdapter monthAdapter = null;
    /**
     * Non-expected children from UserProfile, assigned here only by the logged-in community fetch
     * in refreshChildData. It stays null until then, and the lookups below treat null as no
     * children.
     */
    private ArrayList<ChildDetails> childList;
    private LinearLayout emptyStateLayout, bottomPanel;
    private TextView emptyTitleView, unusedTitleView, emptySubtitleView;
    private boolean isChildListLoaded = false;
    private boolean isChildPanelVisible = false;
    private String selectedStageId = "";
    private String formType = "", analyticsScreenName = "";
    /**
     * onCreate creates only the loader for the current formType, and the other stays null.
     */
    private CommunityPlanLoader communityPlanLoader;
    private PregnantPlanLoader pregnantPlanLoader;
    /**
     * Attached to subtitleView and rotationLayout, and to profileImage when logged in. It flips
     * the panel based on isChildPanelVisible and logs the dropdown-open event only in community
     * mode.
     */
    View.OnClickListener childPanelToggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isChildPanelVisible) {
                showChildPanel();
                if (formType.equalsIgnoreCase("communitydietplan")) {

                    AnalyticsEvents.trackDietPlanChildDropdownOpen(analyticsScreenName);
                }

            } else {
                hideChildPanel();
            }
        }
    };
    /**
     * isArticleOpening gates onItemClicked and isViewTracking gates onItemToggled. Each is set on
     * entry and reset throttleDelayMs later.
     */
    private boolean isArticleOpening = false;
    private boolean isViewTracking = false;
    /**
     * Assigned in onCreate from formType. It selects the community branch of the
     * FirebaseAnalyticsHelper calls and the age-group rule in the month tap handler.
     */
    private boolean isCommunityPlan = false;

    /**
     * Package-private accessors that ScrollAnimationListener reads while the month strip animates
     * in.
     */
    RecyclerView getMonthRecycler() {
        return monthRecycler;
    }

    HorizontalDietPlanAdapter getMonthAdapter() {
        return monthAdapter;
    }

    ArrayList<ChildDetails> getChildList() {
        return childList;
    }

    String getSelectedStageId() {
        return selectedStageId;
    }

    String getFormType() {
        return formType;
    }

    String getAnalyticsScreenName() {
        return analyticsScreenName;
    }

    /**
     * Linear scan of childList matching ids without regard to case. It returns an empty string
     * when the list is null, empty or has no match, which loadArticles turns into the sex code
     * "2".
     */
    private String getChildGender(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getChildId().equalsIgnoreCase(childId)) {
                    return childList.get(i).getGender();
                }

            }
        }
        return "";
    }

    /**
     * Position of the child among the non-expected children, or -1.
     */
    private int getChildPosition(String id) {

        // Counts only non-expected entries, up to and including the match. With [A, B expected, C]
        // and id C: A gives 0, B is skipped, C gives 1. Without a match the count runs on to the
        // last non-expected entry, so -1 comes back only when there is no non-expected entry.
        int childPosition = -1;

        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (!childList.get(i).isExpected()) {
                    childPosition = childPosition + 1;
                    if (childList.get(i).getChildId().equalsIgnoreCase(id)) {
                        break;
                    }
                }
            }
        }
        Logger.getInstance().logError("DietPlanActivity", "getChildPosition >> childPosition: " + childPosition);

        return childPosition;
    }

    /**
     * Returns the z2 string. applyArticles splits it at newlines into the empty-state title and
     * subtitle.
     */
    private String getEmptyMessage() {
        String text = getResources().getString(StringRes.z2);
        Logger.getInstance().logError("DietPlanActivity", "text: " + text);
        return text;
    }

    /**
     * Must exist before loadArticles runs in community mode, because that calls
     * communityPlanLoader.load. Both callbacks undo the hideMainContent and showNetworkBanner done by
     * loadArticles. On error the header is shown and the list is left unchanged.
     */
    private void initCommunityLoader() {
        communityPlanLoader = new CommunityPlanLoader(new CommunityPlanLoader.Callback() {
            @Override
            public void onLoaded(ArrayList articles, ArrayList articleItems, int currentSelectedStage) {
                // Both loaders feed applyArticles, so loaded data always takes the same path
                // whatever the mode.
                applyArticles(articles, articleItems, currentSelectedStage);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideNetworkBanner();
                showContentState();
                showHeader();
                Logger.getInstance().logInfo("DietPlanActivity", "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            }
        });
    }

    /**
     * Mirrors initCommunityLoader for the expecting-mother mode. onCreate must create it before
     * initViews, because refreshChildData reaches pregnantPlanLoader.load through loadArticles.
     */
    private void initPregnantLoader() {
        pregnantPlanLoader = new PregnantPlanLoader(new PregnantPlanLoader.Callback() {
            @Override
            public void onLoaded(ArrayList articles, ArrayList articleItems, int currentSelectedStage) {
                applyArticles(articles, articleItems, currentSelectedStage);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Same error handling as the community loader: banner and content state are
                // restored and the header shown, while the list keeps whatever it displayed
                // before.
                hideNetworkBanner();
                showContentState();
                showHeader();
                Logger.getInstance().logInfo("DietPlanActivity", "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            }
        });
    }

    /**
     * Does nothing unless the panel is open. It resets the translation to 0 and slides
     * secondRecyclerView up by its own height over 500 ms after a 200 ms delay. The view stays
     * VISIBLE and is only moved out of place.
     */
    private void hideChildPanel() {
        if (isChildPanelVisible) {
            isChildPanelVisible = false;
            int height = secondRecyclerView.getHeight();
            secondRecyclerView.setTranslationY(0);
            secondRecyclerView.setVisibility(View.VISIBLE);
            secondRecyclerView.animate().translationYBy(-height).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    secondRecyclerView.setVisibility(View.VISIBLE);
                    // bottomPanel is hidden when the slide starts unless isChildListLoaded is set.
                    if (!isChildListLoaded) {
                        bottomPanel.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    private void initLikeHandler() {
        // One helper serves both like and view requests. The position sent with each request comes
        // back in onResult and picks which articles entry to update.
        likeHandler = new DietPlanLikeRequestHelper(new DietPlanLikeRequestHelper.DietPlanListener() {
            @Override
            public void onError(int position, String errorMessage) {

            }

            @Override
            public void onResult(boolean result, int position, DietPlanAction dietPlanAction) {

                // A like adds one to the getMaxItems counter and sets the visible flag. Either
                // view action adds one to the getIndex counter. onError changes nothing on screen.
                if (dietPlanAction == DietPlanAction.DIET_PLAN_LIKE) {
                    articles.get(position).setMaxItems(articles.get(position).getMaxItems() + 1);
                    articles.get(position).setVisible(true);
                } else if (dietPlanAction == DietPlanAction.DIET_PLAN_VIEW || dietPlanAction == DietPlanAction.DIET_PLAN_FOR_PREGNANT_VIEW) {
                    articles.get(position).setIndex(articles.get(position).getIndex() + 1);
                }
                // Rebinds only that row. position indexes whichever articles list is current when
                // the reply arrives.
                articleAdapter.notifyItemChanged(position);
            }
        });
    }

    private void initMonthAdapter(final ArrayList<Contact> articleItems) {
        // Builds a new HorizontalDietPlanAdapter with the current selectedStageId and installs it
        // with a fresh horizontal layout manager. applyArticles calls this on every non-empty
        // load, so the previous adapter and its selection are dropped each time.
        monthAdapter = new HorizontalDietPlanAdapter(articleItems, this, selectedStageId, formType, new OnStageSelectedListener() {
            @Override
            public void onStageSelected(int clickedItem) {
                Logger.getInstance().logDebug("DietPlanActivity", "clickedItem==>" + clickedItem);
                // Month index i and article index i are the same stage, so one position drives
                // both: the strip scrolls to it and the list puts that article at the top with
                // zero offset.
                scrollChildTo(clickedItem);
                scrollToPositionPending = true;
                ((LinearLayoutManager) articleRecycler.getLayoutManager()).scrollToPositionWithOffset(clickedItem, 0);

                if (formType.equalsIgnoreCase("communitydietplan")) {
                    AnalyticsEvents.trackDietPlanMenuCardClick(articleItems.get(clickedItem).getName(), analyticsScreenName);
                } else {
                    AnalyticsEvents.trackPregnantDietPlanClick("Menu Card", articleItems.get(clickedItem).getName(), analyticsScreenName);
                }
                // The stage code is the first space-separated word of the stage name, so "6
                // months" gives "6". The age group is the whole name in community mode and
                // "expecting" otherwise, and both go to the article adapter's share info. Any
                // exception here is caught after the scrolls above have already run.
                try {
                    String stageName = articleItems.get(clickedItem).getName();
                    String selectedText[] = stageName.split(" ");
                    selectedStageCode = selectedText[0];

                    FirebaseAnalyticsHelper.trackDietMonthSelected(DietPlanActivity.this.context, selectedStageCode, isCommunityPlan);

                    if (isCommunityPlan) {
                        selectedAgeGroup = stageName;
                    } else {
                        selectedAgeGroup = "expecting";
                    }
                    ((DietPlanRecyclerAdapter) articleRecycler.getAdapter()).setShareInfo(selectedStageCode, selectedAgeGroup);

                    FirebaseAnalyticsHelper.trackDietPlanActions(DietPlanActivity.this.context, "month tab clicked", selectedAgeGroup, selectedText[0], "", "", "", "", "", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        horizontalLayoutManager = new MyCustomLayoutManagerHorizontal(DietPlanActivity.this, RecyclerView.HORIZONTAL, false);
        monthRecycler.setLayoutManager(horizontalLayoutManager);
        monthRecycler.setAdapter(monthAdapter);
    }

    private void initViews() {
        // Must run after onCreate has set the loader, formType, stage code and age group. The
        // article adapter is built from those values, and refreshChildData starts the first load.
        // The list stays GONE until applyArticles shows it.
        articleRecycler = (RecyclerView) findViewById(ViewIds.Ma);
        monthRecycler = (RecyclerView) findViewById(ViewIds.Z1);
        articleRecycler.setVisibility(View.GONE);
        articleRecycler.addOnScrollListener(new ScrollStateListener());
        verticalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        articleRecycler.setLayoutManager(verticalLayoutManager);
        articles = new ArrayList<ItemConfig>();
        articleAdapter = new DietPlanRecyclerAdapter(this, articles, selectedChildId, formType, selectedStageCode, selectedAgeGroup, this);
        articleRecycler.setAdapter(articleAdapter);
        refreshChildData("initVerticalRecycleView");
    }

    /**
     * Sets profileImage for the first child whose id matches. A non-blank photo URL goes to
     * ImageLoadUtils with DrawableIds.F. Without a photo, the gender picks DrawableIds.Z or j0 by
     * comparison with the Y and w9 strings, and any other gender gets F. With no match the image
     * is left as it was.
     */
    private void loadChildPhotoFor(String selectedChildId) {
        if (childList != null && childList.size() > 0) {

            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getChildId().equalsIgnoreCase(selectedChildId)) {
                    if (childList.get(i).getChildPhoto() != null && childList.get(i).getChildPhoto().trim().length() > 0) {
                        ImageLoadUtils.loadImage(DietPlanActivity.this, childList.get(i).getChildPhoto(), profileImage, DrawableIds.F, PageSource.OTHER, TAG);
                    } else {
                        if (childList.get(i).getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.Y))) {
                            profileImage.setImageResource(DrawableIds.Z);
                        } else if (childList.get(i).getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.w9))) {
                            profileImage.setImageResource(DrawableIds.j0);
                        } else {
                            profileImage.setImageResource(DrawableIds.F);
                        }
                    }
                    break;

                }

            }
        }
    }

    private void applyArticles(ArrayList<ItemConfig> articles, ArrayList<Contact> articleItems, int currentSelectedStage) {
        // Stores the new lists, settles selectedStageId, and then takes one of two paths. An empty
        // article list shows the empty state. A non-empty one rebuilds the month strip, fills the
        // article list, and schedules the list scroll and the strip animation.
        Logger.getInstance().logError(TAG, "currentSelectedStage: " + currentSelectedStage);
        hideNetworkBanner();
        showContentState();
        this.articleItems = articleItems;
        this.articles = articles;

        if (formType.equalsIgnoreCase("communitydietplan")) {
            articleAdapter.setModuleType(selectedChildId);
        }

        Logger.getInstance().logError("#####", "dietPlanArticleModelArrayList  :  " + articles.toString());
        if (articles.size() == 0) {
            Logger.getInstance().logError("#####  in if  currentSelectedStage  :  ", "" + currentSelectedStage);
            Logger.getInstance().logError("#####  stageId  : ", "" + selectedStageId);
            Logger.getInstance().logError("#####  isFromNotificationForStageIdAsign  : ", "" + pendingStageFromNotification);
            // After a notification launch, the first load keeps the intent's stageId and falls
            // back to currentSelectedStage only when that id was empty. Every later load takes
            // currentSelectedStage. Example: launched with stageId "4" and currentSelectedStage 2,
            // the first load keeps "4" and any later load sets "2".
            if (pendingStageFromNotification) {
                pendingStageFromNotification = false;

                if (selectedStageId.equalsIgnoreCase("")) {
                    selectedStageId = "" + currentSelectedStage;
                }
            } else {
                selectedStageId = "" + currentSelectedStage;

            }

            // If a strip already exists, only its scroll position and highlight move to the stage
            // minus one. If not, a strip is built from the items, which may be empty.
            if (monthAdapter != null) {
                Logger.getInstance().logError("#####  horizontalAdapter!=null ", "currentSelectedStage  :  " + currentSelectedStage);
                scrollChildTo(AppUtils2.parseIntSafe(selectedStageId) - 1);
                monthAdapter.updateSelection(AppUtils2.parseIntSafe(selectedStageId) - 1);
            } else {
                Logger.getInstance().logError("#####  horizontalAdapter==null ", "currentSelectedStage  :  " + currentSelectedStage);
                initMonthAdapter(articleItems);
            }

            articleRecycler.setVisibility(View.GONE);
            emptyTitleView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            try {

                String msg = getEmptyMessage();

                // The first line of the message becomes the title and a second line, if present,
                // the subtitle; any further lines are dropped. If any step throws, the whole
                // empty-state layout is hidden instead.
                String parts[] = msg.trim().split("\\n");

                if (parts != null && parts.length > 0) {
                    emptyTitleView.setText(parts[0]);

                    if (parts.length > 1) {
                        emptySubtitleView.setText(parts[1]);
                        emptySubtitleView.setVisibility(View.VISIBLE);
                    } else {
                        emptySubtitleView.setVisibility(View.GONE);
                    }

                }

            } catch (Exception e) {
                emptyStateLayout.setVisibility(View.GONE);
            }

            return;
        }

        Logger.getInstance().logError("#####  in else ", "currentSelectedStage  :  " + currentSelectedStage);

        // Same stage choice as in the empty branch above.
        if (pendingStageFromNotification) {
            pendingStageFromNotification = false;

            if (selectedStageId.equalsIgnoreCase("")) {
                selectedStageId = "" + currentSelectedStage;
            }
        } else {
            selectedStageId = "" + currentSelectedStage;

        }

        initMonthAdapter(articleItems);
        articleRecycler.setVisibility(View.VISIBLE);
        emptyTitleView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        articleRecycler.setVisibility(View.VISIBLE);
        // Defaults to stage "1", which the list shows at position 0.
        if (selectedStageId.equalsIgnoreCase("")) {
            selectedStageId = "1";

        }
        articleAdapter.updateItems(this.articles, AppUtils2.parseIntSafe(selectedStageId));
        if (formType.equalsIgnoreCase("communitydietplan")) {
            articleAdapter.setModuleType(selectedChildId);
        }
        Handler handler = new Handler();

        // Runs 50 ms later, after this method has returned. The list scrolls to the stage minus
        // one only when the stage number is at most the article count, so stage 5 with 4 articles
        // leaves the list where it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (articleRecycler.getLayoutManager() != null) {
                        if (AppUtils2.parseIntSafe(selectedStageId) <= DietPlanActivity.this.articles.size()) {
                            ((LinearLayoutManager) articleRecycler.getLayoutManager()).scrollToPositionWithOffset(AppUtils2.parseIntSafe(selectedStageId) - 1, 0);
                        }
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        }, 50);
        // The strip is hidden here. ScrollAnimationRunner, posted 100 ms later, animates it back
        // in and then moves its highlight to the chosen stage.
        monthRecycler.setVisibility(View.INVISIBLE);
        final Handler scrollHandler = new Handler();

        scrollHandler.postDelayed(new ScrollAnimationRunner(this, articleItems), 100);

    }

    private void showChildPanel() {
        // Starts the list one height above its place, invisible, and slides it down over 500 ms
        // after 200 ms, making it visible when the slide starts. bottomPanel shows at once. The
        // height is read before the move, and a view not yet laid out reports 0.
        isChildPanelVisible = true;
        secondRecyclerView.setVisibility(View.INVISIBLE);
        int height = secondRecyclerView.getHeight();
        secondRecyclerView.setTranslationY(-height);
        secondRecyclerView.animate().translationYBy(height).setDuration(500).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                secondRecyclerView.setVisibility(View.VISIBLE);
            }
        }).start();
        bottomPanel.setVisibility(View.VISIBLE);

    }

    @Override
    public void onChildSelected(ChildDetails child) {
        // Closes the panel, switches the child id, date of birth, title and photo to the picked
        // child, and clears selectedStageId before loadArticles passes it to the loader. Here the
        // date of birth comes straight from the child, while refreshChildData looks it up by id.
        hideChildPanel();
        selectedChildId = child.getChildId() + "";
        selectedChildDob = child.getDateOfBirth() + "";
        showToolbarTitle(getChildTitle(selectedChildId), null);
        loadChildPhotoFor(selectedChildId);
        selectedStageId = "";
        scrollArticlesToTop();
        loadArticles();

        AnalyticsEvents.trackDietPlanChildSelect(analyticsScreenName);
        FirebaseAnalyticsHelper.trackDietPlanChildSelect(this, selectedChildId, child.getChildName(), isCommunityPlan);
    }

    @Override
    public void onShow() {
        Logger.getInstance().logError(TAG, "onUserDataUpdated");
    }

    /**
     * Reloads with the current child and stage, leaving the selection as it is.
     */
    @Override
    public void onReset() {
        loadArticles();
    }

    public void refreshChildData(final String source) {

        // Works out which child and title apply, then ends in loadArticles on every path,
        // including a failed profile fetch. Only community mode with a logged-in user goes through
        // the asynchronous fetchUserDetailsModel; the other paths load at once.
        if (formType.equalsIgnoreCase("communitydietplan")) {

            if (UserProfile.getInstance(context).isLoggedIn()) {

                UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetails) {
                        // source decides how the child is chosen. After a login change or a
                        // child-data update, the youngest non-expected child replaces the current
                        // one. On the first call from initViews it fills in only an empty id, so a
                        // childid from the intent is kept. Any other source keeps the id.
                        if (source.equalsIgnoreCase("onUserLoginStatusChange") || source.equalsIgnoreCase("onChildDataUpdated")) {
                            if (UserProfile.getInstance(DietPlanActivity.this).isLoggedIn() && UserProfile.getInstance(DietPlanActivity.this).getNonExpectedChildren() != null && UserProfile.getInstance(DietPlanActivity.this).getNonExpectedChildren().size() > 0) {
                                selectedChildId = "" + UserProfile.getInstance(DietPlanActivity.this).getYoungestChild().getChildId();
                            }
                        } else {
                            if (source.equalsIgnoreCase("initVerticalRecycleView")) {
                                if (selectedChildId.equalsIgnoreCase("")) {
                                    if (UserProfile.getInstance(DietPlanActivity.this).isLoggedIn() && UserProfile.getInstance(DietPlanActivity.this).getNonExpectedChildren() != null && UserProfile.getInstance(DietPlanActivity.this).getNonExpectedChildren().size() > 0) {
                                        selectedChildId = "" + UserProfile.getInstance(DietPlanActivity.this).getYoungestChild().getChildId();
                                    }
                                }
                            }
                        }

                        Logger.getInstance().logError("DietPlanActivity", "UserDetails: " + userDetails);
                        if (userDetails != null) {

                            childList = UserProfile.getInstance(DietPlanActivity.this).getNonExpectedChildren();
                            selectedChildDob = NetworkUtils.getChildDob(selectedChildId, childList);

                            // A selected id that is not in the list falls back to the first child.
                            // The panel adapter takes its highlight from getChildPosition, and
                            // more than five children resize secondRecyclerView proportionally.
                            if (childList != null && childList.size() > 0) {

                                if (!NetworkUtils.hasChild(selectedChildId, childList)) {
                                    selectedChildId = "" + childList.get(0).getChildId();
                                    selectedChildDob = childList.get(0).getDateOfBirth();
                                }
                                secondRecyclerView.setLayoutManager(new LinearLayoutManager(DietPlanActivity.this, LinearLayoutManager.VERTICAL, false));
                                ChildListAdapter dietPlanChildListRecyclerAdapter = new ChildListAdapter(DietPlanActivity.this, DietPlanActivity.this, childList);
                                dietPlanChildListRecyclerAdapter.updateSelection(getChildPosition(selectedChildId));
                                secondRecyclerView.setAdapter(dietPlanChildListRecyclerAdapter);

                                if (childList.size() > 5) {
                                    ViewSizeUtils.setProportionalSize(DietPlanActivity.this, secondRecyclerView, 1.0f, 1.4f);
                                }

                                Logger.getInstance().logError("DietPlanActivity", "dietPlanChildListRecyclerAdapter.getItemCount(): " + dietPlanChildListRecyclerAdapter.getItemCount());

                                // With one child there is nothing to switch to, so the subtitle is
                                // hidden and the toggle listeners removed. With more children,
                                // subtitleView and rotationLayout open the panel.
                                if (dietPlanChildListRecyclerAdapter.getItemCount() == 1) {
                                    subtitleView.setVisibility(View.INVISIBLE);
                                    subtitleView.setOnClickListener(null);
                                    rotationLayout.setOnClickListener(null);
                                    profileImage.setOnClickListener(null);
                                } else {
                                    subtitleView.setVisibility(View.VISIBLE);
                                    subtitleView.setOnClickListener(childPanelToggleListener);
                                    rotationLayout.setOnClickListener(childPanelToggleListener);
                                }

                                showToolbarTitle(getChildTitle(selectedChildId), null);
                                loadChildPhotoFor(selectedChildId);
                                scrollArticlesToTop();

                            } else if (childList.size() == 0) {
                                // An empty child list removes every toggle, as the single-child
                                // case does.
                                subtitleView.setVisibility(View.INVISIBLE);
                                subtitleView.setOnClickListener(null);
                                rotationLayout.setOnClickListener(null);
                                profileImage.setOnClickListener(null);
                            } else {
                                subtitleView.setVisibility(View.VISIBLE);
                                subtitleView.setOnClickListener(childPanelToggleListener);
                                rotationLayout.setOnClickListener(childPanelToggleListener);
                            }
                        } else {
                            subtitleView.setVisibility(View.INVISIBLE);
                            subtitleView.setOnClickListener(null);
                            rotationLayout.setOnClickListener(null);
                        }
                        // Reached whether or not userDetails came back, and onError below also
                        // reloads, so the plan loads even when the profile fetch fails.
                        loadArticles();

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        loadArticles();
                    }
                });
            } else {

                // Logged out in community mode, no child list is fetched. The A2 title is shown
                // and articles load with whatever child id is held.
                scrollArticlesToTop();
                showToolbarTitle(getResources().getString(StringRes.A2), null);

                loadArticles();
            }
        } else {
            // Expecting-mother mode shows the t2 string plus the user's full name only when logged
            // in with a valid session, and the s2 title otherwise. onCreate and onResume use the
            // same rule.
            if (UserProfile.getInstance(context).isLoggedIn() && UserProfile.getInstance().isUserSessionValid()) {
                showToolbarTitle(getResources().getString(StringRes.t2) + " " + UserProfile.getInstance().getFullName(), null);
            } else {
                showToolbarTitle(getResources().getString(StringRes.s2), null);
            }

            loadArticles();
        }
    }

    public String getChildTitle(String childId) {

        // Returns the t2 string, a space and the child's name for the first id match, updating
        // selectedChildName as a side effect. With no match it returns an empty string, which
        // showToolbarTitle then receives.
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getChildId().equalsIgnoreCase(childId)) {
                    selectedChildName = childList.get(i).getChildName();
                    return getResources().getString(StringRes.t2) + " " + childList.get(i).getChildName();
                }
            }
        }

        return "";
    }

    public String getChildNameById(String childId) {
        // Same lookup as getChildTitle without the prefix, and it also updates selectedChildName.
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getChildId().equalsIgnoreCase(childId)) {
                    selectedChildName = childList.get(i).getChildName();
                    return childList.get(i).getChildName();
                }
            }
        }
        return "";
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Runs on login or logout. It clears the stage and recomputes the analytics screen name
        // for the new state. refreshChildData with this source moves to the youngest child when
        // the user is logged in with children.
        Logger.getInstance().logError("DietPlanActivity", "onUserLoginStatusChange isNewUser : " + isNewUser + "childernCountOnLogin" + childrenCount);
        selectedStageId = "";
        if (formType.equalsIgnoreCase("communitydietplan")) {
            updateChildPanelForLogin();
            if (isLoggedIn) {
                analyticsScreenName = "Diet Plan|Logged In|community";
            } else {
                analyticsScreenName = "Diet Plan|Logged Out|community";
            }
        } else {
            if (isLoggedIn) {
                analyticsScreenName = "Diet Plan For Pregnant|Logged In|Community";
            } else {
                analyticsScreenName = "Diet Plan For Pregnant|Logged Out|Community";
            }
        }

        refreshChildData("onUserLoginStatusChange");
    }

    @Override
    public void onReadMoreClicked(final int position) {
        // Sends a like for the article at position. ensureLoggedIn must return true first;
        // otherwise it has already shown a dialog or started the profile flow. Community mode goes
        // through likeHandler, whose onResult updates the row. The other mode uses
        // LikeUnlikeRequestHelper with action 1 and type "momdietplan", and updates the row in its
        // own callback.
        boolean isUserLoggedIn = ensureLoggedIn(formType.equalsIgnoreCase("communitydietplan") ? getResources().getString(StringRes.x2) : getResources().getString(StringRes.y2), MyProfileActivity.ProfileFlowType.DIET_PLAN_LIKE);
        if (isUserLoggedIn) {
            if (AppUtils2.isNetworkAvailable(context)) {
                if (formType.equalsIgnoreCase("communitydietplan")) {
                    try {
                        if (selectedChildId != null && selectedChildId.length() > 0) {

                            FirebaseAnalyticsHelper.trackDietPlanArticleLikeClick(context, articles.get(position).getDescription(), 0, "", "", 0, selectedChildId, getChildNameById(selectedChildId), isCommunityPlan);
                        } else {
                            FirebaseAnalyticsHelper.trackDietPlanArticleLikeClick(context, articles.get(position).getDescription(), 0, "", "", 0, "", "", isCommunityPlan);
                        }
                        FirebaseAnalyticsHelper.trackParentingArticleLiked(context, analyticsScreenName, "", "", "", "", "", articles.get(position).getTitle(), articles.get(position).getDescription(), "" + articles.get(position).getIndex(), "" + articles.get(position).getMaxItems(), "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The article's description value is the key sent with the like, together with
                    // selectedStageId and the row position that onResult uses.
                    likeHandler.requestWithToken(DietPlanAction.DIET_PLAN_LIKE, articles.get(position).getDescription(), selectedStageId, position);
                    AnalyticsEvents.trackDietPlanLike(analyticsScreenName);
                } else {

                    try {

                        FirebaseAnalyticsHelper.trackParentingArticleLiked(context, analyticsScreenName, "", "", "", "", "", articles.get(position).getTitle(), articles.get(position).getDescription(), "" + articles.get(position).getIndex(), "" + articles.get(position).getMaxItems(), "");


                        FirebaseAnalyticsHelper.trackDietPregnantMothersArticleLike(context, articles.get(position).getDescription(), articles.get(position).getTitle(), "" + articles.get(position).getIndex(), articles.get(position).getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new LikeUnlikeRequestHelper(new LikeUnlikeRequestHelper.LikeUnlikeCallback() {
                        @Override
                        public void onSuccess(int postId) {
                            AnalyticsEvents.trackPregnantDietPlanClick("Like", "", analyticsScreenName);
                            // A first like adds one to the getMaxItems counter and sets the flag.
                            // A like on an article already flagged adds one to the getIndex
                            // counter instead.
                            if (articles.get(position).isVisible() == false) {
                                articles.get(position).setMaxItems(articles.get(position).getMaxItems() + 1);
                                articles.get(position).setVisible(true);
                            } else if (articles.get(position).isVisible() == true) {
                                articles.get(position).setIndex(articles.get(position).getIndex() + 1);
                            }
                            articleAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onError(int postId, String errorMessage) {

                        }
                    }).requestLikeUnlike(articles.get(position).getDescription(), 1, "momdietplan");

                }
            } else {
                // ensureLoggedIn also checks the network, so this toast appears only when the
                // network drops between the two checks.
                Toast.makeText(context, getString(StringRes.ic), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClicked(int position) {

        // Opens the tapped article's getFooter URL with fixed query parameters appended. Repeat
        // taps within throttleDelayMs are ignored. In the expecting-mother mode the month is
        // tracked before that check, so it is tracked on every tap.
        if (!formType.equalsIgnoreCase("communitydietplan")) {
            AnalyticsTracker.getInstance().trackDietPlanMonth(monthAdapter.getStage(position).getName());
        }

        if (isArticleOpening) {
            return;
        }

        isArticleOpening = true;


        Logger.getInstance().logError(TAG, "artical url" + articles.get(position).getFooter());
        if (formType.equalsIgnoreCase("communitydietplan")) {
            AnalyticsEvents.trackDietPlanArticleClick(selectedStageId, articles.get(position).getTitle(), analyticsScreenName);
        } else {
            AnalyticsEvents.trackPregnantDietPlanClick("Article Clicks", articles.get(position).getTitle(), analyticsScreenName);
        }

        try {

            if (selectedChildId != null && selectedChildId.length() > 0) {
                FirebaseAnalyticsHelper.trackDietPlanActions(context, "article clicked", selectedAgeGroup, selectedStageCode, "", "", "", "", "", "" + articles.get(position).getIndex(), "" + articles.get(position).getMaxItems(), "");
                FirebaseAnalyticsHelper.trackDietPlanArticleClick(context, articles.get(position).getDescription(), 0, "", "", 0, selectedChildId, getChildNameById(selectedChildId), isCommunityPlan);

            } else {
                FirebaseAnalyticsHelper.trackDietPlanActions(context, "article clicked", selectedAgeGroup, selectedStageCode, "", "", "", "", "", "" + articles.get(position).getIndex(), "" + articles.get(position).getMaxItems(), "");
                FirebaseAnalyticsHelper.trackDietPlanArticleClick(context, articles.get(position).getDescription(), 0, "", "", 0, "", "", isCommunityPlan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, the q8 toast is shown instead. The throttle reset below is scheduled either
        // way.
        if (AppUtils2.isNetworkAvailable(context)) {

            RedirectionUtils.getInstance(DietPlanActivity.this, "DietPlanActivity", null).loadJsFunction(articles.get(position).getFooter() + "?amp&from=app&ref2=dietplan_community");

        } else {
            Toast.makeText(context, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
        }

        // Reset after throttleDelayMs, 2000 ms by default, so a second tap within two seconds of
        // the first is dropped.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isArticleOpening = false;

            }
        }, throttleDelayMs);
    }

    public boolean ensureLoggedIn(String activityTitle, MyProfileActivity.ProfileFlowType profileActivityFlowType) {

        // Returns true only with a network and a valid session. Without a session it starts the
        // profile flow for a result, with the given title and flow type. Without a network it
        // shows the settings dialog. Both of those cases return false, so callers just stop.
        if (AppUtils2.isNetworkAvailable(this)) {
            if (!UserProfile.getInstance(this).isUserSessionValid()) {
                IntentUtils.startMyProfileForResult(context, profileActivityFlowType, activityTitle, "", false);
                return false;
            } else {
                return true;
            }
        } else {
            DialogUtils.showSettingsDialog(this);
            return false;
        }

    }

    public void loadArticles() {
        // Needs the loaders created in onCreate. Offline, it only shows the header and leaves the
        // list untouched. Online, it hides the content and shows the banner until applyArticles or
        // a loader's onError undoes them.
        if (AppUtils2.isNetworkAvailable(context)) {
            if (formType.equalsIgnoreCase("communitydietplan")) {

                hideMainContent();
                showNetworkBanner();

                // Sex code sent to the loader: "1" for a "girl" gender, "0" for "boy", and "2" for
                // anything else or when logged out. childName stays empty when the id matches no
                // child.
                String sex = "2";
                String childName = "";
                if (UserProfile.getInstance(this).isLoggedIn()) {

                    ChildDetails childDetails = NetworkUtils.findChild(selectedChildId, childList);
                    selectedChildGender = getChildGender(selectedChildId);

                    if (selectedChildGender.equalsIgnoreCase("girl")) {
                        sex = "1";
                    } else if (selectedChildGender.equalsIgnoreCase("boy")) {
                        sex = "0";
                    }
                    childName = childDetails != null ? childDetails.getChildName() : "";
                }

                communityPlanLoader.load(selectedChildId, selectedChildDob, sex, childName, selectedStageId);

            } else {
                hideMainContent();
                showNetworkBanner();
                pregnantPlanLoader.load();
            }

        } else {
            showHeader();
        }

    }

    void scrollChildTo(int pos) {
        // Moves only the month strip's scroll position and does not change its highlight.
        monthRecycler.scrollToPosition(pos);
    }

    public void scrollArticlesToTop() {
        articleRecycler.scrollToPosition(0);
    }

    @Override
    public void onItemToggled(final int position) {

        if (isViewTracking) {
            return;
        }
        isViewTracking = true;

        if (formType.equalsIgnoreCase("communitydietplan")) {

            try {
                FirebaseAnalyticsHelper.trackReadArticle(context, "", "", articles.get(position).getDescription(), "", "", articles.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            likeHandler.requestWithToken(DietPlanAction.DIET_PLAN_VIEW, articles.get(position).getDescription(), selectedStageId, position);
        } else {
            likeHandler.requestWithToken(DietPlanAction.DIET_PLAN_FOR_PREGNANT_VIEW, articles.get(position).getDescription(), selectedStageId, position);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isViewTracking = false;
            }
        }, throttleDelayMs);
    }

    /**
     * Both states hide the photo and the action icon. Logged in, the bottom button, its alternate and
     * the photo toggle the child panel. Otherwise the button is hidden and all three are detached.
     * refreshChildData may detach them again when there is a single child.
     */
    public void updateChildPanelForLogin() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setOnClickListener(childPanelToggleListener);
            rotationLayout.setOnClickListener(childPanelToggleListener);
            profileImage.setOnClickListener(childPanelToggleListener);

        } else {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            subtitleView.setOnClickListener(null);
            rotationLayout.setOnClickListener(null);
            profileImage.setOnClickListener(null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only logs the codes; no state is refreshed here.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        Logger.getInstance().logDebug("DietPlanActivity", "requst cod:" + requestCode + "result code:" + resultCode);
    }

    @Override
    public void onBackPressed() {
        // A launch from a notification closes through closeActivity instead of the default back
        // handling.
        if (launchedFromNotification) {
            closeActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.y);

        // Orientation is left unspecified on API 26 and locked to portrait on every other version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        registerCommunityReceiver(this);
        registerMemoryReceiver(this);
        showProfileView();
        secondRecyclerView = (RecyclerView) findViewById(ViewIds.Wd);

        bottomPanel = (LinearLayout) findViewById(ViewIds.E6);
        emptyStateLayout = (LinearLayout) findViewById(ViewIds.w8);
        emptyTitleView = (TextView) findViewById(ViewIds.nj);
        unusedTitleView = (TextView) findViewById(ViewIds.di);

        emptySubtitleView = (TextView) findViewById(ViewIds.oj);
        Intent intent = getIntent();

        // getExtras() must not be null, since the screen reads childid, stageId, formtype and
        // from_notification from it, each with a default when absent.
        selectedChildId = intent.getExtras().getString("childid", "");
        selectedStageId = intent.getExtras().getString("stageId", "");
        formType = intent.getExtras().getString("formtype", "");
        launchedFromNotification = intent.getExtras().getBoolean("from_notification", false);
        pendingStageFromNotification = launchedFromNotification;

        // subtitleView gets weight 0.3 in its row, right gravity and a 15 dp right margin.
        ViewGroup.MarginLayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        param.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(this, 15f)), 0);
        subtitleView.setLayoutParams(param);
        subtitleView.setGravity(Gravity.RIGHT);
        Logger.getInstance().logDebug("STAGE:", "-->" + selectedStageId);
        if (selectedStageId == null) {
            selectedStageId = "";
        }
        initLikeHandler();

        initDefaults();
        // From here, order matters. The mode's loader must exist, and isCommunityPlan,
        // selectedAgeGroup and selectedStageCode must be set, before initViews builds the article
        // adapter with them and triggers the first load.
        if (formType.equalsIgnoreCase("communitydietplan")) {

            showToolbarTitle(getResources().getString(StringRes.A2), null);

            try {

                if (UserProfile.getInstance(this).isLoggedIn()) {
                    analyticsScreenName = "Diet Plan|Logged In|community";
                    AnalyticsEvents.trackEvent("Diet Plan|Logged In|community");
                } else {
                    analyticsScreenName = "Diet Plan|Logged Out|community";
                    AnalyticsEvents.trackEvent("Diet Plan|Logged Out|community");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            initCommunityLoader();
            updateChildPanelForLogin();
        } else {
            try {

                if (UserProfile.getInstance(this).isLoggedIn()) {
                    analyticsScreenName = "Diet Plan For Pregnant|Logged In|Community";
                    AnalyticsEvents.trackEvent("Diet Plan For Pregnant|Logged In|Community");
                } else {
                    analyticsScreenName = "Diet Plan For Pregnant|Logged Out|Community";
                    AnalyticsEvents.trackEvent("Diet Plan For Pregnant|Logged Out|Community");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (UserProfile.getInstance(context).isLoggedIn() && UserProfile.getInstance().isUserSessionValid()) {
                showToolbarTitle(getResources().getString(StringRes.t2) + " " + UserProfile.getInstance().getFullName(), null);
            } else {
                showToolbarTitle(getResources().getString(StringRes.s2), null);
            }

            setHeaderVisibility(true);
            initPregnantLoader();
        }
        // isCommunityPlan is assigned inside the call argument, so the tab analytics and
        // everything after it see the same value.
        FirebaseAnalyticsHelper.trackDietPlanTabClick(this, isCommunityPlan = formType.equalsIgnoreCase("communitydietplan"));

        // Starting share info: community mode begins at "6 months" with code "6", the other mode
        // at "expecting" with code "1". A month tap replaces both.
        if (isCommunityPlan) {
            selectedAgeGroup = "6 months";
            selectedStageCode = "6";
            FirebaseAnalyticsHelper.trackParentingToolLanding(this, "Diet Plan(6 months+)", "", "");
        } else {
            selectedAgeGroup = "expecting";
            selectedStageCode = "1";
            FirebaseAnalyticsHelper.trackParentingToolLanding(this, "Diet Plan(EXPECTING MOM's)", "", "");
        }


        initViews();
        bottomPanel.setOnTouchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the "communitydietplanpregnants" form type refreshes its title here, so a name set
        // after a login shows on return.
        if (formType.equalsIgnoreCase("communitydietplanpregnants") && UserProfile.getInstance() != null) {
            if (UserProfile.getInstance(context).isLoggedIn() && UserProfile.getInstance().isUserSessionValid()) {
                showToolbarTitle(getResources().getString(StringRes.t2) + " " + UserProfile.getInstance().getFullName(), null);
            } else {
                showToolbarTitle(getResources().getString(StringRes.s2), null);
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the child panel on any touch of bottomPanel and returns false, so the event is
        // not consumed and still reaches other handlers.
        hideChildPanel();
        return false;
    }

    @Override
    public void onHide() {
        Logger.getInstance().logError(TAG, "onChildDataUpdated");
        // Runs when child data changes. It clears the stage and re-applies the login panel state
        // in community mode. refreshChildData with this source moves to the youngest child again.
        selectedStageId = "";
        if (formType.equalsIgnoreCase("communitydietplan")) {
            updateChildPanelForLogin();
        }
        refreshChildData("onChildDataUpdated");
    }


    /**
     * Keeps the month strip in step with the article list each time the scroll state changes while
     * the list is not smooth scrolling. It logs one impression per newly synced position.
     */
    private class ScrollStateListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
            Logger.getInstance().logDebug("DietPlanActivity", "firstVisibleItemCount==>" + firstVisibleItemCount + " lastVisibleItemCount==>" + lastVisibleItemCount);
            if (linearLayoutManager.isSmoothScrolling()) {

            } else {
                final int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                int position = linearLayoutManager.findLastVisibleItemPosition();
                Logger.getInstance().logDebug("DietPlanActivity", "findFirstCompletelyVisibleItemPosition==>" + firstCompletelyVisibleItemPosition);

                // At the bottom of the list the last visible row is used, since the final stages
                // may never reach the top. Elsewhere the first visible row is used, falling back
                // to the last visible one when -1 is reported. Example: rows 3 to 5 visible
                // mid-list sync month 3, while rows 6 and 7 visible at the end sync month 7.
                if (!recyclerView.canScrollVertically(1)) {
                    if (lastScrollPosition != position) {

                        lastScrollPosition = position;
                        scrollChildTo(position);
                        if (monthAdapter != null) {
                            monthAdapter.updateSelection(position);
                            if (formType.equalsIgnoreCase("communitydietplan")) {
                                AnalyticsEvents.trackDietPlanImpression(articleItems.get(position).getName(), analyticsScreenName);
                            } else {
                                AnalyticsEvents.trackPregnantDietPlanClick("Impression", articleItems.get(position).getName(), analyticsScreenName);

                            }
                        }

                    }
                } else {

                    if (firstCompletelyVisibleItemPosition != -1) {

                        if (lastScrollPosition != firstCompletelyVisibleItemPosition) {

                            lastScrollPosition = firstCompletelyVisibleItemPosition;
                            scrollChildTo(firstCompletelyVisibleItemPosition);

                            if (monthAdapter != null) {
                                monthAdapter.updateSelection(firstCompletelyVisibleItemPosition);
                                // Only this branch wraps the impression lookup in try/catch.
                                try {
                                    if (formType.equalsIgnoreCase("communitydietplan")) {
                                        AnalyticsEvents.trackDietPlanImpression(articleItems.get(firstCompletelyVisibleItemPosition).getName(), analyticsScreenName);
                                    } else {
                                        AnalyticsEvents.trackPregnantDietPlanClick("Impression", articleItems.get(firstCompletelyVisibleItemPosition).getName(), analyticsScreenName);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    } else {

                        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        Logger.getInstance().logDebug("DietPlanActivity", "findFirstCompletelyVisibleItemPosition==>findLastVisibleItemPosition==>" + firstCompletelyVisibleItemPosition);

                        if (lastScrollPosition != findLastVisibleItemPosition) {

                            lastScrollPosition = findLastVisibleItemPosition;

                            scrollChildTo(findLastVisibleItemPosition);
                            if (monthAdapter != null) {
                                monthAdapter.updateSelection(findLastVisibleItemPosition);
                                if (formType.equalsIgnoreCase("communitydietplan")) {
                                    AnalyticsEvents.trackDietPlanImpression(articleItems.get(findLastVisibleItemPosition).getName(), analyticsScreenName);
                                } else {
                                    AnalyticsEvents.trackPregnantDietPlanClick("Impression", articleItems.get(position).getName(), analyticsScreenName);

                                }
                            }

                        }

                    }
                }

            }
        }
    }
}
