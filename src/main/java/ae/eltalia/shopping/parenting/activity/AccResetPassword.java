/*
 * Lets a user ask for a password reset by email. The submit button hides the keyboard. When
 * online, it validates the trimmed address and passes it to ResetPasswordRequestHelper; when
 * offline, it opens the settings dialog. The helper answers through onResetResult or onResetError,
 * and each of these hides the progress dialog shown on submit. Success clears the field and
 * replaces the submit and back controls with a success message, while failure shows an inline
 * error; both send an analytics event under the "Forgot Password" screen. The activity finishes
 * itself in onStop, so leaving it ends it.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.InputValidator;
import app.common.DialogUtils;
import app.log.Logger;
import app.request2.ResetPasswordRequestHelper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AccResetPassword extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ResetPasswordRequestHelper.ResetPasswordListener {

    private EditText emailInput;
    private TextView errorText;
    private TextView submitButton;
    private TextView successText;
    private TextView backText;

    /**
     * Used in logs and also passed with every reset request.
     */
    private String logTag = AccResetPassword.class.getSimpleName();
    /**
     * Used for screen tracking and as both the action and the screen name of each analytics event.
     */
    private String analyticsScreen = "Forgot Password";
    private ResetPasswordRequestHelper resetPresenter;

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accresetpassword);

        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as going home or opening another app, ends the activity, so returning to
        // it means starting over.
        finish();
    }

    private void initViews() {
        setToolbarTitle(getResources().getString(R.string.text_reset_password_screen_title));

        emailInput = findViewById(R.id.reset_pass_email_input);
        errorText = findViewById(R.id.error_reset_text);
        successText = findViewById(R.id.positive_reset_text);
        backText = findViewById(R.id.reset_pass_back_text);
        submitButton = findViewById(R.id.btn_submit_email);

        submitButton.setOnClickListener(this);

        backText.setOnClickListener(this);
        emailInput.setOnEditorActionListener(this);
        emailInput.addTextChangedListener(AppUtils.createNoSpaceWatcher(emailInput));

        // The helper receives this activity as its listener, and replies arrive through
        // onResetResult and onResetError.
        resetPresenter = new ResetPasswordRequestHelper(this);
        AnalyticsTracker.trackScreenName(analyticsScreen);
    }
    //endregion

    //region UTILS

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void trackEvent(String action, String label, String value, String evar43) {
        AnalyticsTracker.trackGaEvent(action, label, value, evar43, analyticsScreen);
    }

    private void validateAndSubmit() {
        String email = emailInput.getText().toString().trim();
        boolean isValidFormat = InputValidator.isValidEmailStrict(email);

        if (isValidFormat && !app.common.AppUtils.isBlank(email)) {
            // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
            // shift.
            errorText.setVisibility(View.INVISIBLE);
            showProgressDialog();
            resetPresenter.sendRequest(email, logTag);

        } else if (isValidFormat && !app.common.AppUtils.isBlank(email)) {
            errorText.setVisibility(View.INVISIBLE);
        } else {
            // The blank check comes first, so an empty field shows the blank-email message rather
            // than the invalid-format one.
            if (app.common.AppUtils.isBlank(email)) {
                errorText.setText(R.string.forgot_password_blank_email);
            } else if (!isValidFormat) {
                errorText.setText(R.string.forgot_password_invalid_email);
            }
            errorText.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region INTERFACE IMPLEMENTATIONS

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; only submit and back are handled.
        switch (view.getId()) {
            case R.id.btn_submit_email:
                AppUtils2.hideKeyboard(this);
                emailInput.clearFocus();
                if (AppUtils2.isNetworkAvailable(this))
                    validateAndSubmit();
                else DialogUtils.showSettingsDialog(this);
                break;
            case R.id.reset_pass_back_text:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        // Done only clears focus and hides the keyboard; it does not submit. Returning false also
        // lets the default editor handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            textView.clearFocus();
            AppUtils2.hideKeyboard(this);
        }
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onResetResult(boolean isPass) {
        hideProgressDialog();
        if (isPass) {
            emailInput.setText("");
            submitButton.setVisibility(View.GONE);
            backText.setVisibility(View.GONE);
            successText.setVisibility(View.VISIBLE);
            // The label text contains literal quote marks, and the value and extra fields are sent
            // as null.
            trackEvent(analyticsScreen, "\"Sent Successfully\"", null, null);

        } else {
            errorText.setText(R.string.forgot_password_request_failed);
            errorText.setVisibility(View.VISIBLE);
            trackEvent(analyticsScreen, "\"Invalidemail\"", null, null);
        }
    }

    @Override
    public void onResetError(int errorCode, String errorMessage) {
        hideProgressDialog();
        Logger.getInstance().logInfo(logTag, "Error Code: " + errorCode + "\nError Message: " + errorMessage);

        // Only error code 20 gives feedback to the user, as a toast. Other codes are logged only,
        // and no inline error is shown.
        if (errorCode == 20) {
            showToast(getResources().getString(R.string.text_err_forgot_same_pass));
        }
    }

    //endregion
}
