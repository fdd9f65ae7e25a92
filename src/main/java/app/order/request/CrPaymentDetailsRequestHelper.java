/*
 * Requests data from the cash refund bank details URL and hands the OsrItemLists parsed by
 * CashRefundParser to a CrPaymentDetailsListener. submitPaymentDetails sends its body through the
 * shared RequestHandler, and the reply returns through onResponse.
 */
package app.order.request;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import api.model.OsrItemLists;
import app.analytics3.RequestHandler;
import api.parser.CashRefundParser;

public class CrPaymentDetailsRequestHelper implements ResponseListener {

    private final CrPaymentDetailsListener listener;
    private RequestHandler requestManager;
    private String tag = "CRPaymentDetailshelper";
    private String url = "";

    public CrPaymentDetailsRequestHelper(CrPaymentDetailsListener listener) {
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }


    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void submitPaymentDetails(String cnid, String auth){
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            // ftk is the only key sent.
            jsonObject.put("ftk", auth);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the body drops it, and onError reports code 1003 on the
            // calling thread.
            jsonObject = null;
        }


        if (jsonObject != null) {

            url = UrlConfig.getInstance().getCashRefundBankDetailsUrl();
            requestManager.sendJsonRequest(1, url , jsonObject, this, null, null, tag);
        }
        else
            onError(tag+" POst params is Null.", 1003);
    }
    public void handleResponse(JSONObject response) {
        // A null or empty reply gives no callback to the listener.
        if (response != null && response.length() > 0) {

            CashRefundParser cashRefundParser = new CashRefundParser();

            cashRefundParser.parse(response, new CashRefundParser.Callback2() {

                 @Override
                 public void onSuccess(OsrItemLists orderDetailPojo) {

                     listener.onDetails(orderDetailPojo);

                 }

                 @Override
                 public void onError(String error) {

                     // The parser's error text is replaced by JSON_EXCEPTION with code 1002.
                     listener.onError7("JSON_EXCEPTION", 1002);
                 }
             });
         }
    }

    @Override
    public void onError(String error, int callFrom) {
        listener.onError7(error, callFrom);
    }

    /**
     * onError7 receives both RequestHandler errors, with the code RequestHandler supplies, and
     * parse errors.
     */
    public interface CrPaymentDetailsListener{
        void onDetails(OsrItemLists pojo);
        void onError7(String error, int callFrom);
    }

}
