/*
 * Holds the state of one photo in a memories upload: text fields, image URLs and dimensions, tag
 * lists, milestone and contest ids, and selection flags. Callers fill it through setters or by
 * writing its public fields directly, and read it back either way. No method checks, converts or
 * derives a value, so whatever is stored is what comes back. toString gives a one-line dump of
 * part of the state for logging.
 */
package app.memories;

import java.util.ArrayList;

public class MemoriesUploadPhotoModel {
    /**
     * These public fields can be assigned directly. Their setters do the same plain assignment, so
     * both routes leave the model in the same state.
     */
    public String title;
    /**
     * Raw list with no element type. setTagKids stores the caller's list itself, so the caller and
     * the model share one list and later edits show through getTagKids.
     */
    public ArrayList tagKids;
    public String thumbnailUrl;
    public boolean cropped;
    /**
     * imageId, cropped and uploadSelected have setters but no getter, so readers use these public
     * fields.
     */
    public String imageId;
    public String tagLabel;
    public String caption;
    /**
     * Any int is accepted, including negatives. getPosition returns this same field.
     */
    public int position;
    public boolean uploadSelected;
    /**
     * selectedMilestoneDate, frameMilestoneName and milestoneLabel start as empty strings, as does
     * frameMilestoneId below. The other strings start null, so getters such as getUserName return
     * null until set. Width and height are kept as text and never parsed here.
     */
    private String description, imageUrl, userName, userPic, myself, setAsProfilePic,
            imageWidth, imageHeight, selectedMilestoneDate = "", frameMilestoneName = "",
            milestoneLabel = "", userGender, contestId;
    private String frameMilestoneId = "";
    /**
     * Both lists start null, and getters return null until a setter runs. The setters keep the
     * given list by reference.
     */
    private ArrayList tagProd, listExpecdChilds;
    /**
     * selected is explicitly false at first. updateProfilePic gets Java's default of false.
     */
    private boolean selected = false;
    private boolean updateProfilePic;

    public String getFrameMilestoneName() {
        return frameMilestoneName;
    }

    public String getContestId() {
        return contestId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFrameMilestoneId() {
        return frameMilestoneId;
    }

    public void setFrameMilestoneId(String frameMilestoneId) {
        this.frameMilestoneId = frameMilestoneId;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public ArrayList getListExpecdChilds() {
        return listExpecdChilds;
    }

    /**
     * Stores the reference unchanged. A null argument is accepted, and toString then prints null
     * for it.
     */
    public void setListExpecdChilds(ArrayList listExpecdChilds) {
        this.listExpecdChilds = listExpecdChilds;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMilestoneLabel() {
        return milestoneLabel;
    }

    public void setMilestoneLabel(String milestoneLabel) {
        this.milestoneLabel = milestoneLabel;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getMyself() {
        return myself;
    }

    public void setMyself(String myself) {
        this.myself = myself;
    }

    public String getSelectedMilestoneDate() {
        return selectedMilestoneDate;
    }

    public void setSelectedMilestoneDate(String selectedMilestoneDate) {
        this.selectedMilestoneDate = selectedMilestoneDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList getTagKids() {
        return tagKids;
    }

    public void setTagKids(ArrayList tagKids) {
        this.tagKids = tagKids;
    }

    public ArrayList getTagProd() {
        return tagProd;
    }

    public void setTagProd(ArrayList tagProd) {
        this.tagProd = tagProd;
    }

    public void setUpdateProfilePic(boolean updateProfilePic) {
        this.updateProfilePic = updateProfilePic;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public String toString() {
        // Prints the description, URLs, both tag lists, user and milestone fields, contest id,
        // gender, the profile flag and listExpecdChilds. It leaves out title, thumbnailUrl,
        // cropped, imageId, tagLabel, caption, position, uploadSelected, frameMilestoneName,
        // milestoneLabel and selected, so models differing only in those print alike. Null strings
        // show as 'null' in quotes, and frameMilestoneId is printed without quotes.
        return "MemoriesUploadPhotoModel{" +
                "description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", tagKids=" + tagKids +
                ", tagProd=" + tagProd +
                ", userName='" + userName + '\'' +
                ", userPic='" + userPic + '\'' +
                ", myself='" + myself + '\'' +
                ", setAsProfilePic='" + setAsProfilePic + '\'' +
                ", imageWidth='" + imageWidth + '\'' +
                ", imageHeight='" + imageHeight + '\'' +
                ", selectedMilestoneDate='" + selectedMilestoneDate + '\'' +
                ", frameMilestoneId=" + frameMilestoneId +
                ", contestId='" + contestId + '\'' +
                ", userGender='" + userGender + '\'' +
                ", isUpdateProfilePic=" + updateProfilePic +
                ", listExpecdChilds=" + listExpecdChilds +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setUploadSelected(boolean uploadSelected) {
        this.uploadSelected = uploadSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUpdateProfilePic() {
        return updateProfilePic;
    }

    public void setFrameMilestoneName(String frameMilestoneName) {
        this.frameMilestoneName = frameMilestoneName;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

}
