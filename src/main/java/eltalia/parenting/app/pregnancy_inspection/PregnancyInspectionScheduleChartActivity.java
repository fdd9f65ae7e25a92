package eltalia.parenting.app.pregnancy_inspection;

import analytics.IntentUtils;
import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.log.Logger;
import app.network.requests.CommunityUserActionRequestHelper;
import app.pregnancy.request.GetTestRequestHandler;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import callbacks.StatusCallback;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.view.CustomHorizontalScrollView;
import eltalia.parenting.app.view.DottedLine;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.pregnancy.model.PregnancyInspectionModel;
import app.pregnancy.model.PregnancyInspectionSummary;

/**
 * Activity that is also a StatusCallback. onHide, onReset and onStateChanged refresh or rebuild
 * the chart, and onShow does nothing.
 */
public class PregnancyInspectionScheduleChartActivity extends BaseCommunityActivity implements StatusCallback {

    /**
     * Created in initChart. Its callback is the only place that fills the chart from a response,
     * and loadChart reuses it for every later fetch.
     */
    GetTestRequestHandler presenter;

    /**
     * Holds the week columns (ids weekIdBase+week), the invisible row markers (rowIdBase+row) and
     * the test cells; all of these position each other through RelativeLayout rules that refer to
     * those ids.
     */
    RelativeLayout chartContainer;
    /**
     * Holds the clickable week labels (ids axisIdBase+week) and the coloured trimester bands;
     * centerSelectedWeek searches this layout for the label at the middle of the view.
     */
    RelativeLayout axisContainer;
    /**
     * Holds only the single trimester label made by addFirstTrimesterLabel, whose text changes
     * with the selected week.
     */
    RelativeLayout trimesterContainer;
    LinearLayout headerLayout;
    /**
     * Each of the two scroll views copies the other's scroll position in its listener; only the
     * top one's listener also starts centering.
     */
    CustomHorizontalScrollView topScrollView;
    CustomHorizontalScrollView bottomScrollView;
    /**
     * Label passed to the previous performClickOnAxisValue call, or null before the first
     * selection; it is used to undo that label's highlight, caption and guide lines.
     */
    WeekAxisView selectedWeekView;
    /**
     * Display width in pixels, used to work out the scroll offset that puts a selected label in
     * the middle of the screen.
     */
    int screenWidth;
    TextView overdueText, upcomingText, doneText;
    int columnWidthPx = 550;

    /**
     * Suffix for test cell ids axisIdBase+300+nextViewId, so the first cell gets 1301; it is
     * incremented after each cell, and no reset path touches it.
     */
    int nextViewId = 1;

    /**
     * Each flag is set when its scroll view reports a touch and cleared by a runnable posted 500
     * ms later.
     */
    boolean bottomTouched = false, topTouched = false;

    /**
     * Most recent touch event reported by the top scroll view.
     */
    private MotionEvent lastTouchEvent;
    /**
     * Id of the label that centerSelectedWeek last selected. It starts at 0, which no label uses,
     * so the first centered label always triggers a selection.
     */
    int centeredWeekId = 0;
    /**
     * While true, scroll changes of the top view are mirrored but do not start centering;
     * edge-label selections set it for one second.
     */
    boolean ignoreScrollCallback = false;
    /**
     * Index in testModels of the test whose cell was last tapped, or -1 if no test id matched the
     * tag; onActivityResult updates the test at this index.
     */
    int selectedIndex = -1;
    /**
     * Row number to last end week of that row, both stored as strings, e.g. {"1"="8","2"="10"};
     * addTestRows uses it to find a row with room.
     */
    HashMap hashMapRow = new HashMap<String, String>();
    /**
     * Replaced by the test list from each response; the reset paths clear it before refetching.
     */
    ArrayList testModels = null;
    private RobotoTextView trimesterLabel;
    /**
     * Pads counts to at least two digits with ASCII digits, e.g. 3 becomes "03" and 12 stays "12".
     */
    NumberFormat numberFormat = new DecimalFormat("00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    /**
     * Last summary received; onActivityResult changes its counts in place after a test is marked
     * done.
     */
    PregnancyInspectionSummary chartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the intent extra is read before back handling can use it, and the
        // views are looked up before initChart, whose callback writes to them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.d0);
        setupBaseLayout();
        setupToolbar();
        setupNavigation();
        setupCommonViews();
        // Only decides whether back opens the home screen; see onBackPressed.
        readFromNotificationExtra();
        AnalyticsEvents.trackEvent(screenName);
        FirebaseAnalyticsHelper.trackPregnancyInspectionLanding(this);
        // The flag is set by the first expected child whose due date is strictly after now. A date
        // that does not parse as dd-MMM-yyyy is logged and that child is skipped.
        ArrayList childDetailsList = UserProfile.getInstance().getChildDetailsList();
        if (childDetailsList != null && childDetailsList.size() > 0) {
            for (int i = 0; i < childDetailsList.size(); i++) {
                ChildDetails childDetails = (ChildDetails) childDetailsList.get(i);
                if (childDetails.isExpected()) {
                    String birthday = childDetails.getDateOfBirth();
                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    try {
                        Date date = dateFormat.parse(birthday);
                        Date t = Calendar.getInstance().getTime();
                        if (t.before(date)) {
                            hasExpectedDueDate = true;
                            break;
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        // Title, back arrow and a tappable subtitle that opens the info web page.
        showToolbarTitle(getResources().getString(StringRes.a7), null);
        setToolbarBackEnabled(true);
        headerSubtitleView.setText(getResources().getString(StringRes.V3));
        setSecondaryVisible(true);
        showCounter();
        // A subtitle tap logs analytics and opens the pregnancy inspection info web view.
        headerSubtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsHelper.trackPregnancyMoreInfo(PregnancyInspectionScheduleChartActivity.this);
                IntentUtils.openCommunityWebView(PregnancyInspectionScheduleChartActivity.this, CommunityWebViewActivity.WebViewType.PREGNANCY_INSPECTION_INFO);
            }
        });
        // Starts as an empty list so the clear() calls in the reset paths do not fail before the
        // first response arrives.
        testModels = new ArrayList<>();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width of the default display in pixels; performClickOnAxisValue subtracts half of it to
        // centre a label.
        screenWidth = display.getWidth();
        headerLayout = findViewById(ViewIds.d8);
        overdueText = findViewById(ViewIds.uj);
        upcomingText = findViewById(ViewIds.Pl);
        doneText = findViewById(ViewIds.Lg);
        // These containers must be bound before initChart, because a response adds all chart views
        // to them.
        chartContainer = findViewById(ViewIds.jc);
        axisContainer = findViewById(ViewIds.ob);
        trimesterContainer = findViewById(ViewIds.pb);

        topScrollView = findViewById(ViewIds.b2);
        bottomScrollView = findViewById(ViewIds.a2);
        // Creates the request handler and sends the first request when the network is available.
        initChart();
        registerMemoryReceiver(this);
        // A failure in this analytics call is caught and printed so it cannot stop onCreate.
        try {
            AnalyticsTracker.getInstance().trackPregnancyInspection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "Pregnancy Inspection Schedule", "", "");
    }

    /**
     * Wires the response handling and then loads. A successful response rebuilds the whole chart
     * in a fixed order: columns, rows and cells, counts, analytics, and finally a delayed
     * selection of the current week.
     */
    private void initChart() {

        presenter = new GetTestRequestHandler(new GetTestRequestHandler.TestCallback() {
            @Override
            public void onSuccess(PregnancyInspectionSummary pregnancyInspectionSummary) {
                 chartData = pregnancyInspectionSummary;
                // Must be set before buildChartColumns, which creates one column and one label for
                // each week from 1 to totalWeeks.
                totalWeeks = pregnancyInspectionSummary.getTotalWeek();
                selectedWeek = pregnancyInspectionSummary.getCurrentWeek();
                // Without a due date still ahead, currentWeek is -1, which matches no column, so
                // no week gets the current-week styling in buildChartColumns or
                // performClickOnAxisValue.
                if (hasExpectedDueDate) {
                    currentWeek = pregnancyInspectionSummary.getCurrentWeek();
                } else {
                    currentWeek = -1;
                }
                // A selected week beyond 40, e.g. 42, falls back to week 1.
                if (selectedWeek > 40) {
                    selectedWeek = 1;
                }

                // Columns come first because addTestRows aligns its first row marker to column
                // weekIdBase and each test cell to columns weekIdBase+startWeek and
                // weekIdBase+endWeek+1.
                buildChartColumns();

                // Replaces the list from onCreate; the cell click handlers and onActivityResult
                // index into this list.
                testModels = pregnancyInspectionSummary.getTests();
                Logger.getInstance().logError("#########", "testModelArrayList : " + testModels.toString());
                addTestRows();

                applyToolbarPadding();
                // Each count is padded to two digits, e.g. 0 becomes "00".
                overdueText.setText(numberFormat.format(pregnancyInspectionSummary.getOverdueCount()));
                upcomingText.setText(numberFormat.format(pregnancyInspectionSummary.getUpcomingCount()));
                doneText.setText(numberFormat.format(pregnancyInspectionSummary.getDoneCount()));
                sendWeekSummaryAnalytics(selectedWeek, pregnancyInspectionSummary);
                // Id of the label for the selected week, e.g. week 20 gives 1000+20 = 1020.
                final int currentSelectedWeek = axisIdBase + selectedWeek;
                Logger.getInstance().logError("#########", "currentSelectedWeek : " + currentSelectedWeek + "   selectedWeek : " + selectedWeek);
                // Runs the selection 200 ms later. performClickOnAxisValue reads the label's
                // getLeft and getWidth, which are only set once the newly added views have been
                // laid out; posting later lets a layout pass happen first.
                Handler someHandler = new Handler();
                someHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Passing "response" scrolls the label to the middle, or for the last week
                        // to its left edge.
                        performClickOnAxisValue((WeekAxisView) axisContainer.findViewById(currentSelectedWeek), "response");
                    }
                }, 200);
                hideNetworkBanner();
            }

            @Override
            public void onError(int errorType, String errMsg) {
                // On failure the chart stays empty and only the header is shown.
                hideNetworkBanner();
                showHeader();
            }
        });

        loadChart();
    }

    /**
     * With no network no request is sent and the header is shown instead. The network banner is
     * shown only for a sent request and hidden in its callbacks.
     */
    private void loadChart() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            presenter.fetchWithToken();
        } else {
            showHeader();
        }
    }

    /**
     * Adds a coloured 45 dp band to axisContainer that stretches over week labels columnFrom to
     * columnTo.
     */
    private void addTrimesterHeader(int id, String text, int columnFrom, int columnTo,int color) {
        RobotoTextView trimesterLabel = new RobotoTextView(PregnancyInspectionScheduleChartActivity.this);
        trimesterLabel.setBackgroundColor(color);
        trimesterLabel.applyFont(6, 0);
        trimesterLabel.setTextSize(16);
        trimesterLabel.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 45f)));
        // Sits below the week 1 label, so all three bands form one row under the week numbers.
        relativeParams.addRule(RelativeLayout.BELOW, axisIdBase + 1);
        // The band runs from the left edge of label columnFrom to the right edge of label
        // columnTo+1, e.g. 0 to 12 spans label 1000 through label 1013.
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, axisIdBase + columnFrom);
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, axisIdBase + columnTo+1);
        trimesterLabel.setGravity(Gravity.CENTER);
        trimesterLabel.setLayoutParams(relativeParams);
        // Fixed ids 5001 to 5003 are above the label range of 1000 to 1041 that a 40-week chart
        // uses.
        trimesterLabel.setId(id);
        trimesterLabel.setMaxLines(1);
        axisContainer.addView(trimesterLabel);

        trimesterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * A currentWeek of -1 means no current week. totalWeeks starts at 40 and is replaced by each
     * response.
     */
    private int currentWeek = -1, totalWeeks = 40;

    /**
     * Each centerSelectedWeek call cancels this Timer and replaces it.
     */
    private Timer weekTimer = new Timer();

    /**
     * Set when an expected child's due date parses and lies after now; it controls current-week
     * styling and whether tapping a test opens its detail or a profile prompt.
     */
    private boolean flagC = false, hasExpectedDueDate = false;

    private String logTag = "PregnancyInspectionScheduleChartActivity";

    /**
     * Passed to the analytics event calls as the screen name.
     */
    private String screenName = "Pregnancy Inspection Schedule|Landing|community";

    /**
     * Week the user has selected, counted from 1; performClickOnAxisValue updates it from the
     * chosen label's id.
     */
    private int selectedWeek = 1;

    /**
     * Builds two parallel rows of WeekAxisView for weeks 0 to totalWeeks+1: columns with bottom
     * guide lines in chartContainer and labels with top guide lines in axisContainer. Each view is
     * placed right of its predecessor by id, and the edges 0 and totalWeeks+1 are blank spacers.
     * It then adds the trimester bands and label and installs the scroll and touch listeners.
     */
    private void buildChartColumns() {
        // When the user is logged out, currentWeek is forced to -1 regardless of the response.
        if (userProfile == null || !userProfile.isLoggedIn()) {
            currentWeek = -1;
        }
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Column 0 (id weekIdBase) is the anchor that week 1 is placed right of and that the first
        // row marker aligns its top to; its number and caption are hidden.
        final WeekAxisView axis0 = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
        axis0.setLayoutParams(relativeParams);
        axis0.setId(weekIdBase);
        axis0.setText("0");
        // Wl is the number text and jm the caption text, as bound in WeekAxisView.initViews.
        // INVISIBLE keeps the number's space, while GONE removes the caption entirely.
        axis0.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
        axis0.findViewById(ViewIds.jm).setVisibility(View.GONE);
        axis0.invisibleGuideLine();
        axis0.hideTopGuideLine();
        chartContainer.addView(axis0);

        // Label 0 (id axisIdBase) is the left anchor for the label row and for the first trimester
        // band.
        final WeekAxisView axisTop = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
        axisTop.setLayoutParams(relativeParams);
        // The 12 dp bottom padding is added to every week label, so labels and their guide lines
        // line up across the row.
        axisTop.setPadding(0, 0, 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 12f)));
        axisTop.setId(axisIdBase);
        axisTop.setText("0");
        axisTop.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
        axisTop.findViewById(ViewIds.jm).setVisibility(View.GONE);
        axisTop.hideGuideLine();
        axisTop.invisibleTopGuideLine();
        axisContainer.addView(axisTop);

        // Builds week k's column and label together so that column weekIdBase+k and label
        // axisIdBase+k exist as a pair; performClickOnAxisValue looks up each from the other.
        for (int i = 1; i <= totalWeeks; i++) {

            RelativeLayout.LayoutParams relativeParams1;

            relativeParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 20 is in raw pixels, not dp, and both rows use the same margin so each column
            // stays under its label.
            relativeParams1.setMargins(20, 0, 0, 0);
            final WeekAxisView axis = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
            int k = i;
            axis.setText("" + k);
            int ll = i - 1;
            // Column k is placed right of column k-1, e.g. week 1 (id 101) is right of 100, so the
            // ids must be set in this order.
            relativeParams1.addRule(RelativeLayout.RIGHT_OF, weekIdBase + ll);
            axis.setLayoutParams(relativeParams1);
            axis.setId(weekIdBase + k);
            // Bottom columns hide their number, and their guide line stays invisible until the
            // week is selected.
            axis.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
            axis.invisibleGuideLine();
            axis.hideTopGuideLine();
            chartContainer.addView(axis);

            RelativeLayout.LayoutParams relativeParams2;

            relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams2.setMargins(20, 0, 0, 0);
            final WeekAxisView axisTop1 = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
            axisTop1.setText("" + k);

            // Labels follow the same right-of chain as the columns, e.g. label 1001 is right of
            // label 1000.
            relativeParams2.addRule(RelativeLayout.RIGHT_OF, axisIdBase + ll);
            axisTop1.setLayoutParams(relativeParams2);
            axisTop1.setPadding(0, 0, 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 12f)));
            axisTop1.setId(axisIdBase + k);
            // The label's bottom guide line is removed and its top guide line kept invisible, to
            // be shown on selection.
            axisTop1.hideGuideLine();
            axisTop1.invisibleTopGuideLine();
            axisContainer.addView(axisTop1);

            // Pre-styles the selected week only when it is also the current week;
            // performClickOnAxisValue then restyles it after the delayed selection.
            if (k == selectedWeek) {
                if (k == currentWeek) {
                    // Converts the label id to its column id, e.g. 1012 - 900 = 112.
                    WeekAxisView weekAxisView = chartContainer.findViewById(axisTop1.getId() - axisIdOffset);
                    weekAxisView.setGuideLineColor(ContextCompat.getColor(this, ColorRes.g));
                    axisTop1.setAxisValueColor(ContextCompat.getColor(this, ColorRes.Q));
                    axisTop1.setBackgroundToTextView(getResources().getDrawable(DrawableIds.w));
                    weekAxisView = chartContainer.findViewById(axisTop1.getId() - axisIdOffset);
                    weekAxisView.showGuideLine();
                    weekAxisView = axisContainer.findViewById(axisTop1.getId());
                    weekAxisView.showTopGuideLine();
                }

            }

            // Tapping a label selects its week and scrolls it to the middle.
            axisTop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClickOnAxisValue(v, "click");
                }
            });
        }
        // The right edge column (id weekIdBase+totalWeeks+1, e.g. 141) exists so that cells ending
        // at totalWeeks have a column to align their right edge with, since addTestCell uses
        // endWeek+1.
        RelativeLayout.LayoutParams relativeParams101;
        final WeekAxisView axisE = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
        relativeParams101 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams101.addRule(RelativeLayout.RIGHT_OF, weekIdBase + totalWeeks);
        relativeParams101.setMargins(20, 0, 0, 0);
        axisE.setLayoutParams(relativeParams101);
        axisE.setId(weekIdBase + totalWeeks + 1);
        axisE.setText("" + (totalWeeks + 1));
        axisE.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
        axisE.findViewById(ViewIds.jm).setVisibility(View.GONE);
        axisE.invisibleGuideLine();
        chartContainer.addView(axisE);

        RelativeLayout.LayoutParams relativeParams102;
        final WeekAxisView axisET = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
        relativeParams102 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams102.addRule(RelativeLayout.RIGHT_OF, axisIdBase + totalWeeks);
        relativeParams102.setMargins(20, 0, 0, 0);
        axisET.setLayoutParams(relativeParams102);
        // The end label gets 8 dp of padding at the top and bottom instead of the 12 dp bottom
        // padding the other labels use.
        axisET.setPadding(0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 8f)), 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 8f)));
        // Label totalWeeks+1, e.g. 1041, is the right anchor for the third trimester band
        // (columnTo 40 + 1).
        axisET.setId(axisIdBase + totalWeeks + 1);
        axisET.setText("" + (totalWeeks + 1));
        axisET.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
        axisET.findViewById(ViewIds.jm).setVisibility(View.GONE);
        axisET.hideGuideLine();
        axisET.invisibleTopGuideLine();
        axisContainer.addView(axisET);

        // The band ranges are fixed at 0 to 12, 13 to 26 and 27 to 40 and do not follow
        // totalWeeks; they match the thresholds under 13 and under 27 in performClickOnAxisValue.
        addTrimesterHeader(5001, "First Trimester", 0, 12, ContextCompat.getColor(this, ColorRes.T));
        addTrimesterHeader(5002, "Second Trimester", 13, 26, ContextCompat.getColor(this, ColorRes.H));
        addTrimesterHeader(5003, "Third Trimester", 27, 40, ContextCompat.getColor(this, ColorRes.v));

        // The label is rebuilt here because every reset path removes the old one before calling
        // loadChart.
        addFirstTrimesterLabel();
        // Mirrors the top view into the bottom one and, unless ignoreScrollCallback is set, starts
        // centering. The mirrored scrollTo fires the bottom listener, which scrolls the top view
        // to the position it already has.
        topScrollView.setOnScrollChangedListener(new CustomHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                bottomScrollView.scrollTo(scrollX, scrollY);
                if (!ignoreScrollCallback) {
                    centerSelectedWeek();
                }

            }
        });

        // Only mirrors its position; centering starts through the top view's listener when the
        // mirrored scroll changes its position.
        bottomScrollView.setOnScrollChangedListener(new CustomHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                topScrollView.scrollTo(scrollX, scrollY);
            }
        });

        // Marks the bottom view as touched and clears the flag 500 ms later; each touch event
        // posts its own clearing runnable.
        bottomScrollView.setOnTouchListener(new CustomHorizontalScrollView.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                bottomTouched = true;

                Handler someHandler = new Handler();
                someHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bottomTouched = false;
                    }
                }, 500);
            }
        });

        // Keeps the last event and marks the top view as touched for 500 ms, the same way as the
        // bottom listener.
        topScrollView.setOnTouchListener(new CustomHorizontalScrollView.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                lastTouchEvent = event;

                topTouched = true;

                Handler someHandler = new Handler();
                someHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        topTouched = false;
                    }
                }, 500);
            }
        });
    }

    /**
     * Creates the transparent trimester caption, 45 dp high and as wide as its parent, aligned to
     * the bottom of the view with id a2, which onCreate binds as bottomScrollView.
     * performClickOnAxisValue replaces its text on each selection and the reset paths remove it.
     */
    private void addFirstTrimesterLabel() {

        trimesterLabel = new RobotoTextView(PregnancyInspectionScheduleChartActivity.this);
        trimesterLabel.setBackgroundColor(Color.TRANSPARENT);
        trimesterLabel.applyFont(6, 0);
        trimesterLabel.setTextSize(16);
        trimesterLabel.setText("First Trimester");
        trimesterLabel.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 45f)));
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.a2);
        trimesterLabel.setGravity(Gravity.CENTER);
        trimesterLabel.setLayoutParams(relativeParams);
        // The fixed id 77774 is outside the chart's id ranges.
        trimesterLabel.setId(77774);
        trimesterLabel.setMaxLines(1);
        trimesterContainer.addView(trimesterLabel);
    }

    /**
     * Multiplies by the screen density, e.g. 45 dp at density 2.625 gives 118.125; callers round
     * the result with Math.round, giving 118.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }

    private void readFromNotificationExtra() {
        // Defaults to false when the intent has no such extra.
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
    }

    @Override
    public void onShow() {

    }

    /**
     * Clears the test list, the row map and all chart views, then refetches; hasExpectedDueDate
     * keeps its value here.
     */
    @Override
    public void onReset() {
        testModels.clear();
        hashMapRow.clear();
        chartContainer.removeAllViews();
        axisContainer.removeAllViews();
        trimesterContainer.removeView(trimesterLabel);
        loadChart();
    }

    /**
     * Debounces scrolling. Each scroll change cancels the pending task and schedules a new one 25
     * ms later, so the centered label is only selected once the scroll position has stayed still
     * for 25 ms.
     */
    public void centerSelectedWeek() {

        try {
            // Cancelling an already cancelled Timer has no effect, and the catch ignores any
            // exception from these two calls.
            weekTimer.cancel();
            weekTimer.purge();
        } catch (Exception e) {

        }

        // A new Timer is needed because a cancelled java.util.Timer throws IllegalStateException
        // when asked to schedule again.
        weekTimer = new Timer();
        weekTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view work is passed to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // This runs on the UI thread. It finds the axis label under the horizontal
                // middle of the visible area, in content coordinates. For example, scrollX 600
                // with width 1080 gives a middle of 1140.
                int scrollViewMiddle = bottomScrollView.getScrollX() + (bottomScrollView.getWidth() / 2);
                // Looks up the label container by the same id that onCreate used for
                // axisContainer.
                RelativeLayout mainLayout = bottomScrollView.findViewById(ViewIds.ob);
                int chilrenNum = mainLayout.getChildCount();
                new StringBuilder().append("  chilrenNum    :  ").append(chilrenNum);
                for (int i = 0; i < chilrenNum; i++) {
                    final View cc = mainLayout.getChildAt(i);
                    // The exact class test skips the trimester bands, which are RobotoTextViews,
                    // and the edge labels 0 and totalWeeks+1 can match as well.
                    if (cc.getClass() == WeekAxisView.class) {
                        int ccLeft = cc.getLeft();
                        int ccWidth = cc.getWidth();
                        if (scrollViewMiddle >= ccLeft && scrollViewMiddle <= (ccLeft + ccWidth)) {

                            new StringBuilder().append("CENTER THIS : ").append((ccLeft + (ccWidth / 2)) - scrollViewMiddle);

                            // A week is re-selected only when the centered label changes, so small
                            // scrolls within one column do not restyle it.
                            if (centeredWeekId != cc.getId()) {
                                centeredWeekId = cc.getId();
                                performClickOnAxisValue(cc, "scroll");
                            }
                            break;
                        }
                    }

                }
                    }
                });
            }
        }, 25);
    }

    /**
     * Waits 500 ms and then refreshes the child data; the chart is rebuilt only if that refresh
     * succeeds.
     */
    @Override
    public void onHide() {
        Handler someHandler = new Handler();
        someHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                fetchChildTests();
            }
        }, 500);
    }

    /**
     * Runs two requests in sequence: first the user details, then the user action request, which
     * runs whether or not the details arrived (passing null on failure). Only the second request's
     * success clears the chart, recomputes hasExpectedDueDate and reloads.
     */
    private void fetchChildTests() {
        final CommunityUserActionRequestHelper requestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure only a log entry is written and the current chart stays on screen.
                Logger.getInstance().logDebug(logTag, "onCommunityGetUserActionRequestFailure >> errorCode: " + errorCode + " >> errorMessage: " + errorMessage);
            }

            @Override
            public void onSuccess() {
                Logger.getInstance().logError(logTag, " In  onChildDataUpdated  ");
                testModels.clear();
                hashMapRow.clear();
                chartContainer.removeAllViews();
                axisContainer.removeAllViews();
                trimesterContainer.removeView(trimesterLabel);
                // Reset before the scan so that a child who was removed, or whose due date has
                // passed, no longer counts.
                hasExpectedDueDate = false;
                ArrayList childDetailsList = UserProfile.getInstance().getChildDetailsList();
                if (childDetailsList != null && childDetailsList.size() > 0) {
                    for (int i = 0; i < childDetailsList.size(); i++) {
                        ChildDetails childDetails = (ChildDetails) childDetailsList.get(i);
                        if (childDetails.isExpected()) {
                            // This path parses dd-MMM-yyyy. A date in any other pattern throws
                            // ParseException, and that child is skipped.
                            DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                            try {
                                Date date = dateFormat.parse(childDetails.getDateOfBirth());
                                if (Calendar.getInstance().getTime().before(date)) {
                                    hasExpectedDueDate = true;
                                    break;
                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // Fetches the summary again, and its callback rebuilds columns, rows and counts.
                loadChart();
            }
        });
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                // Continues with the fetched details.
                requestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), userDetails, userProfile);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Continues with null details when fetching them failed.
                requestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, userProfile);
            }
        });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Only a login rebuilds the chart; a logout leaves the current views as they are.
        if (isLoggedIn) {
            testModels.clear();
            hashMapRow.clear();
            chartContainer.removeAllViews();
            axisContainer.removeAllViews();
            trimesterContainer.removeView(trimesterLabel);
            // Same reset and due-date scan as the refresh path, so currentWeek reflects the
            // profile that just logged in.
            hasExpectedDueDate = false;
            ArrayList childDetailsList = UserProfile.getInstance().getChildDetailsList();
            if (childDetailsList != null && childDetailsList.size() > 0) {
                for (int i = 0; i < childDetailsList.size(); i++) {
                    ChildDetails childDetails = (ChildDetails) childDetailsList.get(i);
                    if (childDetails.isExpected()) {
                        String birthday = childDetails.getDateOfBirth();
                        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            Date date = dateFormat.parse(birthday);
                            Date t = Calendar.getInstance().getTime();
                            if (t.before(date)) {
                                hasExpectedDueDate = true;
                                break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            loadChart();
        }
    }

    /**
     * One compound view is used in three roles: bottom chart column, top clickable week label and
     * invisible row marker. Which of its number, caption and two dotted guide lines are shown
     * decides the role.
     */
    public class WeekAxisView extends RelativeLayout {
        private View rootView;
        TextView axisValueText;
        TextView weekText;
        DottedLine guideLine;
        DottedLine topGuideLine;
        LinearLayout axisLayout;

        public WeekAxisView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            // Inflating with this view as parent attaches the layout's views to it, so the
            // findViewById calls below search inside it.
            rootView = View.inflate(context, LayoutRes.w4, this);
            axisValueText = findViewById(ViewIds.Wl);
            weekText = findViewById(ViewIds.jm);
            guideLine = findViewById(ViewIds.fo);
            topGuideLine = findViewById(ViewIds.go);
            axisLayout = findViewById(ViewIds.D6);
        }

        public void setText(String text) {
            axisValueText.setText(text);
        }

        /**
         * GONE frees the guide line's space, while the invisible... methods keep it, so a column's
         * size does not change when its line is later shown.
         */
        public void hideGuideLine() {
            guideLine.setVisibility(GONE);
        }

        public void hideTopGuideLine() {
            topGuideLine.setVisibility(GONE);
        }

        public void invisibleGuideLine() {
            guideLine.setVisibility(INVISIBLE);
        }

        public void invisibleTopGuideLine() {
            topGuideLine.setVisibility(INVISIBLE);
        }

        /**
         * Uses INVISIBLE although the method is named hide, so the label keeps its width when the
         * caption disappears.
         */
        public void hideWeekText() {
            weekText.setVisibility(INVISIBLE);
        }

        public void showGuideLine() {
            guideLine.setVisibility(VISIBLE);
        }

        public void showTopGuideLine() {
            topGuideLine.setVisibility(VISIBLE);
        }

        public void showWeekText() {
            weekText.setVisibility(VISIBLE);
        }

        public void setAxisValueColor(int color) {
            axisValueText.setTextColor(color);
        }

        public void setBackgroundColorToTextView(int color) {
            axisValueText.setBackgroundColor(color);
        }

        public void setBackgroundToAxisLayout(Drawable bg) {
            axisLayout.setBackground(bg);
        }

        public void setBackgroundToTextView(Drawable bg) {
            axisValueText.setBackground(bg);
        }

        public void setGuideLineColor(int color) {
            guideLine.setLineColor(color);
        }

        public void setTopGuideLineColor(int color) {
            topGuideLine.setLineColor(color);
        }

        public void setTvWeekColor(int color) {
            weekText.setTextColor(color);
        }

        public void setTvWeekText(String text) {
            weekText.setText(text);
        }
    }

    /**
     * Selects the week behind a label v with id axisIdBase+week. It sets the trimester caption and
     * selectedWeek, styles v as the current or as an ordinary selected week, restores the
     * previously selected label, scrolls if needed, and moves the guide lines. The argument from
     * ("click", "response" or "scroll") decides the scrolling, and scroll-driven calls never
     * scroll.
     */
    private void performClickOnAxisValue(View v, String from) {

        new StringBuilder().append("performClickOnAxisValue   v.getId()    :  ").append(v.getId()).append("   from   : ").append(from);

    View cc = v;
    // The label's number picks the trimester, e.g. 12 gives First, 13 Second and 27 Third; the
    // edge label 0 gives First.
    TextView axisValueText = v.findViewById(ViewIds.Wl);
    String tManeIs = "";

    if (AppUtils2.parseIntSafe(axisValueText.getText().toString()) < 13) {

        tManeIs = "First Trimester";
    } else if (AppUtils2.parseIntSafe(axisValueText.getText().toString()) < 27) {

        tManeIs = "Second Trimester";
    } else {

        tManeIs = "Third Trimester";
    }

    trimesterLabel.setText(tManeIs);
    // Converts the label id to the column id and then to the week, e.g. 1020 - 900 = 120 and 120 -
    // 100 = 20.
    int bottomWeekId = cc.getId() - axisIdOffset;

    selectedWeek = bottomWeekId - weekIdBase;

    // When the chosen week is the current week, its guide lines and caption use the current-week
    // colours and the caption reads "Current\n Week".
    if (bottomWeekId - weekIdBase == currentWeek) {
        WeekAxisView weekAxisView = (WeekAxisView) axisContainer.findViewById(cc.getId());
        weekAxisView.setTopGuideLineColor(ContextCompat.getColor(this, ColorRes.g));
        WeekAxisView weekAxisView01 = (WeekAxisView) chartContainer.findViewById(bottomWeekId);
        weekAxisView01.setGuideLineColor(ContextCompat.getColor(this, ColorRes.g));
        (((WeekAxisView) cc)).setTvWeekText("Current\n Week");
        (((WeekAxisView) cc)).setTvWeekColor(ContextCompat.getColor(this, ColorRes.g));
        (((WeekAxisView) cc)).setAxisValueColor(ContextCompat.getColor(this, ColorRes.Q));
        (((WeekAxisView) cc)).showWeekText();

        // The old label loses its caption and gets colour r; this branch does not restore a
        // current-week background on it.
        if (selectedWeekView != null && cc.getId() != selectedWeekView.getId()) {
            selectedWeekView.hideWeekText();
            selectedWeekView.setAxisValueColor(ContextCompat.getColor(this, ColorRes.r));
        }

        // Clears both backgrounds of the previous label before v gets its own, so the highlight
        // moves rather than being copied.
        if (selectedWeekView != null) {
            selectedWeekView.setBackgroundToTextView(null);
            selectedWeekView.setBackgroundToAxisLayout(null);
        }
        (((WeekAxisView) cc)).setBackgroundToTextView(getResources().getDrawable(DrawableIds.w));
        (((WeekAxisView) cc)).setBackgroundToAxisLayout(getResources().getDrawable(DrawableIds.N0));
    } else {
        // Ordinary selection: guide lines use colour p and the caption reads "Week". Only this
        // styling block catches exceptions; they are printed and the method continues.
        try {

            WeekAxisView weekAxisView = (WeekAxisView) axisContainer.findViewById(cc.getId());
            weekAxisView.setTopGuideLineColor(ContextCompat.getColor(this, ColorRes.p));
            weekAxisView = (WeekAxisView) chartContainer.findViewById(bottomWeekId);
            weekAxisView.setGuideLineColor(ContextCompat.getColor(this, ColorRes.p));
            (((WeekAxisView) cc)).setTvWeekText("Week");
            (((WeekAxisView) cc)).setTvWeekColor(getResources().getColor(ColorRes.q));
            (((WeekAxisView) cc)).setAxisValueColor(getResources().getColor(ColorRes.Q));
            (((WeekAxisView) cc)).showWeekText();
        } catch (Exception t) {
            t.printStackTrace();
        }

        // A previous label that is the current week keeps colour Q and background w, so the
        // current week stays marked after another week is selected.
        if (selectedWeekView != null && cc.getId() != selectedWeekView.getId()) {
            selectedWeekView.hideWeekText();
            if (selectedWeekView.getId() == axisIdBase + currentWeek) {
                selectedWeekView.setAxisValueColor(ContextCompat.getColor(this, ColorRes.Q));
            } else {
                selectedWeekView.setAxisValueColor(ContextCompat.getColor(this, ColorRes.r));
            }

        }

        if (selectedWeekView != null) {
            if (selectedWeekView.getId() == axisIdBase + currentWeek) {
                selectedWeekView.setBackgroundToTextView(getResources().getDrawable(DrawableIds.w));
            } else {
                selectedWeekView.setBackgroundToTextView(null);
            }
            selectedWeekView.setBackgroundToAxisLayout(null);
        }
        (((WeekAxisView) cc)).setBackgroundToTextView(getResources().getDrawable(DrawableIds.u));
        (((WeekAxisView) cc)).setBackgroundToAxisLayout(getResources().getDrawable(DrawableIds.K0));
    }

    // A tap scrolls the label to the screen middle: left - screenWidth/2 + width/2, e.g. 2000 -
    // 540 + 50 = 1510 for a 100 px label on a 1080 px screen. The first and last week labels are
    // not scrolled; instead centering is paused for one second.
    if (from.equalsIgnoreCase("click")) {
        int vLeft = v.getLeft() - screenWidth / 2 + (v.getWidth() / 2);
        if (v.getId() == axisIdBase + totalWeeks || v.getId() == axisIdBase + 1) {
            ignoreScrollCallback = true;
            Handler someHandler = new Handler();
            someHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ignoreScrollCallback = false;
                }
            }, 1000);
        } else {
            // Scrolling the bottom view is mirrored to the top view, whose listener can then start
            // centering on this same label.
            bottomScrollView.scrollTo(vLeft, 0);
        }
    } else if (from.equalsIgnoreCase("response")) {
        int vLeft = v.getLeft() - screenWidth / 2 + (v.getWidth() / 2);
        if (v.getId() == axisIdBase + totalWeeks) {
            int vLeftOut = v.getLeft();
            ignoreScrollCallback = true;
            Handler someHandler = new Handler();
            someHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ignoreScrollCallback = false;
                }
            }, 1000);
            bottomScrollView.scrollTo(vLeftOut, 0);
        } else if (v.getId() == axisIdBase + totalWeeks || v.getId() == axisIdBase + 1) {
            ignoreScrollCallback = true;
            Handler someHandler = new Handler();
            someHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ignoreScrollCallback = false;
                }
            }, 1000);
        } else {
            bottomScrollView.scrollTo(vLeft, 0);
        }
    }

    // Shows the guide lines of the new column and label. The previous ones are hidden only if that
    // label was not the current week, whose lines stay visible.
    WeekAxisView axisValue = (WeekAxisView) chartContainer.findViewById(bottomWeekId);

    axisValue.showGuideLine();
    WeekAxisView axisValueV = (WeekAxisView) axisContainer.findViewById(v.getId());
    axisValueV.showTopGuideLine();
    if (selectedWeekView != null && v.getId() != selectedWeekView.getId() && selectedWeekView.getId() != axisIdBase + currentWeek) {
        int selectedAxisValue = selectedWeekView.getId() - axisIdOffset;
        WeekAxisView selectedWeekViewV = (WeekAxisView) chartContainer.findViewById(selectedAxisValue);
        selectedWeekViewV.invisibleGuideLine();
        selectedWeekViewV = (WeekAxisView) axisContainer.findViewById(selectedWeekView.getId());
        selectedWeekViewV.invisibleTopGuideLine();

    }
    // v becomes the label that the next call restores.
    selectedWeekView = (WeekAxisView) v;

    }

    /**
     * Logs the counts, padded like the on-screen values, with a trimester taken from the week
     * passed in, using the same thresholds under 13 and under 27.
     */
    private void sendWeekSummaryAnalytics(int selectedWeek, PregnancyInspectionSummary pregnancyInspectionSummary) {
        String trimester;
        if (selectedWeek < 13) {
            trimester = "First Trimester";
        } else if (selectedWeek < 27) {
            trimester = "Second Trimester";
        } else {
            trimester = "Third Trimester";
        }
        String ovCount = numberFormat.format(pregnancyInspectionSummary.getOverdueCount());
        String upCount = numberFormat.format(pregnancyInspectionSummary.getUpcomingCount());
        String donCount = numberFormat.format(pregnancyInspectionSummary.getDoneCount());
        FirebaseAnalyticsHelper.trackPregnancyInspectionCounts(this, ovCount, upCount, donCount, trimester, this.selectedWeek + "");
    }

    /**
     * Packs the tests into rows. Each row is an invisible marker view (id rowIdBase+row) stacked
     * below the previous one, and hashMapRow keeps each row's last end week. A test goes into a
     * row whose end week is strictly below its start week, otherwise into a new row. Example: A
     * 4-8 gets row 1; B 6-10 gets a new row 2 because 6 > 8 fails; C 9-12 goes into row 1, giving
     * {1=12, 2=10}. An empty list adds nothing.
     */
    private void addTestRows() {

        for (int i = 0; i < testModels.size(); i++) {

            PregnancyInspectionModel testObjectChart = (PregnancyInspectionModel) testModels.get(i);
            // The first test always opens row 1, whose marker aligns its top with column 0 and has
            // 40 dp above it and 32 dp below.
            if (i == 0) {
                RelativeLayout.LayoutParams relativeParams;
                relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                relativeParams.setMargins(0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 40f)), 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 32f)));

                WeekAxisView axis0 = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
                axis0.setText("1");

                relativeParams.addRule(RelativeLayout.ALIGN_TOP, weekIdBase);
                axis0.setLayoutParams(relativeParams);
                axis0.setId(rowIdBase + 1);
                axis0.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
                axis0.hideGuideLine();
                axis0.hideTopGuideLine();
                chartContainer.addView(axis0);
                hashMapRow.put("1", testObjectChart.getEndWeek() + "");
                addTestCell(testObjectChart.getId(), testObjectChart.getTitle(), testObjectChart.getStatus(), testObjectChart.getStartWeek(), testObjectChart.getEndWeek(), 1);
            } else {

                // Place the test in the first row whose last test ends before this one starts
                boolean located = false;
                Set set = hashMapRow.entrySet();
                // Rows are visited in HashMap iteration order, and the comparison is strict, so a
                // test starting in a row's end week, e.g. 8 after 8, does not fit that row.
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    Map.Entry currentRow = (Map.Entry) iterator.next();
                    new StringBuilder().append(i).append("   entry.getKey() :  ").append((String) currentRow.getKey()).append("    entry.getValue()   :  ").append((String) currentRow.getValue());
                    if (testObjectChart.getStartWeek() > Integer.parseInt((String) currentRow.getValue())) {
                        int rowNum = Integer.parseInt((String) currentRow.getKey());
                        new StringBuilder().append(i).append("  rowNum :  ").append(rowNum);
                        addTestCell(testObjectChart.getId(), testObjectChart.getTitle(), testObjectChart.getStatus(), testObjectChart.getStartWeek(), testObjectChart.getEndWeek(), rowNum);

                        // Records the new end week of the row the test was placed in.
                        hashMapRow.put((String) currentRow.getKey(), testObjectChart.getEndWeek() + "");
                        located = true;
                        break;
                    }
                }

                if (!located) {
                    RelativeLayout.LayoutParams relativeParams;
                    relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // A new row opened by the last test gets 40 dp below it, other new rows get 32
                    // dp; a last test that fits an existing row adds no margin.
                    if (i == testModels.size() - 1) {
                        relativeParams.setMargins(0, 0, 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 40f)));
                    } else {
                        relativeParams.setMargins(0, 0, 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 32f)));
                    }

                    WeekAxisView axis0 = new WeekAxisView(PregnancyInspectionScheduleChartActivity.this);
                    axis0.setText("" + (hashMapRow.size() + 1));
                    // Each new marker sits below the previous one, e.g. with two rows the new
                    // marker 203 is below 202.
                    relativeParams.addRule(RelativeLayout.BELOW, rowIdBase + (hashMapRow.size()));
                    axis0.setLayoutParams(relativeParams);
                    axis0.setId(rowIdBase + (hashMapRow.size() + 1));
                    axis0.findViewById(ViewIds.Wl).setVisibility(View.INVISIBLE);
                    axis0.hideGuideLine();
                    axis0.hideTopGuideLine();
                    chartContainer.addView(axis0);
                    new StringBuilder().append("hashMapRow.size()  :  ").append(hashMapRow.size());
                    // The placeholder "0" makes size() count the new row, so addTestCell receives
                    // the new row number; the next line then stores the real end week.
                    hashMapRow.put((hashMapRow.size() + 1) + "", "0");
                    addTestCell(testObjectChart.getId(), testObjectChart.getTitle(), testObjectChart.getStatus(), testObjectChart.getStartWeek(), testObjectChart.getEndWeek(), hashMapRow.size());
                    hashMapRow.put(hashMapRow.size() + "", testObjectChart.getEndWeek() + "");
                }
            }
        }
    }

    // View id bases: chart columns use weekIdBase + week, axis labels axisIdBase + week, row markers rowIdBase + row
    int axisIdBase = 1000;
    /**
     * Columns 100 to totalWeeks+101 stay below the row ids starting at 201 only while totalWeeks+1
     * is under 100.
     */
    int weekIdBase = 100;
    int rowIdBase = 200;
    /**
     * Converts a label id to its column id, e.g. 1015 - 900 = 115. Java runs field initializers in
     * source order, so this line has to come after the two bases; placed earlier, it would read
     * them as 0.
     */
    int axisIdOffset = axisIdBase - weekIdBase ;

    /**
     * Adds one 35 dp test cell in the given row. It is aligned to the top of the row marker, its
     * left edge to column startWeek and its right edge to column endWeek+1, less margins, e.g.
     * weeks 4 to 8 span from column 104 to column 109. The test id is stored as the tag that taps
     * and onActivityResult use to find the test.
     */
    private void addTestCell(final String id, final String label, final PregnancyInspectionModel.Status status, int startWeek, int endWeek, int row) {

        RobotoTextView testCell = new RobotoTextView(PregnancyInspectionScheduleChartActivity.this);

        // The background comes from the status; any other status, including null, keeps the view's
        // default background. DONE uses L0, as does onActivityResult.
        if (status == PregnancyInspectionModel.Status.OVERDUE) {
            testCell.setBackground(getResources().getDrawable(DrawableIds.O0));
        } else if (status == PregnancyInspectionModel.Status.DONE) {
            testCell.setBackground(getResources().getDrawable(DrawableIds.L0));
        } else if (status == PregnancyInspectionModel.Status.UPCOMING) {
            testCell.setBackground(getResources().getDrawable(DrawableIds.Q0));
        }

        testCell.applyFont(2, 0);
        testCell.setPadding(Math.round(AppUtils2.dpToPxFloat(this, 5)), 0, Math.round(AppUtils2.dpToPxFloat(this, 5)), Math.round(AppUtils2.dpToPxFloat(this, 5)));
        testCell.setText(label);

        testCell.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 35f)));

        // Cells ending at the last week use a 22 dp right margin instead of 63 dp.
        if (endWeek == totalWeeks) {
            relativeParams.setMargins(Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 13f)), 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 22f)), 0);
        } else {
            relativeParams.setMargins(Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 13f)), 0, Math.round(dpToPx(PregnancyInspectionScheduleChartActivity.this, 63f)), 0);
        }

        relativeParams.addRule(RelativeLayout.ALIGN_TOP, rowIdBase + row);
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, weekIdBase + startWeek);
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, weekIdBase + endWeek+1);
        testCell.setGravity(Gravity.CENTER);
        testCell.setLayoutParams(relativeParams);
        // Cell ids start at 1301, above the week labels of a 40-week chart.
        testCell.setId(axisIdBase + 300 + nextViewId);

        nextViewId++;
        testCell.setTag(id);
        testCell.setMaxLines(1);
        chartContainer.addView(testCell);
        testCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When logged in, finds the tapped test by comparing its tag with each test id; if
                // several tests share the id, the last one wins because the loop does not stop.
                if (userProfile.isLoggedIn()) {
                    selectedIndex = -1;
                    for (int ii = 0; ii < testModels.size(); ii++) {
                        PregnancyInspectionModel testObject = (PregnancyInspectionModel) testModels.get(ii);
                        if (v.getTag().equals(testObject.getId())) {
                            selectedIndex = ii;
                        }
                    }

                    if (selectedIndex != -1) {

                        // Without a due date still ahead, the test detail is not opened; a confirm
                        // dialog offers the profile flow instead, or a toast when offline.
                        if (!hasExpectedDueDate) {
                            DialogUtils.showConfirmDialog(PregnancyInspectionScheduleChartActivity.this, getResources().getString(StringRes.mc), "YES", "NO", new DialogUtils.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    MyProfileDetailPage.ProfileType userT = MyProfileDetailPage.ProfileType.USER;
                                    MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
                                    String parentingRefreshToken = CommunityHeaderPrefs.getInstance().getRefreshToken();
                                    if (parentingRefreshToken != null) {
                                        String userType1 = AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                                        if (userType1.equals("2")) {
                                            userT = MyProfileDetailPage.ProfileType.USER;
                                            userType = MyProfileDetailPage.UserType.NORMAL;
                                        }
                                    }
                                    if (!AppUtils2.isNetworkAvailable(PregnancyInspectionScheduleChartActivity.this)) {
                                        Toast.makeText(PregnancyInspectionScheduleChartActivity.this, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
                                    } else {
                                        IntentUtils.startMyProfileForResult(PregnancyInspectionScheduleChartActivity.this, MyProfileActivity.ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST, "", "", false);
                                    }
                                }

                                @Override
                                public void onNegative() {

                                }
                            });

                        } else {
                            // Opens the detail screen with the current week as text, e.g. "-1"
                            // when there is none; its result comes back through onActivityResult.
                            IntentUtils.startPregnancyInspectionReportDetailForResult(PregnancyInspectionScheduleChartActivity.this, (PregnancyInspectionModel) testModels.get(selectedIndex), currentWeek + "", false);
                        }

                    }
                } else {
                    // When logged out, a tap opens the login or register flow, or shows a toast
                    // when offline.
                    if (!AppUtils2.isNetworkAvailable(PregnancyInspectionScheduleChartActivity.this)) {
                        Toast.makeText(PregnancyInspectionScheduleChartActivity.this, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
                    } else {IntentUtils.startMyProfileForResult(PregnancyInspectionScheduleChartActivity.this, MyProfileActivity.ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST_DETAIL, "Login/Register to View Test Detail", "", false);
                    }
                }
                // Both analytics events fire for every tap, whichever branch ran above.
                AnalyticsEvents.trackPregnancyInspectionClick("Open Pregnancy Test", label, screenName);
                FirebaseAnalyticsHelper.trackPregnancyTest(PregnancyInspectionScheduleChartActivity.this, label);

            }
        });
    }

    /**
     * Filled from the intent in readFromNotificationExtra.
     */
    private boolean isFromNotification;

    @Override
    public void onBackPressed() {
        // When opened from a notification, back goes to the home screen instead of finishing onto
        // the previous screen.
        if (isFromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("#########", "resultCode  :  " + resultCode);
        // For request 21123 with result 43252 and fromMarkDone, marks the test at selectedIndex as
        // done. This depends on selectedIndex having been set by the tap that opened the detail
        // screen.
        if (requestCode == 21123 && resultCode
                == 43252) {
            if (data != null) {
                if (data.getBooleanExtra("fromMarkDone", false)) {
                    String givenDate = data.getStringExtra("key_given_date");
                    PregnancyInspectionModel selectedObject = (PregnancyInspectionModel) testModels.get(selectedIndex);
                    // Moves one test from overdue or upcoming to done only while the old count is
                    // above zero, e.g. overdue 03, done 05 becomes 02 and 06. A test that was
                    // already done leaves the counts unchanged.
                    if (((PregnancyInspectionModel) testModels.get(selectedIndex)).getStatus() == PregnancyInspectionModel.Status.OVERDUE && chartData.getOverdueCount() > 0) {
                        chartData.setOverdueCount(chartData.getOverdueCount() - 1);
                        overdueText.setText(numberFormat.format(chartData.getOverdueCount()));
                        chartData.setDoneCount(chartData.getDoneCount() + 1);
                        doneText.setText(numberFormat.format(chartData.getDoneCount()));
                    } else if (((PregnancyInspectionModel) testModels.get(selectedIndex)).getStatus() == PregnancyInspectionModel.Status.UPCOMING && chartData.getUpcomingCount() > 0) {
                        chartData.setUpcomingCount(chartData.getUpcomingCount() - 1);
                        upcomingText.setText(numberFormat.format(chartData.getUpcomingCount()));
                        chartData.setDoneCount(chartData.getDoneCount() + 1);
                        doneText.setText(numberFormat.format(chartData.getDoneCount()));
                    }
                    ((PregnancyInspectionModel) testModels.get(selectedIndex)).setStatus(PregnancyInspectionModel.Status.DONE);
                    ((PregnancyInspectionModel) testModels.get(selectedIndex)).setGivenDate(givenDate);
                    // The cell is found through the test-id tag set in addTestCell and gets the
                    // done background.
                    RobotoTextView robotoTextView = (RobotoTextView) chartContainer.findViewWithTag(selectedObject.getId());
                    robotoTextView.setBackground(getResources().getDrawable(DrawableIds.L0));
                    // Resends the counts, with the trimester taken from this test's start week.
                    sendWeekSummaryAnalytics(((PregnancyInspectionModel) testModels.get(selectedIndex)).getStartWeek(), chartData);
                }
            }
        }else if (requestCode == 21123 && resultCode
                == 60034) {
            // Result 60034 stores the returned reminder date on the test at selectedIndex.
            String reminderDate = data.getStringExtra("reminder_date");
                    ((PregnancyInspectionModel) testModels.get(selectedIndex)).setReminderDate(reminderDate);
        }
    }

    @Override
    protected void onDestroy() {
        // The secondary label is hidden before the base class finishes destroying the activity.
        hideSecondaryLabel();
        super.onDestroy();
    }
}
