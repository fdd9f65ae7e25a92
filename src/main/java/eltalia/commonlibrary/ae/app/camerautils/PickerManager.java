/*
 * Holds one pick-and-crop request and drives the uCrop screen for it. Subclasses supply
 * openPicker, and checkPermissionAndStart asks for read-images permission before calling it.
 * TempActivity later sets imageUri and calls one of the start*Crop methods, which build a UCrop
 * request once, cache it in cropper and start it. The crop output is either a MediaStore or
 * FileProvider uri from createOutputUri or a file uri from createOutputFileUri. imageName is
 * shared state: both output builders replace a blank name with a timestamp name that later calls
 * reuse.
 */
package eltalia.commonlibrary.ae.app.camerautils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.callback.RetryCallback;
import app.config.AppConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.resource.AppStrings;
import app.resource.ColorRes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PickerManager {
    /**
     * Source image for the crop, set through setImageUri; it is read only when cropper is first
     * built.
     */
    protected Uri imageUri;
    /**
     * Built on the first start*Crop call and reused after that, so the source, output and options
     * stay those of the first build.
     */
    private UCrop cropper;
    /**
     * Replaced through setActivity so that the crop screen is started from, and finish is called
     * on, the hosting TempActivity rather than the caller's activity.
     */
    protected Activity activity;
    /**
     * Starts as the default name string resource. A null or blank value is replaced by a timestamp
     * name the first time an output uri is built.
     */
    private String imageName;

    protected CameraPicker.OnImageSelectedListener imageListener;
    protected CameraPicker.OnPermissionDeniedListener permissionListener;
    protected RetryCallback imageCallback;

    private boolean fromTrackMemory;
    private boolean useDefaultOutput = true;

    private String pendingUrl = null;

    public PickerManager(Activity activity) {
        this.activity = activity;
        imageName = activity.getString(AppStrings.DEFAULT_IMAGE_NAME);
    }

    /**
     * Returns the crop destination. With a non-blank name above API 29 (SDK_INT greater than Q, so
     * API 30 and up), it inserts a MediaStore image row named imageName under Pictures and returns
     * its content uri, or null if the insert throws. On older versions it returns a FileProvider
     * uri for imageName in the app's external Pictures directory. A blank name only gets a name of
     * the form yyyyMMdd_HHmmss plus .jpg and the method returns null, so a second call is needed
     * for a real uri.
     */
    protected Uri createOutputUri() {
        Logger.getInstance().logError("PickerManager", "getOutputMediaFile >> imageName: " + imageName);
        File outputMediaFile = null;
        Uri outputImagefull = null;
        if ((imageName == null) || imageName.trim().length() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());
            imageName = currentDateandTime + ".jpg";
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String fileCategory = Environment.DIRECTORY_PICTURES;
                ContentValues valuesImages = new ContentValues();
                valuesImages.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                valuesImages.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                valuesImages.put(MediaStore.Images.Media.RELATIVE_PATH, fileCategory);
                ContentResolver resolver = AppController2.getInstance().getAppContext().getContentResolver();
                Uri pictureUri = null;
                try {
                    // Each successful call inserts another row; nothing here reuses a row from an
                    // earlier call.
                    pictureUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valuesImages);
                    return pictureUri;
                } catch (Exception e) {
                    // ignored, no MediaStore entry could be created
                }
                return pictureUri;
            }
            File galleryImagesDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                outputMediaFile = new File(galleryImagesDirectory, imageName);
            } catch (Exception e) {
                // ignored
            }
            // getUriForFile throws IllegalArgumentException if this authority or the file's
            // directory is not configured for a FileProvider.
            outputImagefull = FileProvider.getUriForFile(activity, "ae.eltalia.shopping.parenting", outputMediaFile);
            Logger.getInstance().logError("PickerManager", "outputUri:" + outputImagefull);
        }
        return outputImagefull;
    }

    /**
     * Returns a plain file uri for the crop output. A non-blank name is first looked up at a fixed
     * absolute Pictures path and reused if a file is there. Otherwise, and for a blank name once
     * it has its timestamp name, an empty file named imageName is created in the app's external
     * Pictures directory. Unlike createOutputUri, a blank name still yields a uri on the first
     * call.
     */
    protected Uri createOutputFileUri() {
        boolean createFile = true;
        File outputMediaFile;
        Logger.getInstance().logError("PickerManager", "getOutputMediaFile >> imageName: " + imageName);
        if ((imageName == null) || imageName.trim().length() == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());
            imageName = currentDateandTime + ".jpg";
            outputMediaFile = null;
        } else {
            String filePath = "/storage/emulated/0/Android/data/fc.admin.fcexpressadmin/files/Pictures/" + imageName;
            outputMediaFile = new File(Uri.parse(filePath).toString());
            // An existing file is reused as the crop output
            if (outputMediaFile.exists()) {
                Logger.getInstance().logError("PickerManager", "File exists already==>");
                createFile = false;
            }
        }

        // createFile is false only when the fixed-path file already exists; the returned uri then
        // points at that existing file.
        if (createFile) {
            File galleryImagesDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                outputMediaFile = new File(galleryImagesDirectory, imageName);
            } catch (Exception e) {
                return Uri.fromFile(outputMediaFile);
            }
            try {
                // createNewFile leaves an existing file alone, and a failure here is ignored, so a
                // uri is returned either way.
                outputMediaFile.createNewFile();
            } catch (Exception e) {
                // ignored
            }
        }

        return Uri.fromFile(outputMediaFile);
    }

    /**
     * Subclass hook that opens the source screen; it is called once the read permission is present
     * or has just been granted.
     */
    protected abstract void openPicker();

    /**
     * Empty hook. TempActivity calls it with the resolved capture or pick uri before choosing a
     * crop method, so a subclass can override it to react to that uri.
     */
    public void onImageUriReady(Uri uri) {
    }

    /**
     * UCrop.getOutput reads the output uri from the crop result intent. The listener gets that
     * uri, and the host activity is finished whether or not a listener is set.
     */
    public void onCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (imageListener != null) {
            imageListener.onImageSelected(resultUri);
        }
        activity.finish();
    }

    /**
     * Only the first grant result is checked, matching the single permission that
     * checkPermissionAndStart requests; an empty array counts as denied.
     */
    public void onPermissionResult(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        } else {
            if (permissionListener != null) permissionListener.onPermissionDenied();
            activity.finish();
        }
    }

    public boolean isFromTrackMemory() {
        return fromTrackMemory;
    }

    /**
     * Read once when the class is initialised, so a later change to the configured upload quality
     * does not reach any crop built afterwards.
     */
    private static final int IMAGE_QUALITY = AppConfig.getInstance().getUploadImageQuality();

    /**
     * The output comes from createOutputUri and is encoded as JPEG at IMAGE_QUALITY. The options
     * ask for a 1:1 aspect ratio and a result no larger than 1024 by 1024 pixels.
     */
    public void startCropWithUri() {
        if (cropper == null) {
            // Above API 29 each createOutputUri call inserts a new MediaStore row. A blank name is
            // replaced by a timestamp name and that call returns null, so the uri is asked again.
            Uri outputUri = createOutputUri();
            if (outputUri == null) outputUri = createOutputUri();
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + outputUri + " >> IMAGE_QUALITY: " + IMAGE_QUALITY);
            cropper = UCrop.of(imageUri, outputUri);
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(IMAGE_QUALITY);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            // themeColor is a colour resource id; getColor resolves it and throws
            // Resources.NotFoundException if the id is not one.
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
        Logger.getInstance().logDebug("PickerManager", "isfrom track mem:" + isFromTrackMemory());
        if (isFromTrackMemory()) {
            cropper.start(activity);
        } else {
            cropper.start(activity);
        }
    }

    /**
     * Same options as startCropWithUri, but the output is the file uri from createOutputFileUri.
     * TempActivity takes this path when the capture result gave it a non-null uri.
     */
    public void startCropWithFile() {
        if (cropper == null) {
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
            cropper = UCrop.of(imageUri, createOutputFileUri());
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(IMAGE_QUALITY);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
        if (isFromTrackMemory()) {
            cropper.start(activity);
        } else {
            cropper.start(activity);
        }
    }

    /**
     * On API 33 (TIRAMISU) and up, READ_MEDIA_IMAGES is checked; below that,
     * READ_EXTERNAL_STORAGE. If the permission is missing, the request goes out with code 201,
     * which TempActivity.onRequestPermissionsResult passes to onPermissionResult; otherwise the
     * picker opens at once.
     */
    public void checkPermissionAndStart() {
        int permission = ContextCompat.checkSelfPermission(activity, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        } else {
            openPicker();
        }
    }

    /**
     * Builds the crop with the same options as startCropWithUri. It uses the createOutputUri
     * output when useDefaultOutput is true and the file output otherwise, then opens the bumpie
     * crop screen with the frame URL and photoType.
     */
    public void startBumpieCrop(boolean useDefaultOutput, String bumpieFrameUrl, String photoType) {
        if (cropper == null) {
            // The createOutputUri call inside this log message runs before the output is chosen. A
            // blank imageName therefore already holds its timestamp name when the output is built
            // below.
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + createOutputUri() + " >> IMAGE_QUALITY: " + IMAGE_QUALITY + " milestoneFrameUrl==>" + bumpieFrameUrl);
            if (useDefaultOutput) {
                cropper = UCrop.of(imageUri, createOutputUri());
            } else {
                cropper = UCrop.of(imageUri, createOutputFileUri());
            }
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();

            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(IMAGE_QUALITY);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
        Logger.getInstance().logDebug("PickerManager", "isfrom track mem:" + isFromTrackMemory());
        if (isFromTrackMemory()) {
            cropper.startCropBumpieActivity(activity, bumpieFrameUrl, photoType);

        } else {
            cropper.startCropBumpieActivity(activity, bumpieFrameUrl, photoType);
        }
    }

    /**
     * Same build and output choice as startBumpieCrop, then opens startCropDraveRenActivity, which
     * also receives create_date.
     */
    public void startDraveRenCrop(boolean useDefaultOutput, String bumpieFrameUrl, String photoType, String create_date) {
        if (cropper == null) {
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + createOutputUri() + " >> IMAGE_QUALITY: " + IMAGE_QUALITY + " milestoneFrameUrl==>" + bumpieFrameUrl);
            if (useDefaultOutput) {
                cropper = UCrop.of(imageUri, createOutputUri());
            } else {
                cropper = UCrop.of(imageUri, createOutputFileUri());
            }
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();

            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(IMAGE_QUALITY);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
        Logger.getInstance().logDebug("PickerManager", "isfrom track mem:" + isFromTrackMemory());
        if (isFromTrackMemory()) {
            cropper.startCropDraveRenActivity(activity, bumpieFrameUrl, photoType, create_date);

        } else {
            cropper.startCropDraveRenActivity(activity, bumpieFrameUrl, photoType, create_date);
        }
    }

    /**
     * Same build and output choice as startBumpieCrop; the milestone crop screen gets only the
     * frame URL.
     */
    public void startMilestoneCrop(boolean useDefaultOutput, String milestoneFrameUrl) {

        if (cropper == null) {
            Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + createOutputUri() + " >> IMAGE_QUALITY: " + IMAGE_QUALITY + " milestoneFrameUrl==>" + milestoneFrameUrl);
            if (useDefaultOutput) {
                cropper = UCrop.of(imageUri, createOutputUri());
            } else {
                cropper = UCrop.of(imageUri, createOutputFileUri());
            }
            cropper = cropper.useSourceImageAspectRatio();
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(IMAGE_QUALITY);
            options.setHideBottomControls(false);
            options.setFreeStyleCropEnabled(false);
            options.setToolbarColor(ContextCompat.getColor(activity, themeColor));
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            options.withAspectRatio(1, 1);
            options.withMaxResultSize(1024, 1024);
            options.setStatusBarColor(ContextCompat.getColor(activity, themeColor));
            cropper = cropper.withOptions(options);
        }
        Logger.getInstance().logError("PickerManager", "mProcessingPhotoUri startCropActivity:" + imageUri + "getImageFile startCropActivity " + imageName);
        Logger.getInstance().logDebug("PickerManager", "isfrom track mem:" + isFromTrackMemory());
        if (isFromTrackMemory()) {
            cropper.startCropMilestoneActivity(activity, milestoneFrameUrl);
        } else {
            cropper.startCropMilestoneActivity(activity, milestoneFrameUrl);
        }
    }

    /**
     * TempActivity calls this in onCreate; every later crop start and finish goes to the activity
     * set here.
     */
    public PickerManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void setFromTrackMemory(boolean fromTrackMemory) {
        this.fromTrackMemory = fromTrackMemory;
    }

    public PickerManager setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public PickerManager setImageCallback(RetryCallback imageCallback) {
        this.imageCallback = imageCallback;
        return this;
    }

    public PickerManager setOnImageSelectedListener(CameraPicker.OnImageSelectedListener listener) {
        this.imageListener = listener;
        return this;
    }

    public PickerManager setOnPermissionDeniedListener(CameraPicker.OnPermissionDeniedListener listener) {
        this.permissionListener = listener;
        return this;
    }

    public PickerManager setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Must be set before the first start*Crop call, since the cached cropper keeps the source it
     * was built with.
     */
    public void setImageUri(Uri uri) {
        this.imageUri = uri;
    }

    private int sourceType = ColorRes.DEFAULT_SOURCE_TYPE;


    /**
     * Colour resource of the crop screen's toolbar and status bar.
     */
    protected int themeColor = ColorRes.TOOLBAR_COLOR;

    /**
     * Takes effect only before the first crop is built; after that, the cached options keep the
     * earlier colour.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
