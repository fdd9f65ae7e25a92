/*
 * Stores one list row as mutable fields with plain getters and setters. Nothing here ties the kind
 * of row to the fields that are filled, so an ad or header row still carries empty discussion
 * fields. A discussion row owns two lists, its attachments and its DiscussionComment objects, and
 * both start empty. String fields start empty and most int flags start at 0. The exceptions are
 * templateId, which starts at -1, and isAutoScroll, which starts at 1, so a fresh row is not all
 * zeros.
 */
package app.community.model;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayList;

import eltalia.parenting.app.community.MyProfileDetailPage;

/**
 * One row of a discussion list or the discussion detail screen: the discussion with its author,
 * group, counts, attachments and embedded comments. The same model carries the list's extra rows:
 * an ad slot (isAd, with the ad unit, its list position and the loaded native ad) and the header
 * row. Counts are kept as the strings the server sends.
 */
public class DiscussionData {
    private String title = "";
    private String userId = "";
    private String discussionId = "";
    private String description = "";
    private String postDateTime = "";
    /**
     * The four counts are strings. They can be shown without conversion, but changing one means
     * parsing, adjusting and storing new text: followCount "12" becomes "13" after one more
     * follow.
     */
    private String commentCount = "";
    private String followCount = "";
    private String participantCount = "";
    private String viewCount = "";
    private String categoryId = "";
    private String groupId = "";
    private String categoryName = "";
    private String groupName = "";
    private String userName = "";
    private String userDesc = "";
    private String userGender = "";
    private String userPhoto = "";
    /**
     * The first comment's text and author name are kept apart from the comments list. Setting
     * either one does not touch the list, and editing the list does not update them.
     */
    private String firstCommentText = "";
    private String firstCommentUserName = "";
    /**
     * coverFlag, myParticipant and myComment are int flags that start at 0.
     */
    private int coverFlag;
    private int myParticipant;
    private int myComment;
    // -1 when the server sends no template, which hides the attachment strip
    private int templateId = -1;
    private int specialistAvailable;
    /**
     * Unlike the other int flags, isAutoScroll starts at 1, so a row whose value is never set
     * reads as 1.
     */
    private int isAutoScroll = 1;
    /**
     * following is a boolean, while the membership flags above are ints. Changing it does not
     * update followCount.
     */
    private boolean following;
    /**
     * hasPdf is set on its own and is not derived from attachments, so replacing the list leaves
     * it unchanged.
     */
    private boolean hasPdf;
    /**
     * Starts as NORMAL, so an author whose type is never set reads as a normal user.
     */
    private MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
    /**
     * Both list getters return the live lists, so a caller that adds to them changes this row. The
     * setters keep the given reference, and passing null makes the matching getter return null.
     */
    private ArrayList<AttachmentItem> attachments = new ArrayList<>();
    private ArrayList<DiscussionComment> comments = new ArrayList<>();

    /**
     * isAd and header are independent booleans, and nothing here stops both from being true at
     * once.
     */
    private boolean isAd;
    /**
     * adUnit starts empty, and adPosition starts at 0, which is the first index of the list.
     */
    private String adUnit = "";
    private int adPosition;
    /**
     * Null until setNativeAd is called, so an ad slot whose ad has not loaded yet returns null
     * from getNativeAd.
     */
    private NativeCustomFormatAd nativeAd;
    private boolean header;
    // format id or category of the ad that the slot shows
    private String subtitle = "";
    // set when an ad request for this slot failed; 2 and 3 make the list ask again
    private int adErrorCode;

    /**
     * Both expanded flags start false and change only through their setters. They are separate
     * from the title and description text they relate to.
     */
    private boolean titleExpanded;
    private boolean descriptionExpanded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostDateTime() {
        return postDateTime;
    }

    public void setPostDateTime(String postDateTime) {
        this.postDateTime = postDateTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(String participantCount) {
        this.participantCount = participantCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getFirstCommentText() {
        return firstCommentText;
    }

    public void setFirstCommentText(String firstCommentText) {
        this.firstCommentText = firstCommentText;
    }

    public String getFirstCommentUserName() {
        return firstCommentUserName;
    }

    public void setFirstCommentUserName(String firstCommentUserName) {
        this.firstCommentUserName = firstCommentUserName;
    }

    public int getCoverFlag() {
        return coverFlag;
    }

    public void setCoverFlag(int coverFlag) {
        this.coverFlag = coverFlag;
    }

    /** 1 when the signed-in user takes part in the discussion. */
    public int getMyParticipant() {
        return myParticipant;
    }

    public void setMyParticipant(int myParticipant) {
        this.myParticipant = myParticipant;
    }

    public int getMyComment() {
        return myComment;
    }

    public void setMyComment(int myComment) {
        this.myComment = myComment;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getSpecialistAvailable() {
        return specialistAvailable;
    }

    public void setSpecialistAvailable(int specialistAvailable) {
        this.specialistAvailable = specialistAvailable;
    }

    public int getIsAutoScroll() {
        return isAutoScroll;
    }

    public void setIsAutoScroll(int isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean hasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public MyProfileDetailPage.UserType getUserType() {
        return userType;
    }

    public void setUserType(MyProfileDetailPage.UserType userType) {
        this.userType = userType;
    }

    public ArrayList<AttachmentItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentItem> attachments) {
        this.attachments = attachments;
    }

    public ArrayList<DiscussionComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<DiscussionComment> comments) {
        this.comments = comments;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    /** Index in the discussion list at which the ad slot is inserted. */
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeCustomFormatAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isTitleExpanded() {
        return titleExpanded;
    }

    public void setTitleExpanded(boolean titleExpanded) {
        this.titleExpanded = titleExpanded;
    }

    public boolean isDescriptionExpanded() {
        return descriptionExpanded;
    }

    public void setDescriptionExpanded(boolean descriptionExpanded) {
        this.descriptionExpanded = descriptionExpanded;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }
}
