/*
 * Carries one month's lower growth reference values as strings and lets them pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the four fields in
 * the same order, and CREATOR is what the platform calls to rebuild the object.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The lower reference values of the growth chart for one month of age: weight, height and head
 * circumference, as strings from the server. The upper values are in GrowthChartMaxValueModel.
 */
public class GrowthReferencePoint implements Parcelable {
    private String months;
    private String weightMin;
    private String heightMin;
    private String headCircMin;

    /**
     * Leaves every field null until its setter is called.
     */
    public GrowthReferencePoint() {
    }

    public String getMonths() {
        return months;
    }

    public String getWeightMin() {
        return weightMin;
    }

    public String getHeightMin() {
        return heightMin;
    }

    public String getHeadCircMin() {
        return headCircMin;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setWeightMin(String weightMin) {
        this.weightMin = weightMin;
    }

    public void setHeightMin(String heightMin) {
        this.heightMin = heightMin;
    }

    public void setHeadCircMin(String headCircMin) {
        this.headCircMin = headCircMin;
    }

    @Override
    public String toString() {
        return "GrowthReferencePoint [months = " + months + ", weightMin = " + weightMin + ", heightMin = " + heightMin + ", headCirMin = " + headCircMin + "]";
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping two
        // lines on one side only would give each field the other's value.
        dest.writeString(this.months);
        dest.writeString(this.weightMin);
        dest.writeString(this.heightMin);
        dest.writeString(this.headCircMin);
    }

    protected GrowthReferencePoint(Parcel in) {
        this.months = in.readString();
        this.weightMin = in.readString();
        this.heightMin = in.readString();
        this.headCircMin = in.readString();
    }

    /**
     * The platform looks up this public static field to rebuild objects; newArray serves when a
     * whole array is unparcelled.
     */
    public static final Parcelable.Creator<GrowthReferencePoint> CREATOR = new Parcelable.Creator<GrowthReferencePoint>() {
        @Override
        public GrowthReferencePoint createFromParcel(Parcel source) {
            return new GrowthReferencePoint(source);
        }

        @Override
        public GrowthReferencePoint[] newArray(int size) {
            return new GrowthReferencePoint[size];
        }
    };
}
