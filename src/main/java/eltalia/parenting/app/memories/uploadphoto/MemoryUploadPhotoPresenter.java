/*
 * Runs the memory photo upload screen through a chain of asynchronous callbacks into the
 * ChildListView that the given Context must be. setMemoryData shows progress and starts the
 * upload. On success the result (image url, page index, last date) is stored. Then, depending on
 * the tagged kids and the profile-pic flag, it updates a child's photo first, runs the profile
 * path, or reports straight to the screen through onError with those values. Separately,
 * fetchShopItems fetches user details, which can start an action-count request whose result
 * becomes child and expected-child lists. loadShopItems requests paged items and fills their image
 * urls before display.
 */
package eltalia.parenting.app.memories.uploadphoto;

import app.analytics5.FirebaseAnalyticsHelper;
import app.article.UserActionCountRequestHelper;
import app.community.network.GetProductFromHistoryHelper;
import app.community.network.PhotoUploadHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ChildAgeDescriptionModel;
import app.community5.UserActionCountModel;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.callback.VolleyCallback;
import app.log.Logger;
import app.memories.MemoriesUploadPhotoModel;
import app.memories.PagedFilterConfig;

import android.content.Context;

import com.android.volley.VolleyError;

import childprofile.ChildDetailsUpdater;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import listing.ChildListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MemoryUploadPhotoPresenter {

    private final String TAG = "MemoryUploadPhotoPresenterImp";
    private PhotoUploadHelper profilePresenter;
    Context context;
    private UserActionCountRequestHelper actionCounter;
    private ChildListView activity;
    private MemoriesUploadPhotoModel memoryData;
    /**
     * Read only when action counts arrive: null or BABY_GROWTH means no My Self entry is added, so
     * set it before fetchShopItems.
     */
    private ActivityMemoriesUploadPhoto.UploadMode memoryType;
    private GetProductFromHistoryHelper shopItemsLoader;
    /**
     * The last upload result, written by ChildProfileCallbacks.onSuccess and replayed by
     * refreshMemoryView; before any upload it is an empty url, page 0 and an empty date.
     */
    private String photoUrl = "";
    private int pageIndex = 0;
    private String lastDate = "";

    public MemoryUploadPhotoPresenter(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the Context passed in implements
        // ChildListView.
        this.activity = (ChildListView) context;
        // Each helper gets its own inner callback object, so results land in the inner classes
        // below, which read and write this presenter's fields.
        profilePresenter = new PhotoUploadHelper(new ChildProfileCallbacks());
        actionCounter = new UserActionCountRequestHelper(new ActionCountListener(), false);
        shopItemsLoader = new GetProductFromHistoryHelper(new ShopItemsCallbacks());
    }

    /**
     * Needs memoryData from setMemoryData; the model is filled from the profile and the upload
     * data, and the method always ends by reporting through refreshMemoryView.
     */
    private void fillUserProfile(UserProfile userProfile) {
        PersonalDetailsModel userDetails = new PersonalDetailsModel();
        userDetails.setFirstName(userProfile.getFullName());
        if (memoryData.getImageUrl() != null && memoryData.getImageUrl().trim().length() > 0)
            userDetails.setUserPhoto(memoryData.getImageUrl());
        else if (memoryData.isUpdateProfilePic())
            userDetails.setUserPhoto(memoryData.getImageUrl());

        userDetails.setSex(userProfile.getGender());

        userDetails.setPmNo(userProfile.getMobile());
        userDetails.setMobileNo(userProfile.getMobile());
        userDetails.setDateOfBirth(userProfile.getDob());

        userDetails.setMaritalStatus(userProfile.getMaritalStatus());
        userDetails.setAuth(userProfile.getAuth());
        userDetails.setTryingToConceive(userProfile.isTryingToConceive());


        // This final call is what hides progress and hands the stored upload result to the screen
        // on the profile path.
        refreshMemoryView();
    }

    private void updateChildDetails(ChildDetails childDetails) {
        Logger.getInstance().logDebug(TAG, "in update child profile");
        if (childDetails != null) {
            Logger.getInstance().logError(TAG, "updateChildDetails-->" + childDetails.getChildName());
            // Only the constructor is called here; the result comes back in ChildUpdateCallback,
            // which keeps the same child for analytics and continues the flow.
            new ChildDetailsUpdater(context, childDetails, childDetails.getChildName(), childDetails.getDateOfBirth(), childDetails.getGender(), UserProfile.getInstance(activity.getActivityContext()).getAuth(), new ChildUpdateCallback(childDetails));
        }
    }

    public void refreshMemoryView() {
        activity.hideProgress();
        // The screen's onError gets the stored url, page index and last date; the success paths
        // use it as their completion call too.
        activity.onError(photoUrl, pageIndex, lastDate);
    }

    public void loadShopItems(int age, int mStartIndex) {
        // Paging is by start index; results arrive in ShopItemsCallbacks.onSuccess or onError.
        shopItemsLoader.requestProductHistory(age, mStartIndex);


    }

    public void fetchShopItems(UserProfile userProfile) {

        // Starts the chain UserDetailsCallback, then the action count request, then
        // ActionCountListener, which builds the child lists for the screen.
        userProfile.fetchUserDetailsModel(new UserDetailsCallback());

    }

    public void setMemoryType(ActivityMemoriesUploadPhoto.UploadMode memoryType) {
        this.memoryType = memoryType;
    }

    public void setMemoryData(MemoriesUploadPhotoModel memoryData) {
        // Progress is shown before the request; the upload callback paths hide it later.
        activity.showProgress();

        // Stored before the request so the callbacks see this upload's data.
        this.memoryData = memoryData;
        profilePresenter.requestUpload(memoryData);


    }

    private class ActionCountListener implements UserActionCountRequestHelper.UserActionCountListener {

        @Override
        public void onUserActionCount(UserActionCountModel userActionCountModel) {
            Logger.getInstance().logDebug(TAG, "test action count listner  ");

            // The child list comes from the stored UserProfile, not from the response, and its
            // children are changed in place (age and selection).
            ArrayList<ChildDetails> childList = UserProfile.getInstance(AppController2.getInstance().getContext()).getChildDetailsList();
            ArrayList<ChildAgeDescriptionModel> ageList = userActionCountModel.getChildAgeDescriptionList();
            ArrayList<ChildDetails> alChild = new ArrayList<ChildDetails>();
            ArrayList<ChildDetails> alChildGrowth = new ArrayList<ChildDetails>();
            boolean isExpChild = false;
            if (childList != null) {
                Logger.getInstance().logDebug(TAG, "child list size:" + childList.size() + "child:" + childList.toString());
                Logger.getInstance().logDebug(TAG, "child description:" + ageList + "child:" + ageList);

                // Matches each child to an age description by id, with the id turned into text and
                // compared case-insensitively; the first match wins, e.g. child id 12 takes the
                // description whose id is "12".
                for (int i = 0; i < childList.size(); i++) {
                    String childId = "" + childList.get(i).getChildId();
                    ChildDetails child = childList.get(i);

                    if (ageList != null) {
                        for (int j = 0; j < ageList.size(); j++) {

                            if (childId.equalsIgnoreCase(ageList.get(j).getChildId())) {
                                child.setChildAge(ageList.get(j).getChildAgeDescription());
                                break;
                            }
                        }
                    }

                }


                // The second pass splits the list: born children are reset to unselected and added
                // to alChild, and expected ones are only ever candidates for alChildGrowth.
                for (int i = 0; i < childList.size(); i++) {
                    Logger.getInstance().logDebug("test", childList.get(i).toString());
                    if (!childList.get(i).isExpected()) {
                        childList.get(i).setSelected(false);
                        String dob = childList.get(i).getDateOfBirth();

                        alChild.add(childList.get(i));

                    } else {
                        // The pattern is day, abbreviated month name and year joined by dashes,
                        // parsed in the default locale. A value that does not parse is printed and
                        // leaves that child out of both lists.
                        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date date = formatter.parse(childList.get(i).getDateOfBirth());
                            Date currentDate = Calendar.getInstance().getTime();
                            // The parsed date is midnight of that day, so on the due day itself
                            // the current time is already later, x is positive and the child is
                            // skipped.
                            int x = currentDate.compareTo(date);
                            // only children whose expected date is still ahead are listed
                            if (x < 0) {
                                Logger.getInstance().logError(TAG, "-->expected child added" + date.toString());

                                alChildGrowth.add(childList.get(i));
                                isExpChild = true;
                            } else {
                                Logger.getInstance().logError(TAG, "-->expected child skip" + date.toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Logger.getInstance().logDebug(TAG, "expected:" + childList.get(i).toString());

                    }
                }
            }

            // Appends a My Self entry with an empty age after the children for every set mode
            // except BABY_GROWTH.
            if (memoryType != null && memoryType != ActivityMemoriesUploadPhoto.UploadMode.BABY_GROWTH) {
                ChildDetails mySelf = new ChildDetails();
                mySelf.setChildName("My Self");
                mySelf.setChildAge("");
                alChild.add(mySelf);
            }

            // With one entry, or two (e.g. one child plus My Self), the first is preselected; with
            // three or more none of the born children are, since all were reset above.
            if (alChild.size() == 2 || alChild.size() == 1) {
                alChild.get(0).setSelected(true);
            }
            // Both screen calls run even when the profile had no children, so the lists can be
            // empty or hold only My Self.
            activity.showProducts(alChild);


            activity.showFilteredItems(isExpChild, alChildGrowth);
        }

        @Override
        public void onError(int errorCode, String message) {
        }
    }

    public class ShopItemsCallbacks implements GetProductFromHistoryHelper.ProductHistoryCallback {
        @Override
        public void onError(int i, String s) {
            // The screen takes the message first and then the code, the reverse of this callback's
            // order.
            activity.onServiceError(s, i);

        }

        @Override
        public void onSuccess(ArrayList<PagedFilterConfig> arrayList) {
            // A null list is ignored, with no screen call.
            if (arrayList != null) {
                Logger.getInstance().logDebug(TAG, "list shop items:" + arrayList.size());

                // names ending in 99999 take the combo image url
                for (int i = 0; i < arrayList.size(); i++) {
                    // find() looks for 99999 at the end of the name, so such names get the combo
                    // url. Every other name gets the trimmed thumb url, and the url is stored
                    // through setType.
                    Pattern pattern = Pattern.compile("99999$");
                    Matcher matcher = pattern.matcher(arrayList.get(i).getName());
                    if (matcher.find()) {
                        arrayList.get(i).setType(UrlConfig.getInstance().getComboImageThumbUrl((arrayList.get(i).getName())));
                    } else {
                        arrayList.get(i).setType(UrlConfig.getInstance().getThumbImageTrimUrl(arrayList.get(i).getName()));
                    }
                    Logger.getInstance().logDebug(TAG, "iamgeurl:" + arrayList.get(i).getType());

                }


                // The same list objects are passed on, now with their image url stored in the type
                // field.
                activity.showChildren(arrayList);

            }
        }
    }

    private class UserDetailsCallback implements UserDetailsParser.ParseCallback {

        @Override
        public void onSuccess(UserDetails latestUserDetails) {

            Logger.getInstance().logDebug(TAG, "onUserDetailsParseSuccess==>" + latestUserDetails);

            // Action counts are requested only when the details and their child list exist and the
            // list is non-empty or the user is trying to conceive; otherwise the chain stops with
            // no screen call.
            if (latestUserDetails != null && latestUserDetails.getChildDetailsList() != null && (latestUserDetails.getChildDetailsList().size() > 0 || latestUserDetails.personalDetails.isTryingToConceive()))
                actionCounter.requestWithToken(CommunityHeaderPrefs.getInstance().getRefreshToken(), true, latestUserDetails, false);

        }

        @Override
        public void onError(int errorCode, String message) {
            Logger.getInstance().logDebug(TAG, "profile data recive  fail:" + message);
        }
    }

    public class ChildUpdateCallback implements VolleyCallback {
        /**
         * Kept so a successful update can send this child's gender, birth date and name to
         * analytics.
         */
        private ChildDetails childDetails;

        public ChildUpdateCallback(ChildDetails childDetails) {
            this.childDetails = childDetails;

        }

        @Override
        public void onError(VolleyError error) {
            Logger.getInstance().logError(TAG, "updateChildDetails->RequestUpdateChildDetails->onError->" + error.getMessage());

            // On failure, a non-blank user pic ends the flow straight away; otherwise the profile
            // path runs, which also ends in refreshMemoryView.
            if (memoryData.getUserPic() != null && memoryData.getUserPic().trim().length() != 0) {
                refreshMemoryView();
            } else {
                fillUserProfile(activity.getPresenter());
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            Logger.getInstance().logError(TAG, "updateChildDetails->RequestUpdateChildDetails->onResponse->" + response);

            FirebaseAnalyticsHelper.trackChildDetails(activity.getActivityContext(), UserProfile.getInstance(activity.getActivityContext()).getUserIdNumber(), childDetails.getGender(), childDetails.getDateOfBirth(), childDetails.getChildName());

            Logger.getInstance().logDebug(TAG, "update cjild json");


            // On success, a non-blank user pic runs the profile path only when the profile-pic
            // flag is set; a blank or null one always runs it.
            if (memoryData.getUserPic() != null && memoryData.getUserPic().trim().length() != 0) {

                Logger.getInstance().logDebug(TAG, "in fetch profile ");

                if (memoryData.isUpdateProfilePic())
                    fillUserProfile(activity.getPresenter());
                else
                    refreshMemoryView();
            } else {
                Logger.getInstance().logDebug(TAG, "in udate user profile");

                fillUserProfile(activity.getPresenter());
            }


        }
    }


    public class ChildProfileCallbacks implements PhotoUploadHelper.Callback {
        public ChildProfileCallbacks() {
        }

        /**
         * On upload failure progress is hidden and the error shown; the stored url, page and date
         * keep their earlier values.
         */
        public void onError(int errorCode, String msg) {
            activity.hideProgress();
            activity.showErrorMessage(errorCode, msg);
        }

        public void onSuccess(String imageUrl, int pageIndex, String lastDate) {

            // Stored first so that every later branch, including the delayed child update, reports
            // this upload through refreshMemoryView.
            photoUrl = imageUrl;
            MemoryUploadPhotoPresenter.this.pageIndex = pageIndex;
            MemoryUploadPhotoPresenter.this.lastDate = lastDate;
            if (memoryData != null) {
                // Only one tagged kid with getMyself equal to "0" can lead to a child photo
                // update; every other case falls through to the profile-pic check.
                if (memoryData.getTagKids().size() == 1) {
                    if (memoryData.getMyself().equalsIgnoreCase("0")) {
                        // The tag list is raw, so its first element is cast, and a
                        // non-ChildDetails element throws.
                        ChildDetails cDetails = (ChildDetails) memoryData.getTagKids().get(0);

                        // When the child's photo string is empty, the uploaded image url is set on
                        // it and sent through updateChildDetails, whose callback finishes the
                        // flow.
                        if (cDetails.getChildPhoto().equalsIgnoreCase("")) {
                            cDetails.setChildPhoto(memoryData.getImageUrl());
                            updateChildDetails(cDetails);
                        } else {

                            //update profile pic if user has selected checkbox
                            if (memoryData.isUpdateProfilePic()) {
                                fillUserProfile(activity.getPresenter());
                            } else {
                                Logger.getInstance().logDebug(TAG, "not need to update child prof pic ");

                                activity.hideProgress();
                                // Same effect as refreshMemoryView, using the callback arguments
                                // that were just stored in the fields.
                                activity.onError(imageUrl, pageIndex, lastDate);
                            }

                        }
                    } else {
                        //update profile pic if user has selected checkbox
                        if (memoryData.isUpdateProfilePic()) {
                            fillUserProfile(activity.getPresenter());
                        } else {
                            Logger.getInstance().logDebug(TAG, "not need to update child prof pic ");

                            activity.hideProgress();
                            activity.onError(imageUrl, pageIndex, lastDate);
                        }

                    }
                } else {
                    //update profile pic if user has selected checkbox
                    if (memoryData.isUpdateProfilePic()) {
                        fillUserProfile(activity.getPresenter());
                    } else {

                        activity.hideProgress();
                        activity.onError(imageUrl, pageIndex, lastDate);
                    }

                }


            }
        }
    }


}
