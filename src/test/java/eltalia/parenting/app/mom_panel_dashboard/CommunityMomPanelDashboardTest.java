/*
 * Tests of a mom panel member's monthly dashboard. The first signs in, opens the dashboard through
 * CommunityScreens.open, and polls until the month title, the earnings, the points and an earlier
 * month are all on screen. The second skips the screen and the network: it hands a JSON response
 * straight to MomPanelDashboardRequestHelper.onResponse and checks what the listener receives.
 */
package eltalia.parenting.app.mom_panel_dashboard;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.article.MomPanelDashboardRequestHelper;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mom panel member's dashboard of the month, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityMomPanelDashboardTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void dashboardShowsTheMonthsTotalActivitiesAndEarlierMonths() throws Exception {
        signIn();
        Activity screen = open(IntentUtils::gotoCommunityMomPanelDashboard);
        // All four texts sit in one await so the test waits for the whole dashboard, not just its
        // first part.
        await(() -> shows(screen, "December 2026 dashboard") && shows(screen, "Total earnings: 320") && shows(screen, "140 points") && shows(screen, "November 2026"));
    }

    @Test
    public void aMonthWithNoActivitiesStillGivesItsDashboard() throws Exception {
        // A one-element array lets the anonymous listener store its result, since a local it
        // captures must be effectively final.
        DashboardData[] shown = new DashboardData[1];
        new MomPanelDashboardRequestHelper(new MomPanelDashboardRequestHelper.MomPanelDashboardListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(DashboardData result) {
                shown[0] = result;
            }
        }).onResponse(new JSONObject("{\"msg\":\"1\",\"response\":{\"current_month\":\"January 2027\",\"total_earnings\":\"0\"}}"));
        assertEquals("January 2027", shown[0].getTitle());
        // With no activities key in the response, the list must come back empty rather than null.
        assertTrue(shown[0].getActivities().isEmpty());
    }
}
