/*
 * Holds one recent weight reading as text: date, month value, weight and unit. Every field is a
 * String that stays null until set, and nothing is parsed or validated.
 */
package app.model2;

public class GCRecentWeightModel {
    private String months;
    private String weightUnit;
    /**
     * stage has neither getter nor setter, so it stays null and is not part of toString.
     */
    private String stage;
    private String date;
    private String weight;

    public String getDate() {
        return date;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public String getMonths() {
        return months;
    }

    public String getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Short keys: dt is the date, wt the weight.
        return "GCRecentMeasurementWeightModel: [dt = " + date + ", months = "
                + months + ", wt = " + weight + ", weightUnit = " + weightUnit + "]";
    }
}
