/*
 * Shows a paged list of community discussions in a swipe-to-refresh RecyclerView, mixes promoted
 * ad rows into it, and sends row actions such as follow, share, comments and counts on to other
 * screens. Loading starts in requestDiscussions, which asks the presenter for a page. The
 * presenter answers through showDiscussions or showError, and these update pageNo and hasMorePages
 * so the scroll listener knows when to ask for the next page. discussionList holds every row given
 * to the adapter: a header row at index 0 on the first page, the fetched discussions, and ad rows
 * at their stated positions. Positions passed back into the action callbacks index it directly.
 * The host activity must be both a CommunityLandingActivity and a BaseCommunityActivity, because
 * several methods cast to them.
 */
package eltalia.parenting.app.fragment;

import ads.CustomFormatAdLoader;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityListTypeModel;
import app.config.ApiEndpoints;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.discussion.CommunityDiscussionPresenter;
import app.discussion.DiscussionAdapter;
import app.discussion.DiscussionView;
import app.community.model.DiscussionData;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.AppStrings;

import analytics.IntentUtils;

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

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the adapter's row callbacks and the presenter's view interface, so one instance
 * receives user clicks and load results.
 */
public class CommunityDiscussionFragment extends Fragment implements DiscussionAdapter.ActionListener, DiscussionView {

    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyTitleView, emptySubtitleView;
    private String logTag = "CommunityDiscussionFragment";
    private Activity activity;
    private DiscussionAdapter adapter;
    private UserProfile userManager;
    private LinearLayoutManager layoutManager;
    /**
     * hasMorePages gates the scroll listener. It is cleared when a scroll-triggered request goes
     * out and set again when a page arrives with rows or fails, so scrolling does not repeat a
     * request that is still pending.
     */
    private boolean hasMorePages = true, dataLoaded = false;
    /**
     * pageNo is the next page to request, starting at 1, and it advances only after a non-empty
     * page arrives. The other three are scratch counts that each downward scroll overwrites.
     */
    private int pageNo = 1, totalItemCount, visibleItemCount, pastVisibleItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean pulledToRefresh = false;
    private CommunityListTypeModel userProfile;
    private CommunityDiscussionPresenter presenter;
    /**
     * discussionList is the row list shown by the adapter. promotedList keeps the ad descriptors
     * that came with the first page.
     */
    private ArrayList discussionList, promotedList;
    /**
     * clickedPosition is the row opened for detail, so a returned view flag can be applied to it.
     * adCursor is the index in promotedList of the next ad not yet inserted, e.g. 1 after only the
     * first ad fitted. selectedPosition is the row whose follow or share is in progress, and
     * onFollowChanged reads it.
     */
    private int clickedPosition, initialPosition = -1, adCursor = 0, selectedPosition;
    ArrayList pendingList = new ArrayList();
    private TextView headerTextView;
    /**
     * Request code for the detail screen; onActivityResult matches it to raise the view count of
     * clickedPosition.
     */
    private final int viewCountRequestCode = 1001;
    private String screenKey = "discussion|landing|community";
    /**
     * Set while a detail launch is being debounced; a posted Runnable clears it clickDelayMillis
     * later.
     */
    private boolean viewClickBlocked = false;
    long clickDelayMillis = 2000;
    private boolean networkErrorShown;
    private UserProfile sessionManager;
    /**
     * Scroller whose snap preference puts its target row at the top edge; the read-more action
     * uses it.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Rows asked for per page in every presenter call.
     */
    private final int pageSize = 10;
    /**
     * Request code for the comment screen opened by the participate action.
     */
    private final int postDetailRequestCode = 1000;

    /**
     * Inserts ad items into the discussion list based on predefined positions.
     * <p>
     * Ads are inserted in order while their position is within the discussion
     * list size. The ad content is loaded asynchronously, and the adapter is
     * updated accordingly.
     *
     * @param promotedList list of ad data containing positions and ad IDs
     */
    private void insertAdItems(ArrayList promotedList) {
        // Determine the size of the promoted list
        int listSize = (promotedList == null ? 0 : promotedList.size());

        // Iterate through the promoted list starting from the current ad cursor,
        // stopping at the first ad whose position is beyond the discussion list size
        for (int i = adCursor; i < listSize && ((DiscussionData) promotedList.get(i)).getAdPosition() <= discussionList.size(); i++) {
            // Set the subtitle for the ad data
            ((DiscussionData) promotedList.get(i)).setSubtitle(activity.getString(AppStrings.X));

            // Add the ad to the discussion list at the specified position
            discussionList.add(((DiscussionData) promotedList.get(i)).getAdPosition(), ((DiscussionData) promotedList.get(i)));

            // Define a final variable for position to ensure it is effectively final
            final int position = i;

            // Initialize an AdLoader for the ad with its ID and placement
            CustomFormatAdLoader adLoader = new CustomFormatAdLoader(((DiscussionData) promotedList.get(i)).getAdUnit(), activity.getString(AppStrings.X), "communityparentingqueries", ((DiscussionData) promotedList.get(i)).getAdPosition());

            // Load the ad content asynchronously
            adLoader.loadAd(activity, new CustomFormatAdLoader.AdLoadListener() {
                // Runs asynchronously after the ad row was inserted. The adapter gets the ad
                // position read from the captured list at index position, which is fixed per loop
                // pass.
                @Override
                public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                    // Debug log to print the ad's text content and its position
                    Logger.getInstance().logError("@@@@@ 1", nativeCustomFormatAd.getText("json").toString() + "/ position " + ((DiscussionData) promotedList.get(position)).getAdPosition());

                    // Update the adapter with the loaded ad content and its position
                    adapter.setCustomAd(nativeCustomFormatAd, ((DiscussionData) promotedList.get(position)).getAdPosition());
                }

                @Override
                public void onAdClicked(NativeCustomFormatAd ad, String customId, String clickUrl, int position) {
                    // This callback is currently not used
                }
            });

            // Increment the ad cursor for the next ad
            adCursor++;
        }
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment CommunityDiscussionFragment.
     */
    public static CommunityDiscussionFragment newInstance() {
        Logger.getInstance().logError("CommunityDiscussionFragment", "getInstance");
        CommunityDiscussionFragment fragment = new CommunityDiscussionFragment();
        Bundle args = new Bundle();
        // The attached Bundle carries no entries.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the text shown when there are no discussions.
     *
     * @return the empty-state text from resources
     */
    private String getEmptyText() {
        // Starting from an empty string means the result is never null. showDiscussions splits it
        // at newlines and uses the first line as the title and the second as the subtitle.
        String text = "";

        // Append generic message from resources
        text += getResources().getString(StringRes.J2);
        Logger.getInstance().logError(logTag, "text: " + text);
        return text;
    }

    /**
     * Initializes all UI components, manager classes, and necessary
     * configurations for the discussion screen.
     *
     */
    private void initViews(View rootView) {
        // Initialize user profile manager
        sessionManager = UserProfile.getInstance(activity);
        // Setup presenter for handling data loading
        presenter = new CommunityDiscussionPresenter(this);
        // Initialize empty layout views
        emptyLayout = (LinearLayout) rootView.findViewById(ViewIds.w8);
        emptyTitleView = (TextView) rootView.findViewById(ViewIds.nj);
        headerTextView = (TextView) rootView.findViewById(ViewIds.di);
        emptySubtitleView = (TextView) rootView.findViewById(ViewIds.oj);
        // Setup RecyclerView
        recyclerView = (CustomRecyclerView) rootView.findViewById(ViewIds.fd);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.j0);
        progressBar = rootView.findViewById(ViewIds.W2);
        // Kept in a field because the scroll listener and the read-more scroller both query it.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        //Custom Smooth Scroller
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Row actions come back through this fragment as ActionListener. The share listener
        // handles promotion rows: it logs the click with its position and opens the page that its
        // id resolves to.
        adapter = new DiscussionAdapter(this, activity,
                new DiscussionAdapter.ShareListener() {
                    @Override
                    public void onShareItem(String discussionId, String promId, String name, String url, int position) {
                        AnalyticsTracker.trackPromotionClick(promId, name, url, String.valueOf(position));
                        openLinkedPage(discussionId);
                    }

                });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        userManager = UserProfile.getInstance(activity);
        // Registered once for each created view; the false flag only changes what setPagination
        // logs.
        setPagination(recyclerView, layoutManager, false);
        // Initialize SwipeRefreshLayout behavior
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull clears discussionsTabRefresh so the request skips the tab-usage analytics. It
            // also sets pulledToRefresh so requestDiscussions does not start the spinner that the
            // gesture already shows.
            @Override
            public void onRefresh() {
                // Disable tab refresh when manually pulling to refresh
                ((CommunityLandingActivity) activity).discussionsTabRefresh = false;
                pulledToRefresh = true;
                reloadDiscussions("pull to refresh");
            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.h), ContextCompat.getColor(activity, ColorRes.i), ContextCompat.getColor(activity, ColorRes.j), ContextCompat.getColor(activity, ColorRes.k));
    }

    /**
     * Turns a promotion id into a screen. The trimmed id is wrapped by NetworkUtils.wrapAppUrl
     * into JSON text, parsed into a PageTypeModel, and the screen for its page type is launched. A
     * null or blank id does nothing, a null model launches nothing, and parser errors are ignored.
     */
    private void openLinkedPage(String discussionId) {

        NotificationMessageParser messageParser = new NotificationMessageParser();
        if (discussionId != null && discussionId.trim().length() > 0) {
            try {
                // A JSONException from the wrapped text is caught below and only prints a stack
                // trace, so the user stays on this screen.
                JSONObject object = new JSONObject(NetworkUtils.wrapAppUrl(discussionId.trim()));
                messageParser.parse(object, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel ptm) {
                        if (ptm != null) {
                            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + ptm.toString());
                            if (ptm.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(activity, ptm, "", "");
                            } else {
                                // when the page type value is empty
                                ActivityLauncher.openHomeOrQna(activity, false, "");
                            }
                        }
                    }

                    @Override
                    public void onError(int error) {

                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Remembers the row and shares it only when online. When offline, the user gets the settings
     * dialog and nothing is shared.
     */
    private void shareDiscussion(int pos) {
        selectedPosition = pos;
        if (AppUtils2.isNetworkAvailable(activity)) {
            shareDiscussionWithPdf(pos);
        } else {
            DialogUtils.showSettingsDialog(getActivity());
        }
    }

    /**
     * Reloads the discussions by resetting the list and re-selecting the discussions tab.
     *
     * @param str identifies the caller; not used
     */
    private void reloadDiscussions(String str) {
        // Reset the existing list to prepare for fresh data
        resetList();
        // Select the 'discussions' tab again in the community landing activity
        ((CommunityLandingActivity) activity).selectTabByName("discussions");
    }

    /**
     * Scroll-driven paging. A load fires only on a downward scroll (dy > 0) once the last adapter
     * row is on screen, e.g. first visible 5 plus 7 visible children reaches a total of 12.
     * hasMorePages is cleared before the request, so the many scroll events that follow cannot
     * send the same page twice. A non-empty page from showDiscussions sets it back, and so does
     * a page that cannot be loaded, offline or through showError.
     */
    private void setPagination(RecyclerView userListingRecyclerView, final LinearLayoutManager mLayoutManager, final boolean isQuestionDetailPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + isQuestionDetailPagination);

        userListingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Upward and zero scrolls never load, so only scrolling toward the end can reach
                // the last row.
                if (dy <= 0)
                    return;
                // Child count is the number of rows laid out now, item count is the adapter total,
                // and the first visible position is the index of the top row.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMorePages);
                if (hasMorePages) {
                    // Adds rows laid out to rows scrolled past and compares the sum with the
                    // adapter total, so it also fires on the first downward scroll when every row
                    // fits on screen.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                        hasMorePages = false;
                        Logger.getInstance().logError(logTag, "Last Item Showing !");
                        ((CommunityLandingActivity) activity).discussionsTabRefresh = false;
                        // Clearing discussionsTabRefresh just before this call makes the page load
                        // skip the tab-usage analytics.
                        requestDiscussions("setPagination");
                    }
                }

            }
        });
    }

    /**
     * Builds the share text from the row at pos: the title, a blank line, a resource line, then
     * the share URL followed by the URL-encoded title, a hyphen and the discussion id. For
     * example, id 42 makes the text end in the encoded title plus -42.
     */
    private void shareDiscussionText(String imgUrl, int pos) {
        // A null image URL is treated as no image, so no thumbnail is set further down.
        if (imgUrl == null)
            imgUrl = "";

        String shareMessage = ((DiscussionData) discussionList.get(pos)).getTitle()
                + "\n\n" + getResources().getString(StringRes.Hc) + "\n" + ApiEndpoints.getInstance().discussionShareUrl() + AppUtils2.urlEncodeSafe(((DiscussionData) discussionList.get(pos)).getTitle()) + "-" + ((DiscussionData) discussionList.get(pos)).getDiscussionId();

        // Closes the progress bar that shareDiscussionWithPdf may have shown, before the share is
        // started.
        hideProgress();

        ShareModel shareModel = new ShareModel(13, shareMessage, "");
        shareModel.setDiscussionId(((DiscussionData) discussionList.get(pos)).getDiscussionId());
        if (!imgUrl.equalsIgnoreCase("")) {
            shareModel.setThumbnailLink(imgUrl);
        }
        IntentUtils.startShare(activity, shareModel);
    }

    /**
     * Picks a preview image for the share from the first attachment whose type is not pdf. For
     * example, attachments pdf, jpg, png give index 1.
     */
    private void shareDiscussionWithPdf(final int pos) {
        DiscussionData discussion = (DiscussionData) discussionList.get(pos);

        // Index of the first attachment that is not a pdf, or -1
        int i = -1;
        if (discussion != null && discussion.getAttachments() != null && discussion.getAttachments().size() > 0) {
            for (int ii = 0; ii < discussion.getAttachments().size(); ii++) {
                if (!discussion.getAttachments().get(ii).getType().equalsIgnoreCase("pdf")) {
                    i = ii;
                    break;
                }
            }
        }

        // The image is used only when its source and the discussion title are both non-blank;
        // otherwise the text is shared without one. showProgress here is paired with hideProgress
        // inside shareDiscussionText.
        if (i != -1 && discussion.getAttachments().get(i).getSource().trim().length() > 0 && discussion.getTitle() != null && discussion.getTitle().trim().length() > 0) {
            showProgress();
            shareDiscussionText(discussion.getAttachments().get(i).getSource(), pos);
        } else {
            shareDiscussionText("", pos);
        }
    }

    /**
     * Opens the detail screen for result with viewCountRequestCode, so a returned view flag can
     * raise the count of clickedPosition. Clicks that arrive within clickDelayMillis, 2000 ms, of
     * a launch are dropped. The no-argument Handler posts to the current thread's looper.
     */
    @Override
    public void onItemSelected(String id, String title, int position) {

        // Prevent rapid repeat clicks
        if (!viewClickBlocked) {
            // Block further clicks immediately (before state is set)
            viewClickBlocked = true;
            Logger.getInstance().logDebug(logTag, id);
            clickedPosition = position;
            FirebaseAnalyticsHelper.trackDiscussionTabUsed(activity, id); // track Discussion
            IntentUtils.startDiscussionDetailForResult(activity, id, title, ContentType.DISCUSSION.ordinal(), viewCountRequestCode, false);
            // Re-enable clicks after delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewClickBlocked = false;
                }
            }, clickDelayMillis);
        }

    }


    /**
     * Presenter success callback. It merges the page into discussionList, keeps the first page's
     * ads, shows either the list or the empty state, and advances paging.
     */
    @Override
    public void showDiscussions(ArrayList dataList, ArrayList promotedList) {

        // Stops the refresh spinner in every case. The call is posted so it runs through the
        // refresh view's message queue.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
        );
        // Add the new list to the main discussion list
        if (dataList != null && dataList.size() > 0) {
            if (discussionList == null) {
                discussionList = new ArrayList<>();
            }
            // If it's the first page, clear the existing list
            if (pageNo == 1) {
                // Page 1 replaces any rows already present; resetList normally nulled the list
                // already, so this only matters when page 1 arrives without a reset.
                if (discussionList != null && discussionList.size() > 0) {
                    discussionList.clear();
                }
            }
            // Later pages append, so the indices of earlier rows, including the header and
            // inserted ads, do not change.
            discussionList.addAll(dataList);
        }

        // Prepare promoted (ad) items for the first page
        if (pageNo == 1 && promotedList != null && promotedList.size() > 0) {
            // Ads are taken only from the first page; promotedList for later pages is ignored, and
            // adCursor keeps walking the first page's ads.
            if (this.promotedList == null) {
                this.promotedList = new ArrayList<>();
            }

            if (this.promotedList.size() > 0) {
                this.promotedList.clear();
            }
            this.promotedList.addAll(promotedList);
        }

        // Display the discussion list if available
        if (discussionList != null && discussionList.size() > 0) {
            // Hides the empty state and shows the list whenever any rows exist, even if this page
            // itself was empty.
            emptyTitleView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The header is inserted at index 0 after the page rows were added, so on the first
            // page fetched discussion i ends up at index i + 1.
            if (pageNo == 1) {
                // Add a special "Header" item to the top of the discussion list
                DiscussionData headerData = new DiscussionData();
                headerData.setHeader(true);
                if (getActivity() != null) {
                    headerData.setTitle(getActivity().getString(StringRes.na));
                    headerData.setSubtitle(getActivity().getString(StringRes.Db));
                }
                // The header row uses its user id and native ad fields to pass AppController2
                // values to the adapter.
                headerData.setUserId(AppController2.getInstance().getAdFValue());
                headerData.setNativeAd(AppController2.getInstance().getInterstitialAd());
                headerData.setHeader(true);
                discussionList.add(0, headerData);

                swipeRefreshLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                );
            } else {
                // Later pages used the bottom progress bar started in requestDiscussions, so it is
                // hidden here.
                hideProgress();
            }

            Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");
            // Set the updated list to the adapter
            adapter.setItems(discussionList);
            // Called after every page, not only the first. adCursor keeps its place, so an ad
            // whose position lay past the end of a short list goes in once later pages make the
            // list long enough. For example, with ads at 3 and 15 and 11 rows on page 1, the first
            // ad goes in at index 3, making 12 rows. Position 15 is past 12, so the loop stops
            // with adCursor at 1. When page 2 brings the list to 22 rows, the second ad is
            // inserted at 15.
            insertAdItems(this.promotedList);

            // Update pagination state based on received data
            if (dataList != null && dataList.size() > 0) {
                // Only a non-empty page moves pageNo on and re-opens paging; page 3 with 10 rows
                // sets pageNo to 4. An empty later page leaves hasMorePages false, so scrolling
                // stops asking for more.
                hasMorePages = true;
                pageNo = pageNo + 1;
            } else {
                hasMorePages = false;
            }
            dataLoaded = true;
            return;
        }

        // Show empty state if discussion list is empty or null
        recyclerView.setVisibility(View.VISIBLE);
        // Reached only when no rows exist at all, e.g. an empty first page after resetList.
        emptyTitleView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);

        // Populate empty state texts
        try {
            // Splits the text at newlines: A\nB gives title A and subtitle B, and a single line
            // hides the subtitle.
            String[] emptyData = getEmptyText().trim().split("\\n");
            if (emptyData != null && emptyData.length > 0) {
                emptyTitleView.setText(emptyData[0]);
                if (emptyData.length > 1) {
                    emptySubtitleView.setText(emptyData[1]);
                    emptySubtitleView.setVisibility(View.VISIBLE);
                } else {
                    emptySubtitleView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while filling the texts hides the empty layout instead of showing
            // partial text.
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Requests discussions based on current user and pagination details.
     * Handles logic for showing loaders, empty states,
     * and network availability.
     */
    public void requestDiscussions(String from) {
        // If tab refresh is allowed, track analytics event
        if (((CommunityLandingActivity) activity).discussionsTabRefresh) {
            // Tab-usage analytics fire only while the flag is still set. Calls from scrolling or
            // pull to refresh clear it first, so they are not counted.
            AnalyticsEvents.trackEvent(screenKey + NetworkUtils.appendRef2(CommunityLandingActivity.refTag));
            FirebaseAnalyticsHelper.trackDiscussionsTabUsed(activity, true);
        }

        // Set flag to indicate refresh for future actions
        ((CommunityLandingActivity) activity).discussionsTabRefresh = true;

        // Log step: entering the request method
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId:  >> currentPageNo: " + pageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);

        // Decide user ID source
        String userId = "";
        // A profile's creator id takes precedence. Otherwise a logged-in user falls back to the
        // value stored in CommunityHeaderPrefs, and the result is logged with the page number.
        if (userProfile != null) {
            userId = userProfile.getCreaterId();
        }

        // Without a profile user ID, use the logged-in user's stored value
        if ((userId == null || userId.equalsIgnoreCase(""))) {
            if (userManager.isLoggedIn()) {
                userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
            }
        }

        // Log the final user ID being used
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + pageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);

        // Check network status
        if (AppUtils2.isNetworkAvailable(activity)) {
            // If first page, show refresh or progress, else show bottom progress
            if (pageNo == 1) {
                // A pull already shows the spinner, so only the flag is reset; other first-page
                // loads start the spinner by posting to the refresh view.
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
                // Later pages show the bottom progress bar instead; showDiscussions or showError
                // hides it.
                showProgress();
            }

            // If user logged in, refresh user details before loading data
            if (userManager.isLoggedIn()) {
                // Logged-in users have their details refreshed first. Both success and error then
                // load the page, so a failed refresh never blocks the list. pageNo is read when
                // the callback runs.
                userManager.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails model) {
                        presenter.loadDiscussions(pageSize, pageNo, -1, "discussions");

                    }

                    @Override
                    public void onError(int errorCode, String errorResp) {
                        presenter.loadDiscussions(pageSize, pageNo, -1, "discussions");
                    }
                });
            } else {
                // Load discussions directly without user info
                presenter.loadDiscussions(pageSize, pageNo, -1, "discussions");
            }
        } else {
            // Handle network not available
            hasMorePages = true;
            // When offline, paging is re-opened so the next scroll retries the same page, since
            // pageNo was not advanced. On the first page, the spinner stops and the host activity
            // shows its header; later pages only show a toast.
            if (pageNo == 1) {
                // Show full error header if first page
                pulledToRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                // Just show toast for loading more
                Toast.makeText(activity, getString(StringRes.q8), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches a row action by event type. pos indexes discussionList directly, so it must be a
     * row index as the adapter reports it. The discussion id is read before dispatch and reused by
     * the count actions.
     */
    @Override
    public void onActionSelected(CommunityEvent action, int pos) {

        String discussionId = ((DiscussionData) discussionList.get(pos)).getDiscussionId();
        String image = "";
        // Participate opens the comment screen for result with postDetailRequestCode, passing the
        // row's text, author details, category and image.
        if (action == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            if(discussionList.get(pos)!=null) {
                String title = ((DiscussionData) discussionList.get(pos)).getTitle();
                String description = ((DiscussionData) discussionList.get(pos)).getDescription();
                String name = ((DiscussionData) discussionList.get(pos)).getUserName();
                String authorImage = ((DiscussionData) discussionList.get(pos)).getUserPhoto();
                String topicName = ((DiscussionData) discussionList.get(pos)).getTitle();
                String categoryName = ((DiscussionData) discussionList.get(pos)).getCategoryName();
                DiscussionData data = (DiscussionData) discussionList.get(pos);
                if (data.getAttachments() != null) {
                    // The loop does not stop at a match, so the last jpg attachment wins: jpg a,
                    // png, jpg b gives b. With no jpg, the image stays empty.
                    for (int i = 0; i < data.getAttachments().size(); i++) {
                        if (data.getAttachments().get(i) != null && data.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            image = data.getAttachments().get(i).getSource();
                        }
                    }
                }
                IntentUtils.startCommunityPostCommentForResult(activity, CommunityEvent.ADD_COMMENT, discussionId, title, description, "0", ((DiscussionData) discussionList.get(pos)).getUserId(), 0, postDetailRequestCode, image, name, authorImage, ContentType.DISCUSSION.ordinal(), topicName, categoryName);
            }
        } else if (action == CommunityEvent.POST_DETAIL_FOLLOW) {
            toggleFollow(pos);
        } else if (action == CommunityEvent.POST_DETAIL_SHARE) {
            shareDiscussion(pos);
        } else if (action == CommunityEvent.USER_COMMENTS) {
            // Uses the same last-jpg rule as above to pick the comment list's image.
            DiscussionData data = (DiscussionData) discussionList.get(pos);
            if (data.getAttachments() != null) {
                for (int i = 0; i < data.getAttachments().size(); i++) {
                    if (data.getAttachments().get(i) != null && data.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                        image = data.getAttachments().get(i).getSource();
                    }
                }
            }
            IntentUtils.startCommentList(activity, ((DiscussionData) discussionList.get(pos)).getDiscussionId(), "", CommunityEvent.SHOW_COMMENTS, ((DiscussionData) discussionList.get(pos)).getTitle(), image, ContentType.DISCUSSION.ordinal(), false);
        } else if (action == CommunityEvent.USER_FOLLOWERS) {

            // A list opens only for a nonzero count. The followers branch passes 1 and the
            // participants branch passes 2 to startDiscussionCountActions; a zero count shows a
            // toast instead.
            if (AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(pos)).getFollowCount()) != 0) {
                IntentUtils.startDiscussionCountActions(activity, discussionId, 1);
            } else {
                Toast.makeText(getActivity(), getResources().getString(StringRes.Mb), Toast.LENGTH_SHORT).show();
            }
        } else if (action == CommunityEvent.USER_PARTICIPATES) {
            if (AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(pos)).getParticipantCount()) != 0) {
                IntentUtils.startDiscussionCountActions(activity, discussionId, 2);
            } else {
                Toast.makeText(getActivity(), getResources().getString(StringRes.Nb), Toast.LENGTH_SHORT).show();
            }

        } else if (action == CommunityEvent.USER_VIEWS) {
            // Views go through onItemSelected, so they share its click debounce and its view-count
            // update on return.
            onItemSelected(((DiscussionData) discussionList.get(pos)).getDiscussionId(), ((DiscussionData) discussionList.get(pos)).getTitle(), pos);
        } else if (action == CommunityEvent.READ_MORE_READ_LESS) {
            Logger.getInstance().logDebug(logTag, "postition read more " + pos);

            // Scrolls the toggled row to the top, then rebinds every row 100 ms later.
            smoothScroller.setTargetPosition(pos);
            layoutManager.startSmoothScroll(smoothScroller);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    /**
     * Follows or unfollows the row at position after the login and network checks. followType is 0
     * when the row is already followed and 1 otherwise. The presenter's answer arrives in
     * onFollowChanged, which reads the selectedPosition set here.
     */
    public void toggleFollow(int position) {
        selectedPosition = position;
        if (checkLoginForAction("Login/Register to Follow this Topic",
                MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                int followType = 1;
                if (((DiscussionData) discussionList.get(position)).isFollowing()) {
                    followType = 0;
                } else {
                    followType = 1;
                }
                presenter.followUnfollowDiscussion(((DiscussionData) discussionList.get(position)).getDiscussionId(), followType, ((DiscussionData) discussionList.get(position)).getUserId(), ((DiscussionData) discussionList.get(position)).getUserName(), ((DiscussionData) discussionList.get(position)).getUserPhoto());
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Returns paging to its start: page 1, paging open and no rows. adCursor goes back to 0 so the
     * first page's ads are inserted again. The adapter is emptied at once.
     */
    public void resetList() {
        AppUtils2.hideKeyboard(activity);
        hasMorePages = true;
        dataLoaded = false;
        pageNo = 1;
        discussionList = null;
        adCursor = 0;
        if (adapter != null) {
            adapter.setItems(null);
        }
    }

    /**
     * Scrolls the RecyclerView to the top instantly.
     * <p>
     * This method directly jumps to the very first item in the list
     * without any animation or smooth scrolling.
     */
    public void jumpToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Smoothly scrolls the RecyclerView to the top with animation.
     * <p>
     * Behavior:
     * - If user is at the top already (position 0, 1, or -1), nothing is scrolled.
     * - If user is far below (position > 15), the list is instantly jumped to position 15.
     * - After adjustment, smooth scrolls to the top item.
     *
     * @return int
     * - 0 → No scrolling was performed (already near top).
     * - 1 → Smooth scroll performed.
     */
    public int smoothScrollToTop() {
        int currentVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();

        // Rows 0 and 1 count as already at the top; -1 means no row is laid out.
        if (currentVisiblePosition == 0
                || currentVisiblePosition == 1
                || currentVisiblePosition == -1) {
            return 0;
        }

        // Far positions jump to 15 first, so the animation covers at most 15 rows. From row 40 the
        // list jumps to 15 and then animates to 0.
        if (currentVisiblePosition > 15) {
            recyclerView.scrollToPosition(15);
            Logger.getInstance().logError(logTag, "currentVisiblePosition  :  " + currentVisiblePosition + "  set position : 15");
        }

        recyclerView.smoothScrollToPosition(0);
        return 1;
    }

    /**
     * Returns true only when online with a valid session. Without a session it opens the profile
     * screen for result with the given message and flow type. When offline, it shows the settings
     * dialog unless networkErrorShown is set.
     */
    public boolean checkLoginForAction(String loginMessage, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            networkErrorShown = false;
            if (!sessionManager.isUserSessionValid()) {
                IntentUtils.startMyProfileForResult(activity, flowType, loginMessage, "", false);
                return false;
            } else {
                // User session is valid, return true
                return true;
            }
        } else {
            if (!networkErrorShown) {
                DialogUtils.showSettingsDialog(activity);
            }
            return false;
        }
    }

    @Override
    public void onFollowError(int errorCode, String errorResponse) {

    }

    /**
     * Applies a follow result to the row at selectedPosition. Status 0 lowers the follow count and
     * clears following; any other status raises it, sets following and shows a toast. Counts are
     * stored as strings, so "12" becomes "13" on follow and "11" on unfollow.
     */
    @Override
    public void onFollowChanged(int status) {

        Logger.getInstance().logDebug(logTag, "status:" + status);
        int followerCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(selectedPosition)).getFollowCount());
        int participantCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(selectedPosition)).getParticipantCount());

        // Following counts the user as a participant once: the participant count rises only when
        // myParticipant is 0 and status is 1.
        if (((DiscussionData) discussionList.get(selectedPosition)).getMyParticipant() == 0 && status == 1) {
            ((DiscussionData) discussionList.get(selectedPosition)).setParticipantCount("" + (participantCount + 1));
            ((DiscussionData) discussionList.get(selectedPosition)).setMyParticipant(1);
        }

        if (status == 0) {
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount("" + (followerCount - 1));
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(false);
        } else {
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount("" + (followerCount + 1));
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(true);
            Toast.makeText(getActivity(), getResources().getString(StringRes.o9), Toast.LENGTH_SHORT).show();
        }
        // Rebinds only the changed row.
        adapter.notifyItemChanged(selectedPosition);
        // Analytics run after the row update and inside try, so a tracking failure cannot undo or
        // block it.
        try {
            AnalyticsEvents.trackDiscussionFollow(screenKey);//event
            if (discussionList != null && discussionList.size() > 0) {
                FirebaseAnalyticsHelper.trackDiscussionFollowClick(activity, ((DiscussionData) discussionList.get(selectedPosition)).getDiscussionId()); //action
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter failure callback. pageNo is not advanced, so a retry asks for the same page.
     */
    @Override
    public void showError(String errorMessage, int errorCode) {

        Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestFailure");
        // On the first page this stops the spinner and lets the host show its header. Later pages
        // hide the bottom bar and re-open paging so the next downward scroll retries.
        if (pageNo == 1) {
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

        if (pageNo == 1) {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    @Override
    public void showProgress() {
        // Bottom progress bar, used for later pages and while sharing with an image.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Handles results by request code; a null Intent is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(logTag, "requestcode:" + requestCode + " -- resultcode:" + resultCode);
        if (data != null) {
            if (requestCode == postDetailRequestCode) {
            } else if (requestCode == viewCountRequestCode) {
                // Only an explicit true view flag counts, and the size check guards against a list
                // that was reset or shortened meanwhile. For example, a view count of 7 at
                // clickedPosition becomes 8.
                if (data.hasExtra("key_is_view") && data.getBooleanExtra("key_is_view", true)) {
                    if (discussionList != null && discussionList.size() > clickedPosition) {
                        Logger.getInstance().logDebug(logTag, " before increase view count" + AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(clickedPosition)).getViewCount()));
                        int viewCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(clickedPosition)).getViewCount());
                        ((DiscussionData) discussionList.get(clickedPosition)).setViewCount("" + (viewCount + 1));
                        Logger.getInstance().logDebug(logTag, "after increase view count" + AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(clickedPosition)).getViewCount()));

                        if (adapter != null) {
                            adapter.notifyItemChanged(clickedPosition);
                        }
                    }
                }
            } else if (requestCode == 1005) {
                // Reloads from page 1 only when the returned flag says data changed.
                Logger.getInstance().logDebug(logTag, "resultOk REQUEST_CODE_MY_DISCUSION");
                if (data.getBooleanExtra("key_is_data_upadated", false)) {
                    reloadDiscussions("onActivityResult");
                }
            } else if (requestCode == 7777 && resultCode != 23) {
                // Any result code other than 23 for this request reloads the list from page 1.
                Logger.getInstance().logDebug(logTag, "request code not match");
                reloadDiscussions("onActivityResult");
            }


        } else {
            Logger.getInstance().logDebug(logTag, "data null");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity early; onCreateView refreshes it before building views.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.s1, null);
        activity = getActivity();
        // initViews needs activity set first, because the profile managers, layout manager,
        // adapter and colors all take it.
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Marks scrolling as stopped in the adapter while the fragment is paused. onResume clears
        // the mark and rebinds every row.
        if (adapter != null)
            adapter.setScrollStopped(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setScrollStopped(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same stopped mark as in onPause, for when the fragment is no longer visible.
        if (adapter != null)
            adapter.setScrollStopped(true);
    }

    /**
     * Same debounced detail launch as onItemSelected, taking the id and title from the row at
     * position.
     */
    @Override
    public void onImageClicked(int position) {
        // Prevent rapid repeat clicks
        if (!viewClickBlocked) {
            // Block further clicks immediately (before state is set)
            viewClickBlocked = true;
            clickedPosition = position;
            FirebaseAnalyticsHelper.trackDiscussionTabUsed(activity, ((DiscussionData) discussionList.get(position)).getDiscussionId()); // track Discussion
            IntentUtils.startDiscussionDetailForResult(activity, ((DiscussionData) discussionList.get(position)).getDiscussionId(), ((DiscussionData) discussionList.get(position)).getTitle(), ContentType.DISCUSSION.ordinal(), viewCountRequestCode, false);
            // Re-enable clicks after delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewClickBlocked = false;

                }
            }, clickDelayMillis);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes straight through to the base class with no added behavior.
        super.setUserVisibleHint(isVisibleToUser);
    }

}
