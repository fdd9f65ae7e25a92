/*
 * Shows and edits the reminders for one pregnancy inspection test that arrives in the launching
 * intent. onCreate reads the intent, then initViews builds the title, the adapter and two network
 * helpers before fetchReminders asks the server for this test's reminders. The fetch callback
 * quietly sets the two checkboxes, fills the adapter and picks which panels are visible. The
 * activity and PregnancyInspectionReminderAdapter share state through public adapter flags
 * (isEditMode, isNewItemPending, hasUnsavedChanges, isLocked, isProcessing), which the click
 * handlers, the adapter callbacks and addNewReminder all read and write. Checkbox changes are
 * confirmed in a dialog and sent through updateTestReminder, and back navigation can return the
 * first reminder's date to the caller.
 */
package eltalia.parenting.app.pregnancy_inspection;

import app.pregnancy.model.PregnancyInspectionModel;

import app.pregnancy.model.ReminderItem;

import app.growth.SimpleDividerItemDecoration;

import app.common.AppUtils2;

import app.common.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;

import res.R;

import app.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.pregnancy.request.ReminderDetailsRequestHelper;
import app.pregnancy.request.UpdateReminderRequestHandler;

import app.analytics5.AnalyticsEvents;

/**
 * initViews registers this activity as the CustomCheckBox listener for both checkboxes and as the
 * click listener for the edit and add views, so onCheckBoxClicked and onClick receive those
 * events.
 */
public class PregnancyInspectionAddReminderActivity extends BaseCommunityActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, CustomCheckBox.OnCheckBoxClickListener {
    private final String tag = "PregnancyInspectionAddReminderActivity";
    private Context context;
    private TextView addReminderView, editView;
    private TextView titleView;
    private RecyclerView recyclerView;
    PregnancyInspectionReminderAdapter adapter;
    /**
     * Starts as the empty list given to the adapter; addNewReminder points it at
     * adapter.getReminderList() before appending a row.
     */
    ArrayList reminderList;
    private CustomCheckBox doseCheckBox, vaccineCheckBox;
    private LinearLayout doseLayout, vaccineLayout, listLayout;
    /**
     * Set from the vaccine box's nextState when the user confirms, then read and flipped by
     * reminderSaver.onResult after a successful non-TEST update; offline, updateTestReminder sets
     * it directly.
     */
    boolean allTestsEnabled = false;
    public UserDetails profile;
    private PregnancyInspectionModel testModel;

    /**
     * Set only by onReminderSaved; onBackPressed then returns the first reminder's date as a
     * result instead of doing a plain back.
     */
    private boolean reminderAdded = false;
    /**
     * The same page label goes to the adapter and to every AnalyticsEvents call here, so all
     * events from this screen are grouped under one page.
     */
    private String analyticsPage = "Pregnancy Inspection Schedule|Manage Reminders|community";

    private View.OnClickListener backClickListener;

    private IconFontFace statusIcon;
    /**
     * Empty until initViews derives it from the test's start week.
     */
    private String trimesterLabel = "";
    private String currentWeek = "";

    /**
     * onCreate calls this before initViews, which uses testModel without a null check, so the
     * "test_model" extra must be present at launch.
     */
    private void readIntent(Intent intent) {
        testModel = (PregnancyInspectionModel) intent.getSerializableExtra("test_model");
        currentWeek = intent.getStringExtra("current_week");
    }

    private void initViews() {
        addReminderView = findViewById(R.id.id_addReminderView);
        titleView = findViewById(R.id.id_testName);
        statusIcon = findViewById(R.id.id_pregnancyStatus);
        editView = findViewById(R.id.id_editReminderView);
        recyclerView = findViewById(R.id.id_reminderListView);
        doseCheckBox = findViewById(R.id.id_cbReminderForDose);
        vaccineCheckBox = findViewById(R.id.id_cbReminderForVaccine);
        doseLayout = findViewById(R.id.id_dose_status);
        vaccineLayout = findViewById(R.id.id_vaccine_status);
        listLayout = findViewById(R.id.id_listView);

        // Start weeks below 13 give the first trimester, 13 to 26 the second, and 27 or more the
        // third; for example, week 12 is First, week 13 is Second and week 27 is Third.
        trimesterLabel = "";
        if (testModel.getStartWeek() < 13) {
            trimesterLabel = "First Trimester";
        } else if (testModel.getStartWeek() < 27) {
            trimesterLabel = "Second Trimester";
        } else {
            trimesterLabel = "Third Trimester";
        }

        // For a title "Ultrasound" with start week 20, the text is "Ultrasound (Second
        // Trimester)". The first 10 characters are drawn at 1.6x, and the suffix is drawn at 1.4x
        // in pink.
        final String text = testModel.getTitle().trim() + " (" + trimesterLabel + ")";

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(1.6f), 0, testModel.getTitle().length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.4f), testModel.getTitle().length(), text.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.pink)), testModel.getTitle().length(), text.length(), 0);

        titleView.setText(spannableString);

        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, this);
        vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, this);

        editView.setOnClickListener(this);
        addReminderView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.list_divider));
        reminderList = new ArrayList();
        // Both adapter callbacks complete the save-or-cancel dialog in onClick. That dialog sets
        // isEditMode true and isNewItemPending false before it calls saveReminder or cancelEdit.
        adapter = new PregnancyInspectionReminderAdapter(context, reminderList, testModel, new PregnancyInspectionReminderAdapter.ReminderActionListener() {
            @Override
            public void onReminderDiscarded() {
                addReminderView.setVisibility(View.VISIBLE);

                // If the row that was closed was an older row opened from the add dialog,
                // isNewItemPending is false, so the blank reminder the user asked for is opened
                // now. If it was the new row from addNewReminder, only the pending flag is
                // cleared, so no second blank row appears.
                if (adapter.isEditMode) {
                    adapter.isEditMode = false;
                    if (!adapter.isNewItemPending) {
                        addNewReminder();
                    } else {
                        adapter.isNewItemPending = false;
                    }
                }
            }

            @Override
            public void onReminderSaved() {
                reminderAdded = true;

                addReminderView.setVisibility(View.VISIBLE);
                // The list panel appears only once the adapter holds at least one reminder.
                if (adapter.getReminderList().size() != 0) {
                    listLayout.setVisibility(View.VISIBLE);
                }
                // After a save, the toolbar title changes to the save-reminder text, and
                // backClickListener stays attached.
                showRetrySnackbar(getString(R.string.pi_button_save_reminder));

                if (adapter.isEditMode) {
                    adapter.isEditMode = false;
                    if (!adapter.isNewItemPending) {
                        addNewReminder();
                    } else {
                        adapter.isNewItemPending = false;
                    }
                }
            }
        }, analyticsPage);
        recyclerView.setAdapter(adapter);


        // Handed to the toolbar via showRetrySnackbar. With unsaved adapter edits it asks before
        // leaving; otherwise it defers to onBackPressed, which makes the same check.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.hasUnsavedChanges) {
                    showDiscardDialog();
                } else {
                    onBackPressed();
                }
            }
        };


        // Must be created before fetchReminders runs. onError only hides the banner, logs and
        // shows the header, so the checkboxes and list keep their previous state.
        reminderRequest = new ReminderDetailsRequestHelper(new ReminderDetailsRequestHelper.ReminderDetailsCallback() {
            @Override
            public void onError(int statuscode, String msg) {
                hideNetworkBanner();
                Logger.getInstance().logInfo(tag, "errorMessage: " + msg + " >> errorCode: " + statuscode);
                showHeader();
            }

            @Override
            public void onSuccess(ArrayList pi_reminderList, int doseReminder, int vaccineReminder) {

                // A value of 0 in doseReminder or vaccineReminder means off, and any other value
                // means on.
                new StringBuilder().append("   reminderList  : ").append(pi_reminderList.toString());

                hideNetworkBanner();
                // Each checkbox's listener is detached while its state is set from server data and
                // reattached afterwards, so onCheckBoxClicked and its confirmation dialog never
                // fire for these changes. The same pattern is used everywhere a box is set in
                // code.
                if (doseReminder == 0) {
                    adapter.isLocked = false;
                    doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                    doseCheckBox.setUnchecked();
                    doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                } else {
                    adapter.isLocked = true;
                    doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                    doseCheckBox.setChecked();
                    doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                }

                if (vaccineReminder == 0) {
                    adapter.isProcessing = false;
                    vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                    vaccineCheckBox.setUnchecked();
                    vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, PregnancyInspectionAddReminderActivity.this);
                } else {
                    adapter.isProcessing = true;
                    vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                    vaccineCheckBox.setChecked();
                    vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, PregnancyInspectionAddReminderActivity.this);
                }

                adapter.setReminders(pi_reminderList);

                // With no reminders, the three panels are shown only when vaccineReminder is
                // exactly 1. The add view is hidden, but performClick still runs onClick's add
                // branch, so a blank reminder opens at once: its lock test needs a non-empty list,
                // and addNewReminder runs unless isEditMode or hasUnsavedChanges is already set.
                if (pi_reminderList.size() == 0) {
                    if (vaccineReminder == 1) {
                        listLayout.setVisibility(View.VISIBLE);
                        doseLayout.setVisibility(View.VISIBLE);
                        vaccineLayout.setVisibility(View.VISIBLE);
                    } else {
                        listLayout.setVisibility(View.GONE);
                        doseLayout.setVisibility(View.GONE);
                        vaccineLayout.setVisibility(View.GONE);
                    }
                    addReminderView.setVisibility(View.GONE);
                    addReminderView.performClick();
                    showRetrySnackbar(getString(R.string.set_a_reminder));
                } else {
                    listLayout.setVisibility(View.VISIBLE);
                    addReminderView.setVisibility(View.VISIBLE);
                    showRetrySnackbar(getString(R.string.pi_button_save_reminder));
                }

            }
        });

        // onResult acts only on a successful ALL_TEST result, and it toggles the dose box from
        // allTestsEnabled. For example, if the vaccine box is confirmed with nextState true,
        // allTestsEnabled is true, so the dose box is checked, isLocked becomes true and
        // allTestsEnabled resets to false. A nextState of false leaves the dose box unchecked,
        // isLocked false and allTestsEnabled true. TEST results and failures leave the boxes as
        // the click left them.
        reminderSaver = new UpdateReminderRequestHandler(new UpdateReminderRequestHandler.UpdateReminderCallback() {
            @Override
            public void onResult(boolean success, UpdateReminderRequestHandler.ReminderType type) {
                hideNetworkBanner();
                if (success && type != UpdateReminderRequestHandler.ReminderType.TEST) {
                    if (allTestsEnabled) {
                        adapter.isLocked = true;
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                        doseCheckBox.setChecked();
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                        allTestsEnabled = false;
                    } else {
                        adapter.isLocked = false;
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                        doseCheckBox.setUnchecked();
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                        allTestsEnabled = true;
                    }

                }
            }

            @Override
            public void onError(int statusCode, String message) {
                hideNetworkBanner();
                Toast.makeText(context, getString(R.string.network_error_try_again), Toast.LENGTH_SHORT).show();
            }
        });

        // The fetched profile is stored and passed to the adapter. onError does nothing, so on
        // failure profile stays null and the adapter never receives one.
        UserProfile.getInstance(activityContext).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails data) {
                profile = data;
                adapter.setNetworkModel(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });

        // DONE is green, OVERDUE red and UPCOMING yellow; any other status keeps the layout's
        // default colour.
        if (testModel.getStatus() == PregnancyInspectionModel.Status.DONE) {
            statusIcon.setTextColor(androidx.core.content.ContextCompat.getColor(activityContext, R.color.doneGreen));
        } else if (testModel.getStatus() == PregnancyInspectionModel.Status.OVERDUE) {
            statusIcon.setTextColor(androidx.core.content.ContextCompat.getColor(activityContext, R.color.red));
        } else if (testModel.getStatus() == PregnancyInspectionModel.Status.UPCOMING) {
            statusIcon.setTextColor(androidx.core.content.ContextCompat.getColor(activityContext, R.color.PIUpcomingYellow));
        }

        // The icon code is parsed as HTML before it is set on the IconFontFace view.
        statusIcon.setText(Html.fromHtml(testModel.getIconCode()));
    }

    /**
     * Both helpers are created in initViews, so fetchReminders and updateTestReminder may only run
     * after it.
     */
    ReminderDetailsRequestHelper reminderRequest;
    UpdateReminderRequestHandler reminderSaver;

    /**
     * Offline, only the header is shown and no request is sent. Online, the banner shown here is
     * hidden again by both reminderRequest callbacks, and the numeric test id is sent as a string.
     */
    private void fetchReminders() {
        if (AppUtils2.isNetworkAvailable(context)) {
            if (testModel != null) {
                showNetworkBanner();
                reminderRequest.fetchWithToken("" + testModel.getId());
            }
        } else {
            showHeader();
        }
    }

    /**
     * Online, the request goes out and the checkboxes are settled in onResult. Offline, nothing is
     * sent. For a TEST, adapter.isLocked goes back to the opposite of isActive and the dose box is
     * set quietly to match; otherwise adapter.isProcessing and allTestsEnabled do, with the vaccine box.
     */
    private void updateTestReminder(String id, UpdateReminderRequestHandler.ReminderType type, boolean isActive) {
        if (AppUtils2.isNetworkAvailable(context)) {
            if (testModel != null) {
                showNetworkBanner();
                reminderSaver.updateReminder(id, isActive, type);
            }
        } else {
            // The settings dialog opens first. For a TEST, the method returns after fixing the
            // dose box, so vaccine state is left alone. For example, if the dose box is confirmed
            // with nextState true while offline, isLocked becomes false and the box is unchecked
            // again.
            DialogUtils.showSettingsDialog(context);
            if (type == UpdateReminderRequestHandler.ReminderType.TEST) {
                adapter.isLocked = !isActive;
                doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                if (isActive) {
                    doseCheckBox.setUnchecked();
                } else {
                    doseCheckBox.setChecked();
                }
                doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, this);
                return;
            }
            adapter.isProcessing = !isActive;
            allTestsEnabled = !isActive;
            if (isActive) {
                vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                vaccineCheckBox.setUnchecked();
                vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, this);
            } else {
                vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                vaccineCheckBox.setChecked();
                vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, this);
            }
        }
    }

    /**
     * Order matters here. context is set before initViews because the adapter is built with it,
     * readIntent comes first because initViews reads testModel, and initViews must run before
     * fetchReminders because it creates reminderRequest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pregnancy_inspection_add_reminder);


        context = this;
        setTitle(R.string.vaccination_addReminder);
        readIntent(getIntent());
        initViews();
        hideToolbarPanel();
        fetchReminders();
        AnalyticsEvents.trackEvent(analyticsPage);

    }

    /**
     * Only the fields are replaced: the title, status icon, adapter and reminders still reflect
     * the earlier model until something fetches again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * Reloads this test's reminders through fetchReminders, with the same offline handling.
     */
    @Override
    public void onReset() {
        fetchReminders();
    }

    /**
     * Yes finishes without setting a result, so a saved reminder's date is not returned on this
     * path; No leaves the screen as it is.
     */
    public void showDiscardDialog() {
        DialogUtils.showConfirmDialog(PregnancyInspectionAddReminderActivity.this,
                "Your changes will be discarded, do you want to continue ?", getString(R.string.yes), getString(R.string.no), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * nextState is the state the clicked box is going to. Confirming sets the matching adapter
     * flag to nextState before the request and leaves final settlement to updateTestReminder or
     * reminderSaver. Cancelling quietly forces the box to the opposite of nextState, which puts it
     * back to where it was.
     */
    @Override
    public void onCheckBoxClicked(View checkBox, boolean nextState) {
        final int id = checkBox.getId();
        if (id == R.id.id_cbReminderForDose) {
            Logger.getInstance().logError(tag, "Click :    cbReminderForDose ");

            String message;
            if (!nextState) {
                message = "All the reminder notifications for this test would be enabled, do you want to continue?";
            } else {
                message = "All the reminders for this test would be disabled, do you want to continue?";
            }
            DialogUtils.showConfirmDialog(context,
                    message, getString(R.string.proceed), getString(R.string.cancel), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    // isLocked is set before the request so the add button is blocked at once;
                    // updateTestReminder reverses it only when offline.
                    adapter.isLocked = nextState;
                    updateTestReminder("" + testModel.getId(), UpdateReminderRequestHandler.ReminderType.TEST, nextState);
                }

                @Override
                public void onNegative() {
                    if (nextState) {
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                        doseCheckBox.setUnchecked();
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                    } else {
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, null);
                        doseCheckBox.setChecked();
                        doseCheckBox.setOnCheckBoxClickListener(doseCheckBox, PregnancyInspectionAddReminderActivity.this);
                    }
                }
            });


        } else if (id == R.id.id_cbReminderForVaccine) {
            Logger.getInstance().logError(tag, "Click :    cbReminderForVaccine ");

            String message;
            if (!nextState) {
                message = "Reminder notifications for all the test would be enabled, do you want to continue ?";
            } else {
                message = "Reminders for all the test would be disabled, do you want to continue?";
            }
            DialogUtils.showConfirmDialog(context,
                    message, getString(R.string.proceed), getString(R.string.cancel), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    // allTestsEnabled and isProcessing both take nextState, and the request uses
                    // type ALL_TEST with the same test id. That type is what makes
                    // reminderSaver.onResult toggle the dose box afterwards.
                    allTestsEnabled = adapter.isProcessing = nextState;
                    updateTestReminder("" + testModel.getId(), UpdateReminderRequestHandler.ReminderType.ALL_TEST, nextState);
                }

                @Override
                public void onNegative() {
                    if (nextState) {
                        vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                        vaccineCheckBox.setUnchecked();
                        vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, PregnancyInspectionAddReminderActivity.this);
                    } else {
                        vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, null);
                        vaccineCheckBox.setChecked();
                        vaccineCheckBox.setOnCheckBoxClickListener(vaccineCheckBox, PregnancyInspectionAddReminderActivity.this);

                    }
                }
            });

        }


    }

    /**
     * Unsaved edits always trigger the discard dialog. After a save, the screen finishes only if
     * the list is non-empty, with result code 60034 and the first reminder's date under
     * "reminder_date". If reminderAdded is set but the list is empty, the back press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (adapter.hasUnsavedChanges) {
            showDiscardDialog();
        } else {
            if (reminderAdded) {
                if (adapter.getReminderList() != null && adapter.getReminderList().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("reminder_date", ((ReminderItem) adapter.getReminderList().get(0)).getDate());
                    setResult(60034, intent);
                    finish();
                }
            } else {
                super.onBackPressed();
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int id = buttonView.getId();
    }

    /**
     * The edit view toggles the dose and vaccine panels together: if either panel is visible both
     * are hidden, otherwise both are shown.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.id_editReminderView) {
            AnalyticsEvents.trackPregnancyInspectionClick("Edit Reminder", "Manage Reminders", analyticsPage);

            if (doseLayout.getVisibility() == View.VISIBLE || vaccineLayout.getVisibility() == View.VISIBLE) {
                doseLayout.setVisibility(View.GONE);
                vaccineLayout.setVisibility(View.GONE);
            } else {
                doseLayout.setVisibility(View.VISIBLE);
                vaccineLayout.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.id_addReminderView) {
            AnalyticsEvents.trackPregnancyInspectionClick("Edit Reminder", "Add Custom Reminder|Click", analyticsPage);

            // Adding is refused while isLocked is set and reminders exist, ignored while a row is
            // being edited, and capped at 4 rows. For example, with 3 rows a fourth can be added,
            // but at 4 the toast is shown.
            if (adapter.isLocked && adapter.getReminderList().size() != 0) {
                Toast.makeText(this, getApplicationContext().getResources().getString(R.string.hidden_sms_ENABLE_DND_VALIDATION), Toast.LENGTH_SHORT).show();
            } else if (!adapter.isEditMode) {
                if (adapter.getReminderList().size() < 4) {
                    if (adapter.hasUnsavedChanges) {
                        // Both answers set isEditMode true and isNewItemPending false, so the
                        // adapter's onReminderSaved or onReminderDiscarded callback then calls
                        // addNewReminder to open the row the user asked for.
                        DialogUtils.showConfirmDialog(PregnancyInspectionAddReminderActivity.this, " Do you want to save the changes ? ",
                                "YES", "NO", new DialogUtils.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        adapter.isNewItemPending = false;
                                        adapter.isEditMode = true;
                                        adapter.saveReminder();
                                    }

                                    @Override
                                    public void onNegative() {
                                        adapter.isNewItemPending = false;
                                        adapter.isEditMode = true;
                                        adapter.cancelEdit();
                                    }
                                });

                    } else {
                        addNewReminder();
                    }
                } else {
                    Toast.makeText(this, "You can add only 4 Reminder", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The first analytics event is for an empty list and the edit-click event for a non-empty one.
     * The date is formatted before the hour is added, so at 11:30 PM the new row shows today's
     * date with time "12:30 AM". Both formats use the device's default locale.
     */
    private void addNewReminder() {
        if (adapter.getReminderList() != null && adapter.getReminderList().size() == 0) {
            AnalyticsEvents.trackCustomReminderOpen(analyticsPage);
        } else {
            AnalyticsEvents.trackReminderEditClick(false, adapter.reminderStatus, analyticsPage);
        }
        addReminderView.setVisibility(View.GONE);
        ReminderItem modelItem = new ReminderItem();
        Calendar cal = Calendar.getInstance();


        Logger.getInstance().logError(tag, "Current time => " + cal.getTime());

        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("h:mm a");

        String date = dateFormat.format(cal.getTime());

        // The new reminder defaults to one hour from now
        cal.add(Calendar.HOUR, 1);
        String time = dateFormat2.format(cal.getTime());

        modelItem.setDate(date);
        modelItem.setTime(time);
        modelItem.setEditMode(true);


        // Setting isNewItemPending marks the appended row as new, so when it is saved or discarded
        // the callbacks only clear the flag instead of opening another row.
        adapter.isNewItemPending = true;
        adapter.isEditMode = true;

        Logger.getInstance().logError(tag, "modelVaccinationAddReminderItem: " + modelItem.toString());

        // Every existing row leaves edit mode, so only the appended row is editable. The item is
        // added to the list the adapter returns, which is then passed back through setReminders.
        reminderList = adapter.getReminderList();
        for (int i = 0; i < reminderList.size(); i++) {
            ((ReminderItem) reminderList.get(i)).setEditMode(false);
        }
        reminderList.add(modelItem);
        adapter.setReminders(reminderList);
    }

    /**
     * Hands the message and backClickListener to showToolbarTitle, so each call also sends toolbar
     * back taps through the unsaved-changes check.
     */
    private void showRetrySnackbar(String message) {
        showToolbarTitle(message, backClickListener);
    }

    /**
     * Null if the launching intent had no "current_week" extra.
     */
    public String getCurrentWeek() {
        return currentWeek;
    }

    public PregnancyInspectionModel getTestModel() {
        return testModel;
    }

    /**
     * Empty until initViews has run.
     */
    public String getTrimesterLabel() {
        return trimesterLabel;
    }
}
