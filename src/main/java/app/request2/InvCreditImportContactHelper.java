/*
 * Requests user consent data for a given source as soon as it is built. The URL is derived from
 * the source and sent as a bodyless request. The JSON reply is parsed into a UserConsentModel for
 * the listener. Parser and transport errors go to the listener's onError unchanged.
 */
package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.log.Logger;
import app.parser2.UserConsentParser;
import app.model7.UserConsentModel;
import org.json.JSONObject;

public class InvCreditImportContactHelper implements ResponseListener {

    private String source;
    /**
     * Field initializers run before the constructor body, so requestManager is set by the time
     * requestImportContacts runs.
     */
    private RequestHandler requestManager = RequestHandler.getInstance();
    private Listener listener;

    public interface Listener {
        void onContactsImported(UserConsentModel model);

        void onError(String message, int errorCode);
    }

    public InvCreditImportContactHelper(Context context, String source, Listener listener) {
        this.listener = listener;
        // source must be assigned before the request starts, because the URL is built from it.
        this.source = source;

        // The request is sent from inside the constructor, so callbacks can arrive as soon as
        // construction ends.
        requestImportContacts();
    }

    private void requestImportContacts() {
        String url = AppConfig.getInstance().getUserConsentUrl(source);
        Logger.getInstance().logError("InvCreditImportContactHelper", "invCredImpContactURL : " + url);
        requestManager.sendJsonRequest(0, url, null, this, null, null, "InvCreditImportContactHelper");
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        // A null response is dropped without any callback.
        if (response != null) {
            UserConsentParser parser = new UserConsentParser();
            parser.parse(response, new UserConsentParser.UserConsentCallback() {
                @Override
                public void onSuccess(UserConsentModel model) {
                    listener.onContactsImported(model);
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
