/*
 * Reads the "urls" array into two parallel lists of resource names and URLs on a
 * DravoMexWebViewModel, so index i in one list matches index i in the other.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.DravoMexWebViewModel;

public class ResourceUrlParser {
    ResourceCallback callback;

    public ResourceUrlParser(ResourceCallback callback) {
        this.callback = callback;
    }

    public void parse(JSONObject resourceUrlResponse) {
        DravoMexWebViewModel model = new DravoMexWebViewModel();
        try {
            // A missing or non-array "urls" value, or an element that is not an object, throws
            // JSONException and goes to onError. An empty array gives onSuccess with two empty
            // lists.
            JSONArray array = resourceUrlResponse.getJSONArray("urls");
            ArrayList<String> urlName = new ArrayList<>();
            ArrayList<String> urlArray = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                urlName.add(obj.optString("resname", ""));
                urlArray.add(obj.optString("url", ""));
            }
            model.setUrlNameArray(urlName);
            model.setUrlArray(urlArray);
            callback.onSuccess(model);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    public interface ResourceCallback {
        void onSuccess(DravoMexWebViewModel model);

        void onError(String message);
    }
}
