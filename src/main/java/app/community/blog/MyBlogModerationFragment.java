/*
 * Shows the user's blogs in moderation mode as an endlessly scrolling list with pull-to-refresh.
 * onActivityCreated creates a BlogListLoader and requests page 1; the loader then calls back into
 * showLoading, showBlogs, hideLoading or showError on this fragment. showBlogs builds the adapter
 * from the first non-empty page and appends later pages, advancing pageNumber while pages come
 * back non-empty. The scroll listener requests the next page once the last row is visible, and
 * pull-to-refresh resets paging through loadFirstPage. Row clicks come back through onBlogAction
 * to open a profile or the FAQ page.
 */
package app.community.blog;

import app.blog.BlogModel;

import app.blog.listener.BlogActionListener;

import app.analytics5.AnalyticsEvents;

import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.DialogUtils;

import app.config.AppPrefsHelper;
import app.config.BlogEvent;

import app.log.Logger;

import app.community4.CommunityHeaderPrefs;

import analytics.IntentUtils;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.os.Bundle;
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

import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class MyBlogModerationFragment extends Fragment implements BlogModerationView, BlogActionListener, View.OnClickListener
{
    private CircularProgressBar progressBar;
    private MyBlogModerationAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the size on every request. A page counts as the last one only when it comes back
     * empty, not when it holds fewer than this many blogs.
     */
    private final int pageSize = 10;
    /**
     * The next page to request. It starts at 1, is reset by loadFirstPage and goes up by one after
     * each non-empty page. showBlogs also uses it to tell a first-page result from a later one.
     */
    private int pageNumber = 1;
    /**
     * Sent unchanged as the mode on every request.
     */
    private String mode = "MODERATION";
    private BlogListLoader presenter;
    /**
     * Also guards against duplicate requests: it is cleared when a request is sent and set again
     * by a non-empty page, a failed request or a reload.
     */
    private boolean hasMore = true;
    /**
     * This scroll snapshot is refreshed on each downward scroll and is used only for the
     * end-of-list check.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    private boolean refreshing = false;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    /**
     * Stays false until a non-empty first page is handled. While it is false, showBlogs builds a
     * new adapter; afterwards it appends to the existing one. loadFirstPage clears it so that a
     * refresh rebuilds the list.
     */
    private boolean loadedOnce = false;

    public MyBlogModerationFragment() {

    }

    public static MyBlogModerationFragment newInstance() {
        Logger.getInstance().logError("FragmentBlogsModeration", "getInstance");
        MyBlogModerationFragment frag = new MyBlogModerationFragment();
        // Attaches an empty argument bundle to the new fragment.
        frag.setArguments(new Bundle());
        return frag;
    }

    private void initViews(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(ViewIds.j0);
        recyclerView = (RecyclerView) v.findViewById(ViewIds.Vc);
        progressBar = (CircularProgressBar) v.findViewById(ViewIds.W2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        emptyLayout = (LinearLayout) v.findViewById(ViewIds.w8);
        emptyText = (TextView) v.findViewById(ViewIds.nj);
        // This is the initial empty message. showBlogs swaps in a different string when the first
        // page comes back empty.
        emptyText.setText(getResources().getString(StringRes.V));

        // The rm view opens the blog writer through onClick.
        v.findViewById(ViewIds.rm).setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                reload("pulledToRefresh");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), ColorRes.h),
                ContextCompat.getColor(getActivity(), ColorRes.i),
                ContextCompat.getColor(getActivity(), ColorRes.j),
                ContextCompat.getColor(getActivity(), ColorRes.k)
        );

        // The scroll listener calls the presenter, which is set only in onActivityCreated or
        // loadFirstPage.
        setPagination(recyclerView, layoutManager);
    }

    /*
    Used to go to Blog User Profile Page
    author role is user when the blog's user id matches the stored one, else author
     */
    private void openBlogProfile(int position) {
        // The defaults open the blog's author as another person with a normal user type. They
        // change only when the blog belongs to the current user.
        MyProfileDetailPage.ProfileType authorRole = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

        // The position comes from a row click and indexes the adapter's live list.
        BlogModel blogModel = (BlogModel) adapter.getBlogs().get(position);
        // The blog counts as the user's own when a stored refresh token exists and equals the
        // blog's user id, ignoring case.
        if (!(CommunityHeaderPrefs.getInstance().getRefreshToken()==null) && blogModel.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
            authorRole = MyProfileDetailPage.ProfileType.USER;

            // The stored community user type defaults to "0" and leads to EXPERT only when it is
            // exactly "2".
            String status = AppPrefsHelper.getCartPrefs().getString("FragmentBlogsModeration", "KEY_COMMUNITY_USER_TYPE", "0");

            if (status.equals("2")) {
                userType = MyProfileDetailPage.UserType.EXPERT;
            }

        }

        IntentUtils.openMyProfileDetail(getActivity(), blogModel.getUserId(), authorRole, blogModel.getAuthorName(), blogModel.getAuthorDescription(), blogModel.getUserPhoto(), blogModel.getUserGender(), userType, false, "discussion");
    }

    /*
    Used to get blogs from Presenter on infinite scroll
     */
    private void setPagination(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        Logger.getInstance().logError("FragmentBlogsModeration", "setPagination");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logDebug("FragmentBlogsModeration", "is loading:" + hasMore);
                    if (hasMore) {
                        // For example, with 4 rows visible starting at position 6 and 10 rows
                        // loaded, 4 + 6 >= 10, so the next page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            hasMore = false;
                            Logger.getInstance().logDebug("FragmentBlogsModeration", "Last Item Showing !");
                            // pageNumber only advances in showBlogs, so this requests the page
                            // after the last one received.
                            presenter.loadBlogs(pageSize, pageNumber, mode);
                        }
                    }
                }
            }
        });
    }

    /*
     Called on pull to refresh to load the first page again
    */
    public void reload(String mode) {
        loadFirstPage();
    }

    /**
     * Resets paging so that the next showBlogs treats its result as a first page and rebuilds the
     * adapter. The presenter is created here if none exists yet.
     */
    public void loadFirstPage() {
        hasMore = true;
        loadedOnce = false;
        pageNumber = 1;
        if (presenter == null) {
            presenter = new BlogListLoader(this);
        }
        presenter.loadBlogs(pageSize, pageNumber, this.mode);
    }

    /*
    Called from the adapter when the author or the privacy policy link is clicked
     */
    @Override
    public void onBlogAction(BlogEvent event, int position) {
        // A profile click opens the author's profile, and a privacy-policy link click opens the
        // FAQ web view. Any other event is ignored.
        if (event == BlogEvent.BLOG_USER_PROFILE) {
            openBlogProfile(position);
        } else if (event == BlogEvent.BLOG_PRIVACY_POLICY) {

            ActivityLauncher.openFaqWebView(getActivity());

        }
    }

    /*
    used to get list of blogs from Presenter
     */
    @Override
    public void showBlogs(ArrayList list) {

        // On page 1 the swipe indicator is stopped with a queued post. Later pages hide the
        // progress bar instead.
        if (pageNumber == 1) {
            if (list != null && list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // An empty first list clears the adapter, shows the empty message and returns early. That
        // leaves loadedOnce false and pageNumber unchanged, so the next result is again handled as
        // a first page.
        if (loadedOnce == false) {
            Logger.getInstance().logDebug("FragmentBlogsModeration", "list size:" + list);
            if (list != null) {
                if (list.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(StringRes.W));
                    recyclerView.setAdapter(null);
                    return;
                } else {
                    emptyText.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    // The adapter keeps this list as its own backing list, so later addBlogs calls
                    // append to it.
                    adapter = new MyBlogModerationAdapter(getActivity(), list, this);
                    recyclerView.setAdapter(adapter);
                }
            }
        } else {
            // Later pages are appended to the existing adapter's list.
            adapter.addBlogs(list);
        }
        Logger.getInstance().logDebug("FragmentBlogsModeration", "size:" + list.size());
        // A non-empty page advances pageNumber and allows scrolling to load again. An empty page
        // stops scroll loads until a reload. For example, if page 3 returns 10 blogs, pageNumber
        // becomes 4.
        if (list.size() >= 1) {
            hasMore = true;
            pageNumber++;
        } else {
            hasMore = false;
        }
        loadedOnce = true;
    }

    /*
    Show progress bar while loading
     */
    @Override
    public void showLoading() {
        // The swipe indicator serves as the loading state for every request, including pages
        // loaded by scrolling.
        swipeRefreshLayout.setRefreshing(true);
    }

    /*
    Hide progress bar
     */
    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /*
    show error on failure
     */
    @Override
    public void showError(int code, String message) {
        Logger.getInstance().logDebug("FragmentBlogsModeration", "on blog rec fail: mode");
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // pageNumber did not advance, so the next scroll past the end asks for the same page
        // again.
        hasMore = true;
        // The empty layout is shown only when no blogs are listed.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    Loads the first page of blogs
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the initial page. The views set up in onViewCreated already exist by the time
        // this runs.
        presenter = new BlogListLoader(this);
        presenter.loadBlogs(pageSize, pageNumber, mode);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.rm) {
            // The blog writer opens, after an analytics event is tracked, only when a network is
            // available. Otherwise a settings dialog is shown.
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                Logger.getInstance().logDebug("FragmentBlogsModeration", "on click submit");
                AnalyticsEvents.trackEvent("my_blogs|Write First Blog|Community");
                IntentUtils.startBlogWriteOrBecomeBlogger(getActivity(), false);
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.p1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

}
