/*
 * Builds a JSON error report and posts it to a configured log endpoint. sendGrayLog fills a "data"
 * object with the request details and wraps it in an envelope with level, error, tag, app and
 * device fields. It then converts that org.json tree to a Gson JsonObject and sends it through
 * ApiRequests, with this object as the response listener. Any exception while building is printed,
 * and the partly filled envelope is still sent.
 */
package app.ixvato;

import android.content.Context;
import android.os.Build;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import app.device3.DebugLogger;
import app.config.AppConfig;
import app.config.AppSettings;
import app.config.ConfigType;
import app.config.EngageConfig;
import net.ellazo.ApiRequests;
import net.ellazo.ResponseListener;
import net.ellazo.RetrofitClient;

public class GrayLogSender implements ResponseListener {

	/**
	 * Read once when the instance is created, so later config changes do not reach an existing
	 * sender.
	 */
	private String url = AppConfig.getInstance().getValue(ConfigType.Environment2.LIVE, AppConfig.childList, "");
	private ApiRequests networkHelper = ApiRequests.getInstance();

	@Override
	public void onSuccess2(Object response) {
		// The cast throws ClassCastException if the network layer delivers anything but a String.
		String strResponse = (String) response;
		handleResponse(strResponse);
	}

	@Override
	public void onError(String errorMessage, int errorcode) {
	}

	public void handleResponse(String strResponse) {
	}

	public void sendGrayLog(Context context, String requestURL, String postParams, String Error, String Tag, String errormessage, String pageCancelTime) {

		JSONObject jsonObj2 = new JSONObject();

		try {
			JSONObject jsonObj1 = new JSONObject();
			jsonObj1.put("requestURL", requestURL);

			if (postParams != null && postParams.length() > 0) {
				// Send the params as JSON when they parse, otherwise as plain text
				try {
					jsonObj1.put("postParams", new JSONObject(postParams));
				} catch (Exception e) {
					e.printStackTrace();
					// For example "a=1&b=2" is not a JSON object, so it is stored here as the raw
					// text.
					jsonObj1.put("postParams", postParams);
				}
			}

			jsonObj1.put("errormessage", errormessage);

			if (pageCancelTime != null) {
				try {
					// Blank values such as "  " are left out, as is null, so the key only appears
					// with non-blank text.
					if (!pageCancelTime.trim().isEmpty()) {
						jsonObj1.put("pageCancelTime", pageCancelTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			jsonObj2.put("level", "30");
			jsonObj2.put("error", Error);
			jsonObj2.put("data", jsonObj1);
			jsonObj2.put("tag", Tag);
			jsonObj2.put("application", "UAE_Android");

			// If config is null, the call below throws inside the inner try, so only those three
			// keys are dropped.
			EngageConfig config = AppSettings.getInstance().getConfig();

			try {
				jsonObj2.put("advertisingid", config.getAdvertisingId());
				jsonObj2.put("useragent", config.getUserAgent());
				jsonObj2.put("appversion", config.getAppVersion());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String brand = Build.BRAND;
				String model = Build.MODEL;
				if (brand != null && model != null) {
					// Joined with an underscore, so brand "b" and model "m" give "b_m".
					jsonObj2.put("brandmodel", brand + "_" + model);
				}
				jsonObj2.put("osversion", Build.VERSION.RELEASE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JsonParser parser = new JsonParser();
		// The cast holds because jsonObj2 always serializes as a JSON object, even when empty.
		JsonObject gsonObject = (JsonObject) parser.parse(jsonObj2.toString());


		IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);

		DebugLogger.getInstance().log("GrayLogRequestHelperg", "GRAYLOG URL: " + url);
		DebugLogger.getInstance().log("GrayLogRequestHelperg", "GRAYLOG HEADER: " + ApiRequests.jsonHeaders());
		DebugLogger.getInstance().log("GrayLogRequestHelperg", "GRAYLOG PARAMS: " + gsonObject);

		// The response arrives at onSuccess2 or onError on this instance.
		networkHelper.request(service.postRequest(url, ApiRequests.jsonHeaders(), gsonObject), this, null, null);
	}
}
