/*
 * Carries the four due date fields as strings and writes them to a Parcel and reads them back in
 * one fixed order. Every field starts empty. The platform uses CREATOR to turn a parcelled extra
 * back into an instance.
 */
package app.duedate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's due date entry: last menstrual period with cycle length, or conception date, and the
 * server's flag ("0" when nothing is saved yet). Passed between screens as a Parcelable extra.
 */
public class DueDateModel implements Parcelable {

    private String dueFlag = "", conceptionDate = "", lmpDate = "", avgCycleDays = "";

    public DueDateModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: flag, conception date, LMP date,
     * then cycle days. Changing one order without the other silently swaps values. A field written
     * as null reads back as null, not "".
     */
    protected DueDateModel(Parcel in) {
        dueFlag = in.readString();
        conceptionDate = in.readString();
        lmpDate = in.readString();
        avgCycleDays = in.readString();
    }

    /**
     * Android looks this up by name, so it must stay a public static field named CREATOR, or
     * unparcelling the extra fails.
     */
    public static final Creator<DueDateModel> CREATOR = new Creator<DueDateModel>() {
        @Override
        public DueDateModel createFromParcel(Parcel in) {
            return new DueDateModel(in);
        }

        @Override
        public DueDateModel[] newArray(int size) {
            return new DueDateModel[size];
        }
    };

    public String getDueFlag() {
        return dueFlag;
    }

    public void setDueFlag(String dueFlag) {
        this.dueFlag = dueFlag;
    }

    public String getConceptionDate() {
        return conceptionDate;
    }

    public void setConceptionDate(String conceptionDate) {
        this.conceptionDate = conceptionDate;
    }

    public String getLmpDate() {
        return lmpDate;
    }

    public void setLmpDate(String lmpDate) {
        this.lmpDate = lmpDate;
    }

    public String getAvgCycleDays() {
        return avgCycleDays;
    }

    public void setAvgCycleDays(String avgCycleDays) {
        this.avgCycleDays = avgCycleDays;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor, at the same position.
        dest.writeString(dueFlag);
        dest.writeString(conceptionDate);
        dest.writeString(lmpDate);
        dest.writeString(avgCycleDays);
    }
}
