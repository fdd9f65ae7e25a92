package eltalia.parenting.app.baby_teeth;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.baby_teeth.add_update_teeth_data.TeethAddUpdateDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BabyTeethTrackerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsAgeAndEruptedTeethShowAndAnAddedToothCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startBabyAllatorTracker(TrackerSession.signIn(), 0, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView erupted = tracker.findViewById(ViewIds.tooth_count_text);
        await(() -> erupted.getText().length() > 0);
        assertEquals(app.getString(StringRes.teeth_erupted_title) + "\n2", erupted.getText().toString());
        assertEquals(app.getString(StringRes.baby_age_title) + "\n14 " + app.getString(StringRes.months_label),
                ((TextView) tracker.findViewById(ViewIds.age_info_text)).getText().toString());

        tracker.findViewById(ViewIds.tooth5_container).performClick();
        Intent add = shadowOf(tracker).getNextStartedActivityForResult().intent;
        TeethAddUpdateDetailActivity detail = Robolectric.buildActivity(TeethAddUpdateDetailActivity.class, add).setup().get();
        ((TextView) detail.findViewById(ViewIds.tvEruptionDate)).setText("10-Dec-2026");
        detail.findViewById(ViewIds.layoutSave).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(tracker).receiveResult(add, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> erupted.getText().toString().endsWith("\n3"));
    }
}
