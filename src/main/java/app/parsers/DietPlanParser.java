/*
 * Reads a diet-plan response into a list of stage entries and a list of article items, and returns
 * both with the current stage id through onSuccess. Stages are parsed before the msg check, so
 * they come back even when msg is not "1". In that case the article list is empty. Only a null
 * response goes to onError.
 */
package app.parsers;

import app.model6.Contact;
import app.model6.ItemConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietPlanParser {
    private final String tag = DietPlanParser.class.getSimpleName();
    /**
     * Static, so every instance shares one list. Each parse replaces it, but a caller still
     * holding the previous list keeps the old contents.
     */
    static ArrayList stages;
    public void parse(JSONObject jsonObject, DietPlanCallback callback){
        try{
            if(jsonObject != null){
                ArrayList items = new ArrayList();
                String msg = jsonObject.optString("msg", "").trim();
                // Defaults to 0 when the key is missing.
                int currentStageId = jsonObject.optInt("currentStageId", 0);
                stages = new ArrayList();
                JSONArray stageResponse = jsonObject.optJSONArray("stageResponse");
                if(stageResponse != null){
                    int len = stageResponse.length();
                    JSONObject obj;
                    Contact contact;
                    for(int i = 0; i < len; i ++){
                        obj = stageResponse.optJSONObject(i);
                        // Entries that are not JSON objects are skipped instead of failing the
                        // loop.
                        if(obj != null){
                            contact = new Contact();
                            contact.setName(obj.optString("stageName", ""));
                            contact.setEmail(obj.optString("stageUrl", ""));
                            // The Contact fields are reused as a carrier: name holds the stage
                            // name, email the stage URL and phone the stage id.
                            contact.setPhone(obj.optString("stageId", ""));
                            stages.add(contact);
                        }
                    }
                }
                if(msg.equalsIgnoreCase("1")){
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    if(jsonArray != null){
                        JSONObject obj;
                        ItemConfig item;
                        int len = jsonArray.length();

                        for(int i = 0; i < len; i++){
                            obj = jsonArray.optJSONObject(i);
                            if(obj != null){
                                item = new ItemConfig();
                                item.setTitle(obj.optString("articleTitle", ""));
                                item.setSubtitle(obj.optString("articleText", ""));
                                item.setUrl(obj.optString("articleImage", ""));
                                // View count is stored in index and like count in maxItems;
                                // isLiked and isViewed go into visible and selected further down.
                                item.setIndex(obj.optInt("viewCount", 0));
                                item.setMaxItems(obj.optInt("likeCount", 0));
                                item.setDescription(obj.optString("articleId", ""));
                                item.setFooter(obj.optString("articleUrl", ""));
                                item.setVisible(obj.optBoolean("isLiked", false));
                                item.setSelected(obj.optBoolean("isViewed", false));
                                // Width is read from "imgHeight" with default 315, and height from
                                // "imgWidth" with default 460.
                                item.setWidth(obj.optInt("imgHeight", 315));
                                item.setHeight(obj.optInt("imgWidth", 460));
                                items.add(item);
                            }
                        }
                    }
                    callback.onSuccess(items, stages, currentStageId);
                }else{
                    // A msg other than "1" still reports success, with an empty article list but
                    // the stages parsed above.
                    callback.onSuccess(items, stages, currentStageId);
                }
            }else{
                callback.onError(20, tag+ " Response is null");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public interface DietPlanCallback{
        void onSuccess(ArrayList articles, ArrayList stages, int currentStage);
        void onError(int errorCode, String errorMessage);
    }
}
