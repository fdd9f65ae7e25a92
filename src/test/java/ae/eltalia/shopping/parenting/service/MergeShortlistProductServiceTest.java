/*
 * Checks the merge of a guest's shortlist at sign-in: items are added while signed out, a login is
 * saved, and ActivityLauncher starts MergeShortlistProductService. The test then runs the service
 * itself and waits until the count and the list come back from the server. A second test points
 * the shortlist host at a closed port and checks that the service still stops itself.
 */
package ae.eltalia.shopping.parenting.service;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import app.common.ActivityLauncher;
import app.common.CartPrefs;
import app.config.BaseUrlManager;
import app.config.UserProfile;

import eltalia.commonlibrary.api.network.model.LoginModel;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On sign-in the guest's shortlist goes to the user's list on the server, which then comes back as the shortlist. */
@RunWith(RobolectricTestRunner.class)
public class MergeShortlistProductServiceTest {
    /**
     * One stub server for the whole class; each test saves a login for user 101.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void signInMergesTheGuestShortlistAndReloadsItFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new WishListManager(app).addItem("P1002");
        // Two guest items are added, but only P1002 remains after the merge, so the list at 208 is
        // the server's and not the guest's own.
        new WishListManager(app).addItem("P9999");
        LoginModel login = new LoginModel();
        login.setEmail("parent@example.com");
        login.setUserId("101");
        login.setAuth("token-101");
        UserProfile.getInstance(app).saveLoginUser(login);

        Activity screen = Robolectric.setupActivity(Activity.class);
        // Clearing first makes the next started service the one this launcher call starts, not one
        // started earlier in the run.
        shadowOf(app).clearStartedServices(); // the Firebase SDK's own services started with the app
        ActivityLauncher.startMergeShortlistService(screen);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MergeShortlistProductService.class.getName(), started.getComponent().getClassName());
        // Started with the launcher's own intent, so it gets whatever extras the launcher put in
        // it.
        Robolectric.buildService(MergeShortlistProductService.class, started).create().startCommand(0, 1);

        // The count reaching "1" marks the server's list as reloaded; 208 then reads the stored
        // items.
        await(() -> "1".equals(new CartPrefs(app).getShortlistProductCount()));
        assertEquals(Collections.singletonList("P1002"), new WishListManager(app).getItems());
    }

    @Test
    public void aMergeTheServerCannotTakeStillEndsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new WishListManager(app).addItem("P1002");
        LoginModel login = new LoginModel();
        login.setEmail("parent@example.com");
        login.setUserId("101");
        login.setAuth("token-101");
        UserProfile.getInstance(app).saveLoginUser(login);
        // the shortlist's host is down: nothing listens on its port
        BaseUrlManager.currentWishlistUrl = "http://127.0.0.1:9/wishlist/";
        // The finally block restores the static URL to "", so the closed port does not leak into
        // later tests.
        try {
            MergeShortlistProductService service = Robolectric.buildService(MergeShortlistProductService.class,
                    new Intent(app, MergeShortlistProductService.class)).create().startCommand(0, 1).get();
            // Passes only if the service calls stopSelf even though its merge request failed.
            await(() -> shadowOf(service).isStoppedBySelf());
        } finally {
            BaseUrlManager.currentWishlistUrl = "";
        }
    }
}
