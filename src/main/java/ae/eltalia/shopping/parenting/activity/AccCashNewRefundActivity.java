/*
 * Hosts the refund status screen. onCreate sets the layout, orientation and toolbar, then
 * setupFragment reads the "QTYPE" extra and shows CashRefundFragment under the tag
 * "AccCashRefund". Later screens are pushed with addFragment, which puts each one on the back
 * stack. onRetry, onActivityResult and onBackPressed all branch on the back stack count. A
 * receiver for the logged-out broadcast finishes the activity once the session is signed out, and
 * onDestroy unregisters it.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import ae.eltalia.shopping.parenting.fragment.CashRefundDetailsFragment;
import ae.eltalia.shopping.parenting.fragment.CashRefundFragment;

import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.UserProfile;
import app.log.Logger;

public class AccCashNewRefundActivity extends BaseActivity
{
    private static final String TAG = "AccCashNewRefundActivity";

    /**
     * Static, so code elsewhere can read the current "QTYPE" value without a reference to the
     * activity. It keeps the last value set by any instance and stays unchanged when getIntent
     * returns null.
     */
    public static String refundType;
    private UserProfile sessionManager;

    private FrameLayout fragmentContainer;
    private CashRefundReceiver cashRefundReceiver;


    /**
     * The "AccCashRefund" tag given here is how onRetry and onActivityResult find the list
     * fragment again; exceptions during setup are only printed.
     */
    private void setupFragment() {
        try {
            if (getIntent() != null) {
                refundType = getIntent().getStringExtra("QTYPE");
            }
            fragmentContainer = findViewById(R.id.container);
            sessionManager = UserProfile.getInstance(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, new CashRefundFragment(), "AccCashRefund");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        Logger.getInstance().logError(TAG, "onRefreshClick==>" + getSupportFragmentManager().getBackStackEntryCount());
        // A count of zero means the first fragment is on top, so only then is the list reloaded;
        // while a pushed screen is showing, the retry is ignored.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ((CashRefundFragment) getSupportFragmentManager().findFragmentByTag("AccCashRefund")).loadRefunds();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG,"onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            // Result code 10001 closes the screen. A RESULT_OK return reloads the list only if the
            // user is now signed in and nothing has been pushed.
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK && sessionManager.isLoggedIn()) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ((CashRefundFragment) getSupportFragmentManager().findFragmentByTag("AccCashRefund")).loadRefunds();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With exactly two back stack entries, the fragment tagged "AccCashRefundInitiate" handles
        // Back through goBack; at any other depth the default behaviour runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            CashRefundDetailsFragment cashRefundDetailsFragment = (CashRefundDetailsFragment) getSupportFragmentManager().findFragmentByTag("AccCashRefundInitiate");
            cashRefundDetailsFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cash_refund_acc);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setToolbarTitle(getString(R.string.refund_status));

        setupFragment();
        cashRefundReceiver = new CashRefundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.app_user_logged_out));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cashRefundReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cashRefundReceiver, intentFilter);
        }
        // The subtitle is reset to empty after the fragment and receiver are set up.
        setToolbarSubtitle("");
    }

    private class CashRefundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile sessionManager = UserProfile.getInstance(getApplicationContext());
            if (!sessionManager.isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(TAG, "onDestroy");
        unregisterReceiver(cashRefundReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void openTermsPage() {
        IntentUtils.openHomeAfterLogout(AccCashNewRefundActivity.this, false);
    }

    public void openReturnPolicy() {
        Intent intent = new Intent(this, EasyReturnPolicyActivity.class);
        startActivity(intent);
    }

    public void openHelp() {
        IntentUtils.openDefaultCarnival(AccCashNewRefundActivity.this);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Replaces the visible fragment and records the transaction on the back stack, so Back
     * restores the previous one. extra becomes the fragment tag that the findFragmentByTag lookups
     * in this class depend on.
     */
    public void addFragment(Fragment fragment, String extra) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, extra);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Each pop with POP_BACK_STACK_INCLUSIVE removes the named entry and every entry above it.
     * popBackStack is asynchronous, so entries read by index stay in place while the loop runs.
     * The initial CashRefundFragment was never put on the back stack and is left showing.
     */
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            manager.popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
