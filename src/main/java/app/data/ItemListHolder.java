/*
 * Wraps a raw, untyped ArrayList of items together with a label that can only be written.
 */
package app.data;

import java.util.ArrayList;

public class ItemListHolder {
    private String label;
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
