/*
 * Runs a pregnancy guide screen with a horizontal strip of week chips, a vertical article list, a
 * two-column tool grid and a banner image. The activity is the view for a GuidePresenter. Chip
 * taps, article taps, likes, shares and tool clicks go to the presenter, and the presenter calls
 * the show and hide methods here to fill the adapters. Every week load goes through loadInfo,
 * which hands the presenter either an empty string or a 1-based week number as text. When the week
 * strip stops scrolling, a scroll listener snaps the chip under the centre into place and loads
 * that week. Two flags keep programmatic scrolls and the snap's own scroll from triggering another
 * snap.
 */
package eltalia.parenting.app.pregnancy_guide;

import adapters.ChipAdapter;
import adapters.GuideMainAdapter;
import adapters.GuideView;
import adapters.GuidePresenter;
import adapters.ItemActionListener;
import adapters.PositionListener;
import adapters.SuggestedToolAdapter;
import adapters.ToolClickListener;

import analytics.IntentUtils;

import app.common.ActivityLauncherUtils;
import app.common.DialogUtils;
import app.common.InternalImageStorageUtils;
import app.common.RedirectionUtils;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.viewer.ModelConfig;
import callbacks.StatusCallback;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.weekbyweekfetus.MyCustomLayoutManagerHorizontal;

import java.io.File;
import java.util.ArrayList;

public class PregnancyGuideActivity extends BaseCommunityActivity implements GuideView, ItemActionListener, PositionListener, StatusCallback, ToolClickListener {
    /**
     * Read from the intent extra in onCreate; when true, back opens home instead of the default
     * back handling.
     */
    private boolean fromNotification;

    private GuidePresenter presenter;
    private RecyclerView weekRecycler;
    private CardView weekCard;
    private CardView listCard;
    private CustomRecyclerView listRecycler;
    private CustomRecyclerView gridRecycler;
    private GuideMainAdapter listAdapter;
    private SuggestedToolAdapter gridAdapter;
    private ChipAdapter weekAdapter;
    private MyCustomLayoutManagerHorizontal weekLayoutManager;
    private ImageView bannerImage;
    /**
     * Zero-based index of the chip whose week was last loaded; it is compared with the centred
     * chip so the same week is not reloaded.
     */
    private int currentWeek = 0;
    /**
     * Cleared while a snap is being started and set back by a runnable posted 100 ms later.
     */
    private boolean canAutoCenter = true;
    /**
     * Cleared before programmatic scrolls so the next idle state skips snapping; reset on every
     * idle state.
     */
    private boolean userScrollAllowed = true;
    /**
     * Holds only the dx of the latest onScrolled call, not an accumulated offset.
     */
    private int scrollX;

    private void readNotificationFlag() {
        fromNotification = getIntent().getBooleanExtra("from_notification", false);

    }

    @Override
    public void onShow() {
        updateTitle();

    }

    /**
     * The children changed, so the title and the weeks of the guide are loaded again.
     */
    @Override
    public void onHide() {
        updateTitle();
        loadInfo("");
    }

    @Override
    public void openArticle(String url) {
        RedirectionUtils
                .getInstance(this, "PregnancyGuideActivity", null)
                .loadJsFunction(url);
    }

    @Override
    public void onReset() {

        // The reload runs 500 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInfo("");
            }
        }, 500);
    }

    private void loadInfo(String week) {
        // Callers pass either "" or a 1-based week number as text, never the zero-based chip
        // index.
        presenter.selectWeek(week);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

        updateTitle();
        // The title is refreshed in every state, but the guide is reloaded only for a logged-in
        // user.
        if (isLoggedIn) {
            loadInfo("");
        }

    }

    @Override
    public void onScanTypeChanged(int position, ModelConfig.RenderMode mode) {
        presenter.onScanTypeSelected(position, mode);
    }

    @Override
    public void setWeekCount(int week) {

        weekAdapter.setHighlightedPosition(week);

    }

    /**
     * Picks the first laid-out child whose horizontal span contains the strip's centre and
     * smooth-scrolls by the distance between that child's centre and the strip's centre. For
     * example, width 1000 gives a centre of 500; a child at left 450 with width 200 contains it,
     * its centre is 550, so the strip scrolls 50 px. If no child contains the centre, nothing
     * happens.
     */
    public void centerCurrentWeek() {

        // Child getLeft values are in the RecyclerView's own coordinates, so this centre is
        // compared against them directly.
        int c_Pos = weekRecycler.getScrollX() + (weekRecycler.getWidth() / 2);

        int childCount = weekRecycler.getLayoutManager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = weekRecycler.getLayoutManager().getChildAt(i);
            int child = v.getLeft();
            int childWidth = v.getWidth();


            if (c_Pos >= child && c_Pos <= child + childWidth) {
                // This is the reference view that we want to center its center to RV's center
                int centTarget = v.getLeft() + (v.getWidth() / 2);
                int dist = centTarget - c_Pos;
                Logger.getInstance().logError("PregnancyGuideActivity", "CENTER THIS : " + dist + "       ((TextView) v.findViewById(R.id.tvWeek)).getText()  :  " + ((TextView) v.findViewById(ViewIds.tvWeek)).getText());
                // The chip label must be plain integer text, or parseInt throws
                // NumberFormatException. A label "12" gives index 11.
                int pos = Integer.parseInt(((TextView) v.findViewById(ViewIds.tvWeek)).getText().toString()) - 1;

                weekRecycler.smoothScrollBy(dist, 0);
                // A week is loaded only when the centred chip differs from the one last loaded.
                if (pos != currentWeek) {
                    currentWeek = pos;
                    selectWeek(pos, "scroll");
                }

                return;
            }
        }

    }

    @Override
    public void hideLoader() {
        hideNetworkBanner();
        hideSearchPanel();

    }

    @Override
    public void showLoader() {
        showNetworkBanner();
    }

    @Override
    public void showNoInternet() {
        DialogUtils.showSettingsDialog(this);
    }

    /**
     * Chips are zero-based and the presenter gets 1-based weeks, so week 0 loads "1".
     */
    public void selectWeek(int week, String event) {
        weekAdapter.setSelectedPosition(week);
        loadInfo((week + 1) + "");

    }

    @Override
    public void hideContent() {
        showHeader();
        // With -1 stored, the next centring on any chip counts as a change and loads a week.
        currentWeek = -1;
    }

    @Override
    public void scrollToPosition(int position) {
        // This jump is programmatic, so the next idle state does not snap and load a week.
        userScrollAllowed = false;
        weekRecycler.scrollToPosition(position);

    }


    @Override
    public void showWeekLabels(ArrayList labels) {
        weekRecycler.setVisibility(View.VISIBLE);
        weekAdapter.setItems(labels);
    }

    @Override
    public void showTools(ArrayList tools) {
        gridAdapter.setTools(tools);
        listCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void openTool(PageTypeModel model) {

        ActivityLauncherUtils.launchPageType(this, model, "", "");
    }

    @Override
    public void showArticles(ArrayList list) {
        listAdapter.setArticles(list);
        weekCard.setVisibility(View.VISIBLE);

    }

    @Override
    public void onToolClicked(int week) {
        presenter.onToolClicked(week);
    }

    @Override
    public void onBackPressed() {

        // When the screen was opened from a notification, back goes home instead of taking the
        // default back handling.
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTap(int week) {
        presenter.onArticleClicked(week);

    }

    @Override
    public void onOpen(int week) {
        presenter.onViewClicked(week);
    }

    @Override
    public void onLike(int week) {
        presenter.onArticleLiked(week);
    }

    @Override
    public void onShare(int week) {
        presenter.onArticleShared(week);
    }

    @Override
    public void refreshItem(int week) {

        // Redraws only the article row at this adapter position.
        listAdapter.notifyItemChanged(week);

    }

    @Override
    public void showLoginDialog(MyProfileActivity.ProfileFlowType action, String args, String gaCat, boolean noPermissionRequired) {
        IntentUtils.startMyProfileForResult(this, action, args, "", false);
    }

    @Override
    public void sendEvent(ShareModel model) {
        IntentUtils.startShare(this, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base views and components come first. The presenter is built with userProfile before
        // initViews, because initViews ends with loadInfo, which calls the presenter.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_pregnancy_guide);
        initBaseViews();
        initBaseComponents();
        applyBottomBehavior();
        readNotificationFlag();
        presenter = new GuidePresenter(this, userProfile);
        updateTitle();
        registerMemoryReceiver(this);
        registerCommunityReceiver(this);
        initViews();

    }

    @Override
    public void showSvg(String item, String valueType, File bytes, String tag) {
        // A null or empty name hides the banner instead of loading an image.
        if (item != null && item.length() > 0) {
            InternalImageStorageUtils.loadSvgIntoView(this, item, bannerImage, tag);
        } else {
            bannerImage.setVisibility(View.GONE);
        }


    }

    @Override
    public void showScanPrompt(int currentWeek) {

        weekAdapter.setSelectedPosition(currentWeek);
        // The chip is always marked, but currentWeek is stored only for indices below 2 or above
        // 37, the same range onWeekClicked loads directly. For example, 38 is stored and 10 is
        // not.
        if (currentWeek < 2 || currentWeek > 37)
            this.currentWeek = currentWeek;

    }

    private void initViews() {
        weekRecycler = findViewById(ViewIds.rvWeekBar);

        weekCard = findViewById(ViewIds.cardDashBoard);

        listCard = findViewById(ViewIds.cardListTools);
        listRecycler = findViewById(ViewIds.lstRecycler);
        gridRecycler = findViewById(ViewIds.gridRecyclerView);
        bannerImage = findViewById(ViewIds.imageviewBanner);
        gridAdapter = new SuggestedToolAdapter(this);
        // Tools are laid out two per row.
        gridRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        gridRecycler.setAdapter(gridAdapter);
        listAdapter = new GuideMainAdapter(this);
        listRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listRecycler.setAdapter(listAdapter);
        weekAdapter = new ChipAdapter(this);

        weekLayoutManager = new MyCustomLayoutManagerHorizontal(PregnancyGuideActivity.this, LinearLayoutManager.HORIZONTAL, false);
        weekRecycler.setLayoutManager(weekLayoutManager);
        weekRecycler.setAdapter(weekAdapter);
        // This listener does the snapping to the centre and the week loads that follow a drag.
        weekRecycler.addOnScrollListener(new ScrollListener());
        // The first load runs after every adapter exists, since the presenter's callbacks fill
        // them.
        loadInfo("");
    }

    @Override
    public void onPositionSelected(int position) {
        onWeekClicked(position);
    }

    void onWeekClicked(int position) {

        // Only taps on indices below 2 or above 37 select and load the week here, with snapping
        // turned off for the scroll that follows. For indices 2 to 37, only the strip is scrolled.
        if (position < 2 || position > 37) {
            userScrollAllowed = false;
            selectWeek(position, "click");
            currentWeek = position;

        }
        weekRecycler.scrollToPosition(position);

    }

    @Override
    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public void updateTitle() {
        // The first name is added only for a logged-in user whose session is valid; otherwise the
        // plain title is shown.
        if (null != userProfile && userProfile.isLoggedIn()) {
            if (userProfile.isUserSessionValid()) {
                showToolbarTitle(getResources().getString(StringRes.cg_pregnancy_details) + getResources().getString(StringRes.cg_commaSeparator) + userProfile.getFirstName().trim(), null);

            } else {
                showToolbarTitle(getResources().getString(StringRes.cg_pregnancy_details), null);
            }
        } else {
            showToolbarTitle(getResources().getString(StringRes.cg_pregnancy_details), null);
        }

    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Snapping needs both flags set. canAutoCenter is cleared before centerCurrentWeek
            // starts its smooth scroll and is set back 100 ms later.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (getCanAutoCenter(PregnancyGuideActivity.this) && getUserScrollAllowed(PregnancyGuideActivity.this)) {
                    setCanAutoCenter(PregnancyGuideActivity.this, false);
                    centerCurrentWeek();
                    // Re-enable auto centering shortly after the snap scroll started
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCanAutoCenter(PregnancyGuideActivity.this, true);
                        }
                    }, 100);
                }

                // Resetting on every idle state means a programmatic-scroll suppression lasts for
                // one idle transition only.
                setUserScrollAllowed(PregnancyGuideActivity.this, true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Overwrites the field with this callback's dx.
            setScrollX(PregnancyGuideActivity.this, dx);
        }
    }

    /**
     * These static accessors let the inner listener read and write the fields of the activity
     * instance passed in.
     */
    static boolean getCanAutoCenter(PregnancyGuideActivity regnancyListActivity) {
        return regnancyListActivity.canAutoCenter;
    }

    static boolean getUserScrollAllowed(PregnancyGuideActivity regnancyListActivity) {
        return regnancyListActivity.userScrollAllowed;
    }

    static void setScrollX(PregnancyGuideActivity regnancyListActivity, int dx) {
        regnancyListActivity.scrollX = dx;
    }

    static void setCanAutoCenter(PregnancyGuideActivity regnancyListActivity, boolean b) {
        regnancyListActivity.canAutoCenter = b;
    }

    static void setUserScrollAllowed(PregnancyGuideActivity regnancyListActivity, boolean b) {
        regnancyListActivity.userScrollAllowed = b;
    }

    /**
     * Passes the week string through to the private loadInfo unchanged.
     */
    static void loadInfoFor(PregnancyGuideActivity regnancyListActivity, String i) {
        regnancyListActivity.loadInfo(i);
    }
}
