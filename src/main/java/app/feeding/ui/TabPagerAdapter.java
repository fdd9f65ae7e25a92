/*
 * Supplies one fragment per tab title to a ViewPager, creating fragments on demand through
 * FragmentStatePagerAdapter. The last title gets a SlidingBannerFragment; every other position
 * gets a PageImageFragment whose arguments carry its title and position.
 */
package app.feeding.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.banner2.PageImageFragment;
import app.banner2.SlidingBannerFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private String tabTitles[];

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        tabTitles = titles;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {

        try {
            Fragment fragment;
            // For titles {"A","B","C"}, positions 0 and 1 get page fragments and position 2 gets
            // the banner; a single title yields only the banner.
            if (position == tabTitles.length - 1) {
                return new SlidingBannerFragment();
            } else {
                fragment = new PageImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", tabTitles[position]);
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
