/*
 * Builds explicit Intents for the app's screens and starts them, either as plain launches or with
 * startActivityForResult and a fixed or caller-supplied request code. Most screens have two entry
 * points. A getIntentX method fills in the extras and returns the Intent, and startX or
 * startXForResult call it, so both routes always carry the same keys. Most launchers also add a
 * boolean under from_notification. The class holds no state of its own. A few methods read static
 * state owned by other classes when they are called: the popup count and cached message config in
 * openLogin, the country and language values in openCommunityLanding, the network check in the
 * profile-detail launchers, and the login session in startBlogWriteOrBecomeBlogger.
 */
package analytics;

import app.config.ActivityType;
import app.config.ApiEndpoints;
import app.config.AppSection;
import app.config.CommunityEvent;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.ReminderFilter;
import app.config.ScreenType;
import app.config.SocialStat;
import app.config.UserProfile;
import app.model2.GrowthDetailModel;
import app.model2.VaccinationInfoModel;
import app.model3.ShareModel;
import app.community5.CommunityListTypeModel;
import app.log.Logger;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config3.AppController2;
import app.res.AnimRes;
import app.pregnancy.model.PregnancyInspectionModel;
import app.duedate.model.DueDateModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;

import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.parenting.app.dorraRoAndDevelopment.DorraRoDevelopmentLandingAcctivity;
import eltalia.parenting.app.babySizeComparison.BabyComparisonReactActivity;
import eltalia.parenting.app.baby_teeth.ActivityBabyAllatorTracker;
import eltalia.parenting.app.baby_teeth.add_update_teeth_data.TeethAddUpdateDetailActivity;
import eltalia.parenting.app.breastfeeding.BreastFeedingLandingActivity;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityAnswerListingActivity;
import eltalia.parenting.app.community.CommunityBabyNamesActivity;
import eltalia.parenting.app.community.CommunityDraftsActivity;
import eltalia.parenting.app.community.CommunityExpertDashboardActivity;
import eltalia.parenting.app.community.CommunityExpertPanelActivity;
import eltalia.parenting.app.community.CommunityExpertPanelDailyStatsActivity;
import eltalia.parenting.app.community.CommunityFeedActivity;
import eltalia.parenting.app.community.CommunityFollowedQuestionsActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityPostQueAnsActivity;
import eltalia.parenting.app.community.CommunityQuestionDetailActivity;
import eltalia.parenting.app.community.CommunityQuestionListingActivity;
import eltalia.parenting.app.community.CommunitySearchActivity;
import eltalia.parenting.app.community.CommunityShowSimilarQuestion;
import eltalia.parenting.app.community.CommunityToolsActivity;
import eltalia.parenting.app.community.CommunityVideosActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.community.PDFViewerActivity;
import eltalia.parenting.app.community.likeUsers.ActivityUsers;
import eltalia.parenting.app.contest.contest_dashboard.ActivityContestDashboard;
import eltalia.parenting.app.contest.contest_detail.ActivityContestDetail;
import eltalia.parenting.app.contest.contest_leaderboard.ActivityContestLeaderboard;
import eltalia.parenting.app.contest.contest_winner_list.ActivityContestWinnerList;
import eltalia.parenting.app.contest.how_it_work.ActivityHowItWorkContest;
import eltalia.parenting.app.cpid.CpidCommunityActivity;
import eltalia.parenting.app.customexoplayerview.FullscreenVideoActivity;
import eltalia.parenting.app.dfp.YouTubePlayerActivity;
import eltalia.parenting.app.dietPlan.dietPlan.DietPlanActivity;
import eltalia.parenting.app.discussion.MyDiscussion.MyCommunityDiscussionLandingActivity;
import eltalia.parenting.app.discussion.comment.CommAddPostCommentActivity;
import eltalia.parenting.app.discussion.commentlist.ActivityCommentList;
import eltalia.parenting.app.discussion.discussion_count_action.ActivityDiscussionCountActions;
import eltalia.parenting.app.discussion.discussion_detail.ActivityDiscussionDetail;
import eltalia.parenting.app.dueDate.DueDateActivity;
import eltalia.parenting.app.dueDate.DueDateDetailActivity;
import eltalia.parenting.app.face_a_day.face_a_day_listing.ActivityDraveRenFrameListing;
import eltalia.parenting.app.face_a_day.face_a_day_slideshow.ActivityDraveRenSlideshow;
import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;
import eltalia.parenting.app.fetus_video.ActivityFetusVideo;
import eltalia.parenting.app.groups.activitygroupdetail.ActivityGroupDetail;
import eltalia.parenting.app.groups.groups_category.ActivityGroupsCategory;
import eltalia.parenting.app.groups.groups_landing.ActivityGroupsLanding;
import eltalia.parenting.app.groups.view_all_groups.ActivityGroupsViewAll;
import eltalia.parenting.app.magazine.ActivityMagazine;
import eltalia.parenting.app.memories.addcommentorreply.ActivityAddCommentOrReply;
import eltalia.parenting.app.memories.comment.ActivityMemoriesCommentDetail;
import eltalia.parenting.app.memories.comment_from_notificatio.ActivityMemorySingleCommentDetails;
import eltalia.parenting.app.memories.likes.ActivityMemoriesLikeDetail;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;
import eltalia.parenting.app.memories.replies.ActivityMemoriesRepilesDetails;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;
import eltalia.parenting.app.microbloging.becomeablogger.BecomeABloggerActivity;
import eltalia.parenting.app.microbloging.blogWriteComment.CommBlogAddPostCommentActivity;
import eltalia.parenting.app.microbloging.blogcommentslist.ActivityBlogCommentList;
import eltalia.parenting.app.microbloging.myblog.ActivityMyBlog;
import eltalia.parenting.app.microbloging.writeblog.WriteYourBlogActivity;
import eltalia.parenting.app.milestone.milestone_frame_listing.ActivityMilestoneFrameListing;
import eltalia.parenting.app.milestone.milestonelanding.ActivityMilestoneLanding;
import eltalia.parenting.app.mom_panel_dashboard.CommunityMomPanelDashboardActivity;
import eltalia.parenting.app.my_bumpie.bumpie_listing.ActivityMyBumpieFrameListing;
import eltalia.parenting.app.periodovulationcalculator.PeriodAndOvulationDetailsActivity;
import eltalia.parenting.app.periodovulationcalculator.PeriodOvulationCalculatorActivity;
import eltalia.parenting.app.periodovulationcalculator.PeriodOvulationCalenderActivity;
import eltalia.parenting.app.pregnancy_guide.PregnancyGuideActivity;
import eltalia.parenting.app.pregnancy_inspection.PregnancyInsceptionMarkDoneActivity;
import eltalia.parenting.app.pregnancy_inspection.PregnancyInspectionAddReminderActivity;
import eltalia.parenting.app.pregnancy_inspection.PregnancyInspectionReportDetailActivity;
import eltalia.parenting.app.pregnancy_inspection.PregnancyInspectionScheduleChartActivity;
import eltalia.parenting.app.profile.ActivityCommunityProfile;
import eltalia.parenting.app.seltalix.ActivitySeltaLix;
import eltalia.parenting.app.react.BabayNamesReplyListActivity;
import eltalia.parenting.app.react.BabyNameCategoryListActivity;
import eltalia.parenting.app.react.BabyNameListingReactActivity;
import eltalia.parenting.app.react.BabyNamesCollectionDetailActivity;
import eltalia.parenting.app.react.BabyNamesCommentListActivity;
import eltalia.parenting.app.react.BabyNamesDetailReactActivity;
import eltalia.parenting.app.react.BabyNamesFilterActivity;
import eltalia.parenting.app.react.BabyNamesLikeDetailActivity;
import eltalia.parenting.app.react.BabyNamesReplyCommentActivity;
import eltalia.parenting.app.react.LoginReactActivity;
import eltalia.parenting.app.react.MyFavouriteNameCollectionsAcc;
import eltalia.parenting.app.vaccination.ActivityMarkVaccinationStatus;
import eltalia.parenting.app.vaccination.ActivitySampleChartImageView;
import eltalia.parenting.app.vaccination.ActivityVaccinationAddReminder;
import eltalia.parenting.app.vaccination.ActivityVaccinationEmail;
import eltalia.parenting.app.vaccination.ActivityVaccinationFeedback;
import eltalia.parenting.app.vaccination.ActivityVaccinationViewDeatail;
import eltalia.parenting.app.vaccination.GrowthChartActivity;
import eltalia.parenting.app.weekbyweekfetus.CysaVoFetusDevelopmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the abstract modifier stops direct instantiation with new. Extra
 * keys are plain case-sensitive string literals repeated at each call site, so renaming a key here
 * means changing the receiving activity's getter in the same way. Enum arguments are Serializable,
 * so they go in as Serializable extras and are read back with getSerializableExtra.
 */
public abstract class IntentUtils {

/**
 * Sends the same four extras as startMyProfileForResult plus the URL under key_webview_url. It
 * also uses the same request code, 7777, so onActivityResult cannot tell these two launches apart
 * by request code alone. profileFlowType is an enum and travels as a Serializable extra under
 * PROFILE_FLOW_TYPE.
 */
public static void startMyProfileWithUrl(final Activity activity, MyProfileActivity.ProfileFlowType profileFlowType, String subTitle, String questionText, boolean isOpenFromNotification, String url) {
    Intent intent = new Intent(activity, MyProfileActivity.class);
    intent.putExtra("PROFILE_FLOW_TYPE", profileFlowType);
    intent.putExtra("subTitle", subTitle);
    intent.putExtra("questionText", questionText);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_webview_url", url);
    activity.startActivityForResult(intent, 7777);
}

/**
 * The only extra is from_notification, so the chart screen gets no schedule data from here.
 */
public static void startPregnancyInspectionScheduleChart(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, PregnancyInspectionScheduleChartActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Thin wrapper around getIntentCommunityExpertPanelDailyStats, so a plain launch and a caller that
 * needs the Intent itself see identical extras.
 */
public static void startCommunityExpertPanelDailyStats(Context context, String currmonthyear, boolean isOpenFromNotification) {
    context.startActivity(getIntentCommunityExpertPanelDailyStats(context, currmonthyear, isOpenFromNotification));
}

/**
 * currmonthyear is passed through as an opaque string with no format check. Whatever text the
 * caller builds is exactly what the stats screen reads under currmonthyear.
 */
public static Intent getIntentCommunityExpertPanelDailyStats(Context context, String currmonthyear, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CommunityExpertPanelDailyStatsActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("currmonthyear", currmonthyear);
    return intent;
}

/**
 * Forwards nine string extras, each under a key_ prefixed name, and starts with request code 1000.
 * A null argument is stored as a null string extra, so getStringExtra on the receiving side
 * returns null for it rather than failing here.
 */
public static void startTeethAddUpdateForResult(Activity activity, String teethId, String childId, String teethName, String teethDuration, String dob, String childName, String tip, String eruptionDate, String description) {

    Intent in = new Intent(activity, TeethAddUpdateDetailActivity.class);
    in.putExtra("key_teeth_id", teethId);
    in.putExtra("key_child_id", childId);
    in.putExtra("key_teeth_name", teethName);
    in.putExtra("key_teeth_duration", teethDuration);
    in.putExtra("key_dob", dob);
    in.putExtra("key_child_name", childName);
    in.putExtra("key_tip", tip);
    in.putExtra("key_eruption_date", eruptionDate);
    in.putExtra("key_des", description);
    activity.startActivityForResult(in, 1000);
}

/**
 * index is stored as an int under select_tab, so the tracker must read it with getIntExtra. It is
 * not range-checked here, so an index past the last tab reaches the tracker unchanged.
 */
public static void startBabyAllatorTracker(Context context, int index, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityBabyAllatorTracker.class);
    intent.putExtra("select_tab", index);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Same extras and tab-index contract as the allator tracker.
 */
public static void startFetusMovementTracker(Context context, int index, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityFetusMovementTracker.class);
    intent.putExtra("select_tab", index);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * The id goes under post_id. The memory like, reply and single-comment screens further down use
 * key_memory_id instead, so these keys are not interchangeable between screens.
 */
public static void startPhotoDetail(Context context, String postId, boolean isFromNotification) {
    Intent intent = new Intent(context, PhotoDetailActivity.class);
    intent.putExtra("post_id", postId);
    intent.putExtra("from_notification", isFromNotification);
    context.startActivity(intent);
}

/**
 * All three ids are forwarded as given, null included. The MemoryActionType enum goes under
 * postType as a Serializable extra and is the only non-id value this screen receives.
 */
public static void startMemoryLikeDetail(Context context, String memoryId, String commentId, String replyId, MemoryActionType memoryActionType) {
    Intent intent = new Intent(context, ActivityMemoriesLikeDetail.class);
    intent.putExtra("key_memory_id", memoryId);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_reply_id", replyId);
    intent.putExtra("postType", memoryActionType);
    context.startActivity(intent);
}

/**
 * memoryId is stored under key_post_id, not key_memory_id. The caller chooses requestCode and must
 * match it in its own onActivityResult.
 */
public static void startMemoryCommentDetailForResult(Activity activity, String memoryId, int requestCode) {
    Intent intent = new Intent(activity, ActivityMemoriesCommentDetail.class);
    intent.putExtra("key_post_id", memoryId);
    activity.startActivityForResult(intent, requestCode);
}

/**
 * The argument named resultCode is passed to startActivityForResult as the request code. The
 * upload screen's real result code only arrives later in onActivityResult.
 */
public static void startMemoriesUploadForResult(Activity activity, int resultCode, boolean isOpenFromNotification, String hashTag, String contestId) {
    activity.startActivityForResult(getIntentMemoriesUpload(activity, isOpenFromNotification, hashTag, contestId), resultCode);
}

/**
 * Same intent as the ForResult variant, started without expecting a result.
 */
public static void startMemoriesUpload(Context context, boolean isOpenFromNotification, String hashTag, String contestId) {
    context.startActivity(getIntentMemoriesUpload(context, isOpenFromNotification, hashTag, contestId));
}

/**
 * Base intent for the upload screen. The milestone, bumpie, face-a-day and baby-growth launchers
 * below start from it and then add KEY_MODULE_OPTION and their own extras, so any extra added here
 * reaches every upload mode. Plain uploads set no KEY_MODULE_OPTION and leave the mode to the
 * screen's default.
 */
public static Intent getIntentMemoriesUpload(Context context, boolean isOpenFromNotification, String hashTag, String contestId) {
    Intent intent = new Intent(context, ActivityMemoriesUploadPhoto.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("hash_tag", hashTag);
    intent.putExtra("contest_id", contestId);
    return intent;
}

/**
 * The whole VaccinationInfoModel goes in as one object extra under vaccination_info_model. The
 * reminder screen is started with request code 6001.
 */
public static void startVaccinationAddReminderForResult(Activity activity, VaccinationInfoModel vaccinationInfoModel) {
    Intent intent = new Intent(activity, ActivityVaccinationAddReminder.class);
    intent.putExtra("vaccination_info_model", vaccinationInfoModel);
    activity.startActivityForResult(intent, 6001);
}

/**
 * Passes its eighteen arguments through unchanged and fixes isShowGrowthDetail to true. The
 * ForResult variant is the one that lets a caller turn the growth detail off.
 */
public static void startMarkVaccinationStatus(Context context, String childId, String doseId, String stageId, String VaccineId, boolean is_viewdetail, String markdate, String vaccinetitle, String dosetitle, String vaccinestatus, boolean isInjectable, boolean isOpenFromNotification, String growthOnDate, String birthWeek, String reminderDate, int overdueCount, int upcomingCount, int doneCount, String filetervaccineName) {
    context.startActivity(getIntentMarkVaccinationStatus(context, childId, doseId, stageId, VaccineId, is_viewdetail, markdate, vaccinetitle, dosetitle, vaccinestatus, isInjectable, isOpenFromNotification, true, growthOnDate, birthWeek, reminderDate, overdueCount, upcomingCount, doneCount, filetervaccineName));
}

/**
 * Uses request code 4001. Many adjacent parameters are Strings, so swapping two of them still
 * compiles and silently sends each value under the other's key. Check the argument order against
 * getIntentMarkVaccinationStatus when editing a call.
 */
public static void startMarkVaccinationStatusForResult(Activity activity, String childId, String doseId, String stageId, String VaccineId, boolean is_viewdetail, String markdate, String vaccinetitle, String dosetitle, String vaccinestatus, boolean isInjectable, boolean isOpenFromNotification, boolean isShowGrowthDetail, String growthOnDate, String birthWeek, String reminderDate, int overdueCount, int upcomingCount, int doneCount, String filetervaccineName) {
    activity.startActivityForResult(getIntentMarkVaccinationStatus(activity, childId, doseId, stageId, VaccineId, is_viewdetail, markdate, vaccinetitle, dosetitle, vaccinestatus, isInjectable, isOpenFromNotification, isShowGrowthDetail, growthOnDate, birthWeek, reminderDate, overdueCount, upcomingCount, doneCount, filetervaccineName), 4001);
}

/**
 * Private, so this screen is reached only through the two launchers above. It puts nineteen
 * extras. Ids use mixed-case keys such as child_Id and dose_Id, which the receiver must match
 * exactly. The three counts go in as ints under overdueStageCount, upcomingStageCount and
 * doneStageCount, whereas getIntentVaccinationViewDetail uses overdueCount, upcomingCount and
 * doneCount.
 */
private static Intent getIntentMarkVaccinationStatus(Context activity, String childId, String doseId, String stageId, String VaccineId, boolean is_viewdetail, String markdate, String vaccinetitle, String dosetitle, String vaccinestatus, boolean isInjectable, boolean isOpenFromNotification, boolean isShowGrowthDetail, String growthOnDate, String birthWeek, String reminderDate, int overdueCount, int upcomingCount, int doneCount, String filetervaccineName) {
    Intent intent = new Intent(activity, ActivityMarkVaccinationStatus.class);
    intent.putExtra("child_Id", childId);
    intent.putExtra("dose_Id", doseId);
    intent.putExtra("stage_Id", stageId);
    intent.putExtra("vaccine_Id", VaccineId);
    intent.putExtra("is_viewdetail", is_viewdetail);
    intent.putExtra("mark_date", markdate);
    intent.putExtra("vaccine_title", vaccinetitle);
    intent.putExtra("dose_title", dosetitle);
    intent.putExtra("vaccine_status", vaccinestatus);
    intent.putExtra("isInjectable", isInjectable);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("is_show_growth_detail", isShowGrowthDetail);
    intent.putExtra("growth_on_date", growthOnDate);
    intent.putExtra("birth_week", birthWeek);
    intent.putExtra("reminder_date", reminderDate);
    intent.putExtra("overdueStageCount", overdueCount);
    intent.putExtra("upcomingStageCount", upcomingCount);
    intent.putExtra("doneStageCount", doneCount);
    intent.putExtra("filetervaccineName", filetervaccineName);
    return intent;
}

/**
 * Sends cn as a plain PageType extra and everything else as one JSON string under jsonData. That
 * string is put into a Bundle, and putExtras copies the Bundle's entries into the intent, so the
 * login screen reads jsonData as an ordinary string extra. BaseCommunityActivity.popupShownCount
 * is read at call time, so the count the community screens hold at that moment decides which
 * message is sent.
 */
public static void openLogin(Activity activity, String cn, String loginPopupScreenViewType) {
    Intent intent = new Intent(activity, LoginReactActivity.class);
    intent.putExtra("PageType", cn);
    Bundle basket = new Bundle();
    JSONObject mainObject = new JSONObject();
    try {
        mainObject.put("loginPopupScreenViewType", loginPopupScreenViewType);
        // The count is sent as a string (a count of 2 becomes "2"), the same form used as the
        // lookup key into the message object below.
        mainObject.put("viewvistingconut", BaseCommunityActivity.popupShownCount + "");
        // Reads the "ScreenOcuuranceMSG" object from the cached config; when it is missing an
        // empty object is used, so the message below is "".
        JSONObject screenOccuranceMessages = ActivityLauncherUtils.screenOccuranceMessages.optJSONObject("ScreenOcuuranceMSG");
        if (screenOccuranceMessages == null) {
            screenOccuranceMessages = new JSONObject();
        }
        // With popupShownCount at 3, this looks up key "3". optString with a default never returns
        // null, so the trim on the next check cannot throw. If key "3" holds only spaces, the
        // fallback to key "0" applies, and if "0" is absent as well the message stays "".
        String signupPopupMessage = screenOccuranceMessages.optString(BaseCommunityActivity.popupShownCount + "", "");
        // Fall back to the default message when none is set for the current count
        if (signupPopupMessage.trim().length() == 0) {
            signupPopupMessage = screenOccuranceMessages.optString("0", "");
        }
        mainObject.put("signupPopupMessage", signupPopupMessage);
    } catch (JSONException e) {
        // Only logs the failure. Any keys put before the exception stay in mainObject, so the
        // login screen can still start with partial JSON.
        e.printStackTrace();
    }
    basket.putString("jsonData", mainObject.toString());
    intent.putExtras(basket);
    activity.startActivity(intent);
}

/**
 * Wrapper that starts the leaderboard intent built below, with no result expected.
 */
public static void startContestLeaderboard(Context context, String contestId, String contestName, boolean isContestActive, int isWinnerBase, boolean isFromNotification) {
    context.startActivity(getIntentContestLeaderboard(context, contestId, contestName, isContestActive, isWinnerBase, isFromNotification));
}

/**
 * isWinnerBase is an int, so it is stored with the int overload and must be read with getIntExtra.
 * isContestActive is a real boolean under key_is_contest_active.
 */
public static Intent getIntentContestLeaderboard(Context context, String contestId, String contestName, boolean isContestActive, int isWinnerBase, boolean isFromNotification) {
    Intent i = new Intent(context, ActivityContestLeaderboard.class);
    i.putExtra("key_contest_id", contestId);
    i.putExtra("key_is_contest_active", isContestActive);
    i.putExtra("key_contest_name", contestName);
    i.putExtra("key_is_winner_base", isWinnerBase);
    i.putExtra("from_notification", isFromNotification);
    return i;
}

/**
 * video_position is a long and must be read with getLongExtra, because reading a typed extra with
 * a getter of another type returns the supplied default. The caller picks the returned result out
 * by request code 691.
 */
public static void startFullscreenVideoForResult(Activity activity, String video_uri, long video_position) {
    Intent intent = new Intent(activity, FullscreenVideoActivity.class);
    intent.putExtra("video_uri", video_uri);
    intent.putExtra("video_position", video_position);
    activity.startActivityForResult(intent, 691);
}

/**
 * The caller does not choose the player style or orientation: DEFAULT style and
 * AUTO_START_WITH_LANDSCAPE are always sent, both as Serializable enums. show_audio_ui,
 * handle_error and is_video_play are always true. The enter and exit animation ids are read from
 * AnimRes when the method runs.
 */
public static void playYouTubeVideo(Context context, String videoId, String videoTitle, String videoTopic, boolean isOpenFromNotification, String fromActivity) {
    YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
    YouTubePlayerActivity.Orientation orientation = YouTubePlayerActivity.Orientation.AUTO_START_WITH_LANDSCAPE;
    Intent intent = new Intent(context, YouTubePlayerActivity.class);
    intent.putExtra("video_id", videoId);
    intent.putExtra("video_title", videoTitle);
    intent.putExtra("player_style", playerStyle);
    intent.putExtra("orientation", orientation);
    intent.putExtra("show_audio_ui", true);
    intent.putExtra("handle_error", true);
    intent.putExtra("from_activity", fromActivity);
    intent.putExtra("video_topic", videoTopic);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("is_video_play", true);
    intent.putExtra("anim_enter", AnimRes.animEnter);
    intent.putExtra("anim_exit", AnimRes.animExit);
    context.startActivity(intent);
}

/**
 * Always passes false for from_notification. The question id, creator id, draft and answer count
 * reach the screen only when queAnsType is ANSWER_ACTIVITY, because the builder drops them for any
 * other type. Request code 4003.
 */
public static void startCommunityQueAnsActivityForResult(Activity activity, ActivityType queAnsType, String queId, String questionCreaterId, String questionDraft, AppSection questionDetailsEnum, ScreenType fromListType, int currentAnswerCount, String askQuestionForChilndId, String hashTag) {
    activity.startActivityForResult(getIntentCommunityQueAnsActivity(activity, queAnsType, queId, questionCreaterId, questionDraft, questionDetailsEnum, fromListType, currentAnswerCount, askQuestionForChilndId, hashTag, false), 4003);
}

/**
 * The extra keys are constants declared on CommunityPostQueAnsActivity itself, so the receiving
 * screen defines their names. This builder only chooses which of them to fill.
 */
private static Intent getIntentCommunityQueAnsActivity(Context context, ActivityType queAnsType, String queId, String questionCreaterId, String questionDraft, AppSection questionDetailsEnum, ScreenType fromListType, int currentAnswerCount, String askQuestionForChilndId, String hashTag, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CommunityPostQueAnsActivity.class);
    intent.putExtra(CommunityPostQueAnsActivity.extraQAnsActivityType, queAnsType);
    intent.putExtra(CommunityPostQueAnsActivity.extraFromListType, fromListType);
    intent.putExtra(CommunityPostQueAnsActivity.extraQuestionType, questionDetailsEnum);
    intent.putExtra(CommunityPostQueAnsActivity.extraAskQueForChildId, askQuestionForChilndId);
    intent.putExtra(CommunityPostQueAnsActivity.extraHashTag, hashTag);
    intent.putExtra("from_notification", isOpenFromNotification);
    // For any type other than ANSWER_ACTIVITY, the intent carries only the five shared extras plus
    // from_notification. A question post therefore never sends a question id, even if the caller
    // passed one.
    if (queAnsType == ActivityType.ANSWER_ACTIVITY) {
        intent.putExtra(CommunityPostQueAnsActivity.extraQuestionId, queId);
        intent.putExtra(CommunityPostQueAnsActivity.extraQuestionCreaterId, questionCreaterId);
        intent.putExtra(CommunityPostQueAnsActivity.extraCurrentAnswerCount, currentAnswerCount);
        // A null draft becomes "", so an answer launch always puts a non-null string under the
        // draft key.
        if (questionDraft == null) {
            questionDraft = "";
        }
        intent.putExtra(CommunityPostQueAnsActivity.extraAnswerDraft, questionDraft);
    }
    return intent;
}

/**
 * Passes "" as openVaccineId. Among these launchers, only
 * startVaccinationViewDetailWithIdForResult lets a caller name a vaccine to open.
 */
public static void startVaccinationViewDetail(Context context, String childId, String childDob, ReminderFilter dosefilterenum, boolean isOpenFromNotification, String stageId, int overdueStageCount, int upcomingStageCount, int doneStageCount) {
    context.startActivity(getIntentVaccinationViewDetail(context, childId, childDob, dosefilterenum, isOpenFromNotification, stageId, overdueStageCount, upcomingStageCount, doneStageCount, ""));
}

/**
 * Request code 5001. startGrowthChartForResult uses the same value, so a caller that launches both
 * must tell the results apart some other way.
 */
public static void startVaccinationViewDetailForResult(Activity activity, String childId, String childDob, ReminderFilter dosefilterenum, boolean isOpenFromNotification, String stageId, int overdueStageCount, int upcomingStageCount, int doneStageCount) {
    activity.startActivityForResult(getIntentVaccinationViewDetail(activity, childId, childDob, dosefilterenum, isOpenFromNotification, stageId, overdueStageCount, upcomingStageCount, doneStageCount, ""), 5001);
}

/**
 * Same as startVaccinationViewDetailForResult, but forwards openVaccineId under open_vaccine_id
 * instead of "".
 */
public static void startVaccinationViewDetailWithIdForResult(Activity activity, String childId, String childDob, ReminderFilter dosefilterenum, boolean isOpenFromNotification, String stageId, int overdueStageCount, int upcomingStageCount, int doneStageCount, String openVaccineId) {
    activity.startActivityForResult(getIntentVaccinationViewDetail(activity, childId, childDob, dosefilterenum, isOpenFromNotification, stageId, overdueStageCount, upcomingStageCount, doneStageCount, openVaccineId), 5001);
}

/**
 * Keys here are lower case (childid, childdob), unlike child_Id in the mark-status screen.
 * dosefilterenum travels as a Serializable enum. The three counts are ints under overdueCount,
 * upcomingCount and doneCount.
 */
public static Intent getIntentVaccinationViewDetail(Context context, String childId, String childDob, ReminderFilter dosefilterenum, boolean isOpenFromNotification, String stageId, int overdueStageCount, int upcomingStageCount, int doneStageCount, String openVaccineId) {
    Intent intent = new Intent(context, ActivityVaccinationViewDeatail.class);
    intent.putExtra("childid", childId);
    intent.putExtra("childdob", childDob);
    intent.putExtra("stageId", stageId);
    intent.putExtra("dosefilterenum", dosefilterenum);
    intent.putExtra("overdueCount", overdueStageCount);
    intent.putExtra("upcomingCount", upcomingStageCount);
    intent.putExtra("doneCount", doneStageCount);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("open_vaccine_id", openVaccineId);
    return intent;
}

/**
 * The parameter named activity accepts any Context. The caller's screen label is forwarded
 * unchanged under from_screen.
 */
public static void startVaccinationEmail(Context activity, String childId, String childName, String fromScreen) {

    Intent intent = new Intent(activity, ActivityVaccinationEmail.class);
    intent.putExtra("child_name", childName);
    intent.putExtra("child_id", childId);
    intent.putExtra("from_screen", fromScreen);
    activity.startActivity(intent);

}

/**
 * Starts the feedback screen with no extras.
 */
public static void startVaccinationFeedback(Context context) {
    context.startActivity(new Intent(context, ActivityVaccinationFeedback.class));
}

/**
 * Starts the sample chart image screen with no extras.
 */
public static void startSampleChartImageView(Context context) {
    context.startActivity(new Intent(context, ActivitySampleChartImageView.class));
}

/**
 * Request code 5001, the same value the vaccination view-detail launchers use.
 */
public static void startGrowthChartForResult(Activity activity, String childId, String childAge, GrowthDetailModel growthDetailModel, int preSelectedTabPosition, boolean showPopup, String stageId, String preSelectedDate, boolean isOpenFromNotification, String stageName, boolean isPageTypeFromVaccination, String ref_Tag) {
    activity.startActivityForResult(getIntentGrowthChart(activity, childId, childAge, growthDetailModel, preSelectedTabPosition, showPopup, stageId, preSelectedDate, isOpenFromNotification, stageName, isPageTypeFromVaccination, ref_Tag), 5001);
}

/**
 * Same extras as the ForResult variant, started without expecting a result.
 */
public static void startGrowthChart(Context context, String childId, String childAge, GrowthDetailModel growthDetailModel, int preSelectedTabPosition, boolean showPopup, String stageId, String preSelectedDate, boolean isOpenFromNotification, String stageName, boolean isPageTypeFromVaccination, String ref_Tag) {
    context.startActivity(getIntentGrowthChart(context, childId, childAge, growthDetailModel, preSelectedTabPosition, showPopup, stageId, preSelectedDate, isOpenFromNotification, stageName, isPageTypeFromVaccination, ref_Tag));
}

/**
 * preSelectedTabPosition is an int under pre_selected_tab_position and is not range-checked here.
 * The growth model goes in as one object extra, and childAge, stageName and the pre-selected date
 * are passed as opaque strings.
 */
private static Intent getIntentGrowthChart(Context context, String childId, String childAge, GrowthDetailModel growthDetailModel, int preSelectedTabPosition, boolean showPopup, String stageId, String preSelectedDate, boolean isOpenFromNotification, String stageName, boolean isPageTypeFromVaccination, String ref_Tag) {
    Intent intent = new Intent(context, GrowthChartActivity.class);
    intent.putExtra("childid", childId);
    intent.putExtra("growth_detail_model", growthDetailModel);
    intent.putExtra("pre_selected_tab_position", preSelectedTabPosition);
    intent.putExtra("show_popup", showPopup);
    intent.putExtra("stage_id", stageId);
    intent.putExtra("child_age", childAge);
    intent.putExtra("stage_name", stageName);
    intent.putExtra("stage_pre_selected_date", preSelectedDate);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("isPageTypeFromVaccination", isPageTypeFromVaccination);
    intent.putExtra("ref_Tag", ref_Tag);
    return intent;
}

/**
 * Same as startMyProfileWithUrl but without key_webview_url, and with the same request code 7777.
 */
public static void startMyProfileForResult(Activity activity, MyProfileActivity.ProfileFlowType profileFlowType, String subTitle, String questionText, boolean isOpenFromNotification) {

    Intent intent = new Intent(activity, MyProfileActivity.class);
    intent.putExtra("PROFILE_FLOW_TYPE", profileFlowType);
    intent.putExtra("subTitle", subTitle);
    intent.putExtra("questionText", questionText);
    intent.putExtra("from_notification", isOpenFromNotification);
    activity.startActivityForResult(intent, 7777);

}

/**
 * The URL, hint and flow-type extras are added only when imageUploadUrl is non-null. With null,
 * the profile screen opens with no extras at all. subTitle is stored under key_hint_message here,
 * not under subTitle as in the MyProfileActivity launchers. The request code is 7777 even though
 * the target class is different.
 */
public static void startCommunityProfileForResult(Activity activity, String imageUploadUrl, String subTitle, MyProfileActivity.ProfileFlowType profileFlowType) {
    Intent intent = getIntentCommunityProfile(activity);
    if (imageUploadUrl != null) {
        intent.putExtra("key_webview_url", imageUploadUrl);
        intent.putExtra("key_hint_message", subTitle);
        intent.putExtra("PROFILE_FLOW_TYPE", profileFlowType);
    }
    activity.startActivityForResult(intent, 7777);

}

/**
 * Adds only key_is_from_edit_profile to the bare profile intent and starts it without a result.
 */
public static void startCommunityProfileEdit(Context context, boolean isEditProfile) {

    Intent intent = getIntentCommunityProfile(context);
    intent.putExtra("key_is_from_edit_profile", isEditProfile);
    context.startActivity(intent);
}

/**
 * Returns an Intent with no extras. The two launchers above add their own extras to it.
 */
public static Intent getIntentCommunityProfile(Context context) {
    return new Intent(context, ActivityCommunityProfile.class);
}

/**
 * Checks connectivity first. When offline, it shows the settings dialog and starts nothing, so
 * onActivityResult is never called for this requestCode. When online, it logs the arguments
 * through logError and then starts the screen with the caller's requestCode. The parameter named
 * context must be an Activity.
 */
public static void openMyProfileDetailForResult(Activity context, String ansUserId, MyProfileDetailPage.ProfileType profileType, String ansUserName, String ansUserDescription, String ansUserImageUrl, String ansUserGender, MyProfileDetailPage.UserType usertype, boolean isOpenFromNotification, String ref_Tag, int requestCode) {
    if (AppUtils2.isNetworkAvailable(context)) {
        Logger.getInstance().logError("IntentUtils", "gotoCommunityProfileDetailActivity() called with: context = [" + context + "], userId = [" + ansUserId + "], profileType = [" + profileType + "], ansUserName = [" + ansUserName + "], ansUserDescription = [" + ansUserDescription + "], ansUserImageUrl = [" + ansUserImageUrl + "]");
        context.startActivityForResult(getIntentMyProfileDetail(context, ansUserId, profileType, ansUserName, ansUserDescription, ansUserImageUrl, ansUserGender, usertype, isOpenFromNotification, ref_Tag), requestCode);
    } else {
        DialogUtils.showSettingsDialog(context);
    }
}

/**
 * Same network gate and logging as the ForResult variant, with no result delivered. When offline,
 * the settings dialog is shown on the given context.
 */
public static void openMyProfileDetail(Context context, String ansUserId, MyProfileDetailPage.ProfileType profileType, String ansUserName, String ansUserDescription, String ansUserImageUrl, String ansUserGender, MyProfileDetailPage.UserType usertype, boolean isOpenFromNotification, String ref_Tag) {
    if (AppUtils2.isNetworkAvailable(context)) {
        Logger.getInstance().logError("IntentUtils", "gotoCommunityProfileDetailActivity() called with: context = [" + context + "], userId = [" + ansUserId + "], profileType = [" + profileType + "], ansUserName = [" + ansUserName + "], ansUserDescription = [" + ansUserDescription + "], ansUserImageUrl = [" + ansUserImageUrl + "]");
        Intent intent = getIntentMyProfileDetail(context, ansUserId, profileType, ansUserName, ansUserDescription, ansUserImageUrl, ansUserGender, usertype, isOpenFromNotification, ref_Tag);
        // A context that is no activity (a React module's) starts it in a new task.
        context.startActivity(context instanceof Activity ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } else {
        DialogUtils.showSettingsDialog(context);
    }
}

/**
 * profileType and usertype are both enums and travel as Serializable extras. The user fields are
 * plain strings forwarded as given, null included.
 */
public static Intent getIntentMyProfileDetail(Context context, String ansUserId, MyProfileDetailPage.ProfileType profileType, String ansUserName, String ansUserDescription, String ansUserImageUrl, String ansUserGender, MyProfileDetailPage.UserType usertype, boolean isOpenFromNotification, String ref_Tag) {
    Intent intent = new Intent(context, MyProfileDetailPage.class);
    intent.putExtra("profiletype", profileType);
    intent.putExtra("usertype", usertype);
    intent.putExtra("userid", ansUserId);
    intent.putExtra("userName", ansUserName);
    intent.putExtra("userDescription", ansUserDescription);
    intent.putExtra("userImageUrl", ansUserImageUrl);
    intent.putExtra("userGender", ansUserGender);
    intent.putExtra("ref_Tag", ref_Tag);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Starts the screen with only the from_notification flag.
 */
public static void startSeltaLix(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivitySeltaLix.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Wrapper over getIntentBreastFeedingLanding.
 */
public static void startBreastFeedingLanding(Context context, boolean isOpenFromNotification) {
    context.startActivity(getIntentBreastFeedingLanding(context, isOpenFromNotification));
}

public static Intent getIntentBreastFeedingLanding(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, BreastFeedingLandingActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Starts the magazine screen with only the from_notification flag.
 */
public static void startMagazine(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityMagazine.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * The flag goes under is_from_notification, not from_notification as in most screens here, so the
 * filter screen reads it under that key. The method is private and reached through
 * startMemoriesFilter and startMemoriesFilterForMemory.
 */
private static Intent getIntentMemoriesFilter(Context context, MemoriesFilterActivity.UserType ownerType, String userId, MemoriesFilterActivity.ListType ismilestone, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, MemoriesFilterActivity.class);
    intent.putExtra("user_type", ownerType);
    intent.putExtra("user_id", userId);
    intent.putExtra("is_milestone", ismilestone);
    intent.putExtra("is_from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Starts the filter intent with the list type chosen by the caller. startMemoriesFilterForMemory
 * fixes that type to MEMORY.
 */
public static void startMemoriesFilter(Context context, MemoriesFilterActivity.UserType ownerType, String userId, MemoriesFilterActivity.ListType ismilestone, boolean isOpenFromNotification) {
    context.startActivity(getIntentMemoriesFilter(context, ownerType, userId, ismilestone, isOpenFromNotification));
}

/**
 * The argument named resultCode is used as the request code for startActivityForResult.
 */
public static void startCommentListForResult(Activity activity, String recordId, String commentId, CommunityEvent communityEvent, String discussionTopic, int resultCode, String discussionImageUrl, int activity_flow, boolean isOpenFromNotification) {
    activity.startActivityForResult(getIntentCommentList(activity, recordId, commentId, communityEvent, discussionTopic, discussionImageUrl, activity_flow, isOpenFromNotification), resultCode);
}

public static void startCommentList(Context context, String recordId, String commentId, CommunityEvent communityEvent, String discussionTopic, String discussionImageUrl, int activity_flow, boolean isOpenFromNotification) {
    context.startActivity(getIntentCommentList(context, recordId, commentId, communityEvent, discussionTopic, discussionImageUrl, activity_flow, isOpenFromNotification));
}

/**
 * communityEvent is stored as its ordinal int under key_post_type. A null event therefore throws
 * NullPointerException before anything starts, and reordering the CommunityEvent constants changes
 * what every receiver decodes from that int.
 */
public static Intent getIntentCommentList(Context context, String recordId, String commentId, CommunityEvent communityEvent, String discussionTopic, String discussionImageUrl, int activity_flow, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityCommentList.class);
    intent.putExtra("key_record_id", recordId);
    intent.putExtra("key_post_type", communityEvent.ordinal());
    intent.putExtra("key_discussion_topic", discussionTopic);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_activity_flow", activity_flow);
    intent.putExtra("key_discussion_image_url", discussionImageUrl);
    return intent;
}

/**
 * The Context parameter is named activity but any Context works. search_string is forwarded
 * unchanged, so the similar-question screen decides what to search.
 */
public static void startSimilarQuestions(Context activity, boolean isFromAnswerPost, String search_string, boolean isOpenFromNotification) {
    Intent intent = new Intent(activity, CommunityShowSimilarQuestion.class);
    intent.putExtra("is_answer_posted", isFromAnswerPost);
    intent.putExtra("search_string", search_string);
    intent.putExtra("from_notification", isOpenFromNotification);
    activity.startActivity(intent);
}

/**
 * Intent for the due-date screen carrying only the from_notification flag.
 */
public static Intent getIntentDueDate(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, DueDateActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * The DueDateModel goes in as one object extra under duedatemodel, with no from_notification flag.
 */
public static void startDueDateDetail(Context context, DueDateModel duedatemodel) {
    Intent intent = new Intent(context, DueDateDetailActivity.class);
    intent.putExtra("duedatemodel", duedatemodel);
    context.startActivity(intent);
}

/**
 * Wrapper over getIntentDueDate.
 */
public static void startDueDate(Context context, boolean isOpenFromNotification) {
    context.startActivity(getIntentDueDate(context, isOpenFromNotification));
}

/**
 * Wrapper over getIntentHowItWorkContest.
 */
public static void startHowItWorksContest(Context context, String contestData, String contestName, boolean isOpenFromNotification) {
    context.startActivity(getIntentHowItWorkContest(context, contestData, contestName, isOpenFromNotification));
}

/**
 * contestData is an opaque string forwarded under key_data. This screen gets no contest id.
 */
public static Intent getIntentHowItWorkContest(Context context, String contestData, String contestName, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityHowItWorkContest.class);
    intent.putExtra("key_contest_name", contestName);
    intent.putExtra("key_data", contestData);
    intent.putExtra("from_notification", isOpenFromNotification);

    return intent;
}

/**
 * Carries the contest id and name. The winner list gets no active or winner-base values, unlike
 * the leaderboard.
 */
public static Intent getIntentContestWinnerList(Context context, String contestId, String contestName, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityContestWinnerList.class);
    intent.putExtra("key_contest_id", contestId);
    intent.putExtra("key_contest_name", contestName);
    intent.putExtra("from_notification", isOpenFromNotification);

    return intent;
}

/**
 * Wrapper over getIntentContestWinnerList.
 */
public static void startContestWinnerList(Context context, String contestId, String contestName, boolean isOpenFromNotification) {
    context.startActivity(getIntentContestWinnerList(context, contestId, contestName, isOpenFromNotification));
}

/**
 * Wrapper over getIntentContestDetail.
 */
public static void startContestDetail(Context context, String contestId, boolean isOpenFromNotification) {
    context.startActivity(getIntentContestDetail(context, contestId, isOpenFromNotification));
}

/**
 * The contest id and the from_notification flag are the only extras.
 */
public static Intent getIntentContestDetail(Context context, String contestId, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityContestDetail.class);
    intent.putExtra("key_contest_id", contestId);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Wrapper over getIntentContestDashboard.
 */
public static void startContestDashboard(Context context, String contestId, String memoryId, boolean isOpenFromNotification) {
    context.startActivity(getIntentContestDashboard(context, contestId, memoryId, isOpenFromNotification));
}

/**
 * memoryId is forwarded under key_memory_id alongside the contest id.
 */
public static Intent getIntentContestDashboard(Context context, String contestId, String memoryId, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityContestDashboard.class);
    intent.putExtra("key_contest_id", contestId);
    intent.putExtra("key_memory_id", memoryId);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * putExtra returns the same Intent, so the flag is set inline before the start.
 */
public static void startGroupsLanding(Context context, boolean isOpenFromNotification) {
    context.startActivity(new Intent(context, ActivityGroupsLanding.class).putExtra("from_notification", isOpenFromNotification));
}

/**
 * Logs the cpid, then forwards cpid and ref2 under key_community_ prefixed keys.
 */
public static void startCpidCommunity(Context context, String cpid, String ref2, boolean isOpenFromNotification) {
    Logger.getInstance().logError("IntentUtils", "cpidi :" + cpid);
    Intent intent = new Intent(context, CpidCommunityActivity.class);
    intent.putExtra("key_community_cpid", cpid);
    intent.putExtra("key_community_ref2", ref2);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);

}

/**
 * Starts the calculator with only the from_notification flag.
 */
public static void startPeriodOvulationCalculator(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, PeriodOvulationCalculatorActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Starts the details screen with no extras.
 */
public static void startPeriodAndOvulationDetails(Context context) {
    context.startActivity(new Intent(context, PeriodAndOvulationDetailsActivity.class));
}

/**
 * All three period values are strings, passed as given with no parsing or validation.
 * showInstructionPopup is stored under isFirstTimeCalculate.
 */
public static void startPeriodOvulationCalendar(Context context, String firstDateLastMensturation, String noDays, String noDaysSpent, boolean showInstructionPopup, boolean isOpenFromNotification) {

    Intent intent = new Intent(context, PeriodOvulationCalenderActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("firstDayLastmenstrual", firstDateLastMensturation);
    intent.putExtra("avgnodays", noDays);
    intent.putExtra("noDayslast", noDaysSpent);
    intent.putExtra("isFirstTimeCalculate", showInstructionPopup);
    context.startActivity(intent);
}

/**
 * Starts the guide with no extras, not even from_notification.
 */
public static void startPregnancyGuide(Context context) {
    context.startActivity(new Intent(context, PregnancyGuideActivity.class));
}

/**
 * Starts the development screen with only the from_notification flag.
 */
public static void startCysaVoFetus(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CysaVoFetusDevelopmentActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Starts the video screen with only the from_notification flag.
 */
public static void startFetusVideo(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityFetusVideo.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Sends the same extras as the ForResult variant. The model goes under testmodel, while the
 * mark-done and add-reminder screens read theirs under test_model.
 */
public static void startPregnancyInspectionReportDetail(Context context, PregnancyInspectionModel pregnancyInspectionModel, String currentweek, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, PregnancyInspectionReportDetailActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("testmodel", pregnancyInspectionModel);
    intent.putExtra("current_week", currentweek);
    context.startActivity(intent);
}

/**
 * Request code 21123. Otherwise identical to startPregnancyInspectionReportDetail.
 */
public static void startPregnancyInspectionReportDetailForResult(Activity activity, PregnancyInspectionModel pregnancyInspectionModel, String currentweek, boolean isOpenFromNotification) {
    Intent intent = new Intent(activity, PregnancyInspectionReportDetailActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("testmodel", pregnancyInspectionModel);
    intent.putExtra("current_week", currentweek);
    activity.startActivityForResult(intent, 21123);
}

/**
 * The model goes under test_model, together with the current week and the from_notification flag.
 */
public static void startPregnancyInsceptionMarkDone(Context context, PregnancyInspectionModel testmodel, String current_week, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, PregnancyInsceptionMarkDoneActivity.class);
    intent.putExtra("test_model", testmodel);
    intent.putExtra("current_week", current_week);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Request code 43252. Otherwise identical to startPregnancyInsceptionMarkDone.
 */
public static void startPregnancyInsceptionMarkDoneForResult(Activity activity, PregnancyInspectionModel testmodel, String current_week, boolean isOpenFromNotification) {
    Intent intent = new Intent(activity, PregnancyInsceptionMarkDoneActivity.class);
    intent.putExtra("test_model", testmodel);
    intent.putExtra("current_week", current_week);
    intent.putExtra("from_notification", isOpenFromNotification);
    activity.startActivityForResult(intent, 43252);
}

/**
 * Sets no from_notification extra, so the reminder screen gets whatever default it passes to
 * getBooleanExtra. Request code 60034.
 */
public static void startPregnancyInspectionAddReminderForResult(Activity activity, PregnancyInspectionModel testmodel, String current_week) {
    Intent intent = new Intent(activity, PregnancyInspectionAddReminderActivity.class);
    intent.putExtra("test_model", testmodel);
    intent.putExtra("current_week", current_week);

    activity.startActivityForResult(intent, 60034);

}

/**
 * Starts the comparison screen with only the from_notification flag.
 */
public static void startBabyComparison(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, BabyComparisonReactActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * contestId and hashTag are added only when non-null and non-empty. Passing "" therefore has the
 * same effect as passing null: the key is simply absent.
 */
public static void startDraveRenFrameListing(Context context, String contestId, String hashTag, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityDraveRenFrameListing.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    if (contestId != null && contestId.length() > 0) {
        intent.putExtra("key_contest_id", contestId);
    }
    if (hashTag != null && hashTag.length() > 0) {
        intent.putExtra("key_hash_tag", hashTag);
    }
    context.startActivity(intent);
}

public static void startDraveRenSlideshow(Activity activity, String monthName, String janNewBornChild, String childName, String monthsId, String childId) {
    // The outer constructor copies the inner intent, so the result targets
    // ActivityDraveRenSlideshow exactly as the inner one does.
    Intent intent = new Intent(new Intent(activity, ActivityDraveRenSlideshow.class));
    // janNewBornChild is stored under fad_slideshow_key_year. Every key here carries the
    // fad_slideshow_ prefix the slideshow screen reads.
    intent.putExtra("fad_slideshow_key_month_name", monthName);
    intent.putExtra("fad_slideshow_key_year", janNewBornChild);
    intent.putExtra("fad_slideshow_key_childname", childName);
    intent.putExtra("fad_slideshow_key_month_id", monthsId);
    intent.putExtra("fad_slideshow_key_childId", childId);
    activity.startActivity(intent);
}

/**
 * The request code is ActivityGroupsLanding.REQUEST_CODE, the same constant the three group
 * view-all and category launchers use.
 */
public static void startGroupDetailForResult(Activity activity, String groupId, boolean isOpenFromNotification) {
    activity.startActivityForResult(getIntentGroupDetail(activity, groupId, isOpenFromNotification), ActivityGroupsLanding.REQUEST_CODE);
}

/**
 * The group id and the from_notification flag are the only extras.
 */
public static Intent getIntentGroupDetail(Context context, String groupId, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityGroupDetail.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_group_id", groupId);
    return intent;
}

/**
 * Starts the milestone landing with no extras.
 */
public static void startMilestoneLanding(Context context) {
    context.startActivity(new Intent(context, ActivityMilestoneLanding.class));
}

/**
 * The landing response string is added only when it is non-null. An empty string is still added.
 */
public static void startMilestoneFrameListing(Context context, String childId, String milestoneCategoryId, String MilestoneLandingResponse) {
    Intent intent = new Intent(context, ActivityMilestoneFrameListing.class);
    intent.putExtra("slt_milestone_child_id", childId);
    intent.putExtra("milestone_cat_id", milestoneCategoryId);
    if (MilestoneLandingResponse != null) {
        intent.putExtra("key_milestone_landing_res", MilestoneLandingResponse);
    }
    context.startActivity(intent);

}

/**
 * Builds on getIntentMemoriesUpload with contestId "" and switches the upload screen to MILESTONE
 * mode. Frame and title extras use KEY_IS_FROM_MILESTONE_ prefixed keys. Request code 2001 is the
 * same value startBumpieUploadForResult uses.
 */
public static void startMilestoneUploadForResult(Activity activity, boolean isOpenFromNotification, String childId, String milestoneCateoryId, String milestoneSubCategoryId, String frameUrl, String frameId, String milestone_section_title, String hashTag, String milestoneTitle) {
    Intent intent = getIntentMemoriesUpload(activity, isOpenFromNotification, hashTag, "");

    intent.putExtra("milestone_cat_id", milestoneCateoryId);
    intent.putExtra("milestone_sub_cat_id", milestoneSubCategoryId);
    intent.putExtra("slt_milestone_child_id", childId);
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.MILESTONE);
    intent.putExtra("KEY_IS_FROM_MILESTONE_FRAME_URL", frameUrl);
    intent.putExtra("KEY_IS_FROM_MILESTONE_FRAME_ID", frameId);
    intent.putExtra("KEY_IS_FROM_MILESTONE_SECTION_TITLE", milestone_section_title);
    intent.putExtra("KEY_IS_FROM_MILESTONE_TITLE", milestoneTitle);
    activity.startActivityForResult(intent, 2001);
}

/**
 * Unlike the ForResult variant, this sends no section title and no milestone title, so the upload
 * screen gets only category, child and frame data.
 */
public static void startMilestoneUpload(Context context, boolean isOpenFromNotification, String childId, String milestoneCateoryId, String milestoneSubCategoryId, String frameUrl, String frameId, String hashTag) {
    Intent intent = getIntentMemoriesUpload(context, isOpenFromNotification, hashTag, "");

    intent.putExtra("milestone_cat_id", milestoneCateoryId);
    intent.putExtra("milestone_sub_cat_id", milestoneSubCategoryId);
    intent.putExtra("slt_milestone_child_id", childId);
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.MILESTONE);
    intent.putExtra("KEY_IS_FROM_MILESTONE_FRAME_URL", frameUrl);
    intent.putExtra("KEY_IS_FROM_MILESTONE_FRAME_ID", frameId);

    context.startActivity(intent);
}

/**
 * Uses BABY_GROWTH mode. The child id reuses the slt_milestone_child_id key, and babyMonth goes
 * under KEY_BABY_MONTH. Request code 207.
 */
public static void startDorraRoUploadForResult(Activity activity, boolean isOpenFromNotification, String childId, String hashTag, String babyMonth) {
    Intent intent = getIntentMemoriesUpload(activity, isOpenFromNotification, hashTag, "");
    intent.putExtra("slt_milestone_child_id", childId);
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.BABY_GROWTH);
    intent.putExtra("KEY_BABY_MONTH", babyMonth);
    activity.startActivityForResult(intent, 207);
}

/**
 * Fixes the list type to MEMORY and adds the user name under user_name on top of the filter
 * intent.
 */
public static void startMemoriesFilterForMemory(Context context, MemoriesFilterActivity.UserType ownerType, String userId, boolean isOpenFromNotification, String userNmae) {

    Intent intent = getIntentMemoriesFilter(context, ownerType, userId, MemoriesFilterActivity.ListType.MEMORY, isOpenFromNotification);
    intent.putExtra("user_name", userNmae);
    context.startActivity(intent);
}

/**
 * Uses FACE_A_DAY mode. It is the only mode launcher here that forwards the caller's contestId to
 * the base upload intent. The child id uses slt_milestone_child_id, and the request code is 2002.
 */
public static void startDraveRenUpload(Activity activity, boolean isOpenFromNotification, String KEY_CHILD_NAME, String KEY_FRAME_URL, String KEY_FRAME_ID, String KEY_DAY, String KEY_DATE, String childId, String contestId, String hashTag) {
    Intent intent = getIntentMemoriesUpload(activity, isOpenFromNotification, hashTag, contestId);
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.FACE_A_DAY);
    intent.putExtra("KEY_FACE_A_DAY_CHILDNAME", KEY_CHILD_NAME);
    intent.putExtra("KEY_IS_FROM_FACE_A_DAY_FRAME_URL", KEY_FRAME_URL);
    intent.putExtra("KEY_FACE_A_DAY_DAY", KEY_DAY);
    intent.putExtra("KEY_IS_FROM_FACE_A_DAY_FRAME_ID", KEY_FRAME_ID);
    intent.putExtra("KEY_FACE_A_DAY_DATE", KEY_DATE);
    intent.putExtra("slt_milestone_child_id", childId);
    activity.startActivityForResult(intent, 2002);
}

/**
 * Forwards the search text and both sort values as given. An empty or null search string is not
 * filtered out here.
 */
public static void startCommunitySearch(Context context, String searchString, String sortBy, String selectedSortBYValues, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CommunitySearchActivity.class);
    intent.putExtra("searchText", searchString);
    intent.putExtra("sort_by", sortBy);
    intent.putExtra("sort_value", selectedSortBYValues);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Starts the bumpie listing with only the from_notification flag.
 */
public static void startMyBumpieFrameListing(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityMyBumpieFrameListing.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Passes "" for both hashTag and contestId. The parameters run frame id then frame url, the
 * reverse of startBumpieUpload. Since both are Strings, a swapped call still compiles and sends
 * each value under the wrong key. Request code 2001.
 */
public static void startBumpieUploadForResult(Activity activity, boolean isOpenFromNotification, String KEY_FRAME_ID, String KEY_FRAME_URL, String KEY_BUMPIE_WEEK, String mStartDate, String weekStartDate) {
    Intent intent = getIntentMemoriesUpload(activity, isOpenFromNotification, "", "");
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.BUMPIE);

    intent.putExtra("KEY_IS_FROM_BUMPIE_FRAME_URL", KEY_FRAME_URL);
    intent.putExtra("KEY_BUMPIE_WEEK", KEY_BUMPIE_WEEK);
    intent.putExtra("KEY_IS_FROM_BUMPIE_FRAME_ID", KEY_FRAME_ID);
    intent.putExtra("KEY_BUMPIE_START_DATE", mStartDate);
    intent.putExtra("KEY_BUMPIE_WEEK_START_DATE", weekStartDate);

    activity.startActivityForResult(intent, 2001);

}

/**
 * Takes the hashTag from the caller. The five bumpie extras match the ForResult variant.
 */
public static void startBumpieUpload(Context context, boolean isOpenFromNotification, String KEY_FRAME_URL, String KEY_FRAME_ID, String KEY_BUMPIE_WEEK, String mStartDate, String weekStartDate, String hashTag) {
    Intent intent = getIntentMemoriesUpload(context, isOpenFromNotification, hashTag, "");
    intent.putExtra("KEY_MODULE_OPTION", ActivityMemoriesUploadPhoto.UploadMode.BUMPIE);

    intent.putExtra("KEY_IS_FROM_BUMPIE_FRAME_URL", KEY_FRAME_URL);
    intent.putExtra("KEY_BUMPIE_WEEK", KEY_BUMPIE_WEEK);
    intent.putExtra("KEY_IS_FROM_BUMPIE_FRAME_ID", KEY_FRAME_ID);
    intent.putExtra("KEY_BUMPIE_START_DATE", mStartDate);
    intent.putExtra("KEY_BUMPIE_WEEK_START_DATE", weekStartDate);

    context.startActivity(intent);
}

/**
 * Always sets the FROM_NOTIFICATION web-view type. Unlike openCommunityWebViewFromNotification, it
 * sets no isToggleShow, so the toolbar flag is left to the receiver's default.
 */
public static void openCommunityWebFromNotification(Context context, String title, String url, boolean isOpenFromNotification) {

    Intent intent = new Intent(context, CommunityWebViewActivity.class);
    intent.putExtra("webView_enum", CommunityWebViewActivity.WebViewType.FROM_NOTIFICATION);
    intent.putExtra("webView_url", url);
    intent.putExtra("webView_title", title);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Only the web-view type is sent. Title, URL and flag are left to whatever the screen derives from
 * that type.
 */
public static void openCommunityWebView(Context context, CommunityWebViewActivity.WebViewType webViewEnum) {
    Intent intent = new Intent(context, CommunityWebViewActivity.class);
    intent.putExtra("webView_enum", webViewEnum);
    context.startActivity(intent);
}

/**
 * The country id is read from AppController2 on every call, and the language code only when the
 * first test fails. getCnidValue must not return null, since equalsIgnoreCase is called on its
 * result. Because the comparison ignores case, "UAE" with language "AR" opens the web page, while
 * "uae" with "en" falls through to the native landing. On the web path, isToRefreshPage and
 * tabtoBeOpenedIndex are ignored.
 */
public static void openCommunityLanding(Context context, boolean isToRefreshPage, int tabtoBeOpenedIndex) {
    // Some regions and languages get the web version of the parenting section
    if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa") || (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae") && AppController2.AppConfig.getLanguageCode().equalsIgnoreCase("ar"))) {
        // The title is "" and new JSONObject() serialises to "{}", so extra_params is always
        // present on this path.
        openCommunityWebViewWithParams(context, CommunityWebViewActivity.WebViewType.PARENTING_WEB, ApiEndpoints.getInstance().parentingWeb(), "", new JSONObject());
    } else {
        Intent intent = new Intent(context, CommunityLandingActivity.class);
        intent.putExtra("refreshPage", isToRefreshPage);
        intent.putExtra("select_tab", tabtoBeOpenedIndex);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a landing instance already exists in the task, the
        // activities above it are finished and that instance receives the intent instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}

/**
 * Skips the country check, so this path always opens the native landing. It sends the dose filter
 * enum, the RequestParams object and ref_Tag in addition to the two extras openCommunityLanding
 * sends, and it uses the same CLEAR_TOP flag.
 */
public static void openCommunityLandingWithNotification(Context context, boolean isToRefreshPage, int tabtoBeOpenedIndex, ReminderFilter doseFilterType, RequestParams communityNotificationModel, String ref_Tag) {
    Intent intent = new Intent(context, CommunityLandingActivity.class);
    intent.putExtra("refreshPage", isToRefreshPage);
    intent.putExtra("select_tab", tabtoBeOpenedIndex);
    intent.putExtra("dose_filter_type", doseFilterType);
    intent.putExtra("communityNotificationModel", communityNotificationModel);
    intent.putExtra("ref_Tag", ref_Tag);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
}

/**
 * extraParams must be non-null, because toString is called on it. It travels as a JSON string
 * under extra_params, so the receiver has to parse it back.
 */
public static void openCommunityWebViewWithParams(Context context, CommunityWebViewActivity.WebViewType webViewEnum, String url, String titleState, JSONObject extraParams) {
    Intent intent = new Intent(context, CommunityWebViewActivity.class);
    intent.putExtra("webView_enum", webViewEnum);
    intent.putExtra("webView_title", titleState);
    intent.putExtra("webView_url", url);
    intent.putExtra("extra_params", extraParams.toString());
    context.startActivity(intent);
}

/**
 * isToShowToolbar is stored under isToggleShow. The web-view type is fixed to FROM_NOTIFICATION.
 */
public static void openCommunityWebViewFromNotification(Context context, String titleState, String url, boolean isOpenFromNotification, boolean isToShowToolbar) {
    Intent intent = new Intent(context, CommunityWebViewActivity.class);
    intent.putExtra("webView_enum", CommunityWebViewActivity.WebViewType.FROM_NOTIFICATION);
    intent.putExtra("webView_title", titleState);
    intent.putExtra("webView_url", url);
    intent.putExtra("isToggleShow", isToShowToolbar);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Same extras as openCommunityWebViewFromNotification, except that the caller chooses the web-view
 * type.
 */
public static void openCommunityWebViewWithType(Context context, String titleState, String url, boolean isOpenFromNotification, boolean isToShowToolbar, CommunityWebViewActivity.WebViewType webViewType) {
    Intent intent = new Intent(context, CommunityWebViewActivity.class);
    intent.putExtra("webView_enum", webViewType);
    intent.putExtra("webView_title", titleState);
    intent.putExtra("webView_url", url);
    intent.putExtra("isToggleShow", isToShowToolbar);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * The question id, answer id, ref2, notification id and from-notification flag travel inside the
 * CommunityListTypeModel rather than as separate extras. No from_notification extra is set on the
 * intent itself. ref is stored under ref_Tag.
 */
public static void openCommunityQuestionDetail(Context context, String questionId, String ansId, String ref2, boolean isOpenFromNotification, String notifyid, String ref) {

    CommunityListTypeModel communityListTypeModel = new CommunityListTypeModel(ScreenType.QUESTION_DETAIL, questionId, "goToCommunityDetailActivity");

    communityListTypeModel.setAnswerId(ansId);
    communityListTypeModel.setRef2Param(ref2);
    communityListTypeModel.setNotificationId(notifyid);
    communityListTypeModel.setFromNotification(isOpenFromNotification);

    Intent intent = new Intent(context, CommunityQuestionDetailActivity.class);
    intent.putExtra("CommunityListTypeModel", communityListTypeModel);
    intent.putExtra("ref_Tag", ref);
    context.startActivity(intent);

}

/**
 * Feed URL, title and category are forwarded as given. isFromRead goes under from_read.
 */
public static void openCommunityFeed(Context context, String feedTitle, String feedCategory, String feedUrl, boolean isOpenFromNotification, boolean isFromRead) {
    Intent intent = new Intent(context, CommunityFeedActivity.class);
    intent.putExtra("feedUrl", feedUrl);
    intent.putExtra("feedTitle", feedTitle);
    intent.putExtra("feedCategory", feedCategory);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("from_read", isFromRead);
    context.startActivity(intent);
}

/**
 * The builder takes activity_flow before the group name and category name, while this method takes
 * it last, so the arguments are reordered in the call. from_notification is added on top of the
 * builder's extras.
 */
public static void startCommunityPostComment(Context context, CommunityEvent postType, String discussionId, String discussionTitle, String discussionMsg, String commentId, String parentUserId, int parentIsAnonymous, String discussionImageUrl, String groupId, String groupCatId, String groupName, String groupCategoryName, int activity_flow, boolean isOpenFromNotification) {

    Intent intent = getIntentCommAddPostComment(context, postType, discussionId, discussionTitle, discussionMsg, commentId, parentUserId, parentIsAnonymous, discussionImageUrl, groupId, groupCatId, activity_flow, groupName, groupCategoryName);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Also sets from_comment to true, which the other two comment launchers never send. The argument
 * named resultCode is the request code.
 */
public static void startCommunityPostCommentFromComment(Activity activity, CommunityEvent postType, String discussionId, String discussionTitle, String discussionMsg, String commentId, String parentUserId, int parentIsAnonymous, String discussionImageUrl, String groupId, String groupCatId, int activity_flow, String groupName, String groupCategoryName, boolean isOpenFromNotification, int resultCode) {

    Intent intent = getIntentCommAddPostComment(activity, postType, discussionId, discussionTitle, discussionMsg, commentId, parentUserId, parentIsAnonymous, discussionImageUrl, groupId, groupCatId, activity_flow, groupName, groupCategoryName);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("from_comment", true);
    activity.startActivityForResult(intent, resultCode);

}

/**
 * Sets neither from_notification nor from_comment, so the screen reads their defaults. resultCode
 * is used as the request code.
 */
public static void startCommunityPostCommentForResult(Activity activity, CommunityEvent postType, String discussionId, String discussionTitle, String discussionMsg, String commentId, String parentUserId, int parentIsAnonymous, int resultCode, String discussionImageUrl, String groupId, String groupCatId, int activity_flow, String groupName, String groupCategoryName) {
    activity.startActivityForResult(getIntentCommAddPostComment(activity, postType, discussionId, discussionTitle, discussionMsg, commentId, parentUserId, parentIsAnonymous, discussionImageUrl, groupId, groupCatId, activity_flow, groupName, groupCategoryName), resultCode);
}

/**
 * postType is stored as its ordinal int, so a null postType throws NullPointerException, and
 * reordering CommunityEvent changes the decoded type. parentIsAnonymous is an int under
 * key_parent_is_anonymouse. The key spellings must match the receiver exactly.
 */
public static Intent getIntentCommAddPostComment(Context context, CommunityEvent postType, String discussionId, String discussionTitle, String discussionMsg, String commentId, String parentUserId, int parentIsAnonymous, String discussionImageUrl, String groupId, String groupCatId, int activity_flow, String groupName, String groupCategoryName) {
    Intent intent = new Intent(context, CommAddPostCommentActivity.class);
    intent.putExtra("key_post_type", postType.ordinal());
    intent.putExtra("key_comment_description", discussionMsg);
    intent.putExtra("key_comment_title", discussionTitle);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_discussion_id", discussionId);
    intent.putExtra("key_parent_user_id", parentUserId);
    intent.putExtra("key_parent_is_anonymouse", parentIsAnonymous);
    intent.putExtra("key_discussion_image_url", discussionImageUrl);
    intent.putExtra("key_group_id", groupId);
    intent.putExtra("key_group_cat_id", groupCatId);
    intent.putExtra("key_activity_flow", activity_flow);
    intent.putExtra("key_group_name", groupName);
    intent.putExtra("key_group_cat_name", groupCategoryName);

    return intent;
}

/**
 * Wrapper over getIntentDietPlan.
 */
public static void startDietPlan(Context context, String childId, boolean isOpenFromNotification, String currentStageId, String formtype) {
    context.startActivity(getIntentDietPlan(context, childId, isOpenFromNotification, currentStageId, formtype));
}

/**
 * Uses the same childid and stageId keys as the vaccination view-detail intent. formtype is an
 * opaque string.
 */
public static Intent getIntentDietPlan(Context context, String childId, boolean isOpenFromNotification, String currentStageId, String formtype) {
    Intent intent = new Intent(context, DietPlanActivity.class);
    intent.putExtra("childid", childId);
    intent.putExtra("stageId", currentStageId);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("formtype", formtype);
    return intent;
}

/**
 * resultCode is passed as the request code for startActivityForResult.
 */
public static void startBlogCommentsForResult(Activity activity, String articleId, String recordId, String commentId, CommunityEvent communityEvent, String blogTopic, String articleTitle, String articleDescription, boolean isOpenFromNotification, int resultCode) {
    activity.startActivityForResult(getIntentBlogCommentList(activity, articleId, recordId, commentId, communityEvent, blogTopic, articleTitle, articleDescription, isOpenFromNotification), resultCode);
}

/**
 * Same intent as the ForResult variant, started without expecting a result.
 */
public static void startBlogComments(Context context, String articleId, String recordId, String commentId, CommunityEvent communityEvent, String blogTopic, String articleTitle, String articleDescription, boolean isOpenFromNotification) {
    context.startActivity(getIntentBlogCommentList(context, articleId, recordId, commentId, communityEvent, blogTopic, articleTitle, articleDescription, isOpenFromNotification));
}

/**
 * communityEvent is stored as its ordinal under key_post_type, which carries the same null and
 * reordering rules as getIntentCommentList. The article id and record id go under separate keys.
 */
public static Intent getIntentBlogCommentList(Context context, String articleId, String recordId, String commentId, CommunityEvent communityEvent, String blogTopic, String articleTitle, String articleDescription, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityBlogCommentList.class);
    intent.putExtra("key_record_id", recordId);
    intent.putExtra("key_article_id", articleId);
    intent.putExtra("key_post_type", communityEvent.ordinal());
    intent.putExtra("key_blog_topic", blogTopic);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_article_description", articleDescription);
    return intent;
}

/**
 * resultCode is used as the request code.
 */
public static void startBlogAddPostCommentForResult(Activity activity, CommunityEvent communityEvent, String discussionId, String commentTitle, String commentDescription, String commentId, String parentUserId, int parentIsAnonymous, int resultCode, String imageUrl) {
    activity.startActivityForResult(getIntentBlogAddPostComment(activity, communityEvent, discussionId, commentTitle, commentDescription, commentId, parentUserId, parentIsAnonymous, imageUrl), resultCode);
}

/**
 * Uses the same key names as getIntentCommAddPostComment but without the group or activity-flow
 * extras. The post type is again the ordinal of communityEvent.
 */
public static Intent getIntentBlogAddPostComment(Context context, CommunityEvent communityEvent, String discussionId, String commentTitle, String commentDescription, String commentId, String parentUserId, int parentIsAnonymous, String imageUrl) {
    Intent intent = new Intent(context, CommBlogAddPostCommentActivity.class);
    intent.putExtra("key_post_type", communityEvent.ordinal());
    intent.putExtra("key_comment_description", commentDescription);
    intent.putExtra("key_comment_title", commentTitle);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_discussion_id", discussionId);
    intent.putExtra("key_parent_user_id", parentUserId);
    intent.putExtra("key_parent_is_anonymouse", parentIsAnonymous);
    intent.putExtra("key_discussion_image_url", imageUrl);
    return intent;
}

/**
 * The caller's from tag picks the request code: "collectionDetail" uses 4340,
 * "commentListBottomButton" 4000, "commentListReplyIcon" 4334 and "replyListBottomButton" 3430.
 * Any other tag starts nothing. A null tag throws NullPointerException, because equals is called
 * on it.
 */
public static void startBabyNamesReplyCommentForResult(Activity activity, String jsonData, String from) {

    Intent intent = new Intent(activity, BabyNamesReplyCommentActivity.class);
    intent.putExtra("jsonData", jsonData);

    if (from.equals("collectionDetail")) {
        activity.startActivityForResult(intent, 4340);
    } else if (from.equals("commentListBottomButton")) {
        activity.startActivityForResult(intent, 4000);
    } else if (from.equals("commentListReplyIcon")) {
        activity.startActivityForResult(intent, 4334);
    } else if (from.equals("replyListBottomButton")) {
        activity.startActivityForResult(intent, 3430);
    }
}

/**
 * Forwards the caller's JSON string unchanged. Request code 3787.
 */
public static void startBabyNamesReplyListForResult(Activity activity, String jsonData) {
    Intent intent = new Intent(activity, BabayNamesReplyListActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 3787);
}

/**
 * Logs a fixed marker string before starting the collections screen with the from_notification
 * flag.
 */
public static void startMyFavouriteNameCollections(Context context, boolean isOpenFromNotification) {
    Logger.getInstance().logError("IntentUtils", "gajdgajghfjasdhgasjdhfgasdjhfgasdfjhfg");
    Intent intent = new Intent(context, MyFavouriteNameCollectionsAcc.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Starts the baby-names screen with only the from_notification flag.
 */
public static void startCommunityBabyNames(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CommunityBabyNamesActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Wraps the id as a one-key JSON object under collectionId. Android's JSONObject.put removes the
 * key when the value is null, so a null id sends "{}". The catch only logs the error, and the
 * screen still starts.
 */
public static void startBabyNamesCollectionDetail(Context context, String userId, boolean isOpenFromNotification) {
    JSONObject mainObject = new JSONObject();
    try {
        mainObject.put("collectionId", userId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    Intent intent = new Intent(context, BabyNamesCollectionDetailActivity.class);
    intent.putExtra("jsonData", mainObject.toString());
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * The caller supplies the JSON directly. Request code 3000.
 */
public static void startBabyNamesCollectionDetailForResult(Activity activity, String jsonData) {
    Intent intent = new Intent(activity, BabyNamesCollectionDetailActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 3000);
}

/**
 * The caller supplies the JSON directly. Request code 4450.
 */
public static void startBabyNamesDetailForResult(Activity activity, String jsonData) {
    Intent intent = new Intent(activity, BabyNamesDetailReactActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 4450);
}

/**
 * Forwards the caller's JSON and the from_notification flag.
 */
public static void startBabyNameListing(Context context, String jsonData, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, BabyNameListingReactActivity.class);
    intent.putExtra("jsonData", jsonData);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Wraps the id under babyname, with the same null-drops-key behaviour as
 * startBabyNamesCollectionDetail.
 */
public static void startBabyNamesDetail(Context context, String userId, boolean isOpenFromNotification) {
    JSONObject mainObject = new JSONObject();
    try {
        mainObject.put("babyname", userId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    Intent intent = new Intent(context, BabyNamesDetailReactActivity.class);
    intent.putExtra("jsonData", mainObject.toString());
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * The caller supplies the JSON directly. Request code 5000.
 */
public static void startBabyNamesFilterForResult(Activity activity, String jsonData) {

    Intent intent = new Intent(activity, BabyNamesFilterActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 5000);

}

/**
 * userId is sent as-is under jsonData, not wrapped in a JSON object as the detail launchers do.
 * The like screen receives the raw string.
 */
public static void startBabyNamesLikeDetail(Context context, String userId) {
    Intent intent = new Intent(context, BabyNamesLikeDetailActivity.class);
    intent.putExtra("jsonData", userId);
    context.startActivity(intent);
}

/**
 * Request code 3347. The caller builds the JSON itself, unlike startBabyNamesCommentList.
 */
public static void startBabyNamesCommentListForResult(Activity activity, String jsonData) {
    Intent intent = new Intent(activity, BabyNamesCommentListActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 3347);
}

/**
 * Builds the JSON from four ids. The catch covers any Exception, not only JSONException, and only
 * logs it before the screen still starts.
 */
public static void startBabyNamesCommentList(Context context, String userId, String commentId, String collectionId, String replyId, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, BabyNamesCommentListActivity.class);
    JSONObject mainObject = new JSONObject();
    try {
        mainObject.put("recordId", userId);
        mainObject.put("commentId", commentId);
        mainObject.put("collectionId", collectionId);
        // A null or blank replyId is sent as "" rather than dropped. For example, "  " becomes "",
        // so replyId is always a key in the JSON.
        if (replyId != null && replyId.trim().length() > 0) {
            mainObject.put("replyId", replyId);
        } else {
            mainObject.put("replyId", "");
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
    intent.putExtra("jsonData", mainObject.toString());
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Uses request code 0, so the result arrives with requestCode 0 in onActivityResult.
 */
public static void startBabyNameListingForResult(Activity activity, String jsonData) {
    Intent intent = new Intent(activity, BabyNameListingReactActivity.class);
    intent.putExtra("jsonData", jsonData);
    activity.startActivityForResult(intent, 0);
}

/**
 * Forwards the JSON and the from_notification flag.
 */
public static void startBabyNameCategoryList(Context context, String jsonData, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, BabyNameCategoryListActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("jsonData", jsonData);
    context.startActivity(intent);
}

/**
 * Request code ActivityGroupsLanding.REQUEST_CODE, shared with the other group launchers.
 */
public static void startGroupsViewAllByCategoryForResult(Activity activity, String categoryId, String category_name, String section_title, boolean isOpenFromNotification) {
    activity.startActivityForResult(getIntentGroupsViewAllByCategory(activity, categoryId, category_name, section_title, isOpenFromNotification), ActivityGroupsLanding.REQUEST_CODE);
}

/**
 * key_is_from_category is always true here. The by-type builder never sets it, so the view-all
 * screen can tell the two entry routes apart by it.
 */
public static Intent getIntentGroupsViewAllByCategory(Context context, String categoryId, String category_name, String section_title, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityGroupsViewAll.class);
    intent.putExtra("key_category_name", category_name);
    intent.putExtra("key_is_from_category", true);
    intent.putExtra("key_category_id", categoryId);
    intent.putExtra("key_section_title", section_title);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Request code ActivityGroupsLanding.REQUEST_CODE.
 */
public static void startGroupsViewAllByTypeForResult(Activity activity, String category_name, String typeId, int response_key_flag, boolean isOpenFromNotification) {
    activity.startActivityForResult(getIntentGroupsViewAllByType(activity, category_name, typeId, response_key_flag, isOpenFromNotification), ActivityGroupsLanding.REQUEST_CODE);
}

/**
 * response_key_flag is an int under key_sort_id, read with getIntExtra.
 */
public static Intent getIntentGroupsViewAllByType(Context context, String category_name, String typeId, int response_key_flag, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityGroupsViewAll.class);
    intent.putExtra("key_category_name", category_name);
    intent.putExtra("key_type_id", typeId);
    intent.putExtra("key_sort_id", response_key_flag);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Request code ActivityGroupsLanding.REQUEST_CODE.
 */
public static void startGroupsCategoryForResult(Activity activity, String typeId, int response_key_flag, boolean isOpenFromNotification) {
    activity.startActivityForResult(getIntentGroupsCategory(activity, typeId, response_key_flag, isOpenFromNotification), ActivityGroupsLanding.REQUEST_CODE);
}

/**
 * Same type id and sort keys as the by-type view-all intent, but it targets the category screen.
 */
public static Intent getIntentGroupsCategory(Context context, String typeId, int response_key_flag, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityGroupsCategory.class);
    intent.putExtra("key_type_id", typeId);
    intent.putExtra("key_sort_id", response_key_flag);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * The key is the constant Share.SHARE_MODEL_KEY, so the share screen defines the key name.
 */
public static void startShare(Context context, ShareModel shareModel) {
    Intent intent = new Intent(context, Share.class);
    intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
    context.startActivity(intent);
}

/**
 * Starts the videos screen with only the from_notification flag.
 */
public static void startCommunityVideos(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, CommunityVideosActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Adds the comment id and an int post type on top of the two extras startDiscussionCountActions
 * sends.
 */
public static void startDiscussionCountActionsForComment(Context context, String recordId, int actionType, String commentId, int postType) {
    Intent intent = new Intent(context, ActivityDiscussionCountActions.class);
    intent.putExtra("key_discussion_id", recordId);
    intent.putExtra("key_action_type", actionType);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_post_type", postType);
    context.startActivity(intent);
}

/**
 * FLAG_ACTIVITY_NO_ANIMATION suppresses the transition when the viewer opens. The HTML text, URL
 * and name are forwarded as given.
 */
public static void gotoPdfViewerActivity(Context context, String document_html, String document_url, String document_name, int document_id) {

    Intent intent = new Intent(context, PDFViewerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("html_txt", document_html);
    intent.putExtra("html_url", document_url);
    intent.putExtra("file_name", document_name);
    intent.putExtra("file_name", document_name);
    context.startActivity(intent);

}

/**
 * Starts the expert panel with no extras.
 */
public static void gotoCommunityExpertPanel(Context context) {
    context.startActivity(new Intent(context, CommunityExpertPanelActivity.class));
}

/**
 * Starts the mom panel dashboard with no extras.
 */
public static void gotoCommunityMomPanelDashboard(Context context) {
    context.startActivity(new Intent(context, CommunityMomPanelDashboardActivity.class));
}

/**
 * Starts the expert dashboard with no extras.
 */
public static void gotoCommunityExpertDashboard(Context context) {
    context.startActivity(new Intent(context, CommunityExpertDashboardActivity.class));
}

/**
 * Wrapper over getIntentMyDiscussionLanding.
 */
public static void openMyCommunityDiscussionLandingFromNotification(Context context, boolean isOpenFromNotification) {
    context.startActivity(getIntentMyDiscussionLanding(context, isOpenFromNotification));
}

public static Intent getIntentMyDiscussionLanding(Context context, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, MyCommunityDiscussionLandingActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    return intent;
}

/**
 * Memory, comment and reply ids are forwarded as given, null included, alongside
 * from_notification.
 */
public static void startMemorySingleCommentDetail(Context context, String memoryId, String commentId, String replyId, boolean isOpenFromNotification) {
    Intent intent = new Intent(context, ActivityMemorySingleCommentDetails.class);
    intent.putExtra("key_memory_id", memoryId);
    intent.putExtra("key_comment_id", commentId);
    intent.putExtra("key_reply_id", replyId);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * commentId is added only when it is non-null and not blank after trim. A value of "  " is omitted
 * entirely. screenName is an enum, sent as a Serializable extra under fromWhichscreen.
 */
public static Intent getIntentAddCommentOrReply(Context activity, MemoryDetailsType screenName, String memoryId, String commentId) {
    Intent intent = new Intent(activity, ActivityAddCommentOrReply.class);
    intent.putExtra("fromWhichscreen", screenName);
    intent.putExtra("key_post_id", memoryId);
    if (commentId != null && commentId.trim().length() > 0) {
        intent.putExtra("key_comment_id", commentId);
    }
    return intent;
}

/**
 * Sends only the discussion id and action type, with no comment id or post type.
 */
public static void startDiscussionCountActions(Context context, String recordId, int response_key_flag) {
    Intent intent = new Intent(context, ActivityDiscussionCountActions.class);
    intent.putExtra("key_discussion_id", recordId);
    intent.putExtra("key_action_type", response_key_flag);
    context.startActivity(intent);
}

/**
 * Passes null for notifyCommentId, so key_notify_comment_id is never set on this path. Logs the id
 * at debug level first.
 */
public static void startDiscussionDetailForResult(Activity activity, String discussionId, String discussionTopic, int activityFlow, int requestCode, boolean isOpenFromNotification) {
    Logger.getInstance().logDebug("IntentUtils", "discussinId" + discussionId);
    activity.startActivityForResult(getIntentDiscussionDetail(activity, discussionId, discussionTopic, activityFlow, isOpenFromNotification, null), requestCode);
}

/**
 * Logs the id, then forwards notifyCommentId, which the builder drops when it is null.
 */
public static void startDiscussionDetail(Context context, String discussionId, String discussionTopic, boolean isOpenFromNotification, int activityFlow, String notifyCommentId) {
    Logger.getInstance().logDebug("IntentUtils", "discussinId" + discussionId);
    context.startActivity(getIntentDiscussionDetail(context, discussionId, discussionTopic, activityFlow, isOpenFromNotification, notifyCommentId));
}

/**
 * key_notify_comment_id is skipped only for null. An empty string is still added, unlike the blank
 * checks used elsewhere in this class.
 */
public static Intent getIntentDiscussionDetail(Context context, String discussionId, String discussionTopic, int activityFlow, boolean isOpenFromNotification, String notifyCommentId) {
    Intent intent = new Intent(context, ActivityDiscussionDetail.class);
    intent.putExtra("key_discussion_id", discussionId);
    intent.putExtra("key_discussion_topic", discussionTopic);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_activity_flow", activityFlow);
    if (notifyCommentId != null) {
        intent.putExtra("key_notify_comment_id", notifyCommentId);
    }
    return intent;
}

/**
 * selectedTab is a string under key_selected_tab, not an int index as in the trackers.
 */
public static void startMyBlog(Context context, boolean isOpenFromNotification, String selectedTab) {
    Intent intent = new Intent(context, ActivityMyBlog.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("key_selected_tab", selectedTab);
    context.startActivity(intent);
}

/**
 * The article id goes under key_artilce_id only when it is non-null and non-empty. Otherwise the
 * key is absent.
 */
public static void startWriteBlog(Context activity, String articleId, boolean isOpenFromNotification) {
    Intent intent = new Intent(activity, WriteYourBlogActivity.class);
    if (articleId != null && articleId.length() > 0)
        intent.putExtra("key_artilce_id", articleId);
    intent.putExtra("from_notification", isOpenFromNotification);
    activity.startActivity(intent);

}

/**
 * A user who is logged in and has a valid session goes to the blog writer, and anyone else goes to
 * the become-a-blogger screen. Both paths send the same from_notification extra. The first profile
 * call passes the Context, and the second uses the no-argument getInstance.
 */
public static void startBlogWriteOrBecomeBlogger(Context activity, boolean isOpenFromNotification) {
    if (UserProfile.getInstance(activity).isLoggedIn() && UserProfile.getInstance().isUserSessionValid()) {
        Intent intent = new Intent(activity, WriteYourBlogActivity.class);
        intent.putExtra("from_notification", isOpenFromNotification);
        activity.startActivity(intent);
    } else {
        Intent intent = new Intent(activity, BecomeABloggerActivity.class);
        intent.putExtra("from_notification", isOpenFromNotification);
        activity.startActivity(intent);
    }


}

/**
 * Uses lower-case childid and stageid keys.
 */
public static void startDorraRoDevelopment(Context context, String childId, String stageId) {
    Intent intent = new Intent(context, DorraRoDevelopmentLandingAcctivity.class);
    intent.putExtra("childid", childId);
    intent.putExtra("stageid", stageId);
    context.startActivity(intent);
}

/**
 * The model carries MY_QUESTIONS and an empty id. The screen reads it under
 * CommunityListTypeModel.
 */
public static void startCommunityMyQuestions(Context context, boolean isOpenFromNotification) {
    CommunityListTypeModel communityListTypeModel = new CommunityListTypeModel(ScreenType.MY_QUESTIONS, "", "goToCommunityMyQuestionActivity");
    Intent intent = new Intent(context, CommunityQuestionListingActivity.class);
    intent.putExtra("CommunityListTypeModel", communityListTypeModel);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Same pattern, with FOLLOWED_QUESTIONS and the followed-questions screen.
 */
public static void startCommunityFollowedQuestions(Context context, boolean isOpenFromNotification) {
    CommunityListTypeModel communityListTypeModel = new CommunityListTypeModel(ScreenType.FOLLOWED_QUESTIONS, "", "goToCommunityFollowedQuestions");
    Intent intent = new Intent(context, CommunityFollowedQuestionsActivity.class);
    intent.putExtra("CommunityListTypeModel", communityListTypeModel);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Same pattern, with MY_ANSWERS and the answer listing screen.
 */
public static void startCommunityMyAnswers(Context context, boolean isOpenFromNotification) {
    CommunityListTypeModel communityListTypeModel = new CommunityListTypeModel(ScreenType.MY_ANSWERS, "", "goToCommunityMyAnswers");
    Intent intent = new Intent(context, CommunityAnswerListingActivity.class);
    intent.putExtra("CommunityListTypeModel", communityListTypeModel);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);
}

/**
 * Same pattern, with MY_DRAFTS and the drafts screen.
 */
public static void startCommunityMyDrafts(Context context, boolean isOpenFromNotification) {
    CommunityListTypeModel communityListTypeModel = new CommunityListTypeModel(ScreenType.MY_DRAFTS, "", "goToCommunityMyDraftsActivity");
    Intent intent = new Intent(context, CommunityDraftsActivity.class);
    intent.putExtra("CommunityListTypeModel", communityListTypeModel);
    intent.putExtra("from_notification", isOpenFromNotification);
    context.startActivity(intent);

}

/**
 * The argument named trim is stored as given under ref_Tag. No trimming happens here.
 */
public static void startCommunityTools(Context context, boolean isOpenFromNotification, String trim) {
    Intent intent = new Intent(context, CommunityToolsActivity.class);
    intent.putExtra("from_notification", isOpenFromNotification);
    intent.putExtra("ref_Tag", trim);
    context.startActivity(intent);
}

/**
 * Request code 100. The comment id rule is the one getIntentAddCommentOrReply applies.
 */
public static void startAddCommentOrReplyForResult(Activity context, MemoryDetailsType screenName, String memoryId, String commentId) {

    Intent intent = getIntentAddCommentOrReply(context, screenName, memoryId, commentId);
    context.startActivityForResult(intent, 100);
}

/**
 * Request code 22. Memory and comment ids are forwarded as given.
 */
public static void startMemoriesRepliesDetailForResult(Activity context, String postId, String commentId) {

    Intent intent;
    intent = new Intent(context, ActivityMemoriesRepilesDetails.class);
    intent.putExtra("key_memory_id", postId);
    intent.putExtra("key_comment_id", commentId);
    context.startActivityForResult(intent, 22);

}

/**
 * postId is stored under creater_id, and the SocialStat enum under SCREEN_TYPE as a Serializable
 * extra.
 */
public static void startUsersList(Context context, String postId, SocialStat socialStat) {

    Intent intent;
    intent = new Intent(context, ActivityUsers.class);
    intent.putExtra("SCREEN_TYPE", socialStat);
    intent.putExtra("creater_id", postId);
    context.startActivity(intent);

}

}
