/*
 * Sets up members, carts, addresses and orders straight on the stub server with OrderFlowTest.get.
 * Then it signs the app in through AccountPagesTest.signIn and opens the reviews screen by its
 * "reviewnotification" page type. The checks read the tab titles "Pending (n)" and "Posted (n)",
 * the row views of the reviews RecyclerView and the dialogs shown. Every wait goes through
 * StubServerRule.await, since the lists and titles fill in after the server answers. Each test
 * registers its own member under a distinct email because the server is shared across the class.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.activity.OrderFlowTest.get;
import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.googlelogin.LoginController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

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
        // Fetching the payment status page places the order for the cart on the server; the test
        // goes on only once its text says so.
        assertTrue(get("/cart/payment/status").contains("is placed"));
        // The app is signed in only after the order exists on the server.
        AccountPagesTest.signIn();
        TabLayout hala = AccountPagesTest.open("reviewnotification").findViewById(R.id.tabs);
        // Tab 0 is Pending; the title is polled until its count reaches one.
        await(() -> "Pending (1)".equals(String.valueOf(hala.getTabAt(0).getText())));
        get("/login/register?FirstName=Lina&Email=lina%40example.com&Password=rose-1");
        // Only the server sees the second registration, with no new sign-in in the app, and her
        // Pending count must be zero, so the first member's line is not offered to her.
        Activity lina = AccountPagesTest.open("reviewnotification");
        await(() -> "Pending (0)".equals(String.valueOf(((TabLayout) lina.findViewById(R.id.tabs)).getTabAt(0).getText())));
    }

    @Test
    public void aCancelledOrdersLinesAreNotLeftToReview() throws Exception {
        get("/login/register?FirstName=Salma&Email=salma%40example.com&Password=rose-1");
        get("/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart");
        get("/account/addresses/add?name=Salma&mobile=0501234567&address=Villa+6&area=Al+Barsha&emirate=Dubai");
        // The first order's number is captured so that order can be cancelled after a second one
        // exists.
        Matcher placed = Pattern.compile("Order (PO\\d+)").matcher(get("/cart/payment/status"));
        assertTrue(placed.find());
        get("/cdn/pdp/index.html?product_id=normal%7CP1004&action=addtocart");
        assertTrue(get("/cart/payment/status").contains("is placed"));
        assertTrue(get("/account/order/cancel?oid=" + placed.group(1)).contains("is cancelled"));
        // The cancelled order's page must no longer offer "Write a review".
        assertFalse(get("/account/order?oid=" + placed.group(1)).contains("Write a review"));
        AccountPagesTest.signIn();
        Activity salma = AccountPagesTest.open("reviewnotification");
        RecyclerView pending = salma.findViewById(R.id.reviews_recycler_view);
        // Both the tab count and the row count must be one, since only the second order's line is
        // left.
        await(() -> "Pending (1)".equals(String.valueOf(((TabLayout) salma.findViewById(R.id.tabs)).getTabAt(0).getText())) && pending.getChildCount() == 1);
        // The remaining row names the product of the order that was not cancelled.
        assertEquals("Pants Diapers, Size 4, 52 pcs", ((TextView) pending.getChildAt(0).findViewById(R.id.IdTxtProName)).getText().toString());
    }

    @Test
    public void withNothingToReviewTheTabsWordsAndItsWriteAReviewShowWhole() throws Exception {
        get("/login/register?FirstName=Mona&Email=mona%40example.com&Password=rose-1");
        AccountPagesTest.signIn();
        Activity mona = AccountPagesTest.open("reviewnotification");
        // The button is looked up again on each poll, since it may not exist until the screen's
        // layout is filled.
        await(() -> mona.findViewById(R.id.btnAMRReviewTab) != null && mona.findViewById(R.id.btnAMRReviewTab).isShown());
        // Neither list has a review: the empty view shows in place of the list.
        await(() -> mona.findViewById(R.id.emptyView).isShown() && !mona.findViewById(R.id.scrollView).isShown());
        View write = mona.findViewById(R.id.btnAMRReviewTab);
        Rect shown = new Rect();
        // getGlobalVisibleRect is true when any part shows; the height check also requires the
        // button's full height to be on screen, not clipped.
        assertTrue(write.getGlobalVisibleRect(shown) && shown.height() == write.getHeight());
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
        // The tap opens the review form inside the same row, which the title field showing
        // confirms.
        row.findViewById(R.id.btnPostReview).performClick();
        assertTrue(row.findViewById(R.id.IdETTitle).isShown());
        // With the form open, the cancel-review view reads "Post", and that same view sends the
        // review.
        TextView post = row.findViewById(R.id.IdTxtCancelReview);
        assertEquals("Post", post.getText().toString());
        // Posting the empty form must show all four errors, rating, name, description and title,
        // each with some text.
        post.performClick();
        for (int error : new int[] {R.id.idtxterrorrating, R.id.idtxterrorname, R.id.idtxterrordescription, R.id.idtxterrortitle}) {
            assertTrue(row.findViewById(error).isShown() && ((TextView) row.findViewById(error)).length() > 0);
        }
        // a finger drags across the stars to four fifths of the bar: the stars it shows are the stars posted
        RatingBar stars = row.findViewById(R.id.user_rating);
        // All three events share one down time; the down lands at half the bar's width, and the
        // move and up land at 0.8, so the last position sets the rating.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // x comes from the bar's laid-out width, so the bar must already be measured for the
            // touch to fall inside it.
            stars.dispatchTouchEvent(MotionEvent.obtain(down, down, action, stars.getWidth() * (action == MotionEvent.ACTION_DOWN ? 0.5f : 0.8f), stars.getHeight() / 2f, 0));
        }
        // The rating the bar shows after the drag is kept, so it is compared with what the server
        // stores whatever star step the bar uses.
        float shown = stars.getRating();
        // The first child of the edit footer is a text that must be shown, and non-empty, once a
        // rating is set.
        TextView thanks = (TextView) ((ViewGroup) row.findViewById(R.id.editfooter)).getChildAt(0);
        assertTrue(thanks.isShown() && thanks.length() > 0);
        ((EditText) row.findViewById(R.id.IdETTitle)).setText("Easy to pull up");
        ((EditText) row.findViewById(R.id.publishedreview)).setText("She puts them on alone");
        ((EditText) row.findViewById(R.id.iETName)).setText("Rana");
        post.performClick();
        // Success is recognised as any showing dialog containing tv_already_subscribe, searched
        // among all shown dialogs rather than just the latest.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_already_subscribe) != null));
        // A new screen is opened so the tab titles load again after the post.
        TabLayout tabs = AccountPagesTest.open("reviewnotification").findViewById(R.id.tabs);
        await(() -> "Posted (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        await(() -> "Pending (0)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        // The server's review JSON for the product gives the rating as whole digits; the first one
        // must equal the bar's rating with zero tolerance.
        Matcher posted = Pattern.compile("\"rating\":(\\d+)").matcher(get("/user_review?ProductID=P1004"));
        assertTrue(posted.find());
        assertEquals(shown, Float.parseFloat(posted.group(1)), 0f);
    }

    @Test
    public void aReviewWithATitleAndNoNameAsksForTheNameOnly() throws Exception {
        get("/login/register?FirstName=Reem&Email=reem%40example.com&Password=rose-1");
        get("/cdn/pdp/index.html?product_id=normal%7CP1003&action=addtocart");
        get("/account/addresses/add?name=Reem&mobile=0501234567&address=Villa+8&area=Al+Barsha&emirate=Dubai");
        assertTrue(get("/cart/payment/status").contains("is placed"));
        AccountPagesTest.signIn();
        RecyclerView pending = AccountPagesTest.open("reviewnotification").findViewById(R.id.reviews_recycler_view);
        await(() -> pending.getChildCount() == 1);
        View row = pending.getChildAt(0);
        row.findViewById(R.id.btnPostReview).performClick();
        ((EditText) row.findViewById(R.id.IdETTitle)).setText("Soft and light");
        // Posting with only a title filled in must show the name error, worded as the enter_name
        // string, while the title error stays hidden.
        row.findViewById(R.id.IdTxtCancelReview).performClick();
        TextView nameError = row.findViewById(R.id.idtxterrorname);
        assertTrue(nameError.isShown());
        assertEquals(row.getContext().getString(R.string.enter_name), nameError.getText().toString());
        assertFalse(row.findViewById(R.id.idtxterrortitle).isShown());
    }

    @Test
    public void aPostedReviewsDeleteTakesItOffPosted() throws Exception {
        // The register answer carries the member's token, "auth-" followed by digits; the first
        // match is used to sign the app in as this member.
        Matcher auth = Pattern.compile("auth-\\d+").matcher(get("/login/register?FirstName=Dana&Email=dana%40example.com&Password=rose-1"));
        assertTrue(auth.find());
        get("/cdn/pdp/index.html?product_id=normal%7CP1002&action=addtocart");
        get("/account/addresses/add?name=Dana&mobile=0501234567&address=Villa+9&area=Al+Barsha&emirate=Dubai");
        assertTrue(get("/cart/payment/status").contains("is placed"));
        // The shared login success JSON is passed to the callback with its "auth-42" token
        // replaced by this member's.
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS.replace("auth-42", auth.group())), "test", false, false);
        // The cast reaches isReviewChanged, which the next wait polls.
        AccMyReviewAccount rating = (AccMyReviewAccount) AccountPagesTest.open("reviewnotification");
        RecyclerView pending = rating.findViewById(R.id.reviews_recycler_view);
        await(() -> pending.getChildCount() == 1);
        ((RatingBar) pending.getChildAt(0).findViewById(R.id.user_rating)).setRating(5);
        // Setting five stars on the row without posting is expected to mark the review as changed.
        await(rating::isReviewChanged);
        // A fresh screen is opened so the tabs reload from the server after the change.
        Activity mine = AccountPagesTest.open("reviewnotification");
        TabLayout tabs = mine.findViewById(R.id.tabs);
        assertEquals("My reviews", ((TextView) mine.findViewById(R.id.toolbar_title)).getText().toString());
        // The wait holds until Posted shows one review and its delete view exists.
        await(() -> "Posted (1)".equals(String.valueOf(tabs.getTabAt(1).getText())) && mine.findViewById(R.id.IdtxtDeleteReview) != null);
        TextView delete = mine.findViewById(R.id.IdtxtDeleteReview);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Deleting must both empty Posted and return the line to Pending.
        await(() -> "Posted (0)".equals(String.valueOf(tabs.getTabAt(1).getText())) && "Pending (1)".equals(String.valueOf(tabs.getTabAt(0).getText())));
    }
}
