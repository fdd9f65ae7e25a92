/*
 * Shows one child's vaccination stages as a vertical list, with a horizontal strip of stage titles
 * and per-filter counts. Two drop-down panels share one container: one picks a status filter, the
 * other picks a child. onCreate reads intent extras and builds the views, then loadUserDetails
 * fetches the child list, settles on a child and calls loadVaccinationDetails, which submits to
 * the details helper. The helper's success callback marks which vaccine each stage opens,
 * refreshes both lists and scrolls them to one stage. Scrolling the vertical list moves the
 * strip's selection, and tapping the strip scrolls the list.
 */
package eltalia.parenting.app.vaccination;

import app.model2.LabelValueModel;
import app.model2.VaccinationStagesModel;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.UserProfile;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import app.res.AnimRes;
import res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.log.Logger;

import app.vaccination.VaccinationDetailsHelper;

import app.growth.HorizontalSelectorAdapter;
import app.growth.OnItemSelectedListener;
import app.growth.VaccinationHeaderAdapter;

import app.community5.CommunityDoseFilterModel;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import analytics.IntentUtils;

import java.util.ArrayList;

/**
 * Screen showing the vaccination schedule of a child.
 */
public class ActivityVaccinationViewDeatail extends BaseCommunityActivity
        implements View.OnClickListener,
        VaccinationChildDoseFilterAdapter.DoseFilterCallback,
        VaccinationChildListAdapter.OnChildSelectedListener, View.OnTouchListener {

    private static final String TAG = "ActivityVaccinationViewDeatail";
    /**
     * Static, so the last name stored by getChildNameLabel is readable from other classes and
     * outlives this instance; it is overwritten each time a child's title label is built.
     */
    public static String childName = "";
    /**
     * Static counters filled from the launching intent in onCreate, each defaulting to 0 when its
     * extra is absent; every new instance overwrites the values left by the previous one.
     */
    public static int overdueCount = 0, upcomingCount = 0, doneCount = 0;
    MyCustomLayoutManager customLayoutManager;
    /**
     * Rebuilt by populateDoseList each time stage data arrives and attached to the horizontal dose
     * strip.
     */
    MyCustomLayoutManagerHorizontal horizontalLayoutManager;
    /**
     * The Stage adapter.
     */
    VaccinationHeaderAdapter stageAdapter;
    static String[] stageNames = {"15 Month", "16 to 18 Month", "18 MOnth", "02 Year", "03 Year"};
    static Integer[] defaultIcons = {DrawableIds.default_stage_icon, DrawableIds.default_stage_icon, DrawableIds.default_stage_icon, DrawableIds.default_stage_icon, DrawableIds.default_stage_icon, DrawableIds.default_stage_icon};
    /**
     * Vertical list of stage cards; it stays GONE until the first non-empty result arrives, and
     * its scroll listener drives the strip selection.
     */
    private RecyclerView stageRecycler;
    /**
     * Horizontal strip of stage titles with counts; a tap scrolls the vertical list to the same
     * index, so both lists must hold the stages in the same order.
     */
    private RecyclerView doseRecycler;
    /**
     * The Label data items.
     */
    private ArrayList doseItems;
    /**
     * Panel moved by toggleChildPanel; its measured height is captured once after the first layout
     * and used as the slide distance.
     */
    private LinearLayout childLayout;
    /**
     * Zero until the first global layout pass runs, so a toggle before that slides the panel by 0
     * pixels.
     */
    private int childLayoutHeight;
    /**
     * The Presenter.
     */
    private VaccinationDetailsHelper vaccinationPresenter;
    /**
     * The Dosenames adapter.
     */
    private HorizontalSelectorAdapter doseAdapter;
    private float screenDensity;
    /**
     * The Dose filter.
     */
    public ReminderFilter doseFilter = ReminderFilter.SHOW_ALL;
    /**
     * The Child id.
     */
    public String childId = "";
    /**
     * The Child dob.
     */
    public String childDob = "";
    /**
     * The Child gender.
     */
    public String childGender = "";
    int scrollTarget = -1;
    boolean scrollByClick = false;
    /**
     * The Visible position.
     */
    int visiblePosition = 0;
    /**
     * Set from the "from_notification" extra; when true, back navigation calls openVaccination
     * instead of the normal back handling.
     */
    private boolean fromNotification = false;
    /**
     * Set by result codes 4001 and 5001 or by setResultPending; when true, and the screen was not
     * opened from a notification, back press finishes with result 5001.
     */
    private boolean resultPending = false;
    /**
     * Track whether each drop-down is open; both lists live in filterLayout, so each hide routine
     * hides that container only when the other flag is false.
     */
    private boolean filterPanelShown = false;
    private boolean childPanelShown = false;
    /**
     * Container holding both drop-down lists; touches on it close both panels through onTouch.
     */
    private LinearLayout filterLayout;
    private LinearLayout emptyLayout;
    private RobotoTextView emptyText;
    private IconFontFace iconFont;
    private ArrayList filterLabels;
    private VaccinationChildDoseFilterAdapter filterAdapter;
    private String selectedVaccineId = "-1";
    /**
     * Stage id from the intent, forced to a non-null string and sent with every details request.
     */
    private String stageId = "";

    /**
     * Stage to return to after a reload, or -1 for none; onSuccess uses it in place of the
     * helper's stage, and the delayed scroll resets it to -1 so it applies to one reload only.
     */
    private int selectedStage = -1;
    /**
     * Raw list of ChildDetails from the user profile; null until loadUserDetails succeeds, which
     * is why every lookup below checks for null and empty first.
     */
    private ArrayList childList;
    /**
     * Stage index and the vaccine index within that stage, stored through the setters and read in
     * onActivityResult to locate the vaccine to reopen.
     */
    private int stageIndex;
    private int childIndex;
    /**
     * Stage index the helper reported in its latest success callback.
     */
    private int stagePosition = 0;
    /**
     * Stage both lists scroll to after a reload; delayed runnables and the strip animation read it
     * later, so it must be set before they run.
     */
    private int scrollPosition = -1;
    /**
     * Dose id from the launching intent; the first success callback opens the matching vaccine in
     * the helper's stage and then clears it, so later reloads fall back to the first vaccine.
     */
    private String openVaccineId;

    private void showFilterDoseList() {
        Logger.getInstance().logError(ActivityVaccinationViewDeatail.class.getSimpleName(), "showFilterDoseList");
        showFilterPanel();
    }

    /**
     * The flag is set first so a touch during the animation already closes the panel. The list is
     * hidden, moved up by its own height, and made visible only when the 500 ms slide down starts
     * after a 200 ms delay, so it never flashes in its final place; translation ends at 0.
     */
    private void showFilterPanel() {
        filterPanelShown = true;
        feedRecyclerView.setVisibility(View.INVISIBLE);
        final int height = feedRecyclerView.getHeight();
        feedRecyclerView.setTranslationY(-height);
        feedRecyclerView.animate()
                .translationYBy(height)
                .setDuration(500)
                .setStartDelay(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        feedRecyclerView.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        // The shared container is shown at once; the list inside slides in after the delay.
        filterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Case-insensitive linear search by id; returns an empty string for a null or empty list or no
     * match, which loadVaccinationDetails turns into gender code "2".
     */
    private String getChildGender(String childId1) {
        String strGender = "";
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                if (((ChildDetails) (childList.get(i))).getChildId().equalsIgnoreCase(childId1)) {
                    strGender = ((ChildDetails) (childList.get(i))).getGender();
                    break;
                }
            }
        }
        return strGender;
    }

    /**
     * Returns the child's name followed by the growth_name_label string, or an empty string when
     * no child matches; as a side effect it also stores the bare name in the static childName.
     */
    private String getChildNameLabel(final String selectedChildId) {
        String name = "";
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails child = (ChildDetails) childList.get(i);
                if (child.getChildId().equalsIgnoreCase(selectedChildId)) {
                    childName = child.getChildName();
                    name = child.getChildName() + getString(StringRes.growth_name_label);
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Same search as getChildNameLabel but without the suffix or the static write; used to build
     * the empty-state message.
     */
    private String getChildNameById(final String selectedChildId) {
        String name = "";
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails child = (ChildDetails) childList.get(i);
                if (child.getChildId().equalsIgnoreCase(selectedChildId)) {
                    name = child.getChildName();
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Counts only children that are not expected, and the result becomes the child list adapter's
     * selected position. For [expected A, B, C] and id C, pos becomes 0 at B and 1 at C, so 1 is
     * returned. Expected children are skipped before the id check and never match; with no match
     * the result is the number of non-expected children minus one, and -1 for a null or empty
     * list.
     */
    private int getChildPosition(final String selectedChildId) {
        int pos = -1;
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails child = (ChildDetails) childList.get(i);
                if (!child.isExpected()) {
                    pos++;
                } else {
                    continue;
                }

                if (child.getChildId().equalsIgnoreCase(selectedChildId)) {
                    break;
                }
            }
        }
        Logger.getInstance().logError(ActivityVaccinationViewDeatail.class.getSimpleName(), "getChildPosition >> childPosition: " + pos);
        return pos;
    }

    private void hideChildPanel() {
        // Acts only when the panel is open. The list starts at its resting place and slides up by
        // its height after 200 ms; the container is hidden at animation start unless the filter
        // panel is still open, so closing one panel never hides the other.
        if (childPanelShown) {
            childPanelShown = false;
            final int height = secondRecyclerView.getHeight();
            secondRecyclerView.setTranslationY(0);
            secondRecyclerView.setVisibility(View.VISIBLE);
            secondRecyclerView.animate()
                    .translationYBy(-height)
                    .setDuration(500)
                    .setStartDelay(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            secondRecyclerView.setVisibility(View.VISIBLE);
                            if (!filterPanelShown) {
                                filterLayout.setVisibility(View.GONE);
                            }
                        }
                    })
                    .start();
        }
    }

    private void hideFilterPanel() {
        // Mirror of hideChildPanel for the filter list: the container stays visible while the
        // child panel is open.
        if (filterPanelShown) {
            filterPanelShown = false;
            final int height = feedRecyclerView.getHeight();
            feedRecyclerView.setTranslationY(0);
            feedRecyclerView.setVisibility(View.VISIBLE);
            feedRecyclerView.animate()
                    .translationYBy(-height)
                    .setDuration(500)
                    .setStartDelay(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            feedRecyclerView.setVisibility(View.VISIBLE);
                            if (!childPanelShown) {
                                filterLayout.setVisibility(View.GONE);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Builds one strip item per stage, in the stage list's order, so strip index and list index
     * match. The count follows the current filter; with SHOW_ALL none of the branches match and
     * every count stays 0. A new adapter and layout manager are made on each call, which drops any
     * earlier strip selection.
     */
    private void populateDoseList(final ArrayList stageModels) {
        doseItems = new ArrayList();
        for (int i = 0; i < stageModels.size(); i++) {
            VaccinationStagesModel model = (VaccinationStagesModel) stageModels.get(i);
            int count = 0;

            if (doseFilter == ReminderFilter.OVERDUE) {
                count = model.getOverdueCount();
            } else if (doseFilter == ReminderFilter.UPCOMING) {
                count = model.getUpcomingCount();
            } else if (doseFilter == ReminderFilter.GIVEN) {
                count = model.getGivenCount();
            }

            LabelValueModel labelValueModel = new LabelValueModel();
            labelValueModel.setLabel(model.getStageTitle());
            labelValueModel.setValue(count);
            doseItems.add(labelValueModel);
        }

        // A strip tap scrolls the strip to that item and puts the same stage at the top of the
        // vertical list with a zero offset.
        doseAdapter = new HorizontalSelectorAdapter(doseItems, this, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int clickedItem) {
                Logger.getInstance().logDebug(TAG, "clickedItem==>" + clickedItem);
                doseRecycler.scrollToPosition(clickedItem);
                scrollByClick = true;
                LinearLayoutManager layoutManager = (LinearLayoutManager) stageRecycler.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(clickedItem, 0);
            }
        });

        horizontalLayoutManager = new MyCustomLayoutManagerHorizontal(ActivityVaccinationViewDeatail.this, LinearLayoutManager.HORIZONTAL, false);

        doseRecycler.setLayoutManager(horizontalLayoutManager);
        doseRecycler.setAdapter(doseAdapter);
    }

    /**
     * Init views.
     */
    private void initViews() {
        // Finds the two lists and hides the stage list until data arrives; the scroll listener
        // keeps the strip in step with it.
        stageRecycler = (RecyclerView) findViewById(ViewIds.stage_recycler);
        doseRecycler = (RecyclerView) findViewById(ViewIds.dose_recycler);
        stageRecycler.setVisibility(View.GONE);
        stageRecycler.addOnScrollListener(new VaccinationScrollListener());
        customLayoutManager = new MyCustomLayoutManager(this);
        stageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // The adapter starts with an empty list and the filter current at this point; onSuccess
        // later replaces its items. Its item callback does nothing.
        ArrayList vaccinationDetailModels = new ArrayList();
        stageAdapter = new VaccinationHeaderAdapter(this, vaccinationDetailModels, childId, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int clickedItem) {

            }
        }, doseFilter);
        stageRecycler.setAdapter(stageAdapter);

        // Both the toggle and its icon reach toggleChildPanel through onClick.
        findViewById(ViewIds.toggle_child_panel).setOnClickListener(this);
        findViewById(ViewIds.toggle_child_panel_icon).setOnClickListener(this);

        childLayout = (LinearLayout) findViewById(ViewIds.child_layout);
        // The height is zero before layout, so it is read in the first global layout callback; the
        // listener then removes itself so later layouts do not overwrite the value.
        childLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                childLayoutHeight = childLayout.getHeight();
                //Remove it after it has been displayed
                childLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Builds one event string from the filter, inserting "|ref2=landing" only for the first call
     * from onCreate; OVERDUE on landing gives
     * "vaccination_growth|filter=overdue|ref2=landing|community". A filter outside the four cases
     * leaves the string empty and nothing is sent.
     */
    private void trackDoseFilter(final boolean isLandingCall) {
        String strAnalytics = "";
        String strAdditionnal = "";
        if (isLandingCall) {
            strAdditionnal = "|ref2=landing";
        }
        if (doseFilter == ReminderFilter.OVERDUE) {
            strAnalytics = "vaccination_growth|filter=overdue" + strAdditionnal + "|community";
        } else if (doseFilter == ReminderFilter.UPCOMING) {
            strAnalytics = "vaccination_growth|filter=upcoming" + strAdditionnal + "|community";
        } else if (doseFilter == ReminderFilter.GIVEN) {
            strAnalytics = "vaccination_growth|filter=done" + strAdditionnal + "|community";
        } else if (doseFilter == ReminderFilter.SHOW_ALL) {
            strAnalytics = "vaccination_growth|filter=viewall" + strAdditionnal + "|community";
        }
        if (strAnalytics.trim().length() > 0) {
            AnalyticsEvents.trackEvent(strAnalytics);
        }
    }

    /**
     * Loads the photo when the matching child has a non-blank photo value; otherwise it picks an
     * avatar by comparing the gender with two string resources, and any other value gets the
     * default avatar. Nothing changes when no child matches or the list is null or empty.
     */
    private void loadChildAvatar(final String selectedChildId) {
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < childList.size(); i++) {
                ChildDetails child = (ChildDetails) childList.get(i);
                if (child.getChildId().equalsIgnoreCase(selectedChildId)) {
                    if (child.getChildPhoto() != null && child.getChildPhoto().trim().length() > 0) {
                        ImageLoadUtils.loadImage(ActivityVaccinationViewDeatail.this, child.getChildPhoto(), profileImage, DrawableIds.default_child_avatar, PageSource.OTHER, TAG);
                    } else {
                        if (child.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.gender_label))) {
                            profileImage.setImageResource(DrawableIds.gender_avatar);
                        } else if (child.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.expecting))) {
                            profileImage.setImageResource(DrawableIds.expecting_avatar);
                        } else {
                            profileImage.setImageResource(DrawableIds.default_child_avatar);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * The four labels are added in the order overdue, upcoming, given, all; showEmptyMessage reads
     * them by these indices, so the order must stay in step. Every item starts unchecked, and the
     * adapter then marks the current filter.
     */
    private void setupFilterList() {
        feedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final ArrayList filters = new ArrayList();
        filterLabels = new ArrayList();
        filterLabels.add(getString(StringRes.all_due_list_overdue));
        filterLabels.add(getString(StringRes.upcoming_due_list));
        filterLabels.add(getString(StringRes.vaccination_list_given));
        filterLabels.add(getString(StringRes.all_due_dates));
        // The bound of 4 matches the four labels added above.
        for (int i = 0; i < 4; i++) {
            CommunityDoseFilterModel model = new CommunityDoseFilterModel();
            model.setFilterTitle((String) filterLabels.get(i));
            model.setChecked(false);
            filters.add(model);
        }
        filterAdapter = new VaccinationChildDoseFilterAdapter(this, filters, this);
        feedRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setSelectedStatus(doseFilter);
    }

    /**
     * Mirror of showFilterPanel for the child list: hidden, moved up by its height, then slid down
     * to rest after 200 ms.
     */
    private void showChildPanel() {
        childPanelShown = true;
        secondRecyclerView.setVisibility(View.INVISIBLE);
        final int height = secondRecyclerView.getHeight();
        secondRecyclerView.setTranslationY(-height);
        secondRecyclerView.animate()
                .translationYBy(height)
                .setDuration(500)
                .setStartDelay(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        secondRecyclerView.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        filterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel, stores the new filter, sends a non-landing event and reloads; the stage
     * adapter and the strip counts pick up the filter in onSuccess.
     */
    @Override
    public void onStatusFilterSelected(final ReminderFilter reminderFilter) {
        hideFilterPanel();
        doseFilter = reminderFilter;
        trackDoseFilter(false);
        loadVaccinationDetails();
    }

    /**
     * Toggle child panel.
     */
    public void toggleChildPanel() {
        // When the panel is GONE it becomes visible at alpha 0 as the animation starts, then
        // slides down by the measured height while fading in over one second. Otherwise it slides
        // back to 0 while fading out, and becomes GONE only when the fade ends.
        if (childLayout.getVisibility() == View.GONE) {
            childLayout.animate().setDuration(1000)
                    .translationY(childLayoutHeight)
                    .alpha(1.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            childLayout.setVisibility(View.VISIBLE);
                            childLayout.setAlpha(0.0f);
                        }
                    });
        } else {
            childLayout.animate()
                    .setDuration(1000)
                    .translationY(0f)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            childLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onChildSelected(final ChildDetails child) {
        // Closes the picker, stores the id and birth date as strings, updates the title and
        // avatar, and resets the filter to SHOW_ALL in both the field and the filter list before
        // reloading.
        hideChildPanel();
        childId = child.getChildId() + "";
        childDob = child.getDateOfBirth() + "";
        showToolbarTitle(getChildNameLabel(childId), null);
        loadChildAvatar(childId);
        doseFilter = ReminderFilter.SHOW_ALL;
        filterAdapter.setSelectedStatus(doseFilter);
        loadVaccinationDetails();
    }

    @Override
    public void onReset() {
        // Reloads with the current child and filter unchanged.
        loadVaccinationDetails();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Any login or child-count change refetches the child list, which in turn reloads the
        // details.
        loadUserDetails();
    }

    /**
     * Gets child dob.
     *
     * @return the child dob
     */
    public String getChildDob() {
        return childDob;
    }

    /**
     * Load user details.
     */
    public void loadUserDetails() {
        // Logged-out users go to the profile flow instead. On success the child list replaces the
        // old one; if the current id is not in it, the first child is used. The picker adapter is
        // rebuilt, resized through ViewSizeUtils for more than five children, and loses its tap
        // targets when it has a single item. Title, avatar and details then load in that order. A
        // null result, an empty list or an error all call openVaccination.
        if (UserProfile.getInstance(context).isLoggedIn()) {
            UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    Logger.getInstance().logError(TAG, "UserDetails: " + userDetails);
                    if (userDetails != null) {
                        childList = userDetails.getChildDetailsList();
                        // Read before the fallback so a known id keeps its own birth date; the
                        // fallback below overwrites both the id and the date.
                        childDob = NetworkUtils.getChildDob(childId, childList);
                        if (childList != null && childList.size() > 0) {
                            if (!NetworkUtils.hasChild(childId, childList)) {
                                childId = ((ChildDetails) (childList.get(0))).getChildId() + "";
                                childDob = ((ChildDetails) (childList.get(0))).getDateOfBirth();
                            }
                            secondRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityVaccinationViewDeatail.this, LinearLayoutManager.VERTICAL, false));
                            VaccinationChildListAdapter vaccinationChildListRecyclerAdapter = new VaccinationChildListAdapter(ActivityVaccinationViewDeatail.this, ActivityVaccinationViewDeatail.this, childList);
                            // The selected index is counted among non-expected children by
                            // getChildPosition.
                            vaccinationChildListRecyclerAdapter.setSelectedPosition(getChildPosition(childId));
                            secondRecyclerView.setAdapter(vaccinationChildListRecyclerAdapter);
                            if (childList.size() > 5) {
                                ViewSizeUtils.setProportionalSize(ActivityVaccinationViewDeatail.this, secondRecyclerView, 1f, 1.4f);
                            }

                            Logger.getInstance().logError(TAG, "vaccinationChildListRecyclerAdapter.getItemCount(): " + vaccinationChildListRecyclerAdapter.getItemCount());
                            // A single item leaves nothing to pick, so the subtitle is hidden and
                            // the three click listeners set in setupFilterClicks are cleared.
                            if (vaccinationChildListRecyclerAdapter.getItemCount() == 1) {
                                subtitleView.setVisibility(View.INVISIBLE);
                                subtitleView.setOnClickListener(null);
                                rotationLayout.setOnClickListener(null);
                                profileImage.setOnClickListener(null);
                            }

                            showToolbarTitle(getChildNameLabel(childId), null);
                            loadChildAvatar(childId);
                            // Runs after childId and childDob are settled, because the request
                            // sends both.
                            loadVaccinationDetails();
                        } else {
                            openVaccination();
                        }
                    } else {
                        openVaccination();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    openVaccination();
                }
            });
        } else {
            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED, "", "", false);
        }
    }

    /**
     * Read together with getStageIndex in onActivityResult to find the vaccine to reopen.
     */
    public int getChildIndex() {
        return childIndex;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    /**
     * Hide empty view.
     */
    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(ActivityVaccinationViewDeatail.class.getSimpleName(), "requst cod:" + requestCode + "result code:" + resultCode);

        // Switches on the result code, not the request code. 4001 sets resultPending and then
        // falls through into 6001, so both store the vaccine at stageIndex and childIndex and
        // reload; selectedStage makes onSuccess scroll back to that stage. 23 leaves through
        // openVaccination, and 5001 restores the stage and reloads without picking a vaccine.
        switch (resultCode) {
            case 4001:
                resultPending = true;
            case 6001:
                selectedStage = getStageIndex();
                // Reads the adapter's current items, so stageIndex and childIndex must still point
                // inside them when the result arrives.
                selectedVaccineId = ((VaccinationStagesModel) stageAdapter.getItems().get(selectedStage)).getVaccineModelList().get(getChildIndex()).getVaccineId();
                loadVaccinationDetails();
                break;
            case 23:
                openVaccination();
                break;
            case 5001:
                resultPending = true;
                Logger.getInstance().logDebug(ActivityVaccinationViewDeatail.class.getSimpleName(), "request code growth chat:");
                selectedStage = getStageIndex();
                loadVaccinationDetails();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Notification launches go through openVaccination. Otherwise a pending result is returned
        // as code 5001 with an empty intent before finishing.
        if (fromNotification) {
            openVaccination();
        } else if (resultPending) {
            setResult(5001, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; both toggle ids open or close the same
        // panel.
        super.onClick(view);
        int id = view.getId();
        if (id == ViewIds.toggle_child_panel) {
            toggleChildPanel();
        } else if (id == ViewIds.toggle_child_panel_icon) {
            toggleChildPanel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_vaccination_view_detail);
        // Only API 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The panels and empty-state views are bound before setupFilterClicks and setupFilterList,
        // which use them.
        feedRecyclerView = (RecyclerView) findViewById(ViewIds.filter_recycler);
        secondRecyclerView = (RecyclerView) findViewById(ViewIds.child_recycler);
        filterLayout = (LinearLayout) findViewById(ViewIds.filter_layout);
        emptyLayout = (LinearLayout) findViewById(ViewIds.empty_layout);
        emptyText = (RobotoTextView) findViewById(ViewIds.empty_text);
        iconFont = (IconFontFace) findViewById(ViewIds.empty_icon);
        showToolbarTitle("", null);
        setupFilterClicks();

        Intent intent = getIntent();
        // The extras supply the child, stage, vaccine to open, filter, launch source and three
        // counts; missing string, boolean and int keys fall back to the given defaults.
        childId = intent.getExtras().getString("childid", "");
        stageId = intent.getExtras().getString("stageId", "");
        Logger.getInstance().logDebug("STAGE:", "-->" + stageId);
        openVaccineId = intent.getStringExtra("open_vaccine_id");
        doseFilter = (ReminderFilter) intent.getSerializableExtra("dosefilterenum");
        fromNotification = intent.getExtras().getBoolean("from_notification", false);
        overdueCount = intent.getIntExtra("overdueCount", 0);
        upcomingCount = intent.getIntExtra("upcomingCount", 0);
        doneCount = intent.getIntExtra("doneCount", 0);

        Logger.getInstance().logError(ActivityVaccinationViewDeatail.class.getSimpleName(), "DoseFilterEnum==>" + doseFilter);
        if (stageId == null) {
            stageId = "";
        }

        // A missing or null "dosefilterenum" extra means show all, so every later filter
        // comparison has a value.
        if (doseFilter == null) {
            doseFilter = ReminderFilter.SHOW_ALL;
        }

        // The filter list is set up before the helper exists, and initViews later builds the stage
        // adapter with the filter read above.
        applyBottomBehavior();
        setupFilterList();
        hideToolbarPanel();
        RelativeLayout customActionBarLayout = (RelativeLayout) findViewById(ViewIds.custom_action_bar);
        // The helper calls back with the stage list and the stage and vaccine indices it chose.
        vaccinationPresenter = new VaccinationDetailsHelper(new VaccinationDetailsHelper.DetailsListener() {
            @Override
            public void onSuccess(final ArrayList list, int currentSelectedStage, int currentSelectedChild) {
                hideNetworkBanner();
                showContentState();
                Logger.getInstance().logError(TAG, "currentSelectedStage: " + currentSelectedStage);
                stagePosition = currentSelectedStage;

                // A null or empty list shows the empty message instead. Otherwise a vaccine is
                // marked to open in each stage. With a restored stage, that stage opens the
                // vaccine at childIndex when in range, and every other stage opens its first
                // vaccine. Without one, the helper's stage opens the vaccine whose dose id matches
                // openVaccineId, or else its first. Stages with no vaccines are skipped.
                if (list != null && list.size() != 0) {
                    hideEmptyView();
                    if (selectedStage != -1) {
                        scrollPosition = selectedStage;
                        Logger.getInstance().logError(TAG, "onVaccinationDetailsRequestSuccess >> stageList.size(): " + list.size() +
                                " >> getSelectedPostionForMarkVacDetChild: " + getChildIndex());
                        for (int position = 0; position < list.size(); position++) {
                            if (((VaccinationStagesModel) list.get(position)).getVaccineModelList().size() > 0) {
                                Logger.getInstance().logError(TAG, "onVaccinationDetailsRequestSuccess >> stageList.get(i).getVaccineModelArrayList().size(): " + ((VaccinationStagesModel) list.get(position)).getVaccineModelList().size());
                                // Example: selectedStage 2, childIndex 3, and stage 2 holds two
                                // vaccines; index 3 is out of range, so vaccine 0 is marked there.
                                if (position == selectedStage && getChildIndex() < ((VaccinationStagesModel) list.get(position)).getVaccineModelList().size()) {
                                    ((VaccinationStagesModel) list.get(position)).getVaccineModelList().get(getChildIndex()).setSetShow(true);
                                } else {
                                    ((VaccinationStagesModel) list.get(position)).getVaccineModelList().get(0).setSetShow(true);
                                }
                            }
                        }
                    } else {
                        // With no restored stage, the helper's choice becomes the scroll target.
                        scrollPosition = stagePosition;
                        for (int pos = 0; pos < list.size(); pos++) {
                            if (((VaccinationStagesModel) list.get(pos)).getVaccineModelList().size() > 0) {
                                // openVaccineId is used once: after this stage is handled it is
                                // set to empty, so later reloads mark the first vaccine.
                                if (stagePosition == pos && openVaccineId != null && openVaccineId.length() > 0) {
                                    boolean isOpenVaccineId = false;
                                    for (int i = 0; i < ((VaccinationStagesModel) list.get(pos)).getVaccineModelList().size(); i++) {
                                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "dose id:" + ((VaccinationStagesModel) list.get(pos)).getVaccineModelList().get(i).getDoseId());
                                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "comming vaccine id :" + openVaccineId);
                                        Logger.getInstance().logDebug("ActivityVaccinationViewDeatail_dose", "currentSelectedStage id :" + stagePosition);
                                        if (((VaccinationStagesModel) list.get(pos)).getVaccineModelList().get(i).getDoseId().equalsIgnoreCase(openVaccineId)) {
                                            ((VaccinationStagesModel) list.get(pos)).getVaccineModelList().get(i).setSetShow(true);
                                            isOpenVaccineId = true;
                                        }
                                    }
                                    if (!isOpenVaccineId) {
                                        ((VaccinationStagesModel) list.get(pos)).getVaccineModelList().get(0).setSetShow(true);
                                    }
                                    openVaccineId = "";
                                } else {
                                    ((VaccinationStagesModel) list.get(pos)).getVaccineModelList().get(0).setSetShow(true);
                                }
                            }
                        }
                    }
                    // The adapter gets the new items, the filter and the helper's vaccine index
                    // before the strip is rebuilt from the same list, which keeps both in the same
                    // order.
                    stageRecycler.setVisibility(View.VISIBLE);

                    stageAdapter.updateItems(list, doseFilter, currentSelectedChild);
                    stageAdapter.setProfileId(childId);
                    populateDoseList(list);
                    // The 50 ms delay lets the list take the new items before scrolling; the bound
                    // check skips the scroll when the target is past the end. Clearing
                    // selectedStage here limits a restore to one reload.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (stageRecycler.getLayoutManager() != null && scrollPosition < list.size()) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) stageRecycler.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                                }

                                selectedStage = -1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 50);
                    // The strip is hidden and slides up 100 ms later over one second. At the start
                    // it shows item 0, and at the end it jumps to scrollPosition, so its selection
                    // lands on the stage the list scrolled to.
                    doseRecycler.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_up);
                            slideUp.setDuration(1000);
                            slideUp.setInterpolator(new DecelerateInterpolator(2));
                            doseRecycler.startAnimation(slideUp);
                            slideUp.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    doseRecycler.setVisibility(View.VISIBLE);
                                    doseRecycler.getLayoutManager().scrollToPosition(0);
                                    if (doseAdapter != null) {
                                        doseAdapter.setSelectedItem(0);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(final Animation animation) {
                                    doseRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                                    if (doseAdapter != null) {
                                        doseAdapter.setSelectedItem(scrollPosition);
                                    }
                                }
                            });
                        }
                    }, 100);
                } else {
                    showEmptyMessage();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors restore the content and header state and only log; both lists keep their
                // previous data.
                hideNetworkBanner();
                showContentState();
                showHeader();
                Logger.getInstance().logInfo(TAG, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
            }
        });

        // initViews runs after the helper is created and before loadUserDetails, whose callbacks
        // use the stage adapter and the strip.
        initViews();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        screenDensity = metrics.scaledDensity;
        // The landing event is sent once, with the filter taken from the intent.
        trackDoseFilter(true);
        loadUserDetails();
        // Touching a panel's list or their container closes both panels through onTouch.
        feedRecyclerView.setOnTouchListener(this);
        filterLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false, so the touch is not consumed and the view still handles it after both
        // panels start closing.
        hideChildPanel();
        hideFilterPanel();
        return false;
    }

    /**
     * Load vaccination details.
     */
    public void loadVaccinationDetails() {
        // Without a network only the header is shown and no request is made. Otherwise the main
        // content is hidden behind the network banner until a helper callback restores it.
        if (AppUtils2.isNetworkAvailable(context)) {
            hideMainContent();
            showNetworkBanner();
            ChildDetails details = NetworkUtils.findChild(childId, childList);
            childGender = getChildGender(childId);
            String genderCode;
            // Example: "Girl" gives "1" and "boy" gives "0"; anything else, including the empty
            // gender of an unknown child, gives "2".
            if (childGender.equalsIgnoreCase("girl")) {
                genderCode = "1";
            } else if (childGender.equalsIgnoreCase("boy")) {
                genderCode = "0";
            } else {
                genderCode = "2";
            }
            // This local name shadows the static childName field, which is not changed here; it
            // stays empty when the child is not found.
            String childName = "";
            if (details != null) {
                childName = details.getChildName();
            }
            // Sends the settled child id, birth date, filter, user id, gender code, name and stage
            // id; the result comes back through the listener built in onCreate.
            vaccinationPresenter.submit(childId, childDob, doseFilter, UserProfile.getInstance(context).getUserId(), genderCode, childName, stageId);
        } else {
            showHeader();
        }
    }

    /**
     * Sets result pending.
     *
     * @param resultPending the result pending
     */
    public void setResultPending(final boolean resultPending) {
        // When true, a back press finishes with result 5001.
        this.resultPending = resultPending;
    }

    /**
     * Sets child index.
     *
     * @param childIndex the child index
     */
    public void setChildIndex(int childIndex) {
        // Read by onActivityResult, together with stageIndex, to find the vaccine to reopen.
        this.childIndex = childIndex;
    }

    /**
     * Sets stage index.
     *
     * @param stageIndex the stage index
     */
    public void setStageIndex(int stageIndex) {
        // Read by onActivityResult as the stage to restore and to reopen a vaccine in.
        this.stageIndex = stageIndex;
    }

    public void setSelectedStageIndex(int stageIndex) {
        // Sets the stage onSuccess restores, without an activity result; the delayed scroll clears
        // it after one reload.
        selectedStage = stageIndex;
    }

    /**
     * Setup filter clicks.
     */
    public void setupFilterClicks() {
        // A header tap opens or closes the filter list, and a tap on the subtitle, rotation layout
        // or avatar opens or closes the child list. Each handler first closes the other panel, so
        // at most one is open after a tap.
        profileImage.setVisibility(View.VISIBLE);
        showHeader.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        showHeader.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The analytics call is wrapped so an exception there cannot stop the panel
                // toggle.
                try {
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, "filter clicked ", "", "", "", "", doseFilter.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideChildPanel();
                if (!filterPanelShown) {
                    showFilterDoseList();
                } else {
                    hideFilterPanel();
                }
            }
        });
        OnClickListener listener = new OnClickListener() {
            public void onClick(View v) {
                hideFilterPanel();
                if (!childPanelShown) {
                    showChildPanel();
                } else {
                    hideChildPanel();
                }
            }
        };
        subtitleView.setOnClickListener(listener);
        rotationLayout.setOnClickListener(listener);
        profileImage.setOnClickListener(listener);
    }

    /**
     * Show empty view.
     */
    public void showEmptyMessage() {
        // Picks the label by filter, using the order set in setupFilterList; any other filter,
        // SHOW_ALL included, uses the all-dates label. For UPCOMING the text is the no-record
        // string, the upcoming label, the from string, the child's name and a period.
        String messagePrimary;
        if (doseFilter == ReminderFilter.OVERDUE) {
            messagePrimary = (String) filterLabels.get(0);
        } else if (doseFilter == ReminderFilter.UPCOMING) {
            messagePrimary = (String) filterLabels.get(1);
        } else if (doseFilter == ReminderFilter.GIVEN) {
            messagePrimary = (String) filterLabels.get(2);
        } else {
            messagePrimary = (String) filterLabels.get(3);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(getString(StringRes.growth_no_record) + " " + messagePrimary + " " + getString(StringRes.vaccination_list_from) + " " + getChildNameById(childId) + ".");
    }

    /**
     * Recomputes the strip selection whenever the stage list's scroll state changes, skipping the
     * update while a smooth scroll runs.
     */
    private class VaccinationScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int firstVisibleItemCount = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemCount = layoutManager.findLastVisibleItemPosition();
            Logger.getInstance().logDebug(TAG, "firstVisibleItemCount==>" + firstVisibleItemCount + " lastVisibleItemCount==>" + lastVisibleItemCount);
            if (!layoutManager.isSmoothScrolling()) {
                // The first fully visible stage wins; the strip moves only when that index differs
                // from visiblePosition, so repeated state changes do not reselect the same item.
                int scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                Logger.getInstance().logDebug(TAG, "findFirstCompletelyVisibleItemPosition==>" + scrollPosition);

                if (scrollPosition != -1) {
                    if (visiblePosition != scrollPosition) {
                        visiblePosition = scrollPosition;
                        doseRecycler.scrollToPosition(scrollPosition);
                        new StringBuilder().append("onScrollStateChanged: ").append(scrollPosition);
                        if (doseAdapter != null) {
                            doseAdapter.setSelectedItem(visiblePosition);
                        }
                    }

                } else {
                    // Used when no item is completely visible (-1). The last visible
                    // position then drives the strip instead.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Logger.getInstance().logDebug(TAG, "findFirstCompletelyVisibleItemPosition==>findLastVisibleItemPosition==>" + scrollPosition);
                    // The same change check applies to the fallback, so visiblePosition always
                    // holds the index last pushed to the strip.
                    if (visiblePosition != lastVisibleItem) {
                        visiblePosition = lastVisibleItem;
                        new StringBuilder().append("onScrollStateChanged: ").append(lastVisibleItem);
                        doseRecycler.scrollToPosition(lastVisibleItem);
                        if (doseAdapter != null) {
                            doseAdapter.setSelectedItem(visiblePosition);
                        }
                    }

                }

            }

        }
    }
}
