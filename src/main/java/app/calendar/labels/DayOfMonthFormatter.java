package app.calendar.labels;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;

/** Formats a day with the pattern "d" in the default locale */
public class DayOfMonthFormatter implements DayTextFormatter {

    private final DateTimeFormatter formatter;

    public DayOfMonthFormatter() {
        // The default locale is captured once here, and later locale changes do not affect this
        // instance. Pattern "d" prints the fifth day as 5, not 05.
        this(DateTimeFormatter.ofPattern("d", Locale.getDefault()));
    }

    /**
     * Creates formatter instance with selected formatter. For example, you may want to use {@link
     * DateTimeFormatter#ofPattern(String)}
     *
     * @param formatter formatter to use
     */
    public DayOfMonthFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public String format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
