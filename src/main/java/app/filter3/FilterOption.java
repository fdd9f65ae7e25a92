/*
 * Serializable, cloneable model of one option inside a filter group. It carries ids, names, an
 * image, rank and count, plus the enabled, checked and applicable flags. FilterOptionSorter reads
 * its type filter, ids, names, count, rank and flags to order option lists. clone is a shallow
 * Object.clone, which is enough because all fields are Strings or primitives.
 */
package app.filter3;

import java.io.Serializable;

public class FilterOption implements Serializable, Cloneable {
    private static final long serialVersionUID = 1;
    private String idForSorting = "";
    /**
     * Starts true; only setEnabled(false) or setCount(0) clears it.
     */
    boolean enabled = true;
    private String filterOptionShowName = "";
    boolean checked = false;
    boolean applicable = false;
    int count = 0;
    /**
     * Several FilterOptionSorter branches parse this with Integer.parseInt, so options of those
     * types need numeric ids.
     */
    String optionId = "";
    String optionImage = "";
    String optionName = "";
    String optionNameEn = "";
    int rank = 0;
    String typeFilter = "";
    String typeString = "";

    public int getRank() {
        return this.rank;
    }

    public String getTypeFilter() {
        return this.typeFilter;
    }

    public String getTypeString() {
        return this.typeString;
    }

    /**
     * A count of zero also disables the option. A later nonzero count does not enable it again;
     * only setEnabled(true) does.
     */
    public void setCount(int i) {
        this.count = i;
        if (i == 0) {
            setEnabled(false);
        }
    }

    public void setFilterOptionShowName(String str) {
        this.filterOptionShowName = str;
    }

    public void setOptionId(String str) {
        this.optionId = str;
    }

    public void setOptionName(String str) {
        this.optionName = str;
    }

    public void setOptionNameEn(String str) {
        this.optionNameEn = str;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    public void setTypeFilter(String str) {
        this.typeFilter = str;
    }

    public void setTypeString(String str) {
        this.typeString = str;
    }

    public FilterOption clone() throws CloneNotSupportedException {
        return (FilterOption) super.clone();
    }

    public int getCount() {
        return this.count;
    }

    public String getFilterOptionShowName() {
        return this.filterOptionShowName;
    }

    public String getOptionId() {
        return this.optionId;
    }

    public String getOptionName() {
        return this.optionName;
    }

    public String getOptionNameEn() {
        return this.optionNameEn;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String toString() {
        return "FilterOption{idForSorting='" + this.idForSorting + '\'' + ", optionName='" + this.optionName + '\'' + ", optionNameEn='" + this.optionNameEn + '\'' + ", optionImage='" + this.optionImage + '\'' + ", optionId='" + this.optionId + '\'' + ", rank=" + this.rank + ", isEnabled=" + this.enabled + ", filterOptionShowName='" + this.filterOptionShowName + '\'' + ", isChecked=" + this.checked + ", typeFilter='" + this.typeFilter + '\'' + ", typeString='" + this.typeString + '\'' + ", isApplicable=" + this.applicable + ", count=" + this.count + '}';
    }

    /**
     * An option with an empty id or an empty name counts as incomplete. If either field was set to
     * null, this throws NullPointerException.
     */
    public boolean isIncomplete() {
        return this.optionId.equalsIgnoreCase("") || this.optionName.equalsIgnoreCase("");
    }

    public void setApplicable(boolean z) {
        this.applicable = z;
    }

    public boolean isApplicable() {
        return this.applicable;
    }
}
