/*
 * Holds the settings for one home page component: its type, size and bottom margin, image and web
 * links, a view-more entry with its own image and size, an event name, a page type and a nested
 * list. It only stores values; callers fill it through setters and read it through getters or
 * toString. Most strings start as "" and numbers at 0, but webUrl, pageTypeModel and the list
 * start as null, and componentCount starts at 1.
 */
package app.community5;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

public class ConfigHomePageModel {

    private String componentType = "";
    /**
     * apiUrl has a getter but no setter, and no method here changes it, so getApiUrl returns "".
     */
    private String apiUrl = "";
    private String imageUrl = "";
    private String stagerredViewTitle = "";
    /**
     * boutiqueBgColor and boutiqueHeaderImageUrl have no accessors here and appear only in
     * toString, where they print as "".
     */
    private String boutiqueBgColor = "";
    private String boutiqueHeaderImageUrl = "";
    /**
     * The boutique header width and height can be set but have no getters; toString is the only
     * place they are read back.
     */
    private int boutiqueHeaderImageWidth = 0;
    private int boutiqueHeaderImageHeight = 0;
    private int componentWidth = 0;
    private int componentHeight = 0;
    /**
     * Null until setPageTypeModel runs; getPageTypeModel returns it without a null check.
     */
    private PageTypeModel pageTypeModel;
    private String viewMoreList = "";
    /**
     * A raw ArrayList, null until set; the setter keeps the caller's list itself, so later changes
     * to that list show through the getter.
     */
    private ArrayList configHomePageStagerredModels;
    private String eventName = "";
    /**
     * bottomMargin and the component sizes are plain ints with no unit or range check, so whatever
     * the setter receives is kept, 0 and negatives included.
     */
    private int bottomMargin = 0;
    private String viewMoreImageUrl = "";
    private String httpUrl = "";
    private int viewMoreImageWidth = 0;
    private int viewMoreImageHeight = 0;
    /**
     * Starts at 1, unlike the other numbers, so an instance never given a count reports one
     * component.
     */
    private int componentCount = 1;
    /**
     * The only String field without a "" default, so getWebUrl returns null until setWebUrl runs.
     */
    private String webUrl;

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setStagerredViewTitle(String stagerredViewTitle) {
        this.stagerredViewTitle = stagerredViewTitle;
    }

    public void setViewMoreImageHeight(int viewMoreImageHeight) {
        this.viewMoreImageHeight = viewMoreImageHeight;
    }

    public void setViewMoreImageUrl(String viewMoreImageUrl) {
        this.viewMoreImageUrl = viewMoreImageUrl;
    }

    public void setViewMoreImageWidth(int viewMoreImageWidth) {
        this.viewMoreImageWidth = viewMoreImageWidth;
    }

    public void setViewMoreList(String viewMoreList) {
        this.viewMoreList = viewMoreList;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public int getComponentHeight() {
        return componentHeight;
    }

    public String getComponentType() {
        return componentType;
    }

    public int getComponentWidth() {
        return componentWidth;
    }

    public ArrayList getConfigHomePageStagerredModels() {
        return configHomePageStagerredModels;
    }

    public String getEventName() {
        return eventName;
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

    public String getStagerredViewTitle() {
        return stagerredViewTitle;
    }

    public int getViewMoreImageHeight() {
        return viewMoreImageHeight;
    }

    public String getViewMoreImageUrl() {
        return viewMoreImageUrl;
    }

    public int getViewMoreImageWidth() {
        return viewMoreImageWidth;
    }

    public String getViewMoreList() {
        return viewMoreList;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setBoutiqueHeaderImageHeight(int boutiqueHeaderImageHeight) {
        this.boutiqueHeaderImageHeight = boutiqueHeaderImageHeight;
    }

    public void setBoutiqueHeaderImageWidth(int boutiqueHeaderImageWidth) {
        this.boutiqueHeaderImageWidth = boutiqueHeaderImageWidth;
    }

    public void setComponentCount(int componentCount) {
        this.componentCount = componentCount;
    }

    public void setComponentHeight(int componentHeight) {
        this.componentHeight = componentHeight;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setComponentWidth(int componentWidth) {
        this.componentWidth = componentWidth;
    }

    public void setConfigHomePageStagerredModels(ArrayList configHomePageStagerredModels) {
        this.configHomePageStagerredModels = configHomePageStagerredModels;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        // Prints every field except webUrl, and the boutique header entries use labels with a
        // lowercase h, such as boutiqueheaderImageWidth, so log searches must use that spelling.
        return "ConfigHomePageModel{" +
                "componentType='" + componentType + '\'' +
                ", apiUrl='" + apiUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stagerredViewTitle='" + stagerredViewTitle + '\'' +
                ", boutiqueBgColor='" + boutiqueBgColor + '\'' +
                ", boutiqueheaderImageUrl='" + boutiqueHeaderImageUrl + '\'' +
                ", boutiqueheaderImageWidth=" + boutiqueHeaderImageWidth +
                ", boutiqueheaderImageHeight=" + boutiqueHeaderImageHeight +
                ", componentWidth=" + componentWidth +
                ", componentHeight=" + componentHeight +
                ", pageTypeModel=" + pageTypeModel +
                ", viewMoreList='" + viewMoreList + '\'' +
                ", configHomePageStagerredModels=" + configHomePageStagerredModels +
                ", eventName='" + eventName + '\'' +
                ", bottomMargin=" + bottomMargin +
                ", viewMoreImageUrl='" + viewMoreImageUrl + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", viewMoreImageWidth=" + viewMoreImageWidth +
                ", viewMoreImageHeight=" + viewMoreImageHeight +
                ", componentCount=" + componentCount +
                '}';
    }
}
