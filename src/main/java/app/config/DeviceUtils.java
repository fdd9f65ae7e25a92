package app.config;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.common.AnalyticsTracker;
import app.config3.AppController2;
import app.log.Logger;

/**
 * Collects device identifiers into cart prefs. The static fields cache the last values read, and
 * the ID resolvers below reuse them.
 */
public abstract class DeviceUtils {

    public interface AdvertisingIdListener {
        void onResult(String advertisingId);
    }

    private static String userAgent = "";
    private static String androidId = "";
    private static String deviceInfo = "";

    /**
     * Order matters here. getAndroidId fills the cached androidId before fetchAdvertisingId runs,
     * and the resolvers read that cache to decide how to build a replacement ID.
     */
    public static void storeDeviceInfo(final Context context) {
        try {
            WebView w = new WebView(context);
            userAgent = w.getSettings().getUserAgentString();
            w.destroy();
        } catch (Exception e) {
            // If the WebView cannot be built, the user agent stays empty, but the suffix below is
            // still stored.
            userAgent = "";
            e.printStackTrace();
        }

        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "FC_DID", getAndroidId(context));

        final String brand = Build.BRAND;
        if (brand != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_brand", brand);
        }

        final String model = Build.MODEL;
        if (model != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_model", model);
        }

        // Example with user agent "UA", brand "Acme" and model "X1":
        // "UA$$Acme_X1##Examplestore##Android_V63". If either part is null, the brand_model
        // segment is dropped.
        if (brand != null && model != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "user_agent", userAgent + "$$" + brand + "_" + model + "##Examplestore##Android_V" + 63);

            Logger.getInstance().logError("DeviceUtils", "setUserAgent: " + userAgent + "$$" + brand + "_" + model + "##Examplestore##Android_V" + 63);
        } else {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "user_agent", userAgent + "##Examplestore##Android_V" + 63);

        }


        final String device_cpu_abi = Build.CPU_ABI;
        if (device_cpu_abi != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_cpu_abi", device_cpu_abi);
        }

        final String device_cpu_abi2 = Build.CPU_ABI2;
        if (device_cpu_abi2 != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_cpu_abi2", device_cpu_abi2);
        }

        final String device_display = Build.DISPLAY;
        if (device_display != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_display", device_display);
        }

        final String fingerPrint = Build.FINGERPRINT;
        if (fingerPrint != null) {
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_fingerprint", fingerPrint);
        }

        // A null or empty primary ABI falls back to the secondary one. If both are null, the
        // custom fingerprint is never written.
        final String preferredAbi = device_cpu_abi == null || device_cpu_abi.equalsIgnoreCase("") ? device_cpu_abi2 : device_cpu_abi;

        // The callback may run synchronously when an ID is already stored, or later on the main
        // thread. The custom fingerprint can therefore appear after this method returns.
        fetchAdvertisingId(new AdvertisingIdListener() {
            @Override
            public void onResult(final String advertisingId) {
                if (preferredAbi != null && Build.DISPLAY != null) {
                    final String customDeviceFingerPrint = preferredAbi + "/" + Build.DISPLAY + "/" + DeviceUtils.getAndroidId(context) + "/" + advertisingId;
                    // Renaming this key string would orphan values already saved under it.
                    AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "device_cutom_fingerprint", customDeviceFingerPrint);
                }
            }
        });
    }

    /**
     * Calls back on the caller's thread when an ID is already stored. Otherwise it calls back on
     * the main thread after a background lookup. If resolving a stored ID throws, the listener is
     * never called.
     */
    public static void fetchAdvertisingId(final AdvertisingIdListener listener) {
        final String localAdsId = AppPrefsHelper.getCartPrefs().getString("DeviceUtils", "advertising_id", "");
        if (localAdsId != null && localAdsId.length() > 0) {
            try {
                // resolveDeviceId replaces and re-persists a stored all-zero ID, so later calls
                // take the plain branch.
                if (localAdsId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                    final String advertisingId = resolveDeviceId(localAdsId);
                    Logger.getInstance().logError("DeviceUtils", "GCM >> advertisingId:IF " + advertisingId);
                    if (listener != null) {
                        Logger.getInstance().logError("DeviceUtils", "GCM >> advertisingId:IF IF : " + advertisingId);
                        listener.onResult(advertisingId);
                    }
                } else {
                    Logger.getInstance().logError("DeviceUtils", "GCM >> advertisingId:ELSE " + localAdsId);
                    if (listener != null) {
                        listener.onResult(localAdsId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Runs the lookup on a fresh single thread, and the result comes back through the main
            // looper.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> loadAdvertisingId(listener));
            executor.shutdown();
        }
    }

    /**
     * Also caches the result in androidId, which the resolvers read. On failure it returns "" and
     * leaves the cache as it was.
     */
    public static String getAndroidId(Context context) {
        try {
            Logger.getInstance().logError("DeviceUtils", "getAndroidId");
            final ContentResolver cr = context.getApplicationContext().getContentResolver();
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            Logger.getInstance().logError("DeviceUtils", "getAndroidId >> androidId: " + androidId);
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the Wi-Fi MAC. If that is hidden, it returns the wlan0 hardware address, and on any
     * exception the default placeholder.
     */
    public static String getMacAddress2(final Context context) {
        String macAddress = "02:00:00:00:00:00";
        try {
            final WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            @SuppressLint("HardwareIds") final WifiInfo wInfo = wifiMan.getConnectionInfo();
            String wifiMac = wInfo.getMacAddress();

            // Fall back to the wlan0 interface when the Wi-Fi manager hides the real address
            if (wifiMac == null || wifiMac.trim().length() == 0 || wifiMac.equalsIgnoreCase("02:00:00:00:00:00")) {
                // There is no break after a match, so the last interface named wlan0 wins.
                final List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (final NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }

                    final byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // Returns early, which skips the final log.
                        return "02:00:00:00:00:00";
                    }

                    final StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints a negative byte unsigned. For example, bytes 0x0A and 0xB1
                        // become "0A:B1:" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    wifiMac = res1.toString();
                }
            }
            macAddress = wifiMac;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError("DeviceUtils", "getAndroidMacAddress >> exception");
            AnalyticsTracker.trackGaEvent("info_failure", "mac_id", NetworkUtils.getExceptionMessage(e), "", "");
        }


        Logger.getInstance().logError("DeviceUtils", "getAndroidMacAddress >> macAddress: " + macAddress);
        return macAddress;
    }

    /**
     * The random UUID makes every call differ even for the same inputs, so only persisting the
     * result keeps an ID stable. Returns the first 32 hex characters.
     */
    public static String generateHashedId(String s1, String s2) {
        String concatenation = s1 + s2 + UUID.randomUUID().toString();
        String hash = sha256Hex(concatenation);
        hash = hash.substring(0, 32);
        return hash;
    }

    /**
     * Same as generateHashedId but salted with a single input, so the output is still random per
     * call.
     */
    public static String generateSeededId(String s3) {
        String randomSeed = s3 + UUID.randomUUID().toString();
        String hash1 = sha256Hex(randomSeed);
        hash1 = hash1.substring(0, 32);
        return hash1;
    }

    /**
     * Purely random with no device data involved. Returns 32 hex characters.
     */
    public static String generateRandomId() {
        String random = UUID.randomUUID().toString();
        String hash2 = sha256Hex(random);
        hash2 = hash2.substring(0, 32);
        return hash2;
    }


    /**
     * Needs at least 20 characters. A 32-character hash splits 8-4-4-4-12, e.g.
     * "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef".
     */
    public static String formatAsUuid(String hash) {
        String id = hash.substring(0, 8) + "-" +
                hash.substring(8, 12) + "-" +
                hash.substring(12, 16) + "-" +
                hash.substring(16, 20) + "-" +
                hash.substring(20);
        return id;
    }

    private static String sha256Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The input bytes use the platform default charset.
            byte[] digest = md.digest(input.getBytes());
            BigInteger bigInt = new BigInteger(1, digest);
            String hex = bigInt.toString(16);
            // BigInteger drops leading zero bytes. Padding to 32 keeps the callers' substring(0,
            // 32) from throwing.
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Builds a replacement for the all-zero ID, and any other value is stored as given. If
     * anything throws on the replacement path, the input is returned unchanged and nothing is
     * stored.
     */
    private static String resolveDeviceId(final String advertisingId) {
        try {
            deviceInfo = Build.MANUFACTURER + " " +
                    Build.MODEL + " " +
                    Build.BRAND + " " +
                    Build.DEVICE + " " +
                    Build.PRODUCT + " " +
                    Build.VERSION.SDK_INT + " " +
                    Build.VERSION.RELEASE + " " +
                    Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String advertisingId2 = advertisingId;
        if (advertisingId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            Logger.getInstance().logError("DeviceUtils", "ANDROID DEVICE ID :" + advertisingId);
            try {
                // With neither androidId nor deviceInfo usable, falls back to a fully random ID.
                if (androidId == null || androidId.equalsIgnoreCase("null") || androidId.equals("")) {
                    if (DeviceUtils.deviceInfo == null || DeviceUtils.deviceInfo.equalsIgnoreCase("null") || DeviceUtils.deviceInfo.equals("")) {
                        advertisingId2 = generateRandomId();
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                        return advertisingId2;
                    }
                }
                // Without androidId, the ID is seeded from deviceInfo. With androidId but no
                // deviceInfo, it is random. With both, it is a hash of both.
                if (androidId == null || androidId.equalsIgnoreCase("null") || androidId.equalsIgnoreCase("")) {
                    advertisingId2 = generateSeededId(DeviceUtils.deviceInfo);
                    advertisingId2 = formatAsUuid(advertisingId2);
                    AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                    Logger.getInstance().logError("DeviceUtils", "ANDROID NEW STRING getWithoutDeviceId :" + advertisingId2);
                } else {
                    if (deviceInfo == null || deviceInfo.equalsIgnoreCase("null") || deviceInfo.equalsIgnoreCase("")) {
                        advertisingId2 = generateRandomId();
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                        Logger.getInstance().logError("DeviceUtils", "ANDROID NEW STRING getWithoutDeviceIdDeviceInfo :" + advertisingId2);
                    } else {
                        advertisingId2 = generateHashedId(androidId, deviceInfo);
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                        Logger.getInstance().logError("DeviceUtils", "ANDROID NEW STRING getAllDeviceData :" + advertisingId2);
                    }
                }
            } catch (Exception e) {
                Logger.getInstance().logError("DeviceUtils", "Error :" + e.getMessage());
            }
        } else {
            Logger.getInstance().logError("DeviceUtils", "ANDROID DEVICE ADVERTISING_ID :" + advertisingId);
            advertisingId2 = advertisingId;
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
        }
        return advertisingId2;
    }

    /**
     * Like resolveDeviceId, but it also treats null, "" and the literal "null" as missing, so a
     * blank lookup result still yields a persisted ID.
     */
    private static String resolveAdvertisingId(final String advertisingId) {
        try {
            deviceInfo = Build.MANUFACTURER + " " +
                    Build.MODEL + " " +
                    Build.BRAND + " " +
                    Build.DEVICE + " " +
                    Build.PRODUCT + " " +
                    Build.VERSION.SDK_INT + " " +
                    Build.VERSION.RELEASE + " " +
                    Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String advertisingId2 = advertisingId;
        if (advertisingId == null || advertisingId.equalsIgnoreCase("null") || advertisingId.equalsIgnoreCase("") || advertisingId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            try {
                if (androidId == null || androidId.equalsIgnoreCase("null") || androidId.equals("")) {
                    if (deviceInfo == null || deviceInfo.equalsIgnoreCase("null") || deviceInfo.equals("")) {
                        Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId If Device Info and device id Condition");
                        advertisingId2 = generateRandomId();
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                        return advertisingId2;
                    }
                }
                if (androidId == null || androidId.equalsIgnoreCase("null") || androidId.equalsIgnoreCase("")) {
                    Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId If Device Blank Condition");
                    advertisingId2 = generateSeededId(deviceInfo);
                    advertisingId2 = formatAsUuid(advertisingId2);
                    AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                } else {
                    if (deviceInfo == null || deviceInfo.equalsIgnoreCase("null") || deviceInfo.equalsIgnoreCase("")) {
                        Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId If Device Info Condition");
                        advertisingId2 = generateRandomId();
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                    } else {
                        advertisingId2 = generateHashedId(androidId, deviceInfo);
                        advertisingId2 = formatAsUuid(advertisingId2);
                        AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId2);
                        Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId If All Condition Works");
                    }
                }
            } catch (Exception e) {
                Logger.getInstance().logError("DeviceUtils", "Error :" + e.getMessage());
            }
        } else {
            Logger.getInstance().logError("DeviceUtils", "ANDROID DEVICE ADVERTISING_ID :" + advertisingId);
            AppPrefsHelper.getCartPrefs().putString("DeviceUtils", "advertising_id", advertisingId);
        }
        // On the missing-ID path, an exception leaves the original unusable value as the result.
        return advertisingId2;
    }

    /**
     * Requires a non-null listener, because there is no null check here.
     */
    private static void notifyListener(final AdvertisingIdListener listener, final String id) {
        listener.onResult(id);
    }

    private static void notifyEmptyListener(final AdvertisingIdListener listener) {
        listener.onResult("");
    }

    /**
     * Runs on a background thread. The listener always runs on the main looper, with the resolved
     * ID on success or "" on any failure, including a null ID from the provider, since trim() then
     * throws.
     */
    private static void loadAdvertisingId(final AdvertisingIdListener listener) {
        try {
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppController2.getInstance().getContext());
            final String rawAdvertisingId = info.getId().trim();
            Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId ADS ID : " + rawAdvertisingId);
            // Opt-out status is only logged and does not affect the ID returned.
            final boolean isLimited = info.isLimitAdTrackingEnabled();
            final String advertisingId = resolveAdvertisingId(rawAdvertisingId);
            Logger.getInstance().logError("DeviceUtils", "GCM >> getAdvertisingId: Thread: advertisingId " + advertisingId + " optOutEnabled: " + isLimited);
            new Handler(Looper.getMainLooper()).post(() -> notifyListener(listener, advertisingId));
        } catch (Exception e) {
            Logger.getInstance().logInfo("DeviceUtils", "GCM >> getAdvertisingId in catch: " + e.getMessage());
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> notifyEmptyListener(listener));
        }
    }

}
