/*
 * Represents one top-level drawer menu entry: its title, images, page and category identifiers and
 * URLs, plus a list of DrawerSubCategory children. Both classes implement Serializable and
 * ArrayList is serializable, so a whole entry with its children can be written out as one object
 * graph. The String fields start empty and the child list starts empty, so a fresh instance holds
 * no nulls.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DrawerMainCategories model class
 */

public class DrawerMainCategory implements Serializable {

    private String title="";
    private boolean isNew = false;
    private String imageUrl="";
    private String pagetype="";
    private String categoryId="";
    private String pageURL="";
    private String pageTypeID="";
    private String webViewUrl="";
    private String titleImageUrl = "";
    /**
     * Has no access modifier, so other classes in this package can read or replace it directly
     * without going through the setter.
     */
    ArrayList<DrawerSubCategory> subCategoryList;

    /**
     * Starting with an empty list means getSubCategoryList returns non-null on a new instance. It
     * can still become null if setSubCategoryList is given null.
     */
    public DrawerMainCategory() {
        subCategoryList =new ArrayList<>();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageTypeID() {
        return pageTypeID;
    }

    public String getPageURL() {
        return pageURL;
    }

    public String getPagetype() {
        return pagetype;
    }

    /**
     * Returns the internal list itself, so a caller that adds entries changes this category.
     */
    public ArrayList<DrawerSubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPageTypeID(String pageTypeID) {
        this.pageTypeID = pageTypeID;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen here.
     */
    public void setSubCategoryList(ArrayList<DrawerSubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    @Override
    public String toString() {
        // Prints all ten fields. The sub-category list renders through ArrayList.toString, which
        // calls DrawerSubCategory.toString on each entry.
        return "DrawerMainCategories{" +
                "title='" + title + '\'' +
                ", isNew=" + isNew +
                ", imageUrl='" + imageUrl + '\'' +
                ", pagetype='" + pagetype + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", pageURL='" + pageURL + '\'' +
                ", pageTypeID='" + pageTypeID + '\'' +
                ", webViewUrl='" + webViewUrl + '\'' +
                ", titleImageUrl='" + titleImageUrl + '\'' +
                ", subCategoryList=" + subCategoryList +
                '}';
    }
}
