/*
 * Screen for marking one pregnancy inspection as done, with a date, notes and an optional report
 * image. The launching intent supplies the inspection model, the current week and whether the
 * screen was opened from a notification. initViews then either fetches saved details from the
 * server or fills the views from the model with a default date. Picking an image goes through
 * permission checks and the image uploader, whose callbacks set imageUrl. Saving sends the shown
 * date, notes and imageUrl through markDoneApi, and its success dialog returns a result and closes
 * the screen. The changed flag and initialNotesLength decide whether leaving asks to save.
 */
package eltalia.parenting.app.pregnancy_inspection;

import app.pregnancy.model.PregnancyInspectionModel;

import app.birthday.ImageLoadUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DatePickerType;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;

import app.config.AppConfig;

import app.dialog2.ImageDialogFragment;

import app.log.Logger;

import app.model3.ImageModel;

import app.pregnancy.request.MarkDoneDetailRequestHelper;
import app.pregnancy.request.MarkDoneRequestHelper;

import resources.R;

import picker.SessionStore;

import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import analytics.IntentUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own callback for image selection and upload, for image loading and for clicks, so
 * the overrides below are invoked by SelectImageUtils, ImageLoadUtils and the views wired in
 * initViews.
 */
public class PregnancyInsceptionMarkDoneActivity extends BaseCommunityActivity implements SelectImageUtils.ImageSelectCallback, ImageLoadUtils.ImageLoadCallback, View.OnClickListener {

    /**
     * Used only as the log tag for the analytics date trace in saveDetails.
     */
    private final String tag = "PregnancyInsceptionMarkDoneActivity";
    /**
     * Deserialized from the "test_model" extra and must be non-null, because initViews reads its
     * status at once; a successful detail fetch overwrites its title and weeks.
     */
    private PregnancyInspectionModel testModel;
    /**
     * Passed through unchanged to the done analytics event and to the report detail screen opened
     * when leaving after a notification.
     */
    private String currentWeek;
    private TextView titleTextView;
    private TextView weekTextView;
    private TextView trimesterTextView;
    private RobotoTextView dateTextView;
    private TextView dateButton;
    private ImageView imageView;
    private CircleImageView photoView;
    private RobotoTextView saveButton;
    private EditText notesEditText;
    private SelectImageUtils imageUploader;
    private Context context;
    /**
     * Set by a successful upload or by a detail fetch and null before either; saveDetails turns
     * null into "", which also makes the analytics report flag "No".
     */
    private String imageUrl;
    /**
     * Set only by the date picker and used only in a debug log; the save request reads the date
     * from dateTextView instead.
     */
    private String givenDate;
    /**
     * Stays 0 unless the fetch returned non-empty notes; hasUnsavedChanges compares only lengths,
     * so replacing text with text of the same length does not count as a change.
     */
    private int initialNotesLength;
    /**
     * Set true by picking a date or selecting an image, and reset only in onCreate.
     */
    private boolean changed;
    MarkDoneRequestHelper markDoneApi;
    MarkDoneDetailRequestHelper detailsApi;

    /**
     * The instance created here is replaced by a new one in initViews.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();
    private int permissionRequestCode = 10001;
    /**
     * Becomes true after the first permanent denial, so only the next permanent denial opens the
     * app settings dialog.
     */
    boolean permissionRequested = false;

    /**
     * When true, details are always fetched, and leaving or saving navigates to another screen
     * instead of simply going back.
     */
    private boolean fromNotification = false;
    /**
     * Computed in populateDetails from the start week; it stays "" when populateDetails never
     * runs, such as offline on the fetch path, and that value then reaches analytics.
     */
    private String trimester = "";

    private String pageTag = "Pregnancy Inspection Schedule|Mark Done|community";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_inspection_mark_done);
        context = this;
        changed = false;
        applyToolbarPadding();
        applyBottomBehavior();
        // readIntent must come before initViews, which reads testModel and fromNotification;
        // context is also set first because the API callbacks use it.
        readIntent(getIntent());
        initViews();
        hideToolbarPanel();
        setupToolbarMenu();

        AnalyticsEvents.trackEvent(pageTag);
    }

    /**
     * The month is zero-based, as DatePicker supplies it and Calendar expects, so month 0 formats
     * as "Jan" and 11 as "Dec"; the time of day stays at now, but only the date is printed.
     */
    private String formatPickedDate(int year, int month, int day) {
        DateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return f.format(cal.getTime()).toString();
    }

    /**
     * Also called from onNewIntent, where only these fields are refreshed; the views keep what
     * initViews put in them.
     */
    private void readIntent(Intent intent) {
        testModel = (PregnancyInspectionModel) intent.getSerializableExtra("test_model");
        currentWeek = intent.getStringExtra("current_week");
        fromNotification = intent.getBooleanExtra("from_notification", false);
    }

    private void initViews() {
        titleTextView = findViewById(R.id.tv_pregnancy_test_title);
        weekTextView = findViewById(R.id.tv_pregnancy_test_week);
        trimesterTextView = findViewById(R.id.tv_pregnancy_test_trimester);
        dateTextView = findViewById(R.id.tv_pregnancy_test_date);
        dateButton = findViewById(R.id.btn_date);
        saveButton = findViewById(R.id.btn_save);
        photoView = findViewById(R.id.iv_pregnancy_test_report);
        notesEditText = findViewById(R.id.et_pregnancy_test_notes);
        imageView = findViewById(R.id.iv_image);

        notesEditText.setVerticalScrollBarEnabled(true);

        // open keyboard for the notes field
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard right away so the notes field is ready for typing.
        imm.showSoftInput(notesEditText, InputMethodManager.SHOW_IMPLICIT);

        dateButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Passes this activity as the listener, so selection and upload results come back to the
        // overrides below.
        imageUploader = new SelectImageUtils(true, this, this);
        permissionHelper = new PermissionHelper();
        // detailsApi has to exist before the branch below may call fetchWithToken on it.
        markDoneDetailsHelperInit();

        // A notification launch or a DONE status means saved data exists on the server, so it is
        // fetched; otherwise the screen is filled from the model alone.
        if (fromNotification
                || testModel.getStatus() == PregnancyInspectionModel.Status.DONE) {
            if (!AppUtils2.isNetworkAvailable(this)) {
                // Offline, only the header is shown, so the text fields stay empty and trimester
                // stays "".
                showHeader();
            } else {
                showNetworkBanner();
                // The id is turned into a string by concatenation; the result arrives in the
                // detail callback's onSuccess or onError.
                detailsApi.fetchWithToken("" + testModel.getId());
            }
        } else {
            populateDetails();
            String date = "";

            // Default date choice: an OVERDUE item shows its due date, and other statuses here
            // fall to today's date.
            if (testModel.getStatus() == PregnancyInspectionModel.Status.OVERDUE) {
                date = testModel.getDueDate();
            } else if (testModel.getStatus() == PregnancyInspectionModel.Status.DONE) {
                date = testModel.getGivenDate();
            } else {
                Calendar cal = Calendar.getInstance();
                // Same "dd MMM yyyy" pattern and US locale that saveDetails parses, so the default
                // date survives the round trip to the request.
                SimpleDateFormat iso8601Format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                try {
                    date = iso8601Format.format(cal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dateTextView.setText(date);
        }

        // Created after the branch above but before any save can run; success shows the saved
        // dialog and either failure shows a retry toast.
        markDoneApi = new MarkDoneRequestHelper(new MarkDoneRequestHelper.MarkDoneCallback() {

            @Override
            public void onMarkDone(boolean b) {
                hideNetworkBanner();
                Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "action:" + b);
                if (b) {
                    showSavedDialog(context);
                } else {
                    Toast.makeText(PregnancyInsceptionMarkDoneActivity.this, getResources().getString(R.string.community_please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int i, String s) {
                hideNetworkBanner();
                Toast.makeText(PregnancyInsceptionMarkDoneActivity.this, getResources().getString(R.string.community_please_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The detail fetch callback: an error shows the header, success copies the server data into
     * testModel and the views.
     */
    private void markDoneDetailsHelperInit() {
        detailsApi = new MarkDoneDetailRequestHelper(new MarkDoneDetailRequestHelper.MarkDoneDetailCallback() {
            @Override
            public void onError(int status_code, String error) {
                hideNetworkBanner();
                Toast.makeText(PregnancyInsceptionMarkDoneActivity.this, getResources().getString(R.string.community_please_try_again), Toast.LENGTH_SHORT).show();
                showHeader();
            }

            @Override
            public void onSuccess(String notes, String imageUrl, String date, String title, int week, int trimesterNo) {
                hideNetworkBanner();
                PregnancyInsceptionMarkDoneActivity.this.imageUrl = imageUrl;
                testModel.setTitle(title);
                testModel.setStartWeek(week);
                // The trimester number goes into the end week, which populateDetails shows as the
                // upper end of the week range.
                testModel.setEndWeek(trimesterNo);
                populateDetails();
                String formateedDate = date;
                String strCurrentDate = date;
                // The server date is read as "yyyy-MM-dd" and shown as "dd MMM yyyy"; text that
                // fails to parse leaves the date field empty.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat newSdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date newDate = null;
                try {
                    newDate = sdf.parse(strCurrentDate);
                    formateedDate = newSdf.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    formateedDate = "";
                }
                dateTextView.setText(formateedDate);
                // Loads the report image only for a non-empty URL; the load callbacks do nothing,
                // so a failed load keeps the placeholder.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    ImageLoadUtils.loadImageCached(imageUrl, imageView, R.drawable.ic_logo, "PregnancyInsceptionMarkDoneActivity",
                            new ImageLoadUtils.ImageLoadCallback() {
                                @Override
                                public void onLoadSuccess() {
                                }

                                @Override
                                public void onLoadFailure() {
                                }
                            });
                }
                // Notes are applied only when non-empty, and initialNotesLength records their
                // length so that hasUnsavedChanges starts out false.
                if(notes != null && notes.length()>0){
                    notesEditText.setText(notes);
                    initialNotesLength = notesEditText.getText().length();
                }
            }
        });
    }

    /**
     * Builds an image name from the title with spaces replaced and the current Unix time in
     * seconds, so "Blood Test" at 1700000000 gives "Blood_Test_1700000000_TAG".
     */
    private void pickImage() {
        Calendar cal = Calendar.getInstance();
        long timeStamp = cal.getTimeInMillis() / 1000;
        String timeString = Long.toString(timeStamp);

        // When this returns false the picker opens at once below; otherwise onResult opens it, but
        // only when every permission was granted.
        boolean mPermissionRequested = permissionHelper.requestPermissions(PregnancyInsceptionMarkDoneActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isAllgranted, String[] grantedPermissions) {
                if (isAllgranted) {
                    imageUploader.showPickerDialog(testModel.getTitle().replace(" ", "_") + "_" + timeString + "_TAG");
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // Only a permanent denial counts: the first sets permissionRequested, and a later
                // one opens the app settings dialog.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    // a repeated denial leads to the app settings dialog
                    if (permissionRequested)
                        permissionHelper.showAppSettingsDialog();
                    else
                        permissionRequested = true;
                }
            }
        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(R.string.permission_title), getResources().getString(R.string.external_storage_permission_denied_msg), null, "");

        if (!mPermissionRequested) {
            imageUploader.showPickerDialog(testModel.getTitle().replace(" ", "_") + "_" + timeString + "_TAG");
        }
    }

    @Override
    public void onUploadFailed() {
        Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "image failuer");
        AppConfig appConfig = AppConfig.getInstance();
        try {
            // Appends the formatted customer care numbers to the error text; any failure while
            // building or showing the snackbar is only logged.
            String msg = getResources().getString(R.string.error) + " " + AppUtils2.formatCustomerCareNumbers(appConfig.getCustomerCareNos());
            SnackbarBuilder.make(this, new SnackbarView(), 1)
                    .setText(msg).setDuration(3500)
                    .setTextAlignment(2).setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
            Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "Exception:" + e.toString());
        }
    }

    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        this.imageUrl = imageUrl;
        try {
            SnackbarBuilder.make(this, new SnackbarView(), 1)
                    .setText("Success").setDuration(3500)
                    .setTextAlignment(2).setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
        }

        ImageLoadUtils.loadImageCached(this.imageUrl, imageView, R.drawable.ic_logo, "PregnancyInsceptionMarkDoneActivity", this);

    }

    @Override
    public void onImageSelected(Uri imageUri) {
        // Marks a change and previews the local URI at once, before the upload finishes.
        changed = true;
        imageView.setImageURI(imageUri);
        try {
            SnackbarBuilder.make(this, new SnackbarView(), 3)
                    .setProgressColor(Color.WHITE)
                    .setText("Uploading Image...").setDuration(3500)
                    .setTextAlignment(2).setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onImageError() {
        // A failed image selection is only logged; the user sees nothing.
        Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "Image result failuer 334");
    }

    /**
     * Left empty; permission handling for picking runs through permissionHelper in pickImage.
     */
    @Override
    public void onPermissionGranted(ImageModel imageModel) {

    }

    @Override
    public void onPermissionDenied(ImageModel imageModel) {
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    /**
     * Refetches the details with the network banner shown, without checking connectivity first.
     */
    @Override
    public void onReset() {
        showNetworkBanner();
        detailsApi.fetchWithToken("" + testModel.getId());
    }

    /**
     * Sends the mark-done request and then logs an analytics event; the screen stays open until
     * the request callback shows the saved dialog or a toast.
     */
    private void saveDetails() {
        String notes = notesEditText.getText().toString();
        // A null URL becomes "", so the request never gets null and the report flag below reads
        // "No".
        if (imageUrl == null)
            imageUrl = "";
        showNetworkBanner();
        Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "Preselected date:" + givenDate);
        String strCurrentDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date newDate = null;
        try {
            // Turns the shown "dd MMM yyyy" text into "yyyy-MM-dd" for the request. Parsing uses
            // the US locale, and on failure an empty date is sent.
            newDate = newSdf.parse(dateTextView.getText().toString());
            strCurrentDate = sdf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
            strCurrentDate = "";
        }
        // The id goes as a string and the notes are trimmed; strCurrentDate is "" when the shown
        // text did not parse.
        markDoneApi.markDone("" + testModel.getId(), notes.trim(), imageUrl, strCurrentDate);

        // Analytics run after the request is sent, and any failure here is swallowed, so it cannot
        // block the save.
        try {

            String is_report = imageUrl.equals("") ? "No" : "Yes";

            String strDob = dateTextView.getText().toString();
            Logger.getInstance().logError(tag, "eventOnChildDetails >> newChildDob before: " + strDob);

            DateFormat originalFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            // Re-formats the shown date into a timestamp string for analytics; if parsing fails,
            // the shown text is sent as is.
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
            String newChildDob = strDob;
            try {
                Date date = originalFormat.parse(strDob);
                newChildDob = targetFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FirebaseAnalyticsHelper.trackPregnancyTestDone(PregnancyInsceptionMarkDoneActivity.this,
                    testModel.getTitle(),
                    newChildDob, notes.trim(), is_report, trimester, currentWeek);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With unsaved changes, a confirm dialog asks: "No" leaves without saving, "Yes" saves when
     * online (leaving then waits for the saved dialog) or opens the settings dialog when offline.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        if (hasUnsavedChanges()) {
            String msg = getResources().getString(R.string.search_save_changes);
            DialogUtils.showConfirmDialog(PregnancyInsceptionMarkDoneActivity.this, msg, "Yes", "No", new DialogUtils.DialogCallback() {
                @Override
                public void onNegative() {
                    Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "no click");
                    if(fromNotification){
                        IntentUtils.startPregnancyInspectionReportDetail(PregnancyInsceptionMarkDoneActivity.this,testModel,currentWeek+"",true);
                        finish();
                    }else{
                        finish();
                    }
                }

                @Override
                public void onPositive() {
                    Logger.getInstance().logDebug("PregnancyInsceptionMarkDoneActivity", "yes click");
                    if (AppUtils2.isNetworkAvailable(PregnancyInsceptionMarkDoneActivity.this)) {
                        saveDetails();
                    } else {
                        DialogUtils.showSettingsDialog(PregnancyInsceptionMarkDoneActivity.this);
                    }
                }
            });
        } else{
            // With nothing to save, a notification launch goes to the report detail screen rather
            // than back through the task.
            if(fromNotification){
                IntentUtils.startPregnancyInspectionReportDetail(PregnancyInsceptionMarkDoneActivity.this,testModel,currentWeek+"",true);
                finish();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own views before the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_date) {
            // The picker range runs from a fixed minimum up to today, so future dates cannot be
            // chosen.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            SimpleDateFormat iso8601Format = new SimpleDateFormat("dd MMM yyyy");
            String datePickerMinDate = "01 JAN 1980";
            String datePickerMaxDate = iso8601Format.format(cal.getTime());

            DialogUtils.showDatePicker(context, datePickerMinDate, datePickerMaxDate,
                    DatePickerType.CURRENT_DATE, new DialogUtils.DateSetCallback() {
                        @Override
                        public void onDateSet2(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            // A picked date is formatted for display and marks the screen as
                            // changed; only the shown text is sent on save.
                            givenDate = formatPickedDate(year,monthOfYear,dayOfMonth);
                            changed = true;
                            dateTextView.setText(givenDate);
                        }
                    }, null);
        } else if (id == R.id.iv_pregnancy_test_report) {
            pickImage();
        } else if (id == R.id.btn_save) {
            hideKeyboard(this);
            try {
                AnalyticsEvents.trackPregnancyInspectionClick("Mark Done", "Save", pageTag);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (AppUtils2.isNetworkAvailable(PregnancyInsceptionMarkDoneActivity.this)) {
                saveDetails();
            } else {
                DialogUtils.showSettingsDialog(PregnancyInsceptionMarkDoneActivity.this);
            }
        } else if (id == R.id.iv_image) {
            if (AppUtils2.isNetworkAvailable(context)) {
                hideKeyboard(this);
                // Opens the full-size image only when a non-blank URL exists; offline, a snackbar
                // is shown instead.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    ImageDialogFragment.newInstance(context, imageUrl).show(getSupportFragmentManager(), "IMAGE");
                }
            } else {
                SnackbarBuilder.make(context, new SnackbarView(), 1)
                        .setText("No internet connection.").setDuration(3500)
                        .setTextAlignment(2).setTextColor(ColorParser.parse("FFFFFF"))
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                        .setMaxLines(4)
                        .show();
            }
        }
    }

    /**
     * Fills the header from testModel and sets the trimester from the start week: below 13 is
     * first, 13 to 26 is second and 27 or more is third, so week 20 gives "Second Trimester".
     */
    private void populateDetails() {
        showToolbarTitle(testModel.getTitle() + " - Update Details", null);
        setToolbarBackEnabled(true);

        titleTextView.setText(testModel.getTitle());
        weekTextView.setText(testModel.getStartWeek() + " - " + testModel.getEndWeek() + " Weeks ");
        if (testModel.getStartWeek() < 13) {
            trimester = "First Trimester";
        } else if (testModel.getStartWeek() < 27) {
            trimester = "Second Trimester";
        } else {
            trimester = "Third Trimester";
        }
        trimesterTextView.setText("(" + trimester + ")");
        notesEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch focuses the notes field and asks for the keyboard.
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                // let the notes field scroll inside the parent while touched
                if (v.getId() == R.id.et_pregnancy_test_notes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves normal handling of the touch to the EditText, such as
                // cursor placement and scrolling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared picker session store, but only when it holds a picker manager.
        if(SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates only the intent fields; nothing is refetched or redrawn.
        readIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to permissionHelper so the callback given in pickImage can fire.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a dialog that cannot be cancelled; its OK button returns result code 43252 with the
     * mark-done flag and the shown date, and a notification launch also opens the schedule chart.
     */
    private void showSavedDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String msg = "Test status saved successfully";
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                Intent intent = new Intent();
                intent.putExtra("key_mark_done", true);
                intent.putExtra("key_given_date", dateTextView.getText());
                setResult(43252, intent);
                if(fromNotification){
                    finish();
                    IntentUtils.startPregnancyInspectionScheduleChart(PregnancyInsceptionMarkDoneActivity.this,true);
                }
                finish();
            }
        });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Reports a change when the notes length differs from the loaded length or when a date or
     * image was picked.
     */
    public boolean hasUnsavedChanges() {
        if (initialNotesLength != notesEditText.getText().length())
            return true;

        return changed;
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focused view nothing
     * happens, and failures are reported to the exception tracker.
     */
    public void hideKeyboard(Activity activity) {
        try {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs an upload-image analytics click when the result code is 5001; the returned
        // data is not read here.
        if(resultCode == 5001){
            try {
                AnalyticsEvents.trackPregnancyInspectionClick("Mark Done", "Upload Image", pageTag);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
