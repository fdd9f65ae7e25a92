package picker;

import eltalia.commonlibrary.ae.app.camerautils.PickerManager;

/**
 * Process-wide holder for the PickerManager of the camera pick in progress: CameraPicker leaves it
 * here, TempActivity takes it, and the screen clears it when it closes.
 */
public class SessionStore {

    private static SessionStore instance;
    private PickerManager pickerManager;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * Drops the holder and its manager; the next getInstance starts empty.
     */
    public static void clearInstance() {
        instance = null;
    }

    public void setPendingManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }
}
