/*
 * Lets the user place a photo inside a gesture-driven crop view, shows a frame image downloaded
 * from a URL with day and date labels, and saves a PNG snapshot of the framed container to the
 * output URI. onCreate reads the extras, then setupViews styles and sizes the layout and starts
 * the frame download, then setImageData picks the output file and starts loading the photo, then
 * addBlockingView puts a touch-swallowing layer on top. The shared TransformImageListener updates
 * the angle and scale labels and removes the touch block when loading ends, or ends the activity
 * with an error result. Tapping the done control checks the network and runs cropAndSaveImage,
 * which ends the activity with a success or error result.
 */
package com.yalantis.ucrop;

import ae.eltalia.shopping.parenting.R;
import android.annotation.TargetApi;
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
import androidx.annotation.IdRes;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Several views, such as mWrapperControls, mLayoutRotate and the state image views, are assigned
 * only when bottom controls are shown, so code that touches them relies on mShowBottomControls
 * being true.
 */
public class UCropForDraveRenFrameActivity extends AppCompatActivity {

    private static final String TAG = "UCropActivity";

    /**
     * processOptions copies this and DEFAULT_COMPRESS_FORMAT into mCompressQuality and
     * mCompressFormat when the intent has no value for them.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT =
            Bitmap.CompressFormat.JPEG;

    /**
     * Gesture codes stored in mAllowedGestures; only ALL and ROTATE turn rotation on when an entry
     * is checked by setAllowedGestures or the crop button.
     */
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;
    public static final int DONE = 4;


    /**
     * An AllowedGestures extra replaces the default array only when it has exactly this many
     * entries.
     */
    private static final int TABS_COUNT = 3;
    /**
     * The scale wheel adds delta times (maxScale - minScale) / 15000 to the current scale; with
     * min 1, max 10 and delta 100 that adds 100 * 9 / 15000 = 0.06.
     */
    private static final int SCALE_WIDGET_SENSITIVITY_COEFFICIENT = 15000;
    /**
     * The rotate wheel turns the image by delta / 42 degrees, so a delta of 84 rotates it by 2
     * degrees.
     */
    private static final int ROTATE_WIDGET_SENSITIVITY_COEFFICIENT = 42;

    /**
     * Set in onCreate by getOrientation: true when the decoded input is at least as tall as it is
     * wide, or when decoding fails with an IOException.
     */
    private boolean isPortrait = false;

    private int clickedCount = 0;
    /**
     * Full-size clickable view placed below the toolbar that swallows touches; clickable while the
     * photo loads or saves, and made non-clickable by onLoadComplete.
     */
    private View mBlockingView;
    private Intent intent;
    /**
     * Callbacks from the crop image view; onRotate and onScale keep the labels in step, and the
     * load callbacks end the waiting state or end the activity.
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
            // Fades the crop view in over 300 ms once the bitmap is ready.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            mBlockingView.setClickable(false);
            mShowLoader = false;
            // Menu state is rebuilt so it can react to mShowLoader now being false.
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // The error result is set before finish so the caller receives UCrop.RESULT_ERROR with
            // the exception.
            setResultError(e);
            finish();
        }

    };

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private TextView mTextViewRotateAngle, mTextViewScalePercent;
    private ViewGroup mLayoutAspectRatio, mLayoutRotate, mLayoutScale;

    private ImageView stateDoneImageView1, stateAspectRatioImageViewSquare, stateAspectRatioImageViewVertical, stateAspectRatioImageViewHorizantal;
    private ImageView btnBack, btnCrop;
    private boolean isAspectRatioClicked;
    private ViewGroup mWrapperControls;
    private ViewGroup mWrapperStateDone1, mWrapperStateAspectRatio1, mWrapperStateAspectRatioVertical, mWrapperStateAspectRatioHorizantal;

    /**
     * Filled by setupAspectRatioWidget; its click handler keeps at most one of these views
     * selected.
     */
    private List<ViewGroup> mCropAspectRatioViews = new ArrayList<>();
    private FrameLayout flUcropFrame;
    private ImageView mIvDraveRenFrame;
    private TextView tvWeakCount, tvDate;
    private LinearLayout llDemo, llDate;
    private RelativeLayout llWeek;
    private int mRootViewBackgroundColor;
    private int mStatusBarColor;
    private int mToolbarColor;
    private int mActiveWidgetColor;
    private int mToolbarWidgetColor;
    private String mToolbarTitle;
    private  int mToolbarCancelDrawable;
    private int mToolbarCropDrawable;
    private int mLogoColor;
    private boolean mShowBottomControls;
    /**
     * Starts true, is cleared by onLoadComplete and set again by cropAndSaveImage.
     */
    private boolean mShowLoader = true;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

    /**
     * Indexed by tab; the crop button reads entry 1, which is ROTATE in this default, so rotation
     * is enabled there unless the intent supplies another array.
     */
    @GestureTypes
    private int[] mAllowedGestures = {SCALE, ROTATE, ALL};
    /**
     * onCreate overwrites these three from extras; only the URL is reset to an empty string when
     * its extra is missing, so day and date may end up null.
     */
    private String draverenFrameUrl = "";
    private String day = "";
    private String date = "";

    public UCropForDraveRenFrameActivity() {
    }


    /**
     * Width is the screen width divided by widthDivideBy and height is that width divided by
     * aspectRatio, both truncated; on a 1080-pixel-wide screen with 1.85 and 3.7 the width is 583
     * and the height 157. Layout params change only when the parent is a RelativeLayout,
     * LinearLayout or FrameLayout; for any other parent the view is left as is but the height is
     * still returned. Each cast assumes the view's params are of its parent's type.
     */
    public static int setViewWidthAndHeightBasedOnDevice(Context context, View v, float widthDivideBy, float aspectRatio) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        int tempW = (int) ((width / widthDivideBy));
        int tempH = (int) (tempW / aspectRatio);

        View parent = (View) v.getParent();
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.width = tempW;
            params.height = tempH;
            v.setLayoutParams(params);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = tempW;
            params.height = tempH;
            v.setLayoutParams(params);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            params.width = tempW;
            params.height = tempH;
            v.setLayoutParams(params);
            v.setLayoutParams(params);
        }
        return tempH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_for_draveren_frame);
        // On API 26 the orientation is left unspecified; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        intent = getIntent();
        // The parcelable extras read here and below are Uri values keyed by the app's own string
        // prefix.
        Uri inputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.InputUri");
        new StringBuilder().append("input uri in u crop activity").append(inputUri).append("Uri outputUri ").append((Object) intent.getParcelableExtra("ae.eltalia.shopping.parenting.OutputUri"));

        // Stored before setImageData, which may replace it with a file URI.
        outputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.OutputUri");
        // Decodes the whole input image synchronously while the activity is being created.
        isPortrait = getOrientation(inputUri);

        draverenFrameUrl = intent.getStringExtra("DraveRenFrameUrl");
        day = intent.getStringExtra("DraveRen_Day");
        date = intent.getStringExtra("DraveRen_Date");

        // A non-null string is passed to DownloadImageTask; an empty URL makes the URL constructor
        // throw there, which yields a null bitmap, a toast and finish.
        if (draverenFrameUrl == null) {
            draverenFrameUrl = "";
        }
        // setupViews must run first because initiateRootViews inside it assigns
        // mGestureCropImageView and mOverlayView, which setImageData and processOptions use.
        // addBlockingView comes last so the blocker is added after the controls inflated into
        // ucrop_photobox and is drawn above them.
        setupViews(intent);
        setImageData(intent);
        addBlockingView();


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Guards the case where views were never set up; stopping animations keeps a running wrap
        // animation from continuing after the activity stops.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }

    }


    /**
     * The view is created once and reused, but it is added to ucrop_photobox on every call; adding
     * it again while it still has a parent would throw, so it is called once, from onCreate.
     */
    private void addBlockingView() {
        if (mBlockingView == null) {
            mBlockingView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
            mBlockingView.setLayoutParams(lp);
            mBlockingView.setClickable(true);
        }
        ((RelativeLayout) findViewById(R.id.ucrop_photobox)).addView(mBlockingView);
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void setImageData(@NonNull Intent intent) {
        // Starts as square to match the bright square button, but processOptions below sets the
        // target ratio again, so the value in force when the image loads is the one chosen there.
        mGestureCropImageView.setTargetAspectRatio(1f);
        if (mShowBottomControls) {
            stateAspectRatioImageViewSquare.setAlpha(1.0f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
        }


        Uri inputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.InputUri");
        Uri outputUri = intent.getParcelableExtra("ae.eltalia.shopping.parenting.OutputUri");
        new StringBuilder().append("path outpit:").append(outputUri.getPath());
        // When the output URI is a content URI under the app's own authority, it is replaced by a
        // file in the app-specific external Pictures folder named after the last segment of the
        // input URI; for an input ending in /photo.jpg the output becomes Pictures/photo.jpg. Both
        // the local and the field are updated so loading and cropAndSaveImage use the same file.
        if (outputUri.toString().toLowerCase().contains("content://ae.eltalia.shopping.parenting")) {
            new StringBuilder().append("contains outputUri.getPath()==>").append(outputUri.getPath());


            new StringBuilder().append("outputUri.getPath()==>").append(outputUri.getPath());
            if (outputUri.getPath().trim().length() > 0) {
                String[] array = inputUri.toString().split("/");
                if (array.length > 0) {
                    String image = array[array.length - 1];
                    new StringBuilder().append("outputUri.getPath() image name ==>").append(image);

                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), image);
                    outputUri = Uri.fromFile(file);
                    this.outputUri = Uri.fromFile(file);

                }
            }
        }

        // Options such as the max bitmap size are applied before setImageUri so they take effect
        // for this load.
        processOptions(intent);

        if (inputUri != null && outputUri != null) {
            try {
                // Loading continues asynchronously; success or failure is reported through
                // mImageListener.
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            // A missing input or output URI ends the activity with an error result carrying a
            // resource message.
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    /**
     * Shared between setImageData, which may rewrite it, and the background thread in
     * cropAndSaveImage, which writes to its path.
     */
    private Uri outputUri;

    /**
     * This method extracts {@link UCropForDraveRenFrameActivity} options from the incoming intent.
     */
    @SuppressWarnings("deprecation")
    private void processOptions(@NonNull Intent intent) {

        // Bitmap compression options
        String compressFormatName = intent.getStringExtra("ae.eltalia.shopping.parenting.CompressionFormatName");
        // Bitmap.CompressFormat.valueOf throws IllegalArgumentException for a name that is not one
        // of its constants; that exception is not caught here.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        mCompressQuality = intent.getIntExtra("ae.eltalia.shopping.parenting.CompressionQuality", DEFAULT_COMPRESS_QUALITY);

        // Gestures options
        int[] allowedGestures = intent.getIntArrayExtra("ae.eltalia.shopping.parenting.AllowedGestures");
        // Arrays of any other length are ignored and the default array stays.
        if (allowedGestures != null && allowedGestures.length == TABS_COUNT) {
            mAllowedGestures = allowedGestures;
        }

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("ae.eltalia.shopping.parenting.MaxBitmapSize", 0));
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("ae.eltalia.shopping.parenting.MaxScaleMultiplier", 10.0f));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("ae.eltalia.shopping.parenting.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("ae.eltalia.shopping.parenting.FreeStyleCrop", false));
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
        mOverlayView.layout(0, 0, 0, 74);
        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("ae.eltalia.shopping.parenting.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("ae.eltalia.shopping.parenting.AspectRatioY", 0);

        int aspectRatioSelectedByDefault = intent.getIntExtra("ae.eltalia.shopping.parenting.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("ae.eltalia.shopping.parenting.AspectRatioOptions");

        // Explicit X and Y win when both are positive, so 16 and 9 give 1.777…; otherwise the list
        // entry at the default index is used if that index is below the list size; otherwise the
        // target ratio is set to 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            mGestureCropImageView.setTargetAspectRatio(0f);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("ae.eltalia.shopping.parenting.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("ae.eltalia.shopping.parenting.MaxSizeY", 0);

        // Both limits must be positive; supplying only one of them applies neither.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    /**
     * This method setups toolbar view states and below wrapper views.
     *
     * @param intent - given intent from which it get data to setup appearance.
     */
    private void setupViews(@NonNull Intent intent) {
        // Appearance values come from extras, each with a resource fallback, and are stored in
        // fields used later by setupAppBar, initiateRootViews and the widgets.
        mStatusBarColor = intent.getIntExtra("ae.eltalia.shopping.parenting.StatusBarColor", ContextCompat.getColor(this, R.color.ucrop_comm_pink));
        mToolbarColor = intent.getIntExtra("ae.eltalia.shopping.parenting.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_comm_pink));
        mActiveWidgetColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropColorWidgetActive", ContextCompat.getColor(this, R.color.ucrop_comm_pink));
        mToolbarWidgetColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        mToolbarCancelDrawable = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarCancelDrawable", R.drawable.ucrop_ic_action_back);
        mToolbarCropDrawable = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropToolbarCropDrawable", R.drawable.ucrop_ic_done);
        mToolbarTitle = intent.getStringExtra("ae.eltalia.shopping.parenting.UcropToolbarTitleText");
        // A missing title extra falls back to the edit-photo string resource.
        mToolbarTitle = mToolbarTitle != null ? mToolbarTitle : getResources().getString(R.string.ucrop_label_edit_photo);
        mLogoColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropLogoColor", ContextCompat.getColor(this, R.color.ucrop_color_default_logo));

        // The extra is inverted, so controls are shown unless the caller asks to hide them.
        mShowBottomControls = !intent.getBooleanExtra("ae.eltalia.shopping.parenting.HideBottomControls", false);
        mRootViewBackgroundColor = intent.getIntExtra("ae.eltalia.shopping.parenting.UcropRootViewBackgroundColor", ContextCompat.getColor(this, R.color.ucrop_color_crop_background));
        mIvDraveRenFrame = (ImageView) findViewById(R.id.ivMilestoneFrame);

        // Starts the frame download on a background thread; draverenFrameUrl must already be set,
        // which onCreate does before calling setupViews.
        new DownloadImageTask(mIvDraveRenFrame).execute(draverenFrameUrl);

        flUcropFrame = (FrameLayout) findViewById(R.id.ucrop_frame);

        llWeek = (RelativeLayout) findViewById(R.id.llWeek);
        tvWeakCount = (TextView) findViewById(R.id.tvWeakCount);
        llDemo = (LinearLayout) findViewById(R.id.llDemo);

        llDate = (LinearLayout) findViewById(R.id.llDate);
        tvDate = (TextView) findViewById(R.id.tvDate);
        // Arguments are value, output pattern, then input pattern: the extra is parsed as
        // dd-MM-yyyy and shown with a short month name, so month 03 shows as Mar in an English
        // locale; an unparseable value shows as empty text.
        String inputDateUpdated = getCustomDateByFormat(date, "dd-MMM-yyyy", "dd-MM-yyyy");

        tvDate.setText(inputDateUpdated);
        tvWeakCount.setText(day);


        // Sizes the label boxes as fractions of the screen width; for llWeek a 1080-pixel screen
        // gives width 360 and height 360 / 1.7 = 211.
        setViewWidthAndHeightBasedOnDevice(UCropForDraveRenFrameActivity.this, llDate, 1.85f, 3.7f);
        setViewWidthAndHeightBasedOnDevice(UCropForDraveRenFrameActivity.this, llDemo, 3.6f, 3.5f);
        setViewWidthAndHeightBasedOnDevice(UCropForDraveRenFrameActivity.this, llWeek, 3f, 1.7f);


        // Both the crop container and the frame image get the full screen width and a height of
        // width / 0.9529, so on a 1080-pixel screen both are 1080 by 1133 and the frame matches
        // the area that is captured on save.
        setViewWidthAndHeightBasedOnDevice(UCropForDraveRenFrameActivity.this, flUcropFrame, 1f, 1.9058f / 2f);
        setViewWidthAndHeightBasedOnDevice(UCropForDraveRenFrameActivity.this, mIvDraveRenFrame, 1f, 1.9058f / 2f);

        // The toolbar is set up before the root views, and the root views before the controls
        // block below, which hides mOverlayView.
        setupAppBar();
        initiateRootViews();

        if (mShowBottomControls) {

            ViewGroup wrapper1 = (ViewGroup) findViewById(R.id.ucrop_photobox);
            // Inflates the controls into ucrop_photobox, so the lookups that follow find views
            // from ucrop_controls.
            View.inflate(this, R.layout.ucrop_controls, wrapper1);

            stateDoneImageView1 = (ImageView) findViewById(R.id.image_view_state_done1);

            stateAspectRatioImageViewSquare = (ImageView) findViewById(R.id.image_view_state_aspect_ratio1);
            stateAspectRatioImageViewVertical = (ImageView) findViewById(R.id.image_view_state_aspect_ratio2);
            stateAspectRatioImageViewHorizantal = (ImageView) findViewById(R.id.image_view_state_aspect_ratio3);

            mWrapperStateAspectRatio1 = (ViewGroup) findViewById(R.id.state_aspect_ratio1);
            mWrapperStateAspectRatio1.setOnClickListener(mStateClickListener);
            mWrapperStateAspectRatioVertical = (ViewGroup) findViewById(R.id.state_aspect_ratio2);
            mWrapperStateAspectRatioVertical.setOnClickListener(mStateClickListener);
            mWrapperStateAspectRatioHorizantal = (ViewGroup) findViewById(R.id.state_aspect_ratio3);
            mWrapperStateAspectRatioHorizantal.setOnClickListener(mStateClickListener);

            // The aspect ratio buttons stay in the layout but are invisible, and the overlay is
            // removed from layout with GONE.
            mWrapperStateAspectRatio1.setVisibility(View.INVISIBLE);
            mWrapperStateAspectRatioVertical.setVisibility(View.INVISIBLE);
            mWrapperStateAspectRatioHorizantal.setVisibility(View.INVISIBLE);

            mOverlayView.setVisibility(View.GONE);

            // Of the inflated controls, only the done button and the rotate widget are wired up in
            // this block; the scale widget and aspect ratio list are not set up.
            mWrapperStateDone1 = (ViewGroup) findViewById(R.id.state_done1);
            mWrapperControls = (ViewGroup) findViewById(R.id.wrapper_controls);
            mWrapperStateDone1.setOnClickListener(mStateClickListener);
            mLayoutRotate = (ViewGroup) findViewById(R.id.layout_rotate_wheel);
            setupRotateWidget();

        }
    }


    /**
     * The status bar gets the extra's colour first and then the fixed pink resource colour, so the
     * resource colour is what remains.
     */
    private void setupAppBar() {
        setStatusBarColor(mStatusBarColor);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);

        getWindow().setStatusBarColor(getResources().getColor(R.color.ucrop_comm_pink, getTheme()));


        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);

        btnBack = (ImageView) toolbar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the normal back path without setting a result, so the caller gets
                // RESULT_CANCELED.
                UCropForDraveRenFrameActivity.this.onBackPressed();

            }
        });


        btnCrop = (ImageView) toolbar.findViewById(R.id.btn_crop_click);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the controls and rotate wheel and enables rotation from entry 1 of
                // mAllowedGestures.
                mWrapperControls.setVisibility(View.VISIBLE);
                mLayoutRotate.setVisibility(View.VISIBLE);
                mGestureCropImageView.setRotateEnabled(mAllowedGestures[1] == ALL || mAllowedGestures[1] == ROTATE);


            }
        });

    }

    private void initiateRootViews() {
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        // Touching the overlay hides the controls and turns rotation off; returning false lets the
        // touch continue to other handlers.
        mOverlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mWrapperControls.setVisibility(View.GONE);
                mGestureCropImageView.setRotateEnabled(false);


                return false;
            }
        });
        mGestureCropImageView.setTransformImageListener(mImageListener);

        ((ImageView) findViewById(R.id.image_view_logo)).setColorFilter(mLogoColor, PorterDuff.Mode.SRC_ATOP);

        // ucrop_frame is the same view as flUcropFrame, so this background appears in the saved
        // snapshot wherever nothing covers it.
        findViewById(R.id.ucrop_frame).setBackgroundColor(mRootViewBackgroundColor);

    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the status bar colour;
     * the null check covers a missing window.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(@ColorInt int color) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Success result read by the caller; cropAndSaveImage passes 0 for offsets, width and height
     * and only the URI and target ratio carry data.
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        setResult(RESULT_OK, new Intent()
                .putExtra("ae.eltalia.shopping.parenting.OutputUri", uri)
                .putExtra("ae.eltalia.shopping.parenting.CropAspectRatio", resultAspectRatio)
                .putExtra("ae.eltalia.shopping.parenting.ImageWidth", imageWidth)
                .putExtra("ae.eltalia.shopping.parenting.ImageHeight", imageHeight)
                .putExtra("ae.eltalia.shopping.parenting.OffsetX", offsetX)
                .putExtra("ae.eltalia.shopping.parenting.OffsetY", offsetY)
        );
    }

    /**
     * Here the error extra is a Throwable, while cropAndSaveImage stores a message string under
     * the same key, so a reader must accept either type.
     */
    protected void setResultError(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra("ae.eltalia.shopping.parenting.Error", throwable));
    }


    /**
     * Looks up the same four state image views that setupViews assigns when controls are inflated.
     */
    private void setupStatesWrapper() {
        stateDoneImageView1 = (ImageView) findViewById(R.id.image_view_state_done1);
        stateAspectRatioImageViewSquare = (ImageView) findViewById(R.id.image_view_state_aspect_ratio1);
        stateAspectRatioImageViewVertical = (ImageView) findViewById(R.id.image_view_state_aspect_ratio2);
        stateAspectRatioImageViewHorizantal = (ImageView) findViewById(R.id.image_view_state_aspect_ratio3);

    }

    /**
     * Builds one weighted tab per aspect ratio and selects the default. Without a supplied list it
     * uses four built-in entries and selects index 2, the 0-by-0 entry; with a supplied list the
     * default index must be within its size or the get below throws.
     */
    private void setupAspectRatioWidget(@NonNull Intent intent) {
        int aspectRatioSelectedByDefault = intent.getIntExtra("ae.eltalia.shopping.parenting.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("ae.eltalia.shopping.parenting.AspectRatioOptions");

        if (aspectRatioList == null || aspectRatioList.isEmpty()) {
            aspectRatioSelectedByDefault = 2;
            aspectRatioList = new ArrayList<>();
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_square).toUpperCase(), 1, 1));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_portarit).toUpperCase(), 4, 5));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_original).toUpperCase(), 0f, 0f));
            aspectRatioList.add(new AspectRatio(getString(R.string.ucrop_label_landscape).toUpperCase(), 1.91f, 1f));

        }

        LinearLayout wrapperAspectRatioList = (LinearLayout) findViewById(R.id.layout_aspect_ratio);

        FrameLayout wrapperAspectRatio;
        AspectRatioTextView aspectRatioTextView;
        // One shared params object with width 0 and weight 1 gives every tab an equal share of the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (AspectRatio aspectRatio : aspectRatioList) {
            wrapperAspectRatio = (FrameLayout) getLayoutInflater().inflate(R.layout.ucrop_aspect_ratio, null);
            wrapperAspectRatio.setLayoutParams(params);

            aspectRatioTextView = ((AspectRatioTextView) wrapperAspectRatio.getChildAt(0));
            aspectRatioTextView.setActiveColor(mActiveWidgetColor);
            aspectRatioTextView.setAspectRatio(aspectRatio);

            wrapperAspectRatioList.addView(wrapperAspectRatio);
            mCropAspectRatioViews.add(wrapperAspectRatio);
        }

        mCropAspectRatioViews.get(aspectRatioSelectedByDefault).setSelected(true);
        for (ViewGroup cropAspectRatioView : mCropAspectRatioViews) {
            cropAspectRatioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ratio comes from the tab's text view, given whether the tab was already
                    // selected, and the image is then re-fitted to the crop bounds.
                    mGestureCropImageView.setTargetAspectRatio(((AspectRatioTextView) ((ViewGroup) v).getChildAt(0)).getAspectRatio(v.isSelected()));
                    mGestureCropImageView.setImageToWrapCropBounds();
                    // A tap on the selected tab keeps the selection; any other tap selects only
                    // the tapped tab.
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
     * Use {@link #mActiveWidgetColor} for color filter
     */
    private void setupRotateWidget() {
        // Wheel scrolls rotate by delta / 42 degrees, scroll start cancels running animations so
        // they don't fight the drag, and scroll end re-fits the image; the two buttons reset the
        // angle or turn by 90 degrees.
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
     * Use {@link #mActiveWidgetColor} for color filter
     */
    private void setupScaleWidget() {
        // Positive deltas zoom in and others zoom out, toward current scale plus delta times (max
        // - min) / 15000; the label it assigns is what setScaleText updates.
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
     * Rotates the image back to zero degrees.
     */
    private void resetRotation() {
        // Rotating by the negative of the current angle returns to zero, so 37.5 degrees becomes
        // postRotate(-37.5).
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    private void rotateByAngle(int angle) {
        mGestureCropImageView.postRotate(angle);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    /**
     * tab indexes mAllowedGestures, so it must be 0 to 2 for the default three-entry array.
     */
    private void setAllowedGestures(int tab) {
        mGestureCropImageView.setRotateEnabled(mAllowedGestures[tab] == ALL || mAllowedGestures[tab] == ROTATE);
    }

    /**
     * Registered on the three aspect ratio wrappers and the done wrapper; it hides the controls
     * before acting on the tapped view's id.
     */
    private final View.OnClickListener mStateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWrapperControls.setVisibility(View.GONE);
            setWidgetState(v.getId());
        }
    };


    /**
     * This method changes views state. Views are related as tabs, handles it.
     *
     * @param stateViewId - view id to change state
     */
    private void setWidgetState(@IdRes int stateViewId) {

        // Without bottom controls the state image views were never assigned, so nothing is done.
        if (!mShowBottomControls) return;
        // The three ratio buttons set target ratios of 1, 1.91 and 0.8; the active button's image
        // gets alpha 1.0 and the others 0.4, and the image is re-fitted each time.
        if (stateViewId == R.id.state_aspect_ratio1) {
            mGestureCropImageView.setTargetAspectRatio(1f);
            stateAspectRatioImageViewSquare.setAlpha(1.0f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } else if (stateViewId == R.id.state_aspect_ratio2) {
            mGestureCropImageView.setTargetAspectRatio(1.91f);
            stateAspectRatioImageViewSquare.setAlpha(0.4f);
            stateAspectRatioImageViewVertical.setAlpha(1.0f);
            stateAspectRatioImageViewHorizantal.setAlpha(0.4f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } else if (stateViewId == R.id.state_aspect_ratio3) {
            mGestureCropImageView.setTargetAspectRatio(0.8f);
            stateAspectRatioImageViewSquare.setAlpha(0.4f);
            stateAspectRatioImageViewVertical.setAlpha(0.4f);
            stateAspectRatioImageViewHorizantal.setAlpha(1.0f);
            mGestureCropImageView.setImageToWrapCropBounds();
        } else {
            // Among the views this listener is set on, only state_done1 reaches this branch.
            mWrapperStateDone1.setSelected(stateViewId == R.id.state_done1);

            // Offline, only a dialog is shown and nothing is saved; the user can tap done again.
            if (NetworkUtil.isConnected(this))
                cropAndSaveImage();
            else
                new AlertDialog.Builder(UCropForDraveRenFrameActivity.this)
                        .setTitle("No Connection")
                        .setMessage("Please check your internet connection")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

        }
    }

    /**
     * Takes the drawing cache of flUcropFrame on the main thread, then in a background task writes
     * it as PNG to the output path and finishes with a success result, or finishes with an error
     * result on file errors.
     */
    protected void cropAndSaveImage() {


        // The cache must be enabled and built before getDrawingCache returns the current rendering
        // of the container.
        flUcropFrame.setDrawingCacheEnabled(true);
        flUcropFrame.buildDrawingCache();
        final Bitmap bm = flUcropFrame.getDrawingCache();

        mWrapperControls.setVisibility(View.GONE);
        // Touches are blocked and the loader flag is set while the file is being written.
        mBlockingView.setClickable(true);
        mShowLoader = true;
        supportInvalidateOptionsMenu();


        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {

                    String[] array = outputUri.getPath().split("/");
                    // The path is used as a plain file path, which fits the file URI that
                    // setImageData creates for content URIs under the app's authority.
                    File file = new File(outputUri.getPath());

                    if (!file.exists())
                        file.createNewFile();

                    FileOutputStream fOut = new FileOutputStream(file);

                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();

                    // The result carries the target aspect ratio of the crop view and zeros for
                    // offsets and size.
                    setResultUri(
                            outputUri, mGestureCropImageView.getTargetAspectRatio(),
                            0,
                            0, 0, 0);
                    finish();


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // This error result stores only the exception's message string.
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
     * @param degrees - current rotation angle
     */
    private void setAngleText(float degrees) {
        // The label exists only when bottom controls were set up; 12.34 degrees shows as 12.3°
        // with the locale's decimal separator.
        if (mTextViewRotateAngle != null) {
            mTextViewRotateAngle.setText(String.format(Locale.getDefault(), "%.1f°", degrees));
        }
    }

    /**
     * @param scale - scale value
     */
    private void setScaleText(float scale) {
        if (mTextViewScalePercent != null) {
            // The label is assigned only by setupScaleWidget; a scale of 1.255 shows as 125%.
            mTextViewScalePercent.setText(String.format(Locale.getDefault(), "%d%%", (int) (scale * 100)));
        }
    }

    /**
     * Shown by DownloadImageTask before the frame download starts.
     */
    public void showProgressBar() {
        View relativeLayoutProgressbarPD = findViewById(R.id.relativeLayoutProgressbarPD);
        relativeLayoutProgressbarPD.setVisibility(View.VISIBLE);

    }

    /**
     * Hidden by DownloadImageTask once the download ends, whether or not it succeeded.
     */
    public void dismissProgressBar() {
        View relativeLayoutProgressbarPD = findViewById(R.id.relativeLayoutProgressbarPD);
        relativeLayoutProgressbarPD.setVisibility(View.GONE);

    }

    /**
     * Decodes the input through FileUtils and Compressor and keeps the bitmap in fBitmap; returns
     * false only when width exceeds height, so 4000 by 3000 gives false and a square gives true.
     * An IOException returns true; other exceptions propagate to onCreate.
     */
    private boolean getOrientation(Uri selectedImage) {
        int h = 0;
        int w = 0;
        File actualImageFile = null;

        try {
            actualImageFile = FileUtils.from(this, selectedImage);
            Compressor compressor = new Compressor(this);
            fBitmap = compressor.compressToBitmap(actualImageFile);
            h = fBitmap.getHeight();
            w = fBitmap.getWidth();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }


        if (w > h)
            return false;
        else
            return true;
    }

    /**
     * Holds the decoded input from getOrientation.
     */
    private Bitmap fBitmap;


    /**
     * Opens the URL through a Firebase Performance instrumented connection and decodes it through
     * an 8 KB buffered stream; any exception returns null, and both streams are closed in finally.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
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
        return bm;
    }


    /**
     * Downloads the frame image off the main thread with a progress overlay; on failure it shows a
     * toast and ends the activity.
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

        /**
         * Only the first URL is used.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // replace changes every occurrence, so a name like frame_s.png becomes frame.png.
                if (urldisplay.contains("_s.")) {
                    urldisplay = urldisplay.replace("_s.", ".");
                }
                // Try-with-resources closes the stream even when decoding fails.
                try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urldisplay))) {
                    mIcon11 = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            dismissProgressBar();
            // A null bitmap, from a bad URL, a network error or undecodable data, ends the
            // activity without setting a result.
            if (result == null) {
                Toast.makeText(UCropForDraveRenFrameActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                finish();
            }else{
            bmImage.setImageBitmap(result);
            }



        }
    }


    /**
     * The input pattern is the third argument and the output pattern the second; both use the
     * default locale, and a ParseException returns an empty string.
     */
    public String getCustomDateByFormat(String date, String desiredFormat, String inputFormat) {
        DateFormat dbDateFormat = new SimpleDateFormat(inputFormat);
        DateFormat dateFormatNeeded = new SimpleDateFormat(desiredFormat);

        Date dateObject = null;
        try {
            dateObject = dbDateFormat.parse(date);
            return dateFormatNeeded.format(dateObject);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Restricts values marked with it to SCALE, ROTATE and ALL; source retention means only lint
     * and the IDE check it.
     */
    @IntDef({SCALE, ROTATE, ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureTypes {

    }

}
