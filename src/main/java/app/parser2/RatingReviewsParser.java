/*
 * Converts a ratings-and-reviews response into a ReviewModel: the record count from "RecordCount"
 * and one ProductReviewModel per non-empty object in "ReviewRated", in array order. Results and
 * failures go through RatingReviewsCallback, whose onError takes only a message. A null or empty
 * response gives "Response is null".
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.ProductReviewModel;
import app.model7.ReviewModel;

public class RatingReviewsParser {

	public void parse(JSONObject response, RatingReviewsCallback callback) {
		if (response != null && response.length() > 0) {
			ReviewModel mReviewModel = new ReviewModel();

			try {
				// onSuccess is called only when GetRatingReviewsResult is present and is an
				// object. Otherwise onError is called.
				if (response.has("GetRatingReviewsResult")) {
					JSONObject reObject = response
							.optJSONObject("GetRatingReviewsResult");
					if (reObject != null) {
						// Set only when the key exists; a present but non-numeric value becomes 0.
						if (reObject.has("RecordCount")) {
							mReviewModel.setRecordCount(reObject.optInt(
									"RecordCount", 0));
						}

						if (reObject.has("ReviewRated")) {
							JSONArray listingsArray = reObject
									.optJSONArray("ReviewRated");
							ArrayList<ProductReviewModel> arrProductReviewModel = new ArrayList<ProductReviewModel>();
							// The list is attached only when ReviewRated is an array; if the key
							// holds another type, setArrProductReviewModel is never called, yet
							// onSuccess still runs.
							if (listingsArray != null) {
								for (int a = 0; a < listingsArray.length(); a++) {
									// Each entry is cast to JSONObject, so a string, number or
									// JSON null throws ClassCastException, which the generic catch
									// reports, and no model is delivered.
									JSONObject pReviewObject = (JSONObject) listingsArray
											.get(a);
									if (pReviewObject != null
											&& pReviewObject.length() > 0) {
										ProductReviewModel mProductReviewModel = new ProductReviewModel();

										mProductReviewModel.setColor(pReviewObject
												.optString("Color", ""));
										mProductReviewModel.setDiscount(pReviewObject
												.optDouble("Discount", 0.0));
										mProductReviewModel.setMrp(pReviewObject
												.optDouble("MRP", 0.0));

										// Any nonzero OnSale, such as 2, means on sale; a missing
										// or non-numeric value gives 0 and so false.
										if (pReviewObject.optInt("OnSale", 0) == 0) {
											mProductReviewModel
													.setOnSale(false);
										} else {
											mProductReviewModel.setOnSale(true);
										}

										mProductReviewModel.setProductDesc(pReviewObject
												.optString("ProductDesc", ""));
										mProductReviewModel.setProductFullDesc(pReviewObject
												.optString("ProductFullDesc",
														""));
										// ProductID defaults to "0" rather than "".
										mProductReviewModel.setProductId(pReviewObject
												.optString("ProductID", "0"));
										mProductReviewModel.setProductName(pReviewObject
												.optString("ProductName", ""));
										mProductReviewModel.setProductUrl(pReviewObject
												.optString("ProductURL", ""));
										mProductReviewModel.setReviewId(pReviewObject
												.optDouble("ReviewId", 0.0));
										mProductReviewModel.setSize(pReviewObject
												.optString("Size", ""));
										mProductReviewModel.setSubCatId(pReviewObject
												.optInt("SubCatID", 0));

										mProductReviewModel.setFcresponse(pReviewObject
												.optString("fcresponse", ""));
										mProductReviewModel.setImages(pReviewObject
												.optString("images", ""));
										// The rating is read as a double and narrowed to float.
										mProductReviewModel.setRatings((float) pReviewObject
												.optDouble("rating", 0.0));
										mProductReviewModel.setApproved(pReviewObject
												.optInt("isapproved", 0));

										mProductReviewModel.setResponseDate(pReviewObject
												.optString("responsedate", ""));
										mProductReviewModel.setReviewData(pReviewObject
												.optString("reviewdata", ""));
										mProductReviewModel.setReviewTitle(pReviewObject
												.optString("reviewtitle", ""));
										mProductReviewModel.setStock(pReviewObject
												.optInt("stock", 0));
										mProductReviewModel.setUserName(pReviewObject
												.optString("username", ""));

										// Only "1", in any case, turns editing on; optString
										// without a default gives "" for a missing key, so absence
										// gives false.
										if (pReviewObject
												.optString("ispreorder")
												.equalsIgnoreCase("1")) {
											mProductReviewModel
													.setEditing(true);
										} else {
											mProductReviewModel
													.setEditing(false);
										}

										arrProductReviewModel
												.add(mProductReviewModel);
									}
								}
								mReviewModel
										.setArrProductReviewModel(arrProductReviewModel);
							}
						}
						// onSuccess runs inside the try, so an exception thrown by the callback
						// itself is caught and also reported through onError.
						callback.onSuccess(mReviewModel);
					} else {
						callback.onError("GetRatingReviewsResult is not an object");
					}
				} else {
					callback.onError("GetRatingReviewsResult is missing");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// getMessage can be null, so onError may receive a null message.
				callback.onError(e.getMessage());
			} catch (Exception ex) {
				ex.printStackTrace();
				callback.onError(ex.getMessage());
			}
		} else {
			callback.onError("Response is null");
		}
	}

	public interface RatingReviewsCallback {
		public void onSuccess(ReviewModel reviewModel);

		public void onError(String message);
	}
}
