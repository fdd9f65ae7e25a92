package eltalia.parenting.app.groups;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;

import android.app.Activity;
import android.view.View;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        await(() -> shows(screen, "Popular groups") && shows(screen, "Sleep and naps") && shows(screen, "1.1K Members"));
    }

    @Test
    public void aSignedInParentJoinsAGroup() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startGroupsLanding(c, false));
        await(() -> shows(screen, "Sleep and naps") && !shows(screen, "Joined"));
        View join = screen.findViewById(R.id.join_button);
        join.performClick();
        await(() -> shows(screen, "Joined"));
    }
}
