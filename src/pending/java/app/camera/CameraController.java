/*
 * Interface for a camera controller with an integer mode and state, string property lookup, change
 * listeners and shutdown. Its setConfig does nothing unless an implementation overrides it.
 */
package app.camera;

import androidx.camera.core.impl.S_2;
import androidx.camera.core.impl.r0_2;

public interface CameraController extends r0_2 {
    void setMode(int mode);

    /**
     * Listener notified with the old and the new mode.
     */
    interface ChangeListener {

        void onChanged(int oldMode, int newMode);
    }

    int getState();

    void addListener(CameraController.ChangeListener changeListener);

    String getProperty(String property);

    default void setConfig(S_2 config) {
    }

    void shutdown();
}
