/*
 * Turns a weekly pregnancy-guide JSON response into a SearchResults object and reports the outcome
 * through a ParseCallback. parseResponse checks that msg is "1" and that a result object exists,
 * copies the week counters and icon field, then maps the articles array into ToolConfig entries,
 * the images array into ModelConfig entries and the suggestedTools array into SuggestedTool
 * entries. Each suggested tool takes its page type from parsePageType. Every path ends in
 * onSuccess or onError, and any exception raised while parsing becomes onError. The result is kept
 * in a static field that each call replaces.
 */
package app.parser;

import app.viewer.ModelConfig;
import app.viewer.SearchResults;
import app.viewer.SuggestedTool;
import app.viewer.ToolConfig;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyGuideParser {

    /**
     * Static, so it is shared by every parser instance; each parseResponse call replaces it before
     * parsing begins, and a failed parse leaves it holding a partly filled object.
     */
    private static SearchResults guide;

    // Parses the first entry of the "appUrl" array, if present.
    private PageTypeModel parsePageType(JSONObject suggestedToolObj) {

        // optJSONArray returns null for a missing or non-array appUrl, so the method returns null
        // then and also for an empty array; only element 0 is read and any later entries are
        // ignored.
        JSONArray appUrlArray = suggestedToolObj.optJSONArray("appUrl");
        PageTypeModel pageTypeModel = null;
        if (appUrlArray != null && appUrlArray.length() > 0) {
            JSONObject appUrlObj = appUrlArray.optJSONObject(0);

            // A new NotificationMessageParser is created for each suggested tool that has an
            // appUrl entry.
            NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
            pageTypeModel = notificationMessageParser.parsePageType(appUrlObj);
            Logger.getInstance().logError("PregnancyGuideParser", "Page Type Model: " + pageTypeModel);
        }

        return pageTypeModel;
    }

    /**
     * Receives the outcome of parseResponse; description is a fixed text naming which check or
     * step failed.
     */
    public interface ParseCallback {
        void onSuccess(SearchResults guide);

        void onError(String description);
    }

    public void parseResponse(JSONObject response, ParseCallback callback) {
        guide = new SearchResults();
        try {
            if (response != null) {
                // A missing msg defaults to the empty string, which fails the comparison; for
                // example msg "1" proceeds, while msg "0" or no msg reports "msg not equal to 1".
                String msg = response.optString("msg", "");
                if (msg.equalsIgnoreCase("1")) {

                    JSONObject resultObj = response.optJSONObject("result");

                    if(resultObj != null){

                        // optInt returns 0 for missing or non-numeric week fields, so a result
                        // without currentWeek still parses with page 0.
                        guide.setPage(resultObj.optInt("currentWeek"));
                        guide.setTotal(resultObj.optInt("totalWeek"));
                        guide.setQuery(resultObj.optString("suggestedToolIcon"));

                        // Unlike the optional suggestedTools array, getJSONArray throws
                        // JSONException when articles or images is missing or not an array, so
                        // such a response ends in onError with the generic parse message.
                        JSONArray filterArray = resultObj.getJSONArray("articles");
                        if (filterArray != null && filterArray.length() > 0) {
                            ArrayList<Object> filters = new ArrayList<>();
                            // Each article maps field by field onto ToolConfig setters whose names
                            // differ from the JSON keys; numbers default to 0, flags to false and
                            // strings to empty text when absent. A non-object element makes
                            // optJSONObject return null, and the exception that follows is
                            // reported through onError.
                            for (int i = 0; i < filterArray.length(); i++) {
                                ToolConfig tCfg = new ToolConfig();
                                tCfg.setSortOrder(filterArray.optJSONObject(i).optInt("weekNo"));
                                tCfg.setHeader(filterArray.optJSONObject(i).optString("articleId"));
                                tCfg.setSubtitle(filterArray.optJSONObject(i).optString("articleImage"));
                                tCfg.setWidth(filterArray.optJSONObject(i).optInt("imgHeight", 0));
                                tCfg.setHeight(filterArray.optJSONObject(i).optInt("imgWidth", 0));
                                tCfg.setColumnCount(filterArray.optJSONObject(i).optInt("likeCount", 0));
                                tCfg.setShowFooter(filterArray.optJSONObject(i).optBoolean("isLiked", false));
                                tCfg.setFooter(filterArray.optJSONObject(i).optString("articleText"));
                                tCfg.setCaption(filterArray.optJSONObject(i).optString("articleTitle"));
                                tCfg.setSpacing(filterArray.optJSONObject(i).optInt("viewCount", 0));
                                tCfg.setShowBadge(filterArray.optJSONObject(i).optBoolean("isViewed", false));
                                tCfg.setTitle(filterArray.optJSONObject(i).optString("articleUrl"));

                                filters.add(tCfg);
                            }
                            // Filters are set only when the array has entries, so an empty
                            // articles array leaves the guide's filters untouched by this method.
                            guide.setFilters(filters);
                        }

                        JSONArray itemArray = resultObj.getJSONArray("images");
                        if (itemArray != null && itemArray.length() > 0) {
                            ArrayList<Object> models = new ArrayList<>();
                            // Images follow the same pattern, with each ModelConfig added in array
                            // order and missing dimensions set to 0.
                            for (int i = 0; i < itemArray.length(); i++) {
                                ModelConfig mCfg = new ModelConfig();
                                mCfg.setThumbnailUrl(itemArray.optJSONObject(i).optString("daysLeft"));
                                mCfg.setSkyboxUrl(itemArray.optJSONObject(i).optString("length"));
                                mCfg.setMetadata(itemArray.optJSONObject(i).optString("weight"));
                                mCfg.setAnimationUrl(itemArray.optJSONObject(i).optString("trimester"));
                                mCfg.setPreviewUrl(itemArray.optJSONObject(i).optString("image"));
                                mCfg.setThumbHeight(itemArray.optJSONObject(i).optInt("imageHeight", 0));
                                mCfg.setThumbWidth(itemArray.optJSONObject(i).optInt("imageWidth", 0));
                                mCfg.setTextureUrl(itemArray.optJSONObject(i).optString("twodscan"));
                                mCfg.setHeight(itemArray.optJSONObject(i).optInt("twodscanHeight", 0));
                                mCfg.setWidth(itemArray.optJSONObject(i).optInt("twodscanWidth", 0));
                                mCfg.setMaterialUrl(itemArray.optJSONObject(i).optString("threedscan"));
                                mCfg.setPreviewHeight(itemArray.optJSONObject(i).optInt("threedscanHeight", 0));
                                mCfg.setPreviewWidth(itemArray.optJSONObject(i).optInt("threedscanWidth", 0));
                                mCfg.setRotation(itemArray.optJSONObject(i).optInt("week"));
                                mCfg.setModelUrl(itemArray.optJSONObject(i).optString("title"));

                                models.add(mCfg);
                            }
                            guide.setItems(models);
                        }

                        // optJSONArray makes suggestedTools optional: a missing key skips this
                        // block and the guide is still delivered.
                        JSONArray suggestedToolArray = resultObj.optJSONArray("suggestedTools");

                        if (suggestedToolArray != null && suggestedToolArray.length() > 0) {

                            ArrayList<Object> suggestedTools = new ArrayList<>();

                            for (int i = 0; i < suggestedToolArray.length(); i++) {
                                // getJSONObject throws for a non-object element, which ends the
                                // whole parse in onError rather than skipping that one tool.
                                JSONObject suggestedToolObj = suggestedToolArray.getJSONObject(i);
                                SuggestedTool suggestedToolsObj = new SuggestedTool();
                                suggestedToolsObj.setToolTitle(suggestedToolObj.optString("title"));
                                suggestedToolsObj.setToolImageUrl(suggestedToolObj.optString("coverImageUrl"));
                                suggestedToolsObj.setIcon(suggestedToolObj.optString("icon"));
                                suggestedToolsObj.setEventName(suggestedToolObj.optString("eventName"));
                                suggestedToolsObj.setIconSvgUrl(suggestedToolObj.optString("iconSvg"));
                                suggestedToolsObj.setPageType(parsePageType(suggestedToolObj));

                                suggestedTools.add(suggestedToolsObj);
                            }

                            guide.setTags(suggestedTools);
                        }

                        // Reached only after all three arrays are handled; the guide passed here
                        // is the same object stored in the static field.
                        callback.onSuccess(guide);
                    }
                    else{
                        callback.onError("reusul object is null");
                    }


                } else {
                    callback.onError("msg not equal to 1");
                }
            } else {
                callback.onError("Response object is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("Error While parsing the response");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("Error While parsing the response");
        }
    }
}
