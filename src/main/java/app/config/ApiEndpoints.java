/*
 * Gives the app the endpoint strings it requests. A single lazily created instance has one method
 * per service call. Most of these methods pass Environment2.LIVE and a fixed endpoint name to
 * buildUrl. buildUrl picks an environment and hands that environment, the endpoint name and a
 * suffix to the inherited f. The choice depends on two fields: forcePreLive, which is set true,
 * makes buildUrl use the stored environment2, which starts as LIVE. A few methods add to the
 * result afterwards (a memory id, a user_id query parameter or an image extension from AppConfig),
 * and upload picks one of three endpoints from its arguments.
 */
package app.config;

import java.util.Random;

/**
 * Builds the service endpoint URLs used by the app.
 *
 * ┌─ USAGE ────────────────────────────────────────────────────────────────┐
 * │  String url = ApiEndpoints.getInstance().dashboard();                  │
 * └────────────────────────────────────────────────────────────────────────┘
 */
public class ApiEndpoints extends ArgumentHelper {

    /**
     * Holds the one shared instance; it stays null until the first getInstance call creates it.
     */
    private static ApiEndpoints instance = null;
    /**
     * The environment buildUrl uses when forcePreLive is set or the caller asks for USEGLOBLE; it
     * starts as LIVE and nothing in this class reassigns it.
     */
    private Environment2 environment2 = Environment2.LIVE;
    /**
     * While true, buildUrl returns before it looks at its env argument; it starts true and no
     * method here changes it, so every call made through this class resolves against environment2.
     */
    private boolean forcePreLive = true;
    private Random r = new Random();


    /**
     * Private, so getInstance is the way to obtain an instance.
     */
    private ApiEndpoints() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the field state is shared by all callers.
     */
    public static ApiEndpoints getInstance() {
        if (instance == null) {
            instance = new ApiEndpoints();
        }
        return instance;
    }

    // Uses the global environment when forced or when USEGLOBLE is requested.
    public String buildUrl(Environment2 env, String endpoint, String suffix) {

        // Checked first: while forcePreLive holds, the env argument is never read, so passing any
        // value other than LIVE still gives the environment2 result.
        if (forcePreLive == true) {
            return f(environment2, endpoint, suffix);
        }
        // Reached only when forcePreLive is false; USEGLOBLE then means the stored environment2,
        // and any other value is passed through to f as given.
        if (env == Environment2.USEGLOBLE ) {
            return f(environment2, endpoint, suffix);
        } else {
            return f(env, endpoint, suffix);
        }
    }

    /**
     * Shortcut for endpoints with no suffix; it goes through buildUrl, so the same environment
     * rules apply.
     */
    public String urlFor(Environment2 env, String endpoint) {
        return buildUrl(env, endpoint, "");
    }

    ////////////////////////////////////////// METHODS ////////////////////////////////////////////////


    public  String authToken()  {
        // Like the endpoint methods after it, this passes LIVE and a fixed name. LIVE is not
        // USEGLOBLE, so the caller's LIVE would be used even without forcing, and with forcing
        // environment2, also LIVE here, is used instead.
        return buildUrl(Environment2.LIVE, "getAuthToken", "");
    }
    public  String appConfigV1()  {
        return buildUrl(Environment2.LIVE, "appconfig_v1", "");
    }
    public  String androidLanguage()  {
        return buildUrl(Environment2.LIVE, "AndroidLanguage", "");
    }
    public  String pregnancyDueDateFaqs()  {
        return buildUrl(Environment2.LIVE, "pregnancy_duedate_faqs", "");
    }
    public  String pregnancyDueDateDisclaimer()  {
        return buildUrl(Environment2.LIVE, "pregnancy_duedate_disclaimer", "");
    }
    public  String pregnancyScheduleHowItWorks()  {
        return buildUrl(Environment2.LIVE, "pregnancy_schedule_howitworks", "");
    }
    public  String dorraRoSummary()  {
        return buildUrl(Environment2.LIVE, "getbabygrowthsummary", "");
    }
    public  String vaccinationSummary()  {
        return buildUrl(Environment2.LIVE, "vaccinationSummary", "");
    }
    public  String myMemories()  {
        return buildUrl(Environment2.LIVE, "getmymemories", "");
    }
    public  String myMilestoneMemories()  {
        return buildUrl(Environment2.LIVE, "getmymilestonememories", "");
    }
    public  String profileMemories()  {
        return buildUrl(Environment2.LIVE, "getprofilememories", "");
    }

    /**
     * As with every endpoint method in this class, the value comes from buildUrl, so a change to
     * forcePreLive or environment2 changes all of them at once.
     */
    public  String dashboard()  {
        return buildUrl(Environment2.LIVE, "getdashboard", "");
    }
    public  String expertDashboardInfo()  {
        return buildUrl(Environment2.LIVE, "getExpertDashboardInfo", "");
    }
    public  String seltaLixShareUrl()  {
        return buildUrl(Environment2.LIVE, "getQuichReadShareUrl", "");
    }

    public  String uploadMemory()  {
        return buildUrl(Environment2.LIVE, "uploadmemory", "");
    }
    public  String memories()  {
        return buildUrl(Environment2.LIVE, "getmemories", "");
    }
    public  String memoryComments()  {
        return buildUrl(Environment2.LIVE, "getmemorycomments", "");
    }
    public  String likePost()  {
        return buildUrl(Environment2.LIVE, "likepost", "");
    }
    public  String postComment()  {
        return buildUrl(Environment2.LIVE, "postcomment", "");
    }
    public  String postReply()  {
        return buildUrl(Environment2.LIVE, "postreply", "");
    }
    public  String replyByComment()  {
        return buildUrl(Environment2.LIVE, "getreplybycomment", "");
    }
    public  String abusePost()  {
        return buildUrl(Environment2.LIVE, "abusepost", "");
    }
    public  String childDetails()  {
        return buildUrl(Environment2.LIVE, "childdetails", "");
    }
    public  String personalDetails()  {
        return buildUrl(Environment2.LIVE, "personaldetails", "");
    }
    public  String contestDetails()  {
        return buildUrl(Environment2.LIVE, "getcontestdetails", "");
    }
    public  String likeUser()  {
        return buildUrl(Environment2.LIVE, "getlikeuser", "");
    }
    public  String participantUsers()  {
        return buildUrl(Environment2.LIVE, "getparticipantusers", "");
    }
    public  String backgroundMusic()  {
        return buildUrl(Environment2.LIVE, "background_music", "");
    }
    /**
     * Also serves as the prefix in shareUrlForMemory, which appends a memory id directly to what
     * this returns.
     */
    public  String memoryShareUrl()  {
        return buildUrl(Environment2.LIVE, "getMemoryShareUrl", "");
    }

    // Parses the image name out of imageUrl; the returned URL only appends memoryId.
    public  String shareUrlForMemory(String memoryId, String imageUrl)  {
        // Starts empty so that when imageUrl is null, blank or has no slash, the guarded parsing
        // below is skipped and the name stays empty.
        String imageName = "";
        try {
            if (imageUrl != null && imageUrl.trim().length() > 0 && imageUrl.contains("/")) {
                // Takes the text after the last slash: a/b/pic.jpg gives pic.jpg. String.split
                // drops trailing empty pieces, so a/b/ yields b. An input of just a slash yields
                // an empty array, and index -1 on it throws into the catch below.
                String[] parts = imageUrl.split("/");
                if (parts != null) {
                    imageName = parts[parts.length - 1];
                    if (imageName != null && imageName.trim().length() > 0) {
                        // Only the first matching extension is stripped, tested in the order png,
                        // jpg, jpeg, and replace removes every occurrence of it. So pic.jpg
                        // becomes pic, while a name with none of these keeps its extension.
                        if (imageName.contains(".png")) {
                            imageName = imageName.replace(".png", "");
                        } else if (imageName.contains(".jpg")) {
                            imageName = imageName.replace(".jpg", "");
                        } else if (imageName.contains(".jpeg")) {
                            imageName = imageName.replace(".jpeg", "");
                        }
                    }
                }
            }
            imageName.trim().length();
        } catch (Exception e) {
            // Any exception from the parsing is printed and swallowed, so the method still goes on
            // to return a URL.
            e.printStackTrace();
        }
        // The result depends only on memoryId, not on imageUrl. The id is joined straight onto
        // memoryShareUrl() with no separator, so id 42 gives that URL followed by 42, and a null
        // id appends the text null.
        return memoryShareUrl() + memoryId;
    }

    public  String discussionShareUrl()  {
        return buildUrl(Environment2.LIVE, "getDiscussionShareUrl", "");
    }
    public  String discussionCommentsShareUrl()  {
        return buildUrl(Environment2.LIVE, "getDiscussionCommentsShareUrl", "");
    }
    public  String childTeethEruptionDetail()  {
        return buildUrl(Environment2.LIVE, "getchildteetheruptiondetail", "");
    }
    public  String referenceTeethEruptionDetail()  {
        return buildUrl(Environment2.LIVE, "getreferenceteetheruptiondetail", "");
    }
    public  String referenceTeethSheddingDetail()  {
        return buildUrl(Environment2.LIVE, "getreferenceteethshedingdetail", "");
    }
    public  String contestWinnerList()  {
        return buildUrl(Environment2.LIVE, "getcontestwinnerlist", "");
    }
    public  String userLikeAnswers()  {
        return buildUrl(Environment2.LIVE, "getuserlikeanswers", "");
    }
    public  String setReminder()  {
        return buildUrl(Environment2.LIVE, "setreminder", "");
    }
    public  String deleteMyMemory()  {
        return buildUrl(Environment2.LIVE, "deletemymemory", "");
    }
    public  String saveQuestion()  {
        return buildUrl(Environment2.LIVE, "saveQuestion", "");
    }
    public  String userFollowingInfo()  {
        return buildUrl(Environment2.LIVE, "getuserfollowinginfo", "");
    }
    public  String getUserFollowersInfo()  {
        return buildUrl(Environment2.LIVE, "getuserfollowersinfo", "");
    }

    public  String blogLikeAction()  {
        return buildUrl(Environment2.LIVE, "bloglikeaction", "");
    }
    public  String blogStatusWise()  {
        return buildUrl(Environment2.LIVE, "getBlogStatusWise", "");
    }
    public  String blogComments()  {
        return buildUrl(Environment2.LIVE, "getBlogArticleComments", "");
    }
    public  String postBlogArticleComments()  {
        return buildUrl(Environment2.LIVE, "postBlogArticleComments", "");
    }
    public  String blogReportAbuse()  {
        return buildUrl(Environment2.LIVE, "blogreportAbuse", "");
    }
    public  String writeBlog()  {
        return buildUrl(Environment2.LIVE, "writeBlog", "");
    }
    public  String youtubeRedirectionUrl()  {
        // Unlike the other endpoint methods, this passes a non-empty suffix, which buildUrl
        // forwards unchanged to f together with the endpoint name.
        return buildUrl(Environment2.LIVE, "getYoutubeRedirectionUrl", "https://www.youtube.com/watch?v=");
    }
    public  String insertTeethData()  {
        return buildUrl(Environment2.LIVE, "insertteethdata", "");
    }
    public  String winnersTab()  {
        return buildUrl(Environment2.LIVE, "getwinnerstab", "");
    }
    public  String memoryDetails()  {
        return buildUrl(Environment2.LIVE, "getmemorydetails", "");
    }
    public  String leaderboard()  {
        return buildUrl(Environment2.LIVE, "getleaderboard", "");
    }
    public  String discussionDetails()  {
        return buildUrl(Environment2.LIVE, "getdiscussiondetails", "");
    }
    public  String memoryLikes()  {
        return buildUrl(Environment2.LIVE, "getmemorylikes", "");
    }
    public  String discussionList()  {
        return buildUrl(Environment2.LIVE, "getdiscussionlist", "");
    }
    public  String postAnswer()  {
        return buildUrl(Environment2.LIVE, "postAnswer", "");
    }
    public  String myDiscussionList()  {
        return buildUrl(Environment2.LIVE, "mydiscussionlist", "");
    }
    public  String videos()  {
        return buildUrl(Environment2.LIVE, "getVideos", "");
    }
    public  String videoUrls()  {
        return buildUrl(Environment2.LIVE, "getvideourls", "");
    }
    public  String saveVideoAction()  {
        return buildUrl(Environment2.LIVE, "saveVideoAction", "");
    }
    public  String videoShareUrl()  {
        return buildUrl(Environment2.LIVE, "getVideoShareUrl", "");
    }
    public  String participantUsersAlt()  {
        // Uses the same endpoint name as participantUsers, so both methods return the same string.
        return buildUrl(Environment2.LIVE, "getparticipantusers", "");
    }
    public  String feedArticlesSummary()  {
        return buildUrl(Environment2.LIVE, "getfeedarticlessummary", "");
    }
    public  String saveBreastfeedingActivity()  {
        return buildUrl(Environment2.LIVE, "savebreastfeedingactivity", "");
    }
    public  String breastfeedingSummary()  {
        return buildUrl(Environment2.LIVE, "getbreastfeedingsummary", "");
    }
    public  String deleteBreastfeedSummary()  {
        return buildUrl(Environment2.LIVE, "deletebreastfeedsummary", "");
    }
    public  String dietPlan()  {
        return buildUrl(Environment2.LIVE, "getdietplan", "");
    }
    public  String dietPlanSummary()  {
        return buildUrl(Environment2.LIVE, "getdietplansummary", "");
    }
    public  String dietPlanImagePath()  {
        return buildUrl(Environment2.LIVE, "dietplanimagepath", "");
    }
    public  String myBumpieDetails()  {
        return buildUrl(Environment2.LIVE, "getmybumpiedetails", "");
    }
    public  String myBumpieMemories()  {
        return buildUrl(Environment2.LIVE, "getmybumpiememories", "");
    }
    public  String reportAbuse()  {
        return buildUrl(Environment2.LIVE, "reportabuse", "");
    }
    public  String bloggetlikeuser()  {
        return buildUrl(Environment2.LIVE, "bloggetlikeuser", "");
    }
    public  String getLikeAction()  {
        return buildUrl(Environment2.LIVE, "likeaction", "");
    }
    public  String getMyQNADetails()  {
        return buildUrl(Environment2.LIVE, "getMyQNADetails", "");
    }
    public  String saveArticleLikeAction()  {
        return buildUrl(Environment2.LIVE, "savearticlelikeaction", "");
    }
    public  String saveArticleViewAction()  {
        return buildUrl(Environment2.LIVE, "savearticleviewaction", "");
    }
    public  String saveShareArticle()  {
        return buildUrl(Environment2.LIVE, "savesharearticle", "");
    }
    public  String saveArticleLikes()  {
        return buildUrl(Environment2.LIVE, "saveArticleLikes", "");
    }
    public  String articleInformation()  {
        return buildUrl(Environment2.LIVE, "getArticleInformation", "");
    }
    public  String similarArticle()  {
        return buildUrl(Environment2.LIVE, "getsimilararticle", "");
    }
    public  String saveDorraRoArticleLikeAction()  {
        return buildUrl(Environment2.LIVE, "savebabygrowtharticlelikeaction", "");
    }
    public  String saveDorraRoArticleViewAction()  {
        return buildUrl(Environment2.LIVE, "savebabygrowtharticleviewaction", "");
    }
    public  String getPeriodAndOvulation()  {
        return buildUrl(Environment2.LIVE, "getperiodandovulation", "");
    }
    public  String periodOvulationDisclaimer()  {
        return buildUrl(Environment2.LIVE, "periodovulation_disclaimer", "");
    }
    public  String periodOvulationFaqs()  {
        return buildUrl(Environment2.LIVE, "periodovulation_faqs", "");
    }
    public  String vaccinationDetails()  {        return buildUrl(Environment2.LIVE, "getVaccinationDetails", "");
    }
    public  String sendFeedback()  {
        return buildUrl(Environment2.LIVE, "sendfeedback", "");
    }
    public  String parentingBase()  {
        return buildUrl(Environment2.LIVE, "parentingBase", "");
    }
    public  String parentingWeb()  {
        return buildUrl(Environment2.LIVE, "parentingWeb", "");
    }
    public  String addGroupMember()  {
        return buildUrl(Environment2.LIVE, "addgroupmember", "");
    }

    public  String getSortedGroupsList()  {
        return buildUrl(Environment2.LIVE, "getsortedgroupslist", "");
    }
    public  String getGroupDetails()  {
        return buildUrl(Environment2.LIVE, "getgroupdetails", "");
    }
    public  String groupShareUrl()  {
        return buildUrl(Environment2.LIVE, "getGroupShareUrl", "");
    }
    public  String getParentingTools()  {
        return buildUrl(Environment2.LIVE, "getParentingTools", "");
    }
    public  String getTeethArticle()  {
        return buildUrl(Environment2.LIVE, "getteetharticle", "");
    }
    public  String addGrowthDetails()  {
        return buildUrl(Environment2.LIVE, "addgrowthdetails", "");
    }
    public  String chartGrowthDetails()  {
        return buildUrl(Environment2.LIVE, "getchartgrowthdetails", "");
    }
    public  String acitveContests()  {
        return buildUrl(Environment2.LIVE, "getactivecontests", "");
    }
    public  String acitveContestDetails()  {
        return buildUrl(Environment2.LIVE, "getactivecontestdetails", "");
    }
    public  String pastContestDetails()  {
        return buildUrl(Environment2.LIVE, "getpastcontestdetails", "");
    }
    public  String parentingSignupMessages()  {
        return buildUrl(Environment2.LIVE, "parenting_signup_messages", "");
    }
    public  String questionData()  {
        return buildUrl(Environment2.LIVE, "getquestiondata", "");
    }
    public  String questionDetailByAnswerId()  {
        return buildUrl(Environment2.LIVE, "getQuestionDetailByAnswerId", "");
    }
    public  String myAnswerData()  {
        return buildUrl(Environment2.LIVE, "getMyAnswerData", "");
    }
    public  String myDraftAnswers()  {
        return buildUrl(Environment2.LIVE, "getMyDraftAnswers", "");
    }
    public  String myQaData()  {
        return buildUrl(Environment2.LIVE, "getMyQAdata", "");
    }
    public  String cysaVoPregnancyGuide()  {
        return buildUrl(Environment2.LIVE, "getweekbyweekpregnancyguide", "");
    }
    public  String groupsDataList()  {
        return buildUrl(Environment2.LIVE, "getgroupsdatalist", "");
    }
    public  String getGroupsList()  {
        return buildUrl(Environment2.LIVE, "getgroupslist", "");
    }
    public  String groupsByCategory()  {
        return buildUrl(Environment2.LIVE, "getgroupsbycategory", "");
    }
    public  String expertDailyStatActivity()  {
        return buildUrl(Environment2.LIVE, "getexpertdailystatacivity", "");
    }
    public  String getExpertData()  {
        return buildUrl(Environment2.LIVE, "getexpertdata", "");
    }
    public  String seeAllMilestone()  {
        return buildUrl(Environment2.LIVE, "seeall_milestone", "");
    }
    public  String getCysaVoFetusDevelopmentImages()  {
        return buildUrl(Environment2.LIVE, "getweekbyweekfetusdevelopmentimages", "");
    }
    public  String userActionsCount()  {
        return buildUrl(Environment2.LIVE, "getUserActionsCount", "");
    }
    public  String userActions()  {
        return buildUrl(Environment2.LIVE, "getUserActions", "");
    }
    public  String saveQueActions()  {
        return buildUrl(Environment2.LIVE, "saveQueActions", "");
    }
    public  String saveAnsAction()  {
        return buildUrl(Environment2.LIVE, "saveAnsAction", "");
    }
    public  String saveUserFollowAction()  {
        return buildUrl(Environment2.LIVE, "saveUserFollowAction", "");
    }
    public  String getFaceData()  {
        return buildUrl(Environment2.LIVE, "getfacedata", "");
    }
    public  String faceMemoryData()  {
        return buildUrl(Environment2.LIVE, "getfacememorydata", "");
    }
    public  String reminderDetails()  {
        return buildUrl(Environment2.LIVE, "getreminderdetails", "");
    }
    public  String sendVaccinationChart()  {
        return buildUrl(Environment2.LIVE, "sendvaccinationchart", "");
    }
    public  String getSearchData()  {
        return buildUrl(Environment2.LIVE, "getSearchData", "");
    }
    public  String updateNotificationStatus()  {
        return buildUrl(Environment2.LIVE, "updateNotificationStatus", "");
    }
    public  String getNotificationCount()  {
        return buildUrl(Environment2.LIVE, "getNotificationCount", "");
    }
    public  String feedArticleLike()  {
        return buildUrl(Environment2.LIVE, "savefeedarticleslike", "");
    }
    public  String saveFeedArticlesLike()  {
        // Same endpoint name as feedArticleLike, so the two methods return the same string.
        return buildUrl(Environment2.LIVE, "savefeedarticleslike", "");
    }
    public  String feedArticleShare()  {
        return buildUrl(Environment2.LIVE, "savefeedsharearticle", "");
    }
    public  String deleteMyDraftAnswer()  {
        return buildUrl(Environment2.LIVE, "deleteMyDraftAnswer", "");
    }
    public  String questionFollow()  {
        return buildUrl(Environment2.LIVE, "getQuestionFollow", "");
    }
    public  String expertSubCategoriesDetail()  {
        return buildUrl(Environment2.LIVE, "getExpertListdata", "");
    }
    public  String momPanelDashboardInfo()  {
        return buildUrl(Environment2.LIVE, "getmompaneldashboardinfo", "");
    }
    public  String communityMenuJson()  {
        return buildUrl(Environment2.LIVE, "communitymenujson", "");
    }
    public  String communityHomeConfig()  {
        return buildUrl(Environment2.LIVE, "getCommunityHomeConfig", "");
    }
    public  String communityDisclaimer()  {
        return buildUrl(Environment2.LIVE, "community_disclaimer", "");
    }
    public  String communityFaq()  {
        return buildUrl(Environment2.LIVE, "community_faq", "");
    }
    public  String communityReadMenu()  {
        return buildUrl(Environment2.LIVE, "getcommunityreadmenu", "");
    }
    public  String viewAllList()  {
        return buildUrl(Environment2.LIVE, "getviewalllist", "");
    }
    public  String addComment()  {
        return buildUrl(Environment2.LIVE, "addcomment", "");
    }

    public  String activeParentingBase()  {
        // Same endpoint name as parentingBase, so the two methods return the same string.
        return buildUrl(Environment2.LIVE, "parentingBase", "");
    }
    public  String productFromHistory()  {
        return buildUrl(Environment2.LIVE, "getproductfromhistory", "");
    }
    public  String memoryIntroAnimation()  {
        return buildUrl(Environment2.LIVE, "memoryintroanimation", "");
    }
    public  String getPrivacyOption()  {
        // Despite its get prefix, this builds the setprivacyoption endpoint.
        return buildUrl(Environment2.LIVE, "setprivacyoption", "");
    }

    public  String replyDetailsByComment()  {
        return buildUrl(Environment2.LIVE, "getreplydetailsbycomment", "");
    }
    public  String baseUrl()  {
        // Passes an empty endpoint name, so the result is whatever f gives for the chosen
        // environment alone; it follows the same environment rules as every other method here.
        return buildUrl(Environment2.LIVE, "", "");
    }
    public  String communityPathForUser(String userId)  {
        // The user id is added after buildUrl as a query parameter with no encoding: userId 7
        // gives the built URL followed by ?user_id=7, and a null id appends user_id=null.
        return buildUrl(Environment2.LIVE, "baseCommunityPath", "")+ "?user_id=" + userId;
    }
    public  String magazineUrl()  {
        return buildUrl(Environment2.LIVE, "getmagazineUrl", "");
    }





    ////////////////////////////////////////////////////////////////////////

    // ── preinspection endpoints ───────────────────────────────────────────────

    public String preginspectionSetMarkDoneStatus() {
        // Uses its own endpoint name, separate from the setmarkdonestatus name that
        // setMarkDoneStatus uses, so the two mark-done groups can be changed independently.
        return buildUrl(Environment2.LIVE, "preginspectionSetmarkdonestatus", "");
    }
    public String preginspectionGetMarkDoneDetails() {
        return buildUrl(Environment2.LIVE, "preginspectionGetmarkdonedetails", "");
    }
    public String preginspectionReminderDetails() {
        return buildUrl(Environment2.LIVE, "preginspection_getreminderdetails", "");
    }
    public String preginspectionSetReminder() {
        return buildUrl(Environment2.LIVE, "preginspection_setreminder", "");
    }

    public String categoryData() {
        return buildUrl(Environment2.LIVE, "getCategoryData", "");
    }

    public String emptyPath() {
        // Returns an empty string directly without calling buildUrl, so neither forcePreLive nor
        // environment2 affects it; the same is true of emptyUrl.
        return "";
    }
    public String emptyUrl() {
        return "";
    }

    // ── fetus kick ────────────────────────────────────────────────────────────

    public String startFetusKickSession() {
        // Start and stop are separate endpoints and this class keeps no session state, so pairing
        // the two calls is up to the caller.
        return buildUrl(Environment2.LIVE, "startFetusKickSession", "");
    }
    public String stopFetusKickSession() {
        return buildUrl(Environment2.LIVE, "stopFetusKickSession", "");
    }
    public String fetusMovementTracker() {
        return buildUrl(Environment2.LIVE, "getFetusMovementTracker", "");
    }
    public String deleteFetusMovementHistory() {
        return buildUrl(Environment2.LIVE, "deleteFetusMovementHistory", "");
    }
    public String sendMovementTrackerHistoryEmail() {
        return buildUrl(Environment2.LIVE, "sendMovementTrackerHistoryEmail", "");
    }
    public String fetusVideoShareUrl() {
        return buildUrl(Environment2.LIVE, "getfetusvideoshareurl", "");
    }

    // ── upload presigned url path ─────────────────────────────────────────────

    public String upload(boolean isMemory, String filePath) {
        // The PDF check comes first and applies whatever isMemory is. It is case-sensitive, so
        // scan.pdf goes to uploadFilesToCommunity while scan.PDF falls through to the image
        // branches. A null filePath throws NullPointerException here.
        if (filePath.endsWith(".pdf")) {
            return buildUrl(Environment2.LIVE, "uploadFilesToCommunity", "");
        } else  {
            // For files that are not PDFs, isMemory true selects uploadMemoryImage; otherwise, for
            // example photo.jpg with isMemory false, uploadImageToS3 is used.
            if (isMemory==true)
                return buildUrl(Environment2.LIVE, "uploadMemoryImage", "");

            return buildUrl(Environment2.LIVE, "uploadImageToS3", "");
        }

    }

    ////////////////////////////////////////////////////////////////////////


    public  String updateReminderStatusForTest()  {
        return buildUrl(Environment2.LIVE, "updatereminderstatusfortest", "");
    }

    public  String updateReminderStatusForAllTest()  {
        return buildUrl(Environment2.LIVE, "updatereminderstatusforalltest", "");
    }
    public String contestShareUrl() {
        return buildUrl(Environment2.LIVE, "getContestShareUrl", "");
    }
    public String defaultShareUrl() {
        return buildUrl(Environment2.LIVE, "getDefaultShareUrl", "");
    }
    public  String babySizeComparisonShareUrl()  {
        return buildUrl(Environment2.LIVE, "getBabySizeComparisionShareUrl", "");
    }
    public  String updateReminderStatusByDose()  {
        return buildUrl(Environment2.LIVE, "updatereminderstatusbydose", "");
    }
    public  String updateReminderStatusByVaccine()  {
        return buildUrl(Environment2.LIVE, "updatereminderstatusbyvaccine", "");
    }
    public  String removeUserReminderInfo()  {
        return buildUrl(Environment2.LIVE, "removeuserreminderinfo", "");
    }


    ////////////////////////////////////////////////////////////////////////

    public  String growthChartImagePath()  {
        // The extension comes from the AppConfig singleton and is appended after buildUrl, so the
        // result is the growth_chart_image URL followed directly by that extension, with nothing
        // inserted between them.
        return buildUrl(Environment2.LIVE, "growth_chart_image", "") + AppConfig.getInstance().getImgExtension();
    }

    ////////////////////////////////////////////////////////////////////////


    public  String setMarkDoneStatus()  {
        // Counterpart of preginspectionSetMarkDoneStatus under the plain setmarkdonestatus name.
        return buildUrl(Environment2.LIVE, "setmarkdonestatus", "");
    }
    public  String getMarkDoneDetails()  {
        return buildUrl(Environment2.LIVE, "getmarkdonedetails", "");
    }
    public  String getArticlesDetails()  {
        return buildUrl(Environment2.LIVE, "getarticlesdetails", "");
    }
    public  String momsavesharearticle()  {
        return buildUrl(Environment2.LIVE, "momsavesharearticle", "");
    }
    public  String momsaveArticleViewAction()  {
        return buildUrl(Environment2.LIVE, "momsavearticleviewaction", "");
    }
    public  String followUsers()  {
        return buildUrl(Environment2.LIVE, "getfollowusers", "");
    }
    public  String dueDateDetails()  {
        return buildUrl(Environment2.LIVE, "getduedatedetails", "");
    }
    public  String dueDateUserDetails()  {
        return buildUrl(Environment2.LIVE, "getduedateuserdetails", "");
    }
    public  String ovulationDetails()  {
        return buildUrl(Environment2.LIVE, "getovulationdetails", "");
    }
    public  String followDiscussion()  {
        return buildUrl(Environment2.LIVE, "followdiscussion", "");
    }
    public  String milestonesData()  {
        return buildUrl(Environment2.LIVE, "getmilestonesdata", "");
    }
    public  String saveNote()  {
        return buildUrl(Environment2.LIVE, "savenote", "");
    }
    public  String pregnancyInspectionTest()  {
        return buildUrl(Environment2.LIVE, "getpregnancyinspectiontest", "");
    }
    public  String getComment()  {
        return buildUrl(Environment2.LIVE, "getcomment", "");
    }
    public  String againOvulationDetails()  {
        // Requests getagainovulationdetails, which is separate from the getovulationdetails
        // endpoint that ovulationDetails uses.
        return buildUrl(Environment2.LIVE, "getagainovulationdetails", "");
    }
}
