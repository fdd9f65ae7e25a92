/*
 * Reads the "gsofSubscribe" object of a response and turns each entry of its "gsoflist" array into
 * an OfferSubDetailsModel. It then hands the list, with the banner image, logo and brand title
 * strings, to GsoSavingOfferCallback.
 */
package app.parser2;

import app.log.Logger;
import app.model7.OfferSubDetailsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsoSavingOfferDetailsParser {


    public GsoSavingOfferDetailsParser() {
    }

    public void parse(JSONObject mJSONObject, final GsoSavingOfferCallback groupDetailsCallback) {
        if (mJSONObject != null) {
            ArrayList<OfferSubDetailsModel> offerSubDetailsModels = new ArrayList<>();
            try {
                // getJSONObject throws when "gsofSubscribe" is missing or not an object, which
                // ends in onError("JSON_EXCEPTION", 1002).
                JSONObject gsofSubscribeJsonObject = mJSONObject.getJSONObject("gsofSubscribe");
                JSONArray jsonArray = gsofSubscribeJsonObject.optJSONArray("gsoflist");
                // A missing "gsoflist" leaves jsonArray null; the resulting exception is caught by
                // the general handler and gives the same 1002 error.
                for (int jsonObjectsItr = 0; jsonObjectsItr < jsonArray.length(); jsonObjectsItr++) {
                    JSONObject groupObj = jsonArray.optJSONObject(jsonObjectsItr);
                    OfferSubDetailsModel offerSubDetailsModel = new OfferSubDetailsModel(groupObj);
                    offerSubDetailsModels.add(offerSubDetailsModel);
                    Logger.getInstance().logError("GsoSavingOfferDetailsParser",offerSubDetailsModel.toString());
                }
                String brandTitle=gsofSubscribeJsonObject.optString("brandTitle");
                // optString without a default returns "" for any missing key.
                groupDetailsCallback.onSuccess(offerSubDetailsModels,gsofSubscribeJsonObject.optString("bannerImg"),gsofSubscribeJsonObject.optString("logo"),brandTitle);
            } catch (JSONException e) {
                e.printStackTrace();
                groupDetailsCallback.onError("JSON_EXCEPTION", 1002);
            } catch (Exception e) {
                e.printStackTrace();
                groupDetailsCallback.onError("JSON_EXCEPTION", 1002);
            }
        } else {
            // A null response gives code 100 and never reaches the parsing above.
            groupDetailsCallback.onError("NULL", 100);
        }
    }



    public interface GsoSavingOfferCallback {
        public void onSuccess(ArrayList<OfferSubDetailsModel> offerSubDetailsModels,String bannerImg,String brandLogo,String brandTitle);

        public void onError(String message, int errorCode);

    }
}
