/*
 * Drives a deep link from the system to its screen. A VIEW intent in the app's scheme resolves to
 * HomeActivity, which gives the link to DeepLinkingUtils. The test then plays the converter page's
 * script by calling JsBridge.onConvertingJson with the JSON the page would send back, and reads
 * the activity that starts. Before any link is handled, startAsAfterAnEarlierRun must finish
 * loading the app config from the stub server, because that config names the dynamic link host.
 * The second test sends raw links through handleIntent and checks how the RequestUrl extra is
 * normalised.
 */
package ae.eltalia.shopping.parenting.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A link in the app's schemes reaches home, goes through the converter page, and opens its screen. */
@RunWith(StartDriver.Host.class)
public class DeepLinkingUtilsTest {
    /**
     * Being a class rule, one stub server runs for every test here and answers the config request.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The app config of an earlier run (it names the dynamic link host). */
    public static void startAsAfterAnEarlierRun(Activity activity) throws Exception {
        // A one-slot array lets the anonymous callback set a flag that this method reads, since
        // captured locals must be effectively final.
        boolean[] configured = new boolean[1];
        new AppConfigLoader(activity, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess() {
                // Only success sets the flag, so after a failure await keeps polling.
                configured[0] = true;
            }

            @Override
            public void onFailure() {
            }
        }).loadAppConfiguration();
        // Blocks until the asynchronous config load has called back.
        await(() -> configured[0]);
    }

    @Test
    public void linkInTheAppsSchemeOpensItsPageThroughHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity is enough as the context for the config load.
        startAsAfterAnEarlierRun(Robolectric.setupActivity(Activity.class));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("babyshop-ae://www.example.com/product/P2001"));
        // The manifest's intent filter decides where the link goes; this asks the package manager
        // which activity that is.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the implicit intent explicit for HomeActivity, so setup runs its
        // creation with the link as its intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link.setClassName(app, target.activityInfo.name)).setup().get();
        // What the converter page's script hands back for the link.
        DeepLinkingUtils.getInstance(home, null).new JsBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P2001\"}]}");

        // Reads the first activity that HomeActivity started after the converter answer.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("ae.eltalia.shopping.parenting.activity.ProductDetailsActivity", started.getComponent().getClassName());
        assertEquals("P2001", started.getStringExtra("ProductId"));
        assertTrue(started.getBooleanExtra("isfromdeeplink", false));
        assertEquals("www.example.com/product/P2001", started.getStringExtra("RequestUrl"));
    }

    @Test
    public void incomingLinksLoseTheirCustomSchemeAndEncodingBeforeConversion() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        startAsAfterAnEarlierRun(activity);
        DeepLinkingUtils utils = DeepLinkingUtils.getInstance(activity, null);
        // Each pair is an incoming link and its expected RequestUrl: another custom scheme is
        // dropped, an https link keeps its scheme, and %20 is decoded to a space.
        String[][] links = {
                {"babyshop-arabia://www.example.com/product/P1", "www.example.com/product/P1"},
                {"https://www.example.com/search?q=baby%20wipes", "https://www.example.com/search?q=baby wipes"},
        };
        for (String[] link : links) {
            utils.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            // Each handled link needs a converter answer before any activity starts.
            utils.new JsBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P1\"}]}");
            // The raw link is the assertion message, so a failure names the case.
            assertEquals(link[0], link[1], shadowOf(activity).getNextStartedActivity().getStringExtra("RequestUrl"));
        }
    }
}
