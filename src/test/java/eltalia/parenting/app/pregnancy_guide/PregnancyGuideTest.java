/*
 * Tests of the pregnancy guide screen against a shared StubServerRule. Each test signs in, starts
 * the guide through IntentUtils, and builds the activity from the recorded intent; most also call
 * visible() so the week bar and lists are laid out. The dashboard is read through
 * TrackerSession.texts or shown as one string of texts joined with bars, and the tests wait on its
 * first line to know which week has loaded. The offline tests cut the network with
 * AccountPagesTest.network(null), keep the connection it returns, and pass that back later to
 * restore it; one also counts queued Volley requests tagged WeekLoader to prove no week request is
 * made while offline.
 */
package eltalia.parenting.app.pregnancy_guide;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.activity.AccountPagesTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.config3.VolleyManager;
import app.res.ViewIds;
import com.android.volley.RequestQueue;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PregnancyGuideTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theCurrentWeeksDashboardShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        // No visible() here, since only the adapter's content is read, not its layout.
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        await(() -> dashboard.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(dashboard);
        // The dashboard must begin with the current week's size line and also contain 140.
        assertTrue(shown, shown.startsWith("Your baby is the size of a banana|") && shown.contains("|140"));
    }

    @Test
    public void aTappedWeekShowsItsOwnSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView weeks = guide.findViewById(ViewIds.rvWeekBar);
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        // Adapter position 21 must have a view holder, meaning that chip is laid out, before it
        // can be tapped.
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a banana|") && weeks.findViewHolderForAdapterPosition(21) != null);
        // the bar centres the tapped week once it comes to rest, which loads that week
        weeks.findViewHolderForAdapterPosition(21).itemView.performClick();
        // The size line switching to papaya shows the tapped week's data has replaced the current
        // week's.
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a papaya|"));
        // its scan buttons and its length and weight show whole, with no swipe inside the list
        ViewGroup baby = (ViewGroup) dashboard.getChildAt(0);
        for (View part : new View[] {baby.getChildAt(2), baby.getChildAt(3)}) {
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when the view is fully hidden, and a visible
            // height below the view's height means it is clipped.
            assertTrue(part.getGlobalVisibleRect(shown) && shown.height() == part.getHeight());
        }
    }

    @Test
    public void aGuestsLikeOnAnArticleAsksHerToSignInToLike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        // The wait until a Like shows ensures the articles have loaded before signing out.
        await(() -> TrackerSession.shown(dashboard).contains("|Like "));
        UserProfile.getInstance().clearUserData(); // she signs out
        // the first article's Like, beside its Share
        ((ViewGroup) ((ViewGroup) dashboard.getChildAt(1)).getChildAt(3)).getChildAt(0).performClick();
        // A guest's like must start the sign-in screen with this subtitle rather than record a
        // like.
        assertEquals("Sign in to like", shadowOf(guide).getNextStartedActivity().getStringExtra("subTitle"));
    }

    @Test
    public void openedOfflineTheGuideShowsTheNoConnectionPanelWhoseRetryLoadsTheCurrentWeekOnceTheNetworkIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array so the listener lambda can count.
        int[] asked = {0};
        // the guide's requests, as the app queues them for the stand-in
        RequestQueue.RequestEventListener guideRequests = (request, event) -> asked[0] += event == RequestQueue.RequestEvent.REQUEST_QUEUED && "WeekLoader".equals(request.getTag()) ? 1 : 0;
        // Registered before the guide starts, so its first request is counted too.
        VolleyManager.getInstance().getVolleyQueue().addRequestEventListener(guideRequests);
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        // Going offline before the activity is built makes the guide's first load fail; the
        // returned connection is kept to restore it later.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        View panel = guide.findViewById(ViewIds.ll_search_panel);
        TextView retry = guide.findViewById(ViewIds.tv_retry);
        // The panel must be visible, its button labeled Retry and laid out with a height.
        assertTrue(panel.isShown() && "Retry".contentEquals(retry.getText()) && retry.getHeight() > 0);
        retry.performClick();
        // Idling the main looper for a second runs any posted or delayed work the retry set off.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
        // While offline, retry must show the toast and queue no week request.
        assertTrue(panel.isShown() && asked[0] == 0);

        AccountPagesTest.network(connection);
        retry.performClick();
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        // The banana line shows the current week loaded after the network came back.
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a banana|"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The listener is removed after the final idle, so requests from other tests on the same
        // queue are not counted.
        VolleyManager.getInstance().getVolleyQueue().removeRequestEventListener(guideRequests);
        // Exactly one week request: the online retry, and none from the offline one.
        assertTrue(!panel.isShown() && asked[0] == 1);
    }

    @Test
    public void aWeekTappedOfflineLoadsOnceItsChipSettlesAgainOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView weeks = guide.findViewById(ViewIds.rvWeekBar);
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        View noConnection = guide.findViewById(ViewIds.ll_search_panel);
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a banana|") && weeks.findViewHolderForAdapterPosition(21) != null);
        // The network is cut after the current week loads, so only the tapped week's load fails.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        weeks.findViewHolderForAdapterPosition(21).itemView.performClick();
        // The no-connection panel showing confirms the tapped week failed to load.
        await(() -> noConnection.getVisibility() == View.VISIBLE);

        AccountPagesTest.network(connection);
        // a finger nudges the bar, and it snaps back onto week 22
        weeks.smoothScrollBy(20, 0);
        // Once the bar settles back on the tapped chip, that week loads.
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a papaya|"));
        // A successful load must hide the no-connection panel again.
        assertEquals(View.GONE, noConnection.getVisibility());
    }

    @Test
    public void theWeekBarComingToRestWithItsMiddleBetweenTwoChipsKeepsItsWeek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView weeks = guide.findViewById(ViewIds.rvWeekBar);
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        await(() -> TrackerSession.texts(dashboard).startsWith("Your baby is the size of a banana|") && weeks.getChildCount() > 1);
        // Idling lets any scroll or snap from the first load finish, so the bar starts at rest.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a finger leaves the bar with its middle in the gap after the chip under it
        int middle = weeks.getWidth() / 2, i = 0;
        // Finds the first chip whose right edge reaches the bar's middle, which is the chip under
        // the middle.
        while (weeks.getChildAt(i).getRight() < middle) {
            i++;
        }
        // Scrolls so the middle lands halfway across the gap, e.g. chip right 160, next chip left
        // 176, middle 180 gives (160 + 176) / 2 - 180 = -12, a 12 pixel scroll left.
        weeks.smoothScrollBy((weeks.getChildAt(i).getRight() + weeks.getChildAt(i + 1).getLeft()) / 2 - middle, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bar must settle back onto the same week, so the dashboard still shows the banana
        // line.
        assertTrue(TrackerSession.texts(dashboard).startsWith("Your baby is the size of a banana|"));
    }

    @Test
    public void theWeeksToolPicturesShowAtTheirSizeAndATapOnOneOpensItsTool() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyGuide(TrackerSession.signIn());
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView tools = guide.findViewById(ViewIds.gridRecyclerView);
        // The grid must hold exactly these two tools in this order.
        await(() -> TrackerSession.texts(tools).equals("Kick counter|Due date calculator|"));
        // only the picture takes the tap, so it must be laid out at a size a finger can find
        View kickCounter = tools.getChildAt(0).findViewById(ViewIds.ivToolIcon);
        // The message reports the actual width and height when the size check fails.
        assertTrue(kickCounter.getWidth() + "x" + kickCounter.getHeight(), kickCounter.getWidth() > 1 && kickCounter.getHeight() > 1);
        kickCounter.performClick();
        // The tap must start the kick counter screen, checked by its class name.
        assertEquals(ActivityFetusMovementTracker.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
