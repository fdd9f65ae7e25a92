/*
 * Lists products from the user's past orders for quick reordering, or explains why there are none.
 * onCreate only sets up views and the logout receiver. Each onResume schedules
 * refreshReorderProducts one second later, which checks login and network, shows the progress
 * dialog and calls loadReorderProducts to start a QuickReorderRequestHelper fetch with the user's
 * id and auth. The helper answers through onSuccess, onEmpty or onError, each of which hides the
 * loading views and switches between the product list and the empty layout. onPause cancels a
 * pending refresh, so leaving within that second skips the fetch.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import app.adapter.QuickReorderAdapter;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.request2.QuickReorderRequestHelper;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ActQuickReorder extends BaseActivity implements listeners.ClickCallback, QuickReorderRequestHelper.Callback2 {

    private Context context;
    /**
     * The caller code from the fromActivity extra, or 0 when the extra is absent. It is only
     * written to the log in onResume.
     */
    private int fromActivity;
    private LinearLayout emptyLayout;
    private TextView emptyText, reorderButton;
    private ImageView emptyImage;
    private SessionReceiver sessionReceiver;
    private final String tag = "ActQuickReorder";
    private RecyclerView recyclerView;
    private QuickReorderAdapter easyReOrderAdapter;
    /**
     * A ProgressDialog owned by this class, separate from the base class's showProgressDialog. The
     * only call that touches it is the hide in onPause.
     */
    private ProgressDialog progressDialog;
    /**
     * Created with the looper of the thread that builds the activity, so the delayed refresh runs
     * on that thread. onPause clears everything posted on it.
     */
    private final Handler refreshHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_easy_reorder);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initToolbar();
        // The extra is read only here, once per activity instance.
        if (getIntent() != null)
            fromActivity = getIntent().getIntExtra("fromActivity", 0);
        emptyImage = findViewById(R.id.igv_noProducts);
        recyclerView = findViewById(R.id.recView_banner);
        setHeaderTitle(getString(R.string.title_easy_reorder));
        context = getApplicationContext();
        emptyLayout = findViewById(R.id.llr_noProducts);
        emptyText = findViewById(R.id.txv_noProducts);
        reorderButton = findViewById(R.id.txv_reorders);

        // From the empty state, this button leads to the home screen as a new task, so the user
        // can start an order there.
        reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openHomeNewTask(context, false);
            }
        });


        progressDialog = new ProgressDialog(this);

        sessionReceiver = new SessionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.action_logout));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, the receiver is registered as not exported, so other apps cannot
            // send it the logout action.
            registerReceiver(sessionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, intentFilter);
        }

        sendScreenView("My Account|Order History|Re Order");
    }

    /**
     * Each fetch builds a new helper with this activity as its callback, and the result arrives
     * through onSuccess, onEmpty or onError. When logged out, the sign-in dialog uses the easy
     * reorder title read through AppController.appPreferences.
     */
    private void loadReorderProducts() {

        if (app.config.UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(this)) {
                QuickReorderRequestHelper requestHelper = new QuickReorderRequestHelper(this);
                requestHelper.fetchQuickReorder(getUserDetails().getUserId(), getUserDetails().getAuth());
            } else {
                showNoNetworkView();
            }

        } else {
            DialogUtils.showSignInDialog(this, AppController.appPreferences.getString(R.string.title_easy_reorder));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(tag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            // Only a login result of 10001 is handled, and it closes the screen. A successful
            // login needs no action here, because onResume runs again on return and schedules a
            // refresh.
            if (resultCode == 10001) {
                finish();
            }
        }
    }

    public void onTypeSelected(int type) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Logger.getInstance().logError(tag, "onDestroy");
        // This pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(sessionReceiver);

    }

    @Override
    protected void onResume() {

        super.onResume();
        Logger.getInstance().logError(tag, "onResumefromActivity:" + fromActivity);

        // Every resume posts a new 1000 ms timer. A resume that follows a pause within that second
        // starts fresh, because onPause removed the old timer.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshReorderProducts();
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed refresh.
        refreshHandler.removeCallbacksAndMessages(null);
        AppUtils2.hideProgressDialog(progressDialog);
        Logger.getInstance().logError(tag, "onPause");
    }

    @Override
    public void onEmpty(int responseCode) {
        Logger.getInstance().logError(tag, "responseCode:" + responseCode);
        hideLoadingView();
        hideProgressDialog();
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        reorderButton.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        // Response code 1 uses the string resource, and any other code gets the out-of-stock text.
        // Both cases show the reorder button and hide the empty image.
        if (responseCode == 1) {
            emptyText.setText(this.getString(R.string.msg_reoderpage_no_products_available));
        } else {
            emptyText.setText("All the products in your purchase history are out of stock. We recommend you to place order with us and then look for this section to find an easy access to your purchased products.");

        }

    }

    @Override
    public void onError(String errorMessage, int responseCode) {
        hideLoadingView();
        hideProgressDialog();
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyText.setText("We did not find any purchase history in your account to generate products for this section. We recommend you to place your first order with us and then look for this section to find an easy access to your purchased products.");

    }

    @Override
    public void onSuccess(ArrayList easyReOrderModelArrayList) {
        Logger.getInstance().logError(tag, "easyReOrderModelArrayList:" + easyReOrderModelArrayList.size());
        hideLoadingView();
        hideProgressDialog();

        // size() is never negative, so the two branches cover every list. An empty list is tracked
        // as "Products: 0". A list of 3 is tracked as "Products: 3" and shown through a fresh
        // adapter.
        if (easyReOrderModelArrayList.size() == 0) {
            AnalyticsTracker.trackScreenName("My Account|Order History|Re Order|Products: 0");
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyText.setText(R.string.msg_reoderpage_no_products_available);
        } else if (easyReOrderModelArrayList.size() > 0) {
            AnalyticsTracker.trackScreenName("My Account|Order History|Re Order|Products: " + easyReOrderModelArrayList.size());
            emptyImage.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each success builds a new adapter and layout manager, replacing whatever list was
            // shown before, since every resume fetches again.
            easyReOrderAdapter = new QuickReorderAdapter(easyReOrderModelArrayList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(easyReOrderAdapter);

        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    public void onVerificationFailed(String errorMessage, boolean isActiveCode, String type) {

    }

    public void onMessageReceived(String msg) {

    }

    public void onLoginCancelled() {

    }

    public void onCredentialsReceived(String userName, String password, String message) {

    }

    public void onOtpRequested() {

    }

    public void onLoginCompleted() {

    }

    public void onSessionExpired() {

    }

    @Override
    public void onRetry() {
        // Retry runs the same login and network checks as the resume path, but without the
        // one-second delay.
        refreshReorderProducts();
    }

    private void refreshReorderProducts() {
        if (app.config.UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getActivityContext())) {
                showProgressDialog();
                loadReorderProducts();
            } else {
                showNoNetworkView();
            }
        } else {
            DialogUtils.showSignInDialog(this, AppController.appPreferences.getString(R.string.title_easy_reorder));
        }
    }

    @Override
    public void onRefresh() {
    }

    // Closes the screen when the user is no longer logged in.
    private class SessionReceiver extends BroadcastReceiver {
        private SessionReceiver() {
        }

        /**
         * Reached for the logout action registered in onCreate. It closes the screen only when
         * UserProfile no longer reports a login.
         */
        public void onReceive(Context context, Intent intent) {

            boolean loggedIn = UserProfile.getInstance(getApplicationContext()).isLoggedIn();
            if (!loggedIn) {
                finish();
            }
        }
    }
}
