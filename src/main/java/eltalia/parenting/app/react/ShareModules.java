/*
 * Native module that JS reaches as ShareModules to open the share flow. share turns a JSON string
 * into a ShareModel and passes it, with the current activity, to IntentUtils.startShare. The
 * activity and lifecycle callbacks do nothing.
 */
package eltalia.parenting.app.react;

import app.model3.ShareModel;

import analytics.IntentUtils;

import android.app.Activity;
import android.content.Intent;

import app.log.Logger;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.UrlConfig;

import org.json.JSONObject;

public class ShareModules extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    /**
     * The name JS uses to find this module, returned by getName.
     */
    public String TAG = "ShareModules";

    public ShareModules(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Null or blank input is ignored. shareModule defaults to -1, and url serves as both article
     * URL and share link. For {"message":"Hi","url":"u"} the model gets -1 and Hi as message and
     * extra text, u as link, and the baby image URL as its third constructor argument. Parse or
     * share errors are only printed.
     */
    @ReactMethod
    void share(String jsonString, String from) {
        Logger.getInstance().logError(TAG, "from >>     : " + from);
        if (jsonString != null && jsonString.trim().length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Logger.getInstance().logError(TAG, "jsonObject >>     : " + jsonObject.toString());
                Logger.getInstance().logError(TAG, "shareName >> jsonString  :  " + jsonString + "   >>> jsonObject.optString(message)  :  " + jsonObject.optString("message", "") + "    from  :  " + from);
                ShareModel shareModel = new ShareModel(jsonObject.optInt("shareModule", -1), jsonObject.optString("message", ""), UrlConfig.getInstance().getBabyImageUrl());
                shareModel.setExtraText(jsonObject.optString("message"));
                shareModel.setArticleUrl(jsonObject.optString("url", ""));
                shareModel.setShareLink(jsonObject.optString("url", ""));
                IntentUtils.startShare(getCurrentActivity(), shareModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
