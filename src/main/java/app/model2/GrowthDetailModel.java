/*
 * Holds one growth record as Strings: date, height, weight and head circumference, a note, units
 * for height and head circumference, and a minimum and maximum range for each of the three
 * measures, plus a stage title. Numeric-looking fields default to "0.0" and text fields to "", so
 * a fresh instance never returns null from its getters. It implements Parcelable by writing all
 * fourteen fields in a fixed order and reading them back through the protected constructor in that
 * same order. No value is parsed or checked, so ranges and readings stay whatever text was set.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class GrowthDetailModel implements Parcelable {


    /**
     * Text fields start as empty strings and measure fields as "0.0"; only an explicit setter
     * call, or a null read from a Parcel, can make them null.
     */
    private String date = "";
    private String height = "0.0";
    private String weight = "0.0";
    private String headCirc = "0.0";
    private String note = "";
    private String heightUnit = "";
    private String headCircUnit = "";
    /**
     * The range fields come in min/max pairs for height, weight and head circumference; no code
     * here compares a reading against its range.
     */
    private String heightMinRange = "0.0";
    private String weightMinRange = "0.0";
    private String headCircMinRange = "0.0";
    private String heightMaxRange = "0.0";
    private String weightMaxRange = "0.0";
    private String headCircMaxRange = "0.0";

    /**
     * stageTitle has no getter or setter, so outside the Parcel path it stays "" and shows up only
     * in toString.
     */
    private String stageTitle = "";

    public GrowthDetailModel() {
    }

    /**
     * Weight has a value and a min/max range but, unlike height and head circumference, no unit
     * field.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightMaxRange(String weightMaxRange) {
        this.weightMaxRange = weightMaxRange;
    }

    public void setWeightMinRange(String weightMinRange) {
        this.weightMinRange = weightMinRange;
    }

    public String getDate() {
        return date;
    }

    public String getHeadCirc() {
        return headCirc;
    }

    public String getHeadCircMaxRange() {
        return headCircMaxRange;
    }

    public String getHeadCircMinRange() {
        return headCircMinRange;
    }

    public String getHeadCircUnit() {
        return headCircUnit;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightMaxRange() {
        return heightMaxRange;
    }

    public String getHeightMinRange() {
        return heightMinRange;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getNote() {
        return note;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightMaxRange() {
        return weightMaxRange;
    }

    public String getWeightMinRange() {
        return weightMinRange;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadCirc(String headCirc) {
        this.headCirc = headCirc;
    }

    public void setHeadCircMaxRange(String headCircMaxRange) {
        this.headCircMaxRange = headCircMaxRange;
    }

    public void setHeadCircMinRange(String headCircMinRange) {
        this.headCircMinRange = headCircMinRange;
    }

    public void setHeadCircUnit(String headCircUnit) {
        this.headCircUnit = headCircUnit;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightMaxRange(String heightMaxRange) {
        this.heightMaxRange = heightMaxRange;
    }

    public void setHeightMinRange(String heightMinRange) {
        this.heightMinRange = heightMinRange;
    }

    @Override
    public String toString() {
        return "GrowthDetailModel{" +
                "date='" + date + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", headCirc='" + headCirc + '\'' +
                ", note='" + note + '\'' +
                ", heightUnit='" + heightUnit + '\'' +
                ", headCircUnit='" + headCircUnit + '\'' +
                ", heightMinRange='" + heightMinRange + '\'' +
                ", weightMinRange='" + weightMinRange + '\'' +
                ", headCircMinRange='" + headCircMinRange + '\'' +
                ", heightMaxRange='" + heightMaxRange + '\'' +
                ", weightMaxRange='" + weightMaxRange + '\'' +
                ", headCircMaxRange='" + headCircMaxRange + '\'' +
                ", stageTitle='" + stageTitle + '\'' +
                '}';
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setNote(String note) {
        this.note = note;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (date first, stageTitle last) is the contract with the Parcel
        // constructor; adding or moving a field means changing both places in step.
        dest.writeString(this.date);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.headCirc);
        dest.writeString(this.note);
        dest.writeString(this.heightUnit);
        dest.writeString(this.headCircUnit);
        dest.writeString(this.heightMinRange);
        dest.writeString(this.weightMinRange);
        dest.writeString(this.headCircMinRange);
        dest.writeString(this.heightMaxRange);
        dest.writeString(this.weightMaxRange);
        dest.writeString(this.headCircMaxRange);
        // stageTitle is written even though no setter can change it, so a value that came in from
        // a Parcel is kept across further round trips.
        dest.writeString(this.stageTitle);
    }

    /**
     * Reads the fourteen strings in exactly the order writeToParcel wrote them; a field that was
     * written as null comes back null, not as its default.
     */
    protected GrowthDetailModel(Parcel in) {
        this.date = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.headCirc = in.readString();
        this.note = in.readString();
        this.heightUnit = in.readString();
        this.headCircUnit = in.readString();
        this.heightMinRange = in.readString();
        this.weightMinRange = in.readString();
        this.headCircMinRange = in.readString();
        this.heightMaxRange = in.readString();
        this.weightMaxRange = in.readString();
        this.headCircMaxRange = in.readString();
        this.stageTitle = in.readString();
    }

    /**
     * This creator rebuilds instances and arrays from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<GrowthDetailModel> CREATOR = new Parcelable.Creator<GrowthDetailModel>() {
        @Override
        public GrowthDetailModel createFromParcel(Parcel source) {
            return new GrowthDetailModel(source);
        }

        @Override
        public GrowthDetailModel[] newArray(int size) {
            return new GrowthDetailModel[size];
        }
    };
}
