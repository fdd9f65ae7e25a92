/*
 * Uploads image bytes as a multipart request to a caller-given URL and reports either the returned
 * image URL or an error to the callback passed at construction.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONObject;

public class ImageUploadHelper implements ResponseListener {

    ImageUploadCallback callback;
    private RequestHandler requestManager;

    public ImageUploadHelper(ImageUploadCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    public void uploadImage(boolean isModelPost, byte[] imageByte, String url) {
        requestManager.sendMultipartRequest(isModelPost, url, imageByte, this, RequestHeaders.jsonHeaders(), null, "ImageUploadhelper");
    }

    @Override
    public void onResponse(Object response) {
        parseUploadResponse((JSONObject) response);

    }

    /**
     * Success needs a trimmed 'result' equal to 'success' in any letter case and a non-blank
     * 'image_url'. For example, {result: " Success ", image_url: ""} fails with 1004, while a null
     * response fails with 20. The URL handed on is trimmed.
     */
    public void parseUploadResponse(JSONObject response) {

        if (response != null) {
            String result = response.optString("result", "");
            result = result.trim();
            if (result.equalsIgnoreCase("success")) {
                String imageUrl = response.optString("image_url", "");
                imageUrl = imageUrl.trim();
                if (imageUrl.length() > 0) {
                    callback.onImageUploaded(imageUrl);
                    return;
                }
            }
            onError("ImageUploadhelper >> result is not success or image url in empty", 1004);
        } else {
            onError("ImageUploadhelper >> result is null", 20);
        }

    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        callback.onError(errorMessage, errorCode);
    }

    public interface ImageUploadCallback {
        void onImageUploaded(String imageUrl);

        void onError(String errorMessage, int errorCode);
    }
}
