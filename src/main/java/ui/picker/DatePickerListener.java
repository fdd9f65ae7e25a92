/*
 * Callbacks a date picker reports to: a chosen date, or cancellation.
 */
package ui.picker;

public interface DatePickerListener {

    public void onDateSelected(int year, int month, int day);

    public void onDateDialogCancelled();
}
