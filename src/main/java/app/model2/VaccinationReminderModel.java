/*
 * Holds one vaccination reminder: a combined date-and-time string, separate date and time strings,
 * a title, an int type and a setShow flag. Strings start as "" and type as 0, and values are
 * stored as given, without parsing.
 */
package app.model2;

public class VaccinationReminderModel {

    /**
     * dateAndTime has a setter but no getter, so toString is the only place it is read; it is not
     * kept in step with date and time.
     */
    private String dateAndTime = "";
    private String date = "";
    private String time = "";
    private String reminderTitle = "";
    /**
     * type is write-only as well: there is no getter, and the int is stored without any range
     * check.
     */
    private int type = 0;
    /**
     * setShow has no initializer, so it starts as false.
     */
    private boolean setShow;

    public String getDate() {
        return date;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    public String getTime() {
        return time;
    }

    public boolean isSetShow() {
        return setShow;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    public void setSetShow(boolean setShow) {
        this.setShow = setShow;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VaccinationReminderModel{" +
                "dateAndTime='" + dateAndTime + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", reminderTitle='" + reminderTitle + '\'' +
                ", type=" + type +
                ", setShow=" + setShow +
                '}';
    }
}
