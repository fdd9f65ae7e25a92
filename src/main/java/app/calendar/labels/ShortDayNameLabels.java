package app.calendar.labels;

import java.util.Locale;

import org.threeten.bp.format.TextStyle;

import org.threeten.bp.DayOfWeek;

/**
 * Labels a weekday with its short display name in the default locale
 */
public final class ShortDayNameLabels implements WeekdayLabelProvider {

    @Override
    public CharSequence labelFor(DayOfWeek dayOfWeek) {
        // The locale is read per call, so a locale change applies to the next label.
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
