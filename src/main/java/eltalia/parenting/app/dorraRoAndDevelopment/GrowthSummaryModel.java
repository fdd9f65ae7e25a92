/*
 * Holds one month of growth content: a month label, a memory image with its size, and a list of
 * articles. GrowthArticleModel is an inner, non-static class, so each article has to be created
 * from an existing GrowthSummaryModel, as in summary.new GrowthArticleModel(). Every field starts
 * as an empty string, zero or false, and the getters return those values until a setter runs. Only
 * articles starts as null.
 */
package eltalia.parenting.app.dorraRoAndDevelopment;

import java.util.ArrayList;

public class GrowthSummaryModel {

    /**
     * memoryId has a setter but no getter, so it is readable only through toString.
     */
    private String month = "";
    private String memoryId = "";
    private String memoryImgUrl = "";
    private int memoryWidth = 0;
    private int memoryHeight = 0;
    /**
     * Null until setArticles is called. getArticles returns this same list object, so callers
     * share it with the model.
     */
    private ArrayList<GrowthArticleModel> articles;

    public ArrayList<GrowthArticleModel> getArticles() {
        return articles;
    }

    public int getMemoryHeight() {
        return memoryHeight;
    }

    public String getMemoryImgUrl() {
        return memoryImgUrl;
    }

    public int getMemoryWidth() {
        return memoryWidth;
    }

    public String getMonth() {
        return month;
    }

    public void setArticles(ArrayList<GrowthArticleModel> articles) {
        this.articles = articles;
    }

    public void setMemoryHeight(int memoryHeight) {
        this.memoryHeight = memoryHeight;
    }

    public void setMemoryId(String memoryId) {
        this.memoryId = memoryId;
    }

    public void setMemoryImgUrl(String memoryImgUrl) {
        this.memoryImgUrl = memoryImgUrl;
    }

    public void setMemoryWidth(int memoryWidth) {
        this.memoryWidth = memoryWidth;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Labels the output "DorraRoSummaryModel" and prints the article list through each
     * GrowthArticleModel's toString.
     */
    @Override
    public String toString() {
        return
                "DorraRoSummaryModel{" +
                        "month='" + month + '\'' +
                        ", memoryId='" + memoryId + '\'' +
                        ", memoryImgUrl='" + memoryImgUrl + '\'' +
                        ", memoryWidth=" + memoryWidth +
                        ", memoryHeight=" + memoryHeight +
                        ", dorraRoArticleModelArrayList=" + articles +
                        '}';
    }

    /**
     * Holder for one article. The adapter reads its title, text, image, counts, flags, month key
     * and image size when binding a card.
     */
    public class GrowthArticleModel {

        public GrowthArticleModel() {
        }

        private String articleId = "";
        private String articleTitle = "";
        private String articleUrl = "";
        private String articleText = "";
        private String articleImage = "";

        /**
         * stageName is the article's category; createdDatetime has a setter but no getter, so it is
         * only seen through toString.
         */
        private String stageName = "";
        private String createdDatetime = "";
        /**
         * The adapter shows viewCount and likeCount only when they are greater than zero. imgWidth
         * and imgHeight give the card's image ratio, so leaving the height at 0 yields a
         * non-finite ratio.
         */
        private int viewCount = 0;
        private int likeCount = 0;
        private int imgWidth = 0;
        private int imgHeight = 0;
        /**
         * viewed and licked only change which colour the adapter gives to text; they hold no
         * counts.
         */
        private boolean viewed = false;
        private boolean licked = false;

        /**
         * weekName has a setter but no getter. A field may be declared after the method that
         * assigns it, so its position below setWeekName has no effect.
         */
        private String weekNo = "";

        public void setWeekName(String weekName) {
            this.weekName = weekName;
        }

        private String weekName = "";
        /**
         * monthKey drives the adapter's month header: the empty default hides it, and any other
         * value is shown after "MONTH ".
         */
        private String monthKey = "";
        private String stageId = "";

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        /**
         * The only getter for stageName; there is no getStageName, and setStageName is its
         * matching setter.
         */
        public String getCategory() {
            return stageName;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }

        public void setWeekNo(String weekNo) {
            this.weekNo = weekNo;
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

        public String getMonthKey() {
            return monthKey;
        }

        public String getStageId() {
            return stageId;
        }

        public int getViewCount() {
            return viewCount;
        }

        public String getWeekNo() {
            return weekNo;
        }

        /**
         * Returns the flag set through setLicked; when true, the adapter gives the like icon the
         * active colour.
         */
        public boolean isLicked() {
            return licked;
        }

        public boolean isViewed() {
            return viewed;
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

        public void setLicked(boolean licked) {
            this.licked = licked;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setMonthKey(String monthKey) {
            this.monthKey = monthKey;
        }

        public void setStageId(String stageId) {
            this.stageId = stageId;
        }

        /**
         * Prints every field, including the full article text. The adapter logs the whole list
         * through this on every setDorraRoArticleModels call.
         */
        @Override
        public String toString() {
            return
                    "DorraRoArticleModel{" +
                            "articleId='" + articleId + '\'' +
                            ", articleTitle='" + articleTitle + '\'' +
                            ", articleUrl='" + articleUrl + '\'' +
                            ", articleText='" + articleText + '\'' +
                            ", articleImage='" + articleImage + '\'' +
                            ", stageName='" + stageName + '\'' +
                            ", createdDatetime='" + createdDatetime + '\'' +
                            ", viewCount=" + viewCount +
                            ", likeCount=" + likeCount +
                            ", imgWidth=" + imgWidth +
                            ", imgHeight=" + imgHeight +
                            ", viewed=" + viewed +
                            ", licked=" + licked +
                            ", weekNo='" + weekNo + '\'' +
                            ", weekName='" + weekName + '\'' +
                            ", monthkey='" + monthKey + '\'' +
                            ", stageId='" + stageId + '\'' +
                            '}';
        }
    }
}
