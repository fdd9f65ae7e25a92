/*
 * Holds one upcoming vaccine entry for a child: child id, title, vaccine date, due status, dose
 * name and an injectable flag. String fields start as "" and injectable starts as true, and values
 * are stored without checks.
 */
package app.model2;

public class VaccinationUpcomingModel {
    /**
     * childId can be set but has no getter, so it is read only by toString.
     */
    private String childId = "";
    private String title = "";
    private String vaccineDate = "";
    /**
     * Defaults to true, unlike VaccinationInfoModel, where the same flag defaults to false.
     */
    private boolean injectable = true;
    private String dueStatus = "";
    private String doseName = "";

    public String getDoseName() {
        return doseName;
    }

    public String getTitle() {
        return title;
    }

    public String getDueStatus() {
        return dueStatus;
    }

    public String getVaccineDate() {
        return vaccineDate;
    }

    public boolean isInjectable() {
        return injectable;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setInjectable(boolean injectable) {
        this.injectable = injectable;
    }

    public void setDoseName(String doseName) {
        this.doseName = doseName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDueStatus(String dueStatus) {
        this.dueStatus = dueStatus;
    }

    public void setVaccineDate(String vaccineDate) {
        this.vaccineDate = vaccineDate;
    }

    @Override
    public String toString() {
        // The printed label differs from the class name, and dueStatus and doseName are left out
        // of the output.
        return "VaccinationUpcomingsModel{" +
                "childId='" + childId + '\'' +
                ", title='" + title + '\'' +
                ", vaccineDate='" + vaccineDate + '\'' +
                ", injectable=" + injectable +
                '}';
    }
}
