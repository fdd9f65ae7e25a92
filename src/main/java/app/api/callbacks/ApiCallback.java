/*
 * Callbacks an API request reports through: start, completion, error text, and JSON results paired
 * with an int.
 */
package app.api.callbacks;

import org.json.JSONObject;

public interface ApiCallback {
	void onLoadingStarted();

	void onComplete();

	void onError(String str);

	void onResult(JSONObject jsonObject, int i);
}
