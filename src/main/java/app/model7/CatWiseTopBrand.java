/*
 * Describes a brand placed in a category at a given position, and also acts as a Comparator over
 * its own type. compare passes straight to compareItems, which sorts by category id and then by
 * position, so sorting a list groups brands by category and orders them within each one. The
 * comparison reads only its two arguments, never the instance it is called on, so any instance can
 * serve as the comparator.
 */
package app.model7;

import java.util.Comparator;

public class CatWiseTopBrand implements Comparator<CatWiseTopBrand>{

    private String brandId;
    private String brandName;
    private int catId;
    private int orderBy;
    private String catName;
    /**
     * Both flags start true for every new object, from either constructor, and change only through
     * their setters.
     */
    private boolean active = true;
    private boolean featured = true;

    public CatWiseTopBrand() {
    }

    /**
     * Leaves active and featured at their true defaults.
     */
    public CatWiseTopBrand(String brandId, String brandName
            , int catId, int orderBy, String catName) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.catId = catId;
        this.orderBy = orderBy;
        this.catName = catName;
    }

    // orders by category first, then by the brand's position within it
    public int compareItems(CatWiseTopBrand p_featuredBrandObj
            , CatWiseTopBrand p_featuredBrandCompareObj) {

        // Example: catId 3 against 5 gives -1 and returns at once; equal catIds fall through to
        // orderBy, where 2 against 1 gives 1. Integer.compareTo cannot overflow the way
        // subtracting two ints can.
        int tempInt = Integer.valueOf(p_featuredBrandObj.getCatId())
                .compareTo(Integer.valueOf(p_featuredBrandCompareObj.getCatId()));

        if(0 != tempInt){
            return tempInt;
        }

        tempInt = Integer.valueOf(p_featuredBrandObj.getOrderBy())
                .compareTo(Integer.valueOf(p_featuredBrandCompareObj.getOrderBy()));

        return tempInt;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns 0 only when both catId and orderBy match, so two brands that differ only in id or
     * name tie and keep their input order under a stable sort such as List.sort.
     */
    public int compare(CatWiseTopBrand p_featuredBrandObj
            , CatWiseTopBrand p_featuredBrandCompareObj) {
        return compareItems(p_featuredBrandObj, p_featuredBrandCompareObj);
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public String toString() {
        return "PremiumCatWiseTopBrands [brandId=" + brandId + ", brandName="
                + brandName + ", catId=" + catId + ", Orderby=" + orderBy
                + ", catName=" + catName + "]";
    }

}
