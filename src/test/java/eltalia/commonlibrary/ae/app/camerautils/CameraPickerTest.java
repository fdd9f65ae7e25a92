package eltalia.commonlibrary.ae.app.camerautils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPickerTest {

    @Test
    public void theCameraChoiceTakesAPhotoAndTheGalleryChoicePicksOne() {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened(1));
        assertEquals(Intent.ACTION_PICK, opened(0));
    }

    /** What the picker screen opens for a source type, as the image choices pass it (1 the camera, 0 the gallery). */
    private static String opened(int sourceType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity caller = Robolectric.setupActivity(Activity.class);
        new CameraPicker(caller, sourceType).setImageName("photo.jpg").start();
        TempActivity picker = Robolectric.buildActivity(TempActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        return shadowOf(picker).getNextStartedActivity().getAction();
    }
}
