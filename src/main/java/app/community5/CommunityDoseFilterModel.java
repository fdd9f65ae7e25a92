/*
 * Holds one filter option's title and whether it is checked. The title stays null until set, and
 * the checked flag starts false; setChecked writes it, but it is read back only through toString.
 */
package app.community5;

public class CommunityDoseFilterModel {
    private String filterTitle;
    private boolean isChecked;

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    @Override
    public String toString() {
        return "CommunityDoseFilterModel{" +
                "filtertitle='" + filterTitle + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
