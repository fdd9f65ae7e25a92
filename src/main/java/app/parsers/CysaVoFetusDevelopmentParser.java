/*
 * Builds a FetusDevelopment, with the current week, the total week and a list of FetusImage
 * records, from a response whose "msg" is "1", and passes it to onSuccess. A null response, any
 * other msg, or a missing "result" object all end in onError(20) with the same message.
 */
package app.parsers;

import app.fetus.FetusDevelopment;
import app.fetus.FetusImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CysaVoFetusDevelopmentParser {
    private final String tag = CysaVoFetusDevelopmentParser.class.getSimpleName();
    public void parse(JSONObject jsonObject, CysaVoFetusDevelopmentCallback callback){
        FetusDevelopment fetusDevelopment = new FetusDevelopment();
        if (jsonObject != null) {
            String msg = jsonObject.optString("msg", "").trim();
            // The msg is trimmed and compared without case, so " 1 " is accepted; anything else,
            // including a missing msg (empty string), is an error.
            if (msg.equalsIgnoreCase("1")) {
                JSONObject object = jsonObject.optJSONObject("result");
                if (object == null) {
                    callback.onError(20, tag + " Response is null");
                    return;
                }
                fetusDevelopment.setCurrentWeek(object.optInt("currentWeek", 0));
                fetusDevelopment.setTotalWeek(object.optInt("totalWeek", 0));

                JSONArray medications = object.optJSONArray("images");
                // The images list is attached only when an "images" array exists, so without one
                // the model keeps whatever image value it was built with.
                ArrayList images = new ArrayList();
                if (medications != null) {
                    JSONObject obj;
                    FetusImage image;
                    int size = medications.length();
                    for (int i = 0; i < size; i++) {
                        obj = medications.optJSONObject(i);
                        image = new FetusImage();
                        // optString and optInt without a fallback give "" and 0 for missing keys,
                        // while a missing week falls back to 1.
                        image.setImage(obj.optString("image"));
                        image.setImageWidth(obj.optInt("imageWidth"));
                        image.setImageHeight(obj.optInt("imageHeight"));
                        image.setTwodscan(obj.optString("twodscan"));
                        image.setTwodscanWidth(obj.optInt("twodscanWidth"));
                        image.setTwodscanHeight(obj.optInt("twodscanHeight"));
                        image.setThreedscan(obj.optString("threedscan"));
                        image.setThreedscanWidth(obj.optInt("threedscanWidth"));
                        image.setThreedscanHeight(obj.optInt("threedscanHeight"));
                        image.setWeek(obj.optInt("week", 1));
                        images.add(image);
                    }
                    fetusDevelopment.setImages(images);
                }
                callback.onSuccess(fetusDevelopment);
            } else {
                callback.onError(20, tag + " Response is null");
            }
        } else {
            callback.onError(20, tag + " Response is null");
        }
    }

    public interface CysaVoFetusDevelopmentCallback {
        void onSuccess(FetusDevelopment fetusDevelopment);
        void onError(int errorCode, String errorMessage);
    }
}
