package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.AddressModel;

/**
 * Builds AddressModel objects from a GetAddressResult response. A null response goes to
 * onNoResponse instead of onAddresses.
 */
public class AddressListParser {

    public void parseAddresses(JSONObject rollerObject, AddressCallback callback) {
        if (rollerObject != null) {
            try {
                JSONObject jsonObject = rollerObject.getJSONObject("GetAddressResult");
                if (jsonObject != null) {
                    // AddressCount decides whether "AddressList" is read at all. A count that is
                    // missing, zero or negative gives an empty list without reading the array.
                    int addressCount = jsonObject.optInt("AddressCount", 0);
                    ArrayList<AddressModel> items = new ArrayList<>();
                    if (addressCount > 0) {
                        JSONArray addressArray = jsonObject.optJSONArray("AddressList");
                        for (int i = 0; i < addressArray.length(); i++) {
                            JSONObject addressObject = addressArray.optJSONObject(i);
                            AddressModel address = new AddressModel();
                            // optString returns "" for a missing key, so every field is set to a
                            // non-null string.
                            address.setAddress(addressObject.optString("address"));
                            address.setAddressId(addressObject.optString("addressid"));
                            address.setAddressTitle(addressObject.optString("addresstitle"));
                            address.setAddressType(addressObject.optString("addresstype"));
                            address.setCity(addressObject.optString("city"));
                            address.setState(addressObject.optString("state"));
                            address.setCityEn(addressObject.optString("city_en"));
                            address.setStateEn(addressObject.optString("state_en"));
                            address.setCoordinates(addressObject.optString("coordinates"));
                            address.setCountry(addressObject.optString("country"));
                            address.setFullName(addressObject.optString("fullname"));
                            address.setIsDefault(addressObject.optString("isdefault"));
                            address.setLastModifiedBy(addressObject.optString("lastmodifiedby"));
                            address.setPincode(addressObject.optString("pincode"));
                            address.setMobileNo(addressObject.optString("mobileno"));
                            address.setMakaniNo(addressObject.optString("makanino"));
                            address.setLocation(addressObject.optString("location"));
                            address.setCountryCode(addressObject.optString("countrycode"));
                            address.setIsDeleted(addressObject.optString("isdeleted"));
                            // "address" is read twice, so address and addressLine always hold the
                            // same text.
                            address.setAddressLine(addressObject.optString("address"));
                            
                            items.add(address);
                        }
                    }
                    // The count passed on is the server's AddressCount, not items.size(). The two
                    // differ when the array length does not match the count.
                    callback.onAddresses(items, addressCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only a null response object reaches here. A present but empty object goes through
            // the parsing branch above.
            callback.onNoResponse();
        }
    }

    public interface AddressCallback {
        void onAddresses(ArrayList<AddressModel> addresses, int count);
        void onNoResponse();
    }
}
