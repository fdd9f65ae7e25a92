package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community landing and the expert panel, opened as the app opens them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityLandingActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void landingShowsItsTabsAndTheServersHomeComponents() throws Exception {
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        await(() -> shows(screen, "Q&A") && shows(screen, "Explore the community") && shows(screen, "Ask an expert"));
    }

    @Test
    public void expertPanelListsTheServersExpertsAndOpensOnesProfile() throws Exception {
        CommunityExpertPanelActivity screen = open(IntentUtils::gotoCommunityExpertPanel);
        await(() -> shows(screen, "Dr. Salma Haddad") && shows(screen, "City Children's Hospital"));
        screen.findViewById(R.id.ll_expert_clickable).performClick();
        MyProfileDetailPage profile = open(c -> { });
        await(() -> shows(profile, "Dr. Salma Haddad") && shows(profile, "Follow"));
    }
}
