/*
 * Feedback form in which tapping the root layout validates and submits the trimmed text.
 * Submission needs a logged-in user and a network connection. A logged-out user is sent to the
 * profile login flow, and onStateChanged resubmits the saved text once the login state changes. A
 * successful send shows a toast and finishes the activity. Back or toolbar navigation with
 * non-empty text asks whether to submit or discard.
 */
package eltalia.parenting.app.vaccination;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.analytics5.AnalyticsEvents;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.VaccinationSendFeedbackRequest;

import analytics.IntentUtils;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

public class ActivityVaccinationFeedback extends BaseCommunityActivity {


    EditText feedbackInput;
    Context activityContext;
    /**
     * Holds the last trimmed text read by validateAndSubmit, onBackPressed or the toolbar handler.
     * onStateChanged resubmits this value.
     */
    String feedbackText;
    private final String tag = "ActivityVaccinationFeedback";
    private VaccinationSendFeedbackRequest feedbackSender;
    /**
     * Must run before any submission, because it creates feedbackSender.
     */
    private void setupViews() {

        feedbackInput = (EditText) findViewById(ViewIds.FEEDBACK_INPUT);
        RelativeLayout feedbackContentView = (RelativeLayout) findViewById(ViewIds.FEEDBACK_ROOT);

        // Open the keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(feedbackInput, InputMethodManager.SHOW_IMPLICIT);
        // Each touch focuses the field and toggles the keyboard. The parent is kept from
        // intercepting touches until ACTION_UP, so the field can scroll inside a scrolling parent.
        // Returning false lets the EditText still handle the event.
        feedbackInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                if (v.getId() == ViewIds.FEEDBACK_INPUT) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // Clicks on the root layout, not a dedicated button, trigger validation and submission.
        feedbackContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });


        feedbackSender = new VaccinationSendFeedbackRequest(new VaccinationSendFeedbackRequest.FeedbackCallback() {

            @Override
            public void onFeedbackResult(boolean success) {
                hideNetworkBanner();
                if (success) {
                    Toast.makeText(activityContext, getString(StringRes.FEEDBACK_SUCCESS_TOAST), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(activityContext, getString(StringRes.SOMETHING_WENT_WRONG), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideNetworkBanner();
                Logger.getInstance().logInfo(tag, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                Toast.makeText(activityContext, getString(StringRes.SOMETHING_WENT_WRONG), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitFeedback(String feedback) {
        // A logged-out user goes to the profile login flow, a missing network shows the settings
        // dialog, and only otherwise is the feedback sent with the user's id.
        if (UserProfile.getInstance(context).isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(context)) {
                feedbackSender.sendFeedback(UserProfile.getInstance(context).getUserId(), feedback);
            } else {
                DialogUtils.showSettingsDialog(context);
            }
        } else {
            IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.VACCINATION_LANDING_LOGIN_UNDEFINED, "", "", false);
        }
    }

    public void validateAndSubmit() {
        feedbackText = feedbackInput.getText().toString().trim();
        // Text that is empty after trimming only shows a toast and nothing is sent.
        if ((feedbackText).length() == 0) {
            Toast.makeText(activityContext, getString(StringRes.EMPTY_FEEDBACK_ERROR), Toast.LENGTH_SHORT).show();
        } else {
            submitFeedback(feedbackText);
        }

    }

    public void confirmDiscardFeedback() {

        // The positive button is labelled submit and runs validation. The negative choice finishes
        // the activity without sending.
        DialogUtils.showConfirmDialog(activityContext, getString(StringRes.FEEDBACK_DISCARD_TITLE),
                getString(StringRes.FEEDBACK_DISCARD_MESSAGE), getString(StringRes.FEEDBACK_SUBMIT_BUTTON),
                new DialogUtils.DialogCallback() {

                    @Override
                    public void onPositive() {
                        validateAndSubmit();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                });

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(tag, "onUserLoginStatusChange");
        //send the feedback again once the login status has changed
        submitFeedback(feedbackText);
    }


    @Override
    public void onBackPressed() {

        feedbackText = feedbackInput.getText().toString().trim();
        // Non-empty text opens the submit-or-discard dialog instead of leaving.
        if ((feedbackText).length() != 0) {
            confirmDiscardFeedback();
        } else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ACTIVITY_VACCINATION_FEEDBACK);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Set before setupViews, because the toasts and dialogs created there use activityContext.
        activityContext = this;
        hideToolbarPanel();
        addBackNavigation(getString(StringRes.FEEDBACK_TITLE), ToolbarTheme.PINK);
        setupViews();
        // Mirrors onBackPressed, but finishes the activity directly when the text is empty.
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackText = feedbackInput.getText().toString().trim();
                if ((feedbackText).length() != 0) {
                    confirmDiscardFeedback();
                } else
                    finish();
            }
        });
        AnalyticsEvents.trackEvent("vaccination_growth_feedback|community");


    }
}
