/*
 * Holds a recommended or bundled product entry, with brand, pricing, rating, stock and info flags,
 * filled through setters after construction. Defaults are "", 0 or 0.0, except the pre-order and
 * the three info flags, which start as the text "0". exchangeInfo, warrantyInfo and installation
 * can be set but have no getter; of those three, only installation appears in toString.
 */
package app.model7;

public class YmlFbtProductModel {

    /**
     * productsId and productId are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String productsId = "";
    private String brandName = "";
    private String aggRating = "";
    /**
     * Numbers are primitives: prices and discounts are doubles, and the brand and subcategory ids
     * are ints that default to 0, so an unset id reads as 0.
     */
    private double discount = 0.0;
    private double productMrp = 0.0;
    private int brandId = 0;
    private String productId = "";
    private String productName = "";
    private int subCategoryId = 0;
    private String productDescription = "";
    private int currentStock = 0;
    private int review = 0;
    private double specialDiscount = 0.0;
    private String ttData = "";
    /**
     * Flag-like values are strings that default to "0", so test them as text, for example
     * "0".equals(getIspreorder()).
     */
    private String ispreorder = "0";
    private String exchangeInfo = "0";
    private String returnInfo = "0";
    private String warrantyInfo = "0";
    private String ttDataSecondary = "";
    private String sizeChart = "";
    private String assembly = "";
    private String installation = "";

    public YmlFbtProductModel() {
    }

    /**
     * Setters store the value as given, with no checks; passing null to a string setter replaces
     * its default.
     */
    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }
    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductMrp(double productMrp) {
        this.productMrp = productMrp;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public void setTtDataSecondary(String ttDataSecondary) {
        this.ttDataSecondary = ttDataSecondary;
    }

    public void setSpecialDiscount(double specialDiscount) {
        this.specialDiscount = specialDiscount;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setTtData(String ttData) {
        this.ttData = ttData;
    }

    /**
     * Getters return stored values directly; the numeric ones are primitives and never null.
     */
    public String getAggRating() {
        return aggRating;
    }

    public String getAssembly() {
        return assembly;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public double getDiscount() {
        return discount;
    }

    public String getSizeChart() {
        return sizeChart;
    }

    public String getIspreorder() {
        return ispreorder;
    }

    public String getReturnInfo() {
        return returnInfo;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public double getProductMrp() {
        return productMrp;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductsId() {
        return productsId;
    }

    public String getTtDataSecondary() {
        return ttDataSecondary;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setAggRating(String aggRating) {
        this.aggRating = aggRating;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setInstallation(String installation) {
        this.installation = installation;
    }

    public void setSizeChart(String sizeChart) {
        this.sizeChart = sizeChart;
    }

    public void setExchangeInfo(String exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public void setIspreorder(String ispreorder) {
        this.ispreorder = ispreorder;
    }

    public void setWarrantyInfo(String warrantyInfo) {
        this.warrantyInfo = warrantyInfo;
    }

    /**
     * Prints only part of the state: returnInfo, exchangeInfo, warrantyInfo, ttDataSecondary and
     * sizeChart are not included.
     */
    @Override
    public String toString() {
        return "ProductDetailYMLnFBTModel{" +
                "productsID='" + productsId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", aggRating='" + aggRating + '\'' +
                ", discount=" + discount +
                ", productMRP=" + productMrp +
                ", brandID=" + brandId +
                ", productID=" + productId +
                ", productName='" + productName + '\'' +
                ", subCategoryID=" + subCategoryId +
                ", productDiscription='" + productDescription + '\'' +
                ", currentStock=" + currentStock +
                ", review=" + review +
                ", specialDiscount=" + specialDiscount +
                ", ttData='" + ttData + '\'' +
                ", ispreorder='" + ispreorder + '\'' +
                ", assembly='" + assembly + '\'' +
                ", installation='" + installation + '\'' +
                '}';
    }
}
