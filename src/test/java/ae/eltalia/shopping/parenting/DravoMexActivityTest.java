/*
 * Opens the landing screen for category "1" with its data for today already stored, waits until
 * the landing data and one free height banner are shown, then sends the same intent again. It
 * checks that the banner holder still holds one banner, so the new intent does not add a second
 * copy.
 */
package ae.eltalia.shopping.parenting;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.config.AppPrefsHelper;

import java.util.Calendar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A category's landing screen with its free height banners, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DravoMexActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aCategoryOpenedAgainShowsItsFreeHeightBannerOnce() throws Exception {
        // today's landing data and the category's free height config are kept from an earlier visit
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Today's day of the year is stored under these keys, so the stored entries count as from
        // today.
        AppPrefsHelper.getWishlistPrefs().putInt("test", "DAY_CAT_LANDING_63", today);
        AppPrefsHelper.getWishlistPrefs().putInt("test", "CAT_LANDING_FREE_HEIGHT_JSON_SERVICE_HIT_DAY1", today);
        // One freeHeight component whose image URL points at the stub server, read from the
        // app.server.url property.
        AppPrefsHelper.getWishlistPrefs().putString("test", "CAT_LANDING_FREE_HEIGHT_JSON_631", "{\"catLanding\":[{\"componentType\":\"freeHeight\",\"title\":\"New arrivals\","
                + "\"imageUrl\":\"" + System.getProperty("app.server.url") + "/images/banner/new_arrivals.png\",\"width\":750,\"height\":420}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DravoMexActivity.class).putExtra("category_id", "1");
        ActivityController<DravoMexActivity> controller = Robolectric.buildActivity(DravoMexActivity.class, intent).setup();
        LinearLayout landing = controller.get().findViewById(R.id.ll_catdetail_holder);
        LinearLayout banners = controller.get().findViewById(R.id.content_holder);
        // Waits for the first load: one landing child and one banner.
        await(() -> landing.getChildCount() == 1 && banners.getChildCount() == 1);
        // Delivers the same intent to the running activity, as when the category is opened again.
        controller.newIntent(intent);
        await(() -> landing.getChildCount() == 1);
        // Still one banner after the second load, not two.
        assertEquals(1, banners.getChildCount());
    }
}
