/*
 * Groups a growth chart's data: a list of minimum reference values, a list of maximum values, a
 * list of measurements, and a GrowthChartLists of recent readings. It implements Parcelable, but
 * only the minimum and maximum lists are written and read, so after a round trip through a Parcel,
 * recentMeasurement and measurement are null.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GrowthChartModel implements Parcelable {
    /**
     * The lists are raw ArrayLists, so the compiler does not check element types; the Parcel code
     * treats minimumValues as holding GrowthReferencePoint items and maximumValues as holding
     * GrowthChartMaxValueModel items.
     */
    private ArrayList minimumValues;
    private GrowthChartLists recentMeasurement;
    private ArrayList maximumValues;
    private ArrayList measurement;


    public GrowthChartModel() {
    }


    public ArrayList getMaximumValues() {
        return maximumValues;
    }

    /**
     * The typed return is an unchecked view of the raw field; an element of another type only
     * fails where a caller casts it.
     */
    public ArrayList<GrowthMeasurementModel> getMeasurement() {
        return measurement;
    }

    public ArrayList getMinimumValues() {
        return minimumValues;
    }

    public GrowthChartLists getRecentMeasurement() {
        return recentMeasurement;
    }

    public void setMaximumValues(ArrayList maximumValues) {
        this.maximumValues = maximumValues;
    }

    public void setMeasurement(ArrayList measurement) {
        this.measurement = measurement;
    }

    public void setMinimumValues(ArrayList minimumValues) {
        this.minimumValues = minimumValues;
    }

    public void setRecentMeasurement(GrowthChartLists recentMeasurement) {
        this.recentMeasurement = recentMeasurement;
    }

    @Override
    public String toString() {
        return "GrowthChartModel [minimum_values = " + minimumValues + ", recent_measurement = " + recentMeasurement + ", maximum_values = " + maximumValues + ", measurement = " + measurement + "]";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two lists are written, minimum first and then maximum; the Parcel constructor
        // must read them back in the same order.
        dest.writeTypedList(this.minimumValues);
        dest.writeTypedList(this.maximumValues);
    }

    protected GrowthChartModel(Parcel in) {
        // Each list is rebuilt with the creator of its element type; a list written as null comes
        // back as null.
        this.minimumValues = in.createTypedArrayList(GrowthReferencePoint.CREATOR);
        this.maximumValues = in.createTypedArrayList(GrowthChartMaxValueModel.CREATOR);
    }

    public static final Parcelable.Creator<GrowthChartModel> CREATOR = new Parcelable.Creator<GrowthChartModel>() {
        @Override
        public GrowthChartModel createFromParcel(Parcel source) {
            return new GrowthChartModel(source);
        }

        @Override
        public GrowthChartModel[] newArray(int size) {
            return new GrowthChartModel[size];
        }
    };
}
