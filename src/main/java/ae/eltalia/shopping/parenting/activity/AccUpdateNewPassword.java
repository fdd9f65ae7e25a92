/*
 * Resets a password using a pid from the intent and a one-time code typed by the user. onCreate
 * binds the views and request helpers, then validates the pid through
 * NewPasswordValidatePidRequestHelper; a blank or invalid pid swaps the form for the loading error
 * layout. The verify button sends the code field through ResetPasswordRequestHelper. The change
 * button, or the Done key on the retype field, checks that the two new passwords match and sends
 * them with the pid through UpdatePasswordHelper. Each request shows the shared progress dialog
 * and each callback hides it. A successful result shows the success layout and sets finishOnStop,
 * so the screen closes when it stops.
 */
package ae.eltalia.shopping.parenting.activity;
import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import app.request2.NewPasswordValidatePidRequestHelper;
import app.request2.ResetPasswordRequestHelper;
import app.request2.UpdatePasswordHelper;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.InputValidator;
import app.common.DialogUtils;

public class AccUpdateNewPassword extends BaseActivity implements
        View.OnClickListener,
        NewPasswordValidatePidRequestHelper.Callback,
        UpdatePasswordHelper.UpdatePasswordListener,
        ResetPasswordRequestHelper.ResetPasswordListener,
        TextView.OnEditorActionListener
{

    private Context context;

    private EditText newPasswordField;
    private EditText retypePasswordField;
    private EditText currentPasswordField;

    private RobotoTextView newPasswordError;
    private RobotoTextView retypePasswordError;
    private RobotoTextView currentPasswordError;

    private RobotoTextView changePasswordButton;
    private RobotoTextView backButton;
    private RobotoTextView verifyButton;

    private RobotoTextView currentPasswordLabel;
    private RobotoTextView newPasswordLabel;
    private RobotoTextView currentPasswordHint;

    private CheckBox showNewPasswordCheck;
    private CheckBox showRetypeCheck;

    private LinearLayout formLayout;
    private LinearLayout successLayout;
    private LinearLayout loadingLayout;

    /**
     * Read from the intent's "pid" extra and sent both when validating and when updating the
     * password. Empty or whitespace-only counts as an invalid link.
     */
    private String pid = "";
    /**
     * Gates the retype watcher, so it hides the retype error and newPasswordLabel only on the
     * first keystroke after the flag is set. validateNewPassword sets it again only when the
     * retype field is blank, so a mismatch error stays visible while typing until the next submit.
     */
    private boolean passwordValid = true;
    /**
     * Set by showResultState; onStop finishes the activity when it is true.
     */
    private boolean finishOnStop = false;

    /**
     * The three helpers are created in initViews with this activity as their callback. They must
     * exist before readPidFromIntent, since loadPasswordForm calls passwordApi.
     */
    private NewPasswordValidatePidRequestHelper passwordApi;
    private UpdatePasswordHelper resetApi;
    private ResetPasswordRequestHelper verifyApi;

    /* Helpers */

    private void addTextWatchers() {

        // Typing hides the error and label. Deleting back to empty does not show them again; only
        // the next submit does.
        newPasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() > 0) {
                    newPasswordError.setVisibility(View.INVISIBLE);
                    newPasswordLabel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        retypePasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() > 0 && passwordValid) {
                    retypePasswordError.setVisibility(View.INVISIBLE);
                    newPasswordLabel.setVisibility(View.INVISIBLE);
                    passwordValid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        // Typing a code hides its error and hint, with the same one-way behaviour as the new
        // password watcher.
        currentPasswordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() > 0) {
                    currentPasswordError.setVisibility(View.INVISIBLE);
                    currentPasswordHint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Puts a small raised asterisk before the message. For example, "Enter OTP" becomes "*Enter
     * OTP", with span range 0 to 1 covering only the asterisk at 70% size.
     */
    private SpannableString buildRequiredHint(String message) {

        String text = "*" + message;
        SpannableString span = new SpannableString(text);

        // Make * smaller
        span.setSpan(
                new RelativeSizeSpan(0.7f),
                0,
                1,
                0
        );

        // Add baseline shift
        span.setSpan(
                new SuperscriptSpan(),
                0,
                1,
                0
        );

        return span;
    }

    private void readPidFromIntent(Intent intent) {

        // Requires the intent to carry extras; a missing pid key yields an empty string, which
        // loadPasswordForm treats as invalid.
        pid = intent.getExtras().getString("pid", "");

        Logger.getInstance().logError(
                "AccUpdateNewPassword", "pid: " + pid);

        loadPasswordForm();
    }

    /**
     * Also called by onRetry. Offline shows the network error view, a blank pid shows the loading
     * error, and otherwise the pid is validated behind the progress dialog.
     */
    private void loadPasswordForm() {

        if (AppUtils2.isNetworkAvailable(this)) {

            if (pid.trim().length() > 0) {

                showProgressDialog();
                passwordApi.validatePid(pid);

            } else {
                showLoadingError();
            }

        } else {
            showNetworkErrorView();
        }
    }

    private void showLoadingError() {

        formLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the updated message with a back button; false shows the code-verified message
     * without one. Both mark the screen to finish on stop.
     */
    private void showResultState(boolean passwordUpdated) {

        formLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

        if (passwordUpdated) {

            currentPasswordLabel.setText(
                    getResources().getString(R.string.your_new_password_has_been_updated));
            backButton.setVisibility(View.VISIBLE);

        } else {

            currentPasswordLabel.setText(
                    getResources().getString(R.string.one_time_password_is_verified));
            backButton.setVisibility(View.GONE);
        }

        finishOnStop = true;
    }

    /**
     * The trimmed code text must pass InputValidator.isValidEmailStrict and be non-blank before it
     * is sent, tagged with the class name. Blank input is checked first, so it gets the enter-code
     * message rather than the invalid-code one.
     */
    private void validateCurrentPassword() {

        currentPasswordHint.setVisibility(View.INVISIBLE);

        String email = currentPasswordField.getText().toString().trim();
        boolean isValidEmail = InputValidator.isValidEmailStrict(email);

        if (isValidEmail && !AppUtils.isBlank(email)) {

            currentPasswordError.setVisibility(View.INVISIBLE);

            showProgressDialog();
            String tag = AccUpdateNewPassword.class.getSimpleName();
            verifyApi.sendRequest(email, tag);

        } else if (isValidEmail && !AppUtils.isBlank(email)) {

            currentPasswordError.setVisibility(View.INVISIBLE);

        } else {

            if (AppUtils.isBlank(email)) {
                currentPasswordError.setText(
                        buildRequiredHint(getResources().getString(R.string.enter_otp)));

            } else if (!isValidEmail) {
                currentPasswordError.setText(
                buildRequiredHint(getResources().getString(R.string.please_enter_a_valid_otp)));
            }

            currentPasswordError.setVisibility(View.VISIBLE);
        }
    }

    private void validateNewPassword() {

        newPasswordLabel.setVisibility(View.INVISIBLE);

        String password = newPasswordField.getText().toString().trim();
        String retypePassword = retypePasswordField.getText().toString().trim();

        // Both fields are compared after trimming, so "abc1" and "abc1 " count as a match and
        // "abc1" is sent.
        if (!AppUtils.isBlank(password)
                && !AppUtils.isBlank(retypePassword)
                && password.equals(retypePassword)) {

            retypePasswordError.setVisibility(View.INVISIBLE);
            newPasswordError.setVisibility(View.INVISIBLE);

            showProgressDialog();
            resetApi.updatePassword(pid, password);

        } else {

            if (AppUtils.isBlank(password)) {

                newPasswordError.setText(
                        buildRequiredHint(getResources().getString(R.string.enter_new_password)));

                newPasswordError.setVisibility(View.VISIBLE);

            } else {
                newPasswordError.setVisibility(View.INVISIBLE);
            }

            // For example, a blank password with retype "x" first shows the new password error. It
            // then falls to the third branch, which shows the new password error again and hides
            // the retype error.
            if (!AppUtils.isBlank(retypePassword)
                    && password.equals(retypePassword)) {

                retypePasswordError.setVisibility(View.INVISIBLE);

            } else if (AppUtils.isBlank(retypePassword)) {

                // Re-arms the retype watcher so the next keystroke clears this required message.
                passwordValid = true;

                retypePasswordError.setText(
                        buildRequiredHint(getResources().getString(R.string.enter_retype_password)));

                retypePasswordError.setVisibility(View.VISIBLE);

            } else if (AppUtils.isBlank(password) || !password.equals(retypePassword)) {

                if (AppUtils.isBlank(password)) {

                    newPasswordError.setText(
                            buildRequiredHint(getResources().getString(R.string.enter_new_password)));

                    newPasswordError.setVisibility(View.VISIBLE);
                    retypePasswordError.setVisibility(View.INVISIBLE);

                } else if (!password.equals(retypePassword)) {

                    retypePasswordError.setText(
                            buildRequiredHint(getResources().getString(
                                    R.string.password_and_retype_password_fields_do_not_match)));

                    retypePasswordError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A valid pid leaves the form as it is; only an invalid one replaces it with the loading error
     * layout.
     */
    @Override
    public void onPidValidated(boolean isValid) {

        hideProgressDialog();
        hideNetworkErrorView();

        if (!isValid) {
            showLoadingError();
        }
    }

    /**
     * Only hides the progress dialog and logs; the form stays as it was.
     */
    @Override
    public void onValidateError(int errorCode, String errorMessage) {

        hideProgressDialog();

        Logger.getInstance().logInfo(
                "AccUpdateNewPassword",
                "Error Code: " + errorCode + " >> Error Message: " + errorMessage);
    }

    /**
     * On success, a user who is still logged in is logged out through BaseActivity. On failure, a
     * fixed message is shown under the retype field.
     */
    @Override
    public void onPasswordUpdated(boolean isSuccess) {

        hideProgressDialog();

        if (isSuccess) {

            showResultState(true);

            if (UserProfile.getInstance(this).isLoggedIn()) {
                logoutUser(
                        context,
                        AccUpdateNewPassword.class.getSimpleName());
            }

        } else {

            retypePasswordError.setText(
                    "Failed to update new password.");
            retypePasswordError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResetError(int errorCode, String errorMessage) {

        hideProgressDialog();

        Logger.getInstance().logInfo(
                "AccUpdateNewPassword",
                "Error Code: " + errorCode + "\nError Message: " + errorMessage);

        // Only error code 20 shows a toast; every other code is only logged.
        if (errorCode == 20) {

            Toast.makeText(
                    this,
                    getResources().getString(R.string.unable_to_verify_password),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void onResetResult(boolean isSuccess) {

        hideProgressDialog();

        // A verified code clears the code field and shows the verified state.
        if (isSuccess) {

            currentPasswordField.setText("");
            showResultState(false);

        } else {

            currentPasswordError.setText(
                    R.string.password_verification_failed);

            currentPasswordError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        loadPasswordForm();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

        hideProgressDialog();

        Logger.getInstance().logInfo(
                "AccUpdateNewPassword",
                "Error Code: " + errorCode + " >> Error Message: " + errorMessage);
    }

    @Override
    public void onRefresh() {
    }

    private void initViews() {

        context = this;

        setActionBarTitle(getString(R.string.my_account_reset_password));

        newPasswordField = findViewById(R.id.npawdPasswordET);
        retypePasswordField = findViewById(R.id.npawdReTypePasswordET);

        newPasswordError = findViewById(R.id.firstnameErrorTextView);
        retypePasswordError = findViewById(R.id.accinfoPasswordErrorTextView);

        changePasswordButton = findViewById(R.id.npawdChangePassRTV);

        formLayout = findViewById(R.id.npawdFormLayout);
        successLayout = findViewById(R.id.npawdSuccessLayout);
        loadingLayout = findViewById(R.id.npawdLoadingLayout);

        backButton = findViewById(R.id.promoBackButton);

        currentPasswordLabel = findViewById(R.id.npawdCurrentPasswordTV);

        currentPasswordField = findViewById(R.id.accresetCurrentPasswordET);
        currentPasswordError = findViewById(R.id.oldPasswordErrorTextView);

        verifyButton = findViewById(R.id.accresetCurrPassVerifyRTV);

        newPasswordLabel = findViewById(R.id.npawdPasswordTV);
        currentPasswordHint = findViewById(R.id.npawdEnterOtpTV);

        showNewPasswordCheck = findViewById(R.id.npawdPasswordCB);
        showRetypeCheck = findViewById(R.id.npawdReTypePasswordCB);

        retypePasswordField.setOnEditorActionListener(this);

        ae.eltalia.shopping.parenting.utils.AppUtils.addShowHidePasswordWatcher(
                newPasswordField,
                showNewPasswordCheck,
          AccUpdateNewPassword.class.getSimpleName() + " >> New Password"
        );

        ae.eltalia.shopping.parenting.utils.AppUtils.addShowHidePasswordWatcher(
                retypePasswordField,
                showRetypeCheck,
          AccUpdateNewPassword.class.getSimpleName() + " >> Retype New Password"
        );

        addTextWatchers();

        newPasswordField.setHint(buildRequiredHint(getResources().getString(R.string.create_new_password_uppercase)));
        retypePasswordField.setHint(buildRequiredHint(getResources().getString(R.string.retype_new_password_uppercase)));
        currentPasswordField.setHint(buildRequiredHint(getResources().getString(R.string.enter_otp_uppercase)));
        newPasswordLabel.setText(buildRequiredHint(getResources().getString(R.string.hide_password_lower_case)));
        currentPasswordHint.setText(buildRequiredHint(getResources().getString(R.string.hide_password_lower_case)));

        backButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        passwordApi = new NewPasswordValidatePidRequestHelper(this);
        resetApi = new UpdatePasswordHelper(this);
        verifyApi = new ResetPasswordRequestHelper(this);
    }

    @Override
    public void onClick(View v) {

        // Back opens the login and register screen. Change and verify check the network first and
        // show the settings dialog when offline.
        switch (v.getId()) {

            case R.id.promoBackButton:
                startActivity(new Intent(this, AccLoginRegister.class));
                break;

            case R.id.npawdChangePassRTV:

                if (AppUtils2.isNetworkAvailable(this))
                    validateNewPassword();
                else
                    DialogUtils.showSettingsDialog(this);
                break;

            case R.id.accresetCurrPassVerifyRTV:

                if (AppUtils2.isNetworkAvailable(this))
                    validateCurrentPassword();
                else
                    DialogUtils.showSettingsDialog(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.acc_update_new_password);

        initActionBar();
        // initViews must precede readPidFromIntent, because it creates passwordApi and the layouts
        // that the pid check uses.
        initViews();
        readPidFromIntent(getIntent());
    }

    @Override
    public boolean onEditorAction(
      TextView v,
      int actionId,
      KeyEvent event) {

        // Only the retype field has this listener. Done hides the keyboard and submits like the
        // change button, and returning true consumes the action; other actions return false for
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            v.clearFocus();
            AppUtils2.hideKeyboard(this);

            if (AppUtils2.isNetworkAvailable(this))
                validateNewPassword();
            else
                DialogUtils.showSettingsDialog(this);

            return true;
        }

        return false;
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Once a result has been shown, leaving the screen closes it, so the result view is not
        // returned to.
        if (finishOnStop)
            finish();
    }
}
