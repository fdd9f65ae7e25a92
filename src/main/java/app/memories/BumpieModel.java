package app.memories;

/**
 * The bumpie a memory was posted for: its pregnancy week, the bumpie's id and its date
 * (dd-MM-yyyy). The week serves as the bumpie's title and the id as the frame it was drawn on.
 */
public class BumpieModel {

    private String weekNumber = "";
    private String bumpieId = "";
    private String bumpieDate = "";

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }

    public void setBumpieId(String bumpieId) {
        this.bumpieId = bumpieId;
    }

    public void setBumpieDate(String bumpieDate) {
        this.bumpieDate = bumpieDate;
    }

    public String getTitle() {
        return weekNumber;
    }

    public String getImageUrl() {
        return bumpieId;
    }

    public String getBumpieDate() {
        return bumpieDate;
    }
}
