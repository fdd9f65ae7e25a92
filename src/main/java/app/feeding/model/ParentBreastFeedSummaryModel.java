package app.feeding.model;

/**
 * Feeding Summary Model
 */

public class ParentBreastFeedSummaryModel {

    /**
     * Until the setters run, the summary is null, both strings are empty and viewType is -1.
     * Readers should check the summary for null before using it, because an empty wrapper carries
     * no summary.
     */
    private BreastFeedingSummaryModel breastFeedingSummary = null;
    private String feedDate = "";
    private String dayString = "";
    private int viewType = -1;

    /**
     * Get Breast Feeding Summary Model
     *
     * @return BreastFeedingSummaryModel
     */
    public BreastFeedingSummaryModel getBreastFeedingSummary() {
        return breastFeedingSummary;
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
     * Get View Type
     *
     * @return int
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Set Breast Feeding Summary Model
     *
     * @param breastFeedingSummary
     */
    public void setBreastFeedingSummary(BreastFeedingSummaryModel breastFeedingSummary) {
        this.breastFeedingSummary = breastFeedingSummary;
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

    /**
     * Set View Type
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "ParentBreastFeedSummaryModel{" +
                "breastFeedingSummaryModel=" + breastFeedingSummary +
                ", feedDate='" + feedDate + '\'' +
                ", dayString='" + dayString + '\'' +
                ", viewType=" + viewType +
                '}';
    }
}
