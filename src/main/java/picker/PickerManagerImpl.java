package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import eltalia.commonlibrary.ae.app.filePicker.PickerManager;

/**
 * Opens the document picker for JPEG and PNG images, and PDF files when they are allowed; the
 * picked uri becomes the crop source.
 */
public class PickerManagerImpl extends PickerManager {

    public PickerManagerImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, isPdfAllowed()
                ? new String[]{"image/jpeg", "image/png", "application/pdf"}
                : new String[]{"image/jpeg", "image/png"});
        activity.startActivityForResult(intent, REQ_PICK);
    }

    @Override
    public void onImageSelected(Uri uri) {
        sourceUri = uri;
    }
}
