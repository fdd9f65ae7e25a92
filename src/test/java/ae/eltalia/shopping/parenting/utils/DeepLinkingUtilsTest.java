package ae.eltalia.shopping.parenting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StubServerRule;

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
}
