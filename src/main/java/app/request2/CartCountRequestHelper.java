/*
 * Posts the cart cookie and the cnid value to the cart product count URL, then hands the JSON
 * reply to CartProductCountParser, whose string result becomes the listener's cart count. Parser
 * errors go through this helper's own onError, so network and parse failures reach
 * CartCountListener by the same path.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.parser2.CartProductCountParser;
import app.network.ResponseListener;

public class CartCountRequestHelper implements ResponseListener {

    /**
     * Fixed when the helper is constructed, whereas the cnid value in the body is read again at
     * each send, so the two can differ if that value changes in between.
     */
    private final String url = UrlConfig.getInstance().getCartProductCountUrl(AppController2.getInstance().getCnidValue());
    private CartCountListener listener;
    private RequestHandler requestHelper;

    public CartCountRequestHelper(CartCountListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    public void sendRequest(String cookie) {
        // Any exception while building or sending is only printed, and the listener gets no
        // callback in that case.
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("ProCookie", cookie);
            requestParams.put("cnid", AppController2.getInstance().getCnidValue());
            Logger.getInstance().logError("CartCountRequestHelper", "CART COUNT cartcount url : " + url + " params :" + requestParams);
            Logger.getInstance().logError("CartCountRequestHelper", "CART COUNT ProCookie:" + requestParams.toString());
            // Sent with JSON headers from RequestHeaders and no retry policy; the reply comes back
            // through onResponse.
            requestHelper.sendJsonRequest(1, url, requestParams, this, RequestHeaders.jsonHeaders(), null, "CartCountRequestHelper");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void parseResponse(JSONObject jsResponse) {
        Logger.getInstance().logError("CartCountRequestHelper", "CART COUNT Cart Count:" + jsResponse.toString());
        new CartProductCountParser().parseCartProductCount(jsResponse, new CartProductCountParser.CartCountCallback() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            public void onError(String error, int errorCode) {
                // The call is qualified with the outer class because an unqualified onError here
                // would resolve to this callback itself and recurse.
                CartCountRequestHelper.this.onError(error, errorCode);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface CartCountListener {
        void onSuccess(String cartProductCount);

        void onError(String errorMessage, int errorCode);
    }
}
