/*
 * Loads saving-offer details for one subscription id. requestSavingOfferDetails builds the URL
 * from the id and sends the request without a body. onResponse passes the JSON to
 * GsoSavingOfferDetailsParser, and a non-empty model list is delivered together with the parser's
 * message, offer URL and description. An empty or null list becomes the error NULL with 100.
 * Parser and transport errors are passed through unchanged.
 */
package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.parser2.GsoSavingOfferDetailsParser;
import java.util.ArrayList;
import org.json.JSONObject;

public class GsoSavingOfferSubscribeDetailsHelper implements ResponseListener {
    private Context context;
    private RequestHandler requestManager;
    private Listener listener;

    public interface Listener {
        void onSavingOfferDetails(ArrayList savingOfferSubscribeModels,String errorMessage,String offerUrl,String offerDesc);
        void onError(String errorString, int errorCode);
    }

    public GsoSavingOfferSubscribeDetailsHelper(Context context, Listener listener) {
        this.context = context;
        requestManager = RequestHandler.getInstance();
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse(((JSONObject) response));
    }

    public void requestSavingOfferDetails(String subscribeId) {
        // String concatenation turns a null id into the text "null" inside the URL instead of
        // throwing.
        String savingOfferSubscribeUrl = UrlConfig.getInstance().getGsoDetailsUrl(""+subscribeId);
        requestManager.sendJsonRequest(0, savingOfferSubscribeUrl, null, this, null, null, "GsoSavingOfferSubscribeDetailsRequestHelper");
    }

    public void handleResponse(JSONObject response) {
        // A null response returns here without calling the listener, so the caller hears nothing.
        if (response != null) {
            GsoSavingOfferDetailsParser savingOfferSubscribeParser = new GsoSavingOfferDetailsParser();
            savingOfferSubscribeParser.parse(response, new GsoSavingOfferDetailsParser.GsoSavingOfferCallback() {
                @Override
                public void onSuccess(ArrayList savingOfferSubscribeModels,String errorMessage,String offerUrl,String offerDesc) {
                    // Example: a list with two models is delivered, while a null list or an empty
                    // one leads to onError("NULL", 100).
                    if (savingOfferSubscribeModels != null && savingOfferSubscribeModels.size() > 0) {
                        listener.onSavingOfferDetails(savingOfferSubscribeModels,errorMessage,offerUrl,offerDesc);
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
