/*
 * Hosts a CommunityProfileFragment that shows the user's personal details, and serves as that
 * fragment's CommunityActionListener. refreshContent decides what appears: a sign-in dialog for
 * signed-out users, the no-internet view with the container hidden for signed-in users who are
 * offline, and otherwise a new fragment in the container. The fragment reports back through the
 * listener methods, which keep the loaded UserDetails for getUserData, hide the progress dialog
 * and close the screen or pop the back stack when loading finishes. Activity and permission
 * results are forwarded to the fragment. An email-changed broadcast closes the screen once the
 * user is signed out, and onStop starts PersonalDetailsService while online.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.CommunityProfileFragment;
import ae.eltalia.shopping.parenting.service.PersonalDetailsService;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import app.common.AppUtils2;
import app.config.UserProfile;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.CommunityActionListener;
import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AccPersonalDetails extends BaseActivity implements CommunityActionListener {

    /**
     * Null until the fragment calls onUserDataLoaded; getUserData returns whatever was stored
     * last.
     */
    private UserDetails userDetails;
    private String logTag = "AccPersonalDetails";
    /**
     * Only recorded and logged by onErrorMessage; nothing else in this class reads it.
     */
    private String activeFragment = "";
    CommunityProfileFragment detailsFragment;
    private LogoutReceiver logoutReceiver;
    FrameLayout contentFrame;

    /**
     * Shows the progress dialog before the fragment exists; onEmptyState hides it. Each call
     * builds a new fragment that replaces the old one, so detailsFragment always refers to the
     * latest one.
     */
    private void showDetailsFragment() {
        showProgressDialog();
        detailsFragment = new CommunityProfileFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.acc_personal_details_fl_container, detailsFragment);
        fragmentTransaction.commit();
    }

    private void refreshContent() {

        UserProfile userProfile = UserProfile.getInstance(this);
        if (userProfile.isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(this)) {
                contentFrame.setVisibility(View.VISIBLE);
                showDetailsFragment();
            } else {
                contentFrame.setVisibility(View.GONE);
                showNoInternetView();
            }
        } else {
            DialogUtils.showSignInDialog(this, getString(R.string.acc_personal_details));
        }
    }

    @Override
    public void onRetry() {
        refreshContent();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }


    @Override
    public void onLoadStarted() {
        showProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Result code 10001 finishes the screen. RESULT_OK runs refreshContent again, so the
        // fragment appears now that the user may be signed in. Any other code leaves the screen
        // unchanged.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001)
                finish();
            else if (resultCode == RESULT_OK) {
                refreshContent();
            }

        }
        try {
            // Every result is passed on, whatever its request code. The try also covers the case
            // where detailsFragment is still null because the signed-out or offline branch never
            // created it.
            detailsFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);

        setToolbarTitle(getResources().getString(R.string.acc_personal_details));

        initActionBar();

        // Must be looked up before refreshContent, which toggles its visibility.
        contentFrame = findViewById(R.id.acc_personal_details_fl_container);

        refreshContent();
        // The receiver is registered after the first refreshContent. On API 33 and above it is not
        // exported, so only this app's broadcasts reach it.
        logoutReceiver = new AccPersonalDetails.LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.action_email_changed));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, intentFilter);
        }


        sendScreenView("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(logTag, "onDestroy");
        unregisterReceiver(logoutReceiver);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the shared loading dialog whenever the screen is paused.
        AppUtils2.dismissLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            detailsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AppUtils2.isNetworkAvailable(this)) {
            // The service only starts while a network is available; offline, nothing is started.
            startService(new Intent(this, PersonalDetailsService.class));
        }
    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void onUserDataLoaded(UserDetails userDetails) {
        Logger.getInstance().logError(logTag, "" + userDetails);
        this.userDetails = userDetails;
    }

    @Override
    public void onLoadFinished() {
        // The replace in showDetailsFragment adds no back stack entry, so any entry popped here
        // comes from some other transaction. With none, loading finishing closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onErrorMessage(String fragment) {
        // The string is only stored as activeFragment and logged; no message is shown to the user.
        activeFragment = fragment;
        Logger.getInstance().logError(logTag, "updateCurrentActiveFragment==>" + activeFragment);
    }

    @Override
    public void onEmptyState() {
        hideProgressDialog();
    }

    @Override
    public UserDetails getUserData() {
        return userDetails;
    }

    /**
     * Reads the profile again on each broadcast, so an email change that leaves the user signed in
     * keeps the screen open.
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
