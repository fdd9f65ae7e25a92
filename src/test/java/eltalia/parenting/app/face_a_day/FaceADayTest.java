/*
 * Exercises the face-a-day and bumpie screens through the same IntentUtils calls the app uses,
 * against one stub server shared by the whole class. Covered are the frame listing, the month
 * picker's adapter, the slideshow's pages, music download and timed playback, the bumpie week
 * listing, and the photo upload paths from camera or gallery to the frame crop screens. Screens
 * are opened through MemoriesTest.open. The helper started builds each later screen in a chain
 * from the intent its caller left behind. Server-side uploads and the slideshow's timer outlive a
 * single test, so the timer is stopped before that test ends.
 */
package eltalia.parenting.app.face_a_day;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import ae.eltalia.shopping.parenting.R;
import app.config.ApiEndpoints;
import app.data.LabeledFlag;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;
import app.res.ViewIds;
import com.yalantis.ucrop.UCropForBumpieFrameActivity;
import com.yalantis.ucrop.UCropForDraveRenFrameActivity;
import eltalia.commonlibrary.ae.app.camerautils.BumpieCameraActivity;
import eltalia.commonlibrary.ae.app.camerautils.TempActivity;
import eltalia.parenting.app.face_a_day.face_a_day_listing.DownloadResourcesService;
import eltalia.parenting.app.face_a_day.face_a_day_listing.MonthYearAdapter;
import eltalia.parenting.app.face_a_day.face_a_day_slideshow.ActivityDraveRenSlideshow;
import eltalia.parenting.app.community.CommunityScreens;
import eltalia.parenting.app.memories.MemoriesTest;
import eltalia.parenting.app.my_bumpie.bumpie_listing.ActivityMyBumpieFrameListing;
import eltalia.parenting.app.face_a_day.face_a_day_listing.ActivityDraveRenFrameListing;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Face a day and the bumpie frames, started as the app starts them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceADayTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void frameListingShowsTheMonthsFrames() throws Exception {
        ActivityDraveRenFrameListing screen = open(ActivityDraveRenFrameListing.class, caller -> IntentUtils.startDraveRenFrameListing(caller, "", "", false));
        RecyclerView frames = screen.findViewById(ViewIds.md);
        // the month's header and info rows, then the server's 12 frames
        await(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 14);
        // the info row shows the headline and the price text that the screen set on it
        await(() -> screen.findViewById(R.id.drave_ren_headline) != null);
        // Both texts are compared with the app's own string resources rather than literals.
        assertEquals(screen.getString(R.string.headline_2), ((TextView) screen.findViewById(R.id.drave_ren_headline)).getText().toString());
        assertEquals(screen.getString(R.string.price_text_2), ((TextView) screen.findViewById(R.id.drave_ren_text)).getText().toString());
    }

    @Test
    public void pickingAMonthUnchecksTheCheckedMonthThatIsOffScreen() {
        // The bare activity only serves as a context for the adapter, the dialog and the text
        // view; no frame screen is opened.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<LabeledFlag> months = new ArrayList<>();
        // Thirteen entries, positions 0 to 12, with only the last one checked at the start.
        for (int month = 0; month <= 12; month++) {
            months.add(new LabeledFlag("month " + month, month == 12));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The click listener does nothing and the dialog and text view are throwaways, so the test
        // sees only the adapter's own change to the flags.
        list.setAdapter(new MonthYearAdapter(activity, months, (position, title) -> { }, new Dialog(activity), new TextView(activity), "Month"));
        // the dialog's list shows its first rows only; December, the checked one, is not bound
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 100);
        // Confirms the setup: position 12 has no view holder, so unchecking it can only happen on
        // the data, not on a bound row.
        assertNull(list.findViewHolderForAdapterPosition(12));
        // Clicking row 1 checks it, and the next two asserts need the adapter to clear the flag of
        // the checked row it cannot see.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.container).performClick();
        assertTrue(months.get(1).isEnabled());
        assertFalse(months.get(12).isEnabled());
    }

    @Test
    public void slideshowPagesTheMonthsFacesAndFetchesItsMusic() throws Exception {
        ActivityDraveRenSlideshow screen = open(ActivityDraveRenSlideshow.class, caller -> IntentUtils.startDraveRenSlideshow(caller, "December", "2026", "Adam", "12", "101"));
        ViewPager pager = screen.findViewById(R.id.slidepager);
        // The pager is filled after the server answers; this month is expected to have three
        // faces.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString().contains("Adam's"));
        // The slideshow starts the download service itself, with the configured background music
        // endpoint as its url extra.
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadResourcesService.class.getName(), download.getComponent().getClassName());
        assertEquals(ApiEndpoints.getInstance().backgroundMusic(), download.getStringExtra("url"));
    }

    @Test
    public void eachMothersFacesShowOnlyInHerOwnMonth() throws Exception {
        MemoriesTest.signIn();
        CommunityScreens.member("Maha");
        // her face for day 4, as the upload screen posts it
        CommunityScreens.call("/uploadmemory", "{\"frameId\":\"104\",\"faceDate\":\"2026-12-04\",\"image\":\"" + System.getProperty("app.server.url") + "/images/articles/2301.jpg\"}");
        // The first member sees the month's three shared faces plus her own upload for day 4.
        assertEquals(4, facesOfTheMonth());
        // The second member has uploaded nothing, so the first member's face must not reach her
        // slideshow.
        CommunityScreens.member("Noura");
        assertEquals(3, facesOfTheMonth());
    }

    /** The faces that the slideshow of December 2026 pages, the data's three and the mother's own. */
    private static int facesOfTheMonth() throws Exception {
        // The same child name is passed for every member, so a different count can only come from
        // which member is current.
        Activity caller = Robolectric.setupActivity(Activity.class);
        IntentUtils.startDraveRenSlideshow(caller, "December", "2026", "Noor", "12", "101");
        ActivityController<ActivityDraveRenSlideshow> screen = Robolectric.buildActivity(ActivityDraveRenSlideshow.class, shadowOf(caller).getNextStartedActivity()).setup();
        ViewPager pager = screen.get().findViewById(R.id.slidepager);
        // Waits for any pages rather than a fixed number, because the count is what this helper
        // measures.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        int faces = pager.getAdapter().getCount();
        // she leaves it: its pager reads the slides that the app keeps for the one slideshow shown
        screen.pause().stop().destroy();
        return faces;
    }

    @Test
    public void slideshowPlaysTheFacesToTheMusicOneEverySevenSeconds() throws Exception {
        // the music as the listing leaves it: unpacked into the files dir; the phone plays it
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background_music.mp3").toPath(), new byte[64000]);
        // Every source the shadow player opens reports a 60000 ms duration with no preparation
        // delay, which is longer than the roughly eight seconds played below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityDraveRenSlideshow screen = open(ActivityDraveRenSlideshow.class, caller -> IntentUtils.startDraveRenSlideshow(caller, "December", "2026", "Adam", "12", "101"));
        ViewPager pager = screen.findViewById(R.id.slidepager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Play hides the controls at once, and this is checked before any time passes.
        screen.findViewById(R.id.playbtn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.controls).getVisibility());
        // its ticks come from a timer, in real time
        for (int tick = 0; tick < 80; tick++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((SeekBar) screen.findViewById(R.id.seekbar)).getProgress() >= 7000);
        // leaving the screen stops its timer, whose ticks would otherwise page this pager in the class's next tests
        screen.onStop();
    }

    @Test
    public void bumpieListingShowsTheWeeksFramesAndUploadsIntoOne() throws Exception {
        MemoriesTest.signIn();
        ActivityMyBumpieFrameListing screen = open(ActivityMyBumpieFrameListing.class, caller -> IntentUtils.startMyBumpieFrameListing(caller, false));
        RecyclerView frames = screen.findViewById(ViewIds.frameRecyclerView);
        // the header and video rows, then the server's three weeks, titled by their numbers
        await(() -> frames.getAdapter().getItemCount() == 5 && CommunityScreens.shows(screen, "02"));
        // Position 3 is the second week after the header and video rows, so the upload screen it
        // starts must carry week 02, frame 302 and that week's frame image.
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.frameImage).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMemoriesUploadPhoto.class.getName(), upload.getComponent().getClassName());
        assertEquals("02", upload.getStringExtra("KEY_BUMPIE_WEEK"));
        assertEquals("302", upload.getStringExtra("KEY_IS_FROM_BUMPIE_FRAME_ID"));
        assertTrue(upload.getStringExtra("KEY_IS_FROM_BUMPIE_FRAME_URL").endsWith("/images/bumpie/frame_02.png"));
    }

    @Test
    public void bumpiePhotoFromTheCameraGoesToTheWeeksFrameCrop() throws Exception {
        MemoriesTest.signIn();
        String frame = System.getProperty("app.server.url") + "/images/bumpie/frame_03.png";
        // The frame url is built from the server's base url so that the crop intent can be
        // compared with the exact same string.
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startBumpieUploadForResult(caller, false, "303", frame, "03", "", ""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        upload.findViewById(R.id.tv_pick_photo).performClick();
        // The chooser's camera entry starts TempActivity, which then starts the camera screen;
        // started checks each class and builds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_select_camera).performClick();
        TempActivity picker = started(upload, TempActivity.class);
        BumpieCameraActivity camera = started(picker, BumpieCameraActivity.class);

        // the device's camera app: it writes the photo where it was asked to and answers OK
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result comes back with no data intent, as a capture that writes to EXTRA_OUTPUT
        // does, so the camera screen must take the photo's uri from its own request.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        Intent photo = shadowOf(camera).getResultIntent();
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(), photo.getStringExtra("imageUri"));

        // The picker receives the camera screen's result for its pending request and starts the
        // bumpie crop screen with the frame url and week from the first intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropForBumpieFrameActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(frame, crop.getStringExtra("BumpieFrameUrl"));
        assertEquals("03", crop.getStringExtra("BumpieWeek"));
    }

    @Test
    public void faceADayPhotoFromTheGalleryGoesToTheDaysFrameCrop() throws Exception {
        MemoriesTest.signIn();
        String frame = System.getProperty("app.server.url") + "/images/faceaday/frame_04.png";
        // Day and date are passed as strings and must reach the crop intent unchanged.
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startDraveRenUpload(caller, false, "Noor", frame, "104", "4", "04-12-2026", "101", "", ""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        upload.findViewById(R.id.tv_pick_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_select_gallery).performClick();
        TempActivity picker = started(upload, TempActivity.class);

        // The gallery entry makes TempActivity ask for an image with ACTION_PICK, for a result.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropForDraveRenFrameActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(frame, crop.getStringExtra("DraveRenFrameUrl"));
        assertEquals("4", crop.getStringExtra("DraveRen_Day"));
        assertEquals("04-12-2026", crop.getStringExtra("DraveRen_Date"));
    }

    @Test
    public void faceADayPhotoPickedWhileThePhoneTurnsStillGoesToTheDaysFrameCrop() throws Exception {
        MemoriesTest.signIn();
        String frame = System.getProperty("app.server.url") + "/images/faceaday/frame_05.png";
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startDraveRenUpload(caller, false, "Noor", frame, "105", "5", "05-12-2026", "101", "", ""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        upload.findViewById(R.id.tv_pick_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_select_gallery).performClick();
        // Built by hand instead of through started, so the controller is kept and can recreate the
        // activity.
        ActivityController<TempActivity> picker = Robolectric.buildActivity(TempActivity.class, shadowOf(upload).peekNextStartedActivity()).setup();
        Intent pick = shadowOf(picker.get()).getNextStartedActivityForResult().intent;

        picker.recreate(); // the phone turns while the gallery is open
        // The result goes to the recreated instance, using the request intent taken before the
        // turn, so the pick has to survive recreation to reach the crop screen.
        shadowOf(picker.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(UCropForDraveRenFrameActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(frame, crop.getStringExtra("DraveRenFrameUrl"));
    }

    /**
     * Builds the next screen from the intent the caller started, after checking its class.
     * peekNextStartedActivity leaves the intent queued, so later reads on the caller still see it.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
