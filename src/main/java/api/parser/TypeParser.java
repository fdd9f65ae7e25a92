/*
 * Converts a type response into a GetOsrTypeByIdResult listing one GetTypeByIdResult per element
 * of GetTypeByIDResult, each with a type id, name and image headings. A null or empty input calls
 * onEmpty; every other path, including a missing key or a caught exception, ends in onSuccess.
 */
package api.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.model.GetOsrTypeByIdResult;
import api.model.GetTypeByIdResult;

public class TypeParser {

    public interface TypeCallback {
        void onSuccess(GetOsrTypeByIdResult getOsrTypeByIdResult);
        void onEmpty();
    }

    public void parse(JSONObject jsonObject, TypeCallback typeCallback){
        GetOsrTypeByIdResult getOsrTypeByIdResult = new GetOsrTypeByIdResult();
        try {
            if (jsonObject != null && jsonObject.length() > 0) {

                if (jsonObject.has("GetTypeByIDResult")) {

                    JSONArray getTypeByIDResultArray = jsonObject.getJSONArray("GetTypeByIDResult");
                    ArrayList<GetTypeByIdResult> listTypeByIdResult = new ArrayList<>();
                    GetTypeByIdResult getTypeByIdResult;

                    // An empty array skips the loop but still attaches an empty list at the setter
                    // below, so callers see an empty list rather than none.
                    if (getTypeByIDResultArray.length()>0) {
                        for (int i = 0; i < getTypeByIDResultArray.length(); i++) {
                            getTypeByIdResult = new GetTypeByIdResult();
                            JSONObject currentIndexGetTypeByIDObject = getTypeByIDResultArray.getJSONObject(i);

                            // Keys are checked with has, so a missing TypeID leaves the model's
                            // default; -1 comes back only when the key holds a non-numeric value.
                            if (currentIndexGetTypeByIDObject.has("TypeID")) {
                                getTypeByIdResult.setTypeId(currentIndexGetTypeByIDObject.optInt("TypeID", -1));
                            }

                            if (currentIndexGetTypeByIDObject.has("TypeName")) {
                                getTypeByIdResult.setTypeName(currentIndexGetTypeByIDObject.optString("TypeName", ""));
                            }

                            if (currentIndexGetTypeByIDObject.has("ImageHeadings")) {
                                getTypeByIdResult.setImageHeadings(currentIndexGetTypeByIDObject.optString("ImageHeadings", ""));
                            }

                            listTypeByIdResult.add(getTypeByIdResult);
                        }
                    }
                    getOsrTypeByIdResult.setTypeByIdResult(listTypeByIdResult);
                }
            } else {
                typeCallback.onEmpty();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        typeCallback.onSuccess(getOsrTypeByIdResult);
    }
}
