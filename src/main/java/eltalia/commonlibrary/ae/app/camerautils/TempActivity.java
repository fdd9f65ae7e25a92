/*
 * Hosts one pick-and-crop session for a PickerManager. onCreate takes the pending manager from
 * SessionStore, rebinds it to this activity, starts the permission check and picker, and may also
 * launch the bumpie camera. onActivityResult turns a request 200 result into a source uri and
 * chooses a crop method from the public static flags, checking milestone, then bumpie, then
 * DraveRen. It then passes the UCrop result to the manager, which reports it and finishes this
 * activity. The static flags, frame URLs and extras are shared with other code and outlive any
 * single instance.
 */
package eltalia.commonlibrary.ae.app.camerautils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

import app.log.Logger;
import picker.SessionStore;

public class TempActivity extends AppCompatActivity {
    /**
     * These public statics are read in onActivityResult to choose the crop screen and its
     * arguments, so they must be set before the capture result arrives.
     */
    public static boolean isMilestone = false;
    public static String milestoneFrameUrl = "";

    public static boolean isFromBumpie = false;
    public static String bumpieFrameUrl = "";

    public static boolean isFromDraveRen = false;
    public static String draveRenFrameUrl = "";

    /**
     * bumpieExtra goes to startBumpieCrop as photoType; the two DraveRen extras go to
     * startDraveRenCrop as photoType and create_date.
     */
    public static String bumpieExtra = "", draveRenExtra1 = "", draveRenExtra2 = "";

    PickerManager pickerManager;
    public boolean isFromBumpieSelectGallery;

    /**
     * Acts only when the launching intent carries IS_FROM_BUMPIE, and then overwrites the static
     * flag that CameraPicker set. The bumpie camera is started with request 200 only on a fresh
     * create and only when the gallery flag is false, so a recreated screen does not open it
     * again.
     */
    private void handleBumpieIntent(Intent intent, boolean start) {
        if (intent != null && intent.hasExtra("IS_FROM_BUMPIE")) {
            isFromBumpie = intent.getBooleanExtra("IS_FROM_BUMPIE", false);
            isFromBumpieSelectGallery = intent.getBooleanExtra("IS_FROM_BUMPIE_SELECT_GALARY", false);
            if (start && isFromBumpie && !isFromBumpieSelectGallery) {
                Intent intent2 = new Intent(TempActivity.this, BumpieCameraActivity.class);
                startActivityForResult(intent2, 200);
            }
        }
    }

    /**
     * Returns true only for a uri whose resolver MIME type starts with video/; a null uri or an
     * unknown type counts as not video.
     */
    public boolean isVideoUri(Context context, Uri intentData) {
        if (intentData == null) return false;

        ContentResolver cr = context.getContentResolver();
        String mimeType = cr.getType(intentData);

        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result for either request, a cancelled crop included, runs the retry callback
        // and closes the screen.
        if (resultCode != RESULT_OK) {
            try {
                Logger.getInstance().logDebug("TempActivity", "image load fail");
                if (pickerManager != null && pickerManager.imageCallback != null)
                    pickerManager.imageCallback.onRetry();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        switch (requestCode) {
            case 200:
                Uri uri = null;
                try {
                    // The bumpie camera returns its image as an imageUri string extra, and that
                    // uri becomes the manager's crop source.
                    if (isFromBumpie) {

                        if (!isFromBumpieSelectGallery && data != null) {
                            uri = Uri.parse(data.getStringExtra("imageUri"));

                            try {
                                if (pickerManager != null) pickerManager.setImageUri(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (data != null) {
                            uri = data.getData();
                        } else {
                            if (pickerManager != null) uri = pickerManager.createOutputUri();
                        }

                    } else {
                        if (data != null) {
                            uri = data.getData();
                            // The crop methods read the manager's own imageUri, not this local
                            // value. Here, a non-video pick keeps the manager's uri when one is
                            // set, and the local uri only decides the branch below and what
                            // onImageUriReady receives.
                            if (pickerManager != null && pickerManager.imageUri != null && !isVideoUri(TempActivity.this, uri))
                                uri = pickerManager.imageUri;
                        } else {
                            if (pickerManager != null) uri = pickerManager.createOutputUri();
                        }
                    }

                    if (pickerManager != null) pickerManager.onImageUriReady(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The crop is started even if resolving the uri above failed
                try {
                    // A non-null uri leads to file output (useDefaultOutput false, or
                    // startCropWithFile), and a null uri to createOutputUri output. With a null
                    // uri, the bumpie case has no branch of its own and falls through to
                    // startCropWithUri.
                    if (uri != null) {

                        if (pickerManager != null) {
                            if (isMilestone) {
                                Logger.getInstance().logError("TempActivity","1");
                                pickerManager.startMilestoneCrop(false, milestoneFrameUrl);
                            } else if (isFromBumpie) {
                                pickerManager.startBumpieCrop(false, bumpieFrameUrl, bumpieExtra);
                            } else if (isFromDraveRen) {
                                pickerManager.startDraveRenCrop(false, draveRenFrameUrl, draveRenExtra1, draveRenExtra2);
                            } else {
                                 Logger.getInstance().logError("TempActivity","2");
                                pickerManager.startCropWithFile();
                            }
                        }

                    } else {
                        if (pickerManager != null) {
                            if (isMilestone) {
                                 Logger.getInstance().logError("TempActivity","3");
                                pickerManager.startMilestoneCrop(true, milestoneFrameUrl);
                            } else if (isFromDraveRen) {
                                pickerManager.startDraveRenCrop(true, draveRenFrameUrl, draveRenExtra1, draveRenExtra2);
                            } else {
                                pickerManager.startCropWithUri();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case UCrop.REQUEST_CROP:
                try {
                    // A crop result without data closes the screen without calling the image
                    // listener.
                    if (data != null) pickerManager.onCropResult(data);
                    else finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pickerManager = SessionStore.getInstance().getPickerManager();
        if (pickerManager != null) {
            pickerManager.setActivity(this);
            // Made again (after a rotation), the screen still waits for the capture it started.
            if (savedInstanceState == null) pickerManager.checkPermissionAndStart();
        }
        handleBumpieIntent(getIntent(), savedInstanceState == null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the milestone and face-a-day statics are reset here, when the screen ends and not
        // when it is made again after a configuration change. The bumpie flag, its URL and the
        // extras keep their values until they are set again, for example by the CameraPicker
        // constructors.
        if (!isChangingConfigurations()) {
            isMilestone = false;
            milestoneFrameUrl = "";

            isFromDraveRen = false;
            draveRenFrameUrl = "";
        }

        if (pickerManager != null) pickerManager = null;
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 201 is the request code that checkPermissionAndStart uses; a result for any other
        // request code just closes the screen.
        if (requestCode == 201) {
            pickerManager.onPermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
