/*
 * Sends a POST asking the server to delete an uploaded image, identified by bucket name, access
 * key and ftk, then tells a DeleteImageListener when the request ends. Both the response handler
 * and the error handler call onSuccess, so the caller learns that the request finished but not how
 * it turned out.
 */
package app.request2;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;

public class DeleteImageHelper implements ResponseListener {
    /**
     * Assigned in deleteImage, not in the constructor, so deleteImage must run before any callback
     * can use it.
     */
    private DeleteImageListener listener;
    private RequestHandler requestManager;
    private String tag = "DeleteImageFromSeverHelper";

    public interface DeleteImageListener {
        void onSuccess();
    }

    public DeleteImageHelper() {
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        // The error message and code are dropped, and onSuccess is called just as it is for a
        // response.
        this.listener.onSuccess();
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void deleteImage(DeleteImageListener deleteImageListener, String str, String str2, String str3) {
        this.listener = deleteImageListener;
        String deleteUploadedImagesUrl = UrlConfig.getInstance().getDeleteUploadedImagesUrl();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("bucketname", str);
            jSONObject.put("accesskey", str2);
            jSONObject.put("ftk", str3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 1 with the JSON body and no retry policy. The request is sent even if building
        // the body threw; in that case the body holds only the keys put before the failure.
        this.requestManager.sendJsonRequest(1, deleteUploadedImagesUrl, jSONObject, this, null, null, this.tag);
    }

    public void handleResponse(JSONObject jSONObject) {
        this.listener.onSuccess();
    }
}
