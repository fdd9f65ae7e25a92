package app.model2;

import java.util.ArrayList;

/**
 * Holds the recent readings of a chart: head circumference (standard), height (minimum) and weight
 * (maximum). Each list is null until set.
 */
public class GrowthChartLists {

    private ArrayList standardValues;
    private ArrayList minimumValues;
    private ArrayList maximumValues;

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<GCRecentHeadCircumferenceModel> getStandardValues() {
        return standardValues;
    }

    public ArrayList<GCRecentHeightModel> getMinimumValues() {
        return minimumValues;
    }

    public ArrayList<GCRecentWeightModel> getMaximumValues() {
        return maximumValues;
    }

    public void setStandardValues(ArrayList standardValues) {
        this.standardValues = standardValues;
    }


    public void setMinimumValues(ArrayList minimumValues) {
        this.minimumValues = minimumValues;
    }

    public void setMaximumValues(ArrayList maximumValues) {
        this.maximumValues = maximumValues;
    }
}
