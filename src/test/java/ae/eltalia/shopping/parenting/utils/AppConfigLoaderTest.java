package ae.eltalia.shopping.parenting.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.EncryptionUtils;
import app.config.ShoppingConfigPrefs;
import app.config.UrlConfig;
import app.config3.AppController2;
import eltalia.commonlibrary.ae.app.gcm.FcmMessagingService;
import eltalia.commonlibrary.ae.app.gcm.GcmBaseRegistrationIntentService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A first start: no country chosen yet, so the default one's URL config loads (and the link converter's script); a push token handed before it registers the device once it is saved. */
@RunWith(StartDriver.Host.class)
public class AppConfigLoaderTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static String registeredDevices() throws Exception {
        HttpURLConnection count = (HttpURLConnection) new URL(System.getProperty("app.server.url") + "/device/register/count").openConnection();
        try (Scanner in = new Scanner(count.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static Intent registration(Application app) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(GcmBaseRegistrationIntentService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void firstStartLoadsTheDefaultCountrysUrlConfigAndRegistersTheHandedToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The advertising id that Play services gave an earlier start (Robolectric has no Play services).
        AppPrefsHelper.getCartPrefs().putString("test", "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        // a token handed before the URL config: its registration waits for the config's secret token
        Robolectric.setupService(FcmMessagingService.class).onNewToken("push-token-1");
        assertNull(registration(app));
        boolean[] done = new boolean[1];
        new AppConfigLoader(app, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        }).loadAppConfiguration();
        await(() -> done[0] && ShoppingConfigPrefs.getInstance().getShoppingConfigUrlJson("uae").length() > 0 && UrlConfig.getInstance().getFireworksClientId().length() > 0);
        assertEquals("uae", AppController2.getInstance().getCnidValue());
        assertEquals("local-livestream", UrlConfig.getInstance().getFireworksClientId());
        assertTrue(CommonConfig.getInstance().getSupportedDeeplinkDomain(AppController2.getInstance().getCnidValue()).contains("127.0.0.1"));
        assertTrue(EncryptionUtils.createSignedToken("device").length() > 0);
        // the link converter's script, from the bundle that the config's deep link version asks for
        await(() -> new File(app.getDir("JSCode", 0), "appjsv.js").exists());

        Robolectric.buildIntentService(GcmBaseRegistrationIntentService.class, registration(app)).create().startCommand(0, 1);
        await(() -> {
            try {
                return registeredDevices().equals("{\"count\":1}");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
