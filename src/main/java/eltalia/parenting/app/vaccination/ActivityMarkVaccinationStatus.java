/*
 * Runs the screen where the user marks a vaccine dose as given, with a date, notes, a photo and
 * optional growth measurements. onCreate reads the launch extras into fields and initViews wires
 * the views and two helper callbacks. loadGrowthStatus then asks MarkDoneDetailsHelper for any
 * saved record, and its callback fills the form and picks edit or view mode. Saving converts inch
 * entries to centimetres and hands everything to CentimeterToInchHelper, whose success callback
 * logs analytics, shifts the stage counters and shows a dialog that returns result 4001 and
 * finishes. DatePickerClickListener and DatePickerDateSetListener write the chosen date back into
 * this activity's package-private fields.
 */
package eltalia.parenting.app.vaccination;

import picker.SessionStore;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.callback.DialogActionListener;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;
import app.config.AppConfig;
import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.UserProfile;
import app.log.Logger;
import app.model2.GrowthDetailModel;
import app.model3.ImageModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.theme.Sentiment;
import app.vaccination.CentimeterToInchHelper;
import app.vaccination.MarkDoneDetailsHelper;

import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.fragment.VaccinationTagImageDialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own image-pick, upload and image-load callback and as the click listener for the
 * save button, image, info icon, unit areas and edit icon.
 */
public class ActivityMarkVaccinationStatus extends BaseCommunityActivity implements SelectImageUtils.ImageSelectCallback, ImageLoadUtils.ImageLoadCallback, View.OnClickListener {


    private final String logTag = "ActivityMarkVaccinationStatus";
    private TextView modeLabel;
    private Context appContext;
    private EditText notesEditText;
    /**
     * Date from the launch extras. initViews rewrites it to yyyy-MM-dd when it parses, and the
     * details callback or the date picker may replace it later.
     */
    String markDate;
    /**
     * The yyyy-MM-dd date that saveMarkVaccination submits. DatePickerClickListener reads it back
     * as the picker's preselected day, so it must stay in that pattern.
     */
    String selectedDate;
    private CircleImageView profileImage;
    IconFontFace dateIcon, statusIcon;
    private TextView vaccineTitleText;
    /**
     * Package-private so DatePickerDateSetListener can show the picked day in "dd MMM yyyy" form.
     * showConfirmDialog returns this text to the caller as the given date.
     */
    RobotoTextView dateText;
    private Spinner weightUnitSpinner, headUnitSpinner;
    /**
     * heightField is filled from the record's weight and checked with the weight messages.
     * weightField carries the height, whose unit comes from weightUnitSpinner and weightUnitText.
     */
    private EditText heightField, weightField, headField;
    private TextWatcher heightWatcher, weightWatcher, headWatcher;
    private IconFontFace headUnitIcon, weightUnitIcon;
    private String selectedWeightUnit, selectedHeadUnit;
    /**
     * 0 when the value is sent as typed in centimetres, 1 when the label showed inches and
     * saveMarkVaccination converted the value to centimetres first.
     */
    private int weightUnitFlag, headUnitFlag;
    private String childAge;
    /**
     * saveMarkVaccination compares the text of these labels with the inch string to decide on
     * conversion, so whatever last set them decides it: a spinner pick or the loaded record's
     * unit.
     */
    private TextView headUnitText, weightUnitText;
    /**
     * Package-private, filled by the fetch started in onCreate and null until that callback runs.
     * Both loadGrowthStatus and DatePickerClickListener use it to look up the child's birth date.
     */
    UserDetails userDetails;
    private RobotoTextView saveButton;
    private String vaccineImageUrl;
    private boolean isInjectable;
    private String vaccineId, vaccineTitle, doseTitle, stageId, vaccineStatus, doseId;
    String childId;
    private ImageView vaccineImageView;
    /**
     * Read from "is_viewdetail". When true, a successful save skips the mark-done analytics and
     * counter changes, and a failed upload leaves the shown image alone.
     */
    private boolean isViewOnly;
    private SelectImageUtils photoPicker;
    private int imagePickRequestCode = 10001;
    /**
     * Set by a picked photo or a picked date. hasUnsavedChanges returns it, so either one makes
     * Back ask before leaving.
     */
    boolean imageEdited;
    /**
     * Trimmed length of the loaded notes, used as the baseline for hasUnsavedChanges. Only lengths
     * are compared, so text replaced by text of equal length is not seen as a change.
     */
    private int initialTextLength;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Stays false until the first permanent denial. After that, any further permanent denial opens
     * the app settings dialog.
     */
    boolean permissionRequested = false;
    /**
     * When true, every way of leaving after a decision (discard or confirmed save) calls
     * openVaccination before finish.
     */
    private boolean fromNotification = false;
    private CentimeterToInchHelper markVaccinationPresenter;
    private MarkDoneDetailsHelper growthPresenter;
    /**
     * editMode starts false. The details callback or the edit icon set it, and applyEditMode shows
     * the matching layout.
     */
    private boolean editMode = false, isNewMark = true, isDefaultAllowed = true;
    private IconFontFace editIcon;
    /**
     * Values sent on save. Each save overwrites them from the input fields and turns empty text
     * into "0".
     */
    private String heightValue = "0", weightValue = "0", headValue = "0";
    /**
     * Set once a growth record has been loaded. It is reported as "yes" or "no" in the save
     * analytics.
     */
    private boolean hasExistingMeasurements = false;
    private TextView heightValueText, weightValueText, headValueText;
    private LinearLayout growthLayout;
    private boolean showGrowthDetail = true;
    /**
     * Passed through unchanged to the save request. It is null when the extra is missing.
     */
    private String growthOnDate = "";
    private String birthWeek = "";
    private int initialOverdueCount = 0, initialUpcomingCount = 0;
    private String filterVaccineName = "";
    private String reminderDate = "";
    /**
     * Per-stage counts from the extras. A successful save moves one dose from overdue or upcoming
     * to done before they are sent to analytics.
     */
    private int overdueStageCount = 0, upcomingStageCount = 0, doneStageCount = 0;
    /**
     * Assigned in onCreate before any save can run, and reused as the key for the save analytics
     * event.
     */
    private String analyticsKey = "";


    /**
     * Hides the keyboard first. If hasUnsavedChanges is true it asks whether to save: Yes saves
     * when online (the screen stays open until the save callback's dialog finishes it) or shows
     * the settings dialog offline. No discards the changes and leaves.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        if (hasUnsavedChanges()) {
            DialogUtils.showConfirmDialog(this, getResources().getString(StringRes.saveChangesMessage), getString(StringRes.saveChangesPositive), getString(StringRes.saveChangesNegative), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    Logger.getInstance().logDebug(logTag, "yes click");
                    if (AppUtils2.isNetworkAvailable(ActivityMarkVaccinationStatus.this)) {
                        saveMarkVaccination();
                    } else {

                        DialogUtils.showSettingsDialog(ActivityMarkVaccinationStatus.this);
                    }
                }

                @Override
                public void onNegative() {
                    Logger.getInstance().logDebug(logTag, "no click");
                    if (fromNotification)
                        openVaccination();
                    finish();
                }
            });
        } else {
            // Nothing changed, so the default back handling applies.
            super.onBackPressed();
        }
    }

    /**
     * Needs a focused view for its window token, so with no focus it does nothing. Any exception
     * is reported to the tracker and swallowed.
     */
    public void hideKeyboard(Activity activity) {
        try {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the notes length and imageEdited count. Edits to the growth fields alone do not trigger
     * the save prompt.
     */
    public boolean hasUnsavedChanges() {
        if (initialTextLength != notesEditText.getText().length())
            return true;
        return imageEdited;
    }

    /**
     * Must run before initViews, which formats the date and builds the title and status icon from
     * these fields. Most strings default to empty. growth_on_date, birth_week, reminder_date and
     * filetervaccineName have no default and can come back null.
     */
    private void readIntentExtras(Intent intent) {

        childId = intent.getExtras().getString("child_Id", "");
        markDate = intent.getExtras().getString("mark_date", "");
        doseId = intent.getExtras().getString("dose_Id", "");
        stageId = intent.getExtras().getString("stage_Id", "");
        vaccineId = intent.getExtras().getString("vaccine_Id", "");
        vaccineTitle = intent.getExtras().getString("vaccine_title", "");
        doseTitle = intent.getExtras().getString("dose_title", "");
        vaccineImageUrl = intent.getExtras().getString("vaccin_image", "");
        vaccineStatus = intent.getExtras().getString("vaccine_status", "");
        isInjectable = intent.getExtras().getBoolean("isInjectable", false);
        fromNotification = intent.getExtras().getBoolean("from_notification", false);
        growthOnDate = intent.getExtras().getString("growth_on_date");
        birthWeek = intent.getExtras().getString("birth_week");
        reminderDate = intent.getExtras().getString("reminder_date");
        overdueStageCount = intent.getIntExtra("overdueStageCount", 0);
        upcomingStageCount = intent.getIntExtra("upcomingStageCount", 0);
        doneStageCount = intent.getIntExtra("doneStageCount", 0);
        try {
            filterVaccineName = intent.getExtras().getString("filetervaccineName");
        } catch (Exception e) {

            e.printStackTrace();
        }

        Logger.getInstance().logDebug(logTag, "child id :  " + childId + "   mDoseId :  " + doseId);
        // Missing extra gives false, so the screen behaves as a real mark-done.
        isViewOnly = intent.getExtras().getBoolean("is_viewdetail");
        // Defaults to true; onCreate hides the growth section only when the extra is false.
        showGrowthDetail = intent.getExtras().getBoolean("is_show_growth_detail", true);

    }

    /**
     * Online, it shows the network banner and asks for the saved record of this child, dose, stage
     * and vaccine; the helper's callbacks hide the banner again. childAge is refreshed only if
     * userDetails has already arrived, otherwise it keeps its earlier value (null at first).
     * Offline, only the header is shown.
     */
    private void loadGrowthStatus() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            if (userDetails != null) {
                childAge = NetworkUtils.getChildDob(childId, userDetails.getChildDetailsList());
            }
            growthPresenter.submit(childId, doseId, stageId, vaccineId, UserProfile.getInstance(activityContext).getUserId(), childAge);
        } else {
            showHeader();

        }
    }

    /**
     * Does nothing for a blank childId. A logged-in user's details are loaded, and openVaccination
     * runs when the list is null or empty, the child is not in it, or the fetch fails. A
     * logged-out user goes to the profile login flow instead.
     */
    private void fetchChildDetails() {
        if (childId != null && childId.trim().length() > 0) {
            if (UserProfile.getInstance(activityContext).isLoggedIn()) {
                UserProfile.getInstance(activityContext).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails response) {
                        Logger.getInstance().logError(logTag, "UserDetails: " + response);
                        if (response != null) {
                            ArrayList<ChildDetails> list = response.getChildDetailsList();
                            if (list != null && list.size() > 0) {
                                if (!NetworkUtils.hasChild(childId, list)) {
                                    openVaccination();

                                }
                            } else {
                                openVaccination();
                            }
                        } else {
                            openVaccination();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        openVaccination();
                    }
                });
            } else {
                //login flow
                IntentUtils.startMyProfileForResult(activityContext, MyProfileActivity.ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED, "", "", false);
            }
        }
    }


    /**
     * Binds views and creates both helpers. The growth inputs, spinners and unit labels are bound
     * further down, and loadGrowthStatus runs only after this returns, so the details callback
     * finds them ready.
     */
    private void initViews() {
        dateIcon = (IconFontFace) findViewById(ViewIds.dateIcon);
        statusIcon = (IconFontFace) findViewById(ViewIds.statusIcon);
        dateText = (RobotoTextView) findViewById(ViewIds.dateText);

        photoPicker = new SelectImageUtils(true, this, this);
        permissionHelper = new PermissionHelper();

        vaccineImageView = (ImageView) findViewById(ViewIds.vaccineImage);
        profileImage = (CircleImageView) findViewById(ViewIds.profileImage);
        saveButton = (RobotoTextView) findViewById(ViewIds.saveButton);
        notesEditText = (EditText) findViewById(ViewIds.notesEdit);
        notesEditText.setVerticalScrollBarEnabled(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the notes field as the screen opens.
        imm.showSoftInput(notesEditText, InputMethodManager.SHOW_IMPLICIT);

        heightValueText = (TextView) findViewById(ViewIds.heightValueText);
        weightValueText = (TextView) findViewById(ViewIds.weightValueText);
        headValueText = (TextView) findViewById(ViewIds.headValueText);
        modeLabel = (TextView) findViewById(ViewIds.modeLabel);
        growthLayout = (LinearLayout) findViewById(ViewIds.growthLayout);


        // While the notes field is pressed, the scrolling parent is told not to intercept touches
        // so the field can scroll its own text; ACTION_UP hands control back. Returning false
        // keeps normal EditText handling such as cursor placement.
        notesEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                if (v.getId() == ViewIds.notesEdit) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (m.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // A tap on the photo goes through the permission check before the picker opens.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhotoWithPermission();
            }
        });


        vaccineTitleText = (TextView) findViewById(ViewIds.vaccineTitleText);

        saveButton.setOnClickListener(this::onClick);
        vaccineImageView.setOnClickListener(this::onClick);
        findViewById(ViewIds.infoIcon).setOnClickListener(this::onClick);

        // Result of a save. A false action or onError only shows a failure toast and keeps the
        // screen open, so the user can retry.
        markVaccinationPresenter = new CentimeterToInchHelper(new CentimeterToInchHelper.CentimeterToInchListener() {
            @Override
            public void onSuccess(boolean action) {

                hideNetworkBanner();

                Logger.getInstance().logDebug(logTag, "action:" + action);
                if (action) {
                    // Status is matched case-insensitively. "Given" or any other value leaves the
                    // filter null, so neither counter branch below runs.
                    ReminderFilter reminderFilter = null;
                    if (vaccineStatus != null && vaccineStatus.equalsIgnoreCase("Overdue")) {
                        reminderFilter = ReminderFilter.OVERDUE;
                    } else if (vaccineStatus != null && vaccineStatus.equalsIgnoreCase("Upcoming")) {
                        reminderFilter = ReminderFilter.UPCOMING;
                    }

                    String growthAvailable = hasExistingMeasurements ? "yes" : "no";
                    AnalyticsEvents.trackVaccinationSave(isViewOnly, reminderFilter, vaccineImageUrl, vaccineTitle, doseTitle, growthAvailable, analyticsKey);


                    // Counters move only for real marks. For example, an Overdue dose with overdue
                    // 3 and done 2 ends with overdue 2 and done 3. This applies both to this
                    // screen's stage counts and to the static totals on
                    // ActivityVaccinationViewDeatail.
                    if (!isViewOnly) {
                        ChildDetails childDetails = UserProfile.getInstance().getChildById(childId);
                        FirebaseAnalyticsHelper.trackVaccinationMarkDone(activityContext, reminderFilter, vaccineTitle, doseTitle, birthWeek, reminderDate, selectedDate, childDetails.getChildName(), childId, notesEditText.getText().toString().trim());

                        if (reminderFilter == ReminderFilter.OVERDUE) {
                            ActivityVaccinationViewDeatail.doneCount = ActivityVaccinationViewDeatail.doneCount + 1;
                            doneStageCount = doneStageCount + 1;
                            ActivityVaccinationViewDeatail.overdueCount = ActivityVaccinationViewDeatail.overdueCount - 1;
                            overdueStageCount = overdueStageCount - 1;
                        }
                        if (reminderFilter == ReminderFilter.UPCOMING) {
                            ActivityVaccinationViewDeatail.doneCount = ActivityVaccinationViewDeatail.doneCount + 1;
                            doneStageCount = doneStageCount + 1;
                            ActivityVaccinationViewDeatail.upcomingCount = ActivityVaccinationViewDeatail.upcomingCount - 1;
                            upcomingStageCount = upcomingStageCount - 1;
                        }
                        FirebaseAnalyticsHelper.trackVaccinationStatus(activityContext, overdueStageCount, upcomingStageCount, doneStageCount, childDetails.getChildName(), childId, birthWeek);
                        FirebaseAnalyticsHelper.trackOverallVaccinationStatus(activityContext, ActivityVaccinationViewDeatail.overdueCount, ActivityVaccinationViewDeatail.upcomingCount, ActivityVaccinationViewDeatail.doneCount, childDetails.getChildName(), childId, birthWeek);

                    }
                    // The dialog's OK button sets the result and finishes the activity.
                    showConfirmDialog(ActivityMarkVaccinationStatus.this);

                } else
                    Toast.makeText(ActivityMarkVaccinationStatus.this, getResources().getString(StringRes.requestFailedMessage), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String error) {
                hideNetworkBanner();
                Toast.makeText(ActivityMarkVaccinationStatus.this, getResources().getString(StringRes.requestFailedMessage), Toast.LENGTH_SHORT).show();
            }
        });


        // Fills the form from the saved record (photo, notes, date and growth values), then
        // chooses edit or view mode.
        growthPresenter = new MarkDoneDetailsHelper(new MarkDoneDetailsHelper.MarkDoneListener() {
            @Override
            public void onSuccess(String notes, String imageUrl, String markDateStr, GrowthDetailModel growthDetailModel) {

                hideNetworkBanner();
                // The image load outcome is ignored; the placeholder stays if the load fails.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    ImageLoadUtils.loadImageCached(imageUrl,
                            vaccineImageView,
                            DrawableIds.vaccinePlaceholder,
                            "ActivityMarkVaccinationStatus",
                            new ImageLoadUtils.ImageLoadCallback() {
                                @Override
                                public void onLoadSuccess() {
                                }

                                @Override
                                public void onLoadFailure() {
                                }
                            });
                }
                // A non-null notes value also gates taking the image URL and date, so null notes
                // leave vaccineImageUrl and markDate as they were. Empty notes still reset the
                // baseline to 0.
                if (notes != null) {
                    if (notes.length() > 0) {
                        notesEditText.setText(notes.trim());
                    }
                    initialTextLength = notes.trim().length();
                    vaccineImageUrl = imageUrl;
                    markDate = markDateStr;
                    // The server date is yyyy-MM-dd and is shown as "dd MMM yyyy". If parsing
                    // fails, markDate keeps the raw value but selectedDate and the shown text stay
                    // as initViews left them.
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (markDate != null && !TextUtils.isEmpty(markDate)) {
                        try {
                            Date date = inputFormat.parse(markDate);
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                            dateText.setText(outputFormat.format(date));
                            selectedDate = markDate;
                            System.out.println(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Each flag marks a measurement that is absent or zero. A zero value leaves its
                // field blank rather than showing 0.
                boolean isEmptyWeight = false, isEmptyHeight = false, isEmptyHead = false;
                if (growthDetailModel != null) {
                    hasExistingMeasurements = true;
                    if (AppUtils2.parseDoubleSafe(growthDetailModel.getWeight()) != 0) {
                        heightField.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getWeight()), 2));
                        heightValueText.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getWeight()), 2));
                    } else {
                        isEmptyWeight = true;
                    }

                    if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeight()) != 0) {

                        // Values arrive in centimetres. With unit "In" the spinner moves to index
                        // 1 (inch) and the value goes through convertCmToInch; otherwise index 0
                        // and the value is shown as stored. Both the input and the read-only text
                        // get two decimals.
                        if (growthDetailModel.getHeightUnit().equalsIgnoreCase("In")) {
                            weightUnitSpinner.setSelection(1);
                            weightField.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeight())), 2));
                            weightValueText.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeight())), 2));

                        } else {
                            weightUnitSpinner.setSelection(0);
                            weightField.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeight()), 2));
                            weightValueText.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeight()), 2));

                        }


                    } else {
                        isEmptyHeight = true;
                    }
                    // The label takes the record's unit text as-is, and saveMarkVaccination later
                    // compares this text with the inch string.
                    weightUnitText.setText(growthDetailModel.getHeightUnit());
                    if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeadCirc()) != 0) {
                        if (growthDetailModel.getHeadCircUnit().equalsIgnoreCase("In")) {
                            headUnitSpinner.setSelection(1);
                            headField.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeadCirc())), 2));
                            headValueText.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeadCirc())), 2));

                        } else {
                            headUnitSpinner.setSelection(0);
                            headField.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeadCirc()), 2));
                            headValueText.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeadCirc()), 2));
                        }
                    } else {
                        isEmptyHead = true;
                    }
                    headUnitText.setText(growthDetailModel.getHeadCircUnit());

                } else {
                    // No record means there is nothing to show read-only, so the form opens
                    // editable.
                    editMode = true;
                }

                // accordinng to details, if mearsurement not present, show in edit mode else not
                if (!editMode) {
                    // If editMode is already true, for example after the edit icon, it stays true.
                    // For example, weight and head circumference present but a height of 0 sets
                    // isEmptyHeight, so the form opens editable.
                    if (isEmptyHead || isEmptyWeight || isEmptyHeight) {
                        editMode = true;
                    } else {
                        editMode = false;
                    }
                }
                applyEditMode(editMode);

            }

            @Override
            public void onError(int errorCode, String msg) {
                // Fields keep what initViews set, and applyEditMode is not called on this path.
                hideNetworkBanner();
                Toast.makeText(ActivityMarkVaccinationStatus.this, getResources().getString(StringRes.requestFailedMessage), Toast.LENGTH_SHORT).show();
            }
        });
        Logger.getInstance().logDebug(logTag, "date:" + markDate);

        // The launch date normally comes as "dd-MMM-yyyy". It is shown as "dd MMM yyyy", and
        // markDate and selectedDate are rewritten to yyyy-MM-dd, e.g. "05-Mar-…" shows "05 Mar …"
        // and stores "…-03-05".
        if (markDate != null) {
            selectedDate = markDate;
            DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date date = null;
            try {
                date = inputFormat.parse(markDate);
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                dateText.setText(outputFormat.format(date));
                DateFormat outputFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                markDate = outputFormat2.format(date.getTime());
                selectedDate = markDate;
                Logger.getInstance().logDebug(logTag, "date:" + markDate);


            } catch (ParseException e) {
                e.printStackTrace();
                // Fallback for a date already in "dd MMM yyyy", which is shown as received. If
                // this also fails, markDate and selectedDate keep the raw text.
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                try {
                    date = outputFormat.parse(markDate);
                    dateText.setText(markDate);
                    DateFormat outputFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    markDate = outputFormat2.format(date.getTime());
                    selectedDate = markDate;


                } catch (ParseException i) {
                    i.printStackTrace();
                }

            }
        }


        // The dose title is appended in brackets only when it is non-blank.
        String titleText = "";
        if (doseTitle != null && doseTitle.trim().length() > 0) {
            titleText = vaccineTitle.trim() + " (" + doseTitle.trim() + ")";
        } else {
            titleText = vaccineTitle.trim();
        }
        // Spans split at the vaccine title's length. For "Polio (Dose 2)", characters 0–5 are
        // enlarged 1.3 times, and the remaining " (Dose 2)" keeps normal size in the dose colour.
        SpannableString spannableString = new SpannableString(titleText);
        spannableString.setSpan(new android.text.style.RelativeSizeSpan(1.3f), 0, vaccineTitle.trim().length(), 0);
        spannableString.setSpan(new android.text.style.RelativeSizeSpan(1f), vaccineTitle.trim().length(), titleText.length(), 0);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(ContextCompat.getColor(ActivityMarkVaccinationStatus.this, ColorRes.doseTitleColor)), vaccineTitle.trim().length(), titleText.length(), 0);
        vaccineTitleText.setText(spannableString);

        // Status colours are matched case-insensitively. Any other status keeps the icon's layout
        // colour.
        if (vaccineStatus.equalsIgnoreCase("Given")) {
            statusIcon.setTextColor(ContextCompat.getColor(activityContext, ColorRes.statusGiven));
        } else if (vaccineStatus.equalsIgnoreCase("Overdue")) {
            statusIcon.setTextColor(ContextCompat.getColor(activityContext, ColorRes.statusOverdue));
        } else if (vaccineStatus.equalsIgnoreCase("Upcoming")) {
            statusIcon.setTextColor(ContextCompat.getColor(activityContext, ColorRes.statusUpcoming));
        }
        if (isInjectable) {
            statusIcon.setText(activityContext.getString(StringRes.iconInjectable));
        } else {
            statusIcon.setText(activityContext.getString(StringRes.iconOral));
        }
        Logger.getInstance().logError(logTag, "mMarkDAte" + markDate);


        // Index 0 is centimetres and index 1 is inches, which the details callback relies on when
        // it calls setSelection.
        headUnitSpinner = (Spinner) findViewById(ViewIds.headUnitSpinner);
        weightUnitSpinner = (Spinner) findViewById(ViewIds.weightUnitSpinner);
        final List<String> unitOptions = new ArrayList<>();
        unitOptions.add(getResources().getString(StringRes.unitCm));
        unitOptions.add(getResources().getString(StringRes.unitInch));

        // Each spinner has its own adapter, but both share the same option list.
        ArrayAdapter<String> sp = new ArrayAdapter<>(this, LayoutRes.spinnerItem, unitOptions);
        sp.setDropDownViewResource(LayoutRes.spinnerItem);
        weightUnitSpinner.setAdapter(sp);
        ArrayAdapter<String> sp2 = new ArrayAdapter<>(this, LayoutRes.spinnerItem, unitOptions);
        sp.setDropDownViewResource(LayoutRes.spinnerItem);
        headUnitSpinner.setAdapter(sp2);


        // A selection rewrites the unit label that saveMarkVaccination checks, so changing the
        // spinner changes whether the height is converted.
        weightUnitSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long id) {

                        weightUnitText.setText(unitOptions.get(position));
                        selectedWeightUnit = unitOptions.get(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        headUnitSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long id) {
                        headUnitText.setText(unitOptions.get(position));
                        selectedHeadUnit = unitOptions.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Tapping a unit area opens its spinner through onClick. applyEditMode removes these
        // listeners in view mode.
        findViewById(ViewIds.weightUnitLayout).setOnClickListener(this);
        findViewById(ViewIds.headUnitLayout).setOnClickListener(this);


        heightField = (EditText) findViewById(ViewIds.heightField);
        weightField = (EditText) findViewById(ViewIds.weightField);
        headField = (EditText) findViewById(ViewIds.headField);

        // Checks the weight typed into heightField. A lone "0" or "." is cleared. More than 2
        // characters with a value of 99 or more drops the last character ("105" becomes "10",
        // while "99" stays). More than three digits after the dot, or a second dot, also drops the
        // last character ("3.1234" becomes "3.123"). The setText calls run this watcher again on
        // the shortened text.
        heightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().logError("#####", "beforeTextChanged  start :" + start + " after :" + after + " count :" + count);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);

                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || (s.toString().equalsIgnoreCase("."))) {
                        Toast.makeText(appContext, getString(StringRes.invalidWeightMessage), Toast.LENGTH_SHORT).show();
                        heightField.setText("");
                    }

                } else if (s.length() > 2 && (AppUtils2.parseDoubleSafe(s.toString()) >= 99)) {

                    Toast.makeText(appContext, getString(StringRes.weightLimitMessage), Toast.LENGTH_SHORT).show();
                    heightField.setText(s.toString().substring(0, s.length() - 1));
                    heightField.setSelection(heightField.getText().length());

                }
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") != s.toString().length()) {
                        if ((s.toString().substring(s.toString().indexOf(".") + 1).length()) > 3) {
                            heightField.setText(s.toString().substring(0, s.length() - 1));
                            heightField.setSelection(heightField.getText().length());
                        }
                    }
                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {
                        heightField.setText(s.toString().substring(0, s.length() - 1));
                        heightField.setSelection(heightField.getText().length());
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Same rules for the height in weightField, with a limit of 999 once longer than 3
        // characters: "1000" becomes "100", while "999" stays.
        weightWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);
                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || (s.toString().equalsIgnoreCase("."))) {
                        Toast.makeText(appContext, getString(StringRes.invalidHeightMessage), Toast.LENGTH_SHORT).show();
                        weightField.setText("");
                    }

                } else if (s.length() > 3 && (AppUtils2.parseDoubleSafe(s.toString()) >= 999)) {

                    Toast.makeText(appContext, getString(StringRes.heightLimitMessage), Toast.LENGTH_SHORT).show();
                    weightField.setText(s.toString().substring(0, s.length() - 1));
                    weightField.setSelection(weightField.getText().length());

                }
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") != s.toString().length()) {
                        if ((s.toString().substring(s.toString().indexOf(".") + 1).length()) > 3) {
                            weightField.setText(s.toString().substring(0, s.length() - 1));
                            weightField.setSelection(weightField.getText().length());
                        }
                    }
                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {
                        weightField.setText(s.toString().substring(0, s.length() - 1));
                        weightField.setSelection(weightField.getText().length());
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        // Same rules for head circumference. The length test reads headField itself, and the limit
        // is 999 once longer than 3 characters.
        headWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().logError("#####", "beforeTextChanged  start :" + start + " after :" + after + " count :" + count);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);

                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || (s.toString().equalsIgnoreCase("."))) {

                        Toast.makeText(appContext, getString(StringRes.invalidHeadCircMessage), Toast.LENGTH_SHORT).show();
                        headField.setText("");
                    }

                } else if (headField.getText().length() > 3 && (AppUtils2.parseDoubleSafe(s.toString()) >= 999)) {

                    Toast.makeText(appContext, getString(StringRes.headCircLimitMessage), Toast.LENGTH_SHORT).show();
                    headField.setText(s.toString().substring(0, s.length() - 1));
                    headField.setSelection(headField.getText().length());

                }

                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") != s.toString().length()) {
                        if ((s.toString().substring(s.toString().indexOf(".") + 1).length()) > 3) {
                            headField.setText(s.toString().substring(0, s.length() - 1));
                            headField.setSelection(headField.getText().length());
                        }
                    }
                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {
                        headField.setText(s.toString().substring(0, s.length() - 1));
                        headField.setSelection(headField.getText().length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Programmatic setText from the details callback also passes through these watchers.
        weightField.addTextChangedListener(weightWatcher);
        headField.addTextChangedListener(headWatcher);
        heightField.addTextChangedListener(heightWatcher);


        // Bound here, after the details helper was created but before loadGrowthStatus runs, so
        // its callback can set them.
        headUnitIcon = (IconFontFace) findViewById(ViewIds.headUnitIcon);
        weightUnitIcon = (IconFontFace) findViewById(ViewIds.weightUnitIcon);
        headUnitText = (TextView) findViewById(ViewIds.headUnitText);
        weightUnitText = (TextView) findViewById(ViewIds.weightUnitText);

        editIcon = (IconFontFace) findViewById(ViewIds.editIcon);
        editIcon.setOnClickListener(this);


        headUnitIcon.setOnClickListener(this);
        weightUnitIcon.setOnClickListener(this);
    }

    /**
     * Edit mode shows the inputs and unit icons, enables the spinners and unit-area taps, and
     * hides the edit icon and read-only values. View mode reverses this, making the inputs
     * INVISIBLE so they keep their space, and drops the unit-area listeners. Only the edit icon
     * switches back to editing.
     */
    public void applyEditMode(boolean isEditMode) {
        Logger.getInstance().logDebug(logTag, "is mode:" + isEditMode);
        if (isEditMode) {
            modeLabel.setText(getString(StringRes.editModeLabel));
            heightField.setVisibility(View.VISIBLE);
            weightField.setVisibility(View.VISIBLE);
            headField.setVisibility(View.VISIBLE);
            weightUnitIcon.setVisibility(View.VISIBLE);
            headUnitIcon.setVisibility(View.VISIBLE);
            weightUnitSpinner.setEnabled(true);
            headUnitSpinner.setEnabled(true);
            headValueText.setVisibility(View.GONE);
            weightValueText.setVisibility(View.GONE);
            heightValueText.setVisibility(View.GONE);
            findViewById(ViewIds.weightUnitLayout).setOnClickListener(this);
            findViewById(ViewIds.headUnitLayout).setOnClickListener(this);
            editIcon.setVisibility(View.GONE);

        } else {
            modeLabel.setText(getString(StringRes.viewModeLabel));

            headValueText.setVisibility(View.VISIBLE);
            weightValueText.setVisibility(View.VISIBLE);
            heightValueText.setVisibility(View.VISIBLE);
            heightField.setVisibility(View.INVISIBLE);
            weightField.setVisibility(View.INVISIBLE);
            headField.setVisibility(View.INVISIBLE);
            weightUnitIcon.setVisibility(View.INVISIBLE);
            headUnitIcon.setVisibility(View.INVISIBLE);

            editIcon.setVisibility(View.VISIBLE);
            weightUnitSpinner.setEnabled(false);
            headUnitSpinner.setEnabled(false);
            findViewById(ViewIds.weightUnitLayout).setOnClickListener(null);
            findViewById(ViewIds.headUnitLayout).setOnClickListener(null);

        }


    }

    /**
     * The picker opens either right away, when requestPermissions returns false, or later when its
     * callback reports a grant. The file name is childId, "_", doseId plus a suffix. The first
     * permanent denial only sets permissionRequested; a later one shows the app settings dialog.
     */
    private void pickPhotoWithPermission() {

        if (!permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isGranted, String[] permissions) {

                if (isGranted) {
                    photoPicker.showPickerDialog(childId + "_" + doseId + getString(StringRes.imageFileSuffix));

                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionRequested) {

                        permissionHelper.showAppSettingsDialog();

                    } else {
                        permissionRequested = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), imagePickRequestCode, true, getResources().getString(StringRes.permissionTitle), getResources().getString(StringRes.permissionMessage), null, ""))
            photoPicker.showPickerDialog(childId + "_" + doseId + getString(StringRes.imageFileSuffix));
    }

    /**
     * Called by the base activity; it reloads the saved record.
     */
    @Override
    public void onReset() {
        loadGrowthStatus();
    }

    /**
     * A login state change re-runs the child check, which may redirect to openVaccination.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        fetchChildDetails();
    }

    /**
     * Callers check the network first. It reads the three inputs, converts values whose label
     * shows inches to centimetres and sets the matching flag, turns blanks into "0", then submits.
     * The presenter's callbacks hide the banner.
     */
    private void saveMarkVaccination() {
        String notes = notesEditText.getText().toString();
        // A missing image URL is sent as empty text.
        if (vaccineImageUrl == null) {
            vaccineImageUrl = "";
        }
        showNetworkBanner();

        heightValue = heightField.getText().toString();
        weightValue = weightField.getText().toString();
        headValue = headField.getText().toString();


        Logger.getInstance().logDebug(logTag, "head cir ut:" + headUnitText.getText().toString());
        // If the label reads the inch option, the typed value is converted to centimetres before
        // sending and the flag becomes 1, so the record keeps centimetres plus the unit the user
        // chose.
        if (headUnitText.getText().toString().equalsIgnoreCase(getResources().getString(StringRes.unitInch))) {
            headUnitFlag = 1;
            headValue = AppUtils2.convertInchToCm(headValue);
        } else {
            headUnitFlag = 0;
        }


        Logger.getInstance().logDebug(logTag, "head cir ut:" + weightUnitText.getText().toString());
        if (weightUnitText.getText().toString().equalsIgnoreCase(getResources().getString(StringRes.unitInch))) {
            weightUnitFlag = 1;
            weightValue = AppUtils2.convertInchToCm(weightValue);
        } else {
            weightUnitFlag = 0;
        }


        // Blank fields are sent as "0", which the details callback later treats as absent.
        if (weightValue.equalsIgnoreCase("")) {
            weightValue = "0";
        }

        if (heightValue.equalsIgnoreCase("")) {
            heightValue = "0";
        }
        if (headValue.equals("")) {
            headValue = "0";
        }
        Logger.getInstance().logDebug(logTag, "Preselected date:" + selectedDate);
        String seconds = AppUtils2.convertDateToEpochSeconds(selectedDate, "yyyy-MM-dd");
        Logger.getInstance().logDebug(logTag, "Date in seconds" + seconds);
        // doseId is sent as an int through parseIntSafe. The date goes as the yyyy-MM-dd string in
        // selectedDate.
        markVaccinationPresenter.submit(UserProfile.getInstance(activityContext).getUserId(), childId, AppUtils2.parseIntSafe(doseId), notes.trim(), vaccineImageUrl, selectedDate, stageId, vaccineId, heightValue, weightValue, weightUnitFlag, headValue, headUnitFlag, growthOnDate);
    }

    /**
     * Not cancelable, so OK is the only way out. It returns result 4001 with key_mark_done set to
     * true and key_given_date holding the shown date text, and opens the vaccination screen first
     * when launched from a notification.
     */
    private void showConfirmDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(StringRes.markDoneMessage));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("key_mark_done", true);
                intent.putExtra("key_given_date", dateText.getText());
                setResult(4001, intent);
                if (fromNotification)
                    openVaccination();
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * The negative label is empty and both handlers are empty, so the dialog only informs.
     */
    private void showInfoDialog(Context context) {
        DialogUtils.showMaterialDialog(activityContext,
                getString(StringRes.infoTitle),
                getResources().getString(StringRes.infoMessage),
                getString(StringRes.infoButton),
                "",
                true,
                new DialogActionListener() {
                    @Override
                    public void onPositive(MaterialDialog dialog, Sentiment action) {

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog, Sentiment action) {
                    }
                });
    }


    @Override
    public void onPermissionDenied(ImageModel imageModel) {

    }

    @Override
    public void onPermissionGranted(ImageModel imageModel) {

    }

    /**
     * Keeps the uploaded URL so the next save sends it. A failed success snackbar is ignored, and
     * the image is then loaded with this activity as the load callback.
     */
    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        this.vaccineImageUrl = imageUrl;
        try {


            SnackbarBuilder.make(
                            this,
                            new SnackbarView(),
                            1
                    )
                    .setMessage(getString(StringRes.imageUploadedMessage))
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(
                            appContext,
                            ColorRes.snackbarSuccess
                    ))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
        }

        ImageLoadUtils.loadImageCached(imageUrl,
                vaccineImageView,
                DrawableIds.vaccinePlaceholder,
                "ActivityMarkVaccinationStatus",
                this);
    }


    /**
     * Only logs; the view keeps its placeholder.
     */
    @Override
    public void onLoadFailure() {

        Logger.getInstance().logDebug(logTag, "imge download faik 380");
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onImageError() {
        Logger.getInstance().logDebug(logTag, "Image result failuer 334");
    }

    /**
     * Resets the preview to the placeholder unless the screen is view-only. The message appends
     * the customer care numbers from AppConfig, and any snackbar error is only logged.
     */
    @Override
    public void onUploadFailed() {
        Logger.getInstance().logDebug(logTag, "image failuer");
        if (!isViewOnly) {
            vaccineImageView.setImageResource(DrawableIds.vaccinePlaceholder);
        }

        AppConfig appConfig = AppConfig.getInstance();
        try {
            String title = getResources().getString(StringRes.uploadFailedMessage) + " " + AppUtils2.formatCustomerCareNumbers(appConfig.getCustomerCareNos());
            SnackbarBuilder.make(
                            this,
                            new SnackbarView(),
                            1
                    )
                    .setMessage(title)
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(
                            this,
                            ColorRes.snackbarError
                    ))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
            Logger.getInstance().logDebug(logTag, "Exception:" + e.toString());
        }
    }


    /**
     * Previews the local file and marks the screen changed. vaccineImageUrl changes only when the
     * upload later succeeds.
     */
    @Override
    public void onImageSelected(Uri uri) {
        imageEdited = true;
        vaccineImageView.setImageURI(uri);


        try {

            SnackbarBuilder.make(
                            this,
                            new SnackbarView(),
                            3
                    )
                    .setIconColor(-1)
                    .setMessage(getString(StringRes.imageSelectedMessage))
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(
                            appContext,
                            ColorRes.snackbarSuccess
                    ))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {

        }


    }


    @Override
    public void onClick(View v) {
        // The base activity sees the click first, then the id decides the action here.
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.saveButton) {
            // Analytics errors are swallowed so the save still runs.
            try {
                FirebaseAnalyticsHelper.trackVaccineTrackerActions(
                        activityContext, "update details save clicked", birthWeek, vaccineTitle,
                        markDate, reminderDate, filterVaccineName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideKeyboard(this);
            // Saves when online, otherwise shows the settings dialog.
            if (AppUtils2.isNetworkAvailable(this)) {
                saveMarkVaccination();
            } else {

                DialogUtils.showSettingsDialog(this);
            }

        } else if (id == ViewIds.infoIcon) {
            showInfoDialog(this);

        } else if (id == ViewIds.vaccineImage) {
            // The full image opens only when online and a non-blank URL exists; offline shows an
            // error snackbar instead.
            if (AppUtils2.isNetworkAvailable(activityContext)) {
                hideKeyboard(this);
                if (vaccineImageUrl != null && vaccineImageUrl.trim().length() > 0) {
                    VaccinationTagImageDialogFragment fragment = VaccinationTagImageDialogFragment.newInstance(activityContext, vaccineImageUrl);
                    fragment.show(getSupportFragmentManager(), getString(StringRes.imageDialogTag));
                }

            } else {
                SnackbarBuilder.make(
                                activityContext,
                                new SnackbarView(),
                                1
                        )
                        .setMessage(getString(StringRes.noInternetMessage))
                        .setDuration(3500)
                        .setPosition(2)
                        .setTextColor(ColorParser.parseColor("FFFFFF"))
                        .setBackgroundColor(ContextCompat.getColor(activityContext, ColorRes.snackbarError))
                        .setMaxLines(4)
                        .show();
            }
        } else if (id == ViewIds.weightUnitIcon || id == ViewIds.weightUnitLayout) {
            Logger.getInstance().logDebug(logTag, "click height");
            // The unit icon and its surrounding area both open the spinner's dropdown.
            weightUnitSpinner.performClick();

        } else if (id == ViewIds.headUnitIcon || id == ViewIds.headUnitLayout) {
            Logger.getInstance().logDebug(logTag, "click height");
            headUnitSpinner.performClick();

        } else if (id == ViewIds.editIcon) {
            // Switches to editable fields; nothing on this screen switches back to view mode.
            editMode = true;
            applyEditMode(editMode);
        }
    }

    /**
     * Order matters: extras are read before initViews uses them, and initViews creates the helpers
     * that loadGrowthStatus calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(LayoutRes.activityMarkVaccinationStatus);
        // Only on API level 26 is the orientation left unspecified; every other version is locked
        // to portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyBottomBehavior();
        imageEdited = false;
        showToolbarTitle(getString(StringRes.markStatusTitle), null);
        readIntentExtras(getIntent());
        initViews();
        hideToolbarPanel();

        // Shared with the date picker listeners, which keep writing each picked day into it.
        Calendar calendar = Calendar.getInstance();


        // Stores the user details for the later birth-date lookups. An error leaves userDetails
        // null.
        UserProfile.getInstance(activityContext).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails response) {

                userDetails = response;

            }

            @Override
            public void onError(int code, String error) {

            }
        });


        dateIcon.setOnClickListener(new DatePickerClickListener(this, calendar));
        loadGrowthStatus();

        // Set before any save can run, since the save callback reports with this key.
        analyticsKey = "vaccination_growth_markstatus|community";
        AnalyticsEvents.trackEvent(analyticsKey);
        AnalyticsEvents.trackVaccinationDetailsOpen(isViewOnly, analyticsKey);
        // May redirect to openVaccination or the login flow; see fetchChildDetails.
        fetchChildDetails();
        if (showGrowthDetail) {
            growthLayout.setVisibility(View.VISIBLE);
        } else {
            growthLayout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 23 from a started activity sends the user to the vaccination screen.
        if (resultCode == 23) {
            openVaccination();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can run the callback given in pickPhotoWithPermission.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If a picker manager is held, clears the pending manager and drops the shared
        // SessionStore instance.
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }

    }
}
