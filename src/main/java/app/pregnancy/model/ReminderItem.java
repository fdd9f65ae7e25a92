package app.pregnancy.model;

/**
 * A reminder set for a pregnancy test: its date as the server gives it ("yyyy-MM-dd HH:mm:ss") or as
 * shown once set on the screen, the date and time as shown, its type, and whether its row is being edited.
 */
public class ReminderItem {

    private String date = "", displayDate = "", displayTime = "", time = "";
    private int type;
    private boolean editMode;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public String toString() {
        return "ReminderItem{date='" + date + "', time='" + time + "', type=" + type + ", editMode=" + editMode + "}";
    }
}
