/*
 * Posts caller-built parameters to the saving-offer detail URL and turns the JSON reply into a
 * list of offer details for the listener. The reply is parsed with SavingOfferDetailParser. A
 * non-empty list is delivered through onOfferDetails, and an empty or null list becomes NULL with
 * 100. Parser and transport errors are forwarded unchanged.
 */
package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.parser2.SavingOfferDetailParser;
import java.util.ArrayList;
import org.json.JSONObject;

public class GuaranteedSavingOfferDetailsHelper implements ResponseListener {
    private Context context;
    private RequestHandler requestManager;
    private Listener listener;
    /**
     * Public and resolved from UrlConfig once when the class loads, so it is fixed for the life of
     * the process.
     */
    public final static String guaranteedSavingOfferUrl = UrlConfig.getInstance().getSavingOfferDetailUrl();

    public interface Listener {
        void onOfferDetails(ArrayList offerDetailsModels);

        void onError(String errorString, int errorCode);
    }

    public GuaranteedSavingOfferDetailsHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse(((JSONObject) response));
    }

    public void requestOfferDetails(JSONObject postParams) {
        // Null parameters send nothing and produce no callback, so the listener never hears back.
        if (postParams != null)
            requestManager.sendJsonRequest(1, guaranteedSavingOfferUrl, postParams, this, null, null, "GuaranteedSavingOfferDetailsRequestHelper");

    }

    public void handleResponse(JSONObject response) {
        // A null response is dropped without notifying the listener.
        if (response != null) {
            SavingOfferDetailParser offerDetailParser = new SavingOfferDetailParser();
            offerDetailParser.parse(response, new SavingOfferDetailParser.SavingOfferDetailCallback() {
                @Override
                public void onSuccess(ArrayList offerDetailsModels) {
                    // Success needs at least one detail model; otherwise the listener gets
                    // onError("NULL", 100).
                    if (offerDetailsModels != null && offerDetailsModels.size() > 0) {
                        listener.onOfferDetails(offerDetailsModels);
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
