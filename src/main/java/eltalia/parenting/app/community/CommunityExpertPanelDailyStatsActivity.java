/*
 * Shows the daily stats for one month, taken from the "currmonthyear" intent extra, in a
 * RecyclerView. The request goes through ExpertStatsRequestHelper, with the value stored under the
 * community user type key sent as the actor id, and a network banner is shown while it runs. A
 * parsed response fills the adapter and puts the returned title into the toolbar. An error, or no
 * network, shows the base activity's header instead; onReset repeats the same network check and
 * request.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ExpertStatsRequestHelper;
import app.config.AppPrefsHelper;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.common.AppUtils2;

import java.util.ArrayList;

public class CommunityExpertPanelDailyStatsActivity extends BaseCommunityActivity {
    /*
     * Constants
     */
    private final String logTag = "CommunityExpertPanelDailyStatsActivity";

    /*
     * String
     */
    private String monthYearTitle = "";
    private String currentMonthYear = "";

    /*
     * Layout resources
     */
    private RecyclerView statsRecycler;

    /*
     * Adapters
     */
    private CommunityStatsAdapter statsAdapter;

    /*
     * ArrayList
     */
    private ArrayList statsList;

    /*
     * Activity
     */
    private Activity activity;

    /*
     * Functions
     */
    private void loadDailyStats() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
        // A new helper is made for each load. Both callbacks hide the banner shown above; success
        // replaces the adapter's items and builds the toolbar title from the returned title.
        ExpertStatsRequestHelper dailyStatsRequestHelper = new ExpertStatsRequestHelper(
                new ExpertStatsRequestHelper.ExpertStatsListener() {
                    @Override
                    public void onStatsParsed(ArrayList dailyStatsList, String title) {
                        ((BaseCommunityActivity) activity).hideNetworkBanner();
                        statsAdapter.updateItems(dailyStatsList);
                        monthYearTitle = title;
                        addBackNavigation("View Daily Stats of " + monthYearTitle, ToolbarTheme.PINK);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ((BaseCommunityActivity) activity).hideNetworkBanner();
                        ((BaseCommunityActivity) activity).showHeader();
                    }
                });

        // The value stored under the community user type key is sent as the actor id.
        String actorId = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
        dailyStatsRequestHelper.requestStats(currentMonthYear, actorId);
    }

    private void initViews() {
        statsList = new ArrayList();
        // The network is checked before the request starts; when offline, only the header is
        // shown.
        if (AppUtils2.isNetworkAvailable(activity))
            loadDailyStats();
        else
            ((BaseCommunityActivity) activity).showHeader();

        statsRecycler = (RecyclerView) findViewById(ViewIds.stats_recycler);
        activity = this;
        LinearLayoutManager layoutManager;


        layoutManager = new LinearLayoutManager(CommunityExpertPanelDailyStatsActivity.this);
        statsRecycler.setLayoutManager(layoutManager);
        statsAdapter = new CommunityStatsAdapter(activity, statsList);
        statsRecycler.setAdapter(statsAdapter);

    }
    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(activity))
            loadDailyStats();
        else
            ((BaseCommunityActivity) activity).showHeader();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_expert_panel_daily_stats);
        // Must be set before initViews, whose network check and loadDailyStats use it.
        activity = this;
        hideToolbarPanel();
        showProfileView();

        // The toolbar's navigation button closes this screen.
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getStringExtra yields null when the extra is absent, and that value is passed unchanged
        // to requestStats.
        currentMonthYear = getIntent().getStringExtra("currmonthyear");
        initViews();
    }
}
