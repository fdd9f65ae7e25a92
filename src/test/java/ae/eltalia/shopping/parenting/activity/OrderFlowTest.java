/*
 * Drives the order screens end to end under Robolectric against a stub server. Most tests sign in,
 * open the order history page, and call the JavaScript bridge method that the page's script would
 * call, with the JSON the script would send. Each screen that a bridge call or a tap opens is
 * built by hand from the intent the app started, so the chain of details, invoice, review and
 * return pickup follows the app's own intents. Server state is set up and checked with plain GETs
 * through get(), and the signed-in profile is cleared after each test. The last test feeds a raw
 * response straight to the quick reorder parser.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.AndroidJsBridge;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.model7.EasyReOrderModel;
import app.request2.QuickReorderRequestHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The screens that the order pages' scripts open: an order's details and invoice, and a review of what was ordered. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * One stub server serves every test of the class; get() builds its addresses from the
     * app.server.url system property.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // UserProfile is one shared instance, so without this the sign-in of one test would carry
        // into the next.
        UserProfile.getInstance().clearUserData();
    }

    /**
     * Finds the page shown in the activity and returns the object registered on it under the name
     * MobileBridge, the object that the page's script calls; the tests then call its methods
     * directly with the JSON a script would pass.
     */
    private static AndroidJsBridge bridge(Activity activity) throws InterruptedException {
        ShadowWebView[] web = new ShadowWebView[1];
        // A lambda can capture only effectively final locals, so the one-cell array carries the
        // found shadow out of the await condition; the condition stays false while no page is
        // found.
        await(() -> (web[0] = AccountPagesTest.page(activity.getWindow().getDecorView())) != null);
        return (AndroidJsBridge) web[0].getJavascriptInterface("MobileBridge");
    }

    @Test
    public void anOrderOfTheHistoryOpensWithItsInvoice() throws Exception {
        AccountPagesTest.signIn();
        Activity orders = AccountPagesTest.open("orderhistory");
        // pagetype orderdetails with a poid asks the app to open that order's details, which
        // starts another activity rather than changing this one.
        bridge(orders).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"orderdetails\",\"poid\":\"PO1001\"}]}");
        // getNextStartedActivity removes the intent it returns, so the details screen is built
        // from it once; setup() runs the activity from create through resume and visible.
        Intent opened = shadowOf(orders).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(AccOrderDetailsActivity.class, opened).setup().get();
        ShadowWebView[] page = new ShadowWebView[1];
        await(() -> (page[0] = AccountPagesTest.page(details.getWindow().getDecorView())) != null);
        // The details page must load the URL that UrlConfig builds for the same order id, so a
        // change on either side shows up here.
        assertEquals(UrlConfig.getInstance().getOrderDetailsUrl("PO1001"), page[0].getLastLoadedUrl());

        ((AndroidJsBridge) page[0].getJavascriptInterface("MobileBridge")).changeNavbarBackground(
                "{\"appurl\":[{\"pagetype\":\"viewpdf\",\"isFromShopping\":1,\"fileName\":\"PO1001.pdf\",\"htmlText\":\"<h1>Invoice PO1001</h1>\"}]}");
        // viewpdf with isFromShopping set and an htmlText hands the viewer the invoice as markup
        // rather than as a file.
        Activity invoice = Robolectric.buildActivity(ActivityPdfViewerShopping.class, shadowOf(details).getNextStartedActivity()).setup().get();
        WebView shown = invoice.findViewById(R.id.pdfWebView);
        // The shadow records the data of the last loadDataWithBaseURL call, which must be the
        // htmlText unchanged.
        assertEquals("<h1>Invoice PO1001</h1>", shadowOf(shown).getLastLoadDataWithBaseURL().data);
        // The bar is at the top and the invoice's frame fills the screen under it (a web view here measures nothing).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // These views are read after the main looper has idled, so pending layout work has run and
        // positions and heights are real.
        View bar = invoice.findViewById(R.id.parenting_toolbar);
        View content = invoice.findViewById(android.R.id.content);
        int[] barAt = new int[2], contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        // Equal window y values mean the bar starts at the very top of the content area.
        assertEquals(contentAt[1], barAt[1]);
        // The heights must add up exactly, content = bar + the web view's parent frame, so any
        // margin or extra view between them fails the check.
        assertEquals(content.getHeight(), bar.getHeight() + ((View) shown.getParent()).getHeight());
        // The bar's one control shows its word and a tap on it opens Home.
        android.view.ViewGroup home = invoice.findViewById(R.id.header_layout);
        // The word is read from the header's first child; moving the text into another child
        // breaks this lookup.
        assertEquals("Home", ((TextView) home.getChildAt(0)).getText().toString());
        // performClick works on a view of zero size too, so the size is checked separately to
        // prove a finger could reach it.
        assertTrue(home.getWidth() > 0 && home.getHeight() > 0);
        home.performClick();
        // Home is reached through a started intent, read by class name from the invoice's queue.
        assertEquals(HomeActivity.class.getName(), shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReviewWrittenFromTheOrderPageNeedsEachFieldAndIsKept() throws Exception {
        AccountPagesTest.signIn();
        Activity orders = AccountPagesTest.open("orderhistory");
        // callBackReorder with EventType writeareview carries the ordered line in
        // GenReturnProcessData; the test expects it to start the review screen.
        bridge(orders).callBackReorder("{\"appurl\":[{\"EventType\":\"writeareview\",\"GenReturnProcessData\":{\"POID\":\"PO1001\",\"ProductId\":\"P1001\","
                + "\"ProductName\":\"Newborn Diapers\",\"catId\":\"1\",\"SubCatId\":\"101\",\"BrandId\":\"11\",\"ActualPrice\":\"69.0\"}}]}");
        ActivityWriteAReview review = Robolectric.buildActivity(ActivityWriteAReview.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.etTitle)).setText("Soft and snug");
        ((EditText) review.findViewById(R.id.etReview)).setText("No leaks at night");
        // This first submit has rating, title and review but no contact number.
        review.findViewById(R.id.tvSubmit).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.error_contactNo).getVisibility());
        // INVISIBLE rather than GONE: the title error keeps its space while hidden, and the
        // assertion checks that exact state.
        assertEquals(View.INVISIBLE, review.findViewById(R.id.error_title).getVisibility());

        ((EditText) review.findViewById(R.id.etContactNo)).setText("0501234567");
        // With the contact number filled every field is set, and this submit is the one expected
        // to reach the server.
        review.findViewById(R.id.tvSubmit).performClick();
        // The server kept it: the screen thanks the member in its dialog.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_already_subscribe) != null));
        // My reviews lists it among the posted ones.
        Activity mine = AccountPagesTest.open("reviewnotification");
        RecyclerView posted = mine.findViewById(R.id.reviews_recycler_view);
        // The list fills after its request answers; exactly one item is expected.
        await(() -> posted.getAdapter() != null && posted.getAdapter().getItemCount() == 1);
        // Posted Reviews opens the tab whose word names that list, with its count
        TabLayout tabs = mine.findViewById(R.id.tabs);
        // The text is read from whichever tab is selected, so the check also fails if a different
        // tab opens first.
        await(() -> "Posted (1)".equals(String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText())));
    }

    /**
     * Reads the whole body of a GET on the stub server as text in the platform charset; an error
     * status makes openStream throw and fails the test. The tests use it both to change server
     * state (add to cart, add an address) and to read it back.
     */
    static String get(String path) throws Exception {
        return new String(new URL(System.getProperty("app.server.url") + path).openStream().readAllBytes());
    }

    @Test
    public void aLineOfAPlacedOrderIsExchangedWithItsReason() throws Exception {
        AccountPagesTest.signIn();
        get("/cdn/pdp/index.html?product_id=normal%7CP1004&action=addtocart");
        get("/account/addresses/add?name=Sara&mobile=0501234567&address=Villa+3&area=Al+Barsha&emirate=Dubai");
        // The payment status page names the order placed from the cart and address set up above;
        // find() must succeed before group(1) may be called, else the matcher throws.
        Matcher placed = Pattern.compile("Order (PO\\d+)").matcher(get("/cart/payment/status"));
        assertTrue(placed.find());
        Activity orders = AccountPagesTest.open("orderhistory");
        // The return payload names the freshly placed order, so the pickup screen works on an
        // order the server knows rather than a fixed id.
        bridge(orders).callBackReorder("{\"appurl\":[{\"EventType\":\"return process\",\"GenReturnProcessData\":{\"POID\":\"" + placed.group(1) + "\",\"ProductId\":\"P1004\","
                + "\"ProductName\":\"Pants Diapers\",\"SubCatId\":\"101\",\"BrandId\":\"14\",\"ActualPrice\":\"49.0\",\"MRP\":\"59.0\",\"ReturnableQty\":\"1\",\"Pincode\":\"0\","
                + "\"ShippingWareHouseId\":\"1\",\"CurrentStock\":\"10\",\"POItemId\":\"1\",\"ShippingRefNo\":\"S1\",\"StockType\":\"N\",\"Color\":\"0\"}}]}");
        AccReversePickup pickup = Robolectric.buildActivity(AccReversePickup.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) pickup.findViewById(R.id.titleText)).length() > 0);
        // With ReturnableQty 1 the first Confirm leads straight to the reason step; the
        // twice-bought test, with ReturnableQty 2, gets a quantity step first.
        pickup.findViewById(R.id.confirmButton).performClick();
        // The spinner is looked up inside the condition because the reason step's views are only
        // there after the Confirm.
        await(() -> pickup.findViewById(R.id.spnrReason) != null && ((Spinner) pickup.findViewById(R.id.spnrReason)).getCount() == 3);

        // Submitting with the reason spinner still at its first position counts as no reason and
        // shows the reason error.
        pickup.findViewById(R.id.button_submit).performClick();
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.text_error_reason).getVisibility());
        ((Spinner) pickup.findViewById(R.id.spnrReason)).setSelection(1);
        // Sub-reasons load for the reason chosen, so their count is awaited after each reason
        // change.
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getCount() == 3);
        // "Exchange for another size"
        ((Spinner) pickup.findViewById(R.id.spnrSubReason)).setSelection(2);
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getSelectedItemPosition() == 2);
        pickup.findViewById(R.id.button_submit).performClick();
        // A filled refund text marks the confirm step.
        await(() -> pickup.findViewById(R.id.tv_refund_two) != null && ((TextView) pickup.findViewById(R.id.tv_refund_two)).length() > 0);
        // The confirm screen shows its own buttons, not the first step's.
        assertFalse(pickup.findViewById(R.id.confirmButton).isShown());
        // tv_confirm_return sends the exchange; the pending-return view shows once it has gone
        // through.
        pickup.findViewById(R.id.tv_confirm_return).performClick();
        await(() -> pickup.findViewById(R.id.tv_pending_return).getVisibility() == View.VISIBLE);
        // The server's order page records the exchange, and its refunds page leaves the order out,
        // since an exchange refunds nothing.
        assertTrue(get("/account/order?oid=" + placed.group(1)).contains("exchange of 1 requested"));
        assertFalse(get("/account/refunds").contains(placed.group(1)));
        // The manage returns screen lists it as a return ticket (the list shows once the tickets and shipping companies are in; its placeholder row counts 1 before).
        RecyclerView tickets = Robolectric.buildActivity(AccManageReturnsActivity.class).setup().get().findViewById(R.id.rvManageReturns);
        await(() -> tickets.getVisibility() == View.VISIBLE && tickets.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theReturnsQueryLinkShowsAndOpensTheQueryPage() throws Exception {
        AccountPagesTest.signIn();
        // Built with no intent: the screen loads the signed-in member's tickets by itself.
        Activity returns = Robolectric.buildActivity(AccManageReturnsActivity.class).setup().get();
        View[] link = new View[1];
        // With no tickets the placeholder row carries it; a finger can reach it only once it has a size.
        await(() -> (link[0] = returns.findViewById(R.id.layout_qtype)) != null && link[0].isShown() && link[0].getWidth() > 0 && link[0].getHeight() > 0);
        link[0].performClick();
        // The link opens a web screen whose carnival_url extra must be the manage-return query URL
        // built with a null argument.
        assertEquals(UrlConfig.getInstance().getManageReturnQueryUrl(null), shadowOf(returns).getNextStartedActivity().getStringExtra("carnival_url"));
    }

    @Test
    public void aReasonThatNeedsAPhotoAsksForItAndSaysOnceWhenItIsMissing() throws Exception {
        AccountPagesTest.signIn();
        get("/cdn/pdp/index.html?product_id=normal%7CP1005&action=addtocart");
        get("/account/addresses/add?name=Huda&mobile=0501234567&address=Villa+4&area=Al+Barsha&emirate=Dubai");
        Matcher placed = Pattern.compile("Order (PO\\d+)").matcher(get("/cart/payment/status"));
        assertTrue(placed.find());
        Activity orders = AccountPagesTest.open("orderhistory");
        bridge(orders).callBackReorder("{\"appurl\":[{\"EventType\":\"return process\",\"GenReturnProcessData\":{\"POID\":\"" + placed.group(1) + "\",\"ProductId\":\"P1005\","
                + "\"ProductName\":\"Overnight Diapers\",\"SubCatId\":\"101\",\"BrandId\":\"14\",\"ActualPrice\":\"89.0\",\"MRP\":\"99.0\",\"ReturnableQty\":\"1\",\"Pincode\":\"0\","
                + "\"ShippingWareHouseId\":\"1\",\"CurrentStock\":\"10\",\"POItemId\":\"1\",\"ShippingRefNo\":\"S1\",\"StockType\":\"N\",\"Color\":\"0\"}}]}");
        AccReversePickup pickup = Robolectric.buildActivity(AccReversePickup.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) pickup.findViewById(R.id.titleText)).length() > 0);
        pickup.findViewById(R.id.confirmButton).performClick();
        await(() -> pickup.findViewById(R.id.spnrReason) != null && ((Spinner) pickup.findViewById(R.id.spnrReason)).getCount() == 3);
        // "Damaged item" asks for a photo of the front
        ((Spinner) pickup.findViewById(R.id.spnrReason)).setSelection(2);
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getCount() == 3);
        ((Spinner) pickup.findViewById(R.id.spnrSubReason)).setSelection(1);
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getSelectedItemPosition() == 1);
        TextView label = pickup.findViewById(R.id.txt_photo_add_label), error = pickup.findViewById(R.id.text_image_error);
        // Before any submit the photo label shows and its error does not.
        assertTrue(label.isShown() && !error.isShown());
        pickup.findViewById(R.id.button_submit).performClick();
        // Submitting with the photo reason but no photo reveals the error.
        assertTrue(error.isShown());
        // The error's words differ from the label's, so the missing photo is said once and not
        // twice.
        assertNotEquals(error.getText().toString(), label.getText().toString());
    }

    @Test
    public void aLineBoughtTwiceIsReturnedInTheQuantityChosen() throws Exception {
        AccountPagesTest.signIn();
        get("/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart");
        get("/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart");
        get("/account/addresses/add?name=Omar&mobile=0501234567&address=Villa+3&area=Al+Barsha&emirate=Dubai");
        Matcher placed = Pattern.compile("Order (PO\\d+)").matcher(get("/cart/payment/status"));
        assertTrue(placed.find());
        Activity orders = AccountPagesTest.open("orderhistory");
        // ReturnableQty 2 matches the two added to the cart above, which is what brings the
        // quantity step.
        bridge(orders).callBackReorder("{\"appurl\":[{\"EventType\":\"return process\",\"GenReturnProcessData\":{\"POID\":\"" + placed.group(1) + "\",\"ProductId\":\"P1001\","
                + "\"ProductName\":\"Newborn Diapers\",\"SubCatId\":\"101\",\"BrandId\":\"11\",\"ActualPrice\":\"69.0\",\"MRP\":\"79.0\",\"ReturnableQty\":\"2\",\"Pincode\":\"0\","
                + "\"ShippingWareHouseId\":\"1\",\"CurrentStock\":\"10\",\"POItemId\":\"1\",\"ShippingRefNo\":\"S1\",\"StockType\":\"N\",\"Color\":\"0\"}}]}");
        AccReversePickup pickup = Robolectric.buildActivity(AccReversePickup.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) pickup.findViewById(R.id.titleText)).length() > 0);
        pickup.findViewById(R.id.confirmButton).performClick();
        // The quantity step offers 1 and 2 and shows the one chosen.
        await(() -> pickup.findViewById(R.id.quantitySpinner) != null && ((Spinner) pickup.findViewById(R.id.quantitySpinner)).getCount() == 2);
        ((Spinner) pickup.findViewById(R.id.quantitySpinner)).setSelection(1);
        // Of the two quantities offered, position 1 is 2, and the quantity button shows that value
        // once the choice has been taken.
        await(() -> "2".equals(((TextView) pickup.findViewById(R.id.quantityButton)).getText().toString()));
        // The second Confirm leaves the quantity step for the reasons.
        pickup.findViewById(R.id.confirmButton).performClick();
        await(() -> pickup.findViewById(R.id.spnrReason) != null && ((Spinner) pickup.findViewById(R.id.spnrReason)).getCount() == 3);
        ((Spinner) pickup.findViewById(R.id.spnrReason)).setSelection(1);
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getCount() == 3);
        ((Spinner) pickup.findViewById(R.id.spnrSubReason)).setSelection(1);
        await(() -> ((Spinner) pickup.findViewById(R.id.spnrSubReason)).getSelectedItemPosition() == 1);
        pickup.findViewById(R.id.button_submit).performClick();
        // Both are refunded.
        await(() -> pickup.findViewById(R.id.tv_refund_two) != null && ((TextView) pickup.findViewById(R.id.tv_refund_two)).getText().toString().contains("138"));
        // The 138 awaited above is the ActualPrice 69.0 times the 2 chosen, and the product
        // quantity reads 2 as well.
        assertEquals("2", ((TextView) pickup.findViewById(R.id.tv_product_quantity)).getText().toString());
    }

    @Test
    public void theProductsOfAPlacedOrderAreOfferedForQuickReorder() throws Exception {
        AccountPagesTest.signIn();
        get("/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart");
        get("/cdn/pdp/index.html?product_id=normal%7CP1004&action=addtocart");
        get("/account/addresses/add?name=Sara&mobile=0501234567&address=Villa+3&area=Al+Barsha&emirate=Dubai");
        // "is placed" in the status page's text means the order went through.
        assertTrue(get("/cart/payment/status").contains("is placed"));
        RecyclerView bought = Robolectric.buildActivity(ActQuickReorder.class).setup().get().findViewById(R.id.recView_banner);
        // Two rows for the two products of the order placed above.
        await(() -> bought.getAdapter() != null && bought.getAdapter().getItemCount() == 2);
    }

    /** A reorder row is new by its days and a free offer by its offer type, the one not undoing the other. */
    @Test
    public void aQuickReorderRowIsNewByItsDaysAndAFreeOfferByItsOfferType() {
        // The callback adds to this list, and the assertions read it right after onResponse
        // returns, so they need onSuccess to run within that call.
        ArrayList<EasyReOrderModel> rows = new ArrayList<>();
        new QuickReorderRequestHelper(new QuickReorderRequestHelper.Callback2() {
            public void onSuccess(ArrayList list) {
                // onSuccess takes a raw ArrayList, so its items are added unchecked and read back
                // as EasyReOrderModel.
                rows.addAll(list);
            }

            // If the helper takes the error or empty path, rows stays empty and the first get(0)
            // throws instead of failing an assertion.
            public void onError(String errorMessage, int errorCode) {
            }

            public void onEmpty(int reccount) {
            }
        }).onResponse("\"2\"#2#[{\"PId\":\"P1001\",\"newdays\":\"1\",\"ofrTp\":\"NoOffer\"},{\"PId\":\"P1004\",\"newdays\":\"0\",\"ofrTp\":\"FreeOffer\"}]");
        // Row 0 has newdays 1 and offer type NoOffer, row 1 has newdays 0 and FreeOffer, so each
        // flag is checked both ways and read from its own field.
        assertTrue(rows.get(0).isNew());
        assertFalse(rows.get(0).isFreeOffer());
        assertFalse(rows.get(1).isNew());
        assertTrue(rows.get(1).isFreeOffer());
    }
}
