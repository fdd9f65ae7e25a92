/*
 * Takes the day picked in the date picker, stores it in the shared Calendar and pushes it into the
 * activity: dateText gets "dd MMM yyyy", while markDate and selectedDate get yyyy-MM-dd. It also
 * sets imageEdited, so a date change alone makes Back offer to save.
 */
package eltalia.parenting.app.vaccination;

import app.common.DialogUtils;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerDateSetListener implements DialogUtils.DateSetCallback {

    private final DatePickerClickListener clickListener;

    DatePickerDateSetListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet2(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        clickListener.calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, like Calendar.MONTH, so 2 is stored as-is and formats as Mar.
        clickListener.calendar.set(Calendar.MONTH, monthOfYear);
        clickListener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        clickListener.activity.dateText.setText(sdf.format(clickListener.calendar.getTime()));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        clickListener.activity.markDate = outputFormat.format(clickListener.calendar.getTime());
        clickListener.activity.selectedDate = clickListener.activity.markDate;
        clickListener.activity.imageEdited = true;
    }
}
