package app.device3;

import app.config.AppSettings;
import app.config.EngageConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Abstract with only static members, so it serves purely as a holder of helpers.
 */
public abstract class DeviceUtils {

	/**
	 * Checks the network status.
	 * 
	 * @return - true if network available or the context is null, false otherwise.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isNetAvlbl = true;
		// A null context is reported as connected rather than failing.
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives false; otherwise the result is whatever isConnected returns.
		isNetAvlbl = (ni == null) ? false
				: (ni.isConnected()) ? true : false;
		return isNetAvlbl;
	}
	

	/**
	 * Gets the android version info.
	 *
	 * @return the android version info
	 */
	public static String getAndroidVersionInfo() {
		try {
			/* Get the Android version number */
			StringBuilder strBuild = new StringBuilder();
			strBuild.append("android : ").append(Build.VERSION.RELEASE);

			/* Get the Android OS (API) level */
			Field[] fields = Build.VERSION_CODES.class.getFields();

			/* Append the name of the field matching the current SDK level */
			for (Field field : fields) {
				String keyName = field.getName();
				int value = -1;
				try {
					// The constants are static, so the receiver object is ignored; a failed read
					// leaves -1, which matches no SDK level.
					value = field.getInt(new Object());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// Every constant equal to the current level is appended, so names sharing one
				// level all appear.
				if (value == Build.VERSION.SDK_INT) {
					strBuild.append(" : ").append(keyName).append(" : ")
							.append("sdk=").append(value);
				}
			}
			return strBuild.toString();
		} catch (Exception e) {

		}
		// Any failure gives an empty string, never null.
		return "";
	}

	/**
	 * @description Method to get the device manufacturer name, capitalized
	 *
	 */
	public static String getManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		manufacturer = capitalize(manufacturer);
		return manufacturer;
	}

	/**
	 * Read assets file into a string.
	 *
	 * @param context the context
	 * @param file    the file
	 * @return the string
	 */
	public static String readAssetText(Context context, String file) {
		String text = null;
		try {
			InputStream is = context.getAssets().open(file);
			// The buffer is sized from available() and filled by a single read; an IOException
			// leaves the result null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * To parse the json string to JsonObject.
	 * @param payload
	 * @return jsonObject
	 */
	public static JsonObject parseJsonObject(String payload){
		JsonObject jsonObject = null;

        // A null or empty payload returns null; unparseable text returns an empty object instead.
        if (payload != null && payload.length() > 0) {
            try {
                // JSON that is not an object fails this cast and is caught below, giving an empty
                // object.
                jsonObject = (JsonObject) new JsonParser().parse(payload);
            } catch (Exception ex) {
				jsonObject = new JsonObject();

            }
        }
		return jsonObject;
	}

	/**
	 * @description Method to get the device model name, capitalized
	 *
	 */
	public static String getDeviceModel() {
		String model = Build.MODEL;
		model = capitalize(model);
		return model;
	}

	/**
	 * Method for building Additional Headers. The headers are passed as a
	 * JSON-like string of key:value pairs separated by commas.
	 * 
	 * @param additionalHdrs
	 *            The additional headers string.
	 * @return Headers map including the parsed headers and "deviceToken"
	 */
	public  static HashMap buildHeaders(final String additionalHdrs) {
		// Adding headers which engage has
		EngageConfig config = AppSettings.getInstance().getConfig();
		// deviceToken is put after parsing, so it overrides a parsed header with the same key.
		HashMap<String, String> map = new HashMap<String, String>();

		// Parse the additional headers if any were passed.
		if (additionalHdrs != null) {
			try {
				if (additionalHdrs.trim().length() > 0) {
					String data = "";
					// Braces and quotes are stripped before splitting, so {"a":"b","c":"d"}
					// becomes a:b,c:d; commas inside values split them.
					data = additionalHdrs.replace("{", "");
					data = data.replace("}", "");
					data = data.replace("\"", "");
					data = data.replace("application\\/json",
							"application/json");
					String[] mapArray = data.split(",");
					for (int i = 0; i < mapArray.length; i++) {
						String str = mapArray[i];
						// Limit 2 keeps later colons in the value, so "k:a:b" gives key "k", value
						// "a:b"; a part without a colon maps to "".
						String[] reqParmArray = str.split(":", 2);

						if (reqParmArray != null && reqParmArray.length > 0) {
							if (reqParmArray.length == 1) {
								map.put(reqParmArray[0], "");
							} else {
								map.put(reqParmArray[0], reqParmArray[1]);
							}
						}
					}
					DebugLogger.getInstance().log("",
							"SYRORIO_HEADER >>:" + map.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* Always add the device token. */
		map.put("deviceToken", config.getDeviceToken());

		return map;
	}

	/**
	 * Null or empty gives ""; only the first character changes, e.g. "pixel 7" becomes "Pixel 7".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

}
