/*
 * Builds one ProductPriceModel per element of the response's "gsodlist" array and passes the list
 * to a callback. A null response or a missing list reports "NULL" with code 100.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.ProductPriceModel;

public class SavingOfferDetailParser {

    public void parse(JSONObject response, SavingOfferDetailCallback callback) {
        if (response != null) {
            ArrayList<ProductPriceModel> priceModelArrayList = new ArrayList<>();
            JSONArray priceArray = response.optJSONArray("gsodlist");
            if (priceArray != null) {
                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject productObject = priceArray.optJSONObject(i);
                    // Each element goes straight to the ProductPriceModel constructor;
                    // optJSONObject passes null when the element is not an object.
                    ProductPriceModel productPriceModel = new ProductPriceModel(productObject);
                    priceModelArrayList.add(productPriceModel);
                }
                callback.onSuccess(priceModelArrayList);
            } else {
                callback.onError("NULL", 100);
            }
        } else {
            callback.onError("NULL", 100);
        }
    }

    public interface SavingOfferDetailCallback {
        void onError(String message, int code);

        void onSuccess(ArrayList<ProductPriceModel> productPriceModelArrayList);
    }
}
