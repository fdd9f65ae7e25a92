/*
 * Shows an invites-and-credits screen for a signed-in user: a banner, an invite button that opens
 * the policy page, and an InvitesCreditsView added once the referral-code request succeeds.
 * onCreate binds the views, then refreshCredits either starts that request or shows the sign-in
 * dialog. A login result arrives in onActivityResult, which either closes the screen or refreshes
 * it. A broadcast receiver, registered in onCreate and removed in onDestroy, closes the screen
 * once the user is no longer signed in.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.request2.GetReferenceCodeHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

public class InvitesCreditsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bannerImage;
    private Context context;
    private NestedScrollView scrollView;
    /**
     * Holds the int that ViewSizeUtils.setProportionalSize returned for the banner in initViews;
     * it is passed unchanged to each new InvitesCreditsView.
     */
    private int credits;
    private LinearLayout container;
    private UserProfile userSession;
    private RelativeLayout inviteButton;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private CreditsLoginReceiver loginReceiver;
    /**
     * The view currently in container from the latest successful request, or null before the first
     * success.
     */
    private InvitesCreditsView creditsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invites_credits);
        // Only API 26 leaves orientation unspecified; every other version locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = InvitesCreditsActivity.this;
        // initViews must come before setupListeners and refreshCredits, because they rely on
        // inviteButton, and the request relies on userSession, scrollView, container and credits.
        initViews();
        setToolbarTitle(AppController.appPreferences.getString(R.string.str_invites_credits));
        setupListeners();
        refreshCredits();
        // Listens only for the action named by the strGoBackToPreviousPage string. On Android 13
        // and later it is registered as not exported, so broadcasts from other apps do not reach
        // it.
        loginReceiver = new CreditsLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.strGoBackToPreviousPage));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                    loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            registerReceiver(loginReceiver, filter);
        }
        setPageName("");
    }

    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView18);
        bannerImage = (ImageView) findViewById(R.id.imgBannerInvites);
        container = (LinearLayout) findViewById(R.id.llContainerInvites);
        inviteButton = (RelativeLayout) findViewById(R.id.rlBtnInvite);
        credits = ViewSizeUtils.setProportionalSize(this, bannerImage, 1.0909f, 2.1052f);
        ImageLoadUtils.loadImage(this,
                UrlConfig.getInstance().getInvitesCreditsBannerUrl(),
                bannerImage,
                R.drawable.banner_placeholder,
                PageSource.OTHER, "InvitesCreditsActivity");
        userSession = UserProfile.getInstance(context);
    }

    private void setupListeners() {
        inviteButton.setOnClickListener(this);
    }

    /**
     * There are three outcomes. Signed in and online, the request starts behind a progress dialog.
     * Signed in but offline, nothing happens and no retry view is shown. Signed out, the sign-in
     * dialog appears, and a result under LOGIN_REQUEST is handled in onActivityResult.
     */
    private void refreshCredits() {
        if (UserProfile.getInstance(context).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(InvitesCreditsActivity.this)) {
                showProgressDialog();
                requestInviteCredits();
            }
        } else {
            DialogUtils.showSignInDialog(InvitesCreditsActivity.this, getResources().getString(R.string.str_invites_credits));
        }

    }


    @Override
    public void onRefresh() {

    }

    /**
     * Retry reruns the same sign-in and network checks before requesting again.
     */
    @Override
    public void onRetry() {
        refreshCredits();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Each success replaces the InvitesCreditsView added by an earlier success with a new one.
     */
    private void requestInviteCredits() {
        // The response arrives through this listener; either outcome hides the progress dialog
        // that refreshCredits showed.
        GetReferenceCodeHelper helper = new GetReferenceCodeHelper(userSession.getUserId(), userSession.getAuth(), new GetReferenceCodeHelper.Listener() {
            @Override
            public void onSuccess(String response) {
                hideProgressDialog();
                Logger.getInstance().logError("InvitesCreditsActivity", "response:" + response);
                // Double quotes are removed before saving, so a response of "AB12" with its
                // quotation marks is stored as AB12.
                userSession.setUserReferralName(response.replace("\"", ""));
                InvitesCreditsView invitesCreditView = new InvitesCreditsView(InvitesCreditsActivity.this, scrollView, credits);
                // Removing the earlier view first keeps exactly one InvitesCreditsView in
                // container, however many times the request succeeds.
                if (creditsView != null) {
                    container.removeView(creditsView);
                }
                creditsView = invitesCreditView;
                container.addView(invitesCreditView);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                hideProgressDialog();
                // A failure is only logged; no retry view or message is shown to the user.
                Logger.getInstance().logInfo("InvitesCreditsActivity", "Error Code: " + errorCode + " Error Message: " + errorMessage);
            }
        });
    }

    /**
     * For LOGIN_REQUEST, result code 10001 closes the screen and RESULT_OK reloads the credits;
     * any other request or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("InvitesCreditsActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                refreshCredits();
            }
        }
    }

    /**
     * Reads only the current sign-in state, not the intent: any matching broadcast that arrives
     * while signed out closes the screen.
     */
    private class CreditsLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }

        }
    }

    /**
     * The base class handles every click first; only the invite button adds an action of its own
     * here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlBtnInvite:
                // The invite button opens the invites policy URL from UrlConfig instead of sending
                // an invite directly.
                IntentUtils.openCarnivalPage(InvitesCreditsActivity.this, UrlConfig.getInstance().getInvitesPolicyUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("InvitesCreditsActivity", "onDestroy");
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError("InvitesCreditsActivity", "onResume");
    }

}
