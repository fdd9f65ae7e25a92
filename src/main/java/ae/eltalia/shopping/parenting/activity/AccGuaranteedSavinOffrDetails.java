/*
 * Lists the user's guaranteed-savings benefits for one offer code, with a header of next usage
 * date, remaining value and validity taken from intent extras. onCreate sets up the views and the
 * receiver and reads the extras, and onResume calls loadOffers each time, so the list is fetched
 * again whenever the screen returns. fetchOffers posts the auth token and offer code through
 * GuaranteedSavingOfferDetailsHelper, which calls back onOfferDetails or onError. A receiver for
 * the activity-finish action closes the screen when the user is logged out.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.AccOrderAdapter;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.request2.GuaranteedSavingOfferDetailsHelper;
import app.widget.ListItemDecoration;

import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccGuaranteedSavinOffrDetails extends BaseActivity implements GuaranteedSavingOfferDetailsHelper.Listener {


    private ArrayList offers = new ArrayList();
    private CustomRecyclerView offersList;
    private AccOrderAdapter offerAdapter;
    /**
     * Header values read from the intent; they are applied only after an adapter exists.
     */
    private String validTill, nextUsageDate, remainingValue;
    public final String logTag = "AcGSvgOfferDetails";
    private String requestKey = "jobj_req";
    private String offerCode;
    private ProgressDialog progressDialog;
    private RelativeLayout contentLayout;
    private ImageView placeholderImage;
    private String url;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Runs before initBase in onCreate and expects the details layout to be set.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_subs);
        placeholderImage = (ImageView) findViewById(R.id.iv_progress_sub);
        offersList = (CustomRecyclerView) findViewById(R.id.rv_order_acc);
        offersList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by ListItemDecoration with the arguments 10 and 1.
        offersList.addItemDecoration(new ListItemDecoration(this, 10, 1));
        setTitle(getResources().getString(R.string.gso_my_benfits));
    }

    /**
     * Signed in and online fetches the offers. Offline shows the retry screen, which calls back
     * here. Signed out shows the sign-in dialog.
     */
    private void loadOffers() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(getAppContextView())) {
                fetchOffers();
            } else {
                showNoNetwork();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.gso_my_benfits));
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onOfferDetails(ArrayList offerList) {
        if (offerList != null && offerList.size() > 0) {
            hideProgressDialog();
            dismissLoadingDialog();
            offerAdapter = new AccOrderAdapter(this, offerList);
            offersList.setAdapter(offerAdapter);
            offerAdapter.setHeaderData(nextUsageDate, remainingValue, validTill);
            contentLayout.setVisibility(View.VISIBLE);
            offersList.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String errorMessage, int responseCode) {
        // Only the loading dialog is dismissed; the placeholder stays visible.
        dismissLoadingDialog();
    }

    @Override
    public void onRetry() {
        loadOffers();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guaranteed_savin_offr_details);

        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        initBase();

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.ac_acitivty_finish));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, filter);
        }

        Intent i = getIntent();
        offerCode = i.getStringExtra("offerCode");
        nextUsageDate = i.getStringExtra("nextUsageDate");
        remainingValue = i.getStringExtra("remainValue");
        // The extra key is read exactly as spelled ("vaildTill").
        validTill = i.getStringExtra("vaildTill");
        // Kept only for the log line in fetchOffers.
        url = UrlConfig.getInstance().getSavingOfferDetailUrl();


    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOffers();

    }


    /**
     * The request body carries "fcauth" (the session token) and "cc" (the offer code). If building
     * the JSON fails, the error is only printed and the request still goes out with whatever
     * fields were set.
     */
    public void fetchOffers() {
        showLoadingDialog();
        JSONObject body = new JSONObject();
        try {
            body.put("fcauth", getUserSession().getAuth());
            body.put("cc", offerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body holds the auth token, so only the URL is logged
        Logger.getInstance().logError(logTag, "URL is:" + url);
        GuaranteedSavingOfferDetailsHelper savingOfferDetailsHelper = new GuaranteedSavingOfferDetailsHelper(this,this);
        savingOfferDetailsHelper.requestOfferDetails(body);
    }


    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }
}
