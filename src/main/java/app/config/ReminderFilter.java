/*
 * Four reminder filters, ending with SHOW_ALL at ordinal 3.
 */
package app.config;

public enum ReminderFilter {
    OVERDUE, // 0
    UPCOMING, // 1
    GIVEN, // 2
    SHOW_ALL // 3

}
