/*
 * Sends order or shipment cancellation requests through the shared RequestHandler and turns the
 * reply into a message and result pair for a CancelOrderListener. cancelOrder and cancelShipment
 * build nearly the same body, with cancelShipment adding Shipmentid. They send to different URLs
 * with JSON headers, and both register this object as the ResponseListener. A body that cannot be
 * built, a null reply and RequestHandler errors all reach the listener's onError, each with its
 * own code.
 */
package app.order.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;

public class CancelOrderRequestHelper implements ResponseListener {

	/**
	 * These URLs are read from UrlConfig each time a helper is constructed, not once per class.
	 */
	private String cancelUrl = UrlConfig.getInstance().getCancelOrderUrl();
	private String cancelShipmentUrl = UrlConfig.getInstance().getCancelShipmentUrl();
	private String cancelSubReasonUrl = UrlConfig.getInstance().getCancelProductUrl();
	private RequestHandler requestManager;
	private CancelOrderListener listener;

	public CancelOrderRequestHelper(CancelOrderListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}
	
	public void cancelOrder(String auth,String POID,int reasonId, int sub_reasonId,String comment, String device_type, String shippingMobile){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("FC_AUTH", auth);
			jsonObject.put("POID", POID);
			jsonObject.put("ReasonId",reasonId);
			jsonObject.put("SubReasonId", sub_reasonId);			
			jsonObject.put("Comment",comment);
			jsonObject.put("DeviceType", device_type);
			jsonObject.put("ShipMobileNo", shippingMobile);
		} catch (JSONException  e) {
			e.printStackTrace();
			// Resetting to null on any JSONException means a partly built body is never sent; the
			// listener gets onError with code 1003 instead, on the calling thread.
			jsonObject = null;
		}

		if (jsonObject != null) {
			// Both send methods use the same request tag, so the tag alone does not tell the two
			// requests apart.
			requestManager.sendJsonRequest(1,cancelUrl, jsonObject, this, RequestHeaders.jsonHeaders(), null,"CancelOrderRequesthelper");
		}
		else
			onError("CancelOrderRequesthelper Post Params is null.", 1003);
	}

	public void cancelShipment(String auth,String POID,int reasonId, int sub_reasonId,String comment, String shipId, String device_type, String shippingMobile){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("FC_AUTH", auth);
			jsonObject.put("POID", POID);
			jsonObject.put("ReasonId",reasonId);
			jsonObject.put("SubReasonId", sub_reasonId);			
			jsonObject.put("Comment",comment);
			jsonObject.put("Shipmentid",shipId);
			jsonObject.put("DeviceType", device_type);
			jsonObject.put("ShipMobileNo", shippingMobile);
		} catch (JSONException  e) {
			e.printStackTrace();
			jsonObject = null;
		}

		if (jsonObject != null) {
			requestManager.sendJsonRequest(1,cancelShipmentUrl, jsonObject, this, RequestHeaders.jsonHeaders(), null,"CancelOrderRequesthelper");
		}
		else
			onError("CancelOrderRequesthelper Post Params is null.", 1003);
	}
	
	public void handleResponse(JSONObject response) {
		// Any non-null reply produces onResult, with a missing Message or Result arriving as an
		// empty string, so the listener always gets two non-null strings and must judge the
		// outcome from them; a null reply goes to onError with code 20.
		if (response != null) {
			String message=response.optString("Message", "");
			String result=response.optString("Result","");
			listener.onResult(message,result);
		}
		else
			onError("CancelOrderRequesthelper >> Response is null.",20);
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError(error, callFrom);
	}

	
	public interface CancelOrderListener {
		void onResult(String message, String result);
		void onError(String error, int callFrom);
	}

}
