/*
 * Serves a caller-supplied list of fragments and titles to a ViewPager. It relays activity
 * results, refresh requests and scroll-to-top requests to those fragments by position. Positions
 * 0, 1 and 2 each get their own sequence of calls. Any other position is ignored by
 * refreshFragmentAt and yields 0 from getScrollTop.
 */
package app.swipe;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fetus.torrinix.FetusTorriNixFragment;
import app.log.Logger;
import fetus.history.TorriNixFragment;

import java.util.ArrayList;

/**
 * Pages are fixed by position: 0, 1 and 2 must hold FetusTorriNixFragment,
 * fetus.history.TorriNixFragment and app.torrinix.TorriNixFragment in that order, or the casts
 * below fail.
 */
public class FetusMovementPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList fragments = null;
    private ArrayList titles = null;
    private FragmentManager fragmentManager;
    private Context context;
    private final String logTag = "VpAdapterFetusMovement";


    public FetusMovementPagerAdapter(Context context, FragmentManager fm, ArrayList fragments,ArrayList titles) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. titles is not checked, so it needs at least as many
        // entries as fragments.
        return fragments != null ? fragments.size() > 0 ? fragments.size() : 0 : 0 ;
    }

    @Override
    public Fragment getItem(int arg0) {
        // There is no null or range check here, so the list must be non-null whenever the pager
        // asks for a page.
        return (Fragment) fragments.get(arg0);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag , "  requestCode >>  "+requestCode +"  resultCode  :  "+resultCode
                +"   data  :  "+ data);

        // Every fragment receives the result whichever one started the request, so each also sees
        // request codes meant for the others.
        for (int i=0; i < fragments.size() ; i++){
            ((Fragment) fragments.get(i)).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshFragmentAt(int position) {
        // Each branch makes its preparatory calls before its fetch call. Position 0 runs
        // onPauseHook, clearRecentItems, then fetchKickHistory("From Adapter"). Position 1 passes
        // a new empty list to requestHistory.
        if(position==0) {
            ((FetusTorriNixFragment) fragments.get(position)).onPauseHook();
            ((FetusTorriNixFragment) fragments.get(position)).clearRecentItems();
            ((FetusTorriNixFragment) fragments.get(position)).fetchKickHistory("From Adapter");
        }
        else if(position==1) {

            ((TorriNixFragment) fragments.get(position)).scrollToTop();
            ((TorriNixFragment) fragments.get(position)).resetPagination();
            ((TorriNixFragment) fragments.get(position)).requestHistory("From Adapter", new ArrayList<>());
        }
        else if(position==2)
        {
            ((app.torrinix.TorriNixFragment) fragments.get(position)).scrollToTop();
            ((app.torrinix.TorriNixFragment) fragments.get(position)).reset();
            ((app.torrinix.TorriNixFragment) fragments.get(position)).loadArticles();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    /**
     * Returns what the page's fragment reports, e.g. scrollToTopSmooth() for position 2, and logs
     * it. Positions outside 0 to 2 return 0 without touching any fragment.
     */
    public int getScrollTop(Context context , int position) {
        int result = 0 ;

        if(position==0) {
           result = ((FetusTorriNixFragment) fragments.get(position)).getDefaultPosition();
        }
        else if(position==1) {
           result = ((TorriNixFragment) fragments.get(position)).scrollToTopIfNeeded();
        }
        else if(position==2) {
            result = ((app.torrinix.TorriNixFragment) fragments.get(position)).scrollToTopSmooth();
        }
        Logger.getInstance().logError(logTag , "smoothScrollToTop: "+result);

        return result ;
    }
}
