/*
 * Builds a HomePageModel from one JSON string by parsing it four times, once per section:
 * category-wise top brands, top brands, spotlight and custom data. Each section method catches its
 * own JSONException, reports it through the callback held in the field, and still returns a value.
 * So parse can call onError several times and still end with onSuccess. The result model is a
 * field created once with the parser and reused across calls.
 */
package app.parser2;

import app.config.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.CatWiseTopBrand;
import app.model7.CustomDataModel;
import app.model7.HomePageModel;
import app.model7.SpotLightModel;
import app.model7.TopBrandModel;

public class PremiumHomeParser {
    private PremiumHomeCallback callback;
    /**
     * This model is created once with the parser, so each parse call overwrites the four sections
     * of the same instance.
     */
    private HomePageModel result = new HomePageModel();

    public void parse(String value, PremiumHomeCallback callback) {
        // This must run before the section calls, which report their errors through this field.
        this.callback = callback;
        this.result.setTopBrandsHashMap(parseCategoryBrands(value));
        this.result.setTopBrands(parseTopBrands(value));
        this.result.setSpotLight(parseSpotlight(value));
        this.result.setCustomDataModel(parseCustomData(value));
        // onSuccess runs here even when a section method has already reported an error through
        // onError.
        if (this.result != null) {
            callback.onSuccess(this.result);
        } else {
            callback.onError("NULL_POINTER_EXCEPTION", 100);

        }
    }


    /**
     * Reads "CatWiseTopBrands" and keeps the entries that have BId, BNm, CatId and Orderby. It
     * labels each kept entry with a display name chosen from CatId and sorts them with a
     * CatWiseTopBrand as comparator. It then groups consecutive entries with equal CatId into a
     * map keyed by that id. On JSONException the callback gets code 1001, and the returned map is
     * empty because entries are only stored after the JSON loop.
     */
    public HashMap parseCategoryBrands(String value) {
        HashMap<Integer, ArrayList> catagoryWisebrandList = new HashMap<>();
        try {
            JSONObject rootObj = new JSONObject(value);
            // getJSONArray throws instead of returning null, so a missing key goes to the catch
            // with code 1001.
            JSONArray catagoryWiseBrands = rootObj.getJSONArray("CatWiseTopBrands");

            if (catagoryWiseBrands != null) {
                String categoryName = "Catagory";
                ArrayList totalObjectArray = new ArrayList();
                for (int j = 0; j < catagoryWiseBrands.length(); j++) {
                    // CatId must be numeric text. NumberFormatException is not a JSONException, so
                    // it escapes. An id other than 1 to 3, or a missing CatId, gets "Catagory".
                    if (Integer.parseInt(catagoryWiseBrands.getJSONObject(j).optString("CatId", "0")) == 1) {
                        categoryName = "Baby Clothes";
                    } else if (Integer.parseInt(catagoryWiseBrands.getJSONObject(j).optString("CatId", "0")) == 2) {
                        categoryName = "Kids Clothes";
                    } else if (Integer.parseInt(catagoryWiseBrands.getJSONObject(j).optString("CatId", "0")) == 3) {
                        categoryName = "Footwear & Others";
                    } else {
                        categoryName = "Catagory";
                    }
                    if (catagoryWiseBrands.getJSONObject(j).has("BId") && catagoryWiseBrands.getJSONObject(j).has("BNm")
                            && catagoryWiseBrands.getJSONObject(j).has("CatId") && catagoryWiseBrands.getJSONObject(j).has("Orderby")) {
                        // CatId and Orderby pass through Integer.parseInt. Non-numeric text throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        totalObjectArray.add(new CatWiseTopBrand(catagoryWiseBrands.getJSONObject(j).optString("BId", ""),
                                catagoryWiseBrands.getJSONObject(j).optString("BNm", ""),
                                Integer.parseInt(catagoryWiseBrands.getJSONObject(j).optString("CatId", "")),
                                Integer.parseInt(catagoryWiseBrands.getJSONObject(j).optString("Orderby", "")),
                                categoryName));
                    }
                }

                // The grouping below only merges adjacent entries, so it relies on this ordering
                // to keep equal CatIds together.
                Collections.sort(totalObjectArray, new CatWiseTopBrand());

                Logger.getInstance().logError("totalObjectArray =========", totalObjectArray + "");

                // Group the sorted brands into one list per category id.
                int prevCat = -1;
                int currentId = 0;
                ArrayList<CatWiseTopBrand> catWiseTopBrands = null;
                for (int i = 0; i < totalObjectArray.size(); i++) {
                    CatWiseTopBrand catWiseTopBrand = (CatWiseTopBrand) totalObjectArray.get(i);
                    currentId = catWiseTopBrand.getCatId();
                    // A new CatId closes the previous group. Example: sorted CatIds 1, 1, 2 give
                    // {1: [a, b], 2: [c]}. An order of 1, 2, 1 would put key 1 twice, and the
                    // later list would replace the first.
                    if (currentId != prevCat) {
                        if (catWiseTopBrands != null) {
                            catagoryWisebrandList.put(prevCat, catWiseTopBrands);
                        }
                        catWiseTopBrands = new ArrayList<CatWiseTopBrand>();
                        catWiseTopBrands.add(catWiseTopBrand);
                        prevCat = currentId;
                    } else {
                        catWiseTopBrands.add(catWiseTopBrand);
                    }
                }
                // Stores the last group. With no valid entries, nothing is stored.
                if (catWiseTopBrands != null) {
                    // currentId equals prevCat here, which is the id of the last group.
                    catagoryWisebrandList.put(currentId, catWiseTopBrands);
                }

            } else {
                callback.onError("Error while parsing Premium Home Page Catagory wise JSON", 101);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            callback.onError(NetworkUtils.getExceptionMessage(e), 1001);

        }
        return catagoryWisebrandList;
    }

    /**
     * Reads the OnSale and SubCatID strings of the optional "CustomData" object. A missing object
     * is reported with code 101, but an empty model is still returned. An unparseable input string
     * is reported with code 1001.
     */
    public CustomDataModel parseCustomData(String value) {
        CustomDataModel customDataModel = new CustomDataModel();
        try {
            JSONObject rootObj = new JSONObject(value);
            JSONObject customData = rootObj.optJSONObject("CustomData");

            if (customData != null) {
                customDataModel.setOnSale(customData.optString("OnSale", ""));
                customDataModel.setSubCatId(customData.optString("SubCatID", ""));

                Logger.getInstance().logError("PremiumCustomDataModel", "" + customDataModel.toString());
            } else {
                callback.onError("Error while parsing Premium Home Page CustomData JSON", 101);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            callback.onError(NetworkUtils.getExceptionMessage(e), 1001);
        }
        return customDataModel;
    }

    /**
     * Unlike the other sections, a JSONException here makes the method return null, which parse
     * then stores as the spotlight. A missing "SpotLight" key causes this too, since getJSONObject
     * throws.
     */
    public SpotLightModel parseSpotlight(String value) {
        SpotLightModel spotLightModel = new SpotLightModel();
        try {
            JSONObject rootObj = new JSONObject(value);
            JSONObject spotLight = rootObj.getJSONObject("SpotLight");

            if (spotLight != null) {
                // The brand id is stored as the link, BInfo as the subtitle and BNm as the title.
                spotLightModel.setLink(spotLight.optString("BId", ""));
                spotLightModel.setSubtitle(spotLight.optString("BInfo", ""));
                spotLightModel.setTitle(spotLight.optString("BNm", ""));

            } else {
                callback.onError("Error while parsing Premium Home Page SpotLight JSON", 101);
            }

            return spotLightModel;

        } catch (JSONException e) {

            e.printStackTrace();
            callback.onError(NetworkUtils.getExceptionMessage(e), 1001);

        }
        return null;
    }

    /**
     * Keeps only the TopBrands entries that carry both BId and BNm, in array order, as
     * TopBrandModel pairs. On a JSONException it returns whatever was collected before the
     * failure.
     */
    public ArrayList parseTopBrands(String value) {
        ArrayList topBrands = new ArrayList();
        try {
            JSONObject rootObj = new JSONObject(value);
            JSONArray tpBrands = rootObj.getJSONArray("TopBrands");


            if (tpBrands != null) {

                for (int i = 0; i < tpBrands.length(); i++) {
                    if (tpBrands.getJSONObject(i).has("BId") && tpBrands.getJSONObject(i).has("BNm")
                    ) {
                        topBrands.add(new TopBrandModel(tpBrands.getJSONObject(i).optString("BId", ""),
                                tpBrands.getJSONObject(i).optString("BNm", "")));
                    }
                }

            } else {
                callback.onError("Error while parsing Premium Home Page CustomData JSON", 101);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            callback.onError(NetworkUtils.getExceptionMessage(e), 1001);

        }
        return topBrands;
    }

    public interface PremiumHomeCallback {
        void onSuccess(HomePageModel result);

        void onError(String msg, int errorCode);
    }
}
