/*
 * Shows an input image in a gesture crop view inside a frame layout, draws a frame image
 * downloaded from a URL in the intent over it, adds a week label, and on done captures the whole
 * frame layout as a PNG written to the output uri. onCreate reads the uris, frame URL and week,
 * then calls setupViews, setImageData and addBlockingView in that order. setupViews binds the
 * views that setImageData and processOptions configure, so it must run first. The outputUri field
 * is set in onCreate, may be redirected in setImageData, and is where cropAndSaveImage writes.
 * mBlockingView and mShowLoader block input during loading and again while saving.
 */
package com.yalantis.ucrop;

import ae.eltalia.shopping.parenting.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.util.Compressor;
import com.yalantis.ucrop.util.FileUtils;
import com.yalantis.ucrop.util.NetworkUtil;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Crop screen that shows the input image inside a downloaded bumpie frame
 * and saves the framed result to the output uri.
 */
public class UCropForBumpieFrameActivity  extends AppCompatActivity {

    /**
     * Gesture codes held in mAllowedGestures; an entry of ROTATE or ALL enables rotation for its
     * tab, and GestureTypes lists the accepted values.
     */
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;
    public static final int DONE = 4;
    /**
     * Fallback compression settings that processOptions applies when the intent lacks a format
     * name or a quality extra.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    private static final String TAG = "UCropActivity";
    /**
     * processOptions takes an allowed-gestures array from the intent only when it has exactly this
     * many entries, one per tab.
     */
    private static final int TABS_COUNT = 3;

    /**
     * The scale wheel adds delta × (maxScale − minScale) / 15000 to the current scale; with a span
     * of 9 and a delta of 150 the scale grows by 0.09.
     */
    private static final int SCALE_WIDGET_SENSITIVITY_COEFFICIENT = 15000;
    /**
     * The rotate wheel rotates by delta / 42, so a scroll delta of 84 turns the image by 2.
     */
    private static final int ROTATE_WIDGET_SENSITIVITY_COEFFICIENT = 42;

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private ViewGroup mWrapperStateDone1, mWrapperStateAspectRatio1, mWrapperStateAspectRatioVertical, mWrapperStateAspectRatioHorizantal, mWrapperControls;
    private ImageView stateDoneImageView1, stateAspectRatioImageViewSquare, stateAspectRatioImageViewVertical, stateAspectRatioImageViewHorizantal;
    private ViewGroup mLayoutRotate, mLayoutScale, mLayoutAspectRatio;
    private TextView mTextViewRotateAngle, mTextViewScalePercent;
    private View mBlockingView;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;
    /**
     * Indexed by tab: 0 scale, 1 rotate, 2 all; the crop button and setAllowedGestures enable
     * rotation when the chosen entry is ROTATE or ALL.
     */
    private int[] mAllowedGestures = {SCALE, ROTATE, ALL};
    /**
     * Stays true until onLoadComplete and is set true again when saving starts; each change is
     * followed by supportInvalidateOptionsMenu so the menu is rebuilt.
     */
    private boolean mShowLoader = true;
    //Ucrop Input Ouput uri
    private Uri outputUri;
    /**
     * Label inside the frame layout that shows the week string passed in the intent, so it becomes
     * part of the saved image.
     */
    private TextView tvWeakCount;
    /**
     * Container whose drawing cache becomes the saved bitmap; it holds the crop view, the frame
     * image and the week label.
     */
    private FrameLayout flUcropFrame;
    private LinearLayout llWeek;
    private ImageView mIvBumpieFrame;
    /**
     * Both are read in onCreate with null turned into an empty string, before setupViews starts
     * the download and sets the label.
     */
    private String bumpieFrameUrl = "",week;

    private boolean isAspectRatioClicked;

    private ImageView btnBack, btnCrop;
    /**
     * Result of getOrientation: true when the input image is at least as tall as it is wide, and
     * also when decoding fails.
     */
    private boolean isPortrait;
    private int clickedCount = 0;
    private Intent intent;


    /**
     * Filled by setupAspectRatioWidget with one container per aspect ratio; its click handler
     * keeps only the clicked container selected.
     */
    private List<ViewGroup> mCropAspectRatioViews = new ArrayList<>();
    /**
     * Routes crop view callbacks to the angle and scale labels, reveals the view once the image
     * has loaded, and turns a load failure into an error result.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
            setAngleText(currentAngle);
        }

        @Override
        public void onScale(float currentScale) {
            setScaleText(currentScale);
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the bitmap is ready.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            // Makes the blocking view non-clickable so touches reach the crop view from now on.
            mBlockingView.setClickable(false);
            mShowLoader = false;
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // Sets an error result carrying the exception before closing, so the caller sees
            // RESULT_ERROR and not a cancel.
            setResultError(e);
            finish();
        }

    };

    private int mRootViewBackgroundColor,mActiveWidgetColor;
    /**
     * Holds the input bitmap decoded by getOrientation through Compressor.
     */
    private Bitmap fBitmap;

    /**
     * Captures what flUcropFrame currently draws (crop view, frame image and week label together),
     * hides the controls, blocks input, then writes the capture as PNG to outputUri on a
     * background thread. On success it returns the uri with the target aspect ratio and zero
     * offsets and sizes, then finishes; on a file error it returns RESULT_ERROR with the message.
     */
    protected void cropAndSaveImage() {

        // The cache is built on the calling thread before the task starts, so the bitmap shows the
        // frame as it stood when done was tapped.
        flUcropFrame.setDrawingCacheEnabled(true);
        flUcropFrame.buildDrawingCache();
        final Bitmap bm = flUcropFrame.getDrawingCache();

        mWrapperControls.setVisibility(View.GONE);

        // The blocking view absorbs touches and the loader flag is raised while the file is
        // written.
        mBlockingView.setClickable(true);
        mShowLoader = true;
        supportInvalidateOptionsMenu();
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    String[] outPutArr = outputUri.getPath().split("/");

                    // The output path is treated as a file and created when absent; if its parent
                    // directory does not exist, createNewFile throws an IOException that the
                    // second catch handles.
                    File storeDirectory = new File(outputUri.getPath());
                    if (!storeDirectory.exists()) {
                        storeDirectory.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(storeDirectory);

                    // PNG is lossless, so the quality value 100 has no effect on the encoding.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.flush();
                    out.close();

                    // Offsets and image sizes are reported as 0 because the result is a capture of
                    // the frame layout, not a crop rectangle.
                    setResultUri(outputUri, mGestureCropImageView.getTargetAspectRatio(), 0, 0, 0, 0);
                    finish();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Unlike setResultError, these paths store the exception message string under
                    // the error key, not the throwable.
                    setResult(UCrop.RESULT_ERROR, new Intent().putExtra("ae.eltalia.shopping.parenting.Error", e.getMessage()));
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    setResult(UCrop.RESULT_ERROR, new Intent().putExtra("ae.eltalia.shopping.parenting.Error", e.getMessage()));
                    finish();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Adds a full-size clickable view below the toolbar to the root layout so it swallows touches
     * until onLoadComplete makes it non-clickable. onCreate calls this last, so the view is added
     * after, and above, the other children; the view is created only once.
     */
    private void addBlockingView() {
        if (mBlockingView == null) {
            mBlockingView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
            mBlockingView.setLayoutParams(lp);
            mBlockingView.setClickable(true);
        }

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.ucrop_photobox);
        rootLayout.addView(mBlockingView);
    }

    /**
     * Returns the screen density in dpi; the context must be an Activity because it is cast to one
     * to reach the window manager.
     */
    public static int getDPI(Context incontext) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity inactivity = null;
        inactivity = (Activity) incontext;
        inactivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.densityDpi;
    }

    /**
     * Decodes the input through FileUtils and Compressor, keeps the bitmap in fBitmap, and
     * compares its sides: 1080×1920 gives true, 1920×1080 gives false, and a square gives true. An
     * IOException also gives true.
     */
    private boolean getOrientation(Uri input_uri){
        try {
            File actualImage = FileUtils.from(this, input_uri);
            Compressor co = new Compressor(this);
            fBitmap = co.compressToBitmap(actualImage);
            int imageWidth = fBitmap.getWidth();
            int imageHeight = fBitmap.getHeight();

            if (imageWidth <= imageHeight) {
                return true;
            } else if (imageHeight < imageWidth) {
                return false;
            }


        }catch (IOException e){e.printStackTrace();}
        return true;
    }


    /**
     * Binds the crop view, its image view and overlay, and attaches the transform listener; the
     * logo tint uses mLogoColor, which setupViews assigns before calling this.
     */
    private void initiateRootViews() {
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        // Touching the overlay hides the control panel and turns rotation off; returning false
        // leaves the event unconsumed so the view still handles it.
        mOverlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mWrapperControls.setVisibility(View.GONE);
                mGestureCropImageView.setRotateEnabled(false);
                return false;
            }
        });

        mGestureCropImageView.setTransformImageListener(mImageListener);
        ((ImageView) findViewById(R.id.image_view_logo)).setColorFilter(mLogoColor, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.ucrop_frame).setBackgroundColor(mRootViewBackgroundColor);
    }

    /**
     * This method extracts UCrop Builder options from incoming intent
     * set ucrop builder options to image from intent
     *
     * @param intent
     */
    private void processOptions(@NonNull Intent intent) {
        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra("ae.eltalia.shopping.parenting.CompressionFormatName");
        // Bitmap.CompressFormat.valueOf throws IllegalArgumentException for a name that matches no
        // format, so only exact enum names are accepted.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        mCompressQuality = intent.getIntExtra("ae.eltalia.shopping.parenting.CompressionQuality", DEFAULT_COMPRESS_QUALITY);

        // Gestures options
        int[] allowedGestures = intent.getIntArrayExtra("ae.eltalia.shopping.parenting.AllowedGestures");
        // An array of any other length is ignored and the default {SCALE, ROTATE, ALL} stays.
        if (allowedGestures != null && allowedGestures.length == TABS_COUNT) {
            mAllowedGestures = allowedGestures;
        }

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("ae.eltalia.shopping.parenting.MaxBitmapSize", 0));
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("ae.eltalia.shopping.parenting.MaxScaleMultiplier", 10.0f));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("ae.eltalia.shopping.parenting.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("ae.eltalia.shopping.parenting.FreeStyleCrop", false));
        // Overlay colors and stroke widths fall back to library resources; the grid defaults to 2
        // rows and 2 columns.
        mOverlayView.setDimmedColor(intent.getIntExtra("ae.eltalia.shopping.parenting.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("ae.eltalia.shopping.parenting.CircleDimmedLayer", false));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra("ae.eltalia.shopping.parenting.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("ae.eltalia.shopping.parenting.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("ae.eltalia.shopping.parenting.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra("ae.eltalia.shopping.parenting.ShowCropGrid", true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("ae.eltalia.shopping.parenting.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("ae.eltalia.shopping.parenting.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("ae.eltalia.shopping.parenting.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("ae.eltalia.shopping.parenting.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));
        mOverlayView.layout(0,0,0,74);
        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("ae.eltalia.shopping.parenting.AspectRatioX", 0.0f);
        float aspectRatioY = intent.getFloatExtra("ae.eltalia.shopping.parenting.AspectRatioY", 0.0f);

        int aspectRationSelectedByDefault = intent.getIntExtra("ae.eltalia.shopping.parenting.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("ae.eltalia.shopping.parenting.AspectRatioOptions");

        // Explicit X and Y win when both are positive: 16 and 9 give 1.777…; otherwise the list
        // entry at the default index is used if the index is below the list size; otherwise 0.0f
        // is passed.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);

        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
        } else {
            mGestureCropImageView.setTargetAspectRatio(0.0f);
        }


        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("ae.eltalia.shopping.parenting.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("ae.eltalia.shopping.parenting.MaxSizeY", 0);

        // Result size limits are applied only when both are positive; a 0 or a missing value on
        // either side leaves both unset.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    /**
     * Rotates by the negative of the current angle, so 37.5 becomes 0, then lets the image wrap
     * the crop bounds again.
     */
    private void resetRotation() {
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    /**
     * Rotates by the given degrees and then refits the image; the rotate wrapper calls it with 90.
     */
    private void rotateByAngle(int angle) {
        mGestureCropImageView.postRotate(angle);
        mGestureCropImageView.setImageToWrapCropBounds();
    }


    /**
     * Rotation is enabled when the tab's entry is ROTATE or ALL; SCALE or NONE disables it.
     */
    private void setAllowedGestures(int tab) {
        mGestureCropImageView.setRotateEnabled(mAllowedGestures[tab] == ALL || mAllowedGestures[tab] == ROTATE);
    }


    /**
     * Set image specific data to crop
     * @param intent
     */
    private void setImageData(@NonNull Intent intent) {
        // The square ratio state is highlighted at full opacity and the other two are dimmed,
        // matching setWidgetState for the first ratio.
        mGestureCropImageView.setTargetAspectRatio(1.0f);
        if (mShowBottomControls) {
            stateAspectRatioImageViewSquare.setAlpha(1f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
        }
        Uri inputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.InputUri");
        Uri outputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.OutputUri");


        // Content uris of the app are redirected to a file in the app's pictures directory
        if (outputUri.toString().toLowerCase().contains("content://ae.eltalia.shopping.parenting")) {
            if (outputUri.getPath().trim().length() > 0) {
                String uriString = inputUri.toString();
                String[] outPutArr = uriString.split("/");
                if (outPutArr.length > 0) {
                    String fileName = outPutArr[outPutArr.length - 1];
                    File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File f = new File(dir, fileName);
                    outputUri = Uri.fromFile(f);
                    // The local outputUri shadows the field, so the field is set explicitly;
                    // cropAndSaveImage writes to the field.
                    UCropForBumpieFrameActivity.this.outputUri = outputUri;
                }
            }
        }

        // Options are applied after the uri rewrite and before the image loads, so the crop view
        // limits and overlay settings apply to the first load.
        processOptions(intent);

        // A missing input or output uri ends the screen with a NullPointerException result instead
        // of loading.
        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    /**
     * Formats with one decimal in the default locale, so 12.345 shows as "12.3°"; nothing happens
     * until a text view is bound.
     */
    private void setAngleText(float angle) {
        if (mTextViewRotateAngle != null) {
            mTextViewRotateAngle.setText(String.format(Locale.getDefault(), "%.1f°", angle));
        }
    }

    /**
     * Shows the scale as a truncated percentage, so 1.256 becomes "125%"; nothing happens while
     * the text view is unbound.
     */
    private void setScaleText(float scale) {
        if (mTextViewScalePercent != null) {
            mTextViewScalePercent.setText(String.format(Locale.getDefault(), "%d%%", (int) (scale * 100)));
        }
    }

    /**
     * if version is compatible then set status bar color on ucrop
     *
     * @param color
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(@ColorInt int color) {
        // Draws the status bar background in the given color when the activity has a window.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * This method is set your own height and width for containers
     */
    public static int setViewWidthAndHeightBasedOnDevice(Context context, View v1, float factorW, float factorH) {

        // Width is screen width / factorW and height is that width / factorH; on a 1080 px screen
        // with 3.0 and 1.15 the width is 360 and the height is 313.
        int vHeight = (int) (context.getResources().getDisplayMetrics().widthPixels / factorW);
        int vWidth = (int) (vHeight / factorH);


        // The parent's type decides which LayoutParams class is used; for any other parent type no
        // size is set, but the height is still returned.
        View secondView = (View) v1.getParent();
        if (secondView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams parms;
            parms = (RelativeLayout.LayoutParams) v1.getLayoutParams();
            parms.width = vHeight;
            parms.height = vWidth;
            v1.setLayoutParams(parms);
        } else if (secondView instanceof LinearLayout) {
            LinearLayout.LayoutParams parms;
            parms = (LinearLayout.LayoutParams) v1.getLayoutParams();
            parms.width = vHeight;
            parms.height = vWidth;
            v1.setLayoutParams(parms);
        } else if (secondView instanceof FrameLayout) {
            FrameLayout.LayoutParams parms;
            parms = (FrameLayout.LayoutParams) v1.getLayoutParams();
            parms.width = vHeight;
            parms.height = vWidth;
            v1.setLayoutParams(parms);
            v1.setLayoutParams(parms);
        }


        return vWidth;
    }

    /**
     * show progress bar while the frame image is downloaded
     */
    public void showProgressBar() {
        findViewById(R.id.relativeLayoutProgressbarPD).setVisibility(View.VISIBLE);
    }

    /**
     * hide progress bar after the frame image download ends
     */
    public void dismissProgressBar() {
        findViewById(R.id.relativeLayoutProgressbarPD).setVisibility(View.GONE);
    }


    /**
     * Methods is used to set States button like DONE,ASPECT_RATIO_1,ASPECT_RATIO_2,ASPECT_RATIO_3
     * This state one of among that after clicking onr of this button the associated function need to performed
     *
     * @param stateViewId
     */
    private void setWidgetState(int stateViewId) {
        // With bottom controls hidden, these state views are never bound, so the method returns at
        // once.
        if (!mShowBottomControls) return;

        // The three ratio states set 1, 1.91 and 4/5 (0.8), highlight the chosen icon at full
        // opacity, dim the others to 0.4, and refit the image.
        if (stateViewId == R.id.state_aspect_ratio1) {
            mGestureCropImageView.setTargetAspectRatio(1);
            stateAspectRatioImageViewSquare.setAlpha(1f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } else if (stateViewId == R.id.state_aspect_ratio2) {
            mGestureCropImageView.setTargetAspectRatio(1.91f);
            stateAspectRatioImageViewSquare.setAlpha(0.4f);
            stateAspectRatioImageViewVertical.setAlpha(1f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } else if (stateViewId == R.id.state_aspect_ratio3) {
            mGestureCropImageView.setTargetAspectRatio(4.0f / 5.0f);
            stateAspectRatioImageViewSquare.setAlpha(0.4f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(1f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } 
        else {
            // Any other id is treated as the done state: it is marked selected, and the save runs
            // only when NetworkUtil reports a connection; otherwise a dialog asks the user to
            // check it.
            mWrapperStateDone1.setSelected(stateViewId == R.id.state_done1);

            if (NetworkUtil.isConnected(UCropForBumpieFrameActivity.this))
                cropAndSaveImage();
            else {
                new AlertDialog.Builder(UCropForBumpieFrameActivity.this)
                        .setTitle("No Connection")
                        .setMessage("Please check your internet connection")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }

        }
    }


    /**
     * This method is used to initiate and set visibility for App Bar
     */
    private void setupAppBar() {
        // Colors the toolbar and its title and wires the back and crop buttons. The status bar
        // first gets mStatusBarColor, then the fixed pink resource color.
        setStatusBarColor(mStatusBarColor);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);
        getWindow().setStatusBarColor(getResources().getColor(R.color.ucrop_comm_pink,getTheme()));
        // Set all of the Toolbar coloring
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);

        btnBack = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button behaves like the system back key.
                onBackPressed();
            }
        });

        btnCrop = (ImageView) toolbar.findViewById(R.id.btn_crop_click);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The crop button reveals the controls and rotate wheel and sets rotation from the
                // rotate tab's entry, index 1 of mAllowedGestures.
                mWrapperControls.setVisibility(View.VISIBLE);
                mLayoutRotate.setVisibility(View.VISIBLE);
                mGestureCropImageView.setRotateEnabled(mAllowedGestures[1] == ALL || mAllowedGestures[1] == ROTATE);
            }
        });

    }

    /**
     * Builds one selectable view per aspect ratio from the intent options,
     * or from a default list, and marks the selected one.
     * @param intent
     */
    private void setupAspectRatioWidget(@NonNull Intent intent) {
        // Without ratios in the intent a default list of four is built (square 1:1, portrait 4:5,
        // original 0:0, landscape 1.91:1) and index 2, the original, is selected.
        int aspectRatioSelectedByDefault = intent.getIntExtra("ae.eltalia.shopping.parenting.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("ae.eltalia.shopping.parenting.AspectRatioOptions");

        if (aspectRatioList == null || aspectRatioList.isEmpty()) {
            aspectRatioSelectedByDefault = 2;
            aspectRatioList = new ArrayList<>();
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_square).toUpperCase(), 1, 1));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_portarit).toUpperCase(), 4, 5));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_original).toUpperCase(), 0.0f, 0.0f));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_landscape).toUpperCase(), 1.91f, 1));
        }

        ViewGroup wrapperAspectRatioList = (LinearLayout) findViewById(R.id.layout_aspect_ratio);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (AspectRatio aspectRatio : aspectRatioList) {

            // Each ratio gets an inflated container with equal weight, so the row is split evenly;
            // the text view is expected as its first child.
            FrameLayout aspectRatioTextViewContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.ucrop_aspect_ratio, null);
            aspectRatioTextViewContainer.setLayoutParams(params);
            AspectRatioTextView aspectRatioTextView = ((AspectRatioTextView) aspectRatioTextViewContainer.getChildAt(0));
            aspectRatioTextView.setActiveColor(mActiveWidgetColor);
            aspectRatioTextView.setAspectRatio(aspectRatio);
            wrapperAspectRatioList.addView(aspectRatioTextViewContainer);
            mCropAspectRatioViews.add(aspectRatioTextViewContainer);
        }

        // The default index must lie within the list, or get throws IndexOutOfBoundsException.
        mCropAspectRatioViews.get(aspectRatioSelectedByDefault).setSelected(true);

        for (ViewGroup cropAspectRatioView : mCropAspectRatioViews) {
            cropAspectRatioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ratio is read from the clicked view's text view, using its selection
                    // state, and the image is refitted; the loop below runs only when the clicked
                    // view was not already selected.
                    mGestureCropImageView.setTargetAspectRatio(((AspectRatioTextView) ((ViewGroup) v).getChildAt(0)).getAspectRatio(v.isSelected()));
                    mGestureCropImageView.setImageToWrapCropBounds();
                    if (!v.isSelected()) {
                        for (ViewGroup cropAspectRatioView : mCropAspectRatioViews) {
                            cropAspectRatioView.setSelected(cropAspectRatioView == v);
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the angle label and wheel: scrolling rotates by delta / 42, the end of a scroll refits
     * the image, and a new scroll cancels running animations. The two buttons reset the angle to 0
     * or add 90.
     */
    private void setupRotateWidget() {
        mTextViewRotateAngle = (TextView) findViewById(R.id.text_view_rotate);
        ((HorizontalProgressWheelView) findViewById(R.id.rotate_scroll_wheel)).setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                mGestureCropImageView.postRotate(delta / ROTATE_WIDGET_SENSITIVITY_COEFFICIENT);
            }

            @Override
            public void onScrollEnd() {
                mGestureCropImageView.setImageToWrapCropBounds();
            }

            @Override
            public void onScrollStart() {
                mGestureCropImageView.cancelAllAnimations();
            }
        });
        ((HorizontalProgressWheelView) findViewById(R.id.rotate_scroll_wheel)).setMiddleLineColor(mActiveWidgetColor);
        findViewById(R.id.wrapper_reset_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRotation();
            }
        });

        findViewById(R.id.wrapper_rotate_by_angle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateByAngle(90);
            }
        });


    }


    /**
     * Binds the scale label and wheel; a positive delta zooms in and zero or negative zooms out,
     * by the amount derived from the sensitivity coefficient, and the image is refitted when the
     * scroll ends.
     */
    private void setupScaleWidget() {
        mTextViewScalePercent = (TextView) findViewById(R.id.text_view_scale);
        ((HorizontalProgressWheelView) findViewById(R.id.scale_scroll_wheel)).setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                if (delta > 0) {
                    mGestureCropImageView.zoomInImage(mGestureCropImageView.getCurrentScale() + delta * ((mGestureCropImageView.getMaxScale() - mGestureCropImageView.getMinScale()) / SCALE_WIDGET_SENSITIVITY_COEFFICIENT));
                } else {
                    mGestureCropImageView.zoomOutImage(mGestureCropImageView.getCurrentScale() + delta * ((mGestureCropImageView.getMaxScale() - mGestureCropImageView.getMinScale()) / SCALE_WIDGET_SENSITIVITY_COEFFICIENT));
                }
            }

            @Override
            public void onScrollEnd() {
                mGestureCropImageView.setImageToWrapCropBounds();
            }

            @Override
            public void onScrollStart() {
                mGestureCropImageView.cancelAllAnimations();
            }
        });
        ((HorizontalProgressWheelView) findViewById(R.id.scale_scroll_wheel)).setMiddleLineColor(mActiveWidgetColor);
    }


    /**
     * Looks up the four state icons, the same lookups setupViews repeats after inflating the
     * controls.
     */
    private void setupStatesWrapper() {

        stateDoneImageView1 = (ImageView) findViewById(R.id.image_view_state_done1);
        stateAspectRatioImageViewSquare = (ImageView) findViewById(R.id.image_view_state_aspect_ratio1);
        stateAspectRatioImageViewVertical = (ImageView) findViewById(R.id.image_view_state_aspect_ratio2);
        stateAspectRatioImageViewHorizantal = (ImageView) findViewById(R.id.image_view_state_aspect_ratio3);

    }

    private int mStatusBarColor;
    private int mToolbarColor;
    private String mToolbarTitle;
    private int mToolbarWidgetColor;
    private int mToolbarCancelDrawable;
    private int mToolbarCropDrawable;
    private int mLogoColor;

    /**
     * False when the intent asks to hide bottom controls; then the controls layout is never
     * inflated and the state views stay unbound.
     */
    private boolean mShowBottomControls;


    // Enables dynamic coloring
    private void setupViews(@NonNull Intent intent) {
        mStatusBarColor = intent.getIntExtra("ae.eltalia.shopping.parenting.StatusBarColor", ContextCompat.getColor(this, R.color.ucrop_color_comm_pink));
        mToolbarColor = intent.getIntExtra("ae.eltalia.shopping.parenting.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_comm_pink));
        mActiveWidgetColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropColorWidgetActive", ContextCompat.getColor(this, R.color.ucrop_comm_pink));
        mToolbarWidgetColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        mToolbarCancelDrawable = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarCancelDrawable", R.drawable.ucrop_ic_action_back);
        mToolbarCropDrawable = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarCropDrawable", R.drawable.ucrop_ic_done);
        mToolbarTitle = intent.getStringExtra("ae.eltalia.shopping.parenting.UcropToolbarTitleText");
        mToolbarTitle = mToolbarTitle != null ? mToolbarTitle : getResources().getString(R.string.ucrop_label_edit_photo);
        mLogoColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropLogoColor", ContextCompat.getColor(this, R.color.ucrop_color_default_logo));
        mShowBottomControls = !intent.getBooleanExtra("ae.eltalia.shopping.parenting.HideBottomControls", false);
        mRootViewBackgroundColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropRootViewBackgroundColor", ContextCompat.getColor(this, R.color.ucrop_color_crop_background));

        mIvBumpieFrame = (ImageView) findViewById(R.id.ivMilestoneFrame);
        // The download uses bumpieFrameUrl, so onCreate must assign it before this call; if no
        // bitmap comes back the task finishes the activity.
        new DownloadImageTask(mIvBumpieFrame).execute(bumpieFrameUrl);
        flUcropFrame = (FrameLayout) findViewById(R.id.ucrop_frame);
        llWeek = (LinearLayout) findViewById(R.id.llWeek);
        tvWeakCount = (TextView)  findViewById(R.id.tvWeakCount);
        tvWeakCount.setText(week);

        // Frame and frame image share the full screen width with a height of width / 0.9529, so
        // 1080 px wide gives 1133 px high.
        setViewWidthAndHeightBasedOnDevice(this, flUcropFrame, 1.0f, 0.9529f);
        setViewWidthAndHeightBasedOnDevice(this, mIvBumpieFrame, 1.0f, 0.9529f);
        setViewWidthAndHeightBasedOnDevice(this, llWeek, 3.0f, 1.15f);

        setupAppBar();
        initiateRootViews();
        if (mShowBottomControls) {
            ViewGroup wrapper = (ViewGroup) findViewById(R.id.ucrop_photobox);
            View.inflate(this, R.layout.ucrop_controls, wrapper);

            stateDoneImageView1 = (ImageView) findViewById(R.id.image_view_state_done1);
            stateAspectRatioImageViewSquare = (ImageView) findViewById(R.id.image_view_state_aspect_ratio1);
            stateAspectRatioImageViewVertical = (ImageView) findViewById(R.id.image_view_state_aspect_ratio2);
            stateAspectRatioImageViewHorizantal = (ImageView) findViewById(R.id.image_view_state_aspect_ratio3);

            // Initialize aspect ratio scaling state
            mWrapperStateAspectRatio1 = (ViewGroup) findViewById(R.id.state_aspect_ratio1);
            mWrapperStateAspectRatio1.setOnClickListener(mStateClickListener);
            mWrapperStateAspectRatioVertical = (ViewGroup) findViewById(R.id.state_aspect_ratio2);
            mWrapperStateAspectRatioVertical.setOnClickListener(mStateClickListener);
            mWrapperStateAspectRatioHorizantal = (ViewGroup) findViewById(R.id.state_aspect_ratio3);
            mWrapperStateAspectRatioHorizantal.setOnClickListener(mStateClickListener);

            // The ratio state buttons are hidden and the overlay removed, so the crop grid and
            // ratio choices stay out of view.
            mWrapperStateAspectRatio1.setVisibility(View.INVISIBLE);
            mWrapperStateAspectRatioVertical.setVisibility(View.INVISIBLE);
            mWrapperStateAspectRatioHorizantal.setVisibility(View.INVISIBLE);
            mOverlayView.setVisibility(View.GONE);


            // Initialize done state
            mWrapperStateDone1 = (ViewGroup) findViewById(R.id.state_done1);
            mWrapperControls = (ViewGroup) findViewById(R.id.wrapper_controls);
            mWrapperStateDone1.setOnClickListener(mStateClickListener);


            // Init rotate wrapper
            mLayoutRotate = (ViewGroup) findViewById(R.id.layout_rotate_wheel);
            setupRotateWidget();


        }
    }

    /**
     * Every state button first hides the control panel, then hands its id to setWidgetState.
     */
    private final View.OnClickListener mStateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWrapperControls.setVisibility(View.GONE);
            setWidgetState(v.getId());
        }
    };


    /**
     * This  method is the container for your crop's UI initialization and image processing logic.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout and the orientation lock are set before the setup methods run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_for_bumpie_frame);

        // Android 8.0 gets no fixed orientation, all other versions are locked to portrait
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        intent = getIntent();

        Uri inputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.InputUri");
        Uri outputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.OutputUri");
        this.outputUri = outputUri;

        // Decodes the input image on the main thread to classify it as portrait or landscape.
        isPortrait = getOrientation(inputUri);

        bumpieFrameUrl = getIntent().getStringExtra("BumpieFrameUrl");
        if(bumpieFrameUrl == null) bumpieFrameUrl = "";

        week = getIntent().getStringExtra("BumpieWeek");
        if(week == null) week = "";

        // setupViews binds the views that setImageData configures, and the blocking view is added
        // last so it lies on top.
        setupViews(intent);
        setImageData(intent);
        addBlockingView();
    }


    /**
     * Stops crop view animations so none keep running while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    /**
     * This method using cropped uri generate results for crop operation....
     * @param uri
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // The caller reads the uri, aspect ratio, image size and offsets under these keys.
        setResult(RESULT_OK, new Intent()
                .putExtra("ae.eltalia.shopping.parenting.OutputUri", uri)
                .putExtra("ae.eltalia.shopping.parenting.CropAspectRatio", resultAspectRatio)
                .putExtra("ae.eltalia.shopping.parenting.ImageWidth", imageWidth)
                .putExtra("ae.eltalia.shopping.parenting.ImageHeight", imageHeight)
                .putExtra("ae.eltalia.shopping.parenting.OffsetX", offsetX)
                .putExtra("ae.eltalia.shopping.parenting.OffsetY", offsetY));
    }

    protected void setResultError(Throwable throwable) {
        // Stores the throwable itself as the error extra.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra("ae.eltalia.shopping.parenting.Error", throwable));
    }




    /**
     * Fetches the frame bitmap off the main thread into the given image view, showing the progress
     * overlay until it finishes. A null result shows a toast and closes the activity.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        protected Bitmap doInBackground(String... uRL) {
            String urldisplay = uRL[0];
            Bitmap mIcon11 = null;
            try {
                // Every "_s." in the URL becomes ".", so ".../frame_s.png" is fetched as
                // ".../frame.png".
                if (urldisplay.contains("_s.")) urldisplay = urldisplay.replace("_s.", ".");
                // The stream is opened through the Firebase Performance wrapper and closed in the
                // finally block even when decoding fails.
                InputStream in = FirebasePerfUrlConnection.openStream(new java.net.URL(urldisplay));
                try {
                    mIcon11 = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, including an empty URL, leaves the result null, which onPostExecute
                // treats as a failed download.
                e.getMessage();
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            dismissProgressBar();
            if(result == null){
                Toast.makeText(UCropForBumpieFrameActivity.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
                finish();
            }
            else
                bmImage.setImageBitmap(result);
        }
    }

    /**
     * Downloads and decodes a bitmap synchronously through an instrumented connection with an
     * 8192-byte buffer. It returns null on any exception, and both streams are closed in the
     * finally block.
     */
    public Bitmap getBitmap(String bitmapUrl) {
        URL url = null;
        InputStream is = null;
        BufferedInputStream bis = null;

        try {
            url = new URL(bitmapUrl);
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // Annotations

    /**
     * List of possible Gesture functionalities
     */
    @IntDef({NONE, SCALE, ROTATE, ALL, DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureTypes {
    }

}
