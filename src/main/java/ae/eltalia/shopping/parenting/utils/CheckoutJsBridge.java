/*
 * Exposes two methods to page JavaScript through @JavascriptInterface and turns each JSON string
 * argument into a JSONObject for CheckoutBridgeListener. A null argument is reported as error code
 * 20. A parse failure is tracked, then reported as code 1001 with the exception message.
 */
package ae.eltalia.shopping.parenting.utils;

import android.webkit.JavascriptInterface;

import app.common.AnalyticsTracker;
import app.config.NetworkUtils;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutJsBridge {

    private String tag = "CheckoutBridgeInterface";
    private CheckoutBridgeListener listener;

    public CheckoutJsBridge(CheckoutBridgeListener listener) {
        this.listener = listener;
        Logger.getInstance().logError(tag, "CheckoutBridgeInterface constructor");
    }

    /**
     * JavascriptInterface methods are called on a background thread, not the UI thread, so a
     * listener that touches views must switch threads itself.
     */
    @JavascriptInterface
    public void changeNavbarBackground(String jsonString) {
        System.out.println("Eltalia: AndroidBridge.");
        Logger.getInstance().logError(tag, "changeNavbarBackground: " + "jsonString: " + jsonString);

        if (jsonString != null) {
            try {

                JSONObject jsonObject = new JSONObject(jsonString);

                // The broad catch also covers exceptions thrown by onNavbarChanged, which are then
                // reported through onNavbarError.
                listener.onNavbarChanged(jsonObject);

            } catch (Exception e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
                listener.onNavbarError(NetworkUtils.getExceptionMessage(e), 1001);
            }
        } else {
            listener.onNavbarError("AndroidBridge jsonString response is null", 20);
        }
    }

    @JavascriptInterface
    public void paymentSuccessful(String paymentResponseString) {
        System.out.println("Eltalia: Payment Successful.");
        Logger.getInstance().logError(tag, "paymentSuccessful: " + paymentResponseString);

        if (paymentResponseString != null) {
            try {

                JSONObject jsonObject = new JSONObject(paymentResponseString);

                // Only JSONException is caught here, so an exception thrown by onPaymentSuccess
                // propagates to the caller.
                listener.onPaymentSuccess(jsonObject);

            } catch (JSONException e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
                listener.onPaymentError(NetworkUtils.getExceptionMessage(e), 1001);
            }
        } else {
            listener.onPaymentError("Payment Successful but jsonString response is null", 20);
        }
    }


    public interface CheckoutBridgeListener {

        void onPaymentSuccess(JSONObject paymentResponseJSONObj);

        void onPaymentError(String msg, int errorCode);

        void onNavbarChanged(JSONObject jsonObj);

        void onNavbarError(String msg, int errorCode);

    }
}
