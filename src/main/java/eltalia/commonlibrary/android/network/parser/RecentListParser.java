/*
 * Reads one of two recent-list arrays from a response, chosen by the list type, and reports either
 * the built MyRecentListModel list or an error message with code 20 through the callback.
 */
package eltalia.commonlibrary.android.network.parser;

import app.common.ProductListType;
import eltalia.commonlibrary.api.network.model.MyRecentListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentListParser {

    public void parseRecentList(JSONObject response, ProductListType myRecentListEnum, RecentListCallback callback) {

        if (response != null) {
            ArrayList<MyRecentListModel> arrRecentList = new ArrayList<>();

            try {
                JSONArray jaRecentList;
                // Any type other than RECENTYL_VIEWED_LIST reads "ShowMyRecentShortList".
                if (myRecentListEnum == ProductListType.RECENTYL_VIEWED_LIST) {
                    // optString gives "" for a missing key, and new JSONArray("") throws, so a
                    // missing list ends in onError rather than an empty success.
                    jaRecentList = new JSONArray(response.optString("ShowMyRecentViewist"));
                } else {
                    jaRecentList = new JSONArray(response.optString("ShowMyRecentShortList"));
                }

                for (int i = 0; i < jaRecentList.length(); i = i + 1) {
                    JSONObject jsonObject = jaRecentList.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without an error.
                    if (jsonObject != null) {
                        arrRecentList.add(new MyRecentListModel(jsonObject));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("FetchRecentListParser >> " + e.getMessage(), 20);
                // Returns here so that onSuccess is not also called after onError.
                return;
            }

            callback.onSuccess(arrRecentList);
        } else {
            callback.onError("FetchRecentListParser >> response is null", 20);
        }
    }

    public interface RecentListCallback{
        void onSuccess(ArrayList<MyRecentListModel> arrRecentList);
        void onError(String message, int errorCode);
    }
}
