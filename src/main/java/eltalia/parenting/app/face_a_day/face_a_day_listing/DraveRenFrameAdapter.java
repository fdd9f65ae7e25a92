/*
 * Builds one RecyclerView list from a flat list of CustomFormatAdData, whose isEnabled and
 * isVisible flags pick the row type, so the info, filter and frame rows all come from the pages
 * appended by the screen. A filter tap opens a Dialog holding a MonthYearAdapter list; the chosen
 * position comes back through onMonthSelected, which maps it through the same months() list or the
 * year label and reports the result to DateChangeListener. birthDate, selectedMonth and
 * selectedYear are the shared state: setSelectedDate sets the first and resets the other two, the
 * pickers read all three, and the filter row shows the selection.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import ae.eltalia.shopping.parenting.R;

import app.analytics5.AnalyticsEvents;
import app.birthday.ImageLoadUtils;
import app.data.CustomFormatAdData;
import app.data.LabeledFlag;
import app.res.ArrayIds;
import app.res.StringRes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The face-a-day listing: the info row (an enabled item), the month and year filter row (a visible
 * item) and the day frames in two columns (view type 33333). A frame shows its face once one was
 * uploaded ("1"), else the empty frame. The filter offers the years from the child's birth to now,
 * and for the chosen year "all months" (month "0") or each month; without a born child it asks the
 * screen to prompt for the child's details.
 */
public class DraveRenFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MonthYearAdapter.OnMonthSelectedListener {

    public interface ItemClickListener {
        void onItemClicked(CustomFormatAdData item);
    }

    /**
     * The month arrives as a string, "0" for all months, together with the year.
     */
    public interface DateChangeListener {
        void onDateChanged(String month, String year);
    }

    /**
     * canOpenFilter is asked first; when it returns false the tap does nothing at all.
     */
    public interface FilterActionListener {
        boolean canOpenFilter();

        void showLoginPrompt();
    }

    /**
     * Distinct values so RecyclerView keeps separate view pools for the three row kinds.
     */
    private static final int INFO_TYPE = 11111, FILTER_TYPE = 22222, FRAME_TYPE = 33333;
    private static final String MONTH = "month", YEAR = "year";

    private final Context context;
    private final String analyticsTags;
    private final ItemClickListener itemClickListener;
    private final DateChangeListener dateChangeListener;
    private final FilterActionListener filterActionListener;
    private final ArrayList childList;
    private final int[] colors;
    private ArrayList items = new ArrayList();
    /**
     * Null when no date was given or it failed to parse; the year picker then starts at the
     * selected year.
     */
    private Calendar birthDate;
    /**
     * selectedMonth runs 1 to 12 with 0 for all months; both start at today.
     */
    private int selectedMonth, selectedYear;
    private boolean fetching = false;

    public DraveRenFrameAdapter(Context context, String analyticsTags, ItemClickListener itemClickListener,
                                DateChangeListener dateChangeListener, String selectedDate,
                                FilterActionListener filterActionListener, ArrayList childList, String contestId) {
        this.context = context;
        this.analyticsTags = analyticsTags;
        this.itemClickListener = itemClickListener;
        this.dateChangeListener = dateChangeListener;
        this.filterActionListener = filterActionListener;
        this.childList = childList;
        this.colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedYear = now.get(Calendar.YEAR);
        setSelectedDate(selectedDate);
    }

    /** The child's date of birth, "dd-MMM-yyyy"; the filter starts there. */
    public void setSelectedDate(String selectedDate) {
        birthDate = null;
        if (selectedDate != null) {
            try {
                birthDate = Calendar.getInstance();
                // Parsed with the device's default locale, so the month abbreviation must match
                // that locale's short month names.
                birthDate.setTime(new SimpleDateFormat("dd-MMM-yyyy").parse(selectedDate));
            } catch (ParseException e) {
                birthDate = null;
            }
        }
        // Any new date drops the previous filter choice and goes back to the current month and
        // year.
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedYear = now.get(Calendar.YEAR);
        notifyDataSetChanged();
    }

    /** Adds a page; null empties the list. */
    public void appendItems(ArrayList list) {
        if (list == null) {
            items = new ArrayList();
        } else if (list != items) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** While the screen is paused, the rows bind no images. */
    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CustomFormatAdData item = (CustomFormatAdData) items.get(position);
        // isEnabled is checked first, so an item with both flags becomes an info row.
        if (item.isEnabled()) {
            return INFO_TYPE;
        } else if (item.isVisible()) {
            return FILTER_TYPE;
        }
        return FRAME_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == INFO_TYPE) {
            return new InfoHolder(inflater.inflate(R.layout.item_drave_ren_info, parent, false));
        } else if (viewType == FILTER_TYPE) {
            return new FilterHolder(inflater.inflate(R.layout.item_drave_ren_header, parent, false));
        }
        return new FrameHolder(inflater.inflate(R.layout.item_drave_ren_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CustomFormatAdData item = (CustomFormatAdData) items.get(position);
        if (holder instanceof InfoHolder) {
            ((InfoHolder) holder).headline.setText(item.getHeadline());
            ((InfoHolder) holder).text.setText(item.getPriceText());
        } else if (holder instanceof FilterHolder) {
            ((FilterHolder) holder).month.setText(monthName(selectedMonth));
            ((FilterHolder) holder).year.setText(String.valueOf(selectedYear));
        } else {
            FrameHolder frameHolder = (FrameHolder) holder;
            frameHolder.day.setText(item.getPrice());
            // While fetching is set nothing is loaded, so a recycled image view keeps what it
            // showed before.
            if (!fetching) {
                // "1" in the image url field marks an uploaded face, whose image comes from the
                // rating field; otherwise the description field gives the empty frame image.
                String image = "1".equals(item.getImageUrl()) ? item.getRating() : item.getDescription();
                // The placeholder colour cycles by position; with 5 colours, position 7 gets
                // colors[2].
                ImageLoadUtils.loadImageWithDrawable(image, frameHolder.image,
                        new ColorDrawable(colors[position % colors.length]), "DraveRenFrameAdapter");
            }
            // Set on every bind, even while fetching, so taps still reach the listener with this
            // position's item.
            frameHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClicked(item);
                }
            });
        }
    }

    private String monthName(int month) {
        // Month 0 maps to the StringRes.Rc string; other months index the ArrayIds.a array from 0,
        // so month 3 reads index 2.
        return month == 0 ? context.getString(StringRes.Rc) : context.getResources().getStringArray(ArrayIds.a)[month - 1];
    }

    private boolean hasBornChild() {
        // A null or empty list, or one holding only expected children, gives false.
        if (childList != null) {
            for (Object child : childList) {
                if (!((ChildDetails) child).isExpected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private int firstYear() {
        return birthDate == null ? selectedYear : birthDate.get(Calendar.YEAR);
    }

    /** 0 (all months), then the months of the selected year from the birth month to this month. */
    private ArrayList<Integer> months() {
        Calendar now = Calendar.getInstance();
        // The list starts at the birth month only in the birth year and stops at this month only
        // in the current year; born May 2022 and today March 2024: 2022 gives 0,5..12, 2023 gives
        // 0,1..12, 2024 gives 0,1,2,3.
        int first = birthDate != null && birthDate.get(Calendar.YEAR) == selectedYear ? birthDate.get(Calendar.MONTH) + 1 : 1;
        int last = now.get(Calendar.YEAR) == selectedYear ? now.get(Calendar.MONTH) + 1 : 12;
        ArrayList<Integer> months = new ArrayList<>();
        months.add(0);
        for (int month = first; month <= last; month++) {
            months.add(month);
        }
        return months;
    }

    private void showPicker(String kind, TextView title) {
        // A refused filter returns before the child check, so no login prompt is shown for it.
        if (!filterActionListener.canOpenFilter()) {
            return;
        }
        if (!hasBornChild()) {
            filterActionListener.showLoginPrompt();
            return;
        }
        AnalyticsEvents.trackMemoriesDraveRen("Select " + kind, "Open", analyticsTags);
        ArrayList flags = new ArrayList();
        if (MONTH.equals(kind)) {
            // Each row is checked when it is the current selection; rows follow months() order,
            // which onMonthSelected relies on.
            for (int month : months()) {
                flags.add(new LabeledFlag(monthName(month), month == selectedMonth));
            }
        } else {
            // Years run from this year down to the first year; born 2022 and now 2024 gives 2024,
            // 2023, 2022; with no birth date the list stops at the selected year.
            for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= firstYear(); year--) {
                flags.add(new LabeledFlag(String.valueOf(year), year == selectedYear));
            }
        }
        Dialog dialog = new Dialog(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets this object as the listener, plus the dialog, the tapped TextView and
        // the kind.
        list.setAdapter(new MonthYearAdapter(context, flags, this, dialog, title, kind));
        dialog.setContentView(list);
        dialog.show();
        pickerFlags = flags;
    }

    /**
     * Rows of the latest picker, replaced by each new picker; onMonthSelected reads the picked
     * row's label from it.
     */
    private ArrayList pickerFlags;

    @Override
    public void onMonthSelected(int selectedPos, String title) {
        String picked = ((LabeledFlag) pickerFlags.get(selectedPos)).getName();
        if (MONTH.equals(title)) {
            // selectedYear has not changed since the picker was built, so months() yields the same
            // list and selectedPos points at the same month.
            selectedMonth = months().get(selectedPos);
        } else {
            // A year row's label is the year itself.
            selectedYear = Integer.parseInt(picked);
            // A month outside the new year's range falls back to 0; November chosen in 2022, then
            // 2024 picked in March 2024, gives 0.
            if (!months().contains(selectedMonth)) {
                selectedMonth = 0;
            }
            // Rebinds the filter row so it shows the new year and any reset month.
            notifyDataSetChanged();
        }
        // Reported for both kinds, e.g. "0" and "2024" after the reset above.
        dateChangeListener.onDateChanged(String.valueOf(selectedMonth), String.valueOf(selectedYear));
    }

    class InfoHolder extends RecyclerView.ViewHolder {
        final TextView headline, text;

        InfoHolder(View v) {
            super(v);
            headline = v.findViewById(R.id.drave_ren_headline);
            text = v.findViewById(R.id.drave_ren_text);
        }
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        final TextView month, year;

        FilterHolder(View v) {
            super(v);
            month = v.findViewById(R.id.drave_ren_month);
            year = v.findViewById(R.id.drave_ren_year);
            month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPicker(MONTH, month);
                }
            });
            year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPicker(YEAR, year);
                }
            });
        }
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView day;

        FrameHolder(View v) {
            super(v);
            image = v.findViewById(R.id.drave_ren_frame_image);
            day = v.findViewById(R.id.drave_ren_frame_day);
        }
    }
}
