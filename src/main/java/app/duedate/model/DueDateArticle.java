/*
 * Holds one due date article's fields as set by the code that parses them. Only the title, URL,
 * image and image size have getters, so the other fields are stored here but not read back through
 * this class.
 */
package app.duedate.model;

/**
 * An article shown under a due date result row.
 */
public class DueDateArticle {

    /**
     * Every string starts empty, so a getter returns "" rather than null until its setter runs. A
     * setter can still store null.
     */
    private String dueDateType = "", articleId = "", articleTitle = "", articleUrl = "", articleText = "",
            articleImage = "", createdDatetime = "", likeCount = "";
    /**
     * These stay 0 until set, so a caller reading the image size before it is filled gets 0 by 0.
     */
    private int articleIndex, imgWidth, imgHeight;

    public void setDueDateType(String dueDateType) {
        this.dueDateType = dueDateType;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleIndex(int articleIndex) {
        this.articleIndex = articleIndex;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setArticleText(String articleText) {
        this.articleText = articleText;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Read together with getImgHeight, this gives the image's shape before it loads; for example,
     * 600 by 400 is a ratio of 1.5.
     */
    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
