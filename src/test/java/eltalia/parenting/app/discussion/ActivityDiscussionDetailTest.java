package eltalia.parenting.app.discussion;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.shows;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.AppConfig;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.parenting.app.community.CommunityLandingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discussions tab and a discussion with its comments against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityDiscussionDetailTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void discussionsTabOfTheServersTabsListsTheDiscussions() throws Exception {
        AppConfigurationModel tabs = new AppConfigurationModel();
        tabs.setCommunityTabs("home~Home#discussions~Discussions");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        await(() -> shows(screen, "Bedtime routines that work") && shows(screen, "2 Comments"));
    }

    @Test
    public void discussionShowsTheServersTopicAndComments() throws Exception {
        Activity screen = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = screen.findViewById(R.id.recycler_view_detail);
        await(() -> binds(list, 0, "Bedtime routines that work") && binds(list, 1, "Bath, book, then lights out at seven."));
    }
}
