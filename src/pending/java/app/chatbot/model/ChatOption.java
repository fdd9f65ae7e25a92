package app.chatbot.model;

import java.util.ArrayList;

/**
 * One option of a chat message: its label and subtitle, whether the user picked it, and what it
 * shows: detail lines, a grid of choices or a horizontal list of products.
 */
public class ChatOption {

    private String label;
    private String subtitle = "";
    private boolean selected;
    private ArrayList details = new ArrayList();
    private ArrayList gridItems = new ArrayList();
    private ArrayList horizontalItems = new ArrayList();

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
        this.details = details != null ? details : new ArrayList();
    }

    public ArrayList getGridItems() {
        return gridItems;
    }

    public void setGridItems(ArrayList gridItems) {
        this.gridItems = gridItems != null ? gridItems : new ArrayList();
    }

    public ArrayList getHorizontalItems() {
        return horizontalItems;
    }

    public void setHorizontalItems(ArrayList horizontalItems) {
        this.horizontalItems = horizontalItems != null ? horizontalItems : new ArrayList();
    }
}
