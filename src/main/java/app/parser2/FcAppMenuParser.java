/*
 * Turns a menu JSON object into lists of FcAppMenuModel items and returns them through
 * FcAppMenuCallback. There are three lists: a drawer menu read from the array under the key given
 * to the constructor, a top menu from "topMenus", and a header list from "menuHeader". parseMenu
 * drives the work: it may return results held in static fields when a stored preference string
 * equals the incoming JSON. Otherwise it stores the JSON in menuJson, creates menuParser, and lets
 * parseMenuList recurse through parseMenuItem for each entry and its "subMenu". Each item is
 * styled first from a root-level style block named by its "style" value, then by same-named keys
 * on the item itself.
 */
package app.parser2;

import app.config.AppPrefsHelper;
import app.log.Logger;
import app.model7.FcAppMenuModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FcAppMenuParser {

    /**
     * Names the root array parsed as the drawer menu, and is compared with cachedMenuKey before
     * cached lists are reused.
     */
    private final String menuKey;
    /**
     * Root JSON assigned by parseMenu; applyStyleConfig looks up style blocks here, so items can
     * only be parsed after parseMenu has set it.
     */
    private JSONObject menuJson;
    /**
     * Created anew on each non-cached parseMenu call and used only to turn an item's "appUrl"
     * object into a page type model.
     */
    private NotificationMessageParser menuParser;

    /**
     * These static fields are shared by every instance and hold the results of the last full
     * parse; cachedMenuKey records which key produced drawerMenuList.
     */
    private static ArrayList drawerMenuList;
    private static ArrayList topMenuList;
    private static ArrayList menuHeaderList;
    private static String accLandingHeaderImg;
    private static String cachedMenuKey;

    public FcAppMenuParser(String menuKey) {
        this.menuKey = menuKey;
    }

    /**
     * Returns null rather than an empty list for a null or empty array, and skips entries that are
     * not objects. For example, [{...}, 5, {...}] yields two models.
     */
    private ArrayList parseMenuList(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        ArrayList menuList = new ArrayList();

        int jsonArraySize = jsonArray.length();
        for (int i = 0; i < jsonArraySize; i++) {
            JSONObject menuObj = jsonArray.optJSONObject(i);
            if (menuObj != null)
                menuList.add(parseMenuItem(menuObj));
        }

        return menuList;

    }

    /**
     * Text fields default to "" when absent; the style steps below must run in this order so
     * item-level keys win over the shared style block.
     */
    private FcAppMenuModel parseMenuItem(JSONObject menuObj) {

        FcAppMenuModel fcAppMenuModel = new FcAppMenuModel();
        fcAppMenuModel.setName(menuObj.optString("name", ""));
        fcAppMenuModel.setNameEn(menuObj.optString("name_en", ""));
        fcAppMenuModel.setImage(menuObj.optString("img", ""));
        fcAppMenuModel.setDescriptionIconFont(menuObj.optString("iconFont", ""));
        fcAppMenuModel.setIconUrl(menuObj.optString("iconUrl", ""));
        fcAppMenuModel.setTagIcon(menuObj.optString("tagIcon", ""));

        fcAppMenuModel.setTagUrl(menuObj.optString("tagUrl", ""));
        fcAppMenuModel.setTagText(menuObj.optString("tagText", ""));

        fcAppMenuModel.setSelectable(menuObj.optBoolean("isShowSelected", false));
        fcAppMenuModel.setStyleIcFontType(menuObj.optString("selectedCountryURl", ""));

        // Items without a "style" key use the "level2" block of the root JSON.
        String styleName = menuObj.optString("style", "level2");  // >> Get Style Name

        fcAppMenuModel.setStyleName(styleName);

        // Example: if the "level1" block sets tvSize 20 and the item itself has "tvSize": 14, the
        // item ends with 14, because applyOverrides runs second.
        applyStyleConfig(fcAppMenuModel, styleName);
        applyOverrides(fcAppMenuModel, menuObj);

        JSONObject pageTypeJson = menuObj.optJSONObject("appUrl");
        if (pageTypeJson != null) {
            // Relies on menuParser having been created by parseMenu before any item is parsed.
            fcAppMenuModel.setPageTypeModel(menuParser.parsePageType(pageTypeJson));
        }

        fcAppMenuModel.setExpanded(menuObj.optBoolean("showExpanded", false));
        // Recurses into "subMenu"; an item without children gets a null menu list, not an empty
        // one.
        fcAppMenuModel.setMenuList(parseMenuList(menuObj.optJSONArray("subMenu")));


        return fcAppMenuModel;

    }

    /**
     * When the root has no block named styleName, the model's style fields are left as
     * FcAppMenuModel sets them. When the block exists, each missing key falls back to the literal
     * shown, e.g. tvColor "#424242".
     */
    private void applyStyleConfig(FcAppMenuModel fcAppMenuModel, String styleName) {

        JSONObject styleJson = menuJson.optJSONObject(styleName);
        if (styleJson != null) {

            fcAppMenuModel.setStyleIcExpandType(styleJson.optString("icExpandType", "+"));
            fcAppMenuModel.setStyleIcExpandSize(styleJson.optDouble("icExpandSize", 16));
            fcAppMenuModel.setStyleIcFontasticColor(styleJson.optString("icFontasticColor", "#bdbdbd"));

            fcAppMenuModel.setStyleIcFontSize(styleJson.optDouble("icFontSize", 22));
            fcAppMenuModel.setStyleTvFontType(styleJson.optString("tvFontType", "r"));
            fcAppMenuModel.setStyleTvColor(styleJson.optString("tvColor", "#424242"));
            fcAppMenuModel.setStyleTvSize(styleJson.optDouble("tvSize", 18));
            fcAppMenuModel.setStyleMarginLeft(styleJson.optDouble("marginLeft", 0));
            fcAppMenuModel.setStyleShowDivider(styleJson.optBoolean("showDivider", false));
            fcAppMenuModel.setStyleShowSelection(styleJson.optBoolean("showSelection", false));

            fcAppMenuModel.setStyleIcSpacing(styleJson.optDouble("paddingTopBottom", 10));

            fcAppMenuModel.setTagTextSize(styleJson.optDouble("tagTextSize", 10));
            fcAppMenuModel.setTagBgColor(styleJson.optString("tagBgColor", ""));

        }

    }

    /**
     * Uses has() so only keys present on the item replace the style values. The literal defaults
     * apply only when a key is present but not convertible, e.g. "tvSize": "big" gives 18.
     */
    private void applyOverrides(FcAppMenuModel fcAppMenuModel, JSONObject menuObj) {

        if (menuObj != null) {
            if (menuObj.has("icExpandType")) {
                fcAppMenuModel.setStyleIcExpandType(menuObj.optString("icExpandType", "+"));
            }

            if (menuObj.has("icExpandSize")) {
                fcAppMenuModel.setStyleIcExpandSize(menuObj.optDouble("icExpandSize", 16));
            }

            if (menuObj.has("icFontasticColor")) {
                fcAppMenuModel.setStyleIcFontasticColor(menuObj.optString("icFontasticColor", "#bdbdbd"));
            }

            if (menuObj.has("icFontSize")) {
                fcAppMenuModel.setStyleIcFontSize(menuObj.optDouble("icFontSize", 22));
            }

            if (menuObj.has("tvFontType")) {
                fcAppMenuModel.setStyleTvFontType(menuObj.optString("tvFontType", "r"));
            }

            if (menuObj.has("tvColor")) {
                fcAppMenuModel.setStyleTvColor(menuObj.optString("tvColor", "#424242"));
            }

            if (menuObj.has("tvSize")) {
                fcAppMenuModel.setStyleTvSize(menuObj.optDouble("tvSize", 18));
            }

            if (menuObj.has("marginLeft")) {
                fcAppMenuModel.setStyleMarginLeft(menuObj.optDouble("marginLeft", 0));
            }

            if (menuObj.has("showDivider")) {
                fcAppMenuModel.setStyleShowDivider(menuObj.optBoolean("showDivider", false));
            }

            if (menuObj.has("showSelection")) {
                fcAppMenuModel.setStyleShowSelection(menuObj.optBoolean("showSelection", false));
            }

            if (menuObj.has("paddingTopBottom")) {
                fcAppMenuModel.setStyleIcSpacing(menuObj.optDouble("paddingTopBottom", 10));
            }

            if (menuObj.has("tagTextSize")) {
                fcAppMenuModel.setTagTextSize(menuObj.optDouble("tagTextSize", 10));
            }

            if (menuObj.has("tagBgColor")) {
                fcAppMenuModel.setTagBgColor(menuObj.optString("tagBgColor", ""));
            }

        }

    }

    /**
     * Reports only through the callback. A null object gives error 20. A missing or empty drawer
     * array gives error 1004, even if the header and top lists parsed.
     */
    public void parseMenu(JSONObject jsonObject, FcAppMenuCallback mCallback) {

        if (jsonObject != null) {
            try {

                // Reuse the cached lists when the stored menu JSON is unchanged
                if (AppPrefsHelper.getCartPrefs().getString2("FcAppMenuParser", "drawerMenuList_63", "").equalsIgnoreCase(jsonObject.toString())) {
                    // Because parseMenuList returns null for absent or empty arrays, a menu
                    // lacking "topMenus" or "menuHeader" never takes this shortcut and is reparsed
                    // every time.
                    if (menuKey.equals(cachedMenuKey) && drawerMenuList != null && menuHeaderList != null && accLandingHeaderImg != null && topMenuList != null) {
                        mCallback.onSuccess(drawerMenuList, menuHeaderList, accLandingHeaderImg, topMenuList);
                        return;
                    }
                }

            } catch (Exception e) {
                // Any exception while reading the stored string is only printed, and parsing then
                // continues from scratch.
                e.printStackTrace();
            }

            // These two assignments must come before any parseMenuList call, since parseMenuItem
            // and applyStyleConfig read them.
            menuJson = jsonObject;
            menuParser = new NotificationMessageParser();

            String menuHeaderImg = jsonObject.optString("menuHeaderImg", "");
            accLandingHeaderImg = jsonObject.optString("accLandingHeaderImg", "");

            /**add Menu header list**/
            JSONArray menuHeaderJSonArray = jsonObject.optJSONArray("menuHeader");
            JSONArray drawMenuJSonArray = jsonObject.optJSONArray(menuKey);
            JSONArray topMenuJSonArray = jsonObject.optJSONArray("topMenus");

            drawerMenuList = parseMenuList(drawMenuJSonArray);
            // Stored together with drawerMenuList so a later cache check can tell which key's list
            // is held.
            cachedMenuKey = menuKey;
            topMenuList = parseMenuList(topMenuJSonArray);
            menuHeaderList = parseMenuList(menuHeaderJSonArray);

            Logger.getInstance().logInfo("FcAppMenuParser", "loadMenuFromLocal >> " + menuHeaderJSonArray);
            Logger.getInstance().logInfo("FcAppMenuParser", "loadMenuFromLocal >> " + menuHeaderList);

            // Success needs at least one drawer item; the header and top lists passed along may
            // still be null.
            if (drawerMenuList != null && drawerMenuList.size() > 0)
                mCallback.onSuccess(drawerMenuList, menuHeaderList, accLandingHeaderImg, topMenuList);
            else
                mCallback.onError("FcAppMenuParser >> Response tag fcAppMenu is null", 1004);
        } else
            mCallback.onError("FcAppMenuParser >> Response is null", 20);

    }

    /**
     * Receives either the parsed lists, where the header and top lists can be null, or a message
     * with code 20 or 1004.
     */
    public interface FcAppMenuCallback {
        void onSuccess(ArrayList drawerMenuList, ArrayList MenuHeaderList, String accLandingHeaderImg, ArrayList topMenuList);

        void onError(String message, int errorCode);
    }
}
