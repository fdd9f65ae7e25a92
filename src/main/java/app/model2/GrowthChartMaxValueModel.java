/*
 * Carries the maximum head-circumference, height and weight values for one month value, all kept
 * as Strings. It implements Parcelable, so it can be flattened into a Parcel and rebuilt from one
 * through CREATOR, with the write and read steps mirroring each other field by field.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class GrowthChartMaxValueModel implements Parcelable {
    private String headCircMax;

    private String months;

    private String heightMax;

    private String weightMax;


    /**
     * The no-argument constructor leaves all four fields null; the setters fill them.
     */
    public GrowthChartMaxValueModel() {
    }

    public String getHeadCircMax() {
        return headCircMax;
    }

    public String getHeightMax() {
        return heightMax;
    }

    public String getMonths() {
        return months;
    }

    public String getWeightMax() {
        return weightMax;
    }

    public void setHeadCircMax(String headCircMax) {
        this.headCircMax = headCircMax;
    }

    public void setHeightMax(String heightMax) {
        this.heightMax = heightMax;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setWeightMax(String weightMax) {
        this.weightMax = weightMax;
    }


    @Override
    public String toString() {
        return "GrowthChartStandardMaxValueModel- [months = " + months + ", weightMax = " + weightMax + ", heightMax = " + heightMax + ", headCirMax = " + headCircMax + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is months, weightMax, heightMax, then headCircMax, which is not the
        // declaration order; the Parcel constructor must read in exactly this sequence, or the
        // values land in the wrong fields.
        dest.writeString(this.months);
        dest.writeString(this.weightMax);
        dest.writeString(this.heightMax);
        dest.writeString(this.headCircMax);
    }

    /**
     * Reads the four strings in the same order writeToParcel wrote them; a field that was null
     * when written comes back as null.
     */
    protected GrowthChartMaxValueModel(Parcel in) {
        this.months = in.readString();
        this.weightMax = in.readString();
        this.heightMax = in.readString();
        this.headCircMax = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when unparcelling, and
     * GrowthChartModel passes it when reading its maximumValues list.
     */
    public static final Parcelable.Creator<GrowthChartMaxValueModel> CREATOR = new Parcelable.Creator<GrowthChartMaxValueModel>() {
        @Override
        public GrowthChartMaxValueModel createFromParcel(Parcel source) {
            return new GrowthChartMaxValueModel(source);
        }

        @Override
        public GrowthChartMaxValueModel[] newArray(int size) {
            return new GrowthChartMaxValueModel[size];
        }
    };
}
