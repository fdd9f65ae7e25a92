/*
 * Sends the AWBNo, courier name, ticket number and receipt image name with the session token, and
 * reduces the server's UptAwbNoShipComResult text to a boolean for an UpdateSelfReturnListener.
 * The Context is kept only for the relogin broadcast.
 */
package app.order.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;

public class UpdateSelfReturnRequestHelper implements ResponseListener {

	/**
	 * Read from UrlConfig when each helper is constructed.
	 */
	private String url = UrlConfig.getInstance().getUpdateSelfReturnUrl();
	private UpdateSelfReturnListener listener;
	private RequestHandler requestManager;
	private Context context;

	public UpdateSelfReturnRequestHelper(Context cntx, UpdateSelfReturnListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
		context = cntx;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}

	
	
	public void submitSelfReturnUpdate(String awbNo, String courierName, String issueNo, String fileName, String auth, String extra){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("AWBNo", awbNo);
			jsonObject.put("ShippingCompany", courierName);
			jsonObject.put("TicketNo", issueNo);
			jsonObject.put("ReceiptImageName", fileName);
			jsonObject.put("ftk", auth);
			jsonObject.put("DeviceType", "Android_V63");
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException drops the whole body, and onError reports code 1003 on the calling
			// thread instead of sending.
			jsonObject = null;
		}

		if (jsonObject != null) {
			requestManager.sendJsonRequest(1,this.url, jsonObject, this, RequestHeaders.jsonHeaders(), null,"UpdateSelfReturnRequestHelper");
		}
		else
			onError("UpdateSelfReturnRequestHelper Post Params is null.", 1003);
	}
	
	public void handleResponse(JSONObject response) {
		
		// A null reply goes to onError with code 20.
		if (response != null) {
			String result  = response.optString("UptAwbNoShipComResult", "");
			// Only Successful, ignoring case and surrounding spaces, reports true; a missing key
			// reads as an empty string and reports false.
			if (result.trim().equalsIgnoreCase("Successful")) {
				listener.onUpdated(true);

			}
			else {
				// An Unauthorized reply first reports false, then sends the relogin broadcast with
				// code 426; that check is not trimmed, so padded text does not trigger it.
				listener.onUpdated(false);
			}if(result.equalsIgnoreCase("Unauthorized"))
			{RequestHandler.sendReloginBroadcast(context, 426);}
		}
		else
			onError("UpdateSelfReturnRequestHelper >> Response is null.", 20);

	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError3(error, callFrom);
	}

	public interface UpdateSelfReturnListener {
		void onUpdated(boolean result);
		void onError3(String error, int callFrom);
	}

}
