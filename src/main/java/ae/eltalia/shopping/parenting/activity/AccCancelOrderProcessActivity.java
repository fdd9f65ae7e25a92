/*
 * Runs a cancellation screen whose flow is chosen by the integer "CancelType" intent extra: 0
 * cancels a whole order, 1 cancels a shipment and 2 is the partial item case. onCreate fixes the
 * orientation, calls setupScreen to read the extras and show the matching detail panel, then puts
 * a reason or quantity fragment into reason_selection_frame_layout. The CancelFlowListener
 * callbacks setCancelReason and setQuantityToCancel store values in fields. submitCancellation
 * later hands those values to CancelOrderRequestHelper, which receives this activity as its
 * listener. A receiver for the logged-out broadcast closes the screen once the session is no
 * longer signed in.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import ae.eltalia.shopping.parenting.fragment.AccReverseReasonFragment;
import ae.eltalia.shopping.parenting.fragment.OsrCancelQtyFragment;

import api.model.OsrModelBase;
import api.model.OsrRecordBase;

import app.config.UserProfile;
import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;
import app.order.request.CancelOrderRequestHelper;

import doseFilterType.CancelFlowListener;

public class AccCancelOrderProcessActivity extends BaseActivity implements CancelFlowListener, CancelOrderRequestHelper.CancelOrderListener {
    private static final String TAG = "AccCancelOrderProcessActivity";


    /**
     * Read from the "ShippingRefNo" extra only in the type 1 branch of setupScreen, and sent only
     * by the type 1 branch of submitCancellation.
     */
    String shippingRefNo;
    RelativeLayout shippingLayout;
    LinearLayout orderDetailLayout;
    LinearLayout statusLayout;
    UserProfile sessionManager;
    String orderId ="";
    String shipMobileNo ="";
    /**
     * Written by setQuantityToCancel, and checked in onCreate to decide whether the quantity
     * fragment is shown.
     */
    int quantityToCancel = 0;

    /**
     * Reason identifiers and free text from setCancelReason; they remain 0, 0 and empty if
     * submitCancellation runs before any reason is set.
     */
    int typeId = 0;
    int subTypeId = 0;
    String additionalDetails = "";
    /**
     * Drives the branches in setupScreen, submitCancellation and onCreate; a value other than 0, 1
     * or 2 shows no detail panel and reaches no request branch.
     */
    int cancelType;
    View partialCancelView;
    private CancelReceiver cancelReceiver;

    /**
     * Must run after setContentView because it looks up views. All three panels start hidden, and
     * only the one matching cancelType is made visible. Missing "OrderId" or "ShipMobileNo" extras
     * leave those fields null.
     */
    public void setupScreen() {
        sessionManager = UserProfile.getInstance(AccCancelOrderProcessActivity.this);
        shippingLayout = findViewById(R.id.rlshipment);
        orderDetailLayout = findViewById(R.id.llorderdetail);
        statusLayout = findViewById(R.id.llstatus);
        partialCancelView = findViewById(R.id.dotted_line_qty_selection);

        shippingLayout.setVisibility(View.GONE);
        orderDetailLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);

        cancelType = getIntent().getIntExtra("CancelType", 0);

        if (cancelType == 2) {
            partialCancelView.setVisibility(View.VISIBLE);
        }
        orderId = getIntent().getStringExtra("OrderId");
        shipMobileNo = getIntent().getStringExtra("ShipMobileNo");

        Logger.getInstance().logError(TAG, "-----cancel type: " + cancelType);

        switch (cancelType) {
            case 0:
                // Throws if the "OrderDetail" extra is absent, before any binding happens; the
                // same Serializable is then cast to OsrRecordBase.
                Intrinsics.checkNotNull(getIntent().getExtras().getSerializable("OrderDetail"));
                int shipments = getIntent().getIntExtra("Shipments", 0);
                int items = getIntent().getIntExtra("Items", 0);
                orderDetailLayout.setVisibility(View.VISIBLE);

                bindOrderDetail((OsrRecordBase) getIntent().getExtras().getSerializable("OrderDetail"), shipments, items);
                break;
            case 1:
                shippingLayout.setVisibility(View.VISIBLE);
                shippingRefNo = getIntent().getStringExtra("ShippingRefNo");
                String status = getIntent().getStringExtra("Status");
                String deliveryTime = getIntent().getStringExtra("DeliveryEstimate");
                int itemCount = getIntent().getIntExtra("ItemCount", 0);
                String total = getIntent().getStringExtra("Total");
                bindShippingDetail(shippingRefNo, status, deliveryTime, itemCount, total);
                break;

            case 2:
                // Throws if no "ProductInfo" extra was supplied.
                Intrinsics.checkNotNull(getIntent().getExtras().getSerializable("ProductInfo"));
                Logger.getInstance().logError(TAG,"-----obj:" + getOrderSupport().toString());
                break;
        }


        // A signed-out user gets a progress dialog and a sign-in prompt; onActivityResult repeats
        // this check when the login screen returns.
        if (!sessionManager.isLoggedIn()) {
            showProgressDialog();
            DialogUtils.showSignInDialog(AccCancelOrderProcessActivity.this, "Reverse Pickup");
        } else {
            hideProgressDialog();
        }
    }

    public OsrModelBase getOrderSupport() {
        return null;
    }

    /**
     * Looks up the order summary views, then throws NullPointerException if orderDetail is null.
     */
    private void bindOrderDetail(OsrRecordBase orderDetail, int shipments, int items) {
        TextView plutusOrderId = findViewById(R.id.tv_order_id);
        TextView tvordername = findViewById(R.id.tv_order_date);
        TextView tvcount = findViewById(R.id.tv_shipments_items);
        TextView tvstatus = findViewById(R.id.tv_status);
        TextView tvdeliverydate = findViewById(R.id.tv_delivery_date);
        TextView tvtotal = findViewById(R.id.tv_total);
        TextView tvdate = findViewById(R.id.tv_date);
        TextView llPayMethod = findViewById(R.id.paymethod);
        LinearLayout llSelectPaymethod = findViewById(R.id.layout_select_paymethod);

        Objects.requireNonNull(orderDetail);
    }

    private void bindShippingDetail(String shippingRefNo, String status, String deliveryTime, int itemCount, String total) {

        TextView tvshippingrefno = findViewById(R.id.tv_shippingrefno);
        TextView tvstatus = findViewById(R.id.tv_shipstatus);
        TextView tvdeliverytime = findViewById(R.id.tv_shipdeliverytime);
        TextView tvitemscount = findViewById(R.id.tv_shipitemcount);
        TextView tvshiptotal = findViewById(R.id.tv_shiptotal);

        tvshippingrefno.setText(shippingRefNo);
        tvstatus.setText(status);
        tvdeliverytime.setText(deliveryTime);

        // The singular label is used only for exactly one item: 1 gives "1 Item", while 0 or 3
        // give "0 Items" and "3 Items".
        if (itemCount == 1) {
            tvitemscount.setText(itemCount + " Item");
        } else {
            tvitemscount.setText(itemCount + " Items");
        }
        tvshiptotal.setText(total);
    }

    @Override
    public void submitCancellation() {
        // A fresh helper is built for each submission, with this activity passed in as its
        // CancelOrderListener.
        CancelOrderRequestHelper cancelOrderRequestHelper = new CancelOrderRequestHelper(this);
        switch (cancelType) {
            case 0:
                Logger.getInstance().logError(TAG,"   orderid:"+orderId+"  typeId:"+typeId+"  subTypeId:"+subTypeId+"  additionalDetails:"+additionalDetails+"  orderDetail.getShipMobileNo():"+shipMobileNo);
                // Whole-order request: the auth token comes from UserProfile and "android" is sent
                // as a fixed literal.
                cancelOrderRequestHelper.cancelOrder(sessionManager.getAuth(), orderId, typeId, subTypeId, additionalDetails, "android",shipMobileNo);
                break;

            case 1:
                Logger.getInstance().logError(TAG,"   orderid:"+orderId+"  typeId:"+typeId+"  subTypeId:"+subTypeId+"  additionalDetails:"+additionalDetails+"  shippingRefno"+shippingRefNo+"  orderDetail.getShipMobileNo():"+shipMobileNo);
                // Sends the same fields as the order request plus shippingRefNo, which setupScreen
                // set only for type 1.
                cancelOrderRequestHelper.cancelShipment(sessionManager.getAuth(), orderId, typeId, subTypeId, additionalDetails, shippingRefNo, "android",shipMobileNo);
                break;

            case 2:
                // Type 2 only logs the stored values here, including quantityToCancel.
                Logger.getInstance().logError(TAG,"   orderid:"+orderId+"  typeId:"+typeId+"  subTypeId:"+subTypeId+"  additionalDetails:"+additionalDetails+"  orderDetail.getShipMobileNo():"+shipMobileNo+"  quantityToCancel:"+quantityToCancel+"  ofrtp:"+getOrderSupport().toString());
                break;
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onResult(String message, String result) {

        // The result screen opens on every reply; Message, Result and the order id travel inside
        // one Bundle under the extra "Results".
        Intent intent = new Intent(AccCancelOrderProcessActivity.this, AccOrderCancelSuccessful.class);
        Bundle bundle = new Bundle();
        bundle.putString("Message", message);
        bundle.putString("Result", result);
        bundle.putString("Orderid",orderId);
        intent.putExtra("Results", bundle);
        startActivity(intent);

        // Only a "Successful" result, in any letter case, closes this screen, so after any other
        // result Back from the result screen comes back here.
        if (result.equalsIgnoreCase("Successful")) {
            finish();
        }
    }

    @Override
    public void onError(String message, int code) {
    }

    @Override
    public void onMessage(String message) {
        snack(message);
    }

    @Override
    public void setCancelReason(int typeId, int subTypeId, String additionalDetails) {
        this.typeId = typeId;
        this.subTypeId = subTypeId;
        this.additionalDetails = additionalDetails;
    }

    @Override
    public void setQuantityToCancel(int quantityTocancel) {
        this.quantityToCancel = quantityTocancel;
    }

    public int getQuantityToCancel() {
        return quantityToCancel;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG,"onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Only a RESULT_OK return for LOGIN_REQUEST is acted on; other request codes and results
        // are just logged.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            if (!sessionManager.isLoggedIn()) {
                showProgressDialog();
                DialogUtils.showSignInDialog(AccCancelOrderProcessActivity.this, "Cancellation process");
            } else {
                hideProgressDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order_process_acc);

        // Orientation is left unspecified on API 26 exactly and locked to portrait on every other
        // version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // setupScreen has to run before the fragment choice below because it sets cancelType.
        setupScreen();

        // Skips fragment setup when the layout has no reason container.
        if (findViewById(R.id.reason_selection_frame_layout) != null) {

            FragmentManager supportFragMgr = getFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragMgr.beginTransaction();

            // The quantity fragment is added, and the reason fragment replaces whatever the
            // container holds. In both cases this first fragment is not put on the back stack.
            if (cancelType == 2 && quantityToCancel > 1) {
                OsrCancelQtyFragment fragment = new OsrCancelQtyFragment();
                fragmentTransaction.add(R.id.reason_selection_frame_layout, fragment);
                fragmentTransaction.commit();
            } else {
                AccReverseReasonFragment cancelReasonFragment = new AccReverseReasonFragment();
                fragmentTransaction.replace(R.id.reason_selection_frame_layout, cancelReasonFragment);
                fragmentTransaction.commit();
            }
        }

        cancelReceiver = new CancelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens only for the app_user_logged_out action.
        intentFilter.addAction(getString(R.string.app_user_logged_out));
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, intentFilter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing in that case.
        try {
            unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the login state rather than acting on the broadcast alone, so the screen
            // closes only if the user is actually signed out.
            UserProfile sessionManager = UserProfile.getInstance(getApplicationContext());
            if (!sessionManager.isLoggedIn()) {
                finish();
            }
        }
    }

    /**
     * Only step 2 does anything: it swaps in the reason fragment and adds the transaction to the
     * back stack, so Back brings the previous fragment back.
     */
    @Override
    public void showFragment(int step) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // setCustomAnimations takes enter, exit, popEnter and popExit in that order, so the first
        // two resources animate the forward replace and the last two the pop.
        transaction.setCustomAnimations(R.animator.dg_fragment_slide_left_exit, R.animator.dg_fragment_slide_right_enter,
                R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit);

        if(step==2){
            transaction.replace(R.id.reason_selection_frame_layout,new AccReverseReasonFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
