/*
 * Holds one reply to a memory comment: its text, author details, like count and the comment it
 * answers, plus display flags. Like the comment model, it implements Parcelable by writing fields
 * in a fixed order and reading them back in that order. It nests its parent MemoriesCommentModel
 * as a Parcelable, so a reply inside a comment's reply list is written inside that comment, with
 * its own parent comment written again inside it.
 */
package app.memories;

import android.os.Parcel;
import android.os.Parcelable;

import eltalia.parenting.app.community.MyProfileDetailPage;

public class MemoriesReplyModel implements Parcelable {

    /**
     * Both flags are parcelled as single bytes, expansion first and header second, and read back
     * in that order.
     */
    private boolean isReplyCommentExpanded = false;
    private boolean isHeaderToShow = false;
    private int likeCount;
    private String replyId;
    private String replyText;
    private String replyByUserName;
    private String replyByUserDesc;
    private String replyByUserPic;
    private int replyByUserGender;
    private String replyDate;
    private String replyCreatorId;
    private String userDetailDesc = "";
    /**
     * Written with writeParcelable, which stores the class name before the data. A null parent
     * survives the round trip as null.
     */
    private MemoriesCommentModel memoriesCommentModel;
    /**
     * profileType and showAllReplies are not parcelled, so after a round trip they are NORMAL and
     * false whatever they held before.
     */
    MyProfileDetailPage.UserType profileType = MyProfileDetailPage.UserType.NORMAL;
    boolean showAllReplies = false;

    public void setShowAllReplies(boolean s){
        this.showAllReplies = s;
    }
    public void setHeaderToShow(boolean s){
        this.isHeaderToShow = s;
    }
    public void setProfileType(MyProfileDetailPage.UserType p){
        this.profileType = p;
    }
    public void setMemoriesCommentModel(MemoriesCommentModel m){
        this.memoriesCommentModel = m;
    }
    public void setReplyByUserPic(String g){
        this.replyByUserPic= g;
    }
    public void setReplyCommentExpanded(boolean m){
        this.isReplyCommentExpanded = m;
    }
    public void setReplyCreatorId(String m){
        this.replyCreatorId = m;
    }
    public void setReplyDate(String m){
        this.replyDate= m;
    }
    public void setReplyId(String m){
        this.replyId=m;
    }
    public void setReplyText(String m){
        this.replyText =m;
    }

    public void setUserDetailDesc(String m){
        this.userDetailDesc = m;
    }

    public MyProfileDetailPage.UserType getProfileType() {
        return profileType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public MemoriesCommentModel getMemoriesCommentModel() {
        return memoriesCommentModel;
    }



    public String getReplyByUserDesc() {
        return replyByUserDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getReplyByUserGender() {
        return replyByUserGender;
    }

    public String getReplyByUserName() {
        return replyByUserName;
    }

    public String getReplyByUserPic(){
        return replyByUserPic;
    }

    public String getReplyCreatorId() {
        return replyCreatorId;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyText() {
        return replyText;
    }

    public String getUserDetailDesc() {
        return userDetailDesc;
    }
    public boolean isShowAllReplies(){
        return showAllReplies;
    }
    public boolean isHeaderToShow(){
        return isHeaderToShow;
    }
    public  boolean isReplyCommentExpanded(){
        return isReplyCommentExpanded;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyByUserDesc(String replyByUserDesc) {
        this.replyByUserDesc = replyByUserDesc;
    }

    public void setReplyByUserGender(int replyByUserGender) {
        this.replyByUserGender = replyByUserGender;
    }

    public void setReplyByUserName(String replyByUserName) {
        this.replyByUserName = replyByUserName;
    }

    @Override
    public String toString() {
        // Includes the parent comment's full toString output, which prints that comment's reply
        // list in turn.
        return "MemoriesReplyModel{" +
                "isReplyCommentExpanded=" + isReplyCommentExpanded +
                ", isHeaderToShow=" + isHeaderToShow +
                ", likeCount=" + likeCount +
                ", replyId='" + replyId + '\'' +
                ", replyText='" + replyText + '\'' +
                ", replyByUserName='" + replyByUserName + '\'' +
                ", replyByUserDesc='" + replyByUserDesc + '\'' +
                ", replyByUserPic='" + replyByUserPic + '\'' +
                ", replyByUserGender=" + replyByUserGender +
                ", replyDate='" + replyDate + '\'' +
                ", replyCreatorId='" + replyCreatorId + '\'' +
                ", userDetailDesc='" + userDetailDesc + '\'' +
                ", memoriesCommentModel=" + memoriesCommentModel +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the format. The Parcel constructor must read the same types in the
        // same order, or every field after the first mismatch gets a wrong value.
        dest.writeByte(this.isReplyCommentExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHeaderToShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
        dest.writeString(this.replyId);
        dest.writeString(this.replyText);
        dest.writeString(this.replyByUserName);
        dest.writeString(this.replyByUserDesc);
        dest.writeString(this.replyByUserPic);
        dest.writeInt(this.replyByUserGender);
        dest.writeString(this.replyDate);
        dest.writeString(this.replyCreatorId);
        dest.writeString(this.userDetailDesc);
        // Passes flags on, so the nested comment is written under the same conditions as this
        // reply.
        dest.writeParcelable(this.memoriesCommentModel, flags);
    }


    /**
     * No-argument constructor. Fields keep their declared defaults until setters run.
     */
    public MemoriesReplyModel(){

    }
    protected MemoriesReplyModel(Parcel in) {
        // Mirrors writeToParcel: a nonzero byte is true, then ints and strings follow in the
        // written order.
        this.isReplyCommentExpanded = in.readByte() != 0;
        this.isHeaderToShow = in.readByte() != 0;
        this.likeCount = in.readInt();
        this.replyId = in.readString();
        this.replyText = in.readString();
        this.replyByUserName = in.readString();
        this.replyByUserDesc = in.readString();
        this.replyByUserPic = in.readString();
        this.replyByUserGender = in.readInt();
        this.replyDate = in.readString();
        this.replyCreatorId = in.readString();
        this.userDetailDesc = in.readString();
        // Uses the comment class's loader, so the framework can resolve the class name stored by
        // writeParcelable and find MemoriesCommentModel.CREATOR.
        this.memoriesCommentModel = in.readParcelable(MemoriesCommentModel.class.getClassLoader());
    }

    /**
     * Static creator the framework looks up by name. MemoriesCommentModel also passes it to
     * createTypedArrayList to rebuild its reply list.
     */
    public static final Creator<MemoriesReplyModel> CREATOR = new Creator<MemoriesReplyModel>() {
        @Override
        public MemoriesReplyModel createFromParcel(Parcel source) {
            return new MemoriesReplyModel(source);
        }

        @Override
        public MemoriesReplyModel[] newArray(int size) {
            return new MemoriesReplyModel[size];
        }
    };
}
