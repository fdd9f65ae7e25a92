package doseFilterType;

/**
 * Told when a child option under an expandable category group is checked or unchecked.
 */
public interface FilterApplyListener {

    /** The group's category id, the child's English name and its new state. */
    void onChildSelectionChanged(String categoryId, String childName, boolean isChecked);
}
