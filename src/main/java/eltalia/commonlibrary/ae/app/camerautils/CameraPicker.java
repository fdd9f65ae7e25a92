/*
 * Builds and launches an image pick-and-crop session. The constructor picks a camera or gallery
 * PickerManager, and the chained setters configure that manager. start or startForBumpie then
 * opens TempActivity and parks the manager in SessionStore, where TempActivity picks it up to run
 * the permission check, the capture and the crop. Both constructors also write the static
 * TempActivity.isFromBumpie flag, so creating a picker changes state that every later TempActivity
 * reads.
 */
package eltalia.commonlibrary.ae.app.camerautils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.callback.RetryCallback;
import picker.CameraManager;
import picker.GalleryManager;
import picker.SessionStore;

public class CameraPicker {
    private boolean isStarted = false;
    private Activity activity;
    private PickerManager pickerManager;

    public CameraPicker(Activity activity, int sourceType) {
        this.activity = activity;
        TempActivity.isFromBumpie = false;
        // sourceType 1 selects the camera manager, as its callers pass it. Any other value selects the gallery manager.
        pickerManager = (sourceType == 1) ? new CameraManager(activity) : new GalleryManager(activity);
    }

    /**
     * Only the value stored in the manager changes; the camera-or-gallery manager chosen in the
     * constructor stays as it was.
     */
    public CameraPicker setSourceType(int sourceType) {
        pickerManager.setSourceType(sourceType);
        return this;
    }

    public CameraPicker setImageName(String imageName) {
        pickerManager.setImageName(imageName);
        return this;
    }

    public CameraPicker setThemeColor(int themeColor) {
        pickerManager.setThemeColor(themeColor);
        return this;
    }

    public CameraPicker setOnImageSelectedListener(OnImageSelectedListener listener) {
        pickerManager.setOnImageSelectedListener(listener);
        return this;
    }

    public CameraPicker setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        pickerManager.setOnPermissionDeniedListener(listener);
        return this;
    }

    public CameraPicker setImageCallback(RetryCallback imageCallback) {
        pickerManager.setImageCallback(imageCallback);
        return this;
    }

    public CameraPicker setFromTrackMemory(boolean fromTrackMemory) {
        pickerManager.setFromTrackMemory(fromTrackMemory);
        return this;
    }

    /**
     * startActivity only queues the launch, so the manager stored right after it is already in
     * SessionStore when TempActivity.onCreate later runs on the main thread and reads it.
     */
    public void start() {
        Intent intent = new Intent(activity, TempActivity.class);
        activity.startActivity(intent);
        SessionStore.getInstance().setPendingManager(pickerManager);
    }

    /**
     * The two extras are added only when isFromBumpie is true; TempActivity reads them in
     * handleBumpieIntent and, without the select-gallery flag, opens its bumpie camera screen.
     */
    public void startForBumpie(boolean isFromBumpie, boolean isFromBumpieSelectGallery) {
        Intent intent = new Intent(activity, TempActivity.class);
        if (isFromBumpie) {
            intent.putExtra("IS_FROM_BUMPIE", isFromBumpie);
            intent.putExtra("IS_FROM_BUMPIE_SELECT_GALARY", isFromBumpieSelectGallery);
        }
        activity.startActivity(intent);
        SessionStore.getInstance().setPendingManager(pickerManager);
    }

    /**
     * Unlike the two-argument constructor, this one sets the static bumpie flag from its argument
     * instead of clearing it.
     */
    public CameraPicker(Activity activity, int sourceType, boolean isFromBumpie) {
        this.activity = activity;
        TempActivity.isFromBumpie = isFromBumpie;
        pickerManager = (sourceType == 1) ? new CameraManager(activity) : new GalleryManager(activity);
    }

    public interface OnImageSelectedListener {
        /**
         * Receives the uri that UCrop reports for the crop output; the host activity is finished
         * right after this call.
         */
        void onImageSelected(Uri imagePath);
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }
}
