/*
 * Hosts the breastfeeding tool as a three-page pager with a tab strip for the feeding, notes and
 * info pages, each backed by its own fragment. onCreate sets up the toolbar, reads the starting
 * tab from the intent, registers for login changes and builds the pager through reloadTabs, which
 * calls initViews. initViews must run setupViewPager before setupTabViews, because the tab titles
 * list and the tabs themselves exist only once the adapter is set. Each tab choice, whether it
 * comes from the intent or from a tab selection, is reported to analytics. A login event rebuilds
 * the whole pager.
 */
package eltalia.parenting.app.breastfeeding;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.analytics5.FirebaseAnalyticsHelper;
import app.breastfeeding.article.BreastFeedingArticleFragment;
import app.breastfeeding2.BreastFeedingFragment;
import app.breastfeeding.FeedingPagerAdapter;
import app.feeding.view.FeedingSummaryFragment;
import eltalia.parenting.app.community.BaseCommunityActivity;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BreastFeedingLandingActivity extends BaseCommunityActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private final String tag = "BreastFeedingLandingActivity";
    public ViewPager viewPager;
    public TabLayout tabLayout;

    private ArrayList fragments;
    private ArrayList tabTitles3;
    private FeedingPagerAdapter pagerAdapter;

    private Context context;

    private int selectedTab;
    private boolean fromNotification;


    /**
     * Parses startDate as a 24-hour "HH:mm" time and rewrites it in the given pattern; for example
     * "14:05" with "hh:mm a" gives "02:05 PM" in an English locale. Any parse or pattern failure
     * is printed and yields an empty string.
     */
    public static String formatTime(String startDate, String format) {
        DateFormat sdf = new SimpleDateFormat("HH:mm");
        Date mDate = null;
        try {
            mDate = sdf.parse(startDate);
            return new SimpleDateFormat(format).format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Takes the starting tab from the "select_tab" extra, defaulting to 0 (feeding), and reports
     * it either way; fromNotification is set only when its extra is present, so otherwise it keeps
     * its current value.
     */
    private void handleIntentExtras() {
        if (getIntent().hasExtra("select_tab")) {
            selectedTab = getIntent().getIntExtra("select_tab", 0);
            trackTabClick(selectedTab);
        } else {
            selectedTab = 0;
            trackTabClick(selectedTab);
        }


        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }

    /**
     * Must run after handleIntentExtras so that selectedTab is already known; the context field is
     * assigned here because setupViewPager passes it to the adapter.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        context = this;
        setupViewPager();
        setupTabViews();
        selectTab(selectedTab);
    }

    /**
     * Sends a "tab clicked" event labelled feeding, note or info for positions 0, 1 and 2; any
     * other position sends nothing.
     */
    private void trackTabClick(int position) {
        if (position == 0) {
            FirebaseAnalyticsHelper.trackBreastfeedingActions(
                    activityContext,
                    "tab clicked",
                    "feeding", "",
                    "", "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
        } else if (position == 1) {
            FirebaseAnalyticsHelper.trackBreastfeedingActions(
                    activityContext,
                    "tab clicked",
                    "note", "",
                    "", "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
        } else if (position == 2) {
            FirebaseAnalyticsHelper.trackBreastfeedingActions(
                    activityContext,
                    "tab clicked",
                    "info", "",
                    "", "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
        }
    }


    /**
     * Returns without effect until the pager, the adapter and the tab's custom view all exist, so
     * it does nothing before setupTabViews has run or for a position with no tab. Otherwise it
     * marks the custom view selected so its styling follows, then moves the pager.
     */
    private void selectTab(int position) {
        if (viewPager == null || pagerAdapter == null || tabLayout == null || tabLayout.getTabAt(position) == null || tabLayout.getTabAt(position).getCustomView() == null) {
            return;
        }

        Logger.getInstance().logError(tag, "setCurrentItem >> position: " + position);
        tabLayout.getTabAt(position).getCustomView().setSelected(true);
        viewPager.setCurrentItem(position);
    }

    /**
     * Puts the title TextView from an inflated tab item into each tab, in title order; relies on
     * tabLayout already holding one tab per title, which setupWithViewPager creates from the
     * adapter.
     */
    private void setupTabViews() {
        for (int i = 0; i < tabTitles3.size(); i++) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View view = mInflater.inflate(LayoutRes.tabItem, null);
            TextView tabTextView = (TextView) view.findViewById(ViewIds.tabTitle);
            tabTextView.setText((CharSequence) tabTitles3.get(i));
            tabLayout.getTabAt(i).setCustomView(tabTextView);
        }
    }

    /**
     * Titles and fragments are built in the same order because the adapter pairs them by index: 0
     * feeding, 1 notes, 2 info.
     */
    private void setupViewPager() {
        tabTitles3 = new ArrayList();
        tabTitles3.add(getResources().getString(StringRes.feedingTab));
        tabTitles3.add(getResources().getString(StringRes.notesTab));
        tabTitles3.add(getResources().getString(StringRes.infoTab));

        fragments = new ArrayList();
        fragments.add(BreastFeedingFragment.newInstance());
        fragments.add(FeedingSummaryFragment.newInstance());
        fragments.add(BreastFeedingArticleFragment.newInstance());

        pagerAdapter = new FeedingPagerAdapter(context, getSupportFragmentManager(), fragments, tabTitles3);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // Keeps the tab indicator in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    /**
     * Rebuilds the pager and tabs from scratch, and is skipped while activityContext is null.
     */
    public void reloadTabs() {
        if (activityContext == null) {
            return;
        }
        initViews();
    }


    @Override
    public void onReset() {
        // Hands the index of the page currently shown to the adapter's selectTab.
        pagerAdapter.selectTab(viewPager.getCurrentItem());
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        if (isLoggedIn) {
            reloadTabs();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(tag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBreastFeedingLanding);
        hideBottomButton();
        applyToolbarPadding();
        showToolbarTitle(getResources().getString(StringRes.breastFeedingTitle), null);
        setToolbarBackEnabled(true);
        handleIntentExtras();
        registerLoginReceiver();
        reloadTabs();

        FirebaseAnalyticsHelper.trackParentingToolLanding(
                this,
                "breastfeeding",
                "",
                "");

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        pagerAdapter.selectTab(tab.getPosition());
        trackTabClick(selectedTab);


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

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
