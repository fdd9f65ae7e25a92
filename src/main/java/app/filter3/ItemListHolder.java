/*
 * Mutable holder for a list of items and a count, plus title fields. count starts at 0 and items
 * at null until set.
 */
package app.filter3;

import java.util.ArrayList;

public class ItemListHolder {
    int count;
    ArrayList items;
    String subtitle = "";
    String title = "";
    String titleEn = "";
    String extra = "";

    public ArrayList getItems() {
        return this.items;
    }

    public int getCount() {
        return this.count;
    }

    public void setItems(ArrayList arrayList) {
        this.items = arrayList;
    }

    public void setCount(int i) {
        this.count = i;
    }
}
