/*
 * Shows and edits the user's community profile: display name, parent status and profile photo.
 * onCreateView inflates the layout once, and initViews requests the user's details.
 * onUserDetailSuccess fills the name field and preselects one of the five status options from the
 * stored sex, the trying-to-conceive flag and the child list. Option taps go through selectOption,
 * which sets selectedType, gender, skipValidation and tryingToConceive; saveUserDetails and
 * confirmAndSave later read these. A save sends personalDetails through
 * UpdatePersonalDetailsRequestHelper; on success refreshUserDetails fetches the details again, may
 * delete an expected child, and ends in handleSaveResult. The host context is cast to
 * CommunityActionListener, ProfileSaveListener, BaseCommunityActivity and MyProfileActivity, so it
 * has to be all of them.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.birthday.DeleteChildHelper;
import app.birthday.ImageLoadUtils;
import app.callback.ActionCallback;
import app.callback.VolleyCallback;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.ParentStatus;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.ProfileUpdateHelper;
import app.log.Logger;
import app.model3.ImageModel;
import app.network.requests.CommunityUserActionRequestHelper;
import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import snackbar.ColorParser;
import snackbar.SnackbarBuilder;
import snackbar.SnackbarView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * The type Profile edit fragment.
 */
public class ProfileEditFragment extends Fragment implements View.OnClickListener, CustomCheckBox.CheckChangeListener, UserDetailRequestHelper.UserDetailCallback, UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback, SelectImageUtils.ImageSelectCallback, ImageLoadUtils.ImageLoadCallback, ActionCallback {
    /**
     * Tag passed to the logger, the request helpers and the image loader, and used as the
     * preferences namespace when the advertising id is read.
     */
    private static final String PARENTING_ACC_MYPROFILECOMMUNITY = "AccMyProfileCommunity";
    /**
     * The five option views behave as one radio group: setOptionIcons gives all of them the
     * unselected icon, then selectOption gives the selected icon to one.
     */
    private RobotoTextView femaleOption, maleOption, guardianOption, expectingOption, tryingToConceiveOption, hintTextView;
    private UserDetailRequestHelper userDetailsPresenter;
    private UpdatePersonalDetailsRequestHelper profileUpdatePresenter;
    private CustomCheckBox expectingCheckBox;
    private EditText nameEditText;
    private TextInputLayout nameInputLayout;
    private Context context;
    private CommunityActionListener communityInterface;
    private CircleImageView profileImage;
    private CircleImageView editPictureButton;
    private SelectImageUtils imagePicker;
    private PersonalDetailsModel personalDetails;
    private UserProfile userSession;
    /**
     * Weak holder for the profile image view, created again on each details load just before the
     * view is handed to the image loader.
     */
    private WeakReference profileImageRef;
    /**
     * URL of the current photo, taken from the loaded details or from a finished upload;
     * confirmAndSave compares it with the session photo to detect a photo-only change.
     */
    private String userPhoto = "";
    /**
     * gender is set only through selectOption; null means saveUserDetails falls back to the
     * server's sex. pendingImageKey is built from the user id when the picker is opened.
     */
    private String gender, pendingImageKey = "";
    /**
     * Every selectOption call shown passes true, so this stays false only until some option is
     * chosen; validateInput rejects the save while it is false.
     */
    private boolean skipValidation = false;
    private View rootView = null;
    /**
     * Null until an option is tapped or derived from the loaded details; a null value fails
     * validateInput because skipValidation is still false then.
     */
    private ParentStatus selectedType = null;
    /**
     * Keeps the isSaveRequested flag of the last save across the asynchronous update and refetch,
     * so handleSaveResult knows whether to report to ProfileSaveListener.
     */
    private boolean saveRequested = true;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Counts permanent permission denials: the first one only sets this flag, and the second opens
     * the app settings dialog.
     */
    boolean deniedOnce = false;
    /**
     * Request code passed to PermissionHelper when the camera or gallery permissions are
     * requested.
     */
    private int requestCode = 10001;
    /**
     * Read from the "hintText" argument in onCreateView before initViews runs; the hint view is
     * shown only when this text is not blank.
     */
    private String hintText = "";

    /**
     * The interface Profile save listener.
     */
    public interface ProfileSaveListener {
        /**
         * On save profile.
         *
         * @param parentStatus the parent status
         * @param name         the name
         * @param imageUrl     the image url
         * @param gender       the gender
         */
        void onSaveProfile(ParentStatus parentStatus, String name, String imageUrl, String gender);
    }

    /**
     * Gives all five options the unselected radio icon at 15 dp square and the normal background.
     * One Drawable instance is shared by all five, so its bounds are set only once. A failed
     * resource lookup is printed and ignored, which leaves the earlier icons in place.
     */
    private void setOptionIcons() {

        try {
            Drawable drawable = getResources().getDrawable(DrawableIds.radioUnselected);
            drawable.setBounds(0, 0, (int) AppUtils2.dpToPxFloat(getContext(), 15f), (int) AppUtils2.dpToPxFloat(getContext(), 15f));
            femaleOption.setCompoundDrawables(drawable, null, null, null);
            maleOption.setCompoundDrawables(drawable, null, null, null);
            guardianOption.setCompoundDrawables(drawable, null, null, null);
            expectingOption.setCompoundDrawables(drawable, null, null, null);
            tryingToConceiveOption.setCompoundDrawables(drawable, null, null, null);
            femaleOption.setBackgroundResource(DrawableIds.optionBackground);
            maleOption.setBackgroundResource(DrawableIds.optionBackground);
            guardianOption.setBackgroundResource(DrawableIds.optionBackground);
            expectingOption.setBackgroundResource(DrawableIds.optionBackground);
            tryingToConceiveOption.setBackgroundResource(DrawableIds.optionBackground);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Set click listeners.
     */
    private void setClickListeners() {
        // Routes every option tap and the edit-picture tap to onClick, which tells them apart by
        // view id; check box changes go to onExpectingCheckChanged.
        femaleOption.setOnClickListener(this);
        maleOption.setOnClickListener(this);
        guardianOption.setOnClickListener(this);
        expectingOption.setOnClickListener(this);
        tryingToConceiveOption.setOnClickListener(this);
        editPictureButton.setOnClickListener(this);
        expectingCheckBox.setOnCheckChangeListener(expectingCheckBox, this);
    }

    /**
     * Show or hide Expecting child check box.
     *
     * @param isVisible   the is visible
     * @param isExpecting the is expecting
     */
    private void setExpectingCheckBox(boolean isVisible, boolean isExpecting) {
        // Visibility and checked state are set separately; for example (false, false) hides and
        // unchecks the box. Visibility matters because validateInput rewrites selectedType from
        // the box only while it is visible.
        if (isVisible) {

            expectingCheckBox.setVisibility(View.VISIBLE);

        } else {

            expectingCheckBox.setVisibility(View.GONE);
        }

        if (isExpecting) {

            expectingCheckBox.check();

        } else {
            expectingCheckBox.uncheck();

        }
    }

    /**
     * Marks the given option as selected and stores the chosen parent status.
     *
     * @param option             the option
     * @param isExpectingVisible the is expecting visible
     * @param isExpecting        the is expecting
     * @param skipValidation     the skip validation
     * @param parentStatus       the parent status
     * @param gender             the gender
     */
    public void selectOption(RobotoTextView option, boolean isExpectingVisible, boolean isExpecting, boolean skipValidation, ParentStatus parentStatus, String gender) {
        // Resets all options first, so only the tapped one keeps the selected icon after this
        // call. It also resets or clears the error backgrounds that validateInput may have set.
        setOptionIcons();
        setExpectingCheckBox(isExpectingVisible, isExpecting);
        this.skipValidation = skipValidation;
        this.selectedType = parentStatus;
        this.gender = gender;
        // tryingToConceive follows only the chosen status, so choosing any other option clears it.
        if (parentStatus == ParentStatus.TRYING_TO_CONCEIVE) {
            tryingToConceive = true;
        } else {
            tryingToConceive = false;
        }
        // A separate selected-icon drawable with the same 15 dp bounds is applied only to the
        // chosen option.
        Drawable drawableRight = getResources().getDrawable(DrawableIds.radioSelected);
        drawableRight.setBounds(0, 0, (int) AppUtils2.dpToPxFloat(getContext(), 15f), (int) AppUtils2.dpToPxFloat(getContext(), 15f));
        option.setCompoundDrawables(drawableRight, null, null, null);
    }


    /**
     * Sent as the trying-to-conceive field of the update, and compared with the session flag in
     * confirmAndSave.
     */
    private boolean tryingToConceive = false;

    /**
     * Validate input boolean.
     *
     * @return the boolean
     */
    private boolean validateInput() {
        // A name that is blank after trimming, such as "   ", shows the input error and returns
        // false before any selection state is touched.
        if (nameEditText.getText ().toString ().trim ().isEmpty () || nameEditText.getText ().toString ().trim ().length () == 0) {
            nameInputLayout.setError(getString(StringRes.enterName));
            nameInputLayout.setErrorEnabled(true);
            return false;
        } else {
            nameInputLayout.setErrorEnabled(false);
            // Stores the untrimmed text in the model that saveUserDetails later sends.
            personalDetails.setFirstName(nameEditText.getText().toString());

            nameEditText.clearFocus();

            // While the check box is visible (mother or father chosen), its state decides the
            // status: selected gives MOMDAD_EXPECTING and unselected gives MOMDAD_NOT_EXPECTING.
            // This replaces the value selectOption stored.
            if(expectingCheckBox.getVisibility() == View.VISIBLE) {
                if(expectingCheckBox.isSelected()) {
                    selectedType = ParentStatus.MOMDAD_EXPECTING;
                }else{
                    selectedType = ParentStatus.MOMDAD_NOT_EXPECTING;
                }
            }

            // skipValidation is true once an option has been chosen, so the input counts as valid.
            // context is filled from the activity first in case onAttach has not set it.
            if (skipValidation) {
                try {
                    if (context == null) {
                        context = getActivity();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // No option chosen: all five options get the error background, and a warning
                // snackbar shows for 3.5 seconds. Snackbar failures are swallowed, and the result
                // is false either way.
                resetOptionBackgrounds();
                try {
                    SnackbarBuilder.make(context, new SnackbarView(), 1)
                            .setText(getString(StringRes.selectParentStatus))
                            .setDuration(3500)
                            .setPosition(2)
                            .setTextColor(ColorParser.parseColor("FFFFFF"))
                            .setBackgroundColor(ContextCompat.getColor(context, ColorRes.snackbarWarning))
                            .setMaxLines(4)
                            .show();
                } catch (Exception e) {
                }

                return false;
            }

        }
    }

    /**
     * Resolve child and save.
     *
     * @param isSaveRequested the is save requested
     * @param userName        the user name
     * @param userImage       the user image
     */
    private void resolveChildAndSave(boolean isSaveRequested, String userName, String userImage) {
        // "0" means no expected child was found. When several children are expected, the last one
        // in the list wins.
        String expectingId = "0";
        for (ChildDetails mChild : communityInterface.getUserData().getChildDetailsList()) {
            if (mChild.isExpected()) {
                expectingId = mChild.getChildId();
            }
        }

        // handleSaveResult runs on both the delete response and the delete error, so the save
        // outcome reaches the caller even when the deletion fails.
        if (!expectingId.equalsIgnoreCase("0")) {
            new DeleteChildHelper(expectingId, new VolleyCallback() {
                @Override
                public void onResponse(JSONObject mJsonObject) {
                    handleSaveResult(isSaveRequested, userName, userImage);
                }

                @Override
                public void onError(VolleyError error) {
                    handleSaveResult(isSaveRequested, userName, userImage);
                }
            }, userSession.getAuth(), getContext());
        } else {
            handleSaveResult(isSaveRequested, userName, userImage);
        }
    }

    /**
     * Reset option backgrounds.
     */
    private void resetOptionBackgrounds() {
        // Paints every option with the error background; only setOptionIcons, through
        // selectOption, restores the normal one.
        femaleOption.setBackgroundResource(DrawableIds.optionBackgroundError);
        maleOption.setBackgroundResource(DrawableIds.optionBackgroundError);
        guardianOption.setBackgroundResource(DrawableIds.optionBackgroundError);
        expectingOption.setBackgroundResource(DrawableIds.optionBackgroundError);
        tryingToConceiveOption.setBackgroundResource(DrawableIds.optionBackgroundError);
    }

    /**
     * Init views.
     *
     * @param view the view
     */
    private void initViews(final View view) {
        ((BaseCommunityActivity) context).addBackNavigation(getString(StringRes.myProfile), BaseCommunityActivity.ToolbarTheme.PINK);
        // Binds the views, wires the listeners, creates the request helpers and the image picker,
        // and starts the first details request. The reply arrives in onUserDetailSuccess or
        // onUserDetailError. The method runs once per inflated root view.
        hintTextView = (RobotoTextView) view.findViewById(ViewIds.tvHintText);
        nameInputLayout = (TextInputLayout) view.findViewById(ViewIds.tilName);
        nameEditText = (EditText) view.findViewById(ViewIds.etName);
        femaleOption = (RobotoTextView) view.findViewById(ViewIds.tvMother);
        maleOption = (RobotoTextView) view.findViewById(ViewIds.tvFather);
        expectingCheckBox = (CustomCheckBox) view.findViewById(ViewIds.cbExpectingChild);
        guardianOption = (RobotoTextView) view.findViewById(ViewIds.tvGuardian);
        expectingOption = (RobotoTextView) view.findViewById(ViewIds.tvExpecting);
        tryingToConceiveOption = (RobotoTextView) view.findViewById(ViewIds.tvTryingToConceive);
        editPictureButton = (CircleImageView) view.findViewById(ViewIds.ivEditProfilePicture);
        profileImage = (CircleImageView) view.findViewById(ViewIds.ivProfilePicture);
        setClickListeners();

        // Both helpers report back to this fragment through its UserDetailCallback and
        // UpdatePersonalDetailsCallback methods.
        userDetailsPresenter = new UserDetailRequestHelper(this);
        profileUpdatePresenter = new UpdatePersonalDetailsRequestHelper(this);
        // The loader opened here is closed by onEmptyState in both details callbacks.
        communityInterface.onLoadStarted();
        userSession = UserProfile.getInstance(context);
        userDetailsPresenter.setFlag(true);
        userDetailsPresenter.requestManual(userSession.getAuth(), PARENTING_ACC_MYPROFILECOMMUNITY);
        // The picker reports a chosen image, permission outcomes and upload results to this
        // fragment. It is also registered a second time through setHelperListener.
        imagePicker = new SelectImageUtils(getActivity(), this);
        imagePicker.setHelperListener(this);
        permissionHelper = new PermissionHelper();
        // The hint view stays hidden for a null or whitespace-only argument.
        if( hintText != null && hintText.trim().length() > 0) {
            hintTextView.setText(hintText);
            hintTextView.setVisibility(View.VISIBLE);
        } else{
            hintTextView.setVisibility(View.GONE);
        }


    }


    /**
     * Confirm and save.
     */
    public void confirmAndSave() {
        // Compares the edited state with the cached server data to decide whether the user must
        // confirm the change. userName joins first and last name with a space and trims it; first
        // "Asha" with an empty last name gives "Asha".
        boolean isChangeDetected = false;
        String userGender = communityInterface.getUserData().getPersonalDetails().getSex();
        String userName = (new StringBuilder().append(communityInterface.getUserData().getPersonalDetails().getFirstName()).append(" ").append(communityInterface.getUserData().getPersonalDetails().getLastName()).toString()).trim();

        String name = nameEditText.getText().toString();

        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "makeRequestForUpdateDetails 1==>" + communityInterface.getUserData().getPersonalDetails().getFirstName());
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "makeRequestForUpdateDetails 11 ==>" + name);
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "makeRequestForUpdateDetails 2==>" + communityInterface.getUserData().getPersonalDetails().getSex());
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "makeRequestForUpdateDetails 21 ==>" + gender);

        // The comparison ignores case, so changing "asha" to "Asha" is not counted as a change.
        if (!name.equalsIgnoreCase(userName)) {
            isChangeDetected = true;
            Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "isChangeDetected condition 1");
        }


        // A null gender, or the "expecting" value, skips the gender comparison.
        if (this.gender != null && !gender.equalsIgnoreCase("expecting")) {
            if (!gender.equalsIgnoreCase(userGender)) {
                isChangeDetected = true;
                Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "isChangeDetected condition 2");
            }
        }

        // Checked only in one direction: a change is seen when the session says trying to conceive
        // and the local flag is now false. Switching to trying to conceive does not count here.
        if (userSession.isTryingToConceive()) {

            if (tryingToConceive != userSession.isTryingToConceive()) {
                isChangeDetected = true;
                Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "isChangeDetected condition 3");
            }

        }

        // With an expecting status and the box not selected, the edit is treated as a change that
        // needs confirmation.
        if (selectedType == ParentStatus.MOMDAD_EXPECTING) {
            if (!expectingCheckBox.isSelected()) {
                isChangeDetected = true;
                Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "isChangeDetected condition 4");
            }
        }


        // On confirm, saveUserDetails(false, false, true) validates the input and sends an update
        // without the save-click reporting. Cancelling only closes the loader.
        if (isChangeDetected) {
            DialogUtils.showConfirmDialog(context, getString(StringRes.confirmDialogTitle), getString(StringRes.confirmDialogMessage), getString(StringRes.confirmDialogButton), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    saveUserDetails(false, false, true);
                }

                @Override
                public void onNegative() {
                    communityInterface.onLoadFinished();

                }
            });
        } else {

            // With no field changes, a non-blank photo that differs from the session photo is
            // saved alone. Otherwise MyProfileActivity.backPressResultCode is set to 5000 and the
            // loader closes.
            if (userPhoto != null && userPhoto.trim().length() > 0 && !userPhoto.equalsIgnoreCase(userSession.getUserPhoto())) {
                saveUserDetails(false, true, false);
            } else {
                MyProfileActivity.backPressResultCode = 5000;
                communityInterface.onLoadFinished();
            }

        }

    }

    /**
     * Save user details.
     *
     * @param isSaveRequested the is save requested
     * @param hasPictureUpload    the is profile picture changed
     * @param isValidationRequired    whether the input has to be validated
     */
    public void saveUserDetails(boolean isSaveRequested, boolean hasPictureUpload, boolean isValidationRequired) {

        // The three flags choose the path. Without a save click, the input is validated if
        // validation is requested; otherwise it is valid only for a picture upload with a
        // non-blank userPhoto. With a save click and a status other than EXPECTING or
        // TRYING_TO_CONCEIVE, the input is validated. EXPECTING and TRYING_TO_CONCEIVE are handed
        // straight to ProfileSaveListener with no update request.
        String genderVal = gender;
        if (genderVal == null) {
            genderVal = communityInterface.getUserData().getPersonalDetails().getSex();
        }

        // trackingSource stays "" unless the host is MyProfileActivity; lookup errors are printed
        // and ignored.
        String trackingSource = "";
        try {
            if (getActivity() instanceof MyProfileActivity)
                trackingSource = ((MyProfileActivity) getActivity()).getTrackingSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gender-selection event fires on every call, including calls that fail validation
        // afterwards.
        AnalyticsEvents.trackUserGenderSelection(selectedType, genderVal, trackingSource);

        boolean isValidParentStatus;
        // Stored before any early return, so the refresh callbacks later read the flag of this
        // call.
        saveRequested = isSaveRequested;

        if (!isSaveRequested) {
            if (isValidationRequired) {
                isValidParentStatus = validateInput();
            } else {
                if (hasPictureUpload) {
                    if (userPhoto != null && userPhoto.trim().length() > 0)
                        isValidParentStatus = true;
                    else
                        isValidParentStatus = false;
                } else {
                    isValidParentStatus = false;
                }
            }
        } else if (selectedType != ParentStatus.EXPECTING && selectedType != ParentStatus.TRYING_TO_CONCEIVE) {
            isValidParentStatus = validateInput();
        } else {
            if (validateInput()) {
                ((ProfileSaveListener) context).onSaveProfile(selectedType, nameEditText.getText().toString(), userPhoto, gender);
            }
            return;

        }

        if (isValidParentStatus) {

            // A session already marked trying to conceive with a save click goes to the listener,
            // and no update request is sent.
            if (userSession.isTryingToConceive() && isSaveRequested) {
                ((ProfileSaveListener) context).onSaveProfile(selectedType, nameEditText.getText().toString(), userPhoto, gender);
                return;
            }
            // Mutates the personalDetails loaded in onUserDetailSuccess. The session's mobile
            // number fills both the PmNo and MobileNo fields, and date of birth, marital status
            // and auth also come from the session.
            personalDetails.setFirstName(nameEditText.getText().toString());
            personalDetails.setUserPhoto(userPhoto);
            String savedGender = gender;

            if (savedGender == null) {
                savedGender = communityInterface.getUserData().getPersonalDetails().getSex();
            }

            personalDetails.setSex(savedGender);
            personalDetails.setPmNo(userSession.getMobile());
            personalDetails.setMobileNo(userSession.getMobile());
            personalDetails.setDateOfBirth(userSession.getDob());
            personalDetails.setMaritalStatus(userSession.getMaritalStatus());
            personalDetails.setAuth(userSession.getAuth());
            personalDetails.setTryingToConceive(tryingToConceive);
            // The loader is closed by onUpdateResult or onUpdateError.
            communityInterface.onLoadStarted();

            profileUpdatePresenter.sendUpdate(personalDetails, PARENTING_ACC_MYPROFILECOMMUNITY);
        }

    }

    @Override
    public void onAction() {

    }

    @Override
    public void onUpdateResult(boolean isUpdated, PersonalDetailsModel personalDetails) {
        if (isUpdated) {
            // Analytics name and gender are updated only when the name changed. That means a blank
            // session name with a non-blank new one, or a non-blank session name that differs
            // exactly, so "Asha" to "asha" counts here.
            if ((AppUtils.isBlank(UserProfile.getInstance(context).getFirstName()) && personalDetails.getFirstName() != null && personalDetails.getFirstName().trim().length() > 0) || (!AppUtils.isBlank(UserProfile.getInstance(context).getFirstName()) && !UserProfile.getInstance(context).getFirstName().equals(personalDetails.getFirstName()))) {
                FirebaseAnalyticsHelper.setUserNameAndGender(context, personalDetails.getFirstName(), personalDetails.getSex());
            }
            // A successful update continues with a fresh details fetch; the returned model is used
            // only if that fetch fails.
            refreshUserDetails(personalDetails);
        } else {
            // Failure closes the loader and shows a generic toast; the stored selection and input
            // stay as they were.
            communityInterface.onEmptyState();
            Toast.makeText(context, getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onUserDetailSuccess(String response, UserDetails userDetails) {
        // The host gets the new details before the loader is closed, even when they turn out to be
        // null below.
        communityInterface.onUserDataLoaded(userDetails);
        communityInterface.onEmptyState();
        (new StringBuilder()).append("onUserDetailResponseSuccess() called with: userDetails = [").append(userDetails).append("]");
        // A null result is routed to onUserDetailError with code 130, which only logs it because
        // dialogs are shown only for code 20.
        if (userDetails != null) {
            personalDetails = userDetails.getPersonalDetails();
            if (personalDetails != null) {
                // Saves the details into the session first, so the name field shows the session's
                // full name.
                userSession.saveUserDetails(response, personalDetails, false);
                Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "UserName==>" + userSession.getFullName() + "\n  FirstName==>" + userSession.getFirstName() + " \n LastName==>" + userSession.getLastName());

                nameEditText.setText(userSession.getFullName().trim());

                boolean hasExpecting = false;

                // childCount and hasExpecting decide which option is preselected; hasExpecting is
                // true if any child is marked expected.
                ArrayList<ChildDetails> childList = userDetails.getChildDetailsList();
                int childCount = childList.size();
                userPhoto = personalDetails.getUserPhoto();

                for (int i = 0; i < userDetails.getChildDetailsList().size(); i++) {

                    Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "isExpected==>" + userDetails.getChildDetailsList().get(i).isExpected());

                    if (userDetails.getChildDetailsList().get(i).isExpected()) {
                        hasExpecting = true;
                    }
                }


                // Sex is compared ignoring case. For male and female, trying to conceive selects
                // that option with the box hidden. Otherwise an expected child selects the parent
                // option with the box shown and checked, and any children select it with the box
                // unchecked. With no children nothing is selected, and skipValidation stays false.
                if (personalDetails.getSex().equalsIgnoreCase("male")) {

                    if (personalDetails.isTryingToConceive()) {

                        selectOption(tryingToConceiveOption, false, false, true, ParentStatus.TRYING_TO_CONCEIVE, personalDetails.getSex());

                    } else {
                        if (hasExpecting) {
                            selectOption(maleOption, true, true, true, ParentStatus.MOMDAD_EXPECTING, "male");
                        } else if (childCount > 0) {
                            selectOption(maleOption, true, false, true, ParentStatus.MOMDAD_NOT_EXPECTING, "male");
                        }
                    }
                    // The fragment is passed as the load callback, so a failed load reaches
                    // onImageError; the placeholder depends on the sex.
                    profileImageRef = new WeakReference<>(profileImage);
                    ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), (ImageView) profileImageRef.get(), DrawableIds.placeholderMale, PARENTING_ACC_MYPROFILECOMMUNITY, this);
                } else if (personalDetails.getSex().equalsIgnoreCase("female")) {
                    if (personalDetails.isTryingToConceive()) {

                        selectOption(tryingToConceiveOption, false, false, true, ParentStatus.TRYING_TO_CONCEIVE, personalDetails.getSex());

                    } else {
                        if (hasExpecting) {
                            selectOption(femaleOption, true, true, true, ParentStatus.MOMDAD_EXPECTING, "female");
                        } else if (childCount > 0) {
                            selectOption(femaleOption, true, false, true, ParentStatus.MOMDAD_NOT_EXPECTING, "female");
                        }
                    }
                    profileImageRef = new WeakReference<>(profileImage);
                    ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), (ImageView) profileImageRef.get(), DrawableIds.placeholderFemale, PARENTING_ACC_MYPROFILECOMMUNITY, this);
                } else {

                    if (personalDetails.isTryingToConceive()) {

                        selectOption(tryingToConceiveOption, false, false, true, ParentStatus.TRYING_TO_CONCEIVE, personalDetails.getSex());

                    } else {
                        // For any other sex, guardian is preselected only when there are children
                        // and the full name is neither blank nor the text "null".
                        if (childCount > 0 && !userSession.getFullName().trim().equalsIgnoreCase("") && !userSession.getFullName().trim().equalsIgnoreCase("null")) {
                            selectOption(guardianOption, false, false, true, ParentStatus.GUARDIAN, "");
                        }
                    }
                    profileImageRef = new WeakReference<>(profileImage);
                    ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), (ImageView) profileImageRef.get(), DrawableIds.placeholderDefault, PARENTING_ACC_MYPROFILECOMMUNITY, this);
                }
            }
        } else {
            onUserDetailError(130, "AccMyProfileCommunity UserDetailsModel is null");
        }
    }

    @Override
    public void onUserDetailError(int errorCode, String message) {
        // Every error closes the loader; only code 20 shows a dialog, and that dialog finishes the
        // screen.
        communityInterface.onEmptyState();
        if (errorCode == 20)
            DialogUtils.showDialogAndFinish(context, context.getString(StringRes.errorTitle), context.getString(StringRes.somethingWentWrong));
        Logger.getInstance().logInfo(PARENTING_ACC_MYPROFILECOMMUNITY, "AccMyProfileCommunity Error Code: " + errorCode + "\nError Message: " + message);
    }

    @Override
    public void onUpdateError(int errorCode, String message) {
        // The update failed, so the loader closes and a toast is shown; the edits stay on screen
        // for another try.
        communityInterface.onEmptyState();
        Toast.makeText(context, getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExpectingCheckChanged(View view, boolean isChecked) {

        // Only logs. The expecting state is read from the check box itself when validateInput
        // runs.
        if (view.getId() == ViewIds.cbExpectingChild) {
            Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "tvExpectingChild Clicked");
        }

    }

    @Override
    public void onPermissionGranted(ImageModel imageModel) {

    }

    @Override
    public void onImageSelected(Uri selectedPhotoUri) {
        // Shows the local image right away. userPhoto is set only when the upload succeeds, so a
        // picked but not uploaded image is not saved.
        profileImage.setImageURI(selectedPhotoUri);
        try {

            SnackbarBuilder.make(getActivity(), new SnackbarView(), 3)
                    .setIconTint(-1)
                    .setText(getString(StringRes.photoUpdated))
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, ColorRes.snackbarSuccess))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPermissionDenied(ImageModel imageModel) {

    }

    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        // Setting userPhoto here is what lets confirmAndSave detect a photo-only change. The
        // reload uses the male placeholder whatever the stored sex.
        this.userPhoto = imageUrl;
        ImageLoadUtils.loadImageCached(imageUrl, profileImage, DrawableIds.placeholderMale, PARENTING_ACC_MYPROFILECOMMUNITY, this);

    }

    @Override
    public void onUploadFailed() {
        // userPhoto keeps its earlier value. The error snackbar adds the configured customer care
        // numbers, and snackbar failures are swallowed.
        profileImage.setImageResource(DrawableIds.placeholderDefault);
        try {
            String msg = context.getResources().getString(StringRes.uploadFailedMessage) + " " + AppUtils2.formatCustomerCareNumbers(AppConfig.getInstance().getCustomerCareNos());

            SnackbarBuilder.make(getActivity(), new SnackbarView(), 1)
                    .setText(msg)
                    .setDuration(3500)
                    .setPosition(2)
                    .setTextColor(ColorParser.parseColor("FFFFFF"))
                    .setBackgroundColor(ContextCompat.getColor(context, ColorRes.snackbarError))
                    .setMaxLines(4)
                    .show();
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera and gallery results on to the picker, which then calls onImageSelected and
        // the upload callbacks.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here; onCreateView, onResume and validateInput fall back to getActivity when
        // this is still null.
        this.context = context;
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onAttach=");
    }

    @Override
    public void onClick(View view) {

        // Each status option first shows an avatar matching the choice, but only when neither the
        // loaded details nor userPhoto hold a photo. Mother and father keep the current box state
        // and show the box; the stored NOT_EXPECTING is replaced in validateInput.
        if (view.getId() == ViewIds.tvMother) {

            if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                if (userPhoto == null || userPhoto.trim().length() == 0)
                    profileImage.setImageResource(DrawableIds.avatarFemale);

            }
            selectOption(femaleOption, true, expectingCheckBox.isSelected(), true, ParentStatus.MOMDAD_NOT_EXPECTING, "female");
        } else if (view.getId() == ViewIds.tvFather) {
            if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                if (userPhoto == null || userPhoto.trim().length() == 0)
                    profileImage.setImageResource(DrawableIds.avatarMale);

            }
            selectOption(maleOption, true, expectingCheckBox.isSelected(), true, ParentStatus.MOMDAD_NOT_EXPECTING, "male");
        } else if (view.getId() == ViewIds.tvGuardian) {
            if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                if (userPhoto == null || userPhoto.trim().length() == 0)
                    profileImage.setImageResource(DrawableIds.placeholderDefault);

            }
            // Guardian hides and unchecks the box and sends an empty gender, so confirmAndSave
            // sees the empty value as a gender change for a user with a stored sex.
            selectOption(guardianOption, false, false, true, ParentStatus.GUARDIAN, "");
        } else if (view.getId() == ViewIds.tvExpecting) {
            if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                if (userPhoto == null || userPhoto.trim().length() == 0)
                    profileImage.setImageResource(DrawableIds.placeholderDefault);

            }
            // The gender comes from the loaded details and stays unset before they load.
            selectOption(expectingOption, false, false, true, ParentStatus.EXPECTING, personalDetails != null ? personalDetails.getSex() : null);
        } else if (view.getId() == ViewIds.tvTryingToConceive) {
            if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                if (userPhoto == null || userPhoto.trim().length() == 0)
                    profileImage.setImageResource(DrawableIds.placeholderDefault);

            }
            // Like the expecting option, trying to conceive takes the gender from the loaded
            // details, and it sets tryingToConceive through selectOption.
            selectOption(tryingToConceiveOption, false, false, true, ParentStatus.TRYING_TO_CONCEIVE, personalDetails != null ? personalDetails.getSex() : null);
        } else if (view.getId() == ViewIds.cbExpectingChild) {
        } else if (view.getId() == ViewIds.ivEditProfilePicture) {

            // Needs network, otherwise the settings dialog opens. The picker key ties the upload
            // to this user's id.
            Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "ivEditProfilePicture");
            try {
                if (AppUtils2.isNetworkAvailable(context)) {

                    pendingImageKey = "community_user_profile_" + userSession.getUserId();

                    // When this call returns false, the picker opens right away below. Otherwise
                    // it opens later, only after onResult reports that all permissions were
                    // granted.
                    boolean permissionResult = permissionHelper.requestPermissions(
                            getActivity(),
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean areAllGranted, String[] deniedPermissions) {
                                    if (areAllGranted) {
                                        imagePicker.showPickerDialog(pendingImageKey);
                                    }
                                }

                                @Override
                                public void onDenied(String[] deniedPermissions, String permanentlyDeniedPermissions[]) {
                                    // Only permanent denials are counted; other denials leave
                                    // everything as it was.
                                    if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                        if (deniedOnce) {
                                            permissionHelper.showAppSettingsDialog();
                                        } else {
                                            deniedOnce = true;
                                        }
                                    }
                                }
                            },
                            PermissionHelper.getRequiredPermissions(),
                            requestCode,
                            true,
                            getResources().getString(StringRes.permissionTitle),
                            getResources().getString(StringRes.permissionMessage),
                            null, "");

                    if (!permissionResult) {
                        // The flag is true only when a photo exists, either loaded from the server
                        // or uploaded in this session.
                        if (personalDetails == null || personalDetails.getUserPhoto().trim().length() == 0) {
                            if (userPhoto == null || userPhoto.trim().length() == 0)
                                imagePicker.setShowOptions(false);
                            else
                                imagePicker.setShowOptions(true);
                        } else
                            imagePicker.setShowOptions(true);


                        imagePicker.showPickerDialog(pendingImageKey);

                    }
                    // Errors while checking the network or requesting permissions are printed and
                    // ignored, so the tap does nothing.
                    Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "permissionResult:" + permissionResult);

                } else {
                    DialogUtils.showSettingsDialog(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context may still be null here if onAttach has not run, so the activity is used.
        if (context == null) {
            context = getActivity();
        }
        // Read before initViews, which decides whether the hint view is shown.
        hintText = getArguments() != null ? getArguments().getString("hintText") : "";

        communityInterface = (CommunityActionListener) context;
        // The root view is kept across view recreation; returning to this fragment reuses it, and
        // the details are not fetched again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragmentProfileEdit, container, false);
            initViews(rootView);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onDestroy=");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onDetach=");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes permission results on so PermissionHelper can call onResult or onDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // context is filled from the activity when it is still null.
        if (context == null) {
            context = getActivity();
        }
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onResume=");

        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onResume=iCommunityUtilityInterface=" + communityInterface);

        // Passes this screen's tag to the host's error-message handler whenever the fragment
        // resumes.
        if (communityInterface != null)
            communityInterface.onErrorMessage(PARENTING_ACC_MYPROFILECOMMUNITY);

        ((MyProfileActivity) context).expandAppBar();

        ((MyProfileActivity) context).setTitleWithAction(getString(StringRes.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (AppUtils2.isNetworkAvailable(context)) {
                        // Each resume installs the toolbar Save action again. A tap saves with the
                        // save-click flag and no picture flag, or opens the settings dialog when
                        // offline.
                        saveUserDetails(true, false, false);
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "onStart=");
    }

    @Override
    public void onImageError() {

        // Clears the photo both in the field and in the model, so a URL that fails to load is not
        // sent back in the next save.
        userPhoto = "";
        personalDetails.setUserPhoto("");

        // Reloads with the now empty URL to show the placeholder that matches the stored sex.
        if (personalDetails.getSex().equalsIgnoreCase("male")) {
            ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), profileImage, DrawableIds.placeholderMale, PARENTING_ACC_MYPROFILECOMMUNITY, this);
        } else if (personalDetails.getSex().equalsIgnoreCase("female")) {
            ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), profileImage, DrawableIds.placeholderFemale, PARENTING_ACC_MYPROFILECOMMUNITY, this);
        } else {
            ImageLoadUtils.loadImageCached(personalDetails.getUserPhoto(), profileImage, DrawableIds.placeholderDefault, PARENTING_ACC_MYPROFILECOMMUNITY, this);
        }

        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "On Image remove click");



    }

    /**
     * Fetches the details again after a successful update. The argument serves only as the source
     * of name and photo when that fetch fails.
     */
    public void refreshUserDetails(final PersonalDetailsModel personalDetailsMtbb) {
        UserDetailRequestHelper userDetailRequestHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails userDetails) {

                // Deliberately uses the session object for the local variable, so the session is
                // updated from the new response before the host is told.
                UserProfile userSession = UserProfile.getInstance(context);
                userSession.saveUserDetails(response, userDetails.getPersonalDetails(), false);

                FirebaseAnalyticsHelper.trackNewUserRegistration(context);

                communityInterface.onUserDataLoaded(userDetails);
                // On success, MOMDAD_NOT_EXPECTING, GUARDIAN and TRYING_TO_CONCEIVE first delete
                // any expected child. The error branch below does this only for the first two.
                if (selectedType == ParentStatus.MOMDAD_NOT_EXPECTING || selectedType == ParentStatus.GUARDIAN || selectedType == ParentStatus.TRYING_TO_CONCEIVE) {
                    resolveChildAndSave(saveRequested, userDetails.getPersonalDetails().getFirstName(), userDetails.getPersonalDetails().getUserPhoto());
                } else {
                    handleSaveResult(saveRequested, userDetails.getPersonalDetails().getFirstName(), userDetails.getPersonalDetails().getUserPhoto());
                }
                // Send the updated profile and child details to the profile update service
                String sessionId = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
                String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                // Upper camel case naming serializes a field such as firstName as "FirstName" in
                // both JSON strings.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                String personalDetailsJson = gson.toJson(userDetails.personalDetails);
                String childDetails = gson.toJson(userDetails.getChildDetailsList());

                // The advertising id is read from preferences and defaults to "".
                String adID = AppPrefsHelper.getCartPrefs().getString2(PARENTING_ACC_MYPROFILECOMMUNITY, "advertising_id", "");

                // Both listeners ignore failures. These reports start after the save result has
                // already been handed off, so they do not affect the save flow.
                ProfileUpdateHelper profileUpdateHelper = new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                    @Override
                    public void onSuccess(String responseBody) {
                        Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "IxvaToProfileUpdateHelper");
                    }

                    @Override
                    public void onError(String error, int nStatusCode) {

                    }
                });
                profileUpdateHelper.trackProfileUpdate(childDetails, personalDetailsJson, UserProfile.getInstance().getAuth(), sessionId, androidId, adID);


                //Moengage tracking
                MoengageAnalytics.setChildUserAttributes(childDetails, personalDetailsJson);

                // Exceptions from the user-action request are swallowed, so they cannot break the
                // refresh callback.
                try {

                    Logger.getInstance().logDebug(PARENTING_ACC_MYPROFILECOMMUNITY, "new user reg:");
                    CommunityUserActionRequestHelper communityUserActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
                    communityUserActionRequestHelper.fetchUserAction(
                            userSession.getUserId(),
                            userSession.getUserDetailsModel(),
                            userSession

                    );

                } catch (Exception e) {
                }
            }

            @Override
            public void onUserDetailError(int errorCode, String errorMessage) {
                Logger.getInstance().logError(PARENTING_ACC_MYPROFILECOMMUNITY, "userDetails errorMessage==>" + errorMessage);
                // On a failed refetch, the name and photo come from the model returned by the
                // update.
                if (selectedType == ParentStatus.MOMDAD_NOT_EXPECTING || selectedType == ParentStatus.GUARDIAN) {
                    resolveChildAndSave(saveRequested, personalDetailsMtbb.getFirstName(), personalDetailsMtbb.getUserPhoto());

                } else {
                    handleSaveResult(saveRequested, personalDetailsMtbb.getFirstName(), personalDetailsMtbb.getUserPhoto());

                }
            }
        });
        // Same request setup as the first load in initViews, with the auth read from the current
        // session.
        userDetailRequestHelper.setFlag(true);
        userDetailRequestHelper.requestManual(UserProfile.getInstance(context).getAuth(), PARENTING_ACC_MYPROFILECOMMUNITY);
    }

    /**
     * Handle save result.
     *
     * @param isSaveClick the is save click
     * @param userName    the user name
     * @param userImage   the user image
     */
    public void handleSaveResult(boolean isSaveClick, String userName, String userImage) {
        // Always closes the loader. A save click reports the stored selectedType and gender to
        // ProfileSaveListener; any other save only ends loading.
        communityInterface.onEmptyState();

        if (isSaveClick) {
            ((ProfileSaveListener) context).onSaveProfile(selectedType, userName, userImage, gender);
        } else {
            communityInterface.onLoadFinished();
        }
    }
}
