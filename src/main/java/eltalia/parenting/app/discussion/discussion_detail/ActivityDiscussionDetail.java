/*
 * Shows one community discussion and its comments in a RecyclerView, and turns taps on it into
 * presenter calls or into other screens. onCreate creates the DiscussionDetailPresenter, reads the
 * intent extras and builds the views, which also starts the detail load. The presenter answers
 * through the DiscussionDetailView callbacks such as showDetail, showComments, showPostSuccess and
 * showFollowState, and these update the shared discussion object and the adapter rows. A scroll
 * listener fetches further comment pages, and it shares pageCount and hasMoreData with showDetail
 * and showComments. Like, follow and abuse actions first pass checkLoginAndRun. Attachment
 * downloads go through DownloadManager, and a broadcast receiver watches the queued ids and posts
 * a notification.
 */
package eltalia.parenting.app.discussion.discussion_detail;

import analytics.IntentUtils;

import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.RedirectionUtils;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPrefsHelper;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.UserProfile;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;

import app.community4.CommunityHeaderPrefs;

import app.log.Logger;

import app.model3.ShareModel;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.resource.DrawableRes;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.ItemSelectionListener;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import app.community.model.AttachmentItem;
import app.community.model.DiscussionComment;
import app.community.model.DiscussionData;
import app.community.model.ParentComment;

/**
 * Serves four roles at once: the view the presenter reports to, the adapter's action listener, the
 * base screen's refresh callback (onReset), and the item-selection target for links inside the
 * content.
 */
public class ActivityDiscussionDetail extends BaseCommunityActivity implements DiscussionDetailView, DiscussionDetailAdapter.DiscussionActionListener, BaseCommunityActivity.RefreshCallback, ItemSelectionListener {

    private RecyclerView recyclerView;
    private DiscussionDetailAdapter discussionAdapter;
    private DiscussionDetailPresenter presenter;
    /**
     * Assigned only in showDetail, so any handler that reads it without a null check depends on
     * the detail having loaded first.
     */
    private DiscussionData discussion;
    /**
     * Read only by checkLoginAndRun when offline, where it chooses between showing the header and
     * the settings dialog; the online branch resets it to false.
     */
    private boolean isLoginRequested;
    private boolean isLoggedIn;
    /**
     * Decides two things: whether the first loaded detail auto-scrolls to the notified comment,
     * and whether back navigation opens the discussion list instead of returning a result.
     */
    private boolean fromNotification;
    private CircularProgressBar progressBar;

    /**
     * These three scroll metrics are overwritten on every downward scroll by the pagination
     * listener and have no meaning between scrolls.
     */
    private int visibleItemCount;
    private int pastVisibleItems, totalItemCount;
    private LinearLayout messageLayout;
    private TextView messageText;
    private LinearLayoutManager layoutManager;
    /**
     * Built in initViews with SNAP_TO_START, so a target row lands at the top of the list instead
     * of just barely into view.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private final String tag = "ActivityDiscussionDetail";
    /**
     * Starts as an empty string and is replaced only by the key_discussion_id extra; it is sent
     * with every load, like, follow and comment request.
     */
    private String discussionId = "";
    private String discussionTopic = "";
    /**
     * Passed to the presenter with each detail load; readIntentExtras turns a blank value into
     * null, and setupAdapter clears it after the first auto-scroll.
     */
    private String notifyCommentId;
    private DownloadManager downloadManager;
    private long lastDownloadId;
    private String downloadPath;
    /**
     * Maps each DownloadManager id (boxed as Long) to its target folder; an id stays here from
     * enqueue until the receiver gets a broadcast for it.
     */
    HashMap downloadPaths = new HashMap<>();
    /**
     * Request code handed to the permission helper for the storage request made in
     * onImagesClicked.
     */
    private int listRequestCode = 10001;
    /**
     * Becomes true once showDetail or showComments has run; showComments appends rows only after
     * an adapter exists, which showDetail creates.
     */
    private boolean isDataLoaded = false;
    /**
     * Guards the scroll listener so that only one page request is in flight: the listener sets it
     * to false before loading, and showDetail or showComments sets it back to true when a
     * non-empty result arrives.
     */
    private boolean hasMoreData = true;
    private boolean isAddingComment = true;
    /**
     * Number of the next comment page to ask for. showDetail resets it to 1 and moves it to 2 when
     * the detail already carried comments, so the first scroll request then asks for page 2.
     */
    private int pageCount = 1;
    private final int pageSize = 10;
    private final int addCommentRequestCode = 1000, commentActionRequestCode = 10001;
    /**
     * Returned to the caller as key_comment_add_succ on back, and also makes setupAdapter scroll
     * to the first comment after every later detail load.
     */
    private boolean commentAdded = false;
    /**
     * Starts true, so the first permanent storage denial opens the app settings dialog.
     */
    private boolean isPermissionRequested = true;
    /**
     * Analytics screen name; readIntentExtras picks the groups or the discussion variant from
     * activityFlow before onCreate tracks it.
     */
    private String pageName = "Discussion Tab - Detail Screen|Community";
    /**
     * Set once showDetail runs and returned to the caller as key_is_view.
     */
    private boolean isViewed = false;
    /**
     * Ordinal of ContentType; comparing it with the GROUPS and QUICK_READ ordinals selects the
     * share type, the analytics events and the page name.
     */
    private int activityFlow = ContentType.DISCUSSION.ordinal();
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Written by the receiver: true while any queued download remains in downloadPaths, false once
     * the map is empty.
     */
    private boolean downloadsComplete = true;

    /**
     * Queues one DownloadManager request per URL in the list, all into the same public Downloads
     * subfolder; a null or empty list queues nothing. The files are named Attachment_0.pdf,
     * Attachment_1.pdf and so on by index, whatever their real type.
     */
    private void enqueueDownloads(ArrayList<String> images, String discussionType, String discussionSubType) {
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                String downloadUrl = images.get(i);
                Uri uri = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                String title = discussionTopic;
                // Truncates the topic for the download title. A 25-character topic keeps its first
                // 20 characters, a 20-character one is kept whole, and a null topic appears as
                // "null" in the concatenated title.
                if (title != null && title.length() >= 20) title = discussionTopic.substring(0, 20);
                request.setTitle("NestlingFamily-" + title + "-" + discussionType + "-" + discussionSubType);
                request.setVisibleInDownloadsUi(true);
                // A null or empty subtype leaves the subtype out, so the folder becomes a fixed
                // prefix followed only by discussionType.
                if (discussionSubType != null && !discussionSubType.equalsIgnoreCase("")) {
                    downloadPath = "/Nestling/Family/" + discussionType + "/" + discussionSubType;
                } else {
                    downloadPath = "/Nestling/Family/" + discussionType;
                }

                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/Attachment_" + i + ".pdf");
                // enqueue returns the id that the completion and click broadcasts later carry as
                // EXTRA_DOWNLOAD_ID.
                lastDownloadId = downloadManager.enqueue(request);

                // The long id is autoboxed to Long here, and the receiver removes entries with a
                // boxed long as well, so the keys match by value.
                downloadPaths.put(lastDownloadId, downloadPath);
            }
        }
    }

    /**
     * Each extra is read only when present, so the field defaults (an empty id and topic, the
     * DISCUSSION flow) survive intents that leave them out.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("key_discussion_id")) {
            discussionId = getIntent().getStringExtra("key_discussion_id");
        }
        if (getIntent().hasExtra("key_discussion_topic")) {
            discussionTopic = getIntent().getStringExtra("key_discussion_topic");
        }
        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
        if (getIntent().hasExtra("key_notify_comment_id")) {
            notifyCommentId = getIntent().getStringExtra("key_notify_comment_id");
        }
        // A whitespace-only comment id is normalised to null, because setupAdapter and the
        // presenter treat any non-null value as a real target comment.
        if (notifyCommentId != null && notifyCommentId.trim().length() == 0) {
            notifyCommentId = null;
        }

        if (getIntent().hasExtra("key_activity_flow")) {
            activityFlow = getIntent().getIntExtra("key_activity_flow", ContentType.DISCUSSION.ordinal());
        }
        // The page name has to be settled here, before onCreate sends the screen event and before
        // any share or like analytics use it.
        if (activityFlow == ContentType.GROUPS.ordinal()) {
            pageName = "Groups|Topic Detail|Community";
        } else {
            pageName = "Discussion Tab - Detail Screen|Community";
        }
        Logger.getInstance().logError(tag, "activity flow:" + activityFlow);
    }

    /**
     * Must run after presenter and the intent extras are set, because it immediately calls
     * loadDiscussionDetail with discussionId and notifyCommentId.
     */
    private void initViews() {
        hideBottomButton();
        addBackNavigation("" + getResources().getString(StringRes.topic_detail), ToolbarTheme.PINK);
        showRefreshButton();
        // Registers this activity so that the base screen's refresh control calls onReset, which
        // reloads the whole detail.
        setRefreshTrigger(this);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerViewDetail);
        layoutManager = new LinearLayoutManager(this);
        setScreenHeightToLayout(recyclerView);
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        presenter.loadDiscussionDetail(discussionId, notifyCommentId);
        // Assigns the inherited userProfile field, which checkLoginAndRun reads for session
        // validity and likeComment reads for the sender's full name.
        userProfile = UserProfile.getInstance(this);
        progressBar = (CircularProgressBar) findViewById(ViewIds.progress_bar);
        // The scroll listener is attached once here, and it survives later adapter swaps because
        // it reads the current layout manager each time.
        setupPagination(recyclerView, layoutManager);
        messageLayout = (LinearLayout) findViewById(ViewIds.layoutMessage);
        messageText = (TextView) findViewById(ViewIds.messageTxt);
    }

    /**
     * Builds a brand-new adapter from the loaded discussion on every detail load, including
     * refreshes, so any earlier comment pages are dropped and paging starts again.
     */
    private void setupAdapter(DiscussionData discussion) {
        if (discussion.getTitle() != null) {
            trackDiscussionView(discussion.getTitle());
        }
        discussionAdapter = new DiscussionDetailAdapter(this, discussion, this);
        discussionAdapter.setCommunityListener(this);
        recyclerView.setAdapter(discussionAdapter);
        Logger.getInstance().logError(tag, "is from not" + fromNotification);
        // The auto-scroll is posted 100 ms after the adapter is attached instead of running at
        // once. Position 1 is the first row after row 0, which showFollowState refreshes as the
        // discussion header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls only when opened from a notification with a target comment, or after a
                // comment change; it also needs at least two rows, so a discussion with no
                // comments never scrolls.
                if ((fromNotification && notifyCommentId != null) || commentAdded) {
                    if (discussionAdapter.getItems() != null && discussionAdapter.getItems().size() > 1) {
                        smoothScroller.setTargetPosition(1);
                        layoutManager.startSmoothScroll(smoothScroller);
                        // Clearing the id stops the notification path from firing again on a later
                        // reload. commentAdded stays true, though, so that path still scrolls.
                        notifyCommentId = null;
                    }
                }
            }
        }, 100);
    }

    /**
     * Loads the next page when a downward scroll reaches the end of the list. Example: 5 visible
     * children starting at position 6 in a list of 11 give 5 + 6 = 11 ≥ 11, so page pageCount is
     * requested.
     */
    private void setupPagination(RecyclerView recycler, final LinearLayoutManager manager) {
        Logger.getInstance().logError(tag, "setPagination");
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and layout passes with dy of zero are ignored, so paging only
                // advances while the user moves toward the bottom.
                if (dy > 0) {
                    visibleItemCount = manager.getChildCount();
                    totalItemCount = manager.getItemCount();
                    pastVisibleItems = manager.findFirstVisibleItemPosition();

                    if (hasMoreData) {
                        // last item is showing: load the next page
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> : visibleItemCount: " + visibleItemCount
                                    + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before the request is sent so that further scroll events
                            // cannot queue duplicate requests; only a non-empty page or a new
                            // detail load re-enables paging.
                            hasMoreData = false;
                            Logger.getInstance().logError(tag, "Last Item Showing !");
                            presenter.loadComments(discussionId, 0, pageCount, pageSize);
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks the network first; offline, it shows the settings dialog instead of building a share.
     */
    private void shareItem(int position, boolean isFromComment) {
        if (AppUtils2.isNetworkAvailable(context)) {
            shareComment(position, isFromComment);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    /**
     * The child count defaults to 0 unless the profile reports a logged-in user with a child list.
     * Any exception is printed and swallowed, so a tracking failure never stops adapter setup.
     */
    private void trackDiscussionView(String discussionTopic) {
        try {

            int childCount = 0;
            if (UserProfile.getInstance().isLoggedIn() && UserProfile.getInstance() != null
                    && UserProfile.getInstance().getChildDetailsList() != null) {
                childCount = UserProfile.getInstance().getChildDetailsList().size();
            }
            AnalyticsTracker.getInstance().trackTopicView(discussionTopic, AnalyticsTracker.getUserType(), childCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share text from the title and discussion id; for a comment share it also appends
     * the comment id of adapter row position. Which fixed ShareModel type is used depends on
     * activityFlow, and a null imageUrl is treated as an empty one.
     */
    private void shareDiscussion(String imageUrl, int position, boolean isComment) {

        ShareModel socialModel = null;
        String shareText;
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (isComment) {
            shareText = discussion.getTitle() + "\n\n http://nestling.example/discussions/t/"
                    + AppUtils2.urlEncodeSafe(discussion.getTitle()) + "-"
                    + discussion.getDiscussionId() + "?cid=" + discussionAdapter.getItems().get(position).getCommentId();

        } else {
            shareText = discussion.getTitle() + "\n\nCheck this interesting topic on Nestling Family App :\n"
                    + "http://nestling.example/discussions/t/" + AppUtils2.urlEncodeSafe(discussion.getTitle()) + "-"
                    + discussion.getDiscussionId();
        }

        String image = imageUrl;
        // Undoes the progress banner that shareComment shows before calling here with an image.
        hideProgress();

        if (activityFlow == ContentType.GROUPS.ordinal()) {
            socialModel = new ShareModel(19, shareText, "");
            socialModel.setScreenName(pageName);
        } else {
            socialModel = new ShareModel(13, shareText, "");
        }

        socialModel.setDiscussionId(discussion.getDiscussionId());

        if (activityFlow == ContentType.GROUPS.ordinal()) {
            socialModel.setEventAction("page_type-Groups-Topic Detail");
        }

        if (discussion != null && discussion.getDiscussionId() != null) {
            socialModel.setDiscussionId(discussion.getDiscussionId());
        }
        // For a non-comment share in the QUICK_READ flow the model is replaced by a new one, so
        // the discussion id and event action set above are not on the model that gets shared; only
        // the title is set on it.
        if (!isComment && activityFlow == ContentType.QUICK_READ.ordinal()) {
            socialModel = new ShareModel(22, shareText, "");
            socialModel.setDiscussionName(discussion.getTitle());
        }
        // A thumbnail is attached only when a non-empty image URL was found.
        if (!image.equalsIgnoreCase("")) {
            socialModel.setThumbnailLink(image);
        }
        IntentUtils.startShare(context, socialModel);
    }

    /**
     * Picks the thumbnail for a share. Comment shares pass no attachments, so they never carry an
     * image. Discussion shares use the first attachment whose type is not "pdf": for types [pdf,
     * jpg, png] index 1 is chosen.
     */
    private void shareComment(int position, boolean isFromComment) {
        String imageUrl = "";
        ArrayList<AttachmentItem> attachments = isFromComment ? null : discussion.getAttachments();
        int imageIndex = -1;
        if (discussion != null && attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                if (!attachments.get(i).getType().equalsIgnoreCase("pdf")) {
                    imageIndex = i;
                    break;
                }
            }
        }
        // The image is used only if its source is non-blank and the discussion has a non-blank
        // title; otherwise the share goes out without a thumbnail.
        if (imageIndex != -1 && attachments.get(imageIndex).getSource().trim().length() > 0 && discussion.getTitle() != null && discussion.getTitle().trim().length() > 0) {
            showProgress();
            imageUrl = attachments.get(imageIndex).getSource();
            shareDiscussion(imageUrl, position, isFromComment);
        } else {
            shareDiscussion("", position, isFromComment);
        }
    }

    @Override
    public void showDetailError() {
        // Only a failure before any comment page has been counted (pageCount still 1) restores the
        // header through the base screen; later failures are ignored.
        if (pageCount == 1) {
            BaseCommunityActivity activity = (BaseCommunityActivity) context;
            activity.showHeader();
        }
    }

    /**
     * Handles a loaded detail. It hides the message, keeps the discussion, rebuilds the adapter
     * and resets paging: with one or more embedded comments pageCount becomes 2 and paging stays
     * on; with none, paging stops.
     */
    @Override
    public void showDetail(DiscussionData discussionData) {
        // The group tracking call reads discussionData before the null check below, so it needs a
        // non-null argument in the GROUPS flow.
        if (activityFlow == ContentType.GROUPS.ordinal()) {
            //tracking group post impression
            FirebaseAnalyticsHelper.trackGroupPostViewed(this, discussionData.getGroupName(), discussionData.getCategoryName(), discussionData.getGroupId(),
                    discussionData.getDiscussionId(), discussionData.getCommentCount(), discussionData.getFollowCount(), discussionData.getParticipantCount(), discussionData.getViewCount());
        }
        messageText.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        isViewed = true;
        if (discussionData != null) {
            discussionTopic = discussionData.getTitle();
            pageCount = 1;
            discussion = discussionData;
            setupAdapter(discussionData);
            // Any non-empty embedded list, even one shorter than pageSize, keeps paging enabled;
            // only an empty list turns it off.
            if (discussionData.getComments().size() >= 1) {
                hasMoreData = true;
                pageCount++;
            } else {
                hasMoreData = false;
            }
            isDataLoaded = true;
        }
    }

    /**
     * Left empty: after a failed page request, hasMoreData stays false until a reload goes through
     * showDetail.
     */
    @Override
    public void showCommentsError(String message, int code) {

    }

    @Override
    public void showReportFailure() {
        Logger.getInstance().logDebug(tag, "abuse fail");
    }

    /**
     * Opens the commenter's profile. A comment whose user id matches the stored refresh token
     * case-insensitively opens as the USER profile, and as EXPERT when the stored community user
     * type is "2". Every other comment opens as AUTHOR with the comment's own user type.
     */
    @Override
    public void onCommentClicked(DiscussionComment comment) {
        // Show the user details
        MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType type = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (comment.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                profileType = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString(tag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    type = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                type = comment.getUserType();
            }
        } else {
            type = comment.getUserType();
        }

        IntentUtils.openMyProfileDetail(context, comment.getUserId(), profileType, comment.getUserName(), comment.getUserDesc(), comment.getUserPhoto(), comment.getUserGender(), type, false, "discussion");
    }

    /**
     * Reloads the detail with the current ids; showDetail then rebuilds the adapter and resets
     * pageCount and hasMoreData.
     */
    @Override
    public void onReset() {
        // Refresh the page
        presenter.loadDiscussionDetail(discussionId, notifyCommentId);

    }

    /**
     * Shows the "comments will load later" message that showDetail hides again when a detail
     * arrives.
     */
    @Override
    public void onDetailLoaded() {
        messageText.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setText(getString(StringRes.comment_load_later));
    }

    @Override
    public void showReportSuccess(int position) {
        Toast.makeText(context, "Discussion has reported for abuse and is currently under review", Toast.LENGTH_LONG).show();
        // Only rows before the trailing footer are marked reported; the flag decides which popup
        // onRippleClicked shows next.
        if (position < discussionAdapter.getItems().size() - 1) {
            discussionAdapter.getItems().get(position).setAbused(true);
            discussionAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Applies a like result to the row locally, with no reload. Status 0 means unliked and
     * decrements the count; any other status increments it. Example: count "5" with status 1
     * becomes "6" and the row is marked liked.
     */
    @Override
    public void showPostSuccess(int status, int position) {

        Logger.getInstance().logDebug(tag, "like status:" + status);
        Logger.getInstance().logDebug(tag, "like count:" + discussionAdapter.getItems().get(position).getLikeCount());
        int likeCount = AppUtils2.parseIntSafe(discussionAdapter.getItems().get(position).getLikeCount());
        if (status == 0) {
            discussionAdapter.getItems().get(position).setLikeCount("" + (likeCount - 1));
            discussionAdapter.getItems().get(position).setLiked(false);
        } else {
            discussionAdapter.getItems().get(position).setLikeCount("" + (likeCount + 1));
            discussionAdapter.getItems().get(position).setLiked(true);
        }
        Logger.getInstance().logDebug(tag, "position:" + position);
        Logger.getInstance().logDebug(tag, "like count:" + discussionAdapter.getItems().get(position).getLikeCount());
        discussionAdapter.notifyItemChanged(position);

        // Tracking Like
        try {

            // track the like event
            if (activityFlow == ContentType.GROUPS.ordinal()) {
                AnalyticsEvents.trackGroupTopicDetailClick("Like", pageName);
            } else if (activityFlow == ContentType.QUICK_READ.ordinal()) {
                AnalyticsEvents.trackQuickBitesClick("Like", pageName);
            } else {
                AnalyticsEvents.trackDiscussionLike(pageName);
                FirebaseAnalyticsHelper.trackDiscussionLikeClick(context, discussionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPostError(int code, String message) {

    }

    /**
     * Applies a follow result to the discussion header locally. Example: follow count "3" with
     * state 0 becomes "2" and following is cleared. A first follow (state 1 while getMyParticipant
     * is 0) also adds one participant and marks the user as a participant.
     */
    @Override
    public void showFollowState(int state) {

        Logger.getInstance().logDebug(tag, "status:" + state);
        // Marks the screen as changed, so back returns key_comment_add_succ as true and later
        // detail loads auto-scroll to the first comment.
        commentAdded = true;
        int followCount = AppUtils2.parseIntSafe(discussion.getFollowCount());
        int participantCount = AppUtils2.parseIntSafe(discussion.getParticipantCount());
        if (discussion.getMyParticipant() == 0 && state == 1) {
            //set participants
            discussion.setParticipantCount("" + (participantCount + 1));
            discussion.setMyParticipant(1);
        }

        if (state == 0) {
            discussion.setFollowCount("" + (followCount - 1));
            discussion.setFollowing(false);
        } else {
            if (activityFlow == ContentType.GROUPS.ordinal()) {
                FirebaseAnalyticsHelper.trackGroupPostFollow(this, discussion.getGroupId(), discussion.getGroupName(), discussion.getCategoryName(), discussion.getDiscussionId());
            }
            discussion.setFollowCount("" + (followCount + 1));
            discussion.setFollowing(true);
            Toast.makeText(this, getResources().getString(StringRes.follow_discussion_msg), Toast.LENGTH_SHORT).show();
        }
        // Row 0 holds the discussion header that shows the follow and participant counts, so only
        // that row is redrawn.
        discussionAdapter.notifyItemChanged(0);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        this.isLoggedIn = isLoggedIn;
        Logger.getInstance().logDebug(tag, "isloggedin" + isLoggedIn);

    }

    @Override
    public void showFollowError(int code, String message) {

    }


    /**
     * Progress is shown through the base screen's network banner, not through progressBar.
     */
    @Override
    public void showProgress() {
        // Show the network banner
        showNetworkBanner();
    }

    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    /**
     * Sends the opposite of the current state: state 0 unfollows a followed discussion and 1
     * follows. Nothing is sent unless checkLoginAndRun passes and the network is available.
     */
    public void followDiscussion() {
        if (activityFlow == ContentType.GROUPS.ordinal()) {
            AnalyticsEvents.trackGroupTopicDetailClick("Follow", pageName);
        }
        String message = getResources().getString(StringRes.follow_discusion_msg);
        boolean isFollow = checkLoginAndRun(message, MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW);

        if (isFollow) {
            if (AppUtils2.isNetworkAvailable(context)) {
                // call the webservice
                int state = 1;
                if (discussion.isFollowing()) {
                    state = 0;
                }
                presenter.followUnfollowDiscussion(discussionId, state, discussion.getUserId(), discussion.getCategoryName(), discussion.getCategoryId());
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }

    /**
     * Toggles a like on adapter row position once login and network checks pass; an out-of-range
     * position sends nothing. likeStatus 0 means unlike, because the row is already liked.
     */
    public void likeComment(int position) {

        String message = getResources().getString(StringRes.like_msg);

        boolean isLike = checkLoginAndRun(message, MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_LIKE);

        if (isLike) {
            if (AppUtils2.isNetworkAvailable(context)) {
                // call the webservice
                int likeStatus = 1;
                int state = 0;

                if (discussionAdapter.getItems() != null && discussionAdapter.getItems().size() > position) {
                    if (discussionAdapter.getItems().get(position).isLiked()) {
                        likeStatus = 0;
                    }

                    DiscussionComment discussionComment = discussionAdapter.getItems().get(position);
                    ParentComment parentComment = discussionAdapter.getItems().get(position).getParentComment();

                    // A top-level comment is sent with state 0, its own id as the target and an
                    // empty reply id. A reply is sent with state 1, its parent's id as the target
                    // and its own id as the reply id.
                    if (parentComment == null) {
                        state = 0;
                        String imageUrl = "";
                        if (discussion.getAttachments() != null) {
                            // The loop keeps overwriting, so the last attachment typed "jpg" (any
                            // case) wins. For [jpg A, png, jpg B] the image is B, and with none
                            // the URL stays empty.
                            for (int i = 0; i < discussion.getAttachments().size(); i++) {
                                if (discussion.getAttachments().get(i) != null) {
                                    if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                        imageUrl = discussion.getAttachments().get(i).getSource();
                                    }
                                }
                            }
                        }

                        String activityFlowValue = "";
                        if (discussionAdapter.getItems().get(position).getComment() != null) {
                            activityFlowValue = discussionAdapter.getItems().get(position).getComment();
                        }
                        presenter.submitDiscussion(discussionId, discussionComment.getCommentId(), likeStatus, position, discussionComment.getUserId(), state, "",
                                userProfile.getFullName(), discussionTopic, imageUrl, activityFlowValue, discussion.getCategoryName(), discussion.getCategoryId());
                    } else {
                        state = 1;
                        String imageUrl = "";
                        if (discussion.getAttachments() != null) {
                            for (int i = 0; i < discussion.getAttachments().size(); i++) {
                                if (discussion.getAttachments().get(i) != null) {
                                    if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                        imageUrl = discussion.getAttachments().get(i).getSource();
                                    }
                                }
                            }
                        }
                        String activityFlowValue = "";
                        if (discussionAdapter.getItems().get(position).getComment() != null) {
                            activityFlowValue = discussionAdapter.getItems().get(position).getComment();
                        }
                        presenter.submitDiscussion(discussionId, parentComment.getParentId(), likeStatus, position, discussionComment.getUserId(), state, discussionComment.getCommentId(),
                                userProfile.getFullName(), discussionTopic, imageUrl, activityFlowValue, discussion.getCategoryName(), discussion.getCategoryId());
                    }
                }

            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }

    /**
     * Chooses the popup label and event for a row. A row not yet reported offers "report abuse". A
     * reported row offers "not abuse" only to its own author; anyone else sees the plain "more"
     * label, with a null event and a click that does nothing.
     */
    @Override
    public void onRippleClicked(final int position, View view) {
        DiscussionComment discussionComment = discussionAdapter.getItems().get(position);
        if (discussionComment != null) {
            String name = ActivityDiscussionDetail.this.getResources().getString(StringRes.more);
            final CommunityEvent postEvent;
            if (discussionComment.isAbused()) {
                // The author is recognised by comparing the stored refresh token with the
                // comment's user id, case-insensitively; the same comparison is repeated when the
                // popup is clicked.
                if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + discussionComment.getUserId())) {
                    name = ActivityDiscussionDetail.this.getResources().getString(StringRes.post_not_abuse);
                    postEvent = CommunityEvent.POST_AS_NOT_ABUSE;
                } else {
                    postEvent = null;
                }
            } else {
                postEvent = CommunityEvent.POST_AS_ABUSE;
                name = ActivityDiscussionDetail.this.getResources().getString(StringRes.post_abuse);
            }
            final String popupLabel = name;

            DialogUtils.showPopupMenu(context, view, popupLabel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (postEvent == CommunityEvent.POST_AS_ABUSE || (postEvent == CommunityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + discussionComment.getUserId()))) {
                        String message = "" + ActivityDiscussionDetail.this.getResources().getString(StringRes.abuse_msg);
                        boolean isAbuse = checkLoginAndRun(message, MyProfileActivity.ProfileFlowType.DISCUSSION_COMMENT_ABUSE);
                        // The report is sent only after the login check passes and the label is
                        // not the generic "more" one; both report and not-abuse go through the
                        // same reportDiscussion call.
                        if (isAbuse && !popupLabel.equalsIgnoreCase(ActivityDiscussionDetail.this.getResources().getString(StringRes.more))) {
                            // Send the webservice
                            presenter.reportDiscussion(discussionComment.getCommentId(), position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes each adapter event to its handler. Most network-dependent branches check connectivity
     * here as well as in the helpers they call; the view, like and comment-list branches start new
     * screens for result codes handled in onActivityResult.
     */
    @Override
    public void onActionClicked(CommunityEvent action, int position) {

        if (action == CommunityEvent.COMMENT_LIKE) {
            if (!AppUtils2.isNetworkAvailable(context)) {
                DialogUtils.showSettingsDialog(context);
            } else {
                likeComment(position);
            }

        } else if (action == CommunityEvent.COMMENT_SHARE) {
            if (!AppUtils2.isNetworkAvailable(context)) {
                DialogUtils.showSettingsDialog(context);
            } else {
                shareItem(position, true);
            }

        } else if (action == CommunityEvent.COMMENT_REPLY) {
            if (discussion != null) {
                String topic = discussion.getTitle();
                DiscussionComment discussionComment = discussionAdapter.getItems().get(position);
                String userName = "";
                if (discussionComment != null) {
                    userName = discussionComment.getUserName();
                    String imagePath = "";
                    if (discussion.getAttachments() != null) {
                        for (int i = 0; i < discussion.getAttachments().size(); i++) {
                            if (discussion.getAttachments().get(i) != null) {
                                if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                    imagePath = discussion.getAttachments().get(i).getSource();
                                }
                            }
                        }
                    }
                    // Marks this as a reply, not a new top-level comment. The comment screen gets
                    // the comment's id, author and anonymous flag along with the last "jpg"
                    // attachment as its image.
                    isAddingComment = false;
                    IntentUtils.startCommunityPostCommentForResult(this, CommunityEvent.COMMENT_REPLY, discussionId, topic, userName,
                            discussionComment.getCommentId(), discussionComment.getUserId(), discussionComment.getAnonymous(), addCommentRequestCode, imagePath,
                            discussion.getCategoryName(), discussion.getCategoryId(), activityFlow, discussion.getGroupId(), discussion.getGroupName());
                }

            }

        } else if (action == CommunityEvent.POST_DETAIL_SHARE) {
            // No connectivity check here; shareItem performs it before building the share.
            shareItem(position, false);

        } else if (action == CommunityEvent.POST_DETAIL_FOLLOW) {
            if (!AppUtils2.isNetworkAvailable(context)) {
                DialogUtils.showSettingsDialog(context);
            } else {
                Logger.getInstance().logDebug(tag, "POST_DETAIL_FOLLOW");
                followDiscussion();
            }

        } else if (action == CommunityEvent.POST_DETAIL_PARTICIPATE) {
            Logger.getInstance().logDebug(tag, "POST_DETAIL_PARTICIPATE");
            if (discussion != null) {
                String topic = discussion.getTitle();
                String userName = discussion.getUserName();
                String imagePath = "";
                if (discussion.getAttachments() != null) {
                    for (int i = 0; i < discussion.getAttachments().size(); i++) {
                        if (discussion.getAttachments().get(i) != null) {
                            if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                                imagePath = discussion.getAttachments().get(i).getSource();
                            }
                        }
                    }

                }
                isAddingComment = true;
                // A new top-level comment is started with "0" as the parent comment id and 0 as
                // the anonymous flag; the result comes back under addCommentRequestCode.
                IntentUtils.startCommunityPostCommentForResult(this, CommunityEvent.ADD_COMMENT, discussionId, topic, userName, "0"
                        , discussion.getUserId(), 0, addCommentRequestCode, imagePath, discussion.getCategoryName(), discussion.getCategoryId(), activityFlow, discussion.getGroupId(), discussion.getGroupName());
            }
        } else if (action == CommunityEvent.USER_FOLLOWERS) {
            if (discussion != null) {
                // A count of zero shows a toast rather than an empty list. With no discussion
                // loaded the count cannot be checked, so the list opens anyway.
                if (AppUtils2.parseIntSafe(discussion.getFollowCount()) != 0) {
                    IntentUtils.startDiscussionCountActions(context, discussionId, 1);
                } else {
                    Toast.makeText(this, getResources().getString(StringRes.no_following), Toast.LENGTH_SHORT).show();
                }
            } else {
                IntentUtils.startDiscussionCountActions(context, discussionId, 1);
            }

        } else if (action == CommunityEvent.USER_PARTICIPATES) {
            if (discussion != null) {
                if (AppUtils2.parseIntSafe(discussion.getParticipantCount()) != 0) {
                    IntentUtils.startDiscussionCountActions(context, discussionId, 2);
                } else {
                    Toast.makeText(this, getResources().getString(StringRes.no_participants), Toast.LENGTH_SHORT).show();
                }
            } else {
                IntentUtils.startDiscussionCountActions(context, discussionId, 2);
            }

        } else if (action == CommunityEvent.USER_VIEWS) {
            // Views have no action

        } else if (action == CommunityEvent.USER_COMMENT_LIKES) {
            // Rows with a parent comment are replies, so isReply is 1 for them and 0 for top-level
            // comments.
            int isReply = discussionAdapter.getItems().get(position).getParentComment() != null ? 1 : 0;
            IntentUtils.startDiscussionCountActionsForComment(context, discussionId, 3, discussionAdapter.getItems().get(position).getCommentId(), isReply);
        } else if (action == CommunityEvent.USER_COMMENTS) {
            String imageUrl = "";
            if (discussion.getAttachments() != null) {
                for (int i = 0; i < discussion.getAttachments().size(); i++) {
                    if (discussion.getAttachments().get(i) != null) {
                        if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            imageUrl = discussion.getAttachments().get(i).getSource();
                        }
                    }
                }
            }
            // Opens the full comment list for result; when it reports an action, onActivityResult
            // reloads this screen.
            IntentUtils.startCommentListForResult(context, discussionId, "", CommunityEvent.SHOW_COMMENTS, discussionTopic, commentActionRequestCode, imageUrl, activityFlow, false);
        } else if (action == CommunityEvent.COMMENTS_LIST_REPLIES) {
            String imageUrl = "";
            if (discussion.getAttachments() != null) {
                for (int i = 0; i < discussion.getAttachments().size(); i++) {
                    if (discussion.getAttachments().get(i) != null) {
                        if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            imageUrl = discussion.getAttachments().get(i).getSource();
                        }
                    }
                }
            }
            // Opens the replies of the tapped comment, keyed by that comment's id instead of the
            // discussion id, and with the same request code as the full list.
            IntentUtils.startCommentListForResult(context, discussionAdapter.getItems().get(position).getCommentId(), "", CommunityEvent.SHOW_REPLY, discussionTopic, commentActionRequestCode, imageUrl, activityFlow, false);

        } else if (action == CommunityEvent.READ_MORE_READ_LESS) {
            if (activityFlow == ContentType.GROUPS.ordinal()) {
                AnalyticsEvents.trackGroupTopicDetailClick("Read more", pageName);
            }
            Logger.getInstance().logDebug(tag, "position:" + position);
            // Scrolls the expanded or collapsed row to the top, then redraws it 100 ms later: only
            // row 1 when the first comment was toggled, otherwise the whole list.
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position == 1) {
                        discussionAdapter.notifyItemChanged(position);
                    } else {
                        discussionAdapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        }

    }

    /**
     * Hands the tapped link to RedirectionUtils; if the target page type fails to load, the home
     * or Q&A screen opens instead.
     */
    @Override
    public void onItemSelected(String url) {
        RedirectionUtils.getInstance(context, tag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(tag, "onPageTypeBadResponse");
                ActivityLauncher.openHomeOrQna(ActivityDiscussionDetail.this, false, "");
            }
        }).loadJsFunction(url);
    }

    /**
     * Returns true only when there is network and the session is valid, and callers act only on
     * true. With network but no valid session it starts the profile screen for result with the
     * given flow and message. Offline it shows either the header or the settings dialog.
     */
    public boolean checkLoginAndRun(String message, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            isLoginRequested = false;

            if (userProfile.isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(context, profileFlowType, message, "", false);
                return false;
            }
        } else {
            if (isLoginRequested) {
                showHeader();
            } else {
                // show the Settings Dialog
                DialogUtils.showSettingsDialog(this);
            }
            return false;
        }
    }

    /**
     * Decides whether to reload after returning from another screen. For the add-comment code, a
     * present success flag of true reloads, while false with key_scroll_position scrolls to that
     * row. For the comment-action code, a missing flag defaults to true and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(tag, "requestcode:" + requestCode);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == addCommentRequestCode) {
                    if (data.hasExtra("key_comment_add_succ")) {
                        if (data.getBooleanExtra("key_comment_add_succ", true)) {
                            Logger.getInstance().logDebug(tag, "resultOk");
                            onReset();
                        } else {
                            if (data.hasExtra("key_scroll_position")) {
                                scrollToPosition(0, data.getIntExtra("key_scroll_position", 0));
                            }
                        }
                        // Set whenever the add-comment screen reported a flag, whether or not it
                        // succeeded, so back tells the caller the discussion may have changed.
                        commentAdded = true;
                    }
                } else if (requestCode == commentActionRequestCode) {
                    if (data.getBooleanExtra("key_comment_action_done", true)) {
                        Logger.getInstance().logDebug(tag, "resultOk");
                        onReset();

                    }
                    commentAdded = true;
                }
            } else {
                // Request code 7777 reloads the detail for any result code other than 23, whether
                // or not data was returned.
                if (requestCode == 7777 && resultCode != 23) {
                    Logger.getInstance().logDebug(tag, "request code not match");
                    onReset();
                } else {
                    Logger.getInstance().logDebug(tag, "request code not match");
                }

            }
        } else if (requestCode == 7777 && resultCode != 23) {
            Logger.getInstance().logDebug(tag, "request code not match");
            onReset();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification there is no caller expecting a result, so the discussion
        // list opens instead of finishing with extras.
        if (fromNotification) {
            openDiscussions();
        } else {
            Intent data = new Intent();
            data.putExtra("key_comment_add_succ", commentAdded);
            data.putExtra("key_is_view", isViewed);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_discussion_follow_participate);
        // The orientation is left unspecified on API 26 exactly and locked to portrait on every
        // other level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyBottomBehavior();
        // The presenter must exist before initViews, which starts the first load; readIntentExtras
        // must also run first so the load has discussionId.
        presenter = new DiscussionDetailPresenter(this);
        readIntentExtras();
        initViews();
        // The download service is looked up after initViews; it is first needed only when an image
        // download is requested.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // From API 33 the receiver is registered with the exported flag, as the download provider
        // sends these; older levels take no flag. onDestroy unregisters it, so the two must stay
        // paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, intentFilter);
        }

        // Runs after readIntentExtras, so the screen event uses the groups or discussion page name
        // chosen there.
        AnalyticsEvents.trackEvent(pageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; an activity that leaks its receiver past
        // destruction is flagged by the platform.
        unregisterReceiver(downloadReceiver);
    }

    // Custom Receiver
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Lives on the receiver across broadcasts: it is cleared by a completion broadcast and set
        // by a notification click, so only a completion can lead to the summary notification.
        public boolean downloadHandled;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an id yields -1, which matches no key, so the remove below
            // leaves the map unchanged.
            long lastDownload = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                        downloadHandled = false;
                        break;
                    case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(lastDownload);
                        // For a notification click, the clicked download is looked up by id and
                        // its status read; the cursor is closed on both the found and the empty
                        // path.
                        Cursor c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            if (c.getInt(columnIndex) == DownloadManager.STATUS_FAILED) {
                                c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            }
                        }
                        c.close();
                        downloadHandled = true;
                        break;
                    default:
                        break;
                }
            }

            // Every broadcast type removes its id, so a click on a download's notification also
            // counts it as no longer pending.
            downloadPaths.remove(lastDownload);

            // Counts what is still queued: with any entry left the notification is held back, so it
            // is posted only once no download remains.
            if (downloadPaths != null && downloadPaths.size() > 0) {
                downloadsComplete = true;
            } else {
                downloadsComplete = false;
            }

            // The summary notification needs both an empty map and a last broadcast that was a
            // completion rather than a click.
            if (!downloadsComplete && !downloadHandled) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Uri.parse(Environment.DIRECTORY_DOWNLOADS + "/Nestling/Family/");
                Intent notificationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent intent2;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // used; older levels use FLAG_UPDATE_CURRENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    intent2 = PendingIntent.getActivity(ActivityDiscussionDetail.this.context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    intent2 = PendingIntent.getActivity(ActivityDiscussionDetail.this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                String CHANNEL_ID = "my_notification_channel";
                // Notification channels exist only from API 26. Creating a channel that already
                // exists with the same id on each qualifying broadcast is accepted by
                // NotificationManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(CHANNEL_ID, "Nestling", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getResources().getString(StringRes.images_download_msg));
                    channel.enableLights(true);
                    channel.enableVibration(true);

                    notificationManager.createNotificationChannel(channel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setContentTitle(getResources().getString(StringRes.app_name))
                        .setContentText(getResources().getString(StringRes.images_download_msg))
                        .setContentIntent(intent2)
                        .setTicker(getResources().getString(StringRes.images_download_msg))
                        .setAutoCancel(true)
                        .setSmallIcon(DrawableRes.ic_stat_image_download)
                        .setColor(Color.parseColor("#c3519d"));

                Notification notification = builder.build();

                // A fixed notification id means each new summary replaces the previous one rather
                // than stacking up.
                notificationManager.notify(1, notification);

                AnalyticsEvents.trackDiscussionDownload(pageName);
            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to permissionHelper, which then calls the callback registered in
        // onImagesClicked.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Downloads the tapped attachments once storage permission is held. requestPermissions returns
     * false when nothing needs to be requested, and the download then starts at once; otherwise
     * the callback below decides after the user answers.
     */
    @Override
    public void onImagesClicked(final ArrayList<String> images, final String discussionType, final String discussionSubType) {
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] permissions) {
                if (granted) {
                    if (AppUtils2.isNetworkAvailable(context)) {
                        enqueueDownloads(images, discussionType, discussionSubType);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // Only a permanent denial reacts. With isPermissionRequested true, as it starts,
                // the app settings dialog opens; the else branch only sets the flag back to true.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (isPermissionRequested) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        isPermissionRequested = true;
                    }
                }
            }

        };

        if (!permissionHelper.requestPermissions(this, callback,
                PermissionHelper.getRequiredPermissions(), listRequestCode, true, getResources().getString(StringRes.permission_title), getResources().getString(StringRes.permission_message),
                null, "")) {

            // User already has permission, proceed
            if (AppUtils2.isNetworkAvailable(context)) {
                enqueueDownloads(images, discussionType, discussionSubType);
            } else {
                DialogUtils.showSettingsDialog(context);
            }
        }
    }

    /**
     * Opens the add-comment screen for a new top-level comment, exactly as the participate action
     * does, and first logs the comment-screen event in the groups flow. Nothing happens before the
     * discussion has loaded.
     */
    @Override
    public void onBack() {
        if (discussion != null) {
            String topic = discussion.getTitle();
            String userName = discussion.getUserName();
            String imagePath = "";
            ArrayList<AttachmentItem> attachments = discussion.getAttachments();

            if (attachments != null) {
                for (int i = 0; i < discussion.getAttachments().size(); i++) {
                    if (discussion.getAttachments().get(i) != null) {
                        if (discussion.getAttachments().get(i).getType().equalsIgnoreCase("jpg")) {
                            imagePath = discussion.getAttachments().get(i).getSource();
                        }
                    }
                }
            }
            if (activityFlow == ContentType.GROUPS.ordinal()) {
                AnalyticsEvents.trackEvent("Groups|Topic Detail|Comment Screen|Community");
            }
            isAddingComment = true;
            IntentUtils.startCommunityPostCommentForResult(this, CommunityEvent.ADD_COMMENT, discussionId, topic, userName, "0"
                    , discussion.getUserId(), 0, addCommentRequestCode, imagePath,
                    discussion.getCategoryName(), discussion.getCategoryId(), activityFlow, discussion.getGroupId(), discussion.getGroupName());
        }
    }

    /**
     * Receives one page from the scroll listener. Rows are appended only when an adapter already
     * exists. A non-empty page advances pageCount and re-enables paging; an empty page stops it.
     */
    @Override
    public void showComments(ArrayList comment) {
        Logger.getInstance().logDebug(tag, "Load more data : " + comment.size());
        // The spinner is hidden only for pages after the first; the initial load signals progress
        // through the network banner instead.
        if (pageCount != 1) {
            progressBar.setVisibility(View.GONE);
        }
        if (isDataLoaded) {
            discussionAdapter.appendPage(comment);
        }

        // Example: page 2 returning 10 rows sets pageCount to 3 and keeps paging; page 3 returning
        // 0 rows sets hasMoreData false, so later scrolls request nothing.
        if (comment.size() >= 1) {
            hasMoreData = true;
            pageCount++;

        } else {
            hasMoreData = false;
        }
        isDataLoaded = true;
    }
}
