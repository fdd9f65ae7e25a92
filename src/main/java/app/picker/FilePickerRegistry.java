/*
 * Lazily created process-wide holder for one PickerManager listener; clearInstance drops the
 * instance, so the next getInstance builds a new one whose listener is null until setListener
 * runs.
 */
package app.picker;

import eltalia.commonlibrary.ae.app.filePicker.PickerManager;

public class FilePickerRegistry {

    private static FilePickerRegistry instance;
    private PickerManager listener;

    private FilePickerRegistry() {}

    public static FilePickerRegistry getInstance() {
        if (instance == null) {
            instance = new FilePickerRegistry();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void setListener(PickerManager listener) {
        this.listener = listener;
    }

    public PickerManager getListener() {
        return listener;
    }
}
