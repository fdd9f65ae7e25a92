package eltalia.parenting.app.periodovulationcalculator.calenderfile;

/** Told when the calendar shows another month; the day is the first of that month. */
public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
