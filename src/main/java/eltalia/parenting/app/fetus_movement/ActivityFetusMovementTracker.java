/*
 * A kick counter screen holding three fragments (home, history and info) in a ViewPager linked to
 * a TabLayout with custom tab views. onCreate reads the "select_tab" and "from_notification"
 * extras, sets up the community views and builds the pager, then selects the requested tab 500 ms
 * later. selectedTab follows the current page through onPageSelected and reloadTab. Refresh and
 * login changes reload the current fragment, and one activity result rebuilds the pager. Each tab
 * change is sent to analytics under a fixed screen name.
 */
package eltalia.parenting.app.fetus_movement;

import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AnalyticsTracker;
import app.fetus.torrinix.FetusTorriNixFragment;
import fetus.history.TorriNixFragment;
import app.log.Logger;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.swipe.FetusMovementPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.ArrayList;

public class ActivityFetusMovementTracker extends BaseCommunityActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private final String TAG = "ActivityFetusMovementTracker";
    /**
     * Last scroll value read when the current tab is tapped again, and used only for logging.
     */
    int viewScrolled;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FetusMovementPagerAdapter fetusMovementPagerAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    /**
     * Stays -1 until readIntentExtras sets it, and becomes 0 when the extra is absent.
     */
    private int selectedTab = -1;
    private Context context;
    private boolean fromNotification;

    private int getSelectedTab() {
        return selectedTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimRes.activityEnter, 0);
        setContentView(LayoutRes.activityFetusMovementTracker);
        context = this;
        showToolbarTitle(getString(StringRes.kickCounterTitle), null);
        initCommunityViews();
        // Runs before setupViews so that selectedTab and fromNotification are set before the pager
        // is built.
        readIntentExtras();
        applyBottomBehavior();
        showProfileView();
        registerLoginReceiver();
        setupViews();

        FirebaseAnalyticsHelper.trackPregnancyToolLanding(this, "Baby kick counter", "", "");
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("select_tab")) {
            selectedTab = getIntent().getIntExtra("select_tab", 0);
        } else {
            selectedTab = 0;
        }

        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        // With three pages, a limit of 3 keeps every fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter creates the tabs that setupTabViews reads below, so this call must come
        // first.
        setupAdapter(viewPager);
        // Listeners are removed before they are added, because setupViews can run more than once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        setupTabViews();

        // The selection is delayed, and it reads selectedTab when it runs, not when it is
        // scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectTab(selectedTab);
            }
        }, 500);
    }

    private void selectTab(final int position) {
        // Analytics is sent even when the guard below stops the tab change.
        trackTab(position);
        // The custom-view check passes only after setupTabViews has set each tab's view.
        if (viewPager != null && fetusMovementPagerAdapter != null && tabLayout != null && tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getCustomView() != null) {
            Logger.getInstance().logError(TAG, "setCurrentItem >> position: " + position);
            tabLayout.getTabAt(position).getCustomView().setSelected(true);
            viewPager.setCurrentItem(position);
        }
    }

    private void setupTabViews() {
        int layoutId;
        for (int i = 0; i < titles.size(); i++) {
            layoutId = LayoutRes.tabItem;
            View v_tab = LayoutInflater.from(activityContext).inflate(layoutId, null);
            TextView txtTitleTab = (TextView) v_tab.findViewById(ViewIds.tabTitle);
            txtTitleTab.setText(titles.get(i));
            // The tab's custom view is the title TextView, which selectTab later marks as
            // selected.
            tabLayout.getTabAt(i).setCustomView(txtTitleTab);
        }
    }

    /**
     * Titles and fragments match by index (0 home, 1 history, 2 info), the same order as trackTab
     * uses.
     */
    private void setupAdapter(ViewPager viewPager) {
        titles = new ArrayList<>();
        titles.add(getResources().getString(StringRes.tabHome));
        titles.add(getResources().getString(StringRes.tabHistory));
        titles.add(getResources().getString(StringRes.tabInfo));

        fragments = new ArrayList<>();
        fragments.add(FetusTorriNixFragment.newInstance());
        fragments.add(TorriNixFragment.newInstance());
        // A fully qualified name, because another class with the same simple name is imported.
        fragments.add(app.torrinix.TorriNixFragment.newInstance());

        fetusMovementPagerAdapter = new FetusMovementPagerAdapter(this, getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fetusMovementPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onReset() {
        // If the pager was never built, it is built first, so the reload has an adapter to act on.
        if (fetusMovementPagerAdapter == null) {
            setupViews();
            reloadTab("onRefreshClick", getSelectedTab());
        } else {
            reloadTab("onRefreshClick", getSelectedTab());
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(TAG, "in onUserLoginStatusChange  ");
        reloadTab("onUserLoginStatusChange", getSelectedTab());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.getInstance().logError(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        if (fetusMovementPagerAdapter != null) {
            fetusMovementPagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }
        // Only this request and result pair rebuilds the pager, after forwarding to the fragments.
        if (requestCode == 7777 && resultCode == 28) {
            setupViews();
        }
    }

    public void reloadTab(String msg, int position) {
        // Without an adapter, nothing changes, not even selectedTab.
        if (fetusMovementPagerAdapter != null) {
            selectedTab = position;
            fetusMovementPagerAdapter.refreshFragmentAt(position);
            selectTab(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedTab = position;
        Logger.getInstance().logError(TAG, "onPageSelected position" + position);
        // The selected fragment is refreshed on every page change.
        fetusMovementPagerAdapter.refreshFragmentAt(position);
        trackTab(position);
    }

    public void trackTab(final int position) {
        String screenName = "";
        // Any position outside 0 to 2 is tracked with an empty screen name.
        switch (position) {
            case 0:
                screenName = "Fetus Movement|Home|Community";
                break;
            case 1:
                screenName = "Fetus Movement|History|Community";
                break;
            case 2:
                screenName = "Fetus Movement|Info|Community";
                break;
        }
        AnalyticsTracker.trackScreenName(screenName);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reset first, so the log shows 0 when there is no adapter.
        viewScrolled = 0;
        if (fetusMovementPagerAdapter != null) {
            viewScrolled = fetusMovementPagerAdapter.getScrollTop(this.activityContext, viewPager.getCurrentItem());
        }
        Logger.getInstance().logError(TAG, "vpCommunityPager isViewScrolled" + viewScrolled);
        Logger.getInstance().logError(TAG, "vpCommunityPager.getCurrentItem()" + viewPager.getCurrentItem());

    }

    @Override
    public void onBackPressed() {
        // Stays false unless the extra was present, so by default back goes through the normal
        // path.
        if (fromNotification) {
            closeActivity();
        } else {
            super.onBackPressed();
        }
    }
}
