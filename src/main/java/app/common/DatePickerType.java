/*
 * Chooses the date that the DialogUtils date pickers open on.
 */
package app.common;

public enum DatePickerType {

    START_DATE,
    CURRENT_DATE,
    END_DATE,
    PRE_SELECTED_DATE

}
