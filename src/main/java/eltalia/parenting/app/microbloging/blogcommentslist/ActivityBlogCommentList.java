/*
 * Shows a paged list of comments or replies for one blog article and lets the user like, reply to,
 * share and report them, and download their attachments. onCreate reads the intent extras, creates
 * a FeedingPresenter and wires the views. It then asks for the first page, and the presenter
 * answers through the FeedCallback methods, which build or extend the adapter. Paging state
 * (pageNumber, hasMore, loadedOnce) is shared by the scroll listener, the load and error callbacks
 * and resetAndLoadComments. Attachment downloads go through DownloadManager, with their ids kept
 * in downloadMap until the completion receiver removes them. Results from child screens arrive in
 * onActivityResult, which reloads the list and sets actionDone so that the back press reports a
 * change to the caller.
 */
package eltalia.parenting.app.microbloging.blogcommentslist;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPrefsHelper;
import app.config.CommunityEvent;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.resource.DrawableRes;

import app.blog.BlogDataModel;

import app.model3.ShareModel;

import app.analytics5.AnalyticsEvents;

import app.log.Logger;

import app.community4.CommunityHeaderPrefs;

import app.feeding.presenter.FeedCallback;
import app.feeding.presenter.FeedingPresenter;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityBlogCommentList extends BaseCommunityActivity implements FeedCallback, BlogCommentsAdapter.OnCommentActionListener, BaseCommunityActivity.RefreshCallback {

    /**
     * Read from key_post_type and compared with CommunityEvent.SHOW_COMMENTS.ordinal() in
     * initViews to choose listMode and the header text.
     */
    int postType;
    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    private final String TAG = ActivityBlogCommentList.class.getSimpleName();
    private boolean loginPrompted;
    private TextView emptyMessageView;
    private TextView headerTextView;
    private LinearLayout emptyLayout;
    private RecyclerView commentsRecycler;
    private FeedingPresenter presenter;
    private String articleId;
    private String commentId;
    private String recordId = "";
    /**
     * 0 when postType is SHOW_COMMENTS, otherwise 1. It is passed unchanged to every fetchFeeds
     * call and to the adapter.
     */
    private int listMode;
    /**
     * Means both "another page may exist" and "no fetch is in flight". The scroll listener only
     * fetches while it is true.
     */
    private boolean hasMore = true;
    /**
     * False until the first page has been handled. It decides whether onFeedsLoaded builds a new
     * adapter or appends to the existing one.
     */
    private boolean loadedOnce = false;
    /**
     * Next page to request, starting at 1. It only advances when a non-empty page arrives, so a
     * failed or empty page is asked for again with the same number.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every fetchFeeds call.
     */
    private final int pageSize = 10;
    /**
     * Snapshot of the layout manager values taken on each downward scroll to test whether the end
     * of the list is on screen.
     */
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    private CircularProgressBar progressBar;
    private String blogImageUrl;
    private FrameLayout container;
    private TextView hiddenTextView;
    private String articleDescription;
    /**
     * Set when the user pulls to refresh, just before the list is reset.
     */
    private boolean refreshRequested = false;
    /**
     * Set after a like, a report or a child-screen result that changed data. onBackPressed then
     * returns RESULT_OK with key_comment_action_done.
     */
    private boolean actionDone;


    /**
     * Request code for the add-comment and reply screens, matched in onActivityResult.
     */
    private final int commentRequest = 4000;
    /**
     * Request code for the nested reply-thread screen, matched in onActivityResult.
     */
    private final int replyRequest = 20001;


    /**
     * Raw map from boxed DownloadManager id (a Long) to destination folder. Ids are added in
     * enqueueAttachments and removed by downloadReceiver, so its size is the number of downloads
     * still pending.
     */
    HashMap downloadMap = new HashMap();

    /**
     * Id returned by the most recent enqueue call.
     */
    private long lastDownloadId;
    private DownloadManager downloadManager;
    private String blogTopic;

    /**
     * Handles ACTION_DOWNLOAD_COMPLETE broadcasts. The id defaults to -1 when the extra is
     * missing, and removing an id that is not in the map leaves the map as it was.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            downloadMap.remove(downId);
            // allDownloadsDone is true while entries remain. For example, with two attachments
            // enqueued the first completion leaves one entry and nothing is posted; the second
            // empties the map and posts the notification.
            if (downloadMap != null && downloadMap.size() > 0) {
                allDownloadsDone = true;
            } else {
                allDownloadsDone = false;
            }
            // A notification is posted only when no entry is left in the map after this removal.
            if (!allDownloadsDone) {
                Logger.getInstance().logInfo("INSIDE", "" + downId);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String nSound = "" + Environment.DIRECTORY_DOWNLOADS + "/Acme/App/";
                Uri path = Uri.parse(nSound);
                Intent intenti = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);


                // Tapping the notification opens the system downloads view. From API 31 a
                // PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there and
                // FLAG_UPDATE_CURRENT below.
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent =
                            PendingIntent.getActivity(ActivityBlogCommentList.this.context, 0, intenti, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent =
                            PendingIntent.getActivity(ActivityBlogCommentList.this.context, 0, intenti, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // Notification channels exist from API 26 and must be created before posting on
                // them. Creating a channel again with the same id is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            "my_notification_channel",
                            getString(StringRes.downloadNotificationTitle),
                            NotificationManager.IMPORTANCE_DEFAULT);

                    notificationChannel.setDescription(getString(StringRes.downloadNotificationText));
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // Uses the same channel id as above. The fixed notification id 1 means a later
                // completion replaces the earlier notification instead of adding another.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_notification_channel");
                builder.setContentTitle(getString(StringRes.downloadNotificationTitle));
                builder.setContentText(getString(StringRes.downloadNotificationText));
                builder.setContentIntent(pendingIntent);
                builder.setTicker(getString(StringRes.downloadNotificationText));
                builder.setAutoCancel(true);
                builder.setSmallIcon(DrawableRes.notificationIcon);
                builder.setColor(androidx.core.content.ContextCompat.getColor(ActivityBlogCommentList.this, ColorRes.notificationColor));
                notificationManager.notify(1, builder.build());

                // Counts one analytics event each time the pending downloads run out.
                AnalyticsEvents.trackDiscussionDownload(screenName);
            }
        }
    };
    /**
     * Screen label sent with the analytics events in onCreate and the download receiver.
     */
    private String screenName = "Discussion Tab - Comment thread|Community";

    /**
     * Starts true, and the receiver recomputes it on every completion broadcast.
     */
    private boolean allDownloadsDone = true;
    /**
     * Length in milliseconds of the window during which repeated USER_COMMENTS taps are ignored.
     */
    long replyDelayMs = 2000;
    /**
     * Guard for USER_COMMENTS taps. It is set when the reply thread is opened and cleared by a
     * delayed runnable.
     */
    private boolean replyPending;

    /**
     * When true, back navigates to home instead of returning to a previous screen.
     */
    private boolean fromNotification;

    /**
     * The order matters: extras are read before the presenter and views because initViews uses
     * postType and passes articleId, recordId and commentId to the first fetch. The presenter must
     * exist before initViews, which calls fetchFeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBlogCommentList);
        readIntentExtras();
        presenter = new FeedingPresenter(this);
        initViews();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The flag argument for registerReceiver exists from API 33. The receiver is exported, since
        // download completion comes from the separate download provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);

        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        AnalyticsEvents.trackEvent(screenName);

    }

    /**
     * Unregisters the receiver registered in onCreate, so each registration has exactly one
     * matching removal.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Gets its results only through the forwarding in onRequestPermissionsResult below.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When requestPermissions returns false, the download starts at once. Otherwise it starts from
     * onResult, and only when every permission was granted and the network is up.
     */
    @Override
    public void onShare(ArrayList attachmentList, String category, String tag) {

        if (!permissionHelper.requestPermissions(
                ActivityBlogCommentList.this,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, String[] granted) {

                        if (allGranted) {
                            // All permissions granted
                            if (AppUtils2.isNetworkAvailable(context)) {
                                enqueueAttachments(attachmentList, category, tag);
                            } else {
                                DialogUtils.showSettingsDialog(context);
                            }
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                        // isStorageDone starts true and is only ever set to true, so a permanent
                        // denial opens the app settings dialog.
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            if (isStorageDone)
                                permissionHelper.showAppSettingsDialog();
                            else
                                isStorageDone = true;
                        }
                    }
                },
                PermissionHelper.getRequiredPermissions(),
                storageRequest, true,
                getResources().getString(StringRes.permissionTitle),
                getResources().getString(StringRes.permissionMessage),
                null, ""
        )) {

            if (AppUtils2.isNetworkAvailable(context)) {
                enqueueAttachments(attachmentList, category, tag);
            } else {
                DialogUtils.showSettingsDialog(context);
            }

        }
    }


    /**
     * Enqueues one download per URL. A null or empty list enqueues nothing, and each returned id
     * is stored in downloadMap for the completion receiver.
     */
    private void enqueueAttachments(ArrayList<String> attachmentList, String category, String tag) {
        if (attachmentList != null && attachmentList.size() > 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                Uri loc = Uri.parse(attachmentList.get(i));
                DownloadManager.Request request = new DownloadManager.Request(loc);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                String title = "AcmeApp-";
                // The title keeps at most 20 characters of the topic. For example, "Sleep training
                // for toddlers" (27 characters) becomes "Sleep training for t"; a null topic is
                // appended as the text "null".
                if (blogTopic != null && blogTopic.length() >= 20) {
                    title = title + blogTopic.substring(0, 20);
                } else {
                    title = title + blogTopic;
                }
                title = title + "-" + category + "-" + tag;
                request.setTitle(title);
                request.setVisibleInDownloadsUi(true);

                // A null or empty tag leaves the tag segment out of the folder path.
                if (tag != null && !tag.equalsIgnoreCase("")) {
                    downloadFolder = getString(StringRes.downloadFolderPrefix) + category + "/" + tag;
                } else {
                    downloadFolder = getString(StringRes.downloadFolderPrefix) + category;
                }

                // The list index goes into the file name, so attachments enqueued in one call land
                // in distinct files such as Attachment_0.pdf and Attachment_1.pdf in the same
                // folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFolder + "/" + "Attachment_" + i + ".pdf");
                lastDownloadId = downloadManager.enqueue(request);
                downloadMap.put(lastDownloadId, downloadFolder);
            }
        }
    }

    /**
     * Holds the folder of the most recent download. It is overwritten on each loop iteration.
     */
    private String downloadFolder;

    /**
     * Reads each extra only when present, so a missing extra keeps the field default: recordId "",
     * postType 0, fromNotification false, and null for the other strings.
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
        if (getIntent().hasExtra("key_blog_topic")) {
            blogTopic = getIntent().getStringExtra("key_blog_topic");
        }
        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
        if (getIntent().hasExtra("key_blog_image_url")) {
            blogImageUrl = getIntent().getStringExtra("key_blog_image_url");
        }
        if (getIntent().hasExtra("key_article_id")) {
            articleId = getIntent().getStringExtra("key_article_id");
        }
        if (getIntent().hasExtra("key_article_description")) {
            articleDescription = getIntent().getStringExtra("key_article_description");
        }
    }

    /**
     * Performs the base-class setup first, then finds the views. It chooses comments or replies
     * mode from postType, attaches pagination and only then requests page 1.
     */
    private void initViews() {

        applyBottomBehavior();
        hideBottomButton();
        setRefreshTrigger(this);
        emptyLayout = findViewById(ViewIds.emptyLayout);
        emptyMessageView = findViewById(ViewIds.emptyMessage);
        headerTextView = findViewById(ViewIds.headerText);
        hiddenTextView = findViewById(ViewIds.hiddenText);
        swipeRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) findViewById(ViewIds.swipeRefresh);
        hiddenTextView.setVisibility(View.GONE);
        progressBar = (CircularProgressBar) findViewById(ViewIds.progressBar);
        container = findViewById(ViewIds.container);
        String header = "";

        // Comments mode also shows the refresh button and hides the banner. Every other postType
        // value falls through to replies mode.
        if (postType == CommunityEvent.SHOW_COMMENTS.ordinal()) {
            listMode = 0;
            header = getString(StringRes.commentsTitle);
            showRefreshButton();
            hideNetworkBanner();
        } else {
            listMode = 1;
            header = getString(StringRes.repliesTitle);
        }
        addBackNavigation(
                header,
                ToolbarTheme.PINK
        );
        commentsRecycler = findViewById(ViewIds.commentsRecycler);

        setScreenHeightToLayout(container);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context);

        commentsRecycler.setLayoutManager(layoutManager);


        // Pull to refresh goes through onReset, so it follows the same reset path as the refresh
        // trigger and child-screen results.
        swipeRefresh.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRequested = true;

                onReset();
            }
        });
        // Four colors cycled by the refresh spinner.
        swipeRefresh.setColorSchemeColors(

                androidx.core.content.ContextCompat.getColor(context, ColorRes.refreshFirst),
                androidx.core.content.ContextCompat.getColor(context, ColorRes.refreshSecond),
                androidx.core.content.ContextCompat.getColor(context, ColorRes.refreshThird),
                androidx.core.content.ContextCompat.getColor(context, ColorRes.refreshFourth)
        );
        // Attached before the first fetch so that scroll events after the first page can request
        // page 2.
        setupPagination(commentsRecycler, layoutManager);
        presenter.fetchFeeds(articleId, recordId, commentId, listMode, pageNumber, pageSize);
    }

    /**
     * Checks the network before sharing the comment at pos; offline it shows the settings dialog
     * instead.
     */
    private void shareCommentIfOnline(int pos, boolean showProgress) {
        if (AppUtils2.isNetworkAvailable(context)) {
            shareCommentDefault(pos, showProgress);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * Asks for the next page when a downward scroll brings the last item into view.
     */
    private void setupPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        Logger.getInstance().logError(TAG, "setPagination");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logDebug(TAG, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                // Only downward scrolls (dy > 0) are checked, so scrolling up never triggers a
                // fetch.
                if (dy > 0) {


                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logDebug(TAG, "is loading:" + hasMore);

                    if (hasMore) {
                        Logger.getInstance().logDebug(TAG, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                        // For example, with 10 items loaded, the first visible at position 6 and 4
                        // on screen, 4 + 6 >= 10, so the page at pageNumber is requested.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // hasMore doubles as a lock. Clearing it before the fetch stops
                            // further scroll events from sending the same page again;
                            // onFeedsLoaded sets it back when the page came back non-empty, and
                            // onFeedsError sets it back after a failed later page.
                            hasMore = false;
                            Logger.getInstance().logDebug(TAG, "Last Item Showing !");

                            presenter.fetchFeeds(articleId, recordId, commentId, listMode, pageNumber, pageSize);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the share text from blogTopic plus the adapter item's getProfileUrl and getSummary,
     * then launches the share. A null message is treated as empty, and a non-empty message is
     * passed through setThumbnailLink.
     */
    private void shareCommentWithMessage(String message, int position, boolean showProgress) {
        if (message == null) {
            message = "";
        }

        String shareLink = blogTopic + "\n\n http://app.acme.example/blogger/" + commentAdapter.getCommentList().get(position).getProfileUrl() + "?cid=" + commentAdapter.getCommentList().get(position).getSummary();

        hideProgress();


        ShareModel shareModel = new ShareModel(13, shareLink, "");
        if (!message.equalsIgnoreCase("")) {
            shareModel.setThumbnailLink(message);
        }


        IntentUtils.startShare(context, shareModel);

    }

    /**
     * Shares with an empty message, so no thumbnail link is set.
     */
    private void shareCommentDefault(int position, boolean showProgress) {
        shareCommentWithMessage("", position, showProgress);
    }

    /**
     * Login state changes need no action on this screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    /**
     * The presenter's progress requests are mapped onto the base class's banner.
     */
    @Override
    public void showProgress() {

        showNetworkBanner();

    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }


    /**
     * Handles one page from the presenter. It fills in the topic if missing, stops the matching
     * progress indicator, then builds or extends the adapter and advances paging.
     */
    @Override
    public void onFeedsLoaded(ArrayList feedsList) {
        ArrayList<BlogDataModel> feedsData = feedsList;

        // When no topic came in the intent, the first item's getShareLink and getRejectReason
        // become blogTopic and articleDescription for later shares and replies.
        if (blogTopic == null || blogTopic.trim().length() <= 0) {
            if (feedsData != null && feedsData.size() > 0) {
                blogTopic = feedsData.get(0).getShareLink();
                articleDescription = feedsData.get(0).getRejectReason();
            }
        }


        // Page 1 loads come from the initial fetch or a reset, so the pull spinner is stopped. It
        // is posted so that it runs on the view's message queue. Later pages hide the bottom
        // progress bar.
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


        if (loadedOnce) {

            commentAdapter.addComments(feedsData);
        } else {
            Logger.getInstance().logDebug(TAG, "list size:" + feedsData);
            if (feedsData != null) {
                // An empty first page shows the empty state and returns early, so loadedOnce stays
                // false and the next result again takes the first-page path.
                if (feedsData.size() == 0) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(getString(StringRes.noComments));
                    return;
                } else {
                    emptyMessageView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    commentAdapter = new BlogCommentsAdapter(
                            ActivityBlogCommentList.this, feedsData, this, listMode
                    );


                    commentsRecycler.setAdapter(commentAdapter);
                }
            }
        }
        Logger.getInstance().logDebug(TAG, "size:" + feedsData.size());
        // Any non-empty page advances the page, even a short one, so one more request is made
        // after it. For example, pages of 10, 10, 3 and 0 items leave pageNumber at 4 and hasMore
        // false.
        if (feedsData.size() >= 1) {
            hasMore = true;
            pageNumber++;
        } else {
            hasMore = false;
        }
        loadedOnce = true;
    }

    /**
     * Applies a like or unlike result to the item at position. The like count is held as a string
     * in getImageUrl.
     */
    @Override
    public void onAddSuccess(int status, int position) {
        Logger.getInstance().logDebug(TAG, "status:" + status);
        Logger.getInstance().logDebug(TAG, "position:" + position);
        Logger.getInstance().logDebug(TAG, "prv like cnt:" + commentAdapter.getCommentList().get(position).getImageUrl());
        if (commentAdapter != null) {
            BlogDataModel item = commentAdapter.getCommentList().get(position);
            // The count is parsed with parseIntSafe after trimming. For example, "12" becomes 13
            // when status is non-zero and 11 when status is 0.
            int likeCnt = AppUtils2.parseIntSafe(commentAdapter.getCommentList().get(position).getImageUrl().trim());
            Logger.getInstance().logDebug(TAG, "prv like cnt after parse:" + likeCnt);
            if (status == 0) {
                item.setVerified(false);
                commentAdapter.getCommentList().get(position).setImageUrl("" + (likeCnt - 1));
            } else {


                item.setVerified(true);
                commentAdapter.getCommentList().get(position).setImageUrl("" + (likeCnt + 1));
            }
            Logger.getInstance().logDebug(TAG, "prv like cnt after incre:" + commentAdapter.getCommentList().get(position).getImageUrl());

            // Redraws every row, not only the changed one.
            commentAdapter.notifyDataSetChanged();
        }
        actionDone = true;
    }

    /**
     * Opens the add-comment screen for this record with commentRequest. onActivityResult reloads
     * the list if the result reports success.
     */
    @Override
    public void onBack() {
        Logger.getInstance().logDebug(TAG, "Description :" + articleDescription);

        IntentUtils.startBlogAddPostCommentForResult(context, CommunityEvent.ADD_COMMENT,
                recordId,
                blogTopic,
                articleDescription,
                "",
                "",
                0, commentRequest, "");

    }

    /**
     * Failed likes leave the list unchanged.
     */
    @Override
    public void onAddError(int position, String message) {

    }

    @Override
    public void onDeleteError() {

    }

    /**
     * Confirms the report with a toast and marks the item hidden so its row redraws. The bounds
     * check skips positions past the end: with 5 items, position 4 is updated and 5 is not.
     */
    @Override
    public void onDeleteSuccess(int position) {
        Toast.makeText(context, getString(StringRes.commentReported), Toast.LENGTH_LONG).show();
        if (position <= commentAdapter.getCommentList().size() - 1) {
            commentAdapter.getCommentList().get(position).setHidden(true);
            commentAdapter.notifyItemChanged(position);
        }

        actionDone = true;
    }

    /**
     * Dispatches adapter actions by event type. Like, share and reply need the network or an item;
     * the two count screens open directly.
     */
    @Override
    public void onCommentAction(CommunityEvent eventType, int position) {
        if (commentAdapter.getCommentList() != null) {
            BlogDataModel commentItem = commentAdapter.getCommentList().get(position);
            if (eventType == CommunityEvent.COMMENT_LIKE) {
                if (AppUtils2.isNetworkAvailable(context)) {
                    // Only items not yet verified are passed to likeComment, so a tap from the
                    // list never sends an unlike.
                    if (!commentAdapter.getCommentList().get(position).isVerified()) {
                        likeComment(position);
                    }
                } else {
                    DialogUtils.showSettingsDialog(context);
                }

            } else if (eventType == CommunityEvent.COMMENT_SHARE) {
                if (AppUtils2.isNetworkAvailable(context)) {
                    shareCommentIfOnline(position, true);
                } else {
                    DialogUtils.showSettingsDialog(context);
                }

            } else if (eventType == CommunityEvent.COMMENT_REPLY) {
                if (commentItem != null) {

                    Logger.getInstance().logDebug(TAG, "discusstion topic:" + blogTopic);
                    // Opens the reply editor with commentRequest, so a successful reply reloads
                    // the list through onActivityResult.
                    IntentUtils.startBlogAddPostCommentForResult(this, CommunityEvent.COMMENT_REPLY, commentItem.getProfileUrl(),
                            blogTopic,
                            commentItem.getCategory(),
                            commentItem.getSummary(),
                            commentItem.getGender(),
                            commentItem.getCommentCount(),
                            commentRequest,
                            blogImageUrl);
                }
            } else if (eventType == CommunityEvent.POST_DETAIL_SHARE) {
            } else if (eventType == CommunityEvent.USER_COMMENT_LIKES) {
                // likeType is 1 when the item has a getMeta value, otherwise 0. It is passed to
                // the likes-list screen.
                int likeType = 0;
                if (commentAdapter.getCommentList().get(position).getMeta() != null) {
                    likeType = 1;
                } else {
                    likeType = 0;
                }
                IntentUtils.startDiscussionCountActionsForComment(context, commentItem.getSummary(), 5, commentItem.getSummary(), likeType);
            } else if (eventType == CommunityEvent.USER_COMMENTS) {
                // The guard drops taps that come within replyDelayMs of the last accepted one, so
                // a double tap opens one thread, not two.
                if (!replyPending) {
                    replyPending = true;
                    if (commentAdapter.getCommentList().get(position).getMeta() != null) {
                        postType = 1;
                    } else {
                        postType = 0;
                    }
                    IntentUtils.startBlogCommentsForResult(this, commentItem.getProfileUrl(), commentItem.getSummary(), "", CommunityEvent.SHOW_REPLY, blogTopic, "", articleDescription, false, replyRequest);


                    // Blocks repeated taps until the delay has passed
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    replyPending = false;
                                }
                            },
                            replyDelayMs);
                }
            }


        }
    }

    /**
     * Reloads the list after child screens. Each reload path also sets actionDone so the change
     * propagates on back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(TAG, "requestcode:" + requestCode);
        if (data != null) {

            if (requestCode == commentRequest) {
                if (resultCode == RESULT_OK) {
                    // The add-comment result reloads only when key_comment_add_succ is present and
                    // true. Any RESULT_OK still marks actionDone.
                    if (data.hasExtra("key_comment_add_succ") && data.getBooleanExtra("key_comment_add_succ", true)) {
                        Logger.getInstance().logDebug(TAG, "resultOk");
                        actionDone = true;
                        onReset();
                    }
                    actionDone = true;
                }
            } else if (requestCode == replyRequest) {
                // The reply-thread result reloads when key_comment_action_done is true or absent,
                // because the default is true, whatever the resultCode.
                if (data.getBooleanExtra("key_comment_action_done", true)) {
                    Logger.getInstance().logDebug(TAG, "resultOk");
                    actionDone = true;
                    onReset();
                }
            } else if (requestCode == 7777 && resultCode != 23) {
                Logger.getInstance().logDebug(TAG, "request code not match");
                onReset();
                actionDone = true;
            } else {
                Logger.getInstance().logDebug(TAG, "request code not match");
            }

        } else {
            // Request 7777 with a resultCode other than 23 reloads whether or not result data came
            // back.
            if (requestCode == 7777 && resultCode != 23) {
                Logger.getInstance().logDebug(TAG, "request code not match");
                onReset();
                actionDone = true;
            }
        }
    }

    /**
     * Sends a like toggle for the item at position. The status is the opposite of isVerified: 1 to
     * like, 0 to unlike. The result comes back in onAddSuccess with the same position.
     */
    public void likeComment(int position) {
        if (ensureLoggedIn(getString(StringRes.loginToLike), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE)) {
            if (AppUtils2.isNetworkAvailable(context)) {
                if (commentAdapter.getCommentList() != null) {
                    if (commentAdapter.getCommentList().size() > position) {
                        boolean likeStatus = true;

                        if (commentAdapter.getCommentList().get(position).isVerified()) {
                            likeStatus = false;
                        } else {
                            likeStatus = true;
                        }
                        BlogDataModel model = commentAdapter.getCommentList().get(position);
                        Logger.getInstance().logDebug(TAG, "model:" + model.getMeta());
                        String cCategory = model.getCategory();

                        // When getMeta is null, getSummary is sent as the id with flag 0 and an
                        // empty extra string. Otherwise getMeta().getId() is sent with flag 1 and
                        // getSummary as the extra string.
                        if (model.getMeta() == null) {
                            presenter.addFeed(articleId
                                    , model.getSummary()
                                    , (likeStatus ? 1 : 0)
                                    , position
                                    , model.getGender(),
                                    0,
                                    "", userSession.getFullName(), blogTopic, blogImageUrl, cCategory);
                        } else {


                            presenter.addFeed(articleId
                                    , model.getMeta().getId()
                                    , (likeStatus ? 1 : 0)
                                    , position
                                    , model.getGender(),
                                    1,
                                    model.getSummary(), userSession.getFullName(), blogTopic, blogImageUrl, cCategory
                            );
                        }
                    }
                }
            } else {
                DialogUtils.showSettingsDialog(ActivityBlogCommentList.this);
            }
        }

    }

    /**
     * Restores paging to its start so that the next onFeedsLoaded builds a fresh adapter. The
     * fetch passes page 1 directly, which matches the reset pageNumber.
     */
    public void resetAndLoadComments() {
        hasMore = true;
        loadedOnce = false;
        pageNumber = 1;
        presenter.fetchFeeds(articleId, recordId, commentId, listMode, 1, pageSize);
    }

    /**
     * Mirrors onFeedsLoaded's handling of progress indicators. pageNumber is not advanced, so the
     * failed page is requested again.
     */
    @Override
    public void onFeedsError(String errorMsg, int feedStatus) {
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            // Re-arms the flag the scroll listener cleared before fetching, so the next scroll to
            // the end retries the same page.
            hasMore = true;
        }

        // Only a failed first page shows the header; failures on later pages hide the bottom
        // progress bar and allow paging again.
        if (pageNumber == 1) {
            ((BaseCommunityActivity) context).showHeader();
        }
    }

    /**
     * Null until the first non-empty page arrives. Handlers that read it assume a list is already
     * shown.
     */
    private BlogCommentsAdapter commentAdapter;

    /**
     * Shared entry point for the pull-to-refresh, base-class refresh trigger and child-screen
     * result paths.
     */
    @Override
    public void onReset() {

        resetAndLoadComments();

    }

    /**
     * Builds the overflow menu for one item. A hidden item whose getGender matches the stored
     * refresh token gets "mark not abuse". Any other hidden item gets a "reported" label with no
     * action. A visible item gets "report abuse".
     */
    @Override
    public void onLikeRipple(int position, View view) {

        BlogDataModel item = commentAdapter.getCommentList().get(position);
        if (item != null) {

            CommunityEvent commentAction = null;
            String menuText = "";
            if (item.isHidden()) {
                CommunityHeaderPrefs prefs = CommunityHeaderPrefs.getInstance();
                if (prefs.getRefreshToken().equalsIgnoreCase("" + item.getGender())) {
                    commentAction = CommunityEvent.POST_AS_NOT_ABUSE;
                    menuText = getString(StringRes.markNotAbuse);
                } else {
                    menuText = getString(StringRes.reported);
                }
            } else {
                commentAction = CommunityEvent.POST_AS_ABUSE;
                menuText = getString(StringRes.reportAbuse);
            }
            // Copied into final locals because the anonymous click listener can only capture
            // effectively final variables.
            String finalMenuText = menuText;
            CommunityEvent finalCommentAction = commentAction;
            DialogUtils.showPopupMenu(context, view, menuText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Report abuse is always sent. Not abuse is sent only when the stored refresh
                    // token is the comment author's id.
                    if (finalCommentAction == CommunityEvent.POST_AS_ABUSE || (finalCommentAction == CommunityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + item.getGender()))) {

                        // Both actions go through presenter.deleteFeed once the user is logged in.
                        // Success arrives in onDeleteSuccess, which marks the item hidden.
                        if (ensureLoggedIn(getString(StringRes.loginToReport), MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_ABUSE)) {
                            if (!finalMenuText.equalsIgnoreCase(" " + getString(StringRes.reported))) {
                                presenter.deleteFeed(item.getSummary(), position);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the network is up and the user is logged in. When logged out it
     * launches the profile flow with the given message and returns false, so the caller stops.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType flow) {
        if (AppUtils2.isNetworkAvailable(this)) {
            loginPrompted = false;
            if (userSession.isLoggedIn()) {
                return true;
            } else {

                IntentUtils.startMyProfileForResult(
                        context,
                        flow,
                        message,
                        "",
                        false
                );
            }
        } else {

            // Offline, the settings dialog is shown while loginPrompted is false; loginPrompted is
            // cleared each time the network is available.
            if (!loginPrompted) {
                DialogUtils.showSettingsDialog(this);
            } else {

                showHeader();
            }
        }

        return false;
    }


    /**
     * Opens the profile of the item's author. It is shown as the current user's own profile when
     * getGender matches the stored refresh token, otherwise as an author profile with the item's
     * user type.
     */
    @Override
    public void onAvatarClick(BlogDataModel modeldata) {
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (modeldata.getGender().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                // is current user
                profileType = MyProfileDetailPage.ProfileType.USER;
                String userTypeStr = AppPrefsHelper.getCartPrefs().getString("ActivityBlogCommentList", "KEY_COMMUNITY_USER_TYPE", "0");
                // For the current user, the type becomes EXPERT only when the stored community
                // user type string equals "2". Otherwise it stays NORMAL.
                if (userTypeStr.equals("2")) {
                    userType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                userType = modeldata.getUserType();
            }
        } else {
            userType = modeldata.getUserType();
        }
        IntentUtils.openMyProfileDetail(context, modeldata.getGender(), profileType, modeldata.getTitle(),
                modeldata.getDescription(), modeldata.getUserId(), modeldata.getReason(), userType, false,
                "discussion");

    }

    /**
     * Coming from a notification, back goes to home. Otherwise, after any change, it returns
     * RESULT_OK with key_comment_action_done, the same key onActivityResult reads for
     * replyRequest.
     */
    @Override
    public void onBackPressed() {


        if (fromNotification) {
            navigateToHome();
        } else if (actionDone) {
            Intent data = new Intent();
            data.putExtra("key_comment_action_done", actionDone);
            setResult(RESULT_OK, data);
            finish();

        } else {
            super.onBackPressed();
        }
    }
    /**
     * Request code passed to the permission helper for the attachment download permissions.
     */
    private int storageRequest = 30001;
    /**
     * Read in onDenied to choose between showing the app settings dialog and setting the flag.
     */
    private boolean isStorageDone = true;

}
