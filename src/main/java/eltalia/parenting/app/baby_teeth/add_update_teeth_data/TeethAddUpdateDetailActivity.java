/*
 * Shows one tooth of a child, with its name, expected duration and tip, and lets the user record
 * an eruption date and a note. onCreate reads the intent extras into fields before initViews
 * copies them into the views, so the two must stay in that order. Tapping the date row opens a
 * picker that starts at the date of birth. Tapping save checks that a date is set and that the
 * network is up, then passes the fields to the presenter. When the presenter calls back onSuccess,
 * analytics are sent and a dialog is shown whose button returns result code 1000 and closes the
 * screen. The activity is its own click listener for the save and date rows.
 */
package eltalia.parenting.app.baby_teeth.add_update_teeth_data;

import app.common.AppUtils2;
import app.common.DatePickerType;
import app.common.DialogUtils;
import app.common.PermissionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.baby_teeth.ActivityBabyAllatorTracker;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import teeth.TeethAddUpdatePresenterImp;
import teeth.TeethAddUpdateView;

public class TeethAddUpdateDetailActivity extends BaseCommunityActivity implements TeethAddUpdateView {
    private PermissionHelper model = new PermissionHelper();
    /**
     * Set to this in onCreate; the tip's posted runnables use it to load the read-more and
     * read-less strings.
     */
    private Context context;
    /**
     * Screen label sent with both the screen-view event and the save event.
     */
    private String screenName = "Baby Allator Tool|Add Eruption Details|Community";
    private TeethAddUpdatePresenterImp presenter;

    /**
     * Date of birth from the intent; showDatePicker reformats it into the "dd MMM yyyy" form its
     * parser expects, and the raw value is also sent with the save.
     */
    private String dob;
    private String childName;
    private String description;
    /**
     * Existing eruption date from the intent, in the ISO form that formatIsoDateToDisplay takes;
     * left null when the tooth has none yet.
     */
    private String eruptionDate;
    private String childId;
    private String teethId;
    private String teethName;
    private String teethDuration;
    private String tip;
    private TextView teethNameView, durationView, tipView, eruptionDateView, readMoreView;
    private RelativeLayout eruptionDateLayout;
    private EditText descriptionEditText;
    private LinearLayout saveLayout;
    private final String logTag = "TeethAddUpdateDetailActivity";
    private String placeholder = "";

    /**
     * Whether the tip is fully shown; it starts collapsed and is flipped on each read-more tap.
     */
    boolean expanded = false;

    /**
     * Nothing is read unless key_teeth_id is present. Each other key is optional on its own, and a
     * missing one leaves its field null.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("key_teeth_id")) {
            teethId = getIntent().getStringExtra("key_teeth_id");

            if (getIntent().hasExtra("key_teeth_name"))
                teethName = getIntent().getStringExtra("key_teeth_name");

            if (getIntent().hasExtra("key_teeth_duration"))
                teethDuration = getIntent().getStringExtra("key_teeth_duration");

            if (getIntent().hasExtra("key_dob"))
                dob = getIntent().getStringExtra("key_dob");

            if (getIntent().hasExtra("key_child_name"))
                childName = getIntent().getStringExtra("key_child_name");

            if (getIntent().hasExtra("key_child_id"))
                childId = getIntent().getStringExtra("key_child_id");

            if (getIntent().hasExtra("key_tip"))
                tip = getIntent().getStringExtra("key_tip");

            if (getIntent().hasExtra("key_des"))
                description = getIntent().getStringExtra("key_des");

            if (getIntent().hasExtra("key_eruption_date"))
                eruptionDate = getIntent().getStringExtra("key_eruption_date");

        }
    }

    /**
     * A blank or whitespace-only date blocks the save with a toast. If the view was never found,
     * the check passes.
     */
    private boolean validateEruptionDate() {
        if (eruptionDateView != null && eruptionDateView.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, getResources().getString(StringRes.eruptionDateRequired), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The picker's lower bound is the date of birth and its starting selection is today. It opens
     * only when the birth date is on or before today; a later birth date shows a toast, and a
     * parse failure shows nothing.
     */
    private void showDatePicker() {
        String selectedDate = AppUtils2.getCurrentDateDisplay();
        String fromDate = AppUtils2.formatDateWithInputPattern(dob, "dd MMM yyyy", "dd-MMM-yyyy");

        try {
            DateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy");
            Date dateOfBirth = dateFormatter.parse(fromDate);
            // Both dates go through the same day-only format, so time of day drops out; a birth
            // date of today compares as 0 and still opens the picker.
            Date currentDate = dateFormatter.parse(AppUtils2.getCurrentDateDisplay());

            if (dateOfBirth.compareTo(currentDate) <= 0) {
                DialogUtils.showDatePicker(activityContext, fromDate, selectedDate, DatePickerType.CURRENT_DATE, new DialogUtils.DateSetCallback() {
                    @Override
                    public void onDateSet2(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Writes the chosen day as dd-MMM-yyyy; the save sends this displayed text
                        // as the eruption date.
                        eruptionDateView.setText(formatDate(year, monthOfYear, dayOfMonth));
                    }
                }, null);
            } else {
                Toast.makeText(this, getString(StringRes.invalidBirthDateMessage), Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The month is zero-based, as Calendar.MONTH and DatePicker's monthOfYear both use, so 0 is
     * January. The time of day comes from the current moment but the pattern leaves it out.
     */
    private String formatDate(int year, int month, int day) {
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        return format.format(calendar.getTime()).toString();
    }


    /**
     * Must run after readIntentExtras, since the title, the tip, the tooth name, the description
     * and the date all come from those fields.
     */
    private void initViews() {

        hideSideBar();
        Logger.getInstance().logError("TeethAddUpdateDetailActivity","Chi"+childName);
        addBackNavigation(getString(StringRes.teethDetailTitle) + " " + "\"" + childName + "\"", BaseCommunityActivity.ToolbarTheme.PINK);



        hideToolbarPanel();
        teethNameView = (TextView) findViewById(ViewIds.tvTeethName);
        durationView = (TextView) findViewById(ViewIds.tvTeethDuration);
        tipView = (TextView) findViewById(ViewIds.tvTeethTip);
        readMoreView = (TextView) findViewById(ViewIds.tvReadMore);
        descriptionEditText = (EditText) findViewById(ViewIds.editText_description);
        eruptionDateLayout = (RelativeLayout) findViewById(ViewIds.layoutEruptionDate);
        eruptionDateView = (TextView) findViewById(ViewIds.tvEruptionDate);
        saveLayout = (LinearLayout) findViewById(ViewIds.layoutSave);

        // The tip is shown as HTML markup; a null tip shows empty text.
        tipView.setText(Html.fromHtml(tip != null ? tip : ""));


        // The tooth label comes before the tooth name; a null name is printed as text.
        teethNameView.setText(getString(StringRes.toothLabel) + " " + teethName);
        durationView.setText(teethDuration);

        if (description != null && description.length() > 0) {
            descriptionEditText.setText(description);
        }
        if (eruptionDate != null && eruptionDate.length() > 0) {
            eruptionDateView.setText(AppUtils2.formatIsoDateToDisplay(eruptionDate));
        }


        // Posting defers the check until after layout, when getLineCount reports the real number
        // of wrapped lines.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                // A tip over three lines is clamped to three with an underlined "read more" link;
                // three lines or fewer hide the link.
                if (tipView.getLineCount() > 3) {
                    tipView.setMaxLines(3);
                    readMoreView.setVisibility(View.VISIBLE);
                    readMoreView.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.readMore) + "</u>"));
                } else if (tipView.getLineCount() <= 3) {
                    readMoreView.setVisibility(View.GONE);
                }
            }
        });


        // Both rows are handled by onClick below, which tells them apart by view id.
        saveLayout.setOnClickListener(this);
        eruptionDateLayout.setOnClickListener(this);
        readMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped first. After the flip, false collapses the tip back to three
                // lines, and true shows every line with "read less".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (expanded) {
                            expanded = false;
                        } else {
                            expanded = true;
                        }

                        if (!expanded) {
                            if (tipView.getLineCount() > 3) {
                                tipView.setMaxLines(3);
                                readMoreView.setVisibility(View.VISIBLE);
                                readMoreView.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.readMore) + "</u>"));
                            } else if (tipView.getLineCount() <= 3) {
                                readMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            // Integer.MAX_VALUE lifts the line limit so the whole tip is visible,
                            // and the link then offers "read less".
                            tipView.setMaxLines(Integer.MAX_VALUE);
                            readMoreView.setVisibility(View.VISIBLE);
                            readMoreView.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.readLess) + "</u>"));
                        }
                    }
                }, 50);
            }
        });


    }

    /**
     * Hides the keyboard only when a view has focus, using that view's window token; any exception
     * is only printed.
     */
    public void hideKeyboard(Activity activity) {
        try {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.
                        getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String failureMessage, int calledApi) {
    }

    /**
     * Runs after the presenter reports a successful save. The analytics calls sit in their own try
     * so a failure there still lets the confirmation dialog appear.
     */
    @Override
    public void onSuccess() {
        String message = getString(StringRes.eruptionSavedPrefix) + " " + childName + "’s " + teethName + " " + getString(StringRes.eruptionSavedSuffix);

        try {
            // The child id here is the static trackingChildId from the tracker screen, not this
            // screen's childId. The description is lowercased only for analytics; the saved text
            // keeps its case.
            FirebaseAnalyticsHelper.trackToothEruptionDetails(this, teethName, ActivityBabyAllatorTracker.trackingChildId, eruptionDateView.getText().toString().trim(), descriptionEditText.getText().toString().toLowerCase());
            FirebaseAnalyticsHelper.trackToothEruptionHomepageActions(activityContext, "tooth eruption details saved", "upper|lower", ActivityBabyAllatorTracker.trackingChildId, teethDuration, "tooth eruption", teethName, teethId);
            AnalyticsEvents.trackAllatorToothSelect(screenName, "Save Details");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Its button sets result code 1000 with an empty intent and finishes, so the calling
        // screen can tell that a save happened.
        DialogUtils.showAlertDialogWithCancelable(activityContext, "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                setResult(1000, returnIntent);
                finish();
            }
        }, false);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * On save, the keyboard is hidden before validation so any toast is not covered.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.layoutSave) {
            hideKeyboard(this);
            if (validateEruptionDate()) {
                saveTeethData();
            }

        } else if (id == ViewIds.layoutEruptionDate) {
            showDatePicker();
        }

    }

    /**
     * Offline, only the settings dialog is shown and nothing is sent. Online, the trimmed
     * description and the displayed date text go to the presenter together with the ids, the tooth
     * name and dob.
     */
    public void saveTeethData() {
        if (AppUtils2.isNetworkAvailable(activityContext))
            presenter.updateTeethDetail(childId, teethId, teethName, descriptionEditText.getText().toString().trim(), eruptionDateView.getText().toString().trim(), dob);
        else
            DialogUtils.showSettingsDialog(activityContext);

    }

    /**
     * The layout is set first because initViews looks up views by id. The presenter and the fields
     * must exist before initViews wires the save action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityTeethAddUpdateDetail);
        // Only on API level 26 is the orientation left unspecified; every other level locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        // The activity passes itself as the view, so the presenter's results come back through
        // onSuccess and onFailure.
        presenter = new TeethAddUpdatePresenterImp(this);
        readIntentExtras();
        initViews();

        try {
            // A failure in the screen-view event is only printed and does not stop the screen from
            // opening.
            AnalyticsEvents.trackEvent(screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
