/*
 * Reports the cart's product count, as text, from a service response through CartCountCallback.
 */
package app.parser2;

import org.json.JSONObject;

public class CartProductCountParser {

    public void parseCartProductCount(JSONObject jsonObject, CartCountCallback callback) {
        if (jsonObject != null) {
            // optString yields "" when the key is missing, so a non-null response always reaches
            // onSuccess, possibly with an empty count.
            String count = jsonObject.optString("GetCartProductCountResult");
            callback.onSuccess(count);
        } else {
            callback.onError("NULL_POINTER_EXCEPTION", 100);
        }
    }

    public interface CartCountCallback {
        void onSuccess(String productCount);
        void onError(String errorMessage, int connectionType);
    }
}
