/*
 * Builds a ShopByCatAndAgeModel from a response that may hold a "Categories" array and an "Age"
 * array. Each array element becomes a ShopByCategoryModel or a ShopByAgeModel, with a field set
 * only when that element has the matching key. Both arrays are read in turn inside one try block,
 * so a malformed element in either one aborts the whole parse with onError, and no partial model
 * is delivered.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.request.ShopByAgeModel;
import app.request.ShopByCatAndAgeModel;
import app.request.ShopByCategoryModel;

public class BoutiqueShopByCategoryParser {

    public void parseShopByCategory(JSONObject shopByCategoryObj, BoutiqueCategoryCallback callback) {
        if (shopByCategoryObj != null) {
                // Created before the try block; when parsing stops part way the callback gets
                // onError instead.
                ShopByCatAndAgeModel shopByCatandagemodeldetail = new ShopByCatAndAgeModel();
            try {
                // Without "Categories", the category list on the result is never set, and parsing
                // moves on to "Age".
                if (shopByCategoryObj.has("Categories")) {

                    ArrayList<ShopByCategoryModel> cateogryModelList = new ArrayList<>();
                    // getJSONArray throws when the value is not an array, which is caught below as
                    // INVALID_JSON; an empty array sets an empty list.
                    JSONArray categoriesArray = shopByCategoryObj.getJSONArray("Categories");

                    for (int i = 0; i<categoriesArray.length(); i++){
                     ShopByCategoryModel shopByCategoryModel = new ShopByCategoryModel();
                        // getJSONObject throws for a non-object element, so one bad entry fails
                        // the whole response instead of being skipped.
                        JSONObject categories = categoriesArray.getJSONObject(i);
                       if(categories.has("cat_id")){
                           shopByCategoryModel.setCategoryId(categories.optString("cat_id"));
                       }
                       if(categories.has("cat_name")){
                           shopByCategoryModel.setCategoryName(categories.optString("cat_name"));
                       }
                       if(categories.has("image_url")){
                           shopByCategoryModel.setCategoryImageUrl(categories.optString("image_url"));
                       }
                        if(categories.has("subCat_id")) {
                            shopByCategoryModel.setSubCategoryId(categories.optString("subCat_id"));
                        }
                        if(categories.has("age_id")){
                            shopByCategoryModel.setCategoryAgeId(categories.optString("age_id"));
                        }
                        if(categories.has("sort")){
                            shopByCategoryModel.setSort(categories.optString("sort"));
                        }
                        if(categories.has("listing_title")){
                            shopByCategoryModel.setListingTitle(categories.optString("listing_title"));
                        }
                        if(categories.has("view")){
                            // The element's "view" value is stored as the model's extra label.
                            shopByCategoryModel.setExtraLabel(categories.optString("view"));
                        }
                        Logger.getInstance().logError("Boutique_ShopByCategoryParser", "BoutiqueShopByCategoryModel:" + shopByCategoryModel);

                        cateogryModelList.add(shopByCategoryModel);

                        // The whole list so far is logged after each add, so n categories produce
                        // n log lines of growing length.
                        Logger.getInstance().logError("Boutique_ShopByCategoryParser", "ShopByCategoryModelList:" + cateogryModelList);
                        }
                    // The category list is set once, after the loop, while the age list below is
                    // set inside its loop.
                    shopByCatandagemodeldetail.setShopByCatList(cateogryModelList);

                }

                // "Age" is handled independently, so a response with only ages yields a result
                // whose category list is unset.
                if(shopByCategoryObj.has("Age")){
                    ArrayList<ShopByAgeModel> shopByAgeModels = new ArrayList<>();
                    JSONArray ageArray = shopByCategoryObj.getJSONArray("Age");
                    for(int j =0;j<ageArray.length();j++){
                        ShopByAgeModel shopByAgeModel = new ShopByAgeModel();
                            JSONObject age = ageArray.getJSONObject(j);
                        if(age.has("age_id")){
                            shopByAgeModel.setAgeId(age.optString("age_id"));
                        }
                        if (age.has("age_name")){
                            shopByAgeModel.setAgeName(age.optString("age_name"));
                        }
                        if(age.has("image_url")){
                            shopByAgeModel.setImageUrl(age.optString("image_url"));
                        }

                        if(age.has("sort")){
                            shopByAgeModel.setSort(age.optString("sort"));
                        }
                        if(age.has("view")){
                            shopByAgeModel.setView(age.optString("view"));
                        }
                        Logger.getInstance().logError("Boutique_ShopByCategoryParser", "BoutiqueShopByAgeModel:" + shopByAgeModel);

                        shopByAgeModels.add(shopByAgeModel);

                        Logger.getInstance().logError("Boutique_ShopByCategoryParser", "ShopByAgeModelList:" + shopByAgeModels);
                        // The list is set on every pass. An empty "Age" array never reaches this
                        // call and leaves the age list unset.
                        shopByCatandagemodeldetail.setShopByAgeList(shopByAgeModels);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("INVALID_JSON", 101);
                // Returning here keeps onSuccess from running with the partly built model.
                return;
            }
            // Reached for any non-null object that parsed without a JSONException, including one
            // with neither key, which yields an empty model.
            callback.onSuccess(shopByCatandagemodeldetail);
        }else {
            // A null object is reported as an error here; a malformed but non-null one is
            // reported from the catch block.
            callback.onError("INVALID_JSON", 101);
        }
    }

    /**
     * Both failure paths send the same "INVALID_JSON" and 101 pair, so the error alone does not
     * tell a null response from a malformed one.
     */
    public interface BoutiqueCategoryCallback {
        void onError(String errorMessage, int connectionType);
        void onSuccess(ShopByCatAndAgeModel shopByCatAndAgeModel);
    }
}
