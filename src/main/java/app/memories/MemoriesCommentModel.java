/*
 * Holds one comment on a memory post, with its author details, counters and replies, and can be
 * passed between Android components as a Parcel. Setters fill it and getters read it back.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, because a
 * Parcel is read by position, not by name. The reply list is written as MemoriesReplyModel items,
 * and each reply writes its own parent comment, so the two classes parcel into each other.
 */
package app.memories;

import android.os.Parcel;
import android.os.Parcelable;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class MemoriesCommentModel implements Parcelable {

    /**
     * UI state for showing the comment text in full. It is parcelled as one byte, 1 for true and 0
     * for false.
     */
    private boolean textExpanded = false;
    private int likeCount;
    private int replyCount;
    private int abuseStatus;
    private String userPic;
    private String commentId;
    private String commentDate;
    private String commentByUserName;
    private int commentByUserGender;
    private String commentByUserDesc;
    private String commentText;
    /**
     * Starts as an empty string rather than null, so comparing it with a user id works before any
     * setter runs. A Parcel round trip keeps whatever string or null was stored.
     */
    private String commentCreatorId="";
    /**
     * A count kept as text, starting at "0". Nothing here parses it, so any string given to
     * setCommentCount is passed on unchanged.
     */
    private String commentCount="0";
    /**
     * Raw list. The Parcel constructor rebuilds it with MemoriesReplyModel.CREATOR, so every
     * element must be a MemoriesReplyModel for the round trip to work. A null list is written as a
     * null marker and comes back as null.
     */
    private ArrayList replyModelList;
    private String userDetailDesc = "";
    /**
     * profileType and shareable are not written to the Parcel, so a copy rebuilt from one holds
     * NORMAL and false whatever the source held.
     */
    MyProfileDetailPage.UserType profileType = MyProfileDetailPage.UserType.NORMAL;
    boolean shareable = false;

    public void setCommentCreatorId(String c){
        this.commentCreatorId = c;
    }
    public void setCommentDate(String c){
        this.commentDate= c;
    }
    public void setTextExpanded(boolean isExpanded){
        this.textExpanded = isExpanded;
    }
    public void setCommentId(String c){
        this.commentId = c;
    }
    public void setCommentText(String c){
        this.commentText = c;
    }
    public void setShareable(boolean s){
        this.shareable=s;
    }
    public void setProfileType(MyProfileDetailPage.UserType s){
        this.profileType = s;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Kept apart from abuseStatus. Both are parcelled as ints: abuseStatus fourth in the stream,
     * memoryAbuse last.
     */
    public void setMemoryAbuse(int memoryAbuse) {
        this.memoryAbuse = memoryAbuse;
    }

    /**
     * Declared after its setter, which Java allows. Parcel order is what matters, and this is the
     * final int written and read.
     */
    private int memoryAbuse;

    public void setReplyCount(int c){
        this.replyCount = c;
    }
    public void setReplyModelList(ArrayList c){
        this.replyModelList = c;
    }
    public void setUserDetailDesc(String c){
        this.userDetailDesc = c;
    }
    public void setUserPic(String c){
        this.userPic = c;
    }

    public int getAbuseStatus() {
        return abuseStatus;
    }

    public String getCommentByUserDesc() {
        return commentByUserDesc;
    }

    public int getCommentByUserGender() {
        return commentByUserGender;
    }

    public String getCommentByUserName() {
        return commentByUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCommentCreatorId() {
        return commentCreatorId;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public MyProfileDetailPage.UserType getProfileType() {
        return profileType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getMemoryAbuse() {
        return memoryAbuse;
    }



    public int getReplyCount() {
        return replyCount;
    }

    public ArrayList getReplyModelList() {
        return replyModelList;
    }

    public String getUserDetailDesc() {
        return userDetailDesc;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isTextExpanded(){return textExpanded;}
    public boolean isShareable(){return shareable;}

    public void setAbuseStatus(int abuseStatus) {
        this.abuseStatus = abuseStatus;
    }

    @Override
    public String toString() {
        // Prints every parcelled field but leaves out profileType and shareable, so the log shows
        // only what survives a Parcel round trip.
        return "MemoriesCommentModel{" +
                "isTextExpanded=" + textExpanded +
                ", likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", abuseStatus=" + abuseStatus +
                ", userPic='" + userPic + '\'' +
                ", commentId='" + commentId + '\'' +
                ", commentDate='" + commentDate + '\'' +
                ", commentByUserName='" + commentByUserName + '\'' +
                ", commentByUserGender=" + commentByUserGender +
                ", commentByUserDesc='" + commentByUserDesc + '\'' +
                ", commentText='" + commentText + '\'' +
                ", commentCreatorId='" + commentCreatorId + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", replyModelList=" + replyModelList +
                ", userDetailDesc='" + userDetailDesc + '\'' +
                ", memoryAbuse=" + memoryAbuse +
                '}';
    }

    public void setCommentByUserDesc(String commentByUserDesc) {
        this.commentByUserDesc = commentByUserDesc;
    }

    public void setCommentByUserGender(int commentByUserGender) {
        this.commentByUserGender = commentByUserGender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: one byte for the boolean, three ints, then strings
        // and ints in sequence. A new field must be added at the same position here and in the
        // Parcel constructor, or every later read shifts onto the wrong value.
        dest.writeByte(this.textExpanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.abuseStatus);
        dest.writeString(this.userPic);
        dest.writeString(this.commentId);
        dest.writeString(this.commentDate);
        dest.writeString(this.commentByUserName);
        dest.writeInt(this.commentByUserGender);
        dest.writeString(this.commentByUserDesc);
        dest.writeString(this.commentText);
        dest.writeString(this.commentCreatorId);
        dest.writeString(this.commentCount);
        // writeTypedList stores the list length and then each reply's own writeToParcel output.
        // Each reply writes its parent comment, which writes its own reply list in turn.
        dest.writeTypedList(this.replyModelList);
        dest.writeString(this.userDetailDesc);
        dest.writeInt(this.memoryAbuse);
    }

    public void setCommentByUserName(String commentByUserName) {
        this.commentByUserName = commentByUserName;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * No-argument constructor. Fields keep their declared defaults until setters run.
     */
    public MemoriesCommentModel(){

    }
    protected MemoriesCommentModel(Parcel in) {
        // Reads back in the order writeToParcel wrote. Any nonzero byte counts as true.
        this.textExpanded = in.readByte() != 0;
        this.likeCount = in.readInt();
        this.replyCount = in.readInt();
        this.abuseStatus = in.readInt();
        this.userPic = in.readString();
        this.commentId = in.readString();
        this.commentDate = in.readString();
        this.commentByUserName = in.readString();
        this.commentByUserGender = in.readInt();
        this.commentByUserDesc = in.readString();
        this.commentText = in.readString();
        this.commentCreatorId = in.readString();
        this.commentCount = in.readString();
        // createTypedArrayList reads the length written by writeTypedList and calls
        // MemoriesReplyModel.CREATOR once per entry. A stored length of -1 yields null instead of
        // a list.
        this.replyModelList = in.createTypedArrayList(MemoriesReplyModel.CREATOR);
        this.userDetailDesc = in.readString();
        this.memoryAbuse = in.readInt();
    }

    /**
     * Parcelable requires this static field. The framework looks it up by name to rebuild single
     * instances and arrays of this class.
     */
    public static final Creator<MemoriesCommentModel> CREATOR = new Creator<MemoriesCommentModel>() {
        @Override
        public MemoriesCommentModel createFromParcel(Parcel source) {
            return new MemoriesCommentModel(source);
        }

        @Override
        public MemoriesCommentModel[] newArray(int size) {
            return new MemoriesCommentModel[size];
        }
    };


}
