/*
 * Drives a parent from registration through a child-details form request and a sign-in, then opens
 * the community landing's vaccination tab and checks that only the new child's card offers the
 * sample chart, which opens and loads an image. The steps must run in order: the registration
 * answer is awaited before the child is added, and the login answer before the landing opens.
 * Answers from either callback of each call land in one list, so its size counts how many calls
 * have replied.
 */
package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityVaccinationFragment;
import eltalia.parenting.app.react.LoginRegisterModule;

import com.facebook.react.bridge.ReactApplicationContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A child added on the child details page has no growth record yet: her vaccination card offers the sample growth chart. */
@RunWith(StartDriver.Host.class)
public class SampleChartTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aNewChildsCardOpensTheSampleChart() throws Exception {
        // Success and failure callbacks both add their first argument, so the list grows by one
        // per answered call whatever the outcome.
        List<Object> answers = new ArrayList<>();
        LoginRegisterModule popUp = new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        popUp.onRegisterPress("huda@example.com", "971-501234567", "lily-1", args -> answers.add(args[0]), args -> answers.add(args[0]));
        // Registration has to be answered before the child details request, which needs the new
        // account.
        await(() -> !answers.isEmpty());
        // the child details page's form adds Lina to her children; a sign-in then hands the app the family's children
        new URL(System.getProperty("app.server.url") + "/childdetails?childname=Lina&childgender=0&childdateofbirth=2026-06-01").openStream().close();
        popUp.onLoginPress("huda@example.com", "lily-1", false, args -> answers.add(args[0]), args -> answers.add(args[0]));
        // Two entries means both the registration and the login have answered.
        await(() -> answers.size() == 2);

        CommunityLandingActivity landing = open(c -> IntentUtils.openCommunityLanding(c, false, 4));
        // The tab's fragment is attached asynchronously, so the test waits until it exists and has
        // a view before looking up its list.
        await(() -> landing.getSupportFragmentManager().getFragments().stream().anyMatch(tab -> tab instanceof CommunityVaccinationFragment && tab.getView() != null));
        RecyclerView cards = landing.getSupportFragmentManager().getFragments().stream().filter(tab -> tab instanceof CommunityVaccinationFragment)
                .findFirst().get().getView().findViewById(R.id.rc_list);
        // Noor's card, Lina's card and the footer
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list by hand at 720 by 4000 pixels makes the layout manager
        // create views for every card, so positions 0 and 1 can be looked up.
        cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 720, 4000);
        // Position 1 holds Lina's card, after Noor's at position 0.
        View lina = cards.getLayoutManager().findViewByPosition(1);
        // The same view id must be visible on Lina's card and gone on Noor's, and Lina's name must
        // be on screen.
        assertTrue(shows(landing, "Lina") && lina.findViewById(ViewIds.H).isShown() && cards.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.H).getVisibility() == View.GONE);
        lina.findViewById(ViewIds.H).performClick();

        // The click started the sample chart activity, which is built here from the intent it
        // recorded.
        ActivitySampleChartImageView chart = Robolectric.buildActivity(ActivitySampleChartImageView.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ImageView image = chart.findViewById(ViewIds.CHART_IMAGE_VIEW);
        // The image loads asynchronously, so the check waits for a bitmap with a positive width
        // rather than testing it straight after setup.
        await(() -> image.getDrawable() instanceof BitmapDrawable && image.getDrawable().getIntrinsicWidth() > 0);
    }
}
