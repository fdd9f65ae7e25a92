/*
 * Holds one pregnancy week's belly image, 2D scan and 3D scan URLs, each with its width and
 * height, as set by the code that fills it. The URL getters have names unlike their fields, and
 * the sizes can only be set.
 */
package app.fetus;

/**
 * The pictures of one pregnancy week: the belly image, a 2D and a 3D scan, each with its size.
 */
public class FetusImage {

    /**
     * Each URL starts empty, so its getter returns "" until set.
     */
    private String image = "", twodscan = "", threedscan = "";
    /**
     * All six sizes stay 0 until set, and none has a getter in this class.
     */
    private int imageWidth, imageHeight, twodscanWidth, twodscanHeight, threedscanWidth, threedscanHeight;
    /**
     * Starts at 1, so an image whose week was never set reports week 1.
     */
    private int week = 1;

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String get2dImageUrl() {
        return twodscan;
    }

    public void setTwodscan(String twodscan) {
        this.twodscan = twodscan;
    }

    public void setTwodscanWidth(int twodscanWidth) {
        this.twodscanWidth = twodscanWidth;
    }

    public void setTwodscanHeight(int twodscanHeight) {
        this.twodscanHeight = twodscanHeight;
    }

    public String get3dImageUrl() {
        return threedscan;
    }

    public void setThreedscan(String threedscan) {
        this.threedscan = threedscan;
    }

    public void setThreedscanWidth(int threedscanWidth) {
        this.threedscanWidth = threedscanWidth;
    }

    public void setThreedscanHeight(int threedscanHeight) {
        this.threedscanHeight = threedscanHeight;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
