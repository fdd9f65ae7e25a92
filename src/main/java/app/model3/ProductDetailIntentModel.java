/*
 * Collects the parameters for opening a product detail screen. The constructor fixes the context,
 * combo flag, product ids, page type model and calling method. Everything else is optional and is
 * filled through setters before the model is read back via getters. Most string fields start as
 * empty strings, so their getters return "" rather than null unless a caller passes null.
 */
package app.model3;

import android.content.Context;

import app.birthday.PageSource;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class ProductDetailIntentModel {
    /**
     * Kept as passed and returned by getContext; toString also prints it.
     */
    private Context context;
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private String pId;
    private String pInfoId;
    private String fromMethod;
    private boolean isCombo;
    /**
     * The optional string fields from here to listParamGA start empty, so callers can skip any
     * setter they do not need.
     */
    private String keyRefTag = "";
    private String cpcRef = "";
    private String catId = "";
    private String subCatId = "";
    private String searchTerm = "";
    /**
     * Both flags default to false until their setters are called.
     */
    private boolean clearTop = false;
    private boolean premiumProduct = false;
    private String pageNo = "";
    private String pageType = "";
    private String position = "";
    private String viewType = "";
    private String sortType = "";
    private String prodName = "";
    private String prodDescription = "";
    private String prodDiscount = "";
    private String prodActualPrice = "";
    private String prodMrp = "";
    private String prodCachedImgUrl = "";
    private String listParamGA = "";
    private PageSource screenNameForResolutionURL;
    /**
     * Holds whatever the constructor received, including null.
     */
    private PageTypeModel pageTypeModel;

    private String refParam = "";

    public void setRefParam(String refParam) {
        this.refParam = refParam;
    }

    /**
     * Only context, isCombo, pId, pInfoId, fromMethod and the page type model are set here; all
     * other fields keep their defaults.
     */
    public ProductDetailIntentModel(Context context, boolean isCombo, String pId, String pInfoId, PageTypeModel t, String fromMethod) {
        this.context = context;
        this.isCombo = isCombo;
        this.pId = pId;
        this.pInfoId = pInfoId;
        this.fromMethod = fromMethod;
        this.pageTypeModel = t;
    }

    /**
     * Only stores the flag; within this class it is read back by isClearTop and toString.
     */
    public void setClearTop(boolean clearTop) {
        this.clearTop = clearTop;
    }

    public void setCpcRef(String cpcRef) {
        this.cpcRef = cpcRef;
    }

    public void setKeyRefTag(String keyRefTag) {
        this.keyRefTag = keyRefTag;

    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setListParamGA(String listParamGA) {
        this.listParamGA = listParamGA;
    }

    /**
     * Sets five page fields at once, and the single setters below write the same fields, so
     * whichever call comes last wins. For example, setPageInfo("2", "list", "5", "grid", "price")
     * followed by setSortType("new") leaves sortType as "new" and the other four unchanged.
     */
    public void setPageInfo(String pageNo, String pageType, String position, String viewType, String sortType) {
        this.pageNo = pageNo;
        this.pageType = pageType;
        this.position = position;
        this.viewType = viewType;
        this.sortType = sortType;

    }

    /**
     * Overwrites only pageNo, leaving the other fields from setPageInfo as they were.
     */
    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;

    }

    public void setPageType(String pageType) {
        this.pageType = pageType;

    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPremiumProduct(boolean premiumProduct) {
        this.premiumProduct = premiumProduct;
    }

    /**
     * Stores all seven values as given, without parsing, so a price such as "499" stays text.
     */
    public void setProductInfo(String prodName, String prodDesciption, String prodDiscount,
                               String prodActualPrice, String prodMrp, String prodCachedImgUrl, PageSource screenNamePage) {
        this.prodName = prodName;
        this.prodDescription = prodDesciption;
        this.prodDiscount = prodDiscount;
        this.prodActualPrice = prodActualPrice;
        this.prodMrp = prodMrp;
        this.prodCachedImgUrl = prodCachedImgUrl;
        this.screenNameForResolutionURL = screenNamePage;

    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;

    }

    /**
     * Also written by setPageInfo; the later call decides the value.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;

    }


    public void setViewType(String viewType) {
        this.viewType = viewType;

    }

    public String getCatId() {
        return catId;
    }

    public Context getContext() {
        return context;
    }

    public String getCpcRef() {
        return cpcRef;
    }

    public String getKeyRefTag() {
        return keyRefTag;
    }

    public String getListParamGA() {
        return listParamGA;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageType() {
        return pageType;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns the price text exactly as setProductInfo stored it, or "" if that was never called.
     */
    public String getProdActualPrice() {
        return prodActualPrice;
    }

    public String getProdCachedImgUrl() {
        return prodCachedImgUrl;
    }

    public String getProdDescription() {
        return prodDescription;
    }

    public String getProdDiscount() {
        return prodDiscount;
    }

    public String getProdMrp() {
        return prodMrp;
    }

    public String getProdName() {
        return prodName;
    }

    /**
     * Returns "" until setRefParam is called.
     */
    public String getRefParam() {
        return refParam;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public String getViewType() {
        return viewType;
    }

    @Override
    public String toString() {
        // Prints every field, including the context and the page type model through their own
        // toString.
        return "ProductDetailIntentModel{" +
                "context=" + context +
                ", isCombo=" + isCombo +
                ", pId='" + pId + '\'' +
                ", pInfoId='" + pInfoId + '\'' +
                ", fromMethod='" + fromMethod + '\'' +
                ", keyRefTag='" + keyRefTag + '\'' +
                ", cpcRef='" + cpcRef + '\'' +
                ", catId='" + catId + '\'' +
                ", subCatId='" + subCatId + '\'' +
                ", searchTerm='" + searchTerm + '\'' +
                ", clearTop=" + clearTop +
                ", premiumProduct=" + premiumProduct +
                ", pageNo='" + pageNo + '\'' +
                ", pageType='" + pageType + '\'' +
                ", position='" + position + '\'' +
                ", viewType='" + viewType + '\'' +
                ", sortType='" + sortType + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodDescription='" + prodDescription + '\'' +
                ", prodDiscount='" + prodDiscount + '\'' +
                ", prodActualPrice='" + prodActualPrice + '\'' +
                ", prodMrp='" + prodMrp + '\'' +
                ", prodCachedImgUrl='" + prodCachedImgUrl + '\'' +
                ", listParamGA='" + listParamGA + '\'' +
                ", screenNameForResolutionURL=" + screenNameForResolutionURL +
                ", pageTypeModel=" + pageTypeModel +
                '}';
    }

    /**
     * Returns the product id fixed by the constructor.
     */
    public String getPId() {
        return pId;
    }

    public String getPInfoId() {
        return pInfoId;
    }

    public boolean isClearTop() {
        return clearTop;
    }

    /**
     * Reflects the combo flag passed to the constructor; no setter changes it.
     */
    public boolean isCombo() {
        return isCombo;
    }

    public boolean isPremiumProduct() {
        return premiumProduct;
    }
}
