/*
 * Backs a fragment pager in which position 0 is a SizeChartFragment built from items and every
 * other position gets a new SizeHelpFragment.
 */
package app.adapter;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.fragment.SizeChartFragment;
import ae.eltalia.shopping.parenting.fragment.SizeHelpFragment;

public class ParentingPagerAdapter extends FragmentPagerAdapter {
    public int pageCount;
    private ArrayList items;
    private String title;

    public ParentingPagerAdapter(FragmentManager manager, int pageCount, ArrayList items, String title) {
        super(manager);

        this.pageCount = pageCount;
        this.items = items;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return SizeChartFragment.newInstance(items);

        } else {
            return new SizeHelpFragment();
        }

    }

    @Override
    public int getCount() {
        // The count comes from the caller, not from items, so a count above 2 adds more help
        // pages.
        return pageCount;
    }

}
