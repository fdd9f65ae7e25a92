package app.calendar.labels;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDate;

/** Format a {@linkplain CalendarDate} for display */
public interface DayTextFormatter {

    /** @return formatted day */
    String format(CalendarDate day);

    /**
     * Shared default. Its pattern and locale are fixed when this interface initializes.
     */
    DayTextFormatter DEFAULT = new DayOfMonthFormatter();
}
