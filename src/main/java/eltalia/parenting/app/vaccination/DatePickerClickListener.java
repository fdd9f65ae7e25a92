/*
 * Opens the date picker for the mark-done date. It passes the child's birth date and today's date
 * as "dd MMM yyyy" strings, plus the activity's current selection. Its Calendar comes from the
 * activity's onCreate and is shared with DatePickerDateSetListener, which writes each picked day
 * into it and back into the activity.
 */
package eltalia.parenting.app.vaccination;

import app.common.DatePickerType;
import app.common.DialogUtils;
import app.config.NetworkUtils;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DatePickerClickListener implements View.OnClickListener {

    final ActivityMarkVaccinationStatus activity;

    final Calendar calendar;

    DatePickerClickListener(ActivityMarkVaccinationStatus activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }


    @Override
    public void onClick(View v) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String fromDate = sdf.format(c.getTime());


        // The birth date stays empty when userDetails has not arrived. A value that does not parse
        // as "dd-MMM-yyyy" is passed on unchanged.
        String childDob = "";
        if (activity.userDetails != null) {
            childDob = NetworkUtils.getChildDob(activity.childId, activity.userDetails.getChildDetailsList());
        }
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            Date date = outputFormat.parse(childDob);

            childDob = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Left null when selectedDate is null or not yyyy-MM-dd.
        String todayDate = null;
        if (activity.selectedDate != null) {

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = inputFormat.parse(activity.selectedDate);
                todayDate = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DialogUtils.showDatePicker(
                activity,
                childDob,
                fromDate,
                DatePickerType.PRE_SELECTED_DATE,
                new DatePickerDateSetListener(this),
                todayDate
        );

    }
}
