package app.period.model;

/**
 * The user's stored cycle status: first day of the last period, average cycle length and period
 * length, as the status request returns them.
 */
public class CycleResult {

    private String avgNoDays = "", cycleEndDate = "", firstDayLastMenstrual = "", noDaysLast = "";
    private boolean loaded;

    public String getAvgNoDays() {
        return avgNoDays;
    }

    public void setAvgNoDays(String avgNoDays) {
        this.avgNoDays = avgNoDays;
    }

    public void setCycleEndDate(String cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public String getFirstDayLastMenstrual() {
        return firstDayLastMenstrual;
    }

    public void setFirstDayLastMenstrual(String firstDayLastMenstrual) {
        this.firstDayLastMenstrual = firstDayLastMenstrual;
    }

    public String getNoDaysLast() {
        return noDaysLast;
    }

    public void setNoDaysLast(String noDaysLast) {
        this.noDaysLast = noDaysLast;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
