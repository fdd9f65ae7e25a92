/*
 * Holds one growth measurement for a month value: height, weight, date and circumference, all as
 * Strings. The fields stay null until set, and no value is parsed or checked.
 */
package app.model2;

public class GrowthMeasurementModel {

    private String months;

    private String height;

    private String weight;

    private String date;

    private String circumference;

    public String getDate() {
        return date;
    }

    public String getCircumference() {
        return circumference;
    }

    public String getHeight() {
        return height;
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

    public void setCircumference(String circumference) {
        this.circumference = circumference;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    @Override
    public String toString() {
        // The printed label is a generic one and does not match the class name.
        return "ClassPojo [months = " + months + ", height = "
                + height + ", weight = " + weight + ", date = " + date
                + ", circumference = " + circumference + "]";
    }

}
