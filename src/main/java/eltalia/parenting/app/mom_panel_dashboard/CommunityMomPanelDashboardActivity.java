/*
 * Shows a panel dashboard for one month, made up of a total, a summary, a list of activity rows
 * and a list of earlier months. The month is a key in MM-yyyy form and starts at the current
 * month. requestDashboard fetches that month's DashboardData, and on success bindDashboard hands
 * it to ActivitiesAdapter and PrevMonthAdapter and sets which cards show. Tapping a month row
 * stores its key in selectedMonthYear and fetches again, and that same field feeds the view-all
 * link and onReset. With no network, or when a request fails, the header view is shown instead.
 */
package eltalia.parenting.app.mom_panel_dashboard;

import analytics.IntentUtils;

import app.common.AppUtils2;

import app.article.MomPanelDashboardRequestHelper;

import res.R;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommunityMomPanelDashboardActivity extends BaseCommunityActivity
{

    private LinearLayout headerLayout, footerLayout;
    public TextView summaryText, totalText, viewAllLink, emptyText;

    private RecyclerView activitiesList, monthsList;
    private CardView activitiesCard, monthsCard;
    private CardView emptyMonthsCard;
    private NestedScrollView scrollView;

    private DashboardData dashboardData;
    private ActivitiesAdapter activitiesAdapter;
    private PrevMonthAdapter prevMonthAdapter;

    private String selectedMonthYear = "";
    private String selectedMonthName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcp1_ffm1_panel_dashboard_activity);
        hideToolbarPanel();
        showProfileView();

        scrollView = findViewById(R.id.CommunityMomPanelDashboardScroolView);

        headerLayout = findViewById(R.id.activityDashboardHeader);
        footerLayout = findViewById(R.id.footerWrapper);

        summaryText = findViewById(R.id.summaryTV);
        totalText = findViewById(R.id.topTotal);
        viewAllLink = findViewById(R.id.viewAllID);
        emptyText = findViewById(R.id.emptyTV);

        activitiesList = findViewById(R.id.activityLv);
        monthsList = findViewById(R.id.selectedMonths);


        emptyMonthsCard = findViewById(R.id.emptyMonthsCv);

        monthsCard = findViewById(R.id.monthsSelectCV);
        activitiesCard = findViewById(R.id.activityCV);

        activitiesList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // dashboardData has not been assigned at this point, so this adapter and the month adapter
        // both start with empty lists until a response arrives.
        activitiesAdapter = new ActivitiesAdapter(this, dashboardData);

        activitiesList.setAdapter(activitiesAdapter);

        monthsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // Locale.US keeps the key's digits in ASCII, such as 03 for March followed by the
        // four-digit year, while the month-name format uses the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM");
        Calendar currentDate = Calendar.getInstance();

        // Start with the current month selected
        selectedMonthYear = sdf.format(currentDate.getTime());
        selectedMonthName = sdf1.format(currentDate.getTime());

        // The key is stored before the request, so the view-all link and onReset use the tapped
        // month even if the request fails.
        prevMonthAdapter = new PrevMonthAdapter(this, dashboardData, new PrevMonthAdapter.MonthClickListener()
        {
            @Override
            public void onMonthClick(String monthYear,int position)
            {
                selectedMonthYear = monthYear;
                requestDashboard(monthYear);
            }
        });
        monthsList.setAdapter(prevMonthAdapter);



        viewAllLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The month key is read when the link is tapped, so it is the key in effect then,
                // not the one set during setup.
                IntentUtils.startCommunityExpertPanelDailyStats(
                        context, selectedMonthYear, false);

            }
        });
        requestDashboard(selectedMonthYear);
    }

    private void requestDashboard(String monthYear)
    {
        if(AppUtils2.isNetworkAvailable(this)) {
            // The banner stays up for the request. onError swaps it for the retry view, as offline.
            showNetworkBanner();
            // Each call builds a new helper, and both callbacks take down the network banner.
            MomPanelDashboardRequestHelper helper = new MomPanelDashboardRequestHelper(
                    new MomPanelDashboardRequestHelper.MomPanelDashboardListener() {
                        @Override
                        public void onError(final int errorCode, final String errorMessage) {
                            hideNetworkBanner();
                            showHeader();
                        }

                        @Override
                        public void onSuccess(final DashboardData data) {

                            hideNetworkBanner();
                            bindDashboard(data);
                        }
                    });
            helper.start(this, monthYear);
        }else{
            showHeader();
        }
    }

    private void bindDashboard(final DashboardData data)
    {

        // The toolbar title is the response's title followed by the word dashboard.
        addBackNavigation(data.getTitle()+" dashboard", ToolbarTheme.PINK);
        // Both adapters are updated before card visibility is set, so a card made visible already
        // holds the new rows.
        activitiesAdapter.updateDashboard(data);
        prevMonthAdapter.updateMonths(data);

        // The total arrives as a string and is parsed as a double. A value above zero shows the
        // total label followed by the number, while zero or below shows a separate message.
        if (Double.parseDouble(data.getTotal()) > 0) {
            totalText.setText(getResources().getString(R.string.fcp1_ffm1_mom_panel_dashboard_total) + " " + data.getTotal() + " ");
        } else {
            totalText.setText(getResources().getString(R.string.fcp1_ffm1_mom_panel_dashboard_1));
        }
        summaryText.setText(data.getSummary());
        // Wrapping the text in u tags and passing it through Html.fromHtml draws it underlined,
        // like a link.
        viewAllLink.setText(Html.fromHtml("<u>"+getResources().getString(R.string.fcp1_ffm1_mom_panel_dashboard_view_all)+"</u>"));

        // An empty month list swaps the months card for its empty-state card.
        if (data.getMonths().size() > 0) {
            monthsCard.setVisibility(View.VISIBLE);
            emptyMonthsCard.setVisibility(View.GONE);

        } else {
            monthsCard.setVisibility(View.GONE);
            emptyMonthsCard.setVisibility(View.VISIBLE);
        }

        // With no activities the card is simply hidden, and no separate empty card is shown.
        if (data.getActivities().size() > 0) {
            activitiesCard.setVisibility(View.VISIBLE);
        }
        else{
            activitiesCard.setVisibility(View.GONE);
        }

    }


    @Override
    public void onReset() {
        if(AppUtils2.isNetworkAvailable(this)) {
            // Retries the month selected last, including one picked by tapping a row.
            requestDashboard(selectedMonthYear);
        }else{
            showHeader();
        }

    }

    /**
     * Changes in login state leave the dashboard as it is.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }
}
