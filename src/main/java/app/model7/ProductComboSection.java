/*
 * Summarizes one combo offer for display and passes it between Android components as a Parcelable.
 * The public no-argument constructor keeps the empty-string, zero and false defaults. CREATOR uses
 * the private Parcel constructor, which reads the seven fields in the order writeToParcel writes
 * them. Getters expose the price, description, discount, id and name; the two flags travel only
 * through parceling and toString.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductComboSection implements Parcelable {
    /**
     * With these defaults, a fresh instance never returns null from its getters.
     */
    private float actualMrp = 0;
    private String comboDesc = "";
    private float comboDiscount = 0;
    private String comboId = "";
    private String comboName = "";
    private boolean isActive = false;
    private boolean outOfStock = false;

    @Override
    public int describeContents() {
        return 0;
    }

    public float getActualMrp() {
        return actualMrp;
    }

    public String getComboDesc() {
        return comboDesc;
    }

    public float getComboDiscount() {
        return comboDiscount;
    }

    public String getComboId() {
        return comboId;
    }

    public String getComboName() {
        return comboName;
    }

    @Override
    public String toString() {
        return "ProductDetailComboSectionModel [actualMRP=" + actualMrp
                + ", comboDesc=" + comboDesc + ", comboDiscount="
                + comboDiscount + ", comboId=" + comboId + ", comboName="
                + comboName + ", isActive=" + isActive + ", outOfStock="
                + outOfStock + "]";
    }

    /**
     * Write order: float, string, float, two strings, then one byte per boolean, 1 for true and 0
     * for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.actualMrp);
        dest.writeString(this.comboDesc);
        dest.writeFloat(this.comboDiscount);
        dest.writeString(this.comboId);
        dest.writeString(this.comboName);
        dest.writeByte(this.isActive ? (byte)1 : (byte)0);
        dest.writeByte(this.outOfStock ? (byte)1 : (byte)0);
    }

    public ProductComboSection() {
    }

    /**
     * Reads in the same order; any nonzero byte becomes true. A new field must be added at the
     * same position in both methods, or every later value is read wrongly.
     */
    private ProductComboSection(Parcel in) {
        this.actualMrp = in.readFloat();
        this.comboDesc = in.readString();
        this.comboDiscount = in.readFloat();
        this.comboId = in.readString();
        this.comboName = in.readString();
        this.isActive = in.readByte() != 0;
        this.outOfStock = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name when rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<ProductComboSection> CREATOR = new Parcelable.Creator<ProductComboSection>() {
        public ProductComboSection createFromParcel(Parcel source) {
            return new ProductComboSection(source);
        }

        public ProductComboSection[] newArray(int size) {
            return new ProductComboSection[size];
        }
    };
}
