package ae.eltalia.shopping.parenting.utils;

import static org.junit.Assert.assertEquals;

import app.cache2.CartDatabaseMethods;
import app.models.CartDataDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest's cart lives in the local table; its rows become the cart cookie that the cart page and the count read. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsCartCookieTest {

    private static CartDataDb row(String offerType, String productId, String quantity, String infoId, String productList, String note) {
        CartDataDb row = new CartDataDb();
        row.setOfferType(offerType);
        row.setProductId(productId);
        row.setProductQuantity(quantity);
        row.setProductInfoId(infoId);
        row.setProductList(productList);
        row.setNote(note);
        return row;
    }

    @Test
    public void cartRowsBecomeCookieEntriesAndAZeroQuantityRemovesTheLine() {
        CartDatabaseMethods cart = new CartDatabaseMethods();
        cart.insertCartItem(row("NO", "P1001", "2", "", "", "0"));
        // A combo line lists its products; each becomes an entry under the combo's offer.
        cart.insertCartItem(row("CC", "P2001", "1", "inf3", "P2001,P2002", "off7"));
        // A gift certificate always counts once, under the unique id that heads its details.
        cart.insertCartItem(row("GC", "GC100", "3", "", "GC1=Sara|Lina|Hi| lina@example.ae#", "GC1"));
        assertEquals("NO^P1001^2^0*CC-off7-inf3^P2001^1^off7*CC-off7-inf3^P2002^1^off7*NO^GC100^1^GC1",
                AppUtils.generateCookieString(cart.getCartItems()));

        cart.updateCartQuantity(row("GC", "GC100", "0", "", "", "GC1"));
        assertEquals("NO^P1001^2^0*CC-off7-inf3^P2001^1^off7*CC-off7-inf3^P2002^1^off7", AppUtils.generateCookieString(cart.getCartItems()));
        cart.clearCart();
        assertEquals("", AppUtils.generateCookieString(cart.getCartItems()));
    }
}
