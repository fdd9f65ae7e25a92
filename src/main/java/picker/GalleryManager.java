package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import eltalia.commonlibrary.ae.app.camerautils.PickerManager;

/**
 * Lets the user pick an image from the gallery; the picked uri becomes the crop source.
 */
public class GalleryManager extends PickerManager {

    public GalleryManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void openPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onImageUriReady(Uri uri) {
        setImageUri(uri);
    }
}
