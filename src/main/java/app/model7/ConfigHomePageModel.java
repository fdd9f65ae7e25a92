/*
 * Holds the settings for one home-page component as plain mutable state. Callers fill it through
 * setters and read back its type, size, images, link, page-type target and nested data through
 * getters. Strings start empty and ints start at zero, so an unset field reads as an empty string
 * or 0 rather than null. The page-type model, the nested list, the web-view text and the banner
 * array start as null. No method checks or derives a value, and toString prints all twenty-two
 * fields by name.
 */
package app.model7;

import java.util.ArrayList;

import org.json.JSONArray;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class ConfigHomePageModel {


    /**
     * Each setter stores whatever it is given, including null, so the empty-string defaults hold
     * only while callers never pass null in.
     */
    private String componentType = "";
    private String apiUrl = "";
    private String imageUrl = "";
    private String stagerredViewTitle="";

    /**
     * The boutique header image URL and its width and height are set one at a time, and nothing
     * ties them together, so a URL can sit beside sizes still at 0.
     */
    private String boutiqueBgColor="";
    private String boutiqueheaderImageUrl="";
    private int boutiqueheaderImageWidth=0;
    private int boutiqueheaderImageHeight=0;

    /**
     * Width and height stay 0 until set, and nothing here rejects negative or zero sizes.
     */
    private int componentWidth=0;
    private int componentHeight=0;

    private PageTypeModel pageTypeModel;
    private String viewMoreList="";
    /**
     * This is a raw ArrayList, so its element type is not fixed here and readers must cast each
     * element. It is null until setStagerredModels is called.
     */
    private ArrayList configHomePageStagerredModels;
    private String eventName="";
    private int bottomMargin=0;

    /**
     * The view-more image URL and its sizes follow the same pattern as the boutique header: three
     * independent values with 0 as the size default.
     */
    private String viewMoreImageUrl="";
    private String httpUrl="";
    private int viewMoreImageWidth=0;
    private int viewMoreImageHeight=0;

    /**
     * Starts at 1, unlike every other int field here, which starts at 0.
     */
    private int componentCount=1;
    /**
     * Has no default, so it stays null until setWebViewData is called; toString then prints null
     * inside the quotes.
     */
    private String webViewData;

    /**
     * Holds the JSON array exactly as passed in, with no parsing. It is null until
     * setScrollingBannerData is called.
     */
    private JSONArray scrollingBannerData;

    public void setViewMoreImageWidth(int viewMoreImageWidth) {
        this.viewMoreImageWidth = viewMoreImageWidth;
    }

    public void setViewMoreList(String viewMoreList) {
        this.viewMoreList = viewMoreList;
    }

    public void setWebViewData(String webViewData) {
        this.webViewData = webViewData;
    }

    public int getBottomMargin() {
        return bottomMargin;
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

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList getConfigHomePageStagerredModels() {
        return configHomePageStagerredModels;
    }

    public JSONArray getScrollingBannerData() {
        return scrollingBannerData;
    }

    public String getStagerredViewTitle() {
        return stagerredViewTitle;
    }

    public String getViewMoreList() {
        return viewMoreList;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setBoutiqueBgColor(String boutiqueBgColor) {
        this.boutiqueBgColor = boutiqueBgColor;
    }

    public void setBoutiqueheaderImageHeight(int boutiqueheaderImageHeight) {
        this.boutiqueheaderImageHeight = boutiqueheaderImageHeight;
    }

    public void setBoutiqueheaderImageUrl(String boutiqueheaderImageUrl) {
        this.boutiqueheaderImageUrl = boutiqueheaderImageUrl;
    }

    public void setBoutiqueheaderImageWidth(int boutiqueheaderImageWidth) {
        this.boutiqueheaderImageWidth = boutiqueheaderImageWidth;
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

    /**
     * Writes configHomePageStagerredModels, which getConfigHomePageStagerredModels reads back. The
     * setter keeps the caller's list by reference, so later changes to that list show through the
     * getter.
     */
    public void setStagerredModels(ArrayList configHomePageStagerredModels) {
        this.configHomePageStagerredModels = configHomePageStagerredModels;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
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

    public void setScrollingBannerData(JSONArray scrollingBannerData) {
        this.scrollingBannerData = scrollingBannerData;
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

    @Override
    public String toString() {
        // Lists the fields in declaration order. Strings and scrollingBannerData are wrapped in
        // single quotes, while numbers, the page-type model and the nested list are not, so a null
        // string shows as 'null'.
        return "ConfigHomePageModel{" +
                "componentType='" + componentType + '\'' +
                ", apiUrl='" + apiUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stagerredViewTitle='" + stagerredViewTitle + '\'' +
                ", boutiqueBgColor='" + boutiqueBgColor + '\'' +
                ", boutiqueheaderImageUrl='" + boutiqueheaderImageUrl + '\'' +
                ", boutiqueheaderImageWidth=" + boutiqueheaderImageWidth +
                ", boutiqueheaderImageHeight=" + boutiqueheaderImageHeight +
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
                ", webViewData='" + webViewData + '\'' +
                ", scrollingBannerData='" + scrollingBannerData + '\'' +
                '}';
    }
}
