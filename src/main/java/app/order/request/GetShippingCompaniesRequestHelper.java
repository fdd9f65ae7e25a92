/*
 * Fetches the list of shipping companies as raw text and hands it to a
 * GetShippingCompaniesListener as a JSONArray. It uses sendStringRequest rather than a JSON
 * request, so onResponse casts the reply to String.
 */
package app.order.request;

import org.json.JSONArray;
import org.json.JSONException;

import app.network.ResponseListener;
import app.config.UrlConfig;
import app.log.Logger;
import app.analytics3.RequestHandler;

public class GetShippingCompaniesRequestHelper implements ResponseListener {

	/**
	 * Evaluated once at class initialization and shared by all instances.
	 */
	private static final String url = UrlConfig.getInstance().getShippingCompaniesUrl();
	private GetShippingCompaniesListener listener;
	private RequestHandler requestManager;
	String tag="GetShippingCompaniesRequestHelper";
	
	public GetShippingCompaniesRequestHelper(GetShippingCompaniesListener listener) {
		this.listener = listener;
		requestManager = RequestHandler.getInstance();
	}
	

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}
	
	
	public void fetchShippingCompanies() {
		// No body and no headers are passed; every call sends a new request.
		requestManager.sendStringRequest(0, url, null, this, null, null, tag);
	}
	
	
	public void handleResponse(String response) {
		// An empty body gives no callback. Text that is not a JSON array is reported through
		// onError5.
		if (response != null && response.length() > 0 ) {
			// The whole reply text is written to the error log before parsing.
			Logger.getInstance().logError(tag, "response:  " + response);
				try {
					JSONArray array = new JSONArray(response);
					listener.onCompanies(array);
				} catch (JSONException e) {
					e.printStackTrace();
					// The listener gets the exception's message with code 0.
					listener.onError5(e.getMessage(), 0);
				}
		}
	}

	@Override
	public void onError(String error, int callFrom) {
		listener.onError5(error, callFrom);
	}

	public interface GetShippingCompaniesListener {
		void onCompanies(JSONArray array);
		void onError5(String error, int callFrom);
	}

}
