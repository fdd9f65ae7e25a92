/*
 * Opens the child development screen for a signed-in member as the app starts it, then checks that
 * its articles load and that the screen shows the child's name and age in months.
 */
package eltalia.parenting.app.dorraRoAndDevelopment;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.community.CommunityScreens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DorraRoDevelopmentTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsMonthAndItsArticlesShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startDorraRoDevelopment(TrackerSession.signIn(), "101", "");
        // Robolectric only records the start request, so the screen is built from the intent left
        // on the application.
        DorraRoDevelopmentLandingAcctivity growth = Robolectric.buildActivity(DorraRoDevelopmentLandingAcctivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView articles = growth.findViewById(ViewIds.rv_articles);
        await(() -> CommunityScreens.binds(articles, 0, "Feeding every few hours"));
        // Whole months from a fixed start day to today in UTC, kept between 1 and 24. On the start
        // day itself, between gives 0 and the floor raises it to 1; any run more than 24 months
        // later still expects 24.
        long months = Math.max(1, Math.min(24, java.time.temporal.ChronoUnit.MONTHS.between(java.time.LocalDate.of(2025, 9, 29), java.time.LocalDate.now(java.time.ZoneOffset.UTC))));
        String shown = TrackerSession.texts(growth.getWindow().getDecorView());
        // The screen's whole text is the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(shown, shown.contains("Noor") && shown.contains("|" + months + "|Months|"));
    }
}
