package doseFilterType;

/**
 * The screen that hosts a filter list: told when an option is checked or unchecked.
 */
public interface FilterSelectionListener {

    /** An option of a filter group changed: the group's filter type, the option's English name, its state. */
    void onFilterSelectionChanged(String filterType, String optionName, boolean isChecked);
}
