/*
 * Reads a customer's saved addresses from a service response and reports them through
 * AddressCallback. parseAddresses looks inside "GetAddressResult" and reads "AddressCount". When
 * that count is positive, it turns each entry of "AddressList" into an AddressModel filled only
 * from optString values. The caller gets either onAddresses with the list and the count, or
 * onNoResponse when the root is null or the result object cannot be read.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.AddressModel;

public class AddressListParser {

    public void parseAddresses(JSONObject rollerObject, AddressCallback callback) {
        if (rollerObject != null) {
            try {
                // getJSONObject throws JSONException when "GetAddressResult" is absent or is not
                // an object, so that case ends in the catch below with onNoResponse.
                JSONObject jsonObject = rollerObject.getJSONObject("GetAddressResult");
                if (jsonObject != null) {
                    // A missing or non-numeric "AddressCount" gives 0, and any count of 0 or less
                    // skips "AddressList" entirely, so onAddresses receives an empty list.
                    int addressCount = jsonObject.optInt("AddressCount", 0);
                    ArrayList<AddressModel> items = new ArrayList<>();
                    if (addressCount > 0) {
                        JSONArray addressArray = jsonObject.optJSONArray("AddressList");
                        // The loop runs over the array's own length, not addressCount, so the
                        // count handed to the callback is the server's figure and can differ from
                        // items.size(): AddressCount 3 with two array entries yields two models
                        // and a count of 3.
                        for (int i = 0; i < addressArray.length(); i++) {
                            JSONObject addressObject = addressArray.optJSONObject(i);
                            AddressModel address = new AddressModel();
                            // optString returns "" for an absent key, so every setter below
                            // receives a non-null string.
                            address.setState(addressObject.optString("address"));
                            address.setFirstName(addressObject.optString("addressid"));
                            address.setNickname(addressObject.optString("addresstitle"));
                            address.setStreet(addressObject.optString("addresstype"));
                            address.setCountry(addressObject.optString("city"));
                            address.setAddressLine2(addressObject.optString("state"));
                            address.setPhone(addressObject.optString("city_en"));
                            address.setCompany(addressObject.optString("state_en"));
                            address.setPostalCode(addressObject.optString("coordinates"));
                            address.setDistrict(addressObject.optString("country"));
                            address.setCity(addressObject.optString("fullname"));
                            address.setTitle(addressObject.optString("isdefault"));
                            address.setEmail(addressObject.optString("lastmodifiedby"));
                            address.setRegion(addressObject.optString("pincode"));
                            address.setStateCode(addressObject.optString("mobileno"));
                            address.setLandmark(addressObject.optString("makanino"));
                            address.setZipCode(addressObject.optString("location"));
                            address.setFax(addressObject.optString("countrycode"));
                            address.setMiddleName(addressObject.optString("isdeleted"));
                            // The model's fields carry the address under other names: the
                            // address lines in state, the city in country, the emirate in
                            // addressLine2, the id in firstName, the pincode in region, as the
                            // address list and the address sheet read them. "address" is read
                            // twice, so state and lastName always hold the same text.
                            address.setLastName(addressObject.optString("address"));
                            
                            items.add(address);
                        }
                    }
                    callback.onAddresses(items, addressCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSONException is caught, and it gets the same onNoResponse signal as a null
                // root.
                callback.onNoResponse();
            }
        } else {
            callback.onNoResponse();
        }
    }

    /**
     * addresses is a list built fresh on each call, and count is the raw AddressCount value, not
     * the list size.
     */
    public interface AddressCallback {
        void onAddresses(ArrayList<AddressModel> addresses, int count);
        void onNoResponse();
    }
}
