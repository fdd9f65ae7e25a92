/*
 * Turns the drawer-menu JSON into a list of DrawerMenuModel objects, one for each element of
 * "Menu". Each one has a title, an isNew flag and a list of DrawerMainCategory objects taken from
 * its "categories" array. A category that has "subCategories" also gets a list of
 * DrawerSubCategory objects. The finished list goes to onSuccess, any exception goes to onError
 * with code 101, and a null input produces no callback.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import eltalia.commonlibrary.api.network.model.DrawerMainCategory;
import eltalia.commonlibrary.api.network.model.DrawerSubCategory;
import app.model7.DrawerMenuModel;

/**
 * Drawer Menu Parser
 */
public class DrawerMenuParser {

    private String tag = "ParseDraweJSON";
    /**
     * Each parse on the same instance starts a fresh list, fills it and hands it to onSuccess.
     */
    private ArrayList menus = new ArrayList();

    public void parse(JSONObject jObj, DrawerMenuListener pEventListener){

        Logger.getInstance().logError(tag,"Drawer Menu jsonObject :" + jObj);
        if (jObj != null) {
            try {
                    // A fresh list keeps a second parse from appending to the first result, and
                    // leaves the list already handed to a listener unchanged.
                    menus = new ArrayList();
                    JSONArray jItemArray = jObj.optJSONArray("Menu");
                    // A missing "Menu" array makes optJSONArray return null, so length() throws
                    // and the listener gets code 101.
                    int n = jItemArray.length();
                    for (int x = 0; x < n; x++) {
                        JSONObject jHomeMenu = jItemArray.optJSONObject(x);
                        DrawerMenuModel menuModel = new DrawerMenuModel();
                        menuModel.setTitle(jHomeMenu.optString("title", ""));
                        menuModel.setNew(jHomeMenu.optBoolean("isNew", false));
                        JSONArray jItemCatArray = jHomeMenu.optJSONArray("categories");
                        // This log line already calls length(), so a menu entry without a
                        // "categories" array fails the whole parse here, before the loop starts.
                        Logger.getInstance().logError(tag,"Drawer Menu jsonObject LENGTH  :" + jItemCatArray.length());
                        ArrayList<DrawerMainCategory> catList = new ArrayList<>();
                        for (int i = 0; i < jItemCatArray.length(); i++) {
                            // getJSONObject throws a JSONException for a non-object element,
                            // unlike the opt calls elsewhere; the catch turns this into code 101.
                            JSONObject jObject = jItemCatArray.getJSONObject(i);
                            DrawerMainCategory maincateg = new DrawerMainCategory();

                            maincateg.setTitle(jObject.optString("title", ""));
                            maincateg.setCategoryId(jObject.optString("categoryId", ""));
                            maincateg.setImageUrl(jObject.optString("imageUrl", ""));
                            maincateg.setPagetype(jObject.optString("pagetype", ""));
                            maincateg.setPageURL(jObject.optString("pageURL", ""));
                            maincateg.setNew(jObject.optBoolean("isNew", false));
                            maincateg.setPageTypeID(jObject.optString("pageTypeID", ""));
                            maincateg.setTitleImageUrl(jObject.optString("titleImageUrl", ""));
                           
                            if (jObject.has("subCategories")) {
                                ArrayList<DrawerSubCategory> subcatList = new ArrayList<>();
                                JSONArray jsub = jObject.optJSONArray("subCategories");
                                for (int j = 0; j < jsub.length(); j++) {
                                    JSONObject jItem = jsub.getJSONObject(j);
                                    DrawerSubCategory item = new DrawerSubCategory();
                                    item.setTitle(jItem.optString("title", ""));
                                    item.setIndex(jItem.optString("index", ""));
                                    item.setSectionUrl(jItem.optString("sectionUrl", ""));
                                    item.setBoutiquetype(jItem.optString("boutiquetype", ""));
                                    item.setPageType(jItem.optString("pagetype", ""));
                                    subcatList.add(item);
                                }
                                maincateg.setSubCategoryList(subcatList);
                            }
                            catList.add(maincateg);
                        }
                        menuModel.setMainCategoryList(catList);
                        menus.add(menuModel);
                    }

                Logger.getInstance().logDebug(tag, "parse Complete:" + menus);
                // onSuccess is called inside the try, so an exception thrown by the listener is
                // caught and followed by onError 101.
                pEventListener.onSuccess(menus);
            } catch (Exception e) {
                pEventListener.onError("Exception Occured while Parsing", 101);
                e.printStackTrace();
            }
        }
    }

    /////////// Listener
    public interface DrawerMenuListener {

        void onSuccess(ArrayList menus);

        void onError(String msg, int errorCode);
    }
}
