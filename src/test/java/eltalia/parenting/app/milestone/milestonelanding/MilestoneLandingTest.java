package eltalia.parenting.app.milestone.milestonelanding;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MilestoneLandingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theMilestoneCategoriesShowWithTheirFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startMilestoneLanding(TrackerSession.signIn());
        ActivityMilestoneLanding landing = Robolectric.buildActivity(ActivityMilestoneLanding.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView categories = landing.findViewById(ViewIds.milestone_recycler_view);
        await(() -> categories.getAdapter().getItemCount() == 3);
        assertTrue("the categories have no room on the screen", categories.getHeight() > 0);
        String shown = TrackerSession.shown(categories);
        assertTrue(shown, shown.contains("Firsts|See all|Growing up|See all|"));
        RecyclerView firsts = (RecyclerView) ((ViewGroup) categories.getChildAt(1)).getChildAt(1);
        assertEquals(3, firsts.getChildCount());
    }
}
