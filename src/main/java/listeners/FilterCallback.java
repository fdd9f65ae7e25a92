package listeners;

/**
 * The filter row shown inside a listing reports to its host here.
 */
public interface FilterCallback {

    /** The row's "more" tile: the host opens the filter screen at that filter type. */
    void onShowMoreFilters(String filterType);

    /** A visual filter of the row was picked; the tag names it for tracking, and the host reloads. */
    void onVisualFilterSelected(String filterTag);
}
