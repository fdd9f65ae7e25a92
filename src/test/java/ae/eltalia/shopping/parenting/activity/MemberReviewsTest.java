package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import java.net.URL;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Reviews of two members on one phone: what one ordered is not the other's to review. */
@RunWith(RobolectricTestRunner.class)
public class MemberReviewsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void anotherMembersOrderIsNotLeftForHerToReview() throws Exception {
        get("/login/register?FirstName=Hala&Email=hala%40example.com&Password=rose-1");
        get("/cdn/pdp/index.html?product_id=normal%7CP1005&action=addtocart");
        get("/account/addresses/add?name=Hala&mobile=0501234567&address=Villa+5&area=Al+Barsha&emirate=Dubai");
        assertTrue(get("/cart/payment/status").contains("is placed"));
        AccountPagesTest.signIn();
        TabLayout hala = AccountPagesTest.open("reviewnotification").findViewById(R.id.tabs);
        await(() -> "Pending (1)".equals(String.valueOf(hala.getTabAt(0).getText())));
        get("/login/register?FirstName=Lina&Email=lina%40example.com&Password=rose-1");
        Activity lina = AccountPagesTest.open("reviewnotification");
        await(() -> lina.findViewById(R.id.tvAMRReviewTabTitle) != null && lina.findViewById(R.id.tvAMRReviewTabTitle).isShown());
        assertEquals("Pending", String.valueOf(((TabLayout) lina.findViewById(R.id.tabs)).getTabAt(0).getText()));
    }

    private static String get(String path) throws Exception {
        return new String(new URL(System.getProperty("app.server.url") + path).openStream().readAllBytes());
    }
}
