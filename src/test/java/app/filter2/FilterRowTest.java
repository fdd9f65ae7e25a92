package app.filter2;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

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
}
