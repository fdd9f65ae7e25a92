/*
 * Hosts the login and registration forms as two fragments in one frame, and switches between them
 * with two tab buttons by hiding one and showing the other. The opening tab comes from the
 * SCREEN_TYPE intent extra, and a WebView loads the cookie URL with a LoginSync JavaScript bridge.
 * Once onStateChanged reports a login, the screen returns RESULT_OK and closes. Pressing back
 * returns 10001 instead, and signs out of Facebook and Google if no app session exists. Activity
 * results are forwarded to whichever fragment is visible.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.LoginFragment;
import ae.eltalia.shopping.parenting.fragment.RegisterFragment;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AuthMode;
import app.common.LoginSyncUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.googlelogin.GoogleLoginHelper;
import app.log.Logger;

import com.facebook.login.LoginManager;

public class AccLoginRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when the extra is absent, which selects the login tab.
     */
    private AuthMode screenType;

    /**
     * Caller code read from the fromActivity extra. 1001 and 1002 pick a screen that onDestroy
     * opens for a logged-in user; the default 0 opens nothing.
     */
    private int fromActivity = 0;
    /**
     * Each tab switch begins a new transaction here, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private Button loginTabButton, registerTabButton;
    public WebView webView;
    private UserProfile sessionHelper;

    public String pageName = "";

    private void setupViews() {

        loginTabButton = (Button) findViewById(R.id.loginTabButton);
        registerTabButton = (Button) findViewById(R.id.registerTabButton);

        loginTabButton.setOnClickListener(this);
        registerTabButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
        webView.addJavascriptInterface(new LoginSyncUtils(), "LoginSync");


        // Fragments are looked up by tag first, so a recreated activity reuses the ones the
        // fragment manager restored instead of adding duplicates to the frame.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LOGIN");
        registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag("REGISTER");

        fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            fragmentTransaction.add(R.id.frameLayout, loginFragment,
                    "LOGIN");
        }
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
            fragmentTransaction.add(R.id.frameLayout, registerFragment,
                    "REGISTER");
        }

        // Any value other than AuthMode.REGISTER, including a missing extra, opens the login tab.
        if (getIntent() != null) {
            if (getIntent().hasExtra("SCREEN_TYPE")) {
                screenType = (AuthMode) getIntent().getSerializableExtra("SCREEN_TYPE");
            }
            Logger.getInstance().logError("AccLoginRegister", "Screen name:" + screenType);
        }
        // Each branch commits after its hide/show pair, so the adds from above and the visibility
        // change apply in one transaction.
        if (screenType == AuthMode.REGISTER) {
            setToolbarTitle(getString(R.string.title_activity_register));
            fragmentTransaction.hide(loginFragment);
            fragmentTransaction.show(registerFragment);
            fragmentTransaction.commit();
            trackPage("Registration");
            registerTabButton.setBackgroundResource(R.drawable.button_centr_selected);
            registerTabButton.setTextColor(getResources().getColor(R.color.white));
            loginTabButton.setBackgroundResource(R.drawable.button_rounded_white);
            loginTabButton.setTextColor(getResources().getColor(R.color.grey));
        } else {
            setToolbarTitle(getString(R.string.title_activity_login));
            fragmentTransaction.hide(registerFragment);
            fragmentTransaction.show(loginFragment);
            fragmentTransaction.commit();
            trackPage("Login");
        }


    }

    /**
     * Calls clearLoginFields before showing the form, and drops focus so a field on the hidden
     * register tab doesn't keep it.
     */
    private void showLoginTab() {
        setToolbarTitle(getString(R.string.title_activity_login));
        loginFragment.clearLoginFields();
        fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(registerFragment);
        fragmentTransaction.show(loginFragment);
        fragmentTransaction.commit();
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
        trackPage("Login");
    }

    /**
     * Mirror of showLoginTab for the registration form.
     */
    private void showRegisterTab() {
        setToolbarTitle(getString(R.string.title_activity_register));
        registerFragment.clearRegisterFields();
        fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(loginFragment);
        fragmentTransaction.show(registerFragment);
        fragmentTransaction.commit();
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
        trackPage("Registration");
    }

    @Override
    public void onRetry() {

    }

    /**
     * A login from either fragment ends here. RESULT_OK is the code AccListingActivity treats as a
     * fresh login.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        if (isLoggedIn) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void trackPage(String pgName) {
        pageName = pgName;
        AnalyticsTracker.trackScreenName(pageName);
    }

    /**
     * Results go only to the visible fragment; when neither is visible, nothing beyond the super
     * call handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccLoginRegister", "onActivityResult: " + requestCode + " " + resultCode + " " + data);
        Logger.getInstance().logError("AccLoginRegister", "onActivityResult: loginFrag.isVisible(): " + loginFragment.isVisible());
        Logger.getInstance().logError("AccLoginRegister", "onActivityResult: registerFrag.isVisible() " + registerFragment.isVisible());
        if (loginFragment.isVisible()) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        } else if (registerFragment.isVisible()) {
            registerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 10001 tells the caller that the user backed out; AccListingActivity finishes on that
        // code.
        setResult(10001);

        try {
            // Without an app session, any Facebook or Google sign-in state is signed out. Failures
            // are only printed, so back navigation still goes ahead.
            if (!UserProfile.getInstance(this.getApplicationContext()).isLoggedIn()) {
                try {
                    LoginManager.getInstance().logOut();
                    GoogleLoginHelper googleLoginHelper = GoogleLoginHelper.instance;
                    if (googleLoginHelper != null) {
                        googleLoginHelper.signOutGoogle(this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Each tab also hides the keyboard and swaps the selected and unselected button styles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginTabButton:
                showLoginTab();
                AppUtils.hideKeyboard(this);
                loginTabButton.setBackgroundResource(R.drawable.button_centr_selected);
                loginTabButton.setTextColor(getResources().getColor(R.color.white));
                registerTabButton.setBackgroundResource(R.drawable.button_rounded_white);
                registerTabButton.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.registerTabButton:
                showRegisterTab();
                AppUtils.hideKeyboard(this);
                registerTabButton.setBackgroundResource(R.drawable.button_centr_selected);
                registerTabButton.setTextColor(getResources().getColor(R.color.white));
                loginTabButton.setBackgroundResource(R.drawable.button_rounded_white);
                loginTabButton.setTextColor(getResources().getColor(R.color.grey));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only on API level 26 is the orientation left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sessionHelper = UserProfile.getInstance(this.getApplicationContext());
        // A user who is already logged in is sent to the home screen and this screen is finished.
        if (sessionHelper.isLoggedIn()) {
            IntentUtils.openHomeAfterLogout(this, false);
            finish();
        }

        setContentView(R.layout.activity_address);

        setupViews();
        if (getIntent() != null) {
            // Read here and used only by onDestroy.
            fromActivity = getIntent().getIntExtra("fromActivity", 0);
        }


        setupToolbar();

    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();

        // Clears the shared GoogleLoginHelper instance that onBackPressed reads.
        GoogleLoginHelper.clearInstance();

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        // The tagged login and register fragments are queued for removal in a new transaction.
        Fragment loginFrag = getSupportFragmentManager().findFragmentByTag("LOGIN");
        if (loginFrag != null)
            transaction.remove(loginFrag);

        Fragment registerFrag = getSupportFragmentManager().findFragmentByTag("REGISTER");
        if (registerFrag != null)
            transaction.remove(registerFrag);

        transaction.addToBackStack(null);

        // For a logged-in user, caller code 1001 continues to ActQuickReorder and 1002 to
        // InvitesCreditsActivity; a signed-out user is not redirected.
        if (fromActivity == 1001) {
            if (UserProfile.getInstance(this.getApplicationContext()).isLoggedIn()) {
                startActivity(new Intent(AccLoginRegister.this, ActQuickReorder.class));
            }
        } else if (fromActivity == 1002) {
            if (UserProfile.getInstance(this.getApplicationContext()).isLoggedIn()) {
                startActivity(new Intent(AccLoginRegister.this, InvitesCreditsActivity.class));
            }
        }

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Public so code holding this activity can sign out through BaseActivity.logout, tagged with
     * this screen's name.
     */
    public void finishWithLogout(){
        super.logout(AccLoginRegister.this, "AccLoginRegister");
    }
}
