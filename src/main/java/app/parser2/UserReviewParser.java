/*
 * Turns the "UserReview" array into CustomerReviewModel objects and reports them through
 * UserReviewCallback. A missing "UserReview" key yields onError, while a value that is not an
 * array yields onSuccess with an empty list.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.CustomerReviewModel;

public class UserReviewParser {
    public void parse(JSONObject jsonObject, UserReviewCallback callback) {
        ArrayList<CustomerReviewModel> reviewModels = new ArrayList<>();
        if (jsonObject.has("UserReview")) {
            JSONArray array = jsonObject.optJSONArray("UserReview");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each field is set only when its key exists, and the model is added even when
                    // none of the keys are present.
                    CustomerReviewModel model = new CustomerReviewModel();
                    try {
                        JSONObject obj = (JSONObject) array.get(i);
                        if (obj.has("ReviewData")) {
                            model.setReviewData(obj.optString("ReviewData", ""));
                        }
                        if (obj.has("ReviewTitle")) {
                            model.setReviewTitle(obj.optString("ReviewTitle", ""));
                        }
                        if (obj.has("UserName")) {
                            model.setUserName(obj.optString("UserName", ""));
                        }
                        if (obj.has("rating")) {
                            // The rating is read as an int and stored as text: 4 or "4" gives "4",
                            // and a non-numeric value gives "0".
                            model.setRating("" + obj.optInt("rating", 0));
                        }
                        reviewModels.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("Error while parsing Tag not found");
                    }
                }
                // onSuccess runs after the loop regardless of errors caught for single elements,
                // so an onError from the catch can be followed by onSuccess in the same call.
                callback.onSuccess(reviewModels);
            } else {
                callback.onSuccess(reviewModels);
            }
        } else {
            callback.onError("Error while parsing Tag not found");
        }
    }

    public interface UserReviewCallback {
        void onSuccess(ArrayList<CustomerReviewModel> models);

        void onError(String errorMessage);
    }
}
