/*
 * Turns a banner list from a JSON response into HomeBannerModel objects and hands them to a
 * BannerCallback. Parsing runs inside the constructor, so every callback fires before the
 * constructor returns. One overload reads the list from the "DeviceBannerList" key of an object,
 * and the other takes the array itself; both then run the same steps for each entry. An entry
 * without "AppUrl", or one whose parsing throws, is reported through onError and skipped. After
 * the loop, onSuccess is called once with the entries that did parse, so a caller may see several
 * onError calls and then one onSuccess.
 */
package eltalia.commonlibrary.android.network.parser;

import app.home.banner.HomeBannerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser {
    /**
     * Both constructors assign this before parsing starts, because the parse methods call it for
     * every result.
     */
    private BannerCallback listener;

    public BannerParser(JSONObject responseJsonObject, BannerCallback callback) {
        this.listener = callback;
        parseBannerObject(responseJsonObject);
    }

    public BannerParser(JSONArray responseJsonArray, BannerCallback callback) {
        this.listener = callback;
        parseBannerArray(responseJsonArray);
    }

    private void parseBannerObject(JSONObject responseJsonObject) {
        JSONObject bannerJson;
        JSONObject bannerJson_Url;
        HomeBannerModel mDeviceImageBanner;

        ArrayList<HomeBannerModel> arrayListHomeBannerModel = new ArrayList<HomeBannerModel>();
        // optJSONArray gives null when the key is missing or does not hold an array, and the check
        // below turns that into an empty success.
        JSONArray DeviceBannerList_jsonArray = responseJsonObject.optJSONArray("DeviceBannerList");
        if (DeviceBannerList_jsonArray != null && DeviceBannerList_jsonArray.length() > 0) {
            for (int i = 0; i < DeviceBannerList_jsonArray.length(); i++) {
                try {
                    bannerJson = DeviceBannerList_jsonArray.getJSONObject(i);
                    mDeviceImageBanner = new HomeBannerModel();
                    // Example: of three entries where the second has no "AppUrl", the second gives
                    // onError(101) and onSuccess receives two models.
                    if (bannerJson.has("AppUrl")) {
                        mDeviceImageBanner.setBannerImage(bannerJson.optString("Image"));
                        mDeviceImageBanner.setImageUrl(bannerJson.optString("ImageUrl"));
                        // Missing size keys fall back to "300" and "720", and both are kept as
                        // strings, not numbers.
                        mDeviceImageBanner.setImageHeight(bannerJson.optString("imageHeight", "300"));
                        mDeviceImageBanner.setImageWidth(bannerJson.optString("imageWidth", "720"));

                        // Only the first object of "AppUrl" is used. An empty array or a non-array
                        // value throws JSONException here, which is reported as 116.
                        bannerJson_Url = bannerJson.getJSONArray("AppUrl").getJSONObject(0);
                        NotificationMessageParser parser = new NotificationMessageParser();
                        mDeviceImageBanner.setPageTypeModel(parser.parsePageType(bannerJson_Url));
                        arrayListHomeBannerModel.add(mDeviceImageBanner);
                    } else {
                        listener.onError(101);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(116);
                }
            }

            listener.onSuccess(arrayListHomeBannerModel);
        } else {
            // An absent or empty list still counts as success and delivers an empty list.
            listener.onSuccess(arrayListHomeBannerModel);
        }
    }
    private void parseBannerArray(JSONArray responseJsonArray) {
        JSONObject bannerJson;
        JSONObject bannerJson_Url;
        HomeBannerModel mDeviceImageBanner;

        ArrayList<HomeBannerModel> arrayListHomeBannerModel = new ArrayList<HomeBannerModel>();
        JSONArray DeviceBannerList_jsonArray = responseJsonArray;
        if (DeviceBannerList_jsonArray != null && DeviceBannerList_jsonArray.length() > 0) {
            for (int i = 0; i < DeviceBannerList_jsonArray.length(); i++) {
                try {
                    bannerJson = DeviceBannerList_jsonArray.getJSONObject(i);
                    mDeviceImageBanner = new HomeBannerModel();
                    if (bannerJson.has("AppUrl")) {
                        mDeviceImageBanner.setBannerImage(bannerJson.optString("Image"));
                        mDeviceImageBanner.setImageUrl(bannerJson.optString("ImageUrl"));
                        mDeviceImageBanner.setImageHeight(bannerJson.optString("imageHeight", "300"));
                        mDeviceImageBanner.setImageWidth(bannerJson.optString("imageWidth", "720"));

                        bannerJson_Url = bannerJson.getJSONArray("AppUrl").getJSONObject(0);

                        NotificationMessageParser parser = new NotificationMessageParser();

                        mDeviceImageBanner.setPageTypeModel(parser.parsePageType(bannerJson_Url));
                        arrayListHomeBannerModel.add(mDeviceImageBanner);
                    } else {
                        listener.onError(101);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(116);
                }
            }
            listener.onSuccess(arrayListHomeBannerModel);
        } else {
            listener.onSuccess(arrayListHomeBannerModel);
        }
    }

    /**
     * This class passes 101 for an entry without "AppUrl" and 116 for an entry that failed to
     * parse.
     */
    public interface BannerCallback{
        void onSuccess(ArrayList<HomeBannerModel> arrayListHomeBannerModel);
        void onError(int errorCode);
    }
}
