/*
 * Holds one article's display data, such as text, image size, like state, links, status and dates,
 * as plain fields behind getters and setters. Several accessor pairs do not share the names of the
 * fields they touch: setSortOrder and getSortOrder use the int id, setId and getId use linkUrl,
 * and setLinkUrl and getLinkUrl use linkUrl2. pageUrl, subtitle, createdDate and shareLink can be
 * set but have no getter, and only createdDate and shareLink show up in toString.
 */
package app.teeth.model;

public class ArticleInfo {
    private String createdDate;
    private String description;
    private int id;
    private String imgUrl;
    private int imgWidth;
    /**
     * No setter writes this field, so isViewFooterLayout() returns false for every instance.
     */
    private boolean isViewFooterLayout = false;
    private int likeCount;
    private boolean liked;
    private String linkUrl;
    private String linkUrl2;
    private boolean footerVisible;
    private String pageUrl;
    private int imgHeight;
    private int status;
    private String shareLink;
    private String showmoreUrl;

    public void setStatus(int status) {
        this.status = status;
    }
    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Stores the sort order in the int id field, which getSortOrder returns.
     */
    public void setSortOrder(int sortOrder) {
        this.id = sortOrder;
    }
    private String subtitle;
    private String title;
    private String  updatedDate;

    public ArticleInfo() {
    }

    public String getLinkUrl() {
        return linkUrl2;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the String id kept in linkUrl, not the int id field.
     */
    public String getId() {
        return linkUrl;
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

    public String getShowmoreUrl() {
        return this.showmoreUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public int getSortOrder() {
        return this.id;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public boolean isViewFooterLayout() {
        return this.isViewFooterLayout;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Writes linkUrl2, the field getLinkUrl reads, because linkUrl holds the id.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl2 = linkUrl;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.linkUrl = id;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgUrl(String imgUrl2) {
        this.imgUrl = imgUrl2;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShowmoreUrl(String showmoreUrl) {
        this.showmoreUrl = showmoreUrl;
    }

    /**
     * Labels the linkUrl value as id. It leaves out linkUrl2, pageUrl, subtitle, footerVisible and
     * the sort order.
     */
    public String toString() {
        return "ModelArticleInfo{id='" + this.linkUrl + '\'' + ", title='" + this.title + '\'' + ", discription='" + this.description + '\'' + ", imgUrl='" + this.imgUrl + '\'' + ", likeCount=" + this.likeCount + ", status=" + this.status + ", createdDate='" + this.createdDate + '\'' + ", updatedDate='" + this.updatedDate + '\'' + ", islike=" + this.liked + ", sharelink='" + this.shareLink + '\'' + ", imgWidth=" + this.imgWidth + ", imgHeight=" + this.imgHeight + ", isViewFooterLayout=" + this.isViewFooterLayout + ", showmoreUrl='" + this.showmoreUrl + '\'' + '}';
    }
}
