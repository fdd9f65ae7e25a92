/*
 * Shows blogs of status PUBLISH in a paged RecyclerView, with pull-to-refresh, an empty state and
 * a write-blog button. A MyBlogPresenter built with this fragment as its view is asked for pages
 * through loadBlogs(pageSize, page, status). Requests come from onActivityCreated, from
 * loadFirstPage on a swipe, and from the scroll listener at the end of the list; results return in
 * onBlogsLoaded or onError. These paths share page, hasMore and pageLoaded: hasMore blocks repeat
 * scroll requests, and pageLoaded decides whether a result replaces the adapter or is appended.
 * Row taps reach onBlogAction, which opens a profile, the likes, the comments or, after a delay,
 * the article.
 */
package app.blogs.published;

import android.app.Activity;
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
import app.blog.BlogModel;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.RedirectionUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.BlogEvent;
import app.config.CommunityEvent;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.IntentUtils;

import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.blog.listener.BlogActionListener;

import java.util.ArrayList;

public class BlogsPublishedFragment extends Fragment implements MyBlogView, BlogActionListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BlogPublishAdapter adapter;
    private MyBlogPresenter presenter;
    /**
     * One-based page number sent with each request. loadFirstPage resets it to 1 and onBlogsLoaded
     * adds one after every non-empty result, so once a page has loaded it already names the next
     * page to fetch.
     */
    private int page = 1;
    /**
     * Number of items asked for in each request; onBlogsLoaded never compares a result's size
     * against it.
     */
    private final int pageSize = 10;
    /**
     * Adapter item count read from the layout manager on each downward scroll and compared against
     * the last visible position.
     */
    private int totalItemCount;
    /**
     * False until a result has been shown since the last reset. While false, onBlogsLoaded builds
     * a fresh adapter and onError shows the empty layout; once true, new results are appended to
     * the existing adapter.
     */
    private boolean pageLoaded = false;
    private boolean pullToRefresh = false;
    private Activity activity;
    /**
     * Bottom spinner for later pages; onBlogsLoaded hides it whenever page is above 1.
     */
    private CircularProgressBar progressBar;
    /**
     * Gate for scroll-triggered loads. It is cleared as a request is sent and set again by onError
     * or by a non-empty page. An empty page leaves it false, so scrolling stops sending requests.
     */
    private boolean hasMore = true;
    /**
     * firstVisibleItem variable to get the first item visible on screen
     * visibleItemCount variable to get the total visible items on screen
     */
    private int firstVisibleItem, visibleItemCount;
    /**
     * Empty-state container and message, shown when the first result is empty or when an error
     * arrives before anything was loaded.
     */
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * default status is published
     **/
    private String status = "PUBLISH";
    /**
     * Label passed to trackBlogArticleClick together with the article title.
     */
    private String trackingKey = "my_blogs|Published|Community";

    /**
     * True while a delayed article open is pending; further BLOG_DETAIL taps are dropped until the
     * posted run clears it.
     */
    private boolean itemClicked;
    /**
     * Used as the postDelayed delay in milliseconds, so the article opens 3000 ms after the tap
     * rather than at once.
     */
    long clickDelay = 3000;         /* 3 sec delay in between two blog ,for tapping too much on list item*/

    public BlogsPublishedFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle as the arguments; the list is not configured through it, since the
     * status is fixed in a field.
     */
    public static BlogsPublishedFragment newInstance() {
        Logger.getInstance().logError("FragmentBlogsPublished", "getInstance");
        BlogsPublishedFragment fragment = new BlogsPublishedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views and wires up refresh, the submit button and pagination. It is called from
     * onViewCreated, so every view field is set before onActivityCreated sends the first request,
     * whose callbacks touch those fields.
     */
    private void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progressBar);
        // The same manager is handed to setupPagination, so the scroll listener reads positions
        // from the list's own layout.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        emptyLayout = (LinearLayout) view.findViewById(ViewIds.emptyLayout);
        emptyText = (TextView) view.findViewById(ViewIds.emptyText);
        emptyText.setText(getResources().getString(StringRes.emptyBlogsMessage));

        View btSubmit = view.findViewById(ViewIds.submitBlogButton);
        btSubmit.setOnClickListener(this);
        // A swipe restarts from page 1 through refreshBlogs, so the next result replaces the list
        // instead of being appended.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh = true;
                refreshBlogs("swipeRefreshLayoutContentView");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), ColorRes.refreshColorFirst),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorSecond),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorThird),
                ContextCompat.getColor(getActivity(), ColorRes.refreshColorFourth));

        setupPagination(recyclerView, layoutManager);
    }

    /**
     * Opens the profile of the blog's author; if the author is the logged-in user,
     * it is opened as the user's own profile
     *
     * @param position
     */
    private void openUserProfile(int position) {
        // Reads the blog at position from the current adapter, so it relies on a page having been
        // loaded. The defaults are an AUTHOR profile and a NORMAL user.
        MyProfileDetailPage.ProfileType mAuthorRole;
        MyProfileDetailPage.UserType userType;
        mAuthorRole = MyProfileDetailPage.ProfileType.AUTHOR;
        userType = MyProfileDetailPage.UserType.NORMAL;
        BlogModel blogUserModel = adapter.getBlogs().get(position);
        Logger.getInstance().logDebug("FragmentBlogsPublished", "user id from  pref:" + CommunityHeaderPrefs.getInstance().getRefreshToken());
        Logger.getInstance().logDebug("FragmentBlogsPublished", "model.getUserId():" + blogUserModel.getUserId());

        // The stored refresh token is compared, ignoring case, with the blog's user id. On a match
        // the profile opens as USER and the user type comes from the saved
        // KEY_COMMUNITY_USER_TYPE: only "2" gives EXPERT, and a missing value defaults to "0" and
        // stays NORMAL. With no token or no match, the blog model's isExpert() supplies the user
        // type.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (blogUserModel.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                mAuthorRole = MyProfileDetailPage.ProfileType.USER;
                String userTypeString = AppPrefsHelper.getCartPrefs().getString("FragmentBlogsPublished",
                        "KEY_COMMUNITY_USER_TYPE", "0");
                if (userTypeString.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = blogUserModel.isExpert();
            }
        } else {
            userType = blogUserModel.isExpert();
        }
        IntentUtils.openMyProfileDetail(getActivity(), blogUserModel.getUserId(), mAuthorRole, blogUserModel.getAuthorName(), blogUserModel.getAuthorDescription(), blogUserModel.getUserPhoto(),
                blogUserModel.getUserGender(), userType, false, "discussion");
    }

    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError("FragmentBlogsPublished", "setPagination");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logDebug("FragmentBlogsPublished", "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls are checked; upward scrolls and a dy of 0 never trigger a
                // load.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logDebug("FragmentBlogsPublished", "is loading:" + hasMore);
                    // The end is reached when the visible window touches the last item. For
                    // example, with 10 items, the first visible at 6 and 4 visible, 4 + 6 >= 10
                    // and the next page is requested.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        if (hasMore) {
                            // Cleared before the call and set again in onBlogsLoaded or onError.
                            hasMore = false;
                            Logger.getInstance().logDebug("FragmentBlogsPublished", "Last Item Showing !");
                            // Sends the current page value, which onBlogsLoaded has already
                            // advanced, so after the first page this asks for page 2.
                            presenter.loadBlogs(pageSize, page, status);// services call
                        }
                    }
                }
            }
        });
    }

    /**
     * The blogType argument is ignored; every refresh goes through loadFirstPage.
     */
    public void refreshBlogs(String blogType) {
        loadFirstPage();
    }

    @Override
    public void onError(int errorCode, String msg) {
        Logger.getInstance().logDebug("FragmentBlogsPublished", "publish on errorr for");
        // Stopping the refresh spinner is posted to the layout, so it runs on the UI thread after
        // pending view work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Re-enables scroll loading with page unchanged, so the next scroll to the end asks for
        // the same page again.
        hasMore = true;
        // An error after content was shown keeps the current list; only an empty screen switches
        // to the empty layout.
        if (!pageLoaded) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets paging so that the next result rebuilds the list from page 1, then requests that
     * page.
     */
    public void loadFirstPage() {
        hasMore = true;
        pageLoaded = false;
        page = 1; //reset value of page to 1
        // Creates the presenter if a refresh runs before onActivityCreated has made one.
        if (presenter == null)
            presenter = new MyBlogPresenter(this);
        presenter.loadBlogs(pageSize, page, status);
    }


    /**
     * Dispatches row events. position indexes adapter.getBlogs(), so it must match the list the
     * adapter currently holds.
     */
    @Override
    public void onBlogAction(BlogEvent event, final int position) {
        if (event == BlogEvent.BLOG_USER_PROFILE) {
            openUserProfile(position);
        } else if (event == BlogEvent.BLOG_USER_LIKES) {
            BlogModel modelLikes = adapter.getBlogs().get(position);
            // Opens the likes screen only for a blog with at least one like; a null entry or zero
            // likes does nothing.
            if (modelLikes != null && modelLikes.getLikeCount() > 0) {
                IntentUtils.startDiscussionCountActionsForComment(getActivity(), modelLikes.getId(), 5, "", 2);
            }
        } else if (event == BlogEvent.BLOG_USER_COMMENTS) {
            BlogModel modelComment = adapter.getBlogs().get(position);
            // Opens the comment screen for this blog, passing its id in both id slots along with
            // its title and description.
            IntentUtils.startBlogComments(getActivity(), modelComment.getId(), modelComment.getId(), "", CommunityEvent.SHOW_COMMENTS, modelComment.getTitle(), "", modelComment.getDescription(), false);
        } else if (event == BlogEvent.BLOG_DETAIL) {
            // A tap while offline shows the settings dialog and never schedules an open.
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                if (!itemClicked) {
                    itemClicked = true;
                    // The blog is read at tap time, so later list changes do not affect the
                    // delayed run.
                    final BlogModel clickedBlog = adapter.getBlogs().get(position);
                    // The open runs clickDelay ms later on a new Handler, which uses the looper of
                    // the thread that handles the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment lost its activity during the delay, the flag is
                            // reset so later taps still work, and nothing opens.
                            if (getActivity() == null) {
                                itemClicked = false;
                                return;
                            }
                            AnalyticsEvents.trackBlogArticleClick(clickedBlog.getTitle(), trackingKey);
                            // Tracking is sent either way, but redirection only happens when the
                            // article URL has content left after trimming.
                            if (!clickedBlog.getArticleUrl().trim().equalsIgnoreCase("")) {
                                RedirectionUtils redirectionUtil = RedirectionUtils.getInstance(getActivity(), "FragmentBlogsPublished", new RedirectionUtils.RedirectionListener() {
                                    @Override
                                    public void onLoadStart() {

                                    }

                                    @Override
                                    public void onLoadComplete() {

                                    }

                                    @Override
                                    public void onLoadError() {

                                    }
                                });
                                // Hands the article URL to RedirectionUtils to load.
                                redirectionUtil.loadJsFunction(clickedBlog.getArticleUrl());
                            }
                            // Cleared at the end of every path through the run, so the next tap is
                            // accepted.
                            itemClicked = false;
                        }
                    }, clickDelay);
                }

            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Spinner toggles for the presenter; unlike onError, these set the state directly without
     * posting.
     */
    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles a page of results. Page 1 stops the refresh spinner and later pages hide the bottom
     * spinner; then the list is replaced or extended and the paging state advances.
     */
    @Override
    public void onBlogsLoaded(ArrayList blogs) {
        Logger.getInstance().logDebug("FragmentBlogsPublished", "on Blog succ: publis");
        if (blogs != null) {
            Logger.getInstance().logDebug("FragmentBlogsPublished", " onMyBlogRecivesuccess list size:" + blogs.size());
        }

        // page is still 1 only for the first request after a reset, because it advances only after
        // a non-empty result.
        if (page == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            if (blogs != null) {
                if (blogs.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Appends when a list is already on screen. Otherwise a fresh adapter replaces whatever
        // was there, which is how a swipe refresh discards the old rows.
        if (pageLoaded) {
            adapter.addBlogs(blogs);
        } else {
            Logger.getInstance().logDebug("FragmentBlogsPublished", "list size:" + blogs);
            if (blogs != null) {
                // An empty first result shows the empty state, detaches the adapter and returns
                // early. That leaves page at 1 and pageLoaded false, so the next refresh starts
                // over.
                if (blogs.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(StringRes.emptyBlogsMessage));
                    recyclerView.setAdapter(null);
                    return;
                } else {
                    emptyText.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter = new BlogPublishAdapter(getActivity(), blogs, this);
                    recyclerView.setAdapter(adapter);
                }

            }
        }
        Logger.getInstance().logDebug("FragmentBlogsPublished", "size:" + blogs.size());
        // Any non-empty page keeps paging open, even a short one. A first page of 10 sets page to
        // 2, a later page of 3 still moves page on, and only an empty page sets hasMore to false.
        if (blogs.size() >= 1) {
            hasMore = true;
            page = page + 1;
        } else {
            hasMore = false;
        }
        // Marks content as shown, so the next result is appended.
        pageLoaded = true;
    }

    /**
     * Creates the presenter and asks for the first page. This lifecycle step follows
     * onViewCreated, so the views that the callbacks update already exist. It replaces any
     * presenter made earlier by loadFirstPage.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        presenter = new MyBlogPresenter(this);
        presenter.loadBlogs(pageSize, page, status);
    }

    /**
     * Only the submit button is handled. Online, it logs the analytics event and opens the
     * write-or-become-blogger screen; offline, it shows the settings dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.submitBlogButton) {
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                Logger.getInstance().logDebug("FragmentBlogsPublished", "on click submit");
                AnalyticsEvents.trackEvent("my_blogs|Write First Blog|Community");
                IntentUtils.startBlogWriteOrBecomeBlogger(getActivity(), false);
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutRes.fragmentBlogsPublished, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.getInstance().logDebug("FragmentBlogsPublished", "setUserVisibleHint");
        if (isVisibleToUser) {
            Logger.getInstance().logDebug("FragmentBlogsPublished", "get activity:" + getActivity());
        }
    }

}
