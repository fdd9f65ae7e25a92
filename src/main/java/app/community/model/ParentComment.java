/*
 * Holds the parent comment's id, text and author fields as strings that start empty, so an unset
 * field reads as blank text, not null. The class has only getters and setters and no link back to
 * the reply that holds it.
 */
package app.community.model;

/**
 * The comment that a reply answers, as the server embeds it in the reply.
 */
public class ParentComment {
    private String parentId = "";
    private String parentText = "";
    private String parentUserId = "";
    private String parentUserName = "";
    /**
     * Unlike the four fields above, userPhoto and userGender have no parent prefix. They are set
     * and read in the same way.
     */
    private String userPhoto = "";
    private String userGender = "";

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentText() {
        return parentText;
    }

    public void setParentText(String parentText) {
        this.parentText = parentText;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public void setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
}
