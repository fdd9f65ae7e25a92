/*
 * Emphasizes one day, today until setSelectedDate changes it, by making its label bold and 1.4
 * times the surrounding text size.
 */
package app.calendar.decor;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import org.threeten.bp.LocalDate;

import eltalia.parenting.app.periodovulationcalculator.calenderfile.CalendarDay;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.DayDecorator;
import eltalia.parenting.app.periodovulationcalculator.calenderfile.DayViewFacade;

/**
 * Decorate the selected day by making its text bold and larger
 */
public class SelectedDayDecorator implements DayDecorator {

    private CalendarDay selectedDate = CalendarDay.today();
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check makes shouldDecorate return false rather than fail when no day is held.
        return selectedDate != null && day.equals(selectedDate);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));//bold
        view.addSpan(new RelativeSizeSpan(1.4f));

    }

    public void setSelectedDate(LocalDate date) {
        // Only changes the answer of later shouldDecorate calls; this method redraws nothing
        // itself.
        this.selectedDate = CalendarDay.from(date);
    }
}
