/*
 * Shared read-only view of a group's type and filter type.
 */
package app.filter3;

public interface FilterGroup {
    String getFilterType();

    String getType();
}
