/*
 * Checks who may share a memory, and what happens to the share dialog when the screen is rebuilt.
 * The first test uploads two memories as one member, one with the community box ticked and one
 * without. It then signs up a second member and reads the share button on each memory's page; the
 * uploads must come before the second sign-up, because the pages are read as whoever signed in
 * last. The second test publishes a memory, confirms the share dialog is present, recreates the
 * activity and expects the dialog to be gone.
 */
package eltalia.parenting.app.memories;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.fragment.CommunityProfileImageDialog;
import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** A memory shared with the community, and one not: another member may share the first only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoryShareTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void anotherMemberGetsShareOnlyOnAMemorySharedWithTheCommunity() throws Exception {
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        String shared = upload("Picnic in the park", true);
        String kept = upload("Nap time", false);

        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        // Read as the second member, because both memories belong to the first.
        assertEquals(View.VISIBLE, shareButtonOf(shared));
        assertEquals(View.GONE, shareButtonOf(kept));
    }

    @Test
    public void theShareDialogMadeAgainAsThePhoneTurnsClosesWithoutAListener() throws Exception {
        MemoriesTest.signIn();
        Activity caller = Robolectric.setupActivity(Activity.class);
        IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", "");
        // Built from the intent the plain caller started, so it gets the launch extras, and kept
        // as a controller so it can be recreated below.
        ActivityController<ActivityMemoriesUploadPhoto> upload = Robolectric.buildActivity(ActivityMemoriesUploadPhoto.class, shadowOf(caller).getNextStartedActivity()).setup();
        // as the photo picker reports the picked file and its trip to storage
        upload.get().onImageSelected(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "memory_20261218.jpg")));
        // Called before the publish click, in the order the picker and storage would report.
        upload.get().onUploadSucceeded("memory_20261218.jpg", "", "", null);
        upload.get().findViewById(R.id.tv_upload_memory).performClick();
        await(() -> shadowOf(upload.get()).getResultIntent() != null);
        // Confirms the dialog showed before the turn, so the later absence means it closed, not
        // that it never opened.
        assertTrue(upload.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommunityProfileImageDialog));

        upload.recreate(); // the phone turns while the share dialog shows
        // Runs the main-thread work the recreate posted, so the fragments restored with the new
        // activity have settled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upload.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommunityProfileImageDialog));
    }

    private static String upload(String caption, boolean shared) throws Exception {
        // Each call opens a fresh upload screen with request code 5001, owned by whoever signed up
        // last.
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", ""));
        // The file name is handed over directly, so no picker runs; both memories share it and
        // differ only by caption and share flag.
        upload.onUploadSucceeded("memory_20261216.jpg", "", "", null);
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText(caption);
        ((CheckBox) upload.findViewById(R.id.cb_share_community)).setChecked(shared);
        upload.findViewById(R.id.tv_upload_memory).performClick();
        await(() -> shadowOf(upload).getResultIntent() != null);
        // The new memory's id comes back in the result intent, and shareButtonOf opens it by that
        // id.
        return shadowOf(upload).getResultIntent().getStringExtra("key_uploaded_memory_id");
    }

    private static int shareButtonOf(String memoryId) throws Exception {
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, memoryId, false));
        // Waits until the author name and the report button have bound, so the share button is
        // read after the page has settled and not at its layout default.
        await(() -> ((TextView) screen.findViewById(ViewIds.author_name_text)).getText().toString().equals("Maha")
                && screen.findViewById(ViewIds.report_button).getVisibility() == View.VISIBLE);
        return screen.findViewById(ViewIds.share_button).getVisibility();
    }
}
