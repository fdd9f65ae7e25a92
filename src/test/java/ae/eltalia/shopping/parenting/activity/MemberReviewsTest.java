package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import java.net.URL;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aReviewPostedFromPendingNamesEachMissingFieldThenMovesToPosted() throws Exception {
        get("/login/register?FirstName=Rana&Email=rana%40example.com&Password=rose-1");
        get("/cdn/pdp/index.html?product_id=normal%7CP1004&action=addtocart");
        get("/account/addresses/add?name=Rana&mobile=0501234567&address=Villa+7&area=Al+Barsha&emirate=Dubai");
        assertTrue(get("/cart/payment/status").contains("is placed"));
        AccountPagesTest.signIn();
        Activity mine = AccountPagesTest.open("reviewnotification");
        RecyclerView pending = mine.findViewById(R.id.reviews_recycler_view);
        await(() -> pending.getChildCount() == 1);
        View row = pending.getChildAt(0);
        row.findViewById(R.id.btnPostReview).performClick();
        assertTrue(row.findViewById(R.id.IdETTitle).isShown());
        TextView post = row.findViewById(R.id.IdTxtCancelReview);
        assertEquals("Post", post.getText().toString());
        post.performClick();
        for (int error : new int[] {R.id.idtxterrorrating, R.id.idtxterrorname, R.id.idtxterrordescription, R.id.idtxterrortitle}) {
            assertTrue(row.findViewById(error).isShown() && ((TextView) row.findViewById(error)).length() > 0);
        }
        ((RatingBar) row.findViewById(R.id.user_rating)).setRating(4);
        ((EditText) row.findViewById(R.id.IdETTitle)).setText("Easy to pull up");
        ((EditText) row.findViewById(R.id.publishedreview)).setText("She puts them on alone");
        ((EditText) row.findViewById(R.id.iETName)).setText("Rana");
        post.performClick();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_already_subscribe) != null));
        TabLayout tabs = AccountPagesTest.open("reviewnotification").findViewById(R.id.tabs);
        await(() -> "Posted (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
    }

    private static String get(String path) throws Exception {
        return new String(new URL(System.getProperty("app.server.url") + path).openStream().readAllBytes());
    }
}
