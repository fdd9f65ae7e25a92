/*
 * Describes one product line of a payment transaction: id, name, category, brand, variant, unit
 * price, quantity and a premium flag. It is a plain mutable bean whose instances sit in
 * PaymentTransactionModel's product list.
 */
package eltalia.commonlibrary.api.network.model;

public class PaymentTransactionProductModel {

    public String getProdBrand() {
        return prodBrand;
    }

    public String getProdCategory() {
        return prodCategory;
    }

    public String getProdID() {
        return prodID;
    }

    public String getProdName() {
        return prodName;
    }

    public double getProdPrice() {
        return prodPrice;
    }

    public int getProdQuantity() {
        return prodQuantity;
    }

    public String getProdVariant() {
        return prodVariant;
    }

    /**
     * The flag uses isPremium() and setPremium(boolean), the bean naming for a boolean property,
     * rather than a get/set pair.
     */
    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setProdBrand(String prodBrand) {
        this.prodBrand = prodBrand;
    }

    public void setProdCategory(String prodCategory) {
        this.prodCategory = prodCategory;
    }

    public void setProdID(String prodID) {
        this.prodID = prodID;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdPrice(double prodPrice) {
        this.prodPrice = prodPrice;
    }

    public void setProdQuantity(int prodQuantity) {
        this.prodQuantity = prodQuantity;
    }

    public void setProdVariant(String prodVariant) {
        this.prodVariant = prodVariant;
    }

    /**
     * Every field has an initializer, so a fresh instance prints empty strings, 0.0, 0 and false,
     * never null, unless a setter stores null in a String field.
     */
    private String prodID = "";
    private String prodName = "";
    private String prodCategory = "";
    private String prodBrand = "";
    private String prodVariant = "";
    /**
     * Price is a double and quantity an int; nothing here multiplies them, rounds the price or
     * rejects negative values.
     */
    private double prodPrice = 0;
    private int prodQuantity = 0;
    private boolean isPremium = false;

    @Override
    public String toString() {
        // Prints all eight fields; this is the text PaymentTransactionModel.toString shows for
        // each element of its product list.
        return "PaymentTransactionProductModel{" +
                "prodID='" + prodID + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodCategory='" + prodCategory + '\'' +
                ", prodBrand='" + prodBrand + '\'' +
                ", prodVariant='" + prodVariant + '\'' +
                ", prodPrice=" + prodPrice +
                ", prodQuantity=" + prodQuantity +
                ", isPremium=" + isPremium +
                '}';
    }
}
