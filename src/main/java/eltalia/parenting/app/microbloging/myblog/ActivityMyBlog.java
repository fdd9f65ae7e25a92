/*
 * Shows the signed-in user's blogs in three tabs: published, in moderation and drafts. Both
 * onCreate and onNewIntent pass through handleIntent, which records which tab to open and rebuilds
 * the screen. When the device is online and the user is logged in, showBlogTabs builds the pager,
 * gives each tab a custom title view and then selects the requested tab. Otherwise the screen
 * starts the profile login flow or shows the header. Page changes are reported to analytics, and
 * onReset and onStateChanged call showBlogTabs again after the login state changes.
 */
package eltalia.parenting.app.microbloging.myblog;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;

import app.common.AppUtils2;

import app.config.UserProfile;

import app.log.Logger;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.blogs.published.BlogsPublishedFragment;

import app.community.blog.MyBlogModerationFragment;

import drafts.DraftsFragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

import adapters.GroupPagerAdapter;

public class ActivityMyBlog extends BaseCommunityActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private final String tag = "ActivityMyBlog";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private GroupPagerAdapter pagerAdapter;
    private ArrayList fragments, tabTitles;
    private TabLayout.TabLayoutOnPageChangeListener tabPageChangeListener;
    /**
     * Tab name from the last intent that carried the extra; null opens the first tab.
     */
    private String selectedTab = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMyBlog);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Only API 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (currentapiVersion == Build.VERSION_CODES.O) {//api 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        handleIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only overwritten when the extra is present, so a later intent without it keeps the
        // earlier selection.
        if (null != intent && intent.hasExtra("key_selected_tab")) {
            selectedTab = intent.getStringExtra("key_selected_tab");
        }

        Logger.getInstance().logDebug(tag, "selected tab:" + selectedTab);
        setupViews();
    }

    private void setupViews() {
        hideBottomButton();
        showProfileView();
        applyBottomBehavior();
        showToolbarTitle(getResources().getString(StringRes.myBlogsTitle), null);

        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // setupViews runs again on every new intent; removing first keeps the activity registered
        // once, so a page change is not tracked twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        tabLayout.addOnTabSelectedListener(this);
        // The first else belongs to the login check and the last to the network check: offline
        // shows only the header, online but logged out starts the login flow, and tabs are built
        // only when online and logged in.
        if (AppUtils2.isNetworkAvailable(context))
            if (UserProfile.getInstance(context).isLoggedIn())
                showBlogTabs();
            else {
                String strPageName = getString(StringRes.myBlogsPageName);
                IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, strPageName, "", false);
            }
        else
            showHeader();

    }

    /**
     * Tab callbacks do nothing; analytics come from onPageSelected, which also fires when a tab
     * click moves the pager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Positions follow the order set in setupViewPager: 0 published, 1 moderation, 2 drafts. Any
     * other position sends an empty page name.
     */
    private void trackTabPage(int position)
    {
        String pageName = "";

        switch (position) {
            case 0: // PUBLISHED BLOGS.
                pageName = "my_blogs|Published|Community";
                break;
            case 1: // MODERATION BLOGS.
                pageName = "my_blogs|Moderation|Community";
                break;
            case 2: // DRAFT BLOGS.
                pageName = "my_blogs|Drafts|Community";
                break;
        }

        AnalyticsEvents.trackEvent(pageName);
    }


    private void selectTab(final int position) {
        if (viewPager != null && pagerAdapter != null && tabLayout != null) {

            // The custom view exists only after setupTabViews, so this call does nothing before
            // the tabs are built.
            if (tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getCustomView() != null) {
                Logger.getInstance().logError(tag, "setCurrentItem >> position: " + position);
                tabLayout.getTabAt(position).getCustomView().setSelected(true);

                // Read before setCurrentItem because ViewPager fires onPageSelected only when the
                // page actually changes. For example, selecting tab 0 while on tab 0 gets no
                // callback, so the page is tracked here.
                boolean unchanged = viewPager.getCurrentItem() == position;
                viewPager.setCurrentItem(position);

                if (unchanged)
                    trackTabPage(position);
            }
        }
    }

    private void setupTabViews() {
        for (int positionIndex = 0; positionIndex < tabTitles.size(); positionIndex++) {
            // Each tab gets one inflated item, but only its title TextView becomes the tab's
            // custom view. getTabAt relies on setupWithViewPager having created one tab per
            // adapter page, which is three here.
            View inflater = LayoutInflater.from(this).inflate(LayoutRes.tabTitleItem, null);
            TextView tabTitle = (TextView) inflater.findViewById(ViewIds.tabTitle);
            tabTitle.setText((CharSequence) tabTitles.get(positionIndex));
            tabLayout.getTabAt(positionIndex).setCustomView(tabTitle);
        }
    }


    private void showBlogTabs() {

        // Login is checked again because onStateChanged and onReset call this directly.
        if (UserProfile.getInstance(context).isLoggedIn()) {
            setupViewPager(viewPager);
            setupTabViews();

            // Names are matched case-insensitively against the extra. An unknown name selects
            // nothing and leaves the pager where it is.
            if (selectedTab != null) {
                if (selectedTab.equalsIgnoreCase("PUBLISHED")) {
                    Logger.getInstance().logDebug(tag, "set pos 0");
                    selectTab(0);
                } else if (selectedTab.equalsIgnoreCase("MODERATION")) {
                    Logger.getInstance().logDebug(tag, "set pos 1");
                    selectTab(1);
                } else if (selectedTab.equalsIgnoreCase("DRAFT")) {
                    Logger.getInstance().logDebug(tag, "set pos 2");
                    selectTab(2);
                }
            } else {
                Logger.getInstance().logDebug(tag, "else set pos 0");
                selectTab(0);
            }

        } else {
            String strPageName = getString(StringRes.blogTabsPageName);
            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, strPageName, "", false);
        }
    }

    /**
     * Titles and fragments are rebuilt on every call, and their order must match trackTabPage and
     * the indices in showBlogTabs. An offscreen limit of 3 keeps all three pages alive at once.
     */
    private void setupViewPager(ViewPager viewPager) {

        tabTitles = new ArrayList();
        tabTitles.add("PUBLISHED");
        tabTitles.add("MODERATION");
        tabTitles.add("DRAFT");

        fragments = new ArrayList();
        fragments.add(BlogsPublishedFragment.newInstance());
        fragments.add(MyBlogModerationFragment.newInstance());
        fragments.add(DraftsFragment.newInstance());

        pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        // Drops the listener from an earlier build so repeated calls do not stack tab-sync
        // listeners on the pager.
        if (tabPageChangeListener != null)
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
        tabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabPageChangeListener);
    }

    @Override
    public void onReset() {
        // Logged-in users get the tabs rebuilt; otherwise the login flow starts under the my-blogs
        // page name.
        if (UserProfile.getInstance(context).isLoggedIn()) {
            showBlogTabs();
        } else {
            String strPageName = getString(StringRes.myBlogsPageName);
            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, strPageName, "", false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fires for swipes and tab clicks, and for selectTab whenever the position differs from the
     * current page.
     */
    @Override
    public void onPageSelected(int position) {
        trackTabPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Login state changed; showBlogTabs either builds the tabs or starts the login flow again.
        showBlogTabs();
    }
}
