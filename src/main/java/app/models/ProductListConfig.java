/*
 * Bundles what describes one product listing: sort, filter and selection maps; text such as title,
 * keyword and search term; product, category, brand and discount lists; paging numbers; and the
 * page URL. All values are passed once through the constructor and then only read through getters.
 * The maps and lists are stored by reference, so later changes the caller makes to them show
 * through here.
 */
package app.models;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListConfig {
    HashMap sortMap;
    HashMap filterMap;
    HashMap selectionMap;
    String title;
    String searchTerm;
    String description;
    String keyword;
    String pageType;
    ArrayList productList;
    ArrayList categoryList;
    ArrayList brandList;
    ArrayList discountList;
    String sortOrder;
    String pageUrl;
    String queryText;
    /**
     * Stored as given, with no range check, so zero or negative values reach the getters
     * unchanged.
     */
    int pageIndex;
    int pageSize;

    String categoryName;
    String subCategoryName;
    String brandName;
    String imageUrl;

    public String getBrandName() {
        return brandName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public HashMap getSelectionMap() {
        return selectionMap;
    }

    public HashMap getSortMap() {
        return sortMap;
    }

    public HashMap getFilterMap() {
        return filterMap;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public ArrayList getDiscountList() {
        return discountList;
    }

    public ArrayList getBrandList() {
        return brandList;
    }

    public ArrayList getProductList() {
        return productList;
    }

    public ArrayList getCategoryList() {
        return categoryList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    /**
     * Arguments are positional, and many neighbouring ones share a type. Swapping two Strings, or
     * the two leading maps, still compiles but stores values in the wrong fields. Mind the order:
     * filterMap comes before sortMap, and sortOrder and pageUrl come last, after queryText, even
     * though the fields are declared in a different order.
     */
    public ProductListConfig(HashMap filterMap, HashMap sortMap, HashMap selectionMap, String title,
                             String description, String keyword, ArrayList productList, ArrayList categoryList,
                             ArrayList brandList, ArrayList discountLiat, String categoryName,
                             String subCategoryName, String pageType, String brandName, String searchTerm,
                             String imageUrl, int pageIndex, int pageSize, String queryText, String sortOrder,
                             String pageUrl) {
        this.filterMap = filterMap;
        this.sortMap = sortMap;
        this.selectionMap = selectionMap;
        this.title = title;
        this.description = description;
        this.keyword = keyword;
        this.productList = productList;
        this.categoryList = categoryList;
        this.brandList = brandList;
        // The discount argument is stored as discountList and returned by getDiscountList.
        this.discountList = discountLiat;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
        this.pageType = pageType;
        this.brandName = brandName;
        this.searchTerm = searchTerm;
        this.sortOrder = sortOrder;
        this.pageUrl = pageUrl;
        this.imageUrl = imageUrl;
        this.queryText = queryText;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

    }
}
