/*
 * Holds one recent head-circumference reading as text: a date, a month value, the measurement and
 * its unit, plus an extra value. Every field is a String that stays null until set, and no value
 * is parsed or checked.
 */
package app.model2;

public class GCRecentHeadCircumferenceModel {

    private String headCircUnit;
    private String months;
    /**
     * extra has a setter but no getter and is left out of toString, so it cannot be read back from
     * this class.
     */
    private String extra;
    private String date;
    private String headCircumference;

    public String getDate() {
        return date;
    }

    public String getHeadCircumference() {
        return headCircumference;
    }

    public String getHeadCircUnit() {
        return headCircUnit;
    }

    public String getMonths() {
        return months;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadCircumference(String headCircumference) {
        this.headCircumference = headCircumference;
    }

    public void setHeadCircUnit(String headCircUnit) {
        this.headCircUnit = headCircUnit;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    @Override
    public String toString() {
        // The label printed here differs from the class name; extra is not included.
        return "GCRecentMeasurementHeadCirModel [dt = " + date + ", months = "
                + months + ", hcut = " + headCircUnit + ", hc = "
                + headCircumference + "]";
    }
}
