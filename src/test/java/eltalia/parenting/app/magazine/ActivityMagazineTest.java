/*
 * One test lists the issues from the stub server, taps view all to open the December issue in a
 * web view, then taps an article image to open that article, checking each loaded URL's path and
 * query.
 */
package eltalia.parenting.app.magazine;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The magazine's issues, one opened and one of its articles opened, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityMagazineTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void magazineListsTheServersIssuesAndOpensOne() throws Exception {
        Activity screen = open(c -> IntentUtils.startMagazine(c, false));
        await(() -> shows(screen, "December issue") && shows(screen, "November issue"));
        screen.findViewById(R.id.tv_view_all).performClick();
        // The launcher lambda is empty: the screen comes from the intent that the tap just
        // started.
        Activity issue = open(c -> { });
        WebView page = issue.findViewById(R.id.feed_web_view);
        // The null check comes first, since getLastLoadedUrl is null until the web view has loaded
        // something.
        await(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("/magazine/issue?month=december"));
        // The article title is looked for on the magazine screen, whose image tap opens the
        // article.
        await(() -> shows(screen, "Sleep routines that last"));
        screen.findViewById(R.id.iv_child_image).performClick();
        WebView article = open(c -> { }).findViewById(R.id.feed_web_view);
        await(() -> shadowOf(article).getLastLoadedUrl() != null && shadowOf(article).getLastLoadedUrl().contains("/magazine/sleep-routines?issue=december"));
    }
}
