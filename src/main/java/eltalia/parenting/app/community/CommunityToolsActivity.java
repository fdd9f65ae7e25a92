/*
 * Shows a list of parenting tools in a RecyclerView and routes a tapped tool to the matching
 * screen. The list is fetched by ToolsRequestHelper on creation, on pull-to-refresh and on reset,
 * and the refresh spinner is driven by makeRequest and its callbacks. The pulledToRefresh flag is
 * shared between the swipe listener and makeRequest. A tap is first logged to analytics. It is
 * then sent either to a server-backed due date or cycle lookup, or to the generic page-type
 * launcher.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.community.adapter.CommunityToolsAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.duedate.DueDateUserDetailsRequestHelper;
import app.duedate.model.DueDateModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import analytics.IntentUtils;
import app.period.request.StatusRequestHelper;
import app.period.model.CycleResult;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.article.ToolsRequestHelper;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;

import java.util.ArrayList;

public class CommunityToolsActivity extends BaseCommunityActivity implements CommunityToolsAdapter.ToolClickListener {
    /**
     * Read from the "ref_Tag" extra on create and on every new intent, defaulting to empty when
     * the key is absent. If the intent carries no extras, the exception is caught and the field is
     * left unchanged.
     */
    public static String refTag = "";
    private CommunityToolsAdapter toolsAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final String logTag = "CommunityToolsActivity";
    private Activity hostActivity;
    private DueDateUserDetailsRequestHelper dueDateHelper;
    /**
     * True only between a swipe gesture and the next makeRequest call, so makeRequest knows the
     * spinner is already on screen.
     */
    private boolean pulledToRefresh = false;
    /**
     * Set true after a successful cycle fetch, and false after a cycle error or when the user is
     * not logged in.
     */
    boolean periodDataLoaded = false;

    private void handleIntent(Intent intent) {
        try {
            refTag = intent.getExtras().getString("ref_Tag", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the due date entry screen opens. On success, a due flag of "0" opens the same
     * entry screen, and any other flag opens the detail screen with the model. A null model only
     * hides the banner. The analytics event fires as soon as the request is issued, without
     * waiting for a reply.
     */
    private void loadDueDateUserDetails() {
        showNetworkBanner();
        dueDateHelper = new DueDateUserDetailsRequestHelper(new DueDateUserDetailsRequestHelper.DueDateUserCallback() {
            @Override
            public void onFailure(String message, int responseCode) {
                hideNetworkBanner();
                IntentUtils.startDueDate(hostActivity, false);
            }

            @Override
            public void onSuccess(DueDateModel dueDateModel) {
                hideNetworkBanner();
                if (dueDateModel != null) {
                    // The flag is trimmed first, so " 0 " also counts as having no due date.
                    if (dueDateModel.getDueFlag().trim().equalsIgnoreCase("0")) {
                        IntentUtils.startDueDate(hostActivity, false);
                    } else {
                        IntentUtils.startDueDateDetail(hostActivity, dueDateModel);
                    }
                }
            }
        });
        dueDateHelper.requestUserDetails();
        try {
            FirebaseAnalyticsHelper.trackDueDateCalculatorTab(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller shows the network banner before this runs, and both callbacks hide it. On success
     * the three cycle values are saved to preferences under logTag and then read back to open the
     * calendar.
     */
    private void loadCycleStatus() {
        new StatusRequestHelper(new StatusRequestHelper.StatusCallback() {
            @Override
            public void onError(int responseCode, String message) {
                hideNetworkBanner();
                periodDataLoaded = false;
                IntentUtils.startPeriodOvulationCalculator(hostActivity, false);
            }

            @Override
            public void onSuccess(CycleResult cycleResult) {
                hideNetworkBanner();
                AppPrefsHelper.getBlogPrefs().putString(logTag, "noDayslast", cycleResult.getNoDaysLast());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "avgnodays", cycleResult.getAvgNoDays());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "firstDayLastmenstrual", cycleResult.getFirstDayLastMenstrual());
                periodDataLoaded = true;
                // Arguments go in this order: first day of last period, average length, days of
                // last period. Each falls back to an empty string if the key is missing.
                IntentUtils.startPeriodOvulationCalendar(hostActivity, AppPrefsHelper.getBlogPrefs().getString(logTag, "firstDayLastmenstrual", ""), AppPrefsHelper.getBlogPrefs().getString(logTag, "avgnodays", ""), AppPrefsHelper.getBlogPrefs().getString(logTag, "noDayslast", ""), false, false);
            }
        }).fetchStatus();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.getInstance().e(logTag, "onNewIntent");
        handleIntent(intent);
    }

    private void refreshPage(String fromMethod) {
        Logger.getInstance().e(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        makeRequest(fromMethod);
    }

    /**
     * Must run after setContentView, because it looks up views. It also sets hostActivity, which
     * the network callbacks later launch screens from. It ends by starting the first list load.
     */
    private void initViews() {
        hostActivity = this;
        hideBottomButton();
        showProfileView();
        recyclerView = findViewById(ViewIds.toolsRecyclerView);
        swipeRefreshLayout = findViewById(ViewIds.swipeRefresh);
        toolsAdapter = new CommunityToolsAdapter(hostActivity, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(toolsAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the refresh starts, so makeRequest does not post a second
                // spinner start on top of the gesture's own.
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(hostActivity, ColorRes.refreshColorPrimary), ContextCompat.getColor(hostActivity, ColorRes.refreshColorSecondary), ContextCompat.getColor(hostActivity, ColorRes.refreshColorTertiary), ContextCompat.getColor(hostActivity, ColorRes.refreshColorQuaternary));
        makeRequest("");
    }

    @Override
    public void onToolSelected(PageTypeModel tModel, String screenName) {
        String refParam1 = "";
        String refParam2 = "";

        // The screen name may carry "action#label"; without '#' it is the action itself.
        if (screenName != null && screenName.trim().length() > 0) {
            // Only the first '#' splits the text. For example "fetus#open" gives action "fetus"
            // and label "open", and "a#b#c" gives action "a" and label "b#c". A null or blank name
            // leaves both empty.
            if (screenName.contains("#")) {
                refParam2 = screenName.substring(0, screenName.indexOf("#"));
                refParam1 = screenName.substring(screenName.indexOf("#") + 1, screenName.length());
            } else {
                refParam2 = screenName;
            }
        }

        String category = "tools_clicked";
        String action = refParam2;
        String label = refParam1;
        AnalyticsTracker.trackGaEvent(category, action, label, "", "");


        // Only the generic launchPageType branch below passes tModel on, so this tag reaches only
        // that path.
        tModel.setRef2Param("communityparentingtools");

        // This analytics chain is separate from the dispatch below it. Due date tracking happens
        // inside loadDueDateUserDetails instead.
        if (tModel.getPageTypeValue().equalsIgnoreCase("communitybreastfeeding")) {
            FirebaseAnalyticsHelper.trackBreastfeedingTabUsed(this);
        } else if (tModel.getPageTypeValue().equalsIgnoreCase("communityperiodandovulation")) {
            FirebaseAnalyticsHelper.trackPeriodOvulationTabUsed(this);
        } else if (tModel.getPageTypeValue().equalsIgnoreCase("communityfetuslanding")) {
            FirebaseAnalyticsHelper.trackFetusTabUsed(this);
        }

        if (tModel.getPageTypeValue().equalsIgnoreCase("communityduedate")) {
            loadDueDateUserDetails();
        } else if (tModel.getPageTypeValue().equalsIgnoreCase("communityperiodandovulation")) {
            UserProfile userProfile = this.userProfile;
            // A logged-in user gets their saved cycle from the server. Anyone else goes straight
            // to the calculator.
            if (userProfile != null && userProfile.isLoggedIn()) {
                showNetworkBanner();
                loadCycleStatus();
            } else {
                periodDataLoaded = false;
                IntentUtils.startPeriodOvulationCalculator(hostActivity, false);
            }
        } else {
            ActivityLauncherUtils.launchPageType(hostActivity, tModel, "", "");
        }
    }

    /**
     * When offline, it shows the header, stops the spinner, clears the gesture flag and returns,
     * leaving the current list in place.
     */
    public void makeRequest(String fromMethod) {
        Logger.getInstance().e(logTag, "makeRequest:" + fromMethod);
        if (!AppUtils2.isNetworkAvailable(hostActivity)) {
            Logger.getInstance().e(logTag, "showRefreshScreen");
            showHeader();
            swipeRefreshLayout.setRefreshing(false);
            pulledToRefresh = false;

            return;
        }
        if (!pulledToRefresh) {
            // The spinner start is posted to the view's message queue rather than set directly.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        } else {
            // The gesture already shows the spinner, so the flag is only cleared, letting the next
            // non-gesture request show it again.
            pulledToRefresh = false;
        }


        ToolsRequestHelper toolsRequestHelper = new ToolsRequestHelper(new ToolsRequestHelper.ToolsListener() {
            @Override
            public void onError(int ResponseCode, String Message) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                // On error the list is hidden and the header is shown instead.
                recyclerView.setVisibility(View.GONE);
                showHeader();
            }

            @Override
            public void onToolsParsed(ArrayList toolsListDatModel) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                recyclerView.setVisibility(View.VISIBLE);
                // The raw list from the helper is handed to the adapter unchanged.
                toolsAdapter.setModels(toolsListDatModel);
            }
        });

        // Results arrive later through the listener above. This method returns at once.
        toolsRequestHelper.requestBanners();

    }

    @Override
    public void onReset() {
        makeRequest("");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        //NO-OP
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityCommunityTools);
        // Only API level 26 (O) leaves orientation unspecified. Every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Views and the first request come before reading the intent, so the list load starts
        // before refTag is set.
        initViews();
        handleIntent(getIntent());
        FirebaseAnalyticsHelper.trackExploreTools(this);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it changes CommunityLandingActivity's static state. It
        // sets the pending notification's page type if one exists, and always clears that
        // activity's refTag.
        super.onBackPressed();

        if(CommunityLandingActivity.notificationModel!=null){
            CommunityLandingActivity.notificationModel.setPageTypeValue("comunityvaccinationtracker");
        }
        CommunityLandingActivity.refTag = "";
    }
}
