/*
 * Turns a customer-review response into ReviewListModel objects and passes the list to a callback.
 * parse checks that the response has a CustomerReviewList key and hands that array to
 * parseReviews, which copies each review's fields into a model, in array order. A null response
 * reports code 20, and a missing key reports code 130.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppUtils;
import app.model7.ReviewListModel;

public class ReviewsParser {
    /**
     * Returns a raw ArrayList of ReviewListModel. A null array gives an empty list, and elements
     * that are not objects are skipped.
     */
    private ArrayList parseReviews(JSONArray jsonArray) {
        ArrayList reviewListArray = new ArrayList();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject reviewObject = jsonArray.optJSONObject(i);
                if (reviewObject != null) {
                    // optString without a default gives an empty string when AllRecordCount is
                    // missing.
                    String AllRecordCount = reviewObject.optString("AllRecordCount");
                    String FcResponse = reviewObject.optString("FcResponse", "");
                    // Counts and rating arrive as strings and are parsed to int, defaulting to 0
                    // when missing or not numeric.
                    int NoCount = reviewObject.optInt("NoCount", 0);
                    String ResponseDate = reviewObject.optString("ResponseDate", "");
                    String ReviewId = reviewObject.optString("ReviewId", "");
                    int YesCount = reviewObject.optInt("YesCount", 0);
                    String createdate = reviewObject.optString("createdate", "");
                    String productid = reviewObject.optString("productid", "");
                    int rating = reviewObject.optInt("rating", 0);
                    // Buyer verification is true only for the string "1". A missing key defaults
                    // to "0" and gives false.
                    boolean isbuyerverified = reviewObject.optString("isbuyerverified", "0").equals("1");
                    String reviewdata = reviewObject.optString("reviewdata", "");
                    String reviewtitle = reviewObject.optString("reviewtitle", "");
                    String userid = reviewObject.optString("userid", "");
                    String username = reviewObject.optString("username", "");

                    String Pafrm = reviewObject.optString("Pafrm", "");
                    String Pato = reviewObject.optString("Pato", "");
                    String Pcol = reviewObject.optString("Pcol", "");
                    String Pqty = reviewObject.optString("Pqty", "");

                    // The size is either a plain string or an object holding "en" and "ar" values.
                    String Psize;
                    try {
                        // optJSONObject returns null when Psize is a plain string, which leads to
                        // the else branch. For an object, the app's language code picks "en", and
                        // any other language reads the "ar" value.
                        JSONObject jsonObject1 = reviewObject.optJSONObject("Psize");
                        if (jsonObject1 != null) {
                            if (AppUtils.getLanguageCode().equalsIgnoreCase("en"))
                                Psize = jsonObject1.optString("en", "");
                            else
                                Psize = jsonObject1.optString("ar", "");
                        } else
                            Psize = reviewObject.optString("Psize", "");
                    } catch (Exception e) {
                        // If reading the language code or the object fails, the size falls back to
                        // the raw Psize text.
                        Psize = reviewObject.optString("Psize", "");
                        e.printStackTrace();
                    }

                    ReviewListModel reviewListModel = new ReviewListModel();
                    reviewListModel.setAllRecordCount(AllRecordCount);
                    reviewListModel.setFcResponse(FcResponse);
                    reviewListModel.setNoCount(NoCount);
                    reviewListModel.setResponseDate(ResponseDate);
                    reviewListModel.setReviewId(ReviewId);
                    reviewListModel.setYesCount(YesCount);
                    reviewListModel.setCreatedate(createdate);
                    reviewListModel.setBuyerVerified(isbuyerverified);
                    reviewListModel.setProductId(productid);
                    reviewListModel.setRating(rating);
                    reviewListModel.setReviewdata(reviewdata);
                    reviewListModel.setReviewtitle(reviewtitle);
                    reviewListModel.setUserid(userid);
                    reviewListModel.setUsername(username);
                    reviewListModel.setProductAgeFrom(Pafrm);
                    reviewListModel.setProductAgeTo(Pato);
                    reviewListModel.setProductColor(Pcol);
                    reviewListModel.setProductQuantity(Pqty);
                    reviewListModel.setProductSize(Psize);
                    reviewListArray.add(reviewListModel);
                }
            }
        }
        return reviewListArray;
    }

    public void parse(JSONObject jsonObject, ReviewsCallback callback) {
        if (jsonObject != null) {
            if (jsonObject.has("CustomerReviewList")) {
                // If the key exists but holds something other than an array, optJSONArray returns
                // null and the callback still receives an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("CustomerReviewList");
                callback.onSuccess(parseReviews(jsonArray));
            } else
                callback.onError("Response Is Null", 130);
        } else
            callback.onError("Response Is Null", 20);

    }

    public interface ReviewsCallback {
        void onError(String message, int code);

        void onSuccess(ArrayList reviewListArray);
    }
}
