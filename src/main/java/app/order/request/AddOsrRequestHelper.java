/*
 * Turns one ReturnProcessOrderDetail into a JSON body, sends it through the shared RequestHandler
 * singleton, and reports the server's reply to an AddOsrListener. submitOsr registers this object
 * as the ResponseListener, so the reply comes back through onResponse and then handleResponse,
 * while onError is passed straight on. The Context kept at construction is used only for the
 * relogin broadcast on an Unauthorized reply.
 */
package app.order.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.log.Logger;
import api.model.ReturnProcessOrderDetail;
import app.analytics3.RequestHandler;

public class AddOsrRequestHelper implements ResponseListener {

	/**
	 * Evaluated once, when the class is initialized, and shared by every instance.
	 */
	private static final String url = UrlConfig.getInstance().getOsrAddNewUrl();
	private AddOsrListener listener;
	private RequestHandler requestManager;
	String tag="AddOSRRequestHelper";
	private Context context;

	public AddOsrRequestHelper(Context cntx, AddOsrListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
		context = cntx;
	}

	@Override
	public void onResponse(Object response) {
		// The cast is unchecked: a response that is not a JSONObject throws ClassCastException
		// here.
		handleResponse((JSONObject)response);
	}
	
	
	
	public void submitOsr(ReturnProcessOrderDetail osrItem){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("POID", osrItem.getPOID());
			jsonObject.put("ftk", osrItem.getAuth());
			jsonObject.put("ProductID", osrItem.getProductID());
			jsonObject.put("IssueQty", osrItem.getIssueQty());
			jsonObject.put("ShippingReferenceNo", osrItem.getShippingReferenceNo());
			jsonObject.put("SubTypeID", osrItem.getSubTypeID());
			jsonObject.put("CommentTypeID", osrItem.getCommentTypeID());
			jsonObject.put("ShippingWarehouseID", osrItem.getShippingWarehouseID());
			jsonObject.put("POItemID", osrItem.getPoItemID());
			jsonObject.put("ReversePickAvialable", osrItem.getReversePickAvailable());
			// SelfShippingID is always sent as an empty string, whatever osrItem holds.
			jsonObject.put("SelfShippingID", "");
			jsonObject.put("SelfShippingCompany", osrItem.getSelfShippingCompany());
			jsonObject.put("ChildBirthDate", osrItem.getChildBirthDate());
			jsonObject.put("ImageName", osrItem.getImageName());
			jsonObject.put("Comments", osrItem.getComments());
			jsonObject.put("StockType", osrItem.getStockType());
			jsonObject.put("DeviceType", "Android_V63");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	
		// A JSONException stops filling at the failing key, but the keys already put remain, so a
		// partly filled body is still sent; only a failure on the first key leaves the object
		// empty, and then nothing is sent and no callback follows.
		if (jsonObject.length() > 0) {			
			
			requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, tag);
			
		}				
		
	}
	
	public void handleResponse(JSONObject response) {

		// A reply without osrtrackingdetailsAddResult produces no callback at all.
		if (response != null && response.length() > 0
				&& response.has("osrtrackingdetailsAddResult")) {
			Logger.getInstance().logError(tag, "confirm :  response" + response.toString());
			String msg = "";
			msg = response.optString("osrtrackingdetailsAddResult");

			// The listener hears the result text first, even when it is Unauthorized; the relogin
			// broadcast with code 426 follows.
			listener.onSuccess(msg);
			if(msg!=null&&msg.equalsIgnoreCase("Unauthorized")) {
				RequestHandler.sendReloginBroadcast(context, 426);
			}
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onAddOsrError(error, callFrom);
	}

	public interface AddOsrListener {
		void onSuccess(String msg);
		void onAddOsrError(String error, int callFrom);
	}

}
