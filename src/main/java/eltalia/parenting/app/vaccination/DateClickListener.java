/*
 * Handles a tap on a reminder's date field by opening a date picker for the adapter's vaccination.
 * It formats today's date, reads the due date and status from the adapter, and chooses the picker
 * arguments by status. The chosen date goes through one of the two picked-listener classes back to
 * the adapter's onDateSelected, together with the time listener held here. A status other than
 * Upcoming or Overdue opens no picker.
 */
package eltalia.parenting.app.vaccination;

import app.common.DatePickerType;
import app.common.DialogUtils;

import android.app.TimePickerDialog;
import android.view.View;

import app.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateClickListener implements View.OnClickListener {
    final VaccinationReminderAdapter adapter;
    final TimePickerDialog.OnTimeSetListener timeSetListener;

    DateClickListener(VaccinationReminderAdapter adapter, TimePickerDialog.OnTimeSetListener timeSetListener) {
        this.adapter = adapter;
        this.timeSetListener = timeSetListener;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();

        // Same pattern and locale as the date text that the adapter's onDateSelected writes, so
        // both sides use the same format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String dueDate = VaccinationReminderAdapter.getVaccinationInfo(this.adapter).getVaccineDueOn();

        String currentDate = simpleDateFormat.format(c.getTime());
        Logger.getInstance().logError("AdapterRecyclerVaccinationAddReminder", "  vaccinationInfoModel.getVaccineStatus()  :  " + VaccinationReminderAdapter.getVaccinationInfo(this.adapter).getVaccineStatus());
        Logger.getInstance().logError("AdapterRecyclerVaccinationAddReminder", "  currentDate :  " + currentDate);
        Logger.getInstance().logError("AdapterRecyclerVaccinationAddReminder", " vaccineDueOn :  " + dueDate);

        // Status matching ignores case. Upcoming passes the due date next to today's date.
        if (VaccinationReminderAdapter.getVaccinationInfo(this.adapter).getVaccineStatus().equalsIgnoreCase("Upcoming")) {

            DialogUtils.showDatePicker(this.adapter.context, currentDate, dueDate, DatePickerType.START_DATE, new UpcomingDatePickedListener(this), null);
        }

        if (VaccinationReminderAdapter.getVaccinationInfo(this.adapter).getVaccineStatus().equalsIgnoreCase("Overdue")) {

            // Overdue passes null where Upcoming passes the due date.
            DialogUtils.showDatePicker(this.adapter.context, currentDate, null, DatePickerType.START_DATE, new OverdueDatePickedListener(this), null);
        }
    }
}
