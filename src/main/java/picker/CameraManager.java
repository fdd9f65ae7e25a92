package picker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import eltalia.commonlibrary.ae.app.camerautils.PickerManager;

/**
 * Takes the photo with the camera app, which writes it to the output uri; that uri is then the
 * crop source.
 */
public class CameraManager extends PickerManager {

    public CameraManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void openPicker() {
        // TempActivity's bumpie camera path has BumpieCameraActivity take the photo
        if (activity.getIntent().getBooleanExtra("IS_FROM_BUMPIE", false) && !activity.getIntent().getBooleanExtra("IS_FROM_BUMPIE_SELECT_GALARY", false)) {
            return;
        }
        imageUri = createOutputUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 200);
    }
}
