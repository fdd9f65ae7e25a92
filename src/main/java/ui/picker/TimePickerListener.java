/*
 * Callbacks a time picker reports to: a chosen hour and minute, or cancellation.
 */
package ui.picker;

public interface TimePickerListener {

    public void onTimeSelected(int hour, int minute);
    public void onTimeDialogCancelled();
}
