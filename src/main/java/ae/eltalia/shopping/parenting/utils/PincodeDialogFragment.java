package ae.eltalia.shopping.parenting.utils;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.InputValidator;
import app.config.UserProfile;
import app.listing2.ProductInfoBase;
import app.log.Logger;
import app.model7.DeliveryPincodeCheckModel;
import app.request2.CheckDeliverablePincodeRequestHelper;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog Fragment for showing location/pincode selection
 * within the app.
 */
public class PincodeDialogFragment extends DialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener {

    public static boolean sDismissOnResume = false;

    public static boolean sCancelable = true;

    public static boolean sEnabled = true;

    /** Context of the hosting activity. */
    private Context context;

    /** Root layout views of the dialog. */
    private LinearLayout topLayout, middleLayout, bottomLayout;

    /** Input field used for entering a pincode. */
    private EditText etPincode;

    /** Label used to indicate location selection. */
    private TextView tvEnterLocation;

    /** Displays validation or status error messages. */
    private TextView tvError;

    /** Heading text displayed at the top of the dialog. */
    private TextView tvHeading;

    /** Subtitle or helper text displayed below the heading. */
    private TextView tvSubTitle;

    public static boolean sFromCheckout = false;

    /**
     * Shared dialog instance, cleared when the dialog view is destroyed.
     */
    private static PincodeDialogFragment sInstance;

    /** Source page passed along with the analytics event. */
    private String sourcePage = "";

    /**
     * Builds the styled heading text used in the dialog.
     * Highlights portions of the string for visual emphasis.
     *
     * @return styled heading as {@link SpannableString}
     */
    private SpannableString setHeadingText() {
        // The localized string must contain both "First" and ". Just". If either is missing,
        // indexOf returns -1 and setSpan throws.
        String headingText = context.getResources().getString(R.string.location_serving_popup);
        SpannableString ss = new SpannableString(headingText);

        // Both spans share one range, from "First" up to but not including ". Just". That text is
        // made bold and 4% larger.
        ss.setSpan(new RelativeSizeSpan(1.04f),
                headingText.indexOf("First"), headingText.indexOf(". Just"), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD),
                headingText.indexOf("First"), headingText.indexOf(". Just"), 0);
        return ss;
    }

    /**
     * Initializes and binds views from the inflated layout.
     *
     * @param view root view of the dialog
     */
    private void InitWidgets(View view) {

        // Every id must exist in pincode_popup_layout; otherwise findViewById returns null and the
        // setup below fails.
        topLayout = view.findViewById(R.id.topLayout);
        middleLayout = view.findViewById(R.id.middleLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        etPincode = view.findViewById(R.id.et_pincode);
        tvEnterLocation = view.findViewById(R.id.tv_enter_location_manually);
        tvError = view.findViewById(R.id.tv_error);
        tvHeading = view.findViewById(R.id.tv_heading);
        tvSubTitle = view.findViewById(R.id.tv_subtitle);

        tvHeading.setText(setHeadingText());
        tvEnterLocation.setOnClickListener(this);
        // Typed text is validated only on the keyboard Done action. Tapping the field opens
        // location selection instead.
        etPincode.setOnEditorActionListener(this);
        etPincode.setOnClickListener(this);
    }

    /**
     * Configures the dialog window appearance and layout.
     *
     * @param dialog current dialog instance
     */
    private void setDialogAttributes(Dialog dialog) {
        // Pins the window to the bottom of the screen at full width, with its height set by the
        // content.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.pdp_area3_bg_1);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Validates and processes the entered pincode.
     * Also checks deliverability via the service when the network is available.
     *
     * @param pincode entered pincode
     */
    private void validatePincode(final String pincode) {

        // Blank input is checked before the format, so empty input shows the empty message rather
        // than the format error.
        if (AppUtils.isBlank(pincode)) {
            tvError.setText(AppController.appPreferences.getString(R.string.pincode_empty));
            tvError.setVisibility(View.VISIBLE);

        } else if (!InputValidator.isValidCode(pincode)) {
            tvError.setText(AppController.appPreferences.getString(R.string.pincode_validation));
            tvError.setVisibility(View.VISIBLE);

        } else {
            tvError.setVisibility(View.GONE);

            // Without a network connection, the settings dialog is shown and the pincode is not
            // applied.
            if (AppUtils2.isNetworkAvailable(context)) {
                new CheckDeliverablePincodeRequestHelper()
                        .sendRequest(pincode, new CheckDeliverablePincodeRequestHelper.PincodeCallback() {

                            @Override
                            public void onMessage(String message, int type) {
                                // Message type 100 only shows a toast. Any other message type
                                // applies the pincode, just as a result does.
                                if (type == 100) {
                                    Toast.makeText(
                                            context,
                                            ProductInfoBase.defaultValue,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    applyPincode(pincode);
                                }
                            }

                            @Override
                            public void onResult(DeliveryPincodeCheckModel model) {
                                applyPincode(pincode);
                            }
                        });
            } else {
                DialogUtils.showSettingsDialog(context);
            }
        }
    }

    /**
     * Handles click events for dialog controls.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {

        // Both the input field and the manual-location label open location selection with an empty
        // source page.
        switch (v.getId()) {

            case R.id.et_pincode:
            case R.id.tv_enter_location_manually:
                // getActivity() is null once the fragment is detached, and in that case nothing
                // opens.
                if (getActivity() != null) {
                    IntentUtils.openLocationSelect(getActivity(), "");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles editor action such as keyboard submit / done.
     *
     * @param v        view triggering the action
     * @param actionId action identifier
     * @param event    key event (if any)
     * @return always false
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done triggers validation. Returning false leaves the default editor handling in
        // place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validatePincode(v.getText().toString());
        }
        return false;
    }

    /**
     * Creates and configures the dialog instance.
     *
     * @param savedInstanceState previous instance state
     * @return configured dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The hosting activity is kept for later callbacks, so methods that use context depend on
        // the dialog having been created first.
        context = getActivity();

        // The view is inflated with no parent because the AlertDialog supplies the container.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pincode_popup_layout, null);

        InitWidgets(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        setDialogAttributes(dialog);

        return dialog;
    }

    /**
     * Cleans up instance references when the view is destroyed.
     */
    @Override
    public void onDestroyView() {

        Logger.getInstance().logError("GlobalPinCodeDialog",
                "showPincodeDialog >> onDestroyView >> mGlobalPincodeDialogCallback: "
                        + null);

        // Clears the shared instance reference so that it does not outlive this view.
        sInstance = null;
        super.onDestroyView();
    }

    /**
     * Logs the dismissal and reads the stored pincode before dismissing.
     *
     * @param dialog dismissed dialog instance
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        Logger.getInstance().logError(
                "GlobalPinCodeDialog", "showPincodeDialog >> onDismiss");

        UserProfile.getInstance(context).getPincode().trim().length();

        super.onDismiss(dialog);
    }

    /**
     * Intentionally stores no dialog state.
     *
     * @param outState bundle for saving dialog state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No custom state to persist at the moment
    }

    /**
     * Re-applies dialog window styling when the dialog is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are applied again on every resume, not only at creation.
        setDialogAttributes(getDialog());
    }

    /**
     * Dismisses the currently shown pincode dialog if visible.
     */
    public void dismissPincodeDialog() {
        // Dismisses only an existing, showing dialog, so calling this again afterwards does
        // nothing.
        if (getDialog() != null && getDialog().isShowing()) {

            Logger.getInstance().logError("GlobalPinCodeDialog",
                    "dismissPincodeDialog >> getDialog().isShowing(): "
                            + getDialog().isShowing());

            getDialog().dismiss();
        }
    }

    /**
     * Hides the keyboard, stores the pincode if it changed
     * and tracks the selection.
     *
     * @param pincode validated pincode
     */
    public void applyPincode(final String pincode) {

        // Hiding the keyboard is best effort. Any exception is printed and the method continues.
        try {
            if (getDialog().getCurrentFocus() != null) {
                Logger.getInstance().logError(
                        "GlobalPinCodeDialog", "validatePincode >> hide keyboard");

                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(
                        getDialog().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // INVISIBLE keeps the error view's space, whereas validation uses GONE.
        tvError.setVisibility(View.INVISIBLE);

        // The stored pincode is replaced only when it differs ignoring case, and a change also
        // clears the stored address id. The toast and event below are sent even when nothing
        // changed.
        if (!UserProfile.getInstance(context).getPincode()
                .equalsIgnoreCase(pincode)) {
            UserProfile.getInstance(context).setPincode(pincode);
            UserProfile.getInstance(context).setAddressId("");
        }

        Toast.makeText(context,
                getString(R.string.pincode_success),
                Toast.LENGTH_SHORT).show();

        // The pincode is sent as the event's second argument and the source page as its last.
        AnalyticsTracker.trackGaEvent("pincode_popup", pincode,
                "", null, sourcePage);

        dismissPincodeDialog();
    }
}
