/*
 * Runs the reason step of an order cancellation: it asks the server for cancel reasons and shows
 * them in a spinner, and picking a reason requests that reason's sub-reasons for a second spinner.
 * Each list gets a placeholder row with id 0 at position 0, and the selection listeners and
 * validateSelection use position 0 and id 0 to mean nothing has been chosen. Submitting checks the
 * network and the selections, then passes both ids and the optional comment to the host's
 * CancelFlowListener. The screen then switches to a confirmation state where Confirm asks the host
 * to submit the cancellation and Edit switches back. A submitting flag keeps repeated taps from
 * passing the reason on twice.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccCancelOrderProcessActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.model7.ReasonItem;
import app.network.requests.UserDetailRequestHelper;
import app.orders.OptionAdapter;
import app.request2.GetCancelReasonRequestHandler;
import app.request2.GetCancelSubReasonRequestHandler;

import doseFilterType.CancelFlowListener;

import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

/**
 * Besides showing the screen, the fragment receives the results of the reason, sub-reason and
 * user-detail requests, and handles touches on the two reason labels.
 */
public class AccReverseReasonFragment extends Fragment implements
        UserDetailRequestHelper.UserDetailCallback,
        GetCancelReasonRequestHandler.CancelReasonCallback,
        GetCancelSubReasonRequestHandler.CancelSubReasonCallback,
        View.OnTouchListener {

    /**
     * Host activity, cast in onAttach; it receives the title text, the chosen ids and comment, and
     * the close and submit requests.
     */
    CancelFlowListener listener;
    private final String tag = "AccReverseReasonFragment";
    private GetCancelReasonRequestHandler reasonsLoader;
    private GetCancelSubReasonRequestHandler subReasonsLoader;
    private EditText commentInput;
    private TextView detailsText, confirmButton, editButton,
            reasonValueText, subReasonValueText,
            backButton, submitButton, reasonError, subReasonError;
    private View rootView;
    private Context context;
    /**
     * Guards the submit button: set before validation, cleared again when validation fails, in
     * onResume and by Edit.
     */
    private boolean submitting = false;
    private LinearLayout subReasonPanel, reasonPanel;
    private Spinner reasonSpinner, subReasonSpinner;
    private OptionAdapter reasonAdapter;
    private OptionAdapter subReasonAdapter;
    private ArrayList reasonList;
    private ArrayList subReasonList;
    /**
     * Zero means no choice, matching the id of the placeholder rows.
     */
    int selectedReasonId = 0;
    int selectedSubReasonId = 0;
    private String selectedReasonName = "";
    private String selectedSubReasonName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

        // A host that does not implement CancelFlowListener fails here at attach time rather than
        // at the first callback.
        try {
            listener = (CancelFlowListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

        Logger.getInstance().logError(tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().logError(tag, "onCreate");
        // The retained instance keeps its fields, including rootView and the chosen ids, when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating, binding and the reason request happen only the first time; later calls return
        // the same view, so reasons are not fetched again and the screen name is tracked once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_acc_reason, container, false);

            Logger.getInstance().logError(tag, "onCreateView");
            context = getActivity();
            AnalyticsTracker.trackScreenName("My Account|cancel|reason-for-cancel");

            // Initializing Views
            bindViews(rootView);
            // Must follow bindViews, which creates reasonsLoader; called earlier it would hit a
            // null loader.
            loadReasons();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.onMessage("Reason For Cancellation");
        // Clears the guard so a user returning to this screen can submit again.
        submitting = false;
        Logger.getInstance().logError(tag, "onResume");
    }


    /**
     * Creates both request handlers with this fragment as callback, binds the views and wires one
     * shared click listener; the sub-reason spinner starts with only its placeholder row.
     */
    void bindViews(View view) {
        ReasonClickListener clickListener = new ReasonClickListener();
        ((AccCancelOrderProcessActivity) getActivity()).getOrderSupport();
        reasonsLoader = new GetCancelReasonRequestHandler(this);
        subReasonsLoader = new GetCancelSubReasonRequestHandler(this);

        submitButton = (TextView) view.findViewById(R.id.tracker_sub_button);
        backButton = (TextView) view.findViewById(R.id.txtDHGotoCancel);
        commentInput = (EditText) view.findViewById(R.id.edtMessageInput);
        detailsText = (TextView) view.findViewById(R.id.txtDetails);

        reasonPanel = (LinearLayout) view.findViewById(R.id.reason_panel);
        subReasonPanel = (LinearLayout) view.findViewById(R.id.sub_reason_panel);
        confirmButton = (TextView) view.findViewById(R.id.txtDHConfirm);
        editButton = (TextView) view.findViewById(R.id.txtDHEditreason);

        confirmButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);

        reasonSpinner = (Spinner) view.findViewById(R.id.lstReason);
        subReasonSpinner = (Spinner) view.findViewById(R.id.lstddCancelreason);

        reasonValueText = (TextView) view.findViewById(R.id.reason_text);
        reasonValueText.setOnClickListener(clickListener);
        subReasonValueText = (TextView) view.findViewById(R.id.sub_reason_text);
        subReasonValueText.setOnClickListener(clickListener);

        reasonError = (TextView) view.findViewById(R.id.error1);
        subReasonError = (TextView) view.findViewById(R.id.error2);

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    ReasonItem val = reasonAdapter.getItem(position);

                    // Position 0 is the placeholder. Choosing position 2, for example, stores that
                    // item's id and name, shows the name in black, re-enables the sub-reason
                    // spinner and requests the sub-reasons for that id; choosing 0 clears the id
                    // and disables the sub-reason spinner.
                    if (position > 0) {
                        reasonValueText.setTextColor(getResources().getColor(R.color.black));
                        enableSubReason();
                        selectedReasonId = val.getId();
                        selectedReasonName = val.getName();
                        reasonValueText.setText(selectedReasonName);
                        loadSubReasons(selectedReasonId);
                    } else {
                        selectedReasonId = 0;
                        selectedReasonName = "";
                        reasonValueText.setText(val.getName());
                        reasonValueText.setTextColor(getResources().getColor(R.color.lightGrey));
                        // Replacing the sub-reason list with only the placeholder keeps
                        // sub-reasons of an earlier reason from being chosen.
                        resetSubReasonSpinner();
                        disableSubReason();
                    }
                    reasonError.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        subReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    ReasonItem val = subReasonAdapter.getItem(position);
                    // The id is read before the position check, so picking the placeholder also
                    // resets selectedSubReasonId to 0.
                    selectedSubReasonId = val.getId();
                    selectedSubReasonName = val.getName();
                    if (position > 0) {
                        subReasonValueText.setTextColor(getResources().getColor(R.color.black));
                        subReasonValueText.setText(selectedSubReasonName);
                    } else {
                        selectedSubReasonName = "";
                        subReasonValueText.setTextColor(getResources().getColor(R.color.lightGrey));
                        subReasonValueText.setText(val.getName());
                    }
                    subReasonError.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        // The same labels also have click listeners; the touch handler hides the keyboard while
        // the click opens the matching spinner.
        reasonValueText.setOnTouchListener(this);
        subReasonValueText.setOnTouchListener(this);

        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        resetSubReasonSpinner();
    }


    // Hides the soft keyboard when a reason field is touched
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when an input is taking text; if the check throws, the
            // keyboard is hidden anyway.
            if (imm.isAcceptingText()) {
                Logger.getInstance().logError(tag, "Software Keyboard was shown");
                hideKeyboard();
            } else {
                Logger.getInstance().logError(tag, "Software Keyboard was not shown");
            }
        } catch (Exception e) {
            hideKeyboard();
        }

        // Returning false leaves the touch unconsumed, so the click listener still runs and opens
        // the spinner.
        return false;
    }

    public void loadReasons() {
        reasonsLoader.requestCancelReasons();
    }

    public void loadSubReasons(int id) {
        subReasonsLoader.requestSubReasons(id);
    }

    /**
     * Installs an adapter holding just the id-0 placeholder, so the spinner's position stays 0 and
     * validation fails until sub-reasons arrive and one is picked.
     */
    void resetSubReasonSpinner() {
        ArrayList subReasonList = new ArrayList();
        ReasonItem value = new ReasonItem(0, getString(R.string.defaultSelectInput));
        subReasonList.add(0, value);
        subReasonAdapter = new OptionAdapter(getActivity(), subReasonList);
        subReasonSpinner.setAdapter(subReasonAdapter);
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own error label where
     * there is one and clears submitting so the button works again. The id checks come after the
     * position checks and also reject a loaded item whose id is 0, without showing an error label.
     */
    private boolean validateSelection() {

        if (reasonSpinner.getSelectedItemPosition() == 0) {
            reasonError.setVisibility(View.VISIBLE);
            submitting = false;
            return false;
        }

        reasonError.setVisibility(View.GONE);

        if (subReasonSpinner.getSelectedItemPosition() == 0) {
            subReasonError.setVisibility(View.VISIBLE);
            submitting = false;
            return false;
        }

        subReasonError.setVisibility(View.GONE);

        if (selectedReasonId == 0) {
            submitting = false;
            return false;
        }


        if (selectedSubReasonId == 0) {
            submitting = false;
            return false;
        }

        return true;
    }

    /**
     * Moves the spinner back to its placeholder row before locking it, and makes the label
     * unclickable so it cannot open the spinner.
     */
    private void disableSubReason() {
        subReasonSpinner.setSelection(0);
        subReasonSpinner.setEnabled(false);
        subReasonValueText.setClickable(false);
    }

    /**
     * Also moves back to the placeholder row, so a new reason always starts with no sub-reason
     * chosen.
     */
    private void enableSubReason() {
        subReasonSpinner.setSelection(0);
        subReasonSpinner.setEnabled(true);
        subReasonValueText.setClickable(true);
    }

    public void hideKeyboard() {
        AppUtils2.hideKeyboard(getActivity());
    }

    @Override
    public void onUserDetailSuccess(String response, UserDetails userdetails) {

        Logger.getInstance().logError(tag, "AccReverseReasonFragment---" + userdetails.toString());

        PersonalDetailsModel personalDetailsModel = userdetails.getPersonalDetails();

        // Personal details are saved with the raw response only when the parsed details contain
        // them.
        if (personalDetailsModel != null) {
            UserProfile.getInstance(context).saveUserDetails(response, personalDetailsModel, false);
        }

    }

    @Override
	public void onError12(String errorMsg, int errorCode) {

	}

	@Override
	public void onUserDetailError(int errorCode, String errorMsg) {

	}


    /**
     * The placeholder is inserted at index 0 of the received list itself, so server items start at
     * position 1, which the position > 0 checks rely on.
     */
    @Override
    public void onSubReasonsReceived(ArrayList itemSource) {
        subReasonList = itemSource;
        ReasonItem defaultValue = new ReasonItem(0, getString(R.string.defaultSelectInput));
        subReasonList.add(0, defaultValue);
        subReasonSpinner.setClickable(true);
        subReasonAdapter = new OptionAdapter(getActivity(), subReasonList);
        subReasonSpinner.setAdapter(subReasonAdapter);
    }

    @Override
    public void onReasonsReceived(ArrayList itemSource) {
        reasonList = itemSource;
        ReasonItem defaultValue = new ReasonItem(0, getString(R.string.defaultSelectReason));
        // Same placeholder scheme as the sub-reasons, with the reason prompt text.
        reasonList.add(0, defaultValue);
        reasonSpinner.setClickable(true);
        reasonAdapter = new OptionAdapter(getActivity(), reasonList);
        reasonSpinner.setAdapter(reasonAdapter);
    }

    @Override
    public void onError(String errorMsg, int errorCode) {

    }


    /**
     * One instance serves every clickable view and dispatches on the view id.
     */
    class ReasonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tracker_sub_button:
                    hideKeyboard();

                    // While a submission is pending, further taps only hide the keyboard.
                    if (!submitting) {

                        // The network check comes before the flag is set, so going offline leaves
                        // no guard to clear.
                        if (!AppUtils2.isNetworkAvailable(context)) {
                            DialogUtils.showSettingsDialog(context);
                            return;
                        }

                        submitting = true;

                        if (validateSelection()) {
                            // An empty comment field is passed on as an empty string.
                            String comment = "";
                            if (!commentInput.getText().toString().equals("")) {
                                comment = commentInput.getText().toString();
                            }
                            // After passing the reason on, the screen switches to the confirmation
                            // state; submitting stays true until Edit or onResume clears it.
                            listener.setCancelReason(selectedReasonId, selectedSubReasonId, comment);
                            detailsText.setVisibility(View.VISIBLE);
                            subReasonPanel.setVisibility(View.VISIBLE);
                            reasonPanel.setVisibility(View.GONE);
                        }
                    }

                    break;
                case R.id.txtDHGotoCancel:
                    hideKeyboard();
                    listener.closeScreen();
                    break;
                // The cancellation itself is left to the host; this fragment only signals it.
                case R.id.txtDHConfirm:
                    hideKeyboard();
                    listener.submitCancellation();
                    break;
                // Undoes the panel switch from submit and clears the guard so a changed reason can
                // be submitted.
                case R.id.txtDHEditreason:
                    hideKeyboard();
                    submitting = false;
                    detailsText.setVisibility(View.GONE);
                    subReasonPanel.setVisibility(View.GONE);
                    reasonPanel.setVisibility(View.VISIBLE);
                    break;
                // The labels stand in for the spinners and open their drop-downs.
                case R.id.reason_text:
                    reasonSpinner.performClick();
                    break;
                case R.id.sub_reason_text:
                    subReasonSpinner.performClick();
                    break;
                default:
                    break;
            }
        }
    }
}
