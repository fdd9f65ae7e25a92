/*
 * Runs an address picker shown as a bottom sheet inside the host activity's own layout, not in a
 * separate window. The constructor finds every view by id in that activity, registers itself with
 * the address fragment and wires the click handlers, so the context must be an AppCompatActivity
 * whose layout already holds these views and the fragment. showDialog stores the callback and
 * source, picks the logged-in or empty layout and calls show. A fragment selection or the done
 * button copies the address into the UserProfile singleton, reports it to the callback and calls
 * dismiss.
 */
package app.filter;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.addresselection.AddressAdapter;
import ae.eltalia.shopping.parenting.addresselection.FragmentSelectAddress;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AnalyticsTracker;
import app.config.UserProfile;
import app.log.Logger;
import app.model7.AddressModel;
import listeners.ListingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class AddressListingView implements AddressAdapter.OnAddressSelectedListener {
    /**
     * Latest non-null model reported by the fragment; while it is null the done button only closes
     * the sheet.
     */
    private AddressModel selectedAddress;

    Context context;

    /**
     * Set only by showDialog; while it is null, selections are remembered but nothing is written
     * to the profile or reported.
     */
    private ListingCallback listingCallback;

    private LinearLayout selectLocationContainer;

    private RelativeLayout dialogLayout;

    private RelativeLayout mapContainer;

    private RelativeLayout loggedInContainer;

    private RelativeLayout emptyAddressLayout;

    private RelativeLayout addressLayoutMain;

    private TextView headerText;

    private TextView doneText;

    private TextView addAddressText;

    private FragmentSelectAddress fragmentSelectAddress;

    /**
     * Analytics page label sent with the open event and handed to the fragment; it must be set
     * through setPageName before showDialog to be used.
     */
    private String pageName = "";

    /**
     * Copied from showDialog; the value "listing", in any case, switches the location, map and
     * analytics calls to their listing-specific arguments.
     */
    private String source = "";

    /**
     * initViews must run first, since setListeners attaches handlers to the views it stores.
     */
    public AddressListingView(Context context) {
        this.context = context;
        initViews();
        setListeners();
        updateViews();
    }

    private void updateViews() {
    }

    private void setListeners() {
        // A tap on the sheet root itself closes the sheet.
        this.addressLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressListingView.this.dismiss();
            }
        });
        this.selectLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed before the location picker opens, and the listing source
                // picks a listing tag, otherwise an empty one.
                AddressListingView.this.dismiss();
                if (AddressListingView.this.source.equalsIgnoreCase("listing")) {
                    IntentUtils.openLocationSelectForResult((Activity) AddressListingView.this.context, "Listing Page Clicks| TAT");
                } else {
                    IntentUtils.openLocationSelectForResult((Activity) AddressListingView.this.context, "");
                }
            }
        });
        this.mapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the map screen: close first, then pass "listing" or an empty
                // string depending on source.
                AddressListingView.this.dismiss();
                if (AddressListingView.this.source.equalsIgnoreCase("listing")) {
                    IntentUtils.openMapForResult((Activity) AddressListingView.this.context, "listing");
                } else {
                    IntentUtils.openMapForResult((Activity) AddressListingView.this.context, "");
                }
            }
        });
        this.addAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet and opens the login screen for a result rather than an address
                // form.
                AddressListingView.this.dismiss();
                IntentUtils.openLoginForResult((Activity) AddressListingView.this.context);
            }
        });
        this.doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().logDebug("AddressDialogListingView", ">>ADD SELECT done click");
                // Both a callback and a selection are needed; otherwise the tap falls straight
                // through to dismiss.
                if (AddressListingView.this.listingCallback != null && AddressListingView.this.selectedAddress != null) {
                    UserProfile.getInstance(AddressListingView.this.context).setEmirates(AddressListingView.this.selectedAddress.getAddressLine2());
                    UserProfile.getInstance(AddressListingView.this.context).setLocality(AddressListingView.this.selectedAddress.getCountry());
                    UserProfile.getInstance(AddressListingView.this.context).setEmiratesEn(AddressListingView.this.selectedAddress.getCompany());
                    UserProfile.getInstance(AddressListingView.this.context).setLocalityEn(AddressListingView.this.selectedAddress.getPhone());
                    UserProfile.getInstance(AddressListingView.this.context).setAddressId(AddressListingView.this.selectedAddress.getFirstName());
                    UserProfile.getInstance(AddressListingView.this.context).setGoogleMapText(AddressListingView.this.selectedAddress.getZipCode());
                    try {
                        // The postal code is split on commas. For example, "25.2,55.3" gives two
                        // parts: the first is passed to setLatitude and the second to
                        // setLongitude. A value without a
                        // comma leaves the stored one untouched. A null value throws, is caught,
                        // and the remaining fields are still saved.
                        String[] split = AddressListingView.this.selectedAddress.getPostalCode().split(",");
                        if (split.length > 1) {
                            UserProfile.getInstance(AddressListingView.this.context).setLatitude(split[0]);
                            UserProfile.getInstance(AddressListingView.this.context).setLongitude(split[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These run even when the coordinate split above failed.
                    UserProfile.getInstance(AddressListingView.this.context).setPincode(AddressListingView.this.selectedAddress.getRegion());
                    UserProfile.getInstance(AddressListingView.this.context).setAddressType(AddressListingView.this.selectedAddress.getStreet());
                    AddressListingView.this.listingCallback.onAddressChosen(AddressListingView.this.selectedAddress);
                }
                // Runs on every done tap, whether or not anything was saved.
                AddressListingView.this.dismiss();
            }
        });
    }

    private void initViews() {
        // Looked up on the activity, not inflated, so the activity's content view must already
        // contain this layout.
        RelativeLayout relativeLayout = (RelativeLayout) ((Activity) this.context).findViewById(R.id.dynamicAddressDialogLayout);
        this.dialogLayout = relativeLayout;
        this.selectLocationContainer = (LinearLayout) relativeLayout.findViewById(R.id.selectContainer);
        this.mapContainer = (RelativeLayout) this.dialogLayout.findViewById(R.id.mapContainer);
        this.headerText = (TextView) this.dialogLayout.findViewById(R.id.headerTextAddress);
        this.doneText = (TextView) this.dialogLayout.findViewById(R.id.doneAddress);
        this.addAddressText = (TextView) this.dialogLayout.findViewById(R.id.addressDialogAdd2);
        this.emptyAddressLayout = (RelativeLayout) this.dialogLayout.findViewById(R.id.layoutEmptyAddress);
        this.loggedInContainer = (RelativeLayout) this.dialogLayout.findViewById(R.id.loggedInContainer);
        // Taken from the activity root, not from dialogLayout; this is the view whose
        // BottomSheetBehavior show and dismiss drive.
        this.addressLayoutMain = (RelativeLayout) ((Activity) this.context).findViewById(R.id.addressLayoutMain);
        // findFragmentById returns null if no fragment has that id, and the listener registration
        // below would then throw.
        FragmentSelectAddress fragmentSelectAddress = (FragmentSelectAddress) ((AppCompatActivity) this.context).getSupportFragmentManager().findFragmentById(R.id.addressFragment);
        this.fragmentSelectAddress = fragmentSelectAddress;
        // From here on, address taps in the fragment arrive at onAddressSelected.
        fragmentSelectAddress.setOnAddressSelectedListener(this);
    }

    @Override
    public void onAddressSelected(int position, AddressModel addressModel) {
        // A null model is ignored: selection, profile and visibility all stay as they are.
        if (addressModel != null) {
            this.selectedAddress = addressModel;
            Logger.getInstance().logDebug("AddressDialogListingView", "user model:" + addressModel);
            Logger.getInstance().logDebug("AddressDialogListingView", ">>ADD SELECT done click");
            // Without a callback the model is still remembered and the sheet still closes, but the
            // profile is left untouched.
            ListingCallback listingCallback = this.listingCallback;
            if (listingCallback != null) {
                UserProfile userProfile = UserProfile.getInstance(this.context);
                AddressModel address = this.selectedAddress;
                userProfile.setEmirates(address.getAddressLine2());
                UserProfile.getInstance(this.context).setLocality(this.selectedAddress.getCountry());
                UserProfile.getInstance(this.context).setEmiratesEn(this.selectedAddress.getCompany());
                UserProfile.getInstance(this.context).setLocalityEn(this.selectedAddress.getPhone());
                UserProfile.getInstance(this.context).setAddressId(this.selectedAddress.getFirstName());
                UserProfile.getInstance(this.context).setGoogleMapText(this.selectedAddress.getZipCode());
                try {
                    String[] split = this.selectedAddress.getPostalCode().split(",");
                    // Unlike the done handler, a value without a comma clears both coordinates;
                    // for example "25.2" yields one part and stores empty strings, while
                    // "25.2,55.3,7" stores only the first two parts.
                    if (split.length > 1) {
                        UserProfile.getInstance(this.context).setLatitude(split[0]);
                        UserProfile.getInstance(this.context).setLongitude(split[1]);
                    } else {
                        UserProfile.getInstance(this.context).setLatitude("");
                        UserProfile.getInstance(this.context).setLongitude("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserProfile.getInstance(this.context).setPincode(this.selectedAddress.getRegion());
                UserProfile.getInstance(this.context).setAddressType(this.selectedAddress.getStreet());
                // The callback receives the same model whose fields were just stored.
                this.listingCallback.onAddressChosen(this.selectedAddress);
            }
            // A non-null selection both saves and closes, so the done button is not needed after
            // tapping an address.
            dismiss();
        }
    }

    /**
     * Reverses show: hides the overlay, collapses the sheet, hides the host overlay for a
     * BaseActivity, hides the sheet root and finally calls hide to bring back the spacer.
     */
    public void dismiss() {
        ((Activity) this.context).findViewById(R.id.addressDialogOverlay).setVisibility(View.GONE);
        // BottomSheetBehavior.from throws if the view's layout params carry no
        // BottomSheetBehavior, so the sheet root must sit in a CoordinatorLayout with that
        // behavior.
        BottomSheetBehavior.from(this.addressLayoutMain).setState(BottomSheetBehavior.STATE_COLLAPSED);
        Context context = this.context;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideOverlay();
        }
        this.addressLayoutMain.setVisibility(View.GONE);
        hide();
    }

    /**
     * Hides only the inner dialog layout and brings back the spacer; the overlays and sheet state
     * are left to dismiss.
     */
    public void hide() {
        this.dialogLayout.setVisibility(View.GONE);
        showBottomPadding();
    }

    // Hides the dummy bottom spacer shortly after the sheet opens.
    public void resetBottomPadding() {
        // The no-argument Handler constructor binds to the calling thread's looper, so this must
        // be called from a thread that has one, such as the UI thread; the work runs 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout linearLayout = (LinearLayout) ((Activity) AddressListingView.this.context).findViewById(R.id.addressDummyView);
                    // If the spacer is absent, the sheet's padding is also left as it is.
                    if (linearLayout != null) {
                        // All four paddings of the sheet root are set to zero, not just the bottom
                        // one.
                        AddressListingView.this.addressLayoutMain.setPadding(0, 0, 0, 0);
                        linearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
    }

    public void show() {
        ((Activity) this.context).findViewById(R.id.addressDialogOverlay).setVisibility(View.VISIBLE);
        this.addressLayoutMain.setVisibility(View.VISIBLE);
        // Expanded only after the root is made visible; dismiss sets it back to collapsed.
        BottomSheetBehavior.from(this.addressLayoutMain).setState(BottomSheetBehavior.STATE_EXPANDED);
        Context context = this.context;
        // Only a BaseActivity host gets its overlay shown and its firstLoad flag set.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showOverlay();
            ((BaseActivity) this.context).firstLoad = true;
        }
        // Queues the delayed spacer hiding, so the gap shown by an earlier hide disappears once
        // the sheet is open.
        resetBottomPadding();
    }

    public void showBottomPadding() {
        // A missing spacer view is tolerated; its measured height is only logged.
        LinearLayout linearLayout = (LinearLayout) ((Activity) this.context).findViewById(R.id.addressDummyView);
        if (linearLayout != null) {
            Logger.getInstance().logError("AddressDialogListingView", "BottomPadding==>" + linearLayout.getMeasuredHeight());
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * str should not be null, since the click handlers later call equalsIgnoreCase on the stored
     * source.
     */
    public void showDialog(ListingCallback listingCallback, String str) {
        this.source = str;
        try {
            // The open event is sent only for the listing source, labelled by login state.
            if (str.equalsIgnoreCase("listing")) {
                if (UserProfile.getInstance().isLoggedIn()) {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT Popup|Popup Open", "Address Pop Up Open", "Logged in", "", this.pageName);
                } else {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT Popup|Popup Open", "Address Pop Up Open", "Logged Out", "", this.pageName);
                }
            }
            FragmentSelectAddress fragmentSelectAddress = this.fragmentSelectAddress;
            if (fragmentSelectAddress != null) {
                fragmentSelectAddress.setAnalyticsTag(this.pageName);
                this.fragmentSelectAddress.setSource(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().logError("AddressDialogListingView", "showDialog");
        // Each call replaces the previous callback, so only the latest caller hears about a
        // selection.
        this.listingCallback = listingCallback;
        updateViews();
        RelativeLayout relativeLayout = this.dialogLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // Logged-in users see the address list, which the fragment reloads; others see the empty
        // layout with no list.
        if (UserProfile.getInstance().isLoggedIn()) {
            this.loggedInContainer.setVisibility(View.VISIBLE);
            this.emptyAddressLayout.setVisibility(View.GONE);
            FragmentSelectAddress fragmentSelectAddress2 = this.fragmentSelectAddress;
            if (fragmentSelectAddress2 != null) {
                fragmentSelectAddress2.resetAddressList();
            }
        } else {
            this.loggedInContainer.setVisibility(View.GONE);
            this.emptyAddressLayout.setVisibility(View.VISIBLE);
        }
        // Shown last, after the layouts are switched, so the sheet opens in its final state.
        show();
    }

    /**
     * Only affects showDialog calls made afterwards.
     */
    public void setPageName(String str) {
        this.pageName = str;
    }
}
