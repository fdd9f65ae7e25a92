/*
 * Tests of the groups landing, a category's view-all list, joining a group, opening a group by
 * touching its name and reaching the landing through a page type, all against the class's stub
 * server. Screens are opened through the CommunityScreens open helper with the app's own launcher
 * calls and checked for shown text. Joining goes through the landing and is then confirmed on the
 * group's own page, so the server, not just the row, must hold it.
 */
package eltalia.parenting.app.groups;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.common.ActivityLauncherUtils;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.groups.activitygroupdetail.ActivityGroupDetail;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The groups landing and joining a group, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityGroupsLandingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void groupsLandingShowsTheServersSectionsAndGroups() throws Exception {
        Activity screen = open(c -> IntentUtils.startGroupsLanding(c, false));
        await(() -> shows(screen, "Popular groups") && shows(screen, "Sleep and naps") && shows(screen, "1.2K Members"));
    }

    @Test
    public void aCategorysViewAllListsOnlyItsGroups() throws Exception {
        Activity screen = open(c -> c.startActivity(IntentUtils.getIntentGroupsViewAllByCategory(c, "4", "Baby care", "", false)));
        await(() -> shows(screen, "Sleep and naps"));
        // First foods is in another category, so its absence shows the list is limited to category
        // 4.
        org.junit.Assert.assertFalse(shows(screen, "First foods"));
        // the next page comes back empty: the rows stay, with no "No groups found" under them
        android.widget.TextView empty = screen.findViewById(R.id.tv_empty);
        // Text in tv_empty marks that the empty next page has been handled, so the checks after it
        // see the state that page left.
        await(() -> empty.getText().length() > 0);
        org.junit.Assert.assertTrue(shows(screen, "Sleep and naps") && !shows(screen, "No groups found"));
    }

    @Test
    public void aSignedInParentJoinsAGroup() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startGroupsLanding(c, false));
        // Joined must be absent first, or the later wait for it would pass before any tap.
        await(() -> shows(screen, "Sleep and naps") && !shows(screen, "Joined"));
        View join = screen.findViewById(R.id.join_button);
        // findViewById returns the first join_button in the view tree.
        join.performClick();
        await(() -> shows(screen, "Joined"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Group 41 is opened on its own page to show the join was kept by the server.
        Activity group = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "41", false)));
        await(() -> shows(group, "Sleep and naps") && shows(group, "Joined") && shows(group, "Leave the group"));
    }

    @Test
    public void tappingAGroupsNameOpensItsPage() throws Exception {
        Activity screen = open(c -> IntentUtils.startGroupsLanding(c, false));
        await(() -> shows(screen, "Sleep and naps"));
        View name = screen.findViewById(R.id.group_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // A real down and up at the name's centre in window coordinates, dispatched through the
        // decor view, so the view that handles the touch is found by normal dispatch rather than
        // by performClick on the name.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
        }
        // Idling runs the click that the view posts on ACTION_UP before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityGroupDetail.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommunityHomesGroupEntryOpensTheGroups() throws Exception {
        PageTypeModel groups = new PageTypeModel();
        // This page type value is expected to open the groups landing, which the wait for a known
        // group confirms.
        groups.setPageTypeValue("communitygroupslanding_uae");
        Activity screen = open(c -> ActivityLauncherUtils.launchPageType(c, groups, "", ""));
        await(() -> shows(screen, "Sleep and naps"));
    }
}
