/*
 * Represents one product in listings: ids, name, description, price and discount strings, combo
 * data, category and brand ids, age and gender data, and an offer validity period in months. It
 * implements Parcelable, so writeToParcel and the protected Parcel constructor must write and read
 * the same fields in the same order. setGsoValidForMonths turns free text into a month count
 * through extractLeadingDigits. isValidProduct hands its check to AppUtils.isSpecialCode and
 * reports any exception to AnalyticsTracker.
 */
package app.models;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductModel implements Parcelable {
    private String productId;
    private String productName;
    private String productDescription;
    private String mrp;
    private boolean comboFlag;
    private String discount;
    private ArrayList comboProducts;
    private int position = 0;
    private String pInfoId = "";
    private boolean combo;
    private int catId;
    private int subCatId;
    private int brandId;
    private boolean visible = false;
    private boolean assemblyAdded;
    /**
     * ageFrom through gsoYouPay start as empty strings. productId, name, description, mrp and
     * discount start null unless the full constructor sets them.
     */
    private String ageFrom = "";
    private String ageTo = "";
    private String gender = "";
    private String pageType = "";
    private long gsoValidForMonths = 0;
    private String productType = "";
    private String gsoYouPay = "";

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setComboFlag(boolean comboFlag) {
        this.comboFlag = comboFlag;
    }

    public void setComboProducts(ArrayList comboProducts) {
        this.comboProducts = comboProducts;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }


    /**
     * A null or blank argument gives 0. Otherwise only the digits at the start of the untrimmed
     * text are used: "12 months" gives "12", which AppUtils2.parseLongSafe then turns into a
     * number. The trim serves only the blank test, so " 12" still begins with a space and yields
     * an empty digit string.
     */
    public void setGsoValidForMonths(String mgsoValidForMonths) {

        if (mgsoValidForMonths != null && mgsoValidForMonths.trim().length() > 0)
            this.gsoValidForMonths = AppUtils2.parseLongSafe(extractLeadingDigits(mgsoValidForMonths));
        else
            this.gsoValidForMonths = 0;
    }

    public void setGsoYouPay(String gsoYouPay) {
        this.gsoYouPay = gsoYouPay;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCatId() {
        return catId;
    }

    public ArrayList getComboProducts() {
        return comboProducts;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGender() {
        return gender;
    }

    public String getGsoYouPay() {
        return gsoYouPay;
    }

    public String getMrp() {
        return mrp;
    }

    public String getPageType() {
        return pageType;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public boolean isAssemblyAdded() {
        return assemblyAdded;
    }

    public boolean isComboFlag() {
        return comboFlag;
    }

    /**
     * Returns whatever AppUtils.isSpecialCode answers for this product's id, sub-category and
     * brand. If that call throws, the exception is sent to AnalyticsTracker and printed, and the
     * method returns false.
     */
    public boolean isValidProduct(){
        boolean isSpecial = false;
        try{
            isSpecial = AppUtils.isSpecialCode(productId, subCatId, brandId);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        return isSpecial;
    }
    public boolean isVisible() {
        return visible;
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ProductModel{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", mrp='" + mrp + '\'' +
                ", isCombo=" + comboFlag +
                ", discount='" + discount + '\'' +
                ", comboProducts=" + comboProducts +
                ", position=" + position +
                ", pInfoID='" + pInfoId + '\'' +
                ", combo=" + combo +
                ", catId=" + catId +
                ", subCatId=" + subCatId +
                ", brandId=" + brandId +
                ", isAssemblyAdded=" + assemblyAdded +
                ", ageFrom='" + ageFrom + '\'' +
                ", ageTo='" + ageTo + '\'' +
                ", gender='" + gender + '\'' +
                ", pageType='" + pageType + '\'' +
                ", gsoValidForMonths=" + gsoValidForMonths +
                ", productType='" + productType + '\'' +
                ", gsoYouPay='" + gsoYouPay + '\'' +
                '}';
    }

    /**
     * Sets the main display fields. position, catId, subCatId, brandId and gsoValidForMonths stay
     * 0, and pInfoId is set to empty.
     */
    public ProductModel(String productId, String productName, String productDescription,
                        String mrp, String discount, boolean comboFlag,
                        ArrayList comboProducts, boolean assemblyAdded, boolean visible) {
        this.productId = productId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.mrp = mrp;
        this.discount = discount;
        this.comboFlag = comboFlag;
        this.comboProducts = comboProducts;
        this.pInfoId = "";
        this.assemblyAdded = assemblyAdded;
        this.visible = visible;
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them. comboProducts,
     * assemblyAdded and visible are not in the parcel, so a copy rebuilt here has null, false and
     * false for them.
     */
    protected ProductModel(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDescription = in.readString();
        mrp = in.readString();
        // A non-zero byte means true, matching the 1 or 0 written for comboFlag and combo.
        comboFlag = in.readByte() != 0;
        discount = in.readString();
        position = in.readInt();
        pInfoId = in.readString();
        combo = in.readByte() != 0;
        catId = in.readInt();
        subCatId = in.readInt();
        brandId = in.readInt();
        ageFrom = in.readString();
        ageTo = in.readString();
        gender = in.readString();
        pageType = in.readString();
        gsoValidForMonths = in.readLong();
        productType = in.readString();
        gsoYouPay = in.readString();
    }

    /**
     * Android calls this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * Copies characters from the start while they are digits and stops at the first other
     * character. So "24abc" gives "24", both "abc" and "" give "", and a null argument throws.
     * Character.isDigit also accepts digits from other scripts, which then reach the number
     * parser.
     */
    public static String extractLeadingDigits(String s) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else {
                break;
            }
        }
        return digits.toString();
    }

    /**
     * A field added, removed or moved here must be changed the same way in the Parcel constructor,
     * or every later value is read at the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDescription);
        dest.writeString(mrp);
        dest.writeByte((byte) (comboFlag ? 1 : 0));
        dest.writeString(discount);
        dest.writeInt(position);
        dest.writeString(pInfoId);
        dest.writeByte((byte) (combo ? 1 : 0));
        dest.writeInt(catId);
        dest.writeInt(subCatId);
        dest.writeInt(brandId);
        dest.writeString(ageFrom);
        dest.writeString(ageTo);
        dest.writeString(gender);
        dest.writeString(pageType);
        dest.writeLong(gsoValidForMonths);
        dest.writeString(productType);
        dest.writeString(gsoYouPay);
    }
    /**
     * Leaves every field at its declared default, so the id, name, price and discount strings are
     * null until set.
     */
    public ProductModel(){

    }
}
