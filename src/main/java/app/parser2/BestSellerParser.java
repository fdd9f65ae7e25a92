/*
 * Turns a JSON response into a list of BestSellerModel objects and reports that list, or a
 * failure, through BestSellerCallback. The "BestSeller" value must be JSON array text. parse wraps
 * parseProducts, which returns null on any JSONException, and turns that null into onError. The
 * products field is replaced on each call, so the list a caller received earlier is not changed by
 * later calls.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.BestSellerModel;

public class BestSellerParser {
    /**
     * A field, replaced by a new list at the start of each call.
     */
    private ArrayList products = new ArrayList();

    public ArrayList parseProducts(String value) {
        products = new ArrayList();
        try {
            JSONObject rootObj = new JSONObject(value);
            // The value is read as text and then parsed again as an array. A missing key throws
            // JSONException, so the method returns null.
            String value_ = rootObj.getString("BestSeller");
            JSONArray jsonArray = new JSONArray(value_);

            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws JSONException, which the catch below handles.
                JSONObject child = jsonArray.getJSONObject(i);
                BestSellerModel model = new BestSellerModel();
                // Missing keys become empty strings, except Disc, which defaults to "0".
                model.setProductId(child.optString("PId", ""));
                model.setProductInfoId(child.optString("PInfId", ""));
                model.setBrandId(child.optString("BId", ""));
                model.setProductMrp(child.optString("MRP", ""));
                model.setDiscPrice(child.optString("discprice", ""));
                model.setDiscount(child.optString("Disc", "0"));
                model.setBestSeller(child.optString("Bestseller",""));
                model.setProductName(child.optString("PNm",""));
                model.setProductDesc(child.optString("PDsc",""));
                model.setBrandName(child.optString("BNm",""));

                products.add(model);

            }

            return products;
        } catch (JSONException e) {
            e.printStackTrace();
            // Null is the failure signal that parse turns into onError.
            return null;
        }
    }

    public void parse(String value, BestSellerCallback callback) {
        ArrayList bestSeller = parseProducts(value);
        if (bestSeller != null) {
            callback.onSuccess(bestSeller);
        } else {
            // Every parsing failure gets this fixed message and code 100.
            callback.onError("NULL_POINTER_EXCEPTION", 100);

        }
    }

    public interface BestSellerCallback {
        void onSuccess(ArrayList result);

        void onError(String msg, int errorCode);
    }
}
