/*
 * Groups the feeding records of one day under a date and a day label. As a Parcelable, it writes
 * the two strings and then the nested list of BreastFeedingSummaryModel, each element going
 * through that class's own writeToParcel and coming back through its CREATOR. Write and read order
 * must match.
 */
package app.feeding.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FeedDaySummaryModel implements Parcelable {
    private String feedDate;
    private String dayString;
    private ArrayList<BreastFeedingSummaryModel> breastFeedingSummaryList;

    /**
     * Constructor
     */
    public FeedDaySummaryModel() {
    }

    protected FeedDaySummaryModel(Parcel in) {
        feedDate = in.readString();
        dayString = in.readString();
        // createTypedArrayList rebuilds each element with BreastFeedingSummaryModel.CREATOR; a
        // list written as null comes back null rather than empty.
        breastFeedingSummaryList = in.createTypedArrayList(BreastFeedingSummaryModel.CREATOR);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feedDate);
        dest.writeString(dayString);
        // Writes the list size followed by each element, or a null marker when the list is null.
        dest.writeTypedList(breastFeedingSummaryList);
    }

    public static final Creator<FeedDaySummaryModel> CREATOR = new Creator<FeedDaySummaryModel>() {
        @Override
        public FeedDaySummaryModel createFromParcel(Parcel in) {
            return new FeedDaySummaryModel(in);
        }

        @Override
        public FeedDaySummaryModel[] newArray(int size) {
            return new FeedDaySummaryModel[size];
        }
    };

    /**
     * Get Breast Feeding Summary List
     *
     * @return ArrayList
     */
    public ArrayList<BreastFeedingSummaryModel> getBreastFeedingSummaryList() {
        // Returns the stored list itself, so changes made through it show up in this model.
        return breastFeedingSummaryList;
    }

    /**
     * Get Day String
     *
     * @return String
     */
    public String getDayString() {
        return dayString;
    }

    /**
     * Get Feed Date
     *
     * @return String
     */
    public String getFeedDate() {
        return feedDate;
    }

    /**
     * Set Breast Feeding Summary List
     *
     * @param breastFeedingSummaryList
     */
    public void setBreastFeedingSummaryList(ArrayList<BreastFeedingSummaryModel> breastFeedingSummaryList) {
        this.breastFeedingSummaryList = breastFeedingSummaryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set Day String
     *
     * @param dayString
     */
    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    /**
     * Set Feed Date
     *
     * @param feedDate
     */
    public void setFeedDate(String feedDate) {
        this.feedDate = feedDate;
    }


    @Override
    public String toString() {
        return "SummaryModel{" +
                "feedDate='" + feedDate + '\'' +
                "dayString='" + dayString + '\'' +
                ", breastFeedingSummaryList=" + breastFeedingSummaryList +
                '}';
    }
}
