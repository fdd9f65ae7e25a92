/*
 * Holds one vaccine entry as shown in a stage: id, title, description, due-on, reminder and
 * given-on values, a status, dose id and title, a price range, a stage title and a few boolean
 * flags. Most Strings start as "", the two price fields start as null, and the flags have fixed
 * starting values. Values are stored as given, and no field is derived from another.
 */
package app.model2;

public class VaccinationVaccineModel {

    private String vaccineId = "";
    private String title = "";
    private String description = "";
    private String dueOn = "";
    private String reminderDate = "";
    private String status = "";
    /**
     * setShow starts as false and is changed only through setSetShow.
     */
    private boolean setShow = false;


    /**
     * The dose fields tie this vaccine to a dose; like the other strings they start as "".
     */
    private String doseId = "";
    private String doseTitle = "";
    private String givenOn = "";

    /**
     * isExpanded, readMoreVisible and readMoreCheck have no accessors, so they keep these starting
     * values (false, true, true) and appear only in toString; isDescExpanded is the only one with
     * a getter and setter.
     */
    private boolean isExpanded = false;
    private boolean isDescExpanded = false;
    private boolean readMoreVisible = true;
    private boolean readMoreCheck = true;
    /**
     * Defaults to true, as in VaccinationUpcomingModel.
     */
    private boolean injectable = true;
    /**
     * The two prices have no initializer, so unlike the other strings they are null until set;
     * nothing checks that minPrice is at most maxPrice.
     */
    private String maxPrice;
    private String minPrice;
    private String stageTitle = "";

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoseId() {
        return doseId;
    }

    public String getDoseTitle() {
        return doseTitle;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDueOn() {
        return dueOn;
    }

    public String getGivenOn() {
        return givenOn;
    }

    public String getVaccineId() {
        return vaccineId;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDescExpanded() {
        return isDescExpanded;
    }

    public boolean isInjectable() {
        return injectable;
    }

    public boolean isSetShow() {
        return setShow;
    }

    public void setDescExpanded(boolean descExpanded) {
        isDescExpanded = descExpanded;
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

    public void setSetShow(boolean setShow) {
        this.setShow = setShow;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueOn(String dueOn) {
        this.dueOn = dueOn;
    }

    public void setGivenOn(String givenOn) {
        this.givenOn = givenOn;
    }

    public void setVaccineId(String vaccineId) {
        this.vaccineId = vaccineId;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public String toString() {
        // Several printed keys add a "vaccine" prefix that the field names lack (for example,
        // title is printed as vaccineTitle), so the output keys do not match the accessors one for
        // one.
        return "VaccinationDetailsVaccineModel{" +
                "vaccineId='" + vaccineId + '\'' +
                ", vaccineTitle='" + title + '\'' +
                ", vaccineDescription='" + description + '\'' +
                ", vaccineDueOn='" + dueOn + '\'' +
                ", vaccineReminderDate='" + reminderDate + '\'' +
                ", vaccineStatus='" + status + '\'' +
                ", setShow=" + setShow +
                ", doseId='" + doseId + '\'' +
                ", dosetitle='" + doseTitle + '\'' +
                ", vaccineGivenOn='" + givenOn + '\'' +
                ", isExpanded=" + isExpanded +
                ", isDescExpanded=" + isDescExpanded +
                ", readMoreVisible=" + readMoreVisible +
                ", readMoreCheck=" + readMoreCheck +
                ", injectable=" + injectable +
                ", vaccineMaxPrice='" + maxPrice + '\'' +
                ", vaccineMinPrice='" + minPrice + '\'' +
                ", stageTitle='" + stageTitle + '\'' +
                '}';
    }
}
