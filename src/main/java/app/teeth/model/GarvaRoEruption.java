/*
 * Describes one tooth's eruption window as int start and end months, together with its name,
 * number, id, tips, description, highlight text and highlight flag. Values go in through setters
 * and come out through getters, with the flag written by setHighLited and read by isHighlighted.
 * Because the months are ints, callers can compare windows directly, unlike the string months of
 * ToothEruptionPojo.
 */
package app.teeth.model;

public class GarvaRoEruption {
    private String description;
    private int endMonth;
    /**
     * Defaults to false until setHighLited is called.
     */
    private boolean isHighLited;
    private String highlightedTeeth;
    private int startMonth;
    /**
     * Kept as unparsed text; the class checks no format.
     */
    private String toothErruptionDate;
    private String toothId;
    private String toothName;
    private String toothNumber;
    private String toothTips;

    public String getDescription() {
        return this.description;
    }

    public int getEndMonth() {
        return this.endMonth;
    }

    public String getHighlightedTeeth() {
        return this.highlightedTeeth;
    }

    public int getStartMonth() {
        return this.startMonth;
    }

    public String getToothEruptionDate() {
        return this.toothErruptionDate;
    }

    public String getToothId() {
        return this.toothId;
    }

    public String getToothName() {
        return this.toothName;
    }

    public String getToothNumber() {
        return this.toothNumber;
    }

    public String getToothTips() {
        return this.toothTips;
    }

    public boolean isHighlighted() {
        return this.isHighLited;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public void setEndMonth(int endMonth2) {
        this.endMonth = endMonth2;
    }

    public void setHighLited(boolean isHighLited2) {
        this.isHighLited = isHighLited2;
    }

    public void setHighlightedTeeth(String highlightedTeeth2) {
        this.highlightedTeeth = highlightedTeeth2;
    }

    public void setStartMonth(int startMonth2) {
        this.startMonth = startMonth2;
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

    public void setToothTips(String toothTips2) {
        this.toothTips = toothTips2;
    }

    /**
     * Always prints null for toothErruptionDetails, since no field backs that label, and prints
     * description under the label discription. Anything reading these strings should expect both.
     */
    public String toString() {
        return "ModelGarvaRoEruption{toothNumber='" + this.toothNumber + '\'' + ", toothName='" + this.toothName + '\'' + ", toothId='" + this.toothId + '\'' + ", toothTips='" + this.toothTips + '\'' + ", highlightedTeeth='" + this.highlightedTeeth + '\'' + ", isHighLited=" + this.isHighLited + ", toothErruptionDetails=" + null + ", toothErruptionDate='" + this.toothErruptionDate + '\'' + ", startMonth=" + this.startMonth + ", endMonth=" + this.endMonth + ", discription='" + this.description + '\'' + '}';
    }
}
