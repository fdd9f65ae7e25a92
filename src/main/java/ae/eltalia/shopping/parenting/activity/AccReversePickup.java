/*
 * Runs a reverse-pickup return for one ordered product, passed in the intent as a serialized
 * OrderHistoryCallbackModel under "ProductInfo". initPickupData copies the product fields, parsing
 * the numeric ones, plus the user's auth and email into a ReturnProcessOrderDetail. Hosted
 * fragments read that model through getPickupModel and fill it through the ReversePickupListener
 * callbacks for quantity, reason and pickup choice. The flow starts with
 * ReversePickupCheckFragment and moves through numbered screens in navigateToScreen; each screen
 * is pushed on the framework fragment back stack, so back steps backward. Login results,
 * permission results and the email-changed broadcast update the model, close the screen or reach
 * the reason fragment by its tag.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.ReturnQuantityFragment;
import ae.eltalia.shopping.parenting.fragment.ReverseReasonFragment;
import ae.eltalia.shopping.parenting.fragment.ReversePickupFragment;
import ae.eltalia.shopping.parenting.fragment.ReversePickupCheckFragment;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.callback.DialogActionListener;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.theme.Sentiment;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import listeners.ReversePickupListener;
import app.log.Logger;
import api.model.ReturnProcessOrderDetail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.afollestad.materialdialogs.MaterialDialog;

public class AccReversePickup extends BaseActivity implements ReversePickupListener {

    /**
     * Parsed from the product's pin code in initPickupData, copied into the model and exposed
     * through getPinCode2.
     */
    int pinCode;
    ImageView productImage;
    TextView productName, priceText;
    View colorView;
    LinearLayout colorContainer;

    /**
     * The product read from the intent extra. It is the source for the model fields and for the
     * product header views.
     */
    OrderHistoryCallbackModel productInfo;
    ReturnProcessOrderDetail pickupModel;


    private String logTag = AccReversePickup.class.getSimpleName();
    UserProfile userProfile;
    private LogoutReceiver logoutReceiver;
    /**
     * Once enableReturnToOrderDetails sets this, back opens order details instead of popping
     * fragments or leaving.
     */
    private boolean returnToOrderDetails = false;

    String orderId = "";


    /**
     * Must run after setContentView, because it looks up the header views. Pin code, warehouse id,
     * stock, returnable quantity, brand id and sub-category id must be integer strings, and MRP a
     * decimal string; a parse failure is not caught here and escapes onCreate.
     */
    public void initPickupData() {
        pickupModel = new ReturnProcessOrderDetail();
        Intent intentExtras = getIntent();
        Bundle extras = intentExtras.getExtras();
        productInfo = (OrderHistoryCallbackModel) extras
                .getSerializable("ProductInfo");

        pinCode = Integer.parseInt(productInfo.getPinCode());
        orderId = productInfo.getPoid();
        userProfile = UserProfile.getInstance(this);
        // Auth and email are copied here and again in onUserLoggedIn, so a login completed later
        // still updates the model.
        pickupModel.setAuth(userProfile.getAuth());
        pickupModel.setProductURL(productInfo.getProductUrl());
        pickupModel.setUserEmailAddress(userProfile.getMail());
        pickupModel.setShippingWarehouseID(Integer.parseInt(productInfo.getShippingWarehouseId()));
        pickupModel.setProductName(productInfo.getProductName());
        pickupModel.setSize(productInfo.getSize());
        pickupModel.setPincode(pinCode);
        pickupModel.setCurrentstock(Integer.parseInt(productInfo.getCurrentStock()));
        pickupModel.setProductID(productInfo.getProductId());
        pickupModel.setPOID(productInfo.getPoid());
        pickupModel.setTotQuantity(Integer.parseInt(productInfo.getReturnableQty()));
        pickupModel.setShippingReferenceNo(productInfo.getShippingReferenceNo());
        pickupModel.setPoItemID(productInfo.getPOItemID());
        pickupModel.setSelfShippingID(productInfo.getShippingID());
        pickupModel.setStockType(productInfo.getStockType());
        pickupModel.setProdColor(productInfo.getColor());
        pickupModel.setMrp(Double.parseDouble(productInfo.getMRP()));
        pickupModel.setBrndId(Integer.parseInt(productInfo.getBrandId()));
        pickupModel.setSubCatId(Integer.parseInt(productInfo.getSubCatId()));


        productImage = (ImageView) findViewById(R.id.arpf_image_iv_product);
        productName = (TextView) findViewById(R.id.arpf_image_tv_name);
        priceText = (TextView) findViewById(R.id.arpf_image_tv_price);
        colorView = findViewById(R.id.arpf_image_tv_color);
        colorContainer = (LinearLayout) findViewById(R.id.arpf_image_ll_colorcontainer);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        // Both branches bind the product header. A signed-out user also gets the sign-in dialog,
        // and the login result returns through onActivityResult.
        if (!userProfile.isLoggedIn()) {
            showProductInfoIfAny();
            DialogUtils.showSignInDialog(this, getString(R.string.acc_order));
        } else {
            onUserLoggedIn();
        }

    }


    /** The ordered product's picture, name, price and colour, once the extra has been read. */
    private void showProductInfoIfAny() {
        // Skips binding when the extra or the views are missing, so the same call works from the
        // login and sign-in paths.
        if (productInfo != null && productImage != null) {
            bindProductInfo(productInfo);
        }
    }

    /** A signed-in user's session goes into the pickup model, which the return request sends. */
    private void onUserLoggedIn() {
        userProfile = UserProfile.getInstance(this);
        pickupModel.setAuth(userProfile.getAuth());
        pickupModel.setUserEmailAddress(userProfile.getMail());
        showProductInfoIfAny();
    }

    private void onContentScrolled() {
        Logger.getInstance().logError(logTag, "scrolled to bottom");
    }

    public NestedScrollView scrollView;


    /**
     * Posted rather than run directly, so the scroll happens after the current UI-thread work has
     * finished, and onContentScrolled runs only after the scroll.
     */
    public void scrollToBottom() {
        if (scrollView != null) {
            Logger.getInstance().logError(logTag, "scrollToBotomm");
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    onContentScrolled();
                }
            });
        }
    }

    private void bindProductInfo(OrderHistoryCallbackModel productInfo) {
        // The image URL is built from the product id, and a large placeholder is shown until the
        // image loads.
        ImageLoadUtils.loadImage(this, UrlConfig.getInstance().getProductImageUrl(productInfo.getProductId() + ""), productImage, R.drawable.place_holder_image_large, PageSource.CART, "");
        productName.setText(productInfo.getProductName());
        try {
            // The price is parsed as a double and formatted with the currency. If parsing fails,
            // for example on null or a non-numeric string, the text becomes the value of
            // AppUtils2.getCnid(), a space, and the raw price as formatted by formatNumberString.
            double priceDouble = Double.parseDouble(productInfo.getActualPrice());
            priceText.setText(AppUtils.formatPriceWithCurrency(priceDouble));
        } catch (Exception e) {
            priceText.setText(AppUtils2.getCnid() + " " + AppUtils.formatNumberString(productInfo.getActualPrice()));
        }
        try {
            // A colour of "0" leaves the swatch container as the layout sets it. Any other value
            // is used as hex after a "#", so "FF0000" becomes "#FF0000". A null colour, bad hex,
            // or a background that is not a GradientDrawable hides the container.
            String backgroundColor = pickupModel.getProdColor();
            if (!backgroundColor.equals("0")) {
                colorContainer.setVisibility(View.VISIBLE);
                GradientDrawable background = (GradientDrawable) colorView.getBackground();
                background.setColor(Color.parseColor("#" + backgroundColor));
            }

        } catch (Exception e) {
            colorContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void openOrderDetails() {
        Intent orderDetailsIntent = new Intent(this, AccOrderDetailsActivity.class);
        // CLEAR_TOP reuses an order details screen already in the task and removes the activities
        // above it, including this one.
        orderDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        orderDetailsIntent.putExtra("OID", orderId);
        startActivity(orderDetailsIntent);
    }


    @Override
    public void navigateToScreen(int gotoScreen) {
        // The four animations cover enter, exit, pop-enter and pop-exit. A screen number other
        // than 1 to 4 matches no case, so the transaction is never committed and nothing changes.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.animator.slide_from_right,
                R.animator.slide_to_left,
                R.animator.slide_from_left,
                R.animator.slide_to_right
        );
        Fragment newFragment;
        switch (gotoScreen) {
            case 1:
                newFragment = new ReversePickupCheckFragment();
                ft.replace(R.id.activity_content_container, newFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 2:
                //Return Quantity
                if (pickupModel.getTotQuantity() > 1) {
                    newFragment = new ReturnQuantityFragment();
                    ft.replace(R.id.activity_content_container, newFragment);
                    ft.addToBackStack(null);
                } else {
                    onQuantitySelected(pickupModel.getTotQuantity());
                    newFragment = new ReverseReasonFragment();
                    // The tag lets onActivityResult and onRequestPermissionsResult find the reason
                    // fragment later.
                    ft.replace(R.id.activity_content_container, newFragment, "AccReverseReasonFragment");
                    ft.addToBackStack(null);
                }
                ft.commit();
                break;
            case 3:
                //Reason
                newFragment = new ReverseReasonFragment();
                ft.replace(R.id.activity_content_container, newFragment, "AccReverseReasonFragment");
                ft.addToBackStack(null);
                ft.commit();
                break;

            case 4:
                newFragment = new ReversePickupFragment();
                ft.replace(R.id.activity_content_container, newFragment);
                // Unlike the other screens, this back stack entry is named, so it can be found by
                // name.
                ft.addToBackStack("confirmReturnFragment");
                ft.commit();
                break;
        }
    }

    @Override
    public void onQuantitySelected(int quantity) {
        pickupModel.setIssueQty(quantity);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onReasonSelected(int returnCode, int amzReturnCode, String type, String typeName, String subReason, String imageFileName) {
        // The model's setters do not match the argument names: the sub-reason goes into the child
        // birth date field, and typeName goes into comments.
        pickupModel.setChildBirthDate(subReason);
        pickupModel.setCommentTypeID(returnCode);
        pickupModel.setSubTypeID(amzReturnCode);
        pickupModel.setReason(type);
        pickupModel.setComments(typeName);
        pickupModel.setImageName(imageFileName);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches the reason fragment first, when one with that tag exists, and is then
        // checked for login handling.
        Fragment fragment = getFragmentManager().findFragmentByTag("AccReverseReasonFragment");
        if (fragment != null) {
            ((ReverseReasonFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Result code 10001 closes the flow. RESULT_OK checks the profile again and either asks
        // for sign-in once more or copies the new session into the model.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001)
                finish();
            else if (resultCode == RESULT_OK) {
                if (!userProfile.isLoggedIn()) {
                    showProductInfoIfAny();
                    DialogUtils.showSignInDialog(this, getString(R.string.acc_order));
                } else {
                    onUserLoggedIn();
                }
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any exception while forwarding the result opens a dialog whose positive action opens
        // this app's system settings page, started with request code 101.
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("AccReverseReasonFragment");
            if (fragment != null) {
                ((ReverseReasonFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            app.common.DialogUtils.showMaterialDialog(this, getResources().getString(R.string.permission_title), getString(R.string.enable_permission_image_upload), getString(R.string.text_go_to_setting), getString(R.string.text_not_now), false, new DialogActionListener() {
                @Override
                public void onPositive(MaterialDialog dialog, Sentiment type) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 101);
                }

                @Override
                public void onNegative(MaterialDialog dialog, Sentiment type) {

                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accreverse_pickup_container);

        // Orientation is left unspecified only on API 26 exactly; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initPickupData must come first, because bindProductInfo reads productInfo, pickupModel
        // and the views it sets up.
        initPickupData();
        bindProductInfo(productInfo);

        // The first screen is added without a back stack entry, so back from it with an empty
        // stack leaves the activity.
        if (findViewById(R.id.activity_content_container) != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.activity_content_container, new ReversePickupCheckFragment());
            ft.commit();
        }


        // Registered after the flow is set up. On API 33 and above it is not exported, so only
        // this app's broadcasts can close the screen.
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.action_email_changed));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, intentFilter);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(logoutReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ReturnProcessOrderDetail getPickupModel() {
        return pickupModel;
    }

    @Override
    public void onBackPressed() {
        // The order is fixed: the order-details flag wins, then an empty back stack leaves the
        // activity, and otherwise the top fragment is popped.
        if (returnToOrderDetails) {
            openOrderDetails();
        } else if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }

    }


    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void updateTitle(String title) {
        setToolbarTitle(title);
    }

    public int getPinCode2() {
        return pinCode;
    }

    @Override
    public void submitChoice(String choice) {
        // The chosen string is stored as the model's reverse-pickup availability.
        pickupModel.setReversePickAvailable(choice);
    }


    @Override
    public void enableReturnToOrderDetails() {
        returnToOrderDetails = true;
    }

    /**
     * Reads the profile again on each broadcast, so the flow only closes once the user is actually
     * signed out.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile userProfile = UserProfile.getInstance(getApplicationContext());
            if (!userProfile.isLoggedIn()) {
                finish();
            }

        }
    }
}
