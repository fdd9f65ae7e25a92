/*
 * Builds one OsrItemLists from a refund detail response. The CashRefunndDetailList array becomes
 * completed OsrCaseRecord items, the cashRefundDetailsMaster array becomes pending OsrCaseDetail
 * items, and a ready flag is derived from the pending items. Each array is parsed only when its
 * key is present and not JSON null. Any exception during parsing goes to onError with its message;
 * otherwise onSuccess receives the built lists.
 */
package api.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.model.OsrCaseDetail;
import api.model.OsrCaseRecord;
import api.model.OsrItemLists;

public class CashRefundParser {

    Callback2 callback;
    /**
     * Replaced with a new OsrItemLists on every parse; the object handed to onSuccess is this same
     * instance.
     */
    private OsrItemLists details;

    public interface Callback2 {
        public void onSuccess(OsrItemLists refundDetail);

        public void onError(String error);
    }

    /**
     * Copies six string values per element into an OsrCaseRecord, for example createdDate into
     * code and POID into reference. optString turns missing keys into empty strings, while a
     * non-object element throws JSONException.
     */
    private ArrayList parseRefundDetails(JSONArray jsonArray) throws JSONException {
        ArrayList<OsrCaseRecord> list = new ArrayList<OsrCaseRecord>();
        for (int i = 0; i < jsonArray.length(); i++) {
            OsrCaseRecord item = new OsrCaseRecord();
            JSONObject object = jsonArray.getJSONObject(i);
            item.setCode(object.optString("createdDate"));
            item.setStatus(object.optString("paymentGroupID"));
            item.setReference(object.optString("POID"));
            item.setType(object.optString("Refdescription"));
            item.setTitle(object.optString("RefTimeline"));
            item.setRemark(object.optString("WalletAmountDetails"));
            list.add(item);
        }

        return list;
    }

    private ArrayList parsePaymentDetails(JSONArray jsonArray) throws JSONException {
        ArrayList<OsrCaseDetail> list = new ArrayList<OsrCaseDetail>();
        for (int i = 0; i < jsonArray.length(); i++) {
            OsrCaseDetail item = new OsrCaseDetail();
            JSONObject object = jsonArray.getJSONObject(i);
            item.setCode(object.optString("FinalWalletAmount"));
            item.setLabel(object.optString("NetPayment"));
            item.setOwner(object.optString("PaymentName"));
            item.setNote(object.optString("POID"));
            item.setRegion(object.optString("RefGrpID"));
            item.setDescription(object.optString("RefundMethod"));
            list.add(item);
        }

        return list;
    }

    /**
     * Returns true as soon as one detail's region, filled from RefGrpID, equals "2". A numeric 2
     * in the JSON also matches, because optString renders it as "2".
     */
    private boolean containsStatusTwo(ArrayList<OsrCaseDetail> pendingItems) {
        for (OsrCaseDetail item : pendingItems) {
            if (item.getRegion().equals("2"))
                return true;
        }

        return false;
    }

    public void parse(JSONObject jsonObject, Callback2 callback) {
        this.callback = callback;

        if (jsonObject != null) {

            try {
                details = new OsrItemLists();
                if (!jsonObject.isNull("CashRefunndDetailList")) {
                    JSONArray jsonArrayTwo = jsonObject.getJSONArray("CashRefunndDetailList");
                    details.setCompletedItems(parseRefundDetails(jsonArrayTwo));
                }
                if (!jsonObject.isNull("cashRefundDetailsMaster")) {
                    JSONArray jsonArrayOne = jsonObject.getJSONArray("cashRefundDetailsMaster");
                    details.setPendingItems(parsePaymentDetails(jsonArrayOne));
                }
                // Runs after both arrays are read, so it sees the pending items just set; any
                // exception it raises is caught below like a parse error.
                details.setReady(containsStatusTwo(details.getPendingItems()));
                callback.onSuccess(details);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        } else {
            callback.onError("JsonObject is null");
        }
    }
}
