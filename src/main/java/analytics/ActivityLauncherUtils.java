/*
 * Turns a request's page type value into a screen launch and returns a name for the screen it
 * chose. Creating an instance registers an inner resolver with the common launcher. The first
 * instance also loads the shared screen occurrence messages, either from preferences or from a
 * built-in default. The resolver either sends users with certain country and language settings to
 * a parenting web view or hands the request to startActivityForPageType. That method lowercases
 * the page type, maps it to a CommunityPageType constant and switches on it to call an IntentUtils
 * helper. After the switch, a request that carries a notification id also has its status sent to
 * the server through updateNotificationStatus.
 */
package analytics;

import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.community3.CommunityPrefs;
import app.config.ApiEndpoints;
import app.config.AppPrefsHelper;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.duedate.DueDateUserDetailsRequestHelper;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.network.requests.CommunityUpdateNotificationStatusRequestHelper;
import app.period.request.StatusRequestHelper;
import eltalia.commonlibrary.android.network.parser.RequestParams;
import eltalia.parenting.app.community.CommunityExpertDashboardActivity;
import eltalia.parenting.app.community.CommunityIntroActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import app.pregnancy.model.PregnancyInspectionModel;
import app.period.model.CycleResult;
import app.duedate.model.DueDateModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * This class is used to open various screens in the Community Section for a given page type
 *
 */
public class ActivityLauncherUtils {

    /**
     * Static, so every instance shares it, and only a constructor that finds it null loads it.
     * With the built-in default, its "ScreenOcuuranceMSG" entry maps the keys "0", "5", "10", "15"
     * and "20" to message strings. A stored preference value replaces the whole object. If both
     * parses fail it stays an empty object, and it is never reloaded because it is no longer null.
     */
    public static JSONObject screenOccuranceMessages;

    /**
     * Each construction hands a new CommunityLaunchCallback to the common launcher's setter. The
     * message load below runs only while the static field is still null.
     */
    public ActivityLauncherUtils() {
        // CommunityLaunchCallback is an inner, non-static class, so creating it needs an enclosing
        // instance, and the constructor supplies it.
        app.common.ActivityLauncherUtils.setCommunityActivityResolver(new CommunityLaunchCallback());

        if (screenOccuranceMessages == null) {
            // The third argument "" is the fallback value that the emptiness check below compares
            // against. An empty result selects the built-in default.
            String strFromSharedPref = CommunityPrefs.getInstance()
                    .getString2("ActivityLauncherUtilsParenting", "communitysignuppopupmessagejson", "");

            // Assigned before parsing, so the field is non-null even if both parses below fail.
            screenOccuranceMessages = new JSONObject();

            try {
                // A stored string that is not valid JSON makes the JSONObject constructor throw
                // JSONException, and the catch below replaces it with the same default.
                if (!strFromSharedPref.equalsIgnoreCase("")) {
                    screenOccuranceMessages = new JSONObject(strFromSharedPref);
                } else {
                    // Default used when nothing is stored. It is the same literal as in the catch
                    // block, so a change to one has to be made to both.
                    screenOccuranceMessages = new JSONObject("{\n" +
                            "   \"ScreenOcuuranceMSG\": {\n" +
                            "     \"0\": \"Parenting brings a new challenge Everyday!\",\n" +
                            "     \"5\": \"Enjoying what you see, get more personalized experience\",\n" +
                            "     \"10\": \"Liking BrightNest. There is more to it\",\n" +
                            "     \"15\": \"Parenting isn’t a practice. It’s a daily learning Experience\",\n" +
                            "     \"20\": \"There is no job more important than parenting\"\n" +
                            "   }\n" +
                            " }");
                }

            } catch (Exception e) {
                // Reached when the stored string fails to parse. Until the default below is
                // parsed, the field still holds the empty object assigned before the try.
                e.printStackTrace();

                try {
                    screenOccuranceMessages = new JSONObject("{\n" +
                            "   \"ScreenOcuuranceMSG\": {\n" +
                            "     \"0\": \"Parenting brings a new challenge Everyday!\",\n" +
                            "     \"5\": \"Enjoying what you see, get more personalized experience\",\n" +
                            "     \"10\": \"Liking BrightNest. There is more to it\",\n" +
                            "     \"15\": \"Parenting isn’t a practice. It’s a daily learning Experience\",\n" +
                            "     \"20\": \"There is no job more important than parenting\"\n" +
                            "   }\n" +
                            " }");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * The common launcher calls this resolver with a context, the request parameters and a caller
     * label. It returns the screen name from one of two routes: a fixed web view name, or whatever
     * startActivityForPageType returns, which may be "".
     */
    public class CommunityLaunchCallback implements app.common.ActivityLauncherUtils.CommunityActivityResolver{

        @Override
        public String resolve(Context context, RequestParams communityNotificationModel, String fromWhere) {
            // Country id "ksa" takes the web view route for any language, while "uae" takes it
            // only when the locale language is "ar". The comparisons ignore case. For example,
            // cnid "UAE" with language "en" fails both tests and falls through to
            // startActivityForPageType.
            if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa") ||
                    (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae") && AppController2.localeConfig.getLanguage().equalsIgnoreCase("ar"))) {
                // The screen name is tracked before the web view opens, and this happens only on
                // this route.
                AnalyticsTracker.trackScreenName("Parenting|Homepage|Community");
                // The request parameters are not passed on here. The web view gets the fixed
                // parenting URL, an empty string and a new empty JSONObject, so this route skips
                // the page type switch and the notification status update.
                IntentUtils.openCommunityWebViewWithParams(context, CommunityWebViewActivity.WebViewType.PARENTING_WEB, ApiEndpoints.getInstance().parentingWeb(),"",new JSONObject());
                return "CommunityWebViewActivity";
            }else {
               // fromWhere reaches startActivityForPageType only as a label for its log lines.
               return startActivityForPageType(context, communityNotificationModel,fromWhere);
            }
        }
    }

    /**
     * Returns a screen name for the caller, not a launch result. Most cases set the name just
     * before calling an IntentUtils helper. Cases that launch without assigning it, such as login,
     * due date and baby name favourites, return "", so an empty result does not prove that nothing
     * was opened.
     */
    public static String startActivityForPageType(Context context, RequestParams communityNotificationModel, final String fromCalledMethod) {
        String strScreenName = "";
        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "startCommunityActivityAccordingToPageType >> fromMethod: " + fromCalledMethod + " >> communityNotificationModel: " + communityNotificationModel);

        // A null model returns "" at once, before the page type switch and before the notification
        // status update.
        if (communityNotificationModel == null) {
            return strScreenName;
        }

        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "startCommunityActivityAccordingToPageType >> fromMethod: " + fromCalledMethod + " >> communityNotificationModel: " + communityNotificationModel);

        // A null or whitespace-only page type skips the switch but still reaches the notification
        // status update below, and then returns "".
        if (communityNotificationModel.getPageTypeValue() != null && !communityNotificationModel.getPageTypeValue().trim().isEmpty()) {

            try {

                int tab;
                // valueOf needs an exact constant name, so the value is lowercased first:
                // "CommunityHomePage" becomes communityhomepage. It is not trimmed, so "
                // communityhomepage" passes the blank check above but throws
                // IllegalArgumentException here. That case and any unknown name land in the outer
                // catch with strScreenName still "".
                switch (CommunityPageType.valueOf(communityNotificationModel.getPageTypeValue().toLowerCase())) {
                    // All seven of these page types open the community landing screen. They differ
                    // only in the tab index chosen below and, for the two tracker types, in an
                    // extra analytics event.
                    case communityhomepage:
                    case comunityvaccinationtracker:
                    case communitygrowthtracker:
                    case communitymemorieslanding:
                    case communityfeedlanding:
                    case communityparentingqueries:
                    case communitydiscussionlanding_uae:

                        // The config map's "tabConstant" entry is cast to a raw List of tab keys.
                        // If that entry is missing, indexOf below throws NullPointerException; if
                        // it is not a List, the cast throws. Either way the outer catch handles
                        // it.
                        List tabs = (List) NetworkUtils.getConfigTabs().get("tabConstant");
                        // 0 is the starting tab and also the fallback when a key is absent from
                        // the list.
                        tab = 0;
                        String notHander = "Constants.CPT_PARENTING_QUERIES";

                        // The comparisons ignore case, so one of these branches matches each of
                        // the seven case labels above. notHander is only used for the log line
                        // below.
                        if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communityHomePage")) {
                            tab = tabs.indexOf("home");
                            notHander = "Constants.CPT_COMMUNITY_HOME_PAGE";
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("comunityvaccinationtracker")) {
                            tab = tabs.indexOf("vaccination");
                            notHander = "Constants.CPT_VACCINATION_TRACKER";
                            // Only the vaccination and growth tracker page types send this tool
                            // landing event, with the tool name as its label and empty extra
                            // values.
                            FirebaseAnalyticsHelper.trackParentingToolLanding(context,"vaccination tracker","","");
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communitygrowthtracker")) {
                            tab = tabs.indexOf("vaccination");
                            notHander = "Constants.CPT_GROWTH_TRACKER";
                            FirebaseAnalyticsHelper.trackParentingToolLanding(context,"growth tracker","","");
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communitymemorieslanding")) {
                            tab = tabs.indexOf("memories");
                            notHander = "Constants.CPT_COMMUNITY_MEMORIES_LANDING";
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communityfeedlanding")) {
                            tab = tabs.indexOf("feed");
                            notHander = "Constants.CPT_COMMUNITY_FEED_LANDING";
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communityparentingqueries")) {
                            tab = tabs.indexOf("qna");
                        } else if (communityNotificationModel.getPageTypeValue().equalsIgnoreCase("communitydiscussionlanding_uae")) {
                            tab = tabs.indexOf("discussions");
                            notHander = "Constants.CPT_COMMUNITY_DISCUSSION_LANDING";
                        }

                        // indexOf returns -1 when the key is not in the configured list. For
                        // example, tabs ["home", "feed"] with page type communityparentingqueries
                        // looks up "qna", gets -1, opens tab 0 and logs "tab is -1".
                        if (tab == -1) {
                            notHander = "tab is -1";
                            tab = 0;
                        }

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", notHander);
                        // Only a ref2 value of exactly "menu" (case-sensitive equals) goes through
                        // the intro check. Any other value, including null, opens the landing
                        // screen directly with the same arguments.
                        if (communityNotificationModel.getRef2Param()!=null && communityNotificationModel.getRef2Param().equals("menu")){
                            // Users who have not seen the intro get CommunityIntroActivity
                            // instead, with no tab or notification data passed along, and the
                            // returned name changes to match.
                            if (CommunityIntroActivity.hasSeenIntro(context)) {
                                strScreenName = "CommunityLandingActivity";
                                IntentUtils.openCommunityLandingWithNotification(context, false, tab, communityNotificationModel.getDoseFilterEnum(), communityNotificationModel, communityNotificationModel.getRef2Param());
                            } else {
                                strScreenName = "CommunityIntroActivitys";
                                context.startActivity(new Intent(context, CommunityIntroActivity.class));
                            }
                        }else {
                            strScreenName = "CommunityLandingActivity";
                            IntentUtils.openCommunityLandingWithNotification(context, false, tab, communityNotificationModel.getDoseFilterEnum(), communityNotificationModel, communityNotificationModel.getRef2Param());
                        }
                        break;

                    case comunityvaccinationmarkstatus:

                        // All six identifiers must be non-blank. If any is blank, nothing opens
                        // and the case returns "". The arguments after the titles are fixed
                        // literals, apart from the model's notification flag.
                        if (!AppUtils.isBlank(communityNotificationModel.getChildId()) && !AppUtils.isBlank(communityNotificationModel.getStageId()) && !AppUtils.isBlank(communityNotificationModel.getVaccineId()) && !AppUtils.isBlank(communityNotificationModel.getDoseId()) && !AppUtils.isBlank(communityNotificationModel.getDoseTitle()) && !AppUtils.isBlank(communityNotificationModel.getVaccineTitle())) {

                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_VACCINATION_MARK_STATUS");
                            strScreenName = "ActivityMarkVaccinationStatus";
                            IntentUtils.startMarkVaccinationStatus(context,communityNotificationModel.getChildId(),communityNotificationModel.getDoseId(),communityNotificationModel.getStageId(),communityNotificationModel.getVaccineId(),false,"",communityNotificationModel.getVaccineTitle(),communityNotificationModel.getDoseTitle(),"",true,communityNotificationModel.isFromNotification(),"","","",0,0,0,"");
                        }

                        break;

                    case communitywebview:

                        // A blank URL opens nothing and returns "". isFeed then chooses between
                        // the feed screen and a typed web view, and the returned name follows that
                        // choice.
                        if (!AppUtils.isBlank(communityNotificationModel.getCommunityWebViewUrl())) {

                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_WEB_VIEW");
                            if (communityNotificationModel.isFeed()) {
                                strScreenName = "CommunityFeedActivity";
                                IntentUtils.openCommunityFeed(context, communityNotificationModel.getCommunityWebViewTitle(), "", communityNotificationModel.getCommunityWebViewUrl(), communityNotificationModel.isFromNotification(), communityNotificationModel.isToggleShow());
                            } else {
                                strScreenName = "CommunityWebViewActivity";

                                // FROM_NOTIFICATION is kept when the page enum is 1, or when no
                                // WebViewType has a matching ordinal, for example a number larger
                                // than the last ordinal.
                                CommunityWebViewActivity.WebViewType webViewType = CommunityWebViewActivity.WebViewType.FROM_NOTIFICATION;

                                // Pick the web view type whose ordinal matches the page enum sent with the link
                                if (communityNotificationModel.getCommunityWebViewPageEnum() != 1) {
                                    // Matching is by ordinal, so reordering or inserting
                                    // WebViewType constants changes which type a given incoming
                                    // number selects.
                                    for (CommunityWebViewActivity.WebViewType webViewType1 : CommunityWebViewActivity.WebViewType.values()) {
                                        if (webViewType1.ordinal() == communityNotificationModel.getCommunityWebViewPageEnum()) {
                                            webViewType = webViewType1;
                                            break;
                                        }
                                    }
                                }

                                IntentUtils.openCommunityWebViewWithType(context, communityNotificationModel.getCommunityWebViewTitle(), communityNotificationModel.getCommunityWebViewUrl(), communityNotificationModel.isFromNotification(), communityNotificationModel.isToggleShow(), webViewType);
                            }
                        }

                        break;

                    case comunityquestiondetail_uae:

                        // The question id must be non-blank after trimming, but the untrimmed
                        // value is what gets passed. The answer id, ref2 and notification id are
                        // passed through unchecked.
                        if (communityNotificationModel.getQuestionId() != null && communityNotificationModel.getQuestionId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_QUESTION_DETAIL");
                            strScreenName = "CommunityQuestionDetailActivity";
                            IntentUtils.openCommunityQuestionDetail(context, communityNotificationModel.getQuestionId(), communityNotificationModel.getAnswerId(), communityNotificationModel.getRef2Param(), communityNotificationModel.isFromNotification(), communityNotificationModel.getNotificationId(), "");
                        }

                        break;

                    case communitymyquestions_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_MY_QUESTIONS");
                        strScreenName = "CommunityQuestionListingActivity";
                        break;

                    case communitymyanswers_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_MY_ANSWERS");
                        strScreenName = "CommunityAnswerListingActivity";

                        break;

                    case communitymydrafts_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_MY_DRAFTS");
                        strScreenName = "CommunityDraftsActivity";
                        break;

                    case communitysearch:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_SEARCH");
                        strScreenName = "CommunitySearchActivity";
                        // Search text and both sort values come straight from the model without
                        // any checks.
                        IntentUtils.startCommunitySearch(context, communityNotificationModel.getSearchTextCommunity(), communityNotificationModel.getSort_by(), communityNotificationModel.getSort_value(), communityNotificationModel.isFromNotification());

                        break;

                    case comunitymyprofile:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_MY_PROFILE");
                        strScreenName = "MyProfileDetailPage";
                        // The user type is read from cart preferences, not from the model. A
                        // stored "2" selects EXPERT, and any other value, including the fallback
                        // "0", selects NORMAL. The other profile fields are passed as empty
                        // strings.
                        IntentUtils.openMyProfileDetail(context, "", MyProfileDetailPage.ProfileType.USER, "", "", "", "", AppPrefsHelper.getCartPrefs().getString2("ActivityLauncherUtilsParenting", "KEY_COMMUNITY_USER_TYPE", "0").equals("2") ? MyProfileDetailPage.UserType.EXPERT : MyProfileDetailPage.UserType.NORMAL, communityNotificationModel.isFromNotification(), "");

                        break;

                    case communityauthorprofile:

                        // Only a non-null, non-empty user id opens the author profile. Unlike most
                        // checks here it is not trimmed, so an id of spaces still passes. The
                        // expert flag comes from the model.
                        if (communityNotificationModel.getUserId() != null && !communityNotificationModel.getUserId().equalsIgnoreCase("")) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_AUTHOR_PROFILE");
                            strScreenName = "MyProfileDetailPage";
                            IntentUtils.openMyProfileDetail(context, communityNotificationModel.getUserId(), MyProfileDetailPage.ProfileType.AUTHOR, communityNotificationModel.getUserName(), communityNotificationModel.getUserDescription(), communityNotificationModel.getProfileImageUrl(), communityNotificationModel.getUserGender(), communityNotificationModel.isExpert() ? MyProfileDetailPage.UserType.EXPERT : MyProfileDetailPage.UserType.NORMAL, communityNotificationModel.isFromNotification(), "");
                        }

                        break;

                    case communityaskparentingquestion_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_ASK_PARENTING_QUESTION");
                        strScreenName = "CommunityPostQueAnsActivity";

                        break;

                    case communitysignuppopupreact:

                        // The context is cast to Activity, so a non-Activity context throws
                        // ClassCastException, which the outer catch logs as an invalid page type.
                        // Neither login case sets a screen name.
                        IntentUtils.openLogin((Activity) context, "communitysignuppopupreact", "loginView");
                        break;

                    case communityloginscreenreact:

                        // Same launch as the case above, except that the view type comes from the
                        // model instead of the fixed "loginView".
                        IntentUtils.openLogin((Activity) context, "communityloginscreenreact",communityNotificationModel.getLoginPopupScreenViewType());
                        break;

                    case communityaskshoppingquestion:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_ASK_SHOPPING_QUESTION");
                        strScreenName = "CommunityPostQueAnsActivity";

                        break;

                    case comunityvaccinationdetails:

                        // Only the child id is checked. Date of birth, dose filter and stage id
                        // are passed as they are, and the last three numbers are fixed zeros.
                        if (!AppUtils.isBlank(communityNotificationModel.getChildId())) {

                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_VACCINATION_DETAILS");
                            strScreenName = "ActivityVaccinationViewDeatail";
                            IntentUtils.startVaccinationViewDetail(context,communityNotificationModel.getChildId(),communityNotificationModel.getChildDob(),communityNotificationModel.getDoseFilterEnum(),communityNotificationModel.isFromNotification(),communityNotificationModel.getStageId(),0,0,0);
                        }

                        break;

                    case communitychart:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_CHART");
                        tab = 0;
                        // trim() runs before any null check, so a null growth tracker tab throws
                        // before the inner try. The outer catch then handles it, and the case
                        // returns "".
                        String growthTab = communityNotificationModel.getGrowthTrackerTab().trim();
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_CHART >> growthTrackerTab: " + growthTab);

                        // Maps the tab key to an index: "height_tab" gives 1, "headcirc_tab" gives
                        // 2, and anything else gives 0. For example, "addgrowthdetailpopup" stays
                        // at tab 0 and also sets isAddPopup below.
                        if (growthTab.equalsIgnoreCase("height_tab")) {
                            tab = 1;
                        } else if (growthTab.equalsIgnoreCase("headcirc_tab")) {
                            tab = 2;
                        }
                        boolean isAddPopup = false;
                        if (tab == 0 && growthTab.equalsIgnoreCase("addgrowthdetailpopup")) {
                            isAddPopup = true;
                        }
                        // A failing launch is caught here instead of in the outer catch. By then
                        // strScreenName is already "GrowthChartActivity", so that name is still
                        // returned.
                        try {
                            strScreenName = "GrowthChartActivity";
                            IntentUtils.startGrowthChart(context, communityNotificationModel.getChildId(),"",null,tab,isAddPopup, communityNotificationModel.getStageId(), communityNotificationModel.getStageDate(), communityNotificationModel.isFromNotification(),communityNotificationModel.getStageName(),communityNotificationModel.isFromPageTypeGrowthChart(),communityNotificationModel.getRef2Param());
                        } catch (Exception e) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Invalid pagetype value");
                            e.printStackTrace();
                        }


                        break;

                    case communitymemorydetail:

                        // The post id must be non-blank after trimming. The flag passed with it is
                        // a fixed true rather than the model's isFromNotification.
                        if (communityNotificationModel.getMemoryPostId() != null && communityNotificationModel.getMemoryPostId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MEMORY_DETAIL");
                            strScreenName = "PhotoDetailActivity";
                            IntentUtils.startPhotoDetail(context, communityNotificationModel.getMemoryPostId(), true);
                        }

                        break;

                    case communitymymemories:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MY_MEMORIES");
                        strScreenName = "MemoriesFilterActivity";
                        // Own memories need no id: OWN is passed with an empty user id and the
                        // MEMORY list type.
                        IntentUtils.startMemoriesFilter(context,MemoriesFilterActivity.UserType.OWN,"",MemoriesFilterActivity.ListType.MEMORY,communityNotificationModel.isFromNotification());


                        break;

                    case communityviewallmemories:

                        // Unlike communitymymemories, this case needs a non-blank user id and
                        // passes OTHER with that id. Without the id, nothing opens and "" is
                        // returned.
                        if (communityNotificationModel.getUserId() != null && communityNotificationModel.getUserId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_VIEW_ALL_MEMORIES");
                            strScreenName = "MemoriesFilterActivity";
                            IntentUtils.startMemoriesFilter(context,MemoriesFilterActivity.UserType.OTHER, communityNotificationModel.getUserId(),MemoriesFilterActivity.ListType.MEMORY,communityNotificationModel.isFromNotification());
                        }

                        break;
                    case communitypostmemory:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_POST_MEMORY");
                        strScreenName = "ActivityMemoriesUploadPhoto";

                        // The milestone upload needs frame id, frame URL, sub-category id and
                        // category id to be non-blank after trimming, plus a non-empty child id
                        // that is not trimmed. If any of these is missing, the generic memories
                        // upload opens instead. The screen name set above is the same either way.
                        if (communityNotificationModel.getMilestoneFrameId() != null && communityNotificationModel.getMilestoneFrameId().trim().length() > 0 && communityNotificationModel.getMilestoneFrameUrl() != null && communityNotificationModel.getMilestoneFrameUrl().trim().length() > 0
                                && communityNotificationModel.getMilestoneSubCatId() != null && communityNotificationModel.getMilestoneSubCatId().trim().length() > 0
                                && communityNotificationModel.getMilestoneCatId() != null && communityNotificationModel.getMilestoneCatId().trim().length() > 0
                                && communityNotificationModel.getChildId() != null && communityNotificationModel.getChildId().length() > 0
                                ) {
                            IntentUtils.startMilestoneUpload(context, true, communityNotificationModel.getChildId(), "" + communityNotificationModel.getMilestoneCatId(), "" + communityNotificationModel.getMilestoneSubCatId(), communityNotificationModel.getMilestoneFrameUrl(), communityNotificationModel.getMilestoneFrameId(), communityNotificationModel.getHashTag());
                        } else {
                            // The fallback upload takes only the notification flag, hashtag and
                            // contest id, so milestone fields that were present but incomplete are
                            // dropped.
                            IntentUtils.startMemoriesUpload(context, communityNotificationModel.isFromNotification(), communityNotificationModel.getHashTag(), communityNotificationModel.getContestId());
                        }
                        break;

                    case communitymemorysinglecommentdetail_uae:

                        // Both post id and comment id must be non-blank. They are trimmed before
                        // being passed, while the reply id is passed as given, possibly null.
                        if (communityNotificationModel.getMemoryPostId() != null && communityNotificationModel.getMemoryPostId().trim().length() > 0 && communityNotificationModel.getMemoryCommentId() != null && communityNotificationModel.getMemoryCommentId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MEMORY_SINGLE_COMMENT_DETAIL");
                            strScreenName = "ActivityMemorySingleCommentDetails";
                            IntentUtils.startMemorySingleCommentDetail(context,communityNotificationModel.getMemoryPostId().trim(),communityNotificationModel.getMemoryCommentId().trim(),communityNotificationModel.getMemoryReplyId(),communityNotificationModel.isFromNotification());
                        }

                        break;

                    case communityvideo:

                        // Both video id and title are required and are trimmed before use. The
                        // empty string and "VIDEOS" are fixed arguments to the player helper.
                        if (communityNotificationModel.getVideoId() != null && communityNotificationModel.getVideoId().trim().length() > 0 && communityNotificationModel.getVideoTitle() != null && communityNotificationModel.getVideoTitle().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_VIDEO");
                            strScreenName = "YouTubePlayerActivity";
                            IntentUtils.playYouTubeVideo(context, communityNotificationModel.getVideoId().trim(), communityNotificationModel.getVideoTitle().trim(), "", communityNotificationModel.isFromNotification(), "VIDEOS");
                        }

                        break;

                    case communityvideolanding:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_VIDEO_LANDING");
                        strScreenName = "CommunityVideosActivity";
                        // Opens the video landing screen with only the notification flag, so no
                        // ids are checked.
                        IntentUtils.startCommunityVideos(context, communityNotificationModel.isFromNotification());

                        break;

                    case babynameslanding:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_BABYNAME_LANDING");
                        strScreenName = "BabyNamesLandingActivity";
                        IntentUtils.startCommunityBabyNames(context, communityNotificationModel.isFromNotification());

                        break;

                    case babynamesdetails:
                        if (communityNotificationModel.getBabyName() != null && communityNotificationModel.getBabyName().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_BABYNAME_DETAILS");
                            strScreenName = "BabyNamesDetailsActivity";
                            // The name is passed as given, untrimmed, with a fixed true flag
                            // rather than the model's notification flag.
                            IntentUtils.startBabyNamesDetail(context, communityNotificationModel.getBabyName(), true);
                        }
                        break;

                    case babynamesearchlisting:
                        if (communityNotificationModel.getFilterData() != null && communityNotificationModel.getFilterData().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_BABYNAME_SEARCH_LISTING");
                            strScreenName = "BabyNamesListingActivity";
                            // The filter data string is passed unchanged to the listing screen
                            // once it is non-blank.
                            IntentUtils.startBabyNameListing(context, communityNotificationModel.getFilterData(), true);
                        }
                        break;

                    case babynamesmyfavoritecollections:
                        // No screen name is assigned, so this launch returns "".
                        IntentUtils.startMyFavouriteNameCollections(context,communityNotificationModel.isFromNotification());
                        break;

                    case babynamescollectiondetailslist:
                        if (communityNotificationModel.getCollectionId() != null && communityNotificationModel.getCollectionId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_BABYNAME_COLLECTION_DETAILS_LIST");
                            strScreenName = "BabyNamesCollectionDetailActivity";
                            IntentUtils.startBabyNamesCollectionDetail(context, communityNotificationModel.getCollectionId(), true);

                        }
                        break;

                    case babynamecommentlist:
                        // A comment list needs comment, record and collection ids, all non-blank.
                        // Record and comment ids are trimmed before the call, while the collection
                        // and reply ids are not.
                        if (communityNotificationModel.getCommentId() != null && communityNotificationModel.getCommentId().trim().length() > 0 &&
                                communityNotificationModel.getRecordId() != null && communityNotificationModel.getRecordId().trim().length() > 0 &&
                                communityNotificationModel.getCollectionId() != null && communityNotificationModel.getCollectionId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_BABYNAME_COMMENT_LIST");
                            strScreenName = "BabyNameCommentList";
                            IntentUtils.startBabyNamesCommentList(context, communityNotificationModel.getRecordId().trim(), communityNotificationModel.getCommentId().trim(),
                                    communityNotificationModel.getCollectionId(), communityNotificationModel.getReplyId(), communityNotificationModel.isFromNotification());
                        }
                        break;

                    case communitydiscussiondetail_uae:

                        if (communityNotificationModel.getDiscussionId() != null && communityNotificationModel.getDiscussionId().trim().length() > 0) {
                            Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DISCUSSION_DETAIL");
                            strScreenName = "ActivityDiscussionDetail";
                            // The notify comment id may be null or empty. It is passed straight to
                            // the detail screen together with the DISCUSSION content type ordinal
                            // and a fixed true flag.
                            String notifyCommentId = communityNotificationModel.getNotifyCommentId();
                            IntentUtils.startDiscussionDetail(context,communityNotificationModel.getDiscussionId(), "", true, ContentType.DISCUSSION.ordinal(),notifyCommentId);
                        }

                        break;

                    case communitymydiscussiontopics_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_MY_DISCUSSION_TOPICS");
                        // The landing screen opens with a fixed true flag, whatever the model's
                        // notification flag is.
                        strScreenName = "MyCommunityDiscussionLandingActivity";
                        IntentUtils.openMyCommunityDiscussionLandingFromNotification(context,true);

                        break;

                    case communitydiscussionpostcomment_uae:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DISCUSSION_POST_COMMENT");
                        strScreenName = "CommAddPostCommentActivity";
                        // Only the discussion, group and group category ids come from the model.
                        // The other arguments are fixed literals, and ADD_COMMENT selects the
                        // mode.
                        IntentUtils.startCommunityPostComment(context,CommunityEvent.ADD_COMMENT,communityNotificationModel.getDiscussionId(),"","","0","",0,"",communityNotificationModel.getGroupId(),communityNotificationModel.getGroupCategoryId(),"","",ContentType.DISCUSSION.ordinal(),true);

                        break;

                    case communitydiscussioncommentdetail_uae:

                        String loadCommentId = "";
                        String topic = "";
                        String imageUrl = "";
                        CommunityEvent event = null;
                        String comId;
                        // A non-blank discussion id selects SHOW_COMMENTS for that discussion,
                        // with the notify comment id passed along. Otherwise the discussion
                        // comment id is used with SHOW_REPLY and no comment id.
                        if (communityNotificationModel.getDiscussionId() != null && communityNotificationModel.getDiscussionId().trim().length() > 0) {
                            comId = communityNotificationModel.getDiscussionId();
                            loadCommentId = communityNotificationModel.getNotifyCommentId();
                            event = CommunityEvent.SHOW_COMMENTS;
                        } else {
                            comId = communityNotificationModel.getDiscussionCommentId();
                            loadCommentId = "";
                            event = CommunityEvent.SHOW_REPLY;
                        }

                        // Null topic or image URL stay "", so the comment list receives empty
                        // strings instead of null for these two.
                        if (communityNotificationModel.getDiscussionTopic() != null) {
                            topic = communityNotificationModel.getDiscussionTopic();
                        }

                        if (communityNotificationModel.getDiscussionImageUrl() != null) {
                            imageUrl = communityNotificationModel.getDiscussionImageUrl();
                        }

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DISCUSSION_COMMENT_DETAIL");
                        strScreenName = "ActivityBlogCommentList";
                        Logger.getInstance().logDebug("ActivityLauncherUtilsParenting", "record id:" + comId + " comment id:" + loadCommentId);
                        // If both ids were blank, nothing opens, but the screen name
                        // "ActivityBlogCommentList" set above is still returned.
                        if (comId != null && comId.trim().length() > 0) {
                            IntentUtils.startCommentList(context,comId,loadCommentId,event,topic,imageUrl,ContentType.DISCUSSION.ordinal(),true);
                        }

                        break;
                    case communityfetuslanding:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_FETUS_LANDING");
                        strScreenName = "ActivityFetusMovementTracker";
                        // The three fetus cases open the same tracker and differ only in this
                        // index: 0 for landing, 1 for history and 2 for article.
                        IntentUtils.startFetusMovementTracker(context,0,true);
                        break;

                    case communityfetushistory:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_FETUS_HISTORY");
                        strScreenName = "ActivityFetusMovementTracker";
                        IntentUtils.startFetusMovementTracker(context,1,true);
                        break;

                    case communityfetusarticle:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_FETUS_ARTICLE");
                        strScreenName = "ActivityFetusMovementTracker";
                        IntentUtils.startFetusMovementTracker(context,2,true);
                        break;

                    case communitydietplan:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DIET_PLAN");
                        strScreenName = "DietPlanActivity";
                        // Both diet plan cases make this call. Only the last argument, the page
                        // type string, differs between them.
                        IntentUtils.startDietPlan(context,communityNotificationModel.getChildId(),communityNotificationModel.isFromNotification(),communityNotificationModel.getStageId(),"communitydietplan");
                        break;

                    case communitydietplanpregnants:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DIET_PLAN_FOR_PREGNANTS");
                        strScreenName = "DietPlanActivity";
                        IntentUtils.startDietPlan(context,communityNotificationModel.getChildId(),communityNotificationModel.isFromNotification(),communityNotificationModel.getStageId(),"communitydietplanpregnants");
                        break;

                    case communityteetharticle:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BABY_ALLATOR_ARTICLE");
                        strScreenName = "ActivityBabyAllatorTracker";
                        IntentUtils.startBabyAllatorTracker(context,2,true);
                        break;

                    case communityteethreference:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BABY_ALLATOR_REFERENCE");
                        strScreenName = "ActivityBabyAllatorTracker";
                        IntentUtils.startBabyAllatorTracker(context,1,true);
                        break;

                    case communityteetherruption:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BABY_ALLATOR_ERRUPTION");
                        strScreenName = "ActivityBabyAllatorTracker";
                        // Among the three allator cases, eruption passes 0, reference 1 and
                        // article 2. The rest of the call is the same.
                        IntentUtils.startBabyAllatorTracker(context,0,true);
                        break;

                    case communityparentingtools:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_PARENTING_TOOLS");
                        strScreenName = "CommunityToolsActivity";
                        // The page type string is passed as the last argument, next to the
                        // notification flag.
                        IntentUtils.startCommunityTools(context,communityNotificationModel.isFromNotification(),"communityparentingtools");
                        break;

                    case communitybreastfeeding:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BREAST_FEEDING");
                        strScreenName = "BreastFeedingActivity";
                        IntentUtils.startBreastFeedingLanding(context,communityNotificationModel.isFromNotification());
                        break;

                    case communityduedate:

                        final RequestParams communityModel = communityNotificationModel;
                        // The launch happens later, in this callback, after the user details
                        // request returns. strScreenName is not set here, so this case returns ""
                        // whatever the callback later opens.
                        DueDateUserDetailsRequestHelper dueDateUserDetailsRequestHelper = new DueDateUserDetailsRequestHelper(new DueDateUserDetailsRequestHelper.DueDateUserCallback() {
                            @Override
                            public void onSuccess(DueDateModel dueDateModel) {

                                // A null model on success opens nothing at all. A failure, by
                                // contrast, opens the due date calculator unconditionally.
                                if (dueDateModel != null) {
                                    // A status of "0" opens the calculator, anything else the saved details
                                    if (dueDateModel.getDueFlag().trim().equalsIgnoreCase("0")) {
                                        IntentUtils.startDueDate(context,communityModel.isFromNotification());

                                    } else {
                                        IntentUtils.startDueDateDetail(context,dueDateModel);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String message, int callType) {
                                // The failure message and call type are ignored, and the
                                // calculator opens with the original notification flag.
                                IntentUtils.startDueDate(context,communityModel.isFromNotification());
                            }
                        });
                        // Starts the fetch. Nothing in this method waits for it before breaking
                        // out of the switch.
                        dueDateUserDetailsRequestHelper.requestUserDetails();
                        break;

                    case communityperiodandovulation:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_PERIOD_AND_OVULATION");
                        strScreenName = "PeriodOvulationCalculatorActivity";
                        // Logged-out users, or a null profile, go straight to the calculator.
                        // Logged-in users first fetch their cycle status. The screen name above is
                        // returned in both cases, even when the calendar opens later.
                        if (UserProfile.getInstance(context) != null && UserProfile.getInstance(context).isLoggedIn()) {
                            final RequestParams communityNotificationModel1 = communityNotificationModel ;
                            StatusRequestHelper statusRequestHelper = new StatusRequestHelper(new StatusRequestHelper.StatusCallback() {
                                @Override
                                public void onSuccess(CycleResult cycleResult) {

                                    // The three cycle values are written to blog preferences and
                                    // then read straight back from the same keys for the calendar
                                    // launch, so they stay stored after it.
                                    AppPrefsHelper.getBlogPrefs().putString("ActivityLauncherUtilsParenting", "noDayslast", cycleResult.getNoDaysLast());
                                    AppPrefsHelper.getBlogPrefs().putString("ActivityLauncherUtilsParenting", "avgnodays", cycleResult.getAvgNoDays());
                                    AppPrefsHelper.getBlogPrefs().putString("ActivityLauncherUtilsParenting", "firstDayLastmenstrual", cycleResult.getFirstDayLastMenstrual());

                                    // The false argument is fixed, and the notification flag comes
                                    // from the captured model.
                                    IntentUtils.startPeriodOvulationCalendar(context,AppPrefsHelper.getBlogPrefs().getString2("ActivityLauncherUtilsParenting",
                                            "firstDayLastmenstrual", ""), AppPrefsHelper.getBlogPrefs().getString2("ActivityLauncherUtilsParenting",
                                            "avgnodays", ""), AppPrefsHelper.getBlogPrefs().getString2("ActivityLauncherUtilsParenting",
                                            "noDayslast", ""), false,communityNotificationModel1.isFromNotification());



                                }

                                @Override
                                public void onError(int responseCode, String errorRes) {
                                   // Any status error falls back to the calculator, the same
                                   // screen a logged-out user gets.
                                   IntentUtils.startPeriodOvulationCalculator(context,communityNotificationModel1.isFromNotification());
                                }
                            });
                            statusRequestHelper.fetchStatus();

                        } else {
                            // A logged-out user makes no network call, so the calculator opens at
                            // once.
                            IntentUtils.startPeriodOvulationCalculator(context,communityNotificationModel.isFromNotification());
                        }

                        break;

                    case communitypregnancyinspectionlanding:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_PREGNANCY_INSPECTION_SCHEDULE");
                        strScreenName = "pregnancyinspectionschedulechart";
                        IntentUtils.startPregnancyInspectionScheduleChart(context,communityNotificationModel.isFromNotification());
                        break;

                    case comunitypregnancyinspectionmarkstatus:

                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_PREGNANCY_INSPECTION_MARK_STATUS");
                        strScreenName = "PregnancyInsceptionMarkDoneActivity";

                        // Only the test id is set on the new model. The current week and
                        // notification flag are passed separately to the mark-done screen.
                        PregnancyInspectionModel pregnancyInspectionModel = new PregnancyInspectionModel();
                        pregnancyInspectionModel.setId(communityNotificationModel.getPregnancyTestId());

                        IntentUtils.startPregnancyInsceptionMarkDone(context,pregnancyInspectionModel,communityNotificationModel.getPregnancyCurrentWeek(),communityNotificationModel.isFromNotification());
                        break;

                    case communitywriteblog_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_WRITE_BLOG");
                        strScreenName = "WriteBlogActivity";
                        break;

                    case communitypublishedblogs_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_PUBLISH_BLOGS");
                        strScreenName = "PublishBlogsActivity";
                        break;

                    case communitymoderationblogs_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_MODERATION_BLOGS");
                        strScreenName = "ModerationBlogsActivity";
                        break;

                    case communitydraftblogs_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_DRAFT_BLOGS");
                        strScreenName = "DraftsBlogsActivity";
                        break;

                    case communityblogslanding_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BLOGS_LANDING");
                        strScreenName = "CommunityBlogsActivity";
                        break;

                    case communityblogcomments_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BLOG_COMMENT");
                        strScreenName = "BlogsComments";
                        Logger.getInstance().logDebug("ActivityLauncherUtilsParenting", "Blog comment:" + communityNotificationModel.getArticleCommentId());
                        break;
                    case communityblogcommentsreplies_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_BLOG_COMMENT_REPLIES");
                        strScreenName = "communityblogcommentsreplies";
                        break;
                    case communitycontestwinner_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_CONTEST_WINNER");
                        strScreenName = "CommunityContestActivityWinners";
                        break;

                    case communitymemoriescontest_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_CONTEST");
                        strScreenName = "CommunityContestActivity";
                        Logger.getInstance().logDebug("ActivityLauncherUtilsParenting", "contest status:" + communityNotificationModel.getContestStatus());

                        break;

                    case communitycontestdetail_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_CONTEST_DETAIL");
                        strScreenName = "CommunityActivityContestDetail";

                        break;

                    case communitycontestleader_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_CONTEST_LEADER");
                        strScreenName = "CommunityActivityContestLeaderboard";
                        break;

                    case communitycontestdashboard_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "CPT_COMMUNITY_CONTEST_DASHBOARD");
                        strScreenName = "CommunityActivityContestDashboard";
                        break;

                    case communitycpid:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_CPID");
                        strScreenName = "CpidCommunityActivity";
                        // The cpid and ref2 values come from the model unchecked, and the last
                        // argument is a fixed false.
                        IntentUtils.startCpidCommunity(context,communityNotificationModel.getCpid(),communityNotificationModel.getRef2Param(),false);
                        break;

                    case communitymymilestone:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MY_MILESTONE");
                        strScreenName = "MemoriesFilterActivity";
                        // Same filter screen as communitymymemories but with the MILESTONE list
                        // type.
                        IntentUtils.startMemoriesFilter(context,MemoriesFilterActivity.UserType.OWN,"", MemoriesFilterActivity.ListType.MILESTONE,communityNotificationModel.isFromNotification());

                        break;

                    case communitymilestonecategorydetail:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MILESTONE_CAT_DETAIL");
                        strScreenName = "ActivityMilestoneLanding";
                        // Child and category ids are passed unchecked, and null fills the last
                        // argument.
                        IntentUtils.startMilestoneFrameListing(context,communityNotificationModel.getChildId(),communityNotificationModel.getMilestoneCatId(),null);

                        break;

                    case communitymilestonelanding:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_COMMUNITY_MILESTONE_LANDING");
                        strScreenName = "ActivityMilestoneLanding";

                        IntentUtils.startMilestoneLanding(context);
                        break;

                    case communitygroupslanding_uae:
                        strScreenName = "ActivityGroupsLanding";
                        IntentUtils.startGroupsLanding(context, communityNotificationModel.isFromNotification());
                        break;

                    case communitygroupdetail_uae:
                        strScreenName = "ActivityGroupDetail";
                        // The intent is built through IntentUtils and started directly here. The
                        // group id is passed unchecked.
                        context.startActivity(IntentUtils.getIntentGroupDetail(context, communityNotificationModel.getGroupId(), communityNotificationModel.isFromNotification()));
                        break;

                    case communitygroupcategories_uae:
                        strScreenName = "ActivityGroupsCategory";
                        break;

                    case communitygroupcategorywise_uae:
                        strScreenName = "ActivityGroupsCategory";
                        if (communityNotificationModel.getGroupSectionTitle() != null && communityNotificationModel.getGroupSectionTitle().length() > 0) {
                            communityNotificationModel.getGroupSectionTitle();
                        }
                        break;

                    case communitygroupsviewall_uae:
                        if (communityNotificationModel.getGroupSectionTitle() != null && communityNotificationModel.getGroupSectionTitle().length() > 0) {
                            communityNotificationModel.getGroupSectionTitle();
                        }
                        break;

                    case communityquickread_uae:
                        IntentUtils.startSeltaLix(context, true);
                        break;

                    case communitymybumpielanding:
                        IntentUtils.startMyBumpieFrameListing(context,communityNotificationModel.isFromNotification());
                        break;

                    case communitybirthdayunit_uae:
                        // Like the login cases, this casts the context to Activity. 0 is passed as
                        // a fixed first number, and no screen name is set.
                        AppUtils2.showBirthdayPopup((Activity) context, 0,communityNotificationModel.getChildId(),communityNotificationModel.isFromNotification());
                        break;

                    case communityfollowedquestions_uae:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.CPT_MYFOLLOWED_QUESTIONS");
                        strScreenName = "CommunityFollowedQuestionsActivity";
                        break;

                    case communitybumpiesuploadphoto:
                        // All bumpie frame values, the week, the dates and the hashtag are passed
                        // from the model without checks, and no screen name is set.
                        IntentUtils.startBumpieUpload(context,communityNotificationModel.isFromNotification(),communityNotificationModel.getBumpiesFrameUrl(),communityNotificationModel.getBumpiesFrameId(),communityNotificationModel.getBumpiesWeek(),communityNotificationModel.getBumpiesStartDate(),communityNotificationModel.getBumpiesWeekStartDate(),communityNotificationModel.getHashTag());
                        break;

                    case communitymompaneldashboard:
                        IntentUtils.gotoCommunityMomPanelDashboard(context);
                        break;

                    case communityexpertdashboard:
                        context.startActivity(new Intent(context, CommunityExpertDashboardActivity.class));
                        break;

                    case communityexpertpanel:
                        IntentUtils.gotoCommunityExpertPanel(context);
                        break;

                    case communityweekfetaldevelopment:
                        IntentUtils.startCysaVoFetus(context, communityNotificationModel.isFromNotification());
                        break;

                    case communityfetalvideolanding:
                        IntentUtils.startFetusVideo(context,communityNotificationModel.isFromNotification());
                        break;

                    case communitybabygrowthdevelopmentlanding:
                        IntentUtils.startDorraRoDevelopment(context, communityNotificationModel.getChildId(), communityNotificationModel.getStageId());
                        break;

                    case communityfaceday:
                        // Contest id and hashtag come from the model, and the last argument is a
                        // fixed true.
                        IntentUtils.startDraveRenFrameListing(context, communityNotificationModel.getContestId(), communityNotificationModel.getHashTag(),true);
                        break;

                    case communitybabysizecomparisonlanding:
                        IntentUtils.startBabyComparison(context, communityNotificationModel.isFromNotification());
                        break;

                    case viewpdf:
                        Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Constants.PT_SHOW_PDF");
                        // The model's HTML text, URL, file name and hide-download flag go to the
                        // PDF viewer unchanged and unchecked.
                        IntentUtils.gotoPdfViewerActivity(context, communityNotificationModel.getHtmlText(), communityNotificationModel.getWebViewUrl(), communityNotificationModel.getFileName(), communityNotificationModel.getHideDownload());
                        break;

                    case communityloginregister:
                        // Casts the context to Activity, and reuses the community web view URL
                        // field as the URL for the menu login profile flow.
                        IntentUtils.startMyProfileWithUrl((Activity) context, MyProfileActivity.ProfileFlowType.MENU_LOGIN, "", "", false, communityNotificationModel.getCommunityWebViewUrl());
                        break;
                    case communitymagazine:
                        IntentUtils.startMagazine(context, communityNotificationModel.isFromNotification());
                        break;
                    case communitypregnancyweekbyweek_uae:
                        IntentUtils.startPregnancyGuide(context);
                        break;

                    // A constant added to CommunityPageType without a matching case ends here. It
                    // opens nothing and returns "", while the status update below still runs.
                    default:

                        break;

                }

            } catch (Exception e) {
                // Page types that valueOf rejects, casts of a non-Activity context and other
                // exceptions thrown synchronously inside a case all end here. strScreenName keeps
                // whatever value the case had assigned before the throw.
                Logger.getInstance().logError("ActivityLauncherUtilsParenting", "Invalid pagetype value");
                e.printStackTrace();
            }
        }

        // Runs for every non-null model, whether or not the page type was valid or anything
        // opened. The status request goes out whenever the model carries a non-blank notification
        // id.
        if (communityNotificationModel.getNotificationId() != null && communityNotificationModel.getNotificationId().trim().length() > 0) {
            updateNotificationStatus(context, communityNotificationModel);
        }
        // The caller gets "" for a blank or unknown page type, failed field checks, or cases that
        // never assign a name.
        return  strScreenName;
    }

    /**
     * Enum used to store pagetype values for the Community Notifications
     */
    public enum CommunityPageType {

        /**
         * valueOf matches these names against the lowercased page type, so their spelling must
         * equal what senders use exactly, including the single-m "comunity" prefixes. The shown
         * code reads only the names, never the ordinals of this enum.
         */
        viewpdf,
        communityhomepage,
        comunityquestiondetail_uae,
        communitymyquestions_uae,
        communitymyanswers_uae,
        communitymydrafts_uae,
        communitysearch,
        comunitymyprofile,
        communityauthorprofile,
        communityaskparentingquestion_uae,
        communityaskshoppingquestion,
        comunityvaccinationdetails,
        comunityvaccinationtracker,
        comunityvaccinationmarkstatus,
        communitychart,
        communitygrowthtracker,
        communitywebview,
        communitymemorieslanding,
        communitymemorydetail,
        communitymymemories,
        communityviewallmemories,
        communitypostmemory,
        communitymemorysinglecommentdetail_uae,
        communityvideo,
        communityvideolanding,
        communityfeedlanding,
        babynameslanding,
        babynamesdetails,
        babynamesearchlisting,
        babynamesmyfavoritecollections,
        babynamescollectiondetailslist,
        babynamecommentlist,
        communitydiscussiondetail_uae,
        communitymydiscussiontopics_uae,
        communitydiscussionpostcomment_uae,
        communitydiscussioncommentdetail_uae,
        communityfetuslanding,
        communitydietplan,
        communityfetushistory,
        communityfetusarticle,
        communityteetherruption,
        communityteethreference,
        communityteetharticle,
        communityparentingtools,
        communitybreastfeeding,
        communityduedate,
        communityperiodandovulation,
        communitypregnancyinspectionlanding,
        comunitypregnancyinspectionmarkstatus,
        communitywriteblog_uae,
        communitypublishedblogs_uae,
        communitymoderationblogs_uae,
        communitydraftblogs_uae,
        communityblogslanding_uae,
        communityblogcomments_uae,
        communityblogcommentsreplies_uae,
        communitydietplanpregnants,
        communitymemoriescontest_uae,
        communitycontestwinner_uae,
        communitycontestdetail_uae,
        communitycontestleader_uae,
        communitycontestdashboard_uae,
        communitycpid,
        communitymymilestone,
        communitymilestonelanding,
        communitymilestonecategorydetail,
        communitygroupslanding_uae,
        communitygroupdetail_uae,
        communitygroupcategories_uae,
        communitygroupcategorywise_uae,
        communitygroupsviewall_uae,
        communitymybumpielanding,
        communitybumpiesuploadphoto,
        communityquickread_uae,
        communityloginregister,
        communitymompaneldashboard,
        communityexpertdashboard,
        communityexpertpanel,
        communitybirthdayunit_uae,
        communityweekfetaldevelopment,
        communityfaceday,
        communityfetalvideolanding,
        communitybabysizecomparisonlanding,
        communityfollowedquestions_uae,
        communitybabygrowthdevelopmentlanding,
        communitysignuppopupreact,
        communityloginscreenreact,
        communitypregnancyweekbyweek_uae,
        communitymagazine,
        communityparentingqueries,
        communitydiscussionlanding_uae;
    }

    /**
     * Method used for updating the notification status through a WebService
     *
     * @param context
     * @param communityNotificationModel
     */
    private static void updateNotificationStatus(Context context, RequestParams communityNotificationModel) {

        // Repeats the caller's check, so a direct call with a blank id sends nothing.
        if (communityNotificationModel.getNotificationId() != null && communityNotificationModel.getNotificationId().trim().length() > 0) {
            final RequestParams communityModel2 = communityNotificationModel;

            // The listener only logs the outcome. Neither a false result nor an error changes what
            // was launched or the screen name already returned.
            CommunityUpdateNotificationStatusRequestHelper communityUpdateNotificationStatusRequestHelper = new CommunityUpdateNotificationStatusRequestHelper(new CommunityUpdateNotificationStatusRequestHelper.CommunityUpdateNotificationStatusListener() {
                @Override
                public void onResult(boolean notificationStatusUpdated) {
                    Logger.getInstance().logError("ActivityLauncherUtilsParenting", "onUpdateNotificationStatusRequestSuccess >> notificationStatusUpdated: " + notificationStatusUpdated);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.getInstance().logError("ActivityLauncherUtilsParenting", "onUpdateNotificationStatusRequestFailure");
                }
            });

            // Sends only the notification id. The result comes back through the listener above,
            // after this method has returned or later.
            communityUpdateNotificationStatusRequestHelper.updateNotificationStatus(communityModel2.getNotificationId());
        }
    }

}
