package app.fetus;

import java.util.ArrayList;

/**
 * The week-by-week fetal development: the mother's current week, the number of weeks, and the
 * pictures of each week (FetusImage).
 */
public class FetusDevelopment {

    private int currentWeek, totalWeek;
    private ArrayList images = new ArrayList();

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setTotalWeek(int totalWeek) {
        this.totalWeek = totalWeek;
    }

    public ArrayList getWeekImages() {
        return images;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }
}
