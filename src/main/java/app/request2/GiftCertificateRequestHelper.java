/*
 * Posts the brand, subcategory, language and cnid values to the gift certificate data URL, and
 * converts the reply with GiftCertificateParser into a list for GiftCertificateListener. The URL
 * is read once when the class is initialised, while the body values are read from AppConfig,
 * AppUtils and AppController2 on each send. Empty results, null replies and parse failures all
 * become listener errors with fixed messages and codes.
 */
package app.request2;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.common.AppUtils;
import app.config3.AppController2;
import app.log.Logger;
import app.network.ResponseListener;
import app.parser2.GiftCertificateParser;

public class GiftCertificateRequestHelper implements ResponseListener {
    /**
     * Static, so it is resolved once per class load and shared by all instances; later UrlConfig
     * changes do not affect it.
     */
    private static final String GIFT_CERTIFICATE_URL = UrlConfig.getInstance().getGiftCertificateDataUrl();
    private static final String TAG = GiftCertificateRequestHelper.class.getSimpleName();
    private RequestHandler requestHelper;
    private GiftCertificateListener listener;

    public GiftCertificateRequestHelper(Context context, GiftCertificateListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void sendRequest() {
        // If RequestHandler.getInstance gave null, nothing is sent and the listener is not called.
        if (requestHelper != null) {
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("brandid", AppConfig.getInstance().getBrandId());
                jsRequest.put("subcatid", AppConfig.getInstance().getSubCategoryId());
                jsRequest.put("ln", AppUtils.getLanguageCode());
                jsRequest.put("cnid", AppController2.getInstance().getCnidValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuffer url = new StringBuffer(GIFT_CERTIFICATE_URL);
            requestHelper.sendJsonRequest(1, url.toString(), jsRequest, this, null, null, "GiftCertificate");
        }
    }

    public void parseResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            Logger.getInstance().logError(TAG, "values:  " + jsonObject.toString());
            new GiftCertificateParser().parse(jsonObject, new GiftCertificateParser.GiftCertificateCallback() {
                public void onSuccess(List giftCertificateModelList) {
                    // A null or empty list counts as no data and gives NULL_RESPONSE with code 20,
                    // so listener.onSuccess only sees a non-empty list.
                    if (giftCertificateModelList != null && giftCertificateModelList.size() > 0) {
                        listener.onSuccess(giftCertificateModelList);
                    } else {
                        listener.onError("NULL_RESPONSE", 20);
                    }
                }

                public void onError(String error, int errorCode) {
                    // The parser's message and code are replaced by JSON_EXCEPTION and 1002.
                    listener.onError("JSON_EXCEPTION", 1002);
                }
            });
        } else {
            // A null reply reports the same NULL_RESPONSE and code 20 as an empty list, so the
            // listener cannot tell the two apart.
            listener.onError("NULL_RESPONSE", 20);
        }

    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface GiftCertificateListener {
        void onSuccess(List listModel);

        void onError(String errorMessage, int errorCode);
    }
}
