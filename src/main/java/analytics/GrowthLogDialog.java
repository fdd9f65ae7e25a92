/*
 * Shows a dialog where a user records a child's weight, height and head circumference for one
 * date, and sends the entry to a server through AddGrowthDetailHelper. The constructor stores the
 * child and date context. onCreate binds the views, sets up the unit spinners and the
 * input-limiting text watchers, creates the saver, and then posts populateGrowth to prefill any
 * entry whose date is today. onClick checks the input, converts inches to centimetres and submits.
 * The saver's callbacks dismiss the dialog or report failure, and both paths notify
 * GrowthLogListener. The growthSaved flag is shared by these paths and sent with the analytics
 * events.
 */
package analytics;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DatePickerType;
import app.common.DialogUtils;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.UserProfile;
import app.growth.CircularProgressDialog;
import app.log.Logger;
import app.model2.GrowthDetailModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.AddGrowthDetailHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GrowthLogDialog extends Dialog implements
        View.OnClickListener {
    private final String TAG = "DialogDorraRoLog";
    EditText headInput;
    EditText weightInput;
    EditText dateInput;
    EditText heightInput;
    EditText notesInput;
    Spinner headUnitSpinner;
    Spinner heightUnitSpinner;
    TextView headUnitLabel;
    TextView heightUnitLabel;
    TextView cancelButton;
    TextView saveButton;
    TextView titleText;
    TextView weightLabel;
    IconFontFace saveIcon;
    IconFontFace headerIcon;
    IconFontFace editIcon;
    boolean isActive = true;
    boolean isReady = true;
    GrowthLogListener listener;
    /**
     * Holds "yes" once a non-zero measurement was prefilled or a save succeeded, otherwise "no".
     * It is passed as a string to the cancel and save analytics calls.
     */
    String growthSaved = "no";
    /**
     * Falls back to "0" in the constructor when no usable value is given.
     */
    private String parentId;
    private String childId;
    private String childName = "";
    private Context context;
    private AddGrowthDetailHelper growthSaver;
    /**
     * Compared as text against dates formatted with the "dd MMM yyyy" pattern, so it is expected
     * in that same form.
     */
    private String currentDate;
    /**
     * Arrives as "dd-MMM-yyyy" and is rewritten in place to "dd MMM yyyy" during onCreate. Every
     * later use of it (date picker bounds, the five-year check, submit) sees the rewritten form.
     */
    private String dobDate;
    CircularProgressDialog progressDialog;
    private GrowthDetailModel growthModel;
    private TextWatcher weightWatcher;
    private TextWatcher heightWatcher;
    private TextWatcher headWatcher;
    private boolean canEdit;
    /**
     * Picks the analytics path sent on open and on save, and which field gets focus first.
     * onCreate switches on it, so it must not be null by then.
     */
    private ChartType chartType;
    private SimpleDateFormat inputDateFormat;
    private SimpleDateFormat displayDateFormat;
    String dateFormatPattern;
    private String sourceScreen;

    /**
     * Only stores arguments and builds the progress dialog. Views do not exist until onCreate, so
     * nothing here touches them. A blank or null child name becomes "" and a blank or null parent
     * id becomes "0".
     */
    public GrowthLogDialog(Context context, GrowthDetailModel growthDetailModel, String childId, String sourceScreen, String parentId, String childName, String todayDate, String dobDate, boolean canEdit, GrowthLogListener growthLogListener, ChartType type) {
        super(context);
        this.context = context;
        this.listener = growthLogListener;
        this.growthModel = growthDetailModel;
        this.canEdit = canEdit;
        this.currentDate = todayDate;
        this.dobDate = dobDate;
        this.childId = childId;
        this.sourceScreen = sourceScreen;
        progressDialog = new CircularProgressDialog(context);
        // The progress dialog cannot be cancelled, so it stays up until a saver callback calls
        // hideProgress.
        progressDialog.setCancelable(false);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (childName != null && !childName.trim().equalsIgnoreCase("")) {
            this.childName = childName;
        } else {
            this.childName = "";
        }

        if (parentId != null && !parentId.trim().equalsIgnoreCase("")) {
            this.parentId = parentId;
        } else {
            this.parentId = "0";
        }
        this.chartType = type;
    }

    /**
     * Opens the shared date picker bounded by the birth date and today, using END_DATE mode. The
     * chosen day is formatted as "dd MMM yyyy" into dateInput.
     */
    private void showDatePicker() {

        Logger.getInstance().logError(TAG, "  currentDate :  " + currentDate);
        DialogUtils.showDatePicker(context,
                dobDate,
                currentDate,
                DatePickerType.END_DATE,
                new DialogUtils.DateSetCallback() {
                    @Override
                    public void onDateSet2(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                        final Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        new StringBuilder().append("sdf.format(myCalendar.getTime()).toString() : ").append(displayDateFormat.format(myCalendar.getTime()).toString()).append("    currentDate :  ").append(currentDate);
                        // Picking today again restores the existing entry's values through
                        // populateGrowth, since only an entry dated today is ever shown prefilled.
                        // The date text is written afterwards either way.
                        if (displayDateFormat.format(myCalendar.getTime()).toString().equalsIgnoreCase(currentDate)) {
                            populateGrowth(growthModel);
                        }

                        dateInput.setText(displayDateFormat.format(myCalendar.getTime()));
                    }
                },
                null);
    }

    /**
     * Maps a chart type to the path string sent with analytics. A null type, or one with no case,
     * yields "", which callers treat as "send nothing".
     */
    private String chartPath(ChartType type) {
        if (type != null) {
            switch (type) {
                case VACCINATION_LANDING:
                    return "landing";
                case VACCINATION_DETAIL:
                    return "blog_vaccination";
                case CHART_WEIGHT:
                    return "chart-weight";
                case CHART_HEIGHT:
                    return "chart-height";
                case CHART_HEAD:
                    return "chart-head";
                case CHART_BOTTOM:
                    return "chart-bottom";
            }
        }
        return "";
    }

    /**
     * Sets the calendar icon's enabled state from canEdit. It then either fills the fields from
     * the model, or, when the model is null, clears them to an empty entry dated today with
     * centimetre units. It must run after onCreate, because it uses the bound views and
     * dateFormatPattern.
     */
    private void populateGrowth(GrowthDetailModel growthDetailModel) {
        // saveIcon is bound to the calendar icon, so with canEdit false the date can no longer be
        // changed from the picker.
        if (canEdit) {
            saveIcon.setEnabled(true);
            saveIcon.setTextColor(ContextCompat.getColor(context, ColorRes.enabledColor));
        } else {
            saveIcon.setEnabled(false);
            saveIcon.setTextColor(ContextCompat.getColor(context, ColorRes.disabledColor));
            weightLabel.setTextColor(ContextCompat.getColor(context, ColorRes.disabledColor));
            dateInput.setTextColor(ContextCompat.getColor(context, ColorRes.disabledColor));
        }


        if (growthDetailModel != null) {

            // The model's date is epoch seconds. It is formatted with the display pattern and
            // prefilled only when it equals today; any other date leaves the fields empty and
            // shows today's date.
            if (AppUtils2.formatEpochSeconds(growthDetailModel.getDate(), dateFormatPattern).equalsIgnoreCase(currentDate)) {
                new StringBuilder().append("growthDetailModel.getWeight()  :  ").append(growthDetailModel.getWeight());
                // A weight that parses to zero is treated as absent, so the field stays empty and
                // growthSaved is not set.
                if (AppUtils2.parseDoubleSafe(growthDetailModel.getWeight()) != 0) {
                    growthSaved = "yes";
                    weightInput.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getWeight()), 2));

                    weightInput.setSelection(weightInput.getText().length());
                }
                if (!growthDetailModel.getDate().equalsIgnoreCase("")) {
                    dateInput.setText(AppUtils2.formatEpochSeconds(growthDetailModel.getDate(), dateFormatPattern));
                }

                Logger.getInstance().logError("######", growthDetailModel.toString());
                growthDetailModel.toString();
                if (!growthDetailModel.getNote().equalsIgnoreCase("")) {
                    notesInput.setText(growthDetailModel.getNote());

                    notesInput.setSelection(notesInput.getText().length());
                }
                // Stored height values are centimetres. With unit "CM" the value is shown as is
                // and spinner index 0 (cm) is selected. Any other non-empty unit converts the
                // value to inches and selects index 1. Both are shown with two decimals.
                if (!growthDetailModel.getHeightUnit().equalsIgnoreCase("")) {
                    heightUnitLabel.setText(growthDetailModel.getHeightUnit());
                    if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeight()) != 0) {
                        growthSaved = "yes";
                        if (growthDetailModel.getHeightUnit().equalsIgnoreCase("CM")) {
                            heightInput.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeight()), 2));
                            heightInput.setSelection(heightInput.getText().length());
                            heightUnitSpinner.setSelection(0);

                        } else {
                            heightInput.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeight())), 2));
                            heightInput.setSelection(heightInput.getText().length());
                            heightUnitSpinner.setSelection(1);
                        }
                    }
                }
                // Same handling as height: stored centimetres are shown directly for "CM" or
                // converted to inches otherwise, with the matching spinner index.
                if (!growthDetailModel.getHeadCircUnit().equalsIgnoreCase("")) {
                    headUnitLabel.setText(growthDetailModel.getHeadCircUnit());
                    if (AppUtils2.parseDoubleSafe(growthDetailModel.getHeadCirc()) != 0) {
                        growthSaved = "yes";
                        if (growthDetailModel.getHeadCircUnit().equalsIgnoreCase("CM")) {
                            headInput.setText(AppUtils2.formatDecimal(Double.parseDouble(growthDetailModel.getHeadCirc()), 2));
                            headInput.setSelection(headInput.getText().length());
                            headUnitSpinner.setSelection(0);
                        } else {
                            headInput.setText(AppUtils2.formatDecimal(Double.parseDouble(AppUtils2.convertCmToInch(growthDetailModel.getHeadCirc())), 2));
                            headInput.setSelection(headInput.getText().length());
                            headUnitSpinner.setSelection(1);
                        }
                    }
                }
            } else {
                dateInput.setText(currentDate);
            }
        } else {
            // With no model, the dialog starts as a blank entry for today, in centimetres, and
            // marked not saved.
            dateInput.setText(currentDate);
            headInput.setText("");
            heightInput.setText("");
            headInput.setText("");
            weightInput.setText("");
            heightUnitLabel.setText("CM");
            headUnitLabel.setText("CM");
            growthSaved = "no";
        }
    }

    /**
     * Safe to call when the progress dialog is already hidden, since it only dismisses a showing
     * one.
     */
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Closes the dialog directly. Unlike the cancel button, this path sends no analytics and
        // does not call listener.onCancel.
        if (isShowing()) {
            dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View clickedView) {
        int clickedId = clickedView.getId();


        // Tapping a unit container opens its spinner, so the whole row acts as the unit picker.
        if (clickedId == ViewIds.heightUnitContainerId) {
            heightUnitSpinner.performClick();
        } else if (clickedId == ViewIds.headUnitContainerId) {

            headUnitSpinner.performClick();

        } else if (clickedId == ViewIds.cancelButtonId) {
            // Analytics failures are caught so cancelling always dismisses and notifies the
            // listener.
            try {
                FirebaseAnalyticsHelper.trackVaccinationGrowthDetailsAction(context, "cancel", sourceScreen, growthSaved);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
            listener.onCancel();
        } else if (clickedId == ViewIds.saveButtonId) {
            // A save needs at least one of weight, height or head circumference; notes alone are
            // not enough.
            if (heightInput.getText().toString().equalsIgnoreCase("") &&
                    headInput.getText().toString().equalsIgnoreCase("") &&
                    weightInput.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(context, "Please Enter valid information", Toast.LENGTH_SHORT).show();
            } else {
                GrowthDetailModel growthDetails = new GrowthDetailModel();

                growthDetails.setDate(dateInput.getText().toString());

                if (!weightInput.getText().toString().equalsIgnoreCase("")) {
                    growthDetails.setWeight(weightInput.getText().toString());
                }
                // The unit comes from the label text, which the spinner listener keeps in step
                // with the chosen item. Inches are stored as unit code "1" and the value is
                // converted to centimetres before sending; otherwise the code is "0" and the value
                // is sent unchanged.
                if (heightUnitLabel.getText().toString().equalsIgnoreCase("in")) {
                    growthDetails.setHeightUnit("1");
                    if (!heightInput.getText().toString().equalsIgnoreCase("")) {
                        growthDetails.setHeight(AppUtils2.convertInchToCm(heightInput.getText().toString()));
                    }
                } else {
                    growthDetails.setHeightUnit("0");
                    if (!heightInput.getText().toString().equalsIgnoreCase("")) {
                        growthDetails.setHeight(heightInput.getText().toString());
                    }
                }
                // Head circumference follows the same rule: "in" sends code "1" with a converted
                // value, anything else sends code "0" with the typed value.
                if (headUnitLabel.getText().toString().equalsIgnoreCase("in")) {
                    growthDetails.setHeadCircUnit("1");
                    if (!headInput.getText().toString().equalsIgnoreCase("")) {
                        growthDetails.setHeadCirc(AppUtils2.convertInchToCm(headInput.getText().toString()));
                    }
                } else {
                    growthDetails.setHeadCircUnit("0");
                    if (!headInput.getText().toString().equalsIgnoreCase("")) {
                        growthDetails.setHeadCirc(headInput.getText().toString());
                    }
                }
                growthDetails.setNote(notesInput.getText().toString().trim());

                String formatString = "dd MMM yyyy";
                // The displayed date is turned into epoch seconds for the server. A failed
                // conversion is sent as an empty string rather than null.
                String dateSeconds = AppUtils2.convertDateToEpochSeconds(growthDetails.getDate(), formatString);
                if (dateSeconds == null) {
                    dateSeconds = "";
                }

                // Entries are accepted only up to five years (in minutes) after the date of birth
                Long diff = AppUtils2.getMinutesBetween(dateInput.getText().toString(), dobDate, formatString);
                // The limit is 60 × 24 × 365 × 5 = 2,628,000 minutes, counting 365-day years. For
                // example, a date four years after birth gives about 2,102,400 minutes and is
                // accepted; five and a half years gives about 2,890,800 and shows the age toast
                // instead.
                if (diff < 60 * 24 * 365 * 5) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        // The listener hears onSave and the progress dialog appears before the
                        // request starts. The saver's onSuccess or onError later hides the
                        // progress and reports the outcome.
                        listener.onSave();
                        showProgress();
                        growthSaver.submit(childId, parentId,
                                UserProfile.getInstance(context).getUserId(),
                                growthDetails.getWeight(),
                                growthDetails.getHeight(),
                                growthDetails.getHeightUnit(),
                                growthDetails.getHeadCirc(),
                                growthDetails.getHeadCircUnit(),
                                dateSeconds,
                                dobDate);

                    } else {

                        // Without a network nothing is submitted. The user is sent to the settings
                        // prompt and the dialog stays open with its input.
                        DialogUtils.showSettingsDialog(context);
                    }
                } else {
                    Toast.makeText(context, "Growth details is accepted till the age of 5. Please check the selected date.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (clickedId == ViewIds.calendarIconId) {
            try {
                // Hides the soft keyboard before the picker opens. Any failure is recorded and the
                // picker is still shown.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }
            showDatePicker();
        }
    }

    @Override
    public void show() {
        // The open event is sent only for chart types that map to a non-empty path.
        String path = chartPath(chartType);
        if (path != null && path.trim().length() > 0)
            AnalyticsEvents.trackAddGrowthDetailsOpen(path, "");
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.growthLogLayout);
        dateInput = findViewById(ViewIds.dateInputId);
        headInput = findViewById(ViewIds.headInputId);
        heightInput = findViewById(ViewIds.heightInputId);
        weightInput = findViewById(ViewIds.weightInputId);
        notesInput = findViewById(ViewIds.notesInputId);
        // Gives first focus to the field matching the chart the dialog was opened from; the other
        // types leave focus alone.
        switch (chartType) {
            case VACCINATION_LANDING:
                break;
            case VACCINATION_DETAIL:
                break;
            case CHART_WEIGHT:
                weightInput.requestFocus();
                break;
            case CHART_HEIGHT:
                heightInput.requestFocus();
                break;
            case CHART_HEAD:
                headInput.requestFocus();
                break;
            case CHART_BOTTOM:
                break;
        }
        headUnitLabel = findViewById(ViewIds.headUnitLabelId);
        heightUnitLabel = findViewById(ViewIds.heightUnitLabelId);
        cancelButton = findViewById(ViewIds.cancelButtonId);
        saveButton = findViewById(ViewIds.saveButtonId);
        titleText = findViewById(ViewIds.titleTextId);
        weightLabel = findViewById(ViewIds.weightLabelId);
        // The calendar icon is held in saveIcon, and its clicks reach the calendarIconId branch of
        // onClick, which opens the date picker.
        saveIcon = findViewById(ViewIds.calendarIconId);
        headerIcon = findViewById(ViewIds.headerIconId);
        editIcon = findViewById(ViewIds.editIconId);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveIcon.setOnClickListener(this);

        // The title is the localized heading followed by the child's name, or the heading alone
        // when the name is "".
        titleText.setText(context.getResources().getString(StringRes.growthDetailsTitle) + childName);

        dateFormatPattern = "dd MMM yyyy";
        // Locale.US keeps month abbreviations stable, so dates built here match those compared and
        // parsed elsewhere.
        displayDateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);
        inputDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Converts the birth date, for example "05-Mar-2021" becomes "05 Mar 2021". If parsing
        // fails, dobDate keeps its original text.
        if (dobDate != null) {
            try {
                Date parsed = inputDateFormat.parse(dobDate);
                dobDate = displayDateFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        new StringBuilder().append("child dob:").append(dobDate);
        headUnitSpinner = findViewById(ViewIds.headUnitSpinnerId);
        heightUnitSpinner = findViewById(ViewIds.heightUnitSpinnerId);

        // Index 0 is centimetres and index 1 is inches. populateGrowth relies on this order when
        // it calls setSelection. Both spinners share this one adapter.
        List<String> categories = new ArrayList<String>();
        categories.add(context.getApplicationContext().getResources().getString(StringRes.cmUnitLabel));
        categories.add(context.getApplicationContext().getResources().getString(StringRes.inchUnitLabel));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, LayoutRes.spinnerItemLayout, categories);
        dataAdapter.setDropDownViewResource(LayoutRes.spinnerItemLayout);
        headUnitSpinner.setAdapter(dataAdapter);
        heightUnitSpinner.setAdapter(dataAdapter);
        // Copies the chosen unit's text into the label. The save path reads the label, not the
        // spinner, to decide whether to convert.
        heightUnitSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        heightUnitLabel.setText(heightUnitSpinner.getSelectedItem().toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
        headUnitSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        headUnitLabel.setText(headUnitSpinner.getSelectedItem().toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
        // These container clicks are handled in onClick by opening the matching spinner.
        findViewById(ViewIds.heightUnitContainerId).setOnClickListener(this);
        findViewById(ViewIds.headUnitContainerId).setOnClickListener(this);
        weightInput.setVisibility(View.VISIBLE);
        heightInput.setVisibility(View.VISIBLE);
        headInput.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);
        headerIcon.setVisibility(View.VISIBLE);
        // Each watcher edits its own field from inside onTextChanged. Every setText there fires
        // the watcher again with the shortened text, so each rule is checked again on the result.
        weightWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Logger.getInstance().logError("#####", "beforeTextChanged  start :" + start + " after :" + after + " count :" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);
                // A lone "0" or "." is rejected and the field cleared, so a value cannot start
                // with either.
                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || s.toString().equalsIgnoreCase(".")) {

                        Toast.makeText(context, "Input value must be > 1", Toast.LENGTH_SHORT).show();
                        weightInput.setText("");
                    }
                } else if (s.length() > 2) {

                    // Once the text is three or more characters and reaches 100, the last typed
                    // character is dropped. For example, "100" becomes "10".
                    if (AppUtils2.parseDoubleSafe(s.toString()) >= 100) {
                        Toast.makeText(context, "Weight should be less than 100", Toast.LENGTH_SHORT).show();
                        weightInput.setText(s.toString().substring(0, s.length() - 1));
                        weightInput.setSelection(weightInput.getText().length());
                    }
                }

                if (s.toString().contains(".")) {

                    if (s.toString().indexOf(".") != s.toString().length()) {
                        // Allows at most three digits after the decimal point. For example, typing
                        // "12.3456" trims it back to "12.345".
                        if (s.toString().substring(s.toString().indexOf(".") + 1).length() > 3) {
                            weightInput.setText(s.toString().substring(0, s.length() - 1));
                            weightInput.setSelection(weightInput.getText().length());
                        }
                    }

                    // A second decimal point is removed by dropping the last character typed.
                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {

                        weightInput.setText(s.toString().substring(0, s.length() - 1));
                        weightInput.setSelection(weightInput.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        heightWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);
                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || s.toString().equalsIgnoreCase(".")) {

                        Toast.makeText(context, "Input value must be > 1", Toast.LENGTH_SHORT).show();
                        heightInput.setText("");
                    }
                } else if (s.length() > 3) {
                    // Applies only from four characters up: "1000" is trimmed to "100", while a
                    // three-character value such as "999" is left as typed.
                    if (AppUtils2.parseDoubleSafe(s.toString()) >= 999) {
                        Toast.makeText(context, "Height should be less than 1000", Toast.LENGTH_SHORT).show();
                        heightInput.setText(s.toString().substring(0, s.length() - 1));
                        heightInput.setSelection(heightInput.getText().length());
                    }
                }

                if (s.toString().contains(".")) {

                    if (s.toString().indexOf(".") != s.toString().length()) {
                        if (s.toString().substring(s.toString().indexOf(".") + 1).length() > 3) {
                            heightInput.setText(s.toString().substring(0, s.length() - 1));
                            heightInput.setSelection(heightInput.getText().length());
                        }
                    }

                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {

                        heightInput.setText(s.toString().substring(0, s.length() - 1));
                        heightInput.setSelection(heightInput.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        headWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                Logger.getInstance().logError("#####", "beforeTextChanged  start :" + start + " after :" + after + " count :" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().logError("#####", "onTextChanged  start :" + start + " before :" + before + " count :" + count);
                if (s.length() == 1) {
                    if (s.toString().equalsIgnoreCase("0") || s.toString().equalsIgnoreCase(".")) {

                        Toast.makeText(context, "Input value must be > 1", Toast.LENGTH_SHORT).show();
                        headInput.setText("");
                    }
                } else if (headInput.getText().length() > 3) {
                    // Same bound as height: with four or more characters, a value of 999 or more
                    // loses its last character.
                    if (AppUtils2.parseDoubleSafe(s.toString()) >= 999) {
                        Toast.makeText(context, "Head Circumference should be less than 1000", Toast.LENGTH_SHORT).show();
                        headInput.setText(s.toString().substring(0, s.length() - 1));
                        headInput.setSelection(headInput.getText().length());
                    }
                }
                if (s.toString().contains(".")) {

                    if (s.toString().indexOf(".") != s.toString().length()) {
                        if (s.toString().substring(s.toString().indexOf(".") + 1).length() > 3) {
                            headInput.setText(s.toString().substring(0, s.length() - 1));
                            headInput.setSelection(headInput.getText().length());
                        }
                    }

                    if (s.toString().substring(s.toString().indexOf(".") + 1).contains(".")) {

                        headInput.setText(s.toString().substring(0, s.length() - 1));
                        headInput.setSelection(headInput.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        heightInput.addTextChangedListener(heightWatcher);
        headInput.addTextChangedListener(headWatcher);
        weightInput.addTextChangedListener(weightWatcher);
        // The saver is created per dialog and its callbacks close over this dialog's fields. They
        // read the current field and label text when the response arrives, not when the request
        // was sent.
        growthSaver = new AddGrowthDetailHelper(new AddGrowthDetailHelper.AddGrowthListener() {
            @Override
            public void onSuccess(String userId) {

                Toast.makeText(context, "Save Successful", Toast.LENGTH_SHORT).show();
                // Looks up the child again to send its stored name along with the typed values in
                // the growth event.
                ChildDetails child = UserProfile.getInstance().getChildById(childId);
                try {
                    growthSaved = "yes";
                    FirebaseAnalyticsHelper.trackVaccinationGrowthDetailsAction(context, "save_child", sourceScreen, growthSaved);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseAnalyticsHelper.trackGrowthDetailsAdded(context,
                        childName,
                        dateInput.getText().toString(),
                        weightInput.getText().toString(),
                        heightInput.getText().toString(),
                        heightUnitLabel.getText().toString(),
                        headInput.getText().toString(),
                        child.getChildName(),
                        childId,
                        headUnitLabel.getText().toString());

                String path = chartPath(chartType);
                if (path != null && path.trim().length() > 0)
                    AnalyticsEvents.trackAddGrowthDetailsSave(path, "");
                hideProgress();
                // The dialog may already be gone when the response arrives, so it is dismissed
                // only if still showing. The listener is told of success either way.
                if (isShowing()) {
                    dismiss();
                }
                listener.onFinished(true);
            }

            @Override
            public void onError(int errorCode, String error) {
                // For error code 232 the server's own message is shown; any other code shows the
                // generic save-failed text. The dialog stays open so the user can correct the
                // input and retry.
                if (errorCode == 232) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(StringRes.saveFailedMessage), Toast.LENGTH_SHORT).show();
                }
                hideProgress();
                listener.onFinished(false);
            }
        });
        // Prefilling is deferred by 100 ms on a Handler. By then the views and dateFormatPattern
        // set above are in place.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                populateGrowth(growthModel);
            }
        }, 100);

    }

    /**
     * Callbacks to the screen that opened the dialog. onCancel follows the cancel button's
     * dismiss. onSave fires just before a request is sent. onFinished reports whether the server
     * accepted the entry.
     */
    public interface GrowthLogListener {
        void onCancel();

        void onSave();

        void onFinished(boolean success);
    }

    /**
     * Identifies the screen that opened the dialog. chartPath and onCreate both switch on it, for
     * the analytics path and for the initial focus.
     */
    public enum ChartType {
        VACCINATION_LANDING,
        VACCINATION_DETAIL,
        CHART_WEIGHT,
        CHART_HEIGHT,
        CHART_HEAD,
        CHART_BOTTOM
    }
}
