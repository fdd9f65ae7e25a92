/*
 * Carries one article's id, title, URL, text, image, creation time, like count, liked flag and
 * image size, and can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same fields in the same order, which CREATOR relies on to rebuild
 * an equal copy. A new field must be added at the same position in both. toString prints every
 * field for logging.
 */
package app.feeding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BreastFeedingArticleModel implements Parcelable {
    private String articleId;
    private String articleTitle;
    private String articleUrl;
    private String articleText;
    private String articleImage;
    private String createdDatetime;
    private int likeCount;
    /**
     * Boxed so it can hold null as well as true or false; the parcel code keeps all three states
     * apart.
     */
    private Boolean isLiked;
    /**
     * Image dimensions stay 0 until set.
     */
    private int imgWidth, imgHeight;

    public BreastFeedingArticleModel() {
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public String getArticleText() {
        return articleText;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public void setArticleText(String articleText) {
        this.articleText = articleText;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public String toString() {
        return "BreastFeedingArticleModel{" +
                "articleId='" + articleId + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                ", articleText='" + articleText + '\'' +
                ", articleImage='" + articleImage + '\'' +
                ", createdDatetime='" + createdDatetime + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", imgWidth='" + imgWidth + '\'' +
                ", imgHeight='" + imgHeight + '\'' +
                ", isLiked=" + isLiked +
                '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleId);
        dest.writeString(this.articleTitle);
        dest.writeString(this.articleUrl);
        dest.writeString(this.articleText);
        dest.writeString(this.articleImage);
        dest.writeString(this.createdDatetime);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.imgWidth);
        dest.writeInt(this.imgHeight);
        // Packs the three states into one byte: null becomes 0, true 1 and false 2.
        dest.writeByte((byte) (this.isLiked == null ? 0 : this.isLiked ? 1 : 2));
    }

    /**
     * Protected, so instances are rebuilt from a parcel through CREATOR or a subclass.
     */
    protected BreastFeedingArticleModel(Parcel in) {
        this.articleId = in.readString();
        this.articleTitle = in.readString();
        this.articleUrl = in.readString();
        this.articleText = in.readString();
        this.articleImage = in.readString();
        this.createdDatetime = in.readString();
        this.likeCount = in.readInt();
        this.imgWidth = in.readInt();
        this.imgHeight = in.readInt();
        byte tmpIsLiked = in.readByte();
        // Reverses the encoding: 0 gives null, 1 gives true, and any other byte, such as 2, gives
        // false.
        this.isLiked = tmpIsLiked == 0 ? null : tmpIsLiked == 1;
    }

    public static final Parcelable.Creator<BreastFeedingArticleModel> CREATOR = new Parcelable.Creator<BreastFeedingArticleModel>() {
        @Override
        public BreastFeedingArticleModel createFromParcel(Parcel source) {
            return new BreastFeedingArticleModel(source);
        }

        @Override
        public BreastFeedingArticleModel[] newArray(int size) {
            // Used by the framework to allocate arrays of this type when unparcelling.
            return new BreastFeedingArticleModel[size];
        }
    };
}
