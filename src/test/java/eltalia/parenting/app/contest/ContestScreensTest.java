package eltalia.parenting.app.contest;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A contest's page and its leaderboard against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void contestDetailShowsTheServersContest() throws Exception {
        Activity screen = open(c -> IntentUtils.startContestDetail(c, "7", false));
        TextView title = screen.findViewById(ViewIds.eg);
        await(() -> title.getText().length() > 0);
        assertEquals("Best smile", title.getText().toString());
        assertEquals("Share your little one's brightest smile.", ((TextView) screen.findViewById(ViewIds.ag)).getText().toString());
    }

    @Test
    public void leaderboardShowsEachEntrysLikesAndComments() throws Exception {
        Activity screen = open(c -> IntentUtils.startContestLeaderboard(c, "7", "Best smile", true, 0, false));
        await(() -> shows(screen, "48") && shows(screen, "12") && shows(screen, "31"));
    }
}
