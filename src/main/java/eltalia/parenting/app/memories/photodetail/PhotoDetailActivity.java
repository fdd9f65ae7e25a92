/*
 * Shows a single memory post. The activity reads a post id from its launching intent, binds its
 * views, and asks PhotoDetailPresenter to load the post; the presenter answers through the
 * PhotoDetailView callbacks such as onDataLoaded, onError, onLikeSuccess and onAbuseSuccess.
 * onDataLoaded stores the MemoriesModel in memoryModel and lays out the photo, author, contest
 * badges, visibility state, shop items, latest comment and counts. The click, ripple, like and
 * share handlers read that field, so they expect a loaded post. Per-post like, report and bookmark
 * state sits in the static ProductListHolder sets, and the like count, comment count and latest
 * comment sit in profile preferences under keys built from the post id. commentPending decides
 * which way that data flows: while it is true, loaded values are written to preferences; after a
 * comment screen has been opened from here, onActivityResult reads them back.
 */
package eltalia.parenting.app.memories.photodetail;

import app.memories.MemoriesModel;
import app.memories.MemoriesUserModel;
import app.memories.PagedFilterConfig;

import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.community4.CommunityHeaderPrefs;

import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.config.NetworkUtils;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.config.ActivityEvent;

import app.config3.AppController2;

import app.birthday.ImageLoadUtils;

import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;

import app.memories.view.ItemClickListener;
import app.memories.view.PhotoDetailPresenter;
import app.memories.view.PhotoDetailView;
import app.memories.view.ShopItemAdapter;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

import app.widget.ClickableSpanTouchListener;

import analytics.IntentUtils;

import app.log.Logger;

import callbacks.LoaderCallback;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the presenter's view, as the shop item adapter's click target, and as the listener for
 * plain clicks and for ripple completion, so each incoming event is routed by the id of the view
 * that raised it.
 */
public class PhotoDetailActivity extends BaseCommunityActivity implements PhotoDetailView, ItemClickListener, View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * Used as the log tag and also passed as the first argument to every preference accessor and
     * image loader call below.
     */
    private final String logTag = "PhotoDetailActivity";
    private ImageView photoImage, likeAnimationImage;
    private CircleImageView avatarImage;
    private TextView moreCaptionView, statusLabel, statusText, emptyMessageText, noticeText, emptyActionText,
            commentCountText, likeCountText, authorNameText, authorDescText, dateInfoText, moreTitleView, ageText;
    TextView dateText, reasonText, detailsText, profileText, labelText, ratingText, statusBadgeText, countText;
    private LinearLayout layoutWrapper, optionsLayout, contentLayout, shopItemsLayout, statusLayout, authorLayout;
    LinearLayout badgeLayout, headerLayout, reactionLayout, infoLayout, expertLayout, ownerActionLayout;
    private RelativeLayout photoContainer, commentContainer, titleContainer, emptyLayout, badgeBox;
    RelativeLayout dateContainer, editLayout, deleteLayout, progressBarLayout, mainLayout;
    /**
     * Hold the latest comment's author and text and the post title, copied from the model in
     * onDataLoaded and replaced from preferences in onActivityResult. showLatestComment builds the
     * caption from authorName and latestComment.
     */
    String authorName = "", latestComment = "", titleValue = "";
    /**
     * commentPending is set to true in onCreate and to false whenever a comment screen is opened
     * from here; while true, showLatestComment and updateCommentCount write to preferences, and
     * once false, onActivityResult reads them. likeEnabled blocks repeated like taps, being
     * cleared on a tap and restored 500 ms later.
     */
    private boolean commentPending, likeEnabled = true;
    /**
     * Filled from the placeholder_colors resource array; randomIndex picks an entry with
     * nextInt(15), so the array needs at least 15 entries or the lookup in onDataLoaded throws.
     */
    private int[] colorPalette;
    private RobotoTextView captionText_roboto, titleText_roboto;
    private UserProfile loginManager;
    private IconFontFace likeIcon, bookmarkIcon, flagIcon;
    private Random random;
    private int randomIndex;
    private RecyclerView shopItemsList;
    /**
     * Stays null until the first onDataLoaded; most handlers below dereference it directly, and
     * only a few check it for null first.
     */
    MemoriesModel memoryModel;
    private View footerDivider;
    private YoYo.YoYoString activeAnimation;
    /**
     * Taken from the "post_id" extra; onDataLoaded also writes it back into the loaded model so
     * every preference key and request uses this id.
     */
    private String postId = "";
    PhotoDetailPresenter presenter;
    Context appContext;
    RippleView shareButton, commentButton, likeButton, reportButton;
    /**
     * Chooses between the two analytics references and, in onBackPressed, whether back opens the
     * memories screen.
     */
    boolean fromNotification;
    private View anchorView;
    /**
     * Passed to the competition dashboard and report-abuse tracking events; set once in
     * readIntentExtras.
     */
    private String analyticsRef = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_photo_detail);
        // Only API 26 exactly gets an unspecified orientation; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Created before readIntentExtras and the load below, because it reports back to this
        // activity through the view callbacks.
        presenter = new PhotoDetailPresenter(this);
        hideToolbarPanel();
        addBackNavigation(getString(StringRes.memories_title), BaseCommunityActivity.ToolbarTheme.PINK);
        // Must be true before the first load so that the values shown at that point are stored in
        // preferences for the comment screens and for onActivityResult.
        commentPending = true;
        // finish() only schedules the activity to close, so when the id is empty the setup below
        // still runs.
        readIntentExtras(getIntent());

        bindViews();
        // When offline, showHeader from the base activity is called instead of loading; onReset
        // repeats this same choice.
        if (AppUtils2.isNetworkAvailable(this)) {
            presenter.loadDetail(postId);
        } else {
            showHeader();
        }
    }

    private void readIntentExtras(Intent oIntent) {
        // The launching intent must carry an extras bundle; a post_id that is absent is read as
        // "".
        Bundle bundleExtra = oIntent.getExtras();
        postId = bundleExtra.getString("post_id", "");
        if (postId.toString().length() == 0) {
            finish();
        } else {
            // Defaults to false, so any launch without the extra is tracked with the userprofile
            // reference; the chosen string is both stored and sent at once.
            fromNotification = oIntent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                analyticsRef = "photo_details|ref2=notification|memories|community";
                AnalyticsEvents.trackEvent("photo_details|ref2=notification|memories|community");

            } else {
                analyticsRef = "photo_details|ref2=userprofile|memories|community";
                AnalyticsEvents.trackEvent("photo_details|ref2=userprofile|memories|community");
            }
        }
    }

    private void bindViews() {
        // Used later as the anchor view for the share card.
        anchorView = findViewById(ViewIds.anchor_view);
        contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);
        // The content area is forced to fill its parent with no margins, and it stays hidden until
        // onDataLoaded decides what to show.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(params);
        contentLayout.setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) findViewById(ViewIds.empty_layout);
        emptyMessageText = (TextView) findViewById(ViewIds.empty_message_text);
        noticeText = (TextView) findViewById(ViewIds.notice_text);
        emptyActionText = (TextView) findViewById(ViewIds.empty_action_text);
        shopItemsList = (RecyclerView) findViewById(ViewIds.shop_items_list);
        captionText_roboto = (RobotoTextView) findViewById(ViewIds.caption_text);
        commentCountText = (TextView) findViewById(ViewIds.comment_count_text);
        likeCountText = (TextView) findViewById(ViewIds.like_count_text);
        authorNameText = (TextView) findViewById(ViewIds.author_name_text);
        authorDescText = (TextView) findViewById(ViewIds.author_desc_text);
        dateInfoText = (TextView) findViewById(ViewIds.date_info_text);
        titleText_roboto = (RobotoTextView) findViewById(ViewIds.title_text);
        moreTitleView = (TextView) findViewById(ViewIds.more_title_view);
        moreCaptionView = (TextView) findViewById(ViewIds.more_caption_view);
        statusLabel = (TextView) findViewById(ViewIds.status_label);
        statusText = (TextView) findViewById(ViewIds.status_text);
        shopItemsLayout = (LinearLayout) findViewById(ViewIds.shop_items_layout);
        statusLayout = (LinearLayout) findViewById(ViewIds.status_layout);
        authorLayout = (LinearLayout) findViewById(ViewIds.author_layout);
        photoContainer = (RelativeLayout) findViewById(ViewIds.photo_container);
        editLayout = (RelativeLayout) findViewById(ViewIds.edit_layout);
        deleteLayout = (RelativeLayout) findViewById(ViewIds.delete_layout);
        shareButton = (RippleView) findViewById(ViewIds.share_button);
        commentButton = (RippleView) findViewById(ViewIds.comment_button);
        likeButton = (RippleView) findViewById(ViewIds.like_button);
        reportButton = (RippleView) findViewById(ViewIds.report_button);
        likeIcon = (IconFontFace) findViewById(ViewIds.like_icon);
        bookmarkIcon = (IconFontFace) findViewById(ViewIds.bookmark_icon);
        flagIcon = (IconFontFace) findViewById(ViewIds.flag_icon);
        optionsLayout = (LinearLayout) findViewById(ViewIds.options_layout);
        avatarImage = (CircleImageView) findViewById(ViewIds.avatar_image);
        footerDivider = findViewById(ViewIds.footer_divider);
        commentContainer = (RelativeLayout) findViewById(ViewIds.comment_container);
        titleContainer = (RelativeLayout) findViewById(ViewIds.title_container);
        loginManager = UserProfile.getInstance(this);
        photoImage = (ImageView) findViewById(ViewIds.photo_image);
        likeAnimationImage = (ImageView) findViewById(ViewIds.like_animation_image);
        progressBarLayout = (RelativeLayout) findViewById(ViewIds.progress_bar_layout);
        mainLayout = (RelativeLayout) findViewById(ViewIds.main_layout);
        badgeLayout = (LinearLayout) findViewById(ViewIds.badge_layout);
        headerLayout = (LinearLayout) findViewById(ViewIds.header_layout);
        reactionLayout = (LinearLayout) findViewById(ViewIds.reaction_layout);
        infoLayout = (LinearLayout) findViewById(ViewIds.info_layout);
        expertLayout = (LinearLayout) findViewById(ViewIds.expert_layout);
        countText = (TextView) findViewById(ViewIds.count_text);
        ownerActionLayout = (LinearLayout) findViewById(ViewIds.owner_action_layout);
        statusBadgeText = (TextView) findViewById(ViewIds.status_badge_text);
        reasonText = (TextView) findViewById(ViewIds.reason_text);
        detailsText = (TextView) findViewById(ViewIds.details_text);
        profileText = (TextView) findViewById(ViewIds.profile_text);
        labelText = (TextView) findViewById(ViewIds.label_text);
        ratingText = (TextView) findViewById(ViewIds.rating_text);
        ageText = (TextView) findViewById(ViewIds.age_text);
        badgeBox = (RelativeLayout) findViewById(ViewIds.badge_box);
        layoutWrapper = (LinearLayout) findViewById(ViewIds.layout_wrapper);
        // The progress layout is hidden from the start; loading feedback comes from showLoader and
        // hideLoader, which drive the network banner instead.
        progressBarLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        dateText = (TextView) findViewById(ViewIds.date_text);
        dateContainer = (RelativeLayout) findViewById(ViewIds.date_container);
        // a double tap on the photo likes the memory
        photoImage.setOnTouchListener(new View.OnTouchListener() {
            // Each touch event on the photo is fed to this detector, and a double tap triggers the
            // same like path as the like button.
            private GestureDetector gestureDetector = new GestureDetector(appContext,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            onLikeTapped();
                            return super.onDoubleTap(e);
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new StringBuilder().append("Raw event: ").append(event.getAction()).append(", (")
                        .append(event.getRawX()).append(", ").append(event.getRawY()).append(")");
                // Returning true claims the whole touch sequence, so the detector sees every down
                // and up it needs to recognise a double tap, and no other touch handling on the
                // photo runs.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // Each of these views reports to onClick, which branches on view id. The four ripple
        // buttons report to onComplete, which runs only after the ripple animation ends.
        commentCountText.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        bookmarkIcon.setOnClickListener(this);
        detailsText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        moreTitleView.setOnClickListener(this);
        moreCaptionView.setOnClickListener(this);
        optionsLayout.setOnClickListener(this);
        flagIcon.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        shareButton.setOnRippleCompleteListener(this);
        commentButton.setOnRippleCompleteListener(this);
        likeButton.setOnRippleCompleteListener(this);
        reportButton.setOnRippleCompleteListener(this);
        random = new Random();
        colorPalette = context.getResources().getIntArray(ArrayIds.placeholder_colors);
    }

    @Override
    public void onClick(View v) {

        // Opens the poster's profile. The defaults are AUTHOR and NORMAL. When a community user id
        // is stored and it matches the poster id, ignoring case, the type becomes USER and the
        // user type becomes EXPERT only if the cart preference KEY_COMMUNITY_USER_TYPE is "2". In
        // every other case the user type comes from memoryModel.getExpertType().
        if (v.getId() == ViewIds.author_layout) {
            MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
            MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

            if (CommunityHeaderPrefs.getInstance().getUserId() != null) {
                if (memoryModel.getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getUserId())) {
                    profileType = MyProfileDetailPage.ProfileType.USER;
                    if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                        userType = MyProfileDetailPage.UserType.EXPERT;
                    }
                } else {
                    userType = memoryModel.getExpertType();
                }

            } else {
                userType = memoryModel.getExpertType();
            }
            IntentUtils.openMyProfileDetail(context, memoryModel.getPostGivenById(), profileType, memoryModel.getPostGivenByName(),
                    memoryModel.getPostGivenByProfileDescDetail(), memoryModel.getPostGivenByProfileImageUrl(), memoryModel.getPostGivenByType(), userType, false, "memories");
        } else if (v.getId() == ViewIds.comment_count_text) {
            // Clearing the flag makes onActivityResult read the comment and count that the comment
            // screen leaves in preferences, and stops this screen from overwriting them. 2363 is
            // the request code passed through.
            commentPending = false;
            IntentUtils.startMemoryCommentDetailForResult(this, memoryModel.getPostId(), 2363);

        } else if (v.getId() == ViewIds.like_count_text) {
            IntentUtils.startMemoryLikeDetail(this, memoryModel.getPostId(), "", "", MemoryActionType.MEMORY);
        } else if (v.getId() == ViewIds.bookmark_icon || v.getId() == ViewIds.like_icon) {
        } else if (v.getId() == ViewIds.more_title_view) {
            // The expanded state lives on the model, so it is kept across re-renders of the same
            // post; updateTitleExpansion then measures again and sets the link text.
            memoryModel.setTitleExpanded(!memoryModel.isTitleExpanded());
            updateTitleExpansion();
        } else if (v.getId() == ViewIds.more_caption_view) {
            memoryModel.setCommentExpanded(!memoryModel.isCommentExpanded());
            updateCaptionExpansion();
        } else if (v.getId() == ViewIds.reason_text) {
            // Tracking sits in its own try block so that a failure there does not stop the
            // dashboard from opening.
            try {
                AnalyticsEvents.trackCompetitionViewDashboard(analyticsRef);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (memoryModel != null) {
                // Only the first contest entry's title is used; with a null or empty contest list
                // nothing opens.
                if (memoryModel.getContestList() != null && memoryModel.getContestList().size() > 0)
                    IntentUtils.startContestDashboard(context, memoryModel.getContestList().get(0).getTitle(), memoryModel.getPostId(), false);
            }

        } else if (v.getId() == ViewIds.details_text) {

            if (memoryModel != null) {
                if (memoryModel.getContestList() != null && memoryModel.getContestList().size() > 0)
                    IntentUtils.startContestDetail(context, memoryModel.getContestList().get(0).getTitle(), false);
            }

        } else if (v.getId() == ViewIds.options_layout) {
        } else if (v.getId() == ViewIds.flag_icon) {
            Logger.getInstance().logError("##########", "post id  :  " + memoryModel.getPostId());

            String label;

            // filterItems holds the post ids reported in this process (see onAbuseSuccess). A
            // reported post shows the "own reported" label to its poster and the "already
            // reported" label to anyone else; an unreported post shows the plain report label.
            if (ProductListHolder.filterItems.contains(memoryModel.getPostId())) {
                if (CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoryModel.getPostGivenById() + "")) {
                    ActivityEvent event = ActivityEvent.ITEM_CLICK;
                    label = getString(StringRes.menu_own_reported);
                } else {
                    label = getString(StringRes.menu_already_reported);
                }
            } else {
                ActivityEvent event = ActivityEvent.ITEM_CLICK;
                label = getString(StringRes.menu_report);
            }
            // A single-entry popup; tapping it sends a report only when the user is logged in
            // (requireLogin otherwise opens the login screen) and the label is not the "already
            // reported" one. The "own reported" label therefore still sends.
            DialogUtils.showPopupMenu(this, v, label, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (requireLogin(getString(StringRes.login_to_report), MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE)
                            && !label.equalsIgnoreCase(getString(StringRes.menu_already_reported))) {
                        presenter.reportAbuse(memoryModel.getPostId(), loginManager.getUserPhoto(), loginManager.getFullName(), "", "1", MemoryActionType.MEMORY);
                    }
                }
            });
        }

    }

    /**
     * The flag is highlighted when the post was reported locally or the server marks it as abuse;
     * otherwise it uses the default color.
     */
    private void updateFlagIconColor() {
        if (ProductListHolder.filterItems.contains(memoryModel.getPostId()) || memoryModel.isAbuse()) {
            flagIcon.setTextColor(ContextCompat.getColor(context, ColorRes.icon_selected));
        } else {
            flagIcon.setTextColor(ContextCompat.getColor(context, ColorRes.icon_default));
        }
    }

    @Override
    public void onDataLoaded(final MemoriesModel memoriesModel) {
        // The intent id replaces the model's id, so the preference keys and later requests match
        // the id this screen was opened with.
        memoriesModel.setPostId(postId);
        contentLayout.setVisibility(View.VISIBLE);

        this.memoryModel = memoriesModel;

        // There are three layouts: contest entries with the viewer as poster, contest entries with
        // someone else as poster, and no contest entries. Appending "" to the poster id turns a
        // null into "null" before the comparison.
        if (memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0 && CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoriesModel.getPostGivenById() + "")) {
            Logger.getInstance().logDebug(logTag, " >> Bhari" + CommunityHeaderPrefs.getInstance().getUserId());
            Logger.getInstance().logDebug(logTag, ">> given " + memoriesModel.getPostGivenById());

            badgeLayout.setVisibility(View.VISIBLE);
            ageText.setVisibility(View.VISIBLE);
            // Only the first contest entry is read. Position 1 enlarges the badge box and shows
            // the number from getGender() followed by whatever getOrdinalSuffix returns for it;
            // any other position clears and hides that text and uses the smaller box proportions.
            if (memoriesModel.getContestList().get(0).getPosition() == 1) {

                ViewSizeUtils.setProportionalSize(context, badgeBox, 4f, 2.6f);
                ViewSizeUtils.setProportionalSize(context, ageText, 12f, 1f);
                ageText.setVisibility(View.VISIBLE);
                ratingText.setVisibility(View.VISIBLE);
                expertLayout.setVisibility(View.VISIBLE);
                reasonText.setVisibility(View.VISIBLE);
                ageText.setText(memoriesModel.getContestList().get(0).getGender() + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()));

            } else {
                ageText.setText("");
                ageText.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
                expertLayout.setVisibility(View.GONE);
                reasonText.setVisibility(View.GONE);
                ViewSizeUtils.setProportionalSize(context, badgeBox, 5f, 2.0f);

            }

            // A like count of 0 with a reply count of 1 picks the "open" label. Within that case,
            // an abuse status of 1 also shows the owner actions and a badge box carrying
            // getDate(). Any other combination shows the "result" label.
            if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {
                if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                    ownerActionLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    labelText.setText(context.getString(StringRes.contest_label_open));
                    statusBadgeText.setText(memoriesModel.getContestList().get(0).getDate());
                    ratingText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    badgeBox.setVisibility(View.VISIBLE);

                } else {
                    ownerActionLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    labelText.setText(context.getString(StringRes.contest_label_open));
                    ratingText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    badgeBox.setVisibility(View.GONE);
                    reasonText.setVisibility(View.GONE);

                }
            } else {

                ownerActionLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                labelText.setText(context.getString(StringRes.contest_label_result));
                ratingText.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                badgeBox.setVisibility(View.GONE);

                // In the result state, a getGender() value of 0 hides both the rating and the
                // count; any other value shows them.
                if (memoriesModel.getContestList().get(0).getGender() == 0) {
                    ratingText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);

                } else {
                    ratingText.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                }
            }
            Logger.getInstance().logDebug(logTag, " >> test bhari " + CommunityHeaderPrefs.getInstance().getUserId());
            Logger.getInstance().logDebug(logTag, " >> test memod " + memoriesModel.getPostGivenById());
            detailsText.setText(memoriesModel.getContestList().get(0).getDesc());
            profileText.setText(memoriesModel.getContestList().get(0).getTag());
            // Renders the number with its suffix as a small superscript. For example, a value of 2
            // becomes "2" followed by the suffix wrapped in sup and small tags.
            ratingText.setText(Html.fromHtml(memoriesModel.getContestList().get(0).getGender() + "<sup><small>" + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()) + "</small></sup>"));

            // A contest like count of 1 switches the tag text and color to the "selected" pair;
            // any other value uses the default pair, replacing the tag text set just above.
            if (memoriesModel.getContestList() != null && memoriesModel.getContestList().get(0).getLikeCount() == 1) {
                profileText.setTextColor(context.getColor(ColorRes.contest_tag_selected));
                profileText.setText(context.getString(StringRes.contest_tag_selected));
            } else {
                profileText.setTextColor(context.getColor(ColorRes.contest_tag_default));
                profileText.setText(context.getString(StringRes.contest_tag_default));

            }

        } else if (memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0 && !CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoriesModel.getPostGivenById() + "")) {
            // For a viewer who is not the poster the same open/result test applies, but the result
            // label text comes from the entry's getImageUrl() value.
            if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {
                if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                    ownerActionLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    labelText.setText(context.getString(StringRes.contest_label_open));
                    statusBadgeText.setText(memoriesModel.getContestList().get(0).getDate());
                    ratingText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    badgeBox.setVisibility(View.VISIBLE);

                } else {
                    ownerActionLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    labelText.setText(context.getString(StringRes.contest_label_open));
                    ratingText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    badgeBox.setVisibility(View.GONE);
                }
            } else {
                ownerActionLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                labelText.setText(memoriesModel.getContestList().get(0).getImageUrl());
                ratingText.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                badgeBox.setVisibility(View.GONE);

            }

            // badgeLayout is hidden either way for these viewers. badgeBox is set here and again
            // below, and the abuse-status check at the end decides its final visibility.
            if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {
                badgeLayout.setVisibility(View.GONE);
                badgeBox.setVisibility(View.VISIBLE);

            } else {
                badgeLayout.setVisibility(View.GONE);
                badgeBox.setVisibility(View.GONE);
            }

            // Position 1 again sets the badge proportions and the number-plus-suffix text; only
            // ageText is toggled here, not the rating or expert views.
            if (memoriesModel.getContestList().get(0).getPosition() == 1) {

                ViewSizeUtils.setProportionalSize(context, badgeBox, 4f, 2.6f);
                ViewSizeUtils.setProportionalSize(context, ageText, 12f, 1f);
                ageText.setVisibility(View.VISIBLE);

                ageText.setText(memoriesModel.getContestList().get(0).getGender() + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()));

            } else {
                ageText.setText("");
                ageText.setVisibility(View.GONE);
                ViewSizeUtils.setProportionalSize(context, badgeBox, 5f, 2.0f);

            }

            if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                badgeBox.setVisibility(View.VISIBLE);

            } else {
                badgeBox.setVisibility(View.GONE);
            }

        } else {
            // Without contest entries all badge views are hidden and the wrapper is asked to lay
            // itself out again.
            ageText.setVisibility(View.GONE);
            badgeBox.setVisibility(View.GONE);
            badgeLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutWrapper.getLayoutParams();
            layoutWrapper.requestLayout();
        }


        // Visibility is decided in this order. A deleted post shows the "removed" message. A post
        // flagged "1" shows its owner the content with an under-review status and edit and delete
        // shown but disabled, and shows everyone else the "removed" message. A private post shows
        // non-owners the "removed" message. Anything else shows the content.
        if (memoriesModel.isPostDeleted()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyMessageText.setText(getString(StringRes.memory_removed));
            emptyActionText.setVisibility(View.GONE);

            editLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
        } else {
            if (memoriesModel.getPostAbuse().equalsIgnoreCase("1") && CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoriesModel.getPostGivenById() + "")) {//abuse post
                statusLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                statusText.setText(context.getString(StringRes.post_under_review));

                statusLabel.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                editLayout.setEnabled(false);
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.setEnabled(false);

            } else if (memoriesModel.getPostAbuse().equalsIgnoreCase("1")) {//abuse post
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyMessageText.setText(getString(StringRes.memory_removed));
                emptyActionText.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);

            } else {
                if (memoriesModel.isPostPrivate() && !CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoriesModel.getPostGivenById() + "")) {//private post

                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyMessageText.setText(getString(StringRes.memory_removed));
                    emptyActionText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);

                } else {
                    emptyLayout.setVisibility(View.GONE);

                    //public post
                    editLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);

                    contentLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }

        // The poster always sees share and never report; other viewers see report, and see share
        // only if the post is shareable.
        if (CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(memoriesModel.getPostGivenById() + "")) {
            shareButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        } else {
            if (memoriesModel.isShareable()) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            reportButton.setVisibility(View.VISIBLE);
        }

        AppController2.Companion.getInstance();
        // Shop items are listed horizontally; the adapter receives this activity and reports taps
        // to onItemClick with the row position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        shopItemsList.setLayoutManager(layoutManager);

        shopItemsList.setAdapter(new ShopItemAdapter(this, memoriesModel.getShopItems()));
        // A null or empty list hides the section, and that also feeds into whether the footer
        // divider is shown.
        if (memoriesModel.getShopItems() == null || memoriesModel.getShopItems().size() == 0) {
            shopItemsLayout.setVisibility(View.GONE);
        } else {
            shopItemsLayout.setVisibility(View.VISIBLE);

        }

        int dummyImage;

        // The placeholder avatar is chosen by case-insensitive match of the poster type against
        // "Male" and "Female", with a default drawable for anything else.
        if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Male")) {
            dummyImage = DrawableIds.avatar_male;
        } else if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Female")) {
            dummyImage = DrawableIds.avatar_female;
        } else {
            dummyImage = DrawableIds.avatar_default;
        }

        ImageLoadUtils.loadImageDirect(memoriesModel.getPostGivenByProfileImageUrl(), avatarImage, dummyImage, logTag);
        // The ratio is width divided by height; the float cast on the first operand makes it a
        // float division. A width of "1080" and a height of "720" give 1.5f. A height that parses
        // to 0 gives Infinity, or NaN when the width is also 0, rather than throwing.
        ViewSizeUtils.setProportionalSize(context, photoContainer, 1f, (float) AppUtils2.parseIntSafe(memoriesModel.getImageWidth()) / AppUtils2.parseIntSafe(memoriesModel.getImageHeight()));

        // nextInt(15) yields 0 to 14; the palette color at that index is the photo's placeholder
        // background while the image loads.
        randomIndex = random.nextInt(15);
        Logger.getInstance().logError("####", "  randomNum  :   " + randomIndex);

        ImageLoadUtils.loadImageWithDrawable(memoriesModel.getPostImageUrl(), photoImage, new ColorDrawable(colorPalette[randomIndex]), logTag);
        authorNameText.setText(memoriesModel.getPostGivenByName());

        authorDescText.setText(memoriesModel.getPostGivenByProfileDesc());
        dateInfoText.setText(memoriesModel.getPostDateTime());

        authorName = memoriesModel.getCommentGivenBy();
        latestComment = memoriesModel.getPostComment();
        titleValue = memoriesModel.getPostText();
        // A null comment, an empty one, or the literal text "null" all hide the comment block. The
        // title below uses the same test.
        if (latestComment == null || latestComment.equalsIgnoreCase("") || latestComment.equalsIgnoreCase("null")) {
            commentContainer.setVisibility(View.GONE);

        } else {
            commentContainer.setVisibility(View.VISIBLE);
            // The spanned caption must be set before updateCaptionExpansion, because that method
            // measures the caption's line count.
            showLatestComment();
            updateCaptionExpansion();
        }

        if (titleValue == null || titleValue.equalsIgnoreCase("") || titleValue.equalsIgnoreCase("null")) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleText_roboto.setText(titleValue);
            updateTitleExpansion();
        }

        // Icon colors come from the local ProductListHolder sets, then the counts are shown and
        // stored; the divider is computed last, after every section it depends on has its final
        // visibility.
        updateLikeIconColor();
        updateBookmarkIconColor();
        updateFlagIconColor();
        updateLikeCount();
        updateCommentCount();
        updateDividerVisibility();

        // Milestone data takes priority over bumpie data. A milestone title fills the date badge.
        // A non-empty bumpie date is passed with the two patterns to formatDateWithInputPattern
        // before it is shown. Any exception in this block hides the date text.
        try {
            if (memoriesModel.getMilestoneModel() != null) {
                if (memoriesModel.getMilestoneModel().getTitle() != null) {
                    ViewSizeUtils.setProportionalSize(context, dateContainer, 4.3f, 2.748f);
                    dateContainer.setVisibility(View.VISIBLE);
                    dateText.setText(memoriesModel.getMilestoneModel().getTitle());
                } else {
                    dateContainer.setVisibility(View.GONE);
                }
            } else if (memoriesModel.getBumpieModel() != null) {
                if (memoriesModel.getBumpieModel().getBumpieDate() != null) {
                    // An empty bumpie date leaves the date container as it already was.
                    if (memoriesModel.getBumpieModel().getBumpieDate().length() > 0) {
                        String date1 = AppUtils2.formatDateWithInputPattern(memoriesModel.getBumpieModel().getBumpieDate(), "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss");
                        ViewSizeUtils.setProportionalSize(context, dateContainer, 4.3f, 2.748f);
                        dateContainer.setVisibility(View.VISIBLE);
                        dateText.setText(date1);
                    }
                } else {
                    dateContainer.setVisibility(View.GONE);

                }
            } else {
                dateText.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            dateText.setVisibility(View.GONE);
        }


    }

    @Override
    public void showLoader() {
        showNetworkBanner();
    }

    @Override
    public void hideLoader() {
        hideNetworkBanner();
    }


    @Override
    public void onError(int errorMessage, String description) {
        // Error code 20 replaces the content with the "not found" message; any other code shows a
        // short failure toast and then calls showHeader.
        if (errorMessage == 20) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyMessageText.setText(getString(StringRes.memory_not_found));
            emptyActionText.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, getString(StringRes.request_failed), Toast.LENGTH_SHORT).show();
            showHeader();
        }

    }


    @Override
    public void onLikeSuccess() {
        Logger.getInstance().logDebug(logTag, "on like succest");

        // Toggles the local like state. A post already in sliderItems is removed and its stored
        // count is decremented; otherwise it is added, tracked, and its count incremented. For
        // example, with a stored count of 4 and no local like, the post is added and 5 is stored
        // and shown.
        if (ProductListHolder.sliderItems.contains(memoryModel.getPostId())) {
            ProductListHolder.sliderItems.remove(memoryModel.getPostId());
            // The base value is the preference count that updateLikeCount last wrote, defaulting
            // to 0; when nothing was stored an unlike gives -1, which updateLikeCount hides
            // because it is not positive.
            memoryModel.setPostLikeCount(AppPrefsHelper
                    .getProfilePrefs()
                    .getInt(logTag, "postLikeCount"
                            + memoryModel.getPostId(), 0) - 1
                    + "");
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount"
                    + memoryModel.getPostId(), NetworkUtils.parseIntOrZero(memoryModel.getPostLikeCount()));
        } else {
            ProductListHolder.sliderItems.add(memoryModel.getPostId());
            FirebaseAnalyticsHelper.trackMemoryLiked(context, memoryModel.getPostId());

            memoryModel.setPostLikeCount(AppPrefsHelper
                    .getProfilePrefs()
                    .getInt(logTag, "postLikeCount"
                            + memoryModel.getPostId(), 0) + 1
                    + "");
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount"
                    + memoryModel.getPostId(), NetworkUtils.parseIntOrZero(memoryModel.getPostLikeCount()));
        }

        // The icon color reads the set just changed; updateLikeCount then shows the new count and
        // writes it to the same preference key again.
        updateLikeIconColor();
        updateLikeCount();
    }

    @Override
    public void onLikeError(String message) {
    }

    @Override
    public void onAbuseSuccess() {
        // Adding the id to filterItems changes both the flag color and the label that the next
        // flag popup offers.
        AnalyticsEvents.trackMemoryReportAbuse("post", analyticsRef);

        ProductListHolder.filterItems.add(memoryModel.getPostId());
        updateFlagIconColor();
    }

    @Override
    public void onItemClick(int position) {
        // The item is cast to PagedFilterConfig. Page 1 opens a product detail screen, named by
        // getName(), with its flag true only when getCount() is 1. Any other page opens a
        // subcategory listing built from getCode() and getValue(), with 1505 passed as given.
        PagedFilterConfig shopItem = (PagedFilterConfig) memoryModel.getShopItems().get(position);
        if (shopItem.getPage() == 1) {
            boolean productFlag = shopItem.getCount() == 1;
            ProductDetailIntentModel productModel = new ProductDetailIntentModel(context, productFlag, shopItem.getName(), "", null, logTag);
            productModel.setRefParam("memories");
            ActivityLauncher.openProductDetail(productModel);
        } else {
            PageTypeModel pageTypeModel = new PageTypeModel();
            pageTypeModel.setPageTypeValue("subcategory");
            pageTypeModel.setSubCatId(shopItem.getCode());
            pageTypeModel.setCatid(shopItem.getValue());
            pageTypeModel.setRef2Param("memories");
            ActivityLauncher.openProductMain(context, pageTypeModel, 1505, shopItem.getValue(), false);
        }
    }

    @Override
    public void onAbuseError(String message) {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void onReset() {
        // Hides the search panel and repeats the load-or-showHeader choice made in onCreate.
        hideSearchPanel();
        if (AppUtils2.isNetworkAvailable(this)) {
            presenter.loadDetail(postId);
        } else {
            showHeader();
        }
    }

    private void showLatestComment() {
        // While commentPending is true and the model's comment differs from the stored
        // "postLatestComment" entry for this post, the comment and its author details are saved
        // there. This gives the comment screens and onActivityResult a baseline to compare
        // against.
        if (commentPending) {
            if (!memoryModel.getPostComment().equalsIgnoreCase(AppPrefsHelper
                    .getProfilePrefs().getComment(logTag, "postLatestComment" + memoryModel.getPostId(), ""))) {
                AppPrefsHelper.getProfilePrefs().saveComment(logTag, "postLatestComment" + memoryModel.getPostId(), latestComment, authorName,
                        memoryModel.getCommentGivenByDesc(), memoryModel.getCommentGivenByUid(), memoryModel.getCommentGivenByType(), memoryModel.getCommentGivenByImageUrl());
            }
        }


        // The caption is "author comment". With author "Ann" and comment "Nice", the text is "Ann
        // Nice": the author spans cover 0 to 3, the comment spans cover 4 to 8, and the space at 3
        // is left without either.
        String caption = authorName + " " + latestComment;
        SpannableString ss = new SpannableString(caption);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
        TextAppearanceSpan textAppearanceSpanDetail = new TextAppearanceSpan(this, StyleRes.comment_author_style);
        TextAppearanceSpan textAppearanceSpanCategory = new TextAppearanceSpan(this, StyleRes.comment_text_style);
        ForegroundColorSpan foregroundColorSpanTitle = new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.comment_author));
        ForegroundColorSpan foregroundColorSpanDetail = new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.comment_text));
        ClickableSpan yourClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // Opens the commenter's profile with the same rules as the poster branch in
                // onClick, but matches and reads the comment author's fields and
                // getCommentByExpertType().
                MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
                MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

                if (CommunityHeaderPrefs.getInstance().getUserId() != null) {
                    if (memoryModel.getCommentGivenByUid().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getUserId())) {
                        profileType = MyProfileDetailPage.ProfileType.USER;
                        if (AppPrefsHelper.getCartPrefs().getString2(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                            userType = MyProfileDetailPage.UserType.EXPERT;
                        }
                    } else {
                        userType = memoryModel.getCommentByExpertType();
                    }

                } else {
                    userType = memoryModel.getCommentByExpertType();
                }

                IntentUtils.openMyProfileDetail(context, memoryModel.getCommentGivenByUid(), profileType, memoryModel.getCommentGivenBy(),
                        memoryModel.getCommentGivenByDescDetail(), memoryModel.getCommentGivenByImageUrl(), memoryModel.getCommentGivenByType(), userType, false, "memories");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling but removes the underline.
                super.updateDrawState(ds); ds.setUnderlineText(false);
            }
        };


        ClickableSpan yourClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Tapping the comment text leaves this screen like the comment count does, so the
                // flag is cleared for onActivityResult.
                commentPending = false;
                IntentUtils.startMemoryCommentDetailForResult(context, memoryModel.getPostId(), 2363);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds); ds.setUnderlineText(false);
            }
        };


        // Both clickable ranges depend on authorName being non-null; each range is set exclusive
        // so that typing at its edges would not extend it.
        ss.setSpan(yourClickableSpan1, authorName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(yourClickableSpan, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The medium face covers the whole caption. The regular face, added later over the comment
        // range, is applied after it there, leaving the medium face visible only on the author
        // name.
        ss.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpanTitle, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpanDetail, authorName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), authorName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


      captionText_roboto.setText(ss);
      // The custom touch listener and LinkMovementMethod together let taps reach the two clickable
      // spans.
      captionText_roboto.setOnTouchListener(new ClickableSpanTouchListener());
       captionText_roboto.setMovementMethod(LinkMovementMethod.getInstance());
        updateDividerVisibility();


    }

    /**
     * The bookmark icon is highlighted only when the post id is in subCategoryItems.
     */
    private void updateBookmarkIconColor() {
        if (ProductListHolder.subCategoryItems.contains(memoryModel.getPostId())) {
            bookmarkIcon.setTextColor(ContextCompat.getColor(this, ColorRes.icon_selected));
        } else {
            bookmarkIcon.setTextColor(ContextCompat.getColor(this, ColorRes.icon_default));
        }
    }

    /**
     * A count of 0 hides the text, 1 uses the singular word, and anything else uses the plural
     * word. The number shown is the model's raw string, not the parsed value.
     */
    private void updateCommentCount() {
        if (AppUtils2.parseIntSafe(memoryModel.getPostCommentCount()) == 0) {
            commentCountText.setVisibility(View.GONE);
        } else if (AppUtils2.parseIntSafe(memoryModel.getPostCommentCount()) == 1) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(memoryModel.getPostCommentCount() + " " + getString(StringRes.comment_single));
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(memoryModel.getPostCommentCount() + " " + getString(StringRes.comment_plural));
        }

        // Unlike the like count, the comment count is written to preferences only while
        // commentPending is true, so a count written by a comment screen is not overwritten after
        // returning.
        if (commentPending) {
            int commentCount = AppUtils2.parseIntSafe(memoryModel.getPostCommentCount());
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postCommentCount" + memoryModel.getPostId(), commentCount);
        }

        updateDividerVisibility();
    }

    /**
     * First shows every line and hides the link, then after 50 ms reads the laid-out line count.
     * When not expanded, a caption longer than 2 lines is cut to 2 with an underlined "show more"
     * link. When expanded, all lines stay and a "show less" link appears.
     */
    private void updateCaptionExpansion() {
        captionText_roboto.setMaxLines(Integer.MAX_VALUE);
        moreCaptionView.setVisibility(View.GONE);
        // The delay gives the TextView time to lay out the new text, since getLineCount() reports
        // 0 before the first layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logError("#######", "  memoriesModel.isCommentExpanded() " + memoryModel.isCommentExpanded());
                if (!memoryModel.isCommentExpanded()) {

                    if (captionText_roboto.getLineCount() > 2) {
                        captionText_roboto.setMaxLines(2);
                        moreCaptionView.setVisibility(View.VISIBLE);
                        moreCaptionView.setText(Html.fromHtml("<u>" + getString(StringRes.caption_show_more) + "</u>"));
                    } else {
                        if (titleText_roboto.getLineCount() <= 2) {
                            moreCaptionView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    captionText_roboto.setMaxLines(Integer.MAX_VALUE);
                    moreCaptionView.setVisibility(View.VISIBLE);
                    moreCaptionView.setText(Html.fromHtml("<u>" + getString(StringRes.caption_show_less) + "</u>"));
                }
            }
        }, 50);
    }

    private void updateLikeIconColor() {
        if (ProductListHolder.sliderItems.contains(memoryModel.getPostId())) {
            likeIcon.setTextColor(ContextCompat.getColor(this, ColorRes.icon_selected));
        } else {
            likeIcon.setTextColor(ContextCompat.getColor(this, ColorRes.icon_default));
        }
    }

    private void updateLikeCount() {

        // Zero or negative hides the text, 1 uses the singular word, and anything else uses the
        // plural word.
        if (AppUtils2.parseIntSafe(memoryModel.getPostLikeCount()) <= 0) {
            likeCountText.setVisibility(View.GONE);
        } else if (AppUtils2.parseIntSafe(memoryModel.getPostLikeCount()) == 1) {
            likeCountText.setVisibility(View.VISIBLE);
            likeCountText.setText(memoryModel.getPostLikeCount() + " " + getString(StringRes.like_single));
        } else {
            likeCountText.setVisibility(View.VISIBLE);
            likeCountText.setText(memoryModel.getPostLikeCount() + " " + getString(StringRes.like_plural));
        }

        // The shown count is always stored under the post's like key, and onLikeSuccess reads that
        // value as the base for its next change.
        int likeCount = AppUtils2.parseIntSafe(memoryModel.getPostLikeCount());
        AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + memoryModel.getPostId(), likeCount);

        updateDividerVisibility();
    }

    /**
     * Works like updateCaptionExpansion but for the title, with a 100 ms wait before the title's
     * line count is read.
     */
    private void updateTitleExpansion() {
        titleText_roboto.setMaxLines(Integer.MAX_VALUE);
        moreTitleView.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logError("#######", "  memoriesModel.isTitleExpanded() " + memoryModel.isTitleExpanded());
                if (!memoryModel.isTitleExpanded()) {
                    if (titleText_roboto.getLineCount() > 2) {
                        titleText_roboto.setMaxLines(2);
                        moreTitleView.setVisibility(View.VISIBLE);
                        moreTitleView.setText(Html.fromHtml("<u>" + getString(StringRes.title_show_more) + "</u>"));
                    } else {
                        if (titleText_roboto.getLineCount() <= 2) {
                            moreTitleView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    titleText_roboto.setMaxLines(Integer.MAX_VALUE);
                    moreTitleView.setVisibility(View.VISIBLE);
                    moreTitleView.setText(Html.fromHtml("<u>" + getString(StringRes.title_show_less) + "</u>"));
                }
            }
        }, 100);
    }

    /**
     * The divider is hidden only when all four sections above it are gone. Every method that
     * changes one of them calls this method again afterwards.
     */
    private void updateDividerVisibility() {
        if (shopItemsLayout.getVisibility() == View.GONE
                && commentContainer.getVisibility() == View.GONE
                && commentCountText.getVisibility() == View.GONE
                && likeCountText.getVisibility() == View.GONE) {
            footerDivider.setVisibility(View.GONE);
        } else {
            footerDivider.setVisibility(View.VISIBLE);
        }
    }

    // A short "prepare" run (like == -1) is followed by the visible heart animation, which sends the like when it ends
    private void playLikeAnimation(final int like, final ImageView heartView, final boolean prepare) {
        // A prepare run lasts 1 ms with no delay and leaves the heart's visibility untouched. A
        // visible run shows the heart and lasts 1000 ms after a 200 ms delay.
        int duration;
        int delay;
        if (!prepare) {
            heartView.setVisibility(View.VISIBLE);
            duration = 1000;
            delay = 200;
        } else {
            delay = 0;
            duration = 1;
        }
        // The YoYo handle is kept in activeAnimation; the listener reacts only when an animation
        // ends.
        activeAnimation = YoYo.with(Techniques.TakingOff).duration(duration).delay(delay).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The end of a prepare run starts a visible run with like set to -1, which only
                // hides the heart when it finishes.
                if (prepare) {
                    playLikeAnimation(-1, heartView, false);
                } else {
                    heartView.setVisibility(View.GONE);
                    // Only a visible run with a like value other than -1 sends a request.
                    // onLikeTapped starts one such run with 0, so each accepted tap sends at most
                    // one request.
                    if (like != -1) {
                        if (memoryModel != null
                                && requireLogin(getString(StringRes.login_to_like), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
                            // A post already liked locally sends "0" and any other post sends "1";
                            // onLikeSuccess then flips the local state to match.
                            String likeState = ProductListHolder.sliderItems.contains(memoryModel.getPostId()) ? "0" : "1";
                            // Network access is checked when the animation ends; offline, a
                            // settings dialog appears instead of the request.
                            if (AppUtils2.isNetworkAvailable(context)) {
                                presenter.likePhoto(memoryModel.getPostId(), loginManager.getUserPhoto(),
                                        loginManager.getFullName(), likeState, MemoryItemType.MEMORY,
                                        loginManager.getGender());
                            } else {
                                DialogUtils.showSettingsDialog(PhotoDetailActivity.this);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}
        }).playOn(heartView);
    }

    private void onLikeTapped() {
        // A tap is accepted only while likeEnabled is true. Every call, accepted or not, posts its
        // own re-enable 500 ms later.
        if (likeEnabled) {
            likeEnabled = false;
            likeAnimationImage.setTag(Integer.valueOf(0));
            // Logged-out users are sent to the login screen and no animation runs. Otherwise the
            // prepare run and the visible run both start at once.
            if (requireLogin(getString(StringRes.login_to_like), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
                activeAnimation = null;
                playLikeAnimation(-1, likeAnimationImage, true);
                playLikeAnimation(0, likeAnimationImage, false);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                likeEnabled = true;
            }
        }, 500L);
    }

    /**
     * Returns true only for a valid session. Otherwise it starts the profile screen for a result
     * with the given message and flow type and returns false, so callers must stop.
     */
    public boolean requireLogin(String strMessage, MyProfileActivity.ProfileFlowType action) {
        if (!loginManager.isUserSessionValid()) {
            IntentUtils.startMyProfileForResult(context, action, strMessage, "", false);
            return false;
        }
        return true;
    }

   @Override
   public void onComplete(RippleView rippleView) {
        // Share picks a memory or a milestone title, where the milestone title is used when the
        // milestone description is not blank; any exception falls back to the memory title. A
        // logged-in user then gets the share card, and anyone else is sent to login with the share
        // flow.
        if (rippleView.getId() == ViewIds.share_button) {

            String heading = getString(StringRes.login_to_share);
            MyProfileActivity.ProfileFlowType action = MyProfileActivity.ProfileFlowType.MEMORY_POST_SHARE;
            String title = getString(StringRes.share_title_memory);
            try {
                if (memoryModel.getMilestoneModel() != null) {
                    if (memoryModel.getMilestoneModel().getDescription().trim().length() > 0)
                        title = getString(StringRes.share_title_milestone);
                }
            } catch (Exception e) {
                e.printStackTrace();
                title = getString(StringRes.share_title_memory);
            }

            String strMessage1 = "";


            if (loginManager.isLoggedIn()) {


                // Only the poster's share text names tagged children; other users get the generic
                // prefix, title and suffix.
                if (memoryModel.getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getUserId())) {
                    ArrayList<MemoriesUserModel> taggedMembers = memoryModel.getChildTags();
                    if (taggedMembers == null) {
                        strMessage1 = getResources().getString(StringRes.share_text_prefix) + title + getString(StringRes.share_text_suffix);
                    } else if (taggedMembers.size() == 0) {
                        strMessage1 = getResources().getString(StringRes.share_text_prefix) + title + getString(StringRes.share_text_suffix);
                    } else if (taggedMembers.size() == 1) {
                        // For one tagged child, the wording depends on getUserDesc() (the gender) being "Male",
                        // "Female" or anything else, with the name from getUserName() inserted.
                        if (taggedMembers.get(0).getUserDesc().equalsIgnoreCase("Male")) {
                            strMessage1 = getString(StringRes.share_text_son) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_child_end) + title + getString(StringRes.share_text_suffix);

                        } else if (taggedMembers.get(0).getUserDesc().equalsIgnoreCase("Female")) {
                            strMessage1 = getString(StringRes.share_text_daughter) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_child_end) + title + getString(StringRes.share_text_suffix);

                        } else {
                            strMessage1 = getString(StringRes.share_text_child) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_child_end) + title + getString(StringRes.share_text_suffix);

                        }

                    } else if (taggedMembers.size() == 2) {

                        // Two children read as "A and B" and three as "A, B and C". More than
                        // three name the first two and then give the rest as a count, so five tags
                        // give "A, B and 3" followed by the "others" text.
                        strMessage1 = getString(StringRes.share_text_children) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_and) + taggedMembers.get(1).getUserName() + getString(StringRes.share_text_child_end) + title + getString(StringRes.share_text_suffix);

                    } else if (taggedMembers.size() == 3) {

                        strMessage1 = getString(StringRes.share_text_children) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_separator) + taggedMembers.get(1).getUserName() + getString(StringRes.share_text_and) + taggedMembers.get(2).getUserName() + getString(StringRes.share_text_child_end) + title + getString(StringRes.share_text_suffix);

                    } else if (taggedMembers.size() > 3) {
                        strMessage1 = getString(StringRes.share_text_children) + taggedMembers.get(0).getUserName() + getString(StringRes.share_text_separator) + taggedMembers.get(1).getUserName() + getString(StringRes.share_text_and) + (taggedMembers.size() - 2) + getString(StringRes.share_text_others) + title + getString(StringRes.share_text_suffix);
                    }

                } else {
                    strMessage1 = getResources().getString(StringRes.share_text_prefix) + title + getString(StringRes.share_text_suffix);
                }


                // A non-blank bumpie title replaces whatever message was built above.
                if (memoryModel.getBumpieModel() != null) {
                    if (memoryModel.getBumpieModel().getTitle().trim().length() > 0)
                        strMessage1 = getString(StringRes.share_bumpie_prefix) + " " + memoryModel.getBumpieModel().getTitle() + " " + getString(StringRes.share_bumpie_suffix);
                }

                // The shared text is the message, a newline, and the share URL built from the post
                // id and image URL; 7 is passed as given.
                ShareModel obj = new ShareModel(7,
                        strMessage1 + "\n" + ApiEndpoints.getInstance().shareUrlForMemory(memoryModel.getPostId(), memoryModel.getPostImageUrl()),
                        memoryModel.getPostImageUrl());
                obj.setExtraText(strMessage1);
                obj.setMemoryPostId(memoryModel.getPostId());
                obj.setMemoryPostImageUrl(memoryModel.getPostImageUrl());
                obj.setEventAction("page_type-" + "communitymemorydetail");

                // The share card is anchored to anchorView, and its loader callbacks are routed to
                // this activity's banner methods.
                ActivityMemoriesUploadPhoto.showChildCard(context, anchorView, memoryModel, obj, "", "", new LoaderCallback() {
                    @Override
                    public void onShowLoader() {
                        PhotoDetailActivity.this.showLoader();
                    }

                    @Override
                    public void onHideLoader() {
                        PhotoDetailActivity.this.hideLoader();
                    }
                }, null);

            } else {
                IntentUtils.startMyProfileForResult(context, action, heading, "", false);
            }
        } else if (rippleView.getId() == ViewIds.like_button) {
            // The like button goes through login, then a network check, then the same throttled
            // onLikeTapped path that a double tap on the photo uses.
            if (requireLogin(getString(StringRes.login_to_like), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
                if (!ProductListHolder.sliderItems.contains(memoryModel.getPostId())) {
                } else {
                }
                if (AppUtils2.isNetworkAvailable(context)) {
                    onLikeTapped();
                } else {
                    DialogUtils.showSettingsDialog(this);
                }
            }
        } else if (rippleView.getId() == ViewIds.comment_button) {
            // Clears commentPending before opening the add-comment screen so that the returned
            // comment is picked up in onActivityResult.
            if (memoryModel != null) {
                commentPending = false;
                IntentUtils.startAddCommentOrReplyForResult(this, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, memoryModel.getPostId(), null);
            }
        }
    }

   @Override
    public void onBackPressed() {
        // When opened from a notification, back calls openMemories instead of returning to the
        // previous screen.
        if (fromNotification) {
            openMemories();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to resultCode 2363 with requestCode 2364, or requestCode 100 with resultCode
        // 101, and only after a comment screen was opened from here (commentPending false);
        // memoryModel is set by then.
        if ((resultCode == 2363 && requestCode == 2364) || (requestCode == 100 && resultCode == 101)) {
            if (!commentPending) {

                // This local variable shadows the field, which is why the field is reached through
                // this. below.
                String latestComment = AppPrefsHelper
                        .getProfilePrefs().getComment(logTag, "postLatestComment" + memoryModel.getPostId(), "");

                // Nothing changes if no comment is stored for the post, or if the stored one
                // equals the comment already shown.
                if (!latestComment.equalsIgnoreCase("")) {

                    if (!this.latestComment.equalsIgnoreCase(latestComment)) {
                        this.latestComment = latestComment;
                        authorName = AppPrefsHelper
                                .getProfilePrefs().getCommentedUserName(logTag, "postLatestComment" + memoryModel.getPostId(), "");

                        // The author's name, id, picture, gender and description are copied into
                        // the model, so taps on the author name open the new commenter's profile.
                        memoryModel.setCommentGivenBy(authorName);
                        memoryModel.setCommentGivenByUid(AppPrefsHelper
                                .getProfilePrefs().getCommentedUserId(logTag, "postLatestComment" + memoryModel.getPostId(), ""));
                        memoryModel.setCommentGivenByImageUrl(AppPrefsHelper.getProfilePrefs().getCommentedUserPicUrl(logTag, "postLatestComment" + memoryModel.getPostId(), ""));
                        memoryModel.setCommentGivenByType(AppPrefsHelper.getProfilePrefs().getCommentedUserGender(logTag, "postLatestComment" + memoryModel.getPostId(), ""));
                        memoryModel.setCommentGivenByDesc(AppPrefsHelper.getProfilePrefs().getCommentedUserDescription(logTag, "postLatestComment" + memoryModel.getPostId(), ""));
                        memoryModel.setPostComment(latestComment);

                        // The count comes from the preference a comment screen wrote, defaulting
                        // to 0; updateCommentCount will not write it back while commentPending is
                        // false.
                        memoryModel.setPostCommentCount(
                                AppPrefsHelper
                                        .getProfilePrefs()
                                        .getInt(logTag, "postCommentCount"
                                                + memoryModel.getPostId(), 0) + ""
                        );

                        // A newly shown comment starts collapsed, so a long one gets its "show
                        // more" link again.
                        memoryModel.setCommentExpanded(false);

                        if (this.latestComment == null || this.latestComment.equalsIgnoreCase("") || this.latestComment.equalsIgnoreCase("null")) {
                            commentContainer.setVisibility(View.GONE);
                        } else {
                            commentContainer.setVisibility(View.VISIBLE);
                            // showLatestComment does not save to preferences here, because
                            // commentPending is false.
                            showLatestComment();
                            updateCaptionExpansion();
                        }

                        updateCommentCount();
                        updateDividerVisibility();

                    }

                }
            }
        }
    }

}
