/*
 * Builds a CartPresenter on the test application's user profile and checks two things:
 * encodeBase64 on sample strings, and the JSON object of cookies that buildCookies makes from a
 * cart string and a JSON object of extra values.
 */
package cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.cache2.CartDatabaseMethods;
import app.common.CartPrefs;
import app.config.UserProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cookies handed to the cart page: every value URL-safe Base64 of its trimmed text, express checkout with its own cart. */
@RunWith(RobolectricTestRunner.class)
public class CartPresenterTest {

    @Test
    public void cartCookiesAreEncodedAndExpressCheckoutCarriesItsOwnCart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The presenter is built on a fresh profile, whose user is a guest; the null second
        // argument is passed as given.
        CartPresenter presenter = new CartPresenter(UserProfile.getInstance(context), null,
                new CartInteractor(new CartDatabaseMethods(), new WishListManager(context), new CartPrefs(context)));
        // Spaces at both ends are trimmed before encoding, so " ab " encodes the same as "ab".
        assertEquals("YWI=", presenter.encodeBase64(" ab "));
        // "??>" is the bytes 0x3F 0x3F 0x3E, and its last six bits are 62, which URL-safe Base64
        // writes as "-" where the standard alphabet uses "+".
        assertEquals("Pz8-", presenter.encodeBase64("??>"));

        // The cart string becomes the cart cookie, and each entry of the JSON object becomes a
        // cookie of its own, so the number 2 is encoded from its text "2".
        JSONObject express = presenter.buildCookies(1, "NO^P1001^1^0", new JSONObject("{\"qty\":2,\"gift\":null}"));
        assertEquals(presenter.encodeBase64("NO^P1001^1^0"), express.getString("_$FC$_cookies_for_cart_v2_"));
        assertEquals(presenter.encodeBase64("2"), express.getString("qty"));
        // An entry holding JSON null is left out of the cookies instead of being encoded.
        assertFalse(express.has("gift"));
        // A guest always counts as a new user.
        assertEquals(presenter.encodeBase64("1"), express.getString("IsNewUser"));
    }
}
