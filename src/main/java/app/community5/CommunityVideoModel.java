/*
 * Plain holder for one entry of a community video list. Besides the video's ids, URL, title,
 * keyword, like and view counts, dates, uploader and liked flag, it can carry ad data: an isDfp
 * flag, an ad unit id, a native id and a loaded Google Mobile Ads NativeCustomFormatAd. There is
 * no constructor logic, so strings start as null, numbers as 0 and flags as false until their
 * setters are called.
 */
package app.community5;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class CommunityVideoModel {

    private String videoUniqueId;
    private String videoUrl;
    private String videoKeyword;
    private String videoTitle;
    /**
     * Like and view counts are ints held apart from isLiked; setLiked does not change
     * videoLikeCount.
     */
    private int videoLikeCount;
    private int videoViewCount;
    private String createdDate;
    private String updateDate;
    private String uploadedBy;
    /**
     * Kept as a String, not a number.
     */
    private String pageSize;
    private boolean isLiked;
    private String videoId;

    /**
     * The fields from here on describe an ad slot; isDfp marks the entry as one.
     */
    private String dfpAdUnitId;
    private boolean isDfp;
    private String dfpNativeId;
    /**
     * Holds the loaded native ad object itself, so the model keeps that ad reachable for as long
     * as the model lives.
     */
    private NativeCustomFormatAd nativeAd;

    private int position;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoViewCount() {
        return videoViewCount;
    }

    public void setVideoViewCount(int videoViewCount) {
        this.videoViewCount = videoViewCount;
    }

    public int getPosition() {
        return position;
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }

    public String getDfpAdUnitId() {
        return dfpAdUnitId;
    }

    public String getDfpNativeId() {
        return dfpNativeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoKeyword() {
        return videoKeyword;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUniqueId() {
        return videoUniqueId;
    }

    public boolean isDfp() {
        return isDfp;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setNativeAd(NativeCustomFormatAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDfp(boolean dfp) {
        isDfp = dfp;
    }

    public void setDfpAdUnitId(String dfpAdUnitId) {
        this.dfpAdUnitId = dfpAdUnitId;
    }

    public void setDfpNativeId(String dfpNativeId) {
        this.dfpNativeId = dfpNativeId;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoKeyword(String videoKeyword) {
        this.videoKeyword = videoKeyword;
    }

    public void setVideoLikeCount(int videoLikeCount) {
        this.videoLikeCount = videoLikeCount;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUniqueId(String videoUniqueId) {
        this.videoUniqueId = videoUniqueId;
    }

    /**
     * Leaves out nativeAd and position. The isDfp field is printed under the label isDFP.
     */
    @Override
    public String toString() {
        return "CommunityVideoModel{" +
                "videoUniqueId='" + videoUniqueId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoKeyword='" + videoKeyword + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoLikeCount=" + videoLikeCount +
                ", videoViewCount=" + videoViewCount +
                ", createdDate='" + createdDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", uploadedBy='" + uploadedBy + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", isLiked=" + isLiked +
                ", videoId='" + videoId + '\'' +
                ", dfpAdUnitId='" + dfpAdUnitId + '\'' +
                ", isDFP=" + isDfp +
                ", dfpNativeId='" + dfpNativeId + '\'' +
                '}';
    }
}
