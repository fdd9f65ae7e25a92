/*
 * Shows a paged list of contests and their winners. initViews wires the list, pull-to-refresh and
 * a scroll listener, then asks WinnersPresenter for page 1. Results come back through showWinners
 * or showError, which append rows, advance currentPage and reopen the hasMore gate. currentPage,
 * hasMore and pulledToRefresh are shared between the request and result methods. Page 1 uses the
 * swipe-refresh spinner and later pages use progressBar. Row taps reach onItemSelected and
 * onItemMoved, which open a profile, a photo or a full winner list behind a two-second click lock.
 */
package app.contest;

import analytics.IntentUtils;

import app.common.AppUtils2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;

import app.community5.CommunityListTypeModel;
import app.community4.CommunityHeaderPrefs;
import app.analytics5.AnalyticsEvents;
import app.log.Logger;

import belbenor.CommunityListModel;
import belbenor.MyProfileModel;

public class ContestWinnersFragment extends Fragment implements ContestWinnerListAdapter.ActionListener, WinnersView {

    private RecyclerView.SmoothScroller smoothScroller;
    private Activity activity;
    private CustomRecyclerView recyclerView;
    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    /**
     * Sent as the page size on every loadWinners call.
     */
    private final int pageSize = 10;
    private ContestWinnerListAdapter adapter;
    private String tag = "CommunityMemoryContestFragment";
    private CircularProgressBar progressBar;

    private TextView emptyText;

    private TextView headerText;
    private TextView subtitleText;

    private final int requestDelay = 1000;
    private final int requestCode = 1001;
    private LinearLayout emptyLayout;
    /**
     * Pagination gate. It is cleared when a scroll-triggered request fires and set again when a
     * page with items arrives or the request cannot complete, so scrolling does not send a second request while one is
     * pending. After an empty later page it stays false, which ends pagination.
     */
    private boolean hasMore = true;
    private boolean dataLoaded = false;

    private CommunityListTypeModel userInfo;
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * One-based page number of the next request. It only advances after a page with items arrives
     * and is set back to 1 by resetList. It also decides whether the spinner or the progress bar
     * is used.
     */
    private int currentPage = 1;
    private UserProfile loginPreferences;
    private UserProfile preferences;
    private int selectedPosition = -1;
    private int scrollOffset = 0;
    /**
     * Set when a tap is handled and cleared by a Runnable posted 2000 ms later. Taps in between
     * are dropped.
     */
    private boolean clickLocked;

    /**
     * Contests accumulated across pages. The click handlers index it by contest. It stays null
     * until the first response and again after resetList.
     */
    private ArrayList winners;
    private LinearLayoutManager layoutManager;
    private WinnersPresenter presenter;

    /**
     * The arguments bundle is empty, and nothing in this class reads arguments.
     */
    public static ContestWinnersFragment newInstance() {
        Logger.getInstance().logError("CommunityMemoryContestWinnersFragment", "getInstance");
        ContestWinnersFragment fragment = new ContestWinnersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ContestWinnersFragment() {
    }

    private String getEmptyMessage() {
        String text = getString(StringRes.emptyWinnersText);
        Logger.getInstance().logError(tag, "text: " + text);
        return text;
    }

    private void initViews(View rootView) {
        // activity must already be set, because the profile, the layout manager and the refresh
        // colors are all built from it.
        preferences = UserProfile.getInstance(activity);
        presenter=new WinnersPresenter(this);
        emptyLayout = rootView.findViewById(ViewIds.emptyLayout);
        emptyText = rootView.findViewById(ViewIds.emptyText);
        subtitleText = rootView.findViewById(ViewIds.subtitleText);
        headerText = rootView.findViewById(ViewIds.headerText);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        swipeRefresh = rootView.findViewById(ViewIds.swipeRefresh);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // The list adapter reports taps back to this fragment through
        // ContestWinnerListAdapter.ActionListener.
        adapter = new ContestWinnerListAdapter(this,activity);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        loginPreferences = UserProfile.getInstance(activity);

        // for pagination of list
        setupPagination(recyclerView, layoutManager, false);

        swipeRefresh.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the refresh starts. requestWinners then skips posting
                // setRefreshing(true), since the swipe layout is already showing its own spinner,
                // and clears the flag.
                pulledToRefresh = true;
                onPullRefresh("pull to refresh");
            }
        });

        swipeRefresh.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(activity, ColorRes.refreshColorFirst), androidx.core.content.ContextCompat.getColor(activity, ColorRes.refreshColorSecond), androidx.core.content.ContextCompat.getColor(activity, ColorRes.refreshColorThird), androidx.core.content.ContextCompat.getColor(activity, ColorRes.refreshColorFourth));

        // Load first page
        requestWinners("init");

    }

    /**
     * Pull-to-refresh always restarts from page 1 through resetList. sourceKey plays no part.
     */
    private void onPullRefresh(String sourceKey) {
        resetList();

    }

    /**
     * The boolean flag is only written to the log.
     */
    private void setupPagination(RecyclerView rvContestQuestion, LinearLayoutManager layoutManager, boolean questionDetailPagination) {
        Logger.getInstance().logError(tag, "setPagination >> questionDetailPagination: " + questionDetailPagination);

        rvContestQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                Logger.getInstance().logError(tag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls can trigger a page load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(tag, "onScrolled >> " + ": visibleItemCount: " +
                            visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " +
                            pastVisibleItems + " >> loading: " + hasMore);

                    if (hasMore) {
                        // The last item is in view when the first visible position plus the
                        // visible count reaches the total. For example, 3 visible children
                        // starting at position 7 out of 10 items gives 10 >= 10, so the next page
                        // is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> " + ": visibleItemCount: "
                                    + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before the request, so further onScrolled calls while it is
                            // pending cannot fire it again.
                            hasMore = false;
                            Logger.getInstance().logError(tag, "Last Item Showing !");
                            requestWinners("setPagination");
                        }
                    }

                }

            }
        });
    }

    /**
     * A member whose parentName matches the stored refresh token opens as a USER profile, with the
     * expert flag taken from preferences. Anyone else opens as AUTHOR with the member's own expert
     * status.
     */
    public void openProfile(MyProfileModel content) {
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            // Compared case-insensitively. getParentName() must not be null here, or the call
            // throws.
            if (content.getParentName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                String userTypeRef = AppPrefsHelper.getCartPrefs().getString2(tag, "KEY_COMMUNITY_USER_TYPE", "0");
                // A stored "2" means EXPERT. A missing key falls back to "0", which gives NORMAL.
                if (userTypeRef.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                } else {
                    userType = MyProfileDetailPage.UserType.NORMAL;
                }
            } else {
                userType = content.getExpertStatus();
            }
        } else {
            userType = content.getExpertStatus();
        }

        IntentUtils.openMyProfileDetail(activity, content.getParentName(), profileType, content.getLastMessage(), content.getDisplayName(), content.getCity(), content.getStatusText(), userType, false, tag);

    }

    /**
     * Set only by the swipe gesture and cleared by requestWinners on the next page-1 request, or
     * when that request cannot be made offline.
     */
    private boolean pulledToRefresh = false;

    public void requestWinners(String from) {
        Logger.getInstance().logError(tag, "makeCommunityListingRequest >> userId: " + " >> currentPageNo: " + currentPage + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);

        String userId = this.userInfo != null ? this.userInfo.getCreaterId() : "";
        if (userId == null || userId.equalsIgnoreCase("")) {
            if (loginPreferences.isLoggedIn()) {
                userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
            }
        }
        Logger.getInstance().logError(tag, "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + currentPage + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);
        // When offline, no request is made and the loading state is rolled back instead.
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (currentPage == 1) {
                if (!pulledToRefresh) {
                    // Posted to the view's queue, so the spinner change takes effect once the
                    // layout is attached and laid out.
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
                showProgress();
            }

            // The response is delivered through showWinners or showError, which update currentPage
            // and hasMore.
            presenter.loadWinners(pageSize,currentPage);
        } else {
            if (currentPage == 1) {
                pulledToRefresh = false;
                // The next line casts the host activity to BaseCommunityActivity, so this fragment
                // must be hosted by one.
                swipeRefresh.setRefreshing(false);
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                // Reopens the gate without touching currentPage, so the next scroll to the end
                // retries the same page.
                hasMore = true;
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * Requests currentPage without clearing the list. After page 1 has loaded, currentPage is 2,
     * so this fetches the next page, not a fresh first page.
     */
    public void onRefreshClick() {
        requestWinners("onRefreshClick");
    }


    /**
     * State is reset before the request, so requestWinners sees page 1 and shows the first-page
     * spinner.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activity);

        hasMore = true;
        dataLoaded = false;
        currentPage = 1;
        winners = null;
        scrollOffset = 0;
        if (adapter != null) {
            // Clears the visible rows while page 1 reloads.
            adapter.setItems(null);
        }
        requestWinners("resetList");
    }

    @Override
    public void onItemSelected(int adapterPosition, int contestIndex) {
        // ignore further clicks until the lock is released 2 seconds later
        if (!clickLocked) {
            clickLocked = true;
            try {
                // contestIndex picks the contest in winners and adapterPosition picks the member
                // inside it. A bad index or element type throws inside the try, is printed, and
                // the lock is still released.
                if (winners != null && winners.size() > 0 ){
                    CommunityListModel parentModel = (CommunityListModel) winners.get(contestIndex);
                    MyProfileModel member = (MyProfileModel) parentModel.getItems().get(adapterPosition);
                    openProfile(member);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A no-argument Handler uses the calling thread's looper, which is the main thread for
            // tap callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 2000);
        }
    }

    @Override
    public void showWinners(ArrayList empty) {
        // An empty first page with nothing loaded leaves an empty list, and the else branch below
        // shows the empty message.
        if (empty != null && empty.size() == 0 && currentPage == 1 && winners == null) {
            winners = new ArrayList<>();
        }
        if (empty != null && empty.size() > 0) {
            // A first page replaces the accumulated contests instead of appending, so a refresh
            // does not duplicate rows.
            if (currentPage == 1) {
                if (winners != null) {
                    winners.clear();
                }
            }
            if (winners == null) {
                winners = new ArrayList<>();
            }
            winners.addAll(empty);
            if (winners != null && winners.size() > 0) {
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (currentPage == 1) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });

                } else {
                    hideProgress();
                }
                Logger.getInstance().logError(tag, "onCommunityQuestionDataRequestSuccess");
                // The whole accumulated list is passed each time, not just the new page.
                adapter.setItems(winners);
                if (empty.size() > 0) {
                    // For example, a first page of 10 contests moves currentPage to 2. A second
                    // page of 4 makes 14 rows and page 3. An empty third page leaves hasMore
                    // false.
                    hasMore = true;
                    currentPage++;
                } else {
                    hasMore = false;
                }
                dataLoaded = true;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getEmptyMessage());
            }
        } else {
            // A null or empty page shows the empty message only on page 1. A later page just hides
            // the progress bar, and the rows already shown stay.
            if (currentPage == 1) {
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

                emptyText.setText(getEmptyMessage());
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
            } else {
                hideProgress();
            }
        }
    }

    @Override
    public void showError(String msg, int code) {
        Logger.getInstance().logError(tag, "onCommunityContestDataRequestFailure");
        // A failed later page reopens the gate without advancing, so scrolling retries the same
        // page.
        if (currentPage == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            hasMore = true;
            hideProgress();
        }

        // Only a failed first page replaces the list with the empty message.
        if (currentPage == 1) {
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);

            emptyText.setText(getEmptyMessage());

        }

    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here and read again in onCreateView before initViews uses it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied.
        View view = inflater.inflate(LayoutRes.contestWinnersFragment, null);

        activity = getActivity();
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onItemMoved(int itemIndex, int userIndex) {
        if (!clickLocked) {
            clickLocked = true;
            // Values above 2 lead to the contest's full winner list. That is the same threshold
            // ContestWinnerAdapter uses to switch to its second row layout.
            if (itemIndex > 2) {
                try {
                    // Analytics errors are caught, so a failed event still lets the navigation
                    // below run.
                    AnalyticsEvents.trackCompetitionWinnersPageClick("Winners Tab-View All Winners", ((CommunityListModel) adapter.getItems().get(userIndex)).getSubtitle(), "Contests and Winners|Winners|All Contests|Community");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Opens the full winner list using the title and subtitle of the contest at
                // userIndex.
                IntentUtils.startContestWinnerList(activity, ((CommunityListModel) winners.get(userIndex)).getTitle(), ((CommunityListModel) winners.get(userIndex)).getSubtitle(), false);
            } else {
                try {
                    AnalyticsEvents.trackCompetitionWinnersPageClick("Winners Tab-Winners Photo", ((CommunityListModel) adapter.getItems().get(userIndex)).getSubtitle(), "Contests and Winners|Winners|All Contests|Community");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the photo of the member at itemIndex in the contest at userIndex,
                // identified by its childName.
                IntentUtils.startPhotoDetail(activity, ((MyProfileModel) ((CommunityListModel) adapter.getItems().get(userIndex)).getItems().get(itemIndex)).getChildName(), false);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 2000);
        }
    }
}
