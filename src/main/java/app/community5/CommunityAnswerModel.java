/*
 * Carries the data shown for one community answer: who wrote it, its text, like and abuse counts
 * and flags, the posting time, the author's name, image and description, its tags and an expanded
 * state. It has no behaviour beyond field access: callers fill it through setters and read it back
 * through getters or toString. Most strings start as "" and numbers at 0, so an unfilled instance
 * reads as empty rather than null, with ansTags the exception.
 */
package app.community5;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class CommunityAnswerModel {
    private boolean isAnswerByExpert;
    private boolean isAnswerFollowed;
    /**
     * Has no access modifier, so any class in app.community5 can read or write it directly as well
     * as through the setter; it starts as NORMAL rather than null.
     */
    MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
    /**
     * Package-private like userType, and false until set.
     */
    boolean isExpertAvailable = false;
    private String answerId = "";
    private String answerCreaterId = "";
    private String answerDetails = "";
    /**
     * Like and abuse counts are stored exactly as given: the setters neither clamp negatives nor
     * tie a count to the ansLike or ansAbuse flag.
     */
    private int ansLikeCount = 0;
    /**
     * ansType and ansQuestionType are plain ints starting at 0, and their setters do no range
     * check, so any int a caller passes is kept.
     */
    private int ansType = 0;
    private int ansQuestionType = 0;
    private int ansAbuseCount = 0;
    private boolean ansAbuse = false;
    private boolean ansLike = false;
    private boolean isExpanded = false;
    private String ansPostedTime = "";
    private String ansUserDescription = "";
    private String ansUserDescriptionDetail = "";
    private String ansUserName = "";
    private String ansUserImageUrl = "";
    private String ansUserType = "";
    /**
     * A raw ArrayList that stays null until setAnsTags runs, so readers of getAnsTags must handle
     * null; the setter and getter hand over the same list object, so a change made through either
     * reference shows in both.
     */
    private ArrayList ansTags;
    /**
     * Kept apart from ansAbuse and ansAbuseCount: each of the three is set and read on its own,
     * and nothing here derives one from another.
     */
    private boolean ansPermanentAbuse = false;

    public void setAnsUserDescriptionDetail(String ansUserDescriptionDetail) {
        this.ansUserDescriptionDetail = ansUserDescriptionDetail;
    }

    public void setAnsUserImageUrl(String ansUserImageUrl) {
        this.ansUserImageUrl = ansUserImageUrl;
    }

    public void setAnsUserName(String ansUserName) {
        this.ansUserName = ansUserName;
    }

    public void setAnsUserType(String ansUserType) {
        this.ansUserType = ansUserType;
    }

    public void setAnswerCreaterId(String answerCreaterId) {
        this.answerCreaterId = answerCreaterId;
    }

    public void setAnswerDetails(String answerDetails) {
        this.answerDetails = answerDetails;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * isAnswerByExpert is set apart from userType; storing true here leaves userType unchanged.
     */
    public void setAnswerByExpert(boolean answerByExpert) {
        isAnswerByExpert = answerByExpert;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setExpertAvailable(boolean expertAvailable) {
        isExpertAvailable = expertAvailable;
    }

    public void setUserType(MyProfileDetailPage.UserType userType) {
        this.userType = userType;
    }

    public void setAnsTags(ArrayList ansTags) {
        this.ansTags = ansTags;
    }

    public void setAnswerFollowed(boolean answerFollowed) {
        isAnswerFollowed = answerFollowed;
    }

    public int getAnsAbuseCount() {
        return ansAbuseCount;
    }

    public int getAnsLikeCount() {
        return ansLikeCount;
    }

    public String getAnsPostedTime() {
        return ansPostedTime;
    }

    public String getAnsUserDescription() {
        return ansUserDescription;
    }

    public String getAnsUserDescriptionDetail() {
        return ansUserDescriptionDetail;
    }

    public String getAnsUserImageUrl() {
        return ansUserImageUrl;
    }

    public String getAnsUserName() {
        return ansUserName;
    }

    public String getAnsUserType() {
        return ansUserType;
    }

    public String getAnswerCreaterId() {
        return answerCreaterId;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public String getAnswerId() {
        return answerId;
    }

    public MyProfileDetailPage.UserType getUserType() {
        return userType;
    }

    public ArrayList getAnsTags() {
        return ansTags;
    }

    public boolean isAnsPermanentAbuse() {
        return ansPermanentAbuse;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isExpertAvailable() {
        return isExpertAvailable;
    }

    public boolean isAnswerFollowed() {
        return isAnswerFollowed;
    }

    public void setAnsAbuse(boolean ansAbuse) {
        this.ansAbuse = ansAbuse;
    }

    public void setAnsAbuseCount(int ansAbuseCount) {
        this.ansAbuseCount = ansAbuseCount;
    }

    public void setAnsLike(boolean ansLike) {
        this.ansLike = ansLike;
    }

    public void setAnsLikeCount(int ansLikeCount) {
        this.ansLikeCount = ansLikeCount;
    }

    public void setAnsPermanentAbuse(boolean ansPermanentAbuse) {
        this.ansPermanentAbuse = ansPermanentAbuse;
    }

    public void setAnsPostedTime(String ansPostedTime) {
        this.ansPostedTime = ansPostedTime;
    }

    public void setAnsQuestionType(int ansQuestionType) {
        this.ansQuestionType = ansQuestionType;
    }

    public void setAnsType(int ansType) {
        this.ansType = ansType;
    }

    public void setAnsUserDescription(String ansUserDescription) {
        this.ansUserDescription = ansUserDescription;
    }

    @Override
    public String toString() {
        // The userType value is printed under the label isAUserExpert, and isAnswerByExpert,
        // isAnswerFollowed and ansTags are left out, so a logged instance does not show them.
        return "CommunityAnswerModel{" +
                "isAUserExpert=" + userType +
                ", isExpertAvailable=" + isExpertAvailable +
                ", answerId='" + answerId + '\'' +
                ", answerCreaterId='" + answerCreaterId + '\'' +
                ", answerDetails='" + answerDetails + '\'' +
                ", ansLikeCount=" + ansLikeCount +
                ", ansType=" + ansType +
                ", ansQuestionType=" + ansQuestionType +
                ", ansAbuseCount=" + ansAbuseCount +
                ", ansAbuse=" + ansAbuse +
                ", ansLike=" + ansLike +
                ", isExpanded=" + isExpanded +
                ", ansPostedTime='" + ansPostedTime + '\'' +
                ", ansUserDescription='" + ansUserDescription + '\'' +
                ", ansUserDescriptionDetail='" + ansUserDescriptionDetail + '\'' +
                ", ansUserName='" + ansUserName + '\'' +
                ", ansUserImageUrl='" + ansUserImageUrl + '\'' +
                ", ansUserType='" + ansUserType + '\'' +
                ", ansPermanentAbuse=" + ansPermanentAbuse +
                '}';
    }

    public boolean isAnsAbuse() {
        return ansAbuse;
    }
}
