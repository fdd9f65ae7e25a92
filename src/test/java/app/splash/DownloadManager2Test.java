package app.splash;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import ae.eltalia.shopping.parenting.activity.AccNewSplashActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.config.BaseUrlManager;

import java.io.File;
import java.lang.reflect.Field;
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
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void splashDownloadsTheConfiguredWebViewFiles() throws Exception {
        // As in a new process: no downloader yet and no host cached from an earlier test class's server.
        Field downloader = DownloadManager2.class.getDeclaredField("instance");
        downloader.setAccessible(true);
        downloader.set(null, null);
        BaseUrlManager.currentCdnUrl = "";
        BaseUrlManager.currentApiUrl = "";
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AccNewSplashActivity.class).setup();
        File page = new File(new File(app.getFilesDir(), "public"), "pdp_index.html");
        await(() -> DownloadManager2.fileExists(app, "pdp_index.html") && page.length() > 0);
        assertEquals("{\"page\": \"pdp_index\", \"version\": \"4\"}", Files.readString(page.toPath()).trim());
        await(() -> "completed".equals(app.getSharedPreferences("fcd_share_pref", 0).getString("fcd_status", "")));
    }
}
