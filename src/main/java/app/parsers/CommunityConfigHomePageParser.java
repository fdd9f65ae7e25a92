/*
 * Parses the home page configuration into ConfigHomePageModel objects and delivers them through
 * HomePageCallback. The component array comes from "communityAppHomePage", or from "catLanding"
 * when the first key is absent. As side effects, the banner width and height go into wishlist
 * prefs and the category ids of staggered items go into cart prefs. Each component object becomes
 * a model filled from optional fields with defaults. Components of type "staggerdView" or
 * "staggerdView_V1" also get their "data" items parsed into ConfigHomePageStagerredModel objects.
 * The callback fires once for any non-null input, even when there are no components; a null input
 * produces no callback.
 */
package app.parsers;

import app.community5.ConfigHomePageModel;
import app.community5.ConfigHomePageStagerredModel;
import app.config.AppPrefsHelper;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityConfigHomePageParser {
    /**
     * Used both as the log tag and as the first argument of every prefs write below.
     */
    private final String tag = "CommunityConfigHomePageParser";
    public interface HomePageCallback {

        /**
         * The third argument is always 0 in this parser.
         */
        void onParsed(ArrayList<ConfigHomePageModel> configHomePageModels, int interdigitalAdCount, long webViewDeeplinkCacheTime);
    }

    /**
     * Only the first element of "appUrl" is parsed. The result is null when the array is missing
     * or empty.
     */
    private PageTypeModel parseAppUrl(JSONObject jsonObject) {
        PageTypeModel pageTypeModel = null;

        JSONArray appURLArray = jsonObject.optJSONArray("appUrl");

        if (appURLArray != null && appURLArray.length() > 0) {
            JSONObject navigationObject = appURLArray.optJSONObject(0);

            NotificationMessageParser parser = new NotificationMessageParser();
            pageTypeModel = parser.parsePageType(navigationObject);

            app.log.Logger.getInstance().logError(tag, "Page Type Model: " + pageTypeModel);
        }

        return pageTypeModel;
    }

    public void parseHomePage(JSONObject jsonObject, HomePageCallback callback) {

        ArrayList<ConfigHomePageModel> configHomePageModels = new ArrayList<ConfigHomePageModel>();

        if (jsonObject != null) {
            ConfigHomePageModel configHomePageModel;
            // Declared once and reassigned for each component and each item, so every parsed entry
            // is a separate object.
            ConfigHomePageStagerredModel configHomePageStagerredModel;

            JSONArray jsonArray = null, jsonArrayStagerredViewItems;

            /**
             * The component list comes either under communityAppHomePage or under catLanding.
             * */

            if (jsonObject.has("communityAppHomePage")) {
                // "communityAppHomePage" wins when both keys exist. If that key holds something
                // other than an array, optJSONArray returns null and "catLanding" is not tried.
                jsonArray = jsonObject.optJSONArray("communityAppHomePage");
            }else if (jsonObject.has("catLanding")) {
                jsonArray = jsonObject.optJSONArray("catLanding");
            }

            // The value of "catLandingImageVersion" (default 0) is what reaches the callback as
            // interdigitalAdCount.
            int interdigitalAdCount = jsonObject.optInt("catLandingImageVersion", 0);

            // Defaults are 650 for height and 750 for width. Both are written on every non-null
            // parse, replacing earlier stored values even when the component list is empty.
            int catLandingBannerHeight = jsonObject.optInt("catLandingBannerHeight", 650);
            AppPrefsHelper.getWishlistPrefs().putInt(tag, "CAT_LANDING_BANNER_HEIGHT", catLandingBannerHeight);

            int catLandingBannerWidth = jsonObject.optInt("catLandingBannerWidth", 750);
            AppPrefsHelper.getWishlistPrefs().putInt(tag, "CAT_LANDING_BANNER_WIDTH", catLandingBannerWidth);


            // A missing or empty component array still reaches the callback below, with an empty
            // list.
            if (jsonArray != null && jsonArray.length() > 0) {

                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {


                    JSONObject jsonObjectHomePage = jsonArray.optJSONObject(i);

                    // Non-object entries are skipped, so output positions can differ from input
                    // positions.
                    if (jsonObjectHomePage != null) {

                        configHomePageModel = new ConfigHomePageModel();

                        //parsing attributes from model one by one coming from server.
                        configHomePageModel.setComponentType(jsonObjectHomePage.optString("componentType", ""));
                        configHomePageModel.setImageUrl(jsonObjectHomePage.optString("imageUrl", ""));
                        configHomePageModel.setStagerredViewTitle(jsonObjectHomePage.optString("title", ""));

                        configHomePageModel.setBoutiqueHeaderImageWidth(jsonObjectHomePage.optInt("imageHeaderWidth", 0));
                        configHomePageModel.setBoutiqueHeaderImageHeight(jsonObjectHomePage.optInt("imageHeaderHeight", 0));
                        configHomePageModel.setComponentWidth(jsonObjectHomePage.optInt("width", 0));
                        configHomePageModel.setComponentHeight(jsonObjectHomePage.optInt("height", 0));
                        configHomePageModel.setEventName(jsonObjectHomePage.optString("eventName", ""));
                        configHomePageModel.setBottomMargin(jsonObjectHomePage.optInt("bottomMargin", 0));

                        // componentCount defaults to 1, while the other numeric fields default to
                        // 0.
                        configHomePageModel.setComponentCount(jsonObjectHomePage.optInt("componentCount", 1));
                        configHomePageModel.setHttpUrl(jsonObjectHomePage.optString("httpUrl", ""));
                        configHomePageModel.setWebUrl(jsonObjectHomePage.optString("webViewData", ""));


                        configHomePageModel.setViewMoreList(jsonObjectHomePage.optString("viewMore", ""));
                        configHomePageModel.setViewMoreImageWidth(jsonObjectHomePage.optInt("viewmorewidth", 0));
                        configHomePageModel.setViewMoreImageHeight(jsonObjectHomePage.optInt("viewmoreheight", 0));
                        configHomePageModel.setViewMoreImageUrl(jsonObjectHomePage.optString("viewMoreUrl", ""));

                        // Stays null for components without an "appUrl" array.
                        PageTypeModel pageTypeModel = parseAppUrl(jsonObjectHomePage);
                        configHomePageModel.setPageTypeModel(pageTypeModel);
                        app.log.Logger.getInstance().logError(tag, "Componant Type==>" + configHomePageModel.getComponentType());


                        // Matching ignores case, but the spelling must be exactly "staggerdView".
                        // This check and the one for "staggerdView_V1" are separate ifs, yet at
                        // most one can match a given type.
                        if (configHomePageModel.getComponentType() != null && configHomePageModel.getComponentType().equalsIgnoreCase("staggerdView")) {

                            ArrayList<ConfigHomePageStagerredModel> configHomePageStagerredModels = new ArrayList<ConfigHomePageStagerredModel>();

                            // When "data" is missing or empty, no staggered list is set on the
                            // model and no category ids are stored.
                            jsonArrayStagerredViewItems = jsonObjectHomePage.optJSONArray("data");


                            if (jsonArrayStagerredViewItems != null && jsonArrayStagerredViewItems.length() > 0) {
                                JSONObject stagerredModelJson;

                                int len = jsonArrayStagerredViewItems.length();
                                String catIds = "";
                                for (int j = 0; j < len; j++) {


                                    stagerredModelJson = jsonArrayStagerredViewItems.optJSONObject(j);

                                    if (stagerredModelJson != null) {
                                        app.log.Logger.getInstance().logError(tag, "stagerredModelJson==>" + stagerredModelJson.toString());
                                        configHomePageStagerredModel = new ConfigHomePageStagerredModel();

                                        //parsing attributes from model one by one coming from server.
                                        configHomePageStagerredModel.setImageUrl(stagerredModelJson.optString("imageUrl", ""));
                                        // span defaults to "single" when the item gives none.
                                        configHomePageStagerredModel.setSpan(stagerredModelJson.optString("span", "single"));
                                        configHomePageStagerredModel.setWidth(stagerredModelJson.optInt("width", 0));
                                        configHomePageStagerredModel.setHeight(stagerredModelJson.optInt("height", 0));
                                        configHomePageStagerredModel.setEventName(stagerredModelJson.optString("eventName", ""));
                                        configHomePageStagerredModel.setHttpUrl(stagerredModelJson.optString("httpUrl", ""));
                                        configHomePageStagerredModel.setTitle(stagerredModelJson.optString("title", ""));
                                        // Only this variant reads "title" and "isNew". The V1
                                        // branch below leaves both unset.
                                        configHomePageStagerredModel.setNew(stagerredModelJson.optBoolean("isNew", false));

                                        PageTypeModel pageTypeModel2 = parseAppUrl(stagerredModelJson);

                                        if (pageTypeModel2 != null) {

                                            //collecting the category ids of the items as a comma separated list

                                            if (pageTypeModel2.getCategoryID().trim().length() > 0)
                                                catIds += pageTypeModel2.getCategoryID() + ",";

                                            // Only items with an appUrl get a PageTypeModel and
                                            // contribute a category id.
                                            configHomePageStagerredModel.setPageTypeModel(pageTypeModel2);
                                        }


                                        configHomePageStagerredModels.add(configHomePageStagerredModel);
                                    }

                                }


                                // The id list is finished by appending 23 when id 23 is absent,
                                // then dropping the trailing comma. Example: ids 5 and 9 give
                                // "5,9,", then "5,9,23,", then "5,9,23"; no ids give "23".
                                if (catIds != null) {

                                    // The leading comma lets an id 23 at the start of the list
                                    // match, and the commas on both sides keep "123" from
                                    // matching. For example, "123," becomes ",123,", which lacks
                                    // ",23,", so "23," is appended.
                                    if(!("," + catIds).contains(",23,")){
                                        catIds = catIds + "23,";
                                    }

                                    if(catIds.endsWith(",")){
                                        catIds = catIds.substring(0,catIds.trim().length()-1);
                                    }
                                    // Each staggered component with non-empty data overwrites this
                                    // key, so the last such component in the array decides the
                                    // stored ids.
                                    AppPrefsHelper.getCartPrefs().putString(tag, "HOME_PAGE_CAT_IDS", catIds);
                                }
                                app.log.Logger.getInstance().logError(tag, "Parsed configHomePageStagerredModels==>" + configHomePageStagerredModels.size());

                                // Reached only when "data" had at least one entry. Non-object
                                // entries are skipped, so the list can still be empty.
                                configHomePageModel.setConfigHomePageStagerredModels(configHomePageStagerredModels);


                            }


                        }

                        // Same parsing as "staggerdView", except that title and isNew are not
                        // read.
                        if (configHomePageModel.getComponentType() != null && configHomePageModel.getComponentType().equalsIgnoreCase("staggerdView_V1")) {

                            ArrayList<ConfigHomePageStagerredModel> configHomePageStagerredModels = new ArrayList<ConfigHomePageStagerredModel>();

                            jsonArrayStagerredViewItems = jsonObjectHomePage.optJSONArray("data");


                            if (jsonArrayStagerredViewItems != null && jsonArrayStagerredViewItems.length() > 0) {
                                JSONObject stagerredModelJson;

                                int len = jsonArrayStagerredViewItems.length();
                                String catIds = "";
                                for (int j = 0; j < len; j++) {


                                    stagerredModelJson = jsonArrayStagerredViewItems.optJSONObject(j);

                                    if (stagerredModelJson != null) {
                                        app.log.Logger.getInstance().logError(tag, "stagerredModelJson==>" + stagerredModelJson.toString());
                                        configHomePageStagerredModel = new ConfigHomePageStagerredModel();

                                        //parsing attributes from model one by one coming from server.
                                        configHomePageStagerredModel.setImageUrl(stagerredModelJson.optString("imageUrl", ""));
                                        configHomePageStagerredModel.setSpan(stagerredModelJson.optString("span", "single"));
                                        configHomePageStagerredModel.setWidth(stagerredModelJson.optInt("width", 0));
                                        configHomePageStagerredModel.setHeight(stagerredModelJson.optInt("height", 0));
                                        configHomePageStagerredModel.setEventName(stagerredModelJson.optString("eventName", ""));
                                        configHomePageStagerredModel.setHttpUrl(stagerredModelJson.optString("httpUrl", ""));



                                        PageTypeModel pageTypeModel2 = parseAppUrl(stagerredModelJson);

                                        if (pageTypeModel2 != null) {

                                            //collecting the category ids of the items as a comma separated list

                                            if (pageTypeModel2.getCategoryID().trim().length() > 0)
                                                catIds += pageTypeModel2.getCategoryID() + ",";

                                            configHomePageStagerredModel.setPageTypeModel(pageTypeModel2);
                                        }


                                        configHomePageStagerredModels.add(configHomePageStagerredModel);
                                    }

                                }


                                // The same id rule as the first variant: 23 is appended if missing
                                // and the trailing comma is removed.
                                if (catIds != null) {

                                    if(!("," + catIds).contains(",23,")){
                                        catIds = catIds + "23,";
                                    }

                                    if(catIds.endsWith(",")){
                                        catIds = catIds.substring(0,catIds.trim().length()-1);
                                    }
                                    // Shares the HOME_PAGE_CAT_IDS key with the other variant, so
                                    // the two overwrite each other in array order.
                                    AppPrefsHelper.getCartPrefs().putString(tag, "HOME_PAGE_CAT_IDS", catIds);
                                }
                                app.log.Logger.getInstance().logError(tag, "Parsed configHomePageStagerredModels==>" + configHomePageStagerredModels.size());

                                configHomePageModel.setConfigHomePageStagerredModels(configHomePageStagerredModels);


                            }


                        }



                        // Every object component is added, whatever its type and whether or not it
                        // has staggered items.
                        configHomePageModels.add(configHomePageModel);
                    }


                }


            }

            // Reached for any non-null input, and the third argument is fixed at 0.
            callback.onParsed(configHomePageModels, interdigitalAdCount, 0);


        }
    }
}
