package eltalia.parenting.app.periodovulationcalculator;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.norlavan.NorlaVanHistoryAdapter;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.ArrayList;

import app.history.HistoryItem;

/**
 * Shows the period and ovulation legend as a vertical list of title and description pairs.
 */
public class PeriodAndOvulationDetailsActivity extends BaseCommunityActivity {

    private Context context;
    private RecyclerView recyclerView;
    private NorlaVanHistoryAdapter legendAdapter;
    private ArrayList legendItems;
    private String trackingKey = "";

    /**
     * Initializes and sets up the items to be displayed in the legend
     */
    private void loadLegendItems() {
        // Create and add items for each legend entry
        legendItems = new ArrayList<>();

        // Add legend item 1
        legendItems.add(new HistoryItem(getString(StringRes.legend_1_title), getString(StringRes.legend_1_desc)));

        // Add legend item 2
        legendItems.add(new HistoryItem(getString(StringRes.legend_2_title), getString(StringRes.legend_2_desc)));

        // Add legend item 3
        legendItems.add(new HistoryItem(getString(StringRes.legend_3_title), getString(StringRes.legend_3_desc)));

        // Add legend item 4
        legendItems.add(new HistoryItem(getString(StringRes.legend_4_title), getString(StringRes.legend_4_desc)));

        // Add legend item 5
        legendItems.add(new HistoryItem(getString(StringRes.legend_5_title), getString(StringRes.legend_5_desc)));

        // Set all items to the adapter
        legendAdapter.setItems(legendItems);
    }

    private void prepareData() {
    }

    /**
     * Initializes the RecyclerView and its adapter
     */
    private void initRecyclerView() {
        // Initialize the RecyclerView
        recyclerView = findViewById(ViewIds.rv_legend);

        // Set up the layout manager (vertical list)
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        recyclerView.setLayoutManager(layoutManager);

        // Create and set the adapter
        legendAdapter = new NorlaVanHistoryAdapter(this);
        // The adapter must exist before loadLegendItems runs, because that method hands the list
        // to legendAdapter.setItems.
        recyclerView.setAdapter(legendAdapter);

        // Load the items to display
        loadLegendItems();
    }

    /**
     * This screen takes no action when the login state changes.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void onReset() {

    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRecyclerView, which looks up rv_legend in it.
        setContentView(LayoutRes.activity_period_ovulation_details);
        context = this;


        addBackNavigation(getString(StringRes.title_period_ovulation_legend), BaseCommunityActivity.ToolbarTheme.PINK);
        hideBottomButton();

        prepareData();

        showProfileView();

        // An analytics failure is caught so it never stops the list from being built.
        try {
            trackingKey = "period_ovulation|Legend|community";
            AnalyticsEvents.trackEvent(trackingKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize RecyclerView and adapter
        initRecyclerView();
    }
}
