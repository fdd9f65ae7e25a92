/*
 * Pages a fixed list of fragments with their titles through a FragmentStatePagerAdapter. The
 * pager's owner is expected to call onPageSelected on a page change: that method casts by index
 * and triggers a reload on the selected fragment. smoothScrollToTop forwards to the articles
 * fragment and returns the position it reports.
 */
package app.pregnancy.ui;

import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.articles.TeethArticlesFragment;
import app.log.Logger;
import app.allator.TeethEruptionFragment;

import java.util.ArrayList;

/**
 * onPageSelected casts by index, so the fragments list must hold app.allator.TeethEruptionFragment,
 * app.feeding.mvp.TeethEruptionFragment and TeethArticlesFragment in that order.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final String logTag = "VpAdapterFetusMovement";
    private Context context;
    private ArrayList fragments;
    private ArrayList titles;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(Context context, FragmentManager fm, ArrayList fragments, ArrayList titles) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * A null or empty fragment list yields zero pages rather than an exception.
     */
    @Override
    public int getCount() {
        if (fragments != null && fragments.size() > 0)
            return fragments.size();
        else
            return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so both lists must be parallel and of at
        // least equal length.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * Not a pager callback, so nothing happens unless the owner calls it. Positions outside 0 to 2
     * are ignored. The articles page scrolls to top, restores its list and then fetches, in that
     * order.
     */
    public void onPageSelected(int position) {
        if (position == 0) {
            ((TeethEruptionFragment) fragments.get(position)).refreshTeethData();
        } else if (position == 1) {
            ((app.feeding.mvp.TeethEruptionFragment) fragments.get(position)).requestEruptionData();
        } else if (position == 2) {
            ((TeethArticlesFragment) fragments.get(position)).scrollToTop();
            ((TeethArticlesFragment) fragments.get(position)).restoreArticles();
            ((TeethArticlesFragment) fragments.get(position)).fetchArticles();

        }
    }

    /**
     * The cast means position must point at the articles fragment, index 2 under the documented
     * order.
     */
    public int smoothScrollToTop(Context context, int position) {
        int topPosition = ((TeethArticlesFragment) fragments.get(position)).scrollToTopIfNeeded();
        Logger.getInstance().logDebug(logTag, "smoothScrollToTop: " + topPosition);
        return topPosition;
    }
}
