/*
 * Summarises one child's vaccination state: the child id and ChildDetails object, counts of
 * upcoming, overdue and given vaccines, an age description, an optional GrowthDetailModel, a
 * hasGrowthTracker flag and a list of upcoming items. Strings start as "", counts as 0 and the
 * flag as false, while the growth model, the upcoming list and the child details start as null.
 * The counts are stored as set and are not taken from the list. The fields are declared after the
 * methods, which does not change their initialization.
 */
package app.model2;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.util.ArrayList;

public class VaccinationSummaryModel {

    public int getGivenCount() {
        return givenCount;
    }

    public ChildDetails getChildDetailsModel() {
        return childDetailsModel;
    }

    public String getChildAgeDescription() {
        return childAgeDescription;
    }

    public GrowthDetailModel getGrowthDetailModel() {
        return growthDetailModel;
    }

    public String getChildId() {
        return childId;
    }

    public int getOverdueCount() {
        return overdueCount;
    }

    public int getUpcomingsCount() {
        return upcomingsCount;
    }

    /**
     * Returns the typed field through a raw type, so callers see no element type unless they cast.
     */
    public ArrayList getUpcomingsList() {
        return upcomingsList;
    }

    public boolean isHasGrowthTracker() {
        return hasGrowthTracker;
    }

    public void setChildAgeDescription(String childAgeDescription) {
        this.childAgeDescription = childAgeDescription;
    }

    public void setChildDetailsModel(ChildDetails childDetailsModel) {
        this.childDetailsModel = childDetailsModel;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setGivenCount(int givenCount) {
        this.givenCount = givenCount;
    }

    public void setGrowthDetailModel(GrowthDetailModel growthDetailModel) {
        this.growthDetailModel = growthDetailModel;
    }

    public void setHasGrowthTracker(boolean hasGrowthTracker) {
        this.hasGrowthTracker = hasGrowthTracker;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public void setUpcomingsCount(int upcomingsCount) {
        this.upcomingsCount = upcomingsCount;
    }

    /**
     * Because the parameter is raw, any ArrayList can be stored here without a check; an element
     * that is not a VaccinationUpcomingModel would only fail where it is read as one.
     */
    public void setUpcomingsList(ArrayList upcomingsList) {
        this.upcomingsList = upcomingsList;
    }

    @Override
    public String toString() {
        return "VaccinationSummaryModel{" +
                "childId='" + childId + '\'' +
                ", upcomingsCount=" + upcomingsCount +
                ", overdueCount=" + overdueCount +
                ", givenCount=" + givenCount +
                ", childAgeDescription='" + childAgeDescription + '\'' +
                ", growthDetailModel=" + growthDetailModel +
                ", hasGrowthTracker=" + hasGrowthTracker +
                ", upcomingsList=" + upcomingsList +
                ", childDetailsModel=" + childDetailsModel +
                '}';
    }

    /**
     * The field initializers run when an instance is constructed, before any setter call.
     */
    private String childId = "";
    /**
     * The counts are plain ints stored as given; nothing keeps them equal to the size of
     * upcomingsList.
     */
    private int upcomingsCount = 0;
    private int overdueCount = 0;
    private int givenCount = 0;
    private String childAgeDescription = "";
    /**
     * Null until set, and isHasGrowthTracker is not tied to it, so the flag can be true while this
     * is null, or the reverse.
     */
    private GrowthDetailModel growthDetailModel = null;
    private ArrayList<VaccinationUpcomingModel> upcomingsList;
    /**
     * Starts as null because it has no initializer; toString prints it through the object's own
     * toString, or as "null".
     */
    private ChildDetails childDetailsModel;

    /**
     * Defaults to false; only setHasGrowthTracker changes it.
     */
    private boolean hasGrowthTracker = false;

}
