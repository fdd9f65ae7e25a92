/*
 * Holds one tooth's shedding age range, name, id, number and highlight text, all as strings set
 * and read through accessors. The start and end years are kept as text, so callers must parse them
 * before any numeric comparison.
 */
package app.teeth.model;

public class TeethReferenceShedding {
    private String endYearShedding;
    private String highlightedTeeth;
    private String startYearShedding;
    private String toothId;
    private String toothName;
    /**
     * Has a setter but no getter, so the value can only be seen through toString.
     */
    private String toothNumber;

    public String getEndYearShedding() {
        return this.endYearShedding;
    }

    public String getHighlightedTeeth() {
        return this.highlightedTeeth;
    }

    public String getStartYearShedding() {
        return this.startYearShedding;
    }

    public String getToothId() {
        return this.toothId;
    }

    public String getToothName() {
        return this.toothName;
    }

    public void setEndYearShedding(String endYearShedding2) {
        this.endYearShedding = endYearShedding2;
    }

    public void setHighlightedTeeth(String highlightedTeeth2) {
        this.highlightedTeeth = highlightedTeeth2;
    }

    public void setStartYearShedding(String startYearShedding2) {
        this.startYearShedding = startYearShedding2;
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
     * Uses the prefix ModelTeethReferenceSheding and lists all six stored fields.
     */
    public String toString() {
        return "ModelTeethReferenceSheding{toothNumber='" + this.toothNumber + '\'' + ", endYearShedding='" + this.endYearShedding + '\'' + ", highlightedTeeth='" + this.highlightedTeeth + '\'' + ", toothName='" + this.toothName + '\'' + ", startYearShedding='" + this.startYearShedding + '\'' + ", toothId='" + this.toothId + '\'' + '}';
    }
}
