/*
 * Mutable holder for a filter's name, type and option list. filterName starts as "", type and
 * options stay null until set, and setOptions keeps the caller's list itself.
 */
package app.filter3;

import java.util.ArrayList;

public class FilterModel {
    private ArrayList options;
    String filterName = "";
    private String type;

    public String getFilterName() {
        return this.filterName;
    }

    public ArrayList getOptions() {
        return this.options;
    }

    public String getType() {
        return this.type;
    }

    public void setFilterName(String str) {
        this.filterName = str;
    }

    public void setOptions(ArrayList arrayList) {
        this.options = arrayList;
    }

    public void setType(String str) {
        this.type = str;
    }

    public String toString() {
        return "FilterModel{filterName='" + this.filterName + '\'' + ", list=" + this.options + '}';
    }
}
