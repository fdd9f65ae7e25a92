/*
 * Exposes native operations to the JavaScript baby-names pages under the bridge name
 * "BabyNamesModule": screen navigation through IntentUtils, closing the foreground activity with
 * or without a result code, filter hand-back, login prompts and small device queries. Most methods
 * act on the activity React reports as current. JSON arrives as strings and is parsed here only
 * where a field decides the outcome; elsewhere it is passed to IntentUtils unchanged. Methods that
 * return values resolve a Promise.
 */
package eltalia.parenting.app.react;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyNamesModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "BabyNamesModule";
    /**
     * Context captured at construction; read by getDeviceId and cleared in onHostDestroy.
     */
    private Context mContext;


    /**
     * Values the pages pass as propType to navigateToEditProfileActivity; each selects one login
     * flow and prompt message.
     */
    static final String BABY_NAME_LIKE = "BABY_NAME_LIKE";
    static final String BABY_NAME_SHORTLIST = "BABY_NAME_SHORTLIST";
    static final String BABY_NAME_COMMENT_LIKE = "BABY_NAME_COMMENT_LIKE";
    static final String BABY_NAME_POST_REPLY = "BABY_NAME_POST_REPLY";
    static final String BABY_NAME_REPLY_LIKE = "BABY_NAME_REPLY_LIKE";
    static final String BABY_NAME_POST_COMMENT = "BABY_NAME_POST_COMMENT";
    static final String BABY_NAME_COMMERNT_ABUSE = "BABY_NAME_COMMERNT_ABUSE";
    static final String BABY_NAME_REPLY_ABUSE = "BABY_NAME_REPLY_ABUSE";
    static final String BABY_NAME_MY_COLLECTIONS = "BABY_NAME_MY_COLLECTIONS";


    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so renaming it breaks every call from the
        // pages.
        return TAG;
    }

    /**
     * Stores the application context for later device queries; nothing else is set up here.
     */
    public BabyNamesModule(final ReactApplicationContext reactContext) {
        super(reactContext);

        mContext = reactContext;


    }



    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * The resume and pause callbacks do nothing; only destroy releases mContext.
     */
    @Override
    public void onHostDestroy() {

        if (null != mContext) {
            mContext = null;
            Logger.getInstance().logError(TAG, "///??? mContext");
        }
    }

    @ReactMethod
    void finishCurrentActivity() {

        // When no activity is current, nothing happens.
        Activity elem = getCurrentActivity();

        if (elem != null) {
            elem.finish();
        }
    }


    @ReactMethod
    void finishCurrentActivityWithResult(String jsonString) {
        Logger.getInstance().logInfo(TAG, " jsonString " + jsonString);
        Activity elem = getCurrentActivity();

        try {
            // Parsing happens first so that any result code is set before finish; a malformed
            // string only prints the error, and the activity still finishes below.
            JSONObject jsonObject = new JSONObject(jsonString);
            if (elem instanceof BabyNamesReplyCommentActivity) {
                Logger.getInstance().logInfo(TAG, "In finishCurrentActivity ");
               // Result codes are set only on the reply-comment screen, and only when the page
               // asks for a back-page refresh. For example,
               // {"isBackPageRefresh":true,"from":"Reply"} sets 202, "comment" sets 201, and any
               // other "from" leaves the result unset.
               boolean refresh= jsonObject.optBoolean("isBackPageRefresh", false);
                if (refresh) {
                    // A missing "from" becomes "", which matches neither branch.
                    if (jsonObject.optString("from","").equalsIgnoreCase("comment")) {
                        ((BabyNamesReplyCommentActivity) elem).setResult(201);
                    }else if (jsonObject.optString("from","").equalsIgnoreCase("reply")){
                        ((BabyNamesReplyCommentActivity) elem).setResult(202);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (elem != null) {
            elem.finish();
        }


    }


    /**
     * Like the other navigate methods, it logs, reads the application context, then passes the
     * current activity and the page's JSON string straight to an IntentUtils helper without
     * parsing it.
     */
    @ReactMethod
    void navigateToBabyNamesDetailReactActivity(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesDetailReactActivity >> ");
        getReactApplicationContext();
        IntentUtils.startBabyNamesDetailForResult(getCurrentActivity(), jsonObject);
    }

    @ReactMethod
    void navigateToBabyNamesFilterActivity(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesFilterActivity >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesFilterForResult(getCurrentActivity(), jsonObject);
    }

    /**
     * Takes no data from the page; the false flag is fixed here.
     */
    @ReactMethod
    void navigateToBabyNamesMyFavouriteNameCollectionsActivity() {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesMyFavouriteNameCollectionsActivity >> ");
        getReactApplicationContext();
        IntentUtils.startMyFavouriteNameCollections(getCurrentActivity(), false);
    }

    @ReactMethod
    void navigateToBabayNamesReplyListActivity(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabayNamesReplyListActivity >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesReplyListForResult(getCurrentActivity(), jsonObject);
    }

    @ReactMethod
    void navigateToBabyNamesCommentActivity(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesCommentActivity >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesCommentListForResult(getCurrentActivity(), jsonObject);
    }


    /**
     * Also forwards the page's from string alongside the JSON.
     */
    @ReactMethod
    void navigateToBabyNamesReplyCommentActivity(String jsonObject, String from) {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesReplyCommentActivity >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesReplyCommentForResult(getCurrentActivity(), jsonObject, from);
    }


    @ReactMethod
    void navigateToBabyNamesLikeDetailActivity(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabyNamesLikeDetailActivity >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesLikeDetail(getCurrentActivity(), jsonObject);
    }

    @ReactMethod
    void navigateToUserProfileDetailActivity(String jsonObject, String from) {
        Logger.getInstance().logError(TAG, "navigateToUserProfileDetailActivity >> " + jsonObject);
        Logger.getInstance().logError(TAG, "from >> " + from);
        // Null or blank input opens nothing.
        if (null != jsonObject && jsonObject.trim().length() > 0) {
            try {
                JSONObject jsonObjectMain = new JSONObject(jsonObject);
                Logger.getInstance().logError(TAG, "jsonObject >>     : " + jsonObjectMain.toString());

                ReactApplicationContext context = getReactApplicationContext();

                // Defaults are an AUTHOR profile and a NORMAL user; the checks below may change
                // either.
                MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
                MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
                String myRefToken = CommunityHeaderPrefs.getInstance().getRefreshToken();
                if (null != myRefToken) {
                    // The profile counts as the viewer's own when its userId matches the stored
                    // refresh token, ignoring case; then only the stored user type decides expert
                    // status. For example, userId "ab12" with token "AB12" and stored type "2"
                    // gives USER and EXPERT.
                    if (jsonObjectMain.optString("userId", "").equalsIgnoreCase(myRefToken)) {
                        profileType = MyProfileDetailPage.ProfileType.USER;
                        if (AppPrefsHelper.getCartPrefs().getString2(TAG, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                            userType = MyProfileDetailPage.UserType.EXPERT;
                        }
                    } else {
                        // For other profiles, or when no token is stored, expert status comes from
                        // the page's is_specialist flag.
                        if (jsonObjectMain.optBoolean("is_specialist", false)) {
                            userType = MyProfileDetailPage.UserType.EXPERT;
                        }
                    }
                } else {
                    if (jsonObjectMain.optBoolean("is_specialist", false)) {
                        userType = MyProfileDetailPage.UserType.EXPERT;
                    }
                }


                // Missing fields become empty strings; the application context, not an activity,
                // is used to open the profile.
                IntentUtils.openMyProfileDetail(context, jsonObjectMain.optString("userId", ""), profileType, jsonObjectMain.optString("userName", ""),
                        jsonObjectMain.optString("userDesc", ""), jsonObjectMain.optString("userPic", ""),
                        jsonObjectMain.optString("gender", ""), userType, false, from);

            } catch (Exception e) {
                // Any parse or launch failure is only logged at info level, and nothing opens.
                Logger.getInstance().logInfo(TAG, "ERROR >>     : " + e);
            }
        }

    }

    @ReactMethod
    void getFilterDataOnApply(String defaultData) {

        Logger.getInstance().logError(TAG, "getFilterDataOnAPply >> " + defaultData);

        try {

            // This works only while the filter screen is in front; with any other activity, or
            // none, the cast or the call throws, the exception is printed and no result is
            // returned.
            BabyNamesFilterActivity activity = (BabyNamesFilterActivity) getCurrentActivity();
            activity.finishWithFilterData(defaultData);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @ReactMethod
    void navigateToEditProfileActivity(String propType, String title) {


        Logger.getInstance().logError(TAG, "navigateToEditProfileActivity >> ");

        MyProfileActivity.ProfileFlowType profileFlowType = null;
        String loginMessage = "";

        // The guard is needed because a switch on a null String throws. A null, blank or unmatched
        // propType leaves the flow type null and the message empty, and the profile screen is
        // still opened.
        if (null != propType && !propType.trim().equals("")) {

            switch (propType) {

                case BABY_NAME_COMMENT_LIKE:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_COMMENT_LIKE;
                    loginMessage = "Login/Register to Like Comment";
                    break;
                case BABY_NAME_LIKE:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_LIKE;
                    loginMessage = "Login/Register to Like Baby Name";
                    break;
                case BABY_NAME_SHORTLIST:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_SHORTLIST;
                    loginMessage = "Login/Register to Shortlist Baby Name";
                    break;
                case BABY_NAME_REPLY_LIKE:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_REPLY_LIKE;
                    loginMessage = "Login/Register to Like Reply";
                    break;
                case BABY_NAME_POST_COMMENT:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_POST_COMMENT;
                    loginMessage = "Login/Register to Comment on Baby Name";
                    break;
                // The constant spelled COMMERNT maps to the enum value spelled COMMENT.
                case BABY_NAME_COMMERNT_ABUSE:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_COMMENT_ABUSE;
                    loginMessage = "Login/Register to Abuse Comment";
                    break;
                case BABY_NAME_REPLY_ABUSE:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_REPLY_ABUSE;
                    loginMessage = "Login/Register to Abuse Reply";
                    break;
                case BABY_NAME_POST_REPLY:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_POST_REPLY;
                    loginMessage = "Login/Register to Reply on Comment";
                    break;
                case BABY_NAME_MY_COLLECTIONS:
                    profileFlowType = MyProfileActivity.ProfileFlowType.BABY_NAME_MY_COLLECTIONS;
                    loginMessage = "Login/Register to view the Baby Names shortlisted by you";
                    break;

            }

        }
        getReactApplicationContext();
        IntentUtils.startMyProfileForResult(getCurrentActivity(), profileFlowType, loginMessage,"", false);
    }


    /**
     * Takes a plain category title rather than JSON and passes true as the extra flag.
     */
    @ReactMethod
    void navigateToBabyNameCategoryListingActivity(String categoryTitle) {
        Logger.getInstance().logError(TAG, "navigateToBabyNameCategoryListingActivity >>  jsonObject >> " + categoryTitle);
        getReactApplicationContext();
        IntentUtils.startBabyNameCategoryList(getCurrentActivity(), categoryTitle, true);
    }

    @ReactMethod
    void navigateToBabyNameCollectionDetail(String jsonObject) {
        Logger.getInstance().logError(TAG, "navigateToBabyNameCollectionDetail >> " + jsonObject);
        getReactApplicationContext();
        IntentUtils.startBabyNamesCollectionDetailForResult(getCurrentActivity(), jsonObject);
    }

    @ReactMethod
    void navigateToBabyNameListingReactActivity(String categoryTitle) {
        Logger.getInstance().logError(TAG, "navigateToBabyNameListingReactActivity >>  jsonObject >> " + categoryTitle);
        getReactApplicationContext();
        IntentUtils.startBabyNameListingForResult(getCurrentActivity(), categoryTitle);
    }

    @ReactMethod
    void isNetworkConnected(Promise promise) {
        try {
            Logger.getInstance().logError(TAG,"lkdhkahahiuahdi");
            // Resolves with the boolean from AppUtils2, checked against the application context.
            promise.resolve(AppUtils2.isNetworkAvailable(this.getReactApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(TAG, "isNetworkConnected Error ==>" + e.getMessage());
        }
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        // Uses the context kept at construction, which is null once onHostDestroy has run.
        promise.resolve(DeviceUtils.getAndroidId(mContext));
    }


    @ReactMethod
    public void gotoSettingPage() {
        // Opens the main system Settings screen, but only when there is a current activity to
        // start it from.
        if(getCurrentActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            getCurrentActivity().startActivity(intent);
        }
    }
}
