/*
 * Reads the "GetCityStateByPinResult" object of a pin code lookup into a DeliveryPincodeCheckModel
 * and reports it through the callback passed to parse.
 */
package app.parser2;

import org.json.JSONObject;

import app.model7.DeliveryPincodeCheckModel;

public class CityStateParser {


    public void parse(JSONObject jsonObject, CityStateCallback callback) {
        DeliveryPincodeCheckModel pincodeCheckModel = new DeliveryPincodeCheckModel();
        try {

            // A missing result key, a null input or a result that is not a JSON object all end in
            // onError("Parsing Error"). City, PinCode and State are each set only when their key
            // exists.
            if (jsonObject.has("GetCityStateByPinResult")) {
                JSONObject cityObj = (JSONObject) jsonObject.get("GetCityStateByPinResult");
                if (cityObj.has("City"))
                    pincodeCheckModel.setCity(cityObj.optString("City", ""));
                if (cityObj.has("PinCode"))
                    pincodeCheckModel.setPinCode(cityObj.optString("PinCode", ""));
                if (cityObj.has("State"))
                    pincodeCheckModel.setState(cityObj.optString("State", ""));
                callback.onSuccess(pincodeCheckModel);
            } else {
                callback.onError("Parsing Error");
            }


        } catch (Exception e) {
            callback.onError("Parsing Error");
        }
    }

    public interface CityStateCallback {
        void onSuccess(DeliveryPincodeCheckModel checkModel);

        void onError(String message);
    }
}
