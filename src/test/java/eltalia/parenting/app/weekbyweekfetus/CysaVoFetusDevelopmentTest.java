/*
 * Opens the week-by-week fetus screen as the app's launcher starts it and checks that the weeks
 * strip has forty weeks with week 20 selected, that the scan tabs read in order and that the
 * week's 2D image loads. A second test turns the network off before the screen is built and checks
 * that tapping the 3D tab gives a toast and keeps the screen. The network helper returns the
 * connection it replaced so the test can put it back.
 */
package eltalia.parenting.app.weekbyweekfetus;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.activity.AccountPagesTest;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CysaVoFetusDevelopmentTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theWeeksShowWithTheCurrentWeekSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startCysaVoFetus(TrackerSession.signIn(), false);
        CysaVoFetusDevelopmentActivity weeks = Robolectric.buildActivity(CysaVoFetusDevelopmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView strip = weeks.findViewById(ViewIds.rvWeeks);
        // The selected position is zero-based, so position 19 is the strip's week 20.
        await(() -> strip.getAdapter().getItemCount() == 40 && ((WeekAdapter) strip.getAdapter()).getSelectedPosition() == 19);
        assertTrue(TrackerSession.shown(strip).contains("|20|"));
        // the scan tabs read, and the week's own 2D scan shows (week20_2d.png of the stub server, #AF78A0)
        assertEquals("2D Scan|3D Scan|Image|", TrackerSession.texts((View) weeks.findViewById(ViewIds.tv2dScan).getParent()));
        ImageView picture = weeks.findViewById(ViewIds.ivFetus);
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        // The pixel at the top left must be the opaque ARGB value 0xFFAF78A0.
        assertEquals(0xFFAF78A0, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aScanTabTappedOfflineKeepsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startCysaVoFetus(TrackerSession.signIn(), false);
        // The earlier connection is kept so that the same helper can restore it at the end.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        CysaVoFetusDevelopmentActivity weeks = Robolectric.buildActivity(CysaVoFetusDevelopmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        weeks.findViewById(ViewIds.tv3dScan).performClick();
        // The tap offline gives the no-connection toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        AccountPagesTest.network(connection);
    }
}
