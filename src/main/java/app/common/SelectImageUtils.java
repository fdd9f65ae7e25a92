/*
 * Lets an activity get an image from the camera or gallery through a bottom dialog, shrink it to a
 * JPEG at most 1024 pixels on its longer side, save it in the app's external pictures directory
 * and upload it, reporting each stage through ImageSelectCallback. showPickerDialog should run
 * first, because it sets mImageName, which names both the saved file and the upload. Images come
 * back either through CameraPicker listeners (into saveGalleryImage) or through onActivityResult,
 * and every successful path ends in uploadToAmazon. That method tries S3ImageUploadTask first and,
 * on error, falls back to compressAndUpload, which chains ImageUploadCallback and
 * ImageUploadListener into ImageUploadHelper.
 */
package app.common;

import ae.eltalia.shopping.parenting.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCrop;

import app.analytics5.FirebaseAnalyticsHelper;
import app.callback.ActionCallback;
import app.callback.DialogActionListener;
import app.callback.RetryCallback;
import app.birthday.ImageLoadUtils;
import app.image.tasks.BitmapToByteArrayTask;
import app.log.Logger;
import app.media.S3ImageUploadTask;
import app.model3.ImageModel;
import app.network.requests.ImageUploadHelper;
import app.theme.Sentiment;
import app.widget.MessageDialog2;

import eltalia.commonlibrary.ae.app.camerautils.CameraPicker;
import eltalia.commonlibrary.ae.app.camerautils.TempActivity;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectImageUtils {

    /**
     * Host activity: used for the content resolver, external files directory, window size,
     * resources and dialogs, and finished by the back key in memory mode.
     */
    Activity activity;
    /**
     * Receives every selection, error, upload and permission outcome; no method null-checks it, so
     * each constructor needs a non-null value.
     */
    private ImageSelectCallback callback;


    /**
     * Optional listener for the dialog's camera, gallery and cancel taps; each call is
     * null-checked.
     */
    private OptionCallback menuCallback;
    /**
     * Passed unchanged to both upload paths (S3ImageUploadTask and ImageUploadHelper.uploadImage).
     */
    private boolean memory;
    /**
     * When true, the dialog starts CameraPicker through startForBumpie and logs analytics events;
     * otherwise it uses the plain start flow.
     */
    private boolean cropEnabled = false;
    /**
     * Set by showPickerDialog to a name ending in ".jpg"; createOutputFile uses it for the local
     * file and S3ImageUploadTask uses it as the upload name, so it stays "" until the dialog has
     * been shown.
     */
    private String mImageName = "";
    private String mThumbName = "";
    /**
     * Written by createOutputFile as a "file:" string for the file it returns.
     */
    private String imagePath = "";
    /**
     * Only MEMORY_UPLOAD_SCREEN changes behaviour: a non-cancelable dialog whose back key finishes
     * the activity.
     */
    private UploadMode mode;
    /**
     * If set, tapping the options row offers a help confirmation whose positive answer closes the
     * picker and calls onAction.
     */
    private ActionCallback helperListener;

    /**
     * Shows the options row in the picker dialog when true and removes it from layout (GONE) when
     * false.
     */
    private boolean showOptions;
    /**
     * Forwarded to CameraPicker as its image callback, and its onRetry runs when the user taps
     * skip.
     */
    private RetryCallback listener;


    /**
     * Minimal form: memory false, no option callback, crop disabled.
     */
    public SelectImageUtils(Activity context, ImageSelectCallback callback) {
        activity = context;
        this.callback = callback;
    }

    /**
     * Same as the two-argument form, but also chooses which upload flavour the memory flag
     * selects.
     */
    public SelectImageUtils(boolean memory, Activity context, ImageSelectCallback callback) {
        activity = context;
        this.callback = callback;
        this.memory = memory;
    }

    /**
     * Also registers a listener for the dialog's camera, gallery and cancel taps.
     */
    public SelectImageUtils(boolean memory, Activity context, ImageSelectCallback callback, OptionCallback menuCallback) {
        activity = context;
        this.callback = callback;
        this.memory = memory;
        this.menuCallback = menuCallback;
    }

    /**
     * Also turns on the crop flow, which routes picks through CameraPicker.startForBumpie.
     */
    public SelectImageUtils(boolean memory, Activity context, ImageSelectCallback callback, boolean mCrop) {
        activity = context;
        this.callback = callback;
        this.memory = memory;
        this.cropEnabled = mCrop;
    }


    /**
     * Fallback upload used when the S3ImageUploadTask upload fails; it hands the bitmap to
     * ImageLoadUtils.processBitmap with an ImageUploadCallback that keeps the names and bitmap for
     * the later success callback.
     */
    private void compressAndUpload(boolean memory, String imageName, String fileName, Bitmap bitmap) {
        ImageLoadUtils.processBitmap(bitmap, new ImageUploadCallback(memory, imageName, fileName, bitmap));
    }

    /**
     * Turns the raw sample size into one BitmapFactory handles well: values up to 8 round up to a
     * power of two (5 becomes 8, 3 becomes 4, 1 stays 1), larger ones round up to a multiple of 8
     * (13 becomes (13 + 7) / 8 * 8 = 16).
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }


    /**
     * Used after a CameraPicker pick: loads the bitmap from the URI, scales it to at most 1024
     * pixels, writes it as a JPEG at quality 50 into the output file and uploads it. A null URI
     * does nothing, and any read or write failure reports onImageError without uploading.
     */
    private void saveGalleryImage(Uri picUri) {
        if (picUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), picUri);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onImageError();
                return;
            }
            try {
                // Any exception escaping createOutputFile, including checked ones rethrown
                // unchecked, is caught by the outer catch below and reported as onImageError.
                File file = createOutputFile(mImageName);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                bitmap = scaleBitmap(bitmap);
                boolean Iscompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bo);

                Logger.getInstance().logError("SelectImageUtilsWithCrop", "IsCompressed onSelectFromGalleryResult: " + Iscompress);
                byte[] imageSizetoUpload = bo.toByteArray();

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(imageSizetoUpload);
                    } finally {
                        fos.close();
                    }
                    Logger.getInstance().logError("SelectImageUtilsWithCrop", "onImageSelected >> onSelectFromGalleryResult >> mImageName: " + mImageName + " >> imagePath: " + Uri.fromFile(file).toString());

                    uploadToAmazon(Uri.parse(file.toString()));

                } catch (FileNotFoundException e) {
                    callback.onImageError();
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onImageError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onImageError();
            }
        }
    }

    /**
     * Estimates how much to subsample so that the image fits both a pixel budget and a
     * shortest-side bound, and returns the larger of the two estimates. A negative product or
     * bound counts as no limit: 1 or 128 respectively. For example, a 4000x3000 image with both
     * limits 1080 gives ceil(sqrt(12,000,000 / 1,166,400)) = 4 from the budget and min(3, 2) = 2
     * from the side bound, so the result is 4.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        long maxPixels = (long) (minSideLength * maxNumOfPixels);
        int lowerBound = Math.min(maxNumOfPixels, minSideLength);
        int sampleSize;
        if (maxPixels < 0L) {
            sampleSize = 1;
        } else {
            sampleSize = (int) Math.ceil(Math.sqrt(w * h / (double) maxPixels));
        }

        int initialSize;
        if (lowerBound < 0) {
            initialSize = 128;
        } else {
            initialSize = (int) Math.min(Math.floor(w / (double) lowerBound), Math.floor(h / (double) lowerBound));
        }

        if (initialSize < sampleSize) {
            return sampleSize;
        } else if (maxPixels < 0L && lowerBound < 0) {
            return 1;
        } else {
            return lowerBound < 0 ? sampleSize : initialSize;
        }
    }

    /**
     * Decodes a file to roughly dstWidth pixels wide in two passes: a bounds-only pass fills
     * outWidth and outHeight, then the real decode subsamples by inSampleSize and density-scales
     * the rest. For a 4000-pixel-wide image with dstWidth 1080 and sample size 4, the decoder
     * reads 1000 pixels and scales by (1080 * 4) / 4000 = 1.08, giving 1080.
     */
    public static Bitmap decodeScaledBitmap(String src, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;

        options.inBitmap = BitmapFactory.decodeFile(src, options);
        options.inSampleSize = computePowerOfTwoSampleSize(options, dstWidth, dstHeight);
        options.inScaled = true;
        // Setting inDensity to the source width and inTargetDensity to dstWidth times the sample
        // size makes the decoder's density scaling end at dstWidth after subsampling.
        options.inDensity = options.outWidth;
        options.inTargetDensity = dstWidth * options.inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(src, options);
    }


    /**
     * Returns the file the processed JPEG is written to. A blank name gets a timestamp name in
     * getExternalFilesDir(DIRECTORY_PICTURES). For a given name, an existing file at the fixed
     * pictures path is reused as is; otherwise a new empty file with that name is created in the
     * app's pictures directory. imagePath is updated to match.
     */
    private File createOutputFile(String imageName) {
        try {
            Logger.getInstance().logError("SelectImageUtilsWithCrop", "getOutputMediaFile >> imageName: " + imageName);
            // stays true unless the named image already exists, in which case no new file is created
            boolean isImageExists = true;
            File mediaFile;
            // A null or blank name becomes "yyyyMMdd_HHmmss.jpg"; mediaFile stays null here and is
            // always assigned in the creation branch below.
            if (imageName == null || imageName.trim().length() == 0) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                imageName = timeStamp + ".jpg";
                mediaFile = null;
            } else {
                imagePath = "file:/storage/emulated/0/Android/data/com.example.acmeadmin/files/Pictures/" + imageName;
                mediaFile = new File(Uri.parse("/storage/emulated/0/Android/data/com.example.acmeadmin/files/Pictures/" + imageName).toString());
                if (mediaFile.exists()) {
                    Logger.getInstance().logError("SelectImageUtilsWithCrop", "File exists already==>");
                    isImageExists = false;
                }
            }
            if (isImageExists) {
                File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                mediaFile = new File(storageDir, imageName);
                // createNewFile just returns false if the file is already there, and the stream
                // written to this file later truncates it either way.
                mediaFile.createNewFile();
                imagePath = "file:" + mediaFile.getAbsolutePath();
            }
            Logger.getInstance().logError("SelectImageUtilsWithCrop", "mCurrentPhotoPath==>" + imagePath);
            return mediaFile;
        } catch (Throwable t) {
            // Checked exceptions such as an IOException from createNewFile are rethrown without
            // being wrapped, so callers must catch Exception rather than IOException alone.
            throw rethrowUnchecked(t);
        }
    }


    /**
     * Handles a gallery result sent to onActivityResult: reads the picked image, scales it to at
     * most 1024 pixels, writes it as a JPEG at quality 100, reports the saved file through
     * onImageSelected and then uploads it. Read or write failures report onImageError and skip the
     * upload.
     */
    private void handleGalleryResult(Intent intent) {
        if (intent != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), intent.getData());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onImageError();
                return;
            }
            try {
                File file = createOutputFile(mImageName);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                bitmap = scaleBitmap(bitmap);
                boolean Iscompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);

                Logger.getInstance().logError("SelectImageUtilsWithCrop", "IsCompressed onSelectFromGalleryResult: " + Iscompress);
                byte[] imageSizetoUpload = bo.toByteArray();

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(imageSizetoUpload);
                    } finally {
                        fos.close();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bo);

                    Logger.getInstance().logError("SelectImageUtilsWithCrop", "onImageSelected >> onSelectFromGalleryResult >> mImageName: " + mImageName + " >> imagePath: " + Uri.fromFile(file).toString());
                    // The caller is told about the saved local copy before the upload starts, so
                    // it can show the image while the upload runs.
                    callback.onImageSelected(Uri.fromFile(file));
                    uploadToAmazon(Uri.fromFile(file));

                } catch (FileNotFoundException e) {
                    callback.onImageError();
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onImageError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onImageError();
            }
        }
    }

    private void uploadToAmazon(Uri uri) {
        Logger.getInstance().logError("SelectImageUtilsWithCrop", "resultUri:" + uri);
        Uri uriTemp;
        File file1 = new File(uri.getPath());
        uriTemp = Uri.fromFile(file1);

        String uriString = "";
        String fileName = "";
        Bitmap bitmap = null;

        if (uriTemp != null) {

            uriString = uriTemp.toString();

            String[] split = uriTemp.toString().split("/");
            int position = split.length - 1;
            fileName = split[position];

            try {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uriTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String fName = fileName;
        final String fUri = uriString;
        final Bitmap fBitmap = bitmap;

        // Uploads under mImageName rather than the local file name, so the server name follows the
        // name chosen in showPickerDialog.
        new S3ImageUploadTask(false, memory, mImageName, uriString, activity.getApplicationContext(), new S3ImageUploadTask.UploadResultListener() {
            @Override
            public void onSuccess(final String imageName) {
                Logger.getInstance().logError("SelectImageUtilsWithCrop", "Amazon >> uploadImageToServer==>" + ("onUploadSuccess== " + imageName));

                callback.onUploadSucceeded(imageName, fName, fUri, fBitmap);

            }

            @Override
            public void onError(String message) {
                Logger.getInstance().logError("SelectImageUtilsWithCrop", "Amazon >> uploadImageToServer==> >> isMemory >> " + memory + " >> " + ("onUploadError==" + message));
                // The argument order lines up with ImageUploadCallback's fields (file name, URI
                // string, bitmap), so the fallback's success reports the same values as the first
                // attempt.
                compressAndUpload(memory, fName, fUri, fBitmap);
            }
        }).executeOnDefault();
    }

    /**
     * Throws any Throwable while letting the compiler treat it as unchecked: T is inferred as
     * RuntimeException at the call site, and the cast has no runtime check because of erasure. Its
     * return type only lets callers write "throw rethrowUnchecked(t)" so the compiler knows the
     * path ends; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Returns a filtered copy whose longer side is at most 1024 pixels with the aspect ratio kept;
     * a smaller image gets a same-size copy. The float sizes are truncated to int.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        float maxResolution = 1024;

        float sourceWidth = bitmap.getWidth();
        float sourceHeight = bitmap.getHeight();
        ImageSize size = computeScaledSize(sourceHeight, sourceWidth, maxResolution);
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, (int) size.width, (int) size.height, true);
        return bm;
    }

    /**
     * Float width and height result of computeScaledSize; it starts at 0 by 0 but is always filled
     * before being returned.
     */
    class ImageSize {
        public float height = 0;
        public float width = 0;

        @Override
        public String toString() {
            return ("ImageSize{"
                    + "height=" + height
                    + ", width=" + width + '}');
        }
    }

    /*
    Method computes the scaled image size under given limit
     */
    public ImageSize computeScaledSize(float imageHeight, float imageWidth, float expectedResolution) {
        // Only the longer side is compared with the limit, and the other side is derived from the
        // width/height ratio. For 4000 wide by 3000 high with limit 1024, the ratio is 1.333 and
        // the result is 1024 by 768; for 3000 by 4000 it is 768 by 1024. A square image goes to
        // the height branch (2000 by 2000 gives 1024 by 1024), and one within the limit keeps its
        // size.
        Logger.getInstance().logError("SelectImageUtilsWithCrop", "getScaledImageSize input originalHeight==>" + imageHeight + " originalWidth==>" + imageWidth);
        ImageSize imageSize = new ImageSize();
        imageSize.height = imageHeight;
        imageSize.width = imageWidth;
        float ratio = imageWidth / imageHeight;

        if (imageWidth > imageHeight) {
            if (imageWidth > expectedResolution) {
                float resizedWidth = expectedResolution;
                float resizedHeight = expectedResolution / ratio;
                imageSize.width = resizedWidth;
                imageSize.height = resizedHeight;
            }
        } else if (imageHeight > expectedResolution) {
            // the image will be resized based on the height
            float resizedHeight = expectedResolution;
            float resizedWidth = expectedResolution * ratio;
            imageSize.height = resizedHeight;
            imageSize.width = resizedWidth;
        }

        Logger.getInstance().logError("SelectImageUtilsWithCrop", "getScaledImageSize output==>" + imageSize.toString());
        return imageSize;
    }

    /**
     * Records a step of the upload flow in analytics; any exception is printed and ignored, so
     * tracking never interrupts the picker.
     */
    public void trackEvent(String vrtCat, String action) {
        try {
            FirebaseAnalyticsHelper.trackUploadFlowActions(activity, vrtCat, action, "", "", "", "", "", TempActivity.bumpieExtra + "week");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for activity results. Request code 2 with RESULT_OK is a gallery pick; request
     * code 1 goes to handleCameraResult whatever the result code; a successful UCrop result is
     * reported and uploaded; UCrop.RESULT_ERROR and any other combination, including a cancelled
     * gallery pick, report onImageError. Exceptions from these paths are printed and not passed
     * on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError("SelectImageUtilsWithCrop", "onActivityForResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        try {
            // request code 2: picked from gallery
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                if (data != null) {
                    handleGalleryResult(data);
                } else {
                    callback.onImageError();
                }
            } else if (requestCode == 1) {
                // request code 1: captured with the camera
                handleCameraResult(requestCode, resultCode, data);
            } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Logger.getInstance().logError("SelectImageUtilsWithCrop", "REQUEST_CROP");
                // The cropped output URI goes straight to the callback and upload without
                // re-scaling or re-compressing, unlike the other paths.
                final Uri resultUri = UCrop.getOutput(data);
                callback.onImageSelected(resultUri);
                uploadToAmazon(resultUri);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                Logger.getInstance().logError("SelectImageUtilsWithCrop", "cropError" + cropError);
                callback.onImageError();
            } else {
                callback.onImageError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a camera capture: only RESULT_OK with request code 1 does anything, and then data
     * must carry a URI whose path points at the captured file. The file is decoded at screen-width
     * scale, cut to at most 1024 pixels, written as a JPEG at quality 100, reported through
     * onImageSelected and uploaded. Any other result code returns silently.
     */
    public void handleCameraResult(int requestCode, int resultCode, Intent data) {

        Logger.getInstance().logError("SelectImageUtilsWithCrop", "onActivityForResult==>" + resultCode);
        Bitmap bitmap = null;
        Display d = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);

        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    String filePath = data.getData().getPath();
                    // Both limits are the screen width, so the decode targets that width before
                    // scaleBitmap applies the 1024 cap.
                    bitmap = decodeScaledBitmap(filePath, size.x, size.x);

                    try {
                        File file = createOutputFile(mImageName);
                        ByteArrayOutputStream bo = new ByteArrayOutputStream();

                        bitmap = scaleBitmap(bitmap);
                        boolean Iscompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bo);

                        Logger.getInstance().logError("SelectImageUtilsWithCrop", "IsCompressed onCameraResult: " + Iscompress + " FileSize==>");
                        byte[] imageSizetoUpload = bo.toByteArray();

                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(imageSizetoUpload);
                            } finally {
                                fos.close();
                            }

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bo);

                            Logger.getInstance().logError("SelectImageUtilsWithCrop", "onImageSelected >> onSelectFromCamera >> mImageName: " + mImageName + " >> imagePath: " + Uri.fromFile(file).toString());
                            callback.onImageSelected(Uri.fromFile(file));
                            uploadToAmazon(Uri.fromFile(file));

                        } catch (FileNotFoundException e) {
                            callback.onImageError();
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onImageError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onImageError();
                    }
                }
                break;
        }
    }

    /**
     * Set before showPickerDialog, since the dialog reads the mode when it is built.
     */
    public void setMode(UploadMode mode) {
        this.mode = mode;
    }

    /**
     * Picker behaviour switch; MEMORY_UPLOAD_SCREEN is its only value, and any other mode is left
     * null.
     */
    public enum UploadMode {
        MEMORY_UPLOAD_SCREEN
    }


    public void setHelperListener(ActionCallback callback) {
        this.helperListener = callback;
    }

    /**
     * Returns the retry callback that showPickerDialog forwards to CameraPicker; it may be null.
     */
    public RetryCallback getListener() {
        return listener;
    }

    public void setListener(RetryCallback listener) {
        this.listener = listener;
    }

    /**
     * Read when the dialog is built, so it must be set before showPickerDialog.
     */
    public void setShowOptions(boolean showOptions) {
        this.showOptions = showOptions;
    }

    /**
     * Normalises the image name to a .jpg name and shows the camera / gallery picker dialog.
     */
    public void showPickerDialog(String source) {
        // Sets mImageName and the thumbnail name from the source, then builds a non-dismissible
        // bottom dialog with camera, gallery, skip and optional help actions. Each pick action
        // hands off to CameraPicker and closes the dialog.
        Logger.getInstance().logError("SelectImageUtilsWithCrop", "imageName: " + source);

        // A blank source becomes a timestamp such as "20240101_120000", which the next step turns
        // into "20240101_120000.jpg".
        if (source == null || source.trim().length() == 0) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            source = timeStamp;
        }

        // Every name ends up as a .jpg: "photo" gives "photo.jpg" and "photo_thumb.jpg", and
        // "photo.png" gives "photo.jpg" and "photo_thumb.jpg".
        if (!source.endsWith(".png") && !source.endsWith(".jpg")) {
            mImageName = source + ".jpg";
            mThumbName = source + "_thumb.jpg";
        } else if (source.endsWith(".png")) {
            mImageName = source.replace(".png", ".jpg");
            mThumbName = source.replace(".png", "_thumb.jpg");
        } else if (source.endsWith(".jpg")) {
            mImageName = source;
            mThumbName = source.replace(".jpg", "_thumb.jpg");
        }

        // create a dialog using XML
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.fc_common_image_picker, null);

        final MessageDialog2 messageDialog = new MessageDialog2(activity);
        messageDialog.setCustomView(dialogView);
        messageDialog.setFooterVisible(Boolean.FALSE);
        messageDialog.setDismissible(false);

        RobotoTextView description = dialogView.findViewById(R.id.fc_image_dialog_desc);
        RobotoTextView takePhoto = dialogView.findViewById(R.id.image_select_camera_text);
        RobotoTextView skip = dialogView.findViewById(R.id.fc_image_dialog_skip);
        LinearLayout lyt_options = dialogView.findViewById(R.id.lyt_options);

        description.setText(activity.getString(R.string.image_picker_msg1));
        takePhoto.setText(activity.getString(R.string.image_picker_msg2));
        skip.setText(activity.getString(R.string.btn_cancel));

        if (showOptions)
            lyt_options.setVisibility(View.VISIBLE);
        else
            lyt_options.setVisibility(View.GONE);

        // Passed on to CameraPicker so it knows whether the pick came from the memory upload
        // screen.
        final boolean fromTrackMemory;
        if (mode == UploadMode.MEMORY_UPLOAD_SCREEN) {
            fromTrackMemory = true;

            messageDialog.setCanceledOnTouchOutside(false);
            // The listener returns true for every key, so the dialog does no key handling of its
            // own; the back key dismisses it and finishes the host activity.
            messageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        messageDialog.dismiss();
                        activity.finish();
                    }
                    return true;
                }
            });
        } else
            fromTrackMemory = false;


        dialogView.findViewById(R.id.image_select_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The option listener runs before the picker starts, even in the non-crop case
                // where no camera app is found and nothing else happens.
                if (menuCallback != null)
                    menuCallback.onCameraOptionSelected();

                if (cropEnabled) {
                    trackEvent("bumpie", "camera option selected");

                    // Request code 1 marks a camera pick, matching onActivityResult's camera
                    // branch; a picked URI is shown first and then saved at quality 50 and
                    // uploaded through saveGalleryImage.
                    CameraPicker cameraPicker = new CameraPicker(activity, 1, cropEnabled);
                    cameraPicker.setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {

                        @Override
                        public void onImageSelected(Uri imagePath) {
                            callback.onImageSelected(imagePath);
                            saveGalleryImage(imagePath);
                        }
                    });
                    cameraPicker.setImageName(mImageName).setSourceType(R.drawable.ic_image_source)
                            .setFromTrackMemory(fromTrackMemory).setImageCallback(getListener()).startForBumpie(cropEnabled, false);
                    messageDialog.dismiss();
                } else {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an app that handles ACTION_IMAGE_CAPTURE, no picker starts and the
                    // dialog stays open.
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                        CameraPicker cameraPicker = new CameraPicker(activity, 1);
                        cameraPicker.setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {

                            @Override
                            public void onImageSelected(Uri imagePath) {
                                callback.onImageSelected(imagePath);
                                saveGalleryImage(imagePath);
                            }
                        });
                        cameraPicker.setImageName(mImageName).setSourceType(R.drawable.ic_image_source)
                                .setFromTrackMemory(fromTrackMemory).setImageCallback(getListener()).start();
                        messageDialog.dismiss();
                    }
                }
            }
        });

        dialogView.findViewById(R.id.image_select_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuCallback != null)
                    menuCallback.onGalleryOptionSelected();

                if (cropEnabled) {
                    trackEvent("bumpie", "gallery option selected");

                    // Request code 0 marks a gallery pick through CameraPicker; results reported
                    // by its listener go through saveGalleryImage, not onActivityResult.
                    CameraPicker cameraPicker = new CameraPicker(activity, 0, cropEnabled);
                    cameraPicker.setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {

                        @Override
                        public void onImageSelected(Uri imagePath) {
                            callback.onImageSelected(imagePath);
                            saveGalleryImage(imagePath);
                        }
                    });
                    cameraPicker.setImageName(mImageName).setSourceType(R.drawable.ic_image_source)
                            .setFromTrackMemory(fromTrackMemory).setImageCallback(getListener()).setOnPermissionDeniedListener(new CameraPicker.OnPermissionDeniedListener() {
                        @Override
                        public void onPermissionDenied() {
                        }
                    }).startForBumpie(cropEnabled, true);
                    messageDialog.dismiss();

                } else {
                    CameraPicker cameraPicker = new CameraPicker(activity, 0);
                    cameraPicker.setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {
                        @Override
                        public void onImageSelected(Uri imagePath) {
                            callback.onImageSelected(imagePath);
                            saveGalleryImage(imagePath);
                        }
                    });
                    cameraPicker.setImageName(mImageName).setSourceType(R.drawable.ic_image_source)
                            .setFromTrackMemory(fromTrackMemory).setImageCallback(getListener()).setOnPermissionDeniedListener(new CameraPicker.OnPermissionDeniedListener() {
                        @Override
                        public void onPermissionDenied() {
                        }
                    }).start();
                    messageDialog.dismiss();
                }
            }
        });


        // Skip always dismisses the dialog, then notifies the retry listener and the option
        // listener when present, and logs an event in crop mode.
        dialogView.findViewById(R.id.image_select_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromTrackMemory) {

                    if (getListener() != null) {
                        messageDialog.dismiss();
                    } else {
                        messageDialog.dismiss();
                    }
                } else {
                    messageDialog.dismiss();
                }

                if (getListener() != null) {
                    getListener().onRetry();
                }
                if (menuCallback != null)
                    menuCallback.onCancelOptionSelected();

                if (cropEnabled) {
                    trackEvent("bumpie", "cancel option selected ");

                }
            }
        });

        // Does nothing unless a helper listener is set; then a confirmation dialog appears, and
        // confirming closes both dialogs before calling onAction.
        lyt_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (helperListener != null) {
                    DialogUtils.showMaterialDialog(activity, null, activity.getResources().getString(R.string.image_picker_help),
                            activity.getResources().getString(R.string.ok),
                            activity.getResources().getString(R.string.btn_cancel), true, new DialogActionListener() {
                                @Override
                                public void onPositive(MaterialDialog dialog, Sentiment sentiment) {
                                    dialog.dismiss();
                                    messageDialog.dismiss();
                                    helperListener.onAction();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog, Sentiment sentiment) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

        // Styles the window as a full-width sheet at the bottom of the screen; this runs after the
        // custom view is attached and before show.
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.fc_shadow_rounded_corners);
        messageDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        messageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageDialog.show();
    }

    /**
     * Shows an ImageDialog and maps its positive and negative buttons to onPermissionGranted and
     * onPermissionDenied, passing back the same image model.
     */
    public void requestPermissions(final ImageModel imageModel) {
        new ImageDialog(activity, 0, imageModel, new ImageDialog.ActionListener() {
            @Override
            public void onPositive(int type) {
                callback.onPermissionGranted(imageModel);
            }

            @Override
            public void onNegative(int type) {
                callback.onPermissionDenied(imageModel);
            }
        }).show();

    }

    /**
     * Callback interface used to notify calling class about image selection
     */
    public interface ImageSelectCallback {
        /**
         * Called once an image is selected from gallery/camera and is successfully chosen by user to be uploaded/attached..
         */
        void onImageSelected(Uri imagePath);


        /**
         * Called once the image is selected and uploaded successfully.
         */
        void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap);

        /**
         * Called when the image could not be read or saved after being selected from gallery/camera
         */
        void onImageError();

        /**
         * Called if image upload fails.
         */
        void onUploadFailed();

        /**
         * Called from requestPermissions when the ImageDialog's positive action fires.
         */
        void onPermissionGranted(ImageModel imageModel);

        /**
         * Called from requestPermissions when the ImageDialog's negative action fires.
         */
        void onPermissionDenied(ImageModel imageModel);

    }

    /**
     * Optional hooks for the picker dialog's buttons; each fires before the matching action runs.
     */
    public interface OptionCallback {
        void onCameraOptionSelected();

        void onGalleryOptionSelected();

        void onCancelOptionSelected();
    }

    /**
     * Second step of the fallback upload: it gets the processed bytes, uploads them through
     * ImageUploadHelper, and reports onUploadFailed if the bytes are null. It keeps the file name,
     * URI string and bitmap so a later success can report them.
     */
    private class ImageUploadCallback implements BitmapToByteArrayTask.ByteArrayCallback {
        private final String fileName;
        private final String fileImage;
        private final Bitmap bitmap;
        private final boolean memory;

        ImageUploadCallback(boolean memory, String fileName, String fileImage, Bitmap bitmap) {
            this.fileName = fileName;
            this.fileImage = fileImage;
            this.bitmap = bitmap;
            this.memory = memory;
        }

        @Override
        public void onBytesReady(byte[] bytes) {
            if (bytes != null)
                new ImageUploadHelper(new ImageUploadListener(this)).uploadImage(memory, bytes, fileName);
            else
                callback
                        .onUploadFailed();
        }
    }

    /**
     * Final step of the fallback upload: it turns ImageUploadHelper's result into
     * onUploadSucceeded, using the names and bitmap held by its parent, or into onUploadFailed.
     */
    private class ImageUploadListener implements ImageUploadHelper.ImageUploadCallback {
        private final ImageUploadCallback parent;

        ImageUploadListener(ImageUploadCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onImageUploaded(String imageName) {
            Logger.getInstance().logError("SelectImageUtilsWithCrop", "Acme >> onImageUploadSuccessful >> imagePathOnServer: " + imageName);
            callback.onUploadSucceeded(imageName, parent.fileName,
                    parent.fileImage, parent.bitmap);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            Logger.getInstance().logError("SelectImageUtilsWithCrop", "Acme >> onImageUploadFailure >> errorMessage:" + errorMessage + " >> errorCode: " + errorCode);
            // The error message and code are only logged; the caller just gets onUploadFailed with
            // no detail.
            callback.onUploadFailed();
        }


    }
}
