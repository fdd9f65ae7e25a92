package app.chatbot.model;

import java.util.ArrayList;

/**
 * One answer or card of a chat row: its label and subtitle, whether the user picked it, and the
 * details, product list (horizontalItems) or grid of choices that it shows.
 */
public class ChatOption {
    private String label;
    private String subtitle;
    private boolean selected;
    private ArrayList details;
    private ArrayList horizontalItems;
    private ArrayList gridItems;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList getDetails() {
        return details;
    }

    public void setDetails(ArrayList details) {
        this.details = details;
    }

    public ArrayList getHorizontalItems() {
        return horizontalItems;
    }

    public void setHorizontalItems(ArrayList horizontalItems) {
        this.horizontalItems = horizontalItems;
    }

    public ArrayList getGridItems() {
        return gridItems;
    }

    public void setGridItems(ArrayList gridItems) {
        this.gridItems = gridItems;
    }
}
