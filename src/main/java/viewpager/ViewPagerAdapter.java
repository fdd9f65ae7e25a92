/*
 * Pager adapter over a fixed list of ColoredFragment instances, returning the same instance for a
 * position each time and taking page titles and fragment tags from the fragments themselves.
 */
package viewpager;

import android.content.res.Resources;

import androidx.fragment.app.FragmentManager;

import app.log.Logger;
import app.boutique.FragmentPagerAdapterBase;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapterBase {

    private final Resources resources;
    private final List fragments;

    public ViewPagerAdapter(FragmentManager fm, Resources resources, List fragments) {
        super(fm);
        this.resources = resources;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return null != fragments ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ColoredFragment) fragments.get(position)).getPageTitle(resources);
    }

    @Override
    public String getFragmentTag(int position) {
        return ((ColoredFragment) fragments.get(position)).getTitle();
    }

    public boolean canScroll(int position, int direction) {
        // Asks the fragment at that position whether it can scroll vertically in the given
        // direction; going through createFragment also writes its log line.
        return createFragment(position).canScrollVertically(direction);
    }

    @Override
    public ColoredFragment createFragment(int position) {
        Logger.getInstance().logError("ViewPagerAdapter", "getItem ViewPagerAdapter");
        return ((ColoredFragment) fragments.get(position));
    }
}
