/*
 * Carries one check-up test between the schedule data and the screens that show it. Its fields are
 * written through setters and read through getters, with no logic beyond storing values. Because
 * it is Serializable, the whole object, with its strings, week numbers, reminder flags and status,
 * can travel in an Intent or Bundle.
 */
package app.pregnancy.model;

import java.io.Serializable;

/**
 * One test of the pregnancy check-up schedule: its description and details, the weeks it is due in,
 * its status, its reminder and the date it was done. Passed between screens as a Serializable extra.
 */
public class PregnancyInspectionModel implements Serializable {

    /**
     * Enum constants serialize by name, so the status survives being passed as an extra.
     */
    public enum Status {
        OVERDUE, UPCOMING, DONE
    }

    /**
     * Strings start empty, not null. Some getters and setters pair under different names:
     * getDescription reads what setDesc wrote, getIconCode reads setIcon, and getDueDate reads
     * setDueOn.
     */
    private String id = "", title = "", desc = "", details = "", icon = "", dueOn = "", givenDate = "", reminderDate = "", url = "";
    /**
     * Unset week numbers and reminder flags read as 0.
     */
    private int startWeek, endWeek, reminderStatus, reminderStatusForAllTest;
    /**
     * Null until setStatus is called, so getStatus can return null and a switch on it would throw
     * NullPointerException.
     */
    private Status status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIconCode() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDueDate() {
        return dueOn;
    }

    public void setDueOn(String dueOn) {
        this.dueOn = dueOn;
    }

    public String getGivenDate() {
        return givenDate;
    }

    public void setGivenDate(String givenDate) {
        this.givenDate = givenDate;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public void setReminderStatusForAllTest(int reminderStatusForAllTest) {
        this.reminderStatusForAllTest = reminderStatusForAllTest;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
