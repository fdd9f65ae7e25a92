/*
 * Collects a cycle start date, an average cycle length and a period length, checks them, and opens
 * the period/ovulation calendar screen with those values. onCreate binds the views and the landing
 * analytics event, while onResume, on its first run only, wires the click listeners, builds the
 * date formats, sets the date-picker range from six months ago to today and creates the two number
 * pickers. A logged-in user who taps calculate goes to the calendar after a one-second delay; a
 * logged-out user is sent to the profile screen for login and `awaitingLogin` is set. When
 * onStateChanged later reports a login, saveAndFinish fetches status, stores the returned cycle
 * values in preferences and opens the calendar from either the fields or those stored values. Each
 * route that opens the calendar finishes this screen 100 ms later.
 */
package eltalia.parenting.app.periodovulationcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.common.DatePickerType;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.dialog.NumberPickerDialog;
import app.log.Logger;
import app.period.request.StatusRequestHelper;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.period.model.CycleResult;

/**
 * The class PeriodOvulationCalculatorActivity have methods and attributes needed to used in performing all Activity tasks in the period and ovulation calculator screen.
 */
public class PeriodOvulationCalculatorActivity extends BaseCommunityActivity {

    LinearLayout dateButton;
    EditText startDateInput, periodDaysInput, cycleLengthInput;
    LinearLayout daysLayout;
    LinearLayout resultLayout;
    LinearLayout formLayout;
    RobotoTextView faqLink;
    RobotoTextView disclaimerLink;
    RobotoTextView footerText;
    RobotoTextView helpText;
    RelativeLayout daysRow;
    RelativeLayout cycleRow;
    IconFontFace periodDaysIcon;
    IconFontFace cycleLengthIcon;
    Random random;
    int[] cycleColors;
    int randomDay;
    TextView descriptionText;
    NumberPickerDialog avgCycleDialog;
    NumberPickerDialog periodDaysDialog;
    /**
     * Set to "dd MMM yyyy" in onResume; it is the pattern behind displayDateFormat, the format of
     * currentDate and startDate.
     */
    String displayDatePattern;
    TextView toggleMoreText;
    ImageView headerImage;
    RelativeLayout calculatorCard;

    //----Parameters created for using Date-----//
    private String currentDate;
    /**
     * Six months before today, formatted with displayDateFormat; passed with currentDate to the
     * date picker, so both must be set (first onResume) before openDatePicker runs.
     */
    private String startDate;
    /**
     * Format "dd-MMM-yyyy" of the text in startDateInput; openDatePicker writes with it and both
     * submit paths parse with it, so all three must change together.
     */
    private SimpleDateFormat inputDateFormat;
    private SimpleDateFormat displayDateFormat;
    private SimpleDateFormat longDateFormat;
    /**
     * Used both as the log tag and as the preferences namespace for the three stored cycle values,
     * so changing it makes previously stored values unreachable.
     */
    private String logTag = "PeriodOvulation";
    private boolean pendingLoad = true;
    private boolean pendingSave = true;
    /**
     * Toggled by the read-more link; false means the description is clamped to two lines when it
     * is longer.
     */
    boolean descriptionExpanded = false;
    /**
     * Shared by every analytics call: set on landing and overwritten by the FAQ and disclaimer
     * clicks, so trackPeriodCalculate reports whichever key was set last.
     */
    private String trackingKey = "";
    private TextView calculateButton;
    /**
     * Cleared when calculate schedules the delayed calendar launch and set again once it runs, so
     * extra taps during the one-second wait are ignored.
     */
    private boolean canSubmit = true;
    private boolean enabledFlag = true;
    /**
     * Set when a logged-out user taps calculate; saveAndFinish uses it to prefer the field values
     * over stored ones, and onActivityResult clears it on result code 23.
     */
    private boolean awaitingLogin = false;
    /**
     * Makes the listener, format and dialog setup in onResume run only once per activity instance.
     */
    private boolean firstResume = true;

    /**
     * Opens the date picker and writes the chosen date into the start date field.
     */
    private void openDatePicker() {
        // Passes startDate and currentDate, which onResume sets to six months ago and today in
        // displayDateFormat.
        DialogUtils.showDatePicker(
                this,
                startDate,
                currentDate,
                DatePickerType.END_DATE,
                new DialogUtils.DateSetCallback() {
                    @Override
                    public void onDateSet2(DatePicker view,
                                          int year, int monthOfYear, int dayOfMonth) {

                        // The calendar starts at the current moment and only year, month and day
                        // are replaced; DatePicker months are zero-based like Calendar.MONTH, so
                        // monthOfYear is used as is.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        new StringBuilder().append("sdf.format(myCalendar.getTime()).toString() : ")
                                .append(displayDateFormat.format(calendar.getTime()))
                                .append("    currentDate :  ").append(currentDate);

                        // The field keeps only the date, in "dd-MMM-yyyy" with US English month
                        // abbreviations, so the later parse calls can read it back.
                        startDateInput.setText(inputDateFormat.format(calendar.getTime()));
                    }
                },
                null
        );
    }

    /**
     * Runs the status request, stores the returned cycle values and then
     * opens the period/ovulation calendar screen before finishing.
     */
    private void saveAndFinish() {
        // Both callbacks hide the network banner that onStateChanged shows before calling this
        // method.
        StatusRequestHelper statusHelper = new StatusRequestHelper(new StatusRequestHelper.StatusCallback() {
            @Override
            public void onSuccess(CycleResult cycleResult) {
                hideNetworkBanner();

                // Store the returned values for next time
                AppPrefsHelper.getBlogPrefs().putString(logTag, "noDayslast", cycleResult.getNoDaysLast());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "avgnodays", cycleResult.getAvgNoDays());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "firstDayLastmenstrual", cycleResult.getFirstDayLastMenstrual());

                // Navigate based on login status
                if (awaitingLogin
                        && startDateInput.getText().toString().trim().length() != 0
                        && cycleLengthInput.getText().toString().trim().length() != 0
                        && periodDaysInput.getText().toString().trim().length() != 0) {

                    // User came back after login -> data from fields
                    String fixDate = "";
                    // Parsing the date-only text yields midnight, so "dd-MMM-yyyy" input becomes
                    // "yyyy-MM-dd 00:00:00"; if parsing fails fixDate stays "" and the calendar is
                    // still opened with it.
                    DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                    try {
                        Date date = inputDateFormat
                                .parse(startDateInput.getText().toString().trim());
                        fixDate = targetFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Argument order is start date, cycle length, period days; the fallback passes
                    // avgnodays and noDayslast in those positions, and the first flag is true here
                    // but false there.
                    IntentUtils.startPeriodOvulationCalendar(
                            PeriodOvulationCalculatorActivity.this,
                            fixDate,
                            cycleLengthInput.getText().toString(),
                            periodDaysInput.getText().toString(),
                            true, false);

                } else {
                    // Fallback to the stored values
                    IntentUtils.startPeriodOvulationCalendar(
                            PeriodOvulationCalculatorActivity.this,
                            AppPrefsHelper.getBlogPrefs()
                                    .getString(logTag, "firstDayLastmenstrual", ""),
                            AppPrefsHelper.getBlogPrefs()
                                    .getString(logTag, "avgnodays", ""),
                            AppPrefsHelper.getBlogPrefs()
                                    .getString(logTag, "noDayslast", ""),
                            false, false);
                }
                // Finishing 100 ms after requesting the calendar removes this screen from the back
                // stack, so Back from the calendar does not return here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);


            }

            // On failure nothing is stored and no navigation happens; the user stays on this
            // screen with the inputs unchanged.
            @Override
            public void onError(int errorCode, String message) {
                hideNetworkBanner();
            }
        });
        // Starts the request; all further work happens in the callback above.
        statusHelper.fetchStatus();
    }

    /**
     * Applies the expanded or collapsed state of the description text and updates the toggle link.
     */
    private void updateDescriptionVisibility() {
        // The line limit is lifted first so the delayed check measures the full text, not the
        // previously clamped two lines.
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        toggleMoreText.setVisibility(View.GONE);
        // The 100 ms delay gives the view a layout pass so getLineCount reflects the new max-lines
        // value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!descriptionExpanded) {
                    // Collapsed state: text longer than two lines is clamped to two and an
                    // underlined "read more" link is shown; shorter text hides the link.
                    if (descriptionText.getLineCount() > 2) {
                        descriptionText.setMaxLines(2);
                        toggleMoreText.setVisibility(View.VISIBLE);
                        toggleMoreText.setText(Html.fromHtml(String.format("<u>%s</u>", getString(StringRes.read_more))));
                    } else {
                        if (descriptionText.getLineCount() <= 2) {
                            toggleMoreText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Expanded state always shows the full text and an underlined "read less"
                    // link.
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    toggleMoreText.setVisibility(View.VISIBLE);
                    toggleMoreText.setText(Html.fromHtml(String.format("<u>%s</u>", getString(StringRes.read_less))));
                }
            }
        }, 100);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Any login report starts saveAndFinish, whether or not awaitingLogin is set; logged-out
        // reports do nothing here.
        if (isLoggedIn) {
            showNetworkBanner();
            saveAndFinish();
        }

    }

    @Override
    public void onReset() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, "resultCode : " + resultCode + "  requestCode  :  " + requestCode);
        // Only result code 23 clears awaitingLogin, so a later saveAndFinish opens the calendar
        // from stored values instead of the fields.
        if (resultCode == 23) {
            awaitingLogin = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles clicks on the input fields, their icons, the date button and the calculate button.
     *
     * @param v View like Button.
     */
    @Override
    public void onClick(View v) {

        // The field and its icon open the same 21–35 picker.
        if (v.getId() == ViewIds.et_cycle_length || v.getId() == ViewIds.icon_cycle_length) {
            Logger.getInstance().logError(logTag, "click on rlAvgLenthCycle");
            avgCycleDialog.show();
            // The 300 dp width is applied after show() so the dialog's default window size does
            // not replace it.
            avgCycleDialog.getWindow().setLayout(Math.round(AppUtils2.dpToPxFloat(this, 300f)), WindowManager.LayoutParams.WRAP_CONTENT);
            // A blank field starts the picker at 28, the same value its cancel callback restores.
            if (cycleLengthInput.getText().toString().trim().equals("")) {
                avgCycleDialog.setValue(28);
            } else {
                avgCycleDialog.setValue(Integer.parseInt(cycleLengthInput.getText().toString().trim()));
            }

        } else if (v.getId() == ViewIds.et_period_days || v.getId() == ViewIds.icon_period_days) {
            Logger.getInstance().logError(logTag, "click on rlDays");
            periodDaysDialog.show();
            periodDaysDialog.getWindow().setLayout(Math.round(AppUtils2.dpToPxFloat(this, 300f)), WindowManager.LayoutParams.WRAP_CONTENT);

            // A blank field starts the picker at 1, its lower bound and the value its cancel
            // callback restores.
            if (periodDaysInput.getText().toString().trim().equals("")) {
                periodDaysDialog.setValue(1);
            } else {
                periodDaysDialog.setValue(Integer.parseInt(periodDaysInput.getText().toString().trim()));
            }


        } else if (v.getId() == ViewIds.ll_start_date || v.getId() == ViewIds.et_start_date) {
            openDatePicker();
        } else if (v.getId() == ViewIds.tv_calculate) {
            try {
                // Tracked before validation, so every calculate tap is counted, including ones
                // rejected below.
                AnalyticsEvents.trackPeriodCalculate(trackingKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checks run in order and only the first match shows; e.g. a filled date with blank
            // cycle and period skips the second check (it needs the date blank too) and shows the
            // cycle-length message.
            if (startDateInput.getText().toString().trim().length() == 0 && cycleLengthInput.getText().toString().trim().length() == 0 && periodDaysInput.getText().toString().trim().length() == 0) {
                Toast.makeText(activityContext, getString(StringRes.error_enter_all_fields), Toast.LENGTH_SHORT).show();


            } else if (startDateInput.getText().toString().trim().length() == 0 && cycleLengthInput.getText().toString().trim().length() == 0) {
                Toast.makeText(activityContext, getString(StringRes.error_enter_date_and_cycle), Toast.LENGTH_SHORT).show();

            } else if (startDateInput.getText().toString().trim().length() == 0) {
                Toast.makeText(activityContext, getString(StringRes.error_enter_start_date), Toast.LENGTH_SHORT).show();

            } else if (cycleLengthInput.getText().toString().trim().length() == 0) {
                Toast.makeText(activityContext, getString(StringRes.error_enter_cycle_length), Toast.LENGTH_SHORT).show();


            } else if (periodDaysInput.getText().toString().trim().length() == 0) {
                Toast.makeText(activityContext, getString(StringRes.error_enter_period_days), Toast.LENGTH_SHORT).show();

            } else if (userSession.isLoggedIn()) {
                String fixDate = "";
                DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                try {
                    // Same conversion as in saveAndFinish: "dd-MMM-yyyy" text becomes "yyyy-MM-dd
                    // 00:00:00", or "" if parsing fails.
                    Date date = inputDateFormat.parse(startDateInput.getText().toString().trim());
                    fixDate = targetFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local so the delayed Runnable can capture it.
                String finalFixDate = fixDate;

                if (canSubmit) {

                    canSubmit = false;

                    // After one second the Runnable reports analytics and opens the calendar; the
                    // date is fixed now, but cycle and period text are read when it runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (PeriodOvulationCalculatorActivity.this != null) {
                                try {
                                    FirebaseAnalyticsHelper.trackPeriodOvulationCalculator(PeriodOvulationCalculatorActivity.this, finalFixDate, cycleLengthInput.getText().toString(), periodDaysInput.getText().toString());
                                    FirebaseAnalyticsHelper.trackPeriodOvulationCalculateClicked(activityContext, finalFixDate, cycleLengthInput.getText().toString(), periodDaysInput.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Passes true for the first flag, as the login-return branch of
                            // saveAndFinish does.
                            IntentUtils.startPeriodOvulationCalendar(PeriodOvulationCalculatorActivity.this,
                                    finalFixDate, cycleLengthInput.getText().toString(),
                                    periodDaysInput.getText().toString(), true, false);


                            // Re-enables submitting only after the launch has been requested.
                            canSubmit = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 100);
                        }
                    }, 1000);
                }
            } else {

                // Set before the network check, so the flag stays true even when the no-internet
                // toast is shown instead of the profile screen.
                awaitingLogin = true;

                if (!AppUtils2.isNetworkAvailable(this)) {
                    Toast.makeText(this, getString(StringRes.error_no_internet), Toast.LENGTH_SHORT).show();

                } else {
                    // The login outcome arrives through onStateChanged (which runs saveAndFinish)
                    // and the returned result through onActivityResult.
                    IntentUtils.startMyProfileForResult(activityContext, MyProfileActivity.ProfileFlowType.PERIOD_AND_OVULATION, getString(StringRes.profile_login_message), null, false);
                }
            }
        }
        // The base class receives every click after the handling above, including ones matched
        // here.
        super.onClick(v);
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_period_ovulation_calculator);

        startDateInput = findViewById(ViewIds.et_start_date);
        periodDaysInput = findViewById(ViewIds.et_period_days);
        cycleLengthInput = findViewById(ViewIds.et_cycle_length);

        dateButton = findViewById(ViewIds.ll_start_date);
        periodDaysIcon = findViewById(ViewIds.icon_period_days);
        cycleLengthIcon = findViewById(ViewIds.icon_cycle_length);
        // The description and toggle views are bound here but measured and wired only in the first
        // onResume.
        descriptionText = findViewById(ViewIds.tv_description);
        toggleMoreText = findViewById(ViewIds.tv_read_more);
        calculateButton = findViewById(ViewIds.tv_calculate);
        headerImage = findViewById(ViewIds.iv_header);
        calculatorCard = findViewById(ViewIds.rl_calculator_card);
        faqLink = findViewById(ViewIds.tv_faq);
        disclaimerLink = findViewById(ViewIds.tv_disclaimer);
        footerText = findViewById(ViewIds.tv_footer);
        helpText = findViewById(ViewIds.tv_help);
        daysLayout = findViewById(ViewIds.ll_days);
        resultLayout = findViewById(ViewIds.ll_result);
        formLayout = findViewById(ViewIds.ll_form);

        try {
            trackingKey = "period_ovulation|landing|community";
            // Sets trackingKey to the landing key, which calculate taps report until a FAQ or
            // disclaimer click replaces it.
            AnalyticsEvents.trackEvent(trackingKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideBottomButton();
        showProfileView();
        showToolbarTitle(getString(StringRes.title_period_ovulation_calculator), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The result layout is shown and the form layout hidden at creation.
        resultLayout.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guards the one-time setup so repeated resumes do not re-create dialogs, formats or
        // listeners.
        if (firstResume) {

            firstResume = false;

            faqLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        trackingKey = "period_ovulation|FAQs|community";
                        AnalyticsEvents.trackEvent(trackingKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The web view opens only with a network connection; otherwise a long toast is
                    // shown and nothing is opened.
                    if (AppUtils2.isNetworkAvailable(PeriodOvulationCalculatorActivity.this)) {
                        IntentUtils.openCommunityWebView(PeriodOvulationCalculatorActivity.this, CommunityWebViewActivity.WebViewType.PERIOD_AND_OVULATION_FAQ);
                    } else {
                        Toast.makeText(PeriodOvulationCalculatorActivity.this, StringRes.error_no_connection, Toast.LENGTH_LONG).show();
                    }
                }
            });
            disclaimerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        trackingKey = "period_ovulation|Disclaimer|community";
                        AnalyticsEvents.trackEvent(trackingKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AppUtils2.isNetworkAvailable(PeriodOvulationCalculatorActivity.this)) {
                        IntentUtils.openCommunityWebView(PeriodOvulationCalculatorActivity.this, CommunityWebViewActivity.WebViewType.PERIOD_AND_OVULATION_DISCLAIMER);
                    } else {
                        Toast.makeText(PeriodOvulationCalculatorActivity.this, StringRes.error_no_connection, Toast.LENGTH_LONG).show();
                    }
                }
            });

            footerText.setVisibility(View.GONE);

            dateButton.setOnClickListener(this);
            startDateInput.setOnClickListener(this);
            calculateButton.setOnClickListener(this);

            displayDatePattern = "dd MMM yyyy";
            // Locale.US keeps month abbreviations identical regardless of device language, so text
            // written with these formats parses back the same way.
            displayDateFormat = new SimpleDateFormat(displayDatePattern, Locale.US);
            inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            longDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

            // currentDate is today; stepping back six months gives startDate, and Calendar.add
            // clamps the day, so day 31 in a month whose counterpart six months earlier has 30
            // days becomes day 30.
            final Calendar c = Calendar.getInstance();
            currentDate = displayDateFormat.format(c.getTime());
            c.add(Calendar.MONTH, -6);
            startDate = displayDateFormat.format(c.getTime());

            Logger.getInstance().logError(logTag, "currentDate  :  " + currentDate);
            Logger.getInstance().logError(logTag, "startDate  :  " + startDate);

            random = new Random();
            cycleColors = getResources().getIntArray(ArrayIds.cycle_colors);
            // Cycle-length picker bounded 21 to 35; confirming writes the number into the field
            // and cancelling resets the picker to 28.
            avgCycleDialog = new NumberPickerDialog(this, 21, 35, new NumberPickerDialog.Callback2() {
                @Override
                public void onValueConfirmed(int value) {
                    cycleLengthInput.setText("" + value);
                }

                @Override
                public void onCancelled() {
                    avgCycleDialog.setValue(28);
                }
            });

            // Period-days picker bounded 1 to 15; confirming writes the number into the field and
            // cancelling resets the picker to 1.
            periodDaysDialog = new NumberPickerDialog(this, 1, 15, new NumberPickerDialog.Callback2() {
                @Override
                public void onValueConfirmed(int value) {
                    periodDaysInput.setText("" + value);
                }

                @Override
                public void onCancelled() {
                    periodDaysDialog.setValue(1);
                }
            });

            daysRow = findViewById(ViewIds.rl_days);
            cycleRow = findViewById(ViewIds.rl_cycle);

            periodDaysInput.setOnClickListener(this);
            cycleLengthInput.setOnClickListener(this);
            cycleLengthIcon.setOnClickListener(this);
            periodDaysIcon.setOnClickListener(this);

            ViewSizeUtils.setProportionalSize(this, calculatorCard, 1.03f, 2.5714285f);

            // nextInt(15) yields 0 to 14 inclusive.
            randomDay = random.nextInt(15);

            toggleMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag and reapplying the layout switches between the clamped and
                    // the full description.
                    descriptionExpanded = !descriptionExpanded;
                    updateDescriptionVisibility();
                }
            });

            // Same measuring steps as updateDescriptionVisibility, run once at setup while
            // descriptionExpanded is still false.
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            toggleMoreText.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!descriptionExpanded) {
                        if (descriptionText.getLineCount() > 2) {
                            descriptionText.setMaxLines(2);
                            toggleMoreText.setVisibility(View.VISIBLE);
                            toggleMoreText.setText(Html.fromHtml(String.format("<u>%s</u>", getString(StringRes.read_more))));
                        } else {
                            if (descriptionText.getLineCount() <= 2) {
                                toggleMoreText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        toggleMoreText.setVisibility(View.VISIBLE);
                        toggleMoreText.setText(Html.fromHtml(String.format("<u>%s</u>", getString(StringRes.read_less))));
                    }
                }
            }, 100);
        }
    }
}
