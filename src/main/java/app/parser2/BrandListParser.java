/*
 * Reads the "BrandList" array of a JSON object into BrandModel entries holding a name and a
 * numeric id. It logs each entry and hands the list to BrandListCallback.onSuccess. A null input
 * is reported through onError with code 20. Any exception in the loop is only printed, so the
 * callback then gets neither success nor error.
 */
package app.parser2;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;
import app.model7.BrandModel;

public class BrandListParser {
    private Activity activity;
    private String tag = "PremiumBrandsListingParser";
    private String brandListKey = "BrandList";
    private String brandNameKey = "BNm";
    private String brandIdKey = "BId";
    private String discountKey = "disc";
    public interface BrandListCallback{
        void onSuccess(ArrayList retVal);
        void onError(String msg, int errorCode);
    }
    public BrandListParser(Activity activity){
        this.activity = activity;
    }
    public void parse(JSONObject jsonObject, BrandListCallback callback){
        Logger.getInstance().logError(tag, "jsonObject to parse: "+jsonObject);
        if(jsonObject!=null){
            try {
                JSONObject brandObj2;
                ArrayList brndDataArray = new ArrayList();
                // optJSONArray gives null when the key is missing or is not an array. The length
                // call then throws, and control lands in the catch with no callback.
                JSONArray brandList = jsonObject.optJSONArray(brandListKey);

                for (int i=0; i< brandList.length(); i++) {

                    // A non-object element gives null here, and the toString call on the next line
                    // then throws.
                    brandObj2 = brandList.optJSONObject(i);
                    Logger.getInstance().logError(this.tag, ""+brandObj2.toString());

                    BrandModel brandModel = new BrandModel();
                    String name = brandObj2.optString(brandNameKey);
                    // optInt yields 0 when BId is absent or cannot be read as a number.
                    final int id = brandObj2.optInt(brandIdKey);
                     brandModel.setBrandName(name);
                     brandModel.setBrandId(id);
                    Logger.getInstance().logError(this.tag, "name   :  " + name +"   Id   :"+ id);
                    brndDataArray.add(brandModel);

                }
                callback.onSuccess(brndDataArray);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            callback.onError(tag+" Json Response is null.", 20);
        }
    }
}
