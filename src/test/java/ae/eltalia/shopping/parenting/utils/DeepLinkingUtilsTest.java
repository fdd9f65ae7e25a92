package ae.eltalia.shopping.parenting.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ae.eltalia.shopping.parenting.start.StubServerRule;

import com.facebook.internal.FacebookInitProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A deep link, as the converter page turns it into page type JSON, opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingUtilsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void convertedLinkOpensTheProductPageWithItsExtras() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DeepLinkingUtils utils = DeepLinkingUtils.getInstance(activity, null);
        utils.loadDeepLink("https://www.example.com/product/P2001");
        utils.new JsBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P2001\"}]}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("ae.eltalia.shopping.parenting.activity.ProductDetailsActivity", started.getComponent().getClassName());
        assertEquals("P2001", started.getStringExtra("ProductId"));
        assertTrue(started.getBooleanExtra("isfromdeeplink", false));
        assertEquals("https://www.example.com/product/P2001", started.getStringExtra("RequestUrl"));
    }

    @Test
    public void incomingLinksLoseTheirCustomSchemeAndEncodingBeforeConversion() throws Exception {
        // Android starts the Facebook SDK's init provider with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        boolean[] configured = new boolean[1];
        new AppConfigLoader(activity, new AppConfigLoader.ConfigCallback() {
            @Override
            public void onSuccess() {
                configured[0] = true;
            }

            @Override
            public void onFailure() {
            }
        }).loadAppConfiguration();
        await(() -> configured[0]);
        DeepLinkingUtils utils = DeepLinkingUtils.getInstance(activity, null);
        String[][] links = {
                {"babyshop-ae://www.example.com/product/P1", "www.example.com/product/P1"},
                {"babyshop-arabia://www.example.com/product/P1", "www.example.com/product/P1"},
                {"https://www.example.com/search?q=baby%20wipes", "https://www.example.com/search?q=baby wipes"},
        };
        for (String[] link : links) {
            utils.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            utils.new JsBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P1\"}]}");
            assertEquals(link[0], link[1], shadowOf(activity).getNextStartedActivity().getStringExtra("RequestUrl"));
        }
    }
}
