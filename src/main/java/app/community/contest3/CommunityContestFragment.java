/*
 * Shows a paged list of photo contests. initViews builds the list and adapter and asks for page 1,
 * loadCommunityList asks CommunityContestPresenter for one page, and the presenter reports back
 * through onContestListLoaded or onContestRequestFailure. currentPageNo, hasMorePages and items
 * are state shared by these calls: a non-empty page appends rows and moves to the next page
 * number, a scroll to the bottom asks for that page, and pull-to-refresh or resetList rewind
 * everything to page 1. Each successful page 1 gets header rows in front of its contests. Taps on
 * rows go through onOpenItem and onSharePressed, which share a two-second click lock and may ask
 * for a login first.
 */
package app.community.contest3;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityListTypeModel;
import app.config.ScreenType;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import belbenor.FeedItemModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Serves both as the adapter's row action listener and as the presenter's view, so the presenter's
 * callbacks land directly in onContestListLoaded and onContestRequestFailure.
 */
public class CommunityContestFragment extends Fragment implements ContestDataAdapter.ContestActionListener, CommunityContestView {


    // ---------------------------------------------------------------- Variables
    private final int pageSize = 10;
    private Activity activity;
    private CommunityListTypeModel userProfile;
    private LinearLayoutManager layoutManager;

    private CustomRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircularProgressBar progressBar;
    private TextView messageView;
    private LinearLayout loginPrompt;
    private TextView hintText;
    private TextView statusText;

    private ContestDataAdapter adapter;
    /**
     * Rows handed to the adapter. On page 1 two header rows come first (three when the page is
     * empty), followed by the contests of every page loaded so far, in order. It is null until the
     * first response and again after resetList.
     */
    private ArrayList items;
    private UserProfile preferences;
    private UserProfile loginSession;
    private boolean loginPending;
    private String logTag = "CommunityMemoryContestFragment";
    /**
     * This flag also gates pagination. It is cleared before each scroll-triggered load so repeated
     * scroll events do not request the same page twice. It is reopened when a non-empty page
     * arrives, or when a later page cannot be loaded.
     */
    private boolean hasMorePages = true;
    /**
     * Set once a non-empty page has been shown; resetList clears it.
     */
    private boolean hasLoadedOnce = false;

    /**
     * Selects which contest list is requested. newInstance arguments default it to 1, and
     * onSortChanged flips it between 1 and 0.
     */
    private int contestType;
    /**
     * Page number for the next request, starting at 1. It advances only after a non-empty page
     * arrives, so a failed or empty page is asked for again with the same number.
     */
    private int currentPageNo = 1;
    /**
     * True while a refresh started by the swipe gesture is under way, so loadCommunityList does
     * not post a second spinner. It is cleared there, or in resetList when there is no network.
     */
    private boolean pulledToRefresh = false;
    private RecyclerView.SmoothScroller smoothScroller;
    private ScreenType dataHelper;
    private final int resultRequestCode = 1001;
    private int initialPosition = RecyclerView.NO_POSITION;
    private int pageOffset = 0;
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Sent as the source value with every contest page click event.
     */
    private String sourceFilter = "discussion|landing|community";
    /**
     * Debounce flag shared by onOpenItem and onSharePressed. It is set after a tap and cleared by
     * a runnable posted to run 2000 ms later.
     */
    private boolean clickLocked = false;
    /**
     * Row last opened through onOpenItem; onActivityResult reuses it to pick the image URL for the
     * upload screen.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private CommunityContestPresenter presenter;


    private final int loginRequestCode = 1000;

    /**
     * Stores the contest type under key_contest_type, where readContestTypeArgument reads it
     * during onCreate.
     */
    public static CommunityContestFragment newInstance(int contestType) {
        Logger.getInstance().logError("CommunityMemoryContestFragment", "getInstance");
        CommunityContestFragment f = new CommunityContestFragment();
        Bundle args = new Bundle();
        args.putInt("key_contest_type", contestType);
        f.setArguments(args);
        return f;
    }

    // --------------------------------------------- Helper methods - Start

    private String getEmptyMessage() {
        String myPosts = getString(StringRes.noContestsFound);
        Logger.getInstance().logError(logTag, "text: " + myPosts);
        return myPosts;
    }


    /**
     * Without arguments, contestType keeps its int default of 0; with arguments but no such key,
     * it falls back to 1.
     */
    private void readContestTypeArgument() {
        if (getArguments() != null) {
            contestType = getArguments().getInt("key_contest_type", 1);
            Logger.getInstance().logDebug(logTag, "selected contest type :" + contestType);
        }
    }

    /**
     * Must run after activity is set, because the layout manager, adapter, preferences and color
     * lookups all use it. It ends by asking for page 1, so the views, adapter and presenter are
     * all in place before that request goes out.
     */
    private void initViews(View v) {
        loginSession = UserProfile.getInstance(activity);
        presenter = new CommunityContestPresenter(this);
        loginPrompt = v.findViewById(ViewIds.loginPromptLayout);

        messageView = v.findViewById(ViewIds.messageText);
        hintText = v.findViewById(ViewIds.hintText);
        statusText = v.findViewById(ViewIds.statusText);

        recyclerView = v.findViewById(ViewIds.contestRecyclerView);
        swipeRefreshLayout = v.findViewById(ViewIds.swipeRefreshLayout);
        progressBar = v.findViewById(ViewIds.progressBar);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Share events from rows are only forwarded to promotion click tracking, with the row
        // position sent as a string.
        adapter = new ContestDataAdapter(this, activity, dataHelper,
                new ContestDataAdapter.ShareListener() {
                    @Override
                    public void onShare(String screenName, String action, String productName, String source, int position) {
                        AnalyticsTracker.trackPromotionClick(action,
                                productName,
                                source,
                                String.valueOf(position));
                    }
                });


        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        preferences = UserProfile.getInstance(activity);
        // Attaches the scroll listener that loads every page after the first.
        setupPagination(recyclerView, layoutManager, false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as started by the user before resetList reloads page 1, so the
                // swipe layout's own spinner is left as it is.
                pulledToRefresh = true;
                refreshList("pull to refresh");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(activity, ColorRes.refreshPrimary),
                ContextCompat.getColor(activity, ColorRes.refreshSecondary),
                ContextCompat.getColor(activity, ColorRes.refreshTertiary),
                ContextCompat.getColor(activity, ColorRes.refreshQuaternary)
        );

        loadCommunityList("init");
    }


    /**
     * Pull-to-refresh entry point; it rewinds to page 1 through resetList.
     */
    private void refreshList(String fromMethod) {
        resetList();
    }

    /**
     * The listener acts only on downward scrolls and only while hasMorePages is open.
     */
    private void setupPagination(final RecyclerView listView, final LinearLayoutManager layoutManager, boolean enablePagination) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + enablePagination);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) { //scroll to bottom
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(logTag,
                            "onScrolled >> : visibleItemCount: " + visibleItemCount
                                    + " >> totalItemCount: " + totalItemCount
                                    + " >> pastVisiblesItems: " + pastVisibleItems
                                    + " >> loading: " + hasMorePages);
                    if (hasMorePages) {
                        // Loads the next page once the last adapter row is on screen. For example,
                        // with 5 rows visible, a first visible index of 8 and 13 rows in total, 5
                        // + 8 >= 13 starts the next request.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag,
                                    "Last Item  >> : visibleItemCount: " + visibleItemCount
                                            + " >> totalItemCount: " + totalItemCount
                                            + " >> pastVisiblesItems: " + pastVisibleItems);
                            hasMorePages = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadCommunityList("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one request for currentPageNo and shows the matching busy indicator; the result
     * arrives later in onContestListLoaded or onContestRequestFailure.
     */
    public void loadCommunityList(String fromMethod) {
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId: " + " >> currentPageNo: " + currentPageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + fromMethod);
        String userId = userProfile != null ? userProfile.getCreaterId() : "";
        if ((userId == null || userId.equalsIgnoreCase(""))) {
            if (preferences.isLoggedIn()) {
                userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
            }
        }
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + currentPageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + fromMethod);
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (currentPageNo == 1) {
                // Page 1 uses the swipe layout's spinner, posted to the view's message queue. If
                // the user pulled to refresh, that spinner is already showing and only the flag is
                // reset.
                if (!pulledToRefresh) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    pulledToRefresh = false;
                }
            } else {
                // Later pages use the separate circular progress bar instead.
                showProgress();
            }

            presenter.loadContests(pageSize, currentPageNo, contestType);

        } else {
            // With no network, pagination is reopened so a later scroll can try the same page
            // again.
            hasMorePages = true;
            // Page 1 falls back to the hosting activity's header, which needs that activity to be
            // a BaseCommunityActivity; later pages only show a toast.
            if (currentPageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rewinds all paging state and empties the adapter before asking for page 1 again. With no
     * network it stops the refresh spinner instead of sending a request.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activity);
        hasMorePages = true;
        hasLoadedOnce = false;
        currentPageNo = 1;
        items = null;
        pageOffset = 0;
        // adapter stays null until initViews has run.
        if (adapter != null)
            adapter.setContests(null);
        if (!AppUtils2.isNetworkAvailable(activity)) {
            if (currentPageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
            pulledToRefresh = false;
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            return;
        }
        loadCommunityList("resetList");
    }

    /**
     * Returns true only when the network is up and the session is valid. With a network but no
     * valid session, it opens the profile screen for a result with the given flow and message and
     * returns false. With no network, it shows the settings dialog unless loginPending is set.
     */
    public boolean ensureLoggedIn(String action, MyProfileActivity.ProfileFlowType flow) {


        if (AppUtils2.isNetworkAvailable(activity)) {
            loginPending = false;
            if (loginSession.isUserSessionValid()) {
                return true;
            }
            IntentUtils.startMyProfileForResult(activity, flow, action, "", false);

        } else {
            if (!loginPending) {
                DialogUtils.showSettingsDialog(activity);
            }
        }
        return false;
    }

    /**
     * Rows without a tag ignore taps. The position is stored first so onActivityResult can find
     * the row after a login round trip.
     */
    @Override
    public void onOpenItem(int position) {
        selectedPosition = position;
        if (((FeedItemModel) items.get(position)).getTag() != null) {
            if (!clickLocked) {
                // Price acts as the active flag here. A price of 0 or below is tracked as a past
                // contest (view winners), and a price above 0 as an active one (upload photo).
                if (((FeedItemModel) items.get(position)).getPrice() <= 0) {
                    AnalyticsEvents.trackCompetitionContestPageClick("Past Contest", "View Winners", sourceFilter);
                    FirebaseAnalyticsHelper.trackContestViewWinners(activity, ((FeedItemModel) items.get(position)).getSubtitle(),
                            ((FeedItemModel) items.get(position)).getLandingUrl(), "inactive");
                } else {
                    AnalyticsEvents.trackCompetitionContestPageClick("Active Contest", "Upload Photo", sourceFilter);
                    FirebaseAnalyticsHelper.trackContestUploadPhoto(activity, ((FeedItemModel) items.get(position)).getSubtitle(),
                            ((FeedItemModel) items.get(position)).getLandingUrl());
                }
                // Memory-post contests open the photo upload with request code 100 after a login
                // check, and other contests open their product page. In both cases a price of
                // exactly 0 opens the winner list instead.
                if (((FeedItemModel) items.get(position)).getTag().equalsIgnoreCase("communitypostmemory")) {
                    if (((FeedItemModel) items.get(position)).getPrice() == 0) {
                        IntentUtils.startContestWinnerList(activity, ((FeedItemModel) items.get(position)).getImageUrl(), ((FeedItemModel) items.get(position)).getSubtitle(), false);
                    } else {
                        if (ensureLoggedIn(activity.getString(StringRes.contestParticipateLoginMessage), MyProfileActivity.ProfileFlowType.CONTEST_PARTICIPATE)) {
                            IntentUtils.startMemoriesUploadForResult(activity, 100, false, ((FeedItemModel) items.get(position)).getProduct().getHashTag(), ((FeedItemModel) items.get(position)).getImageUrl());
                        }
                    }
                } else {
                    if (((FeedItemModel) items.get(position)).getPrice() == 0) {
                        IntentUtils.startContestWinnerList(activity, ((FeedItemModel) items.get(position)).getImageUrl(), ((FeedItemModel) items.get(position)).getSubtitle(), false);
                    } else {
                        ActivityLauncherUtils.launchPageType(activity, ((FeedItemModel) items.get(position)).getProduct(), "", "");
                    }
                }
            }
            // The lock is set after every tap on a tagged row, even one ignored while locked, and
            // each such tap posts its own delayed unlock.
            clickLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 2000L);

        }

    }


    /**
     * true selects type 0 and false selects type 1; a choice that matches the current type does
     * nothing. A change restarts at page 1, and onContestListLoaded clears the old rows when that
     * page arrives.
     */
    @Override
    public void onSortChanged(boolean selectedSpinningBoolean) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (selectedSpinningBoolean && contestType == 1) {
                contestType = 0;
                currentPageNo = 1;
                loadCommunityList("spinerItemClick");
            } else if (!selectedSpinningBoolean && contestType == 0) {
                contestType = 1;
                currentPageNo = 1;
                loadCommunityList("spinerItemClick");
            }
        } else {
            if (currentPageNo == 1) {
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops whichever busy indicator loadCommunityList started. A failed later page reopens
     * pagination, and since currentPageNo was not advanced, the next scroll asks for the same page
     * again.
     */
    @Override
    public void onContestRequestFailure(String errorArrayList, int errorCode) {

        Logger.getInstance().logError(logTag, "onCommunityContestDataRequestFailure");
        if (currentPageNo == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
            hasMorePages = true;
        }
        if (currentPageNo == 1) {
            ((BaseCommunityActivity) activity).showHeader();
            // Only a list that exists but is empty gets the header and rating rows; a null list is
            // left as it is.
            if (items != null && items.size() <= 0) {
                FeedItemModel feedInterstitial = new FeedItemModel();
                feedInterstitial.setLoaded(true);
                if (getActivity() != null) {
                    feedInterstitial.setNote(getActivity().getString(StringRes.contestHeaderEmptyNote));
                    feedInterstitial.setExtraText(getActivity().getString(StringRes.contestHeaderExtraText));
                }
                feedInterstitial.setLabel(AppController2.getInstance().getAdLValue());
                feedInterstitial.setNativeAd(AppController2.getInstance().getAdE());
                feedInterstitial.setLoaded(true);
                items.add(0, feedInterstitial);

                FeedItemModel feedRating = new FeedItemModel();
                feedRating.setRating(1);
                feedRating.setFeatured(true);
                items.add(1, feedRating);
            }

        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    // ---------------------------------------------- Helper methods - End

    // -------------------------------------- Android life cycle methods - Start
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 7777. When the result is 22 or a cancel and the user now has a
        // valid session, the upload screen opens with request code 5001 for the row saved in
        // selectedPosition.
        if (requestCode == 7777) {
            if (resultCode == 22 || resultCode == Activity.RESULT_CANCELED) {
                if (UserProfile.getInstance().isUserSessionValid()) {
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        // Repeats the login check; with no network this returns false and may show
                        // the settings dialog.
                        if (!ensureLoggedIn(activity.getString(StringRes.contestParticipateLoginMessage), MyProfileActivity.ProfileFlowType.CONTEST_PARTICIPATE)) {
                            return;
                        }
                        IntentUtils.startMemoriesUploadForResult(activity, 5001, false, "", ((FeedItemModel) items.get(selectedPosition)).getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contest type must be read before the view exists, because initViews sends the first
        // request with it.
        readContestTypeArgument();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(LayoutRes.fragmentCommunityContest, null);
        // activity is set again here because initViews depends on it.
        activity = getActivity();
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows each time the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    // ---------------------------------------- Android life cycle methods - End

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * An empty page 1 replaces the list with header, rating and selector rows. A non-empty page is
     * appended, after clearing the list on page 1, and advances currentPageNo. Any null or empty
     * page ends by showing the empty message.
     */
    @Override
    public void onContestListLoaded(ArrayList data) {
        if (currentPageNo == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
        }
        //show empty data message
        if (data != null && data.size() == 0 && currentPageNo == 1) {
            if (items == null) {
                items = new ArrayList();
            }
            items.clear();
            //Add community headers
            if (items.size() == 0) {
                FeedItemModel feedInterstitial = new FeedItemModel();
                feedInterstitial.setLoaded(true);
                if (getActivity() != null) {
                    feedInterstitial.setNote(getActivity().getString(StringRes.contestHeaderEmptyNote));
                    feedInterstitial.setExtraText(getActivity().getString(StringRes.contestHeaderExtraText));
                }
                feedInterstitial.setLabel(AppController2.getInstance().getAdFValue());
                feedInterstitial.setNativeAd(AppController2.getInstance().getInterstitialAd());
                feedInterstitial.setLoaded(true);
                items.add(0, feedInterstitial);
                FeedItemModel feedRating = new FeedItemModel();
                // The rating row carries the current contest type. The selector row below is
                // selected only when the type is 0, which matches onSortChanged, where true means
                // type 0.
                feedRating.setRating(contestType);
                feedRating.setFeatured(true);
                items.add(1, feedRating);
                FeedItemModel feedItemModel = new FeedItemModel();
                if (contestType == 1) {
                    feedItemModel.setSelected(false);
                } else {
                    feedItemModel.setSelected(true);
                }
                feedItemModel.setVisible(true);
                items.add(2, feedItemModel);
                adapter.setContests(items);
            }
        }

        if (data != null && data.size() > 0) {

            // Page 1 replaces earlier rows; this is how a sort change or refresh drops the
            // previous list.
            if (currentPageNo == 1) {
                if (items != null) {
                    items.clear();
                }
            }
            if (items == null)
                items = new ArrayList();

            // Contests follow any rows already present. On page 1 the two header rows are then
            // inserted in front, so contest k ends up at index k + 2.
            items.addAll(data);
            if (items != null && items.size() > 0) {
                messageView.setVisibility(View.GONE);
                loginPrompt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                //Add community headers
                if (currentPageNo == 1) {
                    FeedItemModel feedInterstitial = new FeedItemModel();
                    feedInterstitial.setLoaded(true);
                    if (getActivity() != null) {
                        feedInterstitial.setNote(getActivity().getString(StringRes.contestHeaderNote));
                        feedInterstitial.setExtraText(getActivity().getString(StringRes.contestHeaderExtraText));
                    }
                    feedInterstitial.setLabel(AppController2.getInstance().getAdFValue());
                    feedInterstitial.setNativeAd(AppController2.getInstance().getInterstitialAd());
                    feedInterstitial.setLoaded(true);
                    items.add(0, feedInterstitial);
                    FeedItemModel feedRating = new FeedItemModel();
                    feedRating.setRating(contestType);
                    feedRating.setFeatured(true);
                    items.add(1, feedRating);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    hideProgress();
                }
                Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");
                adapter.setContests(items);


                if (data.size() > 0) {
                    hasMorePages = true;
                    // Worked example: page 1 with 10 contests leaves 12 rows and currentPageNo 2,
                    // and page 2 with 10 more gives 22 rows and currentPageNo 3.
                    currentPageNo++;
                } else {
                    hasMorePages = false;
                }
                hasLoadedOnce = true;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                loginPrompt.setVisibility(View.GONE);
                messageView.setText(getEmptyMessage());
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            messageView.setText(getEmptyMessage());
        }
    }

    /**
     * Opens the contest detail screen for the row's image URL and logs a past or active details
     * click based on price. It shares the two-second lock with onOpenItem but, unlike it, does
     * nothing at all while locked.
     */
    @Override
    public void onSharePressed(int position) {
        if (!clickLocked) {
            IntentUtils.startContestDetail(activity, ((FeedItemModel) items.get(position)).getImageUrl(), false);
            if (((FeedItemModel) items.get(position)).getPrice() <= 0) {
                AnalyticsEvents.trackCompetitionContestPageClick("Past Contest", "View Details", sourceFilter);
            } else {
                AnalyticsEvents.trackCompetitionContestPageClick("Active Contest", "View Details", sourceFilter);
            }
            clickLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 2000L);
        }
    }
}
