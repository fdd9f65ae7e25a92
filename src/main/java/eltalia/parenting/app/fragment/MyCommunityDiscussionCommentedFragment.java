/*
 * Shows a paged list of the user's commented discussion topics, with pull-to-refresh, and reacts
 * to taps on each row. It is the view the presenter calls back and the listener the adapter calls
 * for row actions. The first page loads in initViews, and a scroll listener asks for the next page
 * once the last row is on screen. The presenter answers through showDiscussions or showError,
 * which append to discussionList, advance currentPage and reopen the hasMorePages gate. Row
 * actions open detail, comment, share, follow and profile screens, and their results come back
 * through onActivityResult, which reloads the list or patches one row. The host activity is cast
 * to MyCommunityDiscussionLandingActivity and BaseCommunityActivity in several paths, so it must
 * be both.
 */
package eltalia.parenting.app.fragment;

import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;

import analytics.IntentUtils;

import app.log.Logger;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.model3.ShareModel;

import app.discussion.CommunityDiscussionPresenter;
import app.discussion.DiscussionAdapter;
import app.discussion.DiscussionView;

import app.config.AppPrefsHelper;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;

import app.community4.CommunityHeaderPrefs;

import app.community5.CommunityListTypeModel;

import app.community.model.DiscussionData;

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

public class MyCommunityDiscussionCommentedFragment extends Fragment implements DiscussionAdapter.ActionListener, DiscussionView {
    private final int pageSize = 5;
    private String logTag = "MyCommunityDiscussionCommentedFragment";
    /**
     * Next page number to request, starting at 1; it advances only when a non-empty page arrives
     * in showDiscussions, and resetPagination sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Gate for the scroll listener: it is cleared just before a next-page request so repeated
     * scroll events fire one request, and reopened when that page arrives with items or fails.
     */
    private boolean hasMorePages = true;
    private boolean dataLoaded = false;
    private RecyclerView recyclerView;
    private DiscussionAdapter adapter;
    private CommunityDiscussionPresenter presenter;
    private TextView messageText, subMessageText, emptyTitleText;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private CircularProgressBar progressBar;
    private Activity activity;
    private RecyclerView.SmoothScroller smoothScroller;
    private boolean pulledToRefresh = false;
    private LinearLayoutManager linearLayoutManager;
    private CommunityListTypeModel userProfile;
    private UserProfile loginManager;
    /**
     * Written by the scroll listener on each downward scroll and read only there to decide whether
     * the last row is visible.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * All rows loaded so far, with pages appended in order; it is null after resetPagination until
     * the next non-empty page, so row handlers must run only while it holds the tapped position.
     */
    private ArrayList discussionList;
    private final int REQUEST_CODE_ADD_COMMENT = 1000;
    private final int REQUEST_CODE_FOR_DISCUSSION_DETAIL = 1001;
    /**
     * Only read by requireLogin to decide whether to show the settings dialog; in this class it is
     * only ever set to false.
     */
    private boolean loginPrompted;
    /**
     * Row of the last follow or share action; onFollowChanged reads it later to update that row
     * when the presenter answers.
     */
    private int selectedPosition;
    /**
     * Row opened in the detail screen, kept so onActivityResult can bump that row's view count
     * when no comment was added.
     */
    private int pendingPosition;
    private String screenTitle = "My Topics - Commented";
    /**
     * Set when a row is opened and cleared after delayMillis, so taps arriving within that window
     * are ignored instead of opening a second detail screen.
     */
    private boolean actionInProgress = false;
    long delayMillis = 2000;


    public MyCommunityDiscussionCommentedFragment() {
    }

    /**
     * The fragment is created with an empty arguments bundle; all state is built later in onCreate
     * and onCreateView.
     */
    public static MyCommunityDiscussionCommentedFragment getInstance() {
        Logger.getInstance().logError("CommunityDiscussionFragment", "getInstance");
        MyCommunityDiscussionCommentedFragment discussionFragment = new MyCommunityDiscussionCommentedFragment();
        Bundle bundle = new Bundle();
        discussionFragment.setArguments(bundle);

        return discussionFragment;
    }

    /**
     * Picks the empty-list message from two static flags on the landing activity; showDiscussions
     * sets isRefreshRequired whenever a non-empty page arrives, so a list emptied by a later
     * refresh gets the commented-topics message.
     */
    private String getEmptyStateText() {
        String text;
        if (MyCommunityDiscussionLandingActivity.isRefreshRequired || MyCommunityDiscussionLandingActivity.isReloadRequired)
            text = getResources().getString(StringRes.emptyCommentedTopicsMessage);
        else
            text = getResources().getString(StringRes.emptyMyTopicsMessage);

        Logger.getInstance().logError(logTag, "text: " + text);
        return text;
    }

    /**
     * Wires the views, adapter, scroll paging and refresh listener, then fires the first page
     * request; it runs from onCreateView after activity is cached, and presenter becomes non-null
     * here, which setUserVisibleHint relies on.
     */
    private void initViews(View view) {
        loginManager = UserProfile.getInstance(activity);
        presenter = new CommunityDiscussionPresenter(this);

        emptyView = (LinearLayout) view.findViewById(ViewIds.llEmptyView);
        messageText = (TextView) view.findViewById(ViewIds.tvEmptyMessage);
        emptyTitleText = (TextView) view.findViewById(ViewIds.tvEmptyTitle);
        subMessageText = (TextView) view.findViewById(ViewIds.tvEmptySubMessage);
        recyclerView = (CustomRecyclerView) view.findViewById(ViewIds.rvDiscussions);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.swipeRefreshLayout);
        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progressBar);

        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // SNAP_TO_START makes a smooth scroll stop with the target row at the top of the list,
        // which READ_MORE_READ_LESS uses to keep an expanded row in view.
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Promotion banners in the list report their click to analytics with the row position as
        // text, then open the banner link through handleAdBannerClick.
        adapter = new DiscussionAdapter(this, activity, new DiscussionAdapter.ShareListener() {
            @Override
            public void onShareItem(String url, String title, String description, String bannerImageUrl, int position) {
                AnalyticsTracker.trackPromotionClick(title, description, bannerImageUrl, String.valueOf(position));
                handleAdBannerClick(url);
            }

        });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);

        loginManager = UserProfile.getInstance(activity);

        // The first page is requested directly, without the spinner or the user-details fetch that
        // requestDiscussions performs.
        presenter.loadDiscussions(5, currentPage, 1, "discussions");
        setupPagination(recyclerView, linearLayoutManager, false);

        // Marking the refresh as user-pulled tells requestDiscussions that the layout already
        // shows its own spinner, so it only clears the flag.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pulledToRefresh = true;
                refreshDiscussions("pull to refresh");
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, ColorRes.swipeRefreshColorFirst),
                ContextCompat.getColor(activity, ColorRes.swipeRefreshColorSecond),
                ContextCompat.getColor(activity, ColorRes.swipeRefreshColorThird),
                ContextCompat.getColor(activity, ColorRes.swipeRefreshColorFourth));
    }

    /**
     * A null or blank URL does nothing; otherwise the trimmed URL is wrapped into JSON and parsed
     * into a page type, and parse errors are only printed.
     */
    private void handleAdBannerClick(String url) {
        NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
        if (url != null && url.trim().length() > 0) {
            try {
                notificationMessageParser.parse(new JSONObject(NetworkUtils.wrapAppUrl(url.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            Logger.getInstance().logError(logTag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                            // A non-blank page type value opens that page; a blank value falls
                            // back to the home or Q&A screen, and a null model or a parser error
                            // does nothing.
                            if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(activity, pageTypeModel, "", "");
                            } else {
                                ActivityLauncher.openHomeOrQna(activity, false, "");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remembers the row, then shares it when online, or shows the settings dialog when offline.
     */
    private void setLayoutForPosition(int position) {
        selectedPosition = position;
        if (AppUtils2.isNetworkAvailable(activity))
                shareDiscussionAt(position);
        else
            DialogUtils.showSettingsDialog(getActivity());
    }

    /**
     * Order matters: resetPagination sets currentPage to 1 and drops the list first, so the
     * request that follows fetches page 1 and the answer replaces rather than appends.
     */
    private void refreshDiscussions(String fromMethod) {
        Logger.getInstance().logDebug(logTag, "Refresh");
        resetPagination();
        requestDiscussions(fromMethod);
    }

    /**
     * Adds a listener that asks for the next page once the last loaded row is on screen; the
     * questionDetailPagination flag is only logged.
     */
    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final boolean questionDetailPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> questionDetailPagination: " + questionDetailPagination);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls (positive dy) can trigger paging; upward scrolls and
                // zero-distance layout passes are skipped.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMorePages);
                    if (hasMorePages) {
                        // The last row is visible when first visible position plus visible count
                        // reaches the item count; for example 6 + 4 >= 10 fires the request for a
                        // 10-row list.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Closing the gate before the request stops the next scroll events
                            // from sending duplicate requests while this one is in flight.
                            hasMorePages = false;
                            Logger.getInstance().logError(logTag, "Last Item Showing !");
                            requestDiscussions("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the share text from the row's title, a blank line, a prompt line and a web path made
     * of the URL-encoded title and the discussion id joined by a hyphen, then starts the share.
     */
    private void launchShareIntent(String attachmentURL, int position) {

        String discussionContent;
        if (attachmentURL == null)
            attachmentURL = "";
        // The same row is read from discussionList several times, so position must be valid for
        // the current list.
        discussionContent = ((DiscussionData) discussionList.get(position)).getTitle() + "\n\nCheck this interesting topic on BrightNest App :\n" + "http://brightnest.example/discussions/t/" +
                AppUtils2.urlEncodeSafe(((DiscussionData) discussionList.get(position)).getTitle()) + "-" + ((DiscussionData) discussionList.get(position)).getDiscussionId();
        // Hides the bar that shareDiscussionAt may have shown before a share with a thumbnail.
        hideProgress();
        ShareModel shareModel = new ShareModel(13, discussionContent, "");
        // A null attachment URL was turned into an empty string above, so only a real URL becomes
        // the thumbnail.
        if (!attachmentURL.equalsIgnoreCase(""))
            shareModel.setThumbnailLink(attachmentURL);
        IntentUtils.startShare(activity, shareModel);

    }

    /**
     * Chooses a share thumbnail, the first attachment whose type is not pdf, and shares the row
     * with or without it; a row with only PDF attachments or none shares without one.
     */
    private void shareDiscussionAt(int position) {
        final DiscussionData discussionData = (DiscussionData) discussionList.get(position);
        int thumbnailFlag = -1;
        // Index of the first attachment that is not a PDF, used as the share thumbnail
        if (discussionData != null && discussionData.getAttachments() != null && discussionData.getAttachments().size() > 0) {
            for (int i = 0; i < discussionData.getAttachments().size(); i++) {
                if (!discussionData.getAttachments().get(i).getType().equalsIgnoreCase("pdf")) {
                    thumbnailFlag = i;
                    break;
                }
            }
        }
        // The thumbnail is used only when its source is non-blank and the row has a non-blank
        // title; every other case shares with an empty thumbnail URL.
        if (thumbnailFlag != -1 && discussionData.getAttachments().get(thumbnailFlag).getSource().trim().length() > 0) {
            if (discussionData.getTitle() != null && discussionData.getTitle().trim().length() > 0) {
                showProgress();
                launchShareIntent(discussionData.getAttachments().get(thumbnailFlag).getSource(), position);
            } else {
                launchShareIntent("", position);
            }

        } else {
            launchShareIntent("", position);
        }
    }

    @Override
    public void onItemSelected(String commentId, String userId, int position) {
        // Debounces row taps: the first tap opens the detail screen for a result, and further taps
        // are dropped until the handler clears the flag.
        if(!actionInProgress) {
            actionInProgress = true;
            Logger.getInstance().logDebug(logTag, commentId);
            pendingPosition = position;
            IntentUtils.startDiscussionDetailForResult(activity, commentId, userId, ContentType.DISCUSSION.ordinal(), REQUEST_CODE_FOR_DISCUSSION_DETAIL, false);
            // The no-argument Handler posts to the looper of the thread that runs this tap
            // callback, so the flag clears on that thread after delayMillis (2000 ms).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionInProgress = false;
                }
            }, delayMillis);
        }
    }

    /**
     * Presenter callback with one page of rows; it stops whichever spinner the request started,
     * appends the page, and either shows the list or the empty-state texts.
     */
    @Override
    public void showDiscussions(ArrayList discussionItems, ArrayList extraData) {
        // Page 1 uses the swipe layout spinner and later pages use the bottom progress bar,
        // matching what requestDiscussions showed.
        if (currentPage == 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else hideProgress();

        if (discussionItems != null && discussionItems.size() > 0) {
            // A non-empty page sets the landing activity's static refresh flag, which
            // getEmptyStateText later reads to choose its message.
            MyCommunityDiscussionLandingActivity.isRefreshRequired = true;
            if (discussionList == null)
                discussionList = new ArrayList();
            discussionList.addAll(discussionItems);

        }
        // The list is shown whenever rows exist from this or earlier pages, so an empty later page
        // keeps the rows already on screen.
        if (discussionList != null && discussionList.size() > 0) {
            messageText.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Logger.getInstance().logError(logTag, "onCommunityQuestionDataRequestSuccess");
            adapter.setItems(discussionList);
            // Only a page with rows advances the page number and keeps paging open; an empty page
            // closes the gate, which ends scroll paging until resetPagination. For example, 5 rows
            // on page 1 make currentPage 2.
            if (discussionItems != null && discussionItems.size() > 0) {
                hasMorePages = true;
                currentPage++;
            } else {
                hasMorePages = false;
            }
            dataLoaded = true;
        } else {
            // With no rows at all, the empty view is shown over the list area.
            recyclerView.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            try {
                String text = getEmptyStateText();
                text = text.trim();
                // The empty text is split on newlines: the first line becomes the message, the
                // second the sub-message, which is hidden when there is only one line.
                String emptyTitle_subMessage[] = text.split("\\n");
                if (emptyTitle_subMessage != null && emptyTitle_subMessage.length > 0) {
                    messageText.setText(emptyTitle_subMessage[0]);
                    if (emptyTitle_subMessage.length > 1) {
                        subMessageText.setText(emptyTitle_subMessage[1]);
                        subMessageText.setVisibility(View.VISIBLE);
                    } else
                        subMessageText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while filling the texts hides the empty view instead of showing it
                // half-filled.
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the page in currentPage: it starts the matching spinner, fetches user details first
     * when logged in, then loads; offline it stops the page 1 spinner or shows a toast.
     */
    public void requestDiscussions(String fromMethod) {
        Logger.getInstance().logError(logTag, "makeCommunityListingRequest >> userId: " + " >> currentPageNo: " + currentPage + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + fromMethod);
        String userId = "";
        if (userProfile != null) userId = userProfile.getCreaterId();
        Logger.getInstance().logError(logTag, "user " + loginManager.isLoggedIn());
        // Falls back to the stored token from CommunityHeaderPrefs only when no creator id was
        // found and the user is logged in.
        if ((userId == null || userId.equalsIgnoreCase("")) && loginManager.isLoggedIn())
            userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
        Logger.getInstance().logError(logTag, "user id after log:" + userId);
        if (AppUtils2.isNetworkAvailable(activity)) {

            if (currentPage == 1) {
                if (!pulledToRefresh) {
                    // Posting to the layout queues the spinner start until the view is laid out,
                    // which also covers calls made while the view is still being built.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                } else {
                    // A user pull already shows the layout's spinner, so the flag is just cleared
                    // for the next request.
                    pulledToRefresh = false;
                }
            } else {
                showProgress();
            }
            // When logged in the page is loaded only after the user-details fetch returns, and it
            // is loaded on both success and error, so the fetch never blocks the list.
            if (loginManager.isLoggedIn()) {
                loginManager.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetails) {
                        presenter.loadDiscussions(5, currentPage, 1, "discussions");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        presenter.loadDiscussions(5, currentPage, 1, "discussions");
                    }
                });
            } else {
                presenter.loadDiscussions(5, currentPage, 1, "discussions");
            }

        } else {
            // Offline on page 1 stops the spinner and shows the host's header, which requires the
            // host to be a BaseCommunityActivity; offline on a later page only shows a toast.
            if (currentPage == 1) {
                pulledToRefresh = false;
                refreshLayout.setRefreshing(false);
                ((BaseCommunityActivity) activity).showHeader();
            } else
                Toast.makeText(activity, getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows or unfollows the row's topic after requireLogin passes; the presenter answers
     * through onFollowChanged, which updates the row in selectedPosition.
     */
    public void followUnfollowTopic(int position) {

        selectedPosition = position;
        if (requireLogin(getResources().getString(StringRes.loginToFollowDiscussionMessage), MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW)) {
            if (AppUtils2.isNetworkAvailable(activity)) {

                // Action 0 is sent when the row is already followed and 1 otherwise, so each tap
                // toggles the follow state.
                int action = 0;
                if (((DiscussionData) discussionList.get(position)).isFollowing())
                    action = 0;
                else
                    action = 1;
                presenter.followUnfollowDiscussion(((DiscussionData) discussionList.get(position)).getDiscussionId(), action, ((DiscussionData) discussionList.get(position)).getUserId(), ((DiscussionData) discussionList.get(position)).getCategoryId(), ((DiscussionData) discussionList.get(position)).getCategoryName());
            } else
                DialogUtils.showSettingsDialog(getActivity());
        }
    }

    /**
     * Dispatches a row action by event type; the discussion id is read first, so position must
     * already hold a row for every event.
     */
    @Override
    public void onActionSelected(CommunityEvent action, int position) {
        String discussionId = ((DiscussionData) discussionList.get(position)).getDiscussionId();
        if (action == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            if (discussionList.get(position) != null) {
                String content = "";
                String title_content = "";
                title_content = ((DiscussionData) discussionList.get(position)).getTitle();
                content = ((DiscussionData) discussionList.get(position)).getDescription();
                DiscussionData discussionData = (DiscussionData) discussionList.get(position);
                String attachment_image_url = "";
                // Scans all attachments and keeps the last one whose type is jpg, since the loop
                // does not break; a row with no jpg passes an empty URL.
                if (discussionData.getAttachments() != null && discussionData.getAttachments().size() > 0) {
                    for (int i = 0; i < discussionData.getAttachments().size(); i++) {
                        if (discussionData.getAttachments().get(i) != null && discussionData.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            attachment_image_url = discussionData.getAttachments().get(i).getSource();
                        }
                    }
                }
                // Opens the comment screen for a result under REQUEST_CODE_ADD_COMMENT, and
                // onActivityResult reloads the list when a comment was added; the post date is
                // passed for two parameters.
                IntentUtils.startCommunityPostCommentForResult(activity, CommunityEvent.ADD_COMMENT, discussionId, title_content, content, "0", ((DiscussionData) discussionList.get(position)).getUserId(), 0, REQUEST_CODE_ADD_COMMENT, attachment_image_url, ((DiscussionData) discussionList.get(position)).getCategoryId(), ((DiscussionData) discussionList.get(position)).getCategoryName(), ContentType.DISCUSSION.ordinal(), ((DiscussionData) discussionList.get(position)).getPostDateTime(), ((DiscussionData) discussionList.get(position)).getPostDateTime());
            }
        } else if (action == CommunityEvent.POST_DETAIL_FOLLOW) {
            followUnfollowTopic(position);
        } else if (action == CommunityEvent.POST_DETAIL_SHARE) {
            setLayoutForPosition(position);
        } else if (action == CommunityEvent.USER_COMMENTS) {
            // Opens the comment list with the same last-jpg image choice as the comment screen
            // above.
            DiscussionData discussionData = (DiscussionData) discussionList.get(position);
            String attachment_image_url = "";
            if (discussionData.getAttachments() != null && discussionData.getAttachments().size() > 0) {
                for (int i = 0; i < discussionData.getAttachments().size(); i++) {
                    if (discussionData.getAttachments().get(i) != null && discussionData.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                        attachment_image_url = discussionData.getAttachments().get(i).getSource();
                    }
                }
            }
            IntentUtils.startCommentList(activity, ((DiscussionData) discussionList.get(position)).getDiscussionId(), "", CommunityEvent.SHOW_COMMENTS, ((DiscussionData) discussionList.get(position)).getTitle(), attachment_image_url, ContentType.DISCUSSION.ordinal(), false);
        } else if (action == CommunityEvent.USER_FOLLOWERS) {
            // Followers and participants open the same count screen, differing only in the mode
            // value passed; USER_VIEWS does nothing.
            IntentUtils.startDiscussionCountActions(activity, discussionId, 1);
        } else if (action == CommunityEvent.USER_PARTICIPATES) {
            IntentUtils.startDiscussionCountActions(activity, discussionId, 2);
        } else if (action == CommunityEvent.USER_VIEWS) {
        } else if (action == CommunityEvent.READ_MORE_READ_LESS){
            Logger.getInstance().logDebug(logTag,"postition read more "+position);
            // Scrolls the toggled row to the top, then waits 100 ms before rebinding all rows so
            // the scroll has started before the row heights change.
            smoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(smoothScroller);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    /**
     * Puts paging back to page 1 with the gate open and drops the loaded rows, so the next
     * showDiscussions builds a fresh list.
     */
    public void resetPagination() {
        AppUtils2.hideKeyboard(activity);
        hasMorePages = true;
        dataLoaded = false;
        currentPage = 1;
        discussionList = null;

    }

    /**
     * Returns true only when online with a valid session; without a session it opens the profile
     * screen for a result with the given message, and offline it shows the settings dialog.
     */
    public boolean requireLogin(String message, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loginPrompted = false;
            if (loginManager.isUserSessionValid()) {
                return true;
            } else {
                // Returning false here means the caller skips its action; the list reloads later
                // in onActivityResult.
                IntentUtils.startMyProfileForResult(activity, profileFlowType, message, "", false);
            }
        } else {
            if (!loginPrompted) {
                DialogUtils.showSettingsDialog(activity);
            }
        }
        return false;
    }

    /**
     * Presenter callback after a follow change; it adjusts the stored follower count and state of
     * the selectedPosition row and flags the landing activity's data as updated.
     */
    @Override
    public void onFollowChanged(int actionFlag) {
        Logger.getInstance().logDebug(logTag, "status:" + actionFlag);
        // The follower count is a string, parsed safely, changed by one and written back; for
        // example "12" becomes "13" on follow and "11" on unfollow.
        int noOfFollowers = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(selectedPosition)).getFollowCount());
        if (actionFlag == 0) {
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount("" + (noOfFollowers - 1));
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(false);
        } else {
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount("" + (noOfFollowers + 1));
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(true);
            Toast.makeText(getActivity(), getResources().getString(StringRes.followDiscussionSuccessMessage), Toast.LENGTH_SHORT).show();
        }
        // Only the changed row is rebound.
        adapter.notifyItemChanged(selectedPosition);
        ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);
    }

    @Override
    public void onFollowError(int code, String message) {

    }

    /**
     * Presenter callback for a failed page request; it stops the spinner that requestDiscussions
     * started for that page.
     */
    @Override
    public void showError(String errorMsg, int errorCode) {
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
            // Reopening the gate lets the next downward scroll request the same page again, since
            // currentPage did not advance.
            hasMorePages = true;
        }

        // A failure on page 1 shows the activity header. Failures on later pages hide the
        // progress bar and let a later scroll try the page again.
        if (currentPage == 1) {
            ((BaseCommunityActivity) activity).showHeader();
        }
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
     * Handles results from the comment, detail and profile screens; a null data intent always
     * reloads the list, and with data only the two known request codes do anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(logTag, "request cod:" + requestCode + "  resl code" + resultCode + " data:" + data);
        // Without data the session singleton is fetched again before the reload, so the list
        // reflects any login made in the screen that just closed.
        if (data != null) {
            if (requestCode == REQUEST_CODE_ADD_COMMENT) {
                // The add-comment result counts only with RESULT_OK and the success extra; the
                // landing activity is flagged as updated even when the extra is false.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("key_comment_add_succ")) {
                    boolean isCommentAdded = data.getBooleanExtra("key_comment_add_succ", true);
                    if (isCommentAdded) {
                        Logger.getInstance().logDebug(logTag, "resultOk");
                        refreshDiscussions("onActivityResult");
                    }
                    ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);
                }
            } else if (requestCode == REQUEST_CODE_FOR_DISCUSSION_DETAIL) {
                    // The detail result ignores resultCode; an added comment reloads the list,
                    // otherwise the opened row's view count goes up by one locally, for example
                    // "7" becomes "8".
                    if (data.hasExtra("key_comment_add_succ")) {
                        boolean isCommentAdded = data.getBooleanExtra("key_comment_add_succ", true);
                        if (isCommentAdded) {
                            Logger.getInstance().logDebug(logTag, "resultOk REQUEST_CODE_FOR_DISCUSSION_DETAIL");
                            refreshDiscussions("onActivityResult");
                        } else {
                            // The size check covers a list that was reset or shortened while the
                            // detail screen was open.
                            if (discussionList != null && discussionList.size() > pendingPosition) {
                                int viewCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(pendingPosition)).getViewCount());
                                ((DiscussionData) discussionList.get(pendingPosition)).setViewCount("" + (viewCount + 1));
                                if (adapter != null) {
                                    adapter.notifyItemChanged(pendingPosition);
                                }
                            }
                        }
                    ((MyCommunityDiscussionLandingActivity) getActivity()).setDataUpdated(true);
                }
            }
            else{
                Logger.getInstance().logDebug(logTag, "request code not match");
            }
        } else {
            // Reloads from page 1 because the returned screen gave no data to patch a single row
            // with.
            loginManager = UserProfile.getInstance(activity);
            Logger.getInstance().logDebug(logTag, "ref page");
            refreshDiscussions("onActivityResult");
        }
    }


    /**
     * Caches the host activity early; onCreateView caches it again before building the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.getInstance().logDebug(logTag, "onCreateView");
        // Inflating with a null root gives the view no parent layout parameters and leaves
        // attaching it to the fragment framework.
        View view = inflater.inflate(LayoutRes.fragmentMyCommunityDiscussionCommented, null);
        activity = getActivity();
        initViews(view);

        return view;
    }

    /**
     * Pausing and stopping tell the adapter that scrolling has stopped; onResume clears that and
     * rebinds every row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            adapter.setScrollStopped(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding all rows on resume picks up changes made to the rows while another screen was
        // in front.
        if (adapter != null) {
            adapter.setScrollStopped(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null)
            adapter.setScrollStopped(true);
    }

    /**
     * Opens the profile of the row's author, as the user's own profile when the author id matches
     * the stored token and as an author profile otherwise.
     */
    @Override
    public void onImageClicked(int position) {
        MyProfileDetailPage.ProfileType userType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userTypeFlag = MyProfileDetailPage.UserType.NORMAL;
        final DiscussionData discussionData = (DiscussionData) discussionList.get(position);
        // A matching author gets the USER profile type, and the stored community user type code
        // "2" makes the profile EXPERT; any other code, or the default "0", stays NORMAL.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (discussionData.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                userType = MyProfileDetailPage.ProfileType.USER;
                String userTypeCode = AppPrefsHelper.getInstance().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                if (userTypeCode.equals("2"))
                    userTypeFlag = MyProfileDetailPage.UserType.EXPERT;
                else
                    userTypeFlag = MyProfileDetailPage.UserType.NORMAL;
            }
        }
        // For other authors the type stored on the row is used instead of the default NORMAL.
        if (userType == MyProfileDetailPage.ProfileType.AUTHOR) {
            userTypeFlag = discussionData.getUserType();
        }

        IntentUtils.openMyProfileDetail(activity, discussionData.getUserId(), userType, discussionData.getUserName(),
                discussionData.getUserDesc(), discussionData.getUserPhoto(), discussionData.getUserGender(), userTypeFlag, false, "discussion");
    }

    /**
     * Reloads from page 1 each time the fragment becomes visible to the user, but only after
     * initViews has created the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.getInstance().logDebug(logTag, "setUserVisibleHint");
        // A visibility hint arriving before the view exists is skipped, because presenter is still
        // null then and initViews loads page 1 itself.
        if (presenter != null && isVisibleToUser) {
            refreshDiscussions("pull to refresh");
        }
    }
}
