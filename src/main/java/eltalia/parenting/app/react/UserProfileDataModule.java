/*
 * Native module that JS reaches as UserProfileDataModule to read the user's details and to keep a
 * list of followed users. The list is the static ProductListHolder.productItems, so every caller
 * in the process shares it and it outlives this module.
 */
package eltalia.parenting.app.react;

import android.app.Activity;
import android.content.Intent;

import app.log.Logger;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.UserProfile;
import app.config.ProductListHolder;

import java.util.Arrays;

public class UserProfileDataModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public String TAG = "UserProfileDataModule";

    public UserProfileDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Resolves with the profile's full detail string; from is only logged.
     */
    @ReactMethod
    void getUserProfileData(String from, Promise promise) {
        Logger.getInstance().logError(TAG, "  from :  " + from);
        promise.resolve(UserProfile.getInstance().getAllUserDetailString());
    }

    /**
     * Toggles an entry: a string already held is removed, otherwise it is added. Matching is by
     * exact string, so the same user sent with a different key order or spacing counts as a new
     * entry.
     */
    @ReactMethod
    void addFollowedUserIfNotInListOrDeleteIfInList(String jsonString, String from) {
        Logger.getInstance().logError(TAG, "  from :  " + from);
        if (ProductListHolder.productItems.contains(jsonString)) {
            Logger.getInstance().logError(TAG, "  remove from userFollowAuthorList  ");
            ProductListHolder.productItems.remove(jsonString);
        } else {
            Logger.getInstance().logError(TAG, "  add in userFollowAuthorList  ");
            ProductListHolder.productItems.add(jsonString);
        }
    }

    /**
     * Resolves with Arrays.toString of the entries: strings {"id":1} and {"id":2} give [{"id":1},
     * {"id":2}], which is a JSON array when each entry is JSON. An empty list gives [].
     */
    @ReactMethod
    void getFollowedUserList(String from, Promise promise) {
        Logger.getInstance().logError(TAG, "  from :  " + from + "CommunityConstants.userFollowAuthorList " + ProductListHolder.productItems.toArray());
        String userFollowAuthorArray = Arrays.toString(ProductListHolder.productItems.toArray());
        Logger.getInstance().logError(TAG, "  userFollowAuthorArray.toString() :  " + userFollowAuthorArray);
        promise.resolve(userFollowAuthorArray);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }
}
