/*
 * Holds one tooth's eruption window as start and end month strings, together with its name, id,
 * number, highlight text and eruption date. Unlike GarvaRoEruption, the months are not ints, so
 * any ordering or range check needs parsing first.
 */
package app.teeth.model;

public class ToothEruptionPojo {
    private String endMonthEruption;
    private String highlightedTeeth;
    private String startMonthEruption;
    /**
     * toothErruptionDate and toothNumber have setters but no getters; toString is the only place
     * they are read.
     */
    private String toothErruptionDate;
    private String toothId;
    private String toothName;
    private String toothNumber;

    public String getEndMonthEruption() {
        return this.endMonthEruption;
    }

    public String getHighlightedTeeth() {
        return this.highlightedTeeth;
    }

    public String getStartMonthEruption() {
        return this.startMonthEruption;
    }

    public String getToothId() {
        return this.toothId;
    }

    public String getToothName() {
        return this.toothName;
    }

    public void setEndMonthEruption(String endMonthEruption2) {
        this.endMonthEruption = endMonthEruption2;
    }

    public void setHighlightedTeeth(String highlightedTeeth2) {
        this.highlightedTeeth = highlightedTeeth2;
    }

    public void setStartMonthEruption(String startMonthEruption2) {
        this.startMonthEruption = startMonthEruption2;
    }

    public void setToothErruptionDate(String toothErruptionDate2) {
        this.toothErruptionDate = toothErruptionDate2;
    }

    public void setToothId(String toothId2) {
        this.toothId = toothId2;
    }

    public void setToothName(String toothName2) {
        this.toothName = toothName2;
    }

    public void setToothNumber(String toothNumber2) {
        this.toothNumber = toothNumber2;
    }

    /**
     * Writes every field in a bracketed ClassPojo form, including the two fields that have no
     * getter.
     */
    public String toString() {
        return "ClassPojo [toothErruptionDate = " + this.toothErruptionDate + ", toothNumber = " + this.toothNumber + ", highlightedTeeth = " + this.highlightedTeeth + ", startMonthEruption = " + this.startMonthEruption + ", toothName = " + this.toothName + ", toothId = " + this.toothId + ", endMonthEruption = " + this.endMonthEruption + "]";
    }
}
