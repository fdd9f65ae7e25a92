/*
 * Fetches the community menu from the API and falls back to a country-specific bundled JSON asset
 * when the token, request, response or parsing fails. ensureToken obtains an access token and then
 * calls requestMenu, which POSTs the user type; the reply arrives through the ResponseListener
 * methods onResponse or onError. A non-empty result goes to handleMenuResponse, which parses it
 * with MenuParser, caches it in preferences and reports to the MenuCallback. The asset path uses
 * the same parser but never caches, and its failures go straight to the callback instead of
 * falling back again.
 */
package menu2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.NetworkUtils;
import app.config.RequestHeaders;
import app.config3.AppController2;
import app.log.Logger;
import app.menu.parser.MenuParser;
import app.network.retry.DefaultRetryPolicy;
import app.network.ResponseListener;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuRequestHandler implements ResponseListener {
    private final String tag = "FcParentingAppMenuRequestHandler";
    /**
     * Holds the last menu object given to the parser; the parser callbacks read this field to
     * build the string they report and cache.
     */
    JSONObject menuJson = null;
    private Activity activity;
    private MenuCallback callback;

    public MenuRequestHandler(Activity activity, MenuCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Requests the menu only after a token is available; a token failure ends up in onError, which
     * loads the bundled asset.
     */
    public void ensureToken(String userType){
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String completeToken, String session_user_id) {
                requestMenu(userType);
            }

            @Override
            public void onError(int errorCode, String message) {
                // The message and code 1010 are ignored by onError, which always falls back to the
                // asset.
                MenuRequestHandler.this.onError(tag+" Token Not generated", 1010);
            }
        });
    }

    /**
     * Can be called directly when a token is already present; this object is passed as the
     * listener, so the reply comes back through onResponse or onError.
     */
    public void requestMenu(String userType) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the put fails, the request is still sent, with a null body.
            jsonRequest = null;
        }

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                20000,
                3,
                1.0f);

        // 1 is the POST request method
        RequestHandler.getInstance().sendJsonRequest(
                1,
                ApiEndpoints.getInstance().communityMenuJson(),
                jsonRequest,
                this,
                RequestHeaders.sessionHeaders(),
                retryPolicy,
                tag);
    }

    /**
     * Reads the menu bundled for the current country and parses it without caching; failures go to
     * the callback with code 1002 for bad JSON and 20 for an empty or missing file.
     */
    public void loadMenuFromAsset() {
        Logger.getInstance().logError(tag, "Load From Asset");
        String savedString = null;

        String countryCode = AppController2.getInstance().getCnidValue();

        // bhr, kwt and omn have their own assets; uae and every other code share
        // communityAppMenu.json.
        switch (countryCode){
            case "bhr":
                savedString = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(),
                        "communityAppMenu_new_bhn.json");
                break;
            case "kwt":
                savedString = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(),
                        "communityAppMenu_new_kwt.json");
                break;
            case "omn":
                savedString = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(),
                        "communityAppMenu_new_omn.json");
                break;
            case "uae":
                savedString = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(),
                        "communityAppMenu.json");
                break;
            default:
                savedString = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(),
                        "communityAppMenu.json");
                break;
        }
        // Whitespace-only content counts as empty, so a file holding only spaces also reports code
        // 20.
        if (savedString != null && savedString.trim().length() > 0) {
            // load from saved string

            try {
                JSONObject dataJson = new JSONObject(savedString);
                handleMenuResponse(dataJson, false);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logInfo(tag, "loadMenuFromLocal >> Saved String Exception");
                callback.onError("Saved String Exception", 1002);
            }

        } else {
            Logger.getInstance().logInfo(tag, "loadMenuFromLocal >> Saved String is empty or null");
            callback.onError("Saved String is empty or null", 20);
        }
    }

    /**
     * fromApi decides both the shape of the input and the error path: API data wraps the menu in a
     * result object, while asset data is the menu itself.
     */
    private void handleMenuResponse(JSONObject dataJson, final boolean fromApi) {
        if(fromApi){
            menuJson = dataJson.optJSONObject("result");
        }else {
            menuJson = dataJson;
        }
        new MenuParser("communityAppMenu").parse(menuJson,
                new MenuParser.MenuParseCallback() {
                    @Override
                    public void onSuccess(ArrayList menuList, ArrayList bottomMenu, String codename) {
                        // Only API menus are written to cart preferences, together with the drawer
                        // parenting service version taken from AppConfig.
                        if(fromApi) {
                            AppPrefsHelper.getCartPrefs().putString(tag, "drawerParentingMenuList_63", menuJson.toString());
                            AppPrefsHelper.getCartPrefs().putInt(tag, "drawerparentingversion_63", AppConfig.getInstance().
                                            getDrawerParentingMenuServiceVersion());
                            CommonConfig.getInstance().getDrawerMenuServiceVersion(AppController2.getInstance().getCnidValue());
                            Logger.getInstance().logError(tag, "updated version ser as:" + AppConfig.getInstance().getDrawerParentingMenuServiceVersion());
                        }
                        getCallback(MenuRequestHandler.this).onSuccess(menuList, menuJson.toString(),bottomMenu, codename);
                    }

                    @Override
                    public void onError(String errorstring, int errorCode) {
                        if(fromApi){
                            // An API menu that fails to parse is retried with the asset, but an
                            // asset that fails is final, so the fallback cannot loop.
                            loadMenuFromAsset();
                        }else {
                            getCallback(MenuRequestHandler.this).onError(errorstring, errorCode);
                        }
                    }
                });
    }

    /**
     * Lets the anonymous parser callback reach the outer instance's callback.
     */
    static MenuCallback getCallback(MenuRequestHandler inputClass) {
        return inputClass.callback;
    }

    @Override
    public void onResponse(Object response) {
        // Responses are expected to be JSONObject; any other type throws ClassCastException here.
        JSONObject jsonResponse = (JSONObject) response;
        handleApiResponse(jsonResponse);
    }

    @Override
    public void onError(String errorString, int errorCode) {
        // Any request error is absorbed by loading the asset, whatever its text or code, so
        // MenuCallback.onError only ever reports asset failures.
        loadMenuFromAsset();
    }

    public void handleApiResponse(JSONObject jsonResponse) {
        JSONObject resultObj = jsonResponse.optJSONObject("result");
        // A missing or empty result falls back to the bundled menu
        if (resultObj != null && resultObj.length() != 0) {
            Logger.getInstance().logError(tag, "Load from api server");
            // The whole response is passed, not resultObj, because handleMenuResponse extracts
            // result itself when fromApi is true.
            handleMenuResponse(jsonResponse,true);
        } else {
            loadMenuFromAsset();
        }

    }

    /**
     * onSuccess receives the parsed drawer and bottom menus, the menu JSON as a string and the
     * codename; onError receives a message and a code.
     */
    public interface MenuCallback {
        void onSuccess(ArrayList menuList, String data, ArrayList bottomMenu, String codename);

        void onError(String errorMsg, int errorCode);
    }
}
