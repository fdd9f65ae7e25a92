/*
 * Drives the community landing tabs. It creates each tab's fragment lazily in getItem and caches
 * it in fragments, at an index equal to its page position. Tab meaning comes from
 * BaseCommunityActivity.tabConstants, so a position is matched to a key such as "qna" or "feed"
 * through indexOf. forwardActivityResult, onChildDataUpdated, refreshLandingList and scrollToTop
 * reach into that cache and cast the entry to the matching fragment type. They therefore need
 * getItem to have already filled the list up to the requested position. A key absent from
 * tabConstants gives -1, which no page position matches, so that tab's branch is skipped.
 */
package eltalia.parenting.app.community;

import eltalia.parenting.app.react.BabyNamesReactFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.react.ReactInstanceManager;

import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.ScreenType;

import eltalia.parenting.app.fragment.CommunityDiscussionFragment;
import eltalia.parenting.app.fragment.CommunityFeedMenuFragment;
import eltalia.parenting.app.fragment.CommunityHomeFragment;
import eltalia.parenting.app.fragment.CommunityQuestionListFragment;
import eltalia.parenting.app.fragment.CommunityToolsFragment;
import eltalia.parenting.app.fragment.CommunityVideosFragment;

import java.util.ArrayList;

import app.log.Logger;
import app.community5.CommunityListTypeModel;

public class CommunityLandingVpAdapter extends FragmentPagerAdapter {

    private final String tag = "CommunityLandingVpAdapter";
    /**
     * Kept so getItem can look up fragments already held by the manager before creating new ones.
     */
    private FragmentManager fragmentManager;
    private String[] tabTitles;
    /**
     * Sized to the tab count but filled only on demand by getItem. Index i always holds the page
     * at position i once reached.
     */
    private ArrayList fragments;
    /**
     * Used only to build the fragment tag that getItem searches for.
     */
    private int pageLimit;
    public boolean isFirstLoad = false;
    Context context;
    private String userId;
    private String feedId;
    private String memoryUserId;
    private String memoryType;
    private ReactInstanceManager reactManager;

    public CommunityLandingVpAdapter(FragmentManager fm, String[] tabTitles, boolean isFirstLoad, Context context, ReminderFilter reminderFilter, int pageLimit, String userId, String feedId, String memoryUserId, String memoryType, ReactInstanceManager reactManager) {
        super(fm);
        this.fragmentManager = fm;
        this.pageLimit = pageLimit;
        this.tabTitles = tabTitles;
        this.fragments = new ArrayList(tabTitles.length);
        this.isFirstLoad = isFirstLoad;
        this.context = context;
        this.userId = userId;
        this.feedId = feedId;
        this.memoryUserId = memoryUserId;
        this.memoryType = memoryType;
        this.reactManager = reactManager;
    }

    /**
     * Maps a position to a new fragment through the tab key found at that index. Returns null when
     * the position matches none of the listed keys, for example "videos", and getItem caches that
     * null as it is.
     */
    private Fragment createFragment(int position) {

        Logger.getInstance().logError(tag, "getFragmentAccordingToConfiguration: " + BaseCommunityActivity.tabConstants.get(position));

        Fragment fragment = null;

        if (position == BaseCommunityActivity.tabConstants.indexOf("qna")) {
            fragment = CommunityQuestionListFragment.newInstance(new CommunityListTypeModel(ScreenType.PARENTING_QUERIES, "", "PARENTING_QUERIES"), userId);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("vaccination")) {
            fragment = CommunityVaccinationParentFragment.newInstance();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("memories")) {
            fragment = CommunityMemoriesFragment.newInstance(memoryUserId, memoryType);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("feed")) {
            fragment = CommunityFeedMenuFragment.newInstance(ApiEndpoints.getInstance().emptyPath(), feedId, true);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("discussions")) {
            fragment = CommunityDiscussionFragment.newInstance();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("tools")) {
            fragment = CommunityToolsFragment.newInstance();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("home")) {
            fragment = CommunityHomeFragment.newInstance();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("babynames")) {
            fragment = new BabyNamesReactFragment();
        }
        return fragment;
    }


    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.getInstance().logError(tag, "  requestCode >>  " + requestCode + "  resultCode  :  " + resultCode + "   data  :  " + data);

        // Passes the result to every cached fragment, in page order, including tabs the user has
        // not opened.
        for (int i = 0; i < fragments.size(); i++) {
            ((Fragment) fragments.get(i)).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Refreshes the vaccination child fragment after a short delay.
     *
     * @param context
     * @param position
     */
    public void onChildDataUpdated(final Context context, final int position) {

        try {

            Logger.getInstance().logError(tag, "onChildDataUpdated >> fragList.size(): " + fragments.size() + " >> tabTitle.length: " + tabTitles.length);

            // Only the vaccination tab reacts. For any other position nothing is posted.
            if (position == BaseCommunityActivity.tabConstants.indexOf("vaccination")) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Checked inside the delayed task because the cache may grow between
                        // posting and running.
                        if (fragments.size() > position) {

                            // The steps run in a fixed order: clear the activity's refresh flag,
                            // then reload, resume, pause and refresh the child. A context that is
                            // not a CommunityLandingActivity, or a wrong fragment type, throws
                            // here and is only printed.
                            try {

                                ((CommunityLandingActivity) context).vaccinationTabRefresh = false;

                                ((CommunityVaccinationParentFragment) fragments.get(position)).reloadFragment();

                                ((CommunityVaccinationParentFragment) fragments.get(position)).resumeFragment();

                                ((CommunityVaccinationParentFragment) fragments.get(position)).pauseFragment();

                                ((CommunityVaccinationParentFragment) fragments.get(position)).refreshChildFragment();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshLandingList(final Context context, final int position) {

        Logger.getInstance().logError(tag, "refreshLandingList >> fragList.size(): " + fragments.size() + " >> tabTitle.length: " + tabTitles.length);

        // Both preference stores are cleared for every call, before and regardless of which tab is
        // refreshed.
        AppPrefsHelper.getCommunityPrefs().clear("CommunityLandingVpAdapter >> refreshLandingList ");
        AppPrefsHelper.getProfilePrefs().clear("CommunityLandingVpAdapter >> refreshLandingList ");

        // The list tabs scroll to the top, reset their data and reload in that order, tagging the
        // request with the "From Adapter" source label.
        if (position == BaseCommunityActivity.tabConstants.indexOf("qna")) {
            ((CommunityQuestionListFragment) fragments.get(position)).scrollToTop();
            ((CommunityQuestionListFragment) fragments.get(position)).resetList();
            ((CommunityQuestionListFragment) fragments.get(position)).loadCommunityList("From Adapter");

        } else if (position == BaseCommunityActivity.tabConstants.indexOf("vaccination")) {

            ((CommunityVaccinationParentFragment) fragments.get(position)).resumeFragment();

            ((CommunityVaccinationParentFragment) fragments.get(position)).pauseFragment();

            ((CommunityVaccinationParentFragment) fragments.get(position)).refreshChildFragment();

        } else if (position == BaseCommunityActivity.tabConstants.indexOf("memories")) {
            ((CommunityMemoriesFragment) fragments.get(position)).scrollListToTop();
            ((CommunityMemoriesFragment) fragments.get(position)).resetMemoriesList();
            ((CommunityMemoriesFragment) fragments.get(position)).requestMemoriesListing("From Adapter");
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("discussions")) {
            ((CommunityDiscussionFragment) fragments.get(position)).jumpToTop();
            ((CommunityDiscussionFragment) fragments.get(position)).resetList();
            ((CommunityDiscussionFragment) fragments.get(position)).requestDiscussions("From Adapter");
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("feed")) {
            ((CommunityFeedMenuFragment) fragments.get(position)).scrollToTop();

            // The feed is reloaded for the current day rather than reset.
            int day = NetworkUtils.getCurrentDay("CommunityLandingVpAdapter");
            ((CommunityFeedMenuFragment) fragments.get(position)).loadFeed(day);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("discussions")) {
            // Discussions, tools and home tabs reload after a 500 ms delay on the main handler.
            // Because "discussions" is also matched earlier in this chain, that earlier branch
            // runs for it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((CommunityDiscussionFragment) fragments.get(position)).requestDiscussions("From Adapter");

                }
            }, 500);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("tools")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((CommunityToolsFragment) fragments.get(position)).loadToolsData("From Adapter");

                }
            }, 500);
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("home")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((CommunityHomeFragment) fragments.get(position)).loadHomeData("From Adapter");

                }
            }, 500);
        }


    }


    /**
     * Returns whatever value the tab's fragment reports while scrolling. For the vaccination tab
     * it only reads a count and does not scroll.
     */
    public int scrollToTop(final Context context, int position) {
        // Stays 0 when the position matches none of the checked tab keys.
        int sList = 0;

        if (position == BaseCommunityActivity.tabConstants.indexOf("qna")) {
            sList = ((CommunityQuestionListFragment) fragments.get(position)).scrollToTopSmooth();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("vaccination")) {
            sList = ((CommunityVaccinationParentFragment) fragments.get(position)).getVaccinationCount();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("memories")) {
            sList = ((CommunityMemoriesFragment) fragments.get(position)).scrollToTop();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("discussions")) {
            sList = ((CommunityDiscussionFragment) fragments.get(position)).smoothScrollToTop();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("feed")) {
            sList = ((CommunityFeedMenuFragment) fragments.get(position)).scrollToTopSmooth();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("videos")) {
            sList = ((CommunityVideosFragment) fragments.get(position)).scrollToTopAndReport();
        } else if (position == BaseCommunityActivity.tabConstants.indexOf("home")) {
            sList = ((CommunityHomeFragment) fragments.get(position)).scrollToTop();
        }

        Logger.getInstance().logError(tag, "smoothScrollToTop: " + sList);

        return sList;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so tabTitles and tabConstants are expected to line
        // up index by index.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Logger.getInstance().logError(tag, "getPageTitle");
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {

        Logger.getInstance().logError(tag, "getItem >> position: " + position + " >> fragList.size():  " + fragments.size());

        // Only runs when the position lies beyond the cache. Earlier positions return their cached
        // fragment unchanged.
        if (fragments.size() <= position) {

            // Fills every missing index up to the requested one. For example, with one cached
            // fragment and position 3, indices 1, 2 and 3 are added, so list index and page
            // position stay aligned.
            for (int i = fragments.size(); i <= position; i++) {

                // Reuse a fragment the FragmentManager already holds under the pager's tag
                String name = "android:switcher:" + pageLimit + ":" + i;

                // The tag is built from pageLimit and the page index.
                Fragment f = fragmentManager.findFragmentByTag(name);

                // A new fragment is created only when no fragment is held under that tag, which
                // avoids duplicating pages the manager has restored.
                if (f == null) {

                    f = createFragment(i);
                }
                fragments.add(i, f);
            }
        }

        Logger.getInstance().logError(tag, "getItem >> fragList.size(): " + fragments.size());

        // May return null if createFragment found no matching tab key for this position.
        Fragment fragment = (Fragment) fragments.get(position);

        Logger.getInstance().logError(tag, "getItem >> fragment: " + fragment);

        return fragment;
    }

}
