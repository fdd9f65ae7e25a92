/*
 * Shows the user's draft blogs as a paged, pull-to-refresh list and routes row actions to the
 * editor or a profile screen. Pages are requested through a DraftsLoader (DraftsPresenter), which
 * calls back into the DraftsView methods here. The first handled result builds a new
 * DraftsAdapter, and later results are appended to it. Paging state lives in pageNumber, hasMore
 * and dataLoaded: loadFirstPage resets all three, and the scroll listener clears hasMore before it
 * asks for a page. onDraftsLoaded or showError then sets hasMore again. initViews runs from
 * onViewCreated, which the framework calls before onActivityCreated starts the first load.
 */
package drafts;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics5.AnalyticsEvents;

import app.config.AppPrefsHelper;
import app.config.BlogEvent;

import app.blog.BlogModel;

import app.community4.CommunityHeaderPrefs;

import app.log.Logger;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.blog.listener.BlogActionListener;

import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class DraftsFragment extends Fragment implements DraftsView, BlogActionListener, View.OnClickListener {

    /**
     * Items per request. A result holding exactly this many is taken to mean more may follow.
     */
    private final int pageSize = 10;
    private DraftsAdapter adapter;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;

    private DraftsLoader presenter;
    private TextView emptyText;


    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisiblePosition;
    /**
     * Next page to request, starting at 1. It advances only after a full page arrives.
     */
    private int pageNumber = 1;
    /**
     * False until a first non-empty result builds the adapter; it decides whether onDraftsLoaded
     * replaces the adapter or appends to it.
     */
    private boolean dataLoaded = false;
    /**
     * Debounce flag for edit/publish taps, set on a tap and cleared delayMs later.
     */
    private boolean actionInProgress;
    private boolean refreshing = false;
    /**
     * Cleared before each scroll-triggered request, so further scroll events fire no second
     * request while one is pending.
     */
    private boolean hasMore = true;

    private String type = "DRAFT";
    private String trackingName = "my_blogs|Drafts|Community";

    /**
     * Debounce window in milliseconds for edit/publish taps.
     */
    long delayMs = 2000L;

    public static DraftsFragment newInstance() {
        DraftsFragment fragment = new DraftsFragment();
        Logger.getInstance().logError("FragmentBlogsDrafts", "getInstance");
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.draftsRecyclerView);

        progressBar = (CircularProgressBar) view.findViewById(ViewIds.loadMoreProgress);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        emptyLayout = (LinearLayout) view.findViewById(ViewIds.emptyLayout);
        emptyText = (TextView) view.findViewById(ViewIds.emptyText);
        emptyText.setText(getResources().getString(StringRes.draftsEmptyTitle));
        view.findViewById(ViewIds.writeBlogButton).setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a user-started refresh, then reloads from page 1 through the same path as
                // the initial load.
                refreshing = true;
                refreshDrafts("pulledToRefresh");
            }
        });
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), ColorRes.refreshColorPrimary),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorSecondary),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorTertiary),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorQuaternary));

        // Attaches the paging scroll listener to the list with the layout manager it reads
        // positions from.
        setupPagination(recyclerView, layoutManager);
    }

    private void openUserProfile(int position) {

        MyProfileDetailPage.ProfileType authorRole = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        // The position comes from a row tap and indexes the adapter's current list.
        BlogModel blogModel = (BlogModel) adapter.getItems().get(position);
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (blogModel.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                authorRole = MyProfileDetailPage.ProfileType.USER;
                // The stored community user type "2" maps to EXPERT. Any other value, including
                // the default "0", keeps NORMAL, and the lookup only happens when the author id
                // equals the stored getRefreshToken value.
                String type = AppPrefsHelper.getCartPrefs().getString2("FragmentBlogsDrafts", "KEY_COMMUNITY_USER_TYPE", "0");
                if (type.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            }

        }

        // Opens the profile screen with the author's data taken from the model, plus the role and
        // user type chosen above.
        IntentUtils.openMyProfileDetail(getActivity(), blogModel.getUserId(),
                authorRole,
                blogModel.getAuthorName(),
                blogModel.getAuthorDescription(),
                blogModel.getUserPhoto(),
                blogModel.getUserGender(),
                userType, false, "discussion"
        );
    }

    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError("FragmentBlogsDrafts", "setPagination");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; dy is positive while the list moves toward
                // its end.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logDebug("FragmentBlogsDrafts", "is loading:" + hasMore);
                    // Example: with 10 items loaded, 6 on screen and the first visible at 4, 4 + 6
                    // = 10 >= 10, so the next page is requested.
                    if (hasMore && (visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                        hasMore = false;
                        Logger.getInstance().logDebug("FragmentBlogsDrafts", "Last Item Showing !");
                        // Passes pageSize first and pageNumber second; the presenter forwards its
                        // two ints to BlogListFetcher in the order it receives them.
                        presenter.loadPage(pageSize, pageNumber, type);
                    }
                }
            }
        });

    }


    public void trackDraftsScreen() {
        //tracking
        AnalyticsEvents.trackBlogEditAndPublish(trackingName);
    }

    public void refreshDrafts(String str) {
        loadFirstPage();
    }

    public void loadFirstPage() {
        // Resetting dataLoaded makes the next result replace the adapter instead of appending
        // duplicates to the old list.
        hasMore = true;
        dataLoaded = false;
        pageNumber = 1;
        // Creates a presenter only if none exists yet.
        if (presenter == null) {
            presenter = new DraftsPresenter(this);
        }
        presenter.loadPage(pageSize, pageNumber, type);

    }

    @Override
    public void onBlogAction(BlogEvent blogEvent, int position) {
        if (blogEvent == BlogEvent.BLOG_USER_PROFILE) {
            openUserProfile(position);
        } else if (blogEvent == BlogEvent.BLOG_USER_COMMENTS) {
        } else if (blogEvent == BlogEvent.BLOG_EDIT_PUBLISH) {
            // The flag is set before the network check, so a second tap within delayMs is dropped
            // whether or not the editor opened.
            if (actionInProgress == false) {
                actionInProgress = true;
                if (AppUtils2.isNetworkAvailable(getActivity())) {
                    Logger.getInstance().logDebug("FragmentBlogsDrafts", "id:" + ((BlogModel) this.adapter.getItems().get(position)).getId());
                    // Opens the editor for the tapped draft's id and then records the analytics
                    // event.
                    IntentUtils.startWriteBlog(getActivity(), ((BlogModel) this.adapter.getItems().get(position)).getId(), false);
                    //tracking
                    trackDraftsScreen();
                } else {
                    DialogUtils.showSettingsDialog(getActivity());
                }
            }
            // allow the next action after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread whose Looper created the Handler (the main thread for
                    // view clicks). Every edit/publish event posts one of these resets, even when
                    // the tap was dropped.
                    actionInProgress = false;

                }
            }, delayMs);
        }
    }

    @Override
    public void showLoading() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(int pageNumber, String error) {
        // Stopping the spinner is posted to the view's queue. The first parameter is the error
        // code; the empty layout is shown only on a first-page error, a later-page error re-arms
        // scrolling.
        swipeRefresh.post(new Runnable() {
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
        // This reads the fragment's paging field, not the parameter, so it reflects which page was
        // being requested.
        if (this.pageNumber == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // pageNumber was not advanced, so the next downward scroll retries the same page.
            hasMore = true;
        }
    }

    @Override
    public void onDraftsLoaded(ArrayList draftsList) {
        if (draftsList != null) {
            Logger.getInstance().logDebug("FragmentBlogsDrafts", " onDraftBlogRecivesuccess list size:" + draftsList.size());
        }

        // For the first page the pull-to-refresh spinner is stopped; for later pages the load-more
        // progress bar is hidden instead.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
            if (draftsList != null && draftsList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // After the first non-empty result, each page is appended; addItems ignores a null page.
        if (dataLoaded) {
            // append the new page to the existing adapter
            adapter.addItems(draftsList);
        } else {
            Logger.getInstance().logDebug("FragmentBlogsDrafts", "list size:" + draftsList);

            if (draftsList != null) {
                // An empty first result returns early, so dataLoaded stays false and the next
                // result again takes this first-load path.
                if (draftsList.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(StringRes.noDraftsMessage));
                    return;
                } else {
                    emptyText.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }
                // The adapter wraps the received list itself, so later addItems calls grow this
                // same list.
                adapter = new DraftsAdapter(getActivity(), draftsList, DraftsFragment.this);
                recyclerView.setAdapter(adapter);
            }
        }
        Logger.getInstance().logDebug("FragmentBlogsDrafts", "size:" + (draftsList == null ? 0 : draftsList.size()));
        // Example: with pageSize 10, a result of 10 items moves pageNumber from 1 to 2 and keeps
        // paging on. A result of 7, 0 or null turns paging off.
        if (draftsList != null && draftsList.size() >= 1 && draftsList.size() == pageSize) { // a full page means more items may follow
            hasMore = true;
            pageNumber += 1;
        } else {
            hasMore = false;
        }
        // From here on, results are appended instead of building a new adapter.
        dataLoaded = true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates a presenter and requests the page held in pageNumber, which is 1 on a new
        // fragment.
        presenter = new DraftsPresenter(this);
        presenter.loadPage(pageSize, pageNumber, type);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.writeBlogButton) {
            // Starts the write-blog flow only when a network is available; otherwise it shows the
            // settings dialog.
            if (AppUtils2.isNetworkAvailable(getActivity())) {

                Logger.getInstance().logDebug("FragmentBlogsDrafts", "on click submit");

                //tracking
                AnalyticsEvents.trackEvent("my_blogs|Write First Blog|Community");
                IntentUtils.startBlogWriteOrBecomeBlogger(getActivity(), false);

            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentBlogsDrafts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.getInstance().logDebug("FragmentBlogsDrafts", "setUserVisibleHint");

    }


}
