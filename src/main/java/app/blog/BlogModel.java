/*
 * Holds one blog article for lists and detail views: text in raw and plain form, author and user
 * details, counters, the current user's like and comment state, moderation data, categories and
 * language. Fields are set one by one and read back through accessors with no checks, and toString
 * prints every field under its own key names for logging.
 */
package app.blog;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class BlogModel {

    /**
     * Most string fields have no initializer and start null; only plainTitle and plainDescription
     * start as empty strings.
     */
    private String id;

    private String title;
    private String description;

    private String authorName;
    private String authorDescription;

    /**
     * Counters are long and start at 0; the setters accept any long, negative values included, and
     * store it unchanged.
     */
    private long commentCount = 0;
    private long likeCount = 0;
    private long viewCount = 0;

    private String addedTime;
    private String userGender;
    private String userPhoto;

    private String latestComment;
    private String latestCommentUserName;

    private boolean isTitleExpanded = false;
    /**
     * plainTitle and plainDescription are kept beside title and description and set separately;
     * nothing here derives one from the other.
     */
    private String plainTitle = "";
    private String plainDescription = "";

    private String articleUrl;
    private boolean isCommented = false;
    private String userId;

    /**
     * moderationStatus is a bare int with no range check, so the meaning of each value rests with
     * the code that sets and reads it.
     */
    private int moderationStatus;
    private int specialistAvailable;
    private boolean isLiked;
    private boolean isRejected;

    /**
     * Raw list with no fixed element type; setCategories keeps the caller's reference rather than
     * copying it.
     */
    private ArrayList categories;
    /**
     * language starts at 0 and expert at NORMAL, so both hold a value before any setter runs;
     * expert has no access modifier and can be assigned directly by classes in app.blog.
     */
    private int language = 0;
    MyProfileDetailPage.UserType expert = MyProfileDetailPage.UserType.NORMAL;

    public void setAuthorDescription(String authorDescription) {
        this.authorDescription = authorDescription;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setModerationStatus(int moderationStatus) {
        this.moderationStatus = moderationStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * setLiked and setCommented only record the flags; they leave likeCount and commentCount
     * unchanged, so callers update the counters separately.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setLatestCommentUserName(String latestCommentUserName) {
        this.latestCommentUserName = latestCommentUserName;
    }

    public void setLatestComment(String latestComment) {
        this.latestComment = latestComment;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommented(boolean commented) {
        isCommented = commented;
    }

    public void setPlainDescription(String plainDescription) {
        this.plainDescription = plainDescription;
    }

    public void setPlainTitle(String plainTitle) {
        this.plainTitle = plainTitle;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public String getAuthorName() {
        return authorName;
    }

    public ArrayList getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public int getLanguage() {
        return language;
    }

    public int getModerationStatus() {
        return moderationStatus;
    }

    public String getTitle() {
        return title;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getId() {
        return id;
    }

    /**
     * Despite the is prefix, this returns the user type enum rather than a boolean, so callers
     * compare it with UserType values such as NORMAL.
     */
    public MyProfileDetailPage.UserType isExpert() {
        return expert;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public int getSpecialistAvailable() {
        return specialistAvailable;
    }

    public String getLatestCommentUserName() {
        return latestCommentUserName;
    }

    public String getLatestComment() {
        return latestComment;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getPlainDescription() {
        return plainDescription;
    }

    public String getPlainTitle() {
        return plainTitle;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    @Override
    public String toString() {
        // Output keys differ from field names, for example blogDiscription for description,
        // isMyLike for isLiked, isBlogRejected for isRejected and isAUserExpert for expert, so
        // search logs by these keys; the three counters are printed inside quotes although they
        // are numbers.
        return "BlogModel{" +
                "blogTitle='" + title + '\'' +
                ", blogDiscription='" + description + '\'' +
                ", blogAuthorName='" + authorName + '\'' +
                ", blogAuthorDescription='" + authorDescription + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", viewCount='" + viewCount + '\'' +
                ", latestComment='" + latestComment + '\'' +
                ", latesCommentUserName='" + latestCommentUserName + '\'' +
                ", blogAddedTime='" + addedTime + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", isTitleExpanded=" + isTitleExpanded +
                ", userId='" + userId + '\'' +
                ", is_specialist_available=" + specialistAvailable +
                ", blogModerationStatus=" + moderationStatus +
                ", id='" + id + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                ", isMyLike=" + isLiked +
                ", isMyComment=" + isCommented +
                ", blogCatSubCatSelectModels=" + categories +
                ", isBlogRejected=" + isRejected +
                ", plainTitle='" + plainTitle + '\'' +
                ", plainDescription='" + plainDescription + '\'' +
                ", blogLanguage=" + language +
                ", isAUserExpert=" + expert +
                '}';
    }
}
