/*
 * Shows a paginated list of discussion posts for the group whose id arrives in the fragment
 * arguments, with custom-format ads spliced in at the list positions each ad item carries. The
 * first load starts in onActivityCreated and goes through makeCommunityListingRequest to the
 * presenter; the view callbacks showDiscussions and showError then update the list, the spinners
 * and the paging state. Scrolling to the last row asks for the next page, and pull-to-refresh
 * resets paging and starts again at page 1. Adapter callbacks route row actions (open, comment,
 * follow, share, counts) to other screens; the results come back through onActivityResult and
 * onFollowChanged, which patch counts in place by stored list positions.
 */
package app.community.discussion;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.groups.activitygroupdetail.ActivityGroupDetail;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CommunityDiscussionFragment extends Fragment implements DiscussionAdapter.ActionListener, DiscussionView {

    /**
     * Index into the ad list of the next ad not yet inserted; it carries over between pages so
     * each ad is inserted once, and resetPagination sets it back to 0.
     */
    private int adInsertIndex = 0;
    private static final int COMMENT_REQUEST_CODE = 1000;
    private CommunityDiscussionPresenter presenter;
    private TextView messageText, subMessageText;
    ArrayList cachedItems = new ArrayList();
    private boolean canLoadMore = true;
    private boolean dataLoaded = false;
    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private ArrayList discussionList;
    private DiscussionAdapter adapter;
    private boolean pulledToRefresh = false;
    private int selectedPosition;
    private int previousPosition = -1;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private UserProfile loginManager;
    private ArrayList adItems;
    private RecyclerView.SmoothScroller smoothScroller;
    private TextView headerText;
    private LinearLayout emptyLayout;
    private UserProfile sessionManager;
    private int viewedPosition;
    private final int viewRequestCode = 1001;
    private String tag = "CommunityDiscussionFragment";
    private boolean clickLocked = false;
    long clickDelayMillis = 2000;
    /**
     * pageSize rows are requested per call; currentPageNo is the 1-based page the next request
     * asks for, and it advances only after a page returns rows.
     */
    private int pageSize = 10, currentPageNo = 1;
    private Activity activity;
    private String groupId;

    private void insertAds(ArrayList arrNativeAds) {

        // A null ad list counts as empty, so the loop does nothing before any ads have arrived.
        int size = arrNativeAds == null ? 0 : arrNativeAds.size();
        // Ads are ordered by position; stop at the first one beyond the current list
        for (int i = adInsertIndex; i < size && ((DiscussionData) arrNativeAds.get(i)).getAdPosition() <= discussionList.size(); i++) {
            // The loop index is copied into a final local so the async ad callback below can look
            // up the same ad item.
            final int position = i;
            ((DiscussionData) arrNativeAds.get(i)).setSubtitle(activity.getString(AppStrings.communityAdCategory));
            discussionList.add(((DiscussionData) arrNativeAds.get(i)).getAdPosition(), ((DiscussionData) arrNativeAds.get(i)));
            // The ad content is requested per ad unit; when it loads, onAdLoaded hands it to the
            // adapter together with the list position the ad item was inserted at.
            CustomFormatAdLoader loader = new CustomFormatAdLoader(((DiscussionData) arrNativeAds.get(i)).getAdUnit(), activity.getString(AppStrings.communityAdCategory), "communityparentingqueries", ((DiscussionData) arrNativeAds.get(i)).getAdPosition());
            loader.loadAd(activity, new CustomFormatAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(NativeCustomFormatAd nativeCustomTemplateAd) {
                    Logger.getInstance().logError("@@@@@ 1", nativeCustomTemplateAd.getText("json").toString() + "/ position " + ((DiscussionData) arrNativeAds.get(position)).getAdPosition());
                    adapter.setCustomAd(nativeCustomTemplateAd, ((DiscussionData) arrNativeAds.get(position)).getAdPosition());
                }

                @Override
                public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String s, String s1, int i) {

                }
            });
            // Advanced only for ads actually inserted, so an ad beyond the current list is retried
            // after the next page arrives.
            adInsertIndex++;
        }
    }

    public CommunityDiscussionFragment() {
    }

    /**
     * Factory that stores the group id under "key_group_id"; onCreate reads it back, and every
     * listing request filters by it.
     */
    public static CommunityDiscussionFragment newInstance(String groupId) {
        Logger.getInstance().logError("CommunityDiscussionFragment", "getInstance");
        CommunityDiscussionFragment fragment = new CommunityDiscussionFragment();
        Bundle args = new Bundle();
        args.putString("key_group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The returned text has no newline, so the empty-state view shows it as a single line and
     * hides the sub-message.
     */
    private String getNoDataMessage() {
        String text = "No Discussion available!";
        Logger.getInstance().logError(tag, "text: " + text);
        return text;
    }

    /**
     * Wires the views, presenter, adapter, scroll pagination and pull-to-refresh; it must run
     * before the first listing request because that request touches swipeRefresh and
     * sessionManager.
     */
    private void initViews(View view) {
        loginManager = UserProfile.getInstance(activity);
        presenter = new CommunityDiscussionPresenter(this);
        emptyLayout = view.findViewById(ViewIds.llNoData);
        messageText = view.findViewById(ViewIds.tvNoDataMessage);
        headerText = view.findViewById(ViewIds.tvHeader);
        subMessageText = view.findViewById(ViewIds.tvNoDataSubMessage);
        recyclerView = (CustomRecyclerView) view.findViewById(ViewIds.rvDiscussions);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.swipeRefreshLayout);
        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progressBar);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


        // Scroller used by "read more" so the expanded row is brought to the top of the screen
        // rather than just into view.
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START; // Start At Position
            }
        };


        // The adapter's share listener is used for banner clicks: it records a promotion click and
        // then resolves the banner link into an in-app page.
        adapter = new DiscussionAdapter(this, activity, new DiscussionAdapter.ShareListener() {
            @Override
            public void onShareItem(String link, String title, String id, String category, int lastPosition) {
                AnalyticsTracker.trackPromotionClick(title, id, category, String.valueOf(lastPosition));
                handleBannerClick(link);
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);

        sessionManager = UserProfile.getInstance(activity);
        setPagination(recyclerView, layoutManager, false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set so makeCommunityListingRequest does not turn the spinner on again, since the
                // swipe gesture already shows it.
                pulledToRefresh = true;
                reloadPosts("pull to refresh");
            }
        });
        int color1 = androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshColor1);
        int color2 = androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshColor2);
        int color3 = androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshColor3);
        int color4 = androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshColor4);
        swipeRefresh.setColorSchemeColors(color1, color2, color3, color4);

    }

    /**
     * A blank or null link does nothing. Otherwise the link is wrapped into JSON and parsed into a
     * page type: a non-blank page type value opens that page, a blank one opens the home or Q&A
     * screen, and parser errors are ignored.
     */
    private void handleBannerClick(String link) {
        final NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
        if (link != null && link.trim().length() > 0) {
            try {
                notificationMessageParser.parse(new JSONObject(NetworkUtils.wrapAppUrl(link.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            Logger.getInstance().logError(tag, "PTM after AdBanner Clicked: " + pageTypeModel.toString());
                            if (pageTypeModel.getPageTypeValue().trim().length() > 0) {
                                ActivityLauncherUtils.launchPageType(activity, pageTypeModel, "", "");
                            } else {
                                ActivityLauncher.openHomeOrQna(activity, false, "");
                            }
                        }
                    }

                    @Override
                    public void onError(int ErrorCode) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the tapped position and shares only when online; offline it shows the settings dialog
     * instead.
     */
    private void shareItem(int position) {
        selectedPosition = position;
        if (AppUtils2.isNetworkAvailable(activity)) {
            sharePostWithAttachment(position);
        } else {
            DialogUtils.showSettingsDialog(getActivity());
        }
    }

    /**
     * Clears all paging state and list rows, then loads page 1 through the full request path
     * (network check, spinner, user details fetch).
     */
    private void reloadPosts(String from) {
        resetPagination();
        makeCommunityListingRequest("refreshPage");
    }

    /**
     * Also restarts at page 1, but calls the presenter directly, without the network check, the
     * spinner or the user details fetch.
     */
    private void refetchPosts() {
        resetPagination();
        presenter.loadFilteredDiscussions(pageSize, currentPageNo, 2, groupId, "groups");
    }

    /**
     * Loads the next page when scrolling down reaches the last row. canLoadMore is cleared before
     * the request so further scroll events cannot fire duplicate loads. It becomes true again when
     * a page returns rows, a page cannot be loaded or pagination is reset. The flag argument is
     * only logged.
     */
    private void setPagination(final RecyclerView rv, final LinearLayoutManager mLayoutManager, final boolean flag) {
        Logger.getInstance().logError(tag, "setPagination >> questionDetailPagination: " + flag);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(tag, "onScrolled >> dx: " + dx + " >> dy: " + dy);

                // Only downward scrolls can trigger a load; upward or horizontal moves leave
                // paging alone.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(tag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + canLoadMore);
                    if (canLoadMore) {
                        // True when the last adapter row is on screen. Example: 5 visible rows
                        // starting at index 15 with 20 items gives 15 + 5 >= 20, so the next page
                        // is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            canLoadMore = false;
                            Logger.getInstance().logError(tag, "Last Item Showing !");
                            makeCommunityListingRequest("setPagination");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the share text as the post title, a blank line, a localized message, a newline, then
     * the group share URL followed by the URL-encoded title, "-" and the post id. The host
     * activity is cast to ActivityGroupDetail to read its tracking page name.
     */
    private void sharePost(String link, int position) {
        if (link == null) {
            link = "";
        }
        String shareText = "";
        shareText = ((DiscussionData) discussionList.get(position)).getTitle() + "\n\n" + getResources().getString(StringRes.AndroidGroupPostShareAppLinkMessage2) + "\n" +
                ApiEndpoints.getInstance().groupShareUrl() + AppUtils2.urlEncodeSafe(((DiscussionData) discussionList.get(position)).getTitle()) + "-" + ((DiscussionData) discussionList.get(position)).getDiscussionId();

        // Hides the progress that sharePostWithAttachment may have shown before calling here.
        hideProgress();

        ShareModel shareModel = new ShareModel(19, shareText, "");
        shareModel.setGroupId(((DiscussionData) discussionList.get(position)).getGroupId());
        shareModel.setGroupName(((DiscussionData) discussionList.get(position)).getGroupName());
        shareModel.setGroupCatagoryName(((DiscussionData) discussionList.get(position)).getCategoryName());
        shareModel.setGroupPostId(((DiscussionData) discussionList.get(position)).getDiscussionId());
        shareModel.setScreenName(((ActivityGroupDetail) getActivity()).trackingPage);
        shareModel.setEventAction("page_type-Groups-Group Page|Post");
        // A thumbnail is set only for a non-empty link; null was turned into "" above.
        if (!link.equalsIgnoreCase("")) {
            shareModel.setThumbnailLink(link);
        }

        IntentUtils.startShare(activity, shareModel);
    }

    /**
     * Chooses the first attachment whose type is not "pdf" as the share thumbnail. It is used only
     * when its source is non-blank and the post has a non-blank title; otherwise the post is
     * shared without a thumbnail.
     */
    private void sharePostWithAttachment(int lastclickedposition) {
        int indexOfNonPdf = -1;
        DiscussionData item = (DiscussionData) discussionList.get(lastclickedposition);
        if (item != null && item.getAttachments() != null && item.getAttachments().size() > 0) {
            for (int i = 0; i < item.getAttachments().size(); i++) {
                if (!item.getAttachments().get(i).getType().equalsIgnoreCase("pdf")) {
                    indexOfNonPdf = i;
                    break;
                }
            }
        }
        if (indexOfNonPdf != -1 && item.getAttachments().get(indexOfNonPdf).getSource().trim().length() > 0 && item.getTitle() != null && item.getTitle().trim().length() > 0) {
            showProgress();
            sharePost(item.getAttachments().get(indexOfNonPdf).getSource(), lastclickedposition);
        } else {
            sharePost("", lastclickedposition);
        }
    }

    /**
     * Opens the post detail for a result. clickLocked ignores further taps for clickDelayMillis
     * (2000 ms) so a double tap cannot open two screens, and viewedPosition is kept so
     * onActivityResult can raise that row's view count.
     */
    @Override
    public void onItemSelected(String questionId, String title, int position) {
        if (!clickLocked) {
            clickLocked = true;
            Logger.getInstance().logDebug(tag, questionId);
            viewedPosition = position;
            FirebaseAnalyticsHelper.trackDiscussionTabUsed(activity, questionId);
            IntentUtils.startDiscussionDetailForResult(activity, questionId, title, ContentType.GROUPS.ordinal(), viewRequestCode, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, clickDelayMillis);
        }
    }

    @Override
    public void showDiscussions(ArrayList response, ArrayList ads) {

        // Posted to the view's queue so the refresh indicator is stopped even if the layout is
        // mid-pass.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // An empty or null response leaves the current rows untouched; page 1 replaces the rows,
        // later pages append.
        if (response != null && response.size() > 0) {
            if (discussionList == null) {
                discussionList = new ArrayList();
            }
            if (currentPageNo == 1) {
                if (discussionList != null && discussionList.size() > 0) {
                    discussionList.clear();
                }
            }
            discussionList.addAll(response);

        }
        // Ad placements come only with page 1 and replace any earlier ones; later pages reuse
        // them, and adInsertIndex decides which are still pending.
        if (currentPageNo == 1 && ads != null && ads.size() > 0) {
            if (adItems == null) {
                adItems = new ArrayList<>();
            }
            if (adItems.size() > 0) {
                adItems.clear();
            }
            adItems.addAll(ads);
        }


        if (discussionList != null && discussionList.size() > 0) {
            messageText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (currentPageNo == 1) {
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
            adapter.setItems(discussionList);
            // Ads go into discussionList after the new rows are added, since an ad can only be
            // placed once the list has reached its position.
            insertAds(adItems);

            // A later page that returns nothing leaves currentPageNo as is and clears canLoadMore,
            // so scrolling stops requesting more; a non-empty page moves on to the next page
            // number.
            if (response != null && response.size() > 0) {
                canLoadMore = true;
                currentPageNo++;
            } else {
                canLoadMore = false;
            }
            dataLoaded = true;
        } else {
            // Empty state: shown when no rows exist at all, e.g. page 1 came back empty after
            // resetPagination cleared the list.
            recyclerView.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            try {
                // The message is split on newlines: the first line goes to the main text and an
                // optional second line to the sub-message; if this fails, the empty layout is
                // hidden instead.
                String[] commonMessages = getNoDataMessage().trim().split("\\n");
                if (commonMessages != null && commonMessages.length > 0) {
                    messageText.setText(commonMessages[0]);
                    if (commonMessages.length > 1) {
                        subMessageText.setText(commonMessages[1]);
                        subMessageText.setVisibility(View.VISIBLE);
                    } else {
                        subMessageText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a request for currentPageNo. Page 1 shows the swipe spinner, unless a pull gesture
     * already shows it, in which case only the pull flag is cleared; later pages show the bottom
     * progress bar instead.
     */
    public void makeCommunityListingRequest(String origin) {
        Logger.getInstance().logError(tag, "makeCommunityListingRequest >> userId:  >> currentPageNo: " + currentPageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + origin);
        String userId = "";
        // The user id is resolved here only for the log line below; the presenter call does not
        // take it.
        if (userProfile != null) {
            userId = userProfile.getCreaterId();
        }
        if ((userId == null || userId.equalsIgnoreCase("")) && sessionManager.isLoggedIn()) {
            userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
        }

        Logger.getInstance().logError(tag, "makeCommunityListingRequest >> userId: " + userId + " >> currentPageNo: " + currentPageNo + " >> pulledToRefresh: " + pulledToRefresh + " >> fromMethod: " + origin);
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (currentPageNo == 1) {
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
                showProgress();
            }

            // For logged-in users, user details are fetched first, and the page is loaded from
            // both the success and the error callback, so a failed fetch does not block the list.
            if (sessionManager.isLoggedIn()) {
                sessionManager.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetailsModel) {
                        presenter.loadFilteredDiscussions(pageSize, currentPageNo, 2, groupId, "groups");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        presenter.loadFilteredDiscussions(pageSize, currentPageNo, 2, groupId, "groups");
                    }
                });
            } else {
                presenter.loadFilteredDiscussions(pageSize, currentPageNo, 2, groupId, "groups");
            }


        } else {
            // Offline: canLoadMore is set again so the next scroll retries. Page 1 stops the
            // spinner and shows the host's header (the host must be a BaseCommunityActivity);
            // later pages only show a toast.
            canLoadMore = true;
            if (currentPageNo == 1) {
                pulledToRefresh = false;
                swipeRefresh.setRefreshing(false);
                ((BaseCommunityActivity) activity).showHeader();
            } else {
                Toast.makeText(activity, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches row actions by event type; every branch reads the row at position, so position
     * must be an index into discussionList.
     */
    @Override
    public void onActionSelected(CommunityEvent action, int position) {
        String postId = ((DiscussionData) discussionList.get(position)).getDiscussionId();
        if (action == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            AnalyticsEvents.trackEvent("Groups|Group Page|Comment Screen|Community");
            if (discussionList.get(position) != null) {
                String postTitle = ((DiscussionData) discussionList.get(position)).getTitle();
                String desc = ((DiscussionData) discussionList.get(position)).getDescription();
                String groupId = ((DiscussionData) discussionList.get(position)).getGroupId();
                String userName = ((DiscussionData) discussionList.get(position)).getUserName();
                String groupName = ((DiscussionData) discussionList.get(position)).getGroupName();
                String groupcatagoryName = ((DiscussionData) discussionList.get(position)).getCategoryName();
                String image = "";
                DiscussionData item = (DiscussionData) discussionList.get(position);
                if (item.getAttachments() != null) {
                    // The loop does not break, so the last "jpg" attachment wins when several
                    // exist; the result stays "" when there is none.
                    for (int i = 0; i < item.getAttachments().size(); i++) {
                        if (item.getAttachments().get(i) != null) {
                            if (item.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                image = item.getAttachments().get(i).getSource();
                            }
                        }
                    }
                }
                IntentUtils.startCommunityPostCommentForResult(activity, CommunityEvent.ADD_COMMENT, postId, postTitle, desc, "0", ((DiscussionData) discussionList.get(position)).getUserId(), 0, COMMENT_REQUEST_CODE, image, groupId, userName, ContentType.GROUPS.ordinal(), groupName, groupcatagoryName);
            }
        } else if (action == CommunityEvent.POST_DETAIL_FOLLOW) {
            toggleFollow(position);
        } else if (action == CommunityEvent.POST_DETAIL_SHARE) {
            shareItem(position);
        } else if (action == CommunityEvent.USER_COMMENTS) {
            String image = "";
            DiscussionData item = (DiscussionData) discussionList.get(position);
            if (item.getAttachments() != null) {
                for (int i = 0; i < item.getAttachments().size(); i++) {
                    if (item.getAttachments().get(i) != null) {
                        if (item.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            image = item.getAttachments().get(i).getSource();
                        }
                    }
                }
            }
            IntentUtils.startCommentList(activity, ((DiscussionData) discussionList.get(position)).getDiscussionId(), "", CommunityEvent.SHOW_COMMENTS, ((DiscussionData) discussionList.get(position)).getTitle(), image, ContentType.GROUPS.ordinal(), false);

        } else if (action == CommunityEvent.USER_FOLLOWERS) {
            // Counts are stored as strings; parseIntSafe turns them into numbers, and a zero count
            // shows a toast instead of opening the list. Mode 1 here is the followers list, 2
            // below the participants list.
            if (AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(position)).getFollowCount()) != 0) {
                IntentUtils.startDiscussionCountActions(activity, postId, 1);
            } else {
                Toast.makeText(getActivity(), getResources().getString(StringRes.noOneFolloCommunity), Toast.LENGTH_SHORT).show();
            }

        } else if (action == CommunityEvent.USER_PARTICIPATES) {
            if (AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(position)).getParticipantCount()) != 0) {
                IntentUtils.startDiscussionCountActions(activity, postId, 2);
            } else {
                Toast.makeText(getActivity(), getResources().getString(StringRes.noOneParticiCommunity), Toast.LENGTH_SHORT).show();
            }


        } else if (action == CommunityEvent.USER_VIEWS) {

            onItemSelected(((DiscussionData) discussionList.get(position)).getDiscussionId(), ((DiscussionData) discussionList.get(position)).getTitle(), position);

        } else if (action == CommunityEvent.READ_MORE_READ_LESS) {
            // Scrolls the row to the top, then redraws all rows after 100 ms so the expanded or
            // collapsed text is measured after the scroll starts.
            AnalyticsEvents.trackGroupPageClick("Read more", ((ActivityGroupDetail) getActivity()).trackingPage);
            Logger.getInstance().logDebug(tag, "postition read more " + position);
            smoothScroller.setTargetPosition(position);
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
     * Needs a valid session and a network. The status sent is the opposite of the current state: 0
     * when the post is already followed, 1 when not. The result comes back through
     * onFollowChanged, which uses the selectedPosition stored here.
     */
    public void toggleFollow(int position) {
        selectedPosition = position;
        if (ensureLoggedIn("Login/Register to Follow this Topic", MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW)) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                int followingStatus = ((DiscussionData) discussionList.get(position)).isFollowing() ? 0 : 1;    // 1 - follow topic
                presenter.followUnfollowDiscussion(((DiscussionData) discussionList.get(position)).getDiscussionId(), followingStatus, ((DiscussionData) discussionList.get(position)).getUserId(), ((DiscussionData) discussionList.get(position)).getGroupId(), ((DiscussionData) discussionList.get(position)).getUserName());
            } else {
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Returns to page 1 with no rows and no inserted ads, and clears the adapter so stale rows are
     * not shown while page 1 loads.
     */
    public void resetPagination() {
        AppUtils2.hideKeyboard(activity);
        canLoadMore = true;
        dataLoaded = false;
        currentPageNo = 1;
        discussionList = null;
        adInsertIndex = 0;
        if (adapter != null) {
            adapter.setItems(null);
        }
    }

    private boolean loginDialogShown;

    /**
     * Returns true only when online with a valid session. Online without a session it opens the
     * profile screen for a result with the given title and flow type; offline it shows the
     * settings dialog when loginDialogShown is false.
     */
    public boolean ensureLoggedIn(String title, MyProfileActivity.ProfileFlowType flowType) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loginDialogShown = false;
            if (loginManager.isUserSessionValid()) {
                return true;
            }
            IntentUtils.startMyProfileForResult(activity, flowType, title, "", false);
        } else if (!loginDialogShown) {
            DialogUtils.showSettingsDialog(activity);
        }
        return false;
    }

    /**
     * Updates the row at selectedPosition in place instead of reloading. Example: follow count "4"
     * becomes "5" on follow (status 1) or "3" on unfollow (status 0). A first follow by a
     * non-participant also adds one to the participant count and marks the user as a participant,
     * which an unfollow does not undo.
     */
    @Override
    public void onFollowChanged(int followStatus) {
        Logger.getInstance().logDebug(tag, "status:" + followStatus);
        int postFollowingCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(selectedPosition)).getFollowCount());
        int participatingCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(selectedPosition)).getParticipantCount());

        if ((((DiscussionData) discussionList.get(selectedPosition)).getMyParticipant() == 0) && followStatus == 1) {
            ((DiscussionData) discussionList.get(selectedPosition)).setParticipantCount((participatingCount + 1) + "");
            ((DiscussionData) discussionList.get(selectedPosition)).setMyParticipant(1);
        }

        if (followStatus == 0) {
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount((postFollowingCount - 1) + "");
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(false);
        } else {
            FirebaseAnalyticsHelper.trackGroupPostFollow(getActivity(), ((DiscussionData) discussionList.get(selectedPosition)).getGroupName(), ((DiscussionData) discussionList.get(selectedPosition)).getCategoryName(), ((DiscussionData) discussionList.get(selectedPosition)).getGroupId(), ((DiscussionData) discussionList.get(selectedPosition)).getDiscussionId());
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowCount((postFollowingCount + 1) + "");
            ((DiscussionData) discussionList.get(selectedPosition)).setFollowing(true);
            Toast.makeText(getActivity(), getResources().getString(StringRes.followingTopic), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyItemChanged(selectedPosition);
        try {
            AnalyticsEvents.trackGroupPageClick("Follow", ((ActivityGroupDetail) getActivity()).trackingPage);
            int count = 0;
            if (discussionList != null)
                count = discussionList.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onFollowError(int statusCode, String message) {

    }

    /**
     * Page 1 stops the swipe spinner; a later page hides the bottom progress and sets canLoadMore
     * again so the next scroll retries that page. Page 1 shows the host header unless statusCode
     * is 1009.
     */
    @Override
    public void showError(String message, int statusCode) {
        Logger.getInstance().logError(tag, "onCommunityQuestionDataRequestFailure");
        if (currentPageNo == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            hideProgress();
            canLoadMore = true;
        }

        if (currentPageNo == 1 && statusCode != 1009) {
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
     * The first listing request is made here, after onCreateView has built the views that the
     * request updates.
     */
    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        makeCommunityListingRequest("onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(tag, "requestcode:" + requestCode + " -- resultcode:" + resultCode);
        // Results that carry an Intent are handled by request code; a null Intent triggers a
        // page-1 refetch for every request code except 1005.
        if (data != null) {
            switch (requestCode) {
                case COMMENT_REQUEST_CODE:
                    break;

                case viewRequestCode:
                    if (data != null) {
                        // Only results that carry "key_is_view" with value true count as a view;
                        // the true default is never used because hasExtra is checked first.
                        if (data.hasExtra("key_is_view")) {
                            if (data.getBooleanExtra("key_is_view", true)) {
                                // Guards against a list that was reset or shortened while the
                                // detail screen was open. Example: a stored count of "12" becomes
                                // "13" and only that row is redrawn.
                                if (discussionList != null && discussionList.size() > viewedPosition) {
                                    Logger.getInstance().logDebug(tag, " before increase view count" + AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(viewedPosition)).getViewCount()));
                                    int viewCount = AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(viewedPosition)).getViewCount());
                                    viewCount++;
                                    ((DiscussionData) discussionList.get(viewedPosition)).setViewCount(viewCount + "");
                                    Logger.getInstance().logDebug(tag, "after increase view count" + AppUtils2.parseIntSafe(((DiscussionData) discussionList.get(viewedPosition)).getViewCount()));
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(viewedPosition);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1005:
                    Logger.getInstance().logDebug(tag, "resultOk REQUEST_CODE_MY_DISCUSION");
                    // Reloads from page 1 only when the other screen reports that data changed.
                    if (data.getBooleanExtra("key_is_data_upadated", false)) {
                        reloadPosts("onActivityResult");
                    }
                    break;
                case 7777:
                    // Any result code other than 23 reloads the list from page 1.
                    if (resultCode != 23) {
                        Logger.getInstance().logDebug(tag, "request code not match");
                        reloadPosts("onActivityResult");
                    }
                    break;
                default:
                    break;

            }

        } else {
            Logger.getInstance().logDebug(tag, "data null");
            if (requestCode != 1005) {
                refetchPosts();
            }
        }
    }

    private CommunityListTypeModel userProfile;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Arguments are expected to come from newInstance; groupId stays null if the key is
        // missing.
        if (getArguments().containsKey("key_group_id")) {
            groupId = getArguments().getString("key_group_id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflated without a parent, so layout params come from the layout's root alone; the
        // activity is read again here before initViews uses it.
        View view = inflater.inflate(LayoutRes.fragmentCommunityDiscussion, null);
        activity = getActivity();
        initViews(view);
        return view;
    }

    /**
     * The adapter is told scrolling stopped while the fragment is paused or stopped, and onResume
     * clears the flag and redraws every row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.setScrollStopped(true);
        }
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
        if (adapter != null) {
            adapter.setScrollStopped(true);
        }
    }

    /**
     * Same as onItemSelected, but takes the post id and title from the row at pos; it shares the
     * same clickLocked debounce and viewedPosition.
     */
    @Override
    public void onImageClicked(int pos) {
        if (!clickLocked) {
            clickLocked = true;
            viewedPosition = pos;
            FirebaseAnalyticsHelper.trackDiscussionTabUsed(activity, ((DiscussionData) discussionList.get(pos)).getDiscussionId());
            IntentUtils.startDiscussionDetailForResult(activity, ((DiscussionData) discussionList.get(pos)).getDiscussionId(), ((DiscussionData) discussionList.get(pos)).getTitle(), ContentType.GROUPS.ordinal(), viewRequestCode, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, clickDelayMillis);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
