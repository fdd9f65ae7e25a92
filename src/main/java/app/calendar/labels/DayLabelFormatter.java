package app.calendar.labels;

import android.text.SpannableStringBuilder;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;

/**
 * Formats a {@linkplain CalendarDay} as its month label followed by its year.
 *
 * <p>
 * The array of month labels must contain at least 12 elements, indexed by month.
 * </p>
 */
public class DayLabelFormatter implements DayTitleProvider {

    private final CharSequence[] labels;

    /**
     * Creates an instance using an array of custom names for labels.
     *
     * @param labels array of custom names
     */
    public DayLabelFormatter(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // This is only a lower bound. Entries past the twelfth are accepted but never read.
        if (labels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        // Stored by reference, so caller edits to the array show up in later titles.
        this.labels = labels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // Month 1 reads index 0 and month 12 reads index 11. The result is that label, one space,
        // then the year. Spans already on the label are kept.
        return new SpannableStringBuilder()
                .append(labels[day.getMonth() - 1])
                .append(" ")
                .append(String.valueOf(day.getYear()));
    }
}
