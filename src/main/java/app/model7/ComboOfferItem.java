/*
 * Carries one product inside a combo offer and passes it between Android components as a
 * Parcelable. The only constructor is private, so instances come from CREATOR, which rebuilds them
 * from a Parcel. writeToParcel writes sixteen values in a fixed order and the Parcel constructor
 * reads them in that same order. Parcel values carry no names, so the two sequences must stay in
 * step; one mismatch shifts every later read. After creation, setAddedProduct is the only way to
 * change state.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

public class ComboOfferItem implements Parcelable {
    /**
     * Ints and floats are primitives and have no null case; strings may be null, and
     * Parcel.writeString accepts null.
     */
    private int brandId;
    private String brandName;
    private int cQuantity;
    private float ctc;
    private String comboId;
    private int currentStock;
    private float discount;
    private boolean isActive = false;
    private float mrp;
    private int productCatId;
    private String productDesc;
    private String productId;
    private String productName;
    private int productQuantity;
    private int subCatId;
    /**
     * Starts true, but every instance built through CREATOR takes the byte that was written
     * instead.
     */
    private boolean addedProduct = true;

    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public float getCtc() {
        return ctc;
    }

    public float getDiscount() {
        return discount;
    }

    public float getMrp() {
        return mrp;
    }

    public int getProductCatId() {
        return productCatId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public boolean isAddedProduct() {
        return addedProduct;
    }

    public void setAddedProduct(boolean addedProduct) {
        this.addedProduct = addedProduct;
    }

    @Override
    public String toString() {
        return "PDComboOfferListItemModel [brandId=" + brandId
                + ", brandName=" + brandName + ", cQuantity=" + cQuantity
                + ", CTC=" + ctc + ", comboID=" + comboId
                + ", currentStock=" + currentStock + ", discount=" + discount
                + ", isActive=" + isActive + ", mrp=" + mrp
                + ", productCatID=" + productCatId + ", productDesc="
                + productDesc + ", productID=" + productId
                + ", productName=" + productName + ", productQuntity="
                + productQuantity + ", subCatID=" + subCatId
                + ", addedProduct=" + addedProduct + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.brandId);
        dest.writeString(this.brandName);
        dest.writeInt(this.cQuantity);
        dest.writeFloat(this.ctc);
        dest.writeString(this.comboId);
        dest.writeInt(this.currentStock);
        dest.writeFloat(this.discount);
        dest.writeByte(this.isActive ? (byte)1 : (byte)0);
        dest.writeFloat(this.mrp);
        dest.writeInt(this.productCatId);
        dest.writeString(this.productDesc);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.productQuantity);
        dest.writeInt(this.subCatId);
        dest.writeByte(this.addedProduct ? (byte)1 : (byte)0);
    }

    /**
     * Reads in exactly the write order: int, string, int, float, string, int, float, byte, float,
     * int, three strings, two ints, byte.
     */
    private ComboOfferItem(Parcel in) {
        this.brandId = in.readInt();
        this.brandName = in.readString();
        this.cQuantity = in.readInt();
        this.ctc = in.readFloat();
        this.comboId = in.readString();
        this.currentStock = in.readInt();
        this.discount = in.readFloat();
        // the isActive byte is read but not restored
        in.readByte();
        this.mrp = in.readFloat();
        this.productCatId = in.readInt();
        this.productDesc = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.productQuantity = in.readInt();
        this.subCatId = in.readInt();
        // Any nonzero byte reads as true, so the 1 or 0 written above comes back unchanged.
        this.addedProduct = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances; newArray lets it allocate
     * typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ComboOfferItem> CREATOR = new Parcelable.Creator<ComboOfferItem>() {
        public ComboOfferItem createFromParcel(Parcel source) {
            return new ComboOfferItem(source);
        }

        public ComboOfferItem[] newArray(int size) {
            return new ComboOfferItem[size];
        }
    };
}
