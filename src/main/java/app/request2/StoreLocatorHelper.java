/*
 * Fetches the store list as soon as it is constructed and turns the "StoreLocator" array in the
 * reply into StoreLocatorModel objects. parseStores fills two lists held by the instance: every
 * store, and the subset flagged IsCarter. It sets hasCarterStore when any flagged store appears,
 * then hands both lists and the flag to a StoreLocatorListener. Network errors go straight to the
 * listener, while a null reply produces no callback.
 */
package app.request2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.model7.StoreLocatorModel;
import app.network.retry.DefaultRetryPolicy;

public class StoreLocatorHelper implements ResponseListener {
    /**
     * Trimmed once when the class loads and shared by every instance.
     */
    private static final String url = UrlConfig.getInstance().getStoreUrl().trim();
    /**
     * Holds only stores with IsCarter true; each of them is also in storeList.
     */
    private ArrayList carterStoreList;
    /**
     * Becomes true at the first IsCarter store and is never reset.
     */
    private boolean hasCarterStore = false;
    private StoreLocatorListener listener;
    private RequestHandler requestManager;
    /**
     * Neither list is cleared between replies, so a second reply on the same instance appends to
     * the first.
     */
    private ArrayList storeList;

    public interface StoreLocatorListener {
        void onError(String str, int i);

        void onStoresParsed(ArrayList arrayList, ArrayList arrayList2, boolean z);
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    public StoreLocatorHelper(StoreLocatorListener storeLocatorListener) {
        this.listener = storeLocatorListener;
        this.requestManager = RequestHandler.getInstance();
        this.storeList = new ArrayList();
        this.carterStoreList = new ArrayList();
        // The request starts inside the constructor, so the listener must be ready before
        // construction returns.
        requestStores();
    }

    /**
     * A missing or empty "StoreLocator" array still calls onStoresParsed with the current lists.
     * Missing fields default to "" or false. An entry that is not an object throws JSONException,
     * is skipped, and the loop continues with the next entry.
     */
    private void parseStores(JSONObject jSONObject) {
        JSONArray optJSONArray = jSONObject.optJSONArray("StoreLocator");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                try {
                    JSONObject optJSONObject = optJSONArray.getJSONObject(i);
                    StoreLocatorModel storeLocatorModel = new StoreLocatorModel();
                    storeLocatorModel.setAddress(optJSONObject.optString("Address", ""));
                    storeLocatorModel.setCity(optJSONObject.optString("City", ""));
                    storeLocatorModel.setImageUrls(optJSONObject.optString("Images", ""));
                    storeLocatorModel.setNew(optJSONObject.optBoolean("IsNew", false));
                    storeLocatorModel.setCarter(optJSONObject.optBoolean("IsCarter", false));
                    storeLocatorModel.setState(optJSONObject.optString("State", ""));
                    storeLocatorModel.setStoreId(optJSONObject.optString("StoreID", ""));
                    storeLocatorModel.setLatitude(optJSONObject.optString("Latitude", ""));
                    storeLocatorModel.setLongitude(optJSONObject.optString("Longitude", ""));
                    storeLocatorModel.setStoreType(optJSONObject.optString("StoreType", ""));
                    if (!this.hasCarterStore && optJSONObject.optBoolean("IsCarter", false)) {
                        this.hasCarterStore = true;
                    }
                    if (optJSONObject.optBoolean("IsCarter", false)) {
                        this.carterStoreList.add(storeLocatorModel);
                    }
                    // Every parsed store is added here, whether or not it is flagged.
                    this.storeList.add(storeLocatorModel);
                    ArrayList arrayList = new ArrayList();
                    if (storeLocatorModel.getState().equalsIgnoreCase("Maharashtra")) {
                        new StringBuilder().append(storeLocatorModel.getCity()).append(": (").append(storeLocatorModel.getLatitude()).append(",").append(storeLocatorModel.getLongitude()).append(")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called once per non-null reply, even when nothing was parsed.
        this.listener.onStoresParsed(this.storeList, this.carterStoreList, this.hasCarterStore);
    }

    private void requestStores() {
        this.requestManager.sendJsonRequest(0, url, null, this, null, new DefaultRetryPolicy(20000, 3, 1.0f), "StoreLocatorRequestHelper");
    }

    @Override
    public void onResponse(Object obj) {
        // The cast selects the JSONObject overload, so this method does not call itself.
        onResponse((JSONObject) obj);
    }

    public void onResponse(JSONObject jSONObject) {
        // A null reply is dropped without telling the listener.
        if (jSONObject != null) {
            parseStores(jSONObject);
        }
    }
}
