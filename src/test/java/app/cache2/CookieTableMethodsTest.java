/*
 * Tests CookieTableMethods, which stores the server's cart cookie as rows and answers lookups on
 * it. A cookie string holds entries joined by "*", each with fields split by "^": the offer type,
 * product id, quantity and offer id. A combo entry's first field is CC-off7-inf3, and the test
 * reads offer id off7 and info id inf3 from it. Lookups depend on the offer type: plain lines
 * match on product id and combo lines on info id. setUp hands AppController2 the application
 * context before the table is built.
 */
package app.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config3.AppController2;
import app.models.CartItemDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieTableMethodsTest {
    private CookieTableMethods cookieTable;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The controller gets its context before the table object is created.
        AppController2.getInstance().setContext(context);
        cookieTable = new CookieTableMethods(context);
    }

    @Test
    public void serverCartCookieIsStoredAndLookedUpByOfferType() {
        // The combo entry has only three fields; its offer id is read from its first field
        // instead.
        cookieTable.parseAndSaveCookie("NO^p1^2^o9*CC-off7-inf3^p2^1");

        assertTrue(cookieTable.containsProduct("p1", "", "NO"));
        CartItemDetail plain = cookieTable.getSingleCookieInfo("p1", "", "NO");
        assertEquals("2", plain.getProductQuantity());
        assertEquals("o9", plain.getProductOfferId());

        // A combo line is found by its info id, not by its product id.
        assertTrue(cookieTable.containsProduct("", "inf3", "CC"));
        // The combo's own product id, p2, does not find it under CC.
        assertFalse(cookieTable.containsProduct("p2", "", "CC"));
        CartItemDetail combo = cookieTable.getSingleCookieInfo("", "inf3", "CC");
        assertEquals("p2", combo.getProductId());
        assertEquals("off7", combo.getProductOfferId());
    }

    @Test
    public void anEmptyEntryIsPassedOverAndALineIsUpdatedOnlyUnderItsOwnOfferType() {
        // The leading "*" makes an empty entry, which is skipped. p1 appears both as a plain line
        // and inside a combo.
        cookieTable.parseAndSaveCookie("*NO^p1^2^o9*CC-off7-inf3^p1^1");
        assertTrue(cookieTable.containsProduct("p1", "", "NO"));

        CartItemDetail more = new CartItemDetail();
        more.setProductId("p1");
        more.setOfferType("NO");
        more.setProductQuantity("5");
        more.setProductInfoId("");
        more.setProductOfferId("o9");
        // The save reports true and changes the NO line's quantity from 2 to 5.
        assertTrue(cookieTable.saveCookieInfo(more));
        assertEquals("5", cookieTable.getSingleCookieInfo("p1", "", "NO").getProductQuantity());
        // The combo line holding the same p1 keeps its quantity of 1.
        assertEquals("1", cookieTable.getSingleCookieInfo("", "inf3", "CC").getProductQuantity());
    }

    @Test
    public void aNewCookieReplacesTheStoredCart() {
        cookieTable.parseAndSaveCookie("NO^p1^2^o9");
        // The second parse replaces the stored cart rather than adding to it.
        cookieTable.parseAndSaveCookie("NO^p3^1^o1");

        assertFalse(cookieTable.containsProduct("p1", "", "NO"));
        assertTrue(cookieTable.containsProduct("p3", "", "NO"));
    }
}
