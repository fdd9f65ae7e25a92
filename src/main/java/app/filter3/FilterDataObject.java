/*
 * Holds one filter group: its type, English type label, filter type and a list of FilterOption
 * items, and can be used through FilterGroup. clone copies the three strings and clones each
 * option into a new list, so changing an option on the copy leaves the original's option
 * unchanged. getEnabledOptions keeps only enabled options in a new list and sorts it with
 * FilterOptionSorter. It can also pull checked options to the front.
 */
package app.filter3;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterDataObject implements Serializable, FilterGroup {
    private static final long serialVersionUID = 1;
    String filterType;
    ArrayList items;
    String type;
    /**
     * Starts as "" so the three-argument constructor still gives getTypeEn and toString a non-null
     * label.
     */
    String typeEn = "";

    public FilterDataObject(String str, ArrayList arrayList, String str2) {
        this.type = str;
        this.filterType = str2;
        this.items = arrayList;
    }

    @Override
    public String getFilterType() {
        return this.filterType;
    }

    @Override
    public FilterDataObject clone() throws CloneNotSupportedException {
        FilterDataObject filterDataObject = new FilterDataObject();
        filterDataObject.type = this.type;
        filterDataObject.typeEn = this.typeEn;
        filterDataObject.filterType = this.filterType;
        filterDataObject.items = new ArrayList();
        // Every element must be a FilterOption, or the cast throws ClassCastException.
        for (int i = 0; i < this.items.size(); i++) {
            filterDataObject.items.add(((FilterOption) this.items.get(i)).clone());
        }
        return filterDataObject;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * z picks whether checked options end up first. The filtering builds a new list, so the stored
     * items keep their order.
     */
    public ArrayList getEnabledOptions(boolean z) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            if (((FilterOption) this.items.get(i)).isEnabled()) {
                arrayList.add((FilterOption) this.items.get(i));
            }
        }
        FilterOptionSorter filterOptionSorter = new FilterOptionSorter();
        ArrayList sortAndPrioritize = filterOptionSorter.sortAndPrioritize(arrayList);
        return z ? filterOptionSorter.moveCheckedToFront(sortAndPrioritize) : sortAndPrioritize;
    }

    public String getTypeEn() {
        return this.typeEn;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public String toString() {
        return "FilterDataObject{type='" + this.type + '\'' + ", typeEn='" + this.typeEn + '\'' + ", filterType='" + this.filterType + '\'' + ", arrayList=" + this.items + '}';
    }

    public FilterDataObject(String str, ArrayList arrayList, String str2, String str3) {
        this.type = str;
        this.filterType = str2;
        this.items = arrayList;
        this.typeEn = str3;
    }

    /**
     * Leaves type and items null; clone uses it and then sets every field itself.
     */
    public FilterDataObject() {
        this.filterType = "";
    }
}
