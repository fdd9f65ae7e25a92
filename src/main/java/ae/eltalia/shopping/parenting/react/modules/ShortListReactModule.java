/*
 * Exposes shortlist, recently-viewed, size-chart and notify-me actions to React Native JavaScript.
 * The shortlist methods share one WishListManager in mWishLst, created from the current activity
 * by whichever method needs it first and reused afterwards. When pageType is "myshortlist",
 * shortlist changes also refresh the ShortListManager count, and the replace-all path sends a
 * local broadcast. Most bridge methods catch and print exceptions rather than reporting to JS;
 * only getShortListProductString answers through a promise. initialize registers the module for
 * host lifecycle callbacks, which only log.
 */
package ae.eltalia.shopping.parenting.react.modules;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;

import app.log.Logger;

import app.config3.AppController2;

import app.request2.AddToNotifyMeRequestHelper;

import app.model7.ProductColorModel;
import app.model7.ProductInfoModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ae.eltalia.shopping.parenting.activity.ProductSizeChartActivityNew;
import ae.eltalia.shopping.parenting.utils.NotifyMeProductList;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortListReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {


    public static final String TAG = "ShortListReactModule";
    /**
     * Created lazily and never reset here, so later calls keep using the manager built with
     * whichever activity was current on first use.
     */
    private WishListManager mWishLst;
    /**
     * Kept so the notify-me callback can reach a context through getModuleContext.
     */
    private Context mContext;

    public ShortListReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    void updateShortListData(String pRoductId,String pageType){
        try {
            if (mWishLst == null)
                mWishLst = new WishListManager(getCurrentActivity());

            // Adds only when an activity is current, the id is non-empty, and neither the id nor
            // the id with "99999" appended is stored. For example, "123" is skipped if "123" or
            // "12399999" is already present.
            if (mWishLst != null &&
                    getCurrentActivity() != null &&
                    pRoductId != null &&
                    pRoductId.length() > 0 &&
                    !mWishLst.containsItem(pRoductId) &&
                    !mWishLst.containsItem(pRoductId + "99999")) {
                mWishLst.addItem(pRoductId);

                new StringBuilder().append("product Contain in pRoductId ==> product Shortlisted ").append(mWishLst.containsItem(pRoductId));
                // A null pageType throws here after the item was added; the catch below swallows
                // it.
                if (pageType.equals("myshortlist")) {
                    ShortListManager.getInstance().updateShortListCount();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void updateFreshShortListData(String pRoductId, String pageType){
        try {
            if (mWishLst == null)
                mWishLst = new WishListManager(getCurrentActivity());

            // Clearing comes before the checks, so a null or empty id leaves the shortlist empty;
            // otherwise it ends up holding exactly that one id.
            mWishLst.clear();

            if (mWishLst != null && getCurrentActivity() != null &&
                    pRoductId != null && pRoductId.length() > 0) {

                mWishLst.addItem(pRoductId);
            }
            // The count refresh is limited to "myshortlist", but the broadcast below runs for
            // every page type unless something earlier threw.
            if (pageType.equals("myshortlist")) {
                ShortListManager.getInstance().updateShortListCount();
            }

            // broadcasting here
            sendShortListViewBroadCast();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void onRecentlyViewItemDeleted(String ID ){

        try {

            // Unlike the wish list, a new RecentlyViewedList is built from the current activity on
            // every call.
            RecentlyViewedList recentlyViewedListObj =
                    new RecentlyViewedList(getCurrentActivity());
            recentlyViewedListObj.removeItem(ID);

            Logger.getInstance().logError(TAG,"ProductId==>"+ID);

        }catch (Exception e){
            e.printStackTrace();

        }

    }

    @ReactMethod
    void onShortListItemDeleted(String ID , String pageType) {
        Logger.getInstance().logError("onShortListItemDeleted", "pageType > " + ID);
        try {

            if (mWishLst == null)
                mWishLst = new WishListManager(getCurrentActivity());

            // Unlike adding, removal does not check for a current activity or an empty id.
            mWishLst.removeItem(ID);

            if (pageType.equals("myshortlist"))
                ShortListManager.getInstance().updateShortListCount();
            Logger.getInstance().logError(TAG,"ProductId==>"+ID);

        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * When no activity is current the promise is rejected.
     */
    @ReactMethod
    void getShortListProductString(Promise promise){
        if(getCurrentActivity()!=null){

            if (mWishLst == null)
                mWishLst = new WishListManager(getCurrentActivity());

            // Resolves with the raw stored shortlist from the shared manager, which is created
            // here if no earlier call did so.
            promise.resolve(mWishLst.getRawItems());

        } else {
            promise.reject(TAG, "No current activity");
        }
    }

    /**
     * Sent through the current activity's LocalBroadcastManager and silently skipped when there is
     * none.
     */
    void sendShortListViewBroadCast(){
        try {
            if(getCurrentActivity()!=null){
                // Receivers must register for this exact action string to hear shortlist view
                // changes.
                Intent intent = new Intent("ae.eltalia.shopping.parenting.shortlistIntent");
                LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {
        Logger.getInstance().logError(TAG,"Inside onHostPause");

    }

    @Override
    public void onHostDestroy() {

        Logger.getInstance().logError(TAG,"Inside onHostDestroy");

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

        Logger.getInstance().logError(TAG,"Inside onNewIntent");

    }

    @Override
    public void initialize() {
        // Only the lifecycle listener is added here, so the pause and destroy logs run while the
        // ActivityEventListener methods are not hooked up by this call.
        getReactApplicationContext().addLifecycleEventListener(this);
    }


    @ReactMethod
    void openSizeChartActivity(String productId, String prodName, String subcatId, String available_size_v3){
        Logger.getInstance().logError(TAG, "openSizeChartActivity" + available_size_v3);
        Activity activity = getCurrentActivity();
        ArrayList<ProductColorModel> dataModels = new ArrayList<>();
        ProductInfoModel infoFromPiFragment = new ProductInfoModel();
        infoFromPiFragment.setProductId(productId);
        infoFromPiFragment.setSubCatId(subcatId);
        // Each array element's "number" becomes one ProductColorModel, with optString giving ""
        // when the key is absent. For example, [{"number":"S"},{"number":"M"}] yields two models.
        // A parse error stops the loop but keeps the models already built.
        if (available_size_v3 != null){
            try {
                JSONArray jsonArray = new JSONArray(available_size_v3);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    ProductColorModel tmpModel = new ProductColorModel();
                    tmpModel.setSizeDependOnSizeChartId(object.optString("number"));
                    dataModels.add(tmpModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parsing runs before this check, so its result is discarded when no activity is current.
        if (activity == null) {
            return;
        }
        // Without a network connection, a settings dialog is shown instead of the size chart.
        if (AppUtils2.isNetworkAvailable(activity)) {
            ProductColorModel productColorModel = new ProductColorModel();
            productColorModel.setProductId(productId);
            productColorModel.setProductName(prodName);


            Intent intent = new Intent(activity, ProductSizeChartActivityNew.class);
            intent.putExtra("CURR_PRODUCT_COLOR_MODEL", productColorModel);
            // The boolean extra tells the size chart screen that it was launched from the React
            // bridge.
            intent.putExtra("key_is_from_react", true);
            intent.putExtra("PRODUCT_COLOR_MODEL_ARR", dataModels);
            intent.putExtra("CURR_PINFO_COLOR_MODEL", infoFromPiFragment);
            activity.startActivity(intent);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    @ReactMethod
    public void onNotifyClicked(String emailId, String mobileNo, String productId) {
        // On success, productId is recorded in a NotifyMeProductList built with the module's
        // context; errors are ignored.
        AddToNotifyMeRequestHelper notifyMeRequestHelper = new AddToNotifyMeRequestHelper(new AddToNotifyMeRequestHelper.NotifyMeListener() {
            @Override
            public void onResult(boolean sentData) {
                Logger.getInstance().logError(TAG,"Notified Successfully");
                NotifyMeProductList notifyMeProductList = new NotifyMeProductList(getModuleContext(ShortListReactModule.this), new NotifyMeProductList.ListChangeListener() {
                    @Override
                    public void onListChanged() {

                    }
                });
                notifyMeProductList.addProduct(productId);
            }

            @Override
            public void onError(String message, int errorCode) {

            }
        });
        // If a put throws, the request is still sent with whichever fields were already added.
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("emailID", emailId);
            jsObj.put("mobileNo", mobileNo);
            jsObj.put("productID", productId);
            jsObj.put("ln", AppUtils.getLanguageCode());
            jsObj.put("cnid", AppController2.getInstance().getCnidValue());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyMeRequestHelper.sendRequest(jsObj);
    }

    /**
     * Lets the anonymous listener above read mContext from the enclosing module.
     */
    static Context getModuleContext(ShortListReactModule classObject) {
        return classObject.mContext;
    }
}
