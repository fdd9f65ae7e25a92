/*
 * Feeds the breastfeeding screen's tab pager from caller-supplied lists of fragments and titles,
 * matched by position. selectTab refreshes the content of the tab just selected, but only when the
 * network is up and the fragment at that slot has the expected type: feeding list at 0, summary at
 * 1, articles at 2.
 */
package app.breastfeeding;

import app.common.AppUtils2;

import android.content.Context;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.log.Logger;

import app.breastfeeding2.BreastFeedingFragment;
import app.breastfeeding.article.BreastFeedingArticleFragment;
import app.feeding.view.FeedingSummaryFragment;

import java.util.ArrayList;

public class FeedingPagerAdapter extends FragmentStatePagerAdapter {
    private final String tag = "VpAdapterBreastFeeding";

    private FragmentManager fragmentManager;
    private ArrayList fragments;
    private ArrayList titles;
    private Context context;


    public FeedingPagerAdapter(Context context, FragmentManager frgMgr, ArrayList fragments, ArrayList titles) {
        super(frgMgr);
        this.fragmentManager = frgMgr;
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
        
    }


    /**
     * A null or empty fragment list gives zero pages, so the pager shows nothing rather than
     * failing.
     */
    @Override
    public int getCount() {
        if (fragments != null && fragments.size() > 0)
            return fragments.size();
        else
            return 0;
    }

    /**
     * Titles come from a raw list and are cast on read, so the titles list must hold CharSequence
     * values at the same positions as the fragments.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }


    /**
     * Positions other than 0, 1 and 2 do nothing. The list must hold an entry at the selected
     * position, or get throws before the type check runs.
     */
    public void selectTab(int position) {
        Logger.getInstance().logError("#####", "selectedTabPosition  :  "+position );

        if(position == 0){
            if(fragments.get(0) != null && fragments.get(0) instanceof BreastFeedingFragment){
                // Offline, the tab keeps its existing content and no reload is attempted.
                if (AppUtils2.isNetworkAvailable(context))
                ((BreastFeedingFragment) fragments.get(0)).refreshFeedingList();
            }
        }else if(position == 1){
            if(fragments.get(1) != null && fragments.get(1) instanceof FeedingSummaryFragment){
                if (AppUtils2.isNetworkAvailable(context))
                ((FeedingSummaryFragment) fragments.get(1)).loadFeeds("adapter");
            }
        }else if(position == 2){
            if(fragments.get(2) != null && fragments.get(2) instanceof BreastFeedingArticleFragment){
                if (AppUtils2.isNetworkAvailable(context))
                ((BreastFeedingArticleFragment) fragments.get(2)).loadArticles();
            }
        }
    }
}
