/*
 * Hosts a two-page ViewPager of contests and winners, with a pair of custom header tabs above it.
 * onCreate reads the contest type and starting tab from the Intent, builds both fragments and the
 * adapter in initViews, and then selects the starting page. Header clicks, swipes and programmatic
 * page changes all go through highlightTab, which keeps the header colours, backgrounds and
 * indicators in step with the pager. A separate anonymous page listener keeps analyticsScreenName
 * current and sends page analytics. Activity results are passed to both fragments, and onReset
 * either rebuilds the pager or refreshes the winners page, depending on which page is showing.
 */
package eltalia.parenting.app.contest.contest_base;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community.contest2.CommunityMemoryContestPagerAdapter;
import app.community.contest3.CommunityContestFragment;
import app.contest.ContestWinnersFragment;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.ArrayList;

/**
 * Shows the contests and winners tabs.
 */

public class CommunityMemoryContest extends BaseCommunityActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {


    /**
     * Public static flags shared by every instance and by any other code that reads them; onCreate
     * resets both to false each time the screen is created.
     */
    public static boolean isContestPageVisible = false, isWinnersPageVisible = false;
    /**
     * Page to open first, taken from the key_selected_tab extra (default 0); 0 is contests and 1
     * is winners.
     */
    private int selectedTab=0;

    public ViewPager viewPager;

    public TabLayout tabLayout;


    /**
     * Tab titles, index 0 for contests and 1 for winners; built in setupViewPager and read by
     * setTabTitles and by the pager adapter.
     */
    private ArrayList tabTitles4;
    /**
     * The two page fragments in pager order; onActivityResult walks this list, so the list must
     * exist before any result arrives.
     */
    private ArrayList fragments;

    private final String TAG="CommunityMemoryContest";
    private CommunityMemoryContestPagerAdapter pagerAdapter;

    /**
     * Backgrounds chosen by highlightTab for the focused and unfocused header tabs; replaced on
     * every call.
     */
    private Drawable selectedDrawable;
    private TextView contestsTab;
    private TextView winnersTab;
    private ImageView contestsIndicator;
    private ImageView winnersIndicator;
    private Drawable unselectedDrawable;
    /**
     * When true, onBackPressed returns RESULT_OK with this flag instead of the default back
     * behaviour.
     */
    private boolean isDataUpdated;
    /**
     * Set to this activity in onCreate before initViews, because the pager adapter and
     * highlightTab both use it.
     */
    private Context context;
    /**
     * Contest type from key_contest_type (default 1), passed to the contests fragment when it is
     * created.
     */
    private int contestType;
    /**
     * Screen name sent with tab and page analytics; the page listener switches it between the
     * contests and winners values.
     */
    private String analyticsScreenName = "Contests and Winners|Contests|Community";

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Passes every result to both page fragments, contests first, so whichever fragment started
     * the request can handle it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug("ACT_FOR_RES", "main act for rs");
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void readIntentExtras(Intent intent) {
        // Must run before initViews, since setupViewPager hands contestType to the contests
        // fragment.
        contestType = intent.getIntExtra("key_contest_type",1);
        selectedTab = intent.getIntExtra("key_selected_tab",0);
        Logger.getInstance().logDebug(TAG,"show selected tab:"+selectedTab);
    }


    @Override
    public void onBackPressed() {

        // When data has changed, the activity finishes with RESULT_OK and key_is_data_upadated set
        // so the caller can react; otherwise back behaves normally.
        if (isDataUpdated) {
            Intent data = new Intent();
            data.putExtra("key_is_data_upadated", isDataUpdated);
            setResult(RESULT_OK, data);
            finish();
        }
        else{

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two header tab containers are handled here; any other id falls through to the
        // base class's click handling.
        int id = view.getId();


        if (id == ViewIds.rlContestTab) {

            // Position argument 1 selects the left-tab backgrounds in highlightTab; the winners
            // branch passes 2 for the right-tab ones.
            highlightTab(contestsTab,winnersTab,1);
            contestsIndicator.setVisibility(View.VISIBLE);
            winnersIndicator.setVisibility(View.INVISIBLE);
            // When this changes the page, the pager's listeners fire as well, which repeats the
            // highlight and sends the page analytics.
            viewPager.setCurrentItem(0);
            AnalyticsEvents.trackCompetitionTabClick("Contests",analyticsScreenName);
            return;

        }
        if (id == ViewIds.rlWinnersTab) {

            highlightTab(winnersTab,contestsTab,2);
            contestsIndicator.setVisibility(View.INVISIBLE);
            winnersIndicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
            AnalyticsEvents.trackCompetitionTabClick("Winners",analyticsScreenName);

            return;

        }


        super.onClick(view);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation for this activity; 0 gives the outgoing screen no animation.
        overridePendingTransition(AnimRes.activity_open_translate, 0);
        setContentView(LayoutRes.activity_contest_and_winner);

        // Only on API 26 is the orientation left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        readIntentExtras(getIntent());
        isContestPageVisible = false;
        isWinnersPageVisible = false;

        context = this;
        hideBottomButton();
        initViews();

        FirebaseAnalyticsHelper.trackContestNWinnersPage(this);
        // Runs after initViews has built tabTitles4 and found the header views, and before
        // selectPage, because setTabTitles hides the winners indicator and selectPage may show it
        // again.
        setTabTitles();

        // Example: key_selected_tab 1 highlights winners, shows its indicator and moves the pager
        // to page 1.
        selectPage(selectedTab);
        stopScrollingToolbar();

        // Registered after selectPage, so choosing the starting page does not trigger this
        // analytics listener.
        registerPageListener();

        AnalyticsEvents.trackEvent(analyticsScreenName);



    }

    /**
     * Builds the pager, fragments and header views. onReset clears the pager's listeners and calls
     * this again, which replaces the adapter and fragment list and adds this activity as a page
     * listener.
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(ViewIds.vp_viewpager);

        tabLayout = (TabLayout) findViewById(ViewIds.tabsMainMenu);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The TabLayout is linked to the pager before the adapter is set; setupViewPager then sets
        // the adapter and adds the TabLayout's own page listener.
        tabLayout.setupWithViewPager(viewPager);


        setupViewPager(viewPager);

        contestsTab= (TextView) findViewById(ViewIds.tvContestsTab);
        winnersTab= (TextView) findViewById(ViewIds.tvWinnersTab);

        contestsIndicator= (ImageView) findViewById(ViewIds.ivContestsIndicator);
        winnersIndicator= (ImageView) findViewById(ViewIds.ivWinnerIndicator);

        findViewById(ViewIds.rlContestTab).setOnClickListener(CommunityMemoryContest.this);
        findViewById(ViewIds.rlWinnersTab).setOnClickListener(CommunityMemoryContest.this);

        // Swipes come back to onPageSelected in this class, which restyles the header.
        viewPager.addOnPageChangeListener(CommunityMemoryContest.this);

    }

    /**
     * Paints focusTv white and unfocusTv light green, then sets the tab backgrounds: position 1
     * means the focused tab is on the left, and any other value means it is on the right. Example:
     * position 2 puts right_activetab_bg on focusTv and left_defaulttab_bg on unfocusTv.
     */
    private void highlightTab(TextView focusTv,TextView unfocusTv,int position) {
        focusTv.setTextColor(Color.WHITE);
        unfocusTv.setTextColor(context.getResources().getColor(ColorRes.certieal_lightish_green_20));

        if(position==1) {


            selectedDrawable = getResources().getDrawable(DrawableIds.left_activetab_bg);
            unselectedDrawable = getResources().getDrawable(DrawableIds.right_defaulttab_bg);


        }
        else {

            selectedDrawable = getResources().getDrawable(DrawableIds.right_activetab_bg);
            unselectedDrawable = getResources().getDrawable(DrawableIds.left_defaulttab_bg);

        }
        focusTv.setBackground(selectedDrawable);
        unfocusTv.setBackground(unselectedDrawable);

    }

    @Override
    public void onPageSelected(int position) {
        // Called on swipes and on setCurrentItem when the page changes; the message is logged at
        // error level.
        Logger.getInstance().logError(TAG, "onPageSelected >> position: " + position);

        // Only positions 0 and 1 restyle the header; any other value leaves it unchanged.
        if(position==0){

            highlightTab(contestsTab,winnersTab,1);
            contestsIndicator.setVisibility(View.VISIBLE);
            winnersIndicator.setVisibility(View.INVISIBLE);


        } else if(position==1){

            highlightTab(winnersTab,contestsTab,2);
            contestsIndicator.setVisibility(View.INVISIBLE);
            winnersIndicator.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void selectPage(int position) {
        // Does nothing until initViews has created the pager and its adapter.
        if (viewPager != null && pagerAdapter != null) {
            if (position == 0) {
                highlightTab(contestsTab,winnersTab,1);
                contestsIndicator.setVisibility(View.VISIBLE);
                winnersIndicator.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                highlightTab(winnersTab,contestsTab,2);
                contestsIndicator.setVisibility(View.INVISIBLE);
                winnersIndicator.setVisibility(View.VISIBLE);

            }
            Logger.getInstance().logError(TAG, "setCurrentItem >> position: " + position);
            // A value other than 0 or 1 skips the highlight above, and ViewPager clamps it into
            // the page range.
            viewPager.setCurrentItem(position);

        }
    }

    private void setTabTitles() {
        // Index 0 labels the contests tab and index 1 the winners tab; any further titles are
        // ignored.
        for (int i = 0; i < tabTitles4.size(); i++) {

            if (i == 0) {
                contestsTab.setText((CharSequence) tabTitles4.get(i));

            } else if (i == 1) {
                winnersTab.setText((CharSequence) tabTitles4.get(i));
                // The winners indicator is hidden whenever titles are set; selectPage shows it
                // again when the starting tab is 1.
                winnersIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates new titles, fragments and adapter on each call, so the rebuild in onReset replaces
     * both pages; contestType must already be read.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabTitles4 = new ArrayList();
        tabTitles4.add("CONTESTS");
        tabTitles4.add("WINNERS");
        Logger.getInstance().logDebug(TAG, "selcted contest type: "+contestType);
        fragments = new ArrayList();
        fragments.add(CommunityContestFragment.newInstance(contestType));
        fragments.add(ContestWinnersFragment.newInstance());
        pagerAdapter = new CommunityMemoryContestPagerAdapter(context, getSupportFragmentManager(), fragments, tabTitles4);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so neither fragment's view is destroyed while the other
        // page is shown.
        viewPager.setOffscreenPageLimit(2);
        // Keeps the TabLayout's selected tab in step with swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    public void registerPageListener() {

        // Listener used only for analytics: position 0 counts as contests, and any other position
        // counts as winners.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {

                if(position==0){
                    analyticsScreenName = "Contests and Winners|Contests|Community";
                    FirebaseAnalyticsHelper.trackContestTabClick(CommunityMemoryContest.this);
                } else {
                    analyticsScreenName = "Contests and Winners|Winners|All Contests|Community";
                    FirebaseAnalyticsHelper.trackContestWinnersTabClick(CommunityMemoryContest.this);
                }
                // The name is updated first so that the event carries the page just selected.
                AnalyticsEvents.trackEvent(analyticsScreenName);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onReset() {
        // Does nothing before initViews has set viewPager.
        if(viewPager != null) {
            int pos = viewPager.getCurrentItem();
            // The adapter's fragment at the current page decides the action; a null fragment
            // leaves the screen unchanged.
            Fragment fragment = pagerAdapter.getItem(pos);
            if(pos == 0 && fragment != null) {
                // All pager listeners, including the TabLayout and analytics ones, are removed
                // before initViews and registerPageListener add them back, so none is registered
                // twice.
                viewPager.clearOnPageChangeListeners();
                initViews();
                registerPageListener();
            }
            else if(pos == 1 && fragment != null){
                ((ContestWinnersFragment) fragment).onRefreshClick();
            }
        }
    }
}
