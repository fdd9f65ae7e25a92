/*
 * Robolectric tests of the milestone landing screen, all sharing one class-wide StubServerRule.
 * Each landing test signs in with TrackerSession.signIn, asks IntentUtils to start the landing,
 * and builds the activity from the intent the application recorded as next started, so the screen
 * gets the extras the app really sends. Categories load asynchronously, so await polls until the
 * adapter holds three before any view is read. The last test registers two accounts one after
 * another, posts a milestone photo for each, and then opens the own-milestone filter, which must
 * list only the account signed in last.
 */
package eltalia.parenting.app.milestone.milestonelanding;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import com.facebook.react.bridge.ReactApplicationContext;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.memories.MemoriesTest;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.react.LoginRegisterModule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MilestoneLandingTest {
    /**
     * Being a static ClassRule, one server instance serves every test in the class rather than one
     * per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theMilestoneCategoriesShowWithTheirFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startMilestoneLanding(TrackerSession.signIn());
        // setup() runs the create, start and resume callbacks; visible() attaches the window so
        // the lists get a layout pass, which the height check below needs.
        ActivityMilestoneLanding landing = Robolectric.buildActivity(ActivityMilestoneLanding.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView categories = landing.findViewById(ViewIds.milestone_recycler_view);
        // Category rows arrive asynchronously; reading child views before the adapter reports
        // three would find an empty list.
        await(() -> categories.getAdapter().getItemCount() == 3);
        assertTrue("the categories have no room on the screen", categories.getHeight() > 0);
        String shown = TrackerSession.shown(categories);
        // Passing shown as the message prints what was on screen when the check fails; the
        // substring requires the two title and See all pairs in this order.
        assertTrue(shown, shown.contains("Firsts|See all|Growing up|See all|"));
        // Row 1 of the category list is expected to hold a nested RecyclerView as its second
        // child; a changed row layout makes this cast throw.
        RecyclerView firsts = (RecyclerView) ((ViewGroup) categories.getChildAt(1)).getChildAt(1);
        assertEquals(3, firsts.getChildCount());
    }

    @Test
    public void aTapOnFirstStepsThatSheHasNotPostedToOpensItsUpload() throws Exception {
        IntentUtils.startMilestoneLanding(TrackerSession.signIn());
        ActivityMilestoneLanding landing = Robolectric.buildActivity(ActivityMilestoneLanding.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        RecyclerView categories = landing.findViewById(ViewIds.milestone_recycler_view);
        await(() -> categories.getAdapter().getItemCount() == 3);
        ((ViewGroup) ((ViewGroup) categories.getChildAt(1)).getChildAt(1)).getChildAt(2).findViewById(ViewIds.ivFrame).performClick();
        // The upload is started from the activity, so its own shadow records the intent rather
        // than the application's.
        Intent upload = shadowOf(landing).getNextStartedActivity();
        assertNotNull("the tap on First steps opened nothing", upload);
        assertEquals("First steps", upload.getStringExtra("KEY_IS_FROM_MILESTONE_TITLE"));
    }

    @Test
    public void myMilestonesListHerMilestonePhotoAndNotAnotherMembers() throws Exception {
        LoginRegisterModule module = new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        // Each row gives the email, phone, a password-like value and the first name; index 3 is
        // used only to tell when registration has finished and to build the file and caption.
        for (String[] member : new String[][] {{"maha@example.com", "971-501234567", "rose-1", "Maha"}, {"noura@example.com", "971-507654321", "lily-2", "Noura"}}) {
            module.onRegisterPress(member[0], member[1], member[2], args -> { }, args -> { });
            // Registration completes asynchronously; posting before the profile switches would
            // attach the photo to the previous account.
            await(() -> member[3].equals(UserProfile.getInstance().getFirstName()));
            MemoriesTest.postFirstSmile("milestone_" + member[3] + ".jpg", member[3] + "'s first smile");
        }
        MemoriesFilterActivity mine = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MILESTONE, false));
        // Both texts are awaited together so the list has loaded before the negative check below,
        // which would otherwise pass on an empty screen.
        await(() -> shows(mine, "Noura's first smile") && shows(mine, "First smile"));
        assertFalse(shows(mine, "Maha's first smile"));
    }
}
