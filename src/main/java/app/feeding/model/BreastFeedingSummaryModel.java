/*
 * Holds one feeding record as strings: id, actual feeding time, total duration, created date, feed
 * type, child id and name, and a comment. It is Parcelable, so it can be written into a Parcel and
 * rebuilt through CREATOR. FeedDaySummaryModel uses that CREATOR to carry lists of these records.
 * The eight strings must be written and read in the same order, so a new field goes into both
 * writeToParcel and the Parcel constructor at the same position.
 */
package app.feeding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BreastFeedingSummaryModel implements Parcelable {
    private String feedId;
    private String actualFeedingTime;
    private String totalFeedDuration;
    private String createdDate;
    private String feedType;

    private String childId;
    private String childName;
    private String feedingComment;

    /**
     * Constructor
     */
    public BreastFeedingSummaryModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a string that was null when
     * written comes back null.
     */
    public BreastFeedingSummaryModel(Parcel in) {
        feedId = in.readString();
        actualFeedingTime = in.readString();
        totalFeedDuration = in.readString();
        createdDate = in.readString();
        feedType = in.readString();
        childId = in.readString();
        childName = in.readString();
        feedingComment = in.readString();
    }

    /**
     * Get Actual Feeding Time
     *
     * @return String
     */
    public String getActualFeedingTime() {
        return actualFeedingTime;
    }

    /**
     * Get Feed Id
     *
     * @return String
     */
    public String getFeedId() {
        return feedId;
    }

    /**
     * Get Feed Type
     *
     * @return String
     */
    public String getFeedType() {
        return feedType;
    }

    public String getFeedingComment() {
        return feedingComment;
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are stored.
        return 0;
    }

    /**
     * Get Total Feeding Duration
     *
     * @return String
     */
    public String getTotalFeedDuration() {
        return totalFeedDuration;
    }
    /**
     * Set Actual Feeding Time
     *
     * @param actualFeedingTime
     */
    public void setActualFeedingTime(String actualFeedingTime) {
        this.actualFeedingTime = actualFeedingTime;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Set Created Date
     *
     * @param createdDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Set Feed Id
     *
     * @param feedId
     */
    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * Set Feed Type
     *
     * @param feedType
     */
    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setFeedingComment(String feedingComment) {
        this.feedingComment = feedingComment;
    }

    /**
     * Set Total Feed Duration
     *
     * @param totalFeedDuration
     */
    public void setTotalFeedDuration(String totalFeedDuration) {
        this.totalFeedDuration = totalFeedDuration;
    }

    @Override
    public String toString() {

        // Lists all eight fields for logging.
        return "BreastFeedingSummaryModel{" +
                "feedId='" + feedId + '\'' +
                ", actualFeedingTime='" + actualFeedingTime + '\'' +
                ", totalFeedDuration='" + totalFeedDuration + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", feedType='" + feedType + '\'' +
                ", childId='" + childId + '\'' +
                ", childName='" + childName + '\'' +
                ", feedingComment='" + feedingComment + '\'' +
                '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedId);
        dest.writeString(this.actualFeedingTime);
        dest.writeString(this.totalFeedDuration);
        dest.writeString(this.createdDate);
        dest.writeString(this.feedType);
        dest.writeString(this.childId);
        dest.writeString(this.childName);
        dest.writeString(this.feedingComment);
    }

    /**
     * The framework calls createFromParcel to rebuild one record and newArray when it needs an
     * array of them.
     */
    public static final Creator<BreastFeedingSummaryModel> CREATOR = new Creator<BreastFeedingSummaryModel>() {
        @Override
        public BreastFeedingSummaryModel createFromParcel(Parcel in) {
            return new BreastFeedingSummaryModel(in);
        }

        @Override
        public BreastFeedingSummaryModel[] newArray(int size) {
            return new BreastFeedingSummaryModel[size];
        }
    };
}
