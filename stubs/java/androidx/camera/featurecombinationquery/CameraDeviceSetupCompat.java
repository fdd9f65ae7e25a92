package androidx.camera.featurecombinationquery;

import android.hardware.camera2.params.SessionConfiguration;

/**
 * Stand-in for the camera feature combination query library, which no registry here serves and which
 * CameraX's camera2 layer calls while it sets up a camera: asks whether a camera takes a session
 * configuration. A device's answer can't be had here, so every answer is "undefined" and CameraX keeps to
 * its own tables of guaranteed combinations.
 */
public interface CameraDeviceSetupCompat {
    SupportQueryResult isSessionConfigurationSupported(SessionConfiguration sessionConfiguration);

    /** The answer to a query: supported (1), not supported (2) or undefined (0). */
    final class SupportQueryResult {
        public static final int RESULT_UNDEFINED = 0;
        private final int supported;

        public SupportQueryResult(int supported) {
            this.supported = supported;
        }

        public int getSupported() {
            return supported;
        }
    }
}
