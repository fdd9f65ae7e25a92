/*
 * Acknowledges a cart-change response without reading any of its fields: non-null input yields a
 * ManipulateCartModel marked successful. A null one reports code 20, and any exception, even one
 * thrown inside onSuccess, reports code 101 with the tag prefixed.
 */
package app.parser2;

import org.json.JSONObject;

import app.model7.ManipulateCartModel;

public class ManipulateCartParser {

	private final String tag = "ManipulateCartParcer";

	public void parse(JSONObject response, ManipulateCartCallback callback) {
		if (response != null) {

			try {
				ManipulateCartModel mManipulateCart = new ManipulateCartModel();
				mManipulateCart.setSuccess(true);
				callback.onSuccess(mManipulateCart);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(tag
						+ " Exception while parsing register response.", 101);
			}
		} else {
			callback.onError(tag + " Json Response is null.", 20);
		}
	}

	public interface ManipulateCartCallback {
		public void onSuccess(ManipulateCartModel cartModel);

		public void onError(String message, int errorCode);
	}
}
