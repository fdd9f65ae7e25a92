/*
 * Parses the "DeviceBannerList2" array of a banner response into BannerItem objects. The
 * constructor stores its arguments and parses at once, so the callback fires before the
 * constructor returns.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import category.BannerItem;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

public class DeviceBannerParser {



    BannerListCallback callback;
    JSONObject json;

    public interface BannerListCallback {
        void onSuccess(ArrayList<BannerItem> banners, JSONObject jsonObject);

        void onError(String message);
    }


    public DeviceBannerParser(JSONObject json, BannerListCallback callback) {

        this.json = json;
        this.callback = callback;
        // The list must exist before parseBanners runs, because that method appends to it.
        banners = new ArrayList<>();
        parseBanners();
    }


    ArrayList<BannerItem> banners;

    void parseBanners() {
        try {
            JSONArray jsonArray = json.optJSONArray("DeviceBannerList2");
            // A missing banner array, or a missing AppUrl array in any entry, throws inside the
            // loop. That ends in onError with the exception's message, and onSuccess is not
            // called.
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerItem bannerModel = new BannerItem();
                JSONObject obj = jsonArray.optJSONObject(i);
                JSONArray appUrlArray = obj.optJSONArray("AppUrl");
                // Every AppUrl entry is parsed, but each overwrites the previous page type, so the
                // banner keeps the last one.
                for (int j = 0; j < appUrlArray.length(); j++) {
                    JSONObject appUrlObj = appUrlArray.optJSONObject(j);
                    NotificationMessageParser parser = new NotificationMessageParser();
                    PageTypeModel pageTypeModel = parser.parsePageType(appUrlObj);
                    bannerModel.setPageTypeModel(pageTypeModel);
                }
                bannerModel.setCatId(obj.optString("Catid"));
                bannerModel.setImage(obj.optString("Image"));
                banners.add(bannerModel);
            }

            callback.onSuccess(banners, json);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }


}
