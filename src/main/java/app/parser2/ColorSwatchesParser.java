/*
 * Reads the "pcolors" array of a product response into a list of YmlFbtProductModel objects, one
 * per array element, built by parseSwatch. If the array is present, the listener gets onSuccess
 * with the list, which may be empty. If it is absent, the listener gets onError with code 201.
 * There is no try/catch, so a null input or a non-object element throws to the caller instead of
 * reaching the listener.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.YmlFbtProductModel;

/**
 * ColorSwatches Parser
 */
public class ColorSwatchesParser {

    private String tag = "ParserColorSwatchesProductData";


    public ColorSwatchesParser() {

    }

    /**
     * This only delegates to parseList, so both entry points behave the same.
     */
    public void parse(JSONObject jObj, ColorSwatchesListener pEventListener) {
        parseList(jObj, pEventListener);
    }

    /**
     * @param SwatchesJSON
     * @return YmlFbtProductModel
     */
    private YmlFbtProductModel parseSwatch(JSONObject SwatchesJSON) {
        YmlFbtProductModel model = new YmlFbtProductModel();
        model.setProductId(SwatchesJSON.optString("pid", ""));
        // With no fallback given, optInt gives 0 and optDouble gives NaN for missing or
        // non-numeric keys, while optString gives an empty string.
        model.setCurrentStock(SwatchesJSON.optInt("cs"));
        model.setProductName(SwatchesJSON.optString("pn"));
        model.setProductMrp(SwatchesJSON.optDouble("mrp"));
        model.setDiscount(SwatchesJSON.optDouble("dis"));
        model.setIspreorder(SwatchesJSON.optString("ispreorder","0"));
        // Keys are stored by this mapping as it stands: ispremium goes to setExchangeInfo,
        // personalize to setReturnInfo, offtyp to setWarrantyInfo, shippingdate to
        // setTtDataSecondary and isvrooom to setSizeChart. Code that reads these values must use
        // the matching getters.
        model.setExchangeInfo(SwatchesJSON.optString("ispremium","0"));
        model.setReturnInfo(SwatchesJSON.optString("personalize","0"));
        model.setWarrantyInfo(SwatchesJSON.optString("offtyp",""));
        model.setTtDataSecondary(SwatchesJSON.optString("shippingdate",""));
        model.setSizeChart(SwatchesJSON.optString("isvrooom", ""));
        model.setAssembly(SwatchesJSON.optString("assembly", ""));
        model.setInstallation(SwatchesJSON.optString("installation", ""));
        // Every swatch is logged at error level, so a long pcolors array writes one log line per
        // element.
        Logger.getInstance().logError(tag, model.toString());
        return model;

    }

    /**
     * Parses the "pcolors" array and reports the result to the listener.
     */
    public void parseList(JSONObject jObj, ColorSwatchesListener pEventListener) {
        ArrayList list = new ArrayList<>();

        // jObj is not checked for null, so a null input throws a NullPointerException here and no
        // callback fires.
        JSONArray array = jObj.optJSONArray("pcolors");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a non-object element, and parseSwatch then throws
                // out of this method.
                YmlFbtProductModel model = parseSwatch(array.optJSONObject(i));
                list.add(model);
            }
            pEventListener.onSuccess(list);
        } else {
            Logger.getInstance().logError(tag,"setYmlArray()YML is not available for this product");
            pEventListener.onError("YML is not available for this product",201);

        }
    }


    /////////// Listener
    public interface ColorSwatchesListener {

        void onSuccess(ArrayList yml);

        void onError(String msg, int errorCode);
    }
}
