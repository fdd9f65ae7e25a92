/*
 * Builds a two-level menu of FeedMenuItem objects from a feed menu response and passes it, with
 * the result's title, to FeedMenuCallback. Parsing happens only when "msg" equals "1", ignoring
 * case; otherwise no callback is made. Top-level items come from result.feedMenuApp and their
 * children from each item's "subMenu". Deeper levels are not read. Each item's PageTypeModel comes
 * from the first entry of its own "appUrl".
 */
package app.parsers;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community5.FeedMenuItem;

public class CommunityFeedMenuParser {
    private final String tag = "CommunityFeedMenuParser";

    public interface FeedMenuCallback{
        void onParsed(ArrayList<FeedMenuItem>subMenu, String firstMenuItem);
    }

    /**
     * Returns null when "appUrl" is missing or empty. Otherwise only its first entry is parsed.
     */
    private PageTypeModel parseAppUrl(JSONObject jsonObject) {
        PageTypeModel pageTypeModel = null;

        JSONArray appURLArray = jsonObject.optJSONArray("appUrl");

        if (appURLArray != null && appURLArray.length() > 0) {
            JSONObject navigationObject = appURLArray.optJSONObject(0);

            NotificationMessageParser parser = new NotificationMessageParser();
            pageTypeModel = parser.parsePageType(navigationObject);

            Logger.getInstance().logError(tag, "Page Type Model: "+pageTypeModel);
        }

        return pageTypeModel;
    }

    public void parseFeedMenu(JSONObject jsonObject, FeedMenuCallback menuCallback){
        FeedMenuItem feedMenuItem;
        JSONObject resultJsonObj;
        JSONArray feedMenuAppArray;

        // optString returns "" for a missing key, so a missing "msg" simply fails the check and no
        // callback follows.
        String msg = jsonObject.optString("msg");
        if(msg.equalsIgnoreCase("1")){
            resultJsonObj = jsonObject.optJSONObject("result");

            // Sent to the callback as firstMenuItem. It is "" when the result has no title.
            String firstMenuItem=resultJsonObj.optString("title");

            ArrayList<FeedMenuItem>subMenuList = new ArrayList<>();


            feedMenuAppArray = resultJsonObj.optJSONArray("feedMenuApp");

            if(feedMenuAppArray != null && feedMenuAppArray.length() > 0){

                int length = feedMenuAppArray.length();
                for(int i=0; i<length; i++){

                    JSONObject subMenuSon = feedMenuAppArray.optJSONObject(i);

                    if(subMenuSon != null){
                        feedMenuItem = new FeedMenuItem(subMenuSon.optString("menuName", ""), subMenuSon.optString("menuUrl", ""), subMenuSon.optString("menuImgUrl", ""),parseAppUrl(subMenuSon));

                        // Each top-level item gets its own list, which stays empty rather than
                        // null when "subMenu" is missing.
                        ArrayList<FeedMenuItem>subMenu2List = new ArrayList<>();

                        JSONArray subMenu2JsonArray =  subMenuSon.optJSONArray("subMenu");

                        if(subMenu2JsonArray != null){
                            int subMenu2JsonArrayLength = subMenu2JsonArray.length();

                            for(int j=0; j<subMenu2JsonArrayLength; j++){
                                JSONObject menu2Son = subMenu2JsonArray.optJSONObject(j);

                                if(menu2Son != null){
                                    // Second-level items are built without their own subMenu, so
                                    // the tree stops at two levels.
                                    subMenu2List.add(new FeedMenuItem(menu2Son.optString("menuName", ""), menu2Son.optString("menuUrl", ""), menu2Son.optString("menuImgUrl", ""),parseAppUrl(menu2Son)));
                                }
                            }
                        }

                        feedMenuItem.setSubMenu(subMenu2List);

                        subMenuList.add(feedMenuItem);
                    }
                }
            }


            Logger.getInstance().logError(tag, "list: "+subMenuList);
            // Fires whenever msg is "1", with an empty list if "feedMenuApp" is missing or empty.
            menuCallback.onParsed(subMenuList,firstMenuItem);

        }
    }
}
