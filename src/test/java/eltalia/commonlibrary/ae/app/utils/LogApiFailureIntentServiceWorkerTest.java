/*
 * Checks that failures reach the stub server's failure log by reading a received count from the
 * server over plain HTTP. One case lets a request fail, then waits first for its error callback
 * and then for the count. The other sends a web-page console error directly and compares with the
 * count taken before it.
 */
package eltalia.commonlibrary.ae.app.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.network.requests.WebViewGrayLogRequestHelper;
import app.request2.PdpSubTemplateRequestHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A request that the server refuses is reported, through the failure log worker, to the server's failure log. */
@RunWith(StartDriver.Host.class)
public class LogApiFailureIntentServiceWorkerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** How many failure logs the server has received. */
    private static int receivedLogs() {
        // The server address comes from the app.server.url system property; the answer is JSON
        // holding a received count.
        try (InputStream answer = new URL(System.getProperty("app.server.url") + "/api/log/gray/count").openStream()) {
            return new JSONObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getInt("received");
        } catch (Exception e) {
            // A failed read or parse fails the test instead of returning a misleading count.
            throw new AssertionError(e);
        }
    }

    @Test
    public void failedRequestIsLoggedToTheServer() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read.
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
        // Expects an absolute count of one, while the other test compares with the count it read
        // first.
        await(() -> receivedLogs() == 1);
    }

    @Test
    public void webPageConsoleErrorIsLoggedToTheServer() throws Exception {
        // Reading the count first keeps this check right whatever earlier tests logged.
        int before = receivedLogs();
        new WebViewGrayLogRequestHelper().sendGrayLog(RuntimeEnvironment.getApplication(), "https://example.test/page", "", "error", "console",
                "Uncaught TypeError", "", "ERROR", "12", "", "page.js", "https://example.test/page", "shop");
        await(() -> receivedLogs() == before + 1);
    }
}
