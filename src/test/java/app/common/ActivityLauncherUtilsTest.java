/*
 * Checks how ActivityLauncherUtils turns a PageTypeModel or an order-history callback into a
 * started activity. The launch helper builds a model with at most one variable, calls
 * launchPageType and returns the next intent the shadow recorded, or null when nothing started.
 * Each read takes one recorded intent, so a later null shows that the earlier call started only
 * one activity. Two tests write the started intent to a parcel and read it back, as Android does
 * when an intent leaves the process, to check that a JSON analytics event inside a serializable
 * extra survives the trip.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.CommunitySearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page type rules: which screen each type opens, and which types open nothing. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherUtilsTest {

    /**
     * A null key leaves the model without variables, for testing page types that lack required
     * data.
     */
    private static Intent launch(Activity from, String pageType, String key, String value) {
        PageTypeModel model = new PageTypeModel();
        model.setPageTypeValue(pageType);
        if (key != null) {
            model.setVariable(key, value);
        }
        // Both trailing arguments are empty strings in every call here.
        ActivityLauncherUtils.launchPageType(from, model, "", "");
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void pageTypesOpenTheirScreensAndIncompleteOrUnknownOnesOpenNothing() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // A combo page opens the product details screen with ComboFlag set.
        Intent combo = launch(from, "comboDetail", "prodId", "C77");
        assertEquals("ae.eltalia.shopping.parenting.activity.ProductDetailsActivity", combo.getComponent().getClassName());
        assertTrue(combo.getBooleanExtra("ComboFlag", false));
        // productdetail without a prodId starts nothing.
        assertNull(launch(from, "productdetail", null, null));
        // topoffers needs Moid; without it nothing starts, and with it the screen type is 1503.
        assertNull(launch(from, "topoffers", null, null));
        assertEquals(1503, launch(from, "topoffers", "Moid", "M5").getIntExtra("KEY_SCREENTYPE", 0));
        // An unknown page type starts nothing, even with a prodId.
        assertNull(launch(from, "nosuchpage", "prodId", "P1"));
        // communitysearch passes its searchText through under the same extra name.
        Intent search = launch(from, "communitysearch", "searchText", "colic");
        assertEquals(CommunitySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("colic", search.getStringExtra("searchText"));
    }

    @Test
    public void aWriteAReviewPageOpensItsScreenOnce() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Intent review = launch(from, "writeareview", "prodId", "P7");
        assertEquals("ae.eltalia.shopping.parenting.activity.ActivityWriteAReview", review.getComponent().getClassName());
        assertEquals("P7", review.getStringExtra("ProductId"));
        // A second read finds nothing, so the review page started exactly one activity.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void orderHistoryEventsMapToPageTypes() {
        Activity from = Robolectric.setupActivity(Activity.class);
        OrderHistoryCallbackModel pdp = new OrderHistoryCallbackModel();
        pdp.setEventType("pdp");
        // The product type comboproduct turns on ComboFlag for the pdp event.
        pdp.setProductType("comboproduct");
        pdp.setProductId("C9");
        ActivityLauncherUtils.startActivityForOrderHistory(from, pdp);
        Intent product = shadowOf(from).getNextStartedActivity();
        assertEquals("C9", product.getStringExtra("ProductId"));
        assertTrue(product.getBooleanExtra("ComboFlag", false));

        OrderHistoryCallbackModel unknownProduct = new OrderHistoryCallbackModel();
        unknownProduct.setEventType("pdp");
        // A pdp event with an unrecognised product type, bundle, starts nothing.
        unknownProduct.setProductType("bundle");
        ActivityLauncherUtils.startActivityForOrderHistory(from, unknownProduct);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void aPageCarryingItsAnalyticsEventOpensWithAnIntentThePhoneCanHandOn() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        PageTypeModel model = new PageTypeModel();
        model.setPageTypeValue("topoffers");
        model.setVariable("Moid", "M5");
        // The JSON event is carried inside the model, which travels as the page_type_model extra.
        model.setVariable("webengageEvent", new JSONObject("{\"eventName\":\"Offers viewed\"}"));
        ActivityLauncherUtils.launchPageType(from, model, "", "");
        // the intent is written out as Android writes it when it leaves the app's process
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // The write left the position at the end; rewinding lets the copy be read from the start.
        parcel.setDataPosition(0);
        PageTypeModel handed = (PageTypeModel) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("page_type_model");
        assertEquals("Offers viewed", handed.getjObjWebEngageEvent().optString("eventName"));
    }

    @Test
    public void aReturnFromTheOrderHistoryCarryingItsEventOpensWithAnIntentThePhoneCanHandOn() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        OrderHistoryCallbackModel item = new OrderHistoryCallbackModel();
        // A return process event carries the item as the ProductInfo extra.
        item.setEventType("return process");
        item.setProductId("P3");
        item.setJsonObjectWebEngageCallback(new JSONObject("{\"eventName\":\"Return started\"}"));
        ActivityLauncherUtils.startActivityForOrderHistory(from, item);
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OrderHistoryCallbackModel handed = (OrderHistoryCallbackModel) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("ProductInfo");
        // One string checks both fields, so a failure shows each value.
        assertEquals("P3|Return started", handed.getProductId() + "|" + handed.getJsonObjectWebEngageCallback().optString("eventName"));
    }
}
