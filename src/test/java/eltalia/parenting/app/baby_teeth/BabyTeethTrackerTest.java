package eltalia.parenting.app.baby_teeth;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabyTeethTrackerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsAgeAndEruptedTeethShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startBabyAllatorTracker(TrackerSession.signIn(), 0, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView erupted = tracker.findViewById(ViewIds.tooth_count_text);
        await(() -> erupted.getText().length() > 0);
        assertEquals(app.getString(StringRes.teeth_erupted_title) + "\n2", erupted.getText().toString());
        assertEquals(app.getString(StringRes.baby_age_title) + "\n14 " + app.getString(StringRes.months_label),
                ((TextView) tracker.findViewById(ViewIds.age_info_text)).getText().toString());
    }
}
