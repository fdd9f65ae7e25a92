/*
 * Shows a paged list of experts in a RecyclerView, fetched ten at a time through
 * ExpertPanelListRequestHelper. onCreate builds the adapter, creates the request helper and adds
 * the scroll listener before it makes the first request, because makeExpertListRequest calls start
 * on the helper. Pull-to-refresh and onReset both scroll to the top, reset the page state to page
 * one and request again. Scrolling down to the last item requests the next page. The fields
 * loading, paginationStarted, currentPageNo and pulledToRefresh are shared by the scroll listener,
 * the request callbacks and the refresh paths. They decide whether a response replaces or extends
 * the list and which spinner is shown.
 */
package eltalia.parenting.app.community;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.article.ExpertPanelListRequestHelper;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.common.AppUtils2;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CommunityExpertPanelActivity extends BaseCommunityActivity {
    /*
     * Flags and constant variables
     */
    private final String logTag = "CommunityExpertPanelActivity";

    /*
     * Layout resources
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircularProgressBar progressBar;
    RecyclerView expertPanelRecycler;
    private RelativeLayout noDataLayout;
    private TextView noDataText;
    private TextView noDataSubText;
    private TextView noDataActionText;

    /*
     * Adapter
     */
    CommunityExpertPanelAdapter expertPanelAdapter;

    /*
     * Variables
     */
    ArrayList expertPanelList;
    ExpertPanelListRequestHelper expertPanelRequest;
    /**
     * Gate for the scroll listener: true means another page may be requested. It is cleared just
     * before a scroll-triggered request and set again on error, on a non-empty response and on
     * reset.
     */
    private boolean loading = true;
    /**
     * Scratch values written by onScrolled on each downward scroll and read only there.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * False until a non-empty first page has been shown. While false, a response replaces the
     * list; afterwards, responses are appended.
     */
    private boolean paginationStarted = false;
    /**
     * Page sent with the next request. It starts at 1 and advances only after a non-empty
     * response.
     */
    private int currentPageNo = 1;
    /**
     * Set by the swipe gesture so that the page-one request does not post setRefreshing(true) a
     * second time. makeExpertListRequest clears it.
     */
    private boolean pulledToRefresh = false;

    /*
     * Functions
     */
    private void createExpertPanelRequest() {
        // One helper is built and reused for every page. In each callback, currentPageNo chooses
        // what to stop: the swipe indicator for page one, the bottom progress bar for later pages.
        expertPanelRequest = new ExpertPanelListRequestHelper(new ExpertPanelListRequestHelper.ExpertPanelListListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // The loading flag is restored here. After a later page fails, scrolling
                // asks for the same page again.
                loading = true;
                Logger.getInstance().logError(logTag, "onExpertPanelListReciveFail");
                if (currentPageNo == 1)
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                else
                    progressBar.setVisibility(View.GONE);

                // Only a failed first page shows the base activity's header; a failure on a later
                // page leaves the list already loaded in place.
                if (currentPageNo == 1)
                    ((BaseCommunityActivity) context).showHeader();
            }

            @Override
            public void onSuccess(ArrayList expertPanelModelArrayList) {
                Logger.getInstance().logError(logTag, "expertPanelList  : " + expertPanelModelArrayList);
                // Page one was signalled by the swipe indicator and later pages by the progress
                // bar, so only the matching one is stopped.
                if (currentPageNo == 1){
                    Logger.getInstance().logError(logTag, "if (currentPageNo == 1)  : ");
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });}
                    else {
                        Logger.getInstance().logError(logTag, "if (currentPageNo == 1)  else: ");
                    progressBar.setVisibility(View.GONE);}


                // After the first page has been shown, results are appended; before that, the
                // response itself becomes the list.
                if (paginationStarted) {
                    Logger.getInstance().logError(logTag, "paginationStarted : " + paginationStarted);
                    expertPanelList.addAll(expertPanelModelArrayList);
                } else {
                    Logger.getInstance().logError(logTag, "else paginationStarted : " + paginationStarted);
                    // The response list becomes the backing list, so later pages are added to this
                    // same object.
                    expertPanelList = expertPanelModelArrayList;
                    // An empty or null first page swaps the list for the no-data layout and
                    // returns early. That leaves paginationStarted false and currentPageNo at 1,
                    // so the next request is again handled as a first page.
                    if (expertPanelModelArrayList == null || expertPanelModelArrayList.size() == 0) {
                        Logger.getInstance().logError(logTag, " if (expertPanelModelArrayList == null || expertPanelModelArrayList.size() == 0): " + expertPanelList);
                        expertPanelRecycler.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Logger.getInstance().logError(logTag, "else  if (expertPanelModelArrayList == null || expertPanelModelArrayList.size() == 0) : " + expertPanelList.size());
                        expertPanelRecycler.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
                // The adapter is given the whole accumulated list, not only the new page.
                expertPanelAdapter.updateItems(expertPanelList);
                // The check is on this response, not on the whole accumulated list. Example: the
                // first page returns 10 items, so the page number becomes 2 and loading stays
                // true.
                if (expertPanelModelArrayList.size() >= 1) {
                    loading = true;
                    currentPageNo++;
                } else
                    loading = false;

                // Reached only after a non-empty first page or after any later page, so every
                // following response is appended.
                paginationStarted = true;
            }
        });
    }

    /**
     * Used by the swipe gesture and does the same steps as onReset. The caller sets
     * pulledToRefresh first, so the indicator that the gesture already shows is not posted again.
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        scrollToTop();
        // Must run before the request: setting the page back to 1 selects the swipe indicator and
        // makes the response replace the list.
        resetPagination();
        makeExpertListRequest("From Regresh");
    }

    /**
     * Adds a listener that requests the next page when the last item comes into view during a
     * downward scroll; expertPagination is only logged.
     */
    private void setPagination(final RecyclerView expertRecycler, final LinearLayoutManager layoutManager, final boolean expertPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> expertPagination: " + expertPagination);
        expertRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Scrolls with a dy of zero or less never trigger a page.
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems + " >> loading: " + loading);

                    if (loading) {
                        // The last item is visible when the first visible position plus the count
                        // of children on screen reaches the item count. Example: 10 items, first
                        // visible at 4 and 6 children on screen gives 4 + 6 = 10 >= 10, so page
                        // currentPageNo is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisiblesItems);
                            // Cleared before the request so that further onScrolled calls, which
                            // keep arriving while the last item is on screen, don't ask for the
                            // same page again.
                            loading = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");

                            makeExpertListRequest("setPagination");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onReset() {
        scrollToTop();
        resetPagination();
        makeExpertListRequest("From Refresh");
    }

    /**
     * With no network, page 1 shows the header and later pages show a toast. Only the loading flag
     * and the refresh state are restored in that case.
     */
    public void makeExpertListRequest(String fromMethod) {
        Logger.getInstance().logError(logTag, "makeExpertListRequest" + "  fromMethod : " + fromMethod);
        // Online, the page number picks the indicator. Page one posts the swipe spinner on unless
        // the user pulled, since the gesture already shows it; later pages show the bottom
        // progress bar.
        if (AppUtils2.isNetworkAvailable(context)) {
            if (currentPageNo == 1) {
                if (!pulledToRefresh)
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                else {
                    pulledToRefresh = false;
                }
            } else
                progressBar.setVisibility(View.VISIBLE);

            // Asks for 10 items of page currentPageNo; the helper's callbacks hide the indicator
            // again.
            expertPanelRequest.start(10, currentPageNo);
        } else {
            loading = true;
            if (currentPageNo == 1) {
                pulledToRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                ((BaseCommunityActivity) context).showHeader();
            } else
                Toast.makeText(context, getString(StringRes.network_issue), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to the state before any page was loaded: page 1, gate open, and the next response
     * replaces the list. A new empty list is assigned to the field and the adapter is told its
     * data changed.
     */
    public void resetPagination() {
        loading = true;
        paginationStarted = false;
        currentPageNo = 1;
        expertPanelList = new ArrayList();
        expertPanelAdapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        expertPanelRecycler.scrollToPosition(0);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /*
     * Activity lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_expert_panel);


        // On API 26 exactly, the orientation is left unspecified; every other version is locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        applyBottomBehavior();
        hideBottomButton();

        String experthead = getString(StringRes.expert_head);
        addBackNavigation(experthead, BaseCommunityActivity.ToolbarTheme.PINK);
        expertPanelRecycler = (RecyclerView) findViewById(ViewIds.expert_panel_recycler);
        noDataLayout = (RelativeLayout) findViewById(ViewIds.no_data_layout);
        noDataText = (TextView) findViewById(ViewIds.no_data_text);
        noDataSubText = (TextView) findViewById(ViewIds.no_data_sub_text);
        noDataActionText = (TextView) findViewById(ViewIds.no_data_action_text);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipe_refresh_layout);
        progressBar = (CircularProgressBar) findViewById(ViewIds.progress_bar);
        LinearLayoutManager manager = new LinearLayoutManager(CommunityExpertPanelActivity.this);
        expertPanelRecycler.setLayoutManager(manager);
        // The list and adapter must exist before the first request, because onSuccess and
        // resetPagination use them.
        expertPanelList = new ArrayList();
        expertPanelAdapter = new CommunityExpertPanelAdapter(CommunityExpertPanelActivity.this, expertPanelList);
        expertPanelRecycler.setAdapter(expertPanelAdapter);
        // Must come before makeExpertListRequest below, which calls start on this helper.
        createExpertPanelRequest();
        setPagination(expertPanelRecycler, manager, false);
        makeExpertListRequest("first request");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before refreshPage so that makeExpertListRequest skips posting the spinner
                // the gesture already shows.
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });
        // Four colours for the swipe indicator's animation.
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, ColorRes.refresh_color_first),
                ContextCompat.getColor(context, ColorRes.refresh_color_second),
                ContextCompat.getColor(context, ColorRes.refresh_color_third),
                ContextCompat.getColor(context, ColorRes.refresh_color_fourth));
    }
}
