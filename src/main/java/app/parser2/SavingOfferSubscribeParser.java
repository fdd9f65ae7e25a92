/*
 * Reads the "gso" object of a saving-offer response, builds one OfferTagModel per "gsolist"
 * element, and passes the list plus the pBannerimg banner to a callback. Every failure, including
 * a null response, is reported as JSON_EXCEPTION with code 1002.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.OfferTagModel;

public class SavingOfferSubscribeParser {
    public void parse(JSONObject response, SavingOfferSubscribeCallback callback) {
        if (response != null) {
            ArrayList<OfferTagModel> offerTagModelArrayList = new ArrayList<>();

            JSONArray gsoArray;
            String bannerImg = "";
            try {
                // getJSONObject throws JSONException when "gso" is absent. A missing gsolist
                // leaves gsoArray null, so the loop's length call throws, and the general catch
                // turns that into the same error.
                JSONObject gsoObject = response.getJSONObject("gso");
                gsoArray = gsoObject.optJSONArray("gsolist");
                bannerImg = gsoObject.optString("pBannerimg");
                for (int i = 0; i < gsoArray.length(); i++) {
                    JSONObject offerObject = gsoArray.optJSONObject(i);
                    OfferTagModel offerTagModel = new OfferTagModel(offerObject);
                    offerTagModelArrayList.add(offerTagModel);
                    Logger.getInstance().logError("SavingOfferSubscribeParser", offerTagModel.toString());
                }
                callback.onSuccess(offerTagModelArrayList, bannerImg);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("JSON_EXCEPTION", 1002);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("JSON_EXCEPTION", 1002);
            }
        } else {
            callback.onError("JSON_EXCEPTION", 1002);
        }
    }

    public interface SavingOfferSubscribeCallback {
        void onSuccess(ArrayList<OfferTagModel> offerTagModelArrayList,String bannerImage);
        void onError(String message, int code);
    }
}
