/*
 * Pager adapter that serves fragments from a list supplied by the caller and reads tab titles from
 * a parallel list by the same position. getItem logs each fragment it hands out. getCount gives 0
 * for a null or empty list. resetScroll does nothing, and smoothScrollToTop logs and returns 0.
 */
package app.community;

import app.log.Logger;

import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class CommunityDiscussionLandingPagerAdapter extends FragmentStatePagerAdapter {

    private final String tag = "MyCommunityDiscussionLandingVpAdapter";
    private Context context;
    private ArrayList<Fragment> fragments;
    private ArrayList titles;//keep the titles in this as per the name of the category list
    private FragmentManager fragmentManager;

    /**
     * Both lists are kept by reference, so the caller's later changes show up in paging.
     */
    public CommunityDiscussionLandingPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, ArrayList catTitles) {

        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = catTitles;

    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = fragments.get(i);

        Logger.getInstance().logError(tag, "getItem >> fragment: " + fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        if (fragments != null && fragments.size() > 0) {
            return fragments.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title must be a CharSequence, or the cast throws, and titles needs at least as many
        // entries as fragments.
        return (CharSequence) titles.get(position);
    }

    public void resetScroll(Context context, int position) {
    }


    public int smoothScrollToTop(Context context, int position_of_the_category) {

        Logger.getInstance().logError(tag, "smoothScrollToTop: " + 0);

        return 0;
    }
}
