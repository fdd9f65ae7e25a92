/*
 * Converts a subtype response into a GetSubTypeByTypeIdProdIdResult holding one item per element
 * of the GetSubTypeByTypeIDProdIDResult array, with subtype name, id and an enabled flag taken
 * from ShowChild. Only a null or empty input calls onError. A missing key, an empty array or a
 * caught exception still ends in onSuccess, so callers must check whether the result's list was
 * set.
 */
package api.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.model.GetSubTypeByTypeIdProdIdResult;
import api.model.GetSubTypeByTypeIdProdIdResultItem;

public class SubTypeParser {

    public interface SubTypeCallback {
        void onSuccess(GetSubTypeByTypeIdProdIdResult getSubTypeByTypeIdProdIdResult);
        void onError();
    }

    public void parse(JSONObject jsonObject, SubTypeCallback subTypeCallback){
        GetSubTypeByTypeIdProdIdResult getSubTypeByTypeIdProdIdResult = new GetSubTypeByTypeIdProdIdResult();
        try {
            if (jsonObject != null && jsonObject.length() > 0) {

                // Without this key nothing is parsed, and the empty result object still goes to
                // onSuccess.
                if (jsonObject.has("GetSubTypeByTypeIDProdIDResult")) {
                    JSONArray getSubTypeByTypeIdProdIdArray = jsonObject.getJSONArray("GetSubTypeByTypeIDProdIDResult");
                    GetSubTypeByTypeIdProdIdResultItem getSubTypeByTypeIdProdIdResultItem;
                    ArrayList<GetSubTypeByTypeIdProdIdResultItem> listGetSubTypeByTypeIdProdIdResultItem = new ArrayList<>();

                    if (getSubTypeByTypeIdProdIdArray != null && getSubTypeByTypeIdProdIdArray.length() > 0) {
                        for (int i = 0; i < getSubTypeByTypeIdProdIdArray.length(); i++) {
                            getSubTypeByTypeIdProdIdResultItem = new GetSubTypeByTypeIdProdIdResultItem();
                            JSONObject currentIndexGetSubTypeByTypeIdProdIdObject = getSubTypeByTypeIdProdIdArray.getJSONObject(i);

                            // Each field is set only when its key exists, so absent keys leave the
                            // item's own defaults rather than the opt fallbacks; the SubTypeID
                            // fallback of -1 applies only to a present but non-numeric value.
                            if (currentIndexGetSubTypeByTypeIdProdIdObject != null && currentIndexGetSubTypeByTypeIdProdIdObject.length() > 0) {
                                if (currentIndexGetSubTypeByTypeIdProdIdObject.has("SubType")) {
                                    getSubTypeByTypeIdProdIdResultItem.setSubType(currentIndexGetSubTypeByTypeIdProdIdObject.optString("SubType", ""));
                                }
                                if (currentIndexGetSubTypeByTypeIdProdIdObject.has("SubTypeID")) {
                                    getSubTypeByTypeIdProdIdResultItem.setSubTypeId(currentIndexGetSubTypeByTypeIdProdIdObject.optInt("SubTypeID", -1));
                                }
                                if (currentIndexGetSubTypeByTypeIdProdIdObject.has("ShowChild")) {
                                    // optBoolean also accepts the strings "true" and "false"; any
                                    // other value gives false.
                                    getSubTypeByTypeIdProdIdResultItem.setEnabled(currentIndexGetSubTypeByTypeIdProdIdObject.optBoolean("ShowChild", false));
                                }
                            }
                            listGetSubTypeByTypeIdProdIdResultItem.add(getSubTypeByTypeIdProdIdResultItem);
                        }
                        getSubTypeByTypeIdProdIdResult.setSubTypeByTypeIdProdIdResult(listGetSubTypeByTypeIdProdIdResultItem);
                    }
                }
            } else {
                subTypeCallback.onError();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        subTypeCallback.onSuccess(getSubTypeByTypeIdProdIdResult);
    }
}
