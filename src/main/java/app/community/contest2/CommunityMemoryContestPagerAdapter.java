/*
 * Supplies a fixed list of fragments and their page titles to a pager through
 * FragmentStatePagerAdapter. That base class may destroy pages and later ask for them again by
 * position. Titles and fragments are paired by index.
 */
package app.community.contest2;

import app.log.Logger;

import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class CommunityMemoryContestPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList titles, fragments;
    private Context context;
    private FragmentManager fragmentManager;
    private final String tag = "CommunityMemoryContestVpAdapter";

    public CommunityMemoryContestPagerAdapter(Context context, FragmentManager fm, ArrayList fragments, ArrayList titles)
    {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null or empty fragment list gives zero pages.
        if (fragments != null)
        {
            if (fragments.size() > 0)
                return fragments.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs an entry at every fragment position.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        // Returns the same fragment instance from the list on every call, rather than building a
        // new one.
        fragment = (Fragment) fragments.get(position);
        Logger.getInstance().logError(tag, "getItem >> fragment: " + fragment);
        return fragment;
    }
}
