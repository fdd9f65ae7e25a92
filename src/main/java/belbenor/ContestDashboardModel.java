/*
 * Holds one contest entry's counts, rank, image links and owner details, and prints them all
 * through toString for logging or debugging. The setters store values as given, with no range or
 * null checks. userName, memoryId, rank, total and the two counts can be read back through
 * getters. Most other fields are write-only from outside the class, apart from their appearance in
 * toString.
 */
package belbenor;

import eltalia.parenting.app.community.MyProfileDetailPage;

public class ContestDashboardModel {

    private String memoryId;
    private String userId;
    private int likeCount;
    private int commentCount;
    private String imageUrl;
    private String userPhoto;
    private String memoryImage;

    private String contestId;
    /**
     * total and rank are plain ints, so they read 0 until their setters run; a 0 rank cannot be
     * told apart from an unset one.
     */
    private int total;
    private int rank;
    /**
     * Starts as NORMAL rather than null, so toString prints a status even when setExpertStatus is
     * never called; passing null to the setter still stores null.
     */
    private MyProfileDetailPage.UserType expertStatus = MyProfileDetailPage.UserType.NORMAL;
    /**
     * Both default to empty strings, unlike userName and the other String fields, which start as
     * null.
     */
    private String userDescription = "";
    private String userGender = "";
    private String userName;

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
    public String getMemoryId() {
        return memoryId;
    }
    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExpertStatus(MyProfileDetailPage.UserType expertStatus) {
        this.expertStatus = expertStatus;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMemoryId(String memoryId) {
        this.memoryId = memoryId;
    }

    public void setMemoryImage(String memoryImage) {
        this.memoryImage = memoryImage;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Labels differ from some field names (contestid, isAUserExpert). String concatenation
        // prints unset String fields as the text null, so the output never throws on nulls.
        return "ModelContestDashboard{" +
                "memoryId='" + memoryId + '\'' +
                ", userId='" + userId + '\'' +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", imageUrl='" + imageUrl + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", memoryImage='" + memoryImage + '\'' +
                ", contestid='" + contestId + '\'' +
                ", total=" + total +
                ", rank=" + rank +
                ", isAUserExpert=" + expertStatus +
                ", userDescription='" + userDescription + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
