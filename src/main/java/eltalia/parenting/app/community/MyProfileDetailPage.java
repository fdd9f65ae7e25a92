/*
 * Drives a community profile screen in two modes: the signed-in user's own profile (USER) or
 * another member's profile (AUTHOR), each for NORMAL or EXPERT users. onCreate reads the launch
 * extras into fields. initProfile then finds the views, and setupLoaders builds the expert-info
 * and action-count request helpers, fires analytics, lays out the chosen mode and starts the first
 * requests. Results come back through callbacks. Expert details go to bindProfileDetails, counts
 * go to bindCounts, and the own-profile path reloads from the stored session in onResume before it
 * requests counts. Mode, ids, image URL, follower count and expertInfo are fields shared by all
 * these callbacks, so profileType and userType must be set before setupLoaders runs. Steps that
 * depend on layout are posted with short Handler delays so the views have been measured first.
 */
package eltalia.parenting.app.community;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.config.SocialStat;
import app.config.UserProfile;
import app.config.NetworkUtils;
import app.config3.AppController2;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.fragment.CommunityProfileImageDialogFragment;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import app.community.network.GetProfileMemoriesRequestHelper;
import analytics.IntentUtils;
import app.community5.CommunityUserFollowActionRequestHelper;
import app.community5.ExpertInfo;
import app.community5.UserActionCountModel;
import app.article.ExpertInfoRequestHelper;
import app.article.UserActionCountRequestHelper;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.common.AppUtils2;
import app.network.requests.UserDetailRequestHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One onClick dispatches on view id for every clickable view here. As an ImageLoadCallback, the
 * activity hides its avatar spinner when the cached avatar load finishes.
 */
public class MyProfileDetailPage extends BaseCommunityActivity implements View.OnClickListener, ImageLoadUtils.ImageLoadCallback {

    /**
     * Used as the log tag and the image-loader tag, and passed as the first argument when reading
     * the stored community user type.
     */
    private final String tag = "MyProfileDetailPage";
    /**
     * onCreate gives this an empty instance so the read-more toggle has an object to flip before
     * any expert details arrive. The expert-info success callback replaces it with the response
     * object, which may be null.
     */
    ExpertInfo expertInfo = null;
    public LinearLayout firstStatLayout, memoriesLayout, thirdStatLayout, fourthStatLayout;
    public RobotoTextView firstCountView, secondCountView, thirdCountView, fourthCountView;
    public RobotoTextView firstLabelView, secondLabelView, thirdLabelView, fourthLabelView;
    public RobotoTextView followButton, headlineView, subtitleView;
    public RobotoTextView bioView, nameLabelView, extraBadgeCountView, tagsView, expertPanelView;
    ImageView badgeImage;
    DisplayMetrics displayMetrics;
    int screenWidth;
    public ProfileType profileType;
    public UserType userType;
    private String userId = "";
    private CircleImageView avatarView;
    private ImageView coverImage, countryFlagImage;
    /**
     * Holds the avatar view only while it is handed to the image loader in loadAvatarForGender; it
     * is rebuilt on each call.
     */
    private WeakReference avatarReference;
    private LinearLayout tagsLayout, buttonRow;
    private LinearLayout badgeSection, badgeContainer, aboutLayout;
    private TextView badgeTitleView;
    private TextView settingsButton, readMoreView, descriptionText;
    private TextView nameText;
    private CircularProgressBar progressBar;
    private FrameLayout fragmentContainer;
    private RobotoTextView countryCodeView;
    private String imageUrl;
    private String userNameToDisplay, description;
    private UserActionCountRequestHelper statsLoader;
    private ExpertInfoRequestHelper profileLoader;
    /**
     * The follow action the follow button submits next. showFollowButton sets it to USER_FOLLOW
     * and showUnfollowButton sets it to USER_UN_FOLLOW, so it always matches the button's current
     * look.
     */
    private ActivityEvent followAction;
    final Handler uiHandler = new Handler();
    private UserActionCountModel userStats;
    /**
     * isMyProfileView is passed as the last argument of both count requests. fromNotification
     * comes from the "from_notification" extra and decides where the back key goes.
     */
    private boolean isMyProfileView = false, fromNotification;
    private RecyclerView recyclerView = null;
    /**
     * Read from the "ref_Tag" extra and turned into a suffix for the AUTHOR-mode analytics event
     * name in setupLoaders.
     */
    private String refTag = "";
    private String gender;
    /**
     * Local copies of the counts from the last bindCounts call. Follow and unfollow adjust
     * followerCount directly so the visible number updates without a new request. setMemoryColumns
     * reads memoryCount.
     */
    private int followerCount = 0, memoryCount = 0;
    /**
     * Name of the profile-view event fired by the last setupLoaders run. It is passed again with
     * follow analytics so a follow is tied to the view it came from.
     */
    private String trackingName = "";

    public MyProfileDetailPage() {
    }

    /**
     * Must run before any binding method, because every view field used later is assigned here. It
     * ends by starting the loaders, which need these views.
     */
    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(ViewIds.fl_container);
        buttonRow = (LinearLayout) findViewById(ViewIds.ll_buttons);
        settingsButton = (TextView) findViewById(ViewIds.tv_settings);
        followButton = (RobotoTextView) findViewById(ViewIds.tv_follow);
        countryCodeView = (RobotoTextView) findViewById(ViewIds.tv_country_code);
        countryFlagImage = (ImageView) findViewById(ViewIds.iv_country_flag);
        // A failure while building the country code and flag, for example a missing country value,
        // is logged and swallowed, so the remaining lookups and listeners are still set up.
        try {
            Logger.getInstance().logError(tag, "image url:" + CommonConfig.getInstance().getFlagImageUrl(AppController2.getInstance().getCnidValue()));
            countryCodeView.setText(AppController2.getInstance().getCnidValue().toUpperCase());
            // The flag URL is trimmed before loading. A placeholder drawable covers the time until
            // the flag arrives or if it fails.
            ImageLoadUtils.loadImage(this, CommonConfig.getInstance().getFlagImageUrl(AppController2.getInstance().getCnidValue()).trim(), countryFlagImage, DrawableIds.ic_flag_placeholder, PageSource.OTHER, tag);
        } catch (Exception ex) {
            Logger.getInstance().logError(tag, "image url err:" + ex.toString());
            ex.printStackTrace();
        }

        firstCountView = (RobotoTextView) findViewById(ViewIds.tv_first_count);
        secondCountView = (RobotoTextView) findViewById(ViewIds.tv_second_count);
        thirdCountView = (RobotoTextView) findViewById(ViewIds.tv_third_count);
        fourthCountView = (RobotoTextView) findViewById(ViewIds.tv_fourth_count);
        firstLabelView = (RobotoTextView) findViewById(ViewIds.tv_first_label);
        secondLabelView = (RobotoTextView) findViewById(ViewIds.tv_second_label);
        thirdLabelView = (RobotoTextView) findViewById(ViewIds.tv_third_label);
        fourthLabelView = (RobotoTextView) findViewById(ViewIds.tv_fourth_label);

        firstStatLayout = (LinearLayout) findViewById(ViewIds.ll_first_stat);
        memoriesLayout = (LinearLayout) findViewById(ViewIds.ll_memories);
        tagsLayout = (LinearLayout) findViewById(ViewIds.ll_tags);
        badgeSection = (LinearLayout) findViewById(ViewIds.ll_badge_section);
        badgeContainer = (LinearLayout) findViewById(ViewIds.ll_badge_container);
        aboutLayout = (LinearLayout) findViewById(ViewIds.ll_about);
        thirdStatLayout = (LinearLayout) findViewById(ViewIds.ll_third_stat);
        fourthStatLayout = (LinearLayout) findViewById(ViewIds.ll_fourth_stat);

        avatarView = (CircleImageView) findViewById(ViewIds.iv_avatar);
        coverImage = (ImageView) findViewById(ViewIds.iv_cover);
        progressBar = (CircularProgressBar) findViewById(ViewIds.progress_bar);

        nameText = (TextView) findViewById(ViewIds.tv_name);
        descriptionText = (TextView) findViewById(ViewIds.tv_description);
        headlineView = (RobotoTextView) findViewById(ViewIds.tv_headline);
        // its own subtitle, not the frame header's "Change" (tv_subtitle too, found first)
        subtitleView = (RobotoTextView) getSecondaryPanel().findViewById(ViewIds.tv_subtitle);
        readMoreView = (TextView) findViewById(ViewIds.tv_read_more);
        bioView = (RobotoTextView) findViewById(ViewIds.tv_bio);
        nameLabelView = (RobotoTextView) findViewById(ViewIds.tv_about_title);
        tagsView = (RobotoTextView) findViewById(ViewIds.tv_tags);
        badgeTitleView = (TextView) findViewById(ViewIds.tv_badge_title);
        extraBadgeCountView = (RobotoTextView) findViewById(ViewIds.tv_extra_badge_count);
        expertPanelView = (RobotoTextView) findViewById(ViewIds.tv_expert_panel);
        badgeImage = (ImageView) findViewById(ViewIds.iv_badge);

        // Every tappable view routes to this activity's onClick. The expert-panel and "+N" views
        // get their listeners later, in bindProfileDetails.
        settingsButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        readMoreView.setOnClickListener(this);
        firstStatLayout.setOnClickListener(this);
        memoriesLayout.setOnClickListener(this);
        thirdStatLayout.setOnClickListener(this);
        fourthStatLayout.setOnClickListener(this);

        // Runs last so the request callbacks and the mode setup find every view already assigned,
        // and readIntentExtras has already set profileType, userType and userId.
        setupLoaders();
    }

    /**
     * Picks the fallback avatar by a case-insensitive match: "female" gives the female icon,
     * "MALE" the male icon, and any other text, including "", the default. A null gender throws
     * here, and the callers in this file either pass session or intent values or sit inside
     * onResume's try block.
     */
    private void loadAvatarForGender(String gender) {
        int avatarIcon = DrawableIds.ic_avatar_default;
        if (gender.equalsIgnoreCase("Male")) {
            avatarIcon = DrawableIds.ic_avatar_male;
        } else if (gender.equalsIgnoreCase("Female")) {
            avatarIcon = DrawableIds.ic_avatar_female;
        }

        // The spinner appears only when there is a URL to fetch. Its matching hide comes from this
        // activity's onLoadSuccess or onLoadFailure, because this activity is the load callback.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            showProgress();
        }
        avatarReference = new WeakReference<>(avatarView);
        ImageLoadUtils.loadImageCached(imageUrl, (ImageView) avatarReference.get(), avatarIcon, tag, this);
    }

    /**
     * For experts, the expert-info callbacks later set the header and close the dialog. For
     * everyone else this is done at once with the name from the intent.
     */
    private void fetchProfile() {
        if (userType == UserType.EXPERT) {
            profileLoader.fetchExpertInfo(userId);
        } else {
            setupHeader(userNameToDisplay, recyclerView);
            hideProgressDialog();
        }
    }

    /**
     * A missing extras bundle or missing usertype extra makes a call below throw. The catch then
     * resets both modes to USER and NORMAL, overwriting a profiletype that was already read.
     */
    private void readIntentExtras(Intent extras) {
        try {
            profileType = (ProfileType) extras.getSerializableExtra("profiletype");
            userType = (UserType) extras.getSerializableExtra("usertype");
            // Every string extra defaults to "", so later trim and equality checks on these fields
            // get a non-null value when the key is absent.
            userId = extras.getExtras().getString("userid", "");
            userNameToDisplay = extras.getExtras().getString("userName", "");
            description = extras.getExtras().getString("userDescription", "");
            imageUrl = extras.getExtras().getString("userImageUrl", "");
            gender = extras.getExtras().getString("userGender", "");
            refTag = extras.getExtras().getString("ref_Tag", "");
            fromNotification = extras.getBooleanExtra("from_notification", false);
            // When the usertype extra is absent, userType is null and toString throws here. That
            // is what sends control into the catch below.
            Logger.getInstance().logError(tag, "mUserType :  " + userType.toString());
        } catch (Exception ex) {
            profileType = ProfileType.USER;
            userType = UserType.NORMAL;
        }
    }

    /**
     * Lays out another member's profile: the follow button replaces settings, and experts hide the
     * plain description line. The button state comes from the process-wide followed-id set, so a
     * follow made on another screen shows here.
     */
    private void setupAuthorView() {
        settingsButton.setVisibility(View.GONE);
        followButton.setVisibility(View.VISIBLE);
        buttonRow.setWeightSum(1.0f);
        if (userType == UserType.EXPERT) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
        }
        if (CommunityIdSets.followedUserIds.contains(userId)) {
            showUnfollowButton();
        } else {
            showFollowButton();
        }
        // The dialog is closed by the count-request callbacks, because fetchAuthorProfile runs
        // right after this in setupLoaders for AUTHOR profiles.
        showProgressDialog();
        GetProfileMemoriesRequestHelper getProfileMemoriesRequestHelper = new GetProfileMemoriesRequestHelper(new GetProfileMemoriesRequestHelper.ProfileMemoriesCallback() {
            @Override
            public void onSuccess(ArrayList imageList) {
                // A null or empty memories list, or an error, leaves the memories area as it is.
                // The memories request does not close the progress dialog.
                if (imageList != null && imageList.size() > 0) {
                    showMemories(imageList, userId, userNameToDisplay);
                    // memoryCount holds whatever bindCounts last stored. If the memories response
                    // arrives before the counts, this still uses 0.
                    setMemoryColumns(memoryCount);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        getProfileMemoriesRequestHelper.requestProfileMemories(userId);
        // The container holds the own-profile options fragment, so it is hidden when the profile
        // belongs to someone else.
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Lays out the own profile: settings button, third stat slot visible, memories card hidden
     * until counts arrive, and the options fragment in the container.
     */
    private void setupUserView() {
        fragmentContainer.setVisibility(View.VISIBLE);
        thirdStatLayout.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.GONE);
        buttonRow.setWeightSum(1.0f);
        UserType normalType = UserType.NORMAL;
        hideMemoriesCard();
        // replace swaps out any fragment already in the container, so the repeated setupLoaders
        // runs from onNewIntent, onActivityResult or onReset do not stack copies.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        UserProfileOptionFragment fragmentOptions = new UserProfileOptionFragment();
        ft.replace(ViewIds.fl_container, fragmentOptions);
        ft.commit();
    }

    /**
     * USER is the signed-in user's own page and AUTHOR is someone else's. The value comes from the
     * "profiletype" extra and selects layout, stat slot meanings and click targets.
     */
    public enum ProfileType {USER, AUTHOR}

    /**
     * EXPERT is the only value that triggers the expert-info request and the expert sections bound
     * in bindProfileDetails.
     */
    public enum UserType {NORMAL, EXPERT}


    /**
     * Fills the expert-only sections from one response. A null info changes nothing. Each optional
     * field hides its section when null or only whitespace, so stale text from an earlier bind is
     * never left visible under a hidden state.
     */
    private void bindProfileDetails(final ExpertInfo info) {

        if (info != null) {

            // The expert-panel link shows only on someone else's profile, and only when the stored
            // community user type is not "2". A missing value reads as "0".
            if (ProfileType.AUTHOR == profileType && !AppPrefsHelper.getCartPrefs().getString(tag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                expertPanelView.setVisibility(View.VISIBLE);
            } else {
                expertPanelView.setVisibility(View.GONE);
            }
            // The listener is set whether or not the link is visible, because a GONE view takes no
            // taps anyway.
            expertPanelView.setOnClickListener(this);

            // Education feeds the headline and experience feeds the subtitle. Each is hidden when
            // blank so the header does not keep an empty row.
            if (info.getEducation() != null && !info.getEducation().trim().equals("")) {
                headlineView.setVisibility(View.VISIBLE);
                headlineView.setText(info.getEducation());
            } else {
                headlineView.setVisibility(View.GONE);
            }
            if (info.getExperience() != null && !info.getExperience().trim().equals("")) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(info.getExperience());
            } else {
                subtitleView.setVisibility(View.GONE);
            }


            // The first associated entry drives the cover image, badge image and badge title. Any
            // further entries are listed as text in tagsView and counted in the "+N" view.
            if (info.getAssociatedHospitals() != null && info.getAssociatedHospitals().size() != 0) {
                badgeSection.setVisibility(View.VISIBLE);
                badgeContainer.setVisibility(View.VISIBLE);

                extraBadgeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // scroll the app bar to the on-screen top of the tags section
                        Rect offsetViewBounds = new Rect();
                        tagsLayout.getGlobalVisibleRect(offsetViewBounds);
                        int top = Math.round(offsetViewBounds.top);
                        animateAppBarOffset(top);
                    }
                });

                // The cover is sized by ViewSizeUtils before loading and shows a solid placeholder
                // color until the first entry's background image arrives.
                if (info.getAssociatedHospitals().get(0).getHospitalBkImage() != null && !info.getAssociatedHospitals().get(0).getHospitalBkImage().trim().equals("")) {
                    coverImage.setVisibility(View.VISIBLE);

                    ViewSizeUtils.setProportionalSize(context, coverImage, 1f, 2.12f);
                    ImageLoadUtils.loadImageWithDrawable(info.getAssociatedHospitals().get(0).getHospitalBkImage(), coverImage, new ColorDrawable(ContextCompat.getColor(context, ColorRes.cover_placeholder)), tag);
                } else {
                    coverImage.setVisibility(View.GONE);
                }
                if (info.getAssociatedHospitals().get(0).getHospitalImageUrl() != null && !info.getAssociatedHospitals().get(0).getHospitalImageUrl().trim().equals("")) {
                    // The badge image stays INVISIBLE, keeping its layout space without being
                    // drawn, until the load callback shows it on success or removes it with GONE
                    // on failure.
                    badgeImage.setVisibility(View.INVISIBLE);
                    ViewSizeUtils.setProportionalSize(context, badgeImage, 4.8f, 1.67f);
                    ImageLoadUtils.loadImageCached(info.getAssociatedHospitals().get(0).getHospitalImageUrl(), badgeImage, -1, tag, new ImageLoadUtils.ImageLoadCallback() {

                        @Override
                        public void onLoadSuccess() {
                            badgeImage.setVisibility(View.VISIBLE);
                            // While the title is being measured, the container and count stay
                            // INVISIBLE so they already take their space. With 3 entries the count
                            // reads "+2"; with 1 both are removed.
                            if (info.getAssociatedHospitals().size() <= 1) {
                                badgeContainer.setVisibility(View.GONE);
                                extraBadgeCountView.setVisibility(View.GONE);
                            } else {
                                badgeContainer.setVisibility(View.INVISIBLE);
                                extraBadgeCountView.setVisibility(View.INVISIBLE);

                                int remainingBadgeCount = info.getAssociatedHospitals().size() - 1;
                                extraBadgeCountView.setText("+" + remainingBadgeCount);
                            }
                            if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("")) {
                                // The full name is set but kept invisible so it can be measured
                                // and shortened before anyone sees it. A blank name gets a single
                                // space and is removed.
                                badgeTitleView.setVisibility(View.INVISIBLE);
                                badgeTitleView.setText(info.getAssociatedHospitals().get(0).getHospitalName());
                            } else {
                                badgeTitleView.setText(" ");
                                badgeTitleView.setVisibility(View.GONE);
                            }

                            // The first 150 ms wait lets the badge image and "+N" view get real
                            // widths. The title is then padded to clear both, with 15 px of extra
                            // room on each side.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    badgeTitleView.setPadding(badgeImage.getWidth() + 15, 0, (extraBadgeCountView.getWidth() + 15), 0);

                                    // The second 150 ms wait lets the title lay out again with the
                                    // new padding, so its first line reflects the space that is
                                    // really left.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // getFirstLineText returns null when the title has no
                                            // layout yet. Treating that as "" fails the length
                                            // check below, so the name is left uncut.
                                            String firstline = getFirstLineText(badgeTitleView);
                                            if (firstline == null) {
                                                firstline = "";
                                            }

                                            // Cuts the name to its first visible line. For "City
                                            // General Hospital" with first line "City General "
                                            // (13 chars), the last 3 are replaced: "City
                                            // Gener...". The ≥3 check keeps substring from getting
                                            // a negative end.
                                            if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("") && info.getAssociatedHospitals().get(0).getHospitalName().length() > firstline.length() && firstline.length() >= 3) {
                                                badgeTitleView.setText(firstline.substring(0, firstline.length() - 3) + "...");
                                            }

                                            // Only now, after the title text is final, are the
                                            // container, count and title revealed together.
                                            if (info.getAssociatedHospitals().size() <= 1) {
                                                badgeContainer.setVisibility(View.GONE);
                                                extraBadgeCountView.setVisibility(View.GONE);
                                            } else {
                                                badgeContainer.setVisibility(View.VISIBLE);
                                                extraBadgeCountView.setVisibility(View.VISIBLE);
                                            }

                                            if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("")) {
                                                badgeTitleView.setVisibility(View.VISIBLE);
                                            } else {
                                                badgeTitleView.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 150);
                                }
                            }, 150);

                        }

                        @Override
                        public void onLoadFailure() {
                            // On failure the badge image is removed, but the title and count go
                            // through the same measure-then-reveal steps below.
                            badgeImage.setVisibility(View.GONE);
                            if (info.getAssociatedHospitals().size() <= 1) {
                                badgeContainer.setVisibility(View.GONE);
                                extraBadgeCountView.setVisibility(View.GONE);
                            } else {
                                badgeContainer.setVisibility(View.INVISIBLE);
                                extraBadgeCountView.setVisibility(View.INVISIBLE);

                                int remainingBadgeCount = info.getAssociatedHospitals().size() - 1;
                                extraBadgeCountView.setText("+" + remainingBadgeCount);
                            }

                            if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("")) {
                                badgeTitleView.setVisibility(View.INVISIBLE);
                                badgeTitleView.setText(info.getAssociatedHospitals().get(0).getHospitalName());
                            } else {
                                badgeTitleView.setText(" ");
                                badgeTitleView.setVisibility(View.GONE);
                            }

                            // A single delay here, because there is no badge width to pad around.
                            // The title keeps whatever padding it already had.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String firstline = getFirstLineText(badgeTitleView);
                                    if (firstline == null) {
                                        firstline = "";
                                    }

                                    if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("") && info.getAssociatedHospitals().get(0).getHospitalName().length() > firstline.length() && firstline.length() >= 3) {
                                        badgeTitleView.setText(firstline.substring(0, firstline.length() - 3) + "...");
                                    }

                                    if (info.getAssociatedHospitals().size() <= 1) {
                                        badgeContainer.setVisibility(View.GONE);
                                        extraBadgeCountView.setVisibility(View.GONE);
                                    } else {
                                        badgeContainer.setVisibility(View.VISIBLE);
                                        extraBadgeCountView.setVisibility(View.VISIBLE);
                                    }

                                    if (!info.getAssociatedHospitals().get(0).getHospitalName().trim().equals("")) {
                                        badgeTitleView.setVisibility(View.VISIBLE);
                                    } else {
                                        badgeTitleView.setVisibility(View.GONE);
                                    }

                                }
                            }, 150);

                        }
                    });
                } else {
                    badgeImage.setVisibility(View.GONE);
                }
                // Each extra entry is prefixed by a bold dash in the bullet color, whose int value
                // is written into the font tag.
                String tagItemStart = "<b><font color='" + ContextCompat.getColor(context, ColorRes.tag_bullet) + "'>-</font></b>";
                String badgesItems = "";
                // Starts at index 1 because entry 0 is already shown in the badge. For 3 entries
                // this gives two bullet lines joined by one <br>, with no trailing break. With one
                // entry the list is "".
                for (int i = 1; i < info.getAssociatedHospitals().size(); i++) {
                    if (i == info.getAssociatedHospitals().size() - 1) {
                        badgesItems += tagItemStart + " " + info.getAssociatedHospitals().get(i).getHospitalName();
                    } else {
                        badgesItems += tagItemStart + " " + info.getAssociatedHospitals().get(i).getHospitalName() + "<br>";
                    }
                }

                tagsView.setText(Html.fromHtml(badgesItems, Html.FROM_HTML_MODE_LEGACY));

            } else {
                badgeSection.setVisibility(View.GONE);
                badgeContainer.setVisibility(View.GONE);
            }

            // The about section appears only with non-blank text. Its title is the about prefix
            // plus the display name.
            if (info.getAboutDr() != null && !info.getAboutDr().trim().equals("")) {
                aboutLayout.setVisibility(View.VISIBLE);
                bioView.setText(info.getAboutDr());

                // Trims the name and strips line breaks, so "Ann\nLee" becomes "AnnLee" in the
                // section title. The field itself is updated, so later uses get the cleaned name
                // too.
                userNameToDisplay = userNameToDisplay.trim().replaceAll("\\n", "");
                nameLabelView.setText(getString(StringRes.about_prefix) + " " + userNameToDisplay);

                // After 400 ms the bio has been laid out and its line count is real. Collapsed
                // bios over 4 lines are cut to 4 with "read more"; an expanded bio shows in full
                // with "read less". It reads the expertInfo field, which the success callback set
                // to this same object.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!expertInfo.isExpanded()) {
                            if (bioView.getLineCount() > 4) {
                                bioView.setMaxLines(4);
                                readMoreView.setVisibility(View.VISIBLE);
                                readMoreView.setText(Html.fromHtml("<u>" + getString(StringRes.read_more) + "</u>"));
                            } else if (bioView.getLineCount() <= 4) {
                                readMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            bioView.setMaxLines(Integer.MAX_VALUE);
                            readMoreView.setVisibility(View.VISIBLE);
                            readMoreView.setText(Html.fromHtml("<u>" + getString(StringRes.read_less) + "</u>"));
                        }
                    }
                }, 400);
            } else {
                aboutLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Only the follower label in the fourth slot is rewritten: exactly 1 gives the singular, and 0
     * or 2+ give the plural. It is called after a follow toggle changes followerCount.
     */
    private void updateRelationLabel() {
        if (followerCount == 1) {
            fourthLabelView.setText(getString(StringRes.follower));
        } else {
            fourthLabelView.setText(getString(StringRes.followers));
        }
    }

    /**
     * Fills the four stat slots, whose meaning depends on the mode. AUTHOR shows first, second,
     * memories and followers. USER shows first, memories, followers and following. Each label is
     * singular only when its count is exactly 1, so 0 reads as plural.
     */
    private void bindCounts(ProfileType profileType, UserActionCountModel userActionCountModel) {
        // Kept so onClick can check memory and following counts before opening lists.
        userStats = userActionCountModel;
        String firstCount = "";
        String secondCount = "";
        String thirdCount = "";
        String fourthCount = "";

        String firstLabel = "";
        String secondLabel = "";
        String thirdLabel = "";
        String fourthLabel = "";

        if (profileType == ProfileType.AUTHOR) {
            // memoryCount is stored only in AUTHOR mode, because only there does setAuthorView's
            // memories callback later read it for the column layout.
            followerCount = userActionCountModel.getFollowerCount();
            memoryCount = userActionCountModel.getMemoryCount();
            setMemoryColumns(memoryCount);
            firstCount = "" + userActionCountModel.getFirstCount();
            secondCount = "" + userActionCountModel.getSecondCount();
            thirdCount = "" + userActionCountModel.getMemoryCount();
            fourthCount = "" + userActionCountModel.getFollowerCount();

            if (userActionCountModel.getFirstCount() == 1) {
                firstLabel = getString(StringRes.first_stat_single);
            } else {
                firstLabel = getString(StringRes.first_stat_multiple);
            }

            if (userActionCountModel.getSecondCount() == 1) {
                secondLabel = getString(StringRes.second_stat_single);
            } else {
                secondLabel = getString(StringRes.second_stat_multiple);
            }

            // The memories card is hidden on someone else's profile because their memory count
            // already sits in the third slot, which opens their memories when tapped.
            memoriesLayout.setVisibility(View.GONE);

            if (userActionCountModel.getMemoryCount() == 1) {
                thirdLabel = getString(StringRes.memory);
            } else {
                thirdLabel = getString(StringRes.memories);
            }

            if (userActionCountModel.getFollowerCount() == 1) {
                fourthLabel = getString(StringRes.follower);
            } else {
                fourthLabel = getString(StringRes.followers);
            }
        } else {

            followerCount = userActionCountModel.getFollowerCount();
            // On the own profile, the description in the count response replaces the one from the
            // intent and is shown at once.
            description = userActionCountModel.getDescription();
            descriptionText.setText(description);
            firstCount = "" + userActionCountModel.getFirstCount();
            secondCount = "" + userActionCountModel.getMemoryCount();
            thirdCount = "" + userActionCountModel.getFollowerCount();
            fourthCount = "" + userActionCountModel.getFollowingCount();

            if (userActionCountModel.getFirstCount() == 1) {
                firstLabel = getString(StringRes.first_stat_single);
            } else {
                firstLabel = getString(StringRes.first_stat_multiple);
            }

            if (userActionCountModel.getMemoryCount() == 1) {
                secondLabel = getString(StringRes.memory);
            } else {
                secondLabel = getString(StringRes.memories);
            }

            memoriesLayout.setVisibility(View.VISIBLE);

            if (userActionCountModel.getFollowerCount() == 1) {
                thirdLabel = getString(StringRes.follower);
            } else {
                thirdLabel = getString(StringRes.followers);
            }

            fourthLabel = getString(StringRes.following);

        }

        // Zero or negative memories hide the card in either mode, overriding the VISIBLE set above
        // for USER.
        if (userActionCountModel.getMemoryCount() <= 0) {
            hideMemoriesCard();
        }
        firstLabelView.setText(firstLabel);
        secondLabelView.setText(secondLabel);
        thirdLabelView.setText(thirdLabel);
        fourthLabelView.setText(fourthLabel);
        firstCountView.setText(firstCount);
        secondCountView.setText(secondCount);
        thirdCountView.setText(thirdCount);
        fourthCountView.setText(fourthCount);
    }

    @Override
    public void onLoadFailure() {
        hideProgress();
    }

    @Override
    public void onReset() {
        setupLoaders();
        if (recyclerView != null) recyclerView.setFitsSystemWindows(true);
        adjustHeightForSheet(fragmentContainer, profileType);
        onResume();
    }

    /**
     * Fetches the signed-in user's details and saves them in UserProfile before rebinding. On
     * error the page still rebinds from what is already stored. The dialog is closed either way.
     */
    public void fetchUserProfile() {
        UserDetailRequestHelper profRequester = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails userDetails) {
                UserProfile.getInstance(MyProfileDetailPage.this).saveUserDetails(response, userDetails.getPersonalDetails(), false);
                refreshSessionProfile();
                hideProgressDialog();
            }

            @Override
            public void onUserDetailError(int ec, String em) {

                refreshSessionProfile();
                hideProgressDialog();
            }
        });
        profRequester.setFlag(true);
        // The stored auth token identifies the user whose details are fetched.
        profRequester.requestManual(UserProfile.getInstance(this).getAuth(), tag);
    }

    /**
     * Counts for someone else's profile. false is passed where the own-profile path passes true
     * with its user details. The count callbacks close the dialog shown here.
     */
    public void fetchAuthorProfile() {
        showProgressDialog();
        statsLoader.requestWithToken(userId, false, null, isMyProfileView);
    }


    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {


    }

    /**
     * Offline, the page skips the request and binds straight from the stored session, without
     * showing a dialog.
     */
    public void refreshProfile() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgressDialog();
            fetchUserProfile();
        } else {
            refreshSessionProfile();
        }
    }

    @Override
    public void onLoadSuccess() {
        hideProgress();

    }

    /**
     * The expert-info helper must exist before the switch, because the AUTHOR EXPERT and USER
     * EXPERT branches fetch with it at once. The count helper is built after the switch but before
     * fetchAuthorProfile uses it.
     */
    public void setupLoaders() {

        profileLoader = new ExpertInfoRequestHelper((new ExpertInfoRequestHelper.ExpertInfoListener() {
            @Override
            public void onSuccess(ExpertInfo expertInfo) {
                // userSession is cleared in onDestroy, so a response that arrives after the page
                // is gone is ignored.
                if (userSession == null) return;
                MyProfileDetailPage.this.expertInfo = expertInfo;
                // A non-empty expert image wins and is also saved as the user's own image on the
                // own-profile page. Otherwise the own-profile page uses the stored profile image.
                if ((expertInfo != null && !expertInfo.getProfilePic().equalsIgnoreCase(""))) {
                    if (profileType == ProfileType.USER) {
                        userSession.setUserPhoto(MyProfileDetailPage.this.expertInfo.getProfilePic());
                    }
                    imageUrl = MyProfileDetailPage.this.expertInfo.getProfilePic();
                } else if (profileType == ProfileType.USER) {
                    imageUrl = userSession.getUserPhoto();
                }
                // Own profile takes its fallback avatar gender from the session, while someone
                // else's uses the gender from the intent.
                loadAvatarForGender(profileType == ProfileType.USER ? userSession.getGender() : gender);
                bindProfileDetails(expertInfo);
                setupHeader(userNameToDisplay, recyclerView);
                adjustHeightForSheet(fragmentContainer, profileType);
                hideProgressDialog();
            }

            @Override
            public void onError(int errorCode, String message) {
                setupHeader(userNameToDisplay, recyclerView);
                adjustHeightForSheet(fragmentContainer, profileType);
                hideProgressDialog();
            }
        }));
        // Reset on each run. It is filled by the assignment inside the AUTHOR trackEvent calls, or
        // directly for USER, and later passed with follow analytics.
        trackingName = "";
        switch (profileType) {
            case AUTHOR:
                // A ref suffix built from refTag is inserted into the AUTHOR event name before the
                // "|community" part.
                String refTag2 = NetworkUtils.appendRef2(refTag);
                if (userType == UserType.EXPERT) {
                    AnalyticsEvents.trackEvent(trackingName = "expert profile view" + refTag2 + "|community");
                    profileLoader.fetchExpertInfo(userId);
                } else {
                    AnalyticsEvents.trackEvent(trackingName = "user profile view" + refTag2 + "|community");
                }

                // Starts the memories request and sets the follow state. The header is then built
                // without the list.
                setupAuthorView();
                setupHeader(userNameToDisplay, null);
                break;


            case USER:

                trackingName = "my profile view|community";
                AnalyticsEvents.trackEvent("my profile view|community");
                setupUserView();


                // An expert own-profile fetches expert info and shows the dialog that its
                // callbacks close. A non-expert own profile just builds the header now.
                if (userType == UserType.EXPERT) {
                    fetchProfile();
                    showProgressDialog();
                    break;
                }
                setupHeader(userNameToDisplay, recyclerView);

                break;

            default:
                break;
        }

        // Both callbacks close the progress dialog. A successful response is bound into the stat
        // slots.
        statsLoader = new UserActionCountRequestHelper(new UserActionCountRequestHelper.UserActionCountListener() {
            @Override
            public void onUserActionCount(UserActionCountModel userActionCount) {
                hideProgressDialog();
                onStatsReceived(userActionCount);
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
            }
        });

        // Only someone else's profile requests counts here. The own profile gets them through
        // onResume, refreshProfile and refreshSessionProfile.
        if (profileType == ProfileType.AUTHOR) {

            fetchAuthorProfile();

        }


        // After 250 ms the header and content are shown only when the network is up. Offline, they
        // are hidden and a plain back navigation bar is added. The list is hidden in both cases.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (AppUtils2.isNetworkAvailable(MyProfileDetailPage.this)) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    findViewById(ViewIds.ll_profile_header).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.ll_profile_content).setVisibility(View.VISIBLE);
                } else {

                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    findViewById(ViewIds.ll_profile_header).setVisibility(View.GONE);
                    findViewById(ViewIds.ll_profile_content).setVisibility(View.GONE);
                    addBackNavigation("", BaseCommunityActivity.ToolbarTheme.WHITE);
                }

            }
        }, 250);
    }

    /**
     * Returns the text of the first laid-out line, or null when the view is null, its text is
     * empty or it has no layout yet. If "Alpha Beta Gamma" wraps after "Beta", the line runs from
     * 0 to 11 and "Alpha Beta " keeps its trailing space.
     */
    public String getFirstLineText(TextView textView) {
        String firstLine = null;
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            Layout textLayout = textView.getLayout();
            if (textLayout != null) {
                int start = textLayout.getLineStart(0);
                int end = textLayout.getLineEnd(0);
                firstLine = textView.getText().toString().substring(start, end);
            }
        }
        return firstLine;
    }

    public void onStatsReceived(UserActionCountModel userActionCountModel) {
        bindCounts(profileType, userActionCountModel);
    }

    /**
     * An own profile opened without an id falls back to the stored community user id before the
     * views and loaders are set up.
     */
    public void initProfile() {
        if (profileType == ProfileType.USER) {
            if (userId == null || userId.equalsIgnoreCase("")) {
                userId = CommunityHeaderPrefs.getInstance().getUserId();
            }
        }
        initViews();
        adjustHeightForSheet(fragmentContainer, profileType);
    }

    /**
     * Styles the button as "Follow" and arms it to send a follow, keeping followAction in step
     * with the label.
     */
    public void showFollowButton() {
        AppUtils2.setBackgroundFromRes(this, followButton, DrawableIds.bg_follow_button);
        followButton.setTextColor(AppUtils2.getColorCompat(this, ColorRes.follow_text));
        followButton.setText(getString(StringRes.follow));
        followAction = ActivityEvent.USER_FOLLOW;
    }

    public void showUnfollowButton() {
        AppUtils2.setBackgroundFromRes(this, followButton, DrawableIds.bg_following_button);
        followButton.setText(getString(StringRes.following));
        followButton.setTextColor(AppUtils2.getColorCompat(this, ColorRes.following_text));
        followAction = ActivityEvent.USER_UN_FOLLOW;
    }

    /**
     * Both show and hide guard the progress bar in try blocks. The catch only tries to hide it
     * again.
     */
    void showProgress() {
        try {
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
        }
    }

    void hideProgress() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7777) {

            if (resultCode == 23) {
                onBackPressed();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (userId == null || userId.equalsIgnoreCase("")) {
                            userId = CommunityHeaderPrefs.getInstance().getUserId();
                        }
                        initProfile();
                    }
                }, 0);
            }

        }
    }


    @Override
    public void onBackPressed() {
        if (fromNotification) {
            openQna();
        } else {
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action here.
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.tv_settings) {
            if (AppUtils2.isNetworkAvailable(this)) {
                IntentUtils.startCommunityProfileEdit(this, true);
            } else
                DialogUtils.showSettingsDialog(this);

        } else if (id == ViewIds.tv_follow) {
            // Following needs a logged-in user with a non-blank first name. Otherwise the profile
            // flow is opened with a prompt: log in when signed out, or complete the profile when
            // signed in.
            if (userSession.isLoggedIn() && userSession.getFirstName().trim().length() > 0) {

                if (AppUtils2.isNetworkAvailable(this)) {
                    CommunityUserFollowActionRequestHelper c = new CommunityUserFollowActionRequestHelper(new CommunityUserFollowActionRequestHelper.UserFollowCallback() {
                        @Override
                        public void onFollowError(int errorCode, String message) {
                            hideProgressDialog();
                            Toast.makeText(MyProfileDetailPage.this, getString(StringRes.follow_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFollowResult(boolean success, ActivityEvent followAct) {
                            hideProgressDialog();

                            // A call that reports success false changes nothing on screen. A
                            // request error shows a toast instead.
                            if (success) {

                                if (followAct == ActivityEvent.USER_FOLLOW) {

                                    if (userType == UserType.EXPERT) {
                                        AnalyticsEvents.trackExpertProfileFollow(userNameToDisplay, trackingName);
                                    } else {
                                        AnalyticsEvents.trackUserFollow("user_profile", trackingName);
                                    }

                                    // The shared followed-id set is updated so other screens
                                    // agree, and the count is changed locally. From 1 follower, a
                                    // follow shows 2 and the label turns plural.
                                    CommunityIdSets.followedUserIds.add(userId);
                                    fourthCountView.setText("" + (++followerCount));
                                    showUnfollowButton();
                                    updateRelationLabel();
                                } else {
                                    CommunityIdSets.followedUserIds.remove(String.valueOf(userId));
                                    fourthCountView.setText("" + (--followerCount));
                                    showFollowButton();
                                    updateRelationLabel();
                                }
                            }
                        }
                    });
                    // The dialog is shown before submitting, and both result callbacks close it.
                    // The request carries the armed action, the profile's id and the signed-in
                    // user's id.
                    showProgressDialog();
                    c.submitFollow(followAction, userId, CommunityHeaderPrefs.getInstance().getUserId());
                } else
                    DialogUtils.showSettingsDialog(this);

            } else {
                String postLoginText = getString(StringRes.login_to_follow);
                if (userSession.isLoggedIn()) {
                    postLoginText = getString(StringRes.complete_profile_to_follow);
                }
                IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.FOLLOW_AUTHOR, postLoginText, "", false);
            }

        } else if (id == ViewIds.iv_avatar) {
            if (AppUtils2.isNetworkAvailable(context)) {
                // The full-size image dialog opens only when there is an image URL. Offline, a
                // snackbar is shown instead.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    CommunityProfileImageDialogFragment communityProfileImageDialogFragment = CommunityProfileImageDialogFragment.newInstance(context, imageUrl, userNameToDisplay, description, gender);
                    communityProfileImageDialogFragment.show(getSupportFragmentManager(), getString(StringRes.profile_image_dialog));
                }
            } else {
                SnackbarView snv1 = new SnackbarView();
                SnackbarBuilder.make(context, snv1, 1).setText(getString(StringRes.no_internet_connection))
                        .setDuration(3500).setMaxLines(2).setTextColor(ColorParser.parseColor("FFFFFF")).setBackgroundColor(ContextCompat.getColor(context, ColorRes.snackbar_background)).setPosition(4).show();
            }

        } else if (id == ViewIds.tv_read_more) {

            // Flips the expanded flag and resets the bio text. After 100 ms the new line count is
            // read to pick between four lines with "read more" and full text with "read less".
            expertInfo.setExpanded(!expertInfo.isExpanded());
            bioView.setText(expertInfo.getAboutDr());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!expertInfo.isExpanded()) {
                        if (bioView.getLineCount() > 4) {
                            bioView.setMaxLines(4);
                            readMoreView.setVisibility(View.VISIBLE);
                            readMoreView.setText(Html.fromHtml("<u>" + getString(StringRes.read_more) + "</u>"));
                        } else if (bioView.getLineCount() <= 4) {
                            readMoreView.setVisibility(View.GONE);
                        }
                    } else {
                        bioView.setMaxLines(Integer.MAX_VALUE);

                        readMoreView.setVisibility(View.VISIBLE);
                        readMoreView.setText(Html.fromHtml("<u>" + getString(StringRes.read_less) + "</u>"));
                    }
                }
            }, 100);
        } else if (id == ViewIds.ll_first_stat) {

            // The first slot opens the user's own discussions on their own profile. On someone
            // else's profile it collapses the app bar.
            if (profileType == ProfileType.USER) {
                IntentUtils.openMyCommunityDiscussionLandingFromNotification(this, false);
            } else if (profileType == ProfileType.AUTHOR) {
                collapseAppBar();
            }
        } else if (id == ViewIds.ll_memories) {

            // On the own profile, memories open only when the last counts showed at least one.
            if (userStats != null && userStats.getMemoryCount() > 0) {
                if (profileType == ProfileType.USER) {
                    if (userStats != null && userStats.getMemoryCount() > 0) {
                        IntentUtils.startMemoriesFilterForMemory(this, MemoriesFilterActivity.UserType.OWN, "", false, getString(StringRes.my_memories));
                    }
                } else {
                    ProfileType userProfileType = ProfileType.USER;
                }
            }
        } else if (id == ViewIds.ll_third_stat) {
            // The third slot holds memories on someone else's profile and followers on the own
            // profile, matching the layout in bindCounts. Each list opens only when its count is
            // positive.
            if (profileType == ProfileType.AUTHOR) {
                if (userStats != null && userStats.getMemoryCount() > 0) {
                    IntentUtils.startMemoriesFilterForMemory(this, MemoriesFilterActivity.UserType.OTHER, userId, false, userNameToDisplay);
                }
            } else {
                if (userStats != null && followerCount > 0) {
                    IntentUtils.startUsersList(this, userId, SocialStat.FOLLOWERS);
                }
            }

        } else if (id == ViewIds.ll_fourth_stat) {
            // The fourth slot holds followers on someone else's profile and following on the own
            // profile. followerCount includes local follow changes.
            if (profileType == ProfileType.AUTHOR) {
                if (userStats != null && followerCount > 0) {
                    IntentUtils.startUsersList(this, userId, SocialStat.FOLLOWERS);
                }
            } else {
                if (userStats != null && userStats.getFollowingCount() > 0) {
                    IntentUtils.startUsersList(this, userId, SocialStat.FOLLOWING);
                }
            }

        } else if (id == ViewIds.tv_expert_panel) {
            AnalyticsEvents.trackEvent("Expert panel|ref2=expert profile|community");
            IntentUtils.gotoCommunityExpertPanel(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_profile_detail);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        expertInfo = new ExpertInfo();
        readIntentExtras(getIntent());

        showProfileView();
        if (!UserProfile.getInstance(context).isLoggedIn() && profileType == ProfileType.USER) {

            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, "Login to view your profile", "", false);
        } else {
            initProfile();
        }


    }

    @Override
    protected void onDestroy() {
        try {
            if (recyclerView != null) {
                recyclerView = null;
            }
            if (userSession != null) {
                userSession = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        readIntentExtras(intent);
        initProfile();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapterChanged();
        try {
            if (profileType == ProfileType.USER) {
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    refreshProfile();
                }
            } else {
                userNameToDisplay = userNameToDisplay.trim().replaceAll("\\n", "");
                nameText.setText(userNameToDisplay);
                descriptionText.setText(description);
                loadAvatarForGender(gender);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds name and avatar URL from the stored session. An empty full name falls back to the
     * username. It then loads the stored user details, which go into the online count request.
     */
    public void refreshSessionProfile() {
        if (userSession == null) return;
        userNameToDisplay = userSession.getFullName().trim().replaceAll("\\n", "");
        if (userNameToDisplay.length() == 0) {
            userNameToDisplay = userSession.getUsername();
        }
        nameText.setText(userNameToDisplay);
        setToolbarTitle(userNameToDisplay);
        imageUrl = userSession.getUserPhoto();
        userSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails user) {
                // This check runs again because the stored-details callback can arrive after
                // onDestroy has cleared the session.
                if (userSession == null) return;
                if (AppUtils2.isNetworkAvailable(MyProfileDetailPage.this)) {
                    // Online, counts are requested with the user details, and experts also fetch
                    // expert info, whose callback loads the avatar. Non-experts load the avatar
                    // here. Offline, the dialog is closed and the avatar loaded from the stored
                    // photo.
                    statsLoader.requestWithToken(userId, true, user, isMyProfileView);
                    if (userType == UserType.EXPERT)
                        profileLoader.fetchExpertInfo(userId);
                    else
                        loadAvatarForGender(userSession.getGender());
                } else {
                    hideProgressDialog();
                    loadAvatarForGender(userSession.getGender());
                }
            }

            @Override
            public void onError(int erc, String err) {
                if (userSession == null) return;
                hideProgressDialog();
                loadAvatarForGender(userSession.getGender());
            }
        });
    }
}
