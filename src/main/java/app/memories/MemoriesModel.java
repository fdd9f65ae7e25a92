/*
 * Holds one item of a memories feed: the post and its author, one comment and its author, optional
 * ad data, and flags for other item kinds such as birthday units, articles, videos and milestones.
 * Apart from toString there is no logic; members are plain fields with accessors. Lists are handed
 * out and taken in by reference, so changes made through a returned list show up in the model.
 * Many values, including counts and image sizes, are kept as strings and never parsed here.
 */
package app.memories;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.milestone.model.MilestoneModel;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class MemoriesModel {

    /**
     * Per-item UI state, false until set. Neither isSelected nor isLiked is printed by toString.
     */
    private boolean isSelected;
    private boolean isLiked;
    /**
     * Both lists start empty. setShopItems and setChildTags replace the list object itself, so
     * passing null makes the matching getter return null.
     */
    private ArrayList shopItemModelsArrayList = new ArrayList();
    private ArrayList childTagModelArrayList = new ArrayList();
    /**
     * Defaults to NORMAL for the post author, as comment_given_by_isAUserExpert does for the
     * comment author, until setExpertType or setCommentByExpertType runs.
     */
    MyProfileDetailPage.UserType isAUserExpert = MyProfileDetailPage.UserType.NORMAL;
    private int isWinnerbased;
    /**
     * isMemory and isVideo are ints despite the is prefix. setMemoryType writes isMemory and
     * setVideoType writes isVideo, and this class gives no meaning to their values.
     */
    private int isMemory;
    private int isVideo;
    private String videoUrl;
    /**
     * Stays null until setBumpieModel runs, because nothing here creates one.
     */
    private BumpieModel bumpieModel;
    boolean isExpertAvailable = false;
    MyProfileDetailPage.UserType comment_given_by_isAUserExpert = MyProfileDetailPage.UserType.NORMAL;
    boolean comment_given_by_isExpertAvailable = false;
    /**
     * Spelled dfpResopnse. Its accessors are getDfpResponse and setDfpResponse, so a search by
     * accessor name will not find the field.
     */
    private String dfpResopnse;
    /**
     * Keeps only a reference to a native custom format ad object from the Google Mobile Ads
     * library. adErrorCode beside it defaults to 0.
     */
    private NativeCustomFormatAd adResponse;
    private int adErrorCode;
    /**
     * Raw list that getContestList returns as ArrayList<MemoriesDetailModel>. The cast is
     * unchecked, so an element of another type fails only when it is read as MemoriesDetailModel.
     */
    private  ArrayList contestList = new ArrayList();
    private boolean isShowCaptureMilestone = false;
    private int posShowCaptureMilestone = 4;

    /**
     * Post fields start as empty strings, so a model built without a server value never returns
     * null from these getters.
     */
    private String post_id = "";
    /**
     * Abuse state as text, default "0". It is separate from the boolean isAbuse, and setting one
     * leaves the other unchanged.
     */
    private String post_is_abuse = "0";
    private String post_given_date_time = "";
    private String post_text = "";
    private String post_image_url = "";
    private String post_given_by_type = "";
    private String post_given_by_id = "";
    private String post_given_by_name ="";
    private String post_given_by_child_id = "";
    private String post_given_by_child_age = "";
    private String post_given_by_profile_image_url = "";
    /**
     * Both default to false, so a new item is neither deleted nor private until setPostDeleted or
     * setPostPrivate says so.
     */
    private boolean post_is_delete = false;
    private boolean post_is_private = false;
    private String post_given_by_profile_description="";
    private String post_given_by_profile_description_detail="";
    /**
     * Like and comment counts default to "5" and "4", not "0". A caller that shows them before the
     * setters run shows those strings.
     */
    private String post_like_count = "5";
    private String post_comment_count = "4";
    private String post_comment = "";
    /**
     * Unlike the neighbouring fields this starts null. Until setCommentId runs, toString prints
     * comment_id='null'.
     */
    private String comment_id;
    private String comment_given_by = "";
    private String comment_given_by_uid = "";
    private String comment_given_by_description = "";
    private String comment_given_by_description_detail="";
    private String comment_given_by_image_url ="";
    private String comment_given_by_type ="";
    private String comment_abuse_status = "";
    /**
     * Expansion state for the title and comment text. Both start false and change only through
     * their setters.
     */
    private boolean titleExpanded = false;
    /**
     * Field name starts with a capital letter. isCommentExpanded and setCommentExpanded are its
     * accessors.
     */
    private boolean CommentExpanded = false;
    /**
     * Ad and special-unit flags all start false. Each is set on its own, and setting one never
     * clears another.
     */
    private boolean isDfpType = false;
    private boolean isMileStoneDfp = false;
    private boolean isBirthdayUnit = false;
    private String dfpAdUnitId= "";
    private String nativeId = "";
    private boolean isArticle = false;
    /**
     * Image dimensions kept as strings, defaulting to "1" for height and "2" for width. Nothing
     * here parses or checks them, so any string is accepted.
     */
    private String imageHeight ="1";
    private String imageWidth ="2";
    private String dorraRoId = "";
    private boolean isShareable = false;
    /**
     * Stays null until setMilestoneModel runs; nothing here creates one.
     */
    private MilestoneModel milestoneModel;
    /**
     * Read by isBottomMarginRequired and written by setBottomMarginRequired, which use shorter
     * names than the field.
     */
    private boolean isBottomMargineRequiredForBirthdayUnit = false;

    public void setPostDeleted(boolean post_is_delete) {
        this.post_is_delete = post_is_delete;
    }

    public void setPostPrivate(boolean post_is_private) {
        this.post_is_private = post_is_private;
    }
    /**
     * Boolean abuse flag, false until setAbuse runs. It is independent of post_is_abuse.
     */
    private boolean isAbuse = false;
    public boolean isAbuse(){
        return isAbuse;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public boolean isArticle(){
        return isArticle;
    }
    public String getDorraRoId(){
        return dorraRoId;
    }
    public String getPostDateTime() {
        return post_given_date_time;
    }
    public BumpieModel getBumpieModel() {
        return bumpieModel;
    }
    public int getAdErrorCode() {
        return adErrorCode;
    }
    public NativeCustomFormatAd getAdResponse() {
        return adResponse;
    }
    public MyProfileDetailPage.UserType getCommentByExpertType() {
        return comment_given_by_isAUserExpert;
    }
    public MyProfileDetailPage.UserType getExpertType() {
        return isAUserExpert;
    }
    /**
     * Returns the live list, not a copy, so adding or removing items changes this model.
     */
    public ArrayList getChildTags() {
        return childTagModelArrayList;
    }

    public String getCommentGivenBy() {
        return comment_given_by;
    }

    public String getCommentGivenByDesc() {
        return comment_given_by_description;
    }

    public String getCommentGivenByDescDetail() {
        return comment_given_by_description_detail;
    }

    public String getCommentGivenByImageUrl() {
        return comment_given_by_image_url;
    }

    public String getCommentGivenByType() {
        return comment_given_by_type;
    }

    public String getCommentGivenByUid() {
        return comment_given_by_uid;
    }

    /**
     * Returns the raw contestList under a typed signature with no element check, as described at
     * the field.
     */
    public ArrayList<MemoriesDetailModel> getContestList() {
        return contestList;
    }

    public String getDfpAdUnitId() {
        return dfpAdUnitId;
    }

    /**
     * Returns dfpResopnse, which stays null until setDfpResponse runs.
     */
    public String getDfpResponse() {
        return dfpResopnse;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public MilestoneModel getMilestoneModel() {
        return milestoneModel;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getPostAbuse() {
        return post_is_abuse;
    }

    public String getPostComment() {
        return post_comment;
    }

    public String getPostCommentCount() {
        return post_comment_count;
    }

    public String getPostGivenById() {
        return post_given_by_id;
    }

    public String getPostGivenByName() {
        return post_given_by_name;
    }

    public String getPostGivenByProfileDesc() {
        return post_given_by_profile_description;
    }

    public String getPostGivenByProfileDescDetail() {
        return post_given_by_profile_description_detail;
    }

    public String getPostGivenByProfileImageUrl() {
        return post_given_by_profile_image_url;
    }

    public String getPostGivenByType() {
        return post_given_by_type;
    }

    public String getPostId() {
        return post_id;
    }

    public String getPostImageUrl() {
        return post_image_url;
    }

    /**
     * Returns "5" until setPostLikeCount runs. The value is text and is not checked to be numeric.
     */
    public String getPostLikeCount() {
        return post_like_count;
    }

    public String getPostText() {
        return post_text;
    }

    /**
     * Returns the live shop item list, the same way getChildTags does.
     */
    public ArrayList getShopItems() {
        return shopItemModelsArrayList;
    }

    /**
     * Returns the int stored by setVideoType, not a boolean.
     */
    public int getVideoType() {
        return isVideo;
    }

    public boolean isBirthdayUnit() {
        return isBirthdayUnit;
    }

    /**
     * Reads isBottomMargineRequiredForBirthdayUnit.
     */
    public boolean isBottomMarginRequired() {
        return isBottomMargineRequiredForBirthdayUnit;
    }

    public boolean isCommentExpanded() {
        return CommentExpanded;
    }

    public boolean isDfpType() {
        return isDfpType;
    }

    public boolean isExpertAvailable() {
        return isExpertAvailable;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isPostDeleted() {
        return post_is_delete;
    }

    public boolean isPostPrivate() {
        return post_is_private;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public boolean isShowCaptureMilestone() {
        return isShowCaptureMilestone;
    }

    public boolean isTitleExpanded() {
        return titleExpanded;
    }

    public void setAbuse(boolean abuse) {
        isAbuse = abuse;
    }

    public void setAdErrorCode(int adErrorCode) {
        this.adErrorCode = adErrorCode;
    }

    public void setAdResponse(NativeCustomFormatAd adResponse) {
        this.adResponse = adResponse;
    }

    public void setArticle(boolean article) {
        isArticle = article;
    }

    public void setDorraRoId(String dorraRoId) {
        this.dorraRoId = dorraRoId;
    }

    public void setBirthdayUnit(boolean birthdayUnit) {
        isBirthdayUnit = birthdayUnit;
    }

    public void setBottomMarginRequired(boolean bottomMarginRequired) {
        this.isBottomMargineRequiredForBirthdayUnit = bottomMarginRequired;
    }

    public void setBumpieModel(BumpieModel bumpieModel) {
        this.bumpieModel = bumpieModel;
    }

    /**
     * Replaces the list reference. A null argument is stored as given, and the old list is no
     * longer seen by this model.
     */
    public void setChildTags(ArrayList childTags) {
        this.childTagModelArrayList = childTags;
    }

    public void setCommentByExpertAvailable(boolean commentByExpertAvailable) {
        this.comment_given_by_isExpertAvailable = commentByExpertAvailable;
    }

    public void setCommentByExpertType(MyProfileDetailPage.UserType commentByExpertType) {
        this.comment_given_by_isAUserExpert = commentByExpertType;
    }

    public void setCommentExpanded(boolean commentExpanded) {
        CommentExpanded = commentExpanded;
    }

    public void setCommentGivenBy(String commentGivenBy) {
        this.comment_given_by = commentGivenBy;
    }

    public void setCommentGivenByDesc(String commentGivenByDesc) {
        this.comment_given_by_description = commentGivenByDesc;
    }

    public void setCommentGivenByDescDetail(String commentGivenByDescDetail) {
        this.comment_given_by_description_detail = commentGivenByDescDetail;
    }

    public void setCommentGivenByImageUrl(String commentGivenByImageUrl) {
        this.comment_given_by_image_url = commentGivenByImageUrl;
    }

    public void setCommentGivenByType(String commentGivenByType) {
        this.comment_given_by_type = commentGivenByType;
    }

    public void setCommentGivenByUid(String commentGivenByUid) {
        this.comment_given_by_uid = commentGivenByUid;
    }

    public void setCommentId(String commentId) {
        this.comment_id = commentId;
    }

    /**
     * Replaces the contest list reference without checking element types. getContestList later
     * returns it as a typed list.
     */
    public void setContestList(ArrayList contestList) {
        this.contestList = contestList;
    }

    public void setDfpAdUnitId(String dfpAdUnitId) {
        this.dfpAdUnitId = dfpAdUnitId;
    }

    public void setDfpResponse(String dfpResponse) {
        this.dfpResopnse = dfpResponse;
    }

    public void setDfpType(boolean dfpType) {
        isDfpType = dfpType;
    }

    public void setExpertAvailable(boolean expertAvailable) {
        isExpertAvailable = expertAvailable;
    }

    public void setExpertType(MyProfileDetailPage.UserType expertType) {
        this.isAUserExpert = expertType;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLiked(boolean liked) {
       isLiked = liked;
    }

    public void setMemoryType(int memoryType) {
        this.isMemory = memoryType;
    }

    public void setMilestoneModel(MilestoneModel milestoneModel) {
        this.milestoneModel = milestoneModel;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setPostAbuse(String post_is_abuse) {
        this.post_is_abuse = post_is_abuse;
    }

    public void setPostComment(String postComment) {
        this.post_comment = postComment;
    }

    public void setPostCommentCount(String postCommentCount) {
        this.post_comment_count = postCommentCount;
    }

    public void setPostDateTime(String postDateTime) {
        this.post_given_date_time = postDateTime;
    }

    public void setPostGivenById(String postGivenById) {
        this.post_given_by_id = postGivenById;
    }

    public void setPostGivenByName(String postGivenByName) {
        this.post_given_by_name = postGivenByName;
    }

    public void setPostGivenByProfileDesc(String postGivenByProfileDesc) {
        this.post_given_by_profile_description = postGivenByProfileDesc;
    }

    public void setPostGivenByProfileDescDetail(String postGivenByProfileDescDetail) {
        this.post_given_by_profile_description_detail = postGivenByProfileDescDetail;
    }

    public void setPostGivenByProfileImageUrl(String postGivenByProfileImageUrl) {
        this.post_given_by_profile_image_url = postGivenByProfileImageUrl;
    }

    public void setPostGivenByType(String postGivenByType) {
        this.post_given_by_type = postGivenByType;
    }

    public void setPostId(String postId) {
        this.post_id = postId;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.post_image_url = postImageUrl;
    }

    public void setPostLikeCount(String postLikeCount) {
        this.post_like_count = postLikeCount;
    }

    public void setPostText(String postText) {
        this.post_text = postText;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setShareable(boolean shareable) {
        isShareable = shareable;
    }

    public void setShopItems(ArrayList shopItemModels) {
        this.shopItemModelsArrayList = shopItemModels;
    }

    public void setShowCaptureMilestone(boolean showCaptureMilestone) {
        isShowCaptureMilestone = showCaptureMilestone;
    }

    public void setTitleExpanded(boolean titleExpanded) {
        this.titleExpanded = titleExpanded;
    }

    public void setVideoType(int videoType) {
        this.isVideo = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints nearly every field, including some without accessors, but leaves out isSelected
        // and isLiked. Nested lists and models print through their own toString.
        return "MemoriesModel{" +
                "shopItemModelsArrayList=" + shopItemModelsArrayList +
                ", childTagModelArrayList=" + childTagModelArrayList +
                ", isAUserExpert=" + isAUserExpert +
                ", isWinnerbased=" + isWinnerbased +
                ", isMemory=" + isMemory +
                ", isVideo=" + isVideo +
                ", videoUrl='" + videoUrl + '\'' +
                ", bumpieModel=" + bumpieModel +
                ", isExpertAvailable=" + isExpertAvailable +
                ", comment_given_by_isAUserExpert=" + comment_given_by_isAUserExpert +
                ", comment_given_by_isExpertAvailable=" + comment_given_by_isExpertAvailable +
                ", dfpResopnse='" + dfpResopnse + '\'' +
                ", adResponse=" + adResponse +
                ", adErrorCode=" + adErrorCode +
                ", contestList=" + contestList +
                ", isShowCaptureMilestone=" + isShowCaptureMilestone +
                ", posShowCaptureMilestone=" + posShowCaptureMilestone +
                ", post_id='" + post_id + '\'' +
                ", post_is_abuse='" + post_is_abuse + '\'' +
                ", post_given_date_time='" + post_given_date_time + '\'' +
                ", post_text='" + post_text + '\'' +
                ", post_image_url='" + post_image_url + '\'' +
                ", post_given_by_type='" + post_given_by_type + '\'' +
                ", post_given_by_id='" + post_given_by_id + '\'' +
                ", post_given_by_name='" + post_given_by_name + '\'' +
                ", post_given_by_child_id='" + post_given_by_child_id + '\'' +
                ", post_given_by_child_age='" + post_given_by_child_age + '\'' +
                ", post_given_by_profile_image_url='" + post_given_by_profile_image_url + '\'' +
                ", post_is_delete=" + post_is_delete +
                ", post_is_private=" + post_is_private +
                ", post_given_by_profile_description='" + post_given_by_profile_description + '\'' +
                ", post_given_by_profile_description_detail='" + post_given_by_profile_description_detail + '\'' +
                ", post_like_count='" + post_like_count + '\'' +
                ", post_comment_count='" + post_comment_count + '\'' +
                ", post_comment='" + post_comment + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", comment_given_by='" + comment_given_by + '\'' +
                ", comment_given_by_uid='" + comment_given_by_uid + '\'' +
                ", comment_given_by_description='" + comment_given_by_description + '\'' +
                ", comment_given_by_description_detail='" + comment_given_by_description_detail + '\'' +
                ", comment_given_by_image_url='" + comment_given_by_image_url + '\'' +
                ", comment_given_by_type='" + comment_given_by_type + '\'' +
                ", comment_abuse_status='" + comment_abuse_status + '\'' +
                ", titleExpanded=" + titleExpanded +
                ", CommentExpanded=" + CommentExpanded +
                ", isDfpType=" + isDfpType +
                ", isMileStoneDfp=" + isMileStoneDfp +
                ", isBirthdayUnit=" + isBirthdayUnit +
                ", dfpAdUnitId='" + dfpAdUnitId + '\'' +
                ", nativeId='" + nativeId + '\'' +
                ", isArticle=" + isArticle +
                ", imageHeight='" + imageHeight + '\'' +
                ", imageWidth='" + imageWidth + '\'' +
                ", dorraRoId='" + dorraRoId + '\'' +
                ", isShareable=" + isShareable +
                ", milestoneModel=" + milestoneModel +
                ", isBottomMargineRequiredForBirthdayUnit=" + isBottomMargineRequiredForBirthdayUnit +
                ", isAbuse=" + isAbuse +
                '}';
    }
}
