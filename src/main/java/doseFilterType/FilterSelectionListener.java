package doseFilterType;

/**
 * The screen that hosts a filter list: told when an option is checked or unchecked, and when the
 * selection is cleared, reset or its summary changes.
 */
public interface FilterSelectionListener {

    /** An option of a filter group changed: the group's filter type, the option's English name, its state. */
    void onFilterSelectionChanged(String filterType, String optionName, boolean isChecked);

    void onFilterCleared();

    void onFiltersReset();

    void onSelectionChanged(boolean anySelected, boolean showBadge, int totalCount);
}
