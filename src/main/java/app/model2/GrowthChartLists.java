package app.model2;

import java.util.ArrayList;

/**
 * Holds the standard, minimum and maximum series for a chart as raw lists. Element types are not
 * checked, and each list is null until set.
 */
public class GrowthChartLists {

    private ArrayList standardValues;
    private ArrayList minimumValues;
    private ArrayList maximumValues;

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList getStandardValues() {
        return standardValues;
    }

    public ArrayList getMinimumValues() {
        return minimumValues;
    }

    public ArrayList getMaximumValues() {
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
