/*
 * Turns a category landing JSON response into a CatLandingMasterModel and hands it to the callback
 * given at construction. parse reads the top-level fields and, when "templatemaster" is present,
 * calls parseTemplateMaster. That method calls parseTemplate on each entry, which in turn calls
 * parseTemplateItems for the entry's "tValue" array. Templates that come back null are dropped.
 * Failures inside the item loop are printed and leave partial lists, while a null input or an
 * exception reaching parse produces onError.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.config.UrlConfig;
import app.log.Logger;
import app.model7.CatLandingMasterModel;
import app.model7.CatLandingTemplateItemModel;
import app.model7.CatLandingTemplateModel;

public class CatLandingTemplateParser {

    private TemplateCallback callback;


    public CatLandingTemplateParser(TemplateCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null when "tValue" is missing or yields no items, logging which case occurred.
     * Otherwise the model carries the items plus tId, tTitle, fontStyle and fontColor, with 0 or
     * an empty string for absent keys.
     */
    private CatLandingTemplateModel parseTemplate(JSONObject jsonObject) {
        CatLandingTemplateModel tempModel = null;
        if (jsonObject.has("tValue")) {
            ArrayList<CatLandingTemplateItemModel> templateItemModels = parseTemplateItems(jsonObject);
            if (templateItemModels != null && templateItemModels.size() > 0) {
                tempModel = new CatLandingTemplateModel();
                tempModel.setCatLandingTemplateModelItems(templateItemModels);
                tempModel.setTemplateId(jsonObject.optInt("tId", 0));
                tempModel.setTemplateTitle(jsonObject.optString("tTitle", ""));
                tempModel.setFontStyle(jsonObject.optString("fontStyle", ""));
                tempModel.setFontColor(jsonObject.optString("fontColor", ""));

            } else {
                Logger.getInstance().logError("CatLandingTemplateParser", "No Items in tValue");
            }
        } else {
            Logger.getInstance().logError("CatLandingTemplateParser", "no tValue");
        }
        return tempModel;
    }

    /**
     * Keeps every non-null template, except that one with tId 7 needs more than two items. For
     * example, a tId 7 entry with two items is logged and skipped, while a tId 3 entry with one
     * item is kept. A JSONException stops the loop and returns the templates gathered so far. A
     * non-object element throws ClassCastException, which escapes to parse and its onError.
     */
    private ArrayList<CatLandingTemplateModel> parseTemplateMaster(JSONObject jsonObject) {
        ArrayList<CatLandingTemplateModel> tempModels = new ArrayList<>();
        try {
            if (jsonObject != null && jsonObject.has("templatemaster")) {
                JSONArray array = jsonObject.getJSONArray("templatemaster");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    CatLandingTemplateModel tempModel = parseTemplate(obj);
                    if (tempModel != null) {
                        if (tempModel.getTemplateId() == 7) {
                            if (tempModel.getCatLandingTemplateModelItems() != null && tempModel.getCatLandingTemplateModelItems().size() > 2) {
                                tempModels.add(tempModel);
                            } else {
                                Logger.getInstance().logError("CatLandingTemplateParser", "TID_7 with less than 3 items");
                            }
                        } else {
                            tempModels.add(tempModel);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempModels;

    }

    /**
     * Builds one item per "tValue" element, using an empty string, 0 or 0.0 for missing keys. Any
     * exception ends the loop and returns the items added so far, so a failing element loses
     * itself and every later element but keeps the earlier ones.
     */
    private ArrayList<CatLandingTemplateItemModel> parseTemplateItems(JSONObject jsonObject) {
        ArrayList<CatLandingTemplateItemModel> templateItemModels = new ArrayList<>();
        if (jsonObject.has("tValue")) {
            try {
                JSONArray array = jsonObject.getJSONArray("tValue");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    CatLandingTemplateItemModel tempItemModel = new CatLandingTemplateItemModel();
                    tempItemModel.setProduct_id(obj.optString("product_id", ""));
                    tempItemModel.setHttpUrl("http:" + obj.optString("http_url", ""));
                    tempItemModel.setAlt(obj.optString("alt", ""));
                    tempItemModel.setItemTitle(obj.optString("title", ""));
                    tempItemModel.setItemId(obj.optInt("id", 0));
                    tempItemModel.setMrp(obj.optDouble("mrp", 0.0));
                    tempItemModel.setName(obj.optString("name", ""));
                    tempItemModel.setCatId(obj.optInt("catId", 0));
                    tempItemModel.setImage("http:" + obj.optString("image_url", ""));
                    tempItemModel.setDiscount(obj.optString("discount", ""));
                    // The item is added before the banner titles and images are set; the list
                    // holds the same object that the following lines keep filling in.
                    templateItemModels.add(tempItemModel);
                    tempItemModel.setBannerTitle(obj.optString("banner_title", ""));
                    tempItemModel.setBannerSubTitle(obj.optString("banner_sub_title", ""));

                    // "images" is split on semicolons: for "a.jpg;b.jpg" both names pass through
                    // getThumbImagePath into the list, and the first also replaces the image taken
                    // from image_url. A value without a semicolon counts as one image. A blank
                    // value keeps the image_url image and stores an empty list.
                    String imagesString = obj.optString("images", "");
                    ArrayList<String> images = new ArrayList<>();
                    if (imagesString != null && imagesString.trim().length() > 0) {
                        if (imagesString.contains(";")) {
                            String[] imgsStr = imagesString.split(";");
                            for (int j = 0; j < imgsStr.length; j++) {
                                if (j == 0) {
                                    tempItemModel.setImage(UrlConfig.getInstance().getThumbImagePath(imgsStr[0], false));
                                }
                                images.add(UrlConfig.getInstance().getThumbImagePath(imgsStr[j], false));
                            }
                        } else {
                            tempItemModel.setImage(UrlConfig.getInstance().getThumbImagePath(imagesString, false));
                            images.add(UrlConfig.getInstance().getThumbImagePath(imagesString, false));
                        }
                    }
                    tempItemModel.setImagesList(images);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return templateItemModels;
    }

    /**
     * Calls onSuccess whenever jsonObject is non-null, even if "templatemaster" is absent or
     * produced no templates; in the absent case the template list is never set on the model. A
     * null input calls onError("JSON Object Null"), and any exception caught here calls
     * onError("ParsingError").
     */
    public void parse(JSONObject jsonObject) {
        CatLandingMasterModel catLandingMasterModel = new CatLandingMasterModel();
        try {
            if (jsonObject != null) {
                if (jsonObject.has("templatemaster")) {
                    ArrayList<CatLandingTemplateModel> list = parseTemplateMaster(jsonObject);
                    catLandingMasterModel.setCatLandingTemplateModels(list);
                }
                catLandingMasterModel.setId(jsonObject.optInt("id", 0));
                catLandingMasterModel.setCatId(jsonObject.optInt("catId", 0));
                catLandingMasterModel.setCatUrl(jsonObject.optString("catUrl", ""));
                catLandingMasterModel.setCatLabel(jsonObject.optString("catLabel", ""));
                Logger.getInstance().logError("CatLandingTemplateParser", "success >> model: " + catLandingMasterModel.toString());
                callback.onSuccess(catLandingMasterModel);
            } else {
                Logger.getInstance().logError("CatLandingTemplateParser", "Json null");
                callback.onError("JSON Object Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError("CatLandingTemplateParser", "Exception");
            callback.onError("ParsingError");
        }
    }

    public interface TemplateCallback {
        void onSuccess(CatLandingMasterModel masterModel);

        void onError(String message);
    }
}
