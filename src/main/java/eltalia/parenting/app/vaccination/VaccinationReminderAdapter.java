/*
 * Drives the reminder rows for one vaccine dose. Each row appears as a summary or as an edit form,
 * according to its model's show flag. Tapping a summary moves the edit form to that row through
 * updateSelection, and asks to save first when dateChanged is set. Binding the open row stores it
 * in lastHolder and clickedPosition, which the pickers, saveReminder and onCancelReminder all act
 * on. The date and time pickers write text into lastHolder and the shared calendar, and saving
 * sends a ReminderRequest and reports through ReminderActionCallback.
 */
package eltalia.parenting.app.vaccination;

import app.model2.VaccinationInfoModel;
import app.model2.VaccinationReminderModel;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.UserProfile;

import app.analytics5.AnalyticsEvents;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.ReminderRequest;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VaccinationReminderAdapter extends RecyclerView.Adapter {

    private final String logTag = "AdapterRecyclerVaccinationAddReminder";
    /**
     * dateChanged is set only by the delayed checks after the date or time text changes, and is
     * cleared on save or cancel. It decides whether Save sends a request and whether leaving a row
     * asks for confirmation.
     */
    public boolean dateChanged = false, isLoading = false;
    /**
     * Stops onDateSelected from opening a second time dialog. It is cleared only when a time after
     * now is accepted.
     */
    boolean timePickerOpen = false;
    /**
     * Null unless the status is Overdue or Upcoming; it is passed to the analytics calls.
     */
    public ReminderFilter vaccineStatus = null;
    public boolean isSubmitting = false;
    /**
     * Shared state: onDateSelected sets year, month and day, and the time listener sets hour and
     * minute, then compares the whole instant with now.
     */
    Calendar calendar;
    ReminderViewHolder lastHolder; //hold last selected holder
    /**
     * selectedPosition is the row tapped most recently, waiting to open. clickedPosition is the
     * open row bound last, which is the row saved or collapsed.
     */
    int selectedPosition, clickedPosition;
    /**
     * When isAdded and hasLastItem are both true, the last list item is treated as a new row:
     * cancelling or switching rows removes it.
     */
    boolean isAdded = false;
    boolean hasLastItem = false;
    /**
     * Set when a confirm dialog was raised by tapping another row. A successful save or a cancel
     * then runs updateSelection to open that row.
     */
    boolean pendingRefresh = false;
    /**
     * Filled by setVaccinationModel. saveReminder reads the child's birth date and name from it,
     * so it must be set before a save.
     */
    ChildDetails childDetails;
    Context context;
    String selectedTime = "";
    String childKey;
    private UserDetails vaccinationModel;
    private ReminderActionCallback callback;
    private VaccinationInfoModel vaccinationInfo;
    private ArrayList items;

    public VaccinationReminderAdapter(Context context, ArrayList items, VaccinationInfoModel vaccinationInfo, ReminderActionCallback callback, String childKey) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.vaccinationInfo = vaccinationInfo;
        this.childKey = childKey;
        this.calendar = Calendar.getInstance();

        // Status matching ignores case; any other status leaves vaccineStatus null.
        if (vaccinationInfo != null && vaccinationInfo.getVaccineStatus().equalsIgnoreCase("Overdue"))
            vaccineStatus = ReminderFilter.OVERDUE;

        if (vaccinationInfo != null && vaccinationInfo.getVaccineStatus().equalsIgnoreCase("Upcoming"))
            vaccineStatus = ReminderFilter.UPCOMING;
    }

    static VaccinationInfoModel getVaccinationInfo(VaccinationReminderAdapter adapter) {
        return adapter.vaccinationInfo;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A new last row is dropped from the list; otherwise the clicked row collapses to its summary.
     */
    public void onCancelReminder() {
        if (hasLastItem && isAdded) {
            items.remove(items.size() - 1);
            callback.onReminderRemoved();
        } else {
            ((VaccinationReminderModel) items.get(clickedPosition)).setSetShow(false);
        }
        dateChanged = false;
        notifyDataSetChanged();
        callback.onReminderRemoved();
        // The context must be the add-reminder activity, which is finished once no rows remain. A
        // deferred row switch runs afterwards.
        if (items.size() == 0) {
            ((ActivityVaccinationAddReminder) context).finish();
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            updateSelection();
        }
    }

    public ArrayList getItemsList() {
        return items;
    }

    /**
     * An added last row is removed first. If selectedPosition pointed at that row, no row opens.
     */
    private void updateSelection() {
        if (isAdded && hasLastItem) {
            items.remove(items.size() - 1);
            callback.onReminderRemoved();
        }
        AnalyticsEvents.trackReminderEditClick(true, vaccineStatus, childKey);
        new StringBuilder().append("adapte pos:").append(selectedPosition);
        // Only the row at selectedPosition is flagged open, so at most one edit form shows after
        // the rebind.
        for (int i = 0; i < items.size(); i++) {
            if (selectedPosition == i) {
                ((VaccinationReminderModel) items.get(i)).setSetShow(true);
            } else {
                ((VaccinationReminderModel) items.get(i)).setSetShow(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the date and time from lastHolder's text rather than from the model, so the open row
     * must already be bound.
     */
    public void saveReminder() {
        if (AppUtils2.isNetworkAvailable(context)) {
            // Update reminder here...
            ((ActivityVaccinationAddReminder) context).showNetworkBanner();
            String dateTime = ReminderViewHolder.getDateView(lastHolder).getText().toString() + " " + ReminderViewHolder.getTimeView(lastHolder).getText().toString();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            final SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
            try {
                // Converts the display text to the request format, e.g. a time of "3:07 PM"
                // becomes "15:07:00". If parsing fails, nothing is sent.
                dateTime = dateFormat.format(dateFormat2.parse(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ActivityVaccinationAddReminder) context).hideNetworkBanner();
                Toast.makeText(context, context.getString(StringRes.reminder_text_not_set), Toast.LENGTH_SHORT).show();
                return;
            }

            // The model is updated only when result is true; a false result just hides the banner.
            ReminderRequest reminderRequest = new ReminderRequest(new ReminderRequest.ReminderCallback() {
                @Override
                public void onResult(boolean result) {
                    ((ActivityVaccinationAddReminder) context).hideNetworkBanner();
                    if (result) {
                        // A single added item is tracked as a custom reminder save. Otherwise the
                        // save click is tracked, passing !isAdded.
                        if (getItemCount() == 1 && isAdded){
                            AnalyticsEvents.trackCustomReminderSave(childKey);
                        }
                        else{
                            AnalyticsEvents.trackReminderSaveClick(!isAdded, vaccineStatus, childKey);
                        }
                        // Copies the shown text into the model at clickedPosition and collapses
                        // the row, then clears dateChanged and runs any deferred row switch.
                        VaccinationReminderModel reminderModel = (VaccinationReminderModel) items.get(clickedPosition);
                        reminderModel.setDate(ReminderViewHolder.getDateView(lastHolder).getText().toString());
                        reminderModel.setTime(ReminderViewHolder.getTimeView(lastHolder).getText().toString());
                        reminderModel.setSetShow(false);
                        notifyDataSetChanged();
                        dateChanged = false;
                        callback.onReminderSaved();
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            updateSelection();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ((ActivityVaccinationAddReminder) context).hideNetworkBanner();
                    Logger.getInstance().logInfo(logTag, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                    Toast.makeText(context, context.getString(StringRes.reminder_text_not_set), Toast.LENGTH_SHORT).show();
                }
            });
            // Sends the row position as text, the fixed value "1" and the converted date-time.
            // childDetails is dereferenced here, so it must be non-null.
            reminderRequest.setReminder(UserProfile.getInstance(context).getUserId(), vaccinationInfo.getStageId(),
                    vaccinationInfo.getChildId(), vaccinationInfo.getDoseId(), vaccinationInfo.getVaccineId(), clickedPosition + "", "1", dateTime, childDetails.getDateOfBirth(),
                    childDetails.getChildName(), vaccinationInfo.getVaccineDueOn());
        } else {
            // Without a network, only a settings dialog is shown and nothing is saved.
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * Writes the chosen date into the shared calendar and lastHolder's date text. When the date is
     * today, it also opens a time picker and fills in a time one hour ahead.
     */
    public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth, final TimePickerDialog.OnTimeSetListener timeSetListener) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        final String oldDate = ReminderViewHolder.getDateView(lastHolder).getText().toString();
        ReminderViewHolder.getDateView(lastHolder).setText(sdf.format(calendar.getTime()));
        // The change check runs 60 ms later on this thread's looper, against the text captured
        // before setText. Picking the same date leaves dateChanged as it was.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!oldDate.equals(ReminderViewHolder.getDateView(lastHolder).getText().toString())) {
                    dateChanged = true;
                }
            }
        }, 60);
        Calendar c = Calendar.getInstance();
        // Compares with today field by field. monthOfYear uses Calendar's numbering, the same one
        // stored with Calendar.MONTH above.
        if (year == c.get(Calendar.YEAR) && monthOfYear == c.get(Calendar.MONTH) && dayOfMonth == c.get(Calendar.DATE)) {
            if (!timePickerOpen) {
                timePickerOpen = true;
                // The dialog starts at the current hour and minute, and its result goes to the
                // listener passed in from the bound row.
                new TimePickerDialog(context, timeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
            Logger.getInstance().logError("########", "Call time Picker");

            int mHours = c.get(Calendar.HOUR_OF_DAY), mHours2;
            mHours2 = mHours + 1;
            String aLastTime;
            String aMinute = "", aTime, oldTime;
            int mMinute = c.get(Calendar.MINUTE);

            // Converts the next hour to 12-hour form. At 14:05, mHours2 is 15, rewritten as 14 -
            // 11 = 3 PM, giving "3:05 PM". At 23:40 it gives 12 AM, at 11:30 12 PM, and at 00:10 1
            // AM.
            if (mHours2 > 12 && mHours2 < 24) {
                mHours2 = mHours - 11;
                aLastTime = context.getString(StringRes.p_m);
            } else if (mHours2 == 24) {
                mHours2 = 12;
                aLastTime = context.getString(StringRes.a_m);
            } else if (mHours2 == 12) {
                aLastTime = context.getString(StringRes.p_m);
            } else {
                aLastTime = context.getString(StringRes.a_m);
            }

            // Minutes are zero-padded, so 7 becomes "07" and matches the mm in the pattern
            // saveReminder parses.
            if (mMinute < 10) {
                aMinute = "0" + mMinute;
            } else {
                aMinute = String.valueOf(mMinute);
            }
            aTime = mHours2 + ":" + aMinute + " " + aLastTime;
            oldTime = ReminderViewHolder.getTimeView(lastHolder).getText().toString();
            Logger.getInstance().logError(logTag, "on date select >> aTime: " + aTime + " >> oldTime: " + oldTime);
            ReminderViewHolder.getTimeView(lastHolder).setText(aTime);

            final String finalOldTime = oldTime;
            final Handler handler2 = new Handler();
            // Same delayed change check for the time text, here after 50 ms.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finalOldTime.equals(ReminderViewHolder.getTimeView(lastHolder).getText().toString())) {
                        dateChanged = true;
                    }
                }
            }, 50);
        }
    }

    /**
     * The title depends only on position: rows 1 and 2 get their own prefix, every other row the
     * default one, each followed by the upcoming text. The title is stored in the model.
     */
    public void bindReminder(final ReminderViewHolder holder, final int position) {
        final VaccinationReminderModel reminderModel = (VaccinationReminderModel) items.get(position);

        String title = context.getString(StringRes.reminder_text_set_soon);
        if (position == 1) {
            title = context.getString(StringRes.reminder_text_set_next);
        } else if (position == 2) {
            title = context.getString(StringRes.reminder_text_set_upnext);
        }
        reminderModel.setReminderTitle(title + " " + context.getString(StringRes.reminder_text_upcoming));
        // Binding an open row records it, so whichever open row was bound last is the one the
        // pickers and Save act on.
        if (reminderModel.isSetShow()) {
            lastHolder = holder;
            clickedPosition = position;
            ReminderViewHolder.getDisplayLayout(holder).setVisibility(View.GONE);
            ReminderViewHolder.getEditLayout(holder).setVisibility(View.VISIBLE);
        } else {
            ReminderViewHolder.getDisplayLayout(holder).setVisibility(View.VISIBLE);
            ReminderViewHolder.getEditLayout(holder).setVisibility(View.GONE);
        }

        // Colors are set on every bind because holders are reused; the default comes from the
        // holder's constructor.
        if (position == 0) {
            ReminderViewHolder.getSummaryView(holder).setTextColor(context.getResources().getColor(ColorRes.green_1));
        } else {
            ReminderViewHolder.getSummaryView(holder).setTextColor(holder.defaultSummaryColors);
        }

        ReminderViewHolder.getDateView(holder).setText(reminderModel.getDate());
        ReminderViewHolder.getTimeView(holder).setText(reminderModel.getTime());
        ReminderViewHolder.getNotesView(holder).setText(reminderModel.getReminderTitle());
        ReminderViewHolder.getSummaryView(holder).setText(reminderModel.getDate() + "@ " + reminderModel.getTime());

        // Built per bind around this holder. It writes hour and minute into the shared calendar,
        // whose date comes from the last onDateSelected, and accepts the time only if that instant
        // is after now.
        final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Logger.getInstance().logError(logTag, "hourOfDay: " + hourOfDay + " >> hourOfDay: " + minute);
                String aLastTime;
                Calendar c = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                Logger.getInstance().logError(logTag, "myCalendar.getTimeInMillis(): " + calendar.getTimeInMillis() + " >> c.getTimeInMillis(): " + c.getTimeInMillis());
                if (calendar.getTimeInMillis() > c.getTimeInMillis()) {
                    String aMinute = "", aTime;
                    int mHours = hourOfDay;
                    int mMinuts = minute;
                    // 24-hour to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 lose 12
                    // with PM. For example, 15:07 gives "3:07 PM".
                    if (mHours > 12) {
                        mHours = mHours - 12;
                        aLastTime = context.getString(StringRes.p_m);
                    } else if (mHours == 0) {
                        mHours = mHours + 12;
                        aLastTime = context.getString(StringRes.a_m);
                    } else if (mHours == 12) {
                        aLastTime = context.getString(StringRes.p_m);
                    } else {
                        aLastTime = context.getString(StringRes.a_m);
                    }

                    if (mMinuts < 10)
                        aMinute = "0" + mMinuts;
                    else
                        aMinute = String.valueOf(mMinuts);
                    Logger.getInstance().logError(logTag, "--- " + mHours + "---" + aMinute + "---" + aLastTime);
                    aTime = mHours + ":" + aMinute + " " + aLastTime;
                    final String oldTime = ReminderViewHolder.getTimeView(holder).getText().toString();
                    Logger.getInstance().logError(logTag, "aTime: " + aTime + " >> oldTime: " + oldTime);
                    ReminderViewHolder.getTimeView(holder).setText(aTime);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!oldTime.equals(ReminderViewHolder.getTimeView(holder).getText().toString())) {
                                dateChanged = true;
                            }
                        }
                    }, 60);
                    // The only place timePickerOpen is cleared, after an accepted time.
                    timePickerOpen = false;
                } else {
                    Toast.makeText(context, context.getString(StringRes.reminder_text_set_valid_time), Toast.LENGTH_SHORT).show();
                }
            }
        };


        // A date tap goes through DateClickListener, which hands this holder's time listener back
        // to onDateSelected.
        ReminderViewHolder.getDateView(holder).setOnClickListener(new DateClickListener(this, timeSetListener));

        ReminderViewHolder.getTimeView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // Opens at the current time plus one minute; the listener still checks the picked
                // value against now.
                new TimePickerDialog(context, timeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) + 1, false).show();
            }
        });

        ReminderViewHolder.getSaveView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing row with no change just collapses without a request. An added row
                // always goes to saveReminder.
                if (!isSubmitting) {
                    if (!dateChanged && !isAdded) {
                        onCancelReminder();
                    } else {
                        saveReminder();
                    }
                } else {
                    Toast.makeText(context, context.getApplicationContext().getResources().getString(StringRes.reminder_text_reminder_submitting), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ReminderViewHolder.getActionView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling with edits asks to save first; action 0 leaves pendingRefresh unset.
                if (dateChanged) {
                    showConfirmDialog(0);
                } else {
                    onCancelReminder();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReminder((ReminderViewHolder) holder, position);
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.vaccination_reminder_items, viewGroup, false);
        ReminderViewHolder avh = new ReminderViewHolder(v);
        return avh;
    }

    /**
     * childDetails is looked up by the vaccination's child id. A null model leaves the previous
     * childDetails in place.
     */
    public void setVaccinationModel(UserDetails vaccinationModel) {
        this.vaccinationModel = vaccinationModel;
        if (this.vaccinationModel != null) {
            this.childDetails = NetworkUtils.findChild(vaccinationInfo.getChildId(), vaccinationModel.getChildDetailsList());
        }
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Action 1 comes from tapping another row's summary and defers the switch. Yes saves and the
     * negative choice cancels. Only a successful save or the cancel path then runs the deferred
     * switch.
     */
    public void showConfirmDialog(int adapterAction) {
        if (adapterAction == 1) {
            pendingRefresh = true;
        }
        DialogUtils.showConfirmDialog(context, context.getString(StringRes.reminder_text_confirm_save),
                context.getString(StringRes.reminder_text_want_to_save), context.getString(StringRes.reminder_text_yes),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onNegative() {
                        onCancelReminder();
                    }

                    @Override
                    public void onPositive() {
                        saveReminder();
                    }
                });
    }

    public interface ReminderActionCallback {
        void onReminderSaved();

        void onReminderRemoved();
    }

    /**
     * Inner rather than static, so its click handler reads and sets the adapter's state.
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout editLayout, displayLayout;
        private RobotoTextView dateView, timeView, summaryView, notesView, saveView, actionView;
        private ColorStateList defaultSummaryColors;

        public ReminderViewHolder(View v) {
            super(v);

            editLayout = (LinearLayout) v.findViewById(ViewIds.edit_layout);
            displayLayout = (LinearLayout) v.findViewById(ViewIds.display_layout);
            dateView = (RobotoTextView) v.findViewById(ViewIds.date);
            timeView = (RobotoTextView) v.findViewById(ViewIds.time);
            summaryView = (RobotoTextView) v.findViewById(ViewIds.summary);
            // Captures the layout's summary colors before any bind recolors row 0, so other rows
            // can be restored.
            defaultSummaryColors = summaryView.getTextColors();
            notesView = (RobotoTextView) v.findViewById(ViewIds.notes);
            saveView = (RobotoTextView) v.findViewById(ViewIds.save);
            actionView = (RobotoTextView) v.findViewById(ViewIds.action);

            // Only the summary layout is wired to this holder; bindReminder sets the other views'
            // listeners.
            displayLayout.setOnClickListener(this);
        }

        static RobotoTextView getActionView(ReminderViewHolder holder) {
            return holder.actionView;
        }

        static RobotoTextView getSaveView(ReminderViewHolder holder) {
            return holder.saveView;
        }

        static LinearLayout getEditLayout(ReminderViewHolder holder) {
            return holder.editLayout;
        }

        static LinearLayout getDisplayLayout(ReminderViewHolder holder) {
            return holder.displayLayout;
        }

        static RobotoTextView getDateView(ReminderViewHolder holder) {
            return holder.dateView;
        }

        static RobotoTextView getSummaryView(ReminderViewHolder holder) {
            return holder.summaryView;
        }

        static RobotoTextView getNotesView(ReminderViewHolder holder) {
            return holder.notesView;
        }

        static RobotoTextView getTimeView(ReminderViewHolder holder) {
            return holder.timeView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.display_layout) {
                if (isSubmitting) {
                    Toast.makeText(context, context.getApplicationContext().getResources().getString(StringRes.reminder_text_reminder_submitting), Toast.LENGTH_SHORT).show();
                } else {
                    // Takes the row's index at tap time. With unsaved edits, the switch waits for
                    // the confirm dialog.
                    selectedPosition = getAdapterPosition();
                    if (dateChanged) {
                        showConfirmDialog(1);
                    } else {
                        updateSelection();
                    }
                }
            }
        }
    }
}
