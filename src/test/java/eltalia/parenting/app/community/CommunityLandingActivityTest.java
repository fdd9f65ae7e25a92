/*
 * Drives the community landing, its memories tab and the expert panel under Robolectric against
 * the class-wide stub server. The memories tests call openMemories on the landing and then take
 * the screen it started with open(c -> { }), whose empty lambda starts nothing itself. Checks
 * cover: losing and regaining the network with retry; row layout, read from on-screen positions;
 * liking and reporting a memory; paging without duplicates; and a comment count that must survive
 * a result round trip. Private helpers climb to a RecyclerView's item view, find a TextView by
 * text prefix, read a view's top in its window, and locate the newest popup's ListView.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccountPagesTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.MemoryDetailsType;
import app.productlist.MemoriesAdapter;
import app.res.ColorRes;
import app.res.ViewIds;
import eltalia.parenting.app.memories.addcommentorreply.ActivityAddCommentOrReply;
import eltalia.parenting.app.memories.comment.ActivityMemoriesCommentDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The community landing and the expert panel, opened as the app opens them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityLandingActivityTest {
    /**
     * A single server is shared by every test in the class rather than rebuilt for each test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void landingShowsItsTabsAndTheServersHomeComponents() throws Exception {
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        // Q&A is a tab label, while the other two texts are home components, so tabs and content
        // must both have loaded.
        await(() -> shows(screen, "Q&A") && shows(screen, "Explore the community") && shows(screen, "Ask an expert"));
    }

    @Test
    public void landingOpenedOfflineShowsItsNoConnectionPanelWhoseRetryLoadsItOnceTheNetworkIsBack() throws Exception {
        // Passing null takes the network away; the returned value is kept and handed back below to
        // restore the connection.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        TextView retry = screen.findViewById(R.id.tv_retry);
        // Retry must be laid out with a height, not merely exist, so that it can be tapped.
        await(() -> shows(screen, "No internet connection") && "Retry".contentEquals(retry.getText()) && retry.getHeight() > 0);
        // Retrying while still offline must keep the panel, keep the content hidden and raise the
        // toast.
        retry.performClick();
        assertTrue(shows(screen, "No internet connection") && !shows(screen, "Explore the community"));
        assertEquals("Internet connection not available", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        AccountPagesTest.network(connection);
        // With the connection back, the same Retry view must load the landing and remove the
        // panel.
        retry.performClick();
        await(() -> shows(screen, "Explore the community") && !shows(screen, "No internet connection"));
    }

    @Test
    public void aTabLoadedOnceTheNetworkIsBackListsItsCardsBelowTheNoConnectionPanel() throws Exception {
        signIn();
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        await(() -> shows(screen, "Explore the community"));
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        TabLayout tabs = screen.findViewById(R.id.tab_layout_community);
        // Tab 2 is opened offline so it shows the panel; tab 1 is opened after the network is back
        // and must load its cards.
        tabs.getTabAt(2).view.performClick();
        await(() -> shows(screen, "No internet connection"));
        AccountPagesTest.network(connection);
        tabs.getTabAt(1).view.performClick();
        // The panel may stay on screen here; what matters is that the cards sit below it rather
        // than under it.
        await(() -> shows(screen, "A. Yes, sneezing") && shows(screen, "No internet connection"));
        View cards = screen.findViewById(R.id.rv_question_list), panel = screen.findViewById(R.id.ll_search_panel);
        // Window positions are compared: the list's top must be at or below the panel's top plus
        // its height, and the message prints both values.
        assertTrue(top(cards) + " above " + (top(panel) + panel.getHeight()), top(cards) >= top(panel) + panel.getHeight());
    }

    @Test
    public void aQuestionCardAndItsAnswerAreAsWideAsTheirLists() throws Exception {
        signIn();
        // Tab index 1 opens the landing straight on the questions list.
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        await(() -> find(screen.getWindow().getDecorView(), "A. Yes, sneezing") != null);
        // row climbs from the answer text to the view directly inside a RecyclerView, so answer is
        // the answer's row, and climbing again from its parent gives the question row holding that
        // inner list.
        View answer = row(find(screen.getWindow().getDecorView(), "A. Yes, sneezing"));
        View question = row((View) answer.getParent());
        // Each row must be exactly as wide as its list, not narrower.
        assertEquals(((View) answer.getParent()).getWidth(), answer.getWidth());
        assertEquals(((View) question.getParent()).getWidth(), question.getWidth());
        // the similar questions' read-more and extra lines, which this list never fills, take no room
        assertEquals(0, question.findViewById(R.id.read_more_text).getHeight() + question.findViewById(R.id.extra_text).getHeight());
        // nor do its name, time, answer-count and follow lines: the question follows the time at once
        assertEquals(((View) question.findViewById(R.id.posted_time).getParent()).getBottom(), question.findViewById(R.id.question_text).getTop());
    }

    @Test
    public void aMemoryRowReadsAuthorCaptionPhotoThenCountsActionsAndItsLatestComment() throws Exception {
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        View row = row(find(screen.getWindow().getDecorView(), "First steps in the garden"));
        // Tops are listed in the expected reading order: author, caption, photo, like count, the
        // action row's ripple view, then the latest commenter's name.
        int[] tops = {top(find(row, "Sara")), top(find(row, "First steps in the garden")), top(row.findViewById(R.id.product_image_3)),
                top(find(row, "3 Likes")), top(row.findViewById(R.id.image_ripple_view_2)), top(find(row, "Omar"))};
        // Each part must start strictly lower than the one before it; starting at 1 compares every
        // adjacent pair.
        for (int i = 1; i < tops.length; i++) {
            assertTrue("part " + i + " of the row above the one before it", tops[i] > tops[i - 1]);
        }
    }

    @Test
    public void aMemoryIsReportedFromItsRowsReportMenuAndThenReadsAsReported() throws Exception {
        signIn();
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        TextView report = reportOf(screen);
        assertEquals("Report", report.getText().toString());
        // The colour before reporting is kept so that the change after it can be seen.
        int unreported = report.getCurrentTextColor();
        report.performClick();
        // The popup is a separate window, so shownMenu reads it from the window manager rather
        // than from the activity's views.
        await(() -> find(shownMenu(), "Report abuse") != null);
        // Taps the menu's item at position 0.
        shownMenu().performItemClick(shownMenu().getChildAt(0), 0, 0);
        // once the server has it, the row's word takes another colour that still reads on white, and its menu says so
        await(() -> reportOf(screen).getCurrentTextColor() != unreported);
        // calculateContrast gives a ratio from 1 to 21; at least 3 against white keeps the new
        // colour readable.
        assertTrue(ColorUtils.calculateContrast(reportOf(screen).getCurrentTextColor(), Color.WHITE) >= 3);
        reportOf(screen).performClick();
        await(() -> find(shownMenu(), "Already reported") != null);
    }

    @Test
    public void aMemoryLikedFromItsRowReadsAsLiked() throws Exception {
        signIn();
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        View row = row(find(screen.getWindow().getDecorView(), "First steps in the garden"));
        TextView like = row.findViewById(R.id.detail_text_2);
        // detail_text_2 is the row's like label, and its colour is what shows the like.
        assertEquals("Like", like.getText().toString());
        int unliked = like.getCurrentTextColor();
        View ripple = row.findViewById(R.id.image_ripple_view_2);
        // Sends a full touch, down and then up 50 ms later at point (1, 1), so the ripple view
        // gets the gesture a finger would give rather than a bare click.
        ripple.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ripple.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The row and label are found again inside the wait, so a row rebound after the like is
        // read instead of a stale view.
        await(() -> ((TextView) row(find(screen.getWindow().getDecorView(), "First steps in the garden")).findViewById(R.id.detail_text_2)).getCurrentTextColor() != unliked);
        assertTrue(ColorUtils.calculateContrast(((TextView) row(find(screen.getWindow().getDecorView(), "First steps in the garden"))
                .findViewById(R.id.detail_text_2)).getCurrentTextColor(), Color.WHITE) >= 3);
    }

    @Test
    public void theFirstMemoryStaysShownWhenTheAdRowsAboveItFailAfterTheListShows() throws Exception {
        // the ad rows' loads (AsyncTasks) wait until the list shows; their failures then take those rows out
        List<Runnable> adLoads = new ArrayList<>();
        // Every AsyncTask goes into adLoads instead of running, so none of them runs until the
        // forEach below.
        ShadowPausedAsyncTask.overrideExecutor(adLoads::add);
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        // Waits until the memory is shown and at least one ad load has been queued.
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null && !adLoads.isEmpty());
        // Runs the queued loads only now, after the first memory is on screen; idling the looper
        // then delivers their results on the main thread.
        adLoads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The memory must still be found once the failed ad rows have been taken out.
        assertNotNull(find(screen.getWindow().getDecorView(), "First steps in the garden"));
    }

    @Test
    public void aMemoryRowShowsTheCommentPostedOnItLastWhenTheListLoads() throws Exception {
        signIn();
        // The comment form is started for result, which needs an Activity, hence the cast.
        ActivityAddCommentOrReply comment = open(c -> IntentUtils.startAddCommentOrReplyForResult((Activity) c, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, "9002", null));
        ((EditText) comment.findViewById(ViewIds.Q0)).setText("Yummy cake");
        comment.findViewById(ViewIds.Va).performClick();
        // isFinishing turns true once the form has taken the comment, so the list opened next can
        // already show it.
        await(comment::isFinishing);
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        // title_text_5 must contain the new comment; contains allows other text around it.
        await(() -> find(screen.getWindow().getDecorView(), "Birthday cake") != null
                && ((TextView) row(find(screen.getWindow().getDecorView(), "Birthday cake")).findViewById(R.id.title_text_5)).getText().toString().contains("Yummy cake"));
    }

    @Test
    public void aMemoryRowKeepsItsCommentCountBackFromItsCommentsPage() throws Exception {
        signIn();
        ActivityAddCommentOrReply comment = open(c -> IntentUtils.startAddCommentOrReplyForResult((Activity) c, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, "9001", null));
        ((EditText) comment.findViewById(ViewIds.Q0)).setText("Tiny steps");
        comment.findViewById(ViewIds.Va).performClick();
        await(comment::isFinishing);
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        // The count is kept as text to compare after the round trip to the comments page.
        String count = ((TextView) row(find(screen.getWindow().getDecorView(), "First steps in the garden")).findViewById(R.id.count_text_4)).getText().toString();
        // The count must read as a number followed by the plural Comments.
        assertTrue(count, count.matches("\\d+ Comments"));
        row(find(screen.getWindow().getDecorView(), "First steps in the garden")).findViewById(R.id.count_text_4).performClick();
        // The row starts the comments page for a result; that same intent builds the page, so it
        // gets the row's extras.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityMemoriesCommentDetail comments = Robolectric.buildActivity(ActivityMemoriesCommentDetail.class, asked).setup().get();
        await(() -> shows(comments, "Tiny steps"));
        // Back from the comments page sets its result, and receiveResult hands that code and
        // intent to the landing as the system would.
        comments.onBackPressed();
        shadowOf(screen).receiveResult(asked, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The count after the result must match the one before it, so the round trip may neither
        // reset nor change it.
        assertEquals(count, ((TextView) row(find(screen.getWindow().getDecorView(), "First steps in the garden")).findViewById(R.id.count_text_4)).getText().toString());
    }

    @Test
    public void aSharedMemorysShareReadsInTheColourOfItsRowsOtherActions() throws Exception {
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        View row = row(find(screen.getWindow().getDecorView(), "First steps in the garden"));
        // Like, Comment and Report take ColorRes.p until the member acts on them; Share has no such state
        assertEquals(screen.getColor(ColorRes.p), ((TextView) find(row, "Share")).getCurrentTextColor());
    }

    @Test
    public void theMemoriesListHoldsEachMemoryOnceWhenItAsksForItsNextPages() throws Exception {
        CommunityLandingActivity home = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        home.openMemories();
        CommunityLandingActivity screen = open(c -> { });
        await(() -> find(screen.getWindow().getDecorView(), "First steps in the garden") != null);
        RecyclerView list = screen.findViewById(ViewIds.memoriesRecyclerView);
        // Climbs from the list to the first ancestor that contains a progressBar view, the spinner
        // shown while the next page loads.
        View loading = list;
        while (loading.findViewById(ViewIds.progressBar) == null) {
            loading = (View) loading.getParent();
        }
        View nextPage = loading.findViewById(ViewIds.progressBar);
        // scrolled to its end again and again: each time the list asks for its next page (its spinner shows until the page comes), which holds no memory shown already
        for (int i = 0; i < 3; i++) {
            // A scroll far longer than the list reaches its end in one call.
            list.scrollBy(0, 100000);
            // Waits for the spinner to hide, meaning the page has arrived, before scrolling again.
            await(() -> nextPage.getVisibility() != View.VISIBLE);
        }
        List<String> ids = new ArrayList<>();
        ((MemoriesAdapter) list.getAdapter()).getItems().stream().filter(each -> each.getPostId() != null && !each.getPostId().isEmpty()).forEach(each -> ids.add(each.getPostId()));
        // A set of the ids has the same size as the list only when no id repeats; the list itself
        // is printed on failure.
        assertEquals(ids.toString(), new java.util.HashSet<>(ids).size(), ids.size());
        // Both memories that the other tests work on must still be in the list.
        assertTrue(ids.containsAll(List.of("9001", "9002")));
    }

    /**
     * Finds the row again from the whole window on each call and returns its info_text_2 label,
     * which reads Report, so a rebound row is never missed.
     */
    private static TextView reportOf(CommunityLandingActivity screen) {
        return row(find(screen.getWindow().getDecorView(), "First steps in the garden")).findViewById(R.id.info_text_2);
    }

    /** The list of the popup menu shown last. */
    public static ListView shownMenu() {
        // The popup is the newest window, the last root name the window manager lists.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        View popup = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        // Descends through first children until it reaches a ListView, so the list must lie on
        // that first-child chain.
        while (!(popup instanceof ListView)) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        return (ListView) popup;
    }

    private static int top(View view) {
        // getLocationInWindow fills x and then y; only y is returned, so the tops of views in
        // different parents compare directly.
        int[] place = new int[2];
        view.getLocationInWindow(place);
        return place[1];
    }

    /** The row of the list that holds the view. */
    private static View row(View view) {
        // Stops at the view whose parent is a RecyclerView; inside nested lists that is the
        // innermost list's item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Matches by prefix, so "A. Yes, sneezing" finds an answer whose text goes on after those
        // words.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        // The loop condition also checks for a ViewGroup, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void expertPanelListsTheServersExpertsAndOpensOnesProfile() throws Exception {
        // A method reference serves as the launcher and is given just the context.
        CommunityExpertPanelActivity screen = open(IntentUtils::gotoCommunityExpertPanel);
        await(() -> shows(screen, "Dr. Salma Haddad") && shows(screen, "City Children's Hospital"));
        // Taps the first ll_expert_clickable in the hierarchy, which must open that expert's
        // profile.
        screen.findViewById(R.id.ll_expert_clickable).performClick();
        // The profile is the screen that tap started, taken by open with nothing further to
        // launch.
        MyProfileDetailPage profile = open(c -> { });
        await(() -> shows(profile, "Dr. Salma Haddad") && shows(profile, "Follow"));
    }
}
