/*
 * Holds one recent height reading as text: date, month value, height and its unit, and an extra
 * value. Every field is a String that starts as null, and the setters store values without parsing
 * or checking them.
 */
package app.model2;

public class GCRecentHeightModel {

    private String height;
    private String months;
    private String heightUnit;
    /**
     * extra is write-only: there is no getter and toString leaves it out.
     */
    private String extra;
    private String date;

    public String getDate() {
        return date;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getMonths() {
        return months;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    @Override
    public String toString() {
        // The printed label differs from the class name and omits extra.
        return "GCRecentMeasurementHeightModel [dt = " + date + ", months = "
                + months + ", ht = " + height + ", htut = " + heightUnit + "]";
    }

}
