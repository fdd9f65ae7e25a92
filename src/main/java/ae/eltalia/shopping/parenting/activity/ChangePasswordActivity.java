/*
 * Lets a signed-in user replace their password and keeps the stored session password in step with
 * the server. onCreate builds the views and registers a receiver that closes the screen when a
 * broadcast arrives and the session is signed out; onDestroy unregisters it. A tap on the submit
 * button, or Done on the confirm field, checks the network and then calls attemptChangePassword.
 * That method either shows an error under each failing field or sends the request through
 * ChangePasswordRequestHelper. The helper reports back through onResult or onError, and both hide
 * the progress dialog shown before sending.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.log.Logger;
import app.request2.ChangePasswordRequestHelper;
import app.request2.ChangePasswordRequestHelper.ChangePasswordCallback;

/*
 * chnage password screen.
 */
public class ChangePasswordActivity extends BaseActivity
        implements OnEditorActionListener, ChangePasswordCallback {

    /**
     * Linked to the confirm field by the show/hide watcher set in initViews.
     */
    private CheckBox confirmPasswordToggle;

    /**
     * Profile singleton holding the stored password, mail and auth token; assigned in initViews,
     * so it is usable only after onCreate has run.
     */
    private UserProfile userSession;
    private EditText currentPasswordInput, confirmPasswordInput, newPasswordInput;
    private TextView currentPasswordError, newPasswordError, confirmPasswordError;

    private CheckBox currentPasswordToggle, newPasswordToggle;

    private TextView submitButton;
    /**
     * Sends the change request and answers through this activity's onResult and onError, because
     * the activity is passed to it as the callback.
     */
    private ChangePasswordRequestHelper presenter;

    private String logTag = ChangePasswordActivity.class.getSimpleName();

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private PasswordChangeReceiver passwordChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);

        // On API level 26 the orientation is left unspecified; every other level locks the screen
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();

        // A signed-out user gets the sign-in dialog, but the screen is still built and the
        // receiver is still registered.
        if (!UserProfile.getInstance(this).isLoggedIn()) {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.my_account_header));
        }
        passwordChangeReceiver = new PasswordChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        // The action comes from a string resource, so the sender must broadcast that same resource
        // string.
        intentFilter.addAction(getString(R.string.finish_activity_password_change));
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(passwordChangeReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(passwordChangeReceiver, intentFilter);
        }
        setPageType("");
    }

    private void initViews() {

        setToolbarTitle(getResources().getString(R.string.my_account_header));

        submitButton = (TextView) findViewById(R.id.textview_change_password_submit_button);

        submitButton.setOnClickListener(new SubmitClickListener());

        currentPasswordInput = (EditText) findViewById(R.id.edittext_current_pa_change_password_input);
        confirmPasswordInput = (EditText) findViewById(R.id.edittext_confirm_change_password_input);
        newPasswordInput = (EditText) findViewById(R.id.edittext_new_password_change_password_input);

        currentPasswordError =
                (TextView) findViewById(R.id.textview_current_password_change_password_error);
        newPasswordError = (TextView) findViewById(R.id.textview_new_password_change_password_error);
        confirmPasswordError =
                (TextView) findViewById(R.id.textview_confirm_password_change_password_error);

        // Only the confirm field listens for editor actions, so Done on the last field is what
        // submits the form.
        confirmPasswordInput.setOnEditorActionListener(this);

        currentPasswordToggle =
                (CheckBox) findViewById(R.id.checkbox_toggle_password_current_change_password);
        newPasswordToggle = (CheckBox) findViewById(R.id.checkbox_toggle_password_new_change_password);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.checkbox_toggle_password_change_password);

        // Each input is paired with its own toggle; the third argument is only a label for
        // logging.
        ae.eltalia.shopping.parenting.utils.AppUtils.addShowHidePasswordWatcher(currentPasswordInput, currentPasswordToggle, logTag + " >> current password");
        ae.eltalia.shopping.parenting.utils.AppUtils.addShowHidePasswordWatcher(confirmPasswordInput, confirmPasswordToggle, logTag + " >> confirm password");
        ae.eltalia.shopping.parenting.utils.AppUtils.addShowHidePasswordWatcher(newPasswordInput, newPasswordToggle, logTag + " >> new password");

        // Passing the activity here is what routes onResult and onError back to this screen.
        presenter = new ChangePasswordRequestHelper(this);

        userSession = UserProfile.getInstance(this);
    }


    /**
     * Left empty: login state changes, retry and refresh cause no action on this screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed,int requestCode) {

    }


    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Finishes only when the session is signed out; a broadcast that arrives while still signed in
     * leaves the screen open.
     */
    private class PasswordChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!UserProfile.getInstance(getApplicationContext()).isLoggedIn()) {
                finish();
            }
        }
    }

    /*
     * This class start validation and send the server request.
     */
    private class SubmitClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // The network is checked before validation, so offline input is not validated and the
            // settings dialog is shown instead.
            if (AppUtils2.isNetworkAvailable(ChangePasswordActivity.this)) {
                attemptChangePassword();
            } else {
                app.common.DialogUtils.showSettingsDialog(ChangePasswordActivity.this);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed, and returning true stops the keyboard's default
        // handling; any other action returns false and is left to the system.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // Focus is cleared and the keyboard hidden before submitting, so error texts and the
            // progress dialog are not covered.
            v.clearFocus();

            AppUtils2.hideKeyboard(ChangePasswordActivity.this);

            if (AppUtils2.isNetworkAvailable(ChangePasswordActivity.this)) {

                attemptChangePassword();

            } else {
                app.common.DialogUtils.showSettingsDialog(ChangePasswordActivity.this);
            }

            return true;
        }

        return false;
    }

    /*
     * validation of current password , new passwrod and confirm password.
     */
    private void attemptChangePassword() {

        String userCurrentPassword, userNewPassword, confirmPassword;

        userCurrentPassword = currentPasswordInput.getText().toString();
        userNewPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // The stored digest is compared once; each comparison derives the digest again.
        boolean isCurrentPassword = userSession.isPassword(userCurrentPassword);

        // Sends only when all three fields are non-blank, the current password matches the stored
        // one, new equals confirm, and new differs from current. For example, a correct current
        // "abc" with new and confirm "xyz" passes, while new and confirm "abc" fail on the last
        // clause.
        boolean isReqtsensure =
                (!AppUtils.isBlank(userCurrentPassword) && !AppUtils.isBlank(userNewPassword)
                        && !AppUtils.isBlank(confirmPassword) && isCurrentPassword
                        && userNewPassword.equals(confirmPassword)) && !userCurrentPassword.equals(userNewPassword);

        if (isReqtsensure) {

            // Errors left over from an earlier failed attempt are cleared before the request goes
            // out.
            currentPasswordError.setVisibility(View.GONE);
            newPasswordError.setVisibility(View.GONE);
            confirmPasswordError.setVisibility(View.GONE);

            // Hidden again in onResult or onError, whichever the helper calls.
            showProgressDialog();

            // The log tag is passed along with the mail, both passwords and the session auth
            // token.
            presenter.sendRequest(userSession.getMail(), userCurrentPassword, userNewPassword, logTag,
                    userSession.getAuth());

        } else {

            // validate if the password from setting does not match with the user entered current
            // password. even if the password is empty on typing its a validation error
            // and hence needs to be validated. If the current password is not entered Invlaid password
            // is warned.
            if (AppUtils.isBlank(userCurrentPassword) || !isCurrentPassword) {
                // Blank is tested first, so an empty current field gets the generic warning rather
                // than the wrong-password one. Each field is checked on its own, so several errors
                // can show at once: blank current, new "a" and confirm "b" show the current and
                // confirm errors and hide the new one.
                if (AppUtils.isBlank(userCurrentPassword)) {
                    currentPasswordError.setText(R.string.account_password_warning);
                } else if (!isCurrentPassword) {
                    currentPasswordError.setText(R.string.account_current_password_warning);
                }

                currentPasswordError.setVisibility(View.VISIBLE);

            } else {
                currentPasswordError.setVisibility(View.GONE);
            }

            // current password shoudl not be equal to new password.
            if (AppUtils.isBlank(userNewPassword) || userCurrentPassword.equals(userNewPassword)) {

                // A blank new field gets the generic warning; a new password equal to the current
                // one gets its own warning.
                if (AppUtils.isBlank(userNewPassword)) {
                    newPasswordError.setText(R.string.account_password_warning);
                } else if (userCurrentPassword.equals(userNewPassword)) {
                    newPasswordError.setText(R.string.account_new_password_warning);
                }

                newPasswordError.setVisibility(View.VISIBLE);
            } else {
                newPasswordError.setVisibility(View.GONE);
            }

            // Confirm is compared with the new field, not with the stored password, so a blank new
            // field and a blank confirm field each get the generic warning.
            if (AppUtils.isBlank(confirmPassword) || !userNewPassword.equals(confirmPassword)) {

                if (AppUtils.isBlank(confirmPassword)) {
                    confirmPasswordError.setText(R.string.account_password_warning);
                } else if (!userNewPassword.equals(confirmPassword)) {
                    confirmPasswordError.setText(R.string.account_confirm_password_warning);
                }

                confirmPasswordError.setVisibility(View.VISIBLE);

            } else {
                confirmPasswordError.setVisibility(View.GONE);
            }

        }
    }

    /*
     * network response error callback.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

        // Hidden first, so the dialog is gone whatever the error code is.
        hideProgressDialog();

        Logger.getInstance().logInfo(logTag, "Error Code: " + errorCode + "\nEror Message: " + errorMsg);

        // Code 20 and every other code end in the same server-error toast.
        switch (errorCode) {
            case 20:
            default:

                showToast(getResources().getString(R.string.something_went_wrong_server));

                break;
        }
    }

    /*
     * network response callback with the result of the password change.
     */
    @Override
    public void onResult(boolean isSuccessful, String updatedPassword) {

        hideProgressDialog();

        dismissKeyboard(ChangePasswordActivity.this);

        if (isSuccessful) {

            // The session keeps the value returned by the helper, so the next isPassword check
            // compares against the new password.
            userSession.setPassword(updatedPassword);

            // Cleared fields mean a second tap fails validation instead of sending the same values
            // again.
            currentPasswordInput.setText("");
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");

            // These two messages are literal text, while the error toast uses a string resource.
            showToast("Password changed successfully");
        } else {

            showToast("Password Change failed");
        }
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logError(logTag, "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);

        // Only LOGIN_REQUEST is handled, and the screen closes only when the result code is 10001;
        // any other code keeps it open.
        switch (requestCode) {

            case LOGIN_REQUEST:

                if (resultCode == 10001) {
                    finish();
                }
                break;

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.getInstance().logError(logTag, "onDestroy");
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(passwordChangeReceiver);
    }


}
