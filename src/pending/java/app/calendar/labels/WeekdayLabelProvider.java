package app.calendar.labels;

import dates.Weekday;

/** Defines a method to format weekday labels */
public interface WeekdayLabelProvider {

    /** Labels and formats a weekday */
    CharSequence labelFor(Weekday dayOfWeek);

    /**
     * Shared default instance. It reads the default locale on every call.
     */
    WeekdayLabelProvider DEFAULT = new ShortDayNameLabels();
}
