/*
 * Holds two home-page strings, an on-sale value and a subcategory id, both empty rather than null
 * until set.
 */
package app.model7;

public class CustomDataModel {

    /**
     * These fields are package-private and start as empty strings; the setters accept null and
     * would replace them.
     */
    String onSale = "";
    String subCatId = "";

    public CustomDataModel() {
    }

    public String getOnSale() {
        return onSale;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setOnSale(String onSale) {
        this.onSale = onSale;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    @Override
    public String toString() {
        return "PremiumCustomDataModel [onSale=" + onSale + ", subCatId="
                + subCatId + "]";
    }

}
