/*
 * Holds one type entry, made of a numeric id, a name and an image-headings string, and makes it
 * Parcelable for Android. writeToParcel writes id, name and headings in that order, and the Parcel
 * constructor reads them back in the same order, so any new field must be added at the same
 * position in both.
 */
package api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetTypeByIdResult implements Parcelable {
    private String imageHeadings;
    private String typeName;
    /**
     * Kept as a boxed Integer that starts at 0; writeToParcel unboxes it, so storing null through
     * the setter or constructor makes writing throw NullPointerException.
     */
    private Integer typeId = 0;
    /**
     * Android rebuilds instances and arrays through this static CREATOR, so the name must stay.
     */
    public static final Creator<GetTypeByIdResult> CREATOR = new Creator<GetTypeByIdResult>() {
        @Override
        public GetTypeByIdResult createFromParcel(Parcel parcel) {
            return new GetTypeByIdResult(parcel);
        }

        @Override
        public GetTypeByIdResult[] newArray(int size) {
            return new GetTypeByIdResult[size];
        }
    };

    protected GetTypeByIdResult(Parcel parcel) {
        // The id is read first because writeToParcel writes it first.
        this.typeId = parcel.readInt();
        this.typeName = parcel.readString();
        this.imageHeadings = parcel.readString();
    }

    public GetTypeByIdResult() {
    }

    public GetTypeByIdResult(Integer typeId, String typeName, String imageHeadings) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.imageHeadings = imageHeadings;
    }

    public String getImageHeadings() {
        return this.imageHeadings;
    }

    public Integer getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setImageHeadings(String imageHeadings) {
        this.imageHeadings = imageHeadings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String name) {
        this.typeName = name;
    }

    @Override
    public String toString() {
        return "GetTypeByIDResult{typeID=" + this.typeId + ", typeName='" + this.typeName + '\'' + ", ImageHeadings='" + this.imageHeadings + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.typeId);
        parcel.writeString(this.typeName);
        parcel.writeString(this.imageHeadings);
    }
}
