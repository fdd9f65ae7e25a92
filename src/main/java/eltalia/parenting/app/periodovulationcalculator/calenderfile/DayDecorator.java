package eltalia.parenting.app.periodovulationcalculator.calenderfile;

/** Changes how some days of a {@link MaterialCalendarView} look. */
public interface DayDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
