/*
 * Refreshes the signed-in user's details from the server each time it is started and saves them to
 * UserProfile. When the saved profile still has no photo and AppConstants.pendingScreenTitle holds
 * a value, it sends a personal-details update with that value as the photo. It then stores the
 * value as the profile photo and clears it. Errors from the detail request are ignored, and the
 * service never stops itself.
 */
package ae.eltalia.shopping.parenting.service;

import app.common.AppUtils;

import app.log.Logger;

import app.network.requests.UpdatePersonalDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.config.UserProfile;
import app.config.AppConstants;

import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import app.analytics5.FirebaseAnalyticsHelper;

public class PersonalDetailsService extends Service implements UserDetailRequestHelper.UserDetailCallback{


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onUserDetailSuccess(String response, UserDetails ud) {
        // A null response object, or one without personal details, leaves the profile untouched
        // and sends no update.
        if (null != ud && null != ud.getPersonalDetails()) {
            UserProfile userProfile = UserProfile.getInstance(this);
            userProfile.saveUserDetails(response, ud.getPersonalDetails(), false);

            final UserProfile objUserProfile = userProfile;

            if (TextUtils.isEmpty(userProfile.getUserPhoto()) && !TextUtils.isEmpty(AppConstants.pendingScreenTitle)) {
                // Every field except the photo is copied from the stored profile, and the full
                // name goes into the first-name field.
                final PersonalDetailsModel personalDetailsModel = new PersonalDetailsModel();
                personalDetailsModel.setFirstName(userProfile.getFullName());
                personalDetailsModel.setUserPhoto(AppConstants.pendingScreenTitle);
                personalDetailsModel.setSex(userProfile.getGender());
                personalDetailsModel.setPmNo(userProfile.getMobile());
                personalDetailsModel.setMobileNo(userProfile.getMobile());
                personalDetailsModel.setDateOfBirth(userProfile.getDob());
                personalDetailsModel.setMaritalStatus(userProfile.getMaritalStatus());
                personalDetailsModel.setAuth(userProfile.getAuth());
                personalDetailsModel.setTryingToConceive(userProfile.isTryingToConceive());
                UpdatePersonalDetailsRequestHelper updatePersonalDetailsRequestHelper = new UpdatePersonalDetailsRequestHelper(new UpdatePersonalDetailsRequestHelper.UpdatePersonalDetailsCallback() {
                    @Override
                    public void onUpdateResult(boolean success, PersonalDetailsModel model) {
                        Logger.getInstance().logError("PersonalDetailsService", "updateUserProfileData in Expecting->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestSuccess");
                        if (success) {
                            // Analytics name and gender are refreshed when the stored first name
                            // is blank and the returned one is not, or when a non-blank stored
                            // name differs from the returned one; for a stored A and a returned A
                            // B, the second case applies.
                            if ((AppUtils.isBlank(UserProfile.getInstance(PersonalDetailsService.this).getFirstName()) && model.getFirstName() != null && model.getFirstName().trim().length() > 0)
                                    || (!AppUtils.isBlank(UserProfile.getInstance(PersonalDetailsService.this).getFirstName()) && !UserProfile.getInstance(PersonalDetailsService.this).getFirstName().equals(model.getFirstName()))) {
                                FirebaseAnalyticsHelper.setUserNameAndGender(PersonalDetailsService.this, model.getFirstName(), model.getSex());
                            }
                        }
                        // These lines run for both success and failure results; only onUpdateError
                        // skips them, which leaves pendingScreenTitle set for a later start.
                        objUserProfile.setUserPhoto(AppConstants.pendingScreenTitle);
                        AppConstants.pendingScreenTitle = "";
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorMessage) {
                        Logger.getInstance().logError("PersonalDetailsService", "updateUserProfileData->onUserDetailsParseSuccess->onUpdatePersonalDetailsRequestFailure");
                    }
                });
                updatePersonalDetailsRequestHelper.sendUpdate(personalDetailsModel, "PersonalDetailsService");
            }
        }
    }

    @Override
    public void onUserDetailError(int errorCode, String errorResponse) {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        UserDetailRequestHelper oUserDetailRequestHelper = new UserDetailRequestHelper(this);
        oUserDetailRequestHelper.requestManual(UserProfile.getInstance(this).getAuth(), "PersonalDetailsService");

        // The default Service result lets the system restart the service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

}
