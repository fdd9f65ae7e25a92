/*
 * Holds a spotlight banner's title, subtitle and link as strings that start empty; the subtitle
 * can be set but has no getter here.
 */
package app.model7;

public class SpotLightModel {
    String title = "";
    String subtitle = "";
    String link = "";

    public SpotLightModel() {
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
