/*
 * Shows one vaccine dose's header and status icon and lets the user switch dose and vaccine
 * reminders on or off and add or edit up to three timed reminders in a list. onCreate reads the
 * VaccinationInfoModel from the intent, builds the views, adapter and request helpers in
 * initViews, and then loadReminders fetches the saved reminders and both reminder flags through
 * ReminderDetailsHelper. Each checkbox change is confirmed in a dialog and sent through
 * MarkDoneRequest, and failures or offline taps put the box back. The activity and
 * VaccinationReminderAdapter share state through the adapter's public flags (isAdded, hasLastItem,
 * dateChanged, isSubmitting, isLoading), which decide when a blank reminder row is appended and
 * how back and done behave.
 */
package eltalia.parenting.app.vaccination;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.growth.SimpleDividerItemDecoration;
import app.log.Logger;
import app.model2.VaccinationInfoModel;
import app.model2.VaccinationReminderModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.MarkDoneRequest;
import app.vaccination.ReminderDetailsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ActivityVaccinationAddReminder extends BaseCommunityActivity implements CustomCheckBox.CheckListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private final String TAG = "ActivityVaccinationAddReminder";
    private Context activityContext;
    private View.OnClickListener backClickListener;
    private TextView headerText, expandToggleText;
    private IconFontFace statusIcon;
    private CustomCheckBox doseCheckBox, vaccineCheckBox;
    private VaccinationInfoModel vaccinationInfo;
    private ReminderDetailsHelper reminderFetcher;
    private MarkDoneRequest reminderSettingUpdater;
    private LinearLayout remindersPanel, vaccinePanel, dosePanel;
    private RecyclerView reminderList;
    private TextView doneButton;
    VaccinationReminderAdapter reminderAdapter;
    public UserDetails reminderModel;
    /**
     * Raw list of VaccinationReminderModel rows; addNewReminderItem reassigns it to the adapter's
     * list before appending, so it does not stay the list created in initViews.
     */
    ArrayList reminderItems;
    /**
     * Mirrors the vaccine checkbox for onMarkDoneResult, which copies it onto the dose box after a
     * successful vaccine change and then flips it.
     */
    boolean vaccineChecked = false;
    // The setting sent last and its new state, put back when the server does not apply it.
    private MarkDoneRequest.ReminderTarget requestedTarget;
    /**
     * The checkbox state that was requested, so onFailure can restore its opposite.
     */
    private boolean requestedChecked;
    /**
     * Set once the adapter reports a saved reminder; onBackPressed then returns the first
     * reminder's date as the result instead of doing a plain back.
     */
    private boolean reminderAdded = false;
    /**
     * Read by the analytics calls in addNewReminderItem; the adapter gets the value it holds when
     * initViews runs, which is still empty because the fetch sets it later.
     */
    private String analyticsTag = "";

    private void readVaccinationInfo(Intent intent) {

        // If the extra is missing this is null, and initViews dereferences it right away.
        vaccinationInfo = (VaccinationInfoModel) intent.getSerializableExtra("vaccination_info_model");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only vaccinationInfo is replaced; the header, adapter and reminder list built from the
        // old model are not rebuilt or reloaded here.
        super.onNewIntent(intent);
        readVaccinationInfo(intent);
    }

    private void initViews() {
        doneButton = findViewById(ViewIds.btnDone);
        headerText = findViewById(ViewIds.tvVaccineHeader);
        statusIcon = findViewById(ViewIds.tvStatusIcon);
        expandToggleText = findViewById(ViewIds.txtExpand);
        reminderList = findViewById(ViewIds.rvReminders);
        doseCheckBox = findViewById(ViewIds.cbReminderForDose);
        vaccineCheckBox = findViewById(ViewIds.cbReminderForVaccine);

        dosePanel = findViewById(ViewIds.llDoseReminder);
        vaccinePanel = findViewById(ViewIds.llVaccineReminder);
        remindersPanel = findViewById(ViewIds.llReminders);


        // For a vaccine title "BCG" and dose title "Birth" this builds "BCG (Birth)".
        String ageTxt = "(" + vaccinationInfo.getDoseTitle().trim() + ")";

        String headerTxt = vaccinationInfo.getVaccineTitle().trim() + " " + ageTxt;

        SpannableString ss = new SpannableString(headerTxt);
        RelativeSizeSpan tv1 = new RelativeSizeSpan(1.6f);
        // With "BCG (Birth)", characters 0 to 3 are drawn at 1.6x, and 3 to 11 (the space and the
        // bracketed dose) at 1.4x in the age color.
        ss.setSpan(tv1, 0, vaccinationInfo.getVaccineTitle().length(), 0);
        RelativeSizeSpan tv2 = new RelativeSizeSpan(1.4f);
        ss.setSpan(tv2, vaccinationInfo.getVaccineTitle().length(), headerTxt.length(), 0);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.ageTextColor)), vaccinationInfo.getVaccineTitle().length(), headerTxt.length(), 0);

        headerText.setText(ss);
        // Both boxes report to onCheckChanged, which tells them apart by view id.
        doseCheckBox.setOnCheckListener(doseCheckBox, this);
        vaccineCheckBox.setOnCheckListener(vaccineCheckBox, this);
        expandToggleText.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        reminderList.setLayoutManager(new LinearLayoutManager(this));
        reminderList.addItemDecoration(new SimpleDividerItemDecoration(this, DrawableIds.reminderDivider));
        reminderItems = new ArrayList();
        // activityContext must already be set by onCreate, because the adapter takes it here.
        reminderAdapter = new VaccinationReminderAdapter(activityContext, reminderItems, vaccinationInfo, new VaccinationReminderAdapter.ReminderActionCallback() {
            @Override
            public void onReminderSaved() {

                // Marks that at least one reminder was saved, which changes what back does.
                reminderAdded = true;

                doneButton.setVisibility(View.VISIBLE);

                if (reminderAdapter.

                        getItemsList().

                        size() != 0)

                {

                    remindersPanel.setVisibility(View.VISIBLE);
                }

                showMessage(getString(StringRes.remindersTitle));
                // When addNewReminderItem opened the row (isAdded and hasLastItem both true),
                // saving it clears both flags and adds nothing more; when the done dialog set
                // isAdded with hasLastItem false, a new blank row is appended.
                if (reminderAdapter.isAdded) {

                    reminderAdapter.isAdded = false;

                    if (!reminderAdapter.hasLastItem) {

                        addNewReminderItem();
                    } else

                    {
                        reminderAdapter.hasLastItem = false;
                    }
                }
            }

            @Override
            public void onReminderRemoved() {

                // Same flag handling as a save, but it neither shows the reminders panel nor
                // changes the title.
                doneButton.setVisibility(View.VISIBLE);

                if (reminderAdapter.isAdded) {
                    reminderAdapter.isAdded = false;

                    if (!reminderAdapter.hasLastItem) {

                        addNewReminderItem();
                    } else {
                        reminderAdapter.hasLastItem = false;
                    }
                }
            }
        }, analyticsTag);


        reminderList.setAdapter(reminderAdapter);


        // Toolbar back: unsaved date edits in the adapter get the exit dialog first.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reminderAdapter.dateChanged)
                    showExitConfirmation();
                else
                    onBackPressed();
            }
        };

        reminderFetcher = new ReminderDetailsHelper(new ReminderDetailsHelper.ReminderListener() {
            @Override
            public void onSuccess(ArrayList reminderList, int dose_flag, int vaccine_flag) {
                StringBuilder sbLog = new StringBuilder();
                sbLog.append("   reminderList  : ").append(reminderList.toString());
                hideNetworkBanner();
                // The listener is detached while the state is set so the change does not open the confirmation dialog
                if (dose_flag == 1) {
                    // A flag of 1 leaves the dose box unchecked and isSubmitting false; any other
                    // value checks it and sets isSubmitting true.
                    reminderAdapter.isSubmitting = false;
                    doseCheckBox.setOnCheckListener(doseCheckBox, null);
                    doseCheckBox.uncheck();
                    doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);



                } else {
                    reminderAdapter.isSubmitting = true;
                    doseCheckBox.setOnCheckListener(doseCheckBox, null);
                    doseCheckBox.check();
                    doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                }

                // Same rule for the vaccine box, kept in isLoading.
                if (vaccine_flag == 1) {
                    reminderAdapter.isLoading = false;
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                    vaccineCheckBox.uncheck();
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);
                } else {
                    reminderAdapter.isLoading = true;


                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                    vaccineCheckBox.check();
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);

                }

                // The list is set before the empty check so the done-button logic below sees the
                // fetched size.
                reminderAdapter.setItems(reminderList);

                // With no reminders, the panels follow vaccine_flag: 0 shows the reminders and
                // both checkbox panels, anything else hides them.
                if (reminderList.size() == 0) {
                    if (vaccine_flag == 0) {
                        remindersPanel.setVisibility(View.VISIBLE);
                        dosePanel.setVisibility(View.VISIBLE);
                        vaccinePanel.setVisibility(View.VISIBLE);
                    } else {
                        remindersPanel.setVisibility(View.GONE);
                        dosePanel.setVisibility(View.GONE);
                        vaccinePanel.setVisibility(View.GONE);
                    }
                    doneButton.setVisibility(View.GONE);
                    // performClick runs onClick's done branch even though the button is now
                    // hidden; with an empty list it skips the reminders-off toast and, with no
                    // pending row and no date edits, calls addNewReminderItem to open a blank
                    // reminder.
                    doneButton.performClick();
                    showMessage(getString(StringRes.addReminderTitle));
                    // The tag is set only here, so the adapter, built earlier, never sees these
                    // values.
                    analyticsTag = "vaccination_growth_addremider|community";
                    AnalyticsEvents.trackEvent(analyticsTag);
                } else {
                    remindersPanel.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    showMessage(getString(StringRes.remindersTitle));
                    analyticsTag = "vaccination_growth_mremider|community";
                    AnalyticsEvents.trackEvent(analyticsTag);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideNetworkBanner();
                Logger.getInstance().logError("ActivityVaccinationAddReminder", "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                // On a fetch error the header is shown instead of the list.
                showHeader();

            }
        });

        reminderSettingUpdater = new MarkDoneRequest(new MarkDoneRequest.MarkDoneCallback()

        {
            @Override
            public void onMarkDoneResult(boolean success, MarkDoneRequest.ReminderTarget target) {
                hideNetworkBanner();
                if (success) {

                    // Only a vaccine-level change touches the dose box; a successful dose change
                    // needs nothing because the box already shows the new state.
                    if (target != MarkDoneRequest.ReminderTarget.FOR_DOSE) {

                        // vaccineChecked was set to the requested state in the dialog, so turning
                        // vaccine reminders on also checks the dose box and turning them off
                        // unchecks it, after which the flag is inverted.
                        if (vaccineChecked) {

                            reminderAdapter.isSubmitting = true;
                            doseCheckBox.setOnCheckListener(doseCheckBox, null);
                            doseCheckBox.check();
                            doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                            vaccineChecked = false;
                        } else {

                            reminderAdapter.isSubmitting = false;
                            doseCheckBox.setOnCheckListener(doseCheckBox, null);
                            doseCheckBox.uncheck();
                            doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);

                            vaccineChecked = true;
                        }
                    }
                } else {
                    // A reply without success goes through the same revert path as a network
                    // failure.
                    onFailure(20, "");
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

                hideNetworkBanner();
                Toast.makeText(activityContext, getString(StringRes.reminderUpdateError), Toast.LENGTH_SHORT).show();
                // Not applied: the box and the adapter's flag go back to their state before the
                // tap, as applyReminderSetting does offline.
                CustomCheckBox box = requestedTarget == MarkDoneRequest.ReminderTarget.FOR_DOSE ? doseCheckBox : vaccineCheckBox;
                if (box == doseCheckBox) {
                    reminderAdapter.isSubmitting = !requestedChecked;
                } else {
                    reminderAdapter.isLoading = !requestedChecked;
                    vaccineChecked = !requestedChecked;
                }
                box.setOnCheckListener(box, null);
                box.setCheck(!requestedChecked);
                box.setOnCheckListener(box, ActivityVaccinationAddReminder.this);
            }
        });

        // The adapter receives the user details once they arrive; an error leaves it without them.
        UserProfile.getInstance(context).

                fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetails) {

                        reminderModel = userDetails;
                        reminderAdapter.setVaccinationModel(reminderModel);
                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });


        // Matching ignores case; any other status keeps the icon's default color.
        if (vaccinationInfo.getVaccineStatus().equalsIgnoreCase("Given")) {
            statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.givenStatusColor));
        } else if (vaccinationInfo.getVaccineStatus().equalsIgnoreCase("Overdue")) {
            statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.overdueStatusColor));
        } else if (vaccinationInfo.getVaccineStatus().equalsIgnoreCase("Upcoming")) {
            statusIcon.setTextColor(ContextCompat.getColor(context, ColorRes.upcomingStatusColor));
        }

        // The icon glyph depends on isInjectable, not on the status text.
        if (vaccinationInfo.isInjectable()) {
            statusIcon.setText(context.getString(StringRes.iconMarkedDone));
        } else {
            statusIcon.setText(context.getString(StringRes.iconNotMarkedDone));
        }


    }


    private void loadReminders() {
        // Offline, no request is made and the header is shown; with no vaccinationInfo nothing
        // happens at all.
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            if (vaccinationInfo != null) {
                showNetworkBanner();
                reminderFetcher.submit(
                        vaccinationInfo.getChildId(),
                        vaccinationInfo.getDoseId(),
                        vaccinationInfo.getStageId(),
                        vaccinationInfo.getVaccineId(),
                        UserProfile.getInstance(activityContext).getUserId()
                );
            }
        } else {
            showHeader();
        }
    }


    /**
     * Sends one reminder setting for the child; offline it shows the settings dialog and puts the
     * box and its adapter flag back to the state before the tap.
     */
    private void applyReminderSetting(String vaccineCode, String doseCode, MarkDoneRequest.ReminderTarget target, boolean isChecked) {

        if (AppUtils2.isNetworkAvailable(activityContext)) {
            if (vaccinationInfo != null) {
                showNetworkBanner();
                // Stored before sending so that onFailure reverts the right box to the right
                // state.
                requestedTarget = target;
                requestedChecked = isChecked;
                reminderSettingUpdater.setMarkDone(vaccinationInfo.getChildId(), vaccineCode, doseCode, isChecked, target);
            }
        } else {

            DialogUtils.showSettingsDialog(activityContext);

            // Offline reverts: a requested check becomes an uncheck and the reverse, with the
            // listener detached so no second confirmation dialog opens.
            if (MarkDoneRequest.ReminderTarget.FOR_DOSE == target) {
                reminderAdapter.isSubmitting = !isChecked;
                if (isChecked) {
                    doseCheckBox.setOnCheckListener(doseCheckBox, null);
                    doseCheckBox.uncheck();
                    doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                } else {
                    doseCheckBox.setOnCheckListener(doseCheckBox, null);
                    doseCheckBox.check();
                    doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                }
            } else {

                reminderAdapter.isLoading = !isChecked;

                // vaccineChecked is reverted too, so onMarkDoneResult later reads the real box
                // state.
                vaccineChecked = !isChecked;

                if (isChecked) {
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                    vaccineCheckBox.uncheck();
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);
                } else {
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                    vaccineCheckBox.check();
                    vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);
                }

            }
        }

    }

    private void addNewReminderItem() {

        // An empty list counts as opening a custom reminder; otherwise it counts as an edit click.
        if (reminderAdapter.getItemsList() != null && reminderAdapter.getItemsList().size() == 0) {
            AnalyticsEvents.trackCustomReminderOpen(analyticsTag);
        } else {
            AnalyticsEvents.trackReminderEditClick(false, reminderAdapter.vaccineStatus, analyticsTag);
        }

        // The done button stays hidden while the new row is open and comes back when the adapter
        // reports a save or removal.
        doneButton.setVisibility(View.GONE);


        VaccinationReminderModel modelVaccinationAddReminderItem = new VaccinationReminderModel();

        //default time
        Calendar cal = Calendar.getInstance();
        Logger.getInstance().logInfo("ActivityVaccinationAddReminder", "Current time => " + cal.getTime());

        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        DateFormat tf = new SimpleDateFormat("h:mm a", Locale.US);

        // The date is formatted before the hour is added, so at 11:40 PM the row gets today's date
        // with the time "12:40 AM".
        String formattedDate = df.format(cal.getTime());

        cal.add(Calendar.HOUR, 1);
        String formattedTime = tf.format(cal.getTime());
        modelVaccinationAddReminderItem.setDate(formattedDate);
        modelVaccinationAddReminderItem.setTime(formattedTime);

        modelVaccinationAddReminderItem.setSetShow(true);
        // Both flags set tell the save and remove callbacks not to append another row when this
        // one is closed.
        reminderAdapter.hasLastItem = true;
        reminderAdapter.isAdded = true;
        Logger.getInstance().logInfo("ActivityVaccinationAddReminder", "modelVaccinationAddReminderItem: " + modelVaccinationAddReminderItem.toString());

        reminderItems = reminderAdapter.getItemsList();
        // Only the new row is marked to show; every earlier row is switched off.
        for (int i = 0; i < reminderItems.size(); i++) {
            ((VaccinationReminderModel) reminderItems.get(i)).setSetShow(false);
        }

        reminderItems.add(modelVaccinationAddReminderItem);
        reminderAdapter.setItems(reminderItems);

    }

    private void showMessage(String message) {
        // Every title change also passes the back listener, which is still null when onCreate sets
        // the first title.
        showToolbarTitle(message, backClickListener);
    }


    @Override
    public void onBackPressed() {

        // Unsaved date edits always go to the exit dialog first.
        if (reminderAdapter.dateChanged) {
            showExitConfirmation();
        } else if (reminderAdded) {
            // With reminderAdded true but an empty list, back does nothing and the screen stays
            // open.
            if (reminderAdapter.getItemsList() != null && reminderAdapter.getItemsList().size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("reminder_date", ((VaccinationReminderModel) reminderAdapter.getItemsList().get(0)).getDate());
                setResult(6001, intent);
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReset() {
        // Reloads the reminder list and both flags from the server.
        loadReminders();
    }

    public void showExitConfirmation() {
        // Confirming finishes without saving; cancelling keeps the screen open.
        DialogUtils.showConfirmDialog(
                this,
                getString(StringRes.exitDialogTitle),
                getString(StringRes.exitDialogMessage),
                getString(StringRes.exitDialogButton),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {

                    }
                }
        );
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void onCheckChanged(View v, boolean checked) {
        // Called only for user taps, because every programmatic check or uncheck in this class
        // detaches the listener first.
        int id = v.getId();
        if (id == ViewIds.cbReminderForDose) {
            Logger.getInstance().logInfo("ActivityVaccinationAddReminder", "Click : " + "   cbReminderForDose ");
            String message = getString(StringRes.doseReminderOnMessage);
            if (!checked) {
                message = getString(StringRes.doseReminderOffMessage);
            }

            DialogUtils.showConfirmDialogWithCancelable(activityContext,
                    false,
                    message,
                    getString(StringRes.dialogConfirm),
                    getString(StringRes.dialogCancel),
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositive() {

                            // The flag is set before the request; applyReminderSetting or
                            // onFailure sets it back if the change is not applied.
                            reminderAdapter.isSubmitting = checked;
                            // A dose-level setting is sent with an empty vaccine code.
                            applyReminderSetting("", vaccinationInfo.getDoseId(), MarkDoneRequest.ReminderTarget.FOR_DOSE, checked);
                        }

                        @Override
                        public void onNegative() {
                            // Cancelling puts the box back to its state before the tap.
                            if (checked) {

                                doseCheckBox.setOnCheckListener(doseCheckBox, null);
                                doseCheckBox.uncheck();
                                doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                            } else {
                                doseCheckBox.setOnCheckListener(doseCheckBox, null);
                                doseCheckBox.check();
                                doseCheckBox.setOnCheckListener(doseCheckBox, ActivityVaccinationAddReminder.this);
                            }
                        }
                    }
            );
        } else if (id == ViewIds.cbReminderForVaccine) {
            Logger.getInstance().logInfo("ActivityVaccinationAddReminder", "Click : " + "   cbReminderForVaccine ");
            String message = getString(StringRes.vaccineReminderOnMessage);
            if (!checked) {
                message = getString(StringRes.vaccineReminderOffMessage);
            }

            DialogUtils.showConfirmDialogWithCancelable(activityContext,
                    false,
                    message,
                    getString(StringRes.dialogConfirm),
                    getString(StringRes.dialogCancel),
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositive() {

                            // isLoading and vaccineChecked both take the requested state, which
                            // onMarkDoneResult reads when the reply arrives.
                            reminderAdapter.isLoading = checked;
                            vaccineChecked = reminderAdapter.isLoading;
                            applyReminderSetting(vaccinationInfo.getVaccineId(), vaccinationInfo.getDoseId(), MarkDoneRequest.ReminderTarget.FOR_VACCINE, checked);
                        }

                        @Override
                        public void onNegative() {
                            if (checked) {

                                vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                                vaccineCheckBox.uncheck();
                                vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);
                            } else {
                                vaccineCheckBox.setOnCheckListener(vaccineCheckBox, null);
                                vaccineCheckBox.check();
                                vaccineCheckBox.setOnCheckListener(vaccineCheckBox, ActivityVaccinationAddReminder.this);
                            }
                        }
                    }
            );


        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == ViewIds.txtExpand) {

            // If either panel is showing, both are hidden; otherwise both are shown, so the two
            // always end up matching.
            if (dosePanel.getVisibility() == View.VISIBLE || vaccinePanel.getVisibility() == View.VISIBLE) {
                dosePanel.setVisibility(View.GONE);
                vaccinePanel.setVisibility(View.GONE);
            } else {
                dosePanel.setVisibility(View.VISIBLE);
                vaccinePanel.setVisibility(View.VISIBLE);
            }
        } else if (id == ViewIds.btnDone) {

            // While the dose box is checked (isSubmitting) and reminders exist, a message is shown
            // instead of a new row.
            if (reminderAdapter.isSubmitting && reminderAdapter.getItemsList().size() != 0) {
                Toast.makeText(this, getApplicationContext().getResources().getString(StringRes.remindersOffMessage), Toast.LENGTH_SHORT).show();
            } else {

                // Nothing happens while a new row is already open.
                if (!reminderAdapter.isAdded) {
                    // The list is capped at three: with two rows a third can be added, and with
                    // three the limit message is shown.
                    if (reminderAdapter.getItemsList().size() < 3) {
                        if (reminderAdapter.dateChanged) {

                            // With unsaved date edits the user picks between cancelling and saving
                            // the edit; either way isAdded true with hasLastItem false makes the
                            // adapter's callback append a new blank row if it fires.
                            DialogUtils.showConfirmDialog(
                                    ActivityVaccinationAddReminder.this,
                                    getString(StringRes.unsavedChangesTitle),
                                    getString(StringRes.unsavedChangesMessage),
                                    getString(StringRes.unsavedChangesButton),
                                    new DialogUtils.DialogCallback() {
                                        @Override
                                        public void onPositive() {
                                            reminderAdapter.hasLastItem = false;
                                            reminderAdapter.isAdded = true;
                                            reminderAdapter.onCancelReminder();
                                        }

                                        @Override
                                        public void onNegative() {
                                            reminderAdapter.hasLastItem = false;
                                            reminderAdapter.isAdded = true;
                                            reminderAdapter.saveReminder();
                                        }
                                    }
                            );
                        } else {
                            addNewReminderItem();
                        }
                    } else {
                        Toast.makeText(this, getString(StringRes.maxRemindersMessage), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityVaccinationAddReminder);
        // Only on API 26 exactly is the orientation left unspecified; every other version is
        // locked to portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must be set before initViews, which hands it to the adapter and the dialogs.
        activityContext = this;
        showMessage(getString(StringRes.vaccinationReminderTitle));
        // The intent must be read before initViews, which builds the header from vaccinationInfo.
        readVaccinationInfo(getIntent());
        initViews();
        hideToolbarPanel();
        // The fetch runs last, after the adapter and the fetch listener exist.
        loadReminders();
    }

}
