/*
 * Holds one like on a memory or comment: who gave it, their name, description and picture, the
 * related ids and a creation date. Values are set one at a time and read back through getters.
 * Fields that have only setters show up solely through toString. No method checks or links the
 * fields to each other.
 */
package app.memories;

import eltalia.parenting.app.community.MyProfileDetailPage;

public class MemoriesLikeModel {

    /**
     * An int flag. This class gives no meaning to its values and has no getter for it.
     */
    private int likeFlag;
    /**
     * Every string field starts empty rather than null, so a getter returns null only if null was
     * set explicitly.
     */
    private String likeByUserName="";
    private String likeByUserDesc ="";
    private String likeByUserPic="";
    private int likeByUserGender;
    private String likeCreaterId ="";
    private String likeId ="";
    private String commentId="";
    private String likeCreateDate ="";
    private String userDetailDesc = "";
    /**
     * Defaults to NORMAL. Neither this nor expertFlag appears in toString.
     */
    MyProfileDetailPage.UserType profileType = MyProfileDetailPage.UserType.NORMAL;
    boolean expertFlag = false;
    public MyProfileDetailPage.UserType getProfileType() {
        return profileType;
    }

    public String getLikeByUserDesc() {
        return likeByUserDesc;
    }

    public int getLikeByUserGender() {
        return likeByUserGender;
    }

    public String getLikeByUserName() {
        return likeByUserName;
    }

    public String getLikeByUserPic() {
        return likeByUserPic;
    }

    public String getLikeCreaterId() {
        return likeCreaterId;
    }

    public String getUserDetailDesc() {
        return userDetailDesc;
    }
    /**
     * Reads expertFlag, which is independent of profileType; setting one never changes the other.
     */
    public boolean isExpertFlag (){return expertFlag;}
    public void setCommentId(String c){
        this.commentId = c;
    }
    public void setExpertFlag(boolean c){
        this.expertFlag = c;
    }
    public void setProfileType(MyProfileDetailPage.UserType profileType) {
        this.profileType = profileType;
    }

    public void setLikeByUserDesc(String likeByUserDesc) {
        this.likeByUserDesc = likeByUserDesc;
    }

    public void setLikeByUserGender(int likeByUserGender) {
        this.likeByUserGender = likeByUserGender;
    }

    public void setLikeByUserName(String likeByUserName) {
        this.likeByUserName = likeByUserName;
    }

    public void setLikeByUserPic(String likeByUserPic) {
        this.likeByUserPic = likeByUserPic;
    }

    public void setLikeCreaterId(String likeCreaterId) {
        this.likeCreaterId = likeCreaterId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public void setLikeCreateDate(String likeCreateDate) {
        this.likeCreateDate = likeCreateDate;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    public void setUserDetailDesc(String userDetailDesc) {
        this.userDetailDesc = userDetailDesc;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names (likeflag, likeByUserpic, likeCreaterid,
        // like_createdate), so a log search must use the label text rather than the field name.
        return "MemoriesLikeModel{" +
                "likeflag=" + likeFlag +
                ", likeByUserName='" + likeByUserName + '\'' +
                ", likeByUserDesc='" + likeByUserDesc + '\'' +
                ", likeByUserpic='" + likeByUserPic + '\'' +
                ", likeByUserGender=" + likeByUserGender +
                ", likeCreaterid='" + likeCreaterId + '\'' +
                ", likeId='" + likeId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", like_createdate='" + likeCreateDate + '\'' +
                ", userDetailDesc='" + userDetailDesc + '\'' +
                '}';
    }

}
