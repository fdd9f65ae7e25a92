package app.filters;

/**
 * One emirate of the location picker: its name as shown in the app's language, its English name
 * (the key of its localities), and whether it is the selected one. The location screen's list
 * (SelectLocationActivity, FilterAdapter) reads the same option.
 */
public class FilterOption {
    private String emirate = "";
    private String emirateEn = "";
    private boolean selected = false;

    public void setEmirate(String emirate) {
        this.emirate = emirate;
    }

    public String getEmirateEn() {
        return emirateEn;
    }

    public void setEmirateEn(String emirateEn) {
        this.emirateEn = emirateEn;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getEmirate() {
        return emirate;
    }

    public boolean isSelected() {
        return selected;
    }
}
