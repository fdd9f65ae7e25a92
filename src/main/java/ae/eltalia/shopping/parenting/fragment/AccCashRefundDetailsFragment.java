/*
 * Collects bank account details for a cash refund, shows them back for review, and then files one
 * refund request per completed item the server returned. On creation it reads the refund amount
 * from the arguments and asks CrPaymentDetailsRequestHelper for the item list, which arrives in
 * onDetails and fills a RecyclerView. The form's submit runs validateForm, stores a BankDetails
 * and swaps the edit form for a read-only review, which turns on the main submit button. Pressing
 * that button starts a chain: submitRefund(0) sends one request, and each onCashRefundResult sends
 * the next position until the list ends, then opens CashRefundDetailsFragment. The flags
 * detailsShown, detailsExpanded and bankListExpanded decide which section the toggles animate and
 * whether the submit button is live.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccCashNewRefundActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.order.request.CreateCashRefundRequestHelper;
import app.order.request.CrPaymentDetailsRequestHelper;
import app.orders.OrderItemAdapter;

import api.model.BankDetails;
import api.model.OsrCaseRecord;
import api.model.OsrItemLists;
import api.model.OsrRequestForm;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccCashRefundDetailsFragment extends Fragment implements View.OnClickListener, CrPaymentDetailsRequestHelper.CrPaymentDetailsListener, CreateCashRefundRequestHelper.CreateCashRefundListener {

    /**
     * Set in onAttach, onCreate and onResume, and refilled from getActivity() in the btn_submit
     * branch of onClick; callbacks cast it to AccCashNewRefundActivity to drive the progress
     * dialog.
     */
    private Context attachedContext;
    private RobotoTextView submitButton, amountText;
    /**
     * Starts true and follows the terms checkbox through its listener; validateForm fails while it
     * is false.
     */
    private boolean termsAccepted = true;
    /**
     * True once validation passes and the review view is shown; restoreEditForm clears it. It
     * picks the submit button state and which view toggleDetailsSection animates.
     */
    private boolean detailsShown = false;
    private RobotoTextView holderNameText, accountNumberText, bankNameText, branchText, ifscText;
    private RobotoTextView holderNameError, accountNumberError, bankNameError, branchError, ifscError;
    private View editFormView, detailsView;
    private boolean detailsExpanded = false;
    /**
     * Read from the "refund_cash" argument; stays null when there are no arguments, and is passed
     * on unchanged to the next fragment.
     */
    private String refundAmount;
    private RelativeLayout detailsToggle;
    private RobotoTextView titleText;
    private View contentLayout;
    private LinearLayout accountNumberRow, branchRow;
    private LinearLayout holderRow, bankNameRow;
    private LinearLayout termsRow;
    private RobotoTextView termsNoteText, termsError;
    private CheckBox termsCheckBox;
    private TextView detailsToggleText;
    private String fragmentTag = "AccCashRefundDetailsFragment";
    private RelativeLayout bankListToggle;
    private RecyclerView bankListView;
    private TextView bankListToggleText;
    private LinearLayout bankListContainer;
    /**
     * Starts true, so the first tap on the bank list toggle collapses the list.
     */
    private boolean bankListExpanded = true;
    private LinearLayout progressLayout;
    private CrPaymentDetailsRequestHelper bankListPresenter;
    /**
     * Stored by onDetails even when null; submitRefund reads its completed items.
     */
    private OsrItemLists bankList;
    private TextView noteText;
    private RobotoTextView headerText;
    /**
     * Refilled on every submitRefund call; onCashRefundResult compares the next position against
     * its size to decide whether the chain goes on.
     */
    private ArrayList refundOptions;
    /**
     * Rebuilt by every validateForm call, even when validation fails; showRefundDetails,
     * restoreEditForm and submitRefund all read it.
     */
    private BankDetails bankDetails;

    /**
     * Like the other find helpers, this looks the view up through getView() on each call, so it
     * only works while the fragment's view exists.
     */
    private EditText findBranchInput() {
        return getView().findViewById(R.id.etBranch);
    }

    private EditText findAccountNumberInput() {
        return getView().findViewById(R.id.etAccountNumber);
    }

    private EditText findIfscInput() {
        return getView().findViewById(R.id.etIfsc);
    }

    /**
     * Runs from onViewCreated. It caches views, wires click listeners and the terms checkbox, and
     * shows the amount. btn_submit gets no listener here; enableSubmitButton and
     * disableSubmitButton attach and remove it.
     */
    private void bindViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.contentLayout);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        editFormView = rootView.findViewById(R.id.layoutRefundForm);
        detailsView = rootView.findViewById(R.id.layoutRefundDetails);
        headerText = rootView.findViewById(R.id.tvHeader);
        bankListToggle = rootView.findViewById(R.id.bankListToggle);
        bankListToggle.setOnClickListener(this);
        bankListToggleText = rootView.findViewById(R.id.bankListToggleText);
        bankListView = rootView.findViewById(R.id.bankListView);
        detailsToggle = rootView.findViewById(R.id.detailsToggle);
        detailsToggle.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.tvTitle);
        detailsToggleText = rootView.findViewById(R.id.detailsToggleText);
        amountText = rootView.findViewById(R.id.tvAmount);
        submitButton = rootView.findViewById(R.id.btn_submit);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        bankListContainer = rootView.findViewById(R.id.bankListContainer);
        noteText = rootView.findViewById(R.id.tvInfoNote);
        holderNameText = rootView.findViewById(R.id.tvHolderNameValue);
        holderRow = rootView.findViewById(R.id.rowHolderName);
        accountNumberText = rootView.findViewById(R.id.tvAccountNumberValue);
        accountNumberRow = rootView.findViewById(R.id.rowAccountNumber);
        bankNameText = rootView.findViewById(R.id.tvBankNameValue);
        bankNameRow = rootView.findViewById(R.id.rowBankName);
        branchText = rootView.findViewById(R.id.tvBranchValue);
        branchRow = rootView.findViewById(R.id.rowBranch);
        ifscText = rootView.findViewById(R.id.tvIfscValue);
        rootView.findViewById(R.id.tvEdit).setOnClickListener(this);
        holderNameError = rootView.findViewById(R.id.editTextAccountHolderError);
        accountNumberError = rootView.findViewById(R.id.editTextAccountNumberError);
        bankNameError = rootView.findViewById(R.id.editTextNameOfBankError);
        branchError = rootView.findViewById(R.id.editTextBranchError);
        ifscError = rootView.findViewById(R.id.editTextIFSCCodeError);
        termsRow = rootView.findViewById(R.id.termsRow);
        termsNoteText = rootView.findViewById(R.id.tvTermsNote);
        termsError = rootView.findViewById(R.id.tvTermsError);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        rootView.findViewById(R.id.btnApprove).setOnClickListener(this);
        termsCheckBox = findTermsCheckBox();
        String rawTerms = String.format(getResources().getString(R.string.bank_details_terms));
        termsNoteText.setText(Html.fromHtml(rawTerms));
        // This spannable text replaces the HTML-parsed text set just above. LinkMovementMethod on
        // the next line is what lets the ClickableSpan inside it receive taps.
        termsNoteText.setText(buildTermsLink(rawTerms), TextView.BufferType.SPANNABLE);
        termsNoteText.setMovementMethod(LinkMovementMethod.getInstance());
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch swaps the checkbox drawable and records the state; unchecking also
                // hides the terms error label, which validateForm shows again on the next submit.
                if (isChecked) {
                    termsCheckBox.setButtonDrawable(ContextCompat.getDrawable(attachedContext, R.drawable.checked_checkbox));
                    termsAccepted = isChecked;
                } else {
                    termsCheckBox.setButtonDrawable(ContextCompat.getDrawable(attachedContext, R.drawable.new_checkbox));
                    termsAccepted = isChecked;
                    termsError.setVisibility(View.GONE);
                }
            }
        });
        // The amount string goes through AppUtils.formatNumberString and is then placed into the
        // prize_indicator format.
        amountText.setText(String.format(getString(R.string.prize_indicator), AppUtils.formatNumberString(refundAmount)));
    }

    /**
     * Called from onCreate. It shows the activity's progress dialog and overlay, which onDetails
     * or onError7 hide once the helper answers. Any exception is printed and swallowed.
     */
    public void loadBankAccounts() {
        try {
            ((AccCashNewRefundActivity) getActivity()).showProgressDialog();
            ((AccCashNewRefundActivity) getActivity()).showOverlay();
            ((AccCashNewRefundActivity) getActivity()).setProgressMessage(getString(R.string.COMMON_LOADING));
            bankListPresenter = new CrPaymentDetailsRequestHelper(this);
            // The request carries the user id and auth token from the UserProfile singleton.
            bankListPresenter.submitPaymentDetails(UserProfile.getInstance(attachedContext).getUserId(), UserProfile.getInstance(attachedContext).getAuth());
            if (detailsShown) {
                enableSubmitButton();
            } else {
                disableSubmitButton();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    // Sends one refund request per item; the callbacks continue with the next position.
    private void submitRefund(int position) {
        // Position must be a valid index into bankList's completed items; get(0) on an empty list
        // throws IndexOutOfBoundsException.
        OsrRequestForm requestForm = new OsrRequestForm();
        refundOptions = this.bankList.getCompletedItems();
        OsrCaseRecord result = (OsrCaseRecord) refundOptions.get(position);
        // Status is compared as the string "2". Only that case carries the entered bank details,
        // with comments "Cheque". Every other status sends empty bank fields with "Card". Example:
        // items with statuses "2" then "1" produce one request with bank fields and one without.
        if (result.getStatus().equals("2")) {
            requestForm.setAccountHolder(bankDetails.getHolderName());
            requestForm.setAccountNumber(bankDetails.getAccountNumber());
            requestForm.setBankName(bankDetails.getBankName());
            requestForm.setBranchName(bankDetails.getBranchName());
            requestForm.setIfscCode(bankDetails.getIfscCode());
            requestForm.setSubject("OSR Request for wallet to bank transfer");
            requestForm.setSupportEmail("support@shop.example");
            requestForm.setCategory("Follow-up");
            requestForm.setOrderId(result.getReference());
            requestForm.setStatus(result.getStatus());
            // The item's remark fills both the wallet type and the remarks.
            requestForm.setWalletType(result.getRemark());
            requestForm.setRemarks(result.getRemark());
            requestForm.setRequestType("Refund");
            requestForm.setComments("Cheque");
            requestForm.setEmail(UserProfile.getInstance(attachedContext).getMail());
            requestForm.setCustomerId(UserProfile.getInstance(attachedContext).getUserId());
            requestForm.setAuth(UserProfile.getInstance(attachedContext).getAuth());
        } else {
            requestForm.setAccountHolder("");
            requestForm.setAccountNumber("");
            requestForm.setBankName("");
            requestForm.setBranchName("");
            requestForm.setIfscCode("");
            requestForm.setSubject("OSR Request for wallet to bank transfer");
            requestForm.setSupportEmail("support@shop.example");
            requestForm.setCategory("Follow-up");
            requestForm.setOrderId(result.getReference());
            requestForm.setStatus(result.getStatus());
            requestForm.setWalletType(result.getRemark());
            requestForm.setRemarks(result.getRemark());
            requestForm.setRequestType("Refund");
            requestForm.setComments("Card");
            requestForm.setEmail(UserProfile.getInstance(attachedContext).getMail());
            requestForm.setCustomerId(UserProfile.getInstance(attachedContext).getUserId());
            requestForm.setAuth(UserProfile.getInstance(attachedContext).getAuth());
        }
        // The position is passed through so that onCashRefundResult knows which item finished and
        // can send the next one.
        new CreateCashRefundRequestHelper(attachedContext, this).submitCashRefund(requestForm, position);
    }

    private CheckBox findTermsCheckBox() {
        return (CheckBox) getView().findViewById(R.id.checkboxTerms);
    }

    private EditText findHolderNameInput() {
        return getView().findViewById(R.id.etHolderName);
    }

    private EditText findBankNameInput() {
        return getView().findViewById(R.id.etBankName);
    }

    /**
     * Hands the refund amount to CashRefundDetailsFragment under the same "refund_cash" key and
     * adds it through the activity under the tag "AccCashRefundInitiate".
     */
    private void openRefundInitiate() {
        Fragment cashRefundDetailsFragment = new CashRefundDetailsFragment();
        Bundle b = new Bundle();
        b.putString("refund_cash", refundAmount);
        cashRefundDetailsFragment.setArguments(b);
        ((AccCashNewRefundActivity) getActivity()).addFragment(cashRefundDetailsFragment, "AccCashRefundInitiate");
    }

    /**
     * Checks every field instead of stopping at the first failure, so all error labels update in
     * one pass. Example: a blank holder name and the IFSC "ABC" show two errors and return false,
     * while the other labels are hidden.
     */
    private boolean validateForm() {
        String holderName = findHolderNameInput().getText().toString();
        String accountNumber = findAccountNumberInput().getText().toString();
        String bankName = findBankNameInput().getText().toString();
        String branch = findBranchInput().getText().toString();
        String ifsc = findIfscInput().getText().toString();
        // bankDetails is replaced before any check, so it holds whatever was typed even when the
        // method returns false.
        bankDetails = new BankDetails(holderName, accountNumber, bankName, branch, ifsc);
        boolean valid = true;
        if (TextUtils.isEmpty(holderName)) {
            holderNameError.setVisibility(View.VISIBLE);
            holderNameError.setText(getString(R.string.error_holder_name));
            valid = false;
        } else {
            holderNameError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(accountNumber)) {
            accountNumberError.setVisibility(View.VISIBLE);
            accountNumberError.setText(getString(R.string.error_account_number));
            valid = false;
        } else {
            accountNumberError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bankName)) {
            bankNameError.setVisibility(View.VISIBLE);
            bankNameError.setText(getString(R.string.error_bank_name));
            valid = false;
        } else {
            bankNameError.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(branch)) {
            branchError.setVisibility(View.VISIBLE);
            branchError.setText(getString(R.string.error_branch));
            valid = false;
        } else {
            branchError.setVisibility(View.GONE);
        }
        // An empty IFSC gets the "required" message. A non-empty value that fails isValidIfsc gets
        // the separate "invalid" message.
        if (TextUtils.isEmpty(ifsc)) {
            ifscError.setVisibility(View.VISIBLE);
            ifscError.setText(getString(R.string.error_ifsc));
            valid = false;
        } else if (isValidIfsc(ifsc)) {
            ifscError.setVisibility(View.GONE);
        } else {
            ifscError.setVisibility(View.VISIBLE);
            ifscError.setText(R.string.error_ifsc_invalid);
            valid = false;
        }
        // termsAccepted comes from the checkbox listener rather than from reading the checkbox
        // here.
        if (!termsAccepted) {
            termsError.setVisibility(View.VISIBLE);
            termsError.setText(getString(R.string.error_terms_refund));
            valid = false;
        } else {
            termsError.setVisibility(View.GONE);
        }
        return valid;
    }

    // An IFSC code is exactly 11 letters or digits.
    private boolean isValidIfsc(String ifsc) {
        // matches() must cover the whole input. "ABCD0123456" (11 characters) passes, while a
        // 12-character value or one with a hyphen fails. The pattern is compiled again on each
        // call.
        Pattern IFSC_CODE_PATTERN = Pattern.compile("^[a-zA-Z0-9]{11}");
        Matcher matcher = IFSC_CODE_PATTERN.matcher(ifsc);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips bankListExpanded and animates the list. The label then names the action the next tap
     * will take.
     */
    private void toggleBankList() {
        if (!bankListExpanded) {
            expandView(bankListView);
            bankListExpanded = true;
            bankListToggleText.setText(attachedContext.getString(R.string.collapse));
        } else {
            collapseView(bankListView);
            bankListExpanded = false;
            bankListToggleText.setText(attachedContext.getString(R.string.expand));
        }
    }

    /**
     * On success it fills the review labels from bankDetails, sets detailsShown and enables the
     * main submit button. On failure the button is disabled and the error labels set by
     * validateForm stay visible.
     */
    private void showRefundDetails() {
        if (validateForm()) {
            AnalyticsTracker.trackScreenName("My Account|Cash in My Account|Cash Refund|refund details");
            detailsView.setVisibility(View.VISIBLE);
            editFormView.setVisibility(View.GONE);
            holderNameText.setText(bankDetails.getHolderName());
            accountNumberText.setText(bankDetails.getAccountNumber());
            bankNameText.setText(bankDetails.getBankName());
            branchText.setText(bankDetails.getBranchName());
            ifscText.setText(bankDetails.getIfscCode());
            detailsShown = true;
            enableSubmitButton();
        } else {
            disableSubmitButton();
        }
    }

    // Makes the "Terms and Conditions" part of the text a coloured link.
    private SpannableStringBuilder buildTermsLink(String fullText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        String linkText = "Terms and Conditions";
        // The match is exact and case-sensitive. If the phrase is absent, indexOf gives -1 and
        // setSpan throws on the negative start.
        int start = fullText.indexOf(linkText);
        // A tap casts attachedContext to AccCashNewRefundActivity and opens its help.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((AccCashNewRefundActivity) attachedContext).openHelp();
            }
        };
        spannable.setSpan(clickableSpan, start, start + linkText.length(), 0);
        // Both spans cover the same range: the click span with flags 0, the colour span with
        // inclusive bounds.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(attachedContext, R.color.blue_terms)), start, start + linkText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Animates the review view when detailsShown is set, otherwise the edit form. detailsExpanded
     * and the label track the state.
     */
    private void toggleDetailsSection() {
        if (!detailsExpanded) {
            if (detailsShown) {
                expandView(detailsView);
            } else {
                expandView(editFormView);
            }
            detailsExpanded = true;
            detailsToggleText.setText(attachedContext.getString(R.string.collapse));
        } else {
            if (detailsShown) {
                collapseView(detailsView);
            } else {
                collapseView(editFormView);
            }
            detailsExpanded = false;
            detailsToggleText.setText(attachedContext.getString(R.string.expand));
        }
    }

    /**
     * Reached from tvEdit in the review view, which only shows after validation, so bankDetails is
     * set. The inputs are refilled from it. Checking the terms box fires the listener, setting
     * termsAccepted back to true. The button is disabled the same way disableSubmitButton does it.
     */
    private void restoreEditForm() {
        detailsShown = false;
        detailsView.setVisibility(View.GONE);
        editFormView.setVisibility(View.VISIBLE);
        findHolderNameInput().setText(bankDetails.getHolderName());
        findAccountNumberInput().setText(bankDetails.getAccountNumber());
        findBankNameInput().setText(bankDetails.getBankName());
        findBranchInput().setText(bankDetails.getBranchName());
        findIfscInput().setText(bankDetails.getIfscCode());
        termsCheckBox.setChecked(true);
        submitButton.setBackgroundResource(R.drawable.button_states_blue_disable);
        submitButton.setClickable(false);
        submitButton.setOnClickListener(null);
    }

    /**
     * Result callback of loadBankAccounts: hides the progress dialog and overlay whether or not
     * result is null, then binds the list with OrderItemAdapter.
     */
    @Override
    public void onDetails(OsrItemLists result) {
        AnalyticsTracker.trackScreenName("My Account|Cash in My Account|Cash Refund|enter-bank-details");
        this.bankList = result;
        ((AccCashNewRefundActivity) attachedContext).hideProgressDialog();
        ((AccCashNewRefundActivity) attachedContext).hideOverlay();
        if (result != null) {
            bankListView.setAdapter(new OrderItemAdapter(attachedContext, result));
            bankListView.setLayoutManager(new LinearLayoutManager(attachedContext, LinearLayoutManager.VERTICAL, false));
            // When the result is not ready, the bank list toggle, both detail views and the
            // details toggle are hidden, and submit is enabled at once without any bank details
            // entered.
            if (!result.isReady()) {
                bankListToggle.setVisibility(View.GONE);
                editFormView.setVisibility(View.GONE);
                detailsView.setVisibility(View.GONE);
                detailsToggle.setVisibility(View.GONE);
                enableSubmitButton();
            } else {
                // Otherwise the button follows detailsShown, so returning data keeps an already
                // reviewed form submittable.
                if (!detailsShown) {
                    disableSubmitButton();
                } else {
                    enableSubmitButton();
                }
            }
        }
    }

    /**
     * Swaps the content area for the progress layout; btnApprove calls it and btnBack calls
     * hideProgress to swap back.
     */
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCashRefundResult(String msg, int position) {
        AnalyticsTracker.trackScreenName("My Account|Cash in My Account|Cash Refund|refund-initiated");
        int nextPos = position + 1;
        if (nextPos < refundOptions.size()) {
            submitRefund(nextPos);
        } else {
            ((AccCashNewRefundActivity) getActivity()).hideProgressDialog();
            ((AccCashNewRefundActivity) getActivity()).hideOverlay();
            openRefundInitiate();
        }
    }

    /**
     * Removing the listener as well means taps reach nothing even if the view stays clickable.
     */
    public void disableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.button_states_blue_disable);
        submitButton.setClickable(false);
        submitButton.setOnClickListener(null);
    }

    @Override
    public void onFailure(String msg, int status, int position) {
        ((AccCashNewRefundActivity) getActivity()).hideProgressDialog();
        ((AccCashNewRefundActivity) getActivity()).hideOverlay();
        Toast.makeText(attachedContext, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError7(String msg, int status) {
        ((AccCashNewRefundActivity) attachedContext).hideProgressDialog();
        ((AccCashNewRefundActivity) attachedContext).hideOverlay();
    }

    /**
     * Attaching this as listener routes taps to the btn_submit branch of onClick, which starts the
     * refund chain.
     */
    public void enableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.rounded_corner_button_with_green_background);
        submitButton.setClickable(true);
        submitButton.setOnClickListener(this);
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each id matches a listener wired in bindViews or
        // enableSubmitButton.
        switch (view.getId()) {
            case R.id.bankListToggle:
                toggleBankList();
                break;
            case R.id.tvEdit:
                restoreEditForm();
                break;
            case R.id.btnSubmit:
                showRefundDetails();
                break;
            case R.id.btnCancel:
                // Cancel pops the activity's back stack instead of changing state inside this
                // fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btnApprove:
                showProgress();
                break;
            case R.id.detailsToggle:
                toggleDetailsSection();
                break;
            case R.id.btnBack:
                hideProgress();
                break;
            case R.id.btn_submit:
                try {
                    // Falls back to the activity when the stored context is gone, since the
                    // progress calls and submitRefund need it.
                    if (attachedContext == null) {
                        attachedContext = getActivity();
                    }
                    // With a network, the dialog stays up until the chain ends in
                    // onCashRefundResult or stops in onFailure. Offline, a settings dialog opens
                    // and no request is sent.
                    if (AppUtils2.isNetworkAvailable(attachedContext)) {
                        ((AccCashNewRefundActivity) getActivity()).showProgressDialog();
                        ((AccCashNewRefundActivity) getActivity()).showOverlay();
                        submitRefund(0);

                    } else {
                        DialogUtils.showSettingsDialog(attachedContext);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here before loadBankAccounts, because later screens use
        // refundAmount.
        Bundle b = getArguments();
        if (b != null) {
            refundAmount = b.getString("refund_cash");

        }
        attachedContext = getContext();
        // The request starts before the view exists; its result is handled later in onDetails.
        loadBankAccounts();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.activity_cash_new_refund_fragment, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the context on each resume so later callbacks use the current one.
        this.attachedContext = getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only here, after onCreateView, because the find helpers need getView().
        bindViews(view);
    }

    /**
     * Shrinks the view from its current measured height to zero over 300 ms and sets it GONE on
     * the final frame. Example: from 400 px, at interpolatedTime 0.25 the height is 400 - 100 =
     * 300.
     */
    public void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(300);
        v.startAnimation(animation);
    }

    /**
     * Measures the target height, starts from 0 and grows linearly, then sets WRAP_CONTENT on the
     * last frame so later content changes can resize the view. Example: a 200 px target is 100 px
     * at interpolatedTime 0.5.
     */
    public void expandView(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(300);
        v.startAnimation(animation);
    }
}
