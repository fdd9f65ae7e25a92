/*
 * Mutable bean holding category, subcategory, brand and item identifiers plus a type string. The
 * integer IDs default to 0 and the type to null. Unlike the other restock beans it defines no
 * toString, so printing it shows only the default Object form.
 */
package restock;

public class ProductCategory {
    public int getBrandId() {
        return brandId;
    }

    public int getCatId() {
        return catId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getScatId() {
        return scatId;
    }

    public String getType() {
        return type;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setScatId(int scatId) {
        this.scatId = scatId;
    }

    public void setType(String type) {
        this.type = type;
    }

    private int catId;
    private int scatId;
private int brandId;
    private int itemId;
    private String type;
}
