/*
 * Writes a 40 by 20 SVG into the cache directory and loads it through the ImageManager that
 * Images.with returns, asking Glide for a PictureDrawable. The target's callbacks set one of two
 * fields, and the test waits until either is set. It then expects success and a picture whose
 * intrinsic size matches the SVG's width and height.
 */
package app.images;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ImagesSvgTest {

    /**
     * Set by the target's callbacks and read by the wait condition.
     */
    private PictureDrawable loaded;
    private boolean failed;

    @Test
    public void svgFileLoadsAsPictureThroughTheAppsModule() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File svg = new File(context.getCacheDir(), "icon.svg");
        try (FileOutputStream out = new FileOutputStream(svg)) {
            // Width and height differ, so the size checks can tell them apart.
            out.write(("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                    + "<rect width=\"40\" height=\"20\" fill=\"#3366cc\"/></svg>").getBytes(StandardCharsets.UTF_8));
        }

        ImageManager manager = Images.with(context);
        // as(PictureDrawable.class) asks for a picture result instead of the default drawable
        // type.
        manager.as(PictureDrawable.class)
                .load(svg)
                .into(new CustomTarget<PictureDrawable>() {
                    @Override
                    public void onResourceReady(PictureDrawable resource, Transition<? super PictureDrawable> transition) {
                        loaded = resource;
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        failed = true;
                    }

                    // There is nothing to release, since the test keeps its own reference to the
                    // picture.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        // Loading runs asynchronously, so the test waits for either outcome before asserting.
        await(() -> loaded != null || failed);

        assertTrue("load failed", !failed);
        assertNotNull(loaded);
        assertEquals(40, loaded.getIntrinsicWidth());
        assertEquals(20, loaded.getIntrinsicHeight());
    }
}
