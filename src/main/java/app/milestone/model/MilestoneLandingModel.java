/*
 * Holds one milestone entry: its title, its image, creator and user details, a category id and
 * nested submodels. Values are set through setters and read back through a few getters.
 */
package app.milestone.model;

import java.util.ArrayList;

public class MilestoneLandingModel
{
    /**
     * Text fields start as empty strings, so unset values print as empty in toString rather than
     * as null.
     */
    String title="",memoryCreatorId="", childTag="", imageUrl="";
    /**
     * imageWidth and imageHeight have no initial value and stay null until their setters run.
     */
    String imageWidth,imageHeight,userGender="",myself="",userPic="",userName="",milestoneDate="";
    private String milestoneCatId ="";
    boolean selected=false;
    /**
     * Null until setMilestoneSubmodels is called.
     */
    private ArrayList milestoneSubmodels;



    public String getImageUrl() {
        return imageUrl;
    }

    public String getMilestoneCatId() {
        return milestoneCatId;
    }

    /**
     * Returns the list reference that was stored by the setter.
     */
    public ArrayList getMilestoneSubmodels() {
        return milestoneSubmodels;
    }

    public String getTitle() {
        return title;
    }

    public void setChildTag(String childTag) {
        this.childTag = childTag;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setMemoryCreatorId(String memoryCreatorId) {
        this.memoryCreatorId = memoryCreatorId;
    }

    public void setMilestoneCatId(String milestoneCatId) {
        this.milestoneCatId = milestoneCatId;
    }

    public void setMilestoneDate(String milestoneDate) {
        this.milestoneDate = milestoneDate;
    }

    public void setMilestoneSubmodels(ArrayList milestoneSubmodels) {
        this.milestoneSubmodels = milestoneSubmodels;
    }

    public void setMyself(String myself) {
        this.myself = myself;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Lists every field except selected; milestoneCatId and the submodel list print without
     * quotes, the list through its own toString.
     */
    @Override
    public String toString() {
        return "MilestoneLandingModel{" +
                "title='" + title + '\'' +
                ", memoryCreatorId='" + memoryCreatorId + '\'' +
                ", childTag='" + childTag + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageWidth='" + imageWidth + '\'' +
                ", imageHeight='" + imageHeight + '\'' +
                ", userGender='" + userGender + '\'' +
                ", myself='" + myself + '\'' +
                ", userPic='" + userPic + '\'' +
                ", userName='" + userName + '\'' +
                ", milestoneDate='" + milestoneDate + '\'' +
                ", milestoneCatId=" + milestoneCatId +
                ", milestoneSubmodels=" + milestoneSubmodels +
                '}';
    }
}
