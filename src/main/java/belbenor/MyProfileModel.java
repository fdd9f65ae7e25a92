/*
 * Holds a user's profile data: contact details, names, counters, a status text, the last message
 * and an expert status. Every setter stores its argument unchanged, and every getter returns the
 * field as it is. Nothing is derived or validated, so a null or negative value passes through as
 * given.
 */
package belbenor;

import eltalia.parenting.app.community.MyProfileDetailPage;

/**
 * expertStatus has no default here, unlike ContestDashboardModel, so getExpertStatus returns null
 * until set. Int fields such as level and score read 0 before their setters run. The
 * package-private fields can be read directly within belbenor.
 */
public class MyProfileModel {

    private MyProfileDetailPage.UserType expertStatus;
    /**
     * displayName and statusText are private, so only their accessors reach them. The other fields
     * can also be read or changed directly within belbenor, bypassing the setters.
     */
    private String displayName;

    int level;
    String email;
    String childName;
    /**
     * followerCount, age and postCount have setters but no getters, so outside belbenor they can
     * be written but not read.
     */
    int followerCount;
    String profileUrl;
    int age;
    int postCount;
    /**
     * bio, aboutText and website likewise have only setters. From other packages they are
     * write-only.
     */
    String bio;
    String parentName;
    String aboutText;
    String city;
    /**
     * joinYear has only a setter, and it keeps any int, including 0 or a negative value.
     */
    int joinYear;
    /**
     * getScore returns 0 until setScore runs, so an unset score cannot be told apart from a real
     * score of 0.
     */
    int score;
    String website;
    String address;
    private String statusText;
    String lastMessage;

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEmail() {
        return email;
    }

    public String getChildName() {
        return childName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public MyProfileDetailPage.UserType getExpertStatus() {
        return expertStatus;
    }

    public String getAddress() {
        return address;
    }

    public int getLevel() {
        return level;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getLastMessage() {
        return lastMessage;
    }


    public String getParentName() {
        return parentName;
    }

    public String getCity() {
        return city;
    }

    public int getScore() {
        return score;
    }
    public void setJoinYear(int joinYear) {
        this.joinYear = joinYear;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
    public void setAge(int age) {
        this.age = age;
    }

    public void setExpertStatus(MyProfileDetailPage.UserType expertStatus) {
        this.expertStatus = expertStatus;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
