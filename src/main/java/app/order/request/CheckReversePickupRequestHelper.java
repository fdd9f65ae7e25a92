/*
 * Asks the server about reverse pickup for one order item at a pin code and passes the returned
 * text to a CheckReversePickupListener. Requests go through the shared RequestHandler, with this
 * object as the ResponseListener.
 */
package app.order.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;

public class CheckReversePickupRequestHelper implements ResponseListener {

	private static final String url = UrlConfig.getInstance().getCheckReversePickUpUrl();
	private CheckReversePickupListener listener;
	private RequestHandler requestManager;
	String tag="CheckReversePickupRequestHelper";

	public CheckReversePickupRequestHelper(CheckReversePickupListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}

	public void checkReversePickup(String poid, int pinCode, String poItemId, String stokType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("POID", poid);
			jsonObject.put("POItemID", poItemId);
			jsonObject.put("PinCode", pinCode);
			jsonObject.put("StockType", stokType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only a JSONException on the first key leaves the body empty; then the request is skipped
		// silently, with no callback.
		if (jsonObject.length() > 0) {
			requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, tag);
		}
	}

	public void handleResponse(JSONObject response) {
		// A reply lacking CheckReversePickUpResult is dropped without a callback; the result
		// string is passed on unchanged.
		if (response != null && response.length() > 0
				&& response.has("CheckReversePickUpResult")) {
			String result;
			result = response.optString("CheckReversePickUpResult");
			listener.onResult(result);
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError(error, callFrom);
	}
	
	public interface CheckReversePickupListener {
		void onResult(String result);
		void onError(String error, int callFrom);
	}

}
