/*
 * Sends the session token, a source ID, a status and product text, plus the cnid from
 * AppController2, to the OSR tickets URL. The OsrTicketResult parsed by OsrTicketParser goes to a
 * ManageReturnsListener. RequestHandler errors and parse failures both arrive at onError4.
 */
package app.order.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.config3.AppController2;
import api.model.OsrTicketResult;
import app.analytics3.RequestHandler;
import api.parser.OsrTicketParser;

public class ManageReturnsRequestHelper implements ResponseListener {

	private static final String url = UrlConfig.getInstance().getOsrTicketsUrl();
	private ManageReturnsListener listener;
	private RequestHandler requestManager;
	String tag="ManageReturnsRequestHelper";

	public ManageReturnsRequestHelper(ManageReturnsListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}

	public void submitReturns(String ftk, int returnId, String day, String productIds, String extra) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ftk", ftk);
			// Arguments land under server keys that differ from their parameter names: returnId as
			// SourceID, day as IssueStatus and productIds as ProductName.
			jsonObject.put("SourceID", returnId);
			jsonObject.put("IssueStatus", day);
			jsonObject.put("ProductName", productIds);
			jsonObject.put("DeviceType", "Android_V63");
			jsonObject.put("cnid", AppController2.getInstance().getCnidValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Only a JSONException on the very first key leaves the body empty; then nothing is sent
		// and the listener hears nothing.
		if (jsonObject.length() > 0) {

			requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, tag);
		}

	}

	public void handleResponse(JSONObject response) {
		// A null or empty reply gives no callback.
		if (response != null && response.length() > 0) {

			OsrTicketParser parser = new OsrTicketParser();

			parser.parse(response, new OsrTicketParser.OsrTicketCallback() {

				@Override
				public void onSuccess(OsrTicketResult orderDetailPojo) {

					listener.onReturns(orderDetailPojo);

				}

				@Override
				public void onError() {

					listener.onError4("JSON_EXCEPTION", 1002);
				}
			});
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError4(error, callFrom);
	}

	public interface ManageReturnsListener {
		void onReturns(OsrTicketResult pojo);
		void onError4(String error, int callFrom);
	}

}
