/*
 * Converts a non-null JSON object to a HashMap with NetworkUtils.toMap2 and prints any exception;
 * null input does nothing.
 */
package app.bundle;

import app.config.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class JsonMapParser {
	public static void parseMap(String str, JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				HashMap map2 = (HashMap) NetworkUtils.toMap2(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
