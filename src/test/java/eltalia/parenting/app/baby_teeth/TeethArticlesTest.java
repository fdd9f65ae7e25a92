/*
 * Drives the teeth tracker's Articles tab under Robolectric against a stub server and checks that
 * likes and views are counted for everyone while the liked colour belongs only to the member who
 * liked. The teethArticles helper launches the tracker from the intent the app fires, waits for
 * the articles fragment and a list of at least two rows, and returns that list. The tests sign in
 * as named members and tap rows. They then call the helper again to build a fresh activity, so any
 * count they read there has been reloaded rather than kept from the old views.
 */
package eltalia.parenting.app.baby_teeth;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.articles.TeethArticlesFragment;
import app.res.ColorRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teeth tracker's articles, against the stub server (apart from BabyTeethTrackerTest, whose tooth chart fails to set up after another tracker opened in the same run). */
@RunWith(RobolectricTestRunner.class)
public class TeethArticlesTest {
    /**
     * As a JUnit ClassRule, one stub server is set up for the whole class rather than once per
     * test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The Articles tab of the signed-in mother's teeth tracker, laid out on a phone's screen once it lists them. */
    private static RecyclerView teethArticles() throws Exception {
        // The tracker is not started directly; IntentUtils fires the intent, and the next
        // statement takes it from the shadow application's started activities to build and set up
        // the activity.
        IntentUtils.startBabyAllatorTracker(TrackerSession.signIn(), 2, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The fragment is attached after setup, so the code waits for it to exist with a view
        // before looking up its list; findFirst().get() would throw if it were absent.
        await(() -> tracker.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TeethArticlesFragment && f.getView() != null));
        RecyclerView articles = tracker.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TeethArticlesFragment)
                .findFirst().get().getView().findViewById(ViewIds.rv_articles);
        // At least two rows are needed because the tests use adapter positions 0 and 1.
        await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() >= 2);
        TrackerSession.shown(articles);
        return articles;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not bound, so this throws for
     * a position that is not laid out; it reads the bookmark's current text colour, which shows
     * whether the row reads as liked.
     */
    private static int likeColour(RecyclerView articles, int position) {
        return ((TextView) articles.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.bookmark)).getCurrentTextColor();
    }

    @Test
    public void aTeethArticlesLikeIsCountedAndKeptForHerAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        member("Maha");
        RecyclerView articles = teethArticles();
        // The bookmark on row 1 is the like button; the await then waits for the count to reach 7
        // Likes.
        articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.bookmark).performClick();
        await(() -> TrackerSession.shown(articles).contains("|7 Likes|"));
        // A second activity is built, so the 7 Likes and the liked colour must have come back from
        // the server and not from the tapped views.
        RecyclerView reloaded = teethArticles();
        assertTrue(TrackerSession.shown(reloaded).contains("|7 Likes|"));
        assertEquals(ContextCompat.getColor(app, ColorRes.likedTextColor), likeColour(reloaded, 1));
        // Another member sees the same shared count of 7 but row 1 in the default colour, because
        // the liked state is kept per member.
        member("Noura");
        RecyclerView hers = teethArticles();
        assertTrue(TrackerSession.shown(hers).contains("|7 Likes|"));
        assertEquals(ContextCompat.getColor(app, ColorRes.defaultTextColor), likeColour(hers, 1));
    }

    @Test
    public void openingATeethArticleCountsAViewAndNoLike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        member("Hind");
        RecyclerView articles = teethArticles();
        // The regex needs row 0 to read 128 Views and a later row to read the singular 1 View
        // before anything is opened.
        assertTrue(TrackerSession.shown(articles).matches(".*\\|128 Views\\|.*\\|1 View\\|.*"));
        String likes = ((TextView) articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.likeCount)).getText().toString();
        articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.articleContainer).performClick(); // its view is posted first
        // Liking row 0 and waiting for its 16 Likes is the signal that the earlier taps have been
        // handled before row 1's count and colour are checked.
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.bookmark).performClick();
        await(() -> TrackerSession.shown(articles).contains("|16 Likes|"));
        assertEquals(likes, ((TextView) articles.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.likeCount)).getText().toString());
        assertEquals(ContextCompat.getColor(app, ColorRes.defaultTextColor), likeColour(articles, 1));
        // A fresh load shows row 1 at 2 Views, one more than before: opening the article counted a
        // view, while its like count and colour above stayed the same.
        assertTrue(TrackerSession.shown(teethArticles()).matches(".*\\|128 Views\\|.*\\|2 Views\\|.*"));
    }
}
