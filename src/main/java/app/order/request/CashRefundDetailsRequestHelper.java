/*
 * Requests cash refund records and delivers them as a list to a CashRefundDetailsListener.
 * submitRefundDetails sends a body holding the session token and the cnid kept by AppController2.
 * The reply comes back through onResponse and is parsed by CashRefundListParser. The parsed list
 * or an error then goes to the listener.
 */
package app.order.request;

import java.util.ArrayList;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.analytics3.RequestHandler;
import api.model.RefundItem;
import api.parser.CashRefundListParser;

public class CashRefundDetailsRequestHelper implements ResponseListener {

    private final CashRefundDetailsListener listener;
    private RequestHandler requestManager;
    private String tag = "CashRefundDetailsRequestHelper";
    private String url = "";

    public CashRefundDetailsRequestHelper(CashRefundDetailsListener listener) {
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void submitRefundDetails(String cnid, String auth){
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("ftk", auth);
            // The cnid value is read from AppController2 at call time.
            jsonObject.put("cnid", AppController2.getInstance().getCnidValue());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the body, not only JSONException, drops it; onError
            // then reports code 1003 on the calling thread.
            jsonObject = null;
        }


        if (jsonObject != null) {

            // The URL is fetched again on each call and kept in the field.
            url = UrlConfig.getInstance().getCashRefundByUserUrl();
            requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, tag);
        }
        else
            onError(tag+" POst params is Null.", 1003);
    }
    public void handleResponse(JSONObject response) {
        // A null or empty reply gives no callback.
        if (response != null && response.length() > 0) {

            CashRefundListParser cashRefundDetailsParser = new CashRefundListParser();

            cashRefundDetailsParser.parse(response, new CashRefundListParser.ListCallback() {

                @Override
                public void onSuccess(ArrayList callBackList) {

                    listener.onRefundDetails(callBackList);

                }

                @Override
                public void onError(String error) {

                    // The parser's error text is dropped; the listener always sees JSON_EXCEPTION
                    // with code 1002.
                    listener.onError8("JSON_EXCEPTION", 1002);
                }
            });
        }
    }

    @Override
    public void onError(String error, int callFrom) {
        listener.onError8(error, callFrom);
    }

    public interface CashRefundDetailsListener{
        void onRefundDetails(ArrayList<RefundItem> callBackList);
        void onError8(String error, int callFrom);
    }

}
