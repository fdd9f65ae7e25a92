/*
 * Converts a home page or category landing configuration into a list of ConfigHomePageModel
 * components. It passes that list to HomePageCallback.onParsed together with the image version,
 * the start date in milliseconds and the positions of boutique components. As side effects, parse
 * writes banner dimensions and, for staggered components, a comma-separated category ID list into
 * app preferences. parseAppUrl turns the first "appUrl" entry of a component or staggered item
 * into a PageTypeModel. boutiqueIndexes is instance state that carries over between parse calls.
 */
package app.parser2;

import app.config.AppPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.date.DateUtils;
import app.log.Logger;
import app.model7.ConfigHomePageModel;
import app.community5.ConfigHomePageStagerredModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

public class ConfigHomePageParser {

    /**
     * Positions of components whose type equals "boutique", ignoring case. The list is recreated
     * only when the component array is non-empty; otherwise onParsed receives whatever an earlier
     * call left, or null on a fresh instance.
     */
    private ArrayList<Integer> boutiqueIndexes;


    /**
     * Returns null when "appUrl" is missing or empty; entries after the first are ignored.
     */
    private PageTypeModel parseAppUrl(JSONObject componentJsonObject) {
        JSONArray appUrlJSONArray = componentJsonObject.optJSONArray("appUrl");
        PageTypeModel pageTypeModel = null;
        if (appUrlJSONArray != null && appUrlJSONArray.length() > 0) {
            // get the first object only
            JSONObject appUrlJSONObject = appUrlJSONArray.optJSONObject(0);
            NotificationMessageParser parser = new NotificationMessageParser();
            pageTypeModel = parser.parsePageType(appUrlJSONObject);
            Logger.getInstance().logError("ConfigHomePageParser", "Page Type Model: " + pageTypeModel);
        }
        return pageTypeModel;
    }

    public interface HomePageCallback {
        void onParsed(ArrayList<ConfigHomePageModel> arrayList, int version, long startDate, ArrayList<Integer> boutiqueIndexes);
    }

    /**
     * onParsed runs only when jsonObject is non-null and nothing throws. Any exception is printed,
     * and the callback is then not called at all; a null input is likewise silent.
     */
    public void parse(JSONObject jsonObject, HomePageCallback callback) {
        try {
            ArrayList<ConfigHomePageModel> configHomePageModels = new ArrayList<>();
            if (jsonObject != null) {
                JSONArray jsonMainArray = null;
                // "appHomePage" wins when both keys exist. With neither key, the component list
                // stays empty but onParsed still runs.
                if (jsonObject.has("appHomePage")) {
                    jsonMainArray = jsonObject.optJSONArray("appHomePage");
                } else if (jsonObject.has("catLanding")) {
                    jsonMainArray = jsonObject.optJSONArray("catLanding");
                }
                int imgVersion = jsonObject.optInt("catLandingImageVersion", 0);
                // Banner height and width are stored on every parse, falling back to 650 and 750
                // when the response omits them.
                AppPrefsHelper.getWishlistPrefs().putInt("ConfigHomePageParser", "CAT_LANDING_BANNER_HEIGHT", jsonObject.optInt("catLandingBannerHeight", 650));
                AppPrefsHelper.getWishlistPrefs().putInt("ConfigHomePageParser", "CAT_LANDING_BANNER_WIDTH", jsonObject.optInt("catLandingBannerWidth", 750));
                // A missing "startDate" is passed to DateUtils as an empty string.
                long startDateMillis = DateUtils.getDateTimeMilliseconds(DateUtils.DateTimeFormat.DSLASH_31_12_2017_TCOLON_13_15_20, jsonObject.optString("startDate", ""));
                if (jsonMainArray != null && jsonMainArray.length() > 0) {
                    int topCount = jsonMainArray.length();
                    boutiqueIndexes = new ArrayList<Integer>();
                    for (int i = 0; i < topCount; i++) {
                        JSONObject configHomePageJsonObj = jsonMainArray.optJSONObject(i);
                        if (configHomePageJsonObj != null) {
                            ConfigHomePageModel configHomePageModel = new ConfigHomePageModel();
                            configHomePageModel.setComponentType(configHomePageJsonObj.optString("componentType", ""));
                            // i is the position in the source array, counted before null entries
                            // are skipped. These indexes therefore match positions in
                            // configHomePageModels only when no entry is null.
                            if (configHomePageModel.getComponentType().equalsIgnoreCase("boutique"))
                                boutiqueIndexes.add(i);
                            configHomePageModel.setApiUrl(configHomePageJsonObj.optString("apiUrl", ""));
                            configHomePageModel.setImageUrl(configHomePageJsonObj.optString("imageUrl", ""));
                            configHomePageModel.setStagerredViewTitle(configHomePageJsonObj.optString("title", ""));
                            configHomePageModel.setBoutiqueBgColor(configHomePageJsonObj.optString("rowBackgroundColor", ""));
                            configHomePageModel.setBoutiqueheaderImageUrl(configHomePageJsonObj.optString("boutiqueHeaderImageUrl", ""));
                            configHomePageModel.setBoutiqueheaderImageWidth(configHomePageJsonObj.optInt("boutiqueimageWidth", 0));
                            configHomePageModel.setBoutiqueheaderImageHeight(configHomePageJsonObj.optInt("boutiqueimageHeight", 0));
                            configHomePageModel.setComponentWidth(configHomePageJsonObj.optInt("width", 0));
                            configHomePageModel.setComponentHeight(configHomePageJsonObj.optInt("height", 0));
                            configHomePageModel.setViewMoreList(configHomePageJsonObj.optString("viewMore", ""));
                            configHomePageModel.setEventName(configHomePageJsonObj.optString("eventName", ""));
                            configHomePageModel.setBottomMargin(configHomePageJsonObj.optInt("bottomMargin", 0));
                            configHomePageModel.setViewMoreImageWidth(configHomePageJsonObj.optInt("viewmorewidth", 0));
                            configHomePageModel.setViewMoreImageHeight(configHomePageJsonObj.optInt("viewmoreheight", 0));
                            // componentCount defaults to 1, unlike the other numeric fields, which
                            // default to 0.
                            configHomePageModel.setComponentCount(configHomePageJsonObj.optInt("componentCount", 1));
                            configHomePageModel.setViewMoreImageUrl(configHomePageJsonObj.optString("viewMoreUrl", ""));
                            configHomePageModel.setHttpUrl(configHomePageJsonObj.optString("httpUrl", ""));
                            configHomePageModel.setWebViewData(configHomePageJsonObj.optString("webViewData", ""));
                            PageTypeModel pageTypeModel = parseAppUrl(configHomePageJsonObj);
                            configHomePageModel.setPageTypeModel(pageTypeModel);

                            Logger.getInstance().logError("ConfigHomePageParser", "Componant Type==>" + configHomePageModel.getComponentType());
                            // Scrollable banner components keep their "data" array unparsed, as
                            // the raw JSONArray.
                            if (configHomePageModel.getComponentType() != null && configHomePageModel.getComponentType().equalsIgnoreCase("freeHeightHorizontalScrollable")) {
                                JSONArray scrollingBannerData = configHomePageJsonObj.optJSONArray("data");
                                configHomePageModel.setScrollingBannerData(scrollingBannerData);
                            }
                            // Staggered components get a parsed item list only when "data" is a
                            // non-empty array; otherwise setStagerredModels is never called for
                            // that component.
                            if (configHomePageModel.getComponentType() != null && configHomePageModel.getComponentType().equalsIgnoreCase("staggerdView")) {
                                ArrayList<ConfigHomePageStagerredModel> configHomePageStagerredModels = new ArrayList<>();
                                JSONArray stagerredArray = configHomePageJsonObj.optJSONArray("data");
                                if (stagerredArray != null && stagerredArray.length() > 0) {
                                    int stagerredSize = stagerredArray.length();
                                    // Category IDs from the items' page types accumulate here,
                                    // each followed by a comma.
                                    String catIDS = "";
                                    for (int j = 0; j < stagerredSize; j++) {
                                        JSONObject stagerredModelJson = stagerredArray.optJSONObject(j);
                                        if (stagerredModelJson != null) {
                                            Logger.getInstance().logError("ConfigHomePageParser", "stagerredModelJson==>" + stagerredModelJson.toString());
                                            ConfigHomePageStagerredModel configHomePageStagerredModel = new ConfigHomePageStagerredModel();
                                            configHomePageStagerredModel.setImageUrl(stagerredModelJson.optString("imageUrl", ""));
                                            configHomePageStagerredModel.setSpan(stagerredModelJson.optString("span", "single"));
                                            configHomePageStagerredModel.setWidth(stagerredModelJson.optInt("width", 0));
                                            configHomePageStagerredModel.setHeight(stagerredModelJson.optInt("height", 0));
                                            configHomePageStagerredModel.setEventName(stagerredModelJson.optString("eventName", ""));
                                            configHomePageStagerredModel.setHttpUrl(stagerredModelJson.optString("httpUrl", ""));
                                            configHomePageStagerredModel.setTitle(stagerredModelJson.optString("title", ""));
                                            configHomePageStagerredModel.setNew(stagerredModelJson.optBoolean("isNew", false));
                                            PageTypeModel pageTypeModelST = parseAppUrl(stagerredModelJson);
                                            // Items without a usable appUrl are still added, but
                                            // without a page type and without adding a category
                                            // ID.
                                            if (pageTypeModelST != null) {
                                                if (pageTypeModelST.getCategoryID().trim().length() > 0) {
                                                    catIDS += pageTypeModelST.getCategoryID() + ",";
                                                }
                                                configHomePageStagerredModel.setPageTypeModel(pageTypeModelST);
                                            }

                                            configHomePageStagerredModels.add(configHomePageStagerredModel);

                                        }
                                    }
                                    if (catIDS != null) {
                                        // category 23 is always part of the stored id list
                                        if (!("," + catIDS).contains(",23,")) {
                                            catIDS += "23,";
                                        }
                                        // Drops the trailing comma, so "5,9,23," is stored as
                                        // "5,9,23"; when no IDs were found, the stored value is
                                        // "23".
                                        if (catIDS.endsWith(",")) {
                                            catIDS = catIDS.substring(0, catIDS.trim().length() - 1);
                                        }
                                        // Each staggered component with data overwrites this
                                        // preference, so afterwards it holds the list from the
                                        // last such component.
                                        AppPrefsHelper.getCartPrefs().putString("ConfigHomePageParser", "HOME_PAGE_CAT_IDS", catIDS);
                                    }

                                    Logger.getInstance().logError("ConfigHomePageParser", "Parsed configHomePageStagerredModels==>" + configHomePageStagerredModels.size());
                                    configHomePageModel.setStagerredModels(configHomePageStagerredModels);
                                }
                            }
                            configHomePageModels.add(configHomePageModel);
                        }
                    }
                }
                callback.onParsed(configHomePageModels, imgVersion, startDateMillis, boutiqueIndexes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
