/*
 * Serializable holder for one community question as used by list screens. It carries the title,
 * posted time, creator id, answer, follow, abuse and like counts, abuse and follow flags, the
 * author's name and description, the section, and the expanded and selected UI state. The
 * constructor sets every String field to "", every count to 0 and the section to PARENTING, so
 * getters return non-null strings unless a setter stores null. childList stays null until
 * setChildList is called. getCreaterId is the only getter that changes what it returns.
 */
package app.community5;

import app.config.AppSection;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityQuestionDataModel implements Serializable {
    private String questionTitle;
    private String postedTime;
    private String createrId;
    private int answerCount;
    private int followCount;
    private int abuseCount;
    private int likeCount;
    /**
     * Raw ArrayList, so its element type is not fixed here and callers cast the elements
     * themselves; it is null until set.
     */
    private ArrayList childList;
    /**
     * Kept as a boolean but set from an int through setMom.
     */
    private boolean isMom;
    private String questionId;
    private boolean queAbuse;
    private boolean queFollow;
    private String draftTitle;
    private String abuseStatus;
    private String userName;
    private String userDescription;
    // Section the question belongs to; defaults to parenting
    private AppSection questionType = AppSection.PARENTING;
    /**
     * Not set in the constructor and not printed by toString; it starts as false.
     */
    private boolean selected;
    private boolean questionPermanentAbuse;
    private boolean isExpanded;

    public CommunityQuestionDataModel(){
        questionTitle = "";
        postedTime = "";
        createrId = "";
        answerCount = 0;
        followCount = 0;
        abuseCount = 0;
        likeCount = 0;
        isMom = false;
        questionId = "";
        queAbuse = false;
        queFollow = false;
        draftTitle = "";
        abuseStatus = "";
        userName = "";
        userDescription = "";
        questionType = AppSection.PARENTING;
        questionPermanentAbuse = false;
        isExpanded = false;
    }

    public String getPostedTime() {
        return postedTime;
    }

    /**
     * Only the value 1 means true; 0, 2 or -1 all give false.
     */
    public void setMom(int isMom) {
        if (isMom==1 ){
            this.isMom = true;
        }
        else{
            this.isMom = false;
        }
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public void setQueAbuse(boolean queAbuse) {
        this.queAbuse = queAbuse;
    }

    public void setQueFollow(boolean queFollow) {
        this.queFollow = queFollow;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionPermanentAbuse(boolean questionPermanentAbuse) {
        this.questionPermanentAbuse = questionPermanentAbuse;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionType(AppSection questionType) {
        this.questionType = questionType;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * A null or blank creator id is replaced by "none", and the replacement is written back to the
     * field. For example, "  " becomes "none", and toString shows it from then on.
     */
    public String getCreaterId() {
        if (createrId== null || createrId.trim().length()==0) {
            createrId = "none";
        }
        return createrId;
    }

    public String getDraftTitle() {
        return draftTitle;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this model.
     */
    public ArrayList getChildList() {
        return childList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public AppSection getQuestionType() {
        return questionType;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isQuestionPermanentAbuse() {
        return questionPermanentAbuse;
    }

    public void setAbuseCount(int abuseCount) {
        this.abuseCount = abuseCount;
    }

    public void setAbuseStatus(String abuseStatus) {
        this.abuseStatus = abuseStatus;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDraftTitle(String draftTitle) {
        this.draftTitle = draftTitle;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setChildList(ArrayList childList) {
        this.childList = childList;
    }

    /**
     * childList and selected are left out. createrId and questionId are printed without quotes,
     * unlike the other strings.
     */
    @Override
    public String toString() {
        return "CommunityQuestionDataModel{" +
                "questionTitle='" + questionTitle + '\'' +
                ", postedTime='" + postedTime + '\'' +
                ", createrId=" + createrId +
                ", answerCount=" + answerCount +
                ", followCount=" + followCount +
                ", abuseCount=" + abuseCount +
                ", likeCount=" + likeCount +
                ", isMom=" + isMom +
                ", questionId=" + questionId +
                ", queAbuse=" + queAbuse +
                ", queFollow=" + queFollow +
                ", draftTitle='" + draftTitle + '\'' +
                ", abuseStatus='" + abuseStatus + '\'' +
                ", userName='" + userName + '\'' +
                ", userDescription='" + userDescription + '\'' +
                ", questionType=" + questionType +
                ", questionPermanentAbuse=" + questionPermanentAbuse +
                ", isExpanded=" + isExpanded +
                '}';
    }

    public boolean isQueAbuse() {
        return queAbuse;
    }

    public String getUserName() {
        return userName;
    }
}
