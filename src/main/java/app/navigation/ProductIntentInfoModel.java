/*
 * Mutable bundle of product display fields (name, prices, image) and listing context (category,
 * page, position, sort, page type, ids). It is filled through setters and read back through
 * getters. Every String field starts as "", so its getter returns "" rather than null unless a
 * setter was given null. The two booleans start false, and the PageSource field stays null until
 * setScreenInfo is called.
 */
package app.navigation;

import app.birthday.PageSource;

public class ProductIntentInfoModel {
    private String productName = "";
    private String productDescription = "";
    /**
     * The discount text and both prices are kept as strings; this class never parses or checks
     * them.
     */
    private String percentDesc = "";
    private String discPrice = "";
    private String mrp = "";
    private String cachedImageUrl = "";
    private String catId = "";
    /**
     * Page number and position are also strings, stored as given.
     */
    private String pageNo = "";
    private String position = "";
    private String keyView = "";
    private String keySort = "";
    private String pageType = "";
    private String transitionName = "";
    private String productId = "";
    private String productInfoId = "";
    private String listParamForGA = "";
    private boolean isPremium = false;
    /**
     * Set through setCombo and read through isCombo.
     */
    private boolean isCombo = false;
    private String refTag = "";
    /**
     * Null until setScreenInfo; getScreenInfo returns it as is.
     */
    private PageSource screenNameForResolutionURL;


    public String getCachedImageUrl() {
        return cachedImageUrl;
    }

    public String getCatId() {
        return catId;
    }

    public String getDiscPrice() {
        return discPrice;
    }

    public String getKeySort() {
        return keySort;
    }

    public String getKeyView() {
        return keyView;
    }

    public String getListParamForGA() {
        return listParamForGA;
    }

    public String getMrp() {
        return mrp;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPercentDesc() {
        return percentDesc;
    }

    public String getPosition() {
        return position;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRefTag() {
        return refTag;
    }


    public boolean isCombo() {
        return isCombo;
    }

    /**
     * May return null when setScreenInfo was never called.
     */
    public PageSource getScreenInfo() {
        return screenNameForResolutionURL;
    }

    public void setCachedImageUrl(String cachedImageUrl) {
        this.cachedImageUrl = cachedImageUrl;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * Stores the flag that isCombo later returns.
     */
    public void setCombo(boolean combo) {
        isCombo = combo;
    }

    public void setDiscPrice(String discPrice) {
        this.discPrice = discPrice;
    }

    public void setKeySort(String keySort) {
        this.keySort = keySort;
    }

    public void setKeyView(String keyView) {
        this.keyView = keyView;
    }

    public void setListParamForGA(String listParamForGA) {
        this.listParamForGA = listParamForGA;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPercentDesc(String percentDesc) {
        this.percentDesc = percentDesc;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Sets the premium flag.
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductInfoId(String productInfoId) {
        this.productInfoId = productInfoId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefTag(String refTag) {
        this.refTag = refTag;
    }

    /**
     * Stores the PageSource reference given.
     */
    public void setScreenInfo(PageSource scr) {
        this.screenNameForResolutionURL = scr;
    }

    @Override
    public String toString() {
        // Includes every field, quoting the strings; the PageSource prints through its own
        // toString, or as null.
        return "ProductIntentInfoModel{" +
                "productName='" + productName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", percentDesc='" + percentDesc + '\'' +
                ", discPrice='" + discPrice + '\'' +
                ", mrp='" + mrp + '\'' +
                ", cachedImageUrl='" + cachedImageUrl + '\'' +
                ", catId='" + catId + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", position='" + position + '\'' +
                ", keyView='" + keyView + '\'' +
                ", keySort='" + keySort + '\'' +
                ", pageType='" + pageType + '\'' +
                ", transitionName='" + transitionName + '\'' +
                ", productId='" + productId + '\'' +
                ", productInfoId='" + productInfoId + '\'' +
                ", listParamForGA='" + listParamForGA + '\'' +
                ", isPremium=" + isPremium +
                ", isCombo=" + isCombo +
                ", refTag='" + refTag + '\'' +
                ", screenNameForResolutionURL=" + screenNameForResolutionURL +
                '}';
    }
}
