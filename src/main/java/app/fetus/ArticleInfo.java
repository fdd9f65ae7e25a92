/*
 * Holds one article's data: its text, image URL and pixel size, like state and count, share link,
 * footer flag and show-more URL. Most fields have a getter and a setter. Status, createdDate and
 * updatedDate can only be set, and they show up only in toString. All fields are null or zero
 * until the setters fill them.
 */
package app.fetus;

public class ArticleInfo {
    private String id;
    private String title;
    private String description;
    private String imgUrl;
    private int likeCount;
    private int status;
    private String createdDate;
    private String updatedDate;
    private boolean isLike;
    private String shareLink;
    private int imgWidth;
    private int imgHeight;
    /**
     * Set to false explicitly to match the boolean default. setViewFooterLayout changes it, and
     * isViewFooterLayout reads it.
     */
    private boolean isViewFooterLayout = false;
    private String showmoreUrl;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShowmoreUrl() {
        return showmoreUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named isLike and the setter setLike, so bean-style tools see this as a boolean
     * property called "like".
     */
    public boolean isLike() {
        return isLike;
    }

    public boolean isViewFooterLayout() {
        return isViewFooterLayout;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShowmoreUrl(String showmoreUrl) {
        this.showmoreUrl = showmoreUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setViewFooterLayout(boolean viewFooterLayout) {
        isViewFooterLayout = viewFooterLayout;
    }

    /**
     * Prints every field, including the three that have no getter. Some printed keys, such as
     * "discription", "islike" and "sharelink", do not match the field names, so search logs by the
     * printed keys.
     */
    @Override
    public String toString() {
        return "ModelArticleInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", discription='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", likeCount=" + likeCount +
                ", status=" + status +
                ", createdDate='" + createdDate + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", islike=" + isLike +
                ", sharelink='" + shareLink + '\'' +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", isViewFooterLayout=" + isViewFooterLayout +
                ", showmoreUrl='" + showmoreUrl + '\'' +
                '}';
    }
}
