/*
 * Shows a paged list of comments, or of replies to one comment, for a discussion record, and
 * handles the actions a user takes on each item. onCreate reads the intent extras, creates the
 * RequestPresenter and calls initViews, which picks the list mode and requests page 1. The
 * presenter answers through onListLoaded or onError, which update pageNumber and hasMoreItems; a
 * scroll listener then requests each later page when the last item comes into view. Like, share,
 * reply, abuse-report, profile and attachment-download clicks come from DiscussionCommentAdapter,
 * and like and report results come back through onResult and onSuccess, which update the item in
 * place. Attachment downloads are tracked in pendingDownloads until the completion receiver
 * empties it, and actionDone makes the back press return RESULT_OK so the opener can reload.
 */
package eltalia.parenting.app.discussion.commentlist;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;

import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.CommunityEvent;
import app.config.ContentType;

import app.community4.CommunityHeaderPrefs;

import app.log.Logger;

import app.model3.ShareModel;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.resource.DrawableRes;

import app.analytics5.AnalyticsEvents;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.community.model.DiscussionComment;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import requests.RequestPresenter;
import requests.RequestView;

public class ActivityCommentList extends BaseCommunityActivity implements RequestView,
        DiscussionCommentAdapter.CommentActionListener, BaseCommunityActivity.RefreshCallback {


    /**
     * Compared with the SHOW_COMMENTS ordinal in initViews to choose between comments and replies;
     * it stays 0 when the key_post_type extra is absent.
     */
    int postType;
    /**
     * Request code for the add-comment and reply screens; onActivityResult reloads the list when a
     * result with this code reports success.
     */
    private final int addCommentRequestCode = 1000;
    private RecyclerView commentRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private String recordId;
    private String commentId;
    private TextView emptyMessageView;
    private LinearLayout emptyContainer;
    private CircularProgressBar progressBar;
    private RequestPresenter presenter;
    private DiscussionCommentAdapter commentAdapter;
    /**
     * Gates the scroll listener: it is cleared as soon as a page request starts, so one fling
     * cannot fire several requests, and onListLoaded sets it again when a page comes back
     * non-empty.
     */
    private boolean hasMoreItems;
    /**
     * False until the first non-empty page arrives; onListLoaded uses it to decide between
     * building a new adapter and appending to the existing one.
     */
    private boolean isLoadedOnce;
    private String discussionTopic;
    /**
     * 0 for the comments view and 1 for the replies view; it is passed to every presenter load and
     * to the adapter.
     */
    private int listMode;
    /**
     * Together with visibleItemCount and totalItemCount, this holds the layout manager figures the
     * scroll listener reads on each downward scroll.
     */
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Number of the next page to request; it starts at 1 and grows by one after each non-empty
     * page. While it is 1, the swipe indicator is the active spinner; for later pages the progress
     * bar is.
     */
    private int pageNumber;
    /**
     * Page size sent with every load request; it is set to 10 in the constructor.
     */
    private final int pageSize;
    private boolean refreshRequested;
    private boolean fromNotification;
    private TextView titleText;
    private String discussionImageUrl;
    /**
     * Id of the last download that was queued; each loop pass in enqueueAttachments overwrites it.
     */
    private long downloadId;
    /**
     * Folder under the public Downloads directory for the request being built, also stored as the
     * value in pendingDownloads.
     */
    private String downloadFolder;
    /**
     * Recomputed by the completion receiver from the size of pendingDownloads; the notification is
     * posted only when it becomes false.
     */
    private boolean downloadsInProgress;
    /**
     * Set after any like, report, reply or reload-worthy result, so the back press reports a
     * change to the opener.
     */
    private boolean actionDone;
    private TextView footerText;

    /**
     * Raw map from a DownloadManager id, boxed as a Long, to its target folder; the long id from
     * the broadcast boxes to an equal Long, so remove finds the entry.
     */
    HashMap pendingDownloads;
    /**
     * Request code handed to PermissionHelper for the storage request before attachments are
     * downloaded.
     */
    private int permissionRequestCode;
    /**
     * Lets the first permanent denial pass silently; from the next one on, the app settings dialog
     * is offered.
     */
    private boolean permissionFirstAsk;
    /**
     * Analytics screen name; onCreate replaces it for the quick-read flow before the screen event
     * is sent.
     */
    private String screenName;
    /**
     * ContentType ordinal taken from the intent; it selects the share type, the quick-read
     * analytics and the screen name, and is forwarded to reply and comment screens.
     */
    private int activityFlow;
    private PermissionHelper permissionHelper;
    private FrameLayout contentFrame;

    private final String logTag = "ActivityCommentList";
    /**
     * Request code used when this screen opens another comment list; onActivityResult reloads when
     * that list reports key_comment_action_done.
     */
    private final int defaultRequestCode = 10001;
    /**
     * shareTitle, shareSubject and the two extras are copied from each loaded page and forwarded
     * to the reply, add-comment and like requests.
     */
    private String shareTitle;
    private String shareSubject;
    private String shareExtraTwo;
    private String shareExtraOne;
    /**
     * Read only when ensureLoggedIn finds no network: it chooses between showing the header and
     * the settings dialog.
     */
    private boolean loginRequested;

    /**
     * Obtained in onCreate; only enqueueAttachments uses it.
     */
    private DownloadManager downloadManager;

    /**
     * Receives every download-complete broadcast for the activity's lifetime (registered in
     * onCreate, unregistered in onDestroy) and posts one summary notification when the last
     * tracked download of a batch ends.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        // An id that is not in pendingDownloads, including -1 when the extra is missing, leaves
        // the map as it was.
        @Override
        public void onReceive(Context context, Intent intent) {

            // drop the finished download from the pending ones
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            pendingDownloads.remove(referenceId);
            // Example: two attachments queued gives two entries; the first completion leaves one,
            // so nothing is posted, and the second leaves none, so the notification is posted.
            if (pendingDownloads != null && pendingDownloads.size() > 0)
                downloadsInProgress = true;
            else
                downloadsInProgress = false;

            if (!downloadsInProgress) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Uri selectedUri = Uri.parse(Environment.DIRECTORY_DOWNLOADS + "/Eltalia/Parenting/");
                Intent intent1 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent pIntent = null;
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is used there; older versions get FLAG_UPDATE_CURRENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pIntent = PendingIntent.getActivity(activityContext, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                else
                    pIntent = PendingIntent.getActivity(activityContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);


                // Notification channels exist from Android 8; creating a channel with an id that
                // already exists does not add a second channel, so running this on every batch is
                // harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel(
                            "my_notification_channel",
                            "Eltalia",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setDescription(getString(StringRes.downloadNotificationText));
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The channel id must match the one created above, or the notification has no
                // channel on Android 8 and later.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_notification_channel");
                builder.setContentTitle(getString(StringRes.downloadNotificationTitle));
                builder.setContentText(getString(StringRes.downloadNotificationText));
                builder.setContentIntent(pIntent);
                builder.setTicker(getString(StringRes.downloadNotificationText));
                builder.setAutoCancel(true);
                builder.setSmallIcon(DrawableRes.notificationIcon);
                builder.setColor(Color.parseColor("#c3519d"));
                // The fixed notification id 1 makes a later batch replace the earlier notification
                // instead of stacking a new one.
                notificationManager.notify(1, builder.build());
                AnalyticsEvents.trackDiscussionDownload(screenName);
            }
        }
    };

    /**
     * Sets defaults that hold when intent extras are absent: an empty record id, the DISCUSSION
     * flow, page 1 and a page size of 10.
     */
    public ActivityCommentList() {
        recordId = "";
        hasMoreItems = true;
        isLoadedOnce = false;
        pageNumber = 1;
        pageSize = 10;
        refreshRequested = false;
        pendingDownloads = new HashMap();
        permissionRequestCode = 10001;
        permissionFirstAsk = true;
        screenName = "Discussion Tab - Comment thread|Community";
        activityFlow = ContentType.DISCUSSION.ordinal();
        permissionHelper = new PermissionHelper();
        downloadsInProgress = true;
    }

    /**
     * Queues one DownloadManager request per URL string in the list; a null or empty list queues
     * nothing. The receiver counts the ids stored here to know when the batch has finished.
     */
    private void enqueueAttachments(ArrayList attachmentList, String postId, String commentId) {
        if (attachmentList != null && attachmentList.size() > 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                Uri uri = Uri.parse((String) attachmentList.get(i));
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // Downloads may use Wi-Fi or mobile data but not roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                // Setting title of request
                String topicTitle = (discussionTopic != null && discussionTopic.length() >= 20) ? discussionTopic.substring(0, 20) : discussionTopic;
                request.setTitle("EltaliaParenting-" + topicTitle + "-" + postId + "-" + commentId);

                request.setVisibleInDownloadsUi(true);

                // A null or empty comment id puts files in the post's folder; otherwise they go in
                // a subfolder named after the comment.
                if (commentId == null || commentId.equalsIgnoreCase(""))
                    downloadFolder = "/Eltalia/Parenting/" + postId;
                else
                    downloadFolder = "/Eltalia/Parenting/" + postId + "/" + commentId;

                // Files go to
                // Downloads/Eltalia/Parenting/<postId>[/<commentId>]/Attachment_<i>.pdf; the
                // index restarts at 0 on every call, so downloading the same comment again targets
                // the same names.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFolder + "/" + "Attachment_" + i + ".pdf");

                // enqueue this request
                downloadId = downloadManager.enqueue(request);
                // Registering the id before the loop moves on is what lets the receiver wait for
                // every file of this call.
                pendingDownloads.put(downloadId, downloadFolder);

            }
        }
    }

    /**
     * Each extra overrides its field only when it is present, so missing extras keep the
     * constructor defaults or the Java field defaults (null, false or 0).
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("key_record_id")) {
            recordId = getIntent().getStringExtra("key_record_id");
        }
        if (getIntent().hasExtra("key_comment_id")) {
            commentId = getIntent().getStringExtra("key_comment_id");
        }
        if (getIntent().hasExtra("key_post_type")) {
            postType = getIntent().getIntExtra("key_post_type", CommunityEvent.ADD_COMMENT.ordinal());
        }
        if (getIntent().hasExtra("key_discussion_topic")) {
            discussionTopic = getIntent().getStringExtra("key_discussion_topic");
        }
        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
        if (getIntent().hasExtra("key_discussion_image_url")) {
            discussionImageUrl = getIntent().getStringExtra("key_discussion_image_url");
        }
        if (getIntent().hasExtra("key_activity_flow")) {
            activityFlow = getIntent().getIntExtra("key_activity_flow", ContentType.DISCUSSION.ordinal());
        }
        Logger.getInstance().logError(logTag, "activity flow:" + activityFlow);
    }

    /**
     * Needs the layout set and the presenter created first, because it finds views and ends by
     * requesting page 1.
     */
    private void initViews() {

        emptyContainer = (LinearLayout) findViewById(ViewIds.linEmptyContainer);
        emptyMessageView = (TextView) findViewById(ViewIds.txtEmptyMessage);
        titleText = (TextView) findViewById(ViewIds.frag_title);
        footerText = (TextView) findViewById(ViewIds.txtFooter);

        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.sr_comments_list);
        progressBar = (CircularProgressBar) findViewById(ViewIds.pwpb);
        contentFrame = (FrameLayout) findViewById(ViewIds.contentFrame);

        String toolbarTitle = "";
        // Only the SHOW_COMMENTS ordinal gives the comments mode, with its title and refresh
        // button; any other post type, including the default 0 when the extra was missing, gives
        // the replies mode.
        if (postType == CommunityEvent.SHOW_COMMENTS.ordinal()) {
            listMode = 0;
            toolbarTitle = getString(StringRes.commentsTitle);
            showRefreshButton();
        } else {
            listMode = 1;
            toolbarTitle = getString(StringRes.repliesTitle);
        }
        addBackNavigation(toolbarTitle, BaseCommunityActivity.ToolbarTheme.PINK);

        commentRecycler = (RecyclerView) findViewById(ViewIds.rv_comment_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        commentRecycler.setLayoutManager(linearLayoutManager);

        // A pull-to-refresh resets paging through onReset, so the list reloads from page 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRequested = true;
                onReset();
            }
        });

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(activityContext, ColorRes.refreshColor1),
                ContextCompat.getColor(activityContext, ColorRes.refreshColor2),
                ContextCompat.getColor(activityContext, ColorRes.refreshColor3),
                ContextCompat.getColor(activityContext, ColorRes.refreshColor4)
        );

        hideBottomButton();
        // Registers this activity with the base class as its RefreshCallback.
        setRefreshTrigger(this);
        setScreenHeightToLayout(contentFrame);
        applyBottomBehavior();
        // The scroll listener is attached before the first request so that paging works as soon as
        // page 1 is shown.
        setupPagination(commentRecycler, linearLayoutManager);
        presenter.loadItems(recordId, commentId, listMode, pageNumber, pageSize);

    }

    /**
     * The fromBottom flag is passed through unchanged; offline, the settings dialog is shown
     * instead of a share.
     */
    private void shareCommentIfOnline(int listpos, boolean fromBottom) {
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            shareCommentDefault(listpos, fromBottom);
        } else {
            DialogUtils.showSettingsDialog(activityContext);
        }
    }

    /**
     * Loads the next page when the user scrolls down to the end of the list. Upward and
     * horizontal-only scrolls are ignored.
     */
    private void setupPagination(RecyclerView commentRecycler, LinearLayoutManager compositeItemsList) {

        Logger.getInstance().logError("ActivityCommentList", "setPagination");
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logDebug(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) {
                    visibleItemCount = compositeItemsList.getChildCount();
                    totalItemCount = compositeItemsList.getItemCount();
                    pastVisibleItems = compositeItemsList.findFirstVisibleItemPosition();

                    Logger.getInstance().logDebug("ActivityCommentList", "is loading:" + hasMoreItems);

                    if (hasMoreItems) {
                        Logger.getInstance().logDebug("ActivityCommentList",
                                "Last Item  >> : visibleItemCount: " + visibleItemCount +
                                        " >> totalItemCount: " + totalItemCount +
                                        " >> pastVisiblesItems: " + pastVisibleItems);
                        // Example: 10 items loaded, the first visible at index 4 and 6 on screen
                        // gives 4 + 6 >= 10, so pageNumber is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so later scroll events wait until
                            // onListLoaded sets it again.
                            hasMoreItems = false;
                            Logger.getInstance().logDebug("ActivityCommentList", "Last Item Showing !");

                            // End has been reached
                            presenter.loadItems(recordId, commentId, listMode, pageNumber, pageSize);
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes an adapter action on the item at position; the position must be a valid index of the
     * adapter's list, because the item is read before any branch runs.
     */
    @Override
    public void onCommentActionClick(CommunityEvent communityEvent, int position) {

        if (commentAdapter.getItems() == null)
            return;

        // The share and comment-list branches do not use this item but still need the lookup to
        // succeed.
        DiscussionComment commentModel = (DiscussionComment) commentAdapter.getItems().get(position);
        if (communityEvent == CommunityEvent.COMMENT_LIKE) {

            // likeComment checks the network again and also requires a login.
            if (!AppUtils2.isNetworkAvailable(activityContext)) {
                DialogUtils.showSettingsDialog(activityContext);
                return;
            }
            likeComment(position);

        } else if (communityEvent == CommunityEvent.COMMENT_SHARE) {

            if (!AppUtils2.isNetworkAvailable(activityContext)) {
                DialogUtils.showSettingsDialog(activityContext);
                return;
            }
            shareCommentIfOnline(position, true);
        } else if (communityEvent == CommunityEvent.COMMENT_REPLY) {
            if (commentModel != null) {
                Logger.getInstance().logDebug("ActivityCommentList", "discusstion topic:" + discussionTopic);
                IntentUtils.startCommunityPostCommentForResult(ActivityCommentList.this, CommunityEvent.COMMENT_REPLY, commentModel.getDiscussionId(), discussionTopic, commentModel.getUserName(), commentModel.getCommentId(), commentModel.getUserId(), commentModel.getAnonymous(), addCommentRequestCode, discussionImageUrl, shareTitle, shareSubject, activityFlow, shareExtraOne, shareExtraTwo);
            }
        } else if (communityEvent == CommunityEvent.POST_DETAIL_SHARE) {

        } else if (communityEvent == CommunityEvent.USER_COMMENT_LIKES) {

            // isReply is 1 when the item has a parent comment, so the likes screen can tell
            // replies from top-level comments.
            int isReply = 0;
            if (((DiscussionComment) commentAdapter.getItems().get(position)).getParentComment() != null) {
                isReply = 1;
            }
            // Opens the screen that lists the users who liked this comment.
            IntentUtils.startDiscussionCountActionsForComment(activityContext, commentModel.getDiscussionId(), 3, commentModel.getCommentId(), isReply);
        } else if (communityEvent == CommunityEvent.USER_COMMENTS) {
            // Opens another comment list for this comment in SHOW_REPLY mode with
            // defaultRequestCode; when that list comes back with key_comment_action_done,
            // onActivityResult reloads this one.
            IntentUtils.startCommentListForResult(activityContext, commentModel.getCommentId(), "", CommunityEvent.SHOW_REPLY, discussionTopic, defaultRequestCode, discussionImageUrl, activityFlow, false);
        }
    }

    /**
     * Opens a profile for the comment's author. When the stored value from getRefreshToken equals
     * the comment's user id (ignoring case), the profile opens as the viewer's own (USER), with
     * EXPERT when the stored community user type is "2" and NORMAL otherwise. In every other case
     * it opens as AUTHOR with the user type carried by the comment.
     */
    @Override
    public void onImageClick(DiscussionComment commentModel) {
        MyProfileDetailPage.ProfileType authorRole = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType;
        userType = MyProfileDetailPage.UserType.NORMAL;

        // With no stored value, the own-profile check is skipped entirely.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (commentModel.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                authorRole = MyProfileDetailPage.ProfileType.USER;
                String user_type = AppPrefsHelper.getCartPrefs().getString("ActivityCommentList", "KEY_COMMUNITY_USER_TYPE", "0");
                if (user_type.equals("2"))
                    userType = MyProfileDetailPage.UserType.EXPERT;
            } else
                userType = commentModel.getUserType();
        } else
            userType = commentModel.getUserType();

        IntentUtils.openMyProfileDetail(activityContext, commentModel.getUserId(), authorRole, commentModel.getUserName(), commentModel.getUserDesc(), commentModel.getUserPhoto(), commentModel.getUserGender(), userType, false, "discussion");

    }

    /**
     * Shares a text that holds the topic, a blank line, and a link built from the share base URL,
     * the topic's URL slug, "-", the discussion id and "?cid=" with the comment id. A null
     * thumbnail URL is treated as empty, and an empty one leaves the thumbnail unset.
     */
    private void shareComment(String urll, int listpos, boolean fromBottom) {
        if (urll == null)
            urll = "";

        String strDiscussionTopic = "";
        // Example: discussion id 42 and comment id 7 give a link ending in "-42?cid=7" after the
        // slug.
        strDiscussionTopic = discussionTopic + "\n\n " + ApiEndpoints.getInstance().discussionShareUrl() + AppUtils2.toUrlSlug(discussionTopic) + "-" + ((DiscussionComment) commentAdapter.getItems().get(listpos)).getDiscussionId() + "?cid=" + ((DiscussionComment) commentAdapter.getItems().get(listpos)).getCommentId();

        showLoading();
        ShareModel model;
        // The groups flow uses share type 19; every other flow uses 13.
        if (activityFlow == ContentType.GROUPS.ordinal())
            model = new ShareModel(19, strDiscussionTopic, "");
        else
            model = new ShareModel(13, strDiscussionTopic, "");

        // The comparison ignores case.
        if (!urll.equalsIgnoreCase("")) {
            model.setThumbnailLink(urll);
        }
        IntentUtils.startShare(activityContext, model);
    }

    /**
     * Passes an empty URL, so the shared model never carries a thumbnail.
     */
    private void shareCommentDefault(int listpos, boolean fromBottom) {
        shareComment("", listpos, fromBottom);
    }

    /**
     * Receives the outcome of a like request sent by likeComment and updates the item locally
     * instead of reloading the page.
     */
    @Override
    public void onResult(int result, int position) {
        Logger.getInstance().logDebug(logTag, "status:" + result);
        Logger.getInstance().logDebug(logTag, "position:" + position);
        Logger.getInstance().logDebug(logTag, "prv like cnt:" + ((DiscussionComment) commentAdapter.getItems().get(position)).getLikeCount());
        if (commentAdapter != null) {
            DiscussionComment commentModel = (DiscussionComment) commentAdapter.getItems().get(position);
            // The stored count is a string; it is trimmed and parsed, then written back as a
            // string.
            int likeCount = AppUtils2.parseIntSafe(((DiscussionComment) commentAdapter.getItems().get(position)).getLikeCount().trim());
            Logger.getInstance().logDebug(logTag, "prv like cnt after parse:" + likeCount);

            // A result of 0 means the comment was unliked and the count drops by one; any other
            // value means it was liked and the count rises by one. For example, "12" with result 1
            // becomes "13".
            if (result == 0) {
                // unlike happend
                commentModel.setLiked(false);
                ((DiscussionComment) commentAdapter.getItems().get(position)).setLikeCount("" + (likeCount - 1));
            } else {
                // like happend
                commentModel.setLiked(true);
                ((DiscussionComment) commentAdapter.getItems().get(position)).setLikeCount("" + (likeCount + 1));
            }
            Logger.getInstance().logDebug(logTag, "prv like cnt after incre:" + ((DiscussionComment) commentAdapter.getItems().get(position)).getLikeCount());
            // Rebinds every visible row, so the heart state and count redraw together.
            commentAdapter.notifyDataSetChanged();
        }

        // Marks the screen as changed so the back press returns RESULT_OK.
        actionDone = true;
        // The quick-read analytics call is guarded so that an exception thrown by it is ignored
        // and does not disturb the like update.
        try {
            if (activityFlow == ContentType.QUICK_READ.ordinal())
                AnalyticsEvents.trackQuickBitesClick("Like", screenName);
        } catch (Exception e) {
        }
    }

    /**
     * The presenter's loading state shows and hides the base class's network banner.
     */
    @Override
    public void showLoading() {
        showNetworkBanner();
    }

    @Override
    public void hideLoading() {
        hideNetworkBanner();
    }

    @Override
    public void hideNetworkBannerPlaceholder() {

    }

    /**
     * Stops whichever spinner belongs to the failed request: the swipe indicator for page 1 and
     * the bottom progress bar for later pages.
     */
    @Override
    public void onError(String message, int listMode) {
        // post() queues the change on the view's message queue, so it runs on the UI thread.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (pageNumber == 1)
            ((BaseCommunityActivity) activityContext).showHeader();
    }

    @Override
    public void onServerError(int code, String message) {

    }

    /**
     * Resets paging so the next onListLoaded treats its page as a first load and builds a new
     * adapter, replacing the old list.
     */
    public void reloadComments() {
        hasMoreItems = true;
        isLoadedOnce = false;
        pageNumber = 1;
        presenter.loadItems(recordId, commentId, listMode, pageNumber, pageSize);

    }

    /**
     * Applies one page from the presenter: it stores the share strings, stops the matching
     * spinner, then either builds the adapter or appends, and finally advances paging.
     */
    @Override
    public void onListLoaded(ArrayList list, String shareTitle, String shareSubject, String shareExtraOne, String shareExtraTwo) {
        this.shareSubject = shareSubject;
        this.shareTitle = shareTitle;
        this.shareExtraOne = shareExtraOne;
        this.shareExtraTwo = shareExtraTwo;

        // A blank or missing topic is filled from the first item's title, so later shares, replies
        // and downloads have a topic.
        if (discussionTopic == null || discussionTopic.trim().length() <= 0)
            if (list != null && list.size() > 0)
                discussionTopic = ((DiscussionComment) list.get(0)).getTitle();

        // The spinner choice follows the same pageNumber rule as onError.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // After the first load, pages are appended to the existing adapter, including an empty
        // one.
        if (isLoadedOnce) {
            commentAdapter.addComments(list);
        } else {
            Logger.getInstance().logDebug(logTag, "list size:" + list);
            if (list != null) {
                // An empty first page shows the empty message and returns before paging is
                // updated, so isLoadedOnce stays false and a later refresh is again treated as a
                // first load.
                if (list.size() == 0) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(getString(StringRes.noCommentsMessage));
                    return;
                } else {
                    emptyMessageView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.GONE);
                }
                commentAdapter = new DiscussionCommentAdapter(this, list, this, listMode);
                commentRecycler.setAdapter(commentAdapter);
            }
        }
        Logger.getInstance().logDebug(logTag, "size:" + list.size());
        // Any non-empty page, even one shorter than pageSize, counts as more data, so the end is
        // only found when a page comes back empty. For example, page 3 returning 4 items moves to
        // page 4, and an empty page 4 stops paging.
        if (list.size() >= 1) {
            hasMoreItems = true;
            pageNumber = pageNumber + 1;
        } else
            hasMoreItems = false;

        isLoadedOnce = true;
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * Shows a one-item popup on the comment whose label depends on its abuse state. If it is
     * already flagged and belongs to the viewer, the item offers to remove the report; if it is
     * flagged and belongs to someone else, the item only says it is already reported and no event
     * is attached; otherwise it offers to report.
     */
    @Override
    public void onRippleClick(int commentPosition, View v) {
        DiscussionComment commentModel = (DiscussionComment) commentAdapter.getItems().get(commentPosition);
        if (commentModel != null) {
            String abuseTxt = "";
            CommunityEvent post_called_from = null;
            // Ownership is checked by comparing the stored value from getRefreshToken with the
            // comment's user id, as in onImageClick.
            if (commentModel.isAbused()) {

                if (("" + commentModel.getUserId()).equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                    abuseTxt = getString(StringRes.removeAbuseReport);
                    post_called_from = CommunityEvent.POST_AS_NOT_ABUSE;
                } else {
                    abuseTxt = getString(StringRes.abuseAlreadyReported);

                }
            } else {
                abuseTxt = getString(StringRes.reportAbuse);
                post_called_from = CommunityEvent.POST_AS_ABUSE;
            }
            // Final copies are needed because the anonymous click listener captures them.
            final CommunityEvent commentVerified = post_called_from;
            final String label = abuseTxt;
            // The popup label itself is the single menu entry.
            DialogUtils.showPopupMenu(activityContext, v, abuseTxt, new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Only a report, or a removal by the owner, goes further; both need a login,
                    // and the already-reported label is excluded again before the presenter call.
                    // The response comes back through onSuccess.
                    if ((commentVerified == CommunityEvent.POST_AS_ABUSE) || ((commentVerified == CommunityEvent.POST_AS_NOT_ABUSE) && (("" + commentModel.getUserId()).equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())))) {
                        if (ensureLoggedIn(getString(StringRes.loginToReportAbuseMessage), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_ABUSE)) {
                            if (!label.equalsIgnoreCase(getString(StringRes.abuseAlreadyReported)))
                                presenter.verifyCode(commentModel.getCommentId(), commentPosition);

                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a like toggle for the item at position once login and network checks pass. Positions
     * past the end of the list, or a null list, return without a request.
     */
    public void likeComment(int position) {

        if (ensureLoggedIn(getString(StringRes.loginToLikeMessage), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE)) {
            if (AppUtils2.isNetworkAvailable(activityContext)) {
                if (commentAdapter.getItems() == null || (commentAdapter.getItems() != null && commentAdapter.getItems().size() <= position))
                    return;
                // 1 requests a like when the item is not yet liked; 0 requests an unlike when it
                // is.
                int likestatus = !((DiscussionComment) commentAdapter.getItems().get(position)).isLiked() ? 1 : 0;
                DiscussionComment commentModel = (DiscussionComment) commentAdapter.getItems().get(position);
                Logger.getInstance().logDebug("ActivityCommentList", "model:" + commentModel.getParentComment());
                String likeProfileId = commentModel.getUserId();

                // For a top-level comment, its own id is sent with reply flag 0 and an empty reply
                // id. For a reply, the parent's id is sent with flag 1 and the reply's own id. The
                // presenter reports the outcome through onResult.
                if (commentModel.getParentComment() == null)
                    presenter.submitRegistration(commentModel.getDiscussionId(), commentModel.getCommentId(), likestatus, position, commentModel.getUserId(), 0, "", userSession.getUserId(), discussionTopic, discussionImageUrl, likeProfileId, shareTitle, shareSubject);
                else
                    presenter.submitRegistration(commentModel.getDiscussionId(), commentModel.getParentComment().getParentId(), likestatus, position, commentModel.getUserId(), 1, commentModel.getCommentId(), userSession.getUserId(), discussionTopic, discussionImageUrl, likeProfileId, shareTitle, shareSubject);
            } else
                DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Single reload entry point, used by pull-to-refresh and by the result handlers below.
     */
    @Override
    public void onReset() {

        reloadComments();
    }

    /**
     * Confirms a successful abuse request, marks the item as abused and redraws only that row.
     */
    @Override
    public void onSuccess(int position) {
        Toast.makeText(activityContext, getString(StringRes.abuseReportedMessage), Toast.LENGTH_LONG).show();
        // Only the upper bound is checked, so positions that no longer exist after a reload are
        // skipped.
        if (position <= commentAdapter.getItems().size() - 1) {
            ((DiscussionComment) commentAdapter.getItems().get(position)).setAbused(true);
            commentAdapter.notifyItemChanged(position);
        }

        actionDone = true;
    }

    /**
     * Returns true only when the device is online and the user is logged in. In every other case
     * it returns false, so the caller does not perform its action now.
     */
    public boolean ensureLoggedIn(String title, MyProfileActivity.ProfileFlowType profileRequestFor) {
        // When online, loginRequested is cleared whether or not the user turns out to be logged
        // in.
        if (AppUtils2.isNetworkAvailable(this)) {
            loginRequested = false;
            if (userSession.isLoggedIn())
                return true;

            // Opens the profile screen with the caller's message and flow type, which is where the
            // user can log in.
            IntentUtils.startMyProfileForResult(activityContext, profileRequestFor, title, "", false);
        } else {
            // Offline, the header is shown when loginRequested is set, and the settings dialog
            // otherwise.
            if (loginRequested)
                showHeader();
            else
                DialogUtils.showSettingsDialog(this);
        }
        return false;
    }

    /**
     * Decides from the returning screen whether the list must reload and whether the back press
     * should report a change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug(logTag, "requestcode:" + requestCode);
        if (data != null) {
            // Add-comment and reply screens: on RESULT_OK, actionDone is set; the list also
            // reloads when key_comment_add_succ is present and true.
            if (requestCode == addCommentRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // The default of true is never used, because hasExtra is checked first.
                    if (data.hasExtra("key_comment_add_succ") && data.getBooleanExtra("key_comment_add_succ", true)) {
                        Logger.getInstance().logDebug(logTag, "resultOk");
                        actionDone = true;
                        onReset();
                    }
                    actionDone = true;
                }

            } else if (requestCode == defaultRequestCode) {
                // Another comment list: a missing key_comment_action_done defaults to true, so any
                // returned data reloads this list.
                boolean actionDone1 = data.getBooleanExtra("key_comment_action_done", true);
                if (actionDone1) {
                    Logger.getInstance().logDebug(logTag, "resultOk");
                    actionDone = true;
                    onReset();
                }
            } else if (requestCode == 7777 && resultCode != 23) {
                // Request code 7777 with any result code other than 23 reloads and marks a change,
                // with or without data.
                Logger.getInstance().logDebug(logTag, "request code not match");
                onReset();
                actionDone = true;
            } else
                Logger.getInstance().logDebug(logTag, "request code not match");
        } else {
            // With no data, only the 7777 case acts; the other request codes are ignored.
            if (requestCode == 7777 && resultCode != 23) {
                Logger.getInstance().logDebug(logTag, "request code not match");
                onReset();
                actionDone = true;
            }
        }
    }

    /**
     * Opened from a notification, back goes to the discussions screen. After a change, it returns
     * RESULT_OK with key_comment_action_done, which a parent comment list handles in its
     * defaultRequestCode branch. Otherwise it falls back to the normal back behavior.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            openDiscussions();
        } else if (actionDone) {
            // The extra is always true here, because this branch runs only when actionDone is set.
            Intent intent = new Intent();
            intent.putExtra("key_comment_action_done", actionDone);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * The order matters: initViews uses the views, the post type from the extras and the
     * presenter, so the layout, the extras and the presenter must all come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityCommentList);
        // The extras must be read before initViews, which uses postType, recordId and commentId.
        readIntentExtras();
        // The presenter must exist before initViews, which issues the first load request.
        presenter = new RequestPresenter(this);
        initViews();
        // Fetched after the first load; only attachment clicks use it.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


        // The receiver stays registered until onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // The flags argument exists from API 33; the receiver is exported, since the completion
            // broadcast comes from the separate download provider.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // The quick-read flow switches the screen name before the screen event is sent.
        if (activityFlow == ContentType.QUICK_READ.ordinal())
            screenName = "Quickbites - Comment thread|Community";
        AnalyticsEvents.trackEvent(screenName);

    }

    /**
     * Unregistering here matches the registration in onCreate, so completions stop reaching a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }


    /**
     * Forwards the result to PermissionHelper, which then calls the callback built in
     * onImagesClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Downloads a comment's attachments after the storage permissions from PermissionHelper are
     * settled.
     */
    @Override
    public void onImagesClick(ArrayList attachments, String postId, String commentId) {

        // When the permissions are granted, the download runs only if the device is online;
        // otherwise the settings dialog is shown.
        PermissionHelper.PermissionCallback permissionRequestListener = new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] permissions) {
                if (granted) {
                    if (AppUtils2.isNetworkAvailable(activityContext))
                        enqueueAttachments(attachments, postId, commentId);
                    else
                        DialogUtils.showSettingsDialog(activityContext);
                }
            }

            // On the first permanent denial only the flag is cleared; later permanent denials
            // offer the app settings dialog.
            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // permanently denied: point to the app settings from the second time on
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (!permissionFirstAsk)
                        permissionHelper.showAppSettingsDialog();
                    else
                        permissionFirstAsk = false;
                }
            }
        };
        // When requestPermissions returns false, the download starts at once without waiting for
        // the callback; otherwise the callback decides.
        if (!permissionHelper.requestPermissions(this, permissionRequestListener, PermissionHelper.getRequiredPermissions()
                , permissionRequestCode, true, getResources().getString(StringRes.permissionTitle), getResources().getString(StringRes.permissionMessage), null, "")) {

            if (AppUtils2.isNetworkAvailable(activityContext))
                enqueueAttachments(attachments, postId, commentId);
            else
                DialogUtils.showSettingsDialog(activityContext);
        }
    }

    /**
     * Opens the add-comment screen for this record in ADD_COMMENT mode with addCommentRequestCode,
     * so a successful post reloads the list through onActivityResult.
     */
    @Override
    public void onBack() {
        IntentUtils.startCommunityPostCommentFromComment(ActivityCommentList.this, CommunityEvent.ADD_COMMENT, recordId, "", "", "0", "", 0, "", shareTitle, shareSubject, activityFlow, shareExtraOne, shareExtraTwo, true, addCommentRequestCode);

    }
}
