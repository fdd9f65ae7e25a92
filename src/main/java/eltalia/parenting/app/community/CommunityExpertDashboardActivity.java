/*
 * Shows an expert's dashboard for one month, with a reload for any of the previous three. onCreate
 * binds the views, builds three list adapters around the dashboard field, works out the current
 * month key and requests that month through the request helper. A successful response is stored in
 * dashboard, switches between the no-data and content layouts, and then updateView fills the
 * texts, progress bar, adapters and card visibility from it. Picking a month in the month list
 * updates monthYear and monthName, logs an analytics event and reloads; onReset reloads whatever
 * monthYear holds. On failure or with no network, only the toolbar title and header are updated.
 */
package eltalia.parenting.app.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CustomProgressBarHorizontal;
import analytics.IntentUtils;
import app.analytics5.AnalyticsEvents;
import app.article.ExpertDashboardRequestHelper;
import app.common.AppUtils2;
import app.community5.ExpertDashboardModel;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommunityExpertDashboardActivity extends BaseCommunityActivity {

    /**
     * Used as the tag in every Logger call in this activity.
     */
    private final String tag = "CommunityExpertDashboardActivity";
    Handler handler = new Handler();
    TextView summaryText;
    TextView pointsText;
    TextView rankText;
    TextView ratioText;
    RecyclerView expertRecycler;
    RecyclerView articleRecycler;
    RecyclerView monthRecycler;
    CommunityAdapter articleAdapter;
    ProgressBarAdapter expertAdapter;
    PreviousMonthAdapter monthAdapter;
    ExpertDashboardRequestHelper dashboardPresenter;
    CustomProgressBarHorizontal progressBar;
    NestedScrollView scrollView;
    TextView progressLabelText;
    TextView countText;
    TextView bonusText;
    TextView secondaryText;
    TextView titleText;
    TextView countTextB;
    TextView labelTextB;
    TextView availableText;
    TextView primaryText;
    TextView detailsLinkText;
    int selectedTab = 0;

    CardView emptyStateCard, ratingsCard, summaryCard;
    LinearLayout contentLayout, noDataLayout;

    /**
     * Stays null until the first successful response, so the adapters are created with null.
     * updateView reads it without checks, so it must only run after onSuccess has set it.
     */
    ExpertDashboardModel dashboard = null;
    /**
     * The request key in MM-yyyy form. A month click changes it, and onReset and the daily-stats
     * link read it, so both follow the last month chosen.
     */
    private String monthYear = "";
    /**
     * Full month name used in the toolbar title on the error and zero-answer paths, where no
     * response month is available.
     */
    private String monthName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_community_expert_dashboard);
        hideToolbarPanel();
        showProfileView();
        mainToolbar.setNavigationOnClickListener(v -> finish());

        scrollView = findViewById(ViewIds.scroll_view);
        pointsText = findViewById(ViewIds.points_text);
        summaryText = findViewById(ViewIds.summary_text);
        rankText = findViewById(ViewIds.rank_text);
        ratioText = findViewById(ViewIds.ratio_text);
        expertRecycler = findViewById(ViewIds.expert_recycler);
        articleRecycler = findViewById(ViewIds.article_recycler);
        monthRecycler = findViewById(ViewIds.month_recycler);
        progressLabelText = findViewById(ViewIds.progress_label_text);
        progressBar = findViewById(ViewIds.progress_bar);
        countText = findViewById(ViewIds.count_text);
        bonusText = findViewById(ViewIds.bonus_text);
        secondaryText = findViewById(ViewIds.secondary_text);
        titleText = findViewById(ViewIds.title_text);
        countTextB = findViewById(ViewIds.count_text_b);
        labelTextB = findViewById(ViewIds.label_text_b);
        availableText = findViewById(ViewIds.available_text);
        primaryText = findViewById(ViewIds.primary_text);
        contentLayout = findViewById(ViewIds.content_layout);
        noDataLayout = findViewById(ViewIds.no_data_layout);
        emptyStateCard = findViewById(ViewIds.empty_state_card);
        ratingsCard = findViewById(ViewIds.ratings_card);
        summaryCard = findViewById(ViewIds.summary_card);
        detailsLinkText = findViewById(ViewIds.details_link_text);


        // Each of the three lists gets its own vertical LinearLayoutManager.
        expertRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        expertAdapter = new ProgressBarAdapter(this, dashboard);
        expertRecycler.setAdapter(expertAdapter);

        articleRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        articleAdapter = new CommunityAdapter(this, dashboard);
        articleRecycler.setAdapter(articleAdapter);

        monthRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // The current month is formatted with Latin digits: two-digit month, a dash,
        // then a four-digit year. This is the request key for the first load. monthName is the
        // full month name used in titles before any response arrives.
        DateFormat df = new SimpleDateFormat("MM-yyyy", Locale.US);
        // Has no explicit locale, so the month name follows the device's default language, while
        // df is fixed to Locale.US for the request key.
        DateFormat outputformat = new SimpleDateFormat("MMMM");
        Calendar calendar = Calendar.getInstance();
        monthYear = df.format(calendar.getTime());
        monthName = outputformat.format(calendar.getTime());


        // The callback receives a month string in the same MM-yyyy form, since df parses it. If
        // parsing fails, the error is logged and monthName keeps its old value, while monthYear
        // already holds the new month.
        monthAdapter = new PreviousMonthAdapter(this, dashboard, (month, position) -> {
            monthYear = month;
            try {
                monthName = outputformat.format(df.parse(month));
            } catch (java.text.ParseException e) {
                Logger.getInstance().logError(tag, "month parse failed");
            }

            // Positions 0 to 2 map to analytics labels. Any other position leaves the label empty,
            // and trackScreen then sends nothing.
            String trackPosition = "";
            switch (position) {
                case 0:
                    trackPosition = "Last month";
                    break;
                case 1:
                    trackPosition = "Second last month";
                    break;
                case 2:
                    trackPosition = "Third last month";
                    break;
                default:
                    break;

            }
            trackScreen(trackPosition);
            loadDashboard(month);

        });
        monthRecycler.setAdapter(monthAdapter);

        // monthYear is read when the link is clicked, not when the listener is set, so the stats
        // screen opens for the month currently selected.
        detailsLinkText.setOnClickListener(v -> IntentUtils.startCommunityExpertPanelDailyStats(context, monthYear, false));

        dashboardPresenter = new ExpertDashboardRequestHelper(new ExpertDashboardRequestHelper.ExpertDashboardListener() {
            @Override
            public void onSuccess(ExpertDashboardModel response) {
                hideNetworkBanner();
                // Stored before updateView runs, because updateView and the adapters read this
                // field.
                dashboard = response;
                Logger.getInstance().logError(tag, "in succcess()");
                // Returns to the top so a newly loaded month is not shown at the old scroll
                // offset.
                scrollView.scrollTo(0, 0);
                // With zero valid answers the no-data layout replaces the content. updateView
                // still runs afterwards and replaces this title with one built from the response's
                // current month.
                if (response.getValidAnswerCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    addBackNavigation(monthName + "  " + getResources().getString(StringRes.dashboard_title_suffix), ToolbarTheme.PINK);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                updateView();


            }

            @Override
            public void onError(int errorCode, String message) {
                // dashboard is left unchanged, so any previously loaded month's content stays on
                // screen under the new title.
                addBackNavigation(monthName + " " + getResources().getString(StringRes.dashboard_title_suffix), ToolbarTheme.PINK);
                Logger.getInstance().logError(tag, "in fail()");
                hideNetworkBanner();
                showHeader();
            }
        });

        loadDashboard(monthYear);
        trackScreen("Current month");
    }

    /**
     * The parameter hides the field of the same name. Callers pass either a clicked month or the
     * stored field. The banner shown here is hidden by both listener callbacks. When offline no
     * request is made, and only showHeader runs.
     */
    private void loadDashboard(String monthYear) {
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            dashboardPresenter.start(this, monthYear);
        } else {
            showHeader();
        }
    }

    private void trackScreen(String month) {

        // Blank or null labels are dropped. "Current month" becomes the event "Expert
        // dashboard|Current month|community".
        if (month != null && month.trim().length() > 0)
            AnalyticsEvents.trackEvent("Expert dashboard|" + month + "|community");
    }

    private void updateView() {
        Logger.getInstance().logError(tag, "in updateView()");
        addBackNavigation(dashboard.getCurrentMonth() + " " + getResources().getString(StringRes.dashboard_title_suffix), ToolbarTheme.PINK);

        // -1 marks a missing value, and the not-available string is shown instead. Earnings,
        // retainer and monthly bonus below follow the same rule.
        if (dashboard.getTotalEarnings() == -1)
            pointsText.setText(getResources().getString(StringRes.not_available) + " ");
        else
            pointsText.setText(getResources().getString(StringRes.value_prefix) + " " + dashboard.getTotalEarnings() + " ");


        summaryText.setText(getResources().getString(StringRes.summary_prefix) + dashboard.getCurrentMonth() + " " + getResources().getString(StringRes.summary_suffix));

        if (dashboard.getMonthlyRetainer() == -1)
            rankText.setText(" " + getResources().getString(StringRes.not_available) + " ");
        else
            rankText.setText(" " + getResources().getString(StringRes.value_prefix) + " " + dashboard.getMonthlyRetainer() + " ");

        ratioText.setText(getResources().getString(StringRes.ratio_prefix) + " " + dashboard.getNoOfQuesWeek() + " " + getResources().getString(StringRes.ratio_suffix));

        if (dashboard.getMonthlyBonus() == -1) {
            bonusText.setText(" " + getResources().getString(StringRes.not_available) + " ");
        } else {
            bonusText.setText(" " + getResources().getString(StringRes.value_prefix) + " " + dashboard.getMonthlyBonus() + " ");
        }

        countText.setText(getResources().getString(StringRes.count_prefix) + " " + dashboard.getPerDayAvgQues() + " " + getResources().getString(StringRes.count_suffix));
        detailsLinkText.setText(Html.fromHtml("<u>" + getResources().getString(StringRes.view_daily_stats) + "</u>"));

        // The pending count is turned into text so it can be found inside the full label. indexOf
        // takes its first occurrence in the composed string, and the bold span covers exactly its
        // length. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String pending = dashboard.getPerDayCurrAvgQues() + "";
        Spannable stringSpan = new SpannableString(getResources().getString(StringRes.pending_prefix) + " " + pending + " " + getResources().getString(StringRes.pending_suffix));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        ForegroundColorSpan colourSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, ColorRes.highlight_color));

        stringSpan.setSpan(boldSpan, stringSpan.toString().indexOf(pending), stringSpan.toString().indexOf(pending) + pending.length(), 33);
        progressLabelText.setText(stringSpan);

        // The average is converted to a float through its string form. It is the denominator of
        // the progress ratio.
        float total = AppUtils2.parseFloatSafe("" + dashboard.getPerDayAvgQues());
        // A zero or negative average gives a ratio of 0, so there is no division by zero.
        float ratio = total > 0 ? dashboard.getPerDayCurrAvgQues() / total : 0;
        Logger.getInstance().logError(tag, "ratio : " + ratio);
        // A max of 1000 makes progress count in thousandths of the ratio. For example, current 3
        // and average 4 give a ratio of 0.75, progress 750 and the medium colour.
        progressBar.setMax(1000);
        // keep a small non-zero ratio visible on the bar
        if (ratio > 0 && ratio < 0.003f)
            ratio = 0.003f;

        progressBar.setProgress(Math.round(ratio * 1000));
        // Up to 0.60 is low, up to 0.99 is medium, and anything above 0.99 is high. A ratio above
        // 1 also gives progress above the max of 1000.
        if (ratio <= 0.60)
            progressBar.setProgressColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.progress_low));
        else if (ratio <= 0.99)
            progressBar.setProgressColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.progress_medium));
        else if (ratio > 0.99)
            progressBar.setProgressColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.progress_high));


        // All three adapters receive the same model object that was just stored in dashboard.
        articleAdapter.setDataSource(dashboard);

        expertAdapter.setData(dashboard);

        monthAdapter.setMonths(dashboard);

        // The ratings card is shown only when week earnings has entries; otherwise the empty-state
        // card takes its place.
        if (dashboard.getWeekEarnings().size() > 0) {
            ratingsCard.setVisibility(View.VISIBLE);
            emptyStateCard.setVisibility(View.GONE);
        } else {
            ratingsCard.setVisibility(View.GONE);
            emptyStateCard.setVisibility(View.VISIBLE);

        }

        if (dashboard.getActivities().size() > 0)
            summaryCard.setVisibility(View.VISIBLE);
        else
            summaryCard.setVisibility(View.GONE);

        // Unlike the other amounts, this one has no check for -1.
        availableText.setText(" " + getResources().getString(StringRes.value_prefix) + " " + dashboard.getMonthlyBonusInPercent() + " ");

        // The titles come straight from the response. The two counts get a trailing space like the
        // other amount fields.
        primaryText.setText(dashboard.getMonthlyTargetQuesTitle());
        secondaryText.setText(dashboard.getAwayMonthlyTarget() + " ");
        titleText.setText(dashboard.getMonthlyTargetQuesInTimeTitle());
        countTextB.setText(dashboard.getAwayTargetInTime() + " ");
        labelTextB.setText(dashboard.getMonthlyBonusInPercentTitle());

    }

    @Override
    public void onReset() {
        // Reloads the last month requested, not always the current month.
        loadDashboard(monthYear);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }
}
