/*
 * Holds the filter options for a product list as many raw lists plus a sort key. Only the global
 * list, the featured list and the sort key have accessors; every list starts null. toString covers
 * every list except the featured one, leaves out the sort key and ends with a fixed
 * listingFiltersCountModel=null entry.
 */
package app.model7;

import java.util.ArrayList;

public class ProductFilterModel {
    /**
     * Raw ArrayLists hold any element type; callers cast elements when they read them.
     */
    private ArrayList brandArray;
    private ArrayList subCatArray;
    private ArrayList mrpArray;
    private ArrayList discountArray;
    private ArrayList ageArray;
    private ArrayList colorArray;
    private ArrayList type1Array;
    private ArrayList type2Array;
    private ArrayList type3Array;
    private ArrayList type4Array;
    private ArrayList type5Array;
    private ArrayList type6Array;
    private ArrayList type7Array;
    private ArrayList type8Array;
    private ArrayList type9Array;
    private ArrayList type10Array;
    private ArrayList ofrTypes;
    private ArrayList ratingArray;
    private ArrayList genderArray;
    private ArrayList materialArray;
    private ArrayList measurementArray;
    private ArrayList skillsArray;
    private ArrayList globalFilterArray;
    private ArrayList featuredFilterArray;
    /**
     * The sort key starts as "" rather than null, so a model that was never given a sort still
     * returns a non-null key.
     */
    private String sortKey="";

    /**
     * Returns the stored list object itself, so edits made through it change this model.
     */
    public ArrayList getFeaturedFilterArray() {
        return featuredFilterArray;
    }

    public ArrayList getGlobalFilterArray() {
        return globalFilterArray;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * Setters keep the caller's list reference, not a copy, so later changes by the caller also
     * show here.
     */
    public void setFeaturedFilterArray(ArrayList featuredFilterArray) {
        this.featuredFilterArray = featuredFilterArray;
    }

    public void setGlobalFilterArray(ArrayList globalFilterArray) {
        this.globalFilterArray = globalFilterArray;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public ProductFilterModel() {
    }

    /**
     * Null lists print as null; other lists print their elements in brackets.
     */
    @Override
    public String toString() {
        return "ProductFilterModel{" +
                "brandArray=" + brandArray +
                ", subCatArray=" + subCatArray +
                ", mrpArray=" + mrpArray +
                ", discountArray=" + discountArray +
                ", ageArray=" + ageArray +
                ", colorArray=" + colorArray +
                ", type1Array=" + type1Array +
                ", type2Array=" + type2Array +
                ", type3Array=" + type3Array +
                ", type4Array=" + type4Array +
                ", type5Array=" + type5Array +
                ", type6Array=" + type6Array +
                ", type7Array=" + type7Array +
                ", type8Array=" + type8Array +
                ", type9Array=" + type9Array +
                ", type10Array=" + type10Array +
                ", ofrTypes=" + ofrTypes +
                ", ratingArray=" + ratingArray +
                ", genderArray=" + genderArray +
                ", materialArray=" + materialArray +
                ", measurementArray=" + measurementArray +
                ", skillsArray=" + skillsArray +
                ", globalFilterArray=" + globalFilterArray +
                ", listingFiltersCountModel=" + null +
                '}';
    }
}
