package androidx.camera.featurecombinationquery;

import android.content.Context;

/** Stand-in (see CameraDeviceSetupCompat): the query of a camera id, which answers undefined. */
public class CameraDeviceSetupCompatFactory {
    public CameraDeviceSetupCompatFactory(Context context) {
    }

    public CameraDeviceSetupCompat getCameraDeviceSetupCompat(String cameraId) {
        return configuration -> new CameraDeviceSetupCompat.SupportQueryResult(CameraDeviceSetupCompat.SupportQueryResult.RESULT_UNDEFINED);
    }
}
