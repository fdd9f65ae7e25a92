/*
 * Shows the community tools as a pull-to-refresh list inside CommunityLandingActivity and routes
 * each tool tap. loadToolsData fetches the tool banners into one adapter that is created once and
 * refilled, while a pull only logs and asks the host to select the tools tab. onToolSelected is
 * called by the adapter through ToolClickListener and records a click event. It then switches the
 * host to the vaccination tab, looks up due-date or period status before opening the matching
 * screen, or launches any other page type directly. Each lookup has the network banner shown
 * before it starts and hides it in both callbacks.
 */
package eltalia.parenting.app.fragment;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.IntentUtils;
import app.analytics5.AnalyticsEvents;
import app.article.ToolsRequestHelper;
import app.community.adapter.CommunityToolsAdapter;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.duedate.DueDateUserDetailsRequestHelper;
import app.duedate.model.DueDateModel;
import app.log.Logger;
import app.period.model.CycleResult;
import app.period.request.StatusRequestHelper;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;

import java.util.ArrayList;

public class CommunityToolsFragment extends Fragment implements CommunityToolsAdapter.ToolClickListener {

    private final String logTag = "CommunityToolsFragment";
    private Activity activity;
    private RecyclerView recyclerView;
    private CommunityToolsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by the pull gesture and cleared by the next loadToolsData, which then skips posting its
     * own spinner because the gesture already shows one.
     */
    private boolean pulledToRefresh = false;
    /**
     * Kept in a field, while the period request lives only in a local variable.
     */
    private DueDateUserDetailsRequestHelper toolsRequest;
    /**
     * Set true after a period status success and false after its error.
     */
    boolean hasDueDateData = false;

    public static CommunityToolsFragment newInstance() {
        // Logs through logError on every creation.
        Logger.getInstance().logError("CommunityToolsFragment", "getInstance");
        CommunityToolsFragment communityToolsActivity = new CommunityToolsFragment();
        Bundle args = new Bundle();
        communityToolsActivity.setArguments(args);
        return communityToolsActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_community_tools, null);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.rv_community_tools);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_layout);

        // One adapter serves the fragment's view, and each successful load replaces its models
        // through setModels instead of building a new adapter.
        adapter = new CommunityToolsAdapter(getActivity(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(activity, ColorRes.swipe_refresh_first),
                ContextCompat.getColor(activity, ColorRes.swipe_refresh_second),
                ContextCompat.getColor(activity, ColorRes.swipe_refresh_third),
                ContextCompat.getColor(activity, ColorRes.swipe_refresh_fourth));

        return view;
    }

    /**
     * Logs the caller and the pulled state, then asks the host to select the tools tab; reason
     * appears only in the log.
     */
    private void refreshPage(String reason) {

        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + reason + " >> pulledToRefresh: " + pulledToRefresh);

        ((CommunityLandingActivity) activity).selectTabByName("tools");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadToolsData(String callerinfo) {

        // The landing event is sent only when the host's toolsTabRefresh is already true, and the
        // flag is then set true so that later loads report unless the host clears it.
        if (((CommunityLandingActivity) activity).toolsTabRefresh) {
            AnalyticsEvents.trackEvent("tools|landing|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag));
        }

        ((CommunityLandingActivity) activity).toolsTabRefresh = true;
        Logger.getInstance().logError(logTag, "makeRequest:" + callerinfo);
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (!pulledToRefresh) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            } else {
                pulledToRefresh = false;
            }
            ToolsRequestHelper request = new ToolsRequestHelper(new ToolsRequestHelper.ToolsListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                    // On error the list is hidden and the host's header is shown, as in the
                    // offline branch.
                    recyclerView.setVisibility(View.GONE);
                    BaseCommunityActivity baseActivity = (BaseCommunityActivity) activity;
                    baseActivity.showHeader();
                }

                @Override
                public void onToolsParsed(ArrayList models) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                    // The list becomes visible only after a successful parse.
                    adapter.setModels(models);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });

            request.requestBanners();
        } else {
            Logger.getInstance().logError(logTag, "showRefreshScreen");
            pulledToRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            BaseCommunityActivity baseActivity = (BaseCommunityActivity) activity;
            baseActivity.showHeader();
        }
    }

    @Override
    public void onToolSelected(PageTypeModel pageTypeModel, String banneridAndPosition) {

        String gaBannerId = "";
        String gaBannerPosition = "";

        // Input is "id#position"; without '#' the whole value is the id
        if (banneridAndPosition != null && banneridAndPosition.trim().length() > 0) {
            if (banneridAndPosition.contains("#")) {
                gaBannerId = banneridAndPosition.substring(0, banneridAndPosition.indexOf("#"));
                // For "12#3" the id is "12" and the position is "3". Only the first '#' splits, so
                // "12#3#4" gives the position "3#4". Null or blank input leaves both values empty.
                gaBannerPosition = banneridAndPosition.substring(banneridAndPosition.indexOf("#") + 1, banneridAndPosition.length());
            } else {
                gaBannerId = banneridAndPosition;
            }
        }

        // Sent before routing, for every tap, including one with a null page type.
        AnalyticsTracker.trackGaEvent("tools_clicked", gaBannerId, gaBannerPosition, "", "");

        if (pageTypeModel != null) {
            // Page types are matched ignoring case, and getPageTypeValue must not return null for
            // a non-null model. The vaccination type switches the host's landing list to the index
            // of "vaccination" in tabConstants.
            if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("comunityvaccinationtracker")) {

                ((CommunityLandingActivity) getActivity()).refreshLandingList(BaseCommunityActivity.tabConstants.indexOf("vaccination"));

            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("communityduedate")) {

                // Due-date routing waits for the user's due-date details before it chooses a
                // screen.
                loadDueDateData();

            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("communityperiodandovulation")) {

                ((CommunityLandingActivity) activity).showNetworkBanner();

                // The banner is shown here because loadPeriodData does not show it, although it
                // hides the banner in both callbacks.
                loadPeriodData();
            } else {
                // Any other page type opens directly with empty extra values.
                ActivityLauncherUtils.launchPageType(getActivity(), pageTypeModel, "", "");
            }
        }
    }

    /**
     * Shows the network banner, requests the user's due-date details and opens one due-date screen
     * based on the answer.
     */
    private void loadDueDateData() {
        ((BaseCommunityActivity) activity).showNetworkBanner();

        toolsRequest = new DueDateUserDetailsRequestHelper(new DueDateUserDetailsRequestHelper.DueDateUserCallback() {
            @Override
            public void onSuccess(DueDateModel dueDateModel) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();

                if (dueDateModel != null) {
                    // A due flag of "0" after trimming opens the due-date entry screen, and any
                    // other value opens the detail screen with the model. A null model only hides
                    // the banner and opens nothing.
                    if (dueDateModel.getDueFlag().trim().equalsIgnoreCase("0")) {
                        IntentUtils.startDueDate(activity, false);
                    } else {
                        IntentUtils.startDueDateDetail(activity, dueDateModel);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int errCoderCode) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();
                // A failed lookup still opens the entry screen.
                IntentUtils.startDueDate(activity, false);
            }
        });
        toolsRequest.requestUserDetails();
    }

    /**
     * Requests the user's cycle status and opens the ovulation calendar on success or the
     * calculator on error.
     */
    private void loadPeriodData() {
        StatusRequestHelper stooolsRequest = new StatusRequestHelper(new StatusRequestHelper.StatusCallback() {
            @Override
            public void onSuccess(CycleResult cycleResult) {
                ((CommunityLandingActivity) activity).hideNetworkBanner();

                // The three cycle values are saved under this class's preference group and read
                // back to start the calendar, so the launch uses the stored strings. A missing key
                // falls back to an empty string.
                AppPrefsHelper.getBlogPrefs().putString("CommunityToolsFragment", "noDayslast", cycleResult.getNoDaysLast());
                AppPrefsHelper.getBlogPrefs().putString("CommunityToolsFragment", "avgnodays", cycleResult.getAvgNoDays());
                AppPrefsHelper.getBlogPrefs().putString("CommunityToolsFragment", "firstDayLastmenstrual", cycleResult.getFirstDayLastMenstrual());

                hasDueDateData = true;
                IntentUtils.startPeriodOvulationCalendar(activity, AppPrefsHelper.getBlogPrefs().getString("CommunityToolsFragment", "firstDayLastmenstrual", ""), AppPrefsHelper.getBlogPrefs().getString("CommunityToolsFragment", "avgnodays", ""), AppPrefsHelper.getBlogPrefs().getString("CommunityToolsFragment", "noDayslast", ""), false, false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ((CommunityLandingActivity) activity).hideNetworkBanner();

                hasDueDateData = false;
                // Without status data, the calculator opens instead of the calendar.
                IntentUtils.startPeriodOvulationCalculator(activity, false);
            }
        });
        stooolsRequest.fetchStatus();
    }
}
