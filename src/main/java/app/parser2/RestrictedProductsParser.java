/*
 * Reads the "PList" array of a restricted-products response into RestrictedProductModel objects,
 * each holding a product id and a quantity, and reports them through a callback. A null response
 * or a missing PList reports code 20 instead.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.RestrictedProductModel;

public class RestrictedProductsParser {
    private String tag = "RestrictedProductsParser";

    public void parse(JSONObject jsonObject, RestrictedProductsCallback callback) {
        ArrayList<RestrictedProductModel> restrictedProductArray = new ArrayList<>();

        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("PList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    RestrictedProductModel restrictedProductModel = new RestrictedProductModel();
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // A missing PId becomes "0", and a missing or non-numeric Q becomes 0.
                    restrictedProductModel.setProductId("" + jsonObject1.optString("PId", "0"));
                    restrictedProductModel.setQuentity(jsonObject1.optInt("Q", 0));
                    restrictedProductArray.add(restrictedProductModel);
                }
                callback.onSuccess(restrictedProductArray);
            } else
                callback.onError(tag + " Exception while parsing restrictedproduct response.", 20);
        } else
            callback.onError(tag + "Json Responce is null", 20);
    }

    public interface RestrictedProductsCallback {
        void onError(String message, int code);

        void onSuccess(ArrayList<RestrictedProductModel> restrictedProductArray);
    }
}
