package app.calendar.labels;

import org.threeten.bp.DayOfWeek;

/** Defines a method to format weekday labels */
public interface WeekdayLabelProvider {

    /** Labels and formats a weekday */
    CharSequence labelFor(DayOfWeek dayOfWeek);

    /**
     * Shared default instance. It reads the default locale on every call.
     */
    WeekdayLabelProvider DEFAULT = new ShortDayNameLabels();
}
