/*
 * Hosts a tabbed landing screen: a ViewPager whose tab keys and titles come from tabConstants and
 * tabTitles, with a TabLayout of custom tab views above it. The launching intent supplies the
 * start tab, dose filter and referral tag. The pager is built by setupPagerAndRequest 300 ms after
 * onCreate, and only when the network is available. Each tab's fragment is filled by a per-tab
 * loader guarded by a requested flag, which tab selection, refreshes and login changes clear or
 * set to force or skip a fetch. A stack of earlier tab positions, filled in onPageSelected and
 * drained in onBackPressed, lets back step through tabs before leaving the screen.
 */
package eltalia.parenting.app.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;
import app.analytics5.MoengageAnalytics;
import callbacks.StatusCallback;
import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.config.ActivityType;
import app.config.AppPrefsHelper;
import app.config.AppSection;
import app.config.NetworkUtils;
import app.config.ProductListHolder;
import app.config.ReminderFilter;
import app.config.ScreenType;
import app.config.UserProfile;
import app.config3.AppController2;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.fragment.CommunityDiscussionFragment;
import eltalia.parenting.app.fragment.CommunityFeedMenuFragment;
import eltalia.parenting.app.fragment.CommunityHomeFragment;
import eltalia.parenting.app.fragment.CommunityToolsFragment;
import eltalia.parenting.app.react.BabyNamesReactFragment;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import analytics.IntentUtils;
import app.community3.CommunityPrefs;
import app.network.requests.CommunityUserActionRequestHelper;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.Stack;

/**
 * Registers itself in bindViews as the pager's page-change listener and the tab layout's
 * tab-selection listener, so page changes from swipes and from setCurrentTab both run
 * onPageSelected.
 */
public class CommunityLandingActivity extends BaseCommunityActivity implements ViewPager.OnPageChangeListener, StatusCallback, TabLayout.OnTabSelectedListener {
    /**
     * Static, so it is shared by all instances and outlives this one. handleIntent overwrites it
     * only when the intent has extras, and onBackPressed compares it with
     * "communityparentingtools" to choose the return path.
     */
    public static String refTag = "";
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static and set on every handleIntent; it is null when the intent carries no
     * "communityNotificationModel" extra.
     */
    public static RequestParams notificationModel;
    /**
     * Raw Stack of boxed Integer tab positions, used as back-navigation history. onPageSelected
     * pushes the tab being left and removes duplicates, and onBackPressed pops from it.
     */
    Stack tabStack;
    /**
     * Set just before a tab is selected from tabStack. onPageSelected reads it to skip both the
     * reload and the push, then clears it.
     */
    public boolean restoringFromStack;

    private final String logTag = "CommunityLandingActivity";
    private String dfpRotationalValue;
    private String bannerUrlOne;
    private String bannerUrlTwo;
    private String bannerUrlThree;
    /**
     * Position shown before the current one; onPageSelected pushes it onto tabStack when leaving a
     * tab, except when it is 0.
     */
    private int lastPosition = 0;
    private boolean pendingFlag = false;
    /**
     * Defaults to SHOW_ALL and is reset to that when the intent has no "dose_filter_type"; it is
     * passed to the pager adapter and to the vaccination fragment.
     */
    private ReminderFilter doseFilterType = ReminderFilter.SHOW_ALL;
    private CommunityLandingVpAdapter pagerAdapter;
    private CommunityPrefs sharedPrefsHelper;
    private boolean activityDestroyed;
    private boolean newUser = false;
    private int userLoginCount = 0;
    /**
     * Stays -1 until setCurrentTab or onPageSelected records a real position; getCurrentTabIndex
     * falls back to selectedTab while it is -1.
     */
    private int currentTabPosition = -1;
    /**
     * onTabReselected sets some of these per-tab flags to false when the reselected tab's
     * scrollToTop returns 0.
     */
    public boolean vaccinationTabRefresh = true;
    public boolean toolsTabRefresh = true;
    public  boolean homeTabRefresh = true;
    public boolean memoriesTabRefresh = true;
    public boolean eventTabRefresh = true;
    public boolean discussionsTabRefresh = true;
    public boolean babyNamesTabRefresh = true;
    public boolean tipsTabRefresh = true;
    public boolean growthTabRefresh = true;
    public static boolean qnaNeedsRefresh = true;
    /**
     * Start tab read from the intent's "select_tab" extra, after the negative-value fallback in
     * handleIntent.
     */
    private int selectedTab;
    private boolean qnaPendingRequest = false;
    /**
     * Each *Requested flag means its tab's loader has already asked its fragment for data. The
     * loaders skip while the flag is true, and refreshSingleTab and onPageSelected clear it to
     * force a new fetch.
     */
    private boolean qnaRequested = false;


    private boolean vaccinationRequested = false;
    private boolean memoriesRequested = false;

    private boolean feedRequested = false;
    private boolean tipsRequested = false;
    private boolean babyNamesRequested = false;
    private boolean discussionsRequested = false;

    private boolean toolsRequested = false;
    public boolean homeRequested = false;

    private boolean vaccinationFilterFlag = false;

    public static int tabSwitchCount = 0;
    /**
     * In onBackPressed this is overwritten from scrollTopOffset before it is read, so a value left
     * from an earlier press does not carry over.
     */
    private boolean backPressHandled = false;
    /**
     * False for one page change after an intent picks a tab other than 0, so that change pushes
     * nothing onto tabStack; onPageSelected then sets it back to true.
     */
    private boolean pushPreviousTab = true;
    /**
     * Result of the adapter's scrollToTop for the current page. A non-zero value makes back and
     * reselect stop after scrolling instead of navigating or refreshing.
     */
    int scrollTopOffset;
    /**
     * Static; onStateChanged reads it to decide whether the vaccination tab needs childrenCount
     * above 0 before it refreshes.
     */
    public static boolean intentPending = false;

    /**
     * Returns -1 until a tab has been selected through setCurrentTab or onPageSelected.
     */
    public int getSelectedTabPosition() {
        return currentTabPosition;
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    private String[] getTabTitles() {
        // Copies tabTitles into an array in list order; setupPagerAndRequest uses it both for the
        // adapter and for the custom tab labels, so index i names the same tab in both.
        return (String[]) tabTitles.toArray(new String[tabTitles.size()]);
    }

    private int getCurrentTabIndex() {
        // Prefers the live position once one exists. Example: before the pager is built,
        // currentTabPosition is -1, so an intent with select_tab 2 gives 2; after the user swipes
        // to 4, it gives 4.
        int tabIndex = selectedTab;
        if (currentTabPosition > -1)  tabIndex = currentTabPosition;
        return tabIndex;
    }

    private void openPhotoUpload() {
        FirebaseAnalyticsHelper.trackMemoUploadPhotoClicked(this);
        AnalyticsEvents.trackEvent("upload_photo_click|memories|community");
        // Request code 5001 sends the result back through onActivityResult, which forwards it to
        // the pager adapter.
        IntentUtils.startMemoriesUploadForResult(this, 5001, false, "", "");
    }

    private void handleIntent(Intent intent) {
        try {
            // Every extra has a default: refreshPage false, select_tab 0, and the two serializable
            // extras null when absent.
            boolean refreshList = intent.getBooleanExtra("refreshPage", false);
            selectedTab = intent.getIntExtra("select_tab", 0);
            doseFilterType = (ReminderFilter) intent.getSerializableExtra("dose_filter_type");
            notificationModel = (RequestParams) intent.getSerializableExtra("communityNotificationModel");
            if (intent.getExtras() != null) {
                refTag = intent.getExtras().getString("ref_Tag", "");
            }
            Logger.getInstance().logError(logTag, "handelIntent >> refreshList: " + refreshList + " >> selectTab: " + selectedTab);

            // A negative select_tab falls back to the "home" tab. If "home" is not among
            // tabConstants, indexOf gives -1 again and the start tab becomes 0.
            if (selectedTab < 0) { //IF TAB NOT AVAILABLE IN LIST
                selectedTab = tabConstants.indexOf("home");
                hideBottomButton();
                if (selectedTab < 0)
                    selectedTab = 0;
            }

            // Each of the four ad values is copied only when non-null and not blank after
            // trimming, so null or whitespace-only values reach the adapter as empty strings.
            if (AppController2.getInstance().adCategoryId != null && AppController2.getInstance().adCategoryId.trim().length() > 0)
                bannerUrlOne = AppController2.getInstance().adCategoryId;
            else bannerUrlOne = "";

            if (AppController2.getInstance().adDefaultId != null && AppController2.getInstance().adDefaultId.trim().length() > 0)
                dfpRotationalValue = AppController2.getInstance().adDefaultId;
            else dfpRotationalValue = "";
            Logger.getInstance().logError(logTag, "Read dfp rotational :" + dfpRotationalValue);

            if (AppController2.getInstance().adEntryId != null && AppController2.getInstance().adEntryId.trim().length() > 0)
                bannerUrlTwo = AppController2.getInstance().adEntryId;
            else bannerUrlTwo = "";

            if (AppController2.getInstance().adUnit != null && AppController2.getInstance().adUnit.trim().length() > 0)
                bannerUrlThree = AppController2.getInstance().adUnit;
            else bannerUrlThree = "";

            // A start tab other than 0 comes from the intent and not from the user, so the page
            // change it causes must not push the previous tab onto the back stack.
            if (selectedTab != 0) {
                pushPreviousTab = false;
            }


            if (doseFilterType == null) doseFilterType = ReminderFilter.SHOW_ALL;

            Logger.getInstance().logError(logTag, "handelIntent >> refreshList: " + refreshList + " >> selectTab: " + selectedTab);
            // During onCreate the pager adapter does not exist yet, so refreshLandingList and
            // setCurrentTab do nothing here, and the tab is selected later by
            // setupPagerAndRequest. From onNewIntent the pager exists and the tab switches at
            // once.
            if (refreshList && selectedTab > -1) {
                refreshLandingList(selectedTab);
                updateToolbarForTab(selectedTab);
            } else {
                setCurrentTab(selectedTab);
                updateToolbarForTab(selectedTab);
            }
            // Cleared only on success. An exception above leaves intentPending unchanged, and
            // onStateChanged reads it.
            intentPending = false;

        } catch (Exception e) {
            // Any failure while reading the intent is only printed, which can leave some fields
            // set from this intent and others from the previous one.
            e.printStackTrace();
        }
    }

    private void bindViews() {
        // Both listeners are attached before any adapter is set, so page events fire from the
        // moment setupPagerAndRequest installs the adapter.
        viewPager = (ViewPager) findViewById(ViewIds.vpCommunityPager);
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayoutCommunity);

        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void loadTabContent(int tabPosition) {
        // Dispatches by comparing the position with each key's index. A position of -1 equals
        // indexOf for any key missing from tabConstants, so it enters the first missing key's
        // branch; the loaders that test for -1 return early there.
        if (tabPosition == tabConstants.indexOf("qna")) {
            loadQnaTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("vaccination")) {
            loadVaccinationTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("memories")) {
            loadMemoriesTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("feed")) {
            loadFeedTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("babynames")) {
            loadBabyNamesTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("discussions")) {
            loadDiscussionsTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("tools")) {
            loadFetusMovementTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("home")) {
            loadHomeTab(tabPosition);
        }
    }

    private void requestCommunityUserAction(boolean isLoggedIn) {
        // Runs in two asynchronous steps: user details are fetched first, then the helper's
        // user-action fetch runs, and its listener decides whether to reload the home tab.
        final CommunityUserActionRequestHelper helper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {

            @Override
            public void onSuccess() {
                if (isLoggedIn) {
                    // When called with isLoggedIn true, the home tab reloads only if the stored
                    // community user type is "1" or "2"; the default "0" matches neither.
                    // qnaRequested is cleared, while loadHomeTab's homeRequested guard still
                    // decides whether home data is fetched.
                    if (AppPrefsHelper.getCartPrefs().getString2("CommunityLandingActivity", "KEY_COMMUNITY_USER_TYPE", "0").equals("2") ||
                            AppPrefsHelper.getCartPrefs().getString2("CommunityLandingActivity", "KEY_COMMUNITY_USER_TYPE", "0").equals("1")) {
                        onLoginStatusChanged(userProfile.isLoggedIn());
                        if (tabConstants.indexOf("home") >= 0) {
                            CommunityLandingActivity.this.qnaRequested = false;
                            CommunityLandingActivity.this.loadHomeTab(tabConstants.indexOf("home"));
                        }
                    }
                } else {
                    onLoginStatusChanged(userProfile.isLoggedIn());
                    CommunityLandingActivity.this.qnaRequested = false;
                    CommunityLandingActivity.this.loadHomeTab(tabConstants.indexOf("home"));


                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logInfo("CommunityLandingActivity", "onCommunityGetUserActionRequestFailure >> errorCode: " + errorCode + " >> errorMessage: " + errorMessage);

            }
        });

        // The user-action fetch runs whether or not the details fetch succeeds; on error it gets
        // null details with the same refresh token.
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                helper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), userDetails, CommunityLandingActivity.this.userProfile);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                helper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, CommunityLandingActivity.this.userProfile);

            }
        });
    }

    private void refreshSingleTab(int tabPosition, String fromMethod) {
        Logger.getInstance().logError(logTag, "makeRequestForSingleTab() called with: tabPosition = [" + tabPosition + "], fromMethod = [" + fromMethod + "]");
        // Unlike loadTabContent, this clears the matching tab's requested flag before calling its
        // loader, so the loader fetches even if it already has.
        if (tabPosition == tabConstants.indexOf("qna")) {
            this.qnaRequested = false;
            loadQnaTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("vaccination")) {
            this.vaccinationRequested = false;
            loadVaccinationTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("memories")) {
            this.memoriesRequested = false;
            loadMemoriesTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("feed")) {
            this.feedRequested = false;
            loadFeedTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("babynames")) {
            this.babyNamesRequested = false;
            loadBabyNamesTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("discussions")) {
            this.discussionsRequested = false;
            loadDiscussionsTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("tools")) {
            this.toolsRequested = false;
            loadFetusMovementTab(tabPosition);
        } else if (tabPosition == tabConstants.indexOf("home")) {
            this.homeRequested = false;
            loadHomeTab(tabPosition);
        }
    }

    private void updateToolbarForTab(int tabPosition) {

        // Only the memories tab sets a bottom click action (photo upload) and status text; every
        // other position just sets a title.
        if (tabPosition == tabConstants.indexOf("qna")) {
            setTitleResource(StringRes.qnaTitle);
        } else if (tabPosition == tabConstants.indexOf("memories")) {
            setTitleResource(StringRes.memoriesTitle);
            setBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoUpload();
                }
            });
            setStatusText(context.getResources().getString(StringRes.memoriesButtonText));
        } else {
            setTitleResource(StringRes.defaultTitle);
        }
    }

    private void loadBabyNamesTab(final int tabPosition) {
        if (tabPosition == -1) {
            return;
        }

        // Needs both the adapter and a fragment at this position; without either it returns with
        // babyNamesRequested unchanged, so a later call tries again.
        if (pagerAdapter != null) {
            if (!babyNamesRequested) {
                Logger.getInstance().logError(logTag, "making request for Baby Names");
                if (pagerAdapter.getItem(tabPosition) != null) {
                    ((BabyNamesReactFragment) pagerAdapter.getItem(tabPosition)).onPageHidden();
                    ((BabyNamesReactFragment) pagerAdapter.getItem(tabPosition)).onPageShown();
                    // The data request runs 500 ms after the hide and show calls and looks up the
                    // fragment again when it runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((BabyNamesReactFragment) pagerAdapter.getItem(tabPosition)).requestLandingData("From Baby Name Click");
                        }
                    }, 500);

                    // Set as soon as the request is scheduled, so calls made during the 500 ms
                    // delay do not schedule a second request.
                    this.babyNamesRequested = true;
                }
            }

        }
    }

    private void loadDiscussionsTab(final int tabPosition) {
        // Clears the list before requesting, so the fetched discussions replace what was shown
        // instead of adding to it.
        if (pagerAdapter != null && !discussionsRequested && tabPosition != -1 && pagerAdapter.getItem(tabPosition) != null) {
            ((CommunityDiscussionFragment) pagerAdapter.getItem(tabPosition)).resetList();
            ((CommunityDiscussionFragment) pagerAdapter.getItem(tabPosition)).requestDiscussions("From Discussions Click");
            this.discussionsRequested = true;
        }
    }

    private void loadFeedTab(final int tabPosition) {
        if (tabPosition == -1) {
            return;
        }

        Logger.getInstance().logError("CommunityLandingActivity", "trackFeedScreen >> feedRequest: " + feedRequested);

        if (pagerAdapter != null) {
            if (!feedRequested) {
                Logger.getInstance().logError(logTag, "making request for Feed screen");
                if (pagerAdapter.getItem(tabPosition) != null) {
                    ((CommunityFeedMenuFragment) pagerAdapter.getItem(tabPosition)).scrollToTop();
                    int weekNumber = NetworkUtils.getCurrentDay(logTag);
                    ((CommunityFeedMenuFragment) pagerAdapter.getItem(tabPosition)).loadFeed(weekNumber);
                    this.feedRequested = true;
                }
            }

        }
    }

    private void loadFetusMovementTab(final int tabPosition) {

        // Checks no requested flag, so each call asks the tools fragment to load again;
        // toolsRequested is only set here.
        if (pagerAdapter != null) {
            Logger.getInstance().logError(logTag, "making request for Fetus Movement");
            if (pagerAdapter.getItem(tabPosition) != null) {
                ((CommunityToolsFragment) pagerAdapter.getItem(tabPosition)).loadToolsData("From Fetus Clicked");
                this.toolsRequested = true;
            }

        }
    }

    private void loadHomeTab(final int tabPosition) {
        // Loads only while homeRequested is false and a fragment exists at the position; otherwise
        // it only logs.
        Logger.getInstance().logError(logTag, "trackHomeScreen" + homeRequested);

        if (pagerAdapter != null) {
            if (!homeRequested) {
                Logger.getInstance().logError(logTag, "making request for Home");
                if (pagerAdapter.getItem(tabPosition) != null) {
                    ((CommunityHomeFragment) pagerAdapter.getItem(tabPosition)).loadHomeData("From Home Clicked");
                    this.homeRequested = true;
                }
            }

        }
    }

    private void loadMemoriesTab(final int tabPosition) {
        if (tabPosition == -1) {
            return;
        }

        if (pagerAdapter != null) {
            if (!memoriesRequested) {
                Logger.getInstance().logError(logTag, "making request for memories");
                // Scroll, reset, then request, so the new listing starts empty and at the top.
                if (pagerAdapter.getItem(tabPosition) != null) {
                    ((CommunityMemoriesFragment) pagerAdapter.getItem(tabPosition)).scrollListToTop();
                    ((CommunityMemoriesFragment) pagerAdapter.getItem(tabPosition)).resetMemoriesList();
                    ((CommunityMemoriesFragment) pagerAdapter.getItem(tabPosition)).requestMemoriesListing("From Memories Click");
                    this.memoriesRequested = true;
                }
            }
        }
    }

    private void loadQnaTab(final int tabPosition) {
        if (tabPosition == -1) {
            return;
        }
        // The Q&A list doesn't load itself on the landing: its tab selection asks for it once,
        // until a refresh clears qnaRequested.
        if (pagerAdapter != null && !qnaRequested && pagerAdapter.getItem(tabPosition) != null) {
            ((eltalia.parenting.app.fragment.CommunityQuestionListFragment) pagerAdapter.getItem(tabPosition)).loadCommunityList("loadQnaTab");
            this.qnaRequested = true;
        }
    }

    private void loadVaccinationTab(final int tabPosition) {
        if (tabPosition == -1) {
            return;
        }

        if (pagerAdapter != null) {
            if (!vaccinationRequested) {
                // Runs loadFragment with the current dose filter, then resume, pause and child
                // refresh on the fragment in that order, once per clearing of
                // vaccinationRequested.
                Logger.getInstance().logError(logTag, "making request for blog_vaccination");
                ((CommunityVaccinationParentFragment) pagerAdapter.getItem(tabPosition)).loadFragment(doseFilterType, vaccinationFilterFlag);
                ((CommunityVaccinationParentFragment) pagerAdapter.getItem(tabPosition)).resumeFragment();
                ((CommunityVaccinationParentFragment) pagerAdapter.getItem(tabPosition)).pauseFragment();
                ((CommunityVaccinationParentFragment) pagerAdapter.getItem(tabPosition)).refreshChildFragment();
                this.vaccinationRequested = true;
            }
        }
    }

    public void setupPagerAndRequest(int selectTabAfterRequest, String fromMethod) {
        Logger.getInstance().logError(logTag, "makeRequest() called with: selectTabAfterRequest = [" + selectTabAfterRequest + "], fromMethod = [" + fromMethod + "] >> adapter: " + pagerAdapter);
        // Each call with network builds a new adapter over the support fragment manager and
        // reapplies every tab view.
        if (AppUtils2.isNetworkAvailable(context)) {


            String[] tabTitles = getTabTitles();
            // SETUP THE VIEW-PAGER
            pagerAdapter = new CommunityLandingVpAdapter(getSupportFragmentManager(),
                    tabTitles,
                    UserProfile.getInstance(context).isLoggedIn(), this, doseFilterType,
                    viewPager.getId(), bannerUrlOne, dfpRotationalValue,
                    bannerUrlTwo, bannerUrlThree, reactInstanceManager);

            // Mirrors the pager horizontally when the locale helper reports a right-to-left
            // layout.
            if (BaseCommunityActivity.localeHelper.isRtl())
                viewPager.setRotationY(180);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // ViewPager keeps up to 6 pages on each side of the current one alive, so switching
            // between nearby tabs reuses their fragments instead of recreating them.
            viewPager.setOffscreenPageLimit(6);

            // Converts 16 dp to pixels with rounding. Example: density 2.75 gives 16 × 2.75 + 0.5
            // = 44.5, truncated to 44 px; density 1.5 gives 24.5, so 24 px.
            int dpAsPixels = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
            for (int i = 0; i < tabTitles.length; i++) {
                View tabView = LayoutInflater.from(this).inflate(LayoutRes.customTabLayout, null);
                TextView tv = (TextView) tabView.findViewById(ViewIds.tvTabTitle);
                tv.setText(tabTitles[i]);
                tabLayout.getTabAt(i).setCustomView(tabView);


                // The TabLayout's first child is the LinearLayout holding the tab views. Each tab
                // view is set to wrap its content with the computed side padding instead of using
                // the layout's default width.
                LinearLayout tabLayoutParent = ((LinearLayout) tabLayout.getChildAt(0));
                LinearLayout tabLayoutChild = (LinearLayout) tabLayoutParent.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayoutChild.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabLayoutChild.setLayoutParams(layoutParams);
                tabLayoutChild.setPadding(dpAsPixels, 0, dpAsPixels, 0);

            }

            Logger.getInstance().logError(logTag, "handelIntent >> Select Tab From intent after adapter is set >> selectTabAfterRequest: " + selectTabAfterRequest);
            // Runs after the tab views exist because setCurrentTab requires a custom view on the
            // target tab.
            setCurrentTab(selectTabAfterRequest);


            // PERFORM DATA REQUEST
            if (selectTabAfterRequest == tabConstants.indexOf("home") && userProfile.isLoggedIn()) {
                // ViewPager reports onPageSelected only when the item changes, so the start tab's
                // content is requested here directly. Home with a logged-in user goes through the
                // user-action request, and position 0 is pushed onto tabStack.
                requestCommunityUserAction(false);
                tabStack.push(0);
            } else {
                loadTabContent(selectTabAfterRequest);
            }


        } else {
            // Without network, no adapter is built. onReset then calls this again because
            // pagerAdapter stays null.
            showHeader();
        }
    }

    public void ensureHomeOnStack() {
        // Pushes position 0 only if tabStack does not already hold it, so there is never more than
        // one entry for it from this method.
        if (!tabStack.contains(0))
            tabStack.push(0);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onReset() {
        // Without an adapter (the pager was never built, for example because there was no network)
        // it runs the full setup; otherwise it only forces the current tab to reload.
        if (pagerAdapter == null) {
            setupPagerAndRequest(getCurrentTabIndex(), "onRefreshClick");
        } else {
            refreshSingleTab(getCurrentTabIndex(), "onRefreshClick");
        }
    }

    public void refreshLandingList(int tabToBeSelected) {
        // Does nothing before the adapter exists. Otherwise it selects the tab first and then lets
        // the adapter refresh that tab's list.
        if (pagerAdapter != null) {
            setCurrentTab(tabToBeSelected);
            pagerAdapter.refreshLandingList(context, tabToBeSelected);
            Logger.getInstance().logError(logTag, "handelIntent >> Select Tab From refreshLandingList >> selectedTabPosition1: " + tabToBeSelected);

        }
    }

    public void selectTabByName(String tabKey) {
        int tabToBeSelected = tabConstants.indexOf(tabKey);
        // An unknown key gives indexOf -1, which becomes tab 0.
        if (tabToBeSelected < 0) tabToBeSelected = 0;
        refreshLandingList(tabToBeSelected);
    }

    public void setCurrentTab(int tabToBeSelected) {
        // Selects nothing until the adapter is set and the target tab has its custom view, that
        // is, until setupPagerAndRequest has run. Out-of-range positions fail the getTabAt check
        // and are ignored.
        if (viewPager != null && pagerAdapter != null && tabLayout != null &&
                tabLayout.getTabAt(tabToBeSelected) != null && tabLayout.getTabAt(tabToBeSelected).getCustomView() != null) {
            currentTabPosition = tabToBeSelected;
            Logger.getInstance().logError("CommunityLandingActivity", "setCurrentItem >> position: " + tabToBeSelected);
            tabLayout.getTabAt(tabToBeSelected).getCustomView().setSelected(true);
            viewPager.setCurrentItem(tabToBeSelected);

        }
    }

    public void setStatusBarColour(int color) {
        // Colours the status bar directly, overriding whatever the theme set.
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(logTag, "makeRequestForToken() called with: fromMethod = [onUserLoginStatusChange] >> isNewUser:" + isNewUser);
        // Stores the new-user state and the child count, then re-requests the community user
        // action with isLoggedIn true.
        this.newUser = isNewUser;
        this.userLoginCount = childrenCount;
        // ASK FOR NEW RRQUEST PARAMS TOKEN
        requestCommunityUserAction(true);

        // Cleared so the next vaccination load fetches again with the new login state.
        this.vaccinationRequested = false;
        int selectedTabPosition = getCurrentTabIndex();


        // The size check keeps get from going past the end of tabConstants. The refresh runs only
        // for an existing user on the vaccination tab, and while an intent is pending only when
        // childrenCount is above 0.
        if (tabConstants.size() > selectedTabPosition && ((String) tabConstants.get(selectedTabPosition)).equalsIgnoreCase("vaccination") && !isNewUser) {
            if (!intentPending) {
                refreshSingleTab(selectedTabPosition, "onUserLoginStatusChange");
            } else {
                // While an intent is pending, the vaccination tab is refreshed only when
                // childrenCount is above 0.
                if (childrenCount > 0)
                    refreshSingleTab(selectedTabPosition, "onUserLoginStatusChange");
            }

        }

        if (pagerAdapter != null) {
            try {
                // Notifies the adapter about the vaccination tab even when another tab is shown; a
                // failure here is printed and does not stop the analytics updates below.
                pagerAdapter.onChildDataUpdated(CommunityLandingActivity.this, tabConstants.indexOf("vaccination"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // Identifies the user with Mixpanel and MoEngage only when the respective id is
            // non-null and non-empty, and records the login status in Mixpanel and Firebase either
            // way.
            if (isLoggedIn) {

                if (UserProfile.getInstance().getGlobalUserId() != null && !UserProfile.getInstance().getGlobalUserId().equalsIgnoreCase("")) {
                    MixpanelTracker.identifyUser(UserProfile.getInstance().getGlobalUserId(), "CommunityLandingActivity");
                }

                if (UserProfile.getInstance().getUserId() != null && !UserProfile.getInstance().getUserId().equalsIgnoreCase("")) {
                    MoengageAnalytics.identifyUser(this, UserProfile.getInstance().getUserId(), "CommunityLandingActivity");
                }

                MixpanelTracker.setLoginStatus("logged in");
                FirebaseAnalyticsHelper.trackLoginLogoutStatus(context, "Logged In");
            } else {
                MixpanelTracker.setLoginStatus("logged out");
                FirebaseAnalyticsHelper.trackLoginLogoutStatus(context, "Logged Out");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug("onact", "onact main");

        if (pagerAdapter != null) {
            // Fragments get the result first, including upload results from openPhotoUpload,
            // before the request-code check below.
            pagerAdapter.forwardActivityResult(requestCode, resultCode, data);
        }

        // Request code 2111 with result code 2112 switches to shopping; other pairs are left to
        // the adapter.
        if (requestCode == 2111 && resultCode == 2112) {
            Logger.getInstance().logError(logTag, "onActivityResult >> Back Clicked From Intro");
            switchToShopping();
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer consumes the press: it closes and no tab or stack handling runs.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            scrollTopOffset = 0;
            if (pagerAdapter != null) {
                // The current page is scrolled toward the top on every back press before any
                // navigation is decided.
                scrollTopOffset = pagerAdapter.scrollToTop(context, viewPager.getCurrentItem());
                Logger.getInstance().logError(logTag, "smoothScrollToTop" + scrollTopOffset);
            }

            Logger.getInstance().logError(logTag, "vpCommunityPager.getCurrentItem()" + viewPager.getCurrentItem() + "  stackFragment.size()  : " + tabStack.size());
            try {
                if (pagerAdapter != null) {
                    // On the feed tab, a true canLike from its fragment consumes the press after
                    // the scroll.
                    if (viewPager.getCurrentItem() == tabConstants.indexOf("feed") &&
                            ((CommunityFeedMenuFragment) pagerAdapter.getItem(tabConstants.indexOf("feed"))).canLike()) {
                        return;
                    }

                    // When the screen was opened with this referral tag and the back stack has
                    // shrunk to the count saved by the vaccination or memories fragment while that
                    // tab is shown, back relaunches the parenting-tools page instead.
                    if (refTag.equalsIgnoreCase("communityparentingtools") && (((tabStack.size() == CommunityVaccinationParentFragment.parentingToolsCount) && viewPager.getCurrentItem() == tabConstants.indexOf("vaccination")) || ((tabStack.size() == CommunityMemoriesFragment.lastCommunityCount) && viewPager.getCurrentItem() == tabConstants.indexOf("memories")))) {
                        PageTypeModel pageTypeModel = new PageTypeModel();
                        pageTypeModel.setPageTypeValue("communityparentingtools");
                        ActivityLauncherUtils.launchPageType(context, pageTypeModel, "", "");
                        // 1500 ms after the relaunch, the top of tabStack is popped and reselected
                        // with restoringFromStack set, so the landing returns to the earlier tab
                        // without pushing again.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {

                                int tabToBeSelected = (Integer) tabStack.pop();
                                Logger.getInstance().logError(logTag, "stackFragment.pop() : " + tabToBeSelected + "  stackFragment after pop() : " + tabStack.toString());
                                restoringFromStack = true;
                                setCurrentTab(tabToBeSelected);
                            }
                        }, 1500);

                        return;
                    }
                }


                // On the first tab with an empty stack, back leaves only when scrollToTop returned
                // 0. Example: a press that scrolled 120 px stays on screen; a second press that
                // scrolls 0 exits.
                if ((viewPager.getCurrentItem() == 0 && tabStack.size() == 0)) {
                    if (scrollTopOffset == 0) {
                        backPressHandled = true;
                    } else {
                        backPressHandled = false;
                    }


                    if (backPressHandled) {
                        super.onBackPressed();
                        backPressHandled = false;
                    } else {
                        backPressHandled = true;
                    }
                } else {
                    // With the stack non-empty, a press that scrolled nothing pops the previous
                    // tab and restores it. If the current tab is 0 and the referral tag differs,
                    // the activity exits instead and the popped position is dropped.
                    if (scrollTopOffset == 0) {
                        if (tabStack.size() == 0) {
                            Logger.getInstance().logError(logTag, "super back press ");
                            super.onBackPressed();
                        } else {
                            int currentTabId = viewPager.getCurrentItem();
                            Logger.getInstance().logError(logTag, "Before pop:" + currentTabId);
                            if (currentTabId != tabConstants.indexOf("feed") || tabConstants.contains("feed")) {
                                // Any exception in the stack handling, such as a failed cast, is
                                // swallowed, so that back press does nothing more.
                                int tabToBeSelected = (Integer) tabStack.pop();
                                Logger.getInstance().logError(logTag, "stackFragment.pop() : " + tabToBeSelected + "  stackFragment after pop() : " + tabStack.toString());
                                if (currentTabId == 0 && !refTag.equalsIgnoreCase("communityparentingtools"))
                                    super.onBackPressed();
                                else {
                                    restoringFromStack = true;
                                    setCurrentTab(tabToBeSelected);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: tabStack must exist before anything pushes, and handleIntent must run
        // after bindViews and before the pager setup so that selectedTab, the dose filter and the
        // ad values are ready.
        overridePendingTransition(AnimRes.enterAnimation, 0);
        setContentView(LayoutRes.activityCommunityLanding);
        tabStack = new Stack();
        ProductListHolder.clearCachedLists();
        setDetailMode(true);
        sharedPrefsHelper = CommunityPrefs.getInstance();
        bindViews();
        handleIntent(getIntent());
        applyBottomBehavior();
        registerCommunityReceiver(this);
        registerMemoryReceiver(this);

        // The pager is built 300 ms later on the main thread, with the selectedTab value at that
        // moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logError(logTag, "selected tab:" + selectedTab);
                setupPagerAndRequest(CommunityLandingActivity.this.selectedTab, "onCreate");
            }
        }, 300);

        hideBottomButton();
        Logger.getInstance().logError(logTag, " Counter in base community from SharePrefer " + CommunityPrefs.getPrefInt(this, "communityScreenCounter", 0));
        FirebaseAnalyticsHelper.trackParentingViewed(this, "home", "", refTag);
        // Community preferences are cleared on each creation, after the view analytics event is
        // sent.
        clearCommunityPreferences();

    }

    @Override
    protected void onDestroy() {
        // Marks the activity destroyed and asks Glide to release its memory cache; any failure is
        // printed so super.onDestroy still runs.
        popupShownCount = 1;

        try {
            activityDestroyed = true;
            System.gc();
            com.bumptech.glide.Glide.get(this).clearMemory();
            com.bumptech.glide.Glide.get(this).trimMemory(60);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.getInstance().logError(logTag, "onNewIntent");
        // Reuses handleIntent; because the pager already exists, the requested tab is selected or
        // refreshed immediately.
        handleIntent(intent);
    }

    @Override
    public void onPageSelected(int position) {
        Logger.getInstance().logError(logTag, "onPageSelected >> position: " + position);
        // Clears the bottom click action and records the new position before any loader runs, so
        // loaders and getCurrentTabIndex see the new tab.
        setBottomClick(null);
        showSignupPopup();
        currentTabPosition = position;

        AppSection appSection = AppSection.PARENTING;
        ScreenType screenType = ScreenType.PARENTING_QUERIES;


        // For each tab, a normal selection clears its requested flag so the loader fetches again,
        // while a selection restored from the back stack sets the flag so the loader skips and the
        // existing content stays.
        if (position == tabConstants.indexOf("qna")) {
            if (restoringFromStack) {
                this.qnaRequested = true;
            } else {
                this.qnaRequested = false;
            }
            loadQnaTab(position);
        } else if (position == tabConstants.indexOf("vaccination")) {
            screenType = ScreenType.VACCINATION_TRACKER;
            if (!restoringFromStack) {
                this.vaccinationRequested = false;
            } else {
                this.vaccinationRequested = true;
            }

            loadVaccinationTab(position);
        } else if (position == tabConstants.indexOf("memories")) {
            if (!restoringFromStack)
                this.memoriesRequested = false;
            else this.memoriesRequested = true;

            loadMemoriesTab(position);
        } else if (position == tabConstants.indexOf("feed")) {
            if (!restoringFromStack) this.feedRequested = false;
            else this.feedRequested = true;

            loadFeedTab(position);
        } else if (position == tabConstants.indexOf("babynames")) {
            if (restoringFromStack) this.babyNamesRequested = true;
            else this.babyNamesRequested = false;

            loadBabyNamesTab(position);
        } else if (position == tabConstants.indexOf("discussions")) {
            if (restoringFromStack) this.discussionsRequested = true;
            else this.discussionsRequested = false;

            loadDiscussionsTab(position);
        } else if (position == tabConstants.indexOf("tools")) {
            if (restoringFromStack) this.toolsRequested = true;
            else this.toolsRequested = false;

            loadFetusMovementTab(position);
        } else if (position == tabConstants.indexOf("home")) {
            if (!restoringFromStack) {
                this.homeRequested = false;
                loadHomeTab(position);
            } else {
                // When restoring home, the fragment's needsRefresh decides: false keeps the
                // current data, true reloads. Example: needsRefresh true sets homeRequested false,
                // so loadHomeTab fetches.
                CommunityHomeFragment c = (CommunityHomeFragment) pagerAdapter.getItem(position);
                if (!(c.needsRefresh))
                    this.homeRequested = true;
                else this.homeRequested = false;
                loadHomeTab(position);
            }


        }


        // For a normal selection, any earlier entry for the new tab is removed by index so each
        // position appears at most once. Example: stack [2, 3] at tab 1; tapping 2 removes it,
        // giving [3], then 1 is pushed, giving [3, 1].
        if (!restoringFromStack) {
            if (tabStack.contains(currentTabPosition)) {
                int index = tabStack.indexOf(currentTabPosition);
                if (index < tabStack.size())
                    tabStack.remove(index);
            }
            // Position 0 is not pushed from here; ensureHomeOnStack and setupPagerAndRequest push
            // it explicitly.
            if (pushPreviousTab) {
                if (lastPosition != 0) {
                    tabStack.push(lastPosition);
                }
                Logger.getInstance().logError(logTag, "stackFragment after push() : " + tabStack.toString() + "  tabToBeSelected : " + position);
            } else {
                pushPreviousTab = true;
            }
        } else {
            // A restored selection pushes nothing and re-arms normal stack handling for the next
            // page change.
            restoringFromStack = false;
        }

        lastPosition = position;
        // The screen type is VACCINATION_TRACKER only on the vaccination tab and PARENTING_QUERIES
        // everywhere else.
        setScreenDetails(ActivityType.QUESTION_ACTIVITY, "", "", appSection, screenType, 0);

        updateToolbarForTab(position);
        // The bottom button is hidden on every listed tab, so it stays visible only on qna,
        // memories and positions matching no key; memories just had its upload action set by
        // updateToolbarForTab.
        if (position == tabConstants.indexOf("vaccination") ||
                position == tabConstants.indexOf("feed") ||
                position == tabConstants.indexOf("discussions") ||
                position == tabConstants.indexOf("tools") || position == tabConstants.indexOf("home")) {
            hideBottomButton();
        } else if (position == tabConstants.indexOf("babynames")) {
            hideBottomButton();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so isActivityDestroyed is true only after onDestroy and before
        // any later resume.
        activityDestroyed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Logger.getInstance().logError("CommunityLandingActivity", "vpCommunityPager.getCurrentItem() " + viewPager.getCurrentItem());
        // Reselecting a tab first scrolls its page toward the top; only when scrollToTop returns 0
        // does it go on to refresh.
        scrollTopOffset = 0;
        if (pagerAdapter != null) {
            scrollTopOffset = pagerAdapter.scrollToTop(context, viewPager.getCurrentItem());
            Logger.getInstance().logError(logTag, "smoothScrollToTop");
        }

        Logger.getInstance().logError(logTag, "vpCommunityPager.getCurrentItem()" + viewPager.getCurrentItem() + "  stackFragment.size()  : " + tabStack.size());
        // Clears the reselected tab's refresh flag and refreshes the current page's list through
        // the adapter.
        if (scrollTopOffset == 0) {
            if (currentTabPosition == tabConstants.indexOf("qna")) {
                qnaNeedsRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("vaccination")) {
                vaccinationTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("memories")) {
                this.memoriesTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("discussions")) {
                this.discussionsTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("feed")) {
                this.tipsTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("discussions")) {
                this.discussionsTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("tools")) {
                this.toolsTabRefresh = false;
            } else if (currentTabPosition == tabConstants.indexOf("home")) {
                this.homeTabRefresh = false;
            }
            refreshLandingList(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onHide() {
        // Clears vaccinationRequested so the next vaccination load fetches. When memories is the
        // current tab it is force-reloaded, and the adapter is notified about the vaccination tab
        // in either case.
        this.vaccinationRequested = false;
        int position = getCurrentTabIndex();

        if (((String) tabConstants.get(position)).equalsIgnoreCase("memories")) {

            refreshSingleTab(position, "onChildDataUpdated");
        }

        pagerAdapter.onChildDataUpdated(CommunityLandingActivity.this, tabConstants.indexOf("vaccination"));
        Logger.getInstance().logError(logTag, "onChild data update");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
