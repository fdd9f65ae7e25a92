/*
 * Configures a PickerManagerImpl for an activity and publishes it through the FilePickerRegistry
 * singleton, where FileTempActivity picks it up in onCreate. Request code, theme colour and
 * listener go straight to the manager; the PDF flag is held here and copied over only in start(),
 * so set it before start().
 */
package eltalia.commonlibrary.ae.app.filePicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.picker.FilePickerRegistry;
import picker.PickerManagerImpl;

public class FilePickerBuilder {

    private Activity activity;
    private PickerManager manager;
    private boolean pdfAllowed = true;
    public FilePickerBuilder(Activity activity, int requestCode) {
        this.activity = activity;
        manager = new PickerManagerImpl(activity);

    }

    public interface OnPickListener {
        void onPicked(Uri uri);
    }


    public FilePickerBuilder setRequestCode(int requestCode) {
        manager.setRequestCode(requestCode);
        return this;
    }

    public FilePickerBuilder setThemeColor(int themeColor) {
        manager.setThemeColor(themeColor);
        return this;
    }

    public FilePickerBuilder setListener(OnPickListener listener) {
        manager.setListener(listener);
        return this;
    }

    public void setPdfAllowed(boolean pdfAllowed)
    {
        this.pdfAllowed=pdfAllowed;
    }

    /**
     * Each call opens a new FileTempActivity, and that screen finishes at once if the registry
     * holds no manager when it is created.
     */
    public void start() {
        Intent intent = new Intent(activity, FileTempActivity.class);
        activity.startActivity(intent);
        manager.setPdfAllowed(pdfAllowed);
        FilePickerRegistry.getInstance().setListener(manager);
    }


}
