/*
 * Exposes navigation and small app actions to the React Native JavaScript side: product detail,
 * plain deep links, app-URL JSON, boutique listing, local broadcasts, activity-name queries and a
 * notification counter kept in preferences. It builds on ActivityRedirectModuleCommon, whose
 * mContext, TAG, eventEmitter and navigateToDeepLinkCommon it uses. The static PInfoID is shared
 * state: navigateToDeepLinkWithPInfoID stores an id in it before navigating, while the product,
 * plain deep link and app-URL entry points reset it to an empty string first.
 * canOverrideExistingModule returns true so this module can replace one already registered under
 * the same name.
 */
package ae.eltalia.shopping.parenting.react.modules;

import app.common.AppUtils2;
import app.common.PageType;

import app.log.Logger;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import app.common.AnalyticsTracker;

import app.navigation.ProductIntentInfoModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;

import app.config.AppPrefsHelper;

import eltalia.commonlibrary.ae.app.react.modules.ActivityRedirectModuleCommon;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRedirectModule extends ActivityRedirectModuleCommon {

    /**
     * Static, so the value outlives any one call and is seen by every reader in the process until
     * the next navigation call resets or replaces it.
     */
    public static String PInfoID = "";

    public ActivityRedirectModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    void nevigateToProductDetail(String s, String s1, String s2, boolean b) {
        Logger.getInstance().logError(TAG, "nevigateToProductDetail==>"+s +"--"+ s1 +"--"+ s2 +"--"+ b);
        if (mContext != null) {
            PInfoID = "";
            ProductIntentInfoModel productData = new ProductIntentInfoModel();
            productData.setProductInfoId(s1);
            productData.setProductId(s);
            productData.setCombo(b);
            IntentUtils.sendProductEvent(mContext,null,productData,false);
        } else {
            Logger.getInstance().logDebug(TAG, "get curren null");
        }
    }

    @ReactMethod
    void getActivityNameAsPromise(Promise promise) {
        // mContext must be an Activity or the cast fails. When it is null the promise is
        // rejected.
        Activity currentActivity = (Activity) this.mContext;
        if (currentActivity != null)
            promise.resolve(currentActivity.getClass().getSimpleName());
        else
            promise.reject("E_NO_ACTIVITY", "No current activity");
    }

    @ReactMethod
    void getActivityName(Callback successCallback) {
        // Same cast as the promise variant; when mContext is null the callback is never invoked,
        // so the JavaScript side gets no reply.
        Activity currentActivity = (Activity) this.mContext;
        if (currentActivity != null)
            successCallback.invoke(currentActivity.getClass().getSimpleName());
    }

//    Calls the JavaScript alert function with a fixed message
    @ReactMethod
    void callJavaScript() {
        Activity currentActivity = (Activity) this.mContext;
        if (currentActivity != null) {
            // Walks from the activity's application to the current React context, which needs the
            // application to be an AppController. If no React context exists yet, nothing is sent.
            AppController appController = (AppController) currentActivity.getApplication();
            ReactNativeHost reactNativeHost = appController.getReactNativeHost();
            ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
            ReactContext currentReactContext = reactInstanceManager.getCurrentReactContext();
            if (currentReactContext != null) {
                CatalystInstance catalystInstance = currentReactContext.getCatalystInstance();
                WritableNativeArray  params  = new WritableNativeArray ();
                params.pushString("Hello, JavaScript!");
                // Invokes the "alert" function of the JavaScript module "JavaScriptVisibleToJava"
                // with one string argument.
                catalystInstance.callFunction("JavaScriptVisibleToJava", "alert", params);
            }

        }
    }

    @ReactMethod
    void navigateToDeepLink(String deepLink) {
        // The reset happens before the null check, so even a null link clears a previously stored
        // id.
        PInfoID = "";
        Logger.getInstance().logError(TAG, "navigateToDeepLink URL :" + deepLink);
        if (deepLink != null) {
            navigateToDeepLinkCommon(deepLink);
        }
    }

//    Emits the message to JavaScript listeners as a MyEventValue event
    static void triggerAlert(String alertMessage) {
        // Uses the emitter held by the common base; null messages are skipped and never reach
        // JavaScript listeners.
        if (alertMessage != null)
            eventEmitter.emit("MyEventValue", alertMessage);
    }

    @ReactMethod
    void navigateToDeepLinkWithPInfoID(String deepLink, String PInfoID) {
        Logger.getInstance().logError(TAG, "navigateToDeepLink URL :" + deepLink);
        Logger.getInstance().logError(TAG, "PInfoID  :" + PInfoID);
        if (deepLink != null) {
            ActivityRedirectModule.PInfoID = PInfoID;
            Logger.getInstance().logError(TAG, "PInfoID - 1   :" + ActivityRedirectModule.PInfoID);
            navigateToDeepLinkCommon(deepLink);
        }
    }

    @ReactMethod
    void navigateToDeepLinkWithAppUrl(String appUrl) {
        PInfoID = "";
        if (appUrl != null) {
            Logger.getInstance().logError(TAG, "navigateToDeepLink URL Object :" + appUrl.toString());
            if (mContext != null) {
                // When offline a short no-connection toast is shown on the current activity and
                // nothing is parsed or launched.
                if (AppUtils2.isNetworkAvailable(mContext)) {
                    JSONObject object = null;
                    try {
                        // Malformed JSON throws here and is caught below, so nothing is launched.
                        object = new JSONObject(appUrl);
                        PageTypeModel pageTypeModel = getPageTYpeModel(object);
                        // A null model means the "AppUrl" array was missing or empty, and the call
                        // ends without navigating.
                        if (pageTypeModel == null) {
                            return;
                        }
                        // Only product detail targets are reported as a product click before the
                        // launch.
                        if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("productDetail")) {
                            AnalyticsTracker.trackProductClick(pageTypeModel);
                        }

                        ParentingHelper.launchPageType(mContext, pageTypeModel, "", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getCurrentActivity(), R.string.no_connections, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // Parses the first entry of the AppUrl array into a page type model
    private PageTypeModel getPageTYpeModel(JSONObject object) {
        // Only the first array entry is used: for {"AppUrl":[A,B]} A is parsed and B is ignored,
        // while {"AppUrl":[]} or a missing key returns null.
        if (object != null) {
            JSONArray jsonArray = object.optJSONArray("AppUrl");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
                PageTypeModel pageTypeModel = notificationMessageParser.parsePageType(jsonObject);
                Logger.getInstance().logError(TAG, "Page Type Model: "+pageTypeModel);
                return pageTypeModel;
            }else {
                return null;
            }
        }
        return null;
    }


    @ReactMethod
    public void onBoutiqueClick(String boutiqueItemJson){
        Logger.getInstance().logError(TAG, "BoutiqueITem >> $$ >>> "+boutiqueItemJson);
        try {
            JSONObject jsobj = new JSONObject(boutiqueItemJson);
            // "ED" and "MOID" must both exist, since getString throws on a missing key; the
            // exception is caught below and no screen opens.
            long boutiqueEndTime = AppUtils.convertServerTimeToMillis(jsobj.getString("ED"));
            long currentTime = new Date().getTime();
            // Remaining time is end minus now in milliseconds, for example end 10,000 and now
            // 4,000 give 6,000; an end already past gives a negative value.
            long timerTime = boutiqueEndTime - currentTime;
            Intent intent = new Intent(mContext, BoutiqueListingActivity.class);
            PageTypeModel model = new PageTypeModel();
            model.setBoutiquetype("newtoday");
            model.setRef2Param("homescreen");
            model.setPageTypeValue("boutique");
            model.setMoid(jsobj.getString("MOID"));
            intent.putExtra("page_type_model",model);
            intent.putExtra("from_screen", PageType.HomePage);
            // The end time travels as a string extra, while the remaining time travels as a long.
            intent.putExtra("BOUTIQUE_END_TIME", ""+boutiqueEndTime);
            intent.putExtra("BOUTIQUE_REMAINING_TIME", timerTime);
            mContext.startActivity(intent);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @ReactMethod
    void sendBroadCastFromReact(String action,String BroadCastBundles){
        JSONObject jsonObject=null;
        Logger.getInstance().logError(TAG, "sendBroadCastFromReact==>"+ action +"data > > "+ BroadCastBundles);
        if (mContext != null) {
            try{
                // Each top-level key becomes a string extra through toString; {"id":5,"on":true}
                // gives extras id="5" and on="true", and a nested object arrives as its JSON text.
                jsonObject = new JSONObject(BroadCastBundles);
                Intent localIntent = new Intent();
                localIntent.setAction(action);
                Iterator<String> temp=jsonObject.keys();
                while(temp.hasNext()){
                    String key = temp.next();
                    localIntent.putExtra(key,jsonObject.get(key).toString());
                }
                Logger.getInstance().logError(TAG, "sendBroadCastFromReact==>1"+ action +"data > > "+ BroadCastBundles);
                // Sent through LocalBroadcastManager, so only receivers registered with it get the
                // intent.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);

            }catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            Logger.getInstance().logDebug(TAG, "sendBroadCastFromReact");
        }

    }

    @ReactMethod
    void updateNotificationCount(String action) {
        if (mContext != null) {
            try {
                // The stored count defaults to 0. "add" adds one, "remove" subtracts one with no
                // lower bound (0 becomes -1), and any other action leaves it unchanged. A null
                // action throws inside the try and is printed, not reported.
                int currentCount = AppPrefsHelper.getOtherPrefs().getInt(TAG, "keynotificationcount", 0);

                if (action.equalsIgnoreCase("add")) {
                    AppPrefsHelper.getOtherPrefs().putInt(TAG, "keynotificationcount", ++currentCount);
                } else if (action.equalsIgnoreCase("remove")) {
                    AppPrefsHelper.getOtherPrefs().putInt(TAG, "keynotificationcount", --currentCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.getInstance().logDebug(TAG, "updateNotificationCount");
        }
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
