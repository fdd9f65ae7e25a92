/*
 * Runs a three-tab screen (tooth eruption, reference, articles) over a ViewPager and lets a
 * logged-in user pick which child the tabs show. onCreate reads the intent extras, then initViews
 * builds the pager and tab views, selects the requested tab after 500 ms, and starts loadUserData.
 * loadUserData fetches the user's details, chooses a selected child, fills the child RecyclerView,
 * updates the toolbar title and photo, and asks the current tab's fragment to reload. The chosen
 * child is kept in public static fields. The tab index is kept in selectedTab, which
 * onPageSelected, refreshTab and readIntentExtras keep in step with the pager.
 */
package eltalia.parenting.app.baby_teeth;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import app.network.requests.CommunityUserActionRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.allator.TeethEruptionFragment;
import app.articles.TeethArticlesFragment;
import app.pregnancy.ui.TabPagerAdapter;
import callbacks.StatusCallback;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.vaccination.VaccinationChildListAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.ArrayList;

public class ActivityBabyAllatorTracker extends BaseCommunityActivity implements
        TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener,
        VaccinationChildListAdapter.OnChildSelectedListener, StatusCallback {
    /**
     * Static, so the selection outlives this activity instance. "0" means no child, and
     * resetToDefaultChild and onStateChanged set it back to that value.
     */
    public static String selectedChildId = "0";
    public static String selectedChildDob = "";
    private final String logTag = "ActivityBabyAllatorTracker";
    /**
     * tabTitles2 holds the three titles built in setupPager. childList holds the ChildDetails from
     * the last successful fetch, is later replaced by the adapter's list, and stays null until
     * then.
     */
    private ArrayList tabTitles2, childList;
    private TabPagerAdapter pagerAdapter;
    private ArrayList tabFragments;
    /**
     * Result of the last smoothScrollToTop call when the articles tab is reselected, and 0
     * otherwise; it is only logged.
     */
    int pageScrollOffset;
    private LinearLayout selectionLayout;
    private RecyclerView recyclerView;
    /**
     * True while hideRecycler has the chooser shown; the header click listener uses it to choose
     * between hideRecycler and showRecycler. It starts false, so showRecycler does nothing until
     * hideRecycler has run, by which time setChildViewsVisible has set selectionLayout.
     */
    private boolean recyclerHidden = false;

    /**
     * -1 means no tab chosen yet. readIntentExtras sets it before any tab selection, and
     * getCurrentPosition maps -1 to 0.
     */
    private int selectedTab = -1;
    public static String selectedChildName = "";
    /**
     * Label sent with the chooser open and select events; it names the tooth eruption tab
     * whichever tab is shown.
     */
    private String trackingLabel = "Baby Allator Tool|Tooth Eruption|Community";
    /**
     * Both flags are set by onStateChanged, onShow and onHide, and cleared after a successful
     * fetch in loadUserData; nothing else here reads them.
     */
    private boolean userDataUpdated = false;
    private boolean childDataUpdated = false;
    private boolean fromNotification;
    /**
     * Suppresses the child-selection analytics on the first onChildSelected after initViews, which
     * comes from loading rather than a tap.
     */
    private boolean firstLoad = true;
    public boolean activityResultReceived = false;
    /**
     * Guard for the reference-tab check in trackTabSelection: set false when tracked and back to
     * true 1000 ms later.
     */
    private boolean referenceFirstShown = true;
    /**
     * Static child id passed twice to the tooth eruption analytics call. Here only
     * resetToDefaultChild assigns it, so it can be null before that.
     */
    public static String trackingChildId;
    //Views
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Case-insensitive linear search where the first match wins. Returns an empty string when the
     * list is null or empty or has no match.
     */
    private String getChildNameById(String childId) {
        String childName = "";
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(childId)) {
                    childName = ((ChildDetails) childList.get(i)).getChildName();
                    break;
                }
            }
        }
        return childName;
    }

    /**
     * Counts only children that are not expected, and the result is passed to the adapter's
     * setSelectedPosition. Example: for [expected A, B, C] and id "c", the count goes -1, skips A,
     * becomes 0 at B and 1 at C, then breaks and returns 1. A null or empty list returns -1.
     */
    private int getChildPositionById(String childId) {
        int childPositiionById = -1;
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (!((ChildDetails) childList.get(i)).isExpected()) {
                    childPositiionById++;
                    if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(childId)) {
                        break;
                    }
                }
            }
        }
        Logger.getInstance().logError(logTag, "getChildPosition >> childPosition: " + childPositiionById);
        return childPositiionById;
    }

    /**
     * Maps the unset value -1 to the first tab; any other value is returned unchanged.
     */
    private int getCurrentPosition() {
        int position = 0;
        if (selectedTab > -1) {
            position = selectedTab;
        }
        return position;
    }

    /**
     * select_tab defaults to 0 when absent. from_notification keeps its false default when absent,
     * and onBackPressed uses it to decide where back goes.
     */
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

    /**
     * Slides the child list up by its own height from rest and hides selectionLayout as the
     * animation starts. Example: at a height of 300 px, translation goes from 0 to -300 over 500
     * ms after a 200 ms delay.
     */
    private void showRecycler() {
        if (recyclerHidden) {
            recyclerHidden = false;
            int delay = 200;
            int duration = 500;
            // Height is read at call time, so a view that is not laid out yet (height 0) does not
            // move.
            int recyclerHeight = recyclerView.getHeight();
            recyclerView.setTranslationY(0);
            recyclerView.setVisibility(View.VISIBLE);
            // setListener replaces any listener from an earlier show or hide animation, so only
            // this start action runs.
            recyclerView.animate()
                    .translationYBy(-recyclerHeight)
                    .setDuration(duration)
                    .setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            recyclerView.setVisibility(View.VISIBLE);
                            selectionLayout.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    /**
     * Rebuilds the pager, tabs and listeners from scratch. It can run again from onReset and
     * onActivityResult, so each listener is cleared or removed before it is added again.
     */
    private void initViews() {
        firstLoad = true;
        recyclerView = findViewById(ViewIds.child_recycler_view);
        viewPager = findViewById(ViewIds.view_pager);
        // With three pages, a limit of 3 keeps every tab fragment attached while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(ViewIds.tab_layout);
        // Drops both this activity and the tab-strip listener left by an earlier setupPager, so
        // neither is registered twice.
        viewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(viewPager);
        setupPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Removing first keeps the activity registered only once when initViews repeats.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        setupTabCustomViews();
        // selectedTab is read when the runnable runs rather than when it is posted, so a page
        // change within the 500 ms changes which tab gets selected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectTabItem(selectedTab);
            }
        }, 500);
        // The child list and child title only appear once loadUserData's callback returns;
        // logged-out users keep the plain tool title.
        loadUserData();
    }

    /**
     * Chooses the profile image in this order: a non-blank photo URL (with the placeholder while
     * it loads), then the gender matched against the boy and girl strings ignoring case, then the
     * placeholder. When no child has the id, as with "0" unless a child carries it, the image
     * stays as it was.
     */
    private void loadChildPhotoById(String childId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails childDetails = (ChildDetails) childList.get(i);
                if (childDetails.getChildId().equalsIgnoreCase(childId)) {
                    if (childDetails.getChildPhoto() != null && childDetails.getChildPhoto().trim().length() > 0) {
                        ImageLoadUtils.loadImage(
                                this,
                                childDetails.getChildPhoto(),
                                profileImage,
                                DrawableIds.ic_child_placeholder,
                                PageSource.OTHER,
                                logTag
                        );
                    } else if (childDetails.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.gender_boy))) {
                        profileImage.setImageResource(DrawableIds.ic_child_boy);
                    } else if (childDetails.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.gender_girl))) {
                        profileImage.setImageResource(DrawableIds.ic_child_girl);
                    } else {
                        profileImage.setImageResource(DrawableIds.ic_child_placeholder);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Position 0 sets canReportTeeth back on the first fragment; onChildSelected clears it while
     * that tab is selected. Tracking runs even when the guards below block the page change.
     */
    private void selectTabItem(int position) {
        if (position == 0) {
            if (tabFragments != null && tabFragments.size() > 0) {
                ((TeethEruptionFragment) tabFragments.get(0)).canReportTeeth = true;
            }
        }
        trackTabSelection(position);
        // The tab must exist and carry a custom view; otherwise neither the tab's selected state
        // nor the pager position changes.
        if (viewPager != null && pagerAdapter != null && tabLayout != null && tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getCustomView() != null) {
            Logger.getInstance().logError(logTag, "setCurrentItem >> position: " + position);
            tabLayout.getTabAt(position).getCustomView().setSelected(true);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Needs tabTitles2 from setupPager and the tabs made by setupWithViewPager, so it runs after
     * both; title i goes to tab i.
     */
    private void setupTabCustomViews() {
        for (int i = 0; i < tabTitles2.size(); i++) {
            View tabView = LayoutInflater.from(activity).inflate(LayoutRes.tab_item, null);
            TextView tabText = tabView.findViewById(ViewIds.tab_title);
            tabText.setText((String) tabTitles2.get(i));
            tabLayout.getTabAt(i).setCustomView(tabText);
        }
    }

    /**
     * Titles and fragments are added in the same order, so indices 0, 1 and 2 match the casts in
     * refreshCurrentFragment, selectTabItem, onChildSelected and onActivityResult.
     */
    private void setupPager(ViewPager viewPager) {
        tabTitles2 = new ArrayList();
        tabTitles2.add(getResources().getString(StringRes.tab_tooth_eruption));
        tabTitles2.add(getResources().getString(StringRes.tab_reference));
        tabTitles2.add(getResources().getString(StringRes.tab_articles));

        tabFragments = new ArrayList();
        tabFragments.add(TeethEruptionFragment.newInstance());
        // The reference tab uses a TeethEruptionFragment from a different package than index 0;
        // the casts use the full name to tell the two apart.
        tabFragments.add(app.feeding.mvp.TeethEruptionFragment.newInstance());
        tabFragments.add(TeethArticlesFragment.newInstance());
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabFragments, tabTitles2);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip following swipes; the next initViews clears this listener before
        // setupPager adds a new one.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Opens the chooser. It shows selectionLayout and starts the list one height above its rest
     * position, then slides it down after 200 ms. Example: at a height of 300 px, translation goes
     * from -300 to 0 over 500 ms, and the list stays invisible until the animation starts.
     */
    private void hideRecycler() {
        recyclerHidden = true;
        int delay = 200;
        int duration = 500;
        recyclerView.setVisibility(View.INVISIBLE);
        int recyclerHeight = recyclerView.getHeight();
        recyclerView.setTranslationY(-recyclerHeight);
        recyclerView.animate()
                .translationYBy(recyclerHeight)
                .setDuration(duration)
                .setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }).start();
        // Runs right away, before the delayed animation, so the selection layout appears first.
        selectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the plain tool title unless the user is logged in and has children. The loop has no
     * break, so the last child whose id matches supplies the name. The found child then goes to
     * onChildSelected, which sets the title again and reloads the current tab. Any exception is
     * swallowed, leaving whatever title was last shown.
     */
    private void updateTitle() {
        try {
            if (userProfile != null) {
                String title = getString(StringRes.title_baby_allator);
                if (UserProfile.getInstance(this).isLoggedIn() && childList != null && childList.size() > 0) {
                    for (int i = 0; i < childList.size(); i++) {
                        if (((ChildDetails) childList.get(i)).getChildId().equalsIgnoreCase(selectedChildId)) {
                            title = String.format("%s %s", getString(StringRes.title_child_prefix), ((ChildDetails) childList.get(i)).getChildName());
                        }
                    }
                    ChildDetails selectedChildDetails = NetworkUtils.findChild(selectedChildId, childList);
                    onChildSelected(selectedChildDetails);
                }
                showToolbarTitle(title, null);
            } else {
                showToolbarTitle(getString(StringRes.title_baby_allator), null);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the articles tab scrolls that page to the top; for other tabs the offset only
     * resets to 0 and is logged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        pageScrollOffset = 0;
        if (pagerAdapter != null) {
            if (selectedTab == 2)
                pageScrollOffset = pagerAdapter.smoothScrollToTop(activity, (viewPager.getCurrentItem()));
        }
        Logger.getInstance().logError(logTag, "vpCommunityPager isViewScrolled" + pageScrollOffset);
        Logger.getInstance().logError(logTag, "vpCommunityPager.getCurrentItem()" + viewPager.getCurrentItem());
    }

    /**
     * Called by the child adapter and by updateTitle. Closes the chooser, stores the child's id,
     * birth date and name in the static fields, redraws the title and photo, and reloads the
     * current tab. Age comes from the profile's own copy of the child and stays empty if the
     * profile has none.
     */
    @Override
    public void onChildSelected(ChildDetails childDetails) {
        showRecycler();
        ChildDetails childDetailsTemp = UserProfile.getInstance().getChildById(childDetails.getChildId());
        String age= "";
        if(childDetailsTemp!=null)
            age=childDetailsTemp.getChildAge();
        // String concatenation turns a null id or date into the text "null" rather than storing
        // null.
        selectedChildId = "" + childDetails.getChildId();
        selectedChildDob = "" + childDetails.getDateOfBirth();
        selectedChildName = getChildNameById(selectedChildId);
        showToolbarTitle(getString(StringRes.title_child_prefix) + " " + selectedChildName, null);
        loadChildPhotoById(selectedChildId);
        // Analytics are skipped on the first call after initViews; failures here are only printed.
        if (!firstLoad) {
            try {
                FirebaseAnalyticsHelper.trackBabyAllatorChildSelection(activity, selectedChildName,age);
                AnalyticsEvents.trackAllatorChildSelect(trackingLabel, "Select");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        firstLoad = false;

        // While the tooth eruption tab is shown, a child change clears canReportTeeth;
        // selectTabItem(0) sets it back.
        if (selectedTab == 0) {
            if (tabFragments != null && tabFragments.size() > 0) {
                ((TeethEruptionFragment) tabFragments.get(0)).canReportTeeth = false;
            }
        }
        // On the reference tab, skipFirstToothTrack is raised before the refresh below.
        if (selectedTab == 1) {
            if (tabFragments != null && tabFragments.size() > 1) {
                ((app.feeding.mvp.TeethEruptionFragment) tabFragments.get(1)).skipFirstToothTrack = true;
            }
        }
        refreshCurrentFragment();
    }

    /**
     * After a login change, drops the selected child so loadUserData picks the first child of the
     * new list, unless some child carries the id "0".
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        userDataUpdated = true;
        userProfile = UserProfile.getInstance(this);
        Logger.getInstance().logDebug(logTag, "isloggedin" + isLoggedIn);
        Logger.getInstance().logDebug(logTag, "isloggedin" + isLoggedIn);
        selectedChildId = "0";
        loadUserData();
    }

    /**
     * Refetches user data with the stored selection kept, so the same child stays selected if it
     * is still in the list.
     */
    @Override
    public void onShow() {
        Logger.getInstance().logError(logTag, "onUserDataUpdated:");
        userProfile = UserProfile.getInstance(this);
        userDataUpdated = true;
        loadUserData();
    }

    /**
     * Builds the views first if the pager was never set up; both paths then reselect the current
     * tab through the same refreshTab call.
     */
    @Override
    public void onReset() {
        if (pagerAdapter == null) {
            initViews();
            refreshTab("onRefreshClick", getCurrentPosition());
        } else {
            refreshTab("onRefreshClick", getCurrentPosition());
        }
    }

    /**
     * Does nothing when logged out, and a fetch error is ignored, so the screen keeps its state.
     * On success, a list with at least one child that is not expected fills the chooser. An empty
     * list, or one with only expected children, resets to the default child.
     */
    public void loadUserData() {

        if (UserProfile.getInstance(activity).isLoggedIn()) {
            UserProfile.getInstance(activity).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails data) {
                    try {
                        Logger.getInstance().logError(logTag, "UserDetails: " + data);

                        if (data != null) {

                            // Replaced on every successful fetch, so every later lookup by id
                            // reads the new list.
                            childList = data.getChildDetailsList();
                            if (childList != null && childList.size() > 0) {
                                int childCount = 0;
                                for (int i = 0; i < childList.size(); i++) {
                                    if (!((ChildDetails) childList.get(i)).isExpected()) {
                                        childCount++;
                                    }
                                }
                                // Only children that are not expected are counted, but expected
                                // ones stay in childList and are handed to the adapter.
                                if (childCount > 0) {
                                    setChildViewsVisible(true);
                                    // A stale id or "0" falls back to the first entry, which may
                                    // itself be an expected child.
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) {
                                        selectedChildId = "" + ((ChildDetails) childList.get(0)).getChildId();
                                        selectedChildDob = ((ChildDetails) childList.get(0)).getDateOfBirth();
                                    }

                                    recyclerView.setLayoutManager(new LinearLayoutManager(ActivityBabyAllatorTracker.this, LinearLayoutManager.VERTICAL, false));
                                    VaccinationChildListAdapter vaccinationChildListAdapter = new VaccinationChildListAdapter(ActivityBabyAllatorTracker.this, ActivityBabyAllatorTracker.this, childList);
                                    // The adapter's list replaces childList, so the id check is
                                    // repeated against it before the position is set.
                                    childList = vaccinationChildListAdapter.getChildList();
                                    if (!NetworkUtils.hasChild(selectedChildId, childList)) {
                                        selectedChildId = "" + ((ChildDetails) childList.get(0)).getChildId();
                                        selectedChildDob = ((ChildDetails) childList.get(0)).getDateOfBirth();
                                    }
                                    vaccinationChildListAdapter.setSelectedPosition(getChildPositionById(selectedChildId));
                                    recyclerView.setAdapter(vaccinationChildListAdapter);
                                    // More than five entries give the list a proportional size;
                                    // five or fewer keep the layout's own size.
                                    if (childList.size() > 5) {
                                        ViewSizeUtils.setProportionalSize(ActivityBabyAllatorTracker.this, recyclerView, 1.0f, 1.4f);
                                    }
                                    Logger.getInstance().logError(logTag, "vaccinationChildListRecyclerAdapter.getItemCount(): " + vaccinationChildListAdapter.getItemCount());
                                    // With one entry there is nothing to switch to, so the
                                    // subtitle is hidden and the click listeners set by
                                    // setChildViewsVisible are removed. With two or more, the
                                    // subtitle is shown and the listeners stay.
                                    if (vaccinationChildListAdapter.getItemCount() == 1) {
                                        subtitleView.setVisibility(View.INVISIBLE);
                                        subtitleView.setOnClickListener(null);
                                        rotationLayout.setOnClickListener(null);
                                        profileImage.setOnClickListener(null);
                                    } else if (vaccinationChildListAdapter.getItemCount() > 1) {
                                        subtitleView.setVisibility(View.VISIBLE);
                                    }

                                    // Name, title, photo and refresh run in this order so the
                                    // fragment reloads after the static fields are set.
                                    // updateTitle can itself call onChildSelected, which refreshes
                                    // once more.
                                    selectedChildName = getChildNameById(selectedChildId);
                                    updateTitle();
                                    loadChildPhotoById(selectedChildId);

                                    refreshCurrentFragment();
                                } else {
                                    resetToDefaultChild();
                                }
                            } else {
                                resetToDefaultChild();
                            }

                        } else {
                            // A null result hides every child view before the reset.
                            setChildViewsVisible(false);
                            resetToDefaultChild();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Flags are cleared after any successful callback, even when handling inside
                    // the try failed.
                    if (userDataUpdated || childDataUpdated) {
                        userDataUpdated = false;
                        childDataUpdated = false;
                    }
                }

                // Errors leave childList, the selection and the views as they were.
                @Override
                public void onError(int error, String message) {


                }
            });

        }
    }

    /**
     * Dispatches on selectedTab with one cast per index; -1 or any other value does nothing.
     * tabFragments must already be built by setupPager. On the articles tab the order is scroll to
     * top, restore, then fetch.
     */
    public void refreshCurrentFragment() {
        if (selectedTab == 0) {
            ((TeethEruptionFragment) tabFragments.get(selectedTab)).refreshTeethData();
        } else if (selectedTab == 1) {
            ((app.feeding.mvp.TeethEruptionFragment) tabFragments.get(selectedTab)).requestEruptionData();
        } else if (selectedTab == 2) {
            ((TeethArticlesFragment) tabFragments.get(selectedTab)).scrollToTop();
            ((TeethArticlesFragment) tabFragments.get(selectedTab)).restoreArticles();
            ((TeethArticlesFragment) tabFragments.get(selectedTab)).fetchArticles();
        }
    }

    /**
     * Acts only when the pager exists and block equals "onRefreshClick" ignoring case; other
     * labels are ignored. selectedTab is set first, so the adapter and selectTabItem see the new
     * position.
     */
    public void refreshTab(String block, int position) {
        if (pagerAdapter != null && block.equalsIgnoreCase("onRefreshClick")) {
            selectedTab = position;
            pagerAdapter.onPageSelected(position);
            selectTabItem(position);
        }
    }

    /**
     * Clears every static child field, including trackingChildId, then updates the title, photo
     * and tab content.
     */
    public void resetToDefaultChild() {
        selectedChildId = "0";
        selectedChildName = "";
        selectedChildDob = "";
        trackingChildId="0";
        updateTitle();
        // With id "0" the photo stays unchanged unless some child has that id.
        loadChildPhotoById(selectedChildId);
        refreshCurrentFragment();
    }

    /**
     * Position 0, 1 or 2 sets its category and action; any other position sends empty labels.
     * Within a second of a reference event the action stays empty, but the two calls at the end
     * still fire.
     */
    public void trackTabSelection(int position) {
        String categoryLabel = "";
        String actionLabel = "";
        switch (position) {
            case 0:
                categoryLabel = "Baby Allator Tool|Tooth Eruption|Community";
                actionLabel = "Tooth Eruption";
                break;
            case 1:
                categoryLabel = "Baby Allator Tool|Reference|Community";
                try {
                    // The reference tab is tracked at most once per second
                    if (referenceFirstShown) {
                        referenceFirstShown = false;
                        actionLabel = "Reference";
                        FirebaseAnalyticsHelper.trackAllatorReferenceTab(activity);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                referenceFirstShown = true;
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                categoryLabel = "Baby Allator Tool|Articles|Community";
                actionLabel = "Articles";
                try {
                    FirebaseAnalyticsHelper.trackAllatorArticlesTab(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs for every position, out-of-range ones included; failures are only printed.
        try {
            AnalyticsEvents.trackEvent(categoryLabel);
            FirebaseAnalyticsHelper.trackToothEruptionHomepageActions(activity, "tab clicked", "upper|lower", trackingChildId, trackingChildId, actionLabel, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps selectedTab in step with swipes and tab taps before the adapter and tracking run.
     */
    @Override
    public void onPageSelected(int position) {
        selectedTab = position;
        Logger.getInstance().logError(logTag, "onPageSelected position" + position);
        pagerAdapter.onPageSelected(position);
        trackTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows or hides the profile image, subtitle and dropdown together; the header stays hidden
     * either way. Both paths attach one toggle listener to four header views and look up
     * selectionLayout, which showRecycler and hideRecycler rely on.
     */
    public void setChildViewsVisible(boolean visible) {
        if (visible) {
            profileImage.setVisibility(View.VISIBLE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            findViewById(ViewIds.child_dropdown).setVisibility(View.VISIBLE);
        } else {
            profileImage.setVisibility(View.GONE);
            showHeader.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            findViewById(ViewIds.child_dropdown).setVisibility(View.GONE);
        }

        // While the chooser is closed, a tap logs an open event and opens it through hideRecycler;
        // while it is open, showRecycler closes it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recyclerHidden) {
                    AnalyticsEvents.trackAllatorChildSelect(trackingLabel, "Open");
                    hideRecycler();
                } else {
                    showRecycler();
                }
            }
        };
        subtitleView.setOnClickListener(onClickListener);
        rotationLayout.setOnClickListener(onClickListener);
        profileImage.setOnClickListener(onClickListener);
        selectionLayout = findViewById(ViewIds.child_selection_layout);
        selectionLayout.setOnClickListener(onClickListener);
    }

    /**
     * resultCode 1000 refreshes the first fragment directly and forwards the result to the others.
     * Any other code rebuilds the screen through initViews, which also refetches user data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        activityResultReceived = true;
        if (resultCode == 1000) {
            if (tabFragments != null) {
                for (int i = 0; i < tabFragments.size(); i++) {
                    if (tabFragments.get(i) != null) {
                        if (i == 0) {
                            ((TeethEruptionFragment) tabFragments.get(i)).refreshTeethData();
                        } else {
                            ((Fragment) tabFragments.get(i)).onActivityResult(requestCode, resultCode, data);
                        }

                    }
                }
            }
        } else {
            initViews();
        }

    }

    /**
     * Refetches user details and passes them, or null on error, together with the stored refresh
     * token to fetchUserAction. loadUserData starts its own fetch right away instead of waiting
     * for that callback.
     */
    @Override
    public void onHide() {
        userProfile = UserProfile.getInstance(this);
        Logger.getInstance().logError(logTag, "onChildDataUpdated:");
        childDataUpdated = true;
        CommunityUserActionRequestHelper communityUserActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess() {

            }
        });
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails data) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), data, userProfile);
            }

            @Override
            public void onError(int error, String message) {
                communityUserActionRequestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, userProfile);
            }
        });
        loadUserData();
    }

    /**
     * When opened from a notification, back calls openHome; otherwise the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    //Lifecycle callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews looks up views, and readIntentExtras must come
        // before initViews so the delayed tab selection uses the requested tab.
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimRes.activity_enter, 0);
        setContentView(LayoutRes.activity_baby_allator_tracker);
        registerMemoryReceiver(this);
        showToolbarTitle(getString(StringRes.title_baby_allator), null);
        hideBottomButton();
        readIntentExtras();
        applyBottomBehavior();
        showProfileView();
        initViews();
        try {
            FirebaseAnalyticsHelper.trackBabyAllatorToolLoaded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives the subtitle 0.3 weight with zero base width, right alignment and a 15 dp right
        // margin; at a density of 2.0 the margin is 30 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        layoutParams.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(ActivityBabyAllatorTracker.this, 15)), 0);
        subtitleView.setLayoutParams(layoutParams);
        subtitleView.setGravity(Gravity.RIGHT);
        FirebaseAnalyticsHelper.trackParentingToolLanding(this,"baby allator","","");
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
