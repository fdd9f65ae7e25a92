/*
 * Groups a title, a subtitle, a selected index and a raw item list; the package-private fields can
 * also be read or replaced directly by other belbenor classes.
 */
package belbenor;

import java.util.ArrayList;

public class CommunityListModel {
    String title;
    String subtitle;
    private int selectedIndex;
    /**
     * getItems returns this same list reference, so callers' changes show here; it is null until
     * setItems runs.
     */
    ArrayList items;

    public String getTitle() {
        return title;
    }

    public ArrayList getItems() {
        return items;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
