package app.calendar.labels;

import org.threeten.bp.format.DateTimeFormatter;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;

/** Provides Month Year format as Calendar Title */
public class MonthYearTitleFormatter implements DayTitleProvider {

    private final DateTimeFormatter formatter;

    public MonthYearTitleFormatter() {
        // No locale is passed, so the formatter takes the default locale at creation. "LLLL" is
        // the full standalone month name and "yyyy" the year.
        this(DateTimeFormatter.ofPattern("LLLL yyyy"));
    }

    /**
     * Creates formatter instance with selected formatter. For example, you may want to use {@link
     * DateTimeFormatter#ofPattern(String)}
     *
     * @param formatter formatter to use
     */
    public MonthYearTitleFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
