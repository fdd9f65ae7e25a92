/*
 * Implements the due-date result screen. It reads a DueDateModel from the "duedatemodel" intent
 * extra and asks DueDateDetailsRequestHelper for due dates from the model's period date, cycle
 * length and conception date. The returned list is shown in a RecyclerView through
 * DueDateResultAdapter, which also receives the model. The adapter starts on an empty list and is
 * refilled when the request succeeds, and the login-state callbacks do nothing here.
 */
package eltalia.parenting.app.dueDate;

import app.analytics5.AnalyticsEvents;
import app.duedate.DueDateDetailsRequestHelper;
import app.duedate.ui.DueDateResultAdapter;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.ArrayList;

import app.duedate.model.DueDateModel;

public class DueDateDetailActivity extends BaseCommunityActivity {

    private String dueDateLabel = "", dueDateSubtitle = "", dueDateMethod = "";

    private RecyclerView recyclerView;
    private String screenName = "";
    private DueDateDetailsRequestHelper dueDateRequest;

    /**
     * items is the empty list the adapter starts with, and results holds the list from the latest
     * successful response.
     */
    private ArrayList items;
    private DueDateModel dueDateModel;

    private ArrayList results;
    private DueDateResultAdapter adapter;

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_due_date_result);
        // Uses the same orientation rule as the input screen: unspecified on API level 26,
        // portrait everywhere else.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        recyclerView = findViewById(ViewIds.rv_dueDateResult);
        setupToolbar();
        applyToolbarPadding();

        showToolbarTitle(getResources().getString(StringRes.dd_calculatedDueDateText), null);
        setToolbarBackEnabled(true);

        items = new ArrayList();

        dueDateModel = new DueDateModel();
        // The intent extra replaces the new instance. The input screen fills either the period
        // date and cycle length or only the conception date, leaving the rest as empty strings.
        dueDateModel = getIntent().getParcelableExtra("duedatemodel");

        fetchResults(dueDateModel.getLmpDate(), dueDateModel.getAvgCycleDays(), dueDateModel.getConceptionDate(), "");

        screenName = "due_date|results|community";

        AnalyticsEvents.trackEvent("due_date|results|community");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same model that the request was built from.
        adapter = new DueDateResultAdapter(context, items, dueDateModel);
        recyclerView.setAdapter(adapter);

    }

    /**
     * On failure, the banner is hidden and an error message is shown. On success, the returned
     * list replaces the adapter contents, and the model passed to the callback is not used.
     */
    private void fetchResults(String lmpDate, String cycleLength, String conceptionDate, String conceptionDateSelectedString) {
        ((BaseCommunityActivity) context).showNetworkBanner();
        dueDateRequest = new DueDateDetailsRequestHelper(new DueDateDetailsRequestHelper.DueDateCallback() {
            @Override
            public void onFailure(String errMsg, int errCode) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
                Toast.makeText(context, getString(StringRes.msg_oops_something_went_wrong), Toast.LENGTH_LONG).show();
            }

            @Override
            public void
            onSuccess(ArrayList dueDateList, DueDateModel dueDateModel) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
                results = dueDateList;
                adapter.setItems(results);
            }
        });
        // The three inputs pass through unchanged, and the last argument is the fixed value 1.
        dueDateRequest.requestDueDates(lmpDate, cycleLength, conceptionDate, 1);
    }
}
