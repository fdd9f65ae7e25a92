/*
 * Static helpers that check the Wi-Fi state permission and reverse a byte array in place.
 */
package network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public abstract class NetUtils {

  public static boolean hasWifiStatePermission(Context context) {
    return ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_WIFI_STATE
    ) == PackageManager.PERMISSION_GRANTED;
  }

  public static void reverseBytes(byte[] array) {
    // Swaps mirrored pairs only up to the middle, so an odd-length array keeps its centre byte,
    // e.g. [1,2,3] becomes [3,2,1].
    for (int i = 0; i < array.length / 2; i++) {
      byte temp = array[i];
      array[i] = array[array.length - i - 1];
      array[array.length - i - 1] = temp;
    }
  }
}
