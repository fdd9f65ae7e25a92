/*
 * Shows the signed-in user's discussions in two tabs, commented and followed, each backed by its
 * own fragment in a ViewPager. onCreate and onReset run initViews, which wires the tab layout to
 * the pager; if the user is logged in it builds the fragments and tab views and selects tab 0,
 * otherwise it starts the login profile flow and waits for onStateChanged to build the pager. Tab
 * selections are sent to analytics, and reselecting a tab scrolls its page to the top or refreshes
 * it. Activity results are passed on to both fragments, and back press returns RESULT_OK with a
 * flag once setDataUpdated(true) has been called.
 */
package eltalia.parenting.app.discussion.MyDiscussion;

import analytics.IntentUtils;

import app.log.Logger;

import app.config.UserProfile;

import app.analytics5.AnalyticsEvents;

import app.community.CommunityDiscussionLandingPagerAdapter;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.fragment.MyCommunityDiscussionFollowedFragment;
import eltalia.parenting.app.fragment.MyCommunityDiscussionCommentedFragment;

import java.util.ArrayList;

public class MyCommunityDiscussionLandingActivity extends BaseCommunityActivity
        implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private final String logTag = "MyCommunityDiscussionLandingActivity";
    private CommunityDiscussionLandingPagerAdapter pagerAdapter;
    private TabLayout.TabLayoutOnPageChangeListener tabPageChangeListener;
    /**
     * Pages in tab order, index-matched to tabTitles5; onActivityResult casts each entry to
     * Fragment.
     */
    private ArrayList fragments;
    private ArrayList<String> tabTitles5;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds the last value returned by smoothScrollToTop; 0 makes onTabReselected refresh the tab
     * instead.
     */
    int scrolledToTop;
    /**
     * Static, so shared by every instance; onCreate resets both flags to false.
     */
    public static boolean isRefreshRequired;
    public static boolean isReloadRequired;
    /**
     * Set only through setDataUpdated and read by onBackPressed to choose between a RESULT_OK
     * result and the default back behaviour.
     */
    private boolean dataUpdated;
    private Context context;

    private void handleIntent(Intent intent) {
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(ViewIds.myDiscussionPager);

        tabLayout = (TabLayout) findViewById(ViewIds.myDiscussionTabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The tabs come from the pager's adapter, which is attached later in setupViewPager, so
        // setupTabViews must run after setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        tabLayout.addOnTabSelectedListener(this);

        // When logged out, the pager is left without an adapter and selectTab would return early;
        // onStateChanged builds it after login.
        if (UserProfile.getInstance(activity).isLoggedIn()) {
            setupViewPager(viewPager);
            setupTabViews();
            selectTab(0);
        } else {
            String title = getResources().getString(StringRes.loginRequired);
            IntentUtils.startMyProfileForResult(activity, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, title, "", false);
        }
    }

    /**
     * Position 0 maps to the commented screen and 1 to followed, matching the order in
     * setupViewPager; any other position tracks an empty name.
     */
    private void trackTabSelected(int position) {

        String screen_name = "";
        switch (position) {
            case 0:
                screen_name = "My Topics - Commented";
                break;
            case 1:
                screen_name = "My Topics - Followed";
                break;
        }

        AnalyticsEvents.trackEvent(screen_name);

    }

    private void selectTab(int selectedTabPosition) {

        // Returns silently until the pager, adapter and custom tab views exist, so nothing is
        // selected or tracked while logged out.
        if (viewPager == null || pagerAdapter == null || tabLayout == null || tabLayout.getTabAt(selectedTabPosition) == null || tabLayout.getTabAt(selectedTabPosition).getCustomView() == null) {
            return;
        }

        Logger.getInstance().logError(logTag, "setCurrentItem >> position: " + selectedTabPosition);
        tabLayout.getTabAt(selectedTabPosition).getCustomView().setSelected(true);
        viewPager.setCurrentItem(selectedTabPosition);
        trackTabSelected(selectedTabPosition);
    }

    private void setupTabViews() {
        for (int i = 0; i < tabTitles5.size(); i++) {
            // Each tab gets a fresh inflation, but only its title TextView becomes the tab's
            // custom view.
            View v = LayoutInflater.from(MyCommunityDiscussionLandingActivity.this).inflate(LayoutRes.customTab, null);
            TextView tabTextView = (TextView) v.findViewById(ViewIds.tabTitleText);
            tabTextView.setText(tabTitles5.get(i));
            // Assumes the adapter has produced one tab per title; a null tab here would throw.
            tabLayout.getTabAt(i).setCustomView(tabTextView);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        // Titles and fragments are paired by index, so both lists must stay in the same order.
        tabTitles5 = new ArrayList<>();
        tabTitles5.add("COMMENTED");
        tabTitles5.add("FOLLOWED");

        fragments = new ArrayList<>();
        fragments.add(MyCommunityDiscussionCommentedFragment.getInstance());
        fragments.add(MyCommunityDiscussionFollowedFragment.newInstance());

        pagerAdapter = new CommunityDiscussionLandingPagerAdapter(context, getSupportFragmentManager(), fragments, tabTitles5);
        viewPager.setAdapter(pagerAdapter);

        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        this.viewPager.setOffscreenPageLimit(2);
        // Removing the previous listener first stops a repeated setup, after login or reset, from
        // stacking listeners on the pager.
        viewPager.removeOnPageChangeListener(tabPageChangeListener);
        tabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabPageChangeListener);
    }

    /**
     * Resets the page's scroll through the adapter and then reselects the tab; does nothing before
     * the pager has been built.
     */
    public void refreshLandingTab(int selectedTabPosition) {

        if (pagerAdapter != null) {
            pagerAdapter.resetScroll(activity, selectedTabPosition);
            Logger.getInstance().logError("MyCommunityDiscussionLandingActivity", "handelIntent >> Select Tab From refreshLandingList >> selectedTabPosition1: " + selectedTabPosition);
            selectTab(selectedTabPosition);
        }
    }

    public void setDataUpdated(boolean dataUpdated) {
        this.dataUpdated = dataUpdated;
    }

    @Override
    public void onReset() {
        // Reruns the whole setup, including the login check and the login flow when logged out.
        initViews();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logDebug(logTag, "user status change:" + isLoggedIn);
        // Only a login builds the pages; a logout leaves the current pages in place.
        if (isLoggedIn) {
            setupViewPager(viewPager);
            setupTabViews();
            selectTab(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug("ACT_FOR_RES", "main act for rs");

        // fragments are only created once the user is logged in
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ((Fragment) fragments.get(i)).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // With the flag set, the caller gets RESULT_OK and the extra set to true; otherwise the
        // default back handling runs with no result set here.
        if (dataUpdated) {
            Intent intent = new Intent();
            intent.putExtra("key_is_data_upadated", dataUpdated);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimRes.enterTransition, 0);
        setContentView(LayoutRes.myDiscussionLanding);
        isRefreshRequired = false;
        isReloadRequired = false;
        // Must be set before initViews, because setupViewPager passes it to the pager adapter.
        context = MyCommunityDiscussionLandingActivity.this;

        showToolbarTitle(getResources().getString(StringRes.myDiscussionTitle), null);
        hideBottomButton();
        showProfileView();
        initViews();
        handleIntent(getIntent());
        applyBottomBehavior();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Fires on user taps and on pager swipes through the tab listener, so each tab switch is
        // tracked.
        trackTabSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        Logger.getInstance().logError(logTag, "vpCommunityPager.getCurrentItem() " + viewPager.getCurrentItem());
        scrolledToTop = 0;
        if (pagerAdapter != null) {
            // Example: on tab 1, if the adapter returns 0, the code below calls
            // refreshLandingTab(1); any other value skips the refresh.
            scrolledToTop = pagerAdapter.smoothScrollToTop(activity, viewPager.getCurrentItem());
            Logger.getInstance().logError(logTag, "smoothScrollToTop");
        }

        if (scrolledToTop == 0) {
            refreshLandingTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
