package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.filter3.FilterOption;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A filter option's row: its label starts after the tick box that the row draws before it. */
@RunWith(RobolectricTestRunner.class)
public class FilterRowTest {
    @Test
    public void theLabelStartsAfterTheTickBox() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FilterArrayAdapter adapter = new FilterArrayAdapter(activity, new ArrayList<>(), 0, (group, option) -> { });
        FilterArrayAdapter.FilterViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // the box is 18 dp wide
        assertTrue(row.checkBox.getPaddingLeft() > 18 * activity.getResources().getDisplayMetrics().density);
    }

    /** Discount rows read their ranges: one from 1% reads "Below", one to 100% "Above" its first bound, any other as it is. */
    @Test
    public void discountRowsReadTheirRanges() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<FilterOption> options = new ArrayList<>();
        for (String range : new String[] {"[1,10]", "[11,20]", "[5,100]"}) {
            FilterOption option = new FilterOption();
            option.setOptionName(range);
            option.setTypeFilter("Discount");
            option.setCount(4);
            options.add(option);
        }
        FilterArrayAdapter adapter = new FilterArrayAdapter(activity, options, 0, (group, option) -> { });
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            FilterArrayAdapter.FilterViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, i);
            labels.append(row.checkBox.getText()).append('|');
        }
        assertEquals("Below 10% (4)|11%-20% (4)|Above 5% (4)|", labels.toString());
    }
}
