/*
 * Shows a paged, pull-to-refresh list of community videos with a horizontal keyword strip that
 * filters it by category. Each load goes through loadVideos into a VideosRequestHelper. Its
 * listener either replaces the list with the first response after a reset, or appends later pages,
 * and then advances the page counter. Scrolling down to the last item clears hasMore and requests
 * the next page, while selecting a keyword resets pagination and reloads with that category. Likes
 * and views go through a VideoActionRequestHelper whose callback updates the matching entry in
 * videos by adapter position. The host activity is cast to both CommunityLandingActivity and
 * BaseCommunityActivity, so it must be both.
 */
package eltalia.parenting.app.fragment;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config.VideoReaction;
import app.config3.AppController2;
import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import analytics.IntentUtils;
import app.log.Logger;
import app.article.VideoActionRequestHelper;
import app.article.VideosRequestHelper;
import app.community.adapter.CommunityVideoAdapter;
import app.community.adapter.KeywordAdapter;
import app.community5.CommunityVideoModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Registers itself with both adapters, so keyword taps and like or play taps on list rows come
 * back to the listener methods below.
 */
public class CommunityVideosFragment extends Fragment implements KeywordAdapter.KeywordSelectListener, CommunityVideoAdapter.VideoActionListener {

    private final String logTag = "CommunityVideosFragment";
    private CustomRecyclerView videoRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView countView;
    private CustomRecyclerView horizontalRecycler;
    private LinearLayoutManager linearLayoutManager, horizontalLayoutManager;
    private Activity activity;
    private VideoActionRequestHelper likeHandler;
    private CommunityVideoAdapter videoAdapter;
    private KeywordAdapter categoryAdapter;
    /**
     * Scroll measurements recomputed on every downward scroll and read only by the last-item check
     * in setupPagination.
     */
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * One-based page number sent to fetchVideos. It rises after each non-empty response and
     * returns to 1 in resetPagination; page 1 uses the swipe indicator while later pages use the
     * bottom progress bar.
     */
    private int page = 1;
    /**
     * Cleared when a scroll-triggered load starts, so repeated onScrolled calls do not send
     * duplicate requests. A successful response or a failed load sets it again.
     */
    private boolean hasMore = true;
    /**
     * False until the first response after a reset, which replaces the list; every later response
     * is appended onto videos.
     */
    private boolean appending = false;
    private String pageSize = "10";
    /**
     * The list the adapter shows, so its indexes match the adapter positions passed to the like
     * and view callbacks. It is null after resetPagination until a non-empty first page arrives.
     */
    private ArrayList<CommunityVideoModel> videos;
    private CircularProgressBar progressBar;
    /**
     * Set by the swipe gesture, because the layout already shows its indicator; loadVideos clears
     * it instead of posting setRefreshing(true) again.
     */
    private boolean pulledToRefresh = false;
    /**
     * Category filter sent with each request, where an empty string means no filter.
     */
    private String category;
    /**
     * Analytics key of the last selected keyword, passed along with later like events.
     */
    private String trackingKey = "";
    private VideosRequestHelper videoRequest;

    public CommunityVideosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_community_videos, null);

        emptyLayout = (LinearLayout) view.findViewById(ViewIds.layout_empty);
        titleView = (TextView) view.findViewById(ViewIds.tv_title);
        messageView = (TextView) view.findViewById(ViewIds.tv_message);
        countView = (TextView) view.findViewById(ViewIds.tv_count);

        videoRecycler = (CustomRecyclerView) view.findViewById(ViewIds.rv_videos);
        horizontalRecycler = (CustomRecyclerView) view.findViewById(ViewIds.rv_keywords);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh);
        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progress_bar);


        videoAdapter = new CommunityVideoAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        videoRecycler.setLayoutManager(linearLayoutManager);
        videoRecycler.setNestedScrollingEnabled(true);
        videoRecycler.setAdapter(videoAdapter);

        categoryAdapter = new KeywordAdapter(getActivity(), this);
        AppController2.Companion.getInstance();
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(horizontalLayoutManager);
        horizontalRecycler.setNestedScrollingEnabled(false);
        horizontalRecycler.setAdapter(categoryAdapter);

        setupRequestListener();
        setupLikeHandler();
        setupPagination(videoRecycler, linearLayoutManager, false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CommunityLandingActivity) activity).babyNamesTabRefresh = false;
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.refresh_color_1),
                ContextCompat.getColor(activity, ColorRes.refresh_color_2),
                ContextCompat.getColor(activity, ColorRes.refresh_color_3),
                ContextCompat.getColor(activity, ColorRes.refresh_color_4));
        return view;
    }

    private void setupLikeHandler() {
        likeHandler = new VideoActionRequestHelper(new VideoActionRequestHelper.VideoActionListener() {
            @Override
            public void onError(int position, String errorMessage) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();
            }

            @Override
            public void onActionDone(boolean actionDone, int position, VideoReaction actionPerformed) {

                ((BaseCommunityActivity) activity).hideNetworkBanner();

                // A successful like updates the local count and liked state, with no refetch of
                // the list.
                if (actionPerformed == VideoReaction.VIDEO_LIKE) {
                    videos.get(position).setVideoLikeCount(videos.get(position).getVideoLikeCount() + 1);
                    videos.get(position).setLiked(true);

                    // Empty category is reported as "all" and any other is lowercased, so "Health"
                    // is reported as "health".
                    String cat = category;
                    if (cat.equalsIgnoreCase(""))
                        cat = "all";
                    else
                        cat = cat.toLowerCase();

                    AnalyticsEvents.trackVideoAction("like", videos.get(position).getVideoTitle(), cat, "", trackingKey);
                } else if (actionPerformed == VideoReaction.VIDEO_VIEW) {
                    // A recorded view only raises the local view count by one.
                    videos.get(position).setVideoViewCount(videos.get(position).getVideoViewCount() + 1);
                }

                // Redraws the whole list so the changed count or liked state appears.
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupRequestListener() {
        videoRequest = new VideosRequestHelper(new VideosRequestHelper.VideosListener() {
            @Override
            public void onVideosParsed(ArrayList videoList, ArrayList keywords, ArrayList categories) {
                Logger.getInstance().logError(logTag, "initRequest >> onCommunityVideosRequestSuccess");
                // A page-1 response ends the swipe indicator, and any later page hides the bottom
                // progress bar. The indicator change is posted so it runs on the view's message
                // queue.
                if (page == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                String cat = category;
                if (cat.equalsIgnoreCase(""))
                    cat = "all";
                else
                    cat = cat.toLowerCase();


                // Append path for later pages; an empty page adds nothing but still triggers a
                // redraw.
                if (appending) {
                    videos.addAll(videoList);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // Replace path: a non-empty first page shows the lists, and an empty one hides
                    // both and shows the empty layout.
                    if (videoList != null && videoList.size() > 0) {
                        horizontalRecycler.setVisibility(View.VISIBLE);
                        videoRecycler.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                        // Later appends in the branch above go into this list.
                        videos = videoList;
                        videoAdapter.setVideos(videos, cat);
                        categoryAdapter.setKeywords(keywords);
                    } else {
                        horizontalRecycler.setVisibility(View.GONE);
                        videoRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                String ga4 = "videos|" + cat + "|community";
                // Reports the page just loaded, before the counter advances.
                AnalyticsEvents.trackEventWithId14(ga4, "" + page);

                // Any non-empty page keeps pagination going, and only an empty page stops it. For
                // example, page 3 with 4 items moves page to 4, while page 4 with 0 items sets
                // hasMore false and leaves page at 4.
                if (videoList.size() >= 1) {
                    hasMore = true;
                    page++;
                } else {
                    hasMore = false;
                }

                // Every later response is treated as a further page until resetPagination clears
                // this.
                appending = true;
            }

            @Override
            public void onError(int error, String errorMessage) {
                Logger.getInstance().logError(logTag, "initRequest >> onCommunityVideosRequestFailure() called with: errorCode = [" + error + "], errorMessage = [" + errorMessage + "]");
                // hasMore is restored on failure, so scrolling can request the same page again.
                hasMore = true;
                // Same indicator split as the success path, chosen by which page was requested.
                if (page == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (page == 1) {
                    ((BaseCommunityActivity) activity).showHeader();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does not reset anything itself: it logs and asks the activity to select its videos tab.
     * fromMethod is used only in the log.
     */
    private void refreshPage(final String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        ((CommunityLandingActivity) activity).selectTabByName("videos");
    }

    /**
     * questionDetailPagination is only logged and does not change the behaviour.
     */
    private void setupPagination(final RecyclerView recyclerView, final LinearLayoutManager layoutManager, final boolean questionDetailPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + questionDetailPagination);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);

                // Upward scrolls never trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);
                    if (hasMore) {
                        // The last item is on screen when first visible position plus visible
                        // count reaches the total. For example, with 10 items and 4 visible
                        // starting at position 6, 6 + 4 >= 10 triggers a load.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            hasMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");

                            ((CommunityLandingActivity) activity).babyNamesTabRefresh = false;
                            loadVideos("setPagination");

                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the network is available and the stored session is valid. Otherwise
     * it opens the profile flow for a result, or shows the settings dialog when offline, and
     * returns false.
     */
    public boolean checkLogin(String toastMessage, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            if (UserProfile.getInstance(getActivity()).isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(activity, flowType, toastMessage, "", false);
                return false;
            }
        } else {
            DialogUtils.showSettingsDialog(getContext());
            return false;
        }
    }

    @Override
    public void onKeywordSelected(String keyword, int pos) {

        // A blank or null keyword skips the reload and analytics, but the strip still scrolls to
        // pos.
        if (keyword != null && keyword.trim().length() > 0) {
            scrollToTop();
            resetPagination();

            // "ALL" in any letter case clears the filter, and any other keyword becomes the
            // category as given.
            if (keyword.equalsIgnoreCase("ALL")) {
                category = "";
                loadVideos("");
            } else {
                category = keyword;
                loadVideos("");
            }

            String g1 = "videos|" + keyword.toLowerCase() + "|community";
            AnalyticsEvents.trackEvent(g1);

            // Stored so later like events carry the keyword that produced the current list.
            trackingKey = g1;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int parentWidth = displayMetrics.widthPixels;
        float scale = displayMetrics.scaledDensity;
        // Places the tapped keyword's start at half the screen width minus 40 scaled pixels. On a
        // 1080-pixel-wide screen with scale 3, the offset is 540 - 120 = 420 pixels.
        horizontalLayoutManager.scrollToPositionWithOffset(pos, parentWidth / 2 - (int) (40 * scale));
    }

    public void loadVideos(String fromMethod) {

        // A true flag sends the videos view events. It is then set true, so the next call tracks
        // again unless the caller clears the flag first, as the scroll and refresh paths do.
        if (((CommunityLandingActivity) activity).babyNamesTabRefresh) {
            String g1 = "videos|all|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag);

            AnalyticsEvents.trackEvent(g1);
            AppsFlyerEvents.logVideosViewed(g1);
        }
        ((CommunityLandingActivity) activity).babyNamesTabRefresh = true;

        if (AppUtils2.isNetworkAvailable(activity)) {
            if (page == 1) {
                // A first-page load shows the swipe indicator itself unless a pull gesture already
                // shows it.
                if (!pulledToRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                } else {
                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // A caller passing "trackVideoScreen" moves the keyword selection back to position 0
            // and drops the category filter before the request.
            if (fromMethod.equalsIgnoreCase("trackVideoScreen")) {
                categoryAdapter.selectedPosition = 0;
                category = "";
            }
            videoRequest.fetchVideos(pageSize, "" + page, category);

        } else {
            // Offline on the first page shows the header; offline on later pages shows a
            // toast and lets scrolling try again.
            hasMore = true;
            if (page == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.no_network_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prepares the next loadVideos to fetch page 1 and replace the list, and empties the adapter
     * straight away.
     */
    public void resetPagination() {
        AppUtils2.hideKeyboard(activity);
        hasMore = true;
        appending = false;
        page = 1;
        videos = null;
        if (videoRecycler != null)
            videoAdapter.setVideos(null, "");
    }

    public void scrollToTop() {
        videoRecycler.scrollToPosition(0);
    }

    /**
     * Returns 0 when the first item is already at the top, otherwise starts scrolling and returns
     * 1. From far down it first jumps to item 15 so the smooth scroll stays short; for example, a
     * first visible position of 40 jumps to 15 and then scrolls to 0.
     */
    public int scrollToTopAndReport() {
        int firstItem = ((LinearLayoutManager) videoRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItem == 0)
            return 0;

        if (firstItem > 15) {
            videoRecycler.scrollToPosition(15);
        }
        videoRecycler.smoothScrollToPosition(0);

        return 1;
    }

    @Override
    public void onLikeRequested(int adapterPos) {
        String msg = "Login/Register to Like this Video";
        if (checkLogin(msg, MyProfileActivity.ProfileFlowType.VIDEO_LIKE)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                ((BaseCommunityActivity) activity).showNetworkBanner();
                // The network banner stays up while the request runs, and both callbacks of the
                // like handler hide it.
                likeHandler.requestAction(VideoReaction.VIDEO_LIKE, videos.get(adapterPos).getVideoUniqueId(), adapterPos, UserProfile.getInstance(activity).getUserDetailsModel());
            } else {
                Toast.makeText(activity, getString(StringRes.no_network_like_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onVideoClicked(int adapterPos) {

        String g1 = "Play Video|" + videos.get(adapterPos).getVideoTitle() + "|community";
        AnalyticsTracker.trackScreenName(g1);

        // Views are recorded without a login check, and success raises the local view count.
        likeHandler.requestAction(VideoReaction.VIDEO_VIEW, videos.get(adapterPos).getVideoUniqueId(), adapterPos, UserProfile.getInstance(activity).getUserDetailsModel());
    }
}
