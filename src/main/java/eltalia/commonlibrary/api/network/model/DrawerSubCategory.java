/*
 * Represents one sub-entry under a DrawerMainCategory: a title, index, boutique type, page type
 * and section URL, all Strings that start empty. It is Serializable so it can be serialized inside
 * its parent's list, and its accessors store and return values unchanged.
 */
package eltalia.commonlibrary.api.network.model;

import java.io.Serializable;

/**
 * DrawerSubCategory model class
 */

public class DrawerSubCategory implements Serializable {

    private String title="";
    /**
     * Stored as a String and never parsed here. Compared as text, "10" comes before "9".
     */
    private String index="";
    private String boutiquetype="";
    private String pageType="";
    private String sectionUrl="";

    public String getBoutiquetype() {
        return boutiquetype;
    }

    public String getIndex() {
        return index;
    }

    public String getPageType() {
        return pageType;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setBoutiquetype(String boutiquetype) {
        this.boutiquetype = boutiquetype;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints all five fields, each in single quotes.
        return "DrawerSubCategories{" +
                "title='" + title + '\'' +
                ", index='" + index + '\'' +
                ", boutiquetype='" + boutiquetype + '\'' +
                ", pageType='" + pageType + '\'' +
                ", sectionUrl='" + sectionUrl + '\'' +
                '}';
    }
}
