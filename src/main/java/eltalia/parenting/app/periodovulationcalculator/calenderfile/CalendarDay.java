package eltalia.parenting.app.periodovulationcalculator.calenderfile;

import org.threeten.bp.LocalDate;

/**
 * A day of the period calendar. Two days are equal when their dates are; the cycle phase, the
 * selection and the note travel with the instance.
 */
public final class CalendarDay {

    /** The phase of the cycle that a day belongs to. */
    public enum DayType {
        PERIOD, EXPECTED_PERIOD, FERTILE, MOST_FERTILE, OVULATION
    }

    private final LocalDate date;
    private DayType type;
    private boolean selected;
    private String note = "";

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay today() {
        return from(LocalDate.now());
    }

    /** @param month 1 for January to 12 for December */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    /** @return 1 for January to 12 for December */
    public int getMonth() {
        return date.getMonthValue();
    }

    public boolean isSameMonth(CalendarDay other) {
        return other != null && getYear() == other.getYear() && getMonth() == other.getMonth();
    }

    public DayType getType() {
        return type;
    }

    public void setType(DayType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
