/*
 * Flattens a cart or order-history JSON payload into one OrderHistoryCallbackModel and hands it to
 * a CartDetailListener. Top-level strings are read first, then fields nested under
 * GenReturnProcessData, then more top-level strings, five nested event objects and a screen name.
 * Because of this order, later reads can replace earlier ones that share a setter. Every field is
 * guarded by a presence check, so a missing key leaves that model property at whatever the model's
 * constructor gave it.
 */
package eltalia.commonlibrary.android.network.parser;

import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;

import org.json.JSONObject;

public class CartDetailParser {
    /**
     * Calls exactly one listener method per call: onSuccess with the filled model for any non-null
     * object, even an empty one, or onError(-1) for null. The listener is used on both paths, so
     * it must be non-null.
     */
    public void parse(JSONObject mJson, CartDetailListener listener) {
        OrderHistoryCallbackModel model = new OrderHistoryCallbackModel();
        if (mJson != null) {
            // optString gives numbers and booleans under these keys as their text form, so a
            // numeric EventType still reaches the setter as a String.
            if (mJson.has("EventType"))
                model.setEventType(mJson.optString("EventType", ""));
            if (mJson.has("GenCartDetailResult"))
                model.setCartCookie(mJson.optString("GenCartDetailResult", ""));
            if (mJson.has("POID"))
                model.setPoid(mJson.optString("POID", ""));
            if (mJson.has("ProdId"))
                model.setProductId(mJson.optString("ProdId", ""));
            if (mJson.has("ProdType"))
                model.setProductType(mJson.optString("ProdType", ""));
            if (mJson.has("PDPUrl"))
                model.setProductUrl(mJson.optString("PDPUrl", ""));
            if (mJson.has("webviewurl"))
                model.setWebViewUrl(mJson.optString("webviewurl", ""));
            if (mJson.has("title"))
                model.setWebViewTitle(mJson.optString("title", ""));
            if (mJson.has("gaEvent"))
                model.setGaEvent(mJson.optString("gaEvent", ""));
            // optJSONObject returns null when the key is missing or holds a non-object, so a
            // string or array under GenReturnProcessData is skipped without error.
            if (mJson.optJSONObject("GenReturnProcessData") != null) {
                JSONObject jsonObjectGenReturnProcessData = mJson.optJSONObject("GenReturnProcessData");
                if (jsonObjectGenReturnProcessData.has("Pincode"))
                    model.setPinCode(jsonObjectGenReturnProcessData.optString("Pincode", ""));
                // Runs after the top-level ProdId read, so when both are present the nested
                // ProductId wins: for ProdId "11" and nested ProductId "22" the model ends with
                // "22".
                if (jsonObjectGenReturnProcessData.has("ProductId"))
                    model.setProductId(jsonObjectGenReturnProcessData.optString("ProductId", ""));
                if (jsonObjectGenReturnProcessData.has("ProductName"))
                    model.setProductName(jsonObjectGenReturnProcessData.optString("ProductName", ""));
                if (jsonObjectGenReturnProcessData.has("CurrentStock"))
                    model.setCurrentStock(jsonObjectGenReturnProcessData.optString("CurrentStock", ""));
                if (jsonObjectGenReturnProcessData.has("ShippingWareHouseId"))
                    model.setShippingWarehouseId(jsonObjectGenReturnProcessData.optString("ShippingWareHouseId", ""));
                // Same override order as ProductId: a nested POID replaces the top-level POID read
                // above.
                if (jsonObjectGenReturnProcessData.has("POID"))
                    model.setPoid(jsonObjectGenReturnProcessData.optString("POID", ""));
                if (jsonObjectGenReturnProcessData.has("POItemId"))
                    model.setPOItemID(jsonObjectGenReturnProcessData.optString("POItemId", ""));
                if (jsonObjectGenReturnProcessData.has("ReturnableQty"))
                    model.setReturnableQty(jsonObjectGenReturnProcessData.optString("ReturnableQty", ""));
                if (jsonObjectGenReturnProcessData.has("ShippingRefNo"))
                    model.setShippingReferenceNo(jsonObjectGenReturnProcessData.optString("ShippingRefNo", ""));
                if (jsonObjectGenReturnProcessData.has("ShippingId"))
                    model.setShippingID(jsonObjectGenReturnProcessData.optString("ShippingId", ""));
                if (jsonObjectGenReturnProcessData.has("StockType"))
                    model.setStockType(jsonObjectGenReturnProcessData.optString("StockType", ""));
                if (jsonObjectGenReturnProcessData.has("Color"))
                    model.setColor(jsonObjectGenReturnProcessData.optString("Color", ""));
                if (jsonObjectGenReturnProcessData.has("MRP"))
                    model.setMRP(jsonObjectGenReturnProcessData.optString("MRP", ""));
                if (jsonObjectGenReturnProcessData.has("BrandId"))
                    model.setBrandId(jsonObjectGenReturnProcessData.optString("BrandId", ""));
                if (jsonObjectGenReturnProcessData.has("SubCatId"))
                    model.setSubCatId(jsonObjectGenReturnProcessData.optString("SubCatId", ""));
                if (jsonObjectGenReturnProcessData.has("catId"))
                    model.setCatId(jsonObjectGenReturnProcessData.optString("catId", ""));
                if (jsonObjectGenReturnProcessData.has("ActualPrice"))
                    model.setActualPrice(jsonObjectGenReturnProcessData.optString("ActualPrice", ""));
            }
            if (mJson.has("UniqueID"))
                model.setUniqueId(mJson.optString("UniqueID", ""));
            if (mJson.has("FileName"))
                model.setFileName(mJson.optString("FileName", ""));
            if (mJson.has("redirecturl"))
                model.setRedirectUrl(mJson.optString("redirecturl", ""));
            // The presence check alone decides the call: if the key holds something other than a
            // JSON object, optJSONObject gives null and the setter receives null.
            if (mJson.has("appsflyerevent")) {
                model.setJsonObjectAppsFlyerEvent(mJson.optJSONObject("appsflyerevent"));
            }
            if (mJson.has("webengageEvent")) {
                model.setJsonObjectWebEngageCallback(mJson.optJSONObject("webengageEvent"));
            }
            if (mJson.has("jarvisEvent")) {
                model.setJsonObjectJarvisCallback(mJson.optJSONObject("jarvisEvent"));
            }
            if (mJson.has("mixpanelEvent")) {
                model.setJsonObjectMixpanelCallback(mJson.optJSONObject("mixpanelEvent"));
            }
            if (mJson.has("moEngageEvent")) {
                model.setJsonObjectMoengageCallback(mJson.optJSONObject("moEngageEvent"));
            }
            // optString without a fallback returns an empty string for a missing key, but the
            // has() guard keeps that case from reaching the setter.
            if (mJson.has("gaScreenName")) {
                model.setGaScreenName(mJson.optString("gaScreenName"));
            }

            // The model is delivered even when none of the known keys matched, so receivers get
            // default values rather than an error.
            listener.onSuccess(model);
        } else {
            listener.onError(-1);
        }
    }

    /**
     * Callback pair through which parse reports; here the only error code sent is -1, for null
     * input.
     */
    public interface CartDetailListener {
        void onSuccess(OrderHistoryCallbackModel cartModel);

        void onError(int code);
    }
}
