/*
 * Fetches a fixed remote JSON config and relays the outcome to a UrlConfigCallback. fetchConfig
 * sets the static isRunning flag, which every instance shares. The success or error path clears it
 * after the callback has run.
 */
package app.ixvato;

import com.syrorio.networkhelper.IxvaToRestInterface;

import org.json.JSONObject;

import app.device3.DebugLogger;
import net.ellazo.ApiRequests;
import net.ellazo.ResponseListener;
import net.ellazo.RetrofitClient;

public class UrlConfigRequest implements ResponseListener {
	/**
	 * Stays true from fetchConfig until a response or error arrives; a second request started
	 * meanwhile shares and resets the same flag.
	 */
	public static boolean isRunning;
	private UrlConfigCallback callback;
	private ApiRequests networkHelper = ApiRequests.getInstance();

	public UrlConfigRequest(UrlConfigCallback callback) {
		this.callback = callback;
	}

	public void handleSuccess(JSONObject jsonObject) {
		// The callback runs before the flag is cleared, so it still sees isRunning as true.
		callback.onSuccess(jsonObject);
		isRunning = false;
	}

	@Override
	public void onSuccess2(Object response) {
		// A response of any type other than JSONObject makes this cast throw.
		JSONObject jsonObject = (JSONObject) response;
		handleSuccess(jsonObject);
	}

	@Override
	public void onError(String errorMessage, int code) {
		callback.onError(errorMessage, code);

		DebugLogger.getInstance().log("UrlConfigRequestHelper", "SYRORIO_RESPONCE: " + "UrlConfigRequestHelper" + errorMessage + " - " + code);
		DebugLogger.getInstance().log("UrlConfigRequestHelper", "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		isRunning = false;
	}

	public void fetchConfig() {
		isRunning = true;
		IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
		networkHelper.request(service.getUrl("https://cdn.shop.example/apps/engageUrlConfig.json"), this,
				"https://cdn.shop.example/apps/engageUrlConfig.json", null);
	}

	public interface UrlConfigCallback {
		void onSuccess(JSONObject jsonObject);

		void onError(String message, int code);
	}
}
