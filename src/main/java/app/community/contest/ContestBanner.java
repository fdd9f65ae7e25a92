/*
 * A mutable holder for a contest banner's image URL, width and height, with plain getters and
 * setters. The URL starts as an empty string and both sizes start at 0.
 */
package app.community.contest;

/**
 * A banner image of a contest, with its size.
 */
public class ContestBanner {
    private String bannerUrl = "";
    private int width;
    private int height;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
