/*
 * Turns a JSON response holding a CashRefunndList array into a list of RefundItem objects and
 * reports the outcome through a ListCallback. parse reads each element's fields with opt getters,
 * so missing keys become empty strings or 0, and then calls onSuccess or onError.
 */
package api.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.model.RefundItem;

public class CashRefundListParser {
    /**
     * Holds the callback from the latest parse call; parse itself works through its parameter, not
     * this field.
     */
    ListCallback callback;

    public interface ListCallback {
        public void onSuccess(ArrayList refundList);

        public void onError(String error);
    }

    public void parse(JSONObject jsonObject, ListCallback callback) {
        this.callback = callback;
        ArrayList<RefundItem> refundList = new ArrayList<RefundItem>();

        if (jsonObject != null) {
            try {
                // isNull is true both when the key is absent and when its value is JSON null.
                // Either case reports onSuccess(null), which a caller must tell apart from an
                // empty list, delivered when the array exists but has no elements.
                if (!jsonObject.isNull("CashRefunndList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("CashRefunndList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        RefundItem item = new RefundItem();
                        item.setFilterTypeId(object.optInt("FilterTypeId"));
                        item.setPoid(object.optString("POID"));
                        item.setProductId(object.optString("ProductID"));
                        item.setProductName(object.optString("ProductName"));
                        item.setReason(object.optString("Reason"));
                        item.setRefundAvail(object.optString("RefundAvail"));
                        item.setRefundDescription(object.optString("RefundDescription"));
                        item.setRefundEarn(object.optString("RefundEarn"));
                        item.setRefundRedeem(object.optString("RefundRedeem"));
                        item.setCreatedDate(object.optString("createdDate"));
                        refundList.add(item);
                    }
                } else {
                    callback.onSuccess(null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
                return;
            }
            callback.onSuccess(refundList);
        } else {
            callback.onError("JsonObject is null");
        }

    }
}
