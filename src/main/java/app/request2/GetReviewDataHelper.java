/*
 * Fetches review data for a product. fetchReviewData stores the listener and sends the ftk token
 * and the product id. The handler then calls onResponse, and UserReviewParser turns the reply into
 * a list that is passed to the listener's onSuccess. Parse failures and transport failures both
 * reach the listener's onError with only a message, so transport error codes are dropped. Every
 * step is logged through Logger.logError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.log.Logger;
import app.parser2.UserReviewParser;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewDataHelper implements ResponseListener {

    public RequestHandler requestManager;

    public interface Listener {
        void onSuccess(ArrayList models);

        void onError(String message);
    }

    public Listener listener;

    public GetReviewDataHelper() {
        requestManager = RequestHandler.getInstance();
    }

    public void fetchReviewData(String productId, String categoryId, String ftkToken, Listener listener) {

        // The listener is replaced on every call. If a second fetch starts before the first reply
        // arrives, both replies go to the newest listener.
        this.listener = listener;
        String GET_PRODUCT_REVIEW_DATA = AppConfig.getInstance().getUserReviewUrl();

        JSONObject postParams = new JSONObject();
        try {
            postParams.put("ftk", ftkToken);
            postParams.put("ProductID", productId);
        } catch (JSONException e) {

        }

        // The request is sent even if a put above threw, carrying whatever keys were added before
        // the exception.
        requestManager.sendJsonRequest(1, GET_PRODUCT_REVIEW_DATA, postParams, this, null, null, "GetReviewDataForProdByUser");
    }

    public void handleReviewResponse(JSONObject rawObject) {

        Logger.getInstance().logError("GetReviewDataForProdByUser", "onRequestSuccess==>" + rawObject);

        // rawObject is not checked for null before parsing, so a null reply goes straight to the
        // parser.
        UserReviewParser reviewParser = new UserReviewParser();
        reviewParser.parse(rawObject, new UserReviewParser.UserReviewCallback() {
            @Override
            public void onSuccess(ArrayList model) {
                Logger.getInstance().logError("GetReviewDataForProdByUser", "onReviewParseSuccess==>" + model.toString());

                listener.onSuccess(model);
            }

            @Override
            public void onError(String message) {
                Logger.getInstance().logError("GetReviewDataForProdByUser", "onReviewParseError==>" + message);
                listener.onError(message);
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        handleReviewResponse((JSONObject) response);
    }

    @Override
    public void onError(String errorString, int errorCode) {
        // Only the message is logged and forwarded; errorCode goes no further.
        Logger.getInstance().logError("GetReviewDataForProdByUser", "onRequestErrorCode==>" + errorString);
        listener.onError(errorString);
    }
}
