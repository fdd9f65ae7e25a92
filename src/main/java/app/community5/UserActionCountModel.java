/*
 * Collects a user's activity counters, expert and user flags, a description and a list of
 * per-child age descriptions. Callers set each value through its own setter; the getters expose
 * only some of them, under different names, and toString prints them all. Counts start at 0, the
 * description at "", and the child list at null.
 */
package app.community5;

import java.util.ArrayList;

public class UserActionCountModel {

    /**
     * likeAnswerCount, abuseAnswerCount, abuseQuestionCount and followQuestionCount have setters
     * but no getters here, so toString is their only read path.
     */
    private int likeAnswerCount = 0;
    private int abuseAnswerCount = 0;
    private int abuseQuestionCount = 0;
    private int myAnswerCount = 0;
    private int followQuestionCount =0;
    private int followingUserCount = 0;
    private int myFollowersCount =0;
    private int myAnswersLikeCount = 0;
    private int myMemoriesCount = 0;
    /**
     * isExpert and isUser are likewise set but read only through toString.
     */
    private boolean isExpert = false;
    private boolean isUser = false;
    private String userDescription = "";
    /**
     * Null until setChildAgeDescriptionList runs; the setter keeps the caller's list itself, so
     * later changes to that list show here.
     */
    private ArrayList<ChildAgeDescriptionModel> childAgeDescriptionList;

    public ArrayList<ChildAgeDescriptionModel> getChildAgeDescriptionList() {
        return childAgeDescriptionList;
    }

    /**
     * Returns followingUserCount, the value given to setFollowingUserCount.
     */
    public int getFollowingCount() {
        return followingUserCount;
    }

    /**
     * Returns myAnswerCount, so after setMyAnswerCount(4) this returns 4.
     */
    public int getFirstCount() {
        return myAnswerCount;
    }

    /**
     * Returns myAnswersLikeCount, the value given to setMyAnswersLikeCount.
     */
    public int getSecondCount() {
        return myAnswersLikeCount;
    }

    /**
     * Returns myFollowersCount, the value given to setMyFollowersCount.
     */
    public int getFollowerCount() {
        return myFollowersCount;
    }

    public int getMemoryCount() {
        return myMemoriesCount;
    }

    /**
     * Returns userDescription, which is "" until setUserDescription runs.
     */
    public String getDescription() {
        return userDescription;
    }

    public void setAbuseAnswerCount(int abuseAnswerCount) {
        this.abuseAnswerCount = abuseAnswerCount;
    }

    public void setAbuseQuestionCount(int abuseQuestionCount) {
        this.abuseQuestionCount = abuseQuestionCount;
    }

    public void setChildAgeDescriptionList(ArrayList<ChildAgeDescriptionModel> childAgeDescriptionList) {
        this.childAgeDescriptionList = childAgeDescriptionList;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }

    public void setFollowQuestionCount(int followQuestionCount) {
        this.followQuestionCount = followQuestionCount;
    }

    public void setFollowingUserCount(int followingUserCount) {
        this.followingUserCount = followingUserCount;
    }

    public void setLikeAnswerCount(int likeAnswerCount) {
        this.likeAnswerCount = likeAnswerCount;
    }

    public void setMyAnswerCount(int myAnswerCount) {
        this.myAnswerCount = myAnswerCount;
    }

    public void setMyAnswersLikeCount(int myAnswersLikeCount) {
        this.myAnswersLikeCount = myAnswersLikeCount;
    }

    public void setMyFollowersCount(int myFollowersCount) {
        this.myFollowersCount = myFollowersCount;
    }

    public void setMyMemoriesCount(int myMemoriesCount) {
        this.myMemoriesCount = myMemoriesCount;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    @Override
    public String toString() {
        // The child list prints through ArrayList's toString, which calls
        // ChildAgeDescriptionModel.toString on each element; if no list was set, it prints "null".
        return "UserActionCountModel{" +
                "likeAnswerCount=" + likeAnswerCount +
                ", abuseAnswerCount=" + abuseAnswerCount +
                ", abuseQuestionCount=" + abuseQuestionCount +
                ", myAnswerCount=" + myAnswerCount +
                ", followQuestionCount=" + followQuestionCount +
                ", followingUserCount=" + followingUserCount +
                ", myFollowersCount=" + myFollowersCount +
                ", myAnswersLikeCount=" + myAnswersLikeCount +
                ", myMemoriesCount=" + myMemoriesCount +
                ", isExpert=" + isExpert +
                ", isUser=" + isUser +
                ", userDescription='" + userDescription + '\'' +
                ", childAgeDescriptionList=" + childAgeDescriptionList +
                '}';
    }
}
