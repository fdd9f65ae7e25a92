/*
 * A holder for the check-up schedule that computes nothing. Nothing here recomputes the three
 * counts from the test list, so whoever calls the setters must keep them in step with it.
 */
package app.pregnancy.model;

import java.util.ArrayList;

/**
 * The pregnancy check-up schedule: the current and total weeks, the count of tests in each status
 * and the tests themselves.
 */
public class PregnancyInspectionSummary {

    private int currentWeek, totalWeek, overdueCount, upcomingCount, doneCount;
    /**
     * Starts empty and is only null if setTests is passed null. getTests returns this same list,
     * so a caller's additions change the summary.
     */
    private ArrayList tests = new ArrayList();

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getTotalWeek() {
        return totalWeek;
    }

    public void setTotalWeek(int totalWeek) {
        this.totalWeek = totalWeek;
    }

    public int getOverdueCount() {
        return overdueCount;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public int getUpcomingCount() {
        return upcomingCount;
    }

    public void setUpcomingCount(int upcomingCount) {
        this.upcomingCount = upcomingCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public ArrayList getTests() {
        return tests;
    }

    public void setTests(ArrayList tests) {
        this.tests = tests;
    }
}
