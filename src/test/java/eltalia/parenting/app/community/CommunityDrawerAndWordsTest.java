/*
 * Drives three community screens under Robolectric against a class-wide stub server. The first
 * test checks that the landing screen's navigation drawer opens again after a drawer row has
 * launched another screen and the landing has gone through stop and restart. The second checks
 * that the add-reply form refuses a blank reply, and the third that a memories list words its
 * counts correctly. Each screen is started the way the app starts it: an IntentUtils helper starts
 * it from a plain caller Activity, and the test then builds the target from the intent that the
 * caller's shadow recorded. Private helpers find the toolbar's menu button, a TextView by its
 * exact text, and the nearest view that handles clicks.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.memories.addcommentorreply.ActivityAddCommentOrReply;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import app.config.MemoryDetailsType;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The community's drawer after a drawer screen, and what its screens say, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityDrawerAndWordsTest {
    /**
     * A single server is shared by every test in the class rather than rebuilt for each test,
     * since a ClassRule wraps the whole class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theBarsMenuButtonOpensTheDrawerAgainAfterADrawerScreenAndBack() throws Exception {
        signIn();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The helper only starts the landing from caller; the intent it built is read back from
        // the caller's shadow, so the landing gets the same extras the app would pass.
        IntentUtils.openCommunityLanding(caller, false, 0);
        ActivityController<CommunityLandingActivity> landing =
                Robolectric.buildActivity(CommunityLandingActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        CommunityLandingActivity screen = landing.get();
        Toolbar bar = screen.findViewById(R.id.toolbar);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);

        // Opening the drawer by clicking the toolbar's navigation button, not by calling
        // openDrawer, checks that the button is wired to the drawer.
        menuButton(bar).performClick();
        await(() -> opened(drawer));
        RecyclerView menu = screen.findViewById(R.id.rv_drawer);
        assertNotNull("the drawer hides the screen under it", menu.getBackground());
        // The Magazine row may lie below the first screenful, so each check scrolls the list a
        // further 200 pixels before looking; the scroll sits inside the condition so it repeats
        // until the row is shown.
        await(() -> {
            menu.scrollBy(0, 200);
            return shows(screen, "Magazine");
        });
        // clickable climbs from the matched TextView to the first view with a click listener,
        // which is the view that acts on a tap.
        clickable(find(menu, "Magazine")).performClick();
        assertEquals("eltalia.parenting.app.magazine.ActivityMagazine",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Takes the landing through the lifecycle a return from the launched screen gives it:
        // paused and stopped while that screen is on top, then restarted and resumed.
        landing.pause().stop().restart().start().resume();

        // The drawer has to be closed once the landing is back; only then does a fresh click on
        // the menu button test reopening.
        await(() -> !opened(drawer));
        menuButton(bar).performClick();
        await(() -> opened(drawer));
    }

    /** Whether the drawer has come fully open, drawn frame by frame as the screen would draw it. */
    private static boolean opened(DrawerLayout drawer) {
        // computeScroll advances the drawer's settle animation one step, as a draw pass would;
        // without it the drawer can stay mid-slide and isDrawerOpen keep returning false.
        drawer.computeScroll();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void anEmptyMemoryReplyIsAskedForAndNotPosted() throws Exception {
        signIn();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Opens the form in the replies mode of MemoryDetailsType, so the empty-text toast checked
        // below is the reply wording.
        IntentUtils.startAddCommentOrReplyForResult(caller, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, "9001", "7001");
        ActivityAddCommentOrReply screen = Robolectric.buildActivity(ActivityAddCommentOrReply.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(ViewIds.Q0)).setText("   ");
        // Text of three spaces must count as empty, so a whitespace-only reply is refused just
        // like no text at all.
        screen.findViewById(ViewIds.Va).performClick();
        assertEquals("Please write your reply.", ShadowToast.getTextOfLatestToast());
        // The form not finishing means it stays open for the member to write a reply.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aMemorysCountsReadAsOneCommentAndThreeLikes() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // No signIn here: the list is another user's memories, opened as UserType.OTHER for user
        // u42.
        IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false);
        MemoriesFilterActivity screen = Robolectric.buildActivity(MemoriesFilterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        await(() -> shows(screen, "First steps in the garden"));
        // Both counts are matched as whole phrases, so the singular "1 Comment" and the plural "3
        // Likes" must each come out right.
        await(() -> shows(screen, "1 Comment") && shows(screen, "3 Likes"));
    }

    /** The toolbar's navigation button, found by the words that it has for the drawer. */
    private static View menuButton(Toolbar bar) {
        // Only the toolbar's direct children are searched, since its navigation button is one of
        // them; the content description, not an id, identifies it.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // String.valueOf turns a missing description into the text "null", which never
            // matches, and isShown skips a button that is present but hidden.
            if ("Open menu".contentEquals(String.valueOf(child.getContentDescription())) && child.isShown()) {
                return child;
            }
        }
        // The message carries the bar's own navigation description, so a failure shows what
        // wording it has instead.
        throw new AssertionError("no shown 'Open menu' button, the bar's navigation reads " + bar.getNavigationContentDescription());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, checking each view
     * before its children; returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        assertNotNull(view);
        // Starts at the view itself, so a TextView with its own listener is returned unchanged.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
