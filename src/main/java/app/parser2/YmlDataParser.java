/*
 * Reads the "BoughtT" array of a product response into a list of YmlFbtProductModel objects, one
 * per element, built by parseItem. The structure matches ColorSwatchesParser but uses different
 * keys. The listener gets onSuccess with the list, which may be empty, or onError with code 201
 * when the array is absent. There is no try/catch and no null check, so a null input or a
 * non-object element throws to the caller instead of reaching the listener.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.YmlFbtProductModel;

/**
 * Parser for the "BoughtT" product list
 */
public class YmlDataParser {

    private String tag = "ParserYMLData";

    public YmlDataParser() {

    }

    public void parse(JSONObject jObj, YmlDataListener pEventListener) {
        parseList(jObj, pEventListener);
    }

    /**
     * @param jSONObject
     * @return YmlFbtProductModel
     */
    private YmlFbtProductModel parseItem(JSONObject jSONObject) {
        YmlFbtProductModel model = new YmlFbtProductModel();
        // Without fallbacks, optInt gives 0 and optDouble gives NaN for missing keys, while
        // optString(key) gives an empty string.
        model.setSpecialDiscount(jSONObject.optInt("SD"));
        model.setBrandId(jSONObject.optInt("BID"));
        model.setProductId(jSONObject.optString("PID", ""));
        model.setCurrentStock(jSONObject.optInt("CS"));
        model.setSubCategoryId(jSONObject.optInt("SCID"));
        model.setProductDescription(jSONObject.optString("PD"));
        model.setBrandName(jSONObject.optString("BN"));
        model.setProductName(jSONObject.optString("Pnm"));
        model.setReview(jSONObject.optInt("Review"));
        model.setProductMrp(jSONObject.optDouble("MRP"));
        model.setDiscount(jSONObject.optDouble("DI"));
        model.setProductsId(jSONObject.optString("PSID"));
        model.setAggRating(jSONObject.optString("AggRating"));
        model.setTtData(jSONObject.optString("TTData"));
        model.setIspreorder(jSONObject.optString("ispreorder","0"));
        // The "personalize" key is stored through setReturnInfo, the same mapping
        // ColorSwatchesParser uses.
        model.setReturnInfo(jSONObject.optString("personalize","0"));
        return model;

    }

    public void parseList(JSONObject jObj, YmlDataListener pEventListener) {
        ArrayList list = new ArrayList<>();

        // A null jObj throws a NullPointerException here, so no callback fires.
        JSONArray array = jObj.optJSONArray("BoughtT");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes optJSONObject return null, and parseItem then throws
                // out of parseList.
                YmlFbtProductModel model = parseItem(array.optJSONObject(i));
                list.add(model);
            }
            pEventListener.onSuccess(list);
        } else {
            Logger.getInstance().logError(tag,"setFbtlArray()FBT not available for this product");
            pEventListener.onError("FBT not available for this product",201);

        }
    }


    /////////// Listener
    public interface YmlDataListener {

        void onSuccess(ArrayList yml);

        void onError(String msg, int errorCode);
    }
}
