/*
 * Runs a profile-setup screen where the user enters a name, picks one of five profile options, and
 * may choose a gender box, a due date and a photo. On creation it loads the user's details and
 * preselects an option from the stored sex, any expected child and the trying-to-conceive flag.
 * updateViewVisibility then lays out the gender boxes and date section for that option. Submitting
 * validates per state and sends the personal details. Both result callbacks then submit the child
 * record, refresh the stored profile and finish the host activity. The click, checkbox and network
 * callbacks share profileState, gender, childGender, hasValidSelection and childDetails.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;

import app.network.requests.AddChildDetailsRequestHelper;
import app.network.requests.CommunityUserActionRequestHelper;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;

import app.birthday.DeleteChildHelper;
import app.birthday.ImageLoadUtils;

import app.callback.VolleyCallback;

import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;

import app.config3.AppController2;

import app.ixvato.ProfileUpdateHelper;

import app.log.Logger;

import app.model3.ImageModel;

import picker.SessionStore;

import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import childprofile.ChildDetailsUpdater;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;

import eltalia.parenting.app.community.CommunityActionListener;
import eltalia.parenting.app.community.ExpectingDueAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Receives its own view clicks, checkbox changes, user-detail responses, image picker and image
 * load callbacks, so every listener in the layout routes back into this instance. The host must
 * implement CommunityActionListener, because onCreateView casts the attached context to it and
 * every network step reports loading, empty and retry states through it.
 */
public class CommunityProfileFragment extends Fragment implements View.OnClickListener, CustomCheckBox.OnCheckChangedListener, UserDetailRequestHelper.UserDetailCallback, SelectImageUtils.ImageSelectCallback, ImageLoadUtils.ImageLoadCallback {
    /**
     * Sex strings written into gender and sent as the profile's sex. expectingValue is what gender
     * holds while the expecting option is chosen, until a mom or dad box replaces it with
     * maleValue or femaleValue.
     */
    private final String expectingValue = "expecting";
    private final String maleValue = "male";
    private final String femaleValue = "female";
    private final String emptyValue = "";
    /**
     * Wrapper around the due date field. validateAndSubmit puts the empty-date error on it, and
     * the text watcher in bindViews clears that error once text appears.
     */
    TextInputLayout dateOfBirthLayout;
    /**
     * Sections whose visibility updateViewVisibility sets per state. sectionTwoLayout is hidden
     * only for trying to conceive; guardian and not-expecting states leave it as it was.
     */
    LinearLayout sectionOneLayout;
    LinearLayout sectionTwoLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextInputLayout nameLayout;
    private EditText nameEdit;
    private RobotoTextView submitButton;
    private RobotoTextView motherView;
    private RobotoTextView fatherView;
    private CustomCheckBox expectingChildCheckBox;
    private RobotoTextView guardianView;
    private RobotoTextView expectingView;
    private RobotoTextView tryingToConceiveView;
    private CircleImageView editPhotoView;
    private CustomCheckBox expectingMotherCheckBox;
    private CustomCheckBox expectingFatherCheckBox;
    private RobotoTextView expectingLabel;
    private TextView dateOfBirthLabel;
    private CircleImageView profileImage;
    private EditText dateOfBirthEdit;
    /**
     * Host callback taken from the attached context in onCreateView. Every method that starts a
     * request reports through it, so it must be set before bindViews runs.
     */
    private CommunityActionListener communityInterface;
    private SelectImageUtils imagePicker;
    /**
     * Set in onAttach and, if still null, from getActivity in onCreateView, onResume and
     * validateInput. It is used for resources, snackbars, dialogs and broadcasts, including in
     * callbacks that run after requests return.
     */
    private Context attachedContext;
    private UserProfile userSession;
    /**
     * URL from the last successful upload. It takes precedence over the stored photo in
     * updateUserProfile and, when non-blank, stops the option clicks from swapping in placeholder
     * images.
     */
    private String uploadedPhotoUrl = "";
    /**
     * File name handed to the picker, built from the user id when the edit-photo view is clicked.
     */
    private String photoFileName = "";
    /**
     * True once an option or a mom/dad box is chosen. While it is false, validateInput refuses to
     * submit and paints every option with the error style. Unchecking a mom/dad box outside trying
     * to conceive sets it back to false.
     */
    private boolean hasValidSelection = false;
    /**
     * Loaded personal details, null until the user-detail request succeeds. While it is null, the
     * option clicks fall back to placeholders and the trying-to-conceive click uses the current
     * gender.
     */
    private PersonalDetailsModel personalDetails;
    private UserDetailRequestHelper userDetailsRequest;
    /**
     * Holds profileImage for the image loader calls and is reassigned just before each load.
     */
    private WeakReference imageViewRef;
    /**
     * Inflated once and then reused, so bindViews and the initial user-detail request run only on
     * the first onCreateView of this instance.
     */
    private View rootView = null;
    /**
     * Current profile option. It is null until something is selected, and then validateAndSubmit
     * and submitChildDetails take their fallback branches.
     */
    private ExpectingState profileState = null;
    private boolean isEnabled = true;
    /**
     * Sex value sent in the personal-details update, set by selectProfileOption and by the mom/dad
     * boxes.
     */
    private String gender = "";
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Becomes true after the first permanent-denial callback, so only a later one opens the app
     * settings dialog.
     */
    boolean permissionRequested = false;
    /**
     * Request code handed to the permission helper. Results come back through
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 10001;
    /**
     * Child record that submitChildDetails sends. It is either the first expected child from the
     * loaded list or a new expected child created by updateViewVisibility, and the date text
     * watcher writes its date of birth.
     */
    private ChildDetails childDetails = null;
    /**
     * Gender picked with the mom/dad boxes. NAN means none, which blocks submission in the
     * expecting and trying-to-conceive states.
     */
    public ExpectingDueAdapter.Gender childGender = ExpectingDueAdapter.Gender.NAN;

    public CommunityProfileFragment() {
    }

    /**
     * Builds the personal-details update from the typed name, the chosen gender and session
     * values, then sends it. Both result callbacks move on to submitChildDetails, so a failed
     * personal update still submits the child. Nothing is sent when validateInput fails.
     */
    private void updateUserProfile() {
        if (validateInput()) {
            PersonalDetailsModel mPersonalDetails = new PersonalDetailsModel();
            mPersonalDetails.setFirstName(nameEdit.getText().toString());
            // Photo precedence is the freshly uploaded URL, then the session photo, else no photo
            // is set. A value made only of spaces counts as absent.
            if (uploadedPhotoUrl != null && uploadedPhotoUrl.trim().length() > 0)
                mPersonalDetails.setUserPhoto(uploadedPhotoUrl);
            else if (userSession.getUserPhoto() != null && userSession.getUserPhoto().trim().length() > 0)
                mPersonalDetails.setUserPhoto(userSession.getUserPhoto());

            mPersonalDetails.setSex(gender);
            mPersonalDetails.setPmNo(userSession.getMobile());
            mPersonalDetails.setMobileNo(userSession.getMobile());
            // Date of birth, marital status and phone numbers come unchanged from the session;
            // this screen only edits name, sex, photo and the trying-to-conceive flag.
            mPersonalDetails.setDateOfBirth(userSession.getDob());

            mPersonalDetails.setMaritalStatus(userSession.getMaritalStatus());
            mPersonalDetails.setAuth(userSession.getAuth());
            // Reads the flag that selectProfileOption stored in the session, so it reflects the
            // option chosen on this screen.
            mPersonalDetails.setTryingToConceive(userSession.isTryingToConceive());

            // Shows loading. onEmptyState in either callback ends it before submitChildDetails
            // starts its own loading.
            communityInterface.onLoadStarted();
            UpdatePersonalDetailsRequestHelper requestHelper = new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {
                @Override
                public void onUpdateResult(boolean isSuccess, PersonalDetailsModel model) {
                    Logger.getInstance().e("AccMyProfileCommunity", "updateUserProfileData in Expecting->" + "onUserDetailsParseSuccess" + "->" + "onUpdatePersonalDetailsRequestSuccess");
                    if (isSuccess) {
                        try {
                            Logger.getInstance().info("AccMyProfileCommunity", "new user reg:");
                            // Posts a user action carrying the session's child list and the new
                            // personal details. Its outcome and any exception are ignored, so it
                            // cannot block the name analytics and child submission that follow.
                            CommunityUserActionRequestHelper requestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                                @Override
                                public void onError(int errorCode, String message) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                            if (UserProfile.getInstance() != null) {
                                UserDetails obj = new UserDetails();
                                obj.setChildDetailsList(UserProfile.getInstance().getChildDetailsList());
                                obj.setPersonalDetails(mPersonalDetails);
                                requestHelper.fetchUserAction(UserProfile.getInstance().getUserId(), obj, UserProfile.getInstance());
                            }
                        } catch (Exception e) {

                        }
                        // Pushes the new name and sex to analytics only when the name changed: the
                        // stored name is blank and the new one is non-blank, or the stored name is
                        // non-blank and differs. Example: stored blank and new X sends; stored X
                        // and new X does not.
                        if((AppUtils.isBlank(UserProfile.getInstance(attachedContext).getFirstName()) && model.getFirstName() != null && model.getFirstName().trim().length() > 0) || !(AppUtils.isBlank(UserProfile.getInstance(attachedContext).getFirstName())) && !UserProfile.getInstance(attachedContext).getFirstName().equals(model.getFirstName())) {
                            FirebaseAnalyticsHelper.setUserNameAndGender(attachedContext, model.getFirstName(), model.getSex());
                        }

                    }
                    // Runs on success and failure alike, so the child step always follows the
                    // personal update.
                    communityInterface.onEmptyState();
                    submitChildDetails();
                }

                @Override
                public void onUpdateError(int errorCode, String errorMessage) {
                    Logger.getInstance().e("AccMyProfileCommunity", "updateUserProfileData" + "->" + "onUserDetailsParseSuccess" + "->" + "onUpdatePersonalDetailsRequestFailure");
                    communityInterface.onEmptyState();
                    submitChildDetails();
                }
            });
            requestHelper.sendUpdate(mPersonalDetails, "AccMyProfileCommunity");

        }
    }

    /**
     * Chooses the child request from profileState and childDetails. Every branch ends by finishing
     * the host activity, either directly or in the request callbacks.
     */
    private void submitChildDetails() {
        Logger.getInstance().e("AccMyProfileCommunity", "makeRequestForUpdatedChildInfo");
        communityInterface.onLoadStarted();
        // In the two expecting states, a new record whose id is "0" is registered and any other
        // record is updated. With no record there is nothing to send, so the screen closes.
        if (profileState == ExpectingState.EXPECTING || profileState == ExpectingState.MOMDAD_EXPECTING) {
            if (childDetails != null) {
                if (childDetails.isNewChild() && childDetails.getChildId().equalsIgnoreCase("0")) {
                    registerNewChild(childDetails);
                } else
                    updateChildDetails(childDetails);
            } else {
                communityInterface.onEmptyState();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (childDetails != null && !childDetails.isNewChild()) {
            updateExistingChild(childDetails);
        } else {
            communityInterface.onEmptyState();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Resets all five options to the unselected icon and the default background, which also clears
     * the background setErrorStyle applies. Bounds must be set because setCompoundDrawables draws
     * using the drawable's own bounds; 15 dp squares keep the icons equal. Any failure is printed
     * and the reset is skipped.
     */
    private void applyIconStyles() {
        try {
            Drawable drawableUnselected = getResources().getDrawable(R.drawable.unselected_icon);

            drawableUnselected.setBounds(0, 0, (int) AppUtils2.dpToPx(getContext(), 15), (int) AppUtils2.dpToPx(getContext(), 15));

            motherView.setCompoundDrawables(drawableUnselected, null, null, null);
            fatherView.setCompoundDrawables(drawableUnselected, null, null, null);
            guardianView.setCompoundDrawables(drawableUnselected, null, null, null);
            expectingView.setCompoundDrawables(drawableUnselected, null, null, null);
            tryingToConceiveView.setCompoundDrawables(drawableUnselected, null, null, null);

            motherView.setBackgroundResource(R.drawable.profile_button_custom);
            fatherView.setBackgroundResource(R.drawable.profile_button_custom);
            guardianView.setBackgroundResource(R.drawable.profile_button_custom);
            expectingView.setBackgroundResource(R.drawable.profile_button_custom);
            tryingToConceiveView.setBackgroundResource(R.drawable.profile_button_custom);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the option views, photo edit, label and submit button to onClick, and the
     * expecting-child box to onCheckChanged. bindDatePicker later replaces the label's listener.
     */
    private void setClickListeners() {
        motherView.setOnClickListener(this);
        fatherView.setOnClickListener(this);
        guardianView.setOnClickListener(this);
        expectingView.setOnClickListener(this);
        tryingToConceiveView.setOnClickListener(this);
        editPhotoView.setOnClickListener(this);
        dateOfBirthLabel.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        expectingChildCheckBox.setOnCheckChangedListener(expectingChildCheckBox, this);

    }

    /**
     * Shows or hides the expecting-child box and sets its checked state. Only the mother and
     * father calls to selectProfileOption pass showCheckBoxQ as true, so only those options show
     * it.
     */
    private void setCheckBoxState(boolean visibility, boolean state) {
        if (visibility)
            expectingChildCheckBox.setVisibility(View.VISIBLE);
        else
            expectingChildCheckBox.setVisibility(View.GONE);

        if (state)
            expectingChildCheckBox.check();
        else
            expectingChildCheckBox.uncheck();

    }

    /**
     * Lays out the gender boxes, their label and the date section for profileState. Call it after
     * every change of profileState so the form matches the state that validateAndSubmit checks.
     */
    private void updateViewVisibility() {

        // Expecting state: both boxes are cleared so the user must pick, and their labels read mom
        // and dad. An expected, new child record is created when none exists, so the date watcher
        // and submitChildDetails have a record to fill.
        if (profileState == ExpectingState.EXPECTING) {
            expectingMotherCheckBox.uncheck();
            expectingFatherCheckBox.uncheck();
            expectingMotherCheckBox.setText(attachedContext.getResources().getString(R.string.mom));
            expectingFatherCheckBox.setText(attachedContext.getResources().getString(R.string.dad));
            expectingMotherCheckBox.setVisibility(View.VISIBLE);
            expectingFatherCheckBox.setVisibility(View.VISIBLE);
            expectingLabel.setText(getString(R.string.check_one));
            expectingLabel.setVisibility(View.VISIBLE);
            dateOfBirthLayout.setVisibility(View.VISIBLE);
            sectionOneLayout.setVisibility(View.VISIBLE);
            sectionTwoLayout.setVisibility(View.VISIBLE);
            dateOfBirthLabel.setVisibility(View.VISIBLE);
            expectingMotherCheckBox.setOnCheckChangedListener(expectingMotherCheckBox, this);
            expectingFatherCheckBox.setOnCheckChangedListener(expectingFatherCheckBox, this);
            if (childDetails == null) {
                childDetails = new ChildDetails();
                childDetails.setExpected(true);
                childDetails.setNewChild(true);
            }

        } else if (profileState == ExpectingState.TRYING_TO_CONCEIVE) {
            // Trying to conceive: the boxes pick the user's own sex and are preselected from
            // gender, and the second section is hidden. Without a male or female gender,
            // childGender becomes NAN and submission is blocked until a box is checked.
            expectingMotherCheckBox.uncheck();
            expectingFatherCheckBox.uncheck();
            expectingMotherCheckBox.setText(getString(R.string.lblMom).toUpperCase());
            expectingFatherCheckBox.setText(getString(R.string.DAD_CAPITAL).toUpperCase());
            expectingMotherCheckBox.setVisibility(View.VISIBLE);
            expectingFatherCheckBox.setVisibility(View.VISIBLE);
            expectingLabel.setText(getString(R.string.lblSelectGender));
            expectingLabel.setVisibility(View.VISIBLE);
            dateOfBirthLayout.setVisibility(View.VISIBLE);
            sectionOneLayout.setVisibility(View.VISIBLE);
            sectionTwoLayout.setVisibility(View.GONE);
            dateOfBirthLabel.setVisibility(View.VISIBLE);

            expectingMotherCheckBox.setOnCheckChangedListener(expectingMotherCheckBox, this);
            expectingFatherCheckBox.setOnCheckChangedListener(expectingFatherCheckBox, this);

            if (gender.equalsIgnoreCase("male")) {
                expectingFatherCheckBox.check();
                childGender = ExpectingDueAdapter.Gender.MALE;
            } else if (gender.equalsIgnoreCase("female")) {
                expectingMotherCheckBox.check();
                childGender = ExpectingDueAdapter.Gender.FEMALE;
            } else
                childGender = ExpectingDueAdapter.Gender.NAN;

        } else if (profileState == ExpectingState.MOMDAD_EXPECTING) {
            // Mother or father with an expected child: there are no gender boxes, only the due
            // date, prefilled from the record when it has one.
            expectingMotherCheckBox.setVisibility(View.GONE);
            expectingFatherCheckBox.setVisibility(View.GONE);
            expectingLabel.setVisibility(View.GONE);
            dateOfBirthLayout.setVisibility(View.VISIBLE);
            sectionOneLayout.setVisibility(View.VISIBLE);
            sectionTwoLayout.setVisibility(View.VISIBLE);
            dateOfBirthLabel.setVisibility(View.VISIBLE);

            if (childDetails == null) {
                childDetails = new ChildDetails();
                childDetails.setExpected(true);
                childDetails.setNewChild(true);
            }
            if (childDetails.getDateOfBirth() != null && childDetails.getDateOfBirth().length() > 0)
                dateOfBirthEdit.setText(childDetails.getDateOfBirth());

        } else {
            // Guardian, not-expecting and unset states hide the boxes and the date section;
            // sectionTwoLayout keeps its current visibility.
            expectingMotherCheckBox.setVisibility(View.GONE);
            expectingFatherCheckBox.setVisibility(View.GONE);
            expectingLabel.setVisibility(View.GONE);
            dateOfBirthLayout.setVisibility(View.GONE);
            sectionOneLayout.setVisibility(View.GONE);
            dateOfBirthLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when the name is non-blank and an option is selected. On the way it stores
     * the name in personalDetails. While the expecting-child box is visible it also derives
     * profileState from that box, and submitChildDetails later reads the result.
     */
    private boolean validateInput() {
        if (nameEdit.getText().toString().trim().isEmpty() || nameEdit.getText().toString().trim().length() == 0) {
            nameLayout.setError(getString(R.string.plz_enter_name));
            nameLayout.setErrorEnabled(true);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
            personalDetails.setFirstName(nameEdit.getText().toString());

            nameEdit.clearFocus();

            // Only the mother and father options show this box, so this only switches between the
            // two mom/dad states.
            if (expectingChildCheckBox.getVisibility() == View.VISIBLE) {
                if (expectingChildCheckBox.isSelected())
                    profileState = ExpectingState.MOMDAD_EXPECTING;
                else
                    profileState = ExpectingState.MOMDAD_NOT_EXPECTING;
            }

            // An exception here is printed and falls through to the final return false.
            if (hasValidSelection) {
                try {
                    if (attachedContext == null) {
                        attachedContext = getActivity();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no option chosen, every option turns red and a message is shown. Snackbar
                // failures are ignored.
                setErrorStyle();
                try {
                    SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                            .setMessage(getString(R.string.MSG_UpdateProfile_SelectAccount))
                            .setDuration(3500)
                            .setPosition(2)
                            .setTextColor(ColorParser.parse("FFFFFF"))
                            .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                            .setCornerRadius(4)
                            .show();
                } catch (Exception e) {

                }
            }

            return false;
        }
    }

    /**
     * Error background for all five options. The next selectProfileOption call removes it through
     * applyIconStyles.
     */
    private void setErrorStyle() {
        motherView.setBackgroundResource(R.drawable.margin_profile_custom_error_2);
        fatherView.setBackgroundResource(R.drawable.margin_profile_custom_error_2);
        guardianView.setBackgroundResource(R.drawable.margin_profile_custom_error_2);
        expectingView.setBackgroundResource(R.drawable.margin_profile_custom_error_2);
        tryingToConceiveView.setBackgroundResource(R.drawable.margin_profile_custom_error_2);
    }

    /**
     * Looks up every view, then starts the user-detail request whose callback fills the form.
     * communityInterface and attachedContext must already be set, which onCreateView ensures. The
     * image picker and permission helper are created here as well.
     */
    private void bindViews(View rootView) {
        titleText = rootView.findViewById(R.id.tv_community_profile_page_title);
        nameLayout = rootView.findViewById(R.id.tilNameCommunityProfile);
        nameEdit = rootView.findViewById(R.id.etNameCommunityProfile);
        motherView = rootView.findViewById(R.id.tvMotherCommunityProfile);
        fatherView = rootView.findViewById(R.id.tvFatherCommunityProfile);
        expectingChildCheckBox = rootView.findViewById(R.id.chkExpectingChildCommunityProfile);
        guardianView = rootView.findViewById(R.id.tvGuardianCommunityProfile);
        expectingView = rootView.findViewById(R.id.tvExpectingCommunityProfile);
        tryingToConceiveView = rootView.findViewById(R.id.tvttcCommunityProfile);
        editPhotoView = rootView.findViewById(R.id.ivEditProfilePicture);
        profileImage = rootView.findViewById(R.id.ivUserImageViewCommunityProfile);
        expectingMotherCheckBox = rootView.findViewById(R.id.ccbExpectingMother);
        expectingFatherCheckBox = rootView.findViewById(R.id.ccbExpectingFather);
        expectingLabel = rootView.findViewById(R.id.tvExpectingLabel);
        dateOfBirthLayout = rootView.findViewById(R.id.tillDateOfBirthCommunityProfile);
        sectionOneLayout = rootView.findViewById(R.id.llSectionOneCommunityProfile);
        sectionTwoLayout = rootView.findViewById(R.id.llSectionTwoCommunityProfile);
        dateOfBirthLabel = rootView.findViewById(R.id.tvDateOfBirthLabelCommunityProfile);
        subtitleText = rootView.findViewById(R.id.tv_msg_community_profile);
        dateOfBirthEdit = rootView.findViewById(R.id.etDateOfBirthCommunityProfile);
        submitButton = rootView.findViewById(R.id.rtvEditSubmitCommunityProfile);
        setClickListeners();
        userDetailsRequest = new UserDetailRequestHelper(this);
        // Loading starts here and ends in onUserDetailSuccess or onUserDetailError.
        communityInterface.onLoadStarted();
        userSession = UserProfile.getInstance(attachedContext);
        userDetailsRequest.setFlag(true);
        userDetailsRequest.requestManual(userSession.getAuth(), "AccMyProfileCommunity");
        imagePicker = new SelectImageUtils(getActivity(), this);
        permissionHelper = new PermissionHelper();
        // Copies every text change into childDetails, which is where validateAndSubmit looks for a
        // date, and removes the empty-date error once text appears. Changes made while
        // childDetails is null are not recorded.
        dateOfBirthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0)
                    dateOfBirthLayout.setErrorEnabled(false);
                if (childDetails != null)
                    childDetails.setDateOfBirth(dateOfBirthEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onLoadFailure() {

    }

    /**
     * An upload failure leaves uploadedPhotoUrl unchanged, so the earlier photo is still the one
     * sent.
     */
    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onPermissionGranted(ImageModel imageModel) {
    }

    /**
     * Profile state with validations
     */
    public void validateAndSubmit() {
        // Checks the inputs the current state needs before calling updateUserProfile. Each failure
        // shows a message and returns without sending. validateInput can still change profileState
        // afterwards from the expecting-child box.
        if (profileState == ExpectingState.EXPECTING) {
            if (childGender == ExpectingDueAdapter.Gender.NAN) {
                try {
                    SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                            .setMessage(getString(R.string.who_are_you_expecting))
                            .setDuration(3500)
                            .setPosition(2)
                            .setTextColor(ColorParser.parse("FFFFFF"))
                            .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                            .setCornerRadius(4)
                            .show();
                } catch (Exception e) {

                }

                return;
            }

            // childDetails is non-null here because the expecting click always runs
            // updateViewVisibility, which creates the record for this state.
            if (AppUtils.isBlank(childDetails.getDateOfBirth())) {
                dateOfBirthLayout.setErrorEnabled(true);
                dateOfBirthLayout.setError(getString(R.string.dob_cannot_be_empty));
                return;
            } else {
                // Analytics receives the gender chosen with the mom/dad boxes, which replaced
                // expectingValue when a box was checked.
                AnalyticsEvents.trackExpectingDueDateYes(gender, "");
                updateUserProfile();
            }
        } else if (profileState == ExpectingState.TRYING_TO_CONCEIVE) {
            // Trying to conceive needs only a sex box checked; no date is required.
            if (childGender == ExpectingDueAdapter.Gender.NAN) {
                try {
                    SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                            .setMessage(attachedContext.getResources().getString(R.string.select_male_female))
                            .setDuration(3500)
                            .setPosition(2)
                            .setTextColor(ColorParser.parse("FFFFFF"))
                            .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                            .setCornerRadius(4)
                            .show();
                } catch (Exception e) {

                }
                return;
            } else {
                updateUserProfile();
            }
        } else if (profileState == ExpectingState.MOMDAD_EXPECTING) {
            // A mother or father who is expecting needs only the due date.
            if (AppUtils.isBlank(childDetails.getDateOfBirth())) {
                dateOfBirthLayout.setErrorEnabled(true);
                dateOfBirthLayout.setError(getString(R.string.dob_cannot_be_empty));
                return;
            } else
                updateUserProfile();
        } else {
            // Guardian, not-expecting and unset states need no extra input.
            updateUserProfile();
        }

    }

    /**
     * Fills the form from the loaded details. It stores them in the session, puts the full name in
     * the name field and picks the first expected child. It then preselects an option from sex,
     * trying-to-conceive flag and children, and loads the photo with a sex-specific placeholder.
     */
    @Override
    public void onUserDetailSuccess(String response, UserDetails userDetails) {
        communityInterface.onUserDataLoaded(userDetails);
        communityInterface.onEmptyState();
        new StringBuilder().append("onUserDetailResponseSuccess() called with: userDetails = [").append(userDetails).append("]");
        if (userDetails != null) {
            personalDetails = userDetails.getPersonalDetails();
            if (personalDetails != null) {
                // Saving first matters because the name field is filled from the session's full
                // name right after.
                userSession.saveUserDetails(response, personalDetails, false);
                Logger.getInstance().e("AccMyProfileCommunity", "UserName==>" + userSession.getFullName() + "\n" + "  FirstName==>" + userSession.getFirstName() + " \n" + " LastName==>" + userSession.getLastName());

                boolean isExpectingDueDate = false;
                nameEdit.setText(userSession.getFullName().trim());

                ArrayList<ChildDetails> childArrayList = userDetails.getChildDetailsList();

                int childCount = childArrayList.size();
                // Stops at the first expected child, and that record becomes childDetails.
                // Example: children born, expected, expected selects index 1.
                for (int i = 0; i < childArrayList.size(); i++) {
                    Logger.getInstance().e("AccMyProfileCommunity", "isExpected==>" + childArrayList.get(i).isExpected());
                    if (childArrayList.get(i).isExpected()) {
                        isExpectingDueDate = true;
                        childDetails = childArrayList.get(i);
                        break;
                    }
                }
                Logger.getInstance().e("##############", "personalDetails.isTryingToConceive()  :  " + personalDetails.isTryingToConceive());
                // For each sex the precedence is trying to conceive, then an expected child, then
                // any children. A user with none of these gets no selection, so hasValidSelection
                // stays false until an option is clicked.
                if (personalDetails.getSex().equalsIgnoreCase(maleValue)) {

                    if (personalDetails.isTryingToConceive()) {
                        selectProfileOption(tryingToConceiveView, false, false, true, ExpectingState.TRYING_TO_CONCEIVE, personalDetails.getSex());
                    } else if (isExpectingDueDate) {
                        selectProfileOption(fatherView, true, true, true, ExpectingState.MOMDAD_EXPECTING, maleValue);
                    } else if (childCount > 0) {
                        selectProfileOption(fatherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, maleValue);
                    }

                    // The loader reports back to this fragment, and the placeholder matches the
                    // stored sex.
                    imageViewRef = new WeakReference<>(profileImage);

                    ImageLoadUtils.loadImageWithListener(
                            personalDetails.getUserPhoto(),
                            (ImageView) imageViewRef.get(),
                            R.drawable.placeholder_male_small,
                            "AccMyProfileCommunity",
                            CommunityProfileFragment.this);

                } else if (personalDetails.getSex().equalsIgnoreCase(femaleValue)) {

                    if (personalDetails.isTryingToConceive()) {
                        selectProfileOption(tryingToConceiveView, false, false, true, ExpectingState.TRYING_TO_CONCEIVE, personalDetails.getSex());
                    } else if (isExpectingDueDate) {
                        selectProfileOption(motherView, true, true, true, ExpectingState.MOMDAD_EXPECTING, femaleValue);
                    } else if (childCount > 0) {
                        selectProfileOption(motherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, femaleValue);
                    }

                    imageViewRef = new WeakReference<>(profileImage);
                    ImageLoadUtils.loadImageWithListener(
                            personalDetails.getUserPhoto(),
                            (ImageView) imageViewRef.get(),
                            R.drawable.placeholder_female_small,
                            "AccMyProfileCommunity",
                            CommunityProfileFragment.this);

                } else {

                    // When the sex is neither male nor female, no expecting option is preselected.
                    // Guardian needs at least one child and a full name that is neither blank nor
                    // the text "null".
                    if (personalDetails.isTryingToConceive()) {
                        selectProfileOption(tryingToConceiveView, false, false, true, ExpectingState.TRYING_TO_CONCEIVE, personalDetails.getSex());
                    } else if (childCount > 0 && !userSession.getFullName().trim().equalsIgnoreCase("") && !userSession.getFullName().trim().equalsIgnoreCase("null")) {
                        selectProfileOption(guardianView, false, false, true, ExpectingState.GUARDIAN, emptyValue);
                    }

                    imageViewRef = new WeakReference<>(profileImage);
                    ImageLoadUtils.loadImageWithListener(
                            personalDetails.getUserPhoto(),
                            (ImageView) imageViewRef.get(),
                            R.drawable.placeholder_small_male_female,
                            "AccMyProfileCommunity",
                            CommunityProfileFragment.this);

                }

                // Applies the chosen state's layout and binds the due date picker, even when no
                // option was selected.
                updateViewVisibility();
                bindDatePicker(dateOfBirthEdit, true, dateOfBirthLabel);
            }
        } else {
            // A null response goes through the error path with code 130, which only asks the host
            // to retry.
            onUserDetailError(130, "AccMyProfileCommunity UserDetailsModel is null");
        }
    }

    @Override
    public void onLoadSuccess() {

    }

    /**
     * Ends loading and shows the invalid-key alert for code 20. It always asks the host to retry
     * afterwards.
     */
    @Override
    public void onUserDetailError(int errorCode, String errorMsg) {
        communityInterface.onEmptyState();

        if (errorCode == 20) {
            DialogUtils.showAlertDialog(attachedContext, attachedContext.getString(R.string.invalid_authkey), attachedContext.getString(R.string.app_name), null);
        }
        communityInterface.onRetry();
        Logger.getInstance().d("AccMyProfileCommunity", "AccMyProfileCommunity Error Code: " + errorCode + "\nError Message: " + errorMsg);
    }

    /**
     * The mom/dad boxes act as a radio pair: checking one unchecks the other and sets childGender,
     * gender and hasValidSelection. In trying to conceive an uncheck is undone by checking the box
     * again, so one stays selected. Elsewhere an uncheck clears the gender choice.
     */
    @Override
    public void onCheckChanged(View view, boolean isChecked) {

        switch (view.getId()) {
            case R.id.ccbExpectingFather:
                Logger.getInstance().e("AccMyProfileCommunity", "ccbExpectingFather Clicked");
                if (isChecked) {
                    expectingMotherCheckBox.uncheck();
                    childGender = ExpectingDueAdapter.Gender.MALE;
                    gender = maleValue;
                    hasValidSelection = true;
                } else {
                    if (profileState == ExpectingState.TRYING_TO_CONCEIVE) {
                        expectingFatherCheckBox.check();
                    } else {
                        childGender = ExpectingDueAdapter.Gender.NAN;
                        hasValidSelection = false;
                    }
                }
                break;
            case R.id.ccbExpectingMother:
                Logger.getInstance().e("AccMyProfileCommunity", "ccbExpectingMother Clicked");
                if (isChecked) {
                    expectingFatherCheckBox.uncheck();
                    childGender = ExpectingDueAdapter.Gender.FEMALE;
                    gender = femaleValue;
                    hasValidSelection = true;
                } else {
                    if (profileState == ExpectingState.TRYING_TO_CONCEIVE) {
                        expectingMotherCheckBox.check();
                    } else {
                        childGender = ExpectingDueAdapter.Gender.NAN;
                        hasValidSelection = false;
                    }
                }
                break;
            // Re-selects the mother or father option in the matching expecting or not-expecting
            // state, keeping the box visible and set to isChecked. Only the expecting case rebinds
            // the date picker. With any other gender it falls back to guardian.
            case R.id.chkExpectingChildCommunityProfile:
                Logger.getInstance().e("AccMyProfileCommunity", "tvExpectingChild Clicked" + isChecked);
                if (isChecked) {
                    if (gender.equalsIgnoreCase("MALE")) {
                        selectProfileOption(fatherView, true, true, true, ExpectingState.MOMDAD_EXPECTING, maleValue);
                        updateViewVisibility();
                        bindDatePicker(dateOfBirthEdit, true, dateOfBirthLabel);
                    } else if (gender.equalsIgnoreCase("FEMALE")) {
                        selectProfileOption(motherView, true, true, true, ExpectingState.MOMDAD_EXPECTING, femaleValue);
                        updateViewVisibility();
                        bindDatePicker(dateOfBirthEdit, true, dateOfBirthLabel);
                    } else {
                        selectProfileOption(guardianView, false, false, true, ExpectingState.GUARDIAN, emptyValue);
                        updateViewVisibility();
                    }
                } else {
                    if (gender.equalsIgnoreCase("MALE")) {
                        selectProfileOption(fatherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, maleValue);
                        updateViewVisibility();
                    } else if (gender.equalsIgnoreCase("FEMALE")) {
                        selectProfileOption(motherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, femaleValue);
                        updateViewVisibility();
                    } else {
                        selectProfileOption(guardianView, false, false, true, ExpectingState.GUARDIAN, emptyValue);
                        updateViewVisibility();
                    }
                }
                break;

        }

    }

    @Override
    public void onPermissionDenied(ImageModel imageModel) {
    }

    /**
     * Shows the neutral placeholder and a message with the maximum upload size from AppConfig,
     * formatted by AppUtils2.formatFileSize.
     */
    @Override
    public void onImageError() {
        profileImage.setImageResource(R.drawable.placeholder_small_male_female);

        AppConfig config = AppConfig.getInstance();

        String txtImageSize = "";
        try {
            txtImageSize = attachedContext.getResources().getString(R.string.img_maximum_upload_size) + " " + AppUtils2.formatFileSize(config.getMaxImageUploadSize());
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 1)
                    .setMessage(txtImageSize)
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.overlay))
                    .setCornerRadius(4)
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Previews the picked image at once, before any upload result arrives.
     */
    @Override
    public void onImageSelected(Uri uri) {
        profileImage.setImageURI(uri);
        try {
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 3)
                    .setIconTint(Color.WHITE)
                    .setMessage(getString(R.string.img_profile_img_select_cancelled))
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.black_overlay_new))
                    .setCornerRadius(4)
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Picker results arrive at the fragment and must be forwarded; without this the picker never
     * receives the chosen image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the host context for later use; onCreateView casts it to CommunityActionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        Logger.getInstance().e("AccMyProfileCommunity", "onAttach=");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // For each option click, the placeholder is swapped only when there is neither a
            // stored photo nor an uploaded URL. The option is then selected and the layout
            // updated.
            case R.id.tvMotherCommunityProfile:
                if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                    if (uploadedPhotoUrl == null || uploadedPhotoUrl.trim().length() == 0)
                        profileImage.setImageResource(R.drawable.placeholder_female);
                }
                selectProfileOption(motherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, femaleValue);
                updateViewVisibility();
                break;
            case R.id.tvFatherCommunityProfile:
                if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                    if (uploadedPhotoUrl == null || uploadedPhotoUrl.trim().length() == 0)
                        profileImage.setImageResource(R.drawable.placeholder_male);
                }
                selectProfileOption(fatherView, true, false, true, ExpectingState.MOMDAD_NOT_EXPECTING, maleValue);
                updateViewVisibility();
                break;
            case R.id.tvGuardianCommunityProfile:
                if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                    if (uploadedPhotoUrl == null || uploadedPhotoUrl.trim().length() == 0)
                        profileImage.setImageResource(R.drawable.placeholder_small_male_female);
                }
                selectProfileOption(guardianView, false, false, true, ExpectingState.GUARDIAN, emptyValue);
                updateViewVisibility();
                break;
            // The expecting and trying-to-conceive options also rebind the date picker, since both
            // show the date section.
            case R.id.tvExpectingCommunityProfile:
                if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                    if (uploadedPhotoUrl == null || uploadedPhotoUrl.trim().length() == 0)
                        profileImage.setImageResource(R.drawable.placeholder_small_male_female);
                }
                selectProfileOption(expectingView, false, false, true, ExpectingState.EXPECTING, expectingValue);
                updateViewVisibility();
                bindDatePicker(dateOfBirthEdit, true, dateOfBirthLabel);
                break;
            case R.id.tvttcCommunityProfile:
                if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                    if (uploadedPhotoUrl == null || uploadedPhotoUrl.trim().length() == 0)
                        profileImage.setImageResource(R.drawable.placeholder_small_male_female);
                }
                // Uses the stored sex once details are loaded, else the current gender, so the
                // layout can preselect a box.
                selectProfileOption(tryingToConceiveView, false, false, true, ExpectingState.TRYING_TO_CONCEIVE, personalDetails != null ? personalDetails.getSex() : gender);
                updateViewVisibility();

                bindDatePicker(dateOfBirthEdit, true, dateOfBirthLabel);

                break;
            // Submission needs a network. Without one, a settings dialog opens instead.
            case R.id.rtvEditSubmitCommunityProfile:
                if (AppUtils2.isNetworkAvailable(attachedContext))
                    validateAndSubmit();
                else
                    DialogUtils.showSettingsDialog(attachedContext);
                break;
            case R.id.ivEditProfilePicture:
                Logger.getInstance().e("AccMyProfileCommunity", "ivEditProfilePicture");
                try {
                    if (AppUtils2.isNetworkAvailable(attachedContext)) {
                        // The file name includes the user id, so each user has one name for the
                        // community profile picture.
                        photoFileName = "community_user_profile_" + userSession.getUserId();
                        // The picker opens directly when requestPermissions returns false, or from
                        // onResult when isManual is true.
                        boolean permissionResult = permissionHelper.requestPermissions(getActivity(), new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean isManual, String[] deniedPermissions) {
                                if (isManual) {
                                    imagePicker.showPickerDialog(photoFileName);
                                }
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                                // The first permanent denial only sets the flag. A later one
                                // offers the app settings dialog.
                                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                    if (permissionRequested) {
                                        permissionHelper.showAppSettingsDialog();
                                    } else {
                                        permissionRequested = true;
                                    }
                                }
                            }

                        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(R.string.permission_rationale_title),
                                getResources().getString(R.string.permission_rationale_message),
                                null, "");

                        if (!permissionResult) {
                            imagePicker.showPickerDialog(photoFileName);
                        }
                        Logger.getInstance().e("AccMyProfileCommunity", "permissionResult:" + permissionResult);
                    } else {
                        DialogUtils.showSettingsDialog(attachedContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (attachedContext == null) {
            attachedContext = getActivity();
        }
        // Throws ClassCastException if the host does not implement CommunityActionListener.
        communityInterface = (CommunityActionListener) attachedContext;
        // A reused rootView skips bindViews, so views are not looked up again and no second
        // user-detail request is started.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_profile, container, false);
            bindViews(rootView);
        }

        return rootView;
    }

    /**
     * Clears the picker session store only when it holds a picker manager; otherwise it is left
     * untouched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }
        Logger.getInstance().e("AccMyProfileCommunity", "onDestroy=");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.getInstance().e("AccMyProfileCommunity", "onDetach=");
    }

    /**
     * Forwards permission results so the helper can call back onResult or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Recovers the context if needed and reports this screen's tag to the host through
     * onErrorMessage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (attachedContext == null) {
            attachedContext = getActivity();
        }
        Logger.getInstance().e("AccMyProfileCommunity", "onResume=");
        Logger.getInstance().e("AccMyProfileCommunity", "onResume=iCommunityUtilityInterface=" + communityInterface);
        if (communityInterface != null)
            communityInterface.onErrorMessage("AccMyProfileCommunity");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.getInstance().e("AccMyProfileCommunity", "onStart=");
    }

    /**
     * Stores the URL that updateUserProfile will send and confirms the upload. The other upload
     * details are not used.
     */
    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        uploadedPhotoUrl = imageUrl;
        try {
            SnackbarBuilder.make(getActivity(), new SnackbarView(), 1)

                    .setMessage(getString(R.string.MSG_UploadImageSuccess))
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parse("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.black_overlay_new))
                    .setCornerRadius(4)
                    .show();
        } catch (Exception e) {

        }

    }

    /**
     * Attaches a date dialog to the date field and its label. The dialog starts on the day this
     * method ran, and the checks use that same day as today. With isDueDate, which every call in
     * this class passes, only dates after today and before the same day next year reach the field.
     */
    public void bindDatePicker(EditText dateEditText, boolean isDueDate, TextView dateOfBirthLabel) {
        Logger.getInstance().e("AccMyProfileCommunity", "setDatePickerEditText");
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Months are zero-based in both the picker and Calendar, so they compare directly.
                Calendar dateOfBirth = Calendar.getInstance();
                dateOfBirth.set(year, monthOfYear, dayOfMonth);

                int current_year = myCalendar.get(Calendar.YEAR);
                int currnet_month = myCalendar.get(Calendar.MONTH);
                int current_date = myCalendar.get(Calendar.DAY_OF_MONTH);


                // Formats as two-digit day, abbreviated month and four-digit year. The UK locale
                // keeps English month names whatever the device language.
                SimpleDateFormat session_format_date = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
                String display_dob = session_format_date.format(dateOfBirth.getTime());

                // Selected date lies after today
                if (year >= current_year && (year != current_year || monthOfYear >= currnet_month) && (year != current_year || monthOfYear != currnet_month || dayOfMonth > current_date)) {

                    Logger.getInstance().e("AccMyProfileCommunity", "onDateSet Future  date");

                    if (isDueDate) {

                        // A due date may be at most one year ahead
                        int max_year = current_year + 1;
                        // Accepts only dates strictly before the same day next year. With today as
                        // day 10 of month 2 in year Y, day 9 of month 2 in Y+1 is accepted and day
                        // 10 of month 2 in Y+1 is rejected with a message.
                        if (year <= max_year && (year != max_year || monthOfYear <= currnet_month) && (year != max_year || monthOfYear != currnet_month || dayOfMonth < current_date)) {
                            dateEditText.setText(display_dob);
                        } else {
                            try {
                                SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                                        .setMessage(attachedContext.getResources().getString(R.string.msg_select_valid_due_date))
                                        .setDuration(3500)
                                        .setPosition(2)
                                        .setTextColor(ColorParser.parse("FFFFFF"))
                                        .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                                        .setCornerRadius(4)
                                        .show();
                            } catch (Exception e) {

                            }
                        }

                    } else {
                        // A future date is refused when the field holds a date of birth rather
                        // than a due date.
                        try {
                            SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                                    .setMessage(getString(R.string.msg_select_valid_date_of_birth))
                                    .setDuration(3500)
                                    .setPosition(2)
                                    .setTextColor(ColorParser.parse("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                                    .setCornerRadius(4)
                                    .show();
                        } catch (Exception e) {

                        }
                    }

                } else {

                    // Today or a past date reaches here, and DateUtils gives the month count as
                    // text that is parsed as an integer.
                    int month_diff = Integer.parseInt(DateUtils.monthsSinceText(display_dob));

                    if (!isDueDate) {

                        if (display_dob != null && month_diff >= 180) {
                            Logger.getInstance().e("AccMyProfileCommunity", "onDateSet before 15 years");
                            dateEditText.setText(display_dob);
                            dateEditText.invalidate();
                        } else {
                            Logger.getInstance().e("AccMyProfileCommunity", "onDateSet valid date");
                            dateEditText.setText(display_dob);
                            dateEditText.invalidate();
                        }
                    } else {
                        // A due date of today or earlier is refused and the field keeps its
                        // previous text.
                        try {
                            SnackbarBuilder.make(attachedContext, new SnackbarView(), 1)
                                    .setMessage(getString(R.string.msg_select_future_due_date))
                                    .setDuration(3500)
                                    .setPosition(2)
                                    .setTextColor(ColorParser.parse("FFFFFF"))
                                    .setBackgroundColor(ContextCompat.getColor(attachedContext, R.color.color_red))
                                    .setCornerRadius(4)
                                    .show();
                        } catch (Exception e) {

                        }
                    }
                }


            }

        };

        // Both the field and the label open the same dialog after hiding the keyboard. The cast
        // requires attachedContext to be an Activity, and any failure is printed instead of
        // opening the dialog.
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    View focusedChild = ((Activity) attachedContext).getCurrentFocus();
                    if (focusedChild != null) {
                        ((InputMethodManager) ((Activity) attachedContext).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                focusedChild.getWindowToken(), 0);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(attachedContext, date,
                            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // Replaces the label listener that setClickListeners pointed at onClick.
        dateOfBirthLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    View focusedChild = ((Activity) attachedContext).getCurrentFocus();
                    if (focusedChild != null) {
                        ((InputMethodManager) ((Activity) attachedContext).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                focusedChild.getWindowToken(), 0);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(attachedContext, date,
                            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets every icon, sets the expecting-child box, and records validity, state and gender. It
     * stores the trying-to-conceive flag in the session for updateUserProfile, then marks the
     * chosen view, so only that option shows the selected icon.
     */
    public void selectProfileOption(RobotoTextView selectedTv, boolean showCheckBoxQ, boolean setChecked, boolean isValid, ExpectingState currentState, String genderValue) {
        applyIconStyles();
        setCheckBoxState(showCheckBoxQ, setChecked);
        hasValidSelection = isValid;
        profileState = currentState;
        gender = genderValue;

        // Any other option clears the session flag, so switching away from trying to conceive
        // sends false.
        if (currentState == ExpectingState.TRYING_TO_CONCEIVE) {
            userSession.setTryingToConceive(true);
        } else {
            userSession.setTryingToConceive(false);
        }
        Drawable dawableSelected = getResources().getDrawable(R.drawable.to_select_icon);
        dawableSelected.setBounds(0, 0, (int) AppUtils2.dpToPx(getContext(), 15), (int) AppUtils2.dpToPx(getContext(), 15));
        selectedTv.setCompoundDrawables(dawableSelected, null, null, null);

    }

    /**
     * Sends the child's name, date, gender and auth key through ChildDetailsUpdater. On error the
     * screen just closes. On a response the child is tracked in analytics, a profile refresh
     * starts and the screen closes.
     */
    public void updateChildDetails(ChildDetails comingChildDetails) {
        Logger.getInstance().e("AccMyProfileCommunity", "updateChildDetails-->" + comingChildDetails.getChildName());
        new ChildDetailsUpdater(attachedContext, comingChildDetails, comingChildDetails.getChildName(), comingChildDetails.getDateOfBirth(), comingChildDetails.getGender(), UserProfile.getInstance(attachedContext).getAuth(), new VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                Logger.getInstance().e("AccMyProfileCommunity", "updateChildDetails->" + "RequestUpdateChildDetails" + "->" + "onError" + "->" + error.getMessage());
                communityInterface.onEmptyState();
                getActivity().finish();
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.getInstance().e("AccMyProfileCommunity", "updateChildDetails->" + "RequestUpdateChildDetails" + "->" + "onResponse" + "->" + response);
                FirebaseAnalyticsHelper.trackChildDetails(attachedContext, UserProfile.getInstance(attachedContext).getUserIdNumber(), comingChildDetails.getGender(), comingChildDetails.getDateOfBirth(), comingChildDetails.getChildName());
                communityInterface.onEmptyState();
                // The refresh starts before finish and completes through its own callbacks, which
                // use attachedContext.
                refreshUserProfile();
                getActivity().finish();
            }
        });
    }

    /**
     * Posts the childDetails field with the auth key; the only caller passes that same field.
     * Success and error both refresh the profile and close the screen. The status flag is not
     * checked, so analytics tracking runs on any result.
     */
    public void registerNewChild(ChildDetails childDetails) {
        new AddChildDetailsRequestHelper(new AddChildDetailsRequestHelper.AddChildDetailsListener() {
            @Override
            public void onResult(boolean status, String responseMsg) {
                FirebaseAnalyticsHelper.trackChildDetails(attachedContext, UserProfile.getInstance(attachedContext).getUserIdNumber(), CommunityProfileFragment.this.childDetails.getGender(), CommunityProfileFragment.this.childDetails.getDateOfBirth(), CommunityProfileFragment.this.childDetails.getChildName());
                communityInterface.onEmptyState();
                refreshUserProfile();
                getActivity().finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                communityInterface.onEmptyState();
                refreshUserProfile();
                getActivity().finish();
            }
        }).postAddChildDetails(UserProfile.getInstance(attachedContext).getAuth(), this.childDetails, "AccMyProfileCommunity");
    }

    /**
     * Passes the child's id and auth key to DeleteChildHelper. Whichever callback fires, loading
     * ends and the screen closes, with no profile refresh.
     */
    public void updateExistingChild(ChildDetails comingChildDetails) {
        new DeleteChildHelper(comingChildDetails.getChildId(), new VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                communityInterface.onEmptyState();
                getActivity().finish();
            }

            @Override
            public void onResponse(JSONObject response) {
                communityInterface.onEmptyState();
                getActivity().finish();
            }
        }, userSession.getAuth(), getContext());
    }

    /**
     * Reloads the user's details, saves them and sends two broadcasts. It then posts a user action
     * whose success sends the profile and child JSON to ProfileUpdateHelper and to the analytics
     * helper. Errors at each step are logged or ignored.
     */
    public void refreshUserProfile() {
        UserDetailRequestHelper userDetailsHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails userDetails) {
                UserProfile.getInstance(attachedContext).saveUserDetails(response, userDetails.getPersonalDetails(), false);
                Intent dynaFilterIntent = new Intent();
                // Each broadcast carries only its action, read from string resources, so receivers
                // must match those exact strings.
                dynaFilterIntent.setAction(attachedContext.getString(R.string.action_update_nav_view));
                attachedContext.sendBroadcast(dynaFilterIntent);

                Intent dynaFilterIntent1 = new Intent();
                dynaFilterIntent1.setAction(attachedContext.getString(R.string.action_update_nav_view_child));
                attachedContext.sendBroadcast(dynaFilterIntent1);

                try {
                    Logger.getInstance().info("AccMyProfileCommunity", "new user reg:");
                    CommunityUserActionRequestHelper requestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                        @Override
                        public void onError(int errorCode, String message) {

                        }

                        @Override
                        public void onSuccess() {
                            String cleverTapId = "";
                            Random random = new Random();

                            // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so adding 1 gives
                            // 1 to 2147483647 without overflow. The value is sent as text.
                            cleverTapId = "" + (random.nextInt(Integer.MAX_VALUE) + 1);

                            String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());

                            // UPPER_CAMEL_CASE capitalises the first letter of each JSON key, so a
                            // field named firstName is written as FirstName.
                            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                            // The personal details come from the freshly loaded response rather
                            // than the session.
                            String personalDetailsJson = gson.toJson(userDetails.personalDetails);
                            String childDetailsJson = gson.toJson(userDetails.getChildDetailsList());

                            // Gives an empty string when no advertising id was stored.
                            String advertisingId = AppPrefsHelper.getInstance().getString("AccMyProfileCommunity", "advertising_id", "");

                            new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                                @Override
                                public void onError(String message, int errorCode) {

                                }

                                @Override
                                public void onSuccess(String response) {
                                    Logger.getInstance().e("AccMyProfileCommunity", "IxvaToProfileUpdateHelper");
                                }
                            }).trackProfileUpdate(childDetailsJson, personalDetailsJson, UserProfile.getInstance().getAuth(), cleverTapId, deviceId, advertisingId);
                            MoengageAnalytics.setChildUserAttributes(childDetailsJson, personalDetailsJson);
                        }
                    });
                    // The action uses the session's stored details model. Any exception is
                    // swallowed, so the refresh cannot crash the closing screen.
                    if (UserProfile.getInstance() != null)
                        requestHelper.fetchUserAction(UserProfile.getInstance().getUserId(), UserProfile.getInstance().getUserDetailsModel(), UserProfile.getInstance());
                } catch (Exception e) {

                }

            }

            @Override
            public void onUserDetailError(int errorCode, String errorMsg) {
                Logger.getInstance().e("AccMyProfileCommunity", "userDetails errorMessage==>" + errorMsg);
            }
        });
        // Uses the same flag and tag as the initial load in bindViews.
        userDetailsHelper.setFlag(true);
        userDetailsHelper.requestManual(UserProfile.getInstance(attachedContext).getAuth(), "AccMyProfileCommunity");
    }

    /**
     * Profile type chosen on this screen.
     */
    public enum ExpectingState {
        /**
         * MOMDAD_EXPECTING and MOMDAD_NOT_EXPECTING come from the mother and father options and
         * follow the expecting-child box. EXPECTING and TRYING_TO_CONCEIVE require a gender box.
         * GUARDIAN needs no extra input.
         */
        MOMDAD_EXPECTING,
        MOMDAD_NOT_EXPECTING,
        GUARDIAN,
        EXPECTING,
        TRYING_TO_CONCEIVE
    }
}
