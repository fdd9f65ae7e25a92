/*
 * Turns the "yml" array of a JSON object into YmlFbtProductModel entries, one per element. It
 * reports the list, or error 201 when the array is absent, through YmlCallback. parse delegates to
 * parseYmlArray, which calls parseYml to map the fields of each element. No state is kept between
 * calls.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.YmlFbtProductModel;

public class YmlParser {
    private String tag = "ParserYMLData";

    /**
     * A missing numeric key gives 0 through optInt or NaN through optDouble. Missing string keys
     * give "", except ispreorder and personalize, which default to "0".
     */
    private YmlFbtProductModel parseYml(JSONObject parentObject){

        YmlFbtProductModel ymlModel = new YmlFbtProductModel();
        ymlModel.setSpecialDiscount(parentObject.optInt("SD"));
        ymlModel.setBrandId(parentObject.optInt("BID"));
        ymlModel.setProductId(parentObject.optString("PID", ""));
        ymlModel.setCurrentStock(parentObject.optInt("CS"));
        ymlModel.setSubCategoryId(parentObject.optInt("SCID"));
        ymlModel.setProductDescription(parentObject.optString("PD"));
        ymlModel.setBrandName(parentObject.optString("BN"));
        ymlModel.setProductName(parentObject.optString("Pnm"));
        ymlModel.setReview(parentObject.optInt("Review"));
        ymlModel.setProductMrp(parentObject.optDouble("MRP"));
        ymlModel.setDiscount(parentObject.optDouble("DI"));
        ymlModel.setProductsId(parentObject.optString("PSID"));
        ymlModel.setAggRating(parentObject.optString("AggRating"));
        ymlModel.setIspreorder(parentObject.optString("ispreorder", "0"));
        // The personalize key is stored as the return info.
        ymlModel.setReturnInfo(parentObject.optString("personalize", "0"));
        ymlModel.setAssembly(parentObject.optString("assembly", ""));
        ymlModel.setInstallation(parentObject.optString("installation", ""));
        Logger.getInstance().logError(tag, ymlModel.toString());
        return ymlModel;
    }

    public interface YmlCallback {
        void onSuccess(ArrayList result);

        void onError(String msg, int errorCode);
    }

    public void parse(JSONObject jsonObject, YmlCallback callback) {

        parseYmlArray(jsonObject, callback);

    }

    public void parseYmlArray(JSONObject jsonObject, YmlCallback callback) {
        ArrayList ymlFbtProductList = new ArrayList<>();
        // jsonObject must be non-null. Only a "yml" key that is absent or not an array takes the
        // error branch.
        JSONArray ymlArray = jsonObject.optJSONArray("yml");


        if(ymlArray!=null){

            for (int i = 0; i< ymlArray.length(); i++){

                // A non-object element yields null here, and parseYml then throws
                // NullPointerException, which nothing in this class catches.
                final JSONObject parentObject = ymlArray.optJSONObject(i);
                YmlFbtProductModel ymlModel = parseYml(parentObject);
                ymlFbtProductList.add(ymlModel);
            }
            // An empty array still counts as success and delivers an empty list.
            callback.onSuccess(ymlFbtProductList);
        }else{
            Logger.getInstance().logError(tag, "setYmlArray()YML is not available for this product");
            callback.onError("YML is not available for this product", 201);
        }

    }

}
