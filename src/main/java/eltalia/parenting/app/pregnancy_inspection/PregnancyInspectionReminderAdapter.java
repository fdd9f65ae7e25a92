/*
 * Runs the reminder rows of one pregnancy test, with at most one row open at a time. The open row
 * is tracked by editPosition and the editDate/editTime strings, not by the items. A tap on a row's
 * display area opens it and drops other rows added here. The pickers update the edit strings
 * through setPicked, and save hands them to SetReminderRequestHelper. Only that helper's success
 * callback, onSaved, writes the picked moment into the item and closes the row; cancelEdit closes
 * it instead. Both notify the ReminderActionListener, and the screen reads and writes the public
 * flags from outside.
 */
package eltalia.parenting.app.pregnancy_inspection;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.ReminderFilter;
import app.log.Logger;
import app.pregnancy.model.PregnancyInspectionModel;
import app.pregnancy.model.ReminderItem;
import app.pregnancy.request.SetReminderRequestHelper;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The reminders of one pregnancy test (at most four), one row each. The row in edit mode shows the
 * date and time pickers with save and cancel; a row read from the server carries its display date
 * and time, a row added on this screen only the picked date ("dd MMM yyyy") and time ("h:mm a").
 * A save sends the test id, the row's slot as its type and the date as "yyyy-MM-dd HH:mm:ss".
 */
public class PregnancyInspectionReminderAdapter extends RecyclerView.Adapter<PregnancyInspectionReminderAdapter.ReminderViewHolder> {

    /**
     * Implemented by the screen; each call comes right after the open row is closed and
     * notifyDataSetChanged has run.
     */
    public interface ReminderActionListener {
        void onReminderDiscarded();

        void onReminderSaved();
    }

    private final String logTag = "PregnancyInspectionReminderAdapter";
    /**
     * Builds the time text sent with a save; Locale.US keeps that text independent of the device
     * language.
     */
    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Together with timeFormat, gives the text of the edit strings; saveReminder, onSaved and
     * editCalendar parse that text back with the joined pattern "dd MMM yyyy h:mm a", so the
     * patterns must stay in step.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    /** Set by the screen: a new row is open or asked for (isEditMode), and it is in the list already (isNewItemPending). */
    public boolean isEditMode = false, isNewItemPending = false;
    /** The open row's date or time differs from what it showed when it was opened. */
    public boolean hasUnsavedChanges = false;
    /** Reminders of this test (isLocked) or of all tests (isProcessing) are switched off. */
    public boolean isLocked = false, isProcessing = false;
    /**
     * Set only for an OVERDUE or UPCOMING test and null otherwise; it is only passed on to
     * analytics calls.
     */
    public ReminderFilter reminderStatus;

    private final Context context;
    private final PregnancyInspectionModel testModel;
    private final ReminderActionListener listener;
    private final String analyticsPage;
    private final SetReminderRequestHelper reminderSaver;
    /**
     * Holds ReminderItem objects; it is the caller's list itself, so rows removed here are removed
     * there too.
     */
    private ArrayList reminders;
    private UserDetails networkModel;
    /**
     * Index of the open row, or -1 when none; every path that closes a row resets it, and
     * saveReminder, onSaved and cancelEdit check it against the list size before use.
     */
    private int editPosition = -1;
    /**
     * Date and time text of the open row in dateFormat and timeFormat form, kept apart from the
     * item until a save succeeds.
     */
    private String editDate = "", editTime = "";

    public PregnancyInspectionReminderAdapter(Context context, ArrayList reminders, PregnancyInspectionModel testModel,
                                              ReminderActionListener listener, String analyticsPage) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding never touch null.
        this.reminders = reminders == null ? new ArrayList() : reminders;
        this.testModel = testModel;
        this.listener = listener;
        this.analyticsPage = analyticsPage;
        if (testModel != null && testModel.getStatus() == PregnancyInspectionModel.Status.OVERDUE) {
            reminderStatus = ReminderFilter.OVERDUE;
        } else if (testModel != null && testModel.getStatus() == PregnancyInspectionModel.Status.UPCOMING) {
            reminderStatus = ReminderFilter.UPCOMING;
        }
        // These callbacks decide the outcome of saveReminder: only a true result reaches onSaved,
        // so a refused or failed request leaves the row open with its picks for another try.
        reminderSaver = new SetReminderRequestHelper(new SetReminderRequestHelper.SetReminderCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    onSaved();
                } else {
                    Toast.makeText(PregnancyInspectionReminderAdapter.this.context, StringRes.reminder_text_not_set, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logInfo(logTag, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                Toast.makeText(PregnancyInspectionReminderAdapter.this.context, StringRes.reminder_text_not_set, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public ArrayList getReminderList() {
        return reminders;
    }

    public void setReminders(ArrayList reminders) {
        this.reminders = reminders == null ? new ArrayList() : reminders;
        // Cleared before the scan so a list with no item in edit mode has no open row; if several
        // items are in edit mode, the last one ends up open.
        editPosition = -1;
        for (int i = 0; i < this.reminders.size(); i++) {
            if (((ReminderItem) this.reminders.get(i)).isEditMode()) {
                openRow(i);
            }
        }
        notifyDataSetChanged();
    }

    public void setNetworkModel(UserDetails networkModel) {
        this.networkModel = networkModel;
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    private static boolean isNew(ReminderItem item) {
        // A row added on this screen has no display date yet, which is how every method here tells
        // it from a row read from the server.
        return item.getDisplayDate().length() == 0;
    }

    private String shownDate(ReminderItem item) {
        return isNew(item) ? item.getDate() : item.getDisplayDate();
    }

    private String shownTime(ReminderItem item) {
        return isNew(item) ? item.getTime() : item.getDisplayTime();
    }

    /**
     * Copies the row's shown text into the edit strings, so the pickers start from it and
     * hasUnsavedChanges compares against it.
     */
    private void openRow(int position) {
        ReminderItem item = (ReminderItem) reminders.get(position);
        editPosition = position;
        editDate = shownDate(item);
        editTime = shownTime(item);
        hasUnsavedChanges = false;
    }

    /** Closes the open row unsaved; a row added on this screen is dropped. */
    public void cancelEdit() {
        // Removing a row shifts later positions, but editPosition is reset right after, so no
        // stale index survives.
        if (editPosition >= 0 && editPosition < reminders.size()) {
            ReminderItem item = (ReminderItem) reminders.get(editPosition);
            if (isNew(item)) {
                reminders.remove(editPosition);
            } else {
                item.setEditMode(false);
            }
        }
        editPosition = -1;
        hasUnsavedChanges = false;
        notifyDataSetChanged();
        // The listener is told even when no row was open.
        listener.onReminderDiscarded();
    }

    /** Sends the open row's date and time; the row closes once the server accepts it. */
    public void saveReminder() {
        // Nothing is sent without an open row.
        if (editPosition < 0 || editPosition >= reminders.size()) {
            return;
        }
        if (!AppUtils2.isNetworkAvailable(context)) {
            DialogUtils.showSettingsDialog(context);
            return;
        }
        try {
            // Rebuilds the moment from the edit strings; the row's position is sent as the
            // reminder type, so list order matters. Example: the third row is sent as type "2".
            Date picked = new SimpleDateFormat("dd MMM yyyy h:mm a").parse(editDate + " " + editTime);
            reminderSaver.setReminder(testModel.getId(), String.valueOf(editPosition), serverFormat.format(picked));
        } catch (ParseException e) {
            Toast.makeText(context, StringRes.reminder_text_set_valid_time, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the list was replaced while the request ran and editPosition was reset, the result is
     * dropped here.
     */
    private void onSaved() {
        if (editPosition < 0 || editPosition >= reminders.size()) {
            return;
        }
        ReminderItem item = (ReminderItem) reminders.get(editPosition);
        boolean added = isNew(item);
        // The date and display text get the same format, so afterwards isNew is false and the row
        // shows as a server row; a parse failure is only printed and the row still closes with its
        // old text.
        try {
            Date picked = new SimpleDateFormat("dd MMM yyyy h:mm a").parse(editDate + " " + editTime);
            item.setDate(dateFormat.format(picked));
            item.setDisplayDate(dateFormat.format(picked));
            item.setDisplayTime(timeFormat.format(picked));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        item.setType(editPosition);
        item.setEditMode(false);
        // The first reminder added to a list holding only it is tracked as a custom save; every
        // other save is tracked as a save click, flagged as an edit when the row came from the
        // server.
        if (added && reminders.size() == 1) {
            AnalyticsEvents.trackCustomReminderSave(analyticsPage);
        } else {
            AnalyticsEvents.trackReminderSaveClick(!added, reminderStatus, analyticsPage);
        }
        editPosition = -1;
        hasUnsavedChanges = false;
        notifyDataSetChanged();
        listener.onReminderSaved();
    }

    /** Accepts a moment after now; the row counts as changed once its text differs. */
    private void setPicked(Calendar picked) {
        // Rejects now or any past moment; the edit strings then keep their previous value.
        if (!picked.after(Calendar.getInstance())) {
            Toast.makeText(context, StringRes.reminder_text_set_valid_time, Toast.LENGTH_SHORT).show();
            return;
        }
        ReminderItem item = (ReminderItem) reminders.get(editPosition);
        editDate = dateFormat.format(picked.getTime());
        editTime = timeFormat.format(picked.getTime());
        // Example: a row showing 3:30 PM that is picked back to 3:30 PM on the same date stays
        // unchanged, so a later save just closes it.
        hasUnsavedChanges = !editDate.equals(shownDate(item)) || !editTime.equals(shownTime(item));
        notifyItemChanged(editPosition);
    }

    /**
     * Starts the pickers from the edit strings; if they do not parse, it falls back to one hour
     * from now.
     */
    private Calendar editCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd MMM yyyy h:mm a").parse(editDate + " " + editTime));
        } catch (ParseException e) {
            calendar.add(Calendar.HOUR, 1);
        }
        return calendar;
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReminderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.vaccination_reminder_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReminderViewHolder holder, int position) {
        ReminderItem item = (ReminderItem) reminders.get(position);
        // Position 1 takes the set_next text and 2 the set_upnext text; 0 and 3 onward take
        // set_soon.
        int title = position == 1 ? StringRes.reminder_text_set_next : position == 2 ? StringRes.reminder_text_set_upnext : StringRes.reminder_text_set_soon;
        holder.notesView.setText(context.getString(title) + " " + context.getString(StringRes.reminder_text_upcoming));
        boolean editing = position == editPosition;
        holder.editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.displayLayout.setVisibility(editing ? View.GONE : View.VISIBLE);
        // The open row shows the edit strings, which may differ from the item until a save; the
        // summary always shows the item's stored text.
        holder.dateView.setText(editing ? editDate : shownDate(item));
        holder.timeView.setText(editing ? editTime : shownTime(item));
        holder.summaryView.setText(shownDate(item) + " @ " + shownTime(item));
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final LinearLayout editLayout, displayLayout;
        final TextView dateView, timeView, summaryView, notesView, saveView, actionView;

        ReminderViewHolder(View v) {
            super(v);
            editLayout = v.findViewById(ViewIds.edit_layout);
            displayLayout = v.findViewById(ViewIds.display_layout);
            dateView = v.findViewById(ViewIds.date);
            timeView = v.findViewById(ViewIds.time);
            summaryView = v.findViewById(ViewIds.summary);
            notesView = v.findViewById(ViewIds.notes);
            saveView = v.findViewById(ViewIds.save);
            actionView = v.findViewById(ViewIds.action);
            displayLayout.setOnClickListener(this);
            dateView.setOnClickListener(this);
            timeView.setOnClickListener(this);
            saveView.setOnClickListener(this);
            actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION can occur while the list is being laid out; a click then is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = v.getId();
            if (id == ViewIds.display_layout) {
                // While the open row has unsaved picks, no other row can be opened; the user is
                // asked to save first.
                if (hasUnsavedChanges) {
                    Toast.makeText(context, StringRes.reminder_text_confirm_save, Toast.LENGTH_SHORT).show();
                } else if (position != editPosition) {
                    AnalyticsEvents.trackReminderEditClick(true, reminderStatus, analyticsPage);
                    // Walks backwards so each removal leaves lower indices valid, and each removal
                    // below the tapped row shifts it down. Example: with rows A, new, C and C
                    // tapped at 2, the new row at 1 is removed, position becomes 1, and C is still
                    // the row opened.
                    for (int i = reminders.size() - 1; i >= 0; i--) {
                        ReminderItem other = (ReminderItem) reminders.get(i);
                        if (i != position && isNew(other)) {
                            reminders.remove(i);
                            if (i < position) position--;
                        } else {
                            other.setEditMode(i == position);
                        }
                    }
                    openRow(position);
                    notifyDataSetChanged();
                }
            } else if (position != editPosition) {
                return;
            } else if (id == ViewIds.date) {
                final Calendar calendar = editCalendar();
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day change, so the time of day picked earlier is
                        // kept.
                        calendar.set(year, month, dayOfMonth);
                        setPicked(calendar);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // One second back so today stays selectable; a past time today is still refused by
                // setPicked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            } else if (id == ViewIds.time) {
                final Calendar calendar = editCalendar();
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The date part is kept; false gives a 12-hour clock, matching the "h:mm
                        // a" text.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        setPicked(calendar);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            } else if (id == ViewIds.save) {
                // An unchanged server row has nothing to send, so save just closes it as cancel
                // does; a row added here is always sent.
                if (!hasUnsavedChanges && !isNew((ReminderItem) reminders.get(position))) {
                    cancelEdit();
                } else {
                    saveReminder();
                }
            } else if (id == ViewIds.action) {
                cancelEdit();
            }
        }
    }
}
