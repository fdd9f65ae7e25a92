/*
 * Loads the newborn checklist and returns it as a NewBornModel. fetchChecklist requests the
 * checklist URL with no body and no headers. The JSON reply goes through onResponse into
 * handleChecklistResponse, whose parser reports either a model or an error. Parser errors are sent
 * through this class's own onError, so request failures and parse failures share one path to
 * Callback.onError.
 */
package app.request2;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.model7.NewBornModel;
import app.parser2.NewBornChecklistParser;

public class NewBornChecklistRequestHelper implements ResponseListener {
    private String requestUrl;
    private Callback callback;

    public NewBornChecklistRequestHelper(Callback callback) {
        // The URL is taken from UrlConfig once, when the helper is constructed.
        requestUrl = UrlConfig.getInstance().getNewbornChecklistUrl();
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleChecklistResponse((JSONObject) response);
    }

    public void fetchChecklist() {
        RequestHandler requestManager = RequestHandler.getInstance();
        requestManager.sendJsonRequest(
                0,
                requestUrl,
                null,
                this,
                null,
                null,
                "NewBornChecklistRequestHelper"
        );
    }

    public void handleChecklistResponse(JSONObject response) {
        // The response and the callback are given to the parser's constructor, and no other parser
        // method is called here. The jsonResponse passed to onSuccess is not forwarded to the
        // caller.
        NewBornChecklistParser parser = new NewBornChecklistParser(response, new NewBornChecklistParser.NewBornChecklistCallback() {
            @Override
            public void onError(String error, int errorcode) {
                NewBornChecklistRequestHelper.this.onError(error, errorcode);
            }

            @Override
            public void onSuccess(NewBornModel newBornModel, JSONObject jsonResponse) {
                callback.onSuccess(newBornModel);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback {
        void onSuccess(NewBornModel model);

        void onError(String errorMessage, int errorCode);
    }
}
