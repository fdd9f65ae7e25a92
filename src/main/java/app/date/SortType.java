/*
 * Three sort orders as plain constants with no fields or methods.
 */
package app.date;

public enum SortType {
    MOSTUSEFULL,
    OLDEST,
    NEWEST

}
