/*
 * Holds one product listing query: category, sort, keyword, price and attribute filters, a page
 * number and two untyped lists, all plain fields set and read through accessors. The constructor
 * gives both lists new empty ArrayLists and every String "", so no getter returns null on a new
 * instance. A group of extra getters at the end reads existing fields under other names, so each
 * of those names shares storage with an ordinary getter.
 */
package app.model7;

import java.util.ArrayList;

public class ProductFilterModel2 {
    /**
     * productList starts as a new empty list, not null; setProductList swaps in the caller's own
     * reference, so changes made through either reference show in both.
     */
    private ArrayList productList;
    private ArrayList selectedFilters;
    private int pageNumber;
    private String categoryId;
    private String categoryName;
    private String subCategoryName;
    private String sortBy;
    private String keyword;
    private String url;
    private String sortOrder;
    private String color;
    private String size;
    private String material;
    private String brand;
    private String gender;
    private String priceRange;
    private String minPrice;
    private String maxPrice;
    private String searchTerm;
    /**
     * inStock starts false and changes only through setInStock.
     */
    private boolean inStock;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProductList(ArrayList productList) {
        this.productList = productList;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getBrand() {
        return brand;
    }

    public ProductFilterModel2() {
        this.productList = new ArrayList();
        this.selectedFilters = new ArrayList();
        this.pageNumber = 0;
        this.categoryId = "";
        this.categoryName = "";
        this.subCategoryName = "";
        this.sortBy = "";
        this.keyword = "";
        this.url = "";
        this.sortOrder = "";
        this.color = "";
        this.size = "";
        this.material = "";
        this.brand = "";
        this.gender = "";
        this.priceRange = "";
        this.minPrice = "";
        this.maxPrice = "";
        this.searchTerm = "";
        this.inStock = false;
    }

    public ArrayList getProductList() {
        return productList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getGender() {
        return gender;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    // The brand and boutique values under the names their readers use; BrandListingParser stores
    // them through the setters named in its mapping.

    public String getBrandId() {
        // Reads the color field, so getBrandId() and getColor() return the same value: after
        // setColor("12") both return "12".
        return color;
    }

    public String getBrandName() {
        // Reads url, the field behind getUrl and setUrl; no separate brand-name field exists.
        return url;
    }

    public String getBrandDescription() {
        // Reads brand, so this method and getBrand always return the same string.
        return brand;
    }

    public String getBoutiqueName() {
        // Reads gender, so setGender changes what this returns.
        return gender;
    }

    public String getBoutiqueDescription() {
        // Reads priceRange, so setPriceRange changes what this returns.
        return priceRange;
    }

    public String getEndDate() {
        // Reads maxPrice, so this matches getMaxPrice, and setMaxPrice changes both results.
        return maxPrice;
    }

    public String getServerDate() {
        // Reads minPrice, the same field behind getMinPrice and setMinPrice.
        return minPrice;
    }
}
