/*
 * Maps a quick-reorder JSON array to EasyReOrderModel objects and passes the list to a callback.
 * Each element's short keys are copied as strings, and the flag fields are turned into booleans. A
 * non-empty array gives onSuccess with one model per element, in array order. An empty array gives
 * onError with code 20.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.EasyReOrderModel;

public class QuickReorderParser {
    public void parse(JSONArray jsonArray, QuickReorderCallback callback) {
        // jsonArray must not be null, because its length is read here before any check.
        Logger.getInstance().logError("QuickReorderParser", "jsonObject to parse: " + jsonArray.length());
        ArrayList<EasyReOrderModel> easyReOrderlist = new ArrayList<>();

        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                EasyReOrderModel easyReOrderModel = new EasyReOrderModel();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                // optString without a default returns an empty string for a missing key, so absent
                // fields become "" rather than null.
                easyReOrderModel.setProductId(jsonObject1.optString("PId"));
                easyReOrderModel.setProductName(jsonObject1.optString("PNm"));
                easyReOrderModel.setProductNameEn(jsonObject1.optString("PNm_en"));
                easyReOrderModel.setProductDescription(jsonObject1.optString("PDsc"));
                easyReOrderModel.setBrandId(jsonObject1.optString("BId"));
                easyReOrderModel.setBrandName(jsonObject1.optString("BNm"));
                easyReOrderModel.setBrandNameEn(jsonObject1.optString("BNm_en"));
                easyReOrderModel.setCategoryName(jsonObject1.optString("CNm"));
                easyReOrderModel.setCategoryNameEn(jsonObject1.optString("CNm_en"));
                easyReOrderModel.setSubCategoryName(jsonObject1.optString("SCNm"));
                easyReOrderModel.setSubCategoryNameEn(jsonObject1.optString("SCNm_en"));
                easyReOrderModel.setCurrentStock(jsonObject1.optString("CrntStock"));
                easyReOrderModel.setImageSrc(jsonObject1.optString("Images"));
                easyReOrderModel.setProductInfoId(jsonObject1.optString("PInfId"));
                easyReOrderModel.setProductDiscount(jsonObject1.optString("Disc"));
                easyReOrderModel.setProductRating(jsonObject1.optString("rating"));
                easyReOrderModel.setProductReview(jsonObject1.optString("review"));
                easyReOrderModel.setProductMRP(jsonObject1.optString("MRP"));
                easyReOrderModel.setProductDiscountedPrice(jsonObject1.optString("discprice"));
                // These flags are true only for "1"; "0", "true" or a missing key all give false.
                if (jsonObject1.optString("IsPremium").equalsIgnoreCase("1")) {
                    easyReOrderModel.setIsPremium(true);
                } else {
                    easyReOrderModel.setIsPremium(false);
                }
                if (jsonObject1.optString("Bestseller").equalsIgnoreCase("1")) {
                    easyReOrderModel.setIsBestSeller(true);
                } else {
                    easyReOrderModel.setIsBestSeller(false);
                }
                if (jsonObject1.optString("newdays").equalsIgnoreCase("1")) {
                    easyReOrderModel.setIsNew(true);
                } else {
                    easyReOrderModel.setIsNew(false);
                }
                // The offer type is compared, ignoring case, against three names, so at most one
                // of the free, combo and no-offer flags is true. An unknown or missing type leaves
                // all three false.
                if (jsonObject1.optString("ofrTp").equalsIgnoreCase("FreeOffer")) {
                    easyReOrderModel.setIsFreeOffer(true);
                } else {
                    easyReOrderModel.setIsFreeOffer(false);
                }
                if (jsonObject1.optString("ofrTp").equalsIgnoreCase("combooffer")) {
                    easyReOrderModel.setIsComboOffer(true);
                } else {
                    easyReOrderModel.setIsComboOffer(false);
                }
                if (jsonObject1.optString("ofrTp").equalsIgnoreCase("NoOffer")) {
                    easyReOrderModel.setIsNoOffer(true);
                } else {
                    easyReOrderModel.setIsNoOffer(false);
                }
                // The ispreorder value is stored through setIsSelected, with "1" giving true.
                if (jsonObject1.optString("ispreorder").equalsIgnoreCase("1")) {
                    easyReOrderModel.setIsSelected(true);
                } else {
                    easyReOrderModel.setIsSelected(false);
                }
                easyReOrderlist.add(easyReOrderModel);
            }
            callback.onSuccess(easyReOrderlist);
        } else callback.onError("QuickReorderParser CreateUserResult tag is null.", 20);
    }

    public interface QuickReorderCallback {
        void onError(String message, int code);

        void onSuccess(ArrayList<EasyReOrderModel> easyReOrderModelArrayList);
    }
}
