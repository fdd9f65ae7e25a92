/*
 * Implements the due-date input screen, where the user picks one of two methods: a period start
 * date with a cycle length, or a conception date. Dates come from pickers and the cycle length
 * from a number picker, and Calculate starts the result screen with a DueDateModel holding the
 * inputs. The two selection flags and the input strings are fields shared by click handling,
 * updateMethodView and calculateDueDate, and switching method clears the other method's inputs.
 * Calculating requires a network and a logged-in session, checked by ensureLoggedIn. When the
 * login state changes, a logged-in user's saved details are fetched and routed onward, unless
 * result code 22 was recorded for request 7777.
 */
package eltalia.parenting.app.dueDate;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import analytics.IntentUtils;
import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.DatePickerType;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.config.ApiEndpoints;
import app.dialog.NumberPickerDialog;
import app.duedate.DueDateUserDetailsRequestHelper;
import app.log.Logger;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.duedate.model.DueDateModel;

public class DueDateActivity extends BaseCommunityActivity implements View.OnClickListener {

    private final String tag = "DueDateActivity";
    private Activity activity;
    private LinearLayout lmpDetailsLayout;
    private RelativeLayout rootLayout;
    /**
     * onClick always sets these two as an opposite pair, and updateMethodView acts only when
     * exactly one is true. The screen starts on the period-date method.
     */
    private boolean lmpSelected = true;
    private boolean conceptionSelected = false;
    /**
     * Inputs are kept as strings, and an empty string means "not entered"; calculateDueDate
     * validates against that. Dates hold formatDate output in the pattern dd-MMM-yyyy.
     */
    private String lmpDate = "", cycleLength = "";
    private String conceptionDate = "";
    private boolean showDisclaimer = true;

    private ImageView logoImage;
    private TextView lmpDateButton, cycleLengthButton;
    private TextView calculateButton, conceptionDateButton;
    private EditText lmpDateEdit, cycleLengthEdit,
            conceptionDateEdit;
    private LinearLayout lmpLayout, conceptionLayout,
            conceptionDetailsLayout, cycleLengthLayout;
    private View conceptionDivider;
    private TextView faqButton, disclaimerButton,
            lmpLabel, conceptionLabel;
    /**
     * methodName is set by updateMethodView and used for click tracking; screenName is set once in
     * onCreate.
     */
    private String methodName = "", screenName = "";
    private boolean loggedIn = false, loginRequested;
    /**
     * Created in initViews with a range of 21 to 35, and replaced each time initViews runs.
     */
    NumberPickerDialog dialog;
    /**
     * Becomes 22 when onActivityResult reports that code for request 7777. It is never reset here,
     * so from then on onStateChanged ignores login changes.
     */
    private int pendingResultCode = 0;

    @Override
    public void onReset() {
        // do nothing
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logDebug(tag, "onUserLoginStatusChange   ");
        loggedIn = isLoggedIn;
        // Unless 22 was recorded, a logged-in user's saved details are fetched, which may start
        // another screen, and a logged-out user gets every view looked up and wired again.
        if (pendingResultCode != 22) {
            if (loggedIn) {
                loadUserProfile();
            } else {
                initViews();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(tag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only request 7777 is handled here. Result 22 is recorded and any other result for that
        // request does nothing, while a result for any other request code closes this screen.
        if (requestCode == 7777) {
            if (resultCode == 22) {
                pendingResultCode = resultCode;
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the id chain below picks one action.
        super.onClick(v);
        if (v.getId() == ViewIds.ll_lmpLayout) {
            lmpSelected = true;
            conceptionSelected = false;
            updateMethodView();
        } else if (v.getId() == ViewIds.ll_conceptionLayout) {
            lmpSelected = false;
            conceptionSelected = true;
            updateMethodView();
        } else if (v.getId() == ViewIds.tv_lmpDateButton || v.getId() == ViewIds.et_lmpDate) {
            // The picker's upper bound is today plus ten years, formatted as "dd MMM yyyy" to
            // match the fixed lower-bound string.
            Calendar calendarMin = Calendar.getInstance();
            calendarMin.setTime(new Date());
            calendarMin.add(Calendar.YEAR, 10);
            DateFormat myDateFormat = new SimpleDateFormat(
                    "dd MMM yyyy");
            String futureDate = myDateFormat.format(calendarMin.getTime());

            DialogUtils.showDatePicker(activity, "01 JAN 1980", futureDate, DatePickerType.CURRENT_DATE, new DialogUtils.DateSetCallback() {
                        @Override
                        public void onDateSet2(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picked date is kept in the field as well as shown in the box,
                            // and calculateDueDate checks the field, not the box.
                            lmpDate = formatDate(year, monthOfYear, dayOfMonth);
                            lmpDateEdit.setText(lmpDate);
                        }
                    }, null
            );
        } else if (v.getId() == ViewIds.et_cycleLength || v.getId() == ViewIds.tv_cycleLengthButton) {
            Logger.getInstance().logError(tag, "click on rlAvgLenthCycle");
            // The dialog is shown before its window is resized to 300 dp wide. It then opens on 28
            // when the box is empty, or on the number already entered.
            dialog.show();
            dialog.getWindow().setLayout(Math.round(AppUtils2.dpToPxFloat(this, 300)), LinearLayout.LayoutParams.WRAP_CONTENT);
            if (cycleLengthEdit.getText().toString().trim().equals("")) {
                dialog.setValue(28);
            } else {
                dialog.setValue(Integer.parseInt(cycleLengthEdit.getText().toString().trim()));
            }
        } else if (v.getId() == ViewIds.tv_conceptionDateButton || v.getId() == ViewIds.et_conceptionDate) {
            Calendar calendarMin = Calendar.getInstance();
            calendarMin.setTime(new Date());
            calendarMin.add(Calendar.YEAR, 10);
            DateFormat myDateFormat = new SimpleDateFormat(
                    "dd MMM yyyy");
            String futureDate = myDateFormat.format(calendarMin.getTime());
            // Uses the same range and format as the period-date picker.
            DialogUtils.showDatePicker(activity, "01 JAN 1980", futureDate, DatePickerType.CURRENT_DATE,
                    new DialogUtils.DateSetCallback() {
                        @Override
                        public void onDateSet2(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            conceptionDate = formatDate(year, monthOfYear, dayOfMonth);
                            conceptionDateEdit.setText(conceptionDate);
                        }
                    }, null
            );
        } else if (v.getId() == ViewIds.tv_calculateButton) {
            calculateDueDate();
        } else if (v.getId() == ViewIds.tv_disclaimerButton) {
            // The disclaimer and FAQ pages both need a network; without one a toast appears and no
            // event is tracked.
            if (AppUtils2.isNetworkAvailable(activity)) {
                AnalyticsEvents.trackEvent("due_date|Disclaimer|community");
                IntentUtils.openCommunityWebViewFromNotification(activity, getResources().getString(StringRes.parenting_due_date_disclaimer), ApiEndpoints.getInstance().pregnancyDueDateDisclaimer(), false, false);
            } else {
                Toast.makeText(activity, getString(StringRes.no_network_toast), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ViewIds.tv_faqButton) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                AnalyticsEvents.trackEvent("due_date|FAQs|community");
                IntentUtils.openCommunityWebViewFromNotification(activity, getResources().getString(StringRes.parenting_due_date_faq), ApiEndpoints.getInstance().pregnancyDueDateFaqs(), false, false);
            } else {
                Toast.makeText(activity, getString(StringRes.no_network_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_due_date_tool);
        // Orientation is left unspecified only on API level 26 (Android O), and every other
        // version is locked to portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must be set before initViews, because its sizing call and the click handlers use this
        // reference.
        activity = this;

        // The toolbar is set up before initViews, because updateMethodView sets the toolbar title
        // and back button.
        setupToolbar();
        applyToolbarPadding();
        initViews();

        screenName = "due_date|landing|community";
        AnalyticsEvents.trackEvent("due_date|landing|community");

        FirebaseAnalyticsHelper.trackPregnancyToolLanding(this, "Due date calculator", "", "");
    }

    /*
    check for network
    check for login
    if both ok -> return true
    if not login -> show login
    * */
    public boolean ensureLoggedIn(String phrase, MyProfileActivity.ProfileFlowType landingError) {
        // Returns true only when a network is available and the session is logged in. With a
        // network but no session, the profile screen is opened for a result with the given phrase
        // and flow type. Without a network, the header is shown. In every case except the first,
        // the method returns false, so the caller does not open the result screen.
        if (AppUtils2.isNetworkAvailable(this)) {
            loginRequested = false;
            if (userSession.isLoggedIn()) {
                loggedIn = true;
                return true;
            } else if (!AppUtils2.isNetworkAvailable(this))
                Toast.makeText(this, getString(StringRes.no_network_toast), Toast.LENGTH_SHORT).show();
            else
                IntentUtils.startMyProfileForResult(activity, landingError, phrase, "", false);
        } else if (loginRequested) {
            showHeader();
        } else {
            showHeader();
        }
        return false;
    }

    /*
    Validates the entered details and opens the due date result screen
     */
    private void calculateDueDate() {

        // The click is tracked before validation, so failed attempts are counted too.
        AnalyticsEvents.trackDueDateTrackerClick("Calculate", methodName, screenName);
        if (lmpSelected) {
            // Checks run in order: both empty gives a combined message, then a missing date, then
            // a missing cycle length. For example, a set date with no cycle length gives the
            // cycle-length toast, and only when both are filled does the login check run.
            if (lmpDate.trim().equalsIgnoreCase("") && cycleLength.trim().equalsIgnoreCase("")) {
                Toast.makeText(activity, getResources().getString(StringRes.dd_enterDetailsError), Toast.LENGTH_SHORT).show();
            } else if (lmpDate.trim().equalsIgnoreCase("")) {
                Toast.makeText(activity, getResources().getString(StringRes.dd_dateError), Toast.LENGTH_SHORT).show();
            } else if (cycleLength.trim().equalsIgnoreCase("")) {
                Toast.makeText(activity, getResources().getString(StringRes.dd_cycleLengthError), Toast.LENGTH_SHORT).show();
            } else if (ensureLoggedIn(getResources().getString(StringRes.au_dueDate), MyProfileActivity.ProfileFlowType.DUE_DATE_LANDING)) {
                // The other method's input is sent as an empty string, so the result screen
                // receives only one set of inputs.
                DueDateModel dueDateModel = new DueDateModel();
                dueDateModel.setLmpDate(lmpDate);
                dueDateModel.setAvgCycleDays(cycleLength);
                dueDateModel.setConceptionDate("");
                IntentUtils.startDueDateDetail(activity, dueDateModel);
            }
        } else if (conceptionSelected) {
            if (conceptionDate.trim().equalsIgnoreCase("")) {
                Toast.makeText(activity, getResources().getString(StringRes.dd_dateError), Toast.LENGTH_SHORT).show();
            } else if (ensureLoggedIn(getResources().getString(StringRes.au_dueDate), MyProfileActivity.ProfileFlowType.DUE_DATE_LANDING)) {
                DueDateModel dueDateModel = new DueDateModel();
                dueDateModel.setLmpDate("");
                dueDateModel.setAvgCycleDays("");
                dueDateModel.setConceptionDate(conceptionDate);
                IntentUtils.startDueDateDetail(activity, dueDateModel);
            }
        }


        // Tracking runs after every attempt, valid or not, with the current field values. This
        // local methodName hides the field and uses its own labels.
        try {
            String methodName = "LMP method";
            if (conceptionSelected) {
                methodName = "Conception date";
            }
            try {
                FirebaseAnalyticsHelper.trackDueDateCalculation(this,
                        methodName,
                        lmpDate,
                        cycleLength,
                        conceptionDate
                );

                FirebaseAnalyticsHelper.trackCalculateDueDateClicked(this,
                        methodName,
                        lmpDate,
                        cycleLength,
                        conceptionDate
                );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so picker values pass straight
     * through; for example, month 0 gives "Jan". The month abbreviation follows the device's
     * default locale, and the time of day left from getInstance does not affect the result.
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat month_date = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return month_date.format(cal.getTime())
                .toString();
    }

    /**
     * Looks up and wires every view, applies the current method's layout and creates a new number
     * picker. onStateChanged calls it again when logged out, which repeats all of this.
     */
    private void initViews() {
        lmpLayout = findViewById(ViewIds.ll_lmpLayout);
        lmpDetailsLayout = findViewById(ViewIds.ll_lmpDetails);

        logoImage = findViewById(ViewIds.iv_logoImage);
        lmpDateEdit = findViewById(ViewIds.et_lmpDate);
        lmpDateButton = findViewById(ViewIds.tv_lmpDateButton);
        cycleLengthEdit = findViewById(ViewIds.et_cycleLength);
        cycleLengthButton = findViewById(ViewIds.tv_cycleLengthButton);
        cycleLengthLayout = findViewById(ViewIds.rlAvgLenthCycle);

        rootLayout = findViewById(ViewIds.rlRoot);

        conceptionDivider = findViewById(ViewIds.v_conceptionDivider);
        conceptionLayout = findViewById(ViewIds.ll_conceptionLayout);
        conceptionDateEdit = findViewById(ViewIds.et_conceptionDate);
        conceptionDetailsLayout = findViewById(ViewIds.ll_conceptionDetails);
        conceptionDateButton = findViewById(ViewIds.tv_conceptionDateButton);

        calculateButton = findViewById(ViewIds.tv_calculateButton);
        faqButton = findViewById(ViewIds.tv_faqButton);
        disclaimerButton = findViewById(ViewIds.tv_disclaimerButton);

        lmpLabel = findViewById(ViewIds.tv_selectedMethodOption);
        conceptionLabel = findViewById(ViewIds.tv_conceptionMethodOption);

        lmpLayout.setOnClickListener(this);
        conceptionLayout.setOnClickListener(this);
        cycleLengthLayout.setOnClickListener(this);
        lmpDateEdit.setOnClickListener(this);
        lmpDateButton.setOnClickListener(this);
        cycleLengthEdit.setOnClickListener(this);
        cycleLengthButton.setOnClickListener(this);
        conceptionDateButton.setOnClickListener(this);
        conceptionDateEdit.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        disclaimerButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);

        // The logo is sized in proportion by the two factors, then loaded from a fixed remote
        // image with a placeholder shown meanwhile.
        ViewSizeUtils.setProportionalSize(activity, logoImage,
                (float) 1.05, (float) 2.646154);

        ImageLoadUtils.loadImageDirect("http://cdn.example/apps/image/due_date_calculator.webp", logoImage, DrawableIds.due_date_placeholder, "DueDateActivity");

        // Must run after every view above is found, because it changes labels, layouts and the
        // toolbar.
        updateMethodView();


        // Values are limited to 21 through 35. Confirming writes both the box and the cycleLength
        // field, and cancelling resets the start value to 28 for the next time the picker opens.
        dialog = new NumberPickerDialog(this, 21, 35, new NumberPickerDialog.Callback2() {

            @Override
            public void onValueConfirmed(int val) {
                cycleLengthEdit.setText(val + "");
                cycleLength = val + "";
            }

            @Override
            public void onCancelled() {
                dialog.setValue(28);
            }
        });

    }


    /**
     * Shows the network banner while the user's saved details load. Failure, or a due flag of "0"
     * after trimming, calls startDueDate with false. Any other flag opens the result screen with
     * the returned model, and a null model only hides the banner.
     */
    private void loadUserProfile() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
        DueDateUserDetailsRequestHelper dueDateUserDetailsRequest = new DueDateUserDetailsRequestHelper(new DueDateUserDetailsRequestHelper.DueDateUserCallback() {
            @Override
            public void onFailure(String errMsg, int errCode) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();
                IntentUtils.startDueDate(activity, false);
            }

            @Override
            public void onSuccess(DueDateModel dueDateModel) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();
                if (dueDateModel != null) {
                    if (dueDateModel.getDueFlag().trim().equalsIgnoreCase("0")) {
                        IntentUtils.startDueDate(activity, false);
                    } else {
                        IntentUtils.startDueDateDetail(activity, dueDateModel);
                    }
                }
            }
        });
        dueDateUserDetailsRequest.requestUserDetails();
    }

    /**
     * Both labels swap so that the chosen method's text always appears in lmpLabel. Choosing the
     * period method clears the conception date, and choosing conception clears the period date and
     * cycle length, in both the fields and the boxes. Nothing happens if both flags are equal.
     */
    private void updateMethodView() {
        if (lmpSelected && !conceptionSelected) {
            methodName = "LMP Method";
            lmpLabel.setText(getResources().getString(StringRes.dd_lmpMethod));
            conceptionLabel.setText(getResources().getString(StringRes.dd_conceptionMethod));
            lmpDetailsLayout.setVisibility(View.VISIBLE);
            conceptionDetailsLayout.setVisibility(View.GONE);
            conceptionDivider.setVisibility(View.GONE);
            conceptionDate = "";
            conceptionDateEdit.setText("");
            showToolbarTitle(getResources().getString(StringRes.dd_pageHeaderText), null);
            setToolbarBackEnabled(true);
        } else if (conceptionSelected && !lmpSelected) {
            methodName = "Conception Method";
            lmpLabel.setText(getResources().getString(StringRes.dd_conceptionMethod));
            conceptionLabel.setText(getResources().getString(StringRes.dd_lmpMethod));
            lmpDetailsLayout.setVisibility(View.GONE);
            conceptionDetailsLayout.setVisibility(View.VISIBLE);
            conceptionDivider.setVisibility(View.VISIBLE);
            lmpDate = "";
            cycleLengthEdit.setText("");
            cycleLength = "";
            lmpDateEdit.setText(lmpDate);
            showToolbarTitle(getResources().getString(StringRes.ov_pageHeaderText), null);
            setToolbarBackEnabled(true);
        }
    }
}
