/*
 * Holds the values a request or screen needs, such as ids, titles, URLs and flags, as protected
 * fields with getters and setters that subclasses build on. Most setters store their argument as
 * given. A few normalize it: three ignore null or the text "null", setStageName adds a prefix, and
 * setUserType, setDoseFilterEnum and setQuestionType(int) derive a value from a code. String
 * fields start as either "" or null depending on the field, so a caller must know which before
 * using a getter's result.
 */
package eltalia.commonlibrary.android.network.parser;

import app.config.AppSection;
import app.config.ReminderFilter;

import java.io.Serializable;

/**
 * Instances are Serializable, so every field type must also be serializable for an instance to be
 * serialized. Subclasses must supply toString, which is declared abstract at the end.
 */
public abstract class RequestParams implements Serializable {

    /**
     * setPageTypeValue leaves this "" default in place when it is given null or "null".
     */
    protected String pageTypeValue = "";
    protected String questionId = "";
    protected String answerId = "";
    protected String profileImageUrl = "";
    protected String subTitle = "";
    protected String notificationImgURL = "";
    protected String ref2Param = "";
    protected String notificationId = "";
    protected boolean fromNotification = false;
    protected String searchTextCommunity = "";
    protected String userId = "";
    protected String userName = "";
    protected String userDescription = "";
    protected String userGender = "";
    /**
     * These group fields, unlike the string fields above, start as null, so their getters return
     * null until a setter runs.
     */
    protected String groupId;
    protected String groupTypeId;
    protected String groupCategoryId;
    protected String groupCategoryName;
    protected String sort_by = "";
    protected String sort_value = "";
    /**
     * cpid and contestId also start as null.
     */
    protected String cpid;
    protected String contestId;
    protected String childId = "";
    protected String doseId = "";
    protected String stageId = "";
    protected String vaccineId = "";
    protected boolean isFromPageTypeGrowthChart = false;
    protected String childDob = "";
    protected String vaccineTitle = "";
    protected String doseTitle = "";
    /**
     * This is the same value setDoseFilterEnum falls back to for an unknown code, so an unset
     * filter and an unknown code look alike.
     */
    protected ReminderFilter doseFilterEnum = ReminderFilter.SHOW_ALL;
    protected String growthTrackerTab = "";
    protected String stageDate = "";
    protected String stageName = "";
    protected String communityWebViewTitle = "";
    /**
     * Starts at -1, not 0, and setCommunityWebViewPageEnum stores any int without checking it.
     */
    protected int communityWebViewPageEnum = -1;
    protected String communityWebViewUrl = "";
    protected String notificationTitle = "";
    protected boolean feed = false;
    /**
     * Null until one of the setQuestionType overloads runs.
     */
    protected AppSection questionType;
    protected String memoryPostId = "";
    protected String memoryCommentId = "";
    protected String memoryReplyId = "";
    protected String hashTag = "";
    /**
     * fileName, discussionId and groupSectionTitle start as null.
     */
    protected String fileName;
    protected String discussionId;
    protected String groupSectionTitle;
    protected String userType = "0"; // "2" = Expert
    /**
     * setUserType keeps this in step with userType, but setExpert changes it alone, so the two can
     * disagree if setExpert is called directly.
     */
    protected boolean isExpert = false;
    protected String videoId = "";
    //hide Download Album button
    protected int hideDownload;
    protected String videoTitle = "";
    protected String babyName = "";
    protected String filterData = "";
    protected String collectionId = "";
    protected String recordId = "";
    protected String commentId = "";
    protected String replyId = "";
    /**
     * Starts at 1 rather than 0.
     */
    protected int contestStatus = 1;
    protected boolean isToggleShow = false;
    /**
     * Starts as null, while notifyReplyId beside it starts as "".
     */
    protected String notifyCommentId;
    protected String notifyReplyId = "";
    protected String discussionTopic = "";
    protected String discussionCommentId = "";
    protected String discussionImageUrl = "";
    protected String webViewUrl = "";
    protected String htmlText = "";
    /**
     * This field and every field below it start as null.
     */
    protected String firbaseDeeplinkURL;
    protected String loginPopupScreenViewType;

    protected String articleCommentId;
    protected String articleId;

    protected String firstDayLastmenstrual ;
    protected  String avgnodays ;
    protected  String noDayslast ;
    protected  String pregnancyTestId ;

    protected  String pregnancyCurrentWeek ;
    protected  String bumpiesWeek;
    protected  String bumpiesWeekStartDate ;
    protected  String bumpiesStartDate ;
    protected  String bumpiesFrameId ;
    protected  String bumpiesFrameUrl;
    protected  String milestoneFrameId ;
    protected  String milestoneFrameUrl ;
    protected  String milestoneCatId ;
    protected  String milestoneSubCatId ;
    protected  String month ;

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Like most plain setters here, this stores null as given, so the "" default does not
     * guarantee that the getter returns a non-null value.
     */
    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getSearchTextCommunity() {
        return searchTextCommunity;
    }

    public void setSearchTextCommunity(String searchTextCommunity) {
        this.searchTextCommunity = searchTextCommunity;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public String getPageTypeValue() {
        // Trims on read, so "  12 " comes back as "12" while the field keeps the spaces. The null
        // guard covers subclasses that write the protected field directly.
        return pageTypeValue != null ? pageTypeValue.trim() : pageTypeValue;
    }

    public void setPageTypeValue(String pageTypeValue) {
        // Null or any case of "null", such as "NULL", is ignored and the previous value stays. Any
        // other text, including "", replaces it.
        if (pageTypeValue != null && !pageTypeValue.equalsIgnoreCase("null")) {
            this.pageTypeValue = pageTypeValue;
        }
    }

    public String getRef2Param() {
        return ref2Param;
    }

    /**
     * There is no "null" filter here, unlike setPageTypeValue, so the text "null" is stored as it
     * is.
     */
    public void setRef2Param(String ref2Param) {
        this.ref2Param = ref2Param;
    }

    public String getNotificationImgURL() {
        return notificationImgURL;
    }

    public void setNotificationImgURL(String notificationImgURL) {
        // Uses the same filter as setPageTypeValue, but the value is trimmed on write, so "  a.png
        // " is stored as "a.png".
        if (notificationImgURL != null && !notificationImgURL.equalsIgnoreCase("null")) {
            this.notificationImgURL = notificationImgURL.trim();
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTypeId() {
        return groupTypeId;
    }

    public void setGroupTypeId(String groupTypeId) {
        this.groupTypeId = groupTypeId;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getDoseId() {
        return doseId;
    }

    public void setDoseId(String doseId) {
        this.doseId = doseId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getVaccineId() {
        return vaccineId;
    }

    public void setVaccineId(String vaccineId) {
        this.vaccineId = vaccineId;
    }

    public boolean isFromPageTypeGrowthChart() {
        return isFromPageTypeGrowthChart;
    }

    public void setFromPageTypeGrowthChart(boolean fromPageTypeGrowthChart) {
        isFromPageTypeGrowthChart = fromPageTypeGrowthChart;
    }

    public String getChildDob() {
        return childDob;
    }

    public void setChildDob(String childDob) {
        this.childDob = childDob;
    }

    public String getVaccineTitle() {
        return vaccineTitle;
    }

    public void setVaccineTitle(String vaccineTitle) {
        this.vaccineTitle = vaccineTitle;
    }

    public String getDoseTitle() {
        return doseTitle;
    }

    public void setDoseTitle(String doseTitle) {
        this.doseTitle = doseTitle;
    }

    /**
     * setDoseFilterEnum always assigns one of four constants, so this reflects the last code
     * given, or SHOW_ALL if none was given.
     */
    public ReminderFilter getDoseFilterEnum() {
        return doseFilterEnum;
    }

    /**
     * Maps 1 to GIVEN, 2 to UPCOMING and 3 to OVERDUE; any other int, such as 0 or 4, gives
     * SHOW_ALL.
     */
    public void setDoseFilterEnum(int code) {
        ReminderFilter reminderFilter = ReminderFilter.SHOW_ALL;
        if (code == 1) {
            reminderFilter = ReminderFilter.GIVEN;

        } else if (code == 2) {
            reminderFilter = ReminderFilter.UPCOMING;

        } else if (code == 3) {
            reminderFilter = ReminderFilter.OVERDUE;
        }
        this.doseFilterEnum = reminderFilter;
    }

    public String getGrowthTrackerTab() {
        return growthTrackerTab;
    }

    public void setGrowthTrackerTab(String growthTrackerTab) {
        this.growthTrackerTab = growthTrackerTab;
    }

    public String getStageDate() {
        return stageDate;
    }

    public void setStageDate(String stageDate) {
        this.stageDate = stageDate;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        // A non-blank name gets " for " in front, so "Week 3" becomes " for Week 3", while blank
        // text such as "  " is stored unchanged. The prefix is added on every call, so passing
        // getStageName() back in gives " for  for Week 3".
        this.stageName = stageName != null && stageName.trim().length() > 0 ? " for " + stageName : stageName;
        // Turns null into "", so getStageName does not return null after this setter runs.
        this.stageName = this.stageName == null ? "" : this.stageName;
    }

    public String getCommunityWebViewTitle() {
        return communityWebViewTitle;
    }

    public void setCommunityWebViewTitle(String communityWebViewTitle) {
        this.communityWebViewTitle = communityWebViewTitle;
    }

    public int getCommunityWebViewPageEnum() {
        return communityWebViewPageEnum;
    }

    public void setCommunityWebViewPageEnum(int communityWebViewPageEnum) {
        this.communityWebViewPageEnum = communityWebViewPageEnum;
    }

    public String getCommunityWebViewUrl() {
        return communityWebViewUrl;
    }

    /**
     * Stores any value, including the text "null", unlike setWebViewUrl.
     */
    public void setCommunityWebViewUrl(String communityWebViewUrl) {
        this.communityWebViewUrl = communityWebViewUrl;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public boolean isFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    /**
     * Null until a setQuestionType overload runs.
     */
    public AppSection getQuestionType() {
        return questionType;
    }

    public String getMemoryPostId() {
        return memoryPostId;
    }

    public void setMemoryPostId(String postId) {
        this.memoryPostId = postId;
    }

    public String getMemoryCommentId() {
        return memoryCommentId;
    }

    public void setMemoryCommentId(String memoryCommentId) {
        this.memoryCommentId = memoryCommentId;
    }

    public String getMemoryReplyId() {
        return memoryReplyId;
    }

    public void setMemoryReplyId(String memoryReplyId) {
        this.memoryReplyId = memoryReplyId;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    /**
     * May return null, because fileName has no initializer.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getGroupSectionTitle() {
        return groupSectionTitle;
    }

    public void setGroupSectionTitle(String groupSectionTitle) {
        this.groupSectionTitle = groupSectionTitle;
    }

    public String getGroupCategoryId() {
        return groupCategoryId;
    }

    public void setGroupCategoryId(String groupCategoryId) {
        this.groupCategoryId = groupCategoryId;
    }

    public String getGroupCategoryName() {
        return groupCategoryName;
    }

    public void setGroupCategoryName(String groupCategoryName) {
        this.groupCategoryName = groupCategoryName;
    }

    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }

    /**
     * Returns "0" by default and after a null or blank setUserType call.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        // Null or blank input is stored as "0", which also clears the expert flag.
        if (userType == null || userType.trim().length() == 0) {
            userType = "0";
        }
        // Only the exact text "2" counts: " 2 " passes the blank check, is stored as it is, and is
        // not treated as expert.
        if (userType.equalsIgnoreCase("2")) {
            setExpert(true);
        } else {
            setExpert(false);
        }
        // Stored after the flag is set, so userType and isExpert match once this call returns.
        this.userType = userType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setHideDownload(int hideDownload) {
        this.hideDownload = hideDownload;
    }

    /**
     * Returns 0 until setHideDownload runs, because the int field has no initializer.
     */
    public int getHideDownload() {
        return hideDownload;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getContestStatus() {
        return contestStatus;
    }

    public void setContestStatus(int contestStatus) {
        this.contestStatus = contestStatus;
    }

    public boolean isToggleShow() {
        return isToggleShow;
    }

    public void setToggleShow(boolean toggleShow) {
        isToggleShow = toggleShow;
    }

    /**
     * May return null, because notifyCommentId has no initializer.
     */
    public String getNotifyCommentId() {
        return notifyCommentId;
    }

    public void setNotifyCommentId(String notifyCommentId) {
        this.notifyCommentId = notifyCommentId;
    }

    public String getNotifyReplyId() {
        return notifyReplyId;
    }

    public void setNotifyReplyId(String notifyReplyId) {
        this.notifyReplyId = notifyReplyId;
    }

    public String getDiscussionTopic() {
        return discussionTopic;
    }

    public void setDiscussionTopic(String discussionTopic) {
        this.discussionTopic = discussionTopic;
    }

    public String getDiscussionCommentId() {
        return discussionCommentId;
    }

    public void setDiscussionCommentId(String discussionCommentId) {
        this.discussionCommentId = discussionCommentId;
    }

    public String getDiscussionImageUrl() {
        return discussionImageUrl;
    }

    public void setDiscussionImageUrl(String discussionImageUrl) {
        this.discussionImageUrl = discussionImageUrl;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        // Uses the same null and "null" filter as setPageTypeValue; rejected input keeps the
        // current URL, which starts as "".
        if (webViewUrl != null && !webViewUrl.equalsIgnoreCase("null")) {
            this.webViewUrl = webViewUrl;
        }
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    /**
     * Returns null until the setter runs.
     */
    public String getFirbaseDeeplinkURL() {
        return firbaseDeeplinkURL;
    }

    public void setFirbaseDeeplinkURL(String firbaseDeeplinkURL) {
        this.firbaseDeeplinkURL = firbaseDeeplinkURL;
    }

    public String getLoginPopupScreenViewType() {
        return loginPopupScreenViewType;
    }

    public void setLoginPopupScreenViewType(String screenViewType) {
        this.loginPopupScreenViewType = screenViewType;
    }


    public String getArticleCommentId() {
        return articleCommentId;
    }

    public void setArticleCommentId(String articleCommentId) {
        this.articleCommentId = articleCommentId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Only 1 maps to PARENTING; every other code, including 0 and negatives, gives SHOPPING, so
     * the field is never null after this overload.
     */
    public void setQuestionType(int typeCode) {
        AppSection mBabyShopType;
        if (typeCode == 1) {
            mBabyShopType = AppSection.PARENTING;
        } else {
            mBabyShopType = AppSection.SHOPPING;
        }

        questionType = mBabyShopType;
    }

    /**
     * Unlike the int overload, this one stores null as given.
     */
    public void setQuestionType(AppSection questionType) {
        this.questionType = questionType;
    }

    /**
     * This and the other pregnancy getters return null until their setters run.
     */
    public String getFirstDayLastmenstrual() {
        return firstDayLastmenstrual;
    }

    public void setFirstDayLastmenstrual(String firstDayLastmenstrual) {
        this.firstDayLastmenstrual = firstDayLastmenstrual;
    }

    public String getAvgnodays() {
        return avgnodays;
    }

    public void setAvgnodays(String avgnodays) {
        this.avgnodays = avgnodays;
    }

    public String getNoDayslast() {
        return noDayslast;
    }

    public void setNoDayslast(String noDayslast) {
        this.noDayslast = noDayslast;
    }

    public String getPregnancyTestId() {
        return pregnancyTestId;
    }

    public void setPregnancyTestId(String pregnancyTestId) {
        this.pregnancyTestId = pregnancyTestId;
    }

    public String getPregnancyCurrentWeek() {
        return pregnancyCurrentWeek;
    }

    public void setPregnancyCurrentWeek(String pregnancyCurrentWeek) {
        this.pregnancyCurrentWeek = pregnancyCurrentWeek;
    }

    /**
     * The bumpies getters return null until set, because none of their fields is initialized.
     */
    public String getBumpiesWeek() {
        return bumpiesWeek;
    }

    public void setBumpiesWeek(String bumpiesWeek) {
        this.bumpiesWeek = bumpiesWeek;
    }

    public String getBumpiesWeekStartDate() {
        return bumpiesWeekStartDate;
    }

    public void setBumpiesWeekStartDate(String bumpiesWeekStartDate) {
        this.bumpiesWeekStartDate = bumpiesWeekStartDate;
    }

    public String getBumpiesStartDate() {
        return bumpiesStartDate;
    }

    public void setBumpiesStartDate(String bumpiesStartDate) {
        this.bumpiesStartDate = bumpiesStartDate;
    }

    public String getBumpiesFrameId() {
        return bumpiesFrameId;
    }

    public void setBumpiesFrameId(String bumpiesFrameId) {
        this.bumpiesFrameId = bumpiesFrameId;
    }

    public String getBumpiesFrameUrl() {
        return bumpiesFrameUrl;
    }

    public void setBumpiesFrameUrl(String bumpiesFrameUrl) {
        this.bumpiesFrameUrl = bumpiesFrameUrl;
    }

    /**
     * The milestone getters likewise return null until set.
     */
    public String getMilestoneFrameId() {
        return milestoneFrameId;
    }

    public void setMilestoneFrameId(String milestoneFrameId) {
        this.milestoneFrameId = milestoneFrameId;
    }

    public String getMilestoneFrameUrl() {
        return milestoneFrameUrl;
    }

    public void setMilestoneFrameUrl(String milestoneFrameUrl) {
        this.milestoneFrameUrl = milestoneFrameUrl;
    }

    public String getMilestoneCatId() {
        return milestoneCatId;
    }

    public void setMilestoneCatId(String milestoneCatId) {
        this.milestoneCatId = milestoneCatId;
    }

    public String getMilestoneSubCatId() {
        return milestoneSubCatId;
    }

    public void setMilestoneSubCatId(String milestoneSubCatId) {
        this.milestoneSubCatId = milestoneSubCatId;
    }

    /**
     * Returns null until setMonth runs.
     */
    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Declared abstract, so each concrete subclass must provide its own text form instead of
     * inheriting the one from Object.
     */
    @Override
    public abstract String toString();
}
