/*
 * Shows a month calendar of period, expected-period, fertile, most-fertile and ovulation days,
 * computed by server requests from cycle values passed in the launching Intent, and lets the user
 * attach a text note to a day. onCreate binds views and builds three request helpers; onResume, on
 * its first run only, wires listeners, configures the calendar and sends the first request. The
 * request callbacks turn CycleInfo date strings into typed CalendarDay entries in selectedDates,
 * period starts in cycleEndDates and notes in notedDays, then hand them to the calendar. Day taps,
 * month changes and the today button update the note text, the phase label and the day count
 * through updateCycleDisplay. A global-layout listener infers the soft keyboard from the window
 * height and swaps the bottom bar between note saving and the normal state, while flags reset by
 * delayed Handler posts stop repeated taps from running an action twice.
 */
package eltalia.parenting.app.periodovulationcalculator;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.calendar.decor.DateSetDecorator;
import app.calendar.decor.SelectedDayDecorator;
import app.calendar.labels.DayLabelFormatter;
import app.calendar.labels.WeekdayNameLabels;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.log.Logger;
import app.period.request.CalculateAgainRequestHelper;
import app.period.request.CalculatorRequestHelper;
import app.period.request.SaveNoteRequestHelper;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import app.period.model.CycleInfo;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay.DayType;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.MaterialCalendarView;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.OnDateSelectedListener;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as both the date-selection and the month-change listener of the calendar; both are
 * registered in onResume. Most state lives in instance fields that the anonymous listeners and
 * request callbacks below read and write directly, so the order in which onCreate, onResume and
 * the callbacks run decides which fields are ready.
 */
public class PeriodOvulationCalenderActivity
        extends BaseCommunityActivity implements OnDateSelectedListener, OnMonthChangedListener {

    private static final String TAG = "PeriodOvulationCalenderActivity";

    /**
     * Day whose note, phase label and cycle count are shown. It is static, so every instance of
     * this activity shares it and it keeps its value after an instance is destroyed. The first
     * onResume run sets it to today, and onDateSelected and the today button replace it. The note
     * save path and updateCycleDisplay both read it, so it must be non-null before either runs.
     */
    public static CalendarDay selectedDate;
    /**
     * The entry whose selected flag was last raised to draw a tap. The delayed runnables after a
     * tap, and the keepTodaySelected step in the callbacks, lower that flag again through this
     * reference. Static, so shared by every instance.
     */
    public static CalendarDay highlightedDate;
    /**
     * Static flag set to true by each month change and cleared by the next handled day tap. While
     * it is true, onDateSelected does not toggle the keyboard, so the first tap after a month
     * change leaves the keyboard as it is.
     */
    public static boolean firstSelection = true;
    /**
     * Chooses the first request: true sends the full calculation, false sends a calculate-again
     * request for the current month. onReset makes the same choice. Read once from the Intent,
     * default false.
     */
    boolean isFirstTimeCalculate;
    /**
     * Set from the from_notification extra; when true the back key calls openHome instead of the
     * default back behavior.
     */
    boolean fromNotification;
    /**
     * Raw cycle inputs from the Intent, forwarded unchanged to both request helpers.
     * firstDayLastMenstrual must match the yyyy-MM-dd HH:mm:ss pattern to become lastMenstrualDate
     * and the first fetched month, and avgNoDays must be a whole number for updateCycleDisplay to
     * fill the day count. A null or malformed value makes those parses throw, and the exception is
     * caught and printed.
     */
    String firstDayLastMenstrual;
    String avgNoDays;
    String noDaysLast;

    /**
     * Year-month keys of the responses already received; onMonthChanged checks it before asking
     * for a month. The first-calculation callback adds the month of firstDayLastMenstrual, built
     * as the year, a dash and Calendar.MONTH + 1, and the calculate-again callback adds
     * currentMonthYear. Keys are compared as plain strings by contains.
     */
    ArrayList fetchedMonths;
    /**
     * Year-month text of the last calculate-again request. loadCalculateAgain writes it before its
     * network check, and the calculate-again callback reads it when an answer arrives to record
     * the month as fetched.
     */
    String currentMonthYear;

    /**
     * One helper per server call. initRequestHelpers builds all three during onCreate, before
     * onResume or the note save path can use them.
     */
    CalculatorRequestHelper calculatorHelper;
    CalculateAgainRequestHelper calculateAgainHelper;
    SaveNoteRequestHelper saveNoteHelper;

    // header views
    private LinearLayout headerLayout;
    private IconFontFace leftArrow;
    private TextView titleTextView;
    private IconFontFace rightArrow;
    private TextView todayButton;
    // calender view
    public MaterialCalendarView calendarView;
    /**
     * First day of each period range received, each kept once. updateCycleDisplay measures the
     * selected day against the nearest of these on or before it.
     */
    ArrayList cycleEndDates;
    /**
     * Every typed day the calendar should mark: ovulation, most-fertile, fertile, period and
     * expected-period days, plus today when it is not among them. It grows with each response and
     * is handed whole to calendarView.setSelectedDates. Lookups by contains and indexOf go through
     * CalendarDay.equals.
     */
    ArrayList selectedDates;
    LinearLayout rootLayout;
    LinearLayout noteLayout;
    RobotoTextView faqLink;
    RobotoTextView disclaimerLink;
    RobotoTextView extraLabel;
    RobotoTextView infoLabel;
    LinearLayout infoContainer;
    LinearLayout emptyStateLayout;
    LinearLayout resultLayout;
    LinearLayout noteViewLayout;
    NestedScrollView scrollView;
    EditText noteEditText;
    View saveNoteView;
    TextView noteTextView;
    TextView phaseLabel;
    TextView monthNameText;
    TextView dayText;
    TextView calculateAgainButton;
    TextView daysLeftText;
    LinearLayout detailsLayout;

    /**
     * Used only through toggleSoftInput, which flips the keyboard between shown and hidden; the
     * call sites that mean to close it check keyboardOpen first so the toggle does not open it
     * instead.
     */
    InputMethodManager inputMethodManager;

    /**
     * Today as a CalendarDay, built in onResume and rebuilt by the today button. The request
     * callbacks and their error handlers use it, and onDateSelected compares the tapped day's
     * month with it to pick the Current phase strings.
     */
    CalendarDay todayDate;
    /**
     * Month shown before the latest month change. onMonthChanged compares the new month with it to
     * choose the swipe direction it tracks, then overwrites it. Starts as today.
     */
    CalendarDay previousDate;
    /**
     * Today moved back six months, set in onResume. After the first month change, onMonthChanged
     * sends a request only when the shown month is this day's month.
     */
    CalendarDay minDate;

    /**
     * Day of firstDayLastMenstrual. The period loops in both callbacks dereference it on every
     * day, so it must be set in onResume before the first request; otherwise each period range
     * stops at its first day through the caught exception.
     */
    CalendarDay lastMenstrualDate;
    /*
     * var for notes
     */
    public ArrayList notedDays = new ArrayList<>();

    /**
     * Edge flags for the layout listener: the open branch runs only while keyboardClosed is true
     * and the closed branch only while keyboardOpen is true, so each branch runs once per change
     * instead of on every layout pass. Both start true, so the first layout pass runs whichever
     * branch matches the current height. Other handlers read keyboardOpen to decide whether to
     * toggle the keyboard shut.
     */
    boolean keyboardClosed = true;
    boolean keyboardOpen = true;
    /**
     * True until the first onMonthChanged call, which requests its month without checking
     * fetchedMonths.
     */
    boolean isInitialMonthLoad = true;
    /**
     * True until the first request callback reaches its today-marking step; only that run decides
     * how today is marked and sets the initial phase label.
     */
    boolean isInitialSelection = true;
    /**
     * Debounce for the details tap: cleared on the tap and restored one second later.
     */
    boolean canOpenDetails = true;

    /**
     * Day-only pattern used for note keys, for round trips of CalendarDay text and in
     * updateCycleDisplay. Locale.US keeps digits and field order independent of the device locale.
     * These SimpleDateFormat instances hold mutable parse state and are shared by every method
     * here.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Pattern of every date string from the Intent and from CycleInfo. A value without the time
     * part makes parse throw ParseException.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    SimpleDateFormat dateTimeMillisFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);

    /**
     * Created in onResume and given the tapped day by onDateSelected and by the today button.
     */
    private SelectedDayDecorator selectedDayDecorator;

    /**
     * Note text by yyyy-MM-dd day key. When it is empty, a response replaces it with
     * cycleInfo.getNotes(); otherwise the response's notes are copied in with putAll, and the save
     * callback puts the sent day. onDateSelected and the today button use getDate().toString()
     * directly as the key, so that text must be in the same yyyy-MM-dd form.
     */
    Map notesMap = new HashMap();

    /**
     * Analytics screen label sent with every tracked event. onCreate sets it, and the FAQ and
     * disclaimer links overwrite it, after which later events carry the new label.
     */
    private String screenName = "";
    /**
     * Set by the first request callback when today is already a typed day; it tells the same
     * callback to lower today's selected flag right after setSelectedDates.
     */
    private boolean keepTodaySelected = false;
    /**
     * Set by the arrow handlers and the today button just before the month changes; onMonthChanged
     * reads them to skip swipe tracking for those changes and then clears all three.
     */
    private boolean isLeftNavigation = false;
    private boolean isRightNavigation = false;
    private boolean isTodayClicked = false;

    /**
     * canCalculateAgain and canSaveNote debounce their buttons. canAttachListeners makes the
     * onResume setup run only on the first resume of this instance, so coming back from another
     * screen neither reloads nor rewires anything.
     */
    private boolean canCalculateAgain = true;
    private boolean canAttachListeners = true;
    private boolean canSaveNote = true;
    /**
     * The yyyy-MM-dd day last passed to saveNote, used by the save success callback.
     */
    private String pendingNoteDate;

    /**
     * Infers the soft keyboard from layout changes: when the visible window frame is more than 500
     * pixels shorter than the root view, the keyboard counts as open and the bottom bar becomes a
     * save button; otherwise the note area goes back to read mode. Registered at the end of
     * onResume's first run and removed in onDestroy.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Worked case: a root view 2000 pixels high with the visible frame from top 0
                    // to bottom 1200 gives heightDiff 800, above 500, so the open branch runs; a
                    // frame from 0 to 1950 gives 50 and the closed branch runs.
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootLayout.getRootView().getHeight();
                    int heightDiff = screenHeight - (r.bottom - r.top);
                    if (heightDiff > 500) {
                        // Runs once per opening. It installs the save handler, retitles the
                        // toolbar, clears the status text and sets the bottom bar's margins and
                        // background; the closed branch hides the bottom button and restores the
                        // side bar and toolbar padding.
                        if (keyboardClosed) {
                            keyboardClosed = false;
                            keyboardOpen = true;
                            Logger.getInstance().logError(TAG, "in if heightDiff > 500");

                            setBottomClick(
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Blocks another save for two seconds, counted from
                                            // this tap whether or not the note was valid.
                                            if (canSaveNote) {
                                                canSaveNote = false;
                                                try {
                                                    AnalyticsEvents.trackPeriodNoteMake(
                                                            "Save", screenName);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // A note made only of whitespace gets a toast and
                                                // nothing is sent.
                                                if (!noteEditText
                                                        .getText()
                                                        .toString()
                                                        .trim()
                                                        .equalsIgnoreCase("")) {
                                                    // The shown note changes at once, before the server
                                                    // answers; if the save fails, the save callback's
                                                    // error handler overwrites it with a fixed text.
                                                    noteTextView.setText(
                                                            noteEditText
                                                                    .getText()
                                                                    .toString()
                                                                    .trim());

                                                    Logger.getInstance()
                                                            .logError(
                                                                    TAG,
                                                                    "  date.getDate()  :  "
                                                                            + selectedDate
                                                                                    .getDate());

                                                    // selectedDate's text is parsed and formatted again
                                                    // with the yyyy-MM-dd pattern to build the note key.
                                                    // A ParseException at the first parse skips the
                                                    // analytics call and the save, but the keyboard
                                                    // toggle below still runs.
                                                    try {
                                                        Logger.getInstance()
                                                                .logError(
                                                                        TAG,
                                                                        "  sdf.format(date.getDate())  :  "
                                                                                + dateFormat.format(
                                                                                        dateFormat
                                                                                                .parse(
                                                                                                        selectedDate
                                                                                                                .getDate()
                                                                                                                .toString())));

                                                        FirebaseAnalyticsHelper
                                                                .trackPeriodOvulationNote(
                                                                        PeriodOvulationCalenderActivity
                                                                                .this,
                                                                        noteEditText
                                                                                .getText()
                                                                                .toString());

                                                        // The key sent is the selected day. saveNote stores
                                                        // it in pendingNoteDate only when a network is
                                                        // available, and the save callback files the note
                                                        // under that key.
                                                        saveNote(
                                                                noteEditText
                                                                        .getText()
                                                                        .toString()
                                                                        .trim(),
                                                                dateFormat.format(
                                                                        dateFormat.parse(
                                                                                selectedDate
                                                                                        .getDate()
                                                                                        .toString())));

                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // 300 ms later the keyboard is toggled, which closes
                                                    // it; the layout listener then runs its closed
                                                    // branch and restores the read view.
                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    inputMethodManager
                                                                            .toggleSoftInput(
                                                                                    InputMethodManager
                                                                                            .SHOW_IMPLICIT,
                                                                                    0);
                                                                }
                                                            },
                                                            300);

                                                } else {
                                                    Toast.makeText(
                                                                    PeriodOvulationCalenderActivity
                                                                            .this,
                                                                    "Please enter valid note",
                                                                    Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                                // Re-enables saving two seconds after the tap,
                                                // whether the note was sent or rejected.
                                                new Handler()
                                                        .postDelayed(
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        canSaveNote = true;
                                                                    }
                                                                },
                                                                2000);
                                            }
                                        }
                                    });

                            setTitleString(getString(StringRes.noteTitle));
                            // Both bottom margins are 8 dp, converted to pixels by
                            // AppUtils2.dpToPxFloat and rounded to the nearest whole pixel.
                            setBottomMargins(
                                    Math.round(
                                            AppUtils2.dpToPxFloat(
                                                    PeriodOvulationCalenderActivity.this, 8)),
                                    Math.round(
                                            AppUtils2.dpToPxFloat(
                                                    PeriodOvulationCalenderActivity.this, 8)));
                            setStatusText("");
                            resetToolbarPadding();

                            setBottomBarBackground(
                                    ContextCompat.getDrawable(
                                            PeriodOvulationCalenderActivity.this,
                                            DrawableIds.bottomButtonBackground));

                            // After 400 ms the scroll view moves 80 pixels down; the delay puts
                            // the scroll after the layout passes the opening keyboard sets off.
                            final Handler handler = new Handler();
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollBy(0, 80);
                                        }
                                    },
                                    400);
                        }
                    } else {
                        // Runs once per closing: shows the note text again, hides the editor and
                        // the save view, and restores the side bar, the bottom button state and
                        // the toolbar padding.
                        if (keyboardOpen) {
                            keyboardOpen = false;
                            keyboardClosed = true;
                            Logger.getInstance().logError(TAG, "in else heightDiff > 500");
                            noteViewLayout.setVisibility(View.VISIBLE);
                            saveNoteView.setVisibility(View.GONE);
                            noteTextView.setVisibility(View.VISIBLE);
                            noteEditText.setVisibility(View.GONE);
                            if (canSaveNote) {
                                noteEditText.setText("");
                            }
                            showSideBar();
                            hideBottomButton();
                            applyToolbarPadding();
                        }
                    }
                }
            };

    /**
     * Debounce for onDateSelected: a tap within 300 ms of the last handled one is ignored
     * entirely.
     */
    private boolean canSelectDate = true;

    /**
     * Adds a period start once; nothing happens when the list is null or already holds an equal
     * entry.
     */
    private void addCycleEndDate(CalendarDay clEndDate) {
        if (cycleEndDates != null && !cycleEndDates.contains(clEndDate)) {
            cycleEndDates.add(clEndDate);
        }
    }

    /**
     * Adds a typed day once. Since a day equal to one already stored is skipped, the order in
     * which the callbacks add categories decides which type a day keeps: ovulation days first,
     * then most-fertile, fertile, and the period ranges last.
     */
    private void addSelectedDate(CalendarDay clEndDate) {
        if (selectedDates != null && !selectedDates.contains(clEndDate)) {
            selectedDates.add(clEndDate);
        }
    }

    /**
     * Needs rootLayout bound; onResume calls it at the end of its first run.
     */
    private void registerLayoutListener() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Missing boolean extras default to false; missing string extras stay null, so the later date
     * and number parses fail inside their try blocks.
     */
    private void readIntentExtras(Intent intent) {
        isFirstTimeCalculate = intent.getBooleanExtra("isFirstTimeCalculate", false);
        fromNotification = intent.getBooleanExtra("from_notification", false);
        firstDayLastMenstrual = intent.getStringExtra("firstDayLastmenstrual");
        avgNoDays = intent.getStringExtra("avgnodays");
        noDaysLast = intent.getStringExtra("noDayslast");
    }

    /**
     * With a network, the banner is shown before the request, and each of the calculator's
     * callbacks hides it once it gets that far; without one, showHeader is called and no request
     * is sent, so the calendar gets no typed days.
     */
    private void loadCalculation() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            calculatorHelper.calculate(firstDayLastMenstrual, avgNoDays, noDaysLast);
        } else {
            showHeader();
        }
    }

    /**
     * pendingNoteDate is written only when the request is sent, so without a network the previous
     * pending key stays and the settings dialog appears instead.
     */
    private void saveNote(String note, String selDate) {
        if (AppUtils2.isNetworkAvailable(context)) {
            pendingNoteDate = selDate;
            saveNoteHelper.saveNote(note, selDate);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * currentMonthYear is written even when no request is sent. The key is the year, a dash and
     * the month: a two-digit month when it comes from onMonthChanged, an unpadded one from
     * onResume and onReset.
     */
    private void loadCalculateAgain(String selDate) {
        this.currentMonthYear = selDate;
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            calculateAgainHelper.calculate(firstDayLastMenstrual, avgNoDays, noDaysLast, selDate);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views and request helpers but sends nothing; calendarView is bound and the first
        // request is sent in onResume, which relies on every view bound here.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.periodOvulationCalender);
        readIntentExtras(getIntent());
        initRequestHelpers();
        showProfileView();
        // The three lists are created before any request can answer; addCycleEndDate and
        // addSelectedDate drop days while their list is null.
        this.fetchedMonths = new ArrayList<>();
        cycleEndDates = new ArrayList<>();
        selectedDates = new ArrayList<>();
        headerLayout =
                (LinearLayout) findViewById(ViewIds.headerLayout);
        leftArrow =
                (IconFontFace) findViewById(ViewIds.leftArrow);
        titleTextView =
                (TextView) findViewById(ViewIds.titleText);
        rightArrow =
                (IconFontFace) findViewById(ViewIds.rightArrow);
        todayButton =
                (TextView) findViewById(ViewIds.todayButton);
        rootLayout =
                (LinearLayout) findViewById(ViewIds.rootLayout);
        noteLayout = (LinearLayout) findViewById(ViewIds.noteLayout);
        faqLink =
                (RobotoTextView) findViewById(ViewIds.faqLink);
        disclaimerLink =
                (RobotoTextView) findViewById(ViewIds.disclaimerLink);
        extraLabel =
                (RobotoTextView) findViewById(ViewIds.extraLabel);
        infoLabel =
                (RobotoTextView) findViewById(ViewIds.infoLabel);
        infoContainer =
                (LinearLayout) findViewById(ViewIds.infoContainer);
        emptyStateLayout =
                (LinearLayout) findViewById(ViewIds.emptyStateLayout);
        resultLayout =
                (LinearLayout) findViewById(ViewIds.resultLayout);
        noteViewLayout =
                (LinearLayout) findViewById(ViewIds.noteViewLayout);
        scrollView =
                (NestedScrollView) findViewById(ViewIds.scrollView);
        saveNoteView = findViewById(ViewIds.saveNoteView);
        noteTextView =
                (TextView) findViewById(ViewIds.noteTextView);
        noteEditText = (EditText) findViewById(ViewIds.noteEditText);

        phaseLabel =
                (TextView) findViewById(ViewIds.phaseLabel);
        monthNameText =
                (TextView) findViewById(ViewIds.monthNameText);
        dayText =
                (TextView) findViewById(ViewIds.dayText);
        daysLeftText =
                (TextView) findViewById(ViewIds.daysLeftText);
        detailsLayout =
                (LinearLayout) findViewById(ViewIds.detailsLayout);
        calculateAgainButton = (TextView) findViewById(ViewIds.calculateAgainButton);
        // The input method manager is kept for the keyboard toggles in the listeners and
        // callbacks.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The empty-state layout starts visible and the result layout hidden.
        emptyStateLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        // Sets the default analytics label, which later events use until a link handler replaces
        // it, and tracks the screen.
        try {
            screenName = "period_ovulation|results|community";
            AnalyticsEvents.trackEvent(screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three helpers with their callbacks. The two calculation callbacks run the same
     * steps: turn every date and range in CycleInfo into typed days, mark today on the first
     * success, merge notes, hand everything to calendarView and refresh the cycle count.
     */
    private void initRequestHelpers() {
        calculatorHelper =
                new CalculatorRequestHelper(
                        new CalculatorRequestHelper.CalculatorCallback() {
                            // Handles the full calculation. Each date or range sits in its own
                            // try, so a missing or malformed value only skips that value; the
                            // outer try covers the rest, and an exception there stops the
                            // remaining steps, including hiding the banner.
                            @Override
                            public void onSuccess(CycleInfo cycleInfo) {

                                // Records the month of the last period start as fetched.
                                // Calendar.MONTH counts from 0, so +1 gives the calendar month:
                                // March yields 3, and the key is the year, a dash and 3.
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(dateTimeFormat.parse(firstDayLastMenstrual));
                                    int currentMonth = calendar.get(Calendar.MONTH) + 1;
                                    fetchedMonths.add(calendar.get(Calendar.YEAR) + "-" + currentMonth);

                                    // The three ovulation days are single days; each timestamp
                                    // becomes a CalendarDay with its month moved from Calendar's
                                    // 0-based count to 1-based.
                                    try {
                                        Calendar ovulationDate1 = Calendar.getInstance();
                                        ovulationDate1.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate1()));
                                        CalendarDay ov1 =
                                                CalendarDay.from(
                                                        ovulationDate1.get(Calendar.YEAR),
                                                        ovulationDate1.get(Calendar.MONTH) + 1,
                                                        ovulationDate1.get(Calendar.DAY_OF_MONTH));
                                        ov1.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Calendar ovulationDate2 = Calendar.getInstance();
                                        ovulationDate2.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate2()));
                                        CalendarDay ov2 =
                                                CalendarDay.from(
                                                        ovulationDate2.get(Calendar.YEAR),
                                                        ovulationDate2.get(Calendar.MONTH) + 1,
                                                        ovulationDate2.get(Calendar.DAY_OF_MONTH));
                                        ov2.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Calendar ovulationDate3 = Calendar.getInstance();
                                        ovulationDate3.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate3()));
                                        CalendarDay ov3 =
                                                CalendarDay.from(
                                                        ovulationDate3.get(Calendar.YEAR),
                                                        ovulationDate3.get(Calendar.MONTH) + 1,
                                                        ovulationDate3.get(Calendar.DAY_OF_MONTH));
                                        ov3.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Each range loop walks day by day from start to end
                                    // inclusive, marking every day as most-fertile here and as
                                    // fertile in the loops further down.
                                    try {
                                        Date messf1_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart1());
                                        // The end is parsed again on every pass. Worked case: a
                                        // start on the 10th at 00:00:00 and an end on the 12th at
                                        // 00:00:00 give the 10th, 11th and 12th; with an end
                                        // earlier in the day than the start, the last day is left
                                        // out, because the 12th at the start's time is after the
                                        // end.
                                        while (messf1_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd1()))
                                                || messf1_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd1()))) {
                                            Calendar messf1 = Calendar.getInstance();
                                            messf1.setTime(messf1_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf1.get(Calendar.YEAR),
                                                            messf1.get(Calendar.MONTH) + 1,
                                                            messf1.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            // Calendar.add moves across month and year ends, e.g.
                                            // from the 31st to the 1st of the next month. The
                                            // format-then-parse round trip keeps the value at the
                                            // pattern's second precision, matching the parsed end
                                            // it is compared with.
                                            messf1.add(Calendar.DATE, 1);
                                            messf1_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date messf2_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart2());
                                        while (messf2_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd2()))
                                                || messf2_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd2()))) {
                                            Calendar messf2 = Calendar.getInstance();
                                            messf2.setTime(messf2_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf2.get(Calendar.YEAR),
                                                            messf2.get(Calendar.MONTH) + 1,
                                                            messf2.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            messf2.add(Calendar.DATE, 1);
                                            messf2_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date messf3_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart3());
                                        while (messf3_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd3()))
                                                || messf3_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd3()))) {
                                            Calendar messf3 = Calendar.getInstance();
                                            messf3.setTime(messf3_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf3.get(Calendar.YEAR),
                                                            messf3.get(Calendar.MONTH) + 1,
                                                            messf3.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            messf3.add(Calendar.DATE, 1);
                                            messf3_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Fertile ranges come after the most-fertile ones, so a day
                                    // already stored as most-fertile keeps that type.
                                    try {
                                        Date fert1_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart1());
                                        while (fert1_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd1()))
                                                || fert1_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd1()))) {
                                            Calendar fert1 = Calendar.getInstance();
                                            fert1.setTime(fert1_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert1.get(Calendar.YEAR),
                                                            fert1.get(Calendar.MONTH) + 1,
                                                            fert1.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert1.add(Calendar.DATE, 1);
                                            fert1_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date fert2_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart2());
                                        while (fert2_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd2()))
                                                || fert2_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd2()))) {
                                            Calendar fert2 = Calendar.getInstance();
                                            fert2.setTime(fert2_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert2.get(Calendar.YEAR),
                                                            fert2.get(Calendar.MONTH) + 1,
                                                            fert2.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert2.add(Calendar.DATE, 1);
                                            fert2_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date fert3_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart3());
                                        while (fert3_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd3()))
                                                || fert3_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd3()))) {
                                            Calendar fert3 = Calendar.getInstance();
                                            fert3.setTime(fert3_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert3.get(Calendar.YEAR),
                                                            fert3.get(Calendar.MONTH) + 1,
                                                            fert3.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert3.add(Calendar.DATE, 1);
                                            fert3_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // cd holds the first day of the range being walked and carries
                                    // over from one period range to the next; each range sets it
                                    // again at its own first day, where i is 0.
                                    CalendarDay cd = null;
                                    Calendar firstPeriodDate = Calendar.getInstance();
                                    try {
                                        Date period1 =
                                                dateTimeFormat.parse(cycleInfo.periodStart1());
                                        // The counter only marks the first day of the range: that
                                        // day sets cd and goes into cycleEndDates.
                                        for (int i = 0;
                                                period1.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd1()))
                                                        || period1.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd1()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDate.setTime(period1);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDate.get(Calendar.YEAR),
                                                                firstPeriodDate.get(Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDate.get(
                                                                        Calendar.DAY_OF_MONTH));
                                            }

                                            Calendar nextPeriodDay1 = Calendar.getInstance();
                                            nextPeriodDay1.setTime(period1);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay1.get(Calendar.YEAR),
                                                            nextPeriodDay1.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay1.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());
                                            // A whole range is typed by its first day: when that
                                            // day's text equals lastMenstrualDate's, every day of
                                            // the range is PERIOD, otherwise EXPECTED_PERIOD. A
                                            // range starting on the last menstrual date is thus
                                            // the recorded period, and ranges starting on any
                                            // other day are expected ones.
                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            // Only the first day counts as a cycle start for
                                            // updateCycleDisplay.
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);
                                            nextPeriodDay1.add(Calendar.DATE, 1);
                                            period1 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Calendar firstPeriodDay2 = Calendar.getInstance();
                                    try {
                                        Date period2 =
                                                dateTimeFormat.parse(cycleInfo.periodStart2());

                                        for (int i = 0;
                                                period2.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd2()))
                                                        || period2.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd2()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDay2.setTime(period2);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDay2.get(
                                                                        Calendar.YEAR),
                                                                firstPeriodDay2.get(
                                                                                Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDay2.get(
                                                                        Calendar.DAY_OF_MONTH));
                                            }

                                            Calendar nextPeriodDay2 = Calendar.getInstance();
                                            nextPeriodDay2.setTime(period2);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay2.get(Calendar.YEAR),
                                                            nextPeriodDay2.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay2.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());
                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);

                                            nextPeriodDay2.add(Calendar.DATE, 1);
                                            period2 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // This range reads the day with Calendar.DATE for its first
                                    // day, the same field as DAY_OF_MONTH.
                                    Calendar firstPeriodDay3 = Calendar.getInstance();
                                    try {
                                        Date period3 =
                                                dateTimeFormat.parse(cycleInfo.periodStart3());
                                        for (int i = 0;
                                                period3.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd3()))
                                                        || period3.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd3()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDay3.setTime(period3);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDay3.get(Calendar.YEAR),
                                                                firstPeriodDay3.get(Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDay3.get(
                                                                        Calendar.DATE));
                                            }

                                            Calendar nextPeriodDay3 = Calendar.getInstance();

                                            nextPeriodDay3.setTime(period3);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay3.get(Calendar.YEAR),
                                                            nextPeriodDay3.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay3.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());
                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);

                                            nextPeriodDay3.add(Calendar.DATE, 1);
                                            period3 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Runs only on the first callback of either kind to reach this
                                    // step. If today is already a typed day, that stored entry is
                                    // flagged selected and the phase label shows its type;
                                    // otherwise today is added, flagged selected, and the label is
                                    // hidden.
                                    if (isInitialSelection) {
                                        isInitialSelection = false;
                                        // indexOf finds the stored entry equal to todayDate, so
                                        // the type read is the one the range loops gave it, not
                                        // todayDate's own.
                                        if (selectedDates.contains(todayDate)) {
                                            keepTodaySelected = true;
                                            ((CalendarDay) selectedDates
                                                    .get(selectedDates.indexOf(todayDate)))
                                                    .setSelected(true);
                                            highlightedDate =
                                                    (CalendarDay) selectedDates.get(
                                                            selectedDates.indexOf(todayDate));
                                            DayType type =
                                                    ((CalendarDay) selectedDates
                                                            .get(selectedDates.indexOf(todayDate)))
                                                            .getType();
                                            if (type == DayType.OVULATION) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources()
                                                                .getString(
                                                                        StringRes
                                                                                .ovulationDay));
                                            } else if (type == DayType.FERTILE) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources()
                                                                .getString(
                                                                        StringRes
                                                                                .fertileDay));
                                            } else if (type == DayType.MOST_FERTILE) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources()
                                                                .getString(
                                                                        StringRes
                                                                                .mostFertileDay));
                                            } else {
                                                phaseLabel.setText("");
                                                phaseLabel.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Today joins selectedDates as a separate entry
                                            // carrying todayDate's own type, which the range loops
                                            // never set.
                                            highlightedDate = todayDate;
                                            todayDate.setSelected(true);
                                            addSelectedDate(todayDate);
                                            phaseLabel.setText("");
                                            phaseLabel.setVisibility(View.GONE);
                                        }
                                    }

                                    // An empty map is replaced by the object from getNotes;
                                    // otherwise the response's notes are copied in, so a newer
                                    // value for the same day key wins. If selectedDate is set, its
                                    // note is shown, or the make-a-note hint rendered from HTML
                                    // when it has none.
                                    if (notesMap != null) {
                                        if (notesMap.size() == 0) {
                                            notesMap = cycleInfo.getNotes();
                                        } else {
                                            notesMap.putAll(cycleInfo.getNotes());
                                        }
                                        // The key is selectedDate's text passed through a
                                        // yyyy-MM-dd parse and format; a ParseException here falls
                                        // to the outer catch and skips the calendar update below.
                                        if (selectedDate != null) {
                                            if (notesMap.containsKey(
                                                    dateFormat.format(
                                                            dateFormat.parse(
                                                                    selectedDate
                                                                            .getDate()
                                                                            .toString())))) {
                                                noteTextView.setText(
                                                        (CharSequence)
                                                                notesMap.get(
                                                                        dateFormat.format(
                                                                                dateFormat.parse(
                                                                                        selectedDate
                                                                                                .getDate()
                                                                                                .toString()))));
                                            } else {
                                                noteTextView.setText(
                                                        Html.fromHtml(
                                                                getString(StringRes.makeNoteHint)));
                                            }
                                        }
                                    }

                                    /*
                                     * coded for getting data from server
                                     */
                                    try {
                                        // Every note in the merged map becomes a CalendarDay with
                                        // its text attached and is appended to notedDays; a key
                                        // that fails to parse ends this loop, leaving the
                                        // remaining notes out.
                                        for (Object o :
                                                (Iterable<Map.Entry>) notesMap.entrySet()) {
                                            Map.Entry entry = (Map.Entry) o;
                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            entry.getKey() + " = " + entry.getValue());
                                            Calendar firstCalendarDay = Calendar.getInstance();
                                            firstCalendarDay.setTime(
                                                    dateFormat.parse(entry.getKey().toString()));
                                            CalendarDay cd1 =
                                                    CalendarDay.from(
                                                            firstCalendarDay.get(Calendar.YEAR),
                                                            firstCalendarDay.get(Calendar.MONTH)
                                                                    + 1,
                                                            firstCalendarDay.get(
                                                                    Calendar.DAY_OF_MONTH));
                                            cd1.setNote(entry.getValue().toString());
                                            notedDays.add(cd1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // A new note-marker decorator over notedDays is added on each
                                    // success.
                                    calendarView.addDecorator(
                                            new DateSetDecorator(
                                                    getResources().getColor(ColorRes.noteMarker),
                                                    notedDays));

                                    // Hands over the whole accumulated list, so days from months
                                    // fetched earlier stay marked.
                                    calendarView.setSelectedDates(selectedDates);
                                    // When today was a typed day, its stored entry was flagged
                                    // selected only for setSelectedDates to see it; the flag is
                                    // lowered again right after, through highlightedDate and
                                    // through the stored entry, which here are the same object.
                                    if (keepTodaySelected) {
                                        keepTodaySelected = false;
                                        highlightedDate.setSelected(false);
                                        ((CalendarDay) selectedDates
                                                .get(selectedDates.indexOf(todayDate)))
                                                .setSelected(false);
                                    }

                                    // Recomputes the day count and header for selectedDate with
                                    // the new cycle starts.
                                    updateCycleDisplay();

                                    hideNetworkBanner();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // On failure the banner is hidden and today is flagged and redrawn as
                            // selected; selectedDates, cycleEndDates and fetchedMonths are not
                            // changed.
                            @Override
                            public void onError(int code, String message) {
                                hideNetworkBanner();
                                todayDate.setSelected(true);
                                calendarView.refreshDay(todayDate, true);
                            }
                        });

        // Runs the same steps as the full-calculation callback, with two differences: the fetched
        // month is currentMonthYear instead of the month of firstDayLastMenstrual, and when today
        // has no type it is added without setting highlightedDate.
        calculateAgainHelper =
                new CalculateAgainRequestHelper(
                        new CalculateAgainRequestHelper.CalculateAgainCallback() {
                            @Override
                            public void onSuccess(CycleInfo cycleInfo) {
                                // The month is recorded before anything is parsed, so it counts as
                                // fetched even when a later step throws.
                                PeriodOvulationCalenderActivity.this.fetchedMonths.add(
                                        PeriodOvulationCalenderActivity.this.currentMonthYear);

                                try {
                                    try {
                                        Calendar ovulationDate1 = Calendar.getInstance();
                                        ovulationDate1.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate1()));
                                        CalendarDay ov1 =
                                                CalendarDay.from(
                                                        ovulationDate1.get(Calendar.YEAR),
                                                        ovulationDate1.get(Calendar.MONTH) + 1,
                                                        ovulationDate1.get(Calendar.DAY_OF_MONTH));
                                        ov1.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Calendar ovulationDate2 = Calendar.getInstance();
                                        ovulationDate2.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate2()));
                                        CalendarDay ov2 =
                                                CalendarDay.from(
                                                        ovulationDate2.get(Calendar.YEAR),
                                                        ovulationDate2.get(Calendar.MONTH) + 1,
                                                        ovulationDate2.get(Calendar.DAY_OF_MONTH));
                                        ov2.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Calendar ovulationDate31 = Calendar.getInstance();
                                        ovulationDate31.setTime(
                                                dateTimeFormat.parse(cycleInfo.ovulationDate3()));
                                        CalendarDay ov3 =
                                                CalendarDay.from(
                                                        ovulationDate31.get(Calendar.YEAR),
                                                        ovulationDate31.get(Calendar.MONTH) + 1,
                                                        ovulationDate31.get(Calendar.DAY_OF_MONTH));
                                        ov3.setType(CalendarDay.DayType.OVULATION);
                                        addSelectedDate(ov3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date messf1_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart1());
                                        while (messf1_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd1()))
                                                || messf1_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd1()))) {
                                            Calendar messf1 = Calendar.getInstance();
                                            messf1.setTime(messf1_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf1.get(Calendar.YEAR),
                                                            messf1.get(Calendar.MONTH) + 1,
                                                            messf1.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            messf1.add(Calendar.DATE, 1);
                                            messf1_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date messf2_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart2());
                                        while (messf2_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd2()))
                                                || messf2_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd2()))) {
                                            Calendar messf2 = Calendar.getInstance();
                                            messf2.setTime(messf2_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf2.get(Calendar.YEAR),
                                                            messf2.get(Calendar.MONTH) + 1,
                                                            messf2.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            messf2.add(Calendar.DATE, 1);
                                            messf2_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date messf3_from =
                                                dateTimeFormat.parse(cycleInfo.mostFertileStart3());
                                        while (messf3_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd3()))
                                                || messf3_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.mostFertileEnd3()))) {
                                            Calendar messf3 = Calendar.getInstance();
                                            messf3.setTime(messf3_from);
                                            CalendarDay mostfertile =
                                                    CalendarDay.from(
                                                            messf3.get(Calendar.YEAR),
                                                            messf3.get(Calendar.MONTH) + 1,
                                                            messf3.get(Calendar.DAY_OF_MONTH));
                                            mostfertile.setType(
                                                    CalendarDay.DayType.MOST_FERTILE);
                                            addSelectedDate(mostfertile);
                                            messf3.add(Calendar.DATE, 1);
                                            messf3_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    messf3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date fert1_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart1());
                                        while (fert1_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd1()))
                                                || fert1_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd1()))) {
                                            Calendar fert1 = Calendar.getInstance();
                                            fert1.setTime(fert1_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert1.get(Calendar.YEAR),
                                                            fert1.get(Calendar.MONTH) + 1,
                                                            fert1.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert1.add(Calendar.DATE, 1);
                                            fert1_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date fert2_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart2());
                                        while (fert2_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd2()))
                                                || fert2_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd2()))) {
                                            Calendar fert2 = Calendar.getInstance();
                                            fert2.setTime(fert2_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert2.get(Calendar.YEAR),
                                                            fert2.get(Calendar.MONTH) + 1,
                                                            fert2.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert2.add(Calendar.DATE, 1);
                                            fert2_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Date fert3_from =
                                                dateTimeFormat.parse(cycleInfo.fertileStart3());
                                        while (fert3_from.before(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd3()))
                                                || fert3_from.equals(
                                                        dateTimeFormat.parse(
                                                                cycleInfo.fertileEnd3()))) {
                                            Calendar fert3 = Calendar.getInstance();
                                            fert3.setTime(fert3_from);
                                            CalendarDay fert =
                                                    CalendarDay.from(
                                                            fert3.get(Calendar.YEAR),
                                                            fert3.get(Calendar.MONTH) + 1,
                                                            fert3.get(Calendar.DAY_OF_MONTH));
                                            fert.setType(CalendarDay.DayType.FERTILE);
                                            addSelectedDate(fert);
                                            fert3.add(Calendar.DATE, 1);
                                            fert3_from =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    fert3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    CalendarDay cd = null;
                                    Calendar firstPeriodDate = Calendar.getInstance();
                                    try {
                                        Date period1 =
                                                dateTimeFormat.parse(cycleInfo.periodStart1());
                                        for (int i = 0;
                                                period1.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd1()))
                                                        || period1.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd1()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDate.setTime(period1);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDate.get(Calendar.YEAR),
                                                                firstPeriodDate.get(Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDate.get(
                                                                        Calendar.DAY_OF_MONTH));
                                            }

                                            Calendar nextPeriodDay1 = Calendar.getInstance();
                                            nextPeriodDay1.setTime(period1);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay1.get(Calendar.YEAR),
                                                            nextPeriodDay1.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay1.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());
                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);
                                            nextPeriodDay1.add(Calendar.DATE, 1);
                                            period1 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay1.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Calendar firstPeriodDay2 = Calendar.getInstance();
                                    try {
                                        Date period2 =
                                                dateTimeFormat.parse(cycleInfo.periodStart2());

                                        for (int i = 0;
                                                period2.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd2()))
                                                        || period2.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd2()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDay2.setTime(period2);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDay2.get(
                                                                        Calendar.YEAR),
                                                                firstPeriodDay2.get(
                                                                                Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDay2.get(
                                                                        Calendar.DAY_OF_MONTH));
                                            }

                                            Calendar nextPeriodDay2 = Calendar.getInstance();
                                            nextPeriodDay2.setTime(period2);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay2.get(Calendar.YEAR),
                                                            nextPeriodDay2.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay2.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());
                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);

                                            nextPeriodDay2.add(Calendar.DATE, 1);
                                            period2 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay2.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Calendar firstPeriodDay3 = Calendar.getInstance();
                                    try {
                                        Date period3 =
                                                dateTimeFormat.parse(cycleInfo.periodStart3());
                                        for (int i = 0;
                                                period3.before(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd3()))
                                                        || period3.equals(
                                                                dateTimeFormat.parse(
                                                                        cycleInfo.periodEnd3()));
                                                i++) {

                                            if (i == 0) {
                                                firstPeriodDay3.setTime(period3);
                                                cd =
                                                        CalendarDay.from(
                                                                firstPeriodDay3.get(Calendar.YEAR),
                                                                firstPeriodDay3.get(Calendar.MONTH)
                                                                        + 1,
                                                                firstPeriodDay3.get(Calendar.DATE));
                                            }

                                            Calendar nextPeriodDay3 = Calendar.getInstance();

                                            nextPeriodDay3.setTime(period3);
                                            CalendarDay period =
                                                    CalendarDay.from(
                                                            nextPeriodDay3.get(Calendar.YEAR),
                                                            nextPeriodDay3.get(Calendar.MONTH) + 1,
                                                            nextPeriodDay3.get(
                                                                    Calendar.DAY_OF_MONTH));

                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            " firstCalendarDayLastmenstrual : "
                                                                    + lastMenstrualDate
                                                                            .getDate()
                                                                            .toString()
                                                                    + "   cd  : "
                                                                    + cd.getDate().toString());

                                            if (lastMenstrualDate
                                                    .getDate()
                                                    .toString()
                                                    .equals(cd.getDate().toString())) {
                                                period.setType(CalendarDay.DayType.PERIOD);

                                            } else {
                                                period.setType(
                                                        CalendarDay.DayType.EXPECTED_PERIOD);
                                            }
                                            if (i == 0) {
                                                addCycleEndDate(period);
                                            }
                                            addSelectedDate(period);

                                            nextPeriodDay3.add(Calendar.DATE, 1);
                                            period3 =
                                                    dateTimeFormat.parse(
                                                            dateTimeFormat.format(
                                                                    nextPeriodDay3.getTime()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Reached with isInitialSelection still true only when no
                                    // full-calculation answer came first, as when onResume starts
                                    // with a calculate-again request.
                                    if (isInitialSelection) {
                                        isInitialSelection = false;
                                        if (selectedDates.contains(todayDate)) {
                                            keepTodaySelected = true;
                                            ((CalendarDay) selectedDates
                                                    .get(selectedDates.indexOf(todayDate)))
                                                    .setSelected(true);
                                            highlightedDate =
                                                    (CalendarDay) selectedDates.get(
                                                            selectedDates.indexOf(todayDate));
                                            DayType type =
                                                    ((CalendarDay) selectedDates
                                                            .get(selectedDates.indexOf(todayDate)))
                                                            .getType();
                                            if (type == DayType.OVULATION) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources().getString(StringRes.ovulationDay));
                                            } else if (type == DayType.FERTILE) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources().getString(StringRes.fertileDay));
                                            } else if (type == DayType.MOST_FERTILE) {
                                                phaseLabel.setVisibility(View.VISIBLE);
                                                phaseLabel.setText(
                                                        getResources().getString(StringRes.mostFertileDay));
                                            } else {
                                                phaseLabel.setText("");
                                                phaseLabel.setVisibility(View.GONE);
                                            }
                                        } else {
                                            todayDate.setSelected(true);
                                            addSelectedDate(todayDate);
                                            phaseLabel.setText("");
                                            phaseLabel.setVisibility(View.GONE);
                                        }
                                    }

                                    if (notesMap != null) {
                                        if (notesMap.size() == 0) {
                                            notesMap = cycleInfo.getNotes();
                                        } else {
                                            notesMap.putAll(cycleInfo.getNotes());
                                        }
                                        if (selectedDate != null) {
                                            if (notesMap.containsKey(
                                                    dateFormat.format(
                                                            dateFormat.parse(
                                                                    selectedDate
                                                                            .getDate()
                                                                            .toString())))) {
                                                noteTextView.setText(
                                                        (CharSequence)
                                                                notesMap.get(
                                                                        dateFormat.format(
                                                                                dateFormat.parse(
                                                                                        selectedDate
                                                                                                .getDate()
                                                                                                .toString()))));
                                            } else {
                                                noteTextView.setText(
                                                        Html.fromHtml(
                                                                getString(StringRes.makeNoteHint)));
                                            }
                                        }
                                    }

                                    /*
                                     * coded for getting data from server
                                     */
                                    try {
                                        for (Object o :
                                                (Iterable<Map.Entry>) notesMap.entrySet()) {
                                            Map.Entry entry = (Map.Entry) o;
                                            Logger.getInstance()
                                                    .logError(
                                                            TAG,
                                                            entry.getKey() + " = " + entry.getValue());
                                            Calendar firstCalendarDay = Calendar.getInstance();
                                            firstCalendarDay.setTime(
                                                    dateFormat.parse(entry.getKey().toString()));
                                            CalendarDay cd1 =
                                                    CalendarDay.from(
                                                            firstCalendarDay.get(Calendar.YEAR),
                                                            firstCalendarDay.get(Calendar.MONTH)
                                                                    + 1,
                                                            firstCalendarDay.get(
                                                                    Calendar.DAY_OF_MONTH));
                                            cd1.setNote(entry.getValue().toString());
                                            notedDays.add(cd1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    calendarView.addDecorator(
                                            new DateSetDecorator(
                                                    getResources().getColor(ColorRes.noteMarker),
                                                    notedDays));

                                    calendarView.setSelectedDates(selectedDates);
                                    if (keepTodaySelected) {
                                        keepTodaySelected = false;
                                        highlightedDate.setSelected(false);
                                        ((CalendarDay) selectedDates
                                                .get(selectedDates.indexOf(todayDate)))
                                                .setSelected(false);
                                    }

                                    updateCycleDisplay();

                                    hideNetworkBanner();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Same failure handling as the full calculation: hide the banner and
                            // draw today as selected.
                            @Override
                            public void onError(int code, String message) {
                                hideNetworkBanner();
                                todayDate.setSelected(true);
                                calendarView.refreshDay(todayDate, true);
                            }
                        });

        // Handles the note save answer. The day comes from pendingNoteDate, set by saveNote when
        // it sent the request.
        saveNoteHelper =
                new SaveNoteRequestHelper(
                        new SaveNoteRequestHelper.SaveNoteCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    Toast.makeText(
                                                    PeriodOvulationCalenderActivity.this,
                                                    getString(StringRes.noteSaved),
                                                    Toast.LENGTH_SHORT)
                                            .show();
                                    // The key is the day that was sent. The text is read when the
                                    // answer arrives, from noteEditText, not from what was sent.
                                    // This is why the keyboard-closed branch leaves the text in
                                    // place while canSaveNote is false.
                                    notesMap.put(
                                            pendingNoteDate,
                                            noteEditText.getText().toString().trim());

                                    // The saved day becomes a CalendarDay with the note attached
                                    // and joins notedDays, so the marker decorator added below
                                    // covers it; a key that fails to parse throws ParseException
                                    // and skips the clearing and the marker update.
                                    Calendar firstCalendarDay = Calendar.getInstance();
                                    firstCalendarDay.setTime(
                                            dateFormat.parse(pendingNoteDate));
                                    CalendarDay cd =
                                            CalendarDay.from(
                                                    firstCalendarDay.get(Calendar.YEAR),
                                                    firstCalendarDay.get(Calendar.MONTH) + 1,
                                                    firstCalendarDay.get(Calendar.DAY_OF_MONTH));
                                    cd.setNote(noteEditText.getText().toString().trim());
                                    notedDays.add(cd);

                                    // The editor is cleared 300 ms later, after its text has been
                                    // copied into notesMap and notedDays above.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    noteEditText.setText("");
                                                }
                                            },
                                            300);

                                    // Another decorator over the same list is added and
                                    // calendarView.refresh redraws, so the new marker shows
                                    // without a month change.
                                    calendarView.addDecorator(
                                            new DateSetDecorator(
                                                    getResources().getColor(ColorRes.noteMarker),
                                                    notedDays));

                                    calendarView.refresh();

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed save leaves notesMap and notedDays as they were and
                                // puts a fixed text in the note view.
                                noteTextView.setText(Html.fromHtml("Make a note"));
                            }
                        });
    }

    /**
     * Removes the layout listener; any exception from the removal is printed so destruction still
     * completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterLayoutListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterLayoutListener() {
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * All wiring happens on the first resume only, guarded by canAttachListeners. Order matters:
     * listeners, calendar setup, todayDate, minDate, selectedDate and lastMenstrualDate are all
     * set before the first request is sent, because its callbacks read them, and the layout
     * listener is registered last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canAttachListeners) {
            canAttachListeners = false;
            // Tapping the note area switches to edit mode: the read view hides, the editor and
            // save view show, and the keyboard toggle opens the keyboard, which makes the layout
            // listener install its save button.
            noteLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noteViewLayout.setVisibility(View.GONE);
                            noteTextView.setVisibility(View.GONE);
                            // The editor is prefilled from noteTextView only in two cases:
                            // notedDays holds the selected day with a non-blank note, or the shown
                            // text is neither empty nor the default note text. In any other case
                            // the editor keeps whatever text it has.
                            if (notedDays.contains(selectedDate)) {
                                if (((CalendarDay) notedDays.get(notedDays.indexOf(selectedDate)))
                                                .getNote()
                                                .trim()
                                                .length()
                                        > 0) {
                                    noteEditText.setText(noteTextView.getText().toString());
                                    // The cursor goes to the end of the prefilled text.
                                    noteEditText.setSelection(
                                            noteEditText.getText().toString().length());
                                }
                            } else if (!noteTextView
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase("")
                                    && !noteTextView
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase(getResources().getString(StringRes.defaultNoteText))) {
                                noteEditText.setText(noteTextView.getText().toString());
                                noteEditText.setSelection(noteEditText.getText().toString().length());
                            }

                            noteEditText.setVisibility(View.VISIBLE);
                            noteEditText.requestFocus();
                            saveNoteView.setVisibility(View.VISIBLE);
                            hideSideBar();
                            // The toggle here opens the keyboard, since edit mode is entered with
                            // the keyboard closed.
                            inputMethodManager.toggleSoftInput(
                                    InputMethodManager.SHOW_IMPLICIT, 0);

                            try {
                                AnalyticsEvents.trackPeriodNoteMake("Open", screenName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Jumps to today: closes an open keyboard, rebuilds todayDate from the clock, makes it
            // the selected day, shows its note or the hint and its phase label, and selects it in
            // the calendar. isTodayClicked keeps onMonthChanged from tracking the resulting month
            // change as a swipe.
            todayButton.setOnClickListener(
                    new OnClickListener() {
                        public void onClick(View view) {
                            if (keyboardOpen) {
                                inputMethodManager.toggleSoftInput(
                                        InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                            LocalDate todayCalendarDate = LocalDate.now();
                            isTodayClicked = true;
                            todayDate = CalendarDay.from(todayCalendarDate);
                            selectedDate = todayDate;
                            selectedDate.setSelected(true);

                            selectedDayDecorator.setSelectedDate(selectedDate.getDate());

                            // The note key is getDate().toString() used as is, so it must already
                            // be in the yyyy-MM-dd form the callbacks store.
                            if (notesMap.size() != 0
                                    && notesMap.containsKey(todayDate.getDate().toString())) {
                                Logger.getInstance()
                                        .logError(
                                                TAG,
                                                (String)
                                                        notesMap.get(todayDate.getDate().toString()));
                                noteTextView.setText(
                                        (CharSequence) notesMap.get(todayDate.getDate().toString()));
                            } else {
                                noteTextView.setText(Html.fromHtml(getString(StringRes.makeNoteHint)));
                            }

                            // type stays null when today has no stored entry, and that null is
                            // then written onto todayDate.
                            DayType type = null;
                            if (selectedDates.contains(todayDate)) {
                                type =
                                        ((CalendarDay) selectedDates
                                                .get(selectedDates.indexOf(todayDate)))
                                                .getType();
                                if (type == DayType.OVULATION) {
                                    phaseLabel.setVisibility(View.VISIBLE);
                                    phaseLabel.setText(
                                            getResources().getString(StringRes.ovulationDay));
                                } else if (type == DayType.FERTILE) {
                                    phaseLabel.setVisibility(View.VISIBLE);
                                    phaseLabel.setText(
                                            getResources().getString(StringRes.fertileDay));
                                } else if (type == DayType.MOST_FERTILE) {
                                    phaseLabel.setVisibility(View.VISIBLE);
                                    phaseLabel.setText(
                                            getResources().getString(StringRes.mostFertileDay));
                                } else {
                                    phaseLabel.setText("");
                                    phaseLabel.setVisibility(View.GONE);
                                }
                            } else {
                                phaseLabel.setText("");
                                phaseLabel.setVisibility(View.GONE);
                            }
                            // todayDate is a fresh object, so it takes the type of the stored
                            // equal entry before the calendar selects it.
                            todayDate.setType(type);
                            calendarView.selectDay(todayDate, true);

                            // After 200 ms the calendar redraws, the selected flags on todayDate
                            // and on the stored equal entry are lowered, and the day count is
                            // recomputed for today.
                            final Handler handler = new Handler();
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            calendarView.refresh();
                                            highlightedDate = todayDate;
                                            highlightedDate.setSelected(false);
                                            if (selectedDates.contains(highlightedDate)) {
                                                ((CalendarDay) selectedDates
                                                        .get(selectedDates.indexOf(highlightedDate)))
                                                        .setSelected(false);
                                            }
                                            updateCycleDisplay();
                                        }
                                    },
                                    200);
                        }
                    });

            // Opens the details screen at most once per second, closing the keyboard first when it
            // is open.
            detailsLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (canOpenDetails) {
                                canOpenDetails = false;
                                if (keyboardOpen) {
                                    inputMethodManager.toggleSoftInput(
                                            InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                                IntentUtils.startPeriodAndOvulationDetails(
                                        PeriodOvulationCalenderActivity.this.context);
                                final Handler handler = new Handler();
                                handler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                canOpenDetails = true;
                                            }
                                        },
                                        1000);
                            }
                        }
                    });

            // After one second opens the calculator with false and sets canCalculateAgain back to
            // true, then finishes this activity 200 ms later.
            calculateAgainButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (canCalculateAgain) {
                                canCalculateAgain = false;
                                try {
                                    AnalyticsEvents.trackPeriodCalculateAgain(screenName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                IntentUtils.startPeriodOvulationCalculator(
                                                        context, false);
                                                canCalculateAgain = true;
                                                final Handler handler = new Handler();
                                                handler.postDelayed(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finish();
                                                            }
                                                        },
                                                        200);
                                            }
                                        },
                                        1000);
                            }
                        }
                    });
            // Both links replace screenName before tracking, so every later event from this
            // activity carries the link's label. Without a network a long toast is shown instead
            // of the web view.
            faqLink.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                screenName = "period_ovulation|FAQs|community";
                                AnalyticsEvents.trackEvent(screenName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (AppUtils2.isNetworkAvailable(
                                    PeriodOvulationCalenderActivity.this)) {
                                IntentUtils.openCommunityWebView(
                                        PeriodOvulationCalenderActivity.this,
                                        CommunityWebViewActivity.WebViewType
                                                .PERIOD_AND_OVULATION_FAQ);
                            } else {
                                Toast.makeText(
                                                PeriodOvulationCalenderActivity.this,
                                                StringRes.noInternetConnection,
                                                Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
            disclaimerLink.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                screenName = "period_ovulation|Disclaimer|community";
                                AnalyticsEvents.trackEvent(screenName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (AppUtils2.isNetworkAvailable(
                                    PeriodOvulationCalenderActivity.this)) {
                                IntentUtils.openCommunityWebView(
                                        PeriodOvulationCalenderActivity.this,
                                        CommunityWebViewActivity.WebViewType
                                                .PERIOD_AND_OVULATION_DISCLAIMER);
                            } else {
                                Toast.makeText(
                                                PeriodOvulationCalenderActivity.this,
                                                StringRes.noInternetConnection,
                                                Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });

            // The extra label stays hidden for the whole life of the activity.
            extraLabel.setVisibility(View.GONE);

            // calendarView is first bound here, so nothing may use it before onResume's first run.
            calendarView =
                    (MaterialCalendarView) findViewById(ViewIds.calendarView);

            // The arrow handlers only set direction flags, close an open keyboard and track
            // analytics; the month change itself arrives through onMonthChanged.
            calendarView.setNavigationViews(
                    titleTextView,
                    leftArrow,
                    rightArrow,
                    headerLayout,
                    new MaterialCalendarView.OnNavigationListener() {
                        @Override
                        public void onNavigateRight() {
                            try {
                                isRightNavigation = true;
                                if (keyboardOpen) {
                                    inputMethodManager.toggleSoftInput(
                                            InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                                AnalyticsEvents.trackPeriodNavigateMonth("right", screenName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNavigateLeft() {
                            try {
                                isLeftNavigation = true;
                                if (keyboardOpen) {
                                    inputMethodManager.toggleSoftInput(
                                            InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                                AnalyticsEvents.trackPeriodNavigateMonth("left", screenName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            hideBottomButton();
            // The toolbar title click closes an open keyboard and finishes the activity.
            showToolbarTitle(
                    this.getString(StringRes.calendarTitle),
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (keyboardOpen) {
                                inputMethodManager.toggleSoftInput(
                                        InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                            finish();
                        }
                    });

            selectedDayDecorator = new SelectedDayDecorator();

            // From here on this activity receives day taps and month changes.
            calendarView.setOnDateChangedListener(this);
            calendarView.setOnMonthChangedListener(this);

            LocalDate todayCalendarDate = LocalDate.now();
            todayDate = CalendarDay.from(todayCalendarDate);

            // minDate is today six months back; Calendar.add clamps the day when the target month
            // is shorter, so the 31st moved into a 30-day month becomes the 30th.
            Calendar firstCalendarDay = Calendar.getInstance();
            try {
                firstCalendarDay.setTime(dateFormat.parse(todayDate.getDate().toString()));
                firstCalendarDay.add(Calendar.MONTH, -6);
                minDate =
                        CalendarDay.from(
                                firstCalendarDay.get(Calendar.YEAR),
                                firstCalendarDay.get(Calendar.MONTH) + 1,
                                firstCalendarDay.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // set selected date to today
            selectedDate = todayDate;
            // selectedDate and previousDate start at today, so updateCycleDisplay and the first
            // month comparison have a day to work with before any tap.
            previousDate = todayDate;

            // Weekday and month labels come from string arrays in the app's resources rather than
            // from the device locale.
            calendarView.setWeekDayFormatter(
                    new WeekdayNameLabels(getResources().getTextArray(ArrayIds.weekDayNames)));
            calendarView.setTitleFormatter(
                    new DayLabelFormatter(getResources().getTextArray(ArrayIds.monthNames)));
            calendarView.setDateTextAppearance(StyleRes.dateTextAppearance);
            calendarView.setWeekDayTextAppearance(StyleRes.weekDayTextAppearance);

            LocalDate firstDayOfYear =
                    LocalDate.of(todayCalendarDate.getYear(), Month.JANUARY, 1);
            LocalDate lastDayOfYear =
                    LocalDate.of(todayCalendarDate.getYear(), Month.DECEMBER, 31);

            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) calendarView.getLayoutParams();
            lp.height = calendarView.getMeasuredHeight() - 500;
            calendarView.setLayoutParams(lp);

            calendarView.setSelectionColor(
                    ContextCompat.getColor(PeriodOvulationCalenderActivity.this, ColorRes.selection));

            // lastMenstrualDate must be set before the request below, because the period loops of
            // both callbacks read it.
            Calendar firstCalendarDayLastmenstrual = Calendar.getInstance();
            try {
                firstCalendarDayLastmenstrual.setTime(
                        dateTimeFormat.parse(firstDayLastMenstrual));
                lastMenstrualDate =
                        CalendarDay.from(
                                firstCalendarDayLastmenstrual.get(Calendar.YEAR),
                                firstCalendarDayLastmenstrual.get(Calendar.MONTH) + 1,
                                firstCalendarDayLastmenstrual.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // One request starts here: the full calculation on a first run, otherwise a
            // calculate-again for the current month keyed with an unpadded month number, so March
            // gives the year, a dash and 3.
            if (isFirstTimeCalculate) {
                loadCalculation();
            } else {
                Calendar today = Calendar.getInstance();
                int currentMonth = today.get(Calendar.MONTH) + 1;
                loadCalculateAgain(today.get(Calendar.YEAR) + "-" + currentMonth);
            }

            // Registered after the request is sent; since both keyboard flags start true, the
            // first layout pass with no keyboard runs the closed branch once.
            registerLayoutListener();
        }
    }

    // region implementation of interfaces
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {}

    // handle here when the days are changed
    @Override
    public void onDateSelected(
            MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Handles a day tap at most once per 300 ms. It closes an open keyboard unless this is the
        // first tap since a month change, flags the day, shows its note or the hint, shows a phase
        // label chosen by type and by whether the day lies in today's month, stores it as
        // selectedDate and redraws.
        if (canSelectDate) {
            canSelectDate = false;
            Logger.getInstance().logError(TAG, " onDateSelected date  :  " + date.getDate().toString());
            if (keyboardOpen && !firstSelection) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
            firstSelection = false;
            date.setSelected(true);
            selectedDayDecorator.setSelectedDate(date.getDate());
            // The note lookup uses the day's text directly as a yyyy-MM-dd key, the form the
            // request callbacks store.
            if (notesMap.size() != 0 && notesMap.containsKey(date.getDate().toString())) {
                Logger.getInstance()
                        .logError(
                                TAG,
                                (String) notesMap.get(date.getDate().toString()));
                noteTextView.setText(
                        (CharSequence) notesMap.get(date.getDate().toString()));
            } else {
                noteTextView.setText(Html.fromHtml(getString(StringRes.makeNoteHint)));
            }
            // Days in today's month get the Current variants of the phase strings and other months
            // the plain ones; period, expected-period and untyped days hide the label in both
            // cases.
            if (date.isSameMonth(todayDate)) {
                if (date.getType() == CalendarDay.DayType.OVULATION) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.ovulationDayCurrent));
                } else if (date.getType() == CalendarDay.DayType.FERTILE) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.fertileDayCurrent));
                } else if (date.getType() == CalendarDay.DayType.MOST_FERTILE) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.mostFertileDayCurrent));
                } else {
                    phaseLabel.setText("");
                    phaseLabel.setVisibility(View.GONE);
                }
            } else {
                if (date.getType() == CalendarDay.DayType.OVULATION) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.ovulationDay));
                } else if (date.getType() == CalendarDay.DayType.FERTILE) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.fertileDay));
                } else if (date.getType() == CalendarDay.DayType.MOST_FERTILE) {
                    phaseLabel.setVisibility(View.VISIBLE);
                    phaseLabel.setText(getResources().getString(StringRes.mostFertileDay));
                } else {
                    phaseLabel.setText("");
                    phaseLabel.setVisibility(View.GONE);
                }
            }
            // selectedDate must change before updateCycleDisplay below, which measures from it.
            selectedDate = date;
            widget.refresh();
            final Handler handler = new Handler();

            // 200 ms after the redraw the tapped day's selected flag, and that of the stored equal
            // entry, are lowered, so the raised flag is seen only by the refresh above.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            highlightedDate = date;
                            highlightedDate.setSelected(false);
                            if (selectedDates.contains(highlightedDate)) {
                                ((CalendarDay) selectedDates.get(selectedDates.indexOf(highlightedDate))).setSelected(false);
                            }
                        }
                    },
                    200);

            updateCycleDisplay();

            // Taps are accepted again 300 ms after this one.
            new Handler()
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    canSelectDate = true;
                                }
                            },
                            300);
        }
    }

    /**
     * Fills the days-left count and the month-name and day-number header for selectedDate. The
     * count is the gap to the nearest cycle start on or before that day, plus one. Any exception,
     * such as a non-numeric avgNoDays or a null selectedDate, is printed and leaves the rest of
     * the views unchanged.
     */
    private void updateCycleDisplay() {
        try {
            Logger.getInstance()
                    .logError(
                            TAG,
                            "$$$$ selectedDate.getDate().toString()  :  "
                                    + selectedDate.getDate().toString());
            Logger.getInstance()
                    .logError(
                            TAG,
                            "$$$$  arrayListCycleEndDate.size()  :  "
                                    + cycleEndDates.size());
            Logger.getInstance()
                    .logError(
                            TAG,
                            "$$$$  arrayListCycleEndDate.toString()  :  "
                                    + cycleEndDates.toString());
            // min starts at Long.MAX_VALUE; with no cycle start on or before the selected day it
            // stays there, dayDiff becomes far larger than avgNoDays, and the count shows a dash.
            long min = Long.MAX_VALUE;
            for (int i = 0; i < cycleEndDates.size(); i++) {
                // Only starts on or before the selected day take part; starts after it are
                // ignored.
                if (dateFormat.parse(((CalendarDay) cycleEndDates.get(i)).getDate().toString())
                                .before(dateFormat.parse(selectedDate.getDate().toString()))
                        || dateFormat
                                .parse(((CalendarDay) cycleEndDates.get(i)).getDate().toString())
                                .equals(dateFormat.parse(selectedDate.getDate().toString()))) {
                    // The gap comes from AppUtils2.getMinutesBetween, and the smallest value seen
                    // is kept.
                    long diffrence =
                            AppUtils2.getMinutesBetween(
                                    dateFormat.format(
                                            dateFormat.parse(selectedDate.getDate().toString())),
                                    ((CalendarDay) cycleEndDates.get(i)).getDate().toString(),
                                    "yyyy-MM-dd");

                    Logger.getInstance().logError(TAG, "$$$$  min  :  " + min);
                    if (min > diffrence) {
                        Logger.getInstance().logError(TAG, "$$$$ in if min  :  " + diffrence);
                        min = diffrence;
                    }
                }
            }

            // Divides by 1440 to turn minutes into days and counts the start day as day one. If
            // the helper returns 4320 for a start three days earlier, 4320 / 1440 = 3 and the
            // count is 4; a selected day that is itself a start gives 0 and then 1.
            long dayDiff = min / (60 * 24);
            dayDiff = dayDiff + 1;

            // A count above the average cycle length shows a dash: with avgNoDays 28, a count of
            // 29 shows a dash while 28 is shown.
            if (dayDiff > Long.parseLong(avgNoDays)) {
                daysLeftText.setText("-");
            } else {
                daysLeftText.setText("" + dayDiff);
            }
            String month;
            String dayOfTheWeek;
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dateFormat.parse(selectedDate.getDate().toString()));

            // The header uses the English full month name and the two-digit day of the month, so a
            // selected 5th shows 05.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
            month = monthFormat.format(cal1.getTime());
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
            Date date = cal1.getTime();
            dayOfTheWeek = dayFormat.format(date);

            monthNameText.setText(month);
            dayText.setText(dayOfTheWeek);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handle here when month changes
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        Logger.getInstance().logError(TAG, "  date.getMonth()  : " + date.getMonth());
        // Handles a month change. The first call always fetches its month; later calls fetch only
        // when the month is minDate's month and its key is not in fetchedMonths. A swipe direction
        // is tracked unless an arrow or the today button caused the change, then the navigation
        // flags are cleared and the month is remembered.
        PeriodOvulationCalenderActivity.firstSelection = true;
        if (date.getMonth() > 0) {
        } else {
        }
        // The month and day are read back through Calendar from the day's yyyy-MM-dd text; on a
        // parse failure the Calendar keeps the current time, so the key built below names the
        // current month.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(date.getDate().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Two-digit month text, so March gives 03 and the key reads the year, a dash and 03.
        String month = new SimpleDateFormat("MM", Locale.US).format(calendar.getTime());
        String dayOfTheWeek = new SimpleDateFormat("dd", Locale.US).format(calendar.getTime());

        // The first month change requests its month without checking fetchedMonths and marks the
        // initial load done.
        if (isInitialMonthLoad) {
            isInitialMonthLoad = false;
            loadCalculateAgain(date.getYear() + "-" + month);
        } else {
            // A new month in the same month as previousDate is tracked as a right swipe, any other
            // as a left swipe. Right is skipped when the right arrow or the today button caused
            // the change, and left when the left arrow or the today button did.
            if (previousDate != null && previousDate.isSameMonth(date)) {
                if (!isRightNavigation && !isTodayClicked) {
                    if (keyboardOpen) {
                        inputMethodManager.toggleSoftInput(
                                InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    AnalyticsEvents.trackPeriodCalendarSwipe("right", screenName);
                }
                // Fetches only when the new month is minDate's month, the earliest month six
                // months back, and only if that key is not recorded yet.
                if (minDate.isSameMonth(date)
                        && !PeriodOvulationCalenderActivity.this.fetchedMonths.contains(
                                date.getYear() + "-" + month)) {
                    loadCalculateAgain(date.getYear() + "-" + month);
                }
            } else {
                if (minDate.isSameMonth(date)
                        && !PeriodOvulationCalenderActivity.this.fetchedMonths.contains(
                                date.getYear() + "-" + month)) {
                    loadCalculateAgain(date.getYear() + "-" + month);
                }
                if (!isLeftNavigation && !isTodayClicked) {
                    if (keyboardOpen) {
                        inputMethodManager.toggleSoftInput(
                                InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    AnalyticsEvents.trackPeriodCalendarSwipe("left", screenName);
                }
            }
        }
        // Cleared after every change, so each flag applies only to the change right after its
        // arrow or today tap.
        isRightNavigation = false;
        isLeftNavigation = false;
        isTodayClicked = false;
        previousDate = date;
    }

    // endregion

    // region interface callbacks

    @Override
    public void onReset() {
        // Repeats onResume's request choice: the full calculation on a first run, otherwise a
        // calculate-again for the current month. Results are added to the existing lists, which
        // are not cleared first.
        if (isFirstTimeCalculate) {
            loadCalculation();
        } else {
            Calendar today = Calendar.getInstance();
            int currentMonth = today.get(Calendar.MONTH) + 1;
            loadCalculateAgain(today.get(Calendar.YEAR) + "-" + currentMonth);
        }
    }
    // endregion

    // region activity overrides
    @Override
    public void onBackPressed() {
        // When opened from a notification, back calls openHome; otherwise the default back
        // behavior runs.
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }
    // endregion
}
