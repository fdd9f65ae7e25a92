/*
 * Exercises the store locator, its store details and its image viewer under Robolectric, with a
 * stub server shared by the class. Screens open through AccountPagesTest.open with a page type,
 * and every wait for loaded data goes through StubServerRule.await. Network changes are made on
 * the ConnectivityManager shadow and followed by a connectivity broadcast and a main-looper idle,
 * so the screen's receiver has run before anything is asserted. The texts helper flattens a view
 * tree into the text of its shown TextViews.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import eltalia.parenting.app.microbloging.ActivityMyBlogTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Store locator: the server's stores load; with no location fix from the device the list says so (runs up to the location service); a lost connection asks for the settings until it comes back. */
@RunWith(RobolectricTestRunner.class)
public class EltaLiaStoreLocatorActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void storesLoadAndTheListAsksForALocation() throws Exception {
        // Both location permissions are granted before the screen opens, so the message checked
        // below comes from the missing fix and not from a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity stores = AccountPagesTest.open("storelocator");

        RecyclerView list = stores.findViewById(R.id.rvLandingScreen);
        // The adapter comes with the server's store list.
        await(() -> list.getAdapter() != null);
        // A RecyclerView creates no rows until it is measured and laid out; 720 by 2000 pixels
        // gives room for every row so texts can see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        // The list's whole shown text is the no-location string plus one separator, so no store
        // row shows beside it.
        assertEquals(stores.getString(R.string.store_no_location) + "|", texts(list));

        // The connection goes: the screen's network receiver asks for the settings.
        android.net.NetworkInfo connected = stores.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The info read on the line above is kept so the same connection can be put back later;
        // null makes the shadow report no active network.
        shadowOf(stores.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        stores.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Sending the broadcast only queues it; idling the main looper delivers it to the receiver
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the last dialog shown; this same object is checked again after
        // reconnecting, so the screen must dismiss it rather than show a new one.
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // It comes back: that dialog closes.
        shadowOf(stores.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected);
        stores.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
    }

    @Test
    public void openedOfflineTheStoresLoadWhenTheNetworkFirstComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The connection is taken away before the screen exists, and the value returned here is
        // what the later call passes back to restore it.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        Activity stores = AccountPagesTest.open("storelocator");
        // the first return of the network loads the stores: the screen heard the sticky offline state when it registered
        AccountPagesTest.network(connection);
        RecyclerView list = stores.findViewById(R.id.rvLandingScreen);
        // Only the appearance of the adapter is awaited: the test shows that loading starts on
        // reconnecting, not what the rows hold.
        await(() -> list.getAdapter() != null);
    }

    @Test
    public void aTapOnTheFranchiseWordBelowTheStoresOpensTheFranchisePage() throws Exception {
        Activity stores = AccountPagesTest.open("storelocator");
        ActivityMyBlogTest.touch(stores.findViewById(R.id.layoutCarnival));
        // Idling the main looper lets any click handling posted by the touch run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(stores).getNextStartedActivity();
        assertEquals(CarnivalPageActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is checked, so the test holds for whatever server root is
        // configured.
        assertTrue(page.getStringExtra("carnival_url").endsWith("/franchise"));
    }

    @Test
    public void aStoreWithOneImageShowsThatImageWhenItsPictureIsTapped() throws Exception {
        // The store model is filled in by hand with a single image key, "S2", so the details
        // screen should show exactly one picture.
        app.model7.StoreLocatorModel yas = new app.model7.StoreLocatorModel();
        yas.setStoreType("Kids");
        yas.setCity("Abu Dhabi");
        yas.setAddress("Yas Mall, Yas Island");
        yas.setImageUrls("S2");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), StoreLocatorAddressDetails.class)
                .putExtra("Fun_type", "fun_serach").putExtra("STORE_LOCATOR_DETAILS", yas);
        // The extras are put under the names the screen reads, with the "fun_serach" value as
        // spelled.
        StoreLocatorAddressDetails store = org.robolectric.Robolectric.buildActivity(StoreLocatorAddressDetails.class, details).setup().get();
        RecyclerView pictures = store.findViewById(R.id.storeImagesRecycler);
        // Measure and layout are repeated on each poll so a row bound after its image arrives is
        // laid out too; the wait ends at one row whose image view holds a BitmapDrawable.
        await(() -> {
            pictures.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            pictures.layout(0, 0, 720, 400);
            return pictures.getChildCount() == 1 && ((android.widget.ImageView) pictures.findViewById(R.id.grid_item_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        });
        android.widget.ImageView thumbnail = pictures.findViewById(R.id.grid_item_image);
        thumbnail.performClick();
        // the viewer shows the store's one picture (S2), as the thumbnail does, not the placeholder page
        StoreLocaterImage viewer = org.robolectric.Robolectric.buildActivity(StoreLocaterImage.class, shadowOf(store).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.viewPager);
        await(() -> pager.getChildCount() == 1 && ((android.widget.ImageView) pager.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The top-left pixel of the thumbnail's bitmap and of the pager's only page must be equal.
        assertEquals(((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0),
                ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Depth-first: a shown TextView adds its text followed by "|", then each child of a ViewGroup
     * adds its own in order, and other views add nothing. A tree with shown TextViews "A" then "B"
     * gives "A|B|".
     */
    private static String texts(View view) {
        // isShown is false when the view or any ancestor is not visible, so text in hidden parts
        // of the tree is skipped.
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView && view.isShown() ? ((android.widget.TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
