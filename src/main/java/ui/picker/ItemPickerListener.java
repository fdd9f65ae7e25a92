/*
 * Callbacks an item picker reports to: a chosen item id, or cancellation.
 */
package ui.picker;

public interface ItemPickerListener {
    public void onItemSelected(long itemId);
    public void onDialogCancelled();
}
