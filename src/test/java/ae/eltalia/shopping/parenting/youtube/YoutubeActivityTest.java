/*
 * Checks that a YouTube link opened through ParentingHelper reaches YoutubeActivity and ends as
 * load and play calls on the player's WebView. playedAfterReady plays the outside world in order.
 * It reports a network as available to every registered callback and drains the main looper. It
 * then calls the page bridge's sendReady as the player script would, and runs the queued tasks one
 * at a time, recording the WebView's last loaded URL after each. extractVideoId is tested on its
 * own against short, embed and watch links. The fixed qualifiers give the layout a known screen
 * size.
 */
package ae.eltalia.shopping.parenting.youtube;

import static eltalia.parenting.app.memories.MemoriesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWebView;

/** A shop video opened from a banner plays in the app's YouTube screen, up to the player's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YoutubeActivityTest {

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The loop condition also ends the loop at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The network comes up, the player page answers that it is ready, as its script does, and the screen hands
     * it its video: the page's calls, one a line.
     */
    public static String playedAfterReady(View player) throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Every callback registered with the shadow connectivity manager is told a network is up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // Runs the work those callbacks posted before the page is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf(webView(player));
        // The bridge is looked up by the name it was registered under and invoked reflectively, so
        // the test needs no compile-time type for it.
        Object bridge = web.getJavascriptInterface("YouTubePlayerBridge");
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        StringBuilder calls = new StringBuilder();
        // Runs tasks one by one so that each URL the screen loads is captured; idle() would run
        // them all and leave only the last.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The last loaded URL is appended after every task, even one that loaded nothing, so a
            // line can repeat.
            calls.append(web.getLastLoadedUrl()).append('\n');
        }
        return calls.toString();
    }

    @Test
    public void bannerVideoPlaysItsYouTubeIdOnceThePlayerIsReady() throws Exception {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registers a package under the YouTube app's name so the package manager reports it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        // The lambda gets the calling activity and opens a watch link that also carries a start
        // time; the test keeps the YoutubeActivity this leads to.
        YoutubeActivity screen = open(YoutubeActivity.class, caller -> ParentingHelper.openYoutubeVideo(caller, "https://www.youtube.com/watch?v=abc123XYZ00&t=10"));
        String played = playedAfterReady(screen.findViewById(R.id.player_v));
        // The id comes from v= and stops at &. The start is 0.0 even though the link has t=10, and
        // playVideo follows loadVideo on the next recorded line.
        assertTrue(played, played.contains("javascript:loadVideo('abc123XYZ00',0.0)\njavascript:playVideo()"));
        // The progress indicator is hidden once the video has been handed over.
        assertEquals(View.GONE, screen.findViewById(R.id.ma_gpadding_activity_video_progress).getVisibility());
    }

    @Test
    public void videoIdIsTheTextAfterTheLinksMarkerUpToItsParameters() {
        // In a short link the id runs up to the ? before its parameters.
        assertEquals("abc123XYZ00", YoutubeActivity.extractVideoId("https://youtu.be/abc123XYZ00?t=4"));
        // After /embed/ the id runs up to the # fragment.
        assertEquals("abc123XYZ00", YoutubeActivity.extractVideoId("https://www.youtube.com/embed/abc123XYZ00#top"));
        assertEquals("abc123XYZ00", YoutubeActivity.extractVideoId("https://m.youtube.com/watch?v=abc123XYZ00&list=PL1"));
        // A link with no YouTube id marker gives null rather than a guess.
        assertNull(YoutubeActivity.extractVideoId("https://www.example.com/video.mp4"));
    }
}
