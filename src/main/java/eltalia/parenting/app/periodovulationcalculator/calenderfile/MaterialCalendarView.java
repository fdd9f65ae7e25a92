/*
 * Builds its whole grid in code: a header row of seven cells, then six rows of seven day cells,
 * with parallel arrays indexed week × 7 + weekday. Each setter that changes what is shown ends in
 * refresh, which finds the Sunday on or before the first of currentMonth and redraws all 42 cells,
 * passing each day of the month to bindDay. A day's phase and selection come from the caller's
 * selectedDates list, matched by date, and from selectedDay. Clicks and arrow moves report through
 * the date, month and navigation listeners.
 */
package eltalia.parenting.app.periodovulationcalculator.calenderfile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.calendar.labels.DayTextFormatter;
import app.calendar.labels.DayTitleProvider;
import app.calendar.labels.WeekdayLabelProvider;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A month grid for the period calendar: a row of weekday names over six weeks of days, Sunday
 * first. Each day listed in {@link #setSelectedDates} is filled with the colour of its cycle phase,
 * the selected day is ringed in the selection colour, and decorators add spans to the day numbers.
 * The month changes through the navigation arrows handed to {@link #setNavigationViews}.
 */
public class MaterialCalendarView extends LinearLayout {

    /** Told before the calendar moves a month on or back from its arrows. */
    public interface OnNavigationListener {
        void onNavigateRight();

        void onNavigateLeft();
    }

    /**
     * Six rows fit any month: 31 days starting on a Saturday need 6 + 31 = 37 cells, more than
     * five rows hold.
     */
    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    /**
     * cellDates holds null for cells outside the month, and dayTextColors keeps each cell's own
     * colours so refresh can undo the white text set by bindDay.
     */
    private final TextView[] dayViews = new TextView[WEEKS * DAYS_IN_WEEK];
    private final LocalDate[] cellDates = new LocalDate[WEEKS * DAYS_IN_WEEK];
    private final ColorStateList[] dayTextColors = new ColorStateList[WEEKS * DAYS_IN_WEEK];
    private final List<DayDecorator> decorators = new ArrayList<>();

    /**
     * Always the first of a month; selectDay compares dates trimmed to day 1 against it.
     */
    private LocalDate currentMonth = LocalDate.now().withDayOfMonth(1);
    /**
     * Expected to hold CalendarDay items; lookups rely on CalendarDay.equals, which compares dates
     * only.
     */
    private List selectedDates = new ArrayList();
    private CalendarDay selectedDay;
    private TextView titleView;
    private DayTitleProvider titleFormatter = DayTitleProvider.DEFAULT;
    private WeekdayLabelProvider weekDayFormatter = WeekdayLabelProvider.DEFAULT;
    private int selectionColor = Color.parseColor("#424242");
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = newRow();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            weekDayViews[i] = newCell(header);
        }
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = newRow();
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                final int index = week * DAYS_IN_WEEK + i;
                dayViews[index] = newCell(row);
                // Captured before any phase colouring touches the cell.
                dayTextColors[index] = dayViews[index].getTextColors();
                dayViews[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(index);
                    }
                });
            }
        }
        refresh();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        // 40 dp in pixels for the height; width 0 with weight 1 shares the row equally among the
        // seven cells.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        row.addView(cell, new LayoutParams(0, size, 1f));
        return cell;
    }

    /** Uses the given header views: the title shows the month, the arrows move it. */
    public void setNavigationViews(TextView title, View left, View right, View header,
                                   final OnNavigationListener listener) {
        titleView = title;
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigateLeft();
                }
                // The listener hears of the move before showMonth changes the month; the month
                // before the first of a month is still a first of month.
                showMonth(currentMonth.minusMonths(1));
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigateRight();
                }
                showMonth(currentMonth.plusMonths(1));
            }
        });
        // Refreshes so the new title view gets the month text at once.
        header.setVisibility(VISIBLE);
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setTitleFormatter(DayTitleProvider formatter) {
        // Passing null restores the default.
        titleFormatter = formatter == null ? DayTitleProvider.DEFAULT : formatter;
        refresh();
    }

    public void setWeekDayFormatter(WeekdayLabelProvider formatter) {
        weekDayFormatter = formatter == null ? WeekdayLabelProvider.DEFAULT : formatter;
        refresh();
    }

    public void setDateTextAppearance(int resId) {
        for (int i = 0; i < dayViews.length; i++) {
            TextViewCompat.setTextAppearance(dayViews[i], resId);
            // Recaptures the colours so later refreshes reset cells to the new appearance, not the
            // old one.
            dayTextColors[i] = dayViews[i].getTextColors();
        }
        refresh();
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView view : weekDayViews) {
            TextViewCompat.setTextAppearance(view, resId);
        }
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        refresh();
    }

    public void addDecorator(DayDecorator decorator) {
        decorators.add(decorator);
        refresh();
    }

    /** The days to colour by their type; the list is kept, not copied. */
    public void setSelectedDates(List dates) {
        // The caller's list is kept, so changes made to it later show at the next refresh.
        selectedDates = dates == null ? new ArrayList() : dates;
        refresh();
    }

    /** Shows the day's month and marks the day selected. */
    public void selectDay(CalendarDay day, boolean selected) {
        // Changes the caller's instance; with selected false it still becomes selectedDay but
        // draws with no ring.
        day.setSelected(selected);
        selectedDay = day;
        // A day in another month goes through showMonth, which also tells the month listener; a
        // day in the shown month only redraws.
        if (!day.getDate().withDayOfMonth(1).equals(currentMonth)) {
            showMonth(day.getDate().withDayOfMonth(1));
        } else {
            refresh();
        }
    }

    /** Redraws after the day's state changed; a selected day becomes the selected one. */
    public void refreshDay(CalendarDay day, boolean selected) {
        if (selected) {
            selectedDay = day;
        }
        refresh();
    }

    private void showMonth(LocalDate firstOfMonth) {
        currentMonth = firstOfMonth;
        refresh();
        // Told after the redraw, with the first of the new month.
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(firstOfMonth));
        }
    }

    private void onDayClicked(int index) {
        LocalDate date = cellDates[index];
        // Cells outside the month hold null and do nothing when tapped.
        if (date == null) {
            return;
        }
        // Prefers the listed instance, so the listener gets the day's phase and note.
        CalendarDay day = listedDay(date);
        if (day == null) {
            day = CalendarDay.from(date);
        }
        // Not redrawn here; the ring shows once the day is selected and the calendar refreshed,
        // e.g. through refreshDay.
        selectedDay = day;
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, true);
        }
    }

    private CalendarDay listedDay(LocalDate date) {
        // A probe equal by date finds the listed instance; indexOf gives -1 when the date is not
        // listed.
        int index = selectedDates.indexOf(CalendarDay.from(date));
        return index < 0 ? null : (CalendarDay) selectedDates.get(index);
    }

    /** Draws the title, the weekday names and every day of the shown month again. */
    public void refresh() {
        if (titleView != null) {
            titleView.setText(titleFormatter.format(CalendarDay.from(currentMonth)));
        }
        DayOfWeek firstDay = DayOfWeek.SUNDAY;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            weekDayViews[i].setText(weekDayFormatter.labelFor(firstDay.plus(i)));
        }
        // For a month whose first is a Wednesday: (3 − 7 + 7) % 7 = 3, so the grid starts three
        // days earlier, on Sunday; a month starting on Sunday gives 0.
        int offset = (currentMonth.getDayOfWeek().getValue() - firstDay.getValue() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        LocalDate start = currentMonth.minusDays(offset);
        for (int i = 0; i < dayViews.length; i++) {
            LocalDate date = start.plusDays(i);
            boolean inMonth = date.getMonthValue() == currentMonth.getMonthValue();
            cellDates[i] = inMonth ? date : null;
            // Resets the colour first, since bindDay turns only some cells white.
            dayViews[i].setTextColor(dayTextColors[i]);
            bindDay(dayViews[i], inMonth ? date : null);
        }
    }

    private void bindDay(TextView view, LocalDate date) {
        if (date == null) {
            view.setText("");
            view.setBackground(null);
            view.setClickable(false);
            return;
        }
        view.setClickable(true);
        CalendarDay listed = listedDay(date);
        // Unlisted days get a fresh instance, so decorators see them with no phase and unselected.
        CalendarDay shown = listed != null ? listed : CalendarDay.from(date);
        DayViewFacade facade = new DayViewFacade();
        for (DayDecorator decorator : decorators) {
            if (decorator.shouldDecorate(shown)) {
                decorator.decorate(facade);
            }
        }
        SpannableString text = new SpannableString(DayTextFormatter.DEFAULT.format(shown));
        for (Object span : facade.getSpans()) {
            // Each span covers the whole day number.
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);

        // Ringed when the listed instance is selected, or when the day matches selectedDay and
        // that day is selected.
        boolean selected = (listed != null && listed.isSelected())
                || (selectedDay != null && selectedDay.equals(shown) && selectedDay.isSelected());
        CalendarDay.DayType type = listed != null ? listed.getType() : null;
        if (type == null && !selected) {
            view.setBackground(null);
            return;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A day that is only selected gets a transparent fill, so just the ring shows.
        circle.setColor(type == null ? Color.TRANSPARENT : typeColor(type));
        if (selected) {
            // A 3 dp ring in the selection colour.
            circle.setStroke((int) (3 * getResources().getDisplayMetrics().density), selectionColor);
        }
        view.setBackground(circle);
        // White text on the two darkest fills.
        if (type == CalendarDay.DayType.PERIOD || type == CalendarDay.DayType.OVULATION) {
            view.setTextColor(Color.WHITE);
        }
    }

    private static int typeColor(CalendarDay.DayType type) {
        switch (type) {
            case PERIOD:
                return Color.parseColor("#E53935");
            case EXPECTED_PERIOD:
                return Color.parseColor("#F8BBD0");
            case FERTILE:
                return Color.parseColor("#B3E5FC");
            case MOST_FERTILE:
                return Color.parseColor("#4FC3F7");
            default:
                // OVULATION takes this default colour.
                return Color.parseColor("#7E57C2");
        }
    }
}
