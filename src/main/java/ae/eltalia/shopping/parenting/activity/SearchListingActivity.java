/*
 * Hosts the product listing screen and passes list building to a SearchListingUiHelper created in
 * onCreate, which calls back through the ListingHost and ListingCallback methods. On the first
 * run, tracked by the stored key listingRanBeforeString_63, it plays a two-step tap-target tour:
 * first a toolbar or address target, then a long-press target on the first product card. The
 * delivery address and pincode are read from the shared other-prefs store and compared with what
 * the screen shows, and a detected change reloads the list through uiHelper.resetAndReload. The
 * lifecycle methods turn the FilterSearchHelper singleton's filter flag on in onCreate and
 * onResume and off in onPause.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import com.getkeepsafe.taptargetview.TapTargetView;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.PincodeDialogFragment;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.request2.FilterSearchHelper;
import listeners.ListingCallback;
import listeners.TapTargetListener;
import app.listing3.SearchListingUiHelper;
import app.log.Logger;
import app.model7.AddressModel;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

public class SearchListingActivity extends BaseActivity
        implements SearchListingUiHelper.ListingHost, ListingCallback {

    private final String logTag = "SearchListingActivity";

    private Context appContext;

    private SearchListingUiHelper uiHelper;

    /**
     * Set by updateBottomBar together with the next two fields. They are null until then, so
     * showToolbarTarget and focusListItem do nothing before the helper first calls it.
     */
    LinearLayout bottomBarLayout;

    CustomRecyclerView recyclerView;

    ProductViewType viewType;

    /**
     * True only from onCreate to the end of the first onResume, so the address check in that first
     * onResume never triggers a reload.
     */
    private boolean justCreated = false;



    /**
     * Called by the helper with the views the tour needs, and keeps them for the later tour steps.
     * The first time the key is found missing, it is saved at once, so the tour is queued only
     * once while the key stays stored. The tour starts 200 ms later on a Handler bound to the
     * calling thread's looper, which lets the target views be laid out first.
     */
    @Override
    public void updateBottomBar(
            LinearLayout bottomBarLayout,
            boolean showBottombar,
            CustomRecyclerView recyclerView,
            ProductViewType viewType
    ) {
        this.bottomBarLayout = bottomBarLayout;
        this.recyclerView = recyclerView;
        this.viewType = viewType;

        if (!AppUtils.hasPreference(this, "listingRanBeforeString_63")) {
            AppUtils2.saveString(
                    this,
                    "listingRanBeforeString_63",
                    "true"
            );

            // This static flag on PincodeDialogFragment stays false for the process until other
            // code sets it.
            PincodeDialogFragment.sCancelable = false;

            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SearchListingActivity.this != null)
                                showToolbarTarget();
                        }
                    }, 200);
        }
    }

    /**
     * First tour step. From API 28 (Android 9) on, the target is the selected-address text view;
     * on older versions it is the whole bottom bar. Dismissing the overlay, whether by tapping the
     * target or not, moves on to focusListItem.
     */
    public void showToolbarTarget() {
        if (bottomBarLayout != null) {

            View view = null;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                view = findViewById(R.id.tvSelectedAddress);
            else
                view = bottomBarLayout;

            AppUtils.showTapTargetOverlay(
                    SearchListingActivity.this,
                    view,
                    getString(R.string.longpress),
                    getString(R.string.touch_to_change_location),
                    60,
                    new TapTargetListener() {
                        @Override
                        public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean clicked) {
                            focusListItem();
                        }
                    });
        }
    }


    public void focusListItem() {
        Logger.getInstance().logError("SearchListingActivity", "focusListItemForOnLongPress");

        // Each condition guards the next: no list yet, no attached rows, or a first row without a
        // cvParent card all skip the second step silently. getChildAt(0) is the first row
        // currently attached, which after scrolling need not be the first product.
        if (
                recyclerView != null
                        && recyclerView.getChildCount() > 0
                        && recyclerView.getChildAt(0).findViewById(R.id.cvParent) != null
        ) {

            View view = recyclerView.getChildAt(0)
                    .findViewById(R.id.cvParent);

            AppUtils.showTapTargetOverlay(
                    SearchListingActivity.this,
                    view,
                    getString(R.string.long_press),
                    getString(R.string.long_press_on_product),
                    80,
                    new TapTargetListener() {
                        // The listener is empty, so the tour ends with this step.
                        @Override
                        public void onTargetDismissed(TapTargetView toolbarTapTarget, boolean clicked) {
                        }
                    });
        }
    }


    /**
     * Returns true while the intro key is absent, that is, before updateBottomBar has saved it.
     * The same check is logged first.
     */
    @Override
    public boolean isBottomBarVisible() {
        Logger.getInstance().logError(
                "SearchListingActivity",
                "isIntroScreenRequired==>"
                        + !AppUtils.hasPreference(
                        SearchListingActivity.this,
                        "listingRanBeforeString_63"
                )
        );

        return !AppUtils.hasPreference(
                SearchListingActivity.this,
                "listingRanBeforeString_63"
        );
    }


    /**
     * A retry after a failed load simply repeats the initial product load.
     */
    @Override
    public void onRetry() {
        uiHelper.loadInitialProducts();
    }

    /**
     * Only a change that starts from logged-out calls onResume directly. That repeats the filter
     * enabling and the address comparison, and onResume calls super.onResume again.
     */
    @Override
    public void onStateChanged(
            boolean preLoginStatus,
            boolean presentLoginStatus,
            int moduleCode
    ) {
        if (!preLoginStatus) {
            onResume();
        }
    }


    @Override
    public void onAddressChosen(AddressModel addressModel) {
        // The new address is rebuilt from the stored locality and emarites values in the same
        // "locality - emarites" form that onResume uses.
        String newAddress = AppPrefsHelper.getOtherPrefs()
                .getString("SearchListingActivity", "locality", "")
                + " - "
                + AppPrefsHelper.getOtherPrefs()
                .getString("SearchListingActivity", "emarites", "");

        // Reloads only when this text differs, ignoring case, from the address the screen shows,
        // and only once uiHelper exists.
        if (!getDeliveryAddress().equalsIgnoreCase(newAddress) && uiHelper != null) {
            refreshDeliveryAddress();
            uiHelper.resetAndReload();
        }
    }


    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent intent
    ) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result codes 1991 and 1992 are checked before any request code, so any returning screen
        // that sets them applies or cancels the filter changes.
        if (resultCode == 1991) {

            uiHelper.onFilterResult(intent);

        } else if (resultCode == 1992) {

            uiHelper.cancelFilterChanges();

        } else {

            try {
                // A reload after this result needs all four conditions: request 6736, result 100,
                // a visible address label, and a non-empty stored pincode. If the label view is
                // missing, the chained getVisibility call throws into the catch below and nothing
                // reloads.
                if (
                        requestCode == 6736
                                && resultCode == 100
                                && findViewById(R.id.tvSelectedAddressLabel)
                                .getVisibility() == View.VISIBLE
                                && !AppPrefsHelper.getOtherPrefs()
                                .getString(
                                        "SearchListingActivity",
                                        "pincode",
                                        ""
                                ).equalsIgnoreCase("")
                ) {

                    // Stored map text replaces the shown address only when it is non-empty;
                    // otherwise the current text stays.
                    if (!AppPrefsHelper.getOtherPrefs()
                            .getString(
                                    "SearchListingActivity",
                                    "google_map_text",
                                    ""
                            ).equalsIgnoreCase("")) {

                        setDeliveryAddress(
                                AppPrefsHelper.getOtherPrefs()
                                        .getString(
                                                "SearchListingActivity",
                                                "google_map_text",
                                                ""
                                        )
                        );
                    }

                    refreshPincodeView();

                    // The stored pincode goes into the helper's page model before resetAndReload,
                    // so the reload uses it.
                    uiHelper.pageTypeModel.setPinCode(
                            AppPrefsHelper.getOtherPrefs()
                                    .getString(
                                            "SearchListingActivity",
                                            "pincode",
                                            ""
                                    )
                    );

                    uiHelper.resetAndReload();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_final);

        justCreated = true;

        setScreenName("Listing");

        // The orientation is left unspecified only on API 26 exactly; every other version is
        // locked to portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            );
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            );
        }

        appContext = getAppContext();

        titleView.setBackgroundColor(
                getResources().getColor(R.color.white)
        );

        titleView.setGravity(Gravity.CENTER);

        Logger.getInstance().logError(
                logTag,
                "onCreate"
        );

        setupHeader("listing", this);

        FilterSearchHelper
                .getInstance()
                .setFilterEnabled(true);

        // The helper is created after setContentView and setupHeader. The later lifecycle methods
        // call it directly.
        uiHelper = new SearchListingUiHelper(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Static flag on FilterSearchActivity, set back to true when this screen is destroyed.
        FilterSearchActivity.isFirstLoad = true;

        uiHelper.release();
    }


    @Override
    protected void onPause() {
        super.onPause();

        FilterSearchHelper
                .getInstance()
                .setFilterEnabled(false);

        // Pairs with onResume, so the filter flag is on only while this screen is in the
        // foreground. The helper's anyFilterChecked is also cleared on each pause.
        uiHelper.anyFilterChecked = false;
    }


    @Override
    protected void onResume() {
        super.onResume();

        FilterSearchHelper
                .getInstance()
                .setFilterEnabled(true);

        Logger.getInstance().logError(
                logTag,
                "onResume"
        );

        // When NetworkUtils.isUaeOrKsa() is false, the address check is skipped entirely.
        if (NetworkUtils.isUaeOrKsa()) {

            String updatedAddress = "";

            // Stored map text wins; without it, the address is built as "locality - emarites".
            if (AppPrefsHelper.getOtherPrefs()
                    .getString(
                            "SearchListingActivity",
                            "google_map_text",
                            ""
                    ).equalsIgnoreCase("")) {

                updatedAddress = AppPrefsHelper.getOtherPrefs()
                        .getString(
                                "SearchListingActivity",
                                "locality",
                                ""
                        )
                        + " - "
                        + AppPrefsHelper.getOtherPrefs()
                        .getString(
                                "SearchListingActivity",
                                "emarites",
                                ""
                        );

            } else {

                updatedAddress =
                        AppPrefsHelper.getOtherPrefs()
                                .getString(
                                        "SearchListingActivity",
                                        "google_map_text",
                                        ""
                                );
            }

            // Long addresses are cut to 28 characters plus " …". A 40-character address becomes 28
            // + 2 = 30 characters, and one of exactly 28 characters also gains the suffix. The
            // comparison below uses this shortened text, so it matches only if getDeliveryAddress
            // returns the same shortened form.
            if (updatedAddress.length() >= 28) {

                updatedAddress =
                        updatedAddress.substring(0, 28)
                                + " …";
            }

            Logger.getInstance().logDebug(
                    logTag,
                    "getDeliveryAddressFromUpperStrip: "
                            + getDeliveryAddress()
                            + "  newUpdatedddress: "
                            + updatedAddress
                            + "  "
                            + justCreated
            );

            // " - " means both locality and emarites are empty, so nothing reloads. The first
            // resume after onCreate is also skipped through justCreated.
            if (!updatedAddress.equalsIgnoreCase(" - ")
                    && !getDeliveryAddress().equalsIgnoreCase(updatedAddress)
                    && uiHelper != null
                    && !justCreated) {

                refreshDeliveryAddress();

                uiHelper.resetAndReload();
            }
        }

        justCreated = false;

        uiHelper.dismissSwatchSheet();
    }


    @Override
    protected void onStop() {
        super.onStop();

        uiHelper.hideProgressDialog();
    }


    @Override
    public void onRefresh() {

    }
}
