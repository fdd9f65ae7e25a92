/*
 * Shows a screen that hosts a ChildDetailFragment and fills it with the logged-in user's details.
 * onCreate adds the fragment, then refreshDetails requests the details through
 * UserDetailRequestHelper, shows a no-network view or asks the user to sign in, and the helper
 * answers through onUserDetailSuccess or onUserDetailError. Activity results and permission
 * results are passed on to the fragment. A login broadcast receiver lives from onCreate to
 * onDestroy, and onStop starts PersonalDetailsService when a network is available.
 */
package ae.eltalia.shopping.parenting.activity;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.network.requests.UserDetailRequestHelper;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.ChildDetailFragment;
import ae.eltalia.shopping.parenting.service.PersonalDetailsService;

import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

public class AddChildDetailsActivityNew extends BaseActivity implements View.OnClickListener, UserDetailRequestHelper.UserDetailCallback {
    /**
     * Holds this activity itself and is used as the Context for the invalid-login dialog.
     */
    private Context context;
    private ChildDetailFragment childDetailsFragment;

    private UserProfile session;
    private UserDetails userDetails;

    /**
     * Used as the log tag, as the tag sent with the details request, and as the prefix of internal
     * error messages.
     */
    private String TAG = "AddChildDetails";
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired,
     * since unregistering a receiver that was never registered throws.
     */
    private LoginStateReceiver loginReceiver;
    private UserDetailRequestHelper detailsLoader;
    private Resources resources;
    private ImageView loadingView;
    private final int primaryMode = 1;
    private final int secondaryMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        context = this;
        resources = getResources();
        setToolbarTitle(getString(R.string.added_children));
        initBaseViews();
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        // The fragment is added before refreshDetails runs because the success callback and the
        // forwarded results call into it.
        childDetailsFragment = new ChildDetailFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.my_childs, childDetailsFragment);
        fragmentTransaction.commit();

        // Must be set before refreshDetails, because fetchUserDetails reads the auth value from
        // it.
        session = UserProfile.getInstance(getApplicationContext());
        detailsLoader = new UserDetailRequestHelper(this);

        refreshDetails();

        loginReceiver = new LoginStateReceiver();
        IntentFilter loginState = new IntentFilter();
        loginState.addAction(getString(R.string.login_state));
        registerReceiver(loginReceiver, loginState);
        setScreenName("");
    }

    private void fetchUserDetails() {
        // The progress dialog shown here is hidden by whichever callback the helper invokes next.
        showProgressDialog();
        detailsLoader.setFlag(true);
        detailsLoader.requestManual(session.getAuth(), TAG);
    }



    private void refreshDetails() {
        // Has three outcomes: logged in with a network fetches details, logged in without one
        // shows the no-network view, and logged out shows the sign-in prompt.
        if (UserProfile.getInstance(AddChildDetailsActivityNew.this).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(AddChildDetailsActivityNew.this))
                fetchUserDetails();
            else {
                showNoNetworkView();
            }
        } else {
            ae.eltalia.shopping.parenting.utils.DialogUtils.showSignInDialog(AddChildDetailsActivityNew.this, resources.getString(R.string.kIncompleteProfileSignInMsg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(TAG, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Passes the result on so the fragment can handle requests it started itself.
        childDetailsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onUserDetailSuccess(String response, UserDetails userDetails) {
        hideProgressDialog();
        // Also hides the no-network view, so a retry that succeeds clears it.
        hideNoNetworkView();
        if (userDetails != null) {
            // If cloning fails, the field keeps its earlier value; the rest of this method reads
            // the argument, not the copy.
            try {
                this.userDetails = (UserDetails) userDetails.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            PersonalDetailsModel personalDetails = userDetails.getPersonalDetails();
            if (personalDetails != null) {
                session.saveUserDetails(response, personalDetails, false);
            } else {
                // Code 130 is only logged by onUserDetailError, so the child list below is still
                // loaded.
                onUserDetailError(130, TAG + " PersonalDetailsModel is null.");
            }

            if (userDetails.getChildDetailsList() != null) {
                childDetailsFragment.loadChildDetails(userDetails);
                Logger.getInstance().logError(TAG, "userDetails==>" + userDetails.toString());
                // The loading image is hidden only when a child list is present; otherwise it
                // stays visible.
                loadingView.setVisibility(View.GONE);

            } else {
                onUserDetailError(130, TAG + " UserDetailsModel is null.");

            }
        }
    }

    @Override
    public void onUserDetailError(int errorCode, String errorMessage) {
        hideProgressDialog();
        hideNoNetworkView();
        Logger.getInstance().logInfo(TAG, "Error Code: " + errorCode + "\nError Message: " + errorMessage);
        // Only code 20 shows the invalid-login dialog and closes the screen; any other code, such
        // as 130, is just logged.
        if (errorCode == 20) {
            DialogUtils.showDialogAndFinish(context, resources.getString(R.string.error), resources.getString(R.string.error_invalid_login));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(TAG, "onDestroy");
        // Paired with the registration in onCreate.
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Exceptions thrown by the fragment are printed and swallowed, so the activity keeps
            // running.
            childDetailsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        // Repeats the login and network checks before fetching again.
        refreshDetails();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The service is started only when a network is available; offline, nothing happens on
        // stop.
        if (AppUtils2.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, PersonalDetailsService.class);
            startService(intent);
        }
    }

    // Closes the screen once the user is no longer logged in
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent itself is not read; the stored profile decides, so any broadcast of this
            // action triggers the check.
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }
}
