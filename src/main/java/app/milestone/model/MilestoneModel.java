/*
 * Holds one milestone: its title, image, ids, subtitle, description, child tag, enabled and
 * uploaded flags, and a list of sub-milestones, each set and read through plain accessors.
 */
package app.milestone.model;

import java.util.ArrayList;

public class MilestoneModel {

    /**
     * title, imageUrl, milestoneId, milestoneSubCatId and description start as empty strings,
     * while subtitle, childTag and subMilestones start as null; both flags default to false.
     */
    private String title ="";
    private String imageUrl ="";
    private boolean isMilestoneUploaded =false;
    private String milestoneId ="";
    private String milestoneSubCatId ="";
    private String subtitle;
    private String description="";
    private boolean enabled;
    private ArrayList subMilestones;

public boolean isEnabled() {
        return enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getChildTag() {
        return childTag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Declared after its getter, and it starts as null.
     */
    private String childTag;



    public ArrayList getSubMilestones() {
        return subMilestones;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getMilestoneSubCatId() {
        return milestoneSubCatId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMilestoneUploaded() {
        return isMilestoneUploaded;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChildTag(String childTag) {
        this.childTag = childTag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubMilestones(ArrayList subMilestones) {
        this.subMilestones = subMilestones;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public void setMilestoneSubCatId(String milestoneSubCatId) {
        this.milestoneSubCatId = milestoneSubCatId;
    }

    /**
     * The setter drops the field's "is" prefix, while the getter is isMilestoneUploaded.
     */
    public void setMilestoneUploaded(boolean milestoneUploaded) {
        isMilestoneUploaded = milestoneUploaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only the title, image URL, upload flag, id and subcategory id; the other fields are
     * left out.
     */
    @Override
    public String toString() {
        return "MilestoneModel{" +
                "title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isMilestoneUploaded=" + isMilestoneUploaded +
                ", milestoneId='" + milestoneId + '\'' +
                ", milestoneSubCatId=" + milestoneSubCatId +
                '}';
    }
}
