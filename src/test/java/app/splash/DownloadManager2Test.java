/*
 * Starts the splash activity while StubServerRule's server runs and waits for DownloadManager2 to
 * put pdp_index.html under files/public. It then checks the file's text and waits until fcd_status
 * in fcd_share_pref reads "completed".
 */
package app.splash;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import ae.eltalia.shopping.parenting.activity.AccNewSplashActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash downloads the web view files that the server's config lists into files/public. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    /**
     * As a class rule, the server starts once before any test in the class and serves all of them.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void splashDownloadsTheConfiguredWebViewFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AccNewSplashActivity.class).setup();
        File page = new File(new File(app.getFilesDir(), "public"), "pdp_index.html");
        // The length check waits for content as well as for the file's presence, since an empty
        // file would fail the read below.
        await(() -> DownloadManager2.fileExists(app, "pdp_index.html") && page.length() > 0);
        assertEquals("{\"page\": \"pdp_index\", \"version\": \"4\"}", Files.readString(page.toPath()).trim());
        await(() -> "completed".equals(app.getSharedPreferences("fcd_share_pref", 0).getString("fcd_status", "")));
    }
}
