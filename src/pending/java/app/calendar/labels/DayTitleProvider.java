package app.calendar.labels;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDate;

/** Defines a method to convert a {@linkplain CalendarDate} to a Calendar Title */
public interface DayTitleProvider {

    CharSequence format(CalendarDate date);

    /**
     * Shared default title formatter. Its month names follow the locale at initialization.
     */
    DayTitleProvider DEFAULT = new MonthYearTitleFormatter();
}
