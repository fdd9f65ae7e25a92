/*
 * Lets the user email a chart in one of two modes, chosen by comparing the from_screen extra with
 * fetusHistoryScreen: fetus history or child vaccination. onCreate reads the extras, titles the
 * screen and calls initViews, which prefills the recipient and message and creates only that
 * mode's sender. For a logged-in user in child mode it then fetches the child's birth date and
 * gender; a logged-out user is sent straight back. The send button validates the comma-separated
 * addresses and caps them at 50 before calling the mode's sender. A success dialog leaves through
 * the superclass back handling, and back presses with edited fields ask before discarding.
 */
package eltalia.parenting.app.vaccination;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.InputValidator;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.vaccination.VaccineChartRequest;
import fetus.request.SendFetusMomentHistoryRequestHelper;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityVaccinationEmail extends BaseCommunityActivity implements View.OnClickListener {

    private final String tag = "ActivityVaccinationEmail";
    private RobotoTextView sendButton;
    private RobotoTextView noteText;
    private RobotoTextView errorText;
    private EditText toEmailField;
    private EditText messageField;
    private VaccineChartRequest vaccinationEmailSender;
    private SendFetusMomentHistoryRequestHelper fetusEmailSender;
    /**
     * Compared case-insensitively with the from_screen extra in every mode check.
     */
    public String fetusHistoryScreen = "fetushistory";
    /**
     * initialMessage and initialEmails hold the prefilled text and let onBackPressed tell whether
     * the user edited anything.
     */
    String initialMessage = "";
    String initialEmails = "";
    String childName = "";
    String childId = "";
    /**
     * childDateOfBirth and childGender stay empty until the user-details fetch in onCreate
     * succeeds. A send made before that passes empty strings.
     */
    String childDateOfBirth = "";
    String childGender = "";
    String fromScreen = "";
    /**
     * Assigned in onCreate after initViews and read by the analytics calls made on open, send
     * click and successful send.
     */
    String trackingSource = "";

    /**
     * Each missing key falls back to an empty string, but the intent must carry an extras bundle.
     */
    private void readChildExtras(Intent data) {
        childName = data.getExtras().getString("child_name", "");
        Logger.getInstance().logError(tag, "childName : " + childName);
        childId = data.getExtras().getString("child_id", "");
        fromScreen = data.getExtras().getString("from_screen", "");
    }

    /**
     * Must run after readChildExtras, because fromScreen selects the prefilled message and which
     * sender is created.
     */
    private void initViews() {
        sendButton = (RobotoTextView) findViewById(ViewIds.SEND_BUTTON);
        toEmailField = (EditText) findViewById(ViewIds.TO_EMAIL_FIELD);
        messageField = (EditText) findViewById(ViewIds.MESSAGE_FIELD);
        errorText = (RobotoTextView) findViewById(ViewIds.ERROR_TEXT);
        noteText = (RobotoTextView) findViewById(ViewIds.NOTE_TEXT);


        sendButton.setOnClickListener(this);

        //fill the emaila address of the user
        if (UserProfile.getInstance(this).isLoggedIn()) {
            // The trailing comma lets the user append more addresses, and the cursor is placed
            // after it.
            toEmailField.setText(UserProfile.getInstance(this).getMail() + ",");
            toEmailField.setSelection(toEmailField.getText().toString().length());
        }
        toEmailField.setSelection(toEmailField.getText().length());

        //format the email
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        Date date = new Date();
        String dateString = format.format(date);

        // Fetus mode uses the user's full name and the fetus string resources. Child mode uses the
        // child's name. Both insert today's date formatted as dd MMM yyyy.
        String emailContent = (fromScreen.equalsIgnoreCase(fetusHistoryScreen)) ? getString(StringRes.EMAIL_MESSAGE_PREFIX) + " " + UserProfile.getInstance().getFullName() + getString(StringRes.EMAIL_MESSAGE_MIDDLE_FETUS) + dateString + getString(StringRes.EMAIL_MESSAGE_SUFFIX_FETUS) : getString(StringRes.EMAIL_MESSAGE_PREFIX) + " " + childName + getString(StringRes.EMAIL_MESSAGE_MIDDLE_CHILD) + dateString + getString(StringRes.EMAIL_MESSAGE_SUFFIX_CHILD);
        messageField.setText(emailContent);

        // Taken after prefilling, so leaving an untouched screen does not trigger the discard
        // prompt.
        initialMessage = messageField.getText().toString();
        initialEmails = toEmailField.getText().toString();

        // Only one of fetusEmailSender and vaccinationEmailSender is created. onClick picks
        // between them with the same test, so the other one is never used.
        if (fromScreen.equalsIgnoreCase(fetusHistoryScreen)) {
            fetusEmailSender = new SendFetusMomentHistoryRequestHelper(new SendFetusMomentHistoryRequestHelper.Listener() {

                @Override
                public void onSuccess(final boolean success) {
                    hideNetworkBanner();
                    // A false result only hides the banner, with no toast. The dialog is skipped
                    // if the activity is finishing.
                    if (!success || isFinishing()) return;
                        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(context);
                        dialogueBuilder.setMessage(getString(StringRes.EMAIL_SENT_MESSAGE));
                        dialogueBuilder.setCancelable(false);
                        dialogueBuilder.setPositiveButton(getString(StringRes.OK_BUTTON), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Calls the superclass back handling directly, bypassing this
                                // class's edited-field check, which would otherwise prompt because
                                // the fields still differ from the snapshot.
                                ActivityVaccinationEmail.super.onBackPressed();
                            }
                        });
                        dialogueBuilder.create();
                        dialogueBuilder.show();

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.getInstance().logInfo(tag, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                    Logger.getInstance().logDebug("Test", "error" + errorMessage);
                    hideNetworkBanner();
                    Toast.makeText(ActivityVaccinationEmail.this, getString(StringRes.SOMETHING_WENT_WRONG), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            vaccinationEmailSender = new VaccineChartRequest(new VaccineChartRequest.VaccineChartCallback() {

                @Override
                public void onResult(final boolean success) {
                    hideNetworkBanner();
                    // Success records the send event and shows the same confirmation dialog. A
                    // false result shows a generic error toast.
                    if (success) {
                        AnalyticsEvents.trackEmailChartSend(fromScreen, trackingSource);
                        AlertDialog.Builder dialogueBuilder = new AlertDialog.Builder(context);
                        dialogueBuilder.setMessage(getString(StringRes.EMAIL_SENT_MESSAGE));
                        dialogueBuilder.setCancelable(false);
                        dialogueBuilder.setPositiveButton(getString(StringRes.OK_BUTTON), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                ActivityVaccinationEmail.super.onBackPressed();
                            }
                        });
                        dialogueBuilder.create();
                        if (!isFinishing())
                            dialogueBuilder.show();

                    } else {
                        Toast.makeText(ActivityVaccinationEmail.this, getString(StringRes.SOMETHING_WENT_WRONG), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logger.getInstance().logInfo(tag, "errorMessage: " + errorMessage + " >> errorCode: " + errorCode);
                    Logger.getInstance().logDebug("Test", "error" + errorMessage);
                    hideNetworkBanner();
                    Toast.makeText(ActivityVaccinationEmail.this, getString(StringRes.SOMETHING_WENT_WRONG), Toast.LENGTH_LONG).show();

                }
            });
        }
}
    /**
     * Confirming finishes the activity and drops the edits. Cancelling leaves the screen as it is.
     */
    public void confirmDiscardChanges()
    {

        DialogUtils.showConfirmDialog(this, getString(StringRes.DISCARD_TITLE),
                getString(StringRes.DISCARD_MESSAGE), getString(StringRes.DISCARD_CONFIRM_BUTTON),
                new DialogUtils.DialogCallback() {

                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {
                    }
                });

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }


    @Override
    public void onBackPressed() {

        // Either field differing from its snapshot opens the discard dialog instead of leaving.
        if (!initialMessage.equals(messageField.getText().toString()) || !initialEmails.equals(toEmailField.getText().toString())) {
            confirmDiscardChanges();
            return;
        } else {
            super.onBackPressed();
        }


    }


    @Override
    public void onClick(View v) {
        // The base activity gets the click first, then the send button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case ViewIds.SEND_BUTTON:

                try {
                    // Analytics failures are caught so they cannot stop the send.
                    FirebaseAnalyticsHelper.trackVaccineTrackerActions(context, "email sent", "", "", "", "", "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AnalyticsEvents.trackKidsHistoryEmailClick(trackingSource);
                errorText.setVisibility(View.GONE);
                boolean isSuccess = false;
                // Without a network connection, only the settings dialog is shown and nothing is
                // validated.
                if (AppUtils2.isNetworkAvailable(context)) {
                    if (toEmailField.getText().toString().trim().length() > 0) {
                        String toMails = toEmailField.getText().toString().trim().replaceAll(" ", "");
                        String[] emailArray = toMails.split(",");
                        // isSuccess ends true only if every entry passes the strict check, and the
                        // loop stops at the first invalid one.
                        for (int i = 0; i < emailArray.length; i++) {
                            if (InputValidator.isValidEmailStrict(emailArray[i]))
                                isSuccess = true;
                            else {
                                String badSmailId = emailArray[i];
                                isSuccess = false;
                                break;
                            }
                        }

                        if (isSuccess) {
                            // The 50-address limit is checked only after every address has
                            // validated.
                            if (emailArray.length > 50) {
                                errorText.setText(getString(StringRes.TOO_MANY_EMAILS_ERROR));
                                errorText.setVisibility(View.VISIBLE);
                                return;
                            }

                            showNetworkBanner();
                            // The sender receives the trimmed field text with its internal spaces,
                            // not the space-stripped list that was validated.
                            if (fromScreen.equalsIgnoreCase(fetusHistoryScreen))
                                fetusEmailSender.start(toEmailField.getText().toString().trim(), messageField.getText().toString().trim());
                            else
                                vaccinationEmailSender.sendVaccineChart(childName, childId, childDateOfBirth, toEmailField.getText().toString().trim(), messageField.getText().toString().trim(), childGender);
                        } else {
                            errorText.setText(StringRes.INVALID_EMAIL_ERROR);
                            errorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        errorText.setText(getString(StringRes.EMAIL_REQUIRED_ERROR));
                        errorText.setVisibility(View.VISIBLE);

                    }
                } else {
                    DialogUtils.showSettingsDialog(this);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ACTIVITY_VACCINATION_EMAIL);
        // On Android O (API 26) no orientation is requested, while every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        readChildExtras(getIntent());
        if (fromScreen.equalsIgnoreCase(fetusHistoryScreen))
            showToolbarTitle(getString(StringRes.FETUS_HISTORY_TITLE), null);
        else
            showToolbarTitle(getString(StringRes.VACCINATION_EMAIL_TITLE), null);

        setToolbarBackEnabled(true);
        applyBottomBehavior();
        initViews();
        hideToolbarPanel();
        // Sets trackingSource and logs the open event for the active mode. The tracking string
        // matches the one sent by trackEvent.
        if (fromScreen.equalsIgnoreCase(fetusHistoryScreen)) {

            trackingSource = "fetus_tracker_emailchart|community";
            AnalyticsEvents.trackEvent("fetus_tracker_emailchart|community");
            AnalyticsEvents.trackEmailChartOpen(fromScreen, trackingSource);
        } else {
            trackingSource = "vaccination_growth_emailchart|community";
            AnalyticsEvents.trackEvent("vaccination_growth_emailchart|community");
            AnalyticsEvents.trackEmailChartOpen(fromScreen, trackingSource);
        }

        // A logged-out user leaves immediately through the superclass back handling, so no discard
        // prompt appears.
        if (UserProfile.getInstance(context).isLoggedIn()) {
            if (!fromScreen.equalsIgnoreCase(fetusHistoryScreen))
                UserProfile.getInstance(context).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onError(int responseCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(UserDetails userDetails) {

                        if (userDetails != null) {
                            ArrayList<ChildDetails> childDetailsList = userDetails.getChildDetailsList();
                            if (childDetailsList != null && childDetailsList.size() > 0) {
                                // Looks up the child whose id matches the child_id extra, and
                                // fills the fields later sent with a vaccination chart.
                                ChildDetails childDetails = NetworkUtils.findChild(childId, childDetailsList);
                                childDateOfBirth = childDetails.getDateOfBirth();
                                childGender = childDetails.getGender();
                            }

                        }
                    }
                });
        } else {
            super.onBackPressed();
        }


    }
}
