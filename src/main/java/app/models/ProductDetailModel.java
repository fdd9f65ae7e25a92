/*
 * Describes one product as shown on a detail screen: ids, name, description, three price figures,
 * combo and premium flags, a search term and position, a cached image link and a PageSource value.
 * Setters store their values unchanged, only some values have getters, and toString reports every
 * field. The class implements Serializable, so Java serialization also needs each stored field
 * type, including PageSource, to be serializable.
 */
package app.models;

import app.birthday.PageSource;

import java.io.Serializable;

public class ProductDetailModel implements Serializable {

    private boolean active = false;
    private String pInfoId = "";
    private String pid = "";
    private boolean combo = false;
    private String searchTerm = "";
    private String pos = "";
    private boolean premium = false;
    private String productName = "";
    private String productDescription = "";
    /**
     * The two prices and the discount are floats starting at 0.0. Each is set on its own, and no
     * method here derives one from the others.
     */
    private float actualPrice = 0.0f;
    private float descPrice = 0.0f;
    private float descount = 0.0f;
    private String cachedImageUrl = "";
    /**
     * Left null until setScreenNameEnum runs, and printed as null until then.
     */
    private PageSource screenNameEnum;


    public String getPid() {
        return pid;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductName() {
        return productName;
    }

    public String getPInfoId() {
        return pInfoId;
    }

    public boolean isCombo() {
        return combo;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCachedImageUrl(String cachedImageUrl) {
        this.cachedImageUrl = cachedImageUrl;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public void setDescPrice(float descPrice) {
        this.descPrice = descPrice;
    }

    public void setDescount(float descount) {
        this.descount = descount;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setScreenNameEnum(PageSource screenNameEnum) {
        this.screenNameEnum = screenNameEnum;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setPInfoId(String pInfoID) {
        this.pInfoId = pInfoID;
    }

    @Override
    public String toString() {
        // The premium flag is labelled isPremium and pInfoId is labelled pInfoID in this output.
        return "ProductDetailModel{" +
                "active=" + active +
                ", pInfoID='" + pInfoId + '\'' +
                ", pid='" + pid + '\'' +
                ", combo=" + combo +
                ", searchTerm='" + searchTerm + '\'' +
                ", pos='" + pos + '\'' +
                ", isPremium=" + premium +
                ", productName='" + productName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", actualPrice=" + actualPrice +
                ", descPrice=" + descPrice +
                ", descount=" + descount +
                ", cachedImageUrl='" + cachedImageUrl + '\'' +
                ", screenNameEnum=" + screenNameEnum +
                '}';
    }
}
