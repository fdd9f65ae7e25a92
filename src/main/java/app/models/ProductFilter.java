/*
 * Gathers the lists behind a product filter: products, brands, brand categories, types and several
 * disable lists, plus category names, a sub-category name and a category id. Most fields are
 * public and assigned directly; only productList has accessors.
 */
package app.models;

import java.util.ArrayList;

public class ProductFilter {
    public ArrayList filterList;
    /**
     * The only field given a start value: an empty list. getProductList returns that list until
     * setProductList stores something else, which may be null.
     */
    private ArrayList productList = new ArrayList();
    public ArrayList brandList;
    public ArrayList brandCategoryList;
    public ArrayList pTypeList;
    public ArrayList disableDiscountList;
    public ArrayList disableDiscountMrpList;
    public ArrayList disableType1List;
    public ArrayList disableType2List;
    public ArrayList disableType3List;
    public ArrayList disableType4List;
    /**
     * Package-private with no accessor, like categoryId, so only code in app.models can reach
     * these two fields.
     */
    ArrayList categoryNames;
    public String subCategoryName;
    int categoryId;


    public ArrayList getProductList() {
        return productList;
    }

    public void setProductList(ArrayList productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        // Prints each field under a label that differs from its name, such as alBrand for
        // brandList, so log lines do not match the field names.
        return "ProductFilter" +
                " [arraylist=" + filterList +
                ", arraylistProduct=" + productList +
                ", alBrand=" + brandList +
                ", alBrandCatg=" + brandCategoryList +
                ", almapPTYpe=" + pTypeList +
                ", alDisableDiscount=" + disableDiscountList +
                ", alDisableDiscountMRP=" + disableDiscountMrpList +
                ", alDisableType1=" + disableType1List +
                ", alDisableType2=" + disableType2List +
                ", alDisableType3=" + disableType3List +
                ", alDisableType4=" + disableType4List +
                ", categoryName=" + categoryNames +
                ", subCategoryName=" + subCategoryName +
                ", categoryID=" + categoryId +
                "]";
    }
}
