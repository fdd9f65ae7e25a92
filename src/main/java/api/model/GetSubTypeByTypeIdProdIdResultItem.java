/*
 * Carries one subtype entry, made of a label, a numeric id and an enabled flag, and makes it
 * Parcelable so Android can pass it between components. writeToParcel writes the three fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSubTypeByTypeIdProdIdResultItem implements Parcelable {
    private String subType;
    private int subTypeId = 0;
    private boolean enabled;
    /**
     * Android rebuilds instances and arrays through this static CREATOR, so the field must keep
     * this name.
     */
    public static final Creator<GetSubTypeByTypeIdProdIdResultItem> CREATOR = new Creator<GetSubTypeByTypeIdProdIdResultItem>() {
        @Override
        public GetSubTypeByTypeIdProdIdResultItem createFromParcel(Parcel parcel) {
            return new GetSubTypeByTypeIdProdIdResultItem(parcel);
        }

        @Override
        public GetSubTypeByTypeIdProdIdResultItem[] newArray(int size) {
            return new GetSubTypeByTypeIdProdIdResultItem[size];
        }
    };

    public GetSubTypeByTypeIdProdIdResultItem() {
    }

    protected GetSubTypeByTypeIdProdIdResultItem(Parcel parcel) {
        this.subType = parcel.readString();
        this.subTypeId = parcel.readInt();
        // The flag travels as a byte, written as 1 or 0; any non-zero byte reads back as true.
        this.enabled = parcel.readByte() != 0;
    }

    public String getSubType() {
        return this.subType;
    }

    /**
     * Boxes the primitive id, so this never returns null; a new instance built with the empty
     * constructor reports 0.
     */
    public Integer getSubTypeId() {
        return this.subTypeId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Unboxes the argument into the int field, so passing null throws NullPointerException, as
     * does the three-argument constructor.
     */
    public void setSubTypeId(Integer subTypeId) {
        this.subTypeId = subTypeId;
    }

    @Override
    public String toString() {
        // Leaves the enabled flag out of the text.
        return "GetSubTypeByTypeIDProdIDResultItem{subType='" + this.subType + '\'' + ", subTypeID=" + this.subTypeId + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.subType);
        parcel.writeInt(this.subTypeId);
        parcel.writeByte((byte)(this.enabled ? 1 : 0));
    }

    public GetSubTypeByTypeIdProdIdResultItem(String subType, Integer subTypeId, boolean enabled) {
        this.subType = subType;
        this.enabled = enabled;
        this.subTypeId = subTypeId;
    }
}
