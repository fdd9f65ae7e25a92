/*
 * Describes one vaccine dose for a child: the identifiers of the stage, dose, vaccine and child,
 * the dose and vaccine titles, a status, a due-on value, and whether it is injectable. It
 * implements Serializable, so an instance can be put wherever Java serialization is accepted, such
 * as a Bundle's Serializable extra. Every String field starts as "" rather than null, and no
 * setter checks or transforms its input.
 */
package app.model2;

import java.io.Serializable;

public class VaccinationInfoModel implements Serializable {

    /**
     * All String fields default to empty strings, so getters return "" rather than null until a
     * setter stores something else.
     */
    private String stageId = "";
    private String doseId = "";
    private String vaccineId = "";
    private String childId = "";
    private String doseTitle = "";
    private String vaccineTitle = "";
    private String vaccineStatus = "";
    private String vaccineDueOn = "";
    /**
     * Defaults to false; only setInjectable changes it.
     */
    private boolean injectable = false;

    public String getChildId() {
        return childId;
    }

    public String getDoseId() {
        return doseId;
    }

    public String getDoseTitle() {
        return doseTitle;
    }

    public String getStageId() {
        return stageId;
    }

    public String getVaccineDueOn() {
        return vaccineDueOn;
    }

    public String getVaccineId() {
        return vaccineId;
    }

    public String getVaccineStatus() {
        return vaccineStatus;
    }

    public String getVaccineTitle() {
        return vaccineTitle;
    }

    public boolean isInjectable() {
        return injectable;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setDoseId(String doseId) {
        this.doseId = doseId;
    }

    public void setDoseTitle(String doseTitle) {
        this.doseTitle = doseTitle;
    }

    public void setInjectable(boolean injectable) {
        this.injectable = injectable;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setVaccineDueOn(String vaccineDueOn) {
        this.vaccineDueOn = vaccineDueOn;
    }

    public void setVaccineId(String vaccineId) {
        this.vaccineId = vaccineId;
    }

    public void setVaccineStatus(String vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }

    public void setVaccineTitle(String vaccineTitle) {
        this.vaccineTitle = vaccineTitle;
    }

    @Override
    public String toString() {
        // The output key for injectable is isInjectable, which differs from the field name.
        return "VaccinationInfoModel{" +
                "stageId='" + stageId + '\'' +
                ", doseId='" + doseId + '\'' +
                ", vaccineId='" + vaccineId + '\'' +
                ", childId='" + childId + '\'' +
                ", doseTitle='" + doseTitle + '\'' +
                ", vaccineTitle='" + vaccineTitle + '\'' +
                ", vaccineStatus='" + vaccineStatus + '\'' +
                ", vaccineDueOn='" + vaccineDueOn + '\'' +
                ", isInjectable=" + injectable +
                '}';
    }
}
