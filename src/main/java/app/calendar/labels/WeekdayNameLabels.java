package app.calendar.labels;

import org.threeten.bp.DayOfWeek;

/** Labels weekdays from a fixed array of seven names */
public class WeekdayNameLabels implements WeekdayLabelProvider {

    /**
     * Kept by reference, not copied, so later writes to the caller's array change the labels.
     */
    private final CharSequence[] labels;

    /**
     * Creates labels from an array of exactly seven entries, indexed by the weekday's value minus one.
     */
    public WeekdayNameLabels(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if (labels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.labels = labels;
    }

    @Override
    public CharSequence labelFor(DayOfWeek dayOfWeek) {
        // A weekday value of 1 reads index 0 and 7 reads index 6. The constructor guarantees both
        // exist.
        return labels[dayOfWeek.getValue() - 1];
    }
}
