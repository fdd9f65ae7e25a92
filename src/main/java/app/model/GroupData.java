/*
 * Holds one group's display data as strings, flags and an untyped item list, filled through
 * setters and read through getters. Counts are kept as strings and never parsed. Several category
 * and count fields start as empty strings, so their getters return "" rather than null until set,
 * while the name, id, image and description start as null.
 */
package app.model;

import java.util.ArrayList;

public class GroupData {
    private String groupName;
    private String groupId;
    private String groupImage;
    /**
     * No method writes this private field, so it stays 0 and toString always prints
     * isYourGroups=0.
     */
    private int yourGroups;
    private String followedCount;
    private String viewsCount = "";
    private String postCount = "";
    private String memberCount;
    /**
     * Kept as an int flag rather than a boolean; the class does not check which values mean
     * joined.
     */
    private int isJoined;
    private String groupDescription;
    private String createdOn;
    private String categoryName = "";
    private String categoryId = "";
    private String categoryImage = "";
    /**
     * A raw list stored and returned as the same reference, so a caller that changes it also
     * changes this object's copy.
     */
    private ArrayList itemList;
    private boolean isFeatured;

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public void setViewsCount(String viewsCount) {
        this.viewsCount = viewsCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImage() {
        return groupImage;
    }

    /**
     * Same field as getGroupImage; both names read and write groupImage.
     */
    public String getGroupImageValue() {
        return groupImage;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList getItemList() {
        return itemList;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getViewsCount() {
        return viewsCount;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public String toString() {
        // Leaves out itemList and isFeatured, so two objects that differ only in those print the
        // same.
        return "ModelGroupData{" +
                "groupName='" + groupName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupImage='" + groupImage + '\'' +
                ", isYourGroups=" + yourGroups +
                ", followedCount=" + followedCount +
                ", viewsCount='" + viewsCount + '\'' +
                ", postCount='" + postCount + '\'' +
                ", memberCount='" + memberCount + '\'' +
                ", isJoined=" + isJoined +
                ", groupDescription='" + groupDescription + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", categoryImage='" + categoryImage + '\'' +
                '}';
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    /**
     * Overwrites the same groupImage field that setGroupImage writes, so the last call of either
     * one wins.
     */
    public void setGroupImageValue(String selectedImagePath) {
        this.groupImage = selectedImagePath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
