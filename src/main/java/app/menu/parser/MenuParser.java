/*
 * Turns a JSON menu response into trees of MenuItemModel and hands them to a callback. parse keeps
 * the response as the root object and creates the page type parser. It then builds the list under
 * the configured menu key and the list under "menuHeader". Each item gets its own fields, then the
 * style block named by its "style" key, then any style keys set on the item, then a page type from
 * "appUrl", and finally its "subMenu" children by recursion. The helpers rely on the root object
 * and parser that parse sets first.
 */
package app.menu.parser;

import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import app.model.menu.MenuItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuParser {
    private final String tag = "FcParentingAppMenuParser";
    private NotificationMessageParser jsonParser;
    /**
     * Set by each parse call and read by applyStyle for items at every depth.
     */
    private JSONObject rootObject;
    private String menuKey;

    public MenuParser(String menuKey) {
        this.menuKey = menuKey;
    }

    /**
     * Parse Menu List array tag
     */
    private ArrayList<MenuItemModel> parseMenuList(JSONArray jaMenuList) {
        // Returns null, not an empty list, for a null or empty array, and skips entries that are
        // not objects. For example, [{"name":"A"}, 5] yields one item.
        ArrayList<MenuItemModel> arrMenuList = null;
        MenuItemModel menuModel;
        if (jaMenuList != null && jaMenuList.length() > 0) {
            arrMenuList = new ArrayList<>();
            int i = 0;
            int len = jaMenuList.length();
            while (i < len) {
                JSONObject jsonObj = jaMenuList.optJSONObject(i);
                if (jsonObj != null) {
                    menuModel = parseMenuItem(jsonObj);
                    if (menuModel != null) {
                        arrMenuList.add(menuModel);
                    }
                }
                i++;
            }
        }
        return arrMenuList;
    }

    /**
     * Parse Menu Item
     */
    private MenuItemModel parseMenuItem(JSONObject jsonObject) {
        MenuItemModel mItemModel = new MenuItemModel();
        mItemModel.setName(jsonObject.optString("name", ""));
        mItemModel.setImage(jsonObject.optString("img", ""));
        mItemModel.setIconFont(jsonObject.optString("iconFont", ""));
        mItemModel.setIconUrl(jsonObject.optString("iconUrl", ""));
        mItemModel.setTagIcon(jsonObject.optString("tagIcon", ""));
        mItemModel.setTagUrl(jsonObject.optString("tagUrl", ""));
        mItemModel.setTagText(jsonObject.optString("tagText", ""));
        // Some keys feed setters with other names: isShowSelected sets the show-arrow flag, and
        // selectedCountryURl sets the icon font.
        mItemModel.setStyleShowArrow(jsonObject.optBoolean("isShowSelected", false));
        mItemModel.setStyleIcFont(jsonObject.optString("selectedCountryURl", ""));

        // The style name doubles as a root key, so "style":"level1" reads root["level1"]. A
        // missing key means "level2".
        String style = jsonObject.optString("style", "level2");
        mItemModel.setStyleName(style); //update the style
        applyStyle(mItemModel, style); //Parse & apply style

        // Style keys set on the item itself override the shared style settings
        applyOptionalStyle(mItemModel, jsonObject);

        JSONObject appUrlObj = jsonObject.optJSONObject("appUrl");
        if (appUrlObj != null) {
            // Uses the parser created in parse, so this works only once parse has started.
            mItemModel.setPageTypeModel(jsonParser.parsePageType(appUrlObj));
        }

        mItemModel.setExpanded(jsonObject.optBoolean("showExpanded", false));
        JSONArray array = jsonObject.optJSONArray("subMenu");
        // Recursion has no depth limit. An item without sub-menus gets a null list.
        mItemModel.setMenuList(parseMenuList(array));
        return mItemModel;
    }

    private void applyStyle(MenuItemModel model, String styleType) {
        // With no block under that name, no setter runs. With a block, each missing key takes the
        // default shown, such as 18 for tvSize.
        JSONObject jsonObjStyle = rootObject.optJSONObject(styleType);
        if (jsonObjStyle != null) {

            model.setStyleIcExpandType(jsonObjStyle.optString("icExpandType", "+"));
            model.setStyleIcExpandSize(jsonObjStyle.optDouble("icExpandSize", 16));

            model.setStyleIcFontasticColor(jsonObjStyle.optString("icFontasticColor", "#bdbdbd"));
            model.setStyleIcFontSize(jsonObjStyle.optDouble("icFontSize", 22));
            model.setStyleTvFontType(jsonObjStyle.optString("tvFontType", "r"));
            model.setStyleTvColor(jsonObjStyle.optString("tvColor", "#424242"));
            model.setStyleTvSize(jsonObjStyle.optDouble("tvSize", 18));
            model.setStyleMarginLeft(jsonObjStyle.optDouble("marginLeft", 0));
            model.setStyleShowDivider(jsonObjStyle.optBoolean("showDivider", false));
            model.setStyleShowSelection(jsonObjStyle.optBoolean("showSelection", false));
            //Padding Top Bottom for spacing between items
            model.setStyleMarginTop(jsonObjStyle.optDouble("paddingTopBottom", 10));
            model.setTagTextSize(jsonObjStyle.optDouble("tagTextSize", 10));
            model.setTagBgColor(jsonObjStyle.optString("tagBgColor", ""));

        }
    }

    /**
     * Only keys present on the item are set, so a style block's tvSize of 18 stays unless the item
     * has, for example, "tvSize":14. That value wins because this runs after applyStyle.
     */
    private void applyOptionalStyle(MenuItemModel model, JSONObject json) {
        if (json != null) {
            if (json.has("icExpandType")) {
                model.setStyleIcExpandType(json.optString("icExpandType", "+"));
            }
            if (json.has("icExpandSize")) {
                model.setStyleIcExpandSize(json.optDouble("icExpandSize", 16));
            }
            if (json.has("icFontasticColor")) {
                model.setStyleIcFontasticColor(json.optString("icFontasticColor", "#bdbdbd"));
            }
            if (json.has("icFontSize")) {
                model.setStyleIcFontSize(json.optDouble("icFontSize", 22));
            }
            if (json.has("tvFontType")) {
                model.setStyleTvFontType(json.optString("tvFontType", "r"));
            }
            if (json.has("tvColor")) {
                model.setStyleTvColor(json.optString("tvColor", "#424242"));
            }
            if (json.has("tvSize")) {
                model.setStyleTvSize(json.optDouble("tvSize", 18));
            }
            if (json.has("marginLeft")) {
                model.setStyleMarginLeft(json.optDouble("marginLeft", 0));
            }
            if (json.has("showDivider")) {
                model.setStyleShowDivider(json.optBoolean("showDivider", false));
            }
            if (json.has("showSelection")) {
                model.setStyleShowSelection(json.optBoolean("showSelection", false));
            }
            //Padding Top Bottom for spacing between items
            if (json.has("paddingTopBottom")) {
                model.setStyleMarginTop(json.optDouble("paddingTopBottom", 10));
            }
            if (json.has("tagTextSize")) {
                model.setTagTextSize(json.optDouble("tagTextSize", 10));
            }
            if (json.has("tagBgColor")) {
                model.setTagBgColor(json.optString("tagBgColor", ""));
            }
        }
    }


    public void parse(JSONObject response, MenuParseCallback callback) {
        String menuHeaderImg;
        JSONArray jaMenuList;
        JSONArray jaFalllBackMenuList;
        ArrayList<MenuItemModel> listMenuItems;
        ArrayList<MenuItemModel> listMenuHeader;

        if (response != null) {
            rootObject = response;
            jsonParser = new NotificationMessageParser();
            menuHeaderImg = response.optString("menuHeaderImg", "");

            //Converted accLandingHeaderImg in string from JSON
            menuHeaderImg = response.optString("accLandingHeaderImg", "");
            // The main list comes from the key given to the constructor. The fallback list may be
            // null and is passed to onSuccess as it is.
            jaMenuList = response.optJSONArray(menuKey);
            jaFalllBackMenuList = response.optJSONArray("menuHeader");

            listMenuItems = parseMenuList(jaMenuList);
            listMenuHeader = parseMenuList(jaFalllBackMenuList);

            // Success needs at least one object in the main array. A missing, empty or
            // all-non-object array gives code 1004, and the header image sent is the
            // accLandingHeaderImg value.
            if (listMenuItems != null && listMenuItems.size() > 0)
                callback.onSuccess(listMenuItems, listMenuHeader, menuHeaderImg);
            else
                callback.onError(tag + " >> Response tag fcAppMenu is null", 1004);
        } else {
            // A null response reports code 20 and leaves the root object from any earlier call in
            // place.
            callback.onError(tag + " >> Response is null", 20);
        }
    }

    /**
     * Callbacks run synchronously on the caller's thread, and both lists are raw ArrayLists
     * holding MenuItemModel.
     */
    public interface MenuParseCallback {
        void onSuccess(ArrayList menuList, ArrayList fallbackMenuList, String headerImageUrl);

        void onError(String error, int code);

    }
}
