/*
 * Highlights every day of a fixed set: shouldDecorate tests membership in that set, and decorate
 * adds a line-highlight span in the stored color.
 */
package app.calendar.decor;

import app.spans.LineHighlightSpan;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.DayDecorator;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a specific color
 */
public class DateSetDecorator implements DayDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public DateSetDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a HashSet gives hashed lookups, collapses duplicates, and keeps later
        // changes to the caller's collection from changing which days match.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new LineHighlightSpan(5.0F,this.color));
    }
}
