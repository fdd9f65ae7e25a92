/*
 * Carries one item of a staggered layout: an image with its width, height and span, a page-type
 * target, an event name and a link. Values go in through setters with no checks, and toString
 * prints all seven fields. Strings start empty, sizes start at 0 and the page-type model starts at
 * null.
 */
package app.model7;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class ConfigHomePageStagerredModel {
    private String imageUrl="";
    private PageTypeModel pageTypeModel;
    private int width=0;
    private int height=0;
    /**
     * The span is kept as text, not a number, so any conversion into a count is left to whoever
     * reads it.
     */
    private String span="";
    private String eventName="";
    private String httpUrl="";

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

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public void setWidth(int width) {
        this.width = width;
    }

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
                '}';
    }
}
