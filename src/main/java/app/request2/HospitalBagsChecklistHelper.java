/*
 * Fetches a hospital bag checklist as an email draft. requestChecklist sends a bodyless request,
 * and the reply is parsed by HospitalBagsChecklistParser. A successful parse is delivered through
 * onChecklist, and parser errors and transport errors both reach the listener through this class's
 * onError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.parser2.HospitalBagsChecklistParser;
import app.model7.EmailDraft;
import org.json.JSONObject;

public class HospitalBagsChecklistHelper implements ResponseListener {

    /**
     * Read from AppConfig when each instance is created, not once per class.
     */
    private String url = AppConfig.getInstance().getHospitalBagsChecklistUrl();
    private Listener listener;

    public interface Listener {
        void onChecklist(EmailDraft checklist);

        void onError(String message, int errorCode);
    }

    public HospitalBagsChecklistHelper(Listener listener) {
        this.listener = listener;
    }

    public void requestChecklist() {
        RequestHandler.getInstance().sendJsonRequest(0, url, null, this, null, null, "HospitalBagsChecklistRequestHelper");
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject object) {
        // The reply is passed to the parser without a null check.
        new HospitalBagsChecklistParser(object, new HospitalBagsChecklistParser.HospitalBagsChecklistCallback() {
            @Override
            public void onSuccess(EmailDraft draft) {
                listener.onChecklist(draft);
            }

            @Override
            public void onError(String message, int errorCode) {
                // Routes parser errors through the outer onError, so both error sources share one
                // path to the listener.
                HospitalBagsChecklistHelper.this.onError(message, errorCode);
            }
        });
    }

    @Override
    public void onError(String errorString, int errorCode) {
        listener.onError(errorString, errorCode);
    }
}
