/*
 * Tests of bump photos and memory tags for an expecting mother, using a StubServerRule shared by
 * the class. Each test registers a new account through LoginRegisterModule and waits until the
 * profile holds the child with id 101, which is how the tests know the signed-in details have
 * arrived. The bumpie tests then open the frame listing, wait for five frames, and tap the frame
 * at adapter position 3; one checks the week date sent in the upload intent, and another completes
 * the upload and checks the own bump photo list before and after a second account registers. The
 * last test uploads an untagged memory and checks it carries no child tags.
 */
package eltalia.parenting.app.my_bumpie;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.res.ViewIds;
import com.facebook.react.bridge.ReactApplicationContext;
import eltalia.parenting.app.community.CommunityScreens;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;
import eltalia.parenting.app.my_bumpie.bumpie_listing.ActivityMyBumpieFrameListing;
import eltalia.parenting.app.react.LoginRegisterModule;
import memories.adapter.MemoriesFilterAdapter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mother's due date, as her details bring it, makes her bumpie a week's bumpie, and no tag in her other memories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpectedBumpieTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void anExpectingMothersBumpieIsUploadedWithItsWeeksDate() throws Exception {
        // she signs up as the app signs her up: the stub's details say she is expecting
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("rana@example.com", "971-501234567", "lily-1", args -> { }, args -> { });
        // Registration and the profile load are asynchronous; waiting on child 101 makes sure the
        // profile is filled in before any screen reads it.
        await(() -> UserProfile.getInstance().getChildById("101") != null);
        ActivityMyBumpieFrameListing screen = open(ActivityMyBumpieFrameListing.class, caller -> IntentUtils.startMyBumpieFrameListing(caller, false));
        RecyclerView frames = screen.findViewById(ViewIds.frameRecyclerView);
        // Waiting on both the frame count and the text 02 makes sure the frames are bound, not
        // just counted.
        await(() -> frames.getAdapter().getItemCount() == 5 && CommunityScreens.shows(screen, "02"));
        // findViewHolderForAdapterPosition returns null for an item not laid out, so this relies
        // on the wait above; position 3 is the fourth frame.
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.frameImage).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        // a mother not counted as expecting gets no dates, and her bumpie is posted with no week
        assertEquals("2026-12-01", upload.getStringExtra("KEY_BUMPIE_WEEK_START_DATE"));
    }

    @Test
    public void allBumpPhotosListEachMothersOwnBumpies() throws Exception {
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("salwa@example.com", "971-503456789", "lily-3", args -> { }, args -> { });
        await(() -> UserProfile.getInstance().getChildById("101") != null);
        ActivityMyBumpieFrameListing screen = open(ActivityMyBumpieFrameListing.class, caller -> IntentUtils.startMyBumpieFrameListing(caller, false));
        RecyclerView frames = screen.findViewById(ViewIds.frameRecyclerView);
        await(() -> frames.getAdapter().getItemCount() == 5 && CommunityScreens.shows(screen, "02"));
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.frameImage).performClick();
        // The upload screen is built from the very intent the frame tap started, so it receives
        // the bumpie extras.
        ActivityMemoriesUploadPhoto upload = Robolectric.buildActivity(ActivityMemoriesUploadPhoto.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Calling onUploadSucceeded directly stands for a finished image upload, so only the file
        // name matters to the checks that follow.
        upload.onUploadSucceeded("bump_20261216.jpg", "", "", null);
        upload.findViewById(R.id.tv_upload_memory).performClick();
        // The result intent is set once the post has gone through, so this is the point where the
        // memory exists.
        await(() -> shadowOf(upload).getResultIntent() != null);

        // profile > My bump: her bump photo, with its week
        RecyclerView list = bumpPhotos().findViewById(ViewIds.home_feed_rv);
        // The adapter is set only after the list loads, so it is checked for null before its count
        // is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The one item must be the photo posted above, identified by the file name passed to
        // onUploadSucceeded.
        assertEquals("bump_20261216.jpg", ((MemoriesFilterAdapter) list.getAdapter()).getItems().get(0).getPostImageUrl());

        // the next mother on the phone has none of hers
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("yara@example.com", "971-504567890", "lily-4", args -> { }, args -> { });
        // The awaited first name changes only when the new account's profile has loaded; opening
        // the list earlier would still show the first account's photos.
        await(() -> "Yara".equals(UserProfile.getInstance().getFirstName()));
        MemoriesFilterActivity hers = bumpPhotos();
        // The empty-list message is the proof that the earlier account's photo is no longer
        // listed.
        await(() -> CommunityScreens.shows(hers, "No bump photos yet"));
    }

    /**
     * Opens a new own bump photo list each time it is called, so it reflects whoever is signed in
     * at that moment.
     */
    private static MemoriesFilterActivity bumpPhotos() {
        return open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.BUMPIE, false));
    }

    @Test
    public void herUntaggedMemoryNamesNoChild() throws Exception {
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .onRegisterPress("huda@example.com", "971-502345678", "lily-2", args -> { }, args -> { });
        await(() -> UserProfile.getInstance().getChildById("101") != null);
        // Opens the memory upload screen for a result with request code 5001.
        ActivityMemoriesUploadPhoto upload = open(ActivityMemoriesUploadPhoto.class, caller -> IntentUtils.startMemoriesUploadForResult(caller, 5001, false, "", ""));
        upload.onUploadSucceeded("memory_20261216.jpg", "", "", null);
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText("Sand castle day");
        // Noor comes ticked as her one child; the due date's child is no tag to tick
        ViewGroup tags = upload.findViewById(R.id.ll_tag_kids);
        // The two tag views must be added before the first can be unticked; doing it sooner would
        // find no child to cast.
        await(() -> tags.getChildCount() == 2);
        ((CheckBox) tags.getChildAt(0)).setChecked(false);
        upload.findViewById(R.id.tv_upload_memory).performClick();
        await(() -> shadowOf(upload).getResultIntent() != null);

        MemoriesFilterActivity mine = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MEMORY, false));
        RecyclerView list = mine.findViewById(ViewIds.home_feed_rv);
        // The caption being shown confirms the new memory has loaded, not just some earlier one.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && CommunityScreens.shows(mine, "Sand castle day"));
        // Item 0 is taken as the memory just posted; its child tag list must be empty.
        assertEquals(0, ((MemoriesFilterAdapter) list.getAdapter()).getItems().get(0).getChildTags().size());
    }
}
