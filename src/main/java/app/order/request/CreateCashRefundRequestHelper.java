/*
 * Submits a cash refund request built from an OsrRequestForm and reports the server's text reply
 * to a CreateCashRefundListener, together with the caller's request code. submitCashRefund stores
 * that code in a field before sending, and handleResponse and onError both read it back. The code
 * handed back is therefore the one from the latest submit on this instance. The Context is kept
 * only for the relogin broadcast on an Unauthorized reply.
 */
package app.order.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.log.Logger;
import api.model.OsrRequestForm;
import app.analytics3.RequestHandler;

public class CreateCashRefundRequestHelper implements ResponseListener {

	/**
	 * Evaluated once at class initialization and shared by all instances.
	 */
	private static final String url = UrlConfig.getInstance().getCreateRequestUrl();
	private CreateCashRefundListener listener;
	private RequestHandler requestManager;
	String tag="CreateCashRefundRequestHelper";
	/**
	 * Set by each submitCashRefund call; a second submit before the first reply arrives makes both
	 * replies carry the second code.
	 */
	private int requestCode;
	private Context context;

	public CreateCashRefundRequestHelper(Context cntx, CreateCashRefundListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
		context = cntx;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}
	
	
	
	public void submitCashRefund(OsrRequestForm refundForm, int callFrom){
		this.requestCode=callFrom;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ftk", refundForm.getAuth());
			jsonObject.put("POID", refundForm.getOrderId());
			jsonObject.put("IssueStatus", refundForm.getStatus());
			jsonObject.put("CreatedBy", refundForm.getCustomerId());
			jsonObject.put("Comment", refundForm.getRemarks());
			jsonObject.put("RefundAmount", refundForm.getAmount());
			jsonObject.put("WalletAmt", refundForm.getWalletType());
			jsonObject.put("RefundMethod", refundForm.getComments());
			jsonObject.put("AccountNo", refundForm.getAccountNumber());
			jsonObject.put("EmailAddress", refundForm.getEmail());
			jsonObject.put("AcHolderName", refundForm.getAccountHolder());
			jsonObject.put("BankName", refundForm.getBankName());
			jsonObject.put("BranchName", refundForm.getBranchName());
			jsonObject.put("IFSCCode", refundForm.getIfscCode());

			jsonObject.put("PaymentMode", refundForm.getComments());
			jsonObject.put("Grpid", refundForm.getOrderId());
			jsonObject.put("DeviceType", "Android_V63");



		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSONException keeps the keys put before it, so a partial body is still sent; only a
		// failure on the first key sends nothing and calls no listener method.
		if (jsonObject.length() > 0) {

			// only the keys are logged: the values hold the session token and bank details
			Logger.getInstance().logInfo(tag, "request params: " + jsonObject.names());
			
			requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, tag);
		}				
		
	}
	
	public void handleResponse(JSONObject response) {

		if (response != null && response.length() > 0
				&& response.has("IssueTrackingDetailsResult")) {
			String msg = "";
			msg = response.optString("IssueTrackingDetailsResult");

			listener.onCashRefundResult(msg,requestCode);
			if(msg!=null&&msg.equalsIgnoreCase("Unauthorized")) {
				RequestHandler.sendReloginBroadcast(context, 426);
			}
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onFailure(error, callFrom, requestCode);
	}

	public interface CreateCashRefundListener {
		void onCashRefundResult(String result, int requestId);
		void onFailure(String error, int callFrom, int requestId);
	}

}
