package eltalia.parenting.app.periodovulationcalculator.calenderfile;

/** Told when the user taps a day. */
public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
