/*
 * Serializable, cloneable record for one selectable filter entry: id, display and English names,
 * type, count held as text, rank and a checked flag. clone is the shallow Object.clone, which
 * gives an independent copy here because every field is a String or a primitive. String fields
 * start as "" and rank at 0, so getters return null only if a setter was given null.
 */
package app.filter3;

import java.io.Serializable;

public class FilterObjectModel implements Serializable, Cloneable {
    private String count = "";
    private String extra = "";
    private String filterId = "";
    private String filterName = "";
    /**
     * FilterObjectComparator sorts on this value, ignoring case.
     */
    private String filterNameEn = "";
    private String filterType = "";
    private boolean isChecked = false;
    private boolean isApplicable = false;
    private int rank = 0;

    public FilterObjectModel clone() throws CloneNotSupportedException {
        return (FilterObjectModel) super.clone();
    }

    public String getCount() {
        return this.count;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public String getFilterNameEn() {
        return this.filterNameEn;
    }

    public String getFilterType() {
        return this.filterType;
    }

    public int getRank() {
        return this.rank;
    }

    /**
     * sortCheckedFirst reads this flag to split entries into a checked part and an unchecked part.
     */
    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean z) {
        this.isChecked = z;
    }

    public void setCount(String str) {
        this.count = str;
    }

    public void setFilterId(String str) {
        this.filterId = str;
    }

    public void setFilterName(String str) {
        this.filterName = str;
    }

    public void setFilterNameEn(String str) {
        this.filterNameEn = str;
    }

    public void setFilterType(String str) {
        this.filterType = str;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    public String toString() {
        return "FilterObjectModel{filterId='" + this.filterId + '\'' + ", filterName='" + this.filterName + '\'' + ", filterNameEn='" + this.filterNameEn + '\'' + ", count='" + this.count + '\'' + ", rank=" + this.rank + ", isChecked=" + this.isChecked + ", isApplicable=" + this.isApplicable + ", filterType='" + this.filterType + '\'' + '}';
    }
}
