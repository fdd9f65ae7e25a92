/*
 * Shows the community home feed in a pull-to-refresh list hosted by CommunityLandingActivity, to
 * which it casts its activity throughout. A pull does not fetch by itself: it clears the host's
 * homeTabRefresh flag and asks the host to select the home tab. The public loadHomeData does the
 * fetch, reports homepage analytics and builds a fresh adapter from the result. The fields
 * pulledToRefresh, itemCount and needsRefresh carry state between the refresh listener, onResume
 * and the request callbacks.
 */
package eltalia.parenting.app.fragment;

import app.common.AppUtils2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.article.ConfigHomePageRequestHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.community.adapter.CommunityHomeAdapter;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityHomeFragment extends Fragment {

    public static CommunityHomeFragment newInstance() {
        CommunityHomeFragment homeFragment = new CommunityHomeFragment();
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    private final String logTag = "CommunityHomeFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    public RecyclerView recyclerView;
    CommunityHomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the pull gesture and cleared by the next loadHomeData, which then skips posting its
     * own spinner because the gesture already shows one.
     */
    private boolean pulledToRefresh = false;
    /**
     * Size of the last successfully loaded list; stays 0 until the first success, and onResume
     * reads it to decide whether the feed still needs loading.
     */
    private int itemCount = 0;
    /**
     * Set true in onResume while itemCount is 0 and cleared after each successful load.
     */
    public boolean needsRefresh = false;
    private LinearLayout noDataLayout;
    /**
     * A scroller whose target item snaps to the top edge of the list rather than the nearest edge.
     */
    public RecyclerView.SmoothScroller smoothScroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Runs once per fragment creation, before any view exists.
        syncPendingData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_community_home, null);
        AppController2.AppConfig.reset();
        recyclerView = (RecyclerView) view.findViewById(ViewIds.rv_community_home);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_layout);
        noDataLayout = (LinearLayout) view.findViewById(ViewIds.ll_no_data);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The cast assumes the host is CommunityLandingActivity, and the catch keeps
                    // another host from crashing the gesture. Clearing homeTabRefresh makes the
                    // next loadHomeData skip its homepage-view analytics, so a pull is not counted
                    // as a new view.
                    try {
                        ((CommunityLandingActivity)activity).homeTabRefresh = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    pulledToRefresh = true;
                    // The reload goes through the host's tab selection rather than calling
                    // loadHomeData directly.
                    CommunityHomeFragment.this.openLandingTab("pull to refresh");
                }
            });

            swipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(activity, ColorRes.swipe_refresh_first),
                    ContextCompat.getColor(activity, ColorRes.swipe_refresh_second),
                    ContextCompat.getColor(activity, ColorRes.swipe_refresh_third),
                    ContextCompat.getColor(activity, ColorRes.swipe_refresh_fourth));
        }

        return view;
    }

    private void openLandingTab(String reason) {
        ((CommunityLandingActivity) activity).selectTabByName("home");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CommunityLandingActivity) activity).ensureHomeOnStack();
        if (itemCount == 0) {
            needsRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            try {
                // setUserVisibleHint can be called before onCreate has stored the activity, hence
                // the null check.
                if (activity != null) {
                    ((CommunityLandingActivity) activity).ensureHomeOnStack();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the user profile to the analytics tracker, only for a logged-in user.
     */
    private void syncPendingData() {
        final UserProfile userProfile = UserProfile.getInstance();
        final AnalyticsTracker homeFragmentHelper = AnalyticsTracker.getInstance();
        if (userProfile.isLoggedIn()) {
            homeFragmentHelper.trackUserProfile();
        }
    }

    /**
     * Fetches the home feed. The analytics block fires only when the host's homeTabRefresh is
     * already true, and the flag is then set true. As a result, only a load that follows a pull,
     * which cleared the flag, goes unreported.
     */
    public void loadHomeData(String callerInfo) {

        try {

            if (activity != null && ((CommunityLandingActivity) activity).homeTabRefresh) {
                AnalyticsEvents.trackEvent("Parenting|Homepage|Community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag));

                FirebaseAnalyticsHelper.trackParentingHomepage(getActivity());

                try {
                    MoengageAnalytics.sendEventWithData(activity, "parenting_homepage_viewed", new JSONObject(), "CommunityHomeFragment");
                } catch (Exception ae) {
                    ae.printStackTrace();
                }
            }

            ((CommunityLandingActivity) activity).homeTabRefresh = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When offline, no request is made and only the host header is shown. The spinner is
        // turned off.
        if (AppUtils2.isNetworkAvailable(activity)) {

            // After a pull the spinner is already running, so only a load started another way
            // posts setRefreshing(true).
            if (!pulledToRefresh) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
            } else {
                pulledToRefresh = false;
            }

            ConfigHomePageRequestHelper request = new ConfigHomePageRequestHelper(new ConfigHomePageRequestHelper.ConfigHomePageListener() {
                @Override
                public void onError(String errorMsg, int statusCode) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    // On error both the list and the empty view are hidden, leaving the area
                    // blank, and the previous adapter stays attached.
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ArrayList list, String sourceUrl, int type, long jsonArraySize) {

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    // Each success builds a new adapter that replaces the old list, and records
                    // its size so onResume stops flagging a reload.
                    setupAdapter(list);
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollBy(0, 1);
                    itemCount = list.size();
                    needsRefresh = false;
                }
            }, logTag);
            request.requestBanner();
        } else {
            pulledToRefresh = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            BaseCommunityActivity baseActivity = (BaseCommunityActivity) activity;
            baseActivity.showHeader();
        }
    }

    private void setupAdapter(ArrayList models) {
        adapter = new CommunityHomeAdapter(activity, models);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns 1 when a scroll to the top was started and 0 when the list is already near the top
     * or not laid out. For example, with item 40 first visible, the list jumps to 15,
     * smooth-scrolls to 0 and returns 1. With item 1 first visible, it returns 0 without
     * scrolling.
     */
    public int scrollToTop() {
        int value = 0;

        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = mLayoutManager.findFirstVisibleItemPosition();

        // Positions 0 and 1 count as already at the top, and NO_POSITION means nothing is laid
        // out.
        if (pos != 0 && pos != 1 && pos != RecyclerView.NO_POSITION) {
            // Jump close to the top first so the smooth scroll stays short
            if (pos > 15) {
                recyclerView.scrollToPosition(15);
            }

            value = 1;
            recyclerView.smoothScrollToPosition(0);

        } else {
            value = 0;
        }

        return value;
    }
}
