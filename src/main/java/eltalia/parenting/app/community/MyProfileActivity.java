/*
 * Gates a requested action behind sign-in and profile completion, then returns a result code to
 * whoever launched the activity. It reads a ProfileFlowType from the launching intent and maps it
 * with resolveMainFlow to a MainFlowType stating how much must exist: a login, a first name, or
 * children as well. It then either shows the login/register fragment or fetches the user's details
 * and routes on them. Fragment callbacks (login resolved, profile saved, profile finished,
 * question posted) re-enter that routing, which ends by opening the personal or child details
 * screen for a result, swapping in another fragment, or finishing with a result code.
 * currentActiveFragment holds the tag used to forward back presses, activity results and
 * permission results to the fragment on screen, and computeTrackingSource fills trackingSource,
 * which later fragments receive.
 */
package eltalia.parenting.app.community;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.config.ApiEndpoints;
import app.config.ParentStatus;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import analytics.IntentUtils;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import java.util.ArrayList;

/**
 * Implements the listener interfaces of the fragments it creates (login/register, expecting-due
 * profile, question posting), so those fragments report back through the overriding methods below
 * and feed the same routing state held in the fields.
 */
public class MyProfileActivity
        extends BaseCommunityActivity
        implements ProfileEditFragment.ProfileSaveListener,
        CommLoginRegisterFragment.LoginCallback,
        ExpectingDueProfileFragment.ProfileActivityListener,
        CommunityActionListener,
        PostQuestionFragment.OnQuestionPostListener {

    /**
     * Public and static, so every instance shares it and it outlives any one activity.
     * onLoadFinished reads it only for MEMORY_UPLOAD_PHOTO: 5000 returns 111222 and 5001 returns
     * 88881, while the initial 88888 matches neither, so the activity finishes without setting a
     * result.
     */
    public static int backPressResultCode = 88888;
    /**
     * Whether the last login/register attempt succeeded, as reported to onUserTypeResolved.
     * fetchUserDetailsAndRoute passes it to computeTrackingSource, so a register success event is
     * logged only after a successful attempt.
     */
    private boolean authenticationComplete = false;
    /**
     * Replaced by a new instance on each showLoginRegisterFragment call. The transaction adds the
     * new fragment to the container rather than replacing what is already there.
     */
    public CommLoginRegisterFragment loginRegisterFragment;
    /**
     * Tag of the fragment that back presses, activity results and permission results are forwarded
     * to. It starts empty and is set only by onSaveProfile, showChildSelectFragment and
     * onErrorMessage. A value that matches none of the known tags makes those handlers take their
     * default path.
     */
    private String currentActiveFragment = "";
    /**
     * Read from the "PROFILE_FLOW_TYPE" extra, and MENU_LOGIN when that extra is absent. The
     * labels, tracking sources and per-flow switches below all branch on it.
     */
    private ProfileFlowType profileFlowType;
    /**
     * Derived once from profileFlowType in readIntentExtras. Only fetchUserDetailsAndRoute
     * switches on it.
     */
    private MainFlowType mainFlowType;
    private FrameLayout fragmentContainer;
    /**
     * Holds the last details received from a fetch callback or from onUserDataLoaded. getUserData
     * returns this value and starts a fetch while it is still null.
     */
    private UserDetails userDetails;
    private String logTag = "MyProfileActivity";
    private CallbackManager callbackManager;
    /**
     * Question text from the "questionText" extra, handed to PostQuestionFragment when the
     * child-select step opens.
     */
    private String questionText = "";
    /**
     * Child id from the "childId" extra, or "0" when the extra is absent. It is passed unchanged
     * to ExpectingDueProfileFragment by onSaveProfile.
     */
    private String childId = "0";
    /**
     * Chooses the routing scheme. True sends login results and already-logged-in users through
     * fetchUserDetailsAndRoute and mainFlowType. False uses the per-flow switch statements in
     * readIntentExtras, onUserTypeResolved and onProfileFinished. It starts true.
     */
    private boolean isLoginCheckEnabled = true;
    /**
     * Analytics event string built by the latest computeTrackingSource call, empty when that call
     * logged nothing. ExpectingDueProfileFragment receives it and getTrackingSource exposes it.
     */
    private String trackingSource = "";
    /**
     * From the "from_notification" extra. When true, leaving by back press goes through
     * navigateToHome instead of the default back handling.
     */
    private boolean fromNotification;
    /**
     * URL handed to the login/register fragment under "key_webview_url". It falls back to the
     * configured login URL when the extra is missing or blank.
     */
    private String loginWebViewUrl;
    private String subTitle = "";

    /**
     * Maps a fine-grained flow to the requirement level that fetchUserDetailsAndRoute enforces.
     * The groups are tested in order, and each ProfileFlowType constant appears in exactly one of
     * them, so the LOGIN_OR_REGISTER default is what the first group receives. For example,
     * BABY_NAME_LIKE lands in the second group and needs a first name, while MY_BUMPIE lands in
     * the third and also needs child details. A null flow matches nothing and also gets
     * LOGIN_OR_REGISTER.
     */
    private MainFlowType resolveMainFlow(ProfileFlowType profileFlow) {
        MainFlowType mainFlowType = MainFlowType.LOGIN_OR_REGISTER;

        if (profileFlow == ProfileFlowType.FOLLOW_QUESTION ||
                profileFlow == ProfileFlowType.QUESTION_SHARE ||
                profileFlow == ProfileFlowType.REPORT_ABUSE ||
                profileFlow == ProfileFlowType.NOTIFICATION_LOGIN ||
                profileFlow == ProfileFlowType.MEMORY_FILTER ||
                profileFlow == ProfileFlowType.MEMORY_POST_SHARE ||
                profileFlow == ProfileFlowType.MEMORY_POST_ABUSE ||
                profileFlow == ProfileFlowType.BABY_NAME_COMMENT_ABUSE ||
                profileFlow == ProfileFlowType.BABY_NAME_REPLY_ABUSE ||
                profileFlow == ProfileFlowType.DISCUSSION_TOPIC_SHARE ||
                profileFlow == ProfileFlowType.DISCSSION_COMMENT_SHARE ||
                profileFlow == ProfileFlowType.FETUS_MOVEMENT_ARTICLE_SHARE ||
                profileFlow == ProfileFlowType.FETUS_MOVEMENT_LANDING ||
                profileFlow == ProfileFlowType.PERIOD_AND_OVULATION ||
                profileFlow == ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST_DETAIL
        ) {
            // these flows only need login or registration
        } else if (profileFlow == ProfileFlowType.MEMORY_POST_LIKE
                || profileFlow == ProfileFlowType.LIKE_ANSWER
                || profileFlow == ProfileFlowType.VIDEO_LIKE
                || profileFlow == ProfileFlowType.DIET_PLAN_LIKE
                || profileFlow == ProfileFlowType.MEMORY_POST_COMMENT
                || profileFlow == ProfileFlowType.MEMORY_POST_REPLY
                || profileFlow == ProfileFlowType.MEMORY_FOLLOW_AUTHOR
                || profileFlow == ProfileFlowType.FOLLOW_AUTHOR
                || profileFlow == ProfileFlowType.MEMORY_POST_COMMENT_LIKE
                || profileFlow == ProfileFlowType.MEMORY_POST_REPLY_LIKE
                ||
                profileFlow == ProfileFlowType.BABY_NAME_SHORTLIST ||
                profileFlow == ProfileFlowType.BABY_NAME_LIKE ||
                profileFlow == ProfileFlowType.BABY_NAME_COMMENT_LIKE ||
                profileFlow == ProfileFlowType.BABY_NAME_REPLY_LIKE ||
                profileFlow == ProfileFlowType.BABY_NAME_POST_COMMENT ||
                profileFlow == ProfileFlowType.BABY_NAME_POST_REPLY ||
                profileFlow == ProfileFlowType.DISCUSSION_COMMENT_LIKE ||
                profileFlow == ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW ||
                profileFlow == ProfileFlowType.DISCUSSION_TOPIC_LIKE ||
                profileFlow == ProfileFlowType.DISSCUSSION_TOPIC_PARTICIPATE ||
                profileFlow == ProfileFlowType.DISCUSSION_COMMENT_ABUSE ||
                profileFlow == ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION ||
                profileFlow == ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE ||
                profileFlow == ProfileFlowType.CONTEST_PARTICIPATE ||
                profileFlow == ProfileFlowType.DUE_DATE_LANDING ||
                profileFlow == ProfileFlowType.BABY_NAME_MY_COLLECTIONS ||
                profileFlow == ProfileFlowType.GROUP_JOIN ||
                profileFlow == ProfileFlowType.BLOG_ADD_COMMENT ||
                profileFlow == ProfileFlowType.WEEK_BY_WEEK_ARTICLE_LIKE
        ) {
            mainFlowType = MainFlowType.LOGIN_OR_REGISTER_AND_PROFILE_DETAILS;
        } else if (profileFlow == ProfileFlowType.ADD_QUESTION ||
                profileFlow == ProfileFlowType.ANS_QUESTION
                || profileFlow == ProfileFlowType.ANS_AS_DRAFT
                || profileFlow == ProfileFlowType.VACCINATION_LANDING_LOGIN
                || profileFlow == ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED
                || profileFlow == ProfileFlowType.MENU_LOGIN
                || profileFlow == ProfileFlowType.MEMORY_UPLOAD_PHOTO
                || profileFlow == ProfileFlowType.BREAST_FEEDING_LANDING
                || profileFlow == ProfileFlowType.MY_BUMPIE
                || profileFlow == ProfileFlowType.FACE_A_DAY
                || profileFlow == ProfileFlowType.BABY_ALLATOR
                || profileFlow == ProfileFlowType.BABY_GROWTH_DEVELOPEMENT
        ) {
            mainFlowType = MainFlowType.LOGIN_OR_REGISTER_AND_PROFILE_DETAILS_AND_CHILD_DETAILS;
        } else if (profileFlow == ProfileFlowType.PROFILE_DETAIL ||
                profileFlow == ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST) {
            mainFlowType = MainFlowType.PROFILE_DETAIL;
        } else if (profileFlow == ProfileFlowType.VACCINATION_LANDING
                ||
                profileFlow == ProfileFlowType.MILESTONE_LANDING

        ) {
            mainFlowType = MainFlowType.CHILD_DETAILS;
        }

        Logger.getInstance().logError(logTag, "getFlowType >> profileFlow: " + profileFlow + " >> mainFlow: " + mainFlowType);
        return mainFlowType;
    }

    /**
     * Returns the user-facing label for the current flow, which the personal details screen and
     * the expecting-due fragment receive as their source text. Flows with no branch, such as
     * MENU_LOGIN, get an empty string. Some flows share a label: QUESTION_SHARE uses the
     * answer-question label, and the memory, baby-name and discussion comment likes all use the
     * like-comment label.
     */
    private String getFlowLabel() {
        String source = "";
        if (profileFlowType == ProfileFlowType.ADD_QUESTION) {
            source = getString(StringRes.flow_label_ask_question);
        } else if (profileFlowType == ProfileFlowType.ANS_QUESTION) {
            source = getString(StringRes.flow_label_answer_question);
        } else if (profileFlowType == ProfileFlowType.QUESTION_SHARE) {
            source = getString(StringRes.flow_label_answer_question);
        } else if (profileFlowType == ProfileFlowType.ANS_AS_DRAFT) {
            source = getString(StringRes.flow_label_save_draft);
        } else if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
            source = getString(StringRes.flow_label_upload_photo);
        } else if (profileFlowType == ProfileFlowType.FOLLOW_AUTHOR
                || profileFlowType == ProfileFlowType.MEMORY_FOLLOW_AUTHOR) {
            source = getString(StringRes.flow_label_follow_author);
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_LIKE) {
            source = getString(StringRes.flow_label_like_memory);
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_COMMENT) {
            source = getString(StringRes.flow_label_post_comment);
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_REPLY) {
            source = getString(StringRes.flow_label_post_reply);
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_COMMENT_LIKE) {
            source = getString(StringRes.flow_label_like_comment);
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_REPLY_LIKE) {
            source = getString(StringRes.flow_label_like_reply);
        } else if (profileFlowType == ProfileFlowType.LIKE_ANSWER) {
            source = getString(StringRes.flow_label_like_answer);
        } else if (profileFlowType == ProfileFlowType.VIDEO_LIKE) {
            source = getString(StringRes.flow_label_like_video);
        } else if (profileFlowType == ProfileFlowType.DIET_PLAN_LIKE) {
            source = getString(StringRes.flow_label_like_diet_plan);
        } else if (profileFlowType == ProfileFlowType.WEEK_BY_WEEK_ARTICLE_LIKE) {
            source = getString(StringRes.flow_label_like_article);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_SHORTLIST) {
            source = getString(StringRes.flow_label_shortlist_name);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_LIKE) {
            source = getString(StringRes.flow_label_like_name);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_COMMENT_LIKE) {
            source = getString(StringRes.flow_label_like_comment);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_REPLY_LIKE) {
            source = getString(StringRes.flow_label_like_reply);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_POST_COMMENT) {
            source = getString(StringRes.flow_label_post_comment);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_POST_REPLY) {
            source = getString(StringRes.flow_label_post_reply);
        } else if (profileFlowType == ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE) {
            source = getString(StringRes.flow_label_like_fetus_article);
        } else if (profileFlowType == ProfileFlowType.FETUS_MOVEMENT_LANDING) {
            source = getString(StringRes.flow_label_fetus_movement);
        } else if (profileFlowType == ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION) {
            source = getString(StringRes.flow_label_fetus_tracker_session);
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_MY_COLLECTIONS) {
            source = getString(StringRes.flow_label_name_collections);
        } else if (profileFlowType == ProfileFlowType.GROUP_JOIN) {
            source = getString(StringRes.flow_label_join_group);
        } else if (profileFlowType == ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW) {
            source = getString(StringRes.flow_label_follow_topic);
        } else if (profileFlowType == ProfileFlowType.DISSCUSSION_TOPIC_PARTICIPATE) {
            source = getString(StringRes.flow_label_participate_topic);
        } else if (profileFlowType == ProfileFlowType.DISCUSSION_COMMENT_LIKE) {
            source = getString(StringRes.flow_label_like_comment);
        } else if (profileFlowType == ProfileFlowType.BLOG_ADD_COMMENT) {
            source = getString(StringRes.flow_label_blog_comment);
        } else if (profileFlowType == ProfileFlowType.FACE_A_DAY) {
            source = getString(StringRes.flow_label_face_a_day);
        } else if (profileFlowType == ProfileFlowType.BABY_ALLATOR) {
            source = getString(StringRes.flow_label_baby_allator);
        } else if (profileFlowType == ProfileFlowType.DISCUSSION_TOPIC_LIKE) {
            source = getString(StringRes.flow_label_like_topic);
        } else if (profileFlowType == ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST) {
            source = getString(StringRes.flow_label_inspection_chart);
        }
        return source;
    }

    /**
     * Logs the login analytics event for the flow before the fragment appears, then adds a fresh
     * login/register fragment with this activity registered as both of its callbacks. The fragment
     * receives the login URL chosen in readIntentExtras.
     */
    private void showLoginRegisterFragment() {
        // With isRegister false the success flag is ignored, so a flow that has a tracking source
        // always logs "login|ref2=<source>|community" here. For MENU_LOGIN the event is
        // "login|ref2=menu|community".
        computeTrackingSource(false, false);
        loginRegisterFragment = new CommLoginRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_webview_url", loginWebViewUrl);
        loginRegisterFragment.setArguments(bundle);
        loginRegisterFragment.setCallbacks(this, this);
        // The "CommLoginRegisterFragment" tag is the one onActivityResult and onBackPressed
        // compare against. commitAllowingStateLoss lets this run from a fetch callback even after
        // the activity state has been saved, at the cost of the transaction being lost if the
        // activity is later restored.
        getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, loginRegisterFragment,
                "CommLoginRegisterFragment").commitAllowingStateLoss();
    }

    /**
     * Reads the launch extras and then starts routing, so it must run after setContentView. With
     * the login check on, a logged-in user goes straight to fetchUserDetailsAndRoute(false) and
     * anyone else sees the login/register fragment. Reading the extras through getExtras()
     * requires the intent to carry a bundle.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.profileFlowType = (ProfileFlowType) intent.getSerializableExtra("PROFILE_FLOW_TYPE");
        this.subTitle = intent.getExtras().getString("subTitle", "");
        this.questionText = intent.getExtras().getString("questionText", "");
        this.fromNotification = intent.getBooleanExtra("from_notification", false);
        String temp_child_id = intent.getExtras().getString("childId", "0");

        if (getIntent() != null && getIntent().hasExtra("key_webview_url")) {
            loginWebViewUrl = getIntent().getStringExtra("key_webview_url");
            Logger.getInstance().debug(logTag, "from key login url:" + loginWebViewUrl);

            // A present but blank extra counts as missing. For example, "  " trims to length 0, so
            // the configured login URL is used instead.
            if (loginWebViewUrl.trim().length() == 0) {
                loginWebViewUrl = UrlConfig.getInstance().getSoLoginUrl();
            }
        } else {
            loginWebViewUrl = UrlConfig.getInstance().getSoLoginUrl();
            Logger.getInstance().debug(logTag, "login url:" + loginWebViewUrl);
        }
        childId = temp_child_id;

        // The default is applied before resolveMainFlow, so the mapping and every switch below see
        // a non-null flow; a switch on a null enum would throw. MENU_LOGIN maps to the third
        // requirement level.
        if (profileFlowType == null) {
            profileFlowType = ProfileFlowType.MENU_LOGIN;
        }
        mainFlowType = resolveMainFlow(profileFlowType);
        fragmentContainer = (FrameLayout) findViewById(ViewIds.fragment_container);
        if (isLoginCheckEnabled) {
            // isRegister is false because no login has just happened here. computeTrackingSource
            // therefore logs the login event for the flow, even for a user who was already signed
            // in.
            if (userProfile.isLoggedIn()) {
                fetchUserDetailsAndRoute(false);

            } else {
                showLoginRegisterFragment();
            }
        } else {
            // Per-flow routing with the login check off. The question flows finish only when the
            // user has a non-blank first name and at least one child in the fetched list. A null
            // result or a failed fetch falls back to the login fragment.
            switch (profileFlowType) {
                case ADD_QUESTION:
                case ANS_QUESTION:
                case ANS_AS_DRAFT:
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {
                            if (userDetails != null) {
                                Logger.getInstance().logError(logTag, "userDetails: " + userDetails.toString());
                                if (!AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())
                                        && userDetails.getChildDetailsList().size() != 0) {
                                    finish();
                                } else {
                                    openProfileDetailScreen();
                                }
                            } else {
                                showLoginRegisterFragment();
                            }
                        }


                        @Override
                        public void onError(int errorCode, String error) {

                            showLoginRegisterFragment();
                        }
                    });

                    break;

                // Same test, but the child count comes from UserProfile's getNonExpectedChildren
                // rather than the fetched list. Children in the list that are absent from that
                // collection therefore do not satisfy it.
                case FACE_A_DAY:
                case BABY_ALLATOR:
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {

                            if (userDetails != null) {
                                Logger.getInstance().logError(logTag, "userDetails: " + userDetails.toString());
                                if (!AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())
                                        && UserProfile.getInstance().getNonExpectedChildren().size() != 0) {
                                    finish();
                                } else {
                                    openProfileDetailScreen();
                                }
                            } else {
                                showLoginRegisterFragment();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            showLoginRegisterFragment();
                        }
                    });

                    break;
                // Same test as the question flows, but a complete user is returned to the caller
                // with result 12345 instead of finishing without a result.
                case MEMORY_UPLOAD_PHOTO:
                case BABY_GROWTH_DEVELOPEMENT:
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {
                            if (userDetails != null) {
                                Logger.getInstance().logError(logTag, "userDetails: " + userDetails.toString());
                                if (!AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())
                                        && userDetails.getChildDetailsList().size() != 0) {
                                    setResult(12345);
                                    finish();
                                } else {
                                    openProfileDetailScreen();
                                }
                            } else {
                                showLoginRegisterFragment();
                            }
                        }


                        @Override
                        public void onError(int errorCode, String error) {

                            showLoginRegisterFragment();
                        }
                    });
                    break;
                // These flows need nothing beyond signing in, so in this scheme they always show
                // the login fragment, even when the user is already logged in.
                case MENU_LOGIN:
                case NOTIFICATION_LOGIN:
                case FOLLOW_QUESTION:
                case LIKE_ANSWER:
                case REPORT_ABUSE:
                case FOLLOW_AUTHOR:
                case MEMORY_POST_ABUSE:
                case MEMORY_POST_LIKE:
                case MEMORY_POST_COMMENT:
                case MEMORY_POST_SHARE:
                case MEMORY_POST_REPLY:
                case MEMORY_FOLLOW_AUTHOR:
                case MEMORY_FILTER:
                case BABY_NAME_SHORTLIST:
                case BABY_NAME_LIKE:
                case BABY_NAME_COMMENT_LIKE:
                case BABY_NAME_REPLY_LIKE:
                case BABY_NAME_POST_COMMENT:
                case BABY_NAME_POST_REPLY:
                case BABY_NAME_COMMENT_ABUSE:
                case BABY_NAME_REPLY_ABUSE:
                case VIDEO_LIKE:
                case DIET_PLAN_LIKE:
                case DISSCUSSION_TOPIC_FOLLOW:
                case DISCUSSION_TOPIC_LIKE:
                case DISSCUSSION_TOPIC_PARTICIPATE:
                case DISCUSSION_COMMENT_LIKE:
                case DISCUSSION_COMMENT_ABUSE:
                case FETUS_MOVEMENT_TRACKER_SESSION:
                case FETUS_MOVEMENT_LANDING:
                case BREAST_FEEDING_LANDING:
                case DUE_DATE_LANDING:
                case PERIOD_AND_OVULATION:
                case PREGNANCY_INSPECTION_CHART_TEST_DETAIL:
                case BABY_NAME_MY_COLLECTIONS:
                case GROUP_JOIN:
                case BLOG_ADD_COMMENT:
                case WEEK_BY_WEEK_ARTICLE_LIKE:
                    showLoginRegisterFragment();
                    break;
                // Checks the login state itself, so a logged-in user skips straight to the
                // personal details screen.
                case VACCINATION_LANDING_LOGIN:
                    if (!UserProfile.getInstance(this).isLoggedIn()) {
                        showLoginRegisterFragment();
                    } else {
                        openProfileDetailScreen();
                    }
                    break;
                case PROFILE_DETAIL:
                    openProfileDetailScreen();
                    break;
                case VACCINATION_LANDING:
                case MILESTONE_LANDING:
                    openChildDetailsScreen();
                    break;
            }
        }

        // Runs once routing has been started, whichever branch was taken above.
        hideStatusText();

    }

    /**
     * Forces the collapsing app bar fully open before fragments are swapped. The behaviour's
     * offset is set to 0, then a one-pixel pre-scroll with a null target and a throwaway consumed
     * array is passed through it. Nothing happens when the layout params carry no behaviour.
     */
    public void expandAppBar() {

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(ViewIds.app_bar_layout);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.coordinator_layout);
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
            behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, 1, new int[2]);
        }


    }

    public String getTrackingSource() {
        return trackingSource;
    }

    /**
     * Routes a user whose details were fetched: any child in the list ends the activity with
     * result 12345. Its only caller in this class, checkUserForChildDetails, calls it only when
     * the list is non-empty, so that branch is the one taken from there.
     */
    public void routeByUserDetails(UserDetails userDetails) {
        PersonalDetailsModel personalDetails;
        ArrayList<ChildDetails> childDetailsList;
        personalDetails = userDetails.getPersonalDetails();
        childDetailsList = userDetails.getChildDetailsList();
        if (childDetailsList != null && childDetailsList.size() > 0) {
            setResult(12345);
            finish();
        } else {
            // Otherwise a parent status is chosen from the sex and the first name and handed to
            // onSaveProfile. That method opens the expecting-due step, and the status decides the
            // label it logs.
            ParentStatus whoAmI = null;
            if (personalDetails.getSex().equalsIgnoreCase("male")) {
                if (childDetailsList.size() > 0) {
                    whoAmI = ParentStatus.MOMDAD_NOT_EXPECTING;
                }
            } else {
                if (personalDetails.getSex().equalsIgnoreCase("female")) {
                    if (childDetailsList.size() > 0) {
                        whoAmI = ParentStatus.MOMDAD_NOT_EXPECTING;
                    }

                } else {
                    if (childDetailsList.size() > 0) {
                        if (personalDetails.getFirstName().trim().equalsIgnoreCase("") || personalDetails.getFirstName().trim().equalsIgnoreCase("null")) {
                            whoAmI = null;
                        } else {
                            whoAmI = ParentStatus.GUARDIAN;
                        }
                    }
                }
            }
            onSaveProfile(whoAmI, userDetails.getPersonalDetails().getFirstName(), userDetails.getPersonalDetails().getUserPhoto(), userDetails.getPersonalDetails().getSex());

        }
    }

    /**
     * Opens the child details screen for a result, with an empty label and the current flow. Its
     * outcome arrives in onActivityResult.
     */
    public void openChildDetailsScreen() {
        IntentUtils.startCommunityProfileForResult(this, ApiEndpoints.getInstance().childDetails(),
                "", profileFlowType);
    }

    /**
     * Needs a connection: without one, only a settings dialog is shown and the activity stays
     * where it is. Otherwise it logs step 1 of signup and opens the personal details screen for a
     * result, labelled with getFlowLabel.
     */
    public void openProfileDetailScreen() {
        if (AppUtils2.isNetworkAvailable(this)) {

            String whoAmI = "";
            // Only the vaccination login flow adds a ref2 tag, giving "signup|step1|gender
            // selection|ref2=vaccination_growth|community". Every other flow logs
            // "signup|step1|gender selection|community".
            if (profileFlowType == ProfileFlowType.VACCINATION_LANDING_LOGIN) {
                whoAmI = "|ref2=vaccination_growth";
            }
            AnalyticsEvents.trackEvent("signup|step1|gender selection" + whoAmI + "|community");
            String source = getFlowLabel();
            IntentUtils.startCommunityProfileForResult(this, ApiEndpoints.getInstance().personalDetails(), source, profileFlowType);
        } else {
            DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Fetches the details again and routes on them. A first name plus at least one child goes to
     * routeByUserDetails, which finishes with 12345. A blank name or an empty child list opens the
     * personal details screen. A null result or a failed fetch falls back to the login fragment.
     */
    public void checkUserForChildDetails() {
        UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                if (userDetails != null) {
                    Logger.getInstance().logError(logTag, "userDetails: " + userDetails.toString());
                    if (!AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())
                            && userDetails.getChildDetailsList().size() != 0) {
                        routeByUserDetails(userDetails);
                    } else {
                        openProfileDetailScreen();
                    }
                } else {
                    showLoginRegisterFragment();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                showLoginRegisterFragment();
            }
        });
    }

    /**
     * Entry point once the login/register fragment resolves. With the login check on, both success
     * and failure go to fetchUserDetailsAndRoute(true). The stored flag then decides whether
     * computeTrackingSource logs a register success event; nothing is logged after a failed
     * attempt.
     */
    @Override
    public void onUserTypeResolved(boolean isSuccessfulAuthentication) {
        this.authenticationComplete = isSuccessfulAuthentication;
        if (isLoginCheckEnabled) {
            fetchUserDetailsAndRoute(true);
        } else {
            // Login check off: per-flow handling. The question and vaccination-login flows fetch
            // the details and close only if at least one child exists. A fetch error opens the
            // personal details screen rather than returning to login.
            switch (profileFlowType) {
                case ADD_QUESTION:
                case ANS_QUESTION:
                case ANS_AS_DRAFT:
                case VACCINATION_LANDING_LOGIN:
                    Logger.getInstance().logError(logTag, "onSuccessfulAuthenticationComplete==>" + isSuccessfulAuthentication);
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {
                            Logger.getInstance().logError(logTag, "onUserDetailsParseSuccess->userDetails");
                            MyProfileActivity.this.userDetails = userDetails;
                            if (userDetails.getChildDetailsList().size() == 0) {
                                openProfileDetailScreen();

                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            openProfileDetailScreen();
                        }

                    });
                    break;
                // Uses the count from UserProfile's getNonExpectedChildren in place of the fetched
                // child list.
                case FACE_A_DAY:
                case BABY_ALLATOR:
                    Logger.getInstance().logError(logTag, "onSuccessfulAuthenticationComplete==>" + isSuccessfulAuthentication);
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {
                            Logger.getInstance().logError(logTag, "onUserDetailsParseSuccess->userDetails");
                            MyProfileActivity.this.userDetails = userDetails;
                            if (UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                                openProfileDetailScreen();

                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            openProfileDetailScreen();
                        }

                    });

                    break;
                // Returns 12345 to the caller when the user already has children. It opens the
                // personal details screen when the list is empty or the fetch fails.
                case MEMORY_UPLOAD_PHOTO:
                    Logger.getInstance().logDebug(logTag, "on uplaod photo onSuccessfulAuthenticationComplete");
                    UserProfile.getInstance(this).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {

                            Logger.getInstance().logDebug(logTag, "on user details");
                            Logger.getInstance().logError(logTag, "onUserDetailsParseSuccess->userDetails");
                            MyProfileActivity.this.userDetails = userDetails;
                            if (userDetails.getChildDetailsList().size() == 0) {
                                Logger.getInstance().logDebug(logTag, "on size ==0");
                                openProfileDetailScreen();

                            } else {
                                Logger.getInstance().logDebug(logTag, "on user size greater");

                                setResult(12345);
                                finish();

                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            Logger.getInstance().logDebug(logTag, "on error recie");

                            Logger.getInstance().logDebug(logTag, "fail" + message);

                            openProfileDetailScreen();
                        }

                    });

                    Logger.getInstance().logDebug(logTag, "before break");

                    break;

                // Only the menu login continues to the personal details screen after a successful
                // attempt; a failed attempt just closes the activity.
                case MENU_LOGIN:
                    if (isSuccessfulAuthentication) {
                        openProfileDetailScreen();
                    } else {
                        finish();
                    }

                    break;
                // These flows finish without setting a result, whatever the outcome of the
                // attempt.
                case NOTIFICATION_LOGIN:
                case FOLLOW_QUESTION:
                case LIKE_ANSWER:
                case REPORT_ABUSE:
                case FOLLOW_AUTHOR:
                    finish();
                    break;
                case MEMORY_POST_ABUSE:
                case MEMORY_POST_LIKE:
                case MEMORY_POST_COMMENT:
                case MEMORY_POST_SHARE:
                case MEMORY_POST_REPLY:
                case BABY_NAME_SHORTLIST:
                case BABY_NAME_LIKE:
                case BABY_NAME_COMMENT_LIKE:
                case BABY_NAME_REPLY_LIKE:
                case BABY_NAME_POST_COMMENT:
                case BABY_NAME_POST_REPLY:
                case BABY_NAME_COMMENT_ABUSE:
                case BABY_NAME_REPLY_ABUSE:
                case VIDEO_LIKE:
                case DIET_PLAN_LIKE:
                case FETUS_MOVEMENT_TRACKER_SESSION:
                case FETUS_MOVEMENT_LANDING:
                case BREAST_FEEDING_LANDING:
                case PERIOD_AND_OVULATION:
                case PREGNANCY_INSPECTION_CHART_TEST_DETAIL:
                case BABY_NAME_MY_COLLECTIONS:
                case WEEK_BY_WEEK_ARTICLE_LIKE:
                    // Among the flows in this group, only the memory like, comment and reply flows
                    // map to a source. Only they log "signup|success|ref2=<source>|community", and
                    // every flow in the group returns 22.
                    String source = "";
                    if (profileFlowType == ProfileFlowType.MEMORY_POST_LIKE) {
                        source = "memories_like";
                    } else if (profileFlowType == ProfileFlowType.MEMORY_POST_COMMENT) {
                        source = "memories_postcomment";
                    } else if (profileFlowType == ProfileFlowType.MEMORY_POST_REPLY) {
                        source = "memories_postreply";
                    } else if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
                        source = "memories_uploadphoto";
                    }

                    if (source.trim().length() > 0) {
                        AnalyticsEvents.trackEvent("signup|success|ref2=" + source + "|community");
                    }
                    setResult(22);
                    finish();
                    break;
                // Logs its own signup success event and returns 1111 instead of 22.
                case MEMORY_FOLLOW_AUTHOR:
                    AnalyticsEvents.trackEvent("signup|success|ref2=memories_follow|community");
                    setResult(1111);
                    finish();

                    break;
                case MEMORY_FILTER:
                    setResult(22);
                    finish();

                    break;


            }
        }
    }

    /**
     * Maps the flow to a short analytics source, logs at most one event for it, and returns the
     * source. Branches are tried in order, so the first match wins; for example, LIKE_ANSWER
     * yields "like answer". The long group maps to an empty source, as do flows with no branch at
     * all, and an empty source logs nothing.
     */
    public String computeTrackingSource(boolean isRegister, boolean isSuccessfulAuthenticationComplete) {
        String source = "";
        if (profileFlowType == ProfileFlowType.MENU_LOGIN) {
            source = "menu";
        } else if (profileFlowType == ProfileFlowType.FOLLOW_QUESTION) {
            source = "follow question";
        } else if (profileFlowType == ProfileFlowType.QUESTION_SHARE) {
            source = "share question";
        } else if (profileFlowType == ProfileFlowType.LIKE_ANSWER) {
            source = "like answer";
        } else if (profileFlowType == ProfileFlowType.REPORT_ABUSE) {
            source = "report abuse";
        } else if (profileFlowType == ProfileFlowType.ADD_QUESTION) {
            source = "ask question";
        } else if (profileFlowType == ProfileFlowType.ANS_QUESTION) {
            source = "add answer";
        } else if (profileFlowType == ProfileFlowType.ANS_AS_DRAFT) {
            source = "save draft";
        } else if (profileFlowType == ProfileFlowType.FOLLOW_AUTHOR) {
            source = "follow author";
        } else if (profileFlowType == ProfileFlowType.VACCINATION_LANDING_LOGIN) {
            source = "vaccination_growth";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_ABUSE) {
            source = "memories_abuse";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_LIKE) {
            source = "memories_like";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_COMMENT) {
            source = "memories_postcomment";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_SHARE) {
            source = "memories_share";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_REPLY) {
            source = "memories_postreply";
        } else if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
            source = "memories_uploadphoto";
        } else if (profileFlowType == ProfileFlowType.MEMORY_FOLLOW_AUTHOR) {
            source = "memories_follow";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_COMMENT_LIKE) {
            source = "memories_comment_like";
        } else if (profileFlowType == ProfileFlowType.MEMORY_POST_REPLY_LIKE) {
            source = "memories_reply_like";
        } else if (profileFlowType == ProfileFlowType.LIKE_ANSWER) {
            source = "answer_like";
        } else if (profileFlowType == ProfileFlowType.VIDEO_LIKE) {
            source = "video_like";
        } else if (profileFlowType == ProfileFlowType.DIET_PLAN_LIKE) {
            source = "diet_plan_like";
        } else if (profileFlowType == ProfileFlowType.BABY_NAME_SHORTLIST ||
                profileFlowType == ProfileFlowType.BABY_NAME_LIKE ||
                profileFlowType == ProfileFlowType.BABY_NAME_COMMENT_LIKE ||
                profileFlowType == ProfileFlowType.BABY_NAME_REPLY_LIKE ||
                profileFlowType == ProfileFlowType.BABY_NAME_POST_COMMENT ||
                profileFlowType == ProfileFlowType.BABY_NAME_POST_REPLY ||
                profileFlowType == ProfileFlowType.BABY_NAME_COMMENT_ABUSE ||
                profileFlowType == ProfileFlowType.BABY_NAME_REPLY_ABUSE ||
                profileFlowType == ProfileFlowType.DISSCUSSION_TOPIC_PARTICIPATE ||
                profileFlowType == ProfileFlowType.DISSCUSSION_TOPIC_FOLLOW ||
                profileFlowType == ProfileFlowType.DISCUSSION_TOPIC_LIKE ||
                profileFlowType == ProfileFlowType.DISCSSION_COMMENT_SHARE ||
                profileFlowType == ProfileFlowType.DISCUSSION_COMMENT_LIKE ||
                profileFlowType == ProfileFlowType.DISCUSSION_COMMENT_ABUSE ||
                profileFlowType == ProfileFlowType.DISCUSSION_TOPIC_SHARE ||
                profileFlowType == ProfileFlowType.FETUS_MOVEMENT_ARTICLE_SHARE ||
                profileFlowType == ProfileFlowType.FETUS_MOVEMENT_ARTICLE_LIKE ||
                profileFlowType == ProfileFlowType.FETUS_MOVEMENT_LANDING ||
                profileFlowType == ProfileFlowType.BREAST_FEEDING_LANDING ||
                profileFlowType == ProfileFlowType.DUE_DATE_LANDING ||
                profileFlowType == ProfileFlowType.PERIOD_AND_OVULATION ||
                profileFlowType == ProfileFlowType.PREGNANCY_INSPECTION_CHART_TEST_DETAIL ||
                profileFlowType == ProfileFlowType.BABY_NAME_MY_COLLECTIONS
        ) {
            source = "";
        } else if (profileFlowType == ProfileFlowType.FACE_A_DAY) {
            source = "face a day";
        } else if (profileFlowType == ProfileFlowType.BABY_ALLATOR) {
            source = "baby allator tool";
        } else if (profileFlowType == ProfileFlowType.BABY_GROWTH_DEVELOPEMENT) {
            source = "baby growth development tool";
        } else if (profileFlowType == ProfileFlowType.ADD_QUESTION) {
            source = "";
        }


        // Cleared on every call, so a value from an earlier call never survives a later call that
        // logs nothing.
        trackingSource = "";

        // With a source, isRegister true logs "register|success|ref2=<source>|community" only when
        // authentication succeeded, and isRegister false logs "login|ref2=<source>|community".
        // isRegister true after a failed attempt logs nothing. For example, FOLLOW_AUTHOR after a
        // successful register gives "register|success|ref2=follow author|community".
        if (source.trim().length() > 0) {
            if (isRegister && isSuccessfulAuthenticationComplete) {
                trackingSource = "register|success|ref2=" + source + "|community";
                AnalyticsEvents.trackEvent(trackingSource);
            } else if (!isRegister) {
                trackingSource = "login|ref2=" + source + "|community";
                AnalyticsEvents.trackEvent(trackingSource);
            }
        }
        return source;
    }

    /**
     * Called by the profile edit fragment through ProfileEditFragment.ProfileSaveListener, and by
     * routeByUserDetails. It needs a connection, as openProfileDetailScreen does. It logs signup
     * step 2 with a label taken from the status, then replaces the container with the
     * expecting-due fragment, passing it the child id, the flow label and the current
     * trackingSource.
     */
    @Override
    public void onSaveProfile(ParentStatus meTypeGlobal, String firstName, String image, String gender) {
        if (AppUtils2.isNetworkAvailable(this)) {

            String source = "";
            // Mom/dad statuses take the label from the gender, and a gender other than male or
            // female leaves it empty. A null or unlisted status also leaves it empty, which gives
            // "signup|step2|selection-|community".
            if (meTypeGlobal == ParentStatus.MOMDAD_NOT_EXPECTING || meTypeGlobal == ParentStatus.MOMDAD_EXPECTING) {

                if (gender.equalsIgnoreCase("male")) {
                    source = getString(StringRes.parent_type_male);
                } else if (gender.equalsIgnoreCase("female")) {
                    source = getString(StringRes.parent_type_female);
                }
            } else if (meTypeGlobal == ParentStatus.GUARDIAN) {
                source = getString(StringRes.parent_type_guardian);
            } else if (meTypeGlobal == ParentStatus.EXPECTING) {
                source = getString(StringRes.parent_type_expecting);
            } else if (meTypeGlobal == ParentStatus.TRYING_TO_CONCEIVE) {
                source = getString(StringRes.parent_type_trying_to_conceive);
            }

            AnalyticsEvents.trackEvent("signup|step2|selection-" + source + "|community");

            // source is reused: from here on it holds the flow label, not the parent label.
            source = getFlowLabel();
            // Set before the transaction so that later back presses, results and permission
            // results find this fragment by its tag.
            currentActiveFragment = "AccMyProfileExpectingDue";
            expandAppBar();
            androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ExpectingDueProfileFragment fragment = ExpectingDueProfileFragment.newInstanceWithHint(meTypeGlobal, firstName, image, gender, this.childId, source, trackingSource);
            ft.replace(ViewIds.fragment_container, fragment, currentActiveFragment);
            ft.setCustomAnimations(AnimRes.fragment_enter, AnimRes.fragment_exit);
            ft.commitAllowingStateLoss();
        } else {
            DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Replaces the container with the question-posting fragment. Its tag matches none of the
     * forwarding branches, so a back press from it takes the default exit path and activity
     * results beyond the specially handled codes are not forwarded. Posting ends in
     * onQuestionPosted.
     */
    public void showChildSelectFragment() {
        currentActiveFragment = "MyProfileSelectChild";
        expandAppBar();
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PostQuestionFragment fragment = PostQuestionFragment.newInstance(questionText);
        ft.replace(ViewIds.fragment_container, fragment, currentActiveFragment);
        ft.setCustomAnimations(AnimRes.fragment_enter, AnimRes.fragment_exit);
        ft.commitAllowingStateLoss();
    }

    public void setTitleWithAction(String item, View.OnClickListener itemClickListener) {
        setTitleString(item);
        setBottomClickListener(itemClickListener);
    }

    @Override
    public void onReset() {

    }

    /**
     * Returns 12345 with the chosen target under "accountType" and sibling_name under "userid",
     * then closes the activity.
     */
    @Override
    public void onQuestionPosted(PostQuestionFragment.PostTarget postTarget, String sibling_name) {
        Intent data = new Intent();
        data.putExtra("accountType", postTarget);
        data.putExtra("userid", sibling_name);
        setResult(12345, data);
        finish();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void onLoadStarted() {
        showNetworkBanner();

    }

    /**
     * With no back stack entries the activity closes, and for MEMORY_UPLOAD_PHOTO the static
     * backPressResultCode picks the result. With entries, only the top entry is popped and the
     * activity stays. popBackStack can throw IllegalStateException once state has been saved; such
     * failures are printed and ignored.
     */
    @Override
    public void onLoadFinished() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {

                // For example, with backPressResultCode 5000 the caller receives 111222, and with
                // 5001 it receives 88881.
                if (backPressResultCode == 5000) {
                    Logger.getInstance().logDebug(logTag, "pop lates fragment and discard the change");
                    setResult(111222);
                    finish();
                }
                if (backPressResultCode == 5001) {
                    setResult(88881);
                    finish();
                } else {
                    finish();
                }

            } else {
                finish();
            }
        } else {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetry() {

        showHeader();

    }

    /**
     * The string passed in is stored as currentActiveFragment. This is the only way
     * "CommLoginRegisterFragment" or "AccMyProfileCommunity" become current, so the value must
     * match one of those tags for onBackPressed, onActivityResult and onRequestPermissionsResult
     * to reach that fragment.
     */
    @Override
    public void onErrorMessage(String error) {

        currentActiveFragment = error;
        Logger.getInstance().logError(logTag, "updateCurrentActiveFragment==>" + currentActiveFragment);

    }

    @Override
    public void onEmptyState() {
        hideNetworkBanner();

    }

    /**
     * Returns the cached details when there are any. When nothing is cached, it starts a fetch
     * whose success fills the cache, then returns the cache as it stands. That value is still null
     * if the fetch has not delivered yet or has failed.
     */
    @Override
    public UserDetails getUserData() {
        if (userDetails == null) {
            UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    Logger.getInstance().logError(logTag, userDetails.toString());
                    MyProfileActivity.this.userDetails = userDetails;
                }

                @Override
                public void onError(int errorCode, String error) {

                }

            });
        }

        return userDetails;
    }

    /**
     * At the default login-check level: ADD_QUESTION moves on to question posting. FACE_A_DAY,
     * BABY_ALLATOR, MEMORY_UPLOAD_PHOTO and BABY_GROWTH_DEVELOPEMENT return 12345, the
     * vaccination and milestone flows return 88881, and any other flow finishes with no explicit
     * result.
     */
    @Override
    public void onProfileFinished() {


        if (isLoginCheckEnabled) {
            if (profileFlowType == ProfileFlowType.ADD_QUESTION) {
                showChildSelectFragment();
            } else if (profileFlowType == ProfileFlowType.FACE_A_DAY) {
                setResult(12345);
                finish();
            } else if (profileFlowType == ProfileFlowType.BABY_ALLATOR) {
                setResult(12345);
                finish();
            } else if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO || profileFlowType == ProfileFlowType.BABY_GROWTH_DEVELOPEMENT) {
                setResult(12345);
                finish();
            }else if (profileFlowType==ProfileFlowType.VACCINATION_LANDING ||
            profileFlowType==ProfileFlowType.VACCINATION_LANDING_LOGIN ||
            profileFlowType== ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED ||
                    profileFlowType ==ProfileFlowType.MILESTONE_LANDING
            ) {
                setResult(88881);
                finish();

            }
            else {
                finish();
            }
        } else {
            // Login check off: FACE_A_DAY and BABY_ALLATOR move on to question posting instead of
            // returning 12345, MEMORY_UPLOAD_PHOTO returns 12345, and the two vaccination flows
            // return 88881.
            switch (profileFlowType) {
                case ADD_QUESTION:
                    showChildSelectFragment();
                    break;
                case ANS_QUESTION:
                case ANS_AS_DRAFT:
                case MENU_LOGIN:
                case NOTIFICATION_LOGIN:
                case FOLLOW_QUESTION:
                case LIKE_ANSWER:
                case REPORT_ABUSE:
                case FOLLOW_AUTHOR:
                case MEMORY_POST_ABUSE:
                case MEMORY_POST_LIKE:
                case MEMORY_POST_COMMENT:
                case MEMORY_POST_SHARE:
                case MEMORY_POST_REPLY:
                case MEMORY_FOLLOW_AUTHOR:
                case MEMORY_FILTER:
                case BABY_NAME_SHORTLIST:
                case BABY_NAME_LIKE:
                case BABY_NAME_COMMENT_LIKE:
                case BABY_NAME_REPLY_LIKE:
                case BABY_NAME_POST_COMMENT:
                case BABY_NAME_POST_REPLY:
                case BABY_NAME_COMMENT_ABUSE:
                case BABY_NAME_REPLY_ABUSE:
                case VIDEO_LIKE:
                case DIET_PLAN_LIKE:
                case DISSCUSSION_TOPIC_FOLLOW:
                case DISCUSSION_TOPIC_LIKE:
                case DISSCUSSION_TOPIC_PARTICIPATE:
                case DISCUSSION_COMMENT_LIKE:
                case DISCUSSION_COMMENT_ABUSE:
                case FETUS_MOVEMENT_TRACKER_SESSION:
                case FETUS_MOVEMENT_LANDING:
                case BREAST_FEEDING_LANDING:
                case PERIOD_AND_OVULATION:
                case PREGNANCY_INSPECTION_CHART_TEST_DETAIL:
                case BABY_NAME_MY_COLLECTIONS:
                case BLOG_ADD_COMMENT:
                case WEEK_BY_WEEK_ARTICLE_LIKE:
                case PROFILE_DETAIL:
                    finish();
                    break;
                case FACE_A_DAY:
                    showChildSelectFragment();
                    break;
                case BABY_ALLATOR:
                    showChildSelectFragment();
                    break;
                case MEMORY_UPLOAD_PHOTO:
                    setResult(12345);
                    finish();
                    break;
                case VACCINATION_LANDING_LOGIN:
                case VACCINATION_LANDING:
                    Logger.getInstance().logError(logTag, "EDIT_CHILD_VACCINATION_RESULT_FOR_LANDING=>88881");
                    setResult(88881);
                    finish();
                    break;
            }
        }
    }

    /**
     * Central router after fetching the user's details. It runs when a logged-in user opens the
     * screen (isRegister false) or after login/register resolves (isRegister true). It caches the
     * details, logs the tracking event, then acts on mainFlowType. A null result or a failed fetch
     * opens the personal details screen.
     */
    private void fetchUserDetailsAndRoute(final boolean isRegister) {
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {

                if (userDetails != null) {
                    MyProfileActivity.this.userDetails = userDetails;
                    // Runs before routing, so trackingSource already holds this visit's value when
                    // onSaveProfile later passes it to the expecting-due fragment.
                    MyProfileActivity.this.computeTrackingSource(isRegister, MyProfileActivity.this.authenticationComplete);
                    Logger.getInstance().logError(logTag, "userDetails: " + userDetails.toString());


                    switch (mainFlowType) {
                        // Login alone is enough here. The memory filter and period flows return
                        // 22, the fetal movement landing returns 28, and every other flow in this
                        // group finishes without a result.
                        case LOGIN_OR_REGISTER:
                            if (profileFlowType == ProfileFlowType.MEMORY_FILTER) {
                                //call if user come from memories
                                setResult(22);
                            } else if (profileFlowType == ProfileFlowType.FETUS_MOVEMENT_LANDING) {
                                setResult(28);
                            } else if (profileFlowType == ProfileFlowType.PERIOD_AND_OVULATION) {
                                setResult(22);
                            }
                            finish();
                            break;
                        case LOGIN_OR_REGISTER_AND_PROFILE_DETAILS:
                            // A blank first name sends the user to the personal details screen;
                            // any name ends the activity with result 22.
                            if (AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())) {
                                openProfileDetailScreen();
                            } else {
                                setResult(22);
                                finish();
                            }
                            break;
                        case LOGIN_OR_REGISTER_AND_PROFILE_DETAILS_AND_CHILD_DETAILS:
                            // The first name is checked before any child test, so a user without
                            // one always goes to the personal details screen first.
                            if (AppUtils.isBlank(userDetails.getPersonalDetails().getFirstName())) {
                                openProfileDetailScreen();
                            } else {
                                // A user with a name but no children: MY_BUMPIE fetches the
                                // details again through checkUserForChildDetails. A user trying to
                                // conceive may leave without a child for most flows, while
                                // FACE_A_DAY, BABY_ALLATOR and VACCINATION_LANDING_LOGIN still
                                // open the profile screen. Everyone else is sent to complete the
                                // profile.
                                if (userDetails.getChildDetailsList().size() == 0) {
                                    if (profileFlowType == ProfileFlowType.MY_BUMPIE) {
                                        checkUserForChildDetails();
                                    } else if (userDetails.getPersonalDetails().isTryingToConceive()) {
                                        // For example, MEMORY_UPLOAD_PHOTO returns 12345, while
                                        // ADD_QUESTION and ANS_QUESTION close with no result.
                                        if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
                                            setResult(12345);
                                            finish();
                                        } else if (profileFlowType == ProfileFlowType.ADD_QUESTION) {
                                            finish();
                                        } else if (profileFlowType == ProfileFlowType.FACE_A_DAY) {
                                            openProfileDetailScreen();
                                        } else if (profileFlowType == ProfileFlowType.BABY_ALLATOR) {
                                            openProfileDetailScreen();
                                        } else if (profileFlowType == ProfileFlowType.ANS_QUESTION) {
                                            finish();
                                        } else if (profileFlowType == ProfileFlowType.VACCINATION_LANDING_LOGIN) {
                                            openProfileDetailScreen();
                                        } else {
                                            finish();
                                        }


                                    } else {
                                        openProfileDetailScreen();
                                    }
                                } else {
                                    // Children exist but none of them are non-expected. FACE_A_DAY
                                    // and BABY_ALLATOR reopen the profile screen and show their
                                    // flow label as a toast, while other flows finish.
                                    if (UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                                        if (profileFlowType == ProfileFlowType.FACE_A_DAY) {
                                            openProfileDetailScreen();
                                            Toast.makeText(context, getString(StringRes.flow_label_face_a_day), Toast.LENGTH_SHORT).show();
                                        } else if (profileFlowType == ProfileFlowType.MY_BUMPIE) {
                                            checkUserForChildDetails();
                                        } else if (profileFlowType == ProfileFlowType.BABY_ALLATOR) {
                                            openProfileDetailScreen();
                                            Toast.makeText(context, getString(StringRes.flow_label_baby_allator), Toast.LENGTH_SHORT).show();
                                        } else {
                                            finish();
                                        }

                                    } else {
                                        // The user has non-expected children. MY_BUMPIE re-checks
                                        // through checkUserForChildDetails. Any other flow
                                        // finishes, MEMORY_UPLOAD_PHOTO with 12345 and
                                        // VACCINATION_LANDING_LOGIN with 22, while the rest set no
                                        // result.
                                        if (profileFlowType == ProfileFlowType.MY_BUMPIE) {
                                            checkUserForChildDetails();
                                        } else {
                                            if (profileFlowType == ProfileFlowType.MEMORY_UPLOAD_PHOTO) {
                                                setResult(12345);
                                            }
                                            if (profileFlowType == ProfileFlowType.MEMORY_FILTER) {
                                                //call if user come from memories
                                                setResult(22);
                                            }

                                            if (profileFlowType == ProfileFlowType.MEMORY_FOLLOW_AUTHOR) {
                                                //call if user come from memories
                                                setResult(1111);
                                            }
                                            if (profileFlowType == ProfileFlowType.VACCINATION_LANDING_LOGIN) {
                                                setResult(22);
                                            }


                                            finish();
                                        }
                                    }
                                }
                            }
                            break;
                        case PROFILE_DETAIL:
                            openProfileDetailScreen();
                            break;
                        case CHILD_DETAILS:
                            // Only the milestone landing may skip the child screen, and only when
                            // UserProfile already has non-expected children. VACCINATION_LANDING
                            // always opens the child screen.
                            if (profileFlowType == ProfileFlowType.MILESTONE_LANDING) {
                                if (UserProfile.getInstance() != null && UserProfile.getInstance().getNonExpectedChildren().size() != 0) {
                                    finish();
                                } else {
                                    openChildDetailsScreen();
                                }
                            } else {
                                openChildDetailsScreen();
                            }
                            break;
                    }

                } else {
                    openProfileDetailScreen();
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                // A failed fetch is treated like a missing profile and opens the personal details
                // screen.
                openProfileDetailScreen();


            }

        });
    }

    /**
     * Results are checked in order before any forwarding. 12345 from request 7777 and 111222 from
     * any request are passed straight on. 23 from any request becomes 88881, and 88881 from
     * request 7777 is passed on. Other results go to the fragment named by currentActiveFragment.
     * Failures while forwarding, such as no fragment under that tag, are caught and printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult activity==>" + data);
        Logger.getInstance().logError(logTag, "requestCode ==>" + requestCode + " == > resultcode:" + resultCode);
        try {
            if (requestCode == 7777 && resultCode == 12345) {
                setResult(12345);
                finish();
            } else if (resultCode == 111222) {
                Logger.getInstance().logDebug(logTag, "pop lates fragment and discard the change");
                setResult(111222);
                finish();
            } else if (resultCode == 23) {
                setResult(88881);
                finish();
            } else if (requestCode == 7777 &&
                    resultCode == 88881) {
                setResult(88881);
                finish();

            } else if (currentActiveFragment.equalsIgnoreCase("AccMyProfileCommunity")) {
                ProfileEditFragment activeFragmentInstance = (ProfileEditFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.onActivityResult(requestCode, resultCode, data);
            } else if (currentActiveFragment.equalsIgnoreCase("AccMyProfileExpectingDue")) {
                ExpectingDueProfileFragment activeFragmentInstance = (ExpectingDueProfileFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.onActivityResult(requestCode, resultCode, data);
            } else if (currentActiveFragment.equalsIgnoreCase("CommLoginRegisterFragment")) {
                Logger.getInstance().logError(logTag, "currentActiveFragment:" + currentActiveFragment + "CommLoginRegisterFragment.TAG:CommLoginRegisterFragment");
                CommLoginRegisterFragment activeFragmentInstance = (CommLoginRegisterFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Profile fragments handle back themselves and the activity stays open: the edit fragment is
     * asked to confirm and save, and the expecting-due fragment runs validateAndSave(false). Any
     * other tag leaves the activity; the login tag first sets result 23, and a launch from a
     * notification goes home. An exception, such as no fragment under the tag, falls back to the
     * same exit.
     */
    @Override
    public void onBackPressed() {

        Logger.getInstance().logError(logTag, "onBackPressed==>" + currentActiveFragment);


        try {
            if (currentActiveFragment.equalsIgnoreCase("AccMyProfileCommunity")) {
                ProfileEditFragment activeFragmentInstance = (ProfileEditFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.confirmAndSave();
            } else if (currentActiveFragment.equalsIgnoreCase("AccMyProfileExpectingDue")) {
                ExpectingDueProfileFragment activeFragmentInstance = (ExpectingDueProfileFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.validateAndSave(false);
            } else {
                if (currentActiveFragment.equalsIgnoreCase("CommLoginRegisterFragment")) {
                    setResult(23);

                }
                if (fromNotification) {
                    navigateToHome();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fromNotification) {
                navigateToHome();
            } else {
                super.onBackPressed();
            }

        }
    }


    /**
     * Order matters: the layout must exist before readIntentExtras looks up the container and may
     * add fragments into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_profile);
        // Only API level 26 is left with an unspecified orientation; every other level is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        applyToolbarPadding();
        showProfileView();
        readIntentExtras();
    }

    /**
     * Permission results reach only the profile edit and expecting-due fragments, found through
     * currentActiveFragment. Any other tag ignores them, and lookup failures are caught and
     * printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (currentActiveFragment.equalsIgnoreCase("AccMyProfileCommunity")) {
                ProfileEditFragment activeFragmentInstance = (ProfileEditFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (currentActiveFragment.equalsIgnoreCase("AccMyProfileExpectingDue")) {
                ExpectingDueProfileFragment activeFragmentInstance = (ExpectingDueProfileFragment) getSupportFragmentManager().findFragmentByTag(currentActiveFragment);
                activeFragmentInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caches details pushed in from a fragment, so getUserData returns them without starting a
     * fetch.
     */
    @Override
    public void onUserDataLoaded(UserDetails userDetails) {
        Logger.getInstance().logError(logTag, "" + userDetails);
        this.userDetails = userDetails;
    }

    /**
     * Requirement levels produced by resolveMainFlow, from login alone up to login plus a first
     * name plus child details. PROFILE_DETAIL and CHILD_DETAILS open their screen after the fetch;
     * the one exception is a milestone landing with non-expected children, which closes instead.
     */
    public enum MainFlowType {
        LOGIN_OR_REGISTER,
        LOGIN_OR_REGISTER_AND_PROFILE_DETAILS,
        LOGIN_OR_REGISTER_AND_PROFILE_DETAILS_AND_CHILD_DETAILS,
        PROFILE_DETAIL,
        CHILD_DETAILS
    }

    /**
     * Arrives as the Serializable "PROFILE_FLOW_TYPE" extra and is handed on to the profile
     * screens through IntentUtils. A new constant must be placed in resolveMainFlow, and where it
     * needs them, in the label, tracking and per-flow switch methods.
     */
    public enum ProfileFlowType {
        ADD_QUESTION,
        ANS_QUESTION,
        ANS_AS_DRAFT,
        MENU_LOGIN,
        NOTIFICATION_LOGIN,
        PROFILE_DETAIL,
        QUESTION_SHARE,
        FOLLOW_QUESTION,
        LIKE_ANSWER,
        REPORT_ABUSE,
        FOLLOW_AUTHOR,
        VACCINATION_LANDING,
        VACCINATION_LANDING_LOGIN,
        VACCINATION_LANDING_LOGIN_UNDEFINED,
        MEMORY_POST_LIKE,
        MEMORY_POST_ABUSE,
        MEMORY_POST_COMMENT,
        MEMORY_POST_SHARE,
        MEMORY_POST_REPLY,
        MEMORY_UPLOAD_PHOTO,
        MEMORY_FOLLOW_AUTHOR,
        MEMORY_FILTER,
        MEMORY_POST_COMMENT_LIKE,
        MEMORY_POST_REPLY_LIKE,
        VIDEO_LIKE,
        BABY_NAME_SHORTLIST,
        BABY_NAME_LIKE,
        BABY_NAME_COMMENT_LIKE,
        BABY_NAME_REPLY_LIKE,
        BABY_NAME_POST_COMMENT,
        BABY_NAME_POST_REPLY,
        BABY_NAME_COMMENT_ABUSE,
        BABY_NAME_REPLY_ABUSE,
        BABY_NAME_MY_COLLECTIONS,
        DISCUSSION_COMMENT_LIKE,
        DISCUSSION_COMMENT_ABUSE,
        DISCSSION_COMMENT_SHARE,
        DISSCUSSION_TOPIC_FOLLOW,
        DISCUSSION_TOPIC_SHARE,
        DISCUSSION_TOPIC_LIKE,
        DISSCUSSION_TOPIC_PARTICIPATE,
        FETUS_MOVEMENT_TRACKER_SESSION,
        FETUS_MOVEMENT_ARTICLE_SHARE,
        FETUS_MOVEMENT_ARTICLE_LIKE,
        DIET_PLAN_LIKE,
        FETUS_MOVEMENT_LANDING,
        BREAST_FEEDING_LANDING,
        DUE_DATE_LANDING,
        CONTEST_PARTICIPATE,
        PERIOD_AND_OVULATION,
        PREGNANCY_INSPECTION_CHART_TEST_DETAIL,
        PREGNANCY_INSPECTION_CHART_TEST,
        MY_BUMPIE,
        GROUP_JOIN,
        BLOG_ADD_COMMENT,
        FACE_A_DAY,
        BABY_ALLATOR,
        BABY_GROWTH_DEVELOPEMENT,
        MILESTONE_LANDING,
        WEEK_BY_WEEK_ARTICLE_LIKE
    }
}
