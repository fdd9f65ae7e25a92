/*
 * Receives the date picked for an Overdue reminder and forwards year, month and day unchanged,
 * with the originating listener's time listener, to the adapter's onDateSelected.
 */
package eltalia.parenting.app.vaccination;

import app.common.DialogUtils;

import android.widget.DatePicker;

class OverdueDatePickedListener implements DialogUtils.DateSetCallback {
    final DateClickListener dateClickListener;

    OverdueDatePickedListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    @Override
    public void onDateSet2(DatePicker view, int year, int month, int dayOfMonth) {
        DateClickListener dateClickListener1 = this.dateClickListener;
        dateClickListener1.adapter.onDateSelected(view, year, month, dayOfMonth, dateClickListener1.timeSetListener);
    }
}
