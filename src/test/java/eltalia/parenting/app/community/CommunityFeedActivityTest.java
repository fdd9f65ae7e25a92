/*
 * Opens the community feed screen on an article under the stub server's address and checks that
 * its WebView loads that article with from=app in the URL.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reading a feed article, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityFeedActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void feedLoadsTheArticleMarkedAsOpenedFromTheApp() throws Exception {
        // The URL is built from the app.server.url system property, so it points under the same
        // base the test run is set up with.
        String article = System.getProperty("app.server.url") + "/feed/first-foods";
        CommunityFeedActivity screen = open(c -> IntentUtils.openCommunityFeed(c, "Feed", "Baby care", article, false, true));
        WebView page = screen.findViewById(R.id.feed_web_view);
        // startsWith plus contains lets the screen add its own query parameters, as long as
        // from=app is among them; a null last URL means nothing has loaded yet.
        await(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith(article) && shadowOf(page).getLastLoadedUrl().contains("from=app"));
    }
}
