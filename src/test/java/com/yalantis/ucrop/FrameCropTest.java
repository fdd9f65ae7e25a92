/*
 * Runs the two framed crop screens under Robolectric on a 360 by 640 dp xhdpi screen, which is 720
 * by 1280 px. photoToCrop writes a blank photo into the caller's cache and builds a square crop
 * request from it. Each test opens its crop activity through MemoriesTest.open with a lambda that
 * starts the crop from the caller activity and sets the output file. The test then presses done
 * and waits for the activity to finish. Finally it reads the result code and output Uri from the
 * activity's shadow and checks that the file was written.
 */
package com.yalantis.ucrop;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import com.yalantis.ucrop.view.UCropView;
import eltalia.parenting.app.memories.MemoriesTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The bumpie and face-a-day crops: the photo under the server's frame, saved where the picker asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameCropTest {
    /**
     * As a JUnit class rule, one server serves the whole class, started before the first test and
     * stopped after the last.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Writes a 120 by 160 px blank bitmap as a JPEG at quality 90 to the caller's cache and
     * returns a UCrop request from that photo to the output Uri, with a 1:1 aspect option
     * attached.
     */
    private static UCrop photoToCrop(Activity caller, File output) throws Exception {
        File photo = new File(caller.getCacheDir(), "photo.jpg");
        // try-with-resources closes the stream, so the JPEG is complete on disk before the crop
        // reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);
        return UCrop.of(Uri.fromFile(photo), Uri.fromFile(output)).useSourceImageAspectRatio().withOptions(options);
    }

    @Test
    public void bumpieCropSavesThePhotoInItsFrameToTheRequestedFile() throws Exception {
        // A one-element array lets the lambda hand the output file it creates back to the test
        // body.
        File[] output = new File[1];
        // The lambda gets the caller activity to start the crop from; the value returned is the
        // bumpie crop screen.
        UCropForBumpieFrameActivity screen = MemoriesTest.open(UCropForBumpieFrameActivity.class, caller -> {
            output[0] = new File(caller.getCacheDir(), "cropped.png");
            try {
                // The frame image URL is built from the app.server.url system property.
                photoToCrop(caller, output[0]).startCropBumpieActivity(caller, System.getProperty("app.server.url") + "/images/bumpie/frame_03.png", "03");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so any failure in building or
                // starting the crop is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        // The done control starts cropping and saving the framed photo.
        screen.findViewById(R.id.state_done1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Saving completes off the click, so the test polls until the activity is finishing before
        // reading its result.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent must name exactly the output Uri the request asked for.
        assertEquals(Uri.fromFile(output[0]), UCrop.getOutput(shadow.getResultIntent()));
        // A non-empty file shows that the cropped image was written, not just reported.
        assertTrue(output[0].length() > 0);
    }

    @Test
    public void faceADayCropSavesThePhotoInItsFrameToTheRequestedFile() throws Exception {
        File[] output = new File[1];
        // Same flow as the bumpie test, through the face-a-day activity, with its own output file
        // name.
        UCropForDraveRenFrameActivity screen = MemoriesTest.open(UCropForDraveRenFrameActivity.class, caller -> {
            output[0] = new File(caller.getCacheDir(), "day.png");
            try {
                // The face-a-day entry point takes the same frame URL plus two more string
                // arguments, passed as given.
                photoToCrop(caller, output[0]).startCropDraveRenActivity(caller, System.getProperty("app.server.url") + "/images/bumpie/frame_03.png", "3", "03-12-2026");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the shown "Rotate 90°" turns the photo (the layout's own copies of the controls took their listeners)
        ArrayList<View> rotate = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(rotate, screen.getString(R.string.button_rotate_90), View.FIND_VIEWS_WITH_TEXT);
        ((View) rotate.get(0).getParent()).performClick();
        // After one press, the crop view's current angle must be 90 degrees within 0.01.
        assertEquals(90f, ((UCropView) screen.findViewById(R.id.ucrop)).getCropImageView().getCurrentAngle(), 0.01f);
        // Done is pressed after the rotation, so the saved file is the rotated crop.
        screen.findViewById(R.id.state_done1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(output[0]), UCrop.getOutput(shadow.getResultIntent()));
        assertTrue(output[0].length() > 0);
    }
}
