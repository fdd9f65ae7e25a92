/*
 * Exercises the breastfeeding tracker under Robolectric against a stub server shared by the whole
 * class. It times feeds on the main looper's fake clock, pauses and resumes them, stops them from
 * the screen or from the notification's receiver, and reads the history and summary lists. It also
 * checks that each member keeps her own history, that a pump quantity that is too long is refused,
 * and how the Info tab's articles behave. The startedFeed helper opens the landing activity from
 * the intent the app fires, picks a side, waits for the header to show no previous feeding, then
 * starts the feed and waits for the header to show it started. Tests then advance the looper by
 * exact seconds and read the timer text. feedingArticles does the same kind of setup for the Info
 * tab.
 */
package eltalia.parenting.app.breastfeeding;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.breastfeeding.article.BreastFeedingArticleFragment;
import app.common.RedirectionUtils;
import app.feeding.view.FeedingSummaryFragment;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BreastFeedingTest {
    /**
     * As a ClassRule, the stub server lives for the whole class, so tests that need an empty feed
     * history sign up a new member first.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The signed-in mother's feeding tracker with a feed started on that side, once the side's summary has answered. */
    private static BreastFeedingLandingActivity startedFeed(int side) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startBreastFeedingLanding(TrackerSession.signIn(), false);
        BreastFeedingLandingActivity landing = Robolectric.buildActivity(BreastFeedingLandingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The side argument is the view id of the left or right breast layout; clicking it picks
        // the side whose summary the header then shows.
        landing.findViewById(side).performClick();
        TextView header = landing.findViewById(ViewIds.feedingHeaderText);
        // The wait is for the no-previous-feeding text, so the member signed in must have no feeds
        // on this side yet; this is why each caller runs signUp first.
        await(() -> header.getText().toString().equals(app.getString(StringRes.noPreviousFeeding)));
        landing.findViewById(ViewIds.startButton).performClick();
        // The header only switches to the started-at text once the start has been handled, so
        // tests that advance the clock after this measure from the real start.
        await(() -> header.getText().toString().startsWith(app.getString(StringRes.feedingStartedAt)));
        return landing;
    }

    @Test
    public void aLeftFeedIsTimedWithItsPauseLeftOutAndLandsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        BreastFeedingLandingActivity landing = startedFeed(ViewIds.leftBreastLayout);
        TextView header = landing.findViewById(ViewIds.feedingHeaderText);
        TextView clock = landing.findViewById(ViewIds.timerText);
        // idleFor advances the paused main looper's clock by 60 s and runs the timer callbacks due
        // in that time, so the timer text reads exactly 01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("01:00", clock.getText().toString());

        View pause = landing.findViewById(ViewIds.pauseButton);
        View resume = landing.findViewById(ViewIds.resumeButton);
        pause.performClick();
        await(() -> resume.isShown());
        // While paused, 30 s pass on the clock but the timer must still read 01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("01:00", clock.getText().toString());
        resume.performClick();
        await(() -> pause.isShown());
        // After resuming, another 60 s brings the timer to 02:00, not 02:30, so the paused half
        // minute is left out of the feed's length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("02:00", clock.getText().toString());

        landing.findViewById(ViewIds.stopButton).performClick();
        await(() -> header.getText().toString().startsWith(app.getString(StringRes.lastFedAt)));
        RecyclerView history = landing.findViewById(ViewIds.feedingHistoryRecycler);
        await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(history);
        // The history row is checked for the left-side label followed by " : 02:00", the same
        // length the timer showed at the stop.
        assertTrue(shown, shown.contains("|" + app.getString(StringRes.lb_n) + " : 02:00"));
        // Both must hold: the history list is visible and the empty-history message is hidden.
        assertTrue(history.isShown() && !landing.findViewById(ViewIds.emptyMessageText).isShown());
    }

    @Test
    public void aFeedOfAnHourAndSecondsKeepsItsHoursInTheSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        BreastFeedingLandingActivity landing = startedFeed(ViewIds.leftBreastLayout);
        // 3630 s is 1 h 0 min 30 s, which the summary must show as 01:00:30 followed by the hours
        // label, keeping the hour field rather than rolling past 60 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3630));
        landing.findViewById(ViewIds.stopButton).performClick();
        await(() -> ((TextView) landing.findViewById(ViewIds.feedingHeaderText)).getText().toString().startsWith(app.getString(StringRes.lastFedAt)));
        // Tab 1 holds the summary fragment, which is attached after the tab is selected; hence the
        // wait for its view before its list is looked up.
        landing.tabLayout.getTabAt(1).select();
        await(() -> landing.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FeedingSummaryFragment && f.getView() != null));
        RecyclerView summary = landing.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FeedingSummaryFragment)
                .findFirst().get().getView().findViewById(ViewIds.rv_list);
        await(() -> summary.getAdapter().getItemCount() > 1);
        String shown = TrackerSession.shown(summary);
        assertTrue(shown, shown.contains("|" + app.getString(StringRes.lb_n) + " : 01:00:30" + app.getString(StringRes.hours) + "|"));
    }

    @Test
    public void aFeedStoppedFromItsNotificationLandsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        BreastFeedingLandingActivity landing = startedFeed(ViewIds.rightBreastLayout);
        TextView header = landing.findViewById(ViewIds.feedingHeaderText);
        // Seven seconds on the fake clock give a timer of 00:07, the length the history must then
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("00:07", ((TextView) landing.findViewById(ViewIds.timerText)).getText().toString());

        // The notification's STOP button, as Android hands its PendingIntent to the receiver it names.
        new CustomBreastFeedingBR().onReceive(app, new Intent(app, CustomBreastFeedingBR.class)
                .setAction("action.feeding.START").putExtra("isfinished", false));
        // The receiver is called directly on the test thread, so the only sign it stopped the feed
        // is the header switching to the last-fed text.
        await(() -> header.getText().toString().startsWith(app.getString(StringRes.lastFedAt)));
        RecyclerView history = landing.findViewById(ViewIds.feedingHistoryRecycler);
        await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(history);
        // This feed was on the right side, so the row must carry the right-side label and the
        // seven seconds from the timer.
        assertTrue(shown, shown.contains("|" + app.getString(StringRes.rb_n) + " : 00:07"));
    }

    @Test
    public void eachMemberKeepsHerOwnFeedsAlsoAfterSigningInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String first = null;
        // Two new members each record one left feed, of 5 and then 9 seconds, and only the first
        // member's name is kept.
        for (int seconds : new int[] {5, 9}) {
            String member = TrackerSession.signUp();
            first = first == null ? member : first;
            BreastFeedingLandingActivity landing = startedFeed(ViewIds.leftBreastLayout); // the second member's too reads no previous feeding
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            landing.findViewById(ViewIds.stopButton).performClick();
            await(() -> ((TextView) landing.findViewById(ViewIds.feedingHeaderText)).getText().toString().startsWith(app.getString(StringRes.lastFedAt)));
        }
        // Signs the first member back in on the stub server before the app's sign-in, so the
        // history loaded afterwards should be hers.
        call("/login/login?" + first, null);
        IntentUtils.startBreastFeedingLanding(TrackerSession.signIn(), false);
        BreastFeedingLandingActivity landing = Robolectric.buildActivity(BreastFeedingLandingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Picking the left side is what loads that side's history into the recycler.
        landing.findViewById(ViewIds.leftBreastLayout).performClick();
        RecyclerView history = landing.findViewById(ViewIds.feedingHistoryRecycler);
        await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(history);
        // Her 5-second feed must appear and the second member's 9-second feed must not.
        assertTrue(shown, shown.contains(" : 00:05") && !shown.contains(" : 00:09"));
    }

    @Test
    public void aPumpQuantityTooLongForANumberIsRefusedWithItsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        IntentUtils.startBreastFeedingLanding(TrackerSession.signIn(), false);
        BreastFeedingLandingActivity landing = Robolectric.buildActivity(BreastFeedingLandingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        landing.findViewById(ViewIds.breastPumpLayout).performClick();
        landing.findViewById(ViewIds.pumpLeftOption).performClick();
        ((TextView) landing.findViewById(ViewIds.pumpQuantityInput)).setText("12345678901");
        landing.findViewById(ViewIds.pumpSaveButton).performClick();
        // The toast is read straight after the click with no await, so it has to be shown while
        // the click is being handled.
        assertEquals(app.getString(StringRes.invalidPumpQuantity), ShadowToast.getTextOfLatestToast());
    }

    /** The Info tab's articles of the signed-in mother's feeding tracker, laid out on a phone's screen once listed. */
    private static RecyclerView feedingArticles() throws Exception {
        IntentUtils.startBreastFeedingLanding(TrackerSession.signIn(), false);
        BreastFeedingLandingActivity landing = Robolectric.buildActivity(BreastFeedingLandingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Tab 2 is the Info tab; its article fragment is attached later, so the code waits for it
        // to have a view.
        landing.tabLayout.getTabAt(2).select();
        await(() -> landing.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BreastFeedingArticleFragment && f.getView() != null));
        Fragment info = landing.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BreastFeedingArticleFragment).findFirst().get();
        RecyclerView articles = info.getView().findViewById(ViewIds.recyclerView);
        // Exactly three articles are expected, and the tests below use positions 0 to 2.
        await(() -> articles.getAdapter().getItemCount() == 3);
        TrackerSession.shown(articles);
        return articles;
    }

    /**
     * Returns the like label of the row at that position; this throws if that row has no bound
     * view holder.
     */
    private static TextView like(RecyclerView articles, int position) {
        return articles.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.likeText);
    }

    @Test
    public void aFeedingArticlesLikeIsCountedAndKeptForHerAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        member("Maha");
        RecyclerView articles = feedingArticles();
        // Liking row 1 raises its shared count to 8, read between pipes in the shown text.
        articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.likeButton).performClick();
        await(() -> TrackerSession.shown(articles).contains("|Like|8 Likes|"));
        RecyclerView reloaded = feedingArticles();
        assertTrue(TrackerSession.shown(reloaded).contains("|Like|8 Likes|"));
        assertEquals(ContextCompat.getColor(app, ColorRes.likedTextColor), like(reloaded, 1).getCurrentTextColor());
        // Another member still sees 8 Likes but row 1's like in the default colour, because the
        // liked state is hers alone.
        member("Noura");
        RecyclerView hers = feedingArticles();
        assertTrue(TrackerSession.shown(hers).contains("|Like|8 Likes|"));
        assertEquals(ContextCompat.getColor(app, ColorRes.defaultTextColor), like(hers, 1).getCurrentTextColor());
    }

    @Test
    public void aFeedingArticlesRowIsHeadedByItsTitleAndItsLikeReadsPlainUntilLiked() throws Exception {
        member("Hind");
        RecyclerView articles = feedingArticles();
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.likeButton).performClick();
        // The shown text of row 0 must run title, description, Read more, Like and then 13 Likes,
        // so the title leads the row.
        await(() -> TrackerSession.shown(articles).startsWith("How often should a newborn feed?|Most newborns feed eight to twelve times a day.|Read more|Like|13 Likes|"));
        // The list's shown text must end with the last row's Share and Show more labels.
        assertTrue(TrackerSession.shown(articles).endsWith("|Share|Show more|"));
        TextView heading = articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.descriptionText);
        // Masking the style with BOLD checks only the bold bit, so a bold-italic heading would
        // also pass.
        assertEquals(Typeface.BOLD, heading.getTypeface().getStyle() & Typeface.BOLD);
        // Row 1 is not liked, so its like label has the same colour as its count; row 0, liked
        // above, must differ.
        int plain = ((TextView) articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.likeCountText)).getCurrentTextColor();
        assertEquals(plain, like(articles, 1).getCurrentTextColor());
        assertNotEquals(plain, like(articles, 0).getCurrentTextColor());
    }

    @Test
    public void aFeedingArticlesReadMoreAndTheShowMoreHandTheLinkConverterTheirPages() throws Exception {
        RecyclerView articles = feedingArticles();
        // RedirectionUtils keeps its WebView in a private field, so reflection reads it from the
        // instance getInstance returns; the WebView's shadow records the last JavaScript it
        // evaluated.
        Field page = RedirectionUtils.class.getDeclaredField("webView");
        page.setAccessible(true);
        WebView converter = (WebView) page.get(RedirectionUtils.getInstance(articles.getContext(), "", null));
        articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.readMoreText).performClick();
        // String.valueOf turns a null, before any script has run, into the text "null" so that
        // contains does not throw; the slashes appear as \/ inside the script.
        await(() -> String.valueOf(shadowOf(converter).getLastEvaluatedJavascript()).contains("\\/articles\\/702?pagetype=communitywebview&communityWebViewUrl="));
        // The stub server must serve the article that row 1's Read more points to.
        assertTrue(call("/articles/702", null).contains("<h1>Switching sides while breastfeeding</h1><p>Offer the second breast once the first feels soft.</p>"));
        articles.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.showMoreText).performClick();
        // A script has already been evaluated by now, so no null guard is needed; Show more on row
        // 2 must pass the feeding articles list page.
        await(() -> shadowOf(converter).getLastEvaluatedJavascript().contains("\\/articles\\/feeding?pagetype=communitywebview&communityWebViewUrl="));
        String listed = call("/articles/feeding", null);
        // The listed page must include the first article's title and a link to article 702.
        assertTrue(listed, listed.contains("How often should a newborn feed?") && listed.contains("/articles/702\">Switching sides while breastfeeding</a>"));
    }
}
