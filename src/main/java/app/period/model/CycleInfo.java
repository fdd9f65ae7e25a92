/*
 * A plain holder for the dates of three cycles and the user's notes. A producer fills it through
 * setters, and readers get each value back through getters whose trailing digit picks the cycle,
 * so fertileStart2 reads the last cycle's fertile start. Nothing here computes, parses or checks a
 * date: each string is stored and returned as given. Every date field starts as the empty string,
 * so a getter whose setter was never called returns "" rather than null, and callers must test for
 * emptiness, not null.
 */
package app.period.model;

import java.util.HashMap;

/**
 * The calculated cycle days around the asked month: the current cycle (1), the last one (2) and
 * the expected next one (3), each with its period, fertile and most fertile ranges and its
 * ovulation day, plus the user's notes keyed by "yyyy-MM-dd". Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class CycleInfo {

    private String cycleEndDate = "";
    /**
     * Back the getters ending in 1, each returned unchanged.
     */
    private String periodStartDate = "", periodEndDate = "", fertileStartDate = "", currentMostFertileEndDate = "",
            mostFertileStartDate = "", mostFertileEndDate = "", ovulationDay = "";
    /**
     * Back the getters ending in 2; the period fields have no Period in their names, and
     * lastStartDate and lastEndDate are what periodStart2 and periodEnd2 return.
     */
    private String lastStartDate = "", lastEndDate = "", lastFertileStartDate = "", lastFertileEndDate = "",
            lastMostFertileStartDate = "", lastMostFertileEndDate = "", lastOvulationDay = "";
    /**
     * Back the getters ending in 3; expStartDate and expEndDate are what periodStart3 and
     * periodEnd3 return.
     */
    private String expStartDate = "", expEndDate = "", expFertileStartDate = "", expFertileEndDate = "",
            expMostFertileStartDate = "", expMostFertileEndDate = "", expOvulationDay = "";
    /**
     * Raw map of notes keyed by day. getNotes hands out this same map, so a caller that adds to it
     * changes this object. setNotes replaces it by reference, so after a null is passed there,
     * getNotes returns null.
     */
    private HashMap notes = new HashMap();

    public void setCycleEndDate(String cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public void setPeriodStartDate(String periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setPeriodEndDate(String periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public void setFertileStartDate(String fertileStartDate) {
        this.fertileStartDate = fertileStartDate;
    }

    /** The current fertile range ends with its most fertile days. */
    public void setCurrentMostFertileEndDate(String currentMostFertileEndDate) {
        this.currentMostFertileEndDate = currentMostFertileEndDate;
    }

    public void setMostFertileStartDate(String mostFertileStartDate) {
        this.mostFertileStartDate = mostFertileStartDate;
    }

    public void setMostFertileEndDate(String mostFertileEndDate) {
        this.mostFertileEndDate = mostFertileEndDate;
    }

    public void setOvulationDay(String ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public void setLastStartDate(String lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    public void setLastEndDate(String lastEndDate) {
        this.lastEndDate = lastEndDate;
    }

    public void setLastFertileStartDate(String lastFertileStartDate) {
        this.lastFertileStartDate = lastFertileStartDate;
    }

    public void setLastFertileEndDate(String lastFertileEndDate) {
        this.lastFertileEndDate = lastFertileEndDate;
    }

    public void setLastMostFertileStartDate(String lastMostFertileStartDate) {
        this.lastMostFertileStartDate = lastMostFertileStartDate;
    }

    public void setLastMostFertileEndDate(String lastMostFertileEndDate) {
        this.lastMostFertileEndDate = lastMostFertileEndDate;
    }

    public void setLastOvulationDay(String lastOvulationDay) {
        this.lastOvulationDay = lastOvulationDay;
    }

    public void setExpStartDate(String expStartDate) {
        this.expStartDate = expStartDate;
    }

    public void setExpEndDate(String expEndDate) {
        this.expEndDate = expEndDate;
    }

    public void setExpFertileStartDate(String expFertileStartDate) {
        this.expFertileStartDate = expFertileStartDate;
    }

    public void setExpFertileEndDate(String expFertileEndDate) {
        this.expFertileEndDate = expFertileEndDate;
    }

    public void setExpMostFertileStartDate(String expMostFertileStartDate) {
        this.expMostFertileStartDate = expMostFertileStartDate;
    }

    public void setExpMostFertileEndDate(String expMostFertileEndDate) {
        this.expMostFertileEndDate = expMostFertileEndDate;
    }

    public void setExpOvulationDay(String expOvulationDay) {
        this.expOvulationDay = expOvulationDay;
    }

    public HashMap getNotes() {
        return notes;
    }

    public void setNotes(HashMap notes) {
        this.notes = notes;
    }

    /**
     * The ovulation getters follow the same digit rule: 1 reads ovulationDay, 2 lastOvulationDay
     * and 3 expOvulationDay.
     */
    public String ovulationDate1() {
        return ovulationDay;
    }

    public String ovulationDate2() {
        return lastOvulationDay;
    }

    public String ovulationDate3() {
        return expOvulationDay;
    }

    public String mostFertileStart1() {
        return mostFertileStartDate;
    }

    public String mostFertileEnd1() {
        return mostFertileEndDate;
    }

    public String mostFertileStart2() {
        return lastMostFertileStartDate;
    }

    public String mostFertileEnd2() {
        return lastMostFertileEndDate;
    }

    public String mostFertileStart3() {
        return expMostFertileStartDate;
    }

    public String mostFertileEnd3() {
        return expMostFertileEndDate;
    }

    public String fertileStart1() {
        return fertileStartDate;
    }

    /**
     * There is no separate fertile end field for the current cycle, so this returns
     * currentMostFertileEndDate, while mostFertileEnd1 returns mostFertileEndDate.
     */
    public String fertileEnd1() {
        return currentMostFertileEndDate;
    }

    public String fertileStart2() {
        return lastFertileStartDate;
    }

    public String fertileEnd2() {
        return lastFertileEndDate;
    }

    public String fertileStart3() {
        return expFertileStartDate;
    }

    public String fertileEnd3() {
        return expFertileEndDate;
    }

    public String periodStart1() {
        return periodStartDate;
    }

    public String periodEnd1() {
        return periodEndDate;
    }

    public String periodStart2() {
        return lastStartDate;
    }

    public String periodEnd2() {
        return lastEndDate;
    }

    public String periodStart3() {
        return expStartDate;
    }

    public String periodEnd3() {
        return expEndDate;
    }
}
