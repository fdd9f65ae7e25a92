/*
 * Hosts the product listing and hands loading, filtering, back handling and the bottom sheet to a
 * ListingUiHelper. It reloads the listing when the stored delivery address or pincode changes.
 * addressChangePending is set in onCreate and cleared at the end of every onResume, so only the
 * resume right after creation skips the address reload. The helper calls onLayoutChanged, which
 * stores the sort layout, recycler and view mode. On the first listing launch, recorded as a
 * stored preference, it runs a chain of tap-target overlays that ends in the first-time filter.
 * logListingEvent then re-enables the pincode dialog.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import com.getkeepsafe.taptargetview.TapTargetView;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.PincodeDialogFragment;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import listeners.ListingCallback;
import listeners.TapTargetListener;
import app.listing3.ListingUiHelper;
import app.log.Logger;
import app.model7.AddressModel;

public class ProductMainActivity extends BaseActivity implements ListingUiHelper.LayoutListener, ListingCallback {
    /**
     * viewMode, sortLayout and productRecyclerView stay null until the helper first calls
     * onLayoutChanged; the tap-target methods read them.
     */
    ProductViewType viewMode;
    ListingUiHelper listingController;
    boolean addressChangePending = false;
    LinearLayout sortLayout;
    CustomRecyclerView productRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main3);
        addressChangePending = true;

        setScreenName("Listing");
        // Shared static counter in BaseActivity, decremented again in onDestroy.
        BaseActivity.openCount++;

        Logger.getInstance().logDebug("ProductMainActivity", " before  getPinCode   " + AppPrefsHelper.getOtherPrefs().getPincode());
        setupHeader("listing", this);
        Logger.getInstance().logDebug("ProductMainActivity", " after  getPinCode   " + AppPrefsHelper.getOtherPrefs().getPincode());

        titleView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        titleView.setGravity(Gravity.CENTER);
        // Created last in onCreate. onResume, onStop and back handling all dereference it, and
        // onCreate always runs before them.
        listingController = new ListingUiHelper(this);
    }

    @Override
    public void onRetry() {
        // Retry reloads the helper's current page URL.
        listingController.loadPageUrl();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        // When the user logs out, the resume logic runs again and rechecks the delivery
        // address.
        if (!isLoggedIn)
            onResume();
    }

    /**
     * Rebuilds "locality - emarites" from stored prefs. For example, "Marina" and "Dubai" give
     * "Marina - Dubai". Only when this differs, ignoring case, from the header text are the header
     * and listing refreshed.
     */
    @Override
    public void onAddressChosen(AddressModel addressModel) {
        Logger.getInstance().logDebug("ProductMainActivity", "onAddressChangeSuccessfully ");
        Logger.getInstance().logDebug("ProductMainActivity", ">>ADD SELECT onAddressChangeSuccessfully Product main");
        String newUpdatedddress = AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "locality", "") + " - " + AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "emarites", "");
        if (!getDeliveryAddress().equalsIgnoreCase(newUpdatedddress)) {
            if (listingController != null) {
                refreshDeliveryAddress();
                listingController.resetAndLoad();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 1991 and 1992 are checked before any request code, so they apply the filter
        // result or cancel the filter whatever request produced them.
        if (resultCode == 1991) {
            listingController.onApplyFilter(data);
        } else if (resultCode == 1992) {
            listingController.cancelFilter();
        } else if (requestCode == 6736 && resultCode == 100) {
            try {
                if (findViewById(R.id.vg_delivery_address).getVisibility() == View.VISIBLE) {
                    if (!AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "pincode", "").equalsIgnoreCase("")) {
                        if (!AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "google_map_text", "").equalsIgnoreCase("")) {
                            setDeliveryAddress(AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "google_map_text", ""));
                        }
                        refreshPincodeView();
                        listingController.pageTypeModel.setPinCode(AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "pincode", ""));
                        listingController.resetAndLoad();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 12) {
            // Request 12 only re-enables the pincode dialog and logs the event.
            logListingEvent("onActivityResult");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the helper decides whether the screen closes.
        listingController.handleBackPress();
    }

    @Override
    public boolean isGridLayout() {
        Logger.getInstance().logError("ProductMainActivity", "isIntroScreenRequired==>" + !AppUtils.hasPreference(this, "listingRanBeforeString_63"));
        // Returns true until onLayoutChanged first saves the preference, that is, only before the
        // first walkthrough.
        return !AppUtils.hasPreference(this, "listingRanBeforeString_63");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.openCount--;
        // System.gc only asks the runtime to collect garbage; it does not force a collection.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logDebug("ProductMainActivity", "on resume");


        // The address check applies only in the markets isUaeOrKsa accepts; elsewhere resume only
        // clears the flag and dismisses the bottom sheet.
        if (NetworkUtils.isUaeOrKsa()) {
            String deliveryAddress = "";
            if (AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "google_map_text", "").equalsIgnoreCase("")) {
                deliveryAddress = AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "locality", "") + " - " + AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "emarites", "");
            } else {
                deliveryAddress = AppPrefsHelper.getOtherPrefs().getString("ProductMainActivity", "google_map_text", "");
            }
            // Addresses of 28 or more characters keep their first 28 characters plus " …". A
            // 30-character address becomes 28 characters plus a space and an ellipsis, and an
            // exactly 28-character address still gets the suffix.
            if (deliveryAddress.length() >= 28) {
                deliveryAddress = deliveryAddress.substring(0, 28) + " \u2026";
            }

            String newAddress = deliveryAddress;
            String oldAddress = getDeliveryAddress();
            Logger.getInstance().logDebug("ProductMainActivity", "getDeliveryAddressFromUpperStrip: " + oldAddress + "  newUpdatedddress: " + newAddress + "  " + addressChangePending);
            // Both prefs empty produce " - ", which counts as no address, so no reload happens.
            if (!newAddress.equalsIgnoreCase(" - ")) {
                if (!oldAddress.equalsIgnoreCase(newAddress)) {
                    if (listingController != null) {
                        if (!addressChangePending) {
                            refreshDeliveryAddress();
                            listingController.resetAndLoad();
                        }
                    }
                }

            }
        }

        // Cleared on every resume, so only the first resume after onCreate suppresses the reload.
        // The bottom sheet is also closed each time.
        addressChangePending = false;
        listingController.dismissBottomSheet();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listing is cleared and reloaded on every stop.
        listingController.clearAndReload();
    }

    @Override
    public void onLayoutChanged(LinearLayout sortLayout, boolean isFilterApplied, CustomRecyclerView rvProductMain, ProductViewType productViewType) {
        this.sortLayout = sortLayout;
        this.productRecyclerView = rvProductMain;
        this.viewMode = productViewType;
        // First launch of the listing walks the user through the tap targets
        if (!AppUtils.hasPreference(this, "listingRanBeforeString_63")) {
            // The flag is saved before the overlays start, so the walkthrough runs at most once
            // even if it is interrupted, and isGridLayout returns false from then on.
            AppUtils2.saveString(this, "listingRanBeforeString_63", "true");
            // The pincode dialog stays off during the walkthrough until a logListingEvent call
            // turns it back on.
            PincodeDialogFragment.sEnabled = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 200 ms the language value picks the start. Empty goes straight to the
                    // first-time filter, "6" starts the full chain at the intro, and any other
                    // value starts at the view-mode step.
                    if (listingController.getLanguage().trim().equalsIgnoreCase("")) {
                        listingController.showFirstTimeFilter();
                    } else if (listingController.getLanguage().equalsIgnoreCase("6")) {
                        showIntroTapTarget();
                    } else {
                        showViewModeTapTarget();
                    }
                }
            }, 200);


        } else {
            // Later launches show no overlays and re-enable the pincode dialog at once.
            listingController.showFirstTimeFilter();
            logListingEvent("afterAnimationEnd");
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Re-enables the pincode dialog and logs the message. It is called at every normal end of the
     * walkthrough and for request code 12.
     */
    public void logListingEvent(String message) {
        PincodeDialogFragment.sEnabled = true;
        Logger.getInstance().logDebug("ProductMainActivity", "ProductMainActivity >> " + message);
    }

    /**
     * Second step of the walkthrough. On API 28 and above it points at llFilterParent instead of
     * llFilter, and dismissing it moves to the view-mode step. If showing the overlay throws, the
     * error is printed and the chain stops here.
     */
    public void showFilterTapTarget() {
        try {
            View llFilterToolTip = findViewById(R.id.llFilter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                llFilterToolTip = findViewById(R.id.llFilterParent);
            }

            AppUtils.showTapTargetOverlay(this, llFilterToolTip, getString(R.string.filter), getString(R.string.message_filters), 30, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean isDissmissedTap) {
                    showViewModeTapTarget();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Points at the sort layout, or at ivSwithView on API 28 and above. After dismissal, grid and
     * tile modes go on to the long-press step. Any other mode opens the first-time filter after
     * 500 ms and ends the walkthrough.
     */
    public void showViewModeTapTarget() {
        try {


            View viewToFocus = sortLayout;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                viewToFocus = findViewById(R.id.ivSwithView);
            }


            AppUtils.showTapTargetOverlay(this, viewToFocus, getString(R.string.change_view), getString(R.string.message_view_mode), 60, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean isDissmissedTap) {
                    if (viewMode == ProductViewType.GRIDVIEW || viewMode == ProductViewType.TILEVIEW)
                        showLongPressTapTarget();
                    else {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listingController.showFirstTimeFilter();
                                }
                            }, 500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        logListingEvent("afterAnimationEnd");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First step of the full chain. It points at ivMoreMenuImageview, or at ivMoreMenu on API 28
     * and above, and dismissing it moves to the filter step.
     */
    public void showIntroTapTarget() {
        try {
            View viewToFocus = findViewById(R.id.ivMoreMenuImageview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                viewToFocus = findViewById(R.id.ivMoreMenu);
            }


            AppUtils.showTapTargetOverlay(this, viewToFocus, getString(R.string.welcome), getString(R.string.message_welcome), 30, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean isDissmissedTap) {
                    showFilterTapTarget();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Last overlay of the walkthrough; it points at a wishlist button on a visible product card.
     */
    public void showLongPressTapTarget() {
        Logger.getInstance().logError("ProductMainActivity", "focusListItemForOnLongPress");

        // Find the first visible item that has a wishlist button
        int totalItemsVisible = 0;
        // Stops at the first visible child holding llMarkAsFav. If none holds it, the index equals
        // the child count and the walkthrough goes straight to the first-time filter.
        while (totalItemsVisible < productRecyclerView.getChildCount()
                && productRecyclerView.getChildAt(totalItemsVisible).findViewById(R.id.llMarkAsFav) == null) {
            totalItemsVisible++;
        }
        if (totalItemsVisible >= productRecyclerView.getChildCount()) {
            listingController.showFirstTimeFilter();
            logListingEvent("afterAnimationEnd");
            return;
        }

        try {

            // Reuses the index from the scan. For example, if children 0 and 1 lack the button and
            // child 2 has it, the overlay targets child 2. Dismissing it ends the walkthrough.
            AppUtils.showTapTargetOverlay(this, productRecyclerView.getChildAt(totalItemsVisible).findViewById(R.id.llMarkAsFav), getString(R.string.or_create_ur_own_wishlist), getString(R.string.message_long_press_wishlist), 80, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean isDissmissedTap) {
                    listingController.showFirstTimeFilter();
                    logListingEvent("afterAnimationEnd");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
