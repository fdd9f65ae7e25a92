/*
 * Drives the gift certificate screen end to end. A member is signed in, a bare host activity
 * launches the giftcertificate page type, and the intent it started is used to build the real
 * screen. The test waits for the list from the stub server, picks the second entry, fills in the
 * recipient, message and sender fields, and books. Success is judged twice: by the cart count
 * stored on the device and by the stub server's own cart view.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncherUtils;
import app.common.CartPrefs;
import app.googlelogin.LoginController;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.net.URL;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gift certificates: the server's certificates to pick from, and booking one puts it in the member's cart. */
@RunWith(RobolectricTestRunner.class)
public class Activity_GiftCertificateTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void bookingACertificateAddsItToTheCart() throws Exception {
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        // The plain activity only serves as the caller whose started intent is captured;
        // launchPageType routes the page type to the gift screen built on the next line.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        PageTypeModel gift = new PageTypeModel();
        gift.setPageTypeValue("giftcertificate");
        ActivityLauncherUtils.launchPageType(menu, gift, "", "");
        Activity_GiftCertificate activity = Robolectric.buildActivity(Activity_GiftCertificate.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        RecyclerView gifts = activity.findViewById(R.id.rv_gift_list);
        // await polls, so the list that is filled asynchronously from the server gets time to
        // arrive; exactly two items are expected.
        await(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 2);
        // the two values stand side by side on the screen, and the second one is chosen
        await(() -> gifts.getChildCount() == 2 && gifts.getChildAt(1).getRight() <= gifts.getWidth());
        // Tapping the second child's currency icon picks that certificate. The cart check below
        // expects the 250 one and not the 100 one, so it depends on the order of the stub's list.
        gifts.getChildAt(1).findViewById(R.id.icon_currency).performClick();
        ((EditText) activity.findViewById(R.id.edt_recipient_name)).setText("Lina");
        ((EditText) activity.findViewById(R.id.edt_recipient_email)).setText("lina@example.ae");
        ((EditText) activity.findViewById(R.id.edt_gift_message)).setText("For the little one");
        ((EditText) activity.findViewById(R.id.edt_sender_name)).setText("Sara");
        activity.findViewById(R.id.btn_book_now).performClick();
        // The cart count is stored as a string, and "1" means exactly one line was added.
        await(() -> "1".equals(new CartPrefs(activity).getCartProductCount()));
        // Reads the cart straight from the server over HTTP, using the base URL the stub rule
        // publishes as a system property, so the check does not rely on what the app displays.
        String cart = new String(new URL(System.getProperty("app.server.url") + "/cart/view").openStream().readAllBytes());
        assertTrue(cart, cart.contains("Gift Certificate 250") && !cart.contains("Gift Certificate 100"));
    }
}
