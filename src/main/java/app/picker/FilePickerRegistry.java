package app.picker;

import eltalia.commonlibrary.ae.app.filePicker.PickerManager;

/**
 * Process-wide holder for the PickerManager of the file pick in progress: FilePickerBuilder leaves
 * it here, FileTempActivity takes it, and clears it when it closes.
 */
public class FilePickerRegistry {

    private static FilePickerRegistry instance;
    private PickerManager listener;

    private FilePickerRegistry() {
    }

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
