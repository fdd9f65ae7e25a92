package app.calendar.labels;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;

/** Defines a method to convert a {@linkplain CalendarDay} to a Calendar Title */
public interface DayTitleProvider {

    CharSequence format(CalendarDay date);

    /**
     * Shared default title formatter. Its month names follow the locale at initialization.
     */
    DayTitleProvider DEFAULT = new MonthYearTitleFormatter();
}
