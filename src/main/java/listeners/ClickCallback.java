package listeners;

/**
 * Host of a listing's sheets and dialogs: the sort sheet and dialog, the visual filter sheet and its
 * options, the cart dialog and the product rows report here. A host answers the events of the sheets
 * that it opens; the others stay no-ops.
 */
public interface ClickCallback {

    /** A sort option was picked: its sort key, its order and the label to show. */
    default void onSortSelected(String sort, String sortOrder, String sortValue) {
    }

    /** The filter sheet started loading the products for the options just checked. */
    default void onFilterLoading() {
    }

    /** The filter sheet's apply button was pressed while online. */
    default void onFiltersApplied() {
    }

    /** The filter sheet closed without applying; the host restores its filters. */
    default void onFiltersDismissed() {
    }

    /** A message to show, as a snack bar when isSnackBar, with the text of its action. */
    default void showFilterMessage(String message, boolean isSnackBar, String actionText) {
    }

    /** "View all" of a filter group in the sheet: the host opens the full filter screen at it. */
    default void onViewAllClick(String filterName) {
    }

    /** An option of the filter sheet was checked or unchecked. */
    default void onFilterSelectionChanged() {
    }

    default void onShareClick(int position) {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }

    default void onCancel() {
    }

    default void onFilterDialogOpened() {
    }

    default void onFilterDialogClosed() {
    }

    default void onTrackFilterEvent(String category, String action, String label) {
    }

    default void onAgeFilterChanged(boolean isAgeModified, boolean isEmpty, int childNo) {
    }

    default void onChildSelected(int childNo) {
    }
}
