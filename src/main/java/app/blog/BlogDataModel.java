/*
 * Holds one blog post as shown in a feed: text, author details, media metadata, tags, counters,
 * moderation reasons and view state. Every accessor stores or returns its value with no checks, so
 * a value is kept exactly as given, null included. Fields without an initializer start at null, 0
 * or false.
 */
package app.blog;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class BlogDataModel {
    /**
     * reason and rejectReason are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String reason;
    private String rejectReason;
    private String shareLink;
    private BlogMetaModel meta;
    /**
     * Backing field for the category accessors: setCategory and getCategory read and write this
     * field, and no accessor carries its name.
     */
    private String subtitle;
    private String title;
    private String summary;
    private String description;
    private String date;
    private String profileUrl;
    private String authorName;
    private String userId;
    private String gender;
    private String imageUrl;
    /**
     * languageId and userType have no access modifier, so any class in app.blog can read or write
     * them directly without the setters.
     */
    int languageId;
    private boolean expert;
    /**
     * Raw list with no fixed element type; setTags keeps the caller's reference, so later changes
     * to that list show through getTags.
     */
    private ArrayList tags;
    private int likeCount;
    private int commentCount;
    private int replyCount;
    private boolean verified;
    private boolean hidden;
    private int sortOrder;

    /**
     * isExpanded and isEditing start false and change only through setExpanded and setEditing,
     * independent of the post content fields.
     */
    private boolean isExpanded = false;
    private boolean isEditing = false;

    /**
     * Starts as NORMAL, so getUserType returns null only if null is passed to setUserType or
     * assigned to the field directly.
     */
    MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Writes the category into the subtitle field, so category and subtitle are one value.
     */
    public void setCategory(String category) {
        this.subtitle = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpert(boolean expert) {
        this.expert = expert;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setUserType(MyProfileDetailPage.UserType userType) {
        this.userType = userType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /**
     * Keeps the given BlogMetaModel reference, so later changes to that object are visible through
     * getMeta.
     */
    public void setMeta(BlogMetaModel meta) {
        this.meta = meta;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getCategory() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public MyProfileDetailPage.UserType getUserType() {
        return userType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList getTags() {
        return tags;
    }

    public BlogMetaModel getMeta() {
        return meta;
    }

    public String getUserId() {
        return userId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getReason() {
        return reason;
    }

    public String getGender() {
        return gender;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isExpert() {
        return expert;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * hidden starts false, and setHidden is the only method in this class that changes it.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
