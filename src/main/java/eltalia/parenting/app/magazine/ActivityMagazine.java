/*
 * Shows the community magazine feed in a pull-to-refresh list. onCreate creates a
 * MagazinePresenter with this activity as its callback, sets up the views and starts the first
 * load when the network is up. Pull-to-refresh, reset and login-state changes reload the same way.
 * Each load goes through fetchPage, which shows the spinner, tracks a screen view when the shared
 * shouldTrackLanding flag allows, and asks the presenter for the feed. Results arrive in
 * onFetusListResult, which adds a header item with ad data and attaches a fresh
 * FeedMenuSectionAdapter.
 */
package eltalia.parenting.app.magazine;

import android.net.UrlQuerySanitizer;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.community.adapter.FeedMenuSectionAdapter;
import app.community5.FeedMenuItem;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import fetus.callback.FetusListCallback;

import eltalia.parenting.app.community.BaseCommunityActivity;

import app.config3.AppController2;

import app.log.Logger;

import java.util.ArrayList;

import magazine.MagazinePresenter;

/**
 * ActivityMagazine shows the community magazine feed.
 * The corresponding adapter being used is FeedMenuSectionAdapter
 */

public class ActivityMagazine extends BaseCommunityActivity implements FetusListCallback {
    /**
     * Despite the field name, this is the presenter, not a RecyclerView adapter; it reports back
     * through this activity's FetusListCallback methods.
     */
    private MagazinePresenter magazineAdapter;

    private RecyclerView magazineRecycler;

    public UserProfile userSession;

    private UrlQuerySanitizer urlSanitizer;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Starts as "CommunityMagazine" and gets "_" plus isFirstLoad appended in initViews. With
     * isFirstLoad false it becomes "CommunityMagazine_false", and that value is used for logging,
     * the current-day lookup, the feed load and the redirection helper.
     */
    private String pageTag = "CommunityMagazine";
    private String dfpResponse;

    private RedirectionUtils pageStatusHelper;
    /**
     * Feeds only the pageTag suffix in this class.
     */
    private boolean isFirstLoad = false;
    /**
     * Set by the swipe listener and cleared either by fetchPage or by refreshPage when offline.
     */
    private boolean refreshRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.parenting_activity_community_magazine);

        magazineAdapter = new MagazinePresenter(this);

        initBaseViews();

        initViews();

        // Created after initViews, so it receives the suffixed pageTag. On a load error it logs
        // and hands off to ActivityLauncher.openHomeOrQna.
        pageStatusHelper = RedirectionUtils.getInstance(context, pageTag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(pageTag, "onPageTypeBadResponse");
                ActivityLauncher.openHomeOrQna(ActivityMagazine.this, false, "");
            }
        });
    }

    private void initViews() {
        urlSanitizer = new UrlQuerySanitizer();
        urlSanitizer.setAllowUnregisteredParamaters(true);
        userSession = UserProfile.getInstance(context);

        pageTag = pageTag + "_" + isFirstLoad;
        Logger.getInstance().logError(pageTag, "Read dfp response:" + dfpResponse);


        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.swipe_refresh_layout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe turns off landing tracking so that a pull is not counted as a new screen
                // view.
                try {
                    ((BaseCommunityActivity) context).shouldTrackLanding = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set before refreshPage so that fetchPage skips onToggle(true), since the swipe
                // gesture already shows its own spinner.
                refreshRequested = true;
                refreshPage("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor
                        (context, ColorRes.swipe_refresh_color_1),
                ContextCompat.getColor(context, ColorRes.swipe_refresh_color_2),
                ContextCompat.getColor(context, ColorRes.swipe_refresh_color_3),
                ContextCompat.getColor(context, ColorRes.swipe_refresh_color_4));

        magazineRecycler = (RecyclerView) findViewById(ViewIds.rv_magazine);
        magazineRecycler.setLayoutManager(new LinearLayoutManager(context));

        if (AppUtils2.isNetworkAvailable(context)) {
            fetchPage("oncreate", NetworkUtils.getCurrentDay(pageTag));
        } else {
            showHeader();
        }
    }

    private void refreshPage(String from) {
        if (AppUtils2.isNetworkAvailable(context)) {
            reloadMagazine();

        } else {
            // When offline, the flag is reset, landing tracking is turned back on, and the spinner
            // is hidden before the header is shown.
            refreshRequested = false;
            ((BaseCommunityActivity) context).shouldTrackLanding = true;
            onToggle(false);
            showHeader();
        }
    }

    public void fetchPage(String from, int day) {
        // For example, a swipe sets refreshRequested to true, so this call only clears it; a reset
        // or state change leaves it false, so the spinner is shown.
        if (!refreshRequested) {
            onToggle(true);
        } else {
            refreshRequested = false;
        }

        // A screen view is tracked only while the flag is true. The flag is then set back to true,
        // so the next load is tracked unless another swipe clears it.
        if (((BaseCommunityActivity) context).shouldTrackLanding) {
            try {
                AnalyticsTracker.trackScreenName("magazine|Community");
                FirebaseAnalyticsHelper.trackReadTab(context, "yes");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseCommunityActivity) context).shouldTrackLanding = true;

        magazineAdapter.loadCommunityFeed(pageTag);
    }

    public void reloadMagazine() {
        AppUtils2.hideKeyboard(context);
        fetchPage("resetlist", NetworkUtils.getCurrentDay(pageTag));
    }

    public void onDataLoaded(MagazinePresenter magazineAdapter) {
    }

    @Override
    public void onReset() {

        if (AppUtils2.isNetworkAvailable(context)) {
            reloadMagazine();
        } else {
            showHeader();
        }

    }

    @Override
    public void onResult(Object result) {

        // The result is cast to MagazinePresenter, so any other type throws ClassCastException.
        onDataLoaded((MagazinePresenter) result);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        if (AppUtils2.isNetworkAvailable(context)) {
            reloadMagazine();
        } else {
            showHeader();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFetusListResult(ArrayList feedItems, String fetusSubtitle) {

        showToolbarTitle(fetusSubtitle, null);
        // The header item is built with four null constructor arguments, flagged as a header, and
        // given its title, subtitle, ad response and ad unit.
        FeedMenuItem obj = new FeedMenuItem(null, null, null, null);
        obj.setHeader(true);

        obj.setTitle(getResources().getString(StringRes.mothers_wish_me_women));

        obj.setSubtitle(getResources().getString(StringRes.magazine));
        obj.setAdResponse(AppController2.getInstance().getAdZValue());
        obj.setAdUnit(AppController2.getInstance().adH2);

        // Inserting at index 0 makes the header the first row; this changes the list passed in by
        // the caller.
        feedItems.add(0, obj);

        // Every result gets a new adapter and layout manager, replacing whatever the list showed
        // before.
        FeedMenuSectionAdapter feedMenuAdapter = new FeedMenuSectionAdapter(this, feedItems, ContentType.MAGAZINE);
        magazineRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        magazineRecycler.setAdapter(feedMenuAdapter);
    }

    @Override
    public void onToggle(final boolean isloading) {
        // Both branches post to the swipe layout, so setRefreshing runs from its message queue
        // instead of immediately, including when called during onCreate.
        if (isloading) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });

        } else {

            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }
}
