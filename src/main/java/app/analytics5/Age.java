/*
 * Holds an age as separate years, months and days counts, exposes years and months, and prints all
 * three as text.
 */
package app.analytics5;

class Age {

    private int days;
    private int months;
    private int years;


    /**
     * Arguments run days, months, years, the reverse of the order toString prints them in.
     */
    public Age(int days, int months, int years) {
        this.days = days;
        this.months = months;
        this.years = years;
    }


    public int getMonths() {
        return months;
    }


    public int getYears() {
        return years;
    }


    @Override
    public String toString() {
        return years + " Years, " + months + " Months, " + days + " Days";
    }


}
