/*
 * Parses the "tools" array into CommunityToolCategory objects, each holding ToolItem entries from
 * its "toolsinfo", and reports the result through ToolsCallback. Error code 100 covers null or
 * empty input and a missing or empty "tools" array. Error code 1002 covers any exception thrown
 * inside the try. A category with no toolsinfo triggers onError(100), but parsing continues and
 * onSuccess can still follow, so a caller may receive both for one parse.
 */
package app.parsers;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community5.CommunityToolCategory;
import app.community5.ToolItem;

public class CommunityToolsParser {

    private final String tag = "CommunityToolsParser";
    /**
     * Replaced for each category that has toolsinfo entries. A category without entries never gets
     * setToolsInfo called.
     */
    private ArrayList toolsInfo;
    /**
     * Replaced with a new list on each parse that finds a non-empty "tools" array, and passed to
     * onSuccess.
     */
    ArrayList tools;

    public interface ToolsCallback{
        void onSuccess(ArrayList tools);
        void onError(int errorCode, String message );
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

    public void parseTools(JSONObject jsonsruc, ToolsCallback callback){
        JSONArray toolsJsonObj;
        // Null or empty input reports error 100.
        if(jsonsruc!=null && jsonsruc.length()>0){
            try {
                toolsJsonObj=jsonsruc.optJSONArray("tools");

                if(toolsJsonObj!=null && toolsJsonObj.length()>0){

                    tools= new ArrayList();

                    for (int k=0;k<toolsJsonObj.length();k++){
                        // getJSONObject throws a JSONException for a non-object entry, which jumps
                        // to the 1002 error. Any onError(100) calls made earlier in the loop have
                        // already been delivered by then.
                        JSONObject toolJson= toolsJsonObj.getJSONObject(k);
                        CommunityToolCategory toolsModel= new CommunityToolCategory();

                        toolsModel.setTitle(toolJson.optString("title",""));

                        JSONArray toolsInfoJSON= toolJson.optJSONArray("toolsinfo");
                        if(toolsInfoJSON!=null && toolsInfoJSON.length()>0){
                            toolsInfo= new ArrayList();
                            for(int j=0;j<toolsInfoJSON.length();j++){
                                JSONObject toolModelJson= toolsInfoJSON.getJSONObject(j);
                                ToolItem toolItem= new ToolItem();

                                // optString without a default gives "" for missing keys, so tool
                                // fields are never null.
                                toolItem.setTitle(toolModelJson.optString("title"));
                                toolItem.setCoverImageUrl(toolModelJson.optString("coverImageUrl"));
                                toolItem.setIcon(toolModelJson.optString("icon"));
                                toolItem.setEventName(toolModelJson.optString("eventName"));
                                toolItem.setIconSvg(toolModelJson.optString("iconSvg"));

                                PageTypeModel pageTypeModel = parseAppUrl(toolModelJson);
                                toolItem.setPageTypeModel(pageTypeModel);

                                toolsInfo.add(toolItem);

                                Logger.getInstance().logError(tag, "parentingToolsMenuModels:"+ toolsInfo.toString());
                            }
                            toolsModel.setToolsInfo(toolsInfo);
                        } else {

                            // This reports an error but does not stop the loop. The category is
                            // still added, with no tool list set.
                            callback.onError(100, "NULL_POINTER_EXCEPTION");
                        }

                        Logger.getInstance().logError(tag, "parentingToolsModel:"+
                                toolsModel.toString());
                        tools.add(toolsModel);
                        Logger.getInstance().logError(tag, "parentingToolsModels size:"+ tools.size());
                    }

                    // Called once after all categories, even if onError was called for some of
                    // them.
                    callback.onSuccess(tools);
                } else {
                    callback.onError(100, "NULL_POINTER_EXCEPTION");
                }

            }catch (Exception e){
                e.printStackTrace();
                // Also catches runtime exceptions, including any thrown from inside the callback's
                // onSuccess, which would then lead to this error callback as well.
                callback.onError(1002, "JSON_EXCEPTION");
            }

        } else {
            callback.onError(100, "NULL_POINTER_EXCEPTION");
        }

    }
}
