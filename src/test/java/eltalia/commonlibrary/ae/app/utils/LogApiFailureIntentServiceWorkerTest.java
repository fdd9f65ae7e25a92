package eltalia.commonlibrary.ae.app.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;

import ae.eltalia.shopping.parenting.start.StubServerRule;

import androidx.startup.InitializationProvider;

import app.network.requests.WebViewGrayLogRequestHelper;
import app.request2.PdpSubTemplateRequestHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request that the server refuses is reported, through the failure log worker, to the server's failure log. */
@RunWith(RobolectricTestRunner.class)
public class LogApiFailureIntentServiceWorkerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** How many failure logs the server has received. */
    private static int receivedLogs() {
        try (InputStream answer = new URL(System.getProperty("app.server.url") + "/api/log/gray/count").openStream()) {
            return new JSONObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getInt("received");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void failedRequestIsLoggedToTheServer() throws Exception {
        // Android starts WorkManager through the startup provider, in the app's own process; Robolectric leaves both to the test.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class);
        boolean[] failed = new boolean[1];
        // Nothing in the app starts the sub-template fetch, so the server has no answer for it.
        new PdpSubTemplateRequestHelper(new PdpSubTemplateRequestHelper.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                failed[0] = true;
            }
        }).fetchPdpTemplate();
        await(() -> failed[0]);
        await(() -> receivedLogs() == 1);
    }

    @Test
    public void webPageConsoleErrorIsLoggedToTheServer() throws Exception {
        int before = receivedLogs();
        new WebViewGrayLogRequestHelper().sendGrayLog(RuntimeEnvironment.getApplication(), "https://example.test/page", "", "error", "console",
                "Uncaught TypeError", "", "ERROR", "12", "", "page.js", "https://example.test/page", "shop");
        await(() -> receivedLogs() == before + 1);
    }
}
