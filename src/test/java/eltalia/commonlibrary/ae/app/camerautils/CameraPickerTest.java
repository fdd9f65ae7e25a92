/*
 * Checks how the camera picker hands off to the system. Each case grants the image-read permission
 * and starts the picker from a bare activity. It then builds the TempActivity that the picker
 * launched, so the intent that screen starts next can be inspected. The helper reports that
 * screen's action for a source type, and the second test follows a capture result on into the next
 * screen.
 */
package eltalia.commonlibrary.ae.app.camerautils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import ae.eltalia.shopping.parenting.start.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPickerTest {

    @Test
    public void theCameraChoiceTakesAPhotoAndTheGalleryChoicePicksOne() {
        // Source type 1 must lead to the image-capture action and 0 to the pick action; each call
        // builds its own caller and picker, so the two checks share no state.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened(1));
        assertEquals(Intent.ACTION_PICK, opened(0));
    }

    @Test
    public void theCameraTakesThePhotoIntoAnOutputThatTheCropOpens() {
        StartDriver.mediaStore(); // the phone's
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity caller = Robolectric.setupActivity(Activity.class);
        new CameraPicker(caller, 1).setImageName("memory_1.jpg").start();
        // Building the picker from the intent the caller recorded makes it run as if the system
        // had launched it; setup takes it through create, start and resume before its next intent
        // is read.
        TempActivity picker = Robolectric.buildActivity(TempActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent()); // the camera app wrote the photo there
        // The next screen must get that same URI under the package-prefixed input extra, so the
        // photo written is the one that is opened.
        assertEquals(output, shadowOf(picker).getNextStartedActivity().getParcelableExtra(app.getPackageName() + ".InputUri"));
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
