/*
 * Loads the saving-offer subscription list from a fixed configured URL with a bodyless request.
 * The JSON reply goes through SavingOfferSubscribeParser, and a non-empty list reaches the
 * listener together with the redirect URL. An empty or null list is reported as NULL with 100.
 * Parser errors and transport errors reach the listener's onError with their message and code
 * unchanged.
 */
package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.parser2.SavingOfferSubscribeParser;
import java.util.ArrayList;
import org.json.JSONObject;

public class GsoSavingOfferSubscribeHelper implements ResponseListener {
    private Context context;
    private RequestHandler requestManager;
    private Listener listener;
    /**
     * Resolved once when the class loads, shared by all instances.
     */
    private static final String savingOfferSubscribeUrl = AppConfig.getInstance().getGsoSubscribeUrl();

    public interface Listener {
        void onSavingOfferSubscribe(ArrayList savingOfferSubscribeModels, String redirectUrl);

        void onError(String errorString, int errorCode);
    }

    public GsoSavingOfferSubscribeHelper(Context context, Listener listener) {
        this.context = context;
        requestManager = RequestHandler.getInstance();
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse(((JSONObject) response));
    }

    public void requestSavingOfferSubscribe() {
        // Nothing is sent when the helper is constructed; the caller must call this method to
        // start the request.
        requestManager.sendJsonRequest(0, savingOfferSubscribeUrl, null, this, null, null, "GsoSavingOfferSubscribeRequestHelper");
    }

    public void handleResponse(JSONObject response) {
        // A null response ends here without any callback to the listener.
        if (response != null) {
            SavingOfferSubscribeParser savingOfferSubscribeParser = new SavingOfferSubscribeParser();
            savingOfferSubscribeParser.parse(response, new SavingOfferSubscribeParser.SavingOfferSubscribeCallback() {
                @Override
                public void onSuccess(ArrayList savingOfferSubscribeModels, String RedirectURL) {
                    // Only a non-null list with at least one model counts as success. Zero models
                    // is reported as an error even if the parser succeeded.
                    if (savingOfferSubscribeModels != null && savingOfferSubscribeModels.size() > 0) {
                        listener.onSavingOfferSubscribe(savingOfferSubscribeModels, RedirectURL);
                    } else {
                        listener.onError("NULL",100);
                    }
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    listener.onError(errorMessage, errorCode);
                }
            });
        }
    }

    @Override
    public void onError(String errorString, int errorCode) {

        listener.onError(errorString, errorCode);
    }


}
