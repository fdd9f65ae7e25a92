/*
 * Describes one vaccination stage: its id, title and icon string, counts of upcoming, overdue and
 * given vaccines, a current-stage int, a growth-on string, an optional GrowthDetailModel and the
 * stage's list of VaccinationVaccineModel items. Strings start as "" and counts as 0, while the
 * detail model and the vaccine list start as null. The counts are stored as set and are never
 * worked out from the list.
 */
package app.model2;

import java.util.ArrayList;

public class VaccinationStagesModel {

    private String stageId = "";
    private String stageTitle = "";
    private String stageIcon = "";
    /**
     * These counts are independent of vaccineModelArrayList; for example, setting a list of three
     * given vaccines leaves givenCount at 0 until setGivenCount is called.
     */
    private int upcomingCount = 0;
    private int overdueCount = 0;
    private int givenCount = 0;
    /**
     * currentStage has no accessor, so it stays 0 and appears only in toString.
     */
    private int currentStage = 0;
    private String growthOn = "";
    /**
     * Null until set, so callers must check it before reading growth values from it.
     */
    private GrowthDetailModel growthDetailModel = null;
    /**
     * Null until setVaccineModelList is called; the getter and setter use a name different from
     * the field's.
     */
    private ArrayList<VaccinationVaccineModel> vaccineModelArrayList;

    @Override
    public String toString() {
        // The printed keys keep their own spelling, which differs from the field names in places.
        return "VaccinationDetailsStagesModel{" +
                "stageId='" + stageId + '\'' +
                ", stageTitle='" + stageTitle + '\'' +
                ", stageIcon='" + stageIcon + '\'' +
                ", upcomungCount=" + upcomingCount +
                ", overdueCount=" + overdueCount +
                ", givenCount=" + givenCount +
                ", currentStage=" + currentStage +
                ", growthOn='" + growthOn + '\'' +
                ", growthDetailModel=" + growthDetailModel +
                ", vaccineModelArrayList=" + vaccineModelArrayList +
                '}';
    }

    public int getGivenCount() {
        return givenCount;
    }

    public GrowthDetailModel getGrowthDetailModel() {
        return growthDetailModel;
    }

    public String getGrowthOn() {
        return growthOn;
    }

    public int getOverdueCount() {
        return overdueCount;
    }

    public String getStageIcon() {
        return stageIcon;
    }

    public String getStageId() {
        return stageId;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public int getUpcomingCount() {
        return upcomingCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<VaccinationVaccineModel> getVaccineModelList() {
        return vaccineModelArrayList;
    }

    public void setGivenCount(int givenCount) {
        this.givenCount = givenCount;
    }

    public void setGrowthDetailModel(GrowthDetailModel growthDetailModel) {
        this.growthDetailModel = growthDetailModel;
    }

    public void setGrowthOn(String growthOn) {
        this.growthOn = growthOn;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public void setStageIcon(String stageIcon) {
        this.stageIcon = stageIcon;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    public void setUpcomingCount(int upcomingCount) {
        this.upcomingCount = upcomingCount;
    }

    public void setVaccineModelList(ArrayList<VaccinationVaccineModel> vaccineModelList) {
        this.vaccineModelArrayList = vaccineModelList;
    }
}
