/*
 * Requests the return amounts for a quantity of one order item and passes four numbers, read from
 * the reply's returnamtrow object, to a GetAmtDetailListener.
 */
package app.order.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.analytics3.RequestHandler;

public class GetAmtDetailRequestHelper implements ResponseListener {

	private final GetAmtDetailListener listener;
	private RequestHandler requestManager;
	private String tag = "GetAmtDetailRequestHelper";

	public GetAmtDetailRequestHelper(GetAmtDetailListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}
	
	
	public void requestAmtDetail(String productId, String poId, int qty, String poItemId, String shippingRefNo, String ftk) {
		String amtDetail2Url = UrlConfig.getInstance().getReturnProductAmountUrl();
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("productid", productId);
			jsonObject.put("poid", poId);
			jsonObject.put("poitemid", poItemId);
			// Quantity and shipping reference go out as strings: a quantity of 2 becomes "2", and
			// a null shippingRefNo becomes the text null.
			jsonObject.put("returnquantity", "" + qty);
			jsonObject.put("shippingreferenceno", "" + shippingRefNo);
			jsonObject.put("ftk", ftk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// There is no length check here, so the body is sent even if a JSONException left it
		// partial or empty.
		requestManager.sendJsonRequest(1, amtDetail2Url, jsonObject, this, null, null, tag);

	}

	public void handleResponse(JSONObject response) {
		if (response != null && response.length() > 0) {

			double fc_wallet_cash_amt = 0, gift_card_amt = 0, loyality_credits_amt = 0, cash_amt = 0;
			try {
				if (response != null && response.has("returnamtrow")) {
					// getJSONObject throws when returnamtrow is not an object, which lands in the
					// catch; a reply without the key gives no callback.
					JSONObject jsonobj = response.getJSONObject("returnamtrow");
					// optDouble yields 0 for any of the four keys that is missing or not numeric,
					// so the listener cannot tell a missing amount from zero.
					fc_wallet_cash_amt = jsonobj.optDouble("amt", 0);
					gift_card_amt = jsonobj.optDouble("gso", 0);
					loyality_credits_amt = jsonobj.optDouble("lc", 0);
					cash_amt = jsonobj.optDouble("payback", 0);

					listener.onAmtDetail(fc_wallet_cash_amt, gift_card_amt, loyality_credits_amt, cash_amt);


				}
			} catch (JSONException e) {
				listener.onError("parsing exception", 0);
			}
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError(error, callFrom);
	}

	public interface GetAmtDetailListener {
		void onAmtDetail(double fc_wallet, double gift, double loyality, double pay);

		void onError(String error, int callFrom);
	}

}
