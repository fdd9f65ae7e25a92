/*
 * Turns a gift-certificate response into a list of GiftCertificateModel objects and passes it to a
 * callback. Items come from the "GList" array inside "getgiftcertficatedataResult". If either is
 * absent, onSuccess receives an empty list. A null response reports RESPONSE_NULL with code 100,
 * and a malformed GList reports JSON_EXCEPTION with code 1002.
 */
package app.parser2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.GiftCertificateModel;

public class GiftCertificateParser {
    public void parse(JSONObject jsonObject, GiftCertificateCallback callback) {
        if (jsonObject != null) {
            List<GiftCertificateModel> giftCertificateList = new ArrayList<>();
            try {
                if (jsonObject.has("getgiftcertficatedataResult")) {
                    JSONObject CreateUserResultJsonObject = jsonObject.optJSONObject("getgiftcertficatedataResult");

                    if (CreateUserResultJsonObject != null && CreateUserResultJsonObject.has("GList")) {
                        // getJSONArray and getJSONObject throw JSONException when GList is not an
                        // array or an element is not an object. That ends parsing and sends code
                        // 1002 instead of a partial list.
                        JSONArray GListJsonArray = CreateUserResultJsonObject.getJSONArray("GList");
                        for (int i = 0; i < GListJsonArray.length(); i++) {
                            JSONObject giftCertificateJsonObject = GListJsonArray.getJSONObject(i);

                            GiftCertificateModel giftCertificateModel = new GiftCertificateModel();

                            // Each field is set only when its key exists, so an absent key leaves
                            // the model's default untouched. The "Value" field is stored as the
                            // MRP through setProductMrp.
                            if (giftCertificateJsonObject.has("ProductDesc")) {
                                giftCertificateModel.setProductDesc(giftCertificateJsonObject.optString("ProductDesc", ""));
                            }

                            if (giftCertificateJsonObject.has("ProductId")) {
                                giftCertificateModel.setProductId(giftCertificateJsonObject.optString("ProductId", ""));
                            }

                            if (giftCertificateJsonObject.has("ProductInfoId")) {
                                giftCertificateModel.setProductInfoId(giftCertificateJsonObject.optString("ProductInfoId", ""));
                            }

                            if (giftCertificateJsonObject.has("ProductName")) {
                                giftCertificateModel.setProductName(giftCertificateJsonObject.optString("ProductName", ""));
                            }

                            if (giftCertificateJsonObject.has("Value")) {
                                giftCertificateModel.setProductMrp(giftCertificateJsonObject.optString("Value", ""));
                            }

                            giftCertificateList.add(giftCertificateModel);

                            Logger.getInstance().logError("ProductGiftCertificateParser","Size Fo List:"+giftCertificateList.size());
                        }
                    }
                }
                callback.onSuccess(giftCertificateList);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("JSON_EXCEPTION", 1002);
            }
        } else {
            callback.onError("RESPONSE_NULL", 100);
        }
    }

    public interface GiftCertificateCallback {
        void onSuccess(List<GiftCertificateModel> giftCertificateModelList);

        void onError(String message, int code);
    }
}
