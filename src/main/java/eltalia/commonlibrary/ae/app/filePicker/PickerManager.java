/*
 * Base for a pick-and-crop flow: a subclass supplies launchPicker and onImageSelected, while this
 * class checks the read-images permission, builds and starts a UCrop session and delivers the
 * final URI to the listener before finishing the host activity. The instance is shared between
 * screens through the registry, and FileTempActivity re-points it at itself with attach. imageName
 * decides the crop output file, and the cropper is built once per instance with the options
 * current at that moment.
 */
package eltalia.commonlibrary.ae.app.filePicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.callback.RetryCallback;
import app.config.AppConfig;
import app.log.Logger;
import app.resource.AppStrings;
import app.resource.ColorRes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PickerManager {


    /**
     * Equal to UCrop's default request code, which cropper.start(activity) uses, so crop results
     * reach FileTempActivity as REQ_CROP.
     */
    public static final int REQ_CROP = 69;
    public static final int REQ_PICK = 200;
    public static final int REQ_PERMISSION = 201;
    /**
     * Read once, when the class is first loaded, so later config changes don't reach it; used as
     * the crop's JPEG quality.
     */
    private static final int imageQuality = AppConfig.getInstance().getUploadImageQuality();

    protected Activity activity;
    protected FilePickerBuilder.OnPickListener listener;
    protected Uri sourceUri;
    private boolean ready = true;
    private String pendingName = null;
    private int requestCode = ColorRes.DEFAULT_REQUEST_CODE;
    /**
     * Built on the first crop call and then reused, so later crops keep the first source, output
     * URI and options, including the theme colour.
     */
    private UCrop cropper;
    private boolean pdfAllowed=true;
    /**
     * Output file name; starts as a string resource and, when blank, is replaced by a
     * yyyyMMdd_HHmmss.jpg name on the next getOutputUri or getFileUri call.
     */
    private String imageName=null;
    /**
     * Run by FileTempActivity on a non-OK result; nothing in this class assigns it.
     */
    protected RetryCallback failureCallback;

    public PickerManager(Activity activity) {

        this.activity = activity;
        imageName = activity.getString(AppStrings.DEFAULT_IMAGE_NAME);

    }

    protected abstract void launchPicker();

    public abstract void onImageSelected(Uri uri);
    private boolean trackMemory;

    /**
     * Maps imageName into the app's external Pictures folder and returns a content URI for it
     * through FileProvider under a fixed authority; the file itself isn't created. With a blank
     * name the first call only sets a name and returns null, so a second call is needed for a URI.
     */
    protected Uri getOutputUri() {
        Logger.getInstance().logError("PickerManager", "getOutputMediaFile >> imageName: "+imageName);
        File mediaFile = null;
        Uri outputUri = null;
        if (imageName != null && imageName.trim().length() != 0) {
            File mediaStorageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                mediaFile = new File(mediaStorageDir, imageName);
            } catch (Exception ex) {
            }
            outputUri = FileProvider.getUriForFile(activity, "ae.eltalia.shopping.parenting", mediaFile);
            Logger.getInstance().logError("PickerManager", "outputUri:" + outputUri);
        } else {
            // Without a name only a new one is chosen; this call returns null
            imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        }
        return outputUri;
    }


    protected Uri getFileUri() {
        Logger.getInstance().logError("PickerManager", "getOutputMediaFile >> imageName: "+imageName);
        File mediaFile = null;
        Boolean shouldCreateFile = true;
        if (imageName != null && imageName.trim().length() != 0) {
            String inputPath = Uri.parse("/storage/emulated/0/Android/data/fc.admin.fcexpressadmin/files/Pictures/" + imageName).toString();
            mediaFile = new File(inputPath);
            if (mediaFile.exists()) {
                shouldCreateFile = false;
                Logger.getInstance().logError("PickerManager", "File exists already==>");
            }
        } else {
            imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        }
        if(shouldCreateFile) {
            File mediaStorageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                mediaFile = new File(mediaStorageDir, imageName);
            } catch (Exception ex) {

                return Uri.fromFile(mediaFile);
            }
            try {
                mediaFile.createNewFile();
            } catch (Exception e) {

            }
        }
        return Uri.fromFile(mediaFile);
    }

    /**
     * UCrop.getOutput reads the cropped image's URI out of the result intent; the listener gets
     * it, then the host screen closes.
     */
    public void onCropResult(Intent data) {
        Uri uri = UCrop.getOutput(data);
        if (listener != null) {
            listener.onPicked(uri);
        }
        activity.finish();
    }
    /**
     * Also used for rejects, where uri is null; the host closes whether or not a listener is set.
     */
    public void finishWithUri(Uri uri) {
        if (listener != null) {
            listener.onPicked(uri);
        }
        activity.finish();
    }

    public void onPermissionResult(int[] grantResults) {
        // Only the first result is checked, as one permission was asked for; an empty array, as
        // when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchPicker();
        } else {
            activity.finish();
        }
    }
    public boolean isPdfAllowed()
    {
        return pdfAllowed;
    }

    public boolean isTrackMemory() {
        return trackMemory;
    }

    public void checkStoragePermission() {

        // On Android 13 (TIRAMISU) and later the image-media permission is checked, earlier the
        // external-storage read permission; a request answers in
        // FileTempActivity.onRequestPermissionsResult with REQ_PERMISSION.
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                            Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_PERMISSION);
        } else {
            launchPicker();
        }
    }

    public PickerManager attach(Activity activity) {
        this.activity = activity;
        return this;
    }


    public PickerManager setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }



    public PickerManager setListener(FilePickerBuilder.OnPickListener listener) {
        this.listener = listener;
        return this;
    }
    public void setPdfAllowed(boolean pdfAllowed)
    {
        this.pdfAllowed = pdfAllowed;
    }

    public void startCropWithUri() {

            if (cropper == null) {
                // The getOutputUri() in this log also names the file when imageName is blank, so
                // the call on the next line gets a real URI instead of null.
                Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:"+sourceUri+"getImageFile startCropActivity "+getOutputUri()+" >> IMAGE_QUALITY: "+imageQuality);

                cropper = UCrop.of(sourceUri, getOutputUri());
                cropper = cropper.useSourceImageAspectRatio();

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(imageQuality);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
                options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                options.withAspectRatio(1, 1);
                options.withMaxResultSize(1024, 1024);
                options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
                cropper = cropper.withOptions(options);
            }
       Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:"+sourceUri+"getImageFile startCropActivity "+getOutputUri());


        Logger.getInstance().logDebug("PickerManager", "isfrom track mem:"+isTrackMemory());
        isTrackMemory();
        cropper.start(activity);
    }

    public void startCropWithFile() {

        if (cropper == null) {
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:"+sourceUri+"getImageFile startCropActivity "+getOutputUri());

            cropper = UCrop.of(sourceUri, getFileUri());
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(imageQuality);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:"+sourceUri+"getImageFile startCropActivity "+getOutputUri());

        cropper.start(activity);
        isTrackMemory();
    }


    /**
     * Colour resource of the crop screen's toolbar and status bar.
     */
    protected int themeColor = ColorRes.TOOLBAR_COLOR;

    /**
     * Takes a colour resource ID, resolved with ContextCompat.getColor when the cropper is built;
     * because the cropper is cached, set it before the first crop.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
