/*
 * Holds a section's title, subtitle, description, selection flag and a raw list of items, filled
 * through setters and read through getters. The constructor sets the three strings to empty and
 * selected to false. items stays null until setItems runs, so getItems can return null.
 */
package app.model7;

import java.util.ArrayList;

public class SectionModel {
    String title;
    String subtitle;
    String description;
    boolean selected;

    ArrayList items;


    public SectionModel() {
        title = "";
        subtitle = "";
        description = "";
        selected = false;
    }

    public ArrayList getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the passed list itself, not a copy, so changes by the caller show through getItems.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
