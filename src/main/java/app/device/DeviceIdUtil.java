/*
 * Hashes the device's Android ID into a lowercase hex SHA-1 string.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DeviceIdUtil {

	/**
	 * Returns SHA-1 digest(Hex String) of Device Android ID.
	 */
	public static String getHashedAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// If the settings lookup gives null, sha1Hex returns null.
		return sha1Hex(androidId);
	}

	public static String sha1Hex(String input) {
			if (input == null) {
				return null;
			}
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("SHA-1");
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
			// getBytes uses the platform default charset.
			md.update(input.getBytes());
			StringBuilder hex = new StringBuilder();
			byte[] bytes = md.digest();
			// SHA-1 yields 20 bytes, so the result has 40 characters, e.g. byte 0x0a becomes 10 +
			// 256 = 266, "10a", then "0a".
			for (int i = 0; i < bytes.length; i++) {
				// adding 0x100 and dropping the first digit keeps a leading zero
				hex.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			return hex.toString();
	}
}
