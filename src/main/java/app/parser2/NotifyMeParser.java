/*
 * Reads a notify-me product list: the "ProductResponse" value is taken as a string and parsed
 * again into a JSONObject. Its "Products" array becomes NotifyMeModel entries, and the first
 * element of its "Count" array gives the total. onSuccess is called once the whole array is built.
 * Structural gaps report NULL_POINTER_EXCEPTION with code 100, and a JSONException anywhere
 * reports JSON_EXCEPTION with code 1002.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.NotifyMeModel;

public class NotifyMeParser {

	public interface NotifyMeCallback {
		public void onSuccess(ArrayList<NotifyMeModel> arrModels, int count);

		public void onError(String message, int code);
	}

	/**
	 * A null or empty response is rejected up front with code 100.
	 */
	public void parse(JSONObject notifyMeResponse, NotifyMeCallback mNotifyMeCallback) {
		if (notifyMeResponse != null && notifyMeResponse.length() > 0) {

			try {
				JSONObject mJsonObject;
				// Without ProductResponse, NULL_POINTER_EXCEPTION with code 100 is reported.
				if (notifyMeResponse.has("ProductResponse")) {
					// If the value cannot be read as a string holding a JSON object, a
					// JSONException is thrown and reported as code 1002.
					mJsonObject = new JSONObject(notifyMeResponse.getString("ProductResponse"));

					Logger.getInstance().logError("NotifyMeParser", "mProductResponse" + mJsonObject);

					if (mJsonObject != null && mJsonObject.length() > 0) {
						ArrayList<NotifyMeModel> arrNotifyMeModels = new ArrayList<NotifyMeModel>();
						if (mJsonObject.has("Products")) {
							// Count is read before Products. A missing "Count" array throws
							// JSONException (code 1002); a first element that is not an integer,
							// such as "12a", throws NumberFormatException, which this catch does
							// not cover, so it reaches the caller.
							int count = Integer.parseInt(mJsonObject.getJSONArray("Count").getString(0));
							Logger.getInstance().logError("NotifyMeParser", "count:" + count);
							JSONArray mProducts = mJsonObject.getJSONArray("Products");

							Logger.getInstance().logError("NotifyMeParser", "mProducts" + mProducts);

							// An empty Products array still reaches onSuccess, with an empty list
							// and the parsed count.
							if (mProducts != null && mProducts.length() > 0) {
								for (int i = 0; i < mProducts.length(); i++) {

									// A non-object entry throws JSONException, abandoning the
									// whole list with code 1002.
									JSONObject mJsonObject2 = mProducts.getJSONObject(i);
									NotifyMeModel mNotifyMeModel = new NotifyMeModel();

									// Each field is copied only when its key exists, leaving
									// absent ones at the model's own values; optString turns
									// numbers and booleans into their string form.
									if (mJsonObject2.has("PId")) {
										mNotifyMeModel.setProductId(mJsonObject2.optString("PId", ""));
									}

									if (mJsonObject2.has("PInfId")) {
										mNotifyMeModel.setProductInfoId(mJsonObject2.optString("PInfId", ""));
									}

									if (mJsonObject2.has("PNm")) {
										mNotifyMeModel.setProductName(mJsonObject2.optString("PNm", ""));
									}

									if (mJsonObject2.has("PNm_en")) {
										mNotifyMeModel.setProductNameEn(mJsonObject2.optString("PNm_en", ""));
									}

									if (mJsonObject2.has("PDsc")) {
										mNotifyMeModel.setProductDescription(mJsonObject2.optString("PDsc", ""));
									}

									if (mJsonObject2.has("Prolist")) {
										mNotifyMeModel.setProductList(mJsonObject2.optString("Prolist", ""));
									}

									if (mJsonObject2.has("BId")) {
										mNotifyMeModel.setBrandId(mJsonObject2.optString("BId", ""));
									}

									if (mJsonObject2.has("MRP")) {
										mNotifyMeModel.setProductMRP(mJsonObject2.optString("MRP", ""));
									}

									if (mJsonObject2.has("discprice")) {
										mNotifyMeModel.setProductDiscountPrice(mJsonObject2.optString("discprice", ""));
									}

									if (mJsonObject2.has("Disc")) {
										mNotifyMeModel.setProductDiscountPercent(mJsonObject2.optString("Disc", ""));
									}
									if (mJsonObject2.has("CrntStock")) {
										mNotifyMeModel.setCurrentStock(mJsonObject2.optString("CrntStock", ""));
									}
									if (mJsonObject2.has("P_Grp_ID")) {
										mNotifyMeModel.setProductGroupID(mJsonObject2.optString("P_Grp_ID", ""));
									}
									if (mJsonObject2.has("BNm")) {
										mNotifyMeModel.setBrandName(mJsonObject2.optString("BNm", ""));
									}
									if (mJsonObject2.has("BNm_en")) {
										mNotifyMeModel.setBrandNameEn(mJsonObject2.optString("BNm_en", ""));
									}
									if (mJsonObject2.has("AgeF")) {
										mNotifyMeModel.setAgeF(mJsonObject2.optString("AgeF", ""));
									}
									if (mJsonObject2.has("AgeT")) {
										mNotifyMeModel.setAgeT(mJsonObject2.optString("AgeT", ""));
									}
									if (mJsonObject2.has("SCNm")) {
										mNotifyMeModel.setSubcatName(mJsonObject2.optString("SCNm", ""));
									}
									if (mJsonObject2.has("CNm")) {
										mNotifyMeModel.setCatName(mJsonObject2.optString("CNm", ""));
									}
									if (mJsonObject2.has("SCNm_en")) {
										mNotifyMeModel.setSubcatNameEn(mJsonObject2.optString("SCNm_en", ""));
									}
									if (mJsonObject2.has("CNm_en")) {
										mNotifyMeModel.setCatNameEn(mJsonObject2.optString("CNm_en", ""));
									}
									if (mJsonObject2.has("ScId")) {
										mNotifyMeModel.setSubCatId(mJsonObject2.optString("ScId", ""));
									}
									if (mJsonObject2.has("PcId")) {
										mNotifyMeModel.setProductCatId(mJsonObject2.optString("PcId", ""));
									}
									if (mJsonObject2.has("size")) {
										mNotifyMeModel.setSize(mJsonObject2.optString("size", ""));
									}
									if (mJsonObject2.has("color")) {
										mNotifyMeModel.setColor(mJsonObject2.optString("color", ""));
									}
									if (mJsonObject2.has("ClrCnt")) {
										mNotifyMeModel.setColorCount(mJsonObject2.optString("ClrCnt", ""));
									}

									if (mJsonObject2.has("SzCnt")) {
										mNotifyMeModel.setSizeCount(mJsonObject2.optString("SzCnt", ""));
									}

									if (mJsonObject2.has("TTData")) {
										mNotifyMeModel.setTTData(mJsonObject2.optString("TTData", ""));
									}

									if (mJsonObject2.has("ercash")) {
										mNotifyMeModel.setEarnCash(mJsonObject2.optString("ercash", ""));
									}

									if (mJsonObject2.has("ofrTp")) {
										mNotifyMeModel.setOfferType(mJsonObject2.optString("ofrTp", ""));
									}

									if (mJsonObject2.has("SplOfrID")) {
										mNotifyMeModel.setSpecialOfferId(mJsonObject2.optString("SplOfrID", ""));
									}

									if (mJsonObject2.has("newsort")) {
										mNotifyMeModel.setNewSort(mJsonObject2.optString("newsort", ""));
									}

									if (mJsonObject2.has("PUCost")) {
										mNotifyMeModel.setPUCost(mJsonObject2.optString("PUCost", ""));
									}
									if (mJsonObject2.has("PUWipe")) {
										mNotifyMeModel.setPUWipe(mJsonObject2.optString("PUWipe", ""));
									}

									if (mJsonObject2.has("newdays")) {
										mNotifyMeModel.setNewDays(mJsonObject2.optString("newdays", ""));
									}

									if (mJsonObject2.has("rating")) {
										mNotifyMeModel.setRating(mJsonObject2.optString("rating", ""));
									}

									if (mJsonObject2.has("review")) {
										mNotifyMeModel.setReview(mJsonObject2.optString("review", ""));
									}

									if (mJsonObject2.has("Excl")) {
										mNotifyMeModel.setExcl(mJsonObject2.optString("Excl", ""));
									}

									if (mJsonObject2.has("Bestseller")) {
										mNotifyMeModel.setBestseller(mJsonObject2.optString("Bestseller", ""));
									}

									if (mJsonObject2.has("Images")) {
										mNotifyMeModel.setImages(mJsonObject2.optString("Images", ""));
									}

									if (mJsonObject2.has("IsPremium")) {
										mNotifyMeModel.setIsPremium(mJsonObject2.optString("IsPremium", ""));
									}

									// The "isvrooom" value is stored as the product subtitle.
									if (mJsonObject2.has("isvrooom")) {
										mNotifyMeModel.setProductSubtitle(mJsonObject2.optString("isvrooom", ""));
									}

									// Only the exact string "1" sets the hidden flag; any other
									// value or a missing key clears it.
									if (mJsonObject2.optString("ispreorder", "").equals("1")) {
										mNotifyMeModel.setHidden(true);
									} else {
										mNotifyMeModel.setHidden(false);
									}

									arrNotifyMeModels.add(mNotifyMeModel);

								}
							}

							// count comes from the Count array, not from the list size, so the two
							// can differ.
							mNotifyMeCallback.onSuccess(arrNotifyMeModels, count);

						} else {
							mNotifyMeCallback.onError("NULL_POINTER_EXCEPTION", 100);
						}
					} else {
						mNotifyMeCallback.onError("NULL_POINTER_EXCEPTION", 100);
					}
				} else {
					mNotifyMeCallback.onError("NULL_POINTER_EXCEPTION", 100);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNotifyMeCallback.onError("JSON_EXCEPTION", 1002);
			}

		} else {
			mNotifyMeCallback.onError("NULL_POINTER_EXCEPTION", 100);
		}
	}

}
