package eltalia.commonlibrary.ae.app.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.request2.SplashVideoRequestHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A request that the server refuses is reported, through the failure log worker, to the server's failure log. */
@RunWith(StartDriver.Host.class)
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
        boolean[] failed = new boolean[1];
        new SplashVideoRequestHelper(new SplashVideoRequestHelper.SplashVideoCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                failed[0] = true;
            }
        }).sendRequest();
        await(() -> failed[0]);
        await(() -> receivedLogs() == 1);
    }
}
