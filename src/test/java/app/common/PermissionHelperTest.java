/*
 * Opens the notification prompt from PermissionHelper on an AppCompatActivity, lets the main
 * looper run so the dialog shows, and checks its look and the skip path. The panel behind the
 * buttons must be fully opaque and the two buttons coloured differently. Clicking skip must
 * dismiss the dialog, run the close callback and store "true" under skip_click_key in the
 * askForSystemPermission preferences.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ae.eltalia.shopping.parenting.R;
import app.config.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "Turn on notifications" pop-up that the product pages, the community and the React pages show. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void thePopUpIsAPanelWithTwoButtonsAndSkipClosesItAndIsRemembered() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // A one-slot array lets the lambda record the callback.
        boolean[] closed = {false};
        new PermissionHelper().showNotificationDialog(activity, () -> closed[0] = true);
        // Runs the posted work so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View enable = dialog.findViewById(R.id.enable_button);
        View skip = dialog.findViewById(R.id.skip_button);
        // the window is transparent: the panel and each choice draw their own ground, the two told apart
        assertEquals(255, ((ColorDrawable) ((View) enable.getParent()).getBackground()).getAlpha());
        assertNotEquals(((ColorDrawable) enable.getBackground()).getColor(), ((ColorDrawable) skip.getBackground()).getColor());

        skip.performClick();
        // Lets the dismissal and the callback run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(closed[0]);
        // The empty default tells an unset preference apart from the stored "true".
        assertEquals("true", AppPrefsHelper.getCartPrefs().getString("askForSystemPermission", "skip_click_key", ""));
    }
}
