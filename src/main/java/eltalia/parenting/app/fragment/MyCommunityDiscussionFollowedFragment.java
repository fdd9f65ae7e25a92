/*
 * Shows a paged, pull-to-refreshable list of discussions and sends each row action to the matching
 * screen or request. onCreateView builds the views in initViews, which asks
 * CommunityDiscussionPresenter for the first page. The presenter answers through the
 * DiscussionView callbacks, chiefly showDiscussions and showError, which append rows and move
 * currentPage and hasMore forward. Scrolling to the end, pull to refresh, becoming visible and
 * results from child screens all go back through resetPaging and loadDiscussions. Follow and
 * detail answers are matched back to rows through followPosition and pendingPosition, so those
 * must be set before the request that answers them.
 */
package eltalia.parenting.app.fragment;

import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community5.CommunityListTypeModel;
import app.config.AppPrefsHelper;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.discussion.CommunityDiscussionPresenter;
import app.discussion.DiscussionAdapter;
import app.discussion.DiscussionView;
import app.log.Logger;
import app.community.model.DiscussionData;
import app.community4.CommunityHeaderPrefs;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.model3.ShareModel;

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

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.discussion.MyDiscussion.MyCommunityDiscussionLandingActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the adapter's action listener and the presenter's view. Row taps and network
 * answers therefore all arrive at methods of this one class and share the paging fields below.
 */
public class MyCommunityDiscussionFollowedFragment extends Fragment implements DiscussionAdapter.ActionListener, DiscussionView {

    private final int pageSize = 5;
    private String logTag = "CommunityDiscussionFragment";
    private RecyclerView recyclerView;
    private DiscussionAdapter discussionAdapter;
    /**
     * Rows loaded so far across all pages, in server order. It is null after resetPaging and
     * before the first non-empty page arrives, which is why onFollowChanged and onActivityResult
     * check for null before indexing it.
     */
    private ArrayList discussionList;
    private LinearLayoutManager layoutManager;
    /**
     * Snapshot of the layout manager, taken on each downward scroll to decide whether the last row
     * is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * True while another page may be fetched and no page request is outstanding; the scroll
     * listener clears it before each load.
     */
    private boolean hasMore = true;
    private boolean dataLoaded = false;
    /**
     * 1-based number of the next page to request. Page 1 also decides whether the swipe spinner or
     * the bottom progress bar shows loading.
     */
    private int currentPage = 1;
    /**
     * Set by the swipe gesture so that loadDiscussions does not post the spinner the gesture
     * already shows; the next online page-1 load clears it.
     */
    private boolean pulledToRefresh = false;
    private final int REQUEST_CODE_ADD_COMMENT = 1000;
    private final int REQUEST_CODE_DISCUSSION_DETAIL = 1001;
    private int clickedPosition;
    private String fragmentTitle = "My Topics - Followed";
    private boolean noNetworkShown;
    private UserProfile loginHelper;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private CommunityListTypeModel currentUser;
    private UserProfile userProfileManager;
    private LinearLayout emptyContainer;
    private TextView emptyTitleText;
    private TextView emptyLabelText;
    private TextView emptySubtitleText;
    /**
     * Debounce for row taps. onItemSelected ignores taps while this is true and clears it
     * clickDelayMillis (2000 ms) after opening the detail screen, so a quick double tap opens only
     * one screen.
     */
    private boolean clickInProgress = false;
    long clickDelayMillis = 2000;
    private CommunityDiscussionPresenter presenter;
    private Activity hostActivity;

    /**
     * Row opened in the detail screen; onActivityResult reads it back to raise that row's comment
     * count.
     */
    private int pendingPosition;
    /**
     * Row whose follow state was last toggled; onFollowChanged applies the presenter's answer to
     * this row.
     */
    private int followPosition;
    /**
     * Reused by the READ_MORE_READ_LESS action to bring a row to the top of the list.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * Creates the fragment with an empty argument bundle; no code in this class reads its
     * arguments.
     */
    public static MyCommunityDiscussionFollowedFragment newInstance() {
        Logger.getInstance().logError("CommunityDiscussionFragment", "getInstance");

        MyCommunityDiscussionFollowedFragment myProfileFragment = new MyCommunityDiscussionFollowedFragment();

        Bundle bundle = new Bundle();
        myProfileFragment.setArguments(bundle);
        return myProfileFragment;
    }

    /**
     * Picks the empty-list text from two static flags on the landing activity. If either flag is
     * set, the post-update message is used; otherwise the default one is. The text may contain
     * line breaks, which showDiscussions splits into a title and a subtitle.
     */
    private String getEmptyMessage() {
        String text = "";

        if (MyCommunityDiscussionLandingActivity.isRefreshRequired || MyCommunityDiscussionLandingActivity.isReloadRequired) {
            text = getResources().getString(StringRes.discussionEmptyMessageAfterUpdate);
        } else {
            text = getResources().getString(StringRes.discussionEmptyMessage);
        }
        Logger.getInstance().logError(logTag, "text: " + text);
        return text;
    }

    /**
     * Binds the views and creates the presenter and the adapter. It then requests page 1 straight
     * from the presenter, without posting the swipe spinner, before it attaches the scroll
     * listener and the refresh handler. It must run before any callback, since those callbacks use
     * the views and the presenter set here.
     */
    private void initViews(View rootView) {
        loginHelper = UserProfile.getInstance(hostActivity);
        presenter = new CommunityDiscussionPresenter(this);

        emptyContainer = rootView.findViewById(ViewIds.emptyViewLayout);

        emptyTitleText =  rootView.findViewById(ViewIds.emptyTitleText);
        emptyLabelText =  rootView.findViewById(ViewIds.emptyLabelText);
        emptySubtitleText =  rootView.findViewById(ViewIds.emptySubtitleText);

        // The view is cast to CustomRecyclerView, so the layout must supply that type under this
        // id.
        recyclerView = (CustomRecyclerView) rootView.findViewById(ViewIds.discussionRecyclerView);
        refreshLayout = rootView.findViewById(ViewIds.swipeRefreshLayout);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        // SNAP_TO_START makes a targeted scroll stop with the row's top aligned to the list's top,
        // rather than at whichever edge is nearest.
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // This share callback handles promotion banners inside the list. It records the promotion
        // click with the item index, then opens the page encoded in the banner's value.
        discussionAdapter = new DiscussionAdapter(this, hostActivity, new DiscussionAdapter.ShareListener() {
            @Override
            public void onShareItem(String thumbNailUrl, String category, String action, String label, int index) {
                AnalyticsTracker.trackPromotionClick(category, action, label, String.valueOf(index));
                openBannerAd(thumbNailUrl);
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(discussionAdapter);

        userProfileManager = UserProfile.getInstance(hostActivity);

        // Page 1 with a page size of 5; currentPage is still 1 here because the field starts at 1.
        presenter.loadDiscussions(5, currentPage, 0, "discussions");
        setupPagination(recyclerView, layoutManager, false);

        // The gesture already shows the spinner, so the flag tells loadDiscussions not to post it
        // again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pulledToRefresh = true;
                reloadFromStart("pull to refresh");
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(hostActivity, ColorRes.refreshColorPrimary),
                ContextCompat.getColor(hostActivity, ColorRes.refreshColorSecondary),
                ContextCompat.getColor(hostActivity, ColorRes.refreshColorTertiary),
                ContextCompat.getColor(hostActivity, ColorRes.refreshColorAccent));
    }

    /**
     * Parses the ad banner's page model and opens the matching page.
     *
     * @param pageModelString String coming from ad banner for opening a page like a product or category etc.,
     */
    private void openBannerAd(String pageModelString) {
        NotificationMessageParser notificationMessageParser = new NotificationMessageParser();

        // Null or blank input does nothing. The trimmed value passes through
        // NetworkUtils.wrapAppUrl, and the result must be JSON; otherwise the JSONException is
        // only printed and no page opens.
        if (pageModelString != null && pageModelString.trim().length() > 0) {
            try {
                String url = NetworkUtils.wrapAppUrl(pageModelString.trim());
                JSONObject jsonObject = new JSONObject(url);
                notificationMessageParser.parse(jsonObject, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                            // A non-blank page type opens that page. A blank one falls back to
                            // openHomeOrQna.
                            if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(hostActivity, pageTypeModel, "", "");
                            } else {
                                ActivityLauncher.openHomeOrQna(hostActivity, false, "");
                            }
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shares only when online; offline, the settings dialog is shown instead.
     */
    private void shareItem(int position) {
        clickedPosition = position;
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            shareItemWithAttachment(position);
        } else {
            DialogUtils.showSettingsDialog(getActivity());
        }
    }

    /**
     * Resets paging and fetches page 1. The argument only appears in loadDiscussions' log line.
     */
    private void reloadFromStart(String methodName) {
        resetPaging();
        loadDiscussions(methodName);
    }

    /**
     * Only downward scrolls are checked. A load starts once the visible rows reach the end. For
     * example, with 5 rows on screen, the first at index 10 and 15 rows in total, 5 + 10 >= 15
     * triggers loadDiscussions. The boolean argument is only logged.
     */
    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager manager, boolean isForQuestionDetail) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + isForQuestionDetail);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) {
                    visibleItemCount = manager.getChildCount();
                    totalItemCount = manager.getItemCount();
                    pastVisibleItems = manager.findFirstVisibleItemPosition();

                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);

                    if (hasMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // hasMore doubles as a load lock: clearing it before the request stops
                            // further scroll events from queuing duplicate page loads. A
                            // non-empty page in showDiscussions, a failed or offline load, or
                            // resetPaging sets it back to true.
                            hasMore = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            loadDiscussions("setPagination");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemSelected(String discussionId, String discussionName, int position) {
        Logger.getInstance().logDebug(logTag, discussionId);
        // Remembers the tapped row in pendingPosition and opens the detail screen for result. The
        // delayed runnable then reopens taps after the debounce period.
        if (!clickInProgress) {
            clickInProgress = true;
            Logger.getInstance().logDebug(logTag, "selected pos:" + position);
            pendingPosition = position;
            IntentUtils.startDiscussionDetailForResult(hostActivity, discussionId, discussionName, ContentType.DISCUSSION.ordinal(), REQUEST_CODE_DISCUSSION_DETAIL,false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickInProgress = false;
                }
            }, clickDelayMillis);
        }
    }

    /**
     * Builds the share text from the title plus a web link made of the URL-encoded title, a dash
     * and the discussion id, and hands it to IntentUtils.startShare. A null or empty thumbnail
     * leaves the model without one. It hides the progress bar that shareItemWithAttachment may
     * have shown.
     */
    private void shareDiscussion(String thumbnailurl, int position) {
        if (thumbnailurl == null) {
            thumbnailurl = "";
        }
        String link = ((DiscussionData) discussionList.get(position)).getTitle() + "\n\nCheck this interesting topic on Demo App :\n" + "http://community.example/discussions/t/" + AppUtils2.urlEncodeSafe(((DiscussionData) discussionList.get(position)).getTitle()) + "-" + ((DiscussionData) discussionList.get(position)).getDiscussionId();
        hideProgress();
        ShareModel shareModel = new ShareModel(13, link, "");
        if (!thumbnailurl.equalsIgnoreCase("")) {
            shareModel.setThumbnailLink(thumbnailurl);
        }
        IntentUtils.startShare(hostActivity, shareModel);
    }

    /**
     * Uses the first attachment whose type is not pdf (ignoring case) as the share thumbnail; for
     * example, [pdf, jpg, png] picks the jpg. If no attachment qualifies, or its source or the
     * title is blank, the share goes out without a thumbnail.
     */
    private void shareItemWithAttachment(int position) {
        DiscussionData data = (DiscussionData) discussionList.get(position);
        int index = -1;
        if (data != null && data.getAttachments() != null && data.getAttachments().size() > 0) {
            for (int i = 0; i < data.getAttachments().size(); i++) {
                if (!data.getAttachments().get(i).getType().equalsIgnoreCase("pdf")) {
                    index = i;
                    break;
                }
            }
            if (index != -1
                    && data.getAttachments().get(index).getSource().trim().length() > 0 &&
                    data.getTitle() != null && data.getTitle().trim().length() > 0) {
                showProgress();
                shareDiscussion(data.getAttachments().get(index).getSource(), position);
            } else {
                shareDiscussion("", position);
            }
        } else {
            shareDiscussion("", position);
        }
    }

    /**
     * Presenter callback for one page. It first stops whichever loading indicator loadDiscussions
     * started: the spinner for page 1, the bottom bar otherwise.
     */
    @Override
    public void showDiscussions(ArrayList response,ArrayList extra) {
        if (currentPage == 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
        }


        // Only a non-empty page is appended, and it also sets the landing activity's reload flag.
        // An empty page leaves the earlier rows in place.
        if (response != null && response.size() > 0) {
            MyCommunityDiscussionLandingActivity.isReloadRequired = true;
            if (discussionList == null)
                discussionList = new ArrayList<>();

            discussionList.addAll(response);
        }

        if (discussionList != null && discussionList.size() > 0) {
            emptyTitleText.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);


            Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");

            if (currentPage == 1) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                hideProgress();
            }

            discussionAdapter.setItems(discussionList);

            // A non-empty page advances currentPage and reopens the scroll lock; for example,
            // after page 3 returns 5 rows, currentPage becomes 4. An empty page means the end was
            // reached, so hasMore stays false and scrolling requests no more pages until
            // resetPaging.
            if (response != null && response.size() > 0) {
                hasMore = true;
                currentPage++;
            } else
                hasMore = false;
            dataLoaded = true;
        } else {
            // Nothing has been loaded at all, so the empty view is shown over the list.
            recyclerView.setVisibility(View.VISIBLE);
            emptyTitleText.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);


            try {
                String noNetworkTxt = getEmptyMessage();
                // The text is split at line breaks: the first part becomes the title, and a second
                // part becomes a visible subtitle. With a single line the subtitle is hidden, and
                // any further parts are ignored. Any exception hides the whole empty container.
                String[] arrText = noNetworkTxt.trim().split("\\n");
                if (arrText != null && arrText.length > 0) {
                    emptyTitleText.setText(arrText[0]);
                    if (arrText.length > 1) {
                        emptySubtitleText.setText(arrText[1]);
                        emptySubtitleText.setVisibility(View.VISIBLE);
                    } else {
                        emptySubtitleText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                emptyContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFollowError(final int errorCode, final String errorMsg) {
    }

    /**
     * Requests currentPage from the presenter after choosing a loading indicator. For a logged-in
     * user it first refreshes the user details, then loads the page whether that fetch succeeds or
     * fails, so the page request never waits on that fetch's outcome.
     */
    public void loadDiscussions(String from) {
        Logger.getInstance().logError(logTag,
                "makeCommunityListingRequest >> userId: " + " >> currentPageNo: " + currentPage + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);
        String userId = "";
        if (currentUser != null)
            userId = currentUser.getCreaterId();
        if ((userId == null || userId.equalsIgnoreCase("")) && userProfileManager.isLoggedIn())
            userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
        Logger.getInstance().logError(logTag,
                "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + currentPage + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + from);
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            // Page 1 uses the swipe spinner and later pages use the bottom progress bar. After a
            // pull to refresh the spinner is already showing, so only the flag is cleared.
            if (currentPage == 1) {
                if (!pulledToRefresh) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                } else
                    pulledToRefresh = false;
            } else {
                showProgress();
            }
            if (userProfileManager.isLoggedIn()) {

                userProfileManager.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetailsModel) {
                        presenter.loadDiscussions(5, currentPage, 0, "discussions");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        presenter.loadDiscussions(5, currentPage, 0, "discussions");
                    }
                });
            } else {
                presenter.loadDiscussions(5, currentPage, 0, "discussions");
            }
        } else {
            // Offline, hasMore is restored so that the next scroll to the end retries the same
            // page. On page 1 the host, which must be a BaseCommunityActivity, is asked to show
            // its header; later pages only show a toast.
            hasMore = true;
            if (currentPage == 1) {
                ((BaseCommunityActivity) hostActivity).showHeader();
            } else
                Toast.makeText(hostActivity, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the row for onFollowChanged. Then, if the user is logged in and online, it asks the
     * presenter for the opposite of the row's current state: 1 to follow a row not yet followed, 0
     * to unfollow. ensureLoggedIn already returns false when offline, so the inner network check
     * matters only if connectivity changes between the two calls.
     */
    public void toggleFollow(int position) {
        followPosition = position;
        if (ensureLoggedIn(getResources().getString(StringRes.followLoginPrompt), MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW)) {
            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                int status = !((DiscussionData) discussionList.get(position)).isFollowing() ? 1 : 0;
                //call service
                presenter.followUnfollowDiscussion(((DiscussionData) discussionList.get(position)).getDiscussionId(), status, ((DiscussionData) discussionList.get(position)).getUserId(), ((DiscussionData) discussionList.get(position)).getViewCount(), ((DiscussionData) discussionList.get(position)).getParticipantCount());
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Dispatches a row action by event type. The discussion id is read before the branches, so
     * position must index discussionList for every event, including those that do not use the id.
     */
    @Override
    public void onActionSelected(CommunityEvent event, int position) {
        String discussionId = ((DiscussionData) discussionList.get(position)).getDiscussionId();
        if (event == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            String title = "";
            String data = "";
            String image = "";

            if (discussionList.get(position) != null) {
                title = ((DiscussionData) discussionList.get(position)).getTitle();
                data = ((DiscussionData) discussionList.get(position)).getDescription();

                // Uses the last attachment of type jpg as the image for the comment screen,
                // because the loop never breaks. With [jpg A, png, jpg B] it keeps B; with no jpg
                // the image stays empty.
                DiscussionData discussionData = (DiscussionData) discussionList.get(position);
                if (discussionData.getAttachments() != null) {
                    for (int i = 0; i < discussionData.getAttachments().size(); i++) {
                        if (discussionData.getAttachments().get(i) != null) {
                            if (discussionData.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                image = discussionData.getAttachments().get(i).getSource();
                            }
                        }
                    }
                }

                // Opens the comment composer for result; onActivityResult reloads the list when it
                // reports a successful comment.
                IntentUtils.startCommunityPostCommentForResult(hostActivity, CommunityEvent.ADD_COMMENT, discussionId, title, data, "0", ((DiscussionData) discussionList.get(position)).getUserId(), 0, REQUEST_CODE_ADD_COMMENT, image, ((DiscussionData) discussionList.get(position)).getGroupId(), ((DiscussionData) discussionList.get(position)).getCategoryId(), ContentType.DISCUSSION.ordinal(), ((DiscussionData) discussionList.get(position)).getGroupName(), ((DiscussionData) discussionList.get(position)).getCategoryName());
            }
        } else if (event == CommunityEvent.POST_DETAIL_FOLLOW) {
            toggleFollow(position);
        } else if (event == CommunityEvent.POST_DETAIL_SHARE) {
            shareItem(position);
        } else if (event == CommunityEvent.USER_COMMENTS) {
            String image = "";
            // Same last-jpg selection as in the participate branch, here passed to the comment
            // list screen.
            DiscussionData discussionData = (DiscussionData) discussionList.get(position);
            if (discussionData.getAttachments() != null) {
                for (int i = 0; i < discussionData.getAttachments().size(); i++) {
                    if (discussionData.getAttachments().get(i) != null) {
                        if (discussionData.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            image = discussionData.getAttachments().get(i).getSource();
                        }
                    }

                }
            }
            IntentUtils.startCommentList(hostActivity, ((DiscussionData) discussionList.get(position)).getDiscussionId(), "", CommunityEvent.SHOW_COMMENTS, ((DiscussionData) discussionList.get(position)).getTitle(), image, ContentType.DISCUSSION.ordinal(), false);
        } else if (event == CommunityEvent.USER_FOLLOWERS) {
            IntentUtils.startDiscussionCountActions(hostActivity, discussionId, 1);
        } else if (event == CommunityEvent.USER_PARTICIPATES) {
            IntentUtils.startDiscussionCountActions(hostActivity, discussionId, 2);
        } else if(event == CommunityEvent.USER_VIEWS){

        } else if(event == CommunityEvent.READ_MORE_READ_LESS){
            Logger.getInstance().logDebug(logTag ,"postition read more "+position);
            // Scrolls the expanded or collapsed row to the top of the list. It then redraws all
            // rows after a 100 ms delay rather than at once.
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    discussionAdapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    /**
     * Returns to page 1 with hasMore reopened, drops all rows and empties the adapter, and also
     * hides the soft keyboard. It does not fetch anything, so callers follow it with
     * loadDiscussions, as reloadFromStart does.
     */
    public void resetPaging() {
        AppUtils2.hideKeyboard(hostActivity);
        hasMore = true;
        dataLoaded = false;
        currentPage = 1;
        discussionList = null;
        if (discussionAdapter != null)
            discussionAdapter.setItems(null);
    }

    /**
     * Stops the indicator for the failed page and sets hasMore back to true. Since currentPage was
     * not advanced, a later scroll retries the same page. On page 1 the host's header is shown,
     * which requires the host to be a BaseCommunityActivity.
     */
    @Override
    public void showError(String msg, int errorCode) {
        Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestFailure");
        if (currentPage == 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
        }
        hasMore = true;
        if (currentPage == 1) {
            ((BaseCommunityActivity) hostActivity).showHeader();
        }

    }

    /**
     * Returns true only when the device is online and the session is valid. With no session, it
     * starts the profile screen for result, passing the prompt text in type along with the flow
     * type, and returns false. Offline, it shows the settings dialog unless noNetworkShown is set,
     * and returns false.
     */
    public boolean ensureLoggedIn(String type, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            noNetworkShown = false;
            if (loginHelper.isUserSessionValid())
                return true;
            else {
                IntentUtils.startMyProfileForResult(hostActivity, flowType, type, "", false);
                return false;
            }
        } else {
            if (!noNetworkShown) {
                DialogUtils.showSettingsDialog(hostActivity);
            }
            return false;
        }

    }

    /**
     * Presenter callback after a follow request, applied to the row at followPosition. It moves
     * the parsed follow count by one and sets the flag to match. For example, a count of "12" with
     * status 1 becomes "13" and a toast is shown, while status 0 gives "11". A missing list or an
     * out-of-range position returns without change.
     */
    @Override
    public void onFollowChanged(int status) {

        // status 0 is unfollowed, 1 is followed
        Logger.getInstance().logDebug(logTag, "status:" + status);
        if (discussionList == null || discussionList.size() <= followPosition)
            return;
        int followersCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(followPosition)).getFollowCount());
        if (status == 0) {
            ((DiscussionData) discussionList.get(followPosition)).setFollowCount(followersCount - 1 + "");
            ((DiscussionData) discussionList.get(followPosition)).setFollowing(false);
        } else {
            ((DiscussionData) discussionList.get(followPosition)).setFollowCount(followersCount + 1 + "");
            ((DiscussionData) discussionList.get(followPosition)).setFollowing(true);
            Toast.makeText(getActivity(), getResources().getString(StringRes.followSuccessMessage), Toast.LENGTH_SHORT).show();
        }

        ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);

        discussionAdapter.notifyItemChanged(followPosition);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * If no result data comes back, the list reloads from page 1, whatever the request code. Both
     * handled request codes act only when the key_comment_add_succ extra is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug("ACT_FOR_RES", "FOLLOW FRAGreq :" + requestCode + " res c" + resultCode);
        if (data != null) {
            if (requestCode == REQUEST_CODE_ADD_COMMENT) {
                // A comment result needs RESULT_OK. A true flag reloads the list, and the landing
                // activity is marked updated in either case.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("key_comment_add_succ")) {
                    if (data.getBooleanExtra("key_comment_add_succ", true)) {
                        Logger.getInstance().logDebug(logTag, "resultOk");
                        reloadFromStart("onActivityResult");
                    }
                    ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);
                }
            } else if (requestCode == REQUEST_CODE_DISCUSSION_DETAIL) {
                // From the detail screen, any result code counts. A true flag reloads the list. A
                // false one keeps the list and raises the opened row's comment count by one, for
                // example from "4" to "5", redrawing only that row.
                if (data.hasExtra("key_comment_add_succ")) {
                    if (data.getBooleanExtra("key_comment_add_succ", true)) {
                        Logger.getInstance().logDebug(logTag, "resultOk REQUEST_CODE_FOR_DISCUSSION_DETAIL");
                        reloadFromStart("onActivityResult");
                    } else {
                        if (discussionList != null && discussionList.size() > pendingPosition) {
                            int count = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(pendingPosition)).getCommentCount());
                            ((DiscussionData) discussionList.get(pendingPosition)).setCommentCount((count + 1 + ""));
                            if (discussionAdapter != null)
                                discussionAdapter.notifyItemChanged(pendingPosition);
                        }
                    }
                    ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);
                }
            } else {
                Logger.getInstance().logDebug(logTag, "request code not match");
            }
        } else {
            reloadFromStart("onActivityResult");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here and again in onCreateView, and most methods below use
        // this field rather than calling getActivity.
        hostActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View rootView = inflater.inflate(LayoutRes.fragmentCommunityDiscussion, null);
        hostActivity = getActivity();

        initViews(rootView);

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is paused or stopped the adapter is told that scrolling has stopped;
        // onResume clears this and redraws all rows.
        if (discussionAdapter != null)
            discussionAdapter.setScrollStopped(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (discussionAdapter != null) {
            discussionAdapter.setScrollStopped(false);
            discussionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (discussionAdapter != null)
            discussionAdapter.setScrollStopped(true);
    }

    /**
     * Opens the poster's profile. When the row's user id matches the refresh token stored in
     * CommunityHeaderPrefs, the profile is treated as the current user's, and the user type
     * becomes EXPERT when the stored community user type is "2". Otherwise the row's own user type
     * is used with the AUTHOR profile type.
     */
    @Override
    public void onImageClicked(int position) {
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        DiscussionData discussionData = (DiscussionData) discussionList.get(position);

        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (discussionData.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;

                if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2"))
                    userType = MyProfileDetailPage.UserType.EXPERT;
            } else {
                userType = discussionData.getUserType();
            }
        } else {
            userType = discussionData.getUserType();
        }


        IntentUtils.openMyProfileDetail(hostActivity, discussionData.getUserId(), profileType, discussionData.getUserName(), discussionData.getUserPhoto(), discussionData.getUserPhoto(), discussionData.getUserGender(), userType, false, "discussion");

    }

    /**
     * Reloads from page 1 each time the fragment becomes visible to the user. The presenter check
     * skips calls made before initViews has run, because the views the reload uses do not exist
     * yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null)
            reloadFromStart("pull to refresh");
    }
}
