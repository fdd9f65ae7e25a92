/*
 * Carries one user row as mutable fields with plain getters and setters and no computed values.
 * Strings start empty, the user type starts as NORMAL, and the int and boolean flags start at 0
 * and false. A row that is never filled therefore reads as a normal user who is not followed and
 * is not the signed-in user.
 */
package app.community.model;

import eltalia.parenting.app.community.MyProfileDetailPage;

/**
 * A user in the list of those who liked, followed or took part in a post.
 */
public class LikeItem {
    private String userId = "";
    private String userName = "";
    private String userDesc = "";
    private String userGender = "";
    private String userPhoto = "";
    private MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
    /**
     * specialistAvailable is an int flag that starts at 0.
     */
    private int specialistAvailable;
    /**
     * followStatus is an int, while myself is a boolean. The two are set separately, so the
     * signed-in user's own row can still carry any follow status.
     */
    private int followStatus;
    private boolean myself;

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

    /** 1 when the signed-in user follows this user. */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /** true for the signed-in user's own row. */
    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }
}
