/*
 * Plain holder for one tile of a configurable home page staggered grid: an image URL, width and
 * height, span, event name, link URL, title, new flag and an attached PageTypeModel. Every field
 * except pageTypeModel starts as "", 0 or false, so getters return non-null strings unless a
 * setter stores null. pageTypeModel is null until setPageTypeModel is called.
 */
package app.community5;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class ConfigHomePageStagerredModel {

    private String imageUrl = "";
    /**
     * The only field without a default; it stays null until set.
     */
    private PageTypeModel pageTypeModel;
    private int width = 0;
    private int height = 0;
    /**
     * Kept as a String, and this class does no parsing or checking of it.
     */
    private String span = "";
    private String eventName = "";
    private String httpUrl = "";
    private String title = "";
    /**
     * New flag, false until setNew(true) is called.
     */
    private boolean isNew = false;

    public String getEventName() {
        return eventName;
    }

    public int getHeight() {
        return height;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public String getSpan() {
        return span;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * pageTypeModel is printed through its own toString, or as "null" when it was never set.
     */
    @Override
    public String toString() {
        return "ConfigHomePageStagerredModel{" +
                "imageUrl='" + imageUrl + '\'' +
                ", pageTypeModel=" + pageTypeModel +
                ", width=" + width +
                ", height=" + height +
                ", span='" + span + '\'' +
                ", eventName='" + eventName + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", title='" + title + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
