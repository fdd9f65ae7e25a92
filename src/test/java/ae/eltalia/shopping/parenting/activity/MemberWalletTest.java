package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.activity.OrderFlowTest.get;
import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ae.eltalia.shopping.parenting.start.StubServerRule;

import java.net.URL;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Loyalty Cash, My Addresses and orders of two members on one phone: the refund, the address and the sizes ordered are the first one's only. */
@RunWith(RobolectricTestRunner.class)
public class MemberWalletTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aSecondMemberSeesNoneOfTheFirstMembersRefundsOrAddresses() throws Exception {
        // new members each run: the server may have served earlier tests of this JVM
        long run = System.nanoTime();
        get("/account/order/cancel?oid=" + ordered("Hala", run, "P1005"));
        AccountPagesTest.signIn();
        assertTrue(shown("myloyalcash").contains("Balance: AED 89.00"));
        get("/login/register?FirstName=Lina&Email=lina" + run + "%40example.com&Password=rose-1");
        assertTrue(shown("myloyalcash").contains("Balance: AED 0.00"));
        assertTrue(shown("myaddressbook").contains("No saved addresses."));
    }

    @Test
    public void anOrderKeepsTheSizeItWasPlacedWithWhenAnotherMemberAddsAnother() throws Exception {
        long run = System.nanoTime();
        String placed = ordered("Amal", run, "P4001&size=21");
        get("/login/register?FirstName=Reem&Email=reem" + run + "%40example.com&Password=rose-1");
        get("/cdn/pdp/index.html?product_id=normal%7CP4001&action=addtocart&size=19");
        assertTrue(get("/cart/view").contains("Size 20, size 19: 1"));
        get("/login/login?Email=amal" + run + "%40example.com&Password=rose-1");
        assertTrue(get("/account/order?oid=" + placed).contains("Size 20, size 21: 1"));
    }

    @Test
    public void aReorderTakesItsOrdersSizesAndASizelessAddAfterAnOrderTakesNone() throws Exception {
        long run = System.nanoTime();
        String first = ordered("Dana", run, "P4001&size=21");
        get("/cdn/pdp/index.html?product_id=normal%7CP4001&action=addtocart");
        assertTrue(get("/cart/view").contains("Size 20: 1"));
        get("/cdn/pdp/index.html?product_id=normal%7CP4001&action=addtocart&size=19");
        get("/cart/payment/status");
        get("/cart/reorder?oid=" + first);
        assertTrue(get("/cart/view").contains("Size 20, size 21: 1"));
    }

    /** A new member orders the product (with its size, if given) to her new address; gives the order's number. */
    private static String ordered(String name, long run, String product) throws Exception {
        get("/login/register?FirstName=" + name + "&Email=" + name.toLowerCase() + run + "%40example.com&Password=rose-1");
        get("/account/addresses/add?name=" + name + "&mobile=0501234567&address=Villa+5&area=Al+Barsha&emirate=Dubai");
        get("/cdn/pdp/index.html?product_id=normal%7C" + product + "&action=addtocart");
        return get("/cart/payment/status").replaceAll("(?s).*Order (PO\\d+).*", "$1");
    }

    /** The page that the page type's screen loads in its web view. */
    private static String shown(String pageType) throws Exception {
        Activity screen = AccountPagesTest.open(pageType);
        ShadowWebView[] web = new ShadowWebView[1];
        await(() -> (web[0] = AccountPagesTest.page(screen.getWindow().getDecorView())) != null);
        return new String(new URL(web[0].getLastLoadedUrl()).openStream().readAllBytes());
    }
}
