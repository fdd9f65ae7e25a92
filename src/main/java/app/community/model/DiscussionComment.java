/*
 * Holds one comment as plain mutable state. Every field has a getter and a setter, and no method
 * derives one value from another, so whatever fills the object must keep related fields in step.
 * The attachment list, the optional ParentComment and the user type link it to the other model
 * classes, and DiscussionData keeps a list of these comments. Text fields start as empty strings
 * and the list starts empty, so a new instance reads as blank rather than null until its values
 * are set.
 */
package app.community.model;

import java.util.ArrayList;

import eltalia.parenting.app.community.MyProfileDetailPage;

/**
 * A comment of a discussion, with its author, counts, attachments and, for a reply, the
 * comment it answers. viewType tells the list adapter which row it is.
 */
public class DiscussionComment {
    private String comment = "";
    private String commentId = "";
    private String discussionId = "";
    private String userId = "";
    /**
     * anonymous is an int flag, not a boolean, and starts at 0.
     */
    private int anonymous;
    /**
     * likeCount and replyCount are strings, while abuseCount is an int. To change either string
     * count, a caller must parse it, adjust it and store new text: "4" plus one is stored as "5".
     */
    private String likeCount = "";
    private String replyCount = "";
    private int abuseCount;
    private String commentDateTime = "";
    private String userName = "";
    private String userDesc = "";
    private String userPhoto = "";
    private String userGender = "";
    private String title = "";
    /**
     * Starts as NORMAL, so a comment whose type is never set reads as a normal user's.
     */
    private MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
    private int specialistAvailable;
    /**
     * liked and abused start false and are set on their own. Toggling liked does not change
     * likeCount; the caller updates both.
     */
    private boolean liked;
    private boolean abused;
    private int myComment;
    /**
     * viewType starts at 0, so a comment that is never given a type reports row type 0.
     */
    private int viewType;
    /**
     * getAttachments returns this list itself, not a copy, so adding to it changes the comment.
     * setAttachments keeps the reference it is given, so passing null makes the getter return
     * null.
     */
    private ArrayList<AttachmentItem> attachments = new ArrayList<>();
    /**
     * hasPdf is set on its own and is not derived from attachments. Replacing or editing the
     * attachment list leaves it unchanged.
     */
    private boolean hasPdf;
    /**
     * This field has no initializer, so it stays null until setParentComment is called.
     */
    private ParentComment parentComment;
    /**
     * Both expanded flags start false and change only through their setters. They exist only in
     * this object and have no counterpart in the other fields.
     */
    private boolean commentExpanded;
    private boolean parentExpanded;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public int getAbuseCount() {
        return abuseCount;
    }

    public void setAbuseCount(int abuseCount) {
        this.abuseCount = abuseCount;
    }

    public String getCommentDateTime() {
        return commentDateTime;
    }

    public void setCommentDateTime(String commentDateTime) {
        this.commentDateTime = commentDateTime;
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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MyProfileDetailPage.UserType getUserType() {
        return userType;
    }

    public void setUserType(MyProfileDetailPage.UserType userType) {
        this.userType = userType;
    }

    public int getSpecialistAvailable() {
        return specialistAvailable;
    }

    public void setSpecialistAvailable(int specialistAvailable) {
        this.specialistAvailable = specialistAvailable;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isAbused() {
        return abused;
    }

    public void setAbused(boolean abused) {
        this.abused = abused;
    }

    /** 1 when the signed-in user wrote the comment. */
    public int getMyComment() {
        return myComment;
    }

    public void setMyComment(int myComment) {
        this.myComment = myComment;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ArrayList<AttachmentItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentItem> attachments) {
        this.attachments = attachments;
    }

    public boolean hasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    /** The comment this one replies to, or null. */
    public ParentComment getParentComment() {
        return parentComment;
    }

    public void setParentComment(ParentComment parentComment) {
        this.parentComment = parentComment;
    }

    public boolean isCommentExpanded() {
        return commentExpanded;
    }

    public void setCommentExpanded(boolean commentExpanded) {
        this.commentExpanded = commentExpanded;
    }

    public boolean isParentExpanded() {
        return parentExpanded;
    }

    public void setParentExpanded(boolean parentExpanded) {
        this.parentExpanded = parentExpanded;
    }
}
