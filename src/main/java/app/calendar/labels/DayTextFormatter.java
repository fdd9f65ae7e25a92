package app.calendar.labels;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;

/** Format a {@linkplain CalendarDay} for display */
public interface DayTextFormatter {

    /** @return formatted day */
    String format(CalendarDay day);

    /**
     * Shared default. Its pattern and locale are fixed when this interface initializes.
     */
    DayTextFormatter DEFAULT = new DayOfMonthFormatter();
}
