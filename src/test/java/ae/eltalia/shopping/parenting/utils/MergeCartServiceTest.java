/*
 * Walks the merge of a guest cart into a user's cart at sign-in. A guest line for two of P1001
 * goes into the local cart table, and the stub server is asked twice to add the same product, so
 * its cart already holds two. A login is then saved and MergeCartService is launched through
 * ActivityLauncher and started by hand. The test waits until the stored cart count reads "2", not
 * a sum of both carts, and expects the local table to be empty afterwards.
 */
package ae.eltalia.shopping.parenting.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.cache2.CartDatabaseMethods;
import app.common.ActivityLauncher;
import app.common.CartPrefs;
import app.config.UserProfile;
import app.models.AddToCartModel;

import eltalia.commonlibrary.api.network.model.LoginModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On sign-in the guest's cart is merged into the user's cart on the server, each line once, and the cart count follows. */
@RunWith(RobolectricTestRunner.class)
public class MergeCartServiceTest {
    /**
     * One stub server serves the whole class and plays the cart and merge endpoints.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void signInMergesTheGuestCartAndUpdatesTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddToCartModel diapers = new AddToCartModel();
        diapers.setProductId("P1001");
        diapers.setProductQuantity("2");
        diapers.setProductOfferType("NO");
        diapers.setProductInfoId("1");
        diapers.setProductList("P1001");
        diapers.setUniqueIdGCP("");
        // The line is written to the local table the way a guest's add-to-cart stores it.
        new CartDatabaseMethods().addCartProduct(diapers);
        // the product page put the guest's two in the server's cart too
        for (int i = 0; i < 2; i++) {
            // The base URL comes from the app.server.url system property. product_id carries
            // normal|P1001 URL-encoded, and reading every byte makes each request complete before
            // the next.
            new java.net.URL(System.getProperty("app.server.url") + "/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart").openStream().readAllBytes();
        }

        LoginModel login = new LoginModel();
        login.setEmail("parent@example.com");
        login.setUserId("101");
        login.setAuth("token-101");
        // Stored as the signed-in user, with id 101 and token-101, for the service to read.
        UserProfile.getInstance(app).saveLoginUser(login);
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Clearing first makes the next started service the one the launcher asked for.
        shadowOf(app).clearStartedServices(); // the Firebase SDK's own services started with the app
        // This only records a start request; Robolectric does not run started services on its own.
        ActivityLauncher.startMergeCartService(screen);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MergeCartService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the recorded intent and runs onCreate and onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(MergeCartService.class, started).create().startCommand(0, 1);

        // Polls because the merge answer and the count update arrive asynchronously.
        await(() -> "2".equals(new CartPrefs(app).getCartProductCount()));
        assertEquals(0, new CartDatabaseMethods().getCartItems().size());
    }
}
