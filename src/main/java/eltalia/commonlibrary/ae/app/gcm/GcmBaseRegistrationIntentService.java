/*
 * Handles a push-token refresh: takes a token from the intent or asks Firebase for one, then
 * passes it to AppsFlyer, MoEngage when enabled, and the cart preferences. It then needs the
 * advertising ID, read from preferences or fetched and cached, before registering the device with
 * the server and rebuilding the engage settings with the new token. Server registration runs only
 * when token and advertising ID are non-blank and a trigger holds; a successful call records the
 * token and resets the triggers, including the justLoggedIn flag shared with the callbacks.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.analytics5.MoengageAnalytics;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.AppSettings;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.EncryptionUtils;
import app.config.EngageConfig;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import com.moengage.firebase.MoEFireBaseHelper;
import app.network.requests.GcmRegistrationRequestHelper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import eltalia.commonlibrary.api.network.model.GaReferrerModel;

public class GcmBaseRegistrationIntentService extends IntentService {
    /**
     * Overwritten from each non-null intent's extras; null means Firebase is asked for a token.
     */
    private String token;
    private String tag = "FcmBaseRegistrationIntentService";
    /**
     * Read later, inside the token callbacks, as one trigger for server registration; a successful
     * registration sets it back to false.
     */
    private boolean justLoggedIn = false;

    public GcmBaseRegistrationIntentService() {
        super("GcmBaseRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            justLoggedIn = intent.getBooleanExtra("justLogedin", false);
            token = intent.getStringExtra("token");
        }
        Logger.getInstance().logError(tag, "GCM >> onHandleIntent >> isLogedin: "+justLoggedIn);

        try {
            // A token handed in the "token" extra is used as is; otherwise Firebase is asked for one.
            (token != null ? Tasks.forResult(token) : FirebaseMessaging.getInstance().getToken()).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {

                    // On failure nothing is stored, forwarded or registered.
                    if (!task.isSuccessful()) {

                        Logger.getInstance().logError(tag, "GCM >> getInstanceId failed");
                        return;
                    }
                    String newToken = (String) task.getResult();

                    Logger.getInstance().logError(tag, "GCM >> " + newToken);

                    Logger.getInstance().logError(tag, "GCM >> Token Updated on Moengage and Webengage");

                    // These hand-offs and the PREF_FCM_TOKEN write happen for every new token,
                    // even when server registration is later skipped.
                    AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), newToken);

                    AppPrefsHelper.getCartPrefs().putString(tag, "PREF_FCM_TOKEN", newToken);
                    if (MoengageAnalytics.isEnabled())
                        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), newToken);

                   Logger.getInstance().logError(tag, "GCM >> onHandleIntent >> GCM Registration Token: " + newToken);

                    // The cached advertising ID decides the path: a non-empty one registers at
                    // once, otherwise one is fetched first.
                    String advertisingId = AppPrefsHelper.getCartPrefs().getString2(tag, "advertising_id", "");

                    if (advertisingId != null && (advertisingId.length() > 0)) {
                        Logger.getInstance().logError(tag, "GCM >> advertisingId: " + advertisingId);
                        registerDeviceWithServer(GcmBaseRegistrationIntentService.this, newToken, advertisingId);
                        updateEngageConfig(newToken, advertisingId);

                    } else {
                        try {


                            DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                                @Override
                                public void onResult(String advertisingId) {
                                    // Cached so later runs skip the fetch; the same two calls
                                    // follow as on the cached path.
                                    AppPrefsHelper.getCartPrefs().putString(tag, "advertising_id", advertisingId);
                                    Logger.getInstance().logError(tag, "GCM >> new getAdvertisingId: Thread: advertisingId" + advertisingId);
                                    registerDeviceWithServer(GcmBaseRegistrationIntentService.this, newToken, advertisingId);
                                    updateEngageConfig(newToken, advertisingId);

                                }
                            });
                        } catch (Exception e) {
                            Logger.getInstance().logInfo(tag, "GCM >> getAdvertisingId in catch: " + e.getMessage());
                            Logger.getInstance().logInfo(tag, "GCM >> getAdvertisingId advertisingId not available.");
                            e.printStackTrace();
                            // Here advertisingId is still the blank cached value, so
                            // registerDeviceWithServer returns without sending, while
                            // updateEngageConfig still runs.
                            registerDeviceWithServer(GcmBaseRegistrationIntentService.this, newToken, advertisingId);
                            updateEngageConfig(newToken, advertisingId);
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(tag, "GCM >> onHandleIntent >> Failed to complete token refresh");
        }


    }

    /**
     * Does nothing unless the advertising ID is non-blank; then sends a registration only when a
     * trigger holds.
     */
    private void registerDeviceWithServer(final Context context, String newToken, String advertisingId) {
        if (null != advertisingId && advertisingId.trim().length() != 0) {
            boolean isSendTokenFnm = false;

            final UserProfile profile = UserProfile.getInstance(context);
            // Hours since the stored last-use time; e.g. 25 sets the trigger, while exactly 24
            // does not.
            int oldRecordFnm_hrs_check = AppUtils2.getHoursSince(profile.getAppUsedOn());
            if (oldRecordFnm_hrs_check > 24) {
                isSendTokenFnm = true;
            }

            String campaignReferrerStringForOldDB = AppPrefsHelper.getCartPrefs().getString2(tag, "REFERRER_INSTALL_FOR_OLD_DB", "");
            Logger.getInstance().logError(tag, "Campaign Referrer String: "+campaignReferrerStringForOldDB);

            boolean isCampaignRefrrerPresentForOldDB = false;
            GaReferrerModel referModel = null;

            // A non-blank stored install referrer is parsed into a model sent with the
            // registration and also counts as a trigger.
            if (null != campaignReferrerStringForOldDB && campaignReferrerStringForOldDB.trim().length() > 0) {
                isCampaignRefrrerPresentForOldDB = true;

                referModel = NetworkUtils.parseReferrer(campaignReferrerStringForOldDB);
            }


            // Registers only after more than 24 hours without use, right after login, or with a stored referrer
            if ((null != newToken && newToken.trim().length() > 0) && (isSendTokenFnm || justLoggedIn || isCampaignRefrrerPresentForOldDB)) {

                // The signature is made from the advertising ID, not the push token; an empty
                // result skips the request.
                String signedGcmToken = EncryptionUtils.createSignedToken(advertisingId);
                if (null != signedGcmToken && signedGcmToken.trim().length() > 0) {
                    final String os_vaersion = Build.VERSION.RELEASE;
                    String notiToken = newToken;

                    String androidId = DeviceUtils.getAndroidId(context);

                    String macId = DeviceUtils.getMacAddress2(context);

                    final String SIGNED_MAC_ID = EncryptionUtils.createSignedToken(macId);

                    // Final copy so the anonymous callback can read it.
                    final boolean referrerPresent = isCampaignRefrrerPresentForOldDB;

                    new GcmRegistrationRequestHelper().sendRegistration(signedGcmToken, "63", os_vaersion, notiToken, profile.getAuth(), androidId, advertisingId, SIGNED_MAC_ID, referModel, new GcmRegistrationRequestHelper.RegistrationCallback() {
                        @Override
                        public void onSuccess(boolean isRegistrationSuccessful) {
                            Logger.getInstance().logError(tag, "GCM >> registrationSuccessful: " + isRegistrationSuccessful);
                            // Success stores the token as KEY_NOTI_TOKEN, blanks the stored
                            // referrer so it is sent only once, clears the login trigger and
                            // stamps the last-use time, which holds back the time trigger for the
                            // next 24 hours.
                            if (isRegistrationSuccessful) {
                                AppPrefsHelper.getCartPrefs().putString(tag, "KEY_NOTI_TOKEN", newToken);
                                if (referrerPresent) {
                                    AppPrefsHelper.getCartPrefs().putString(tag, "REFERRER_INSTALL_FOR_OLD_DB", "");
                                }
                                justLoggedIn = false;
                                profile.setAppUsedOn(System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // Errors are only logged; no state changes, so the same triggers still
                            // hold on the next run.
                            Logger.getInstance().logError(tag, "GCM >> Error Code: " + errorCode + " >> Error Message: " + message);

                        }
                    });
                }

            } else {
                Logger.getInstance().logError(tag, "GCM >> onHandleIntent >> else condition");

            }
        }
    }

    /**
     * Rebuilds the stored engage settings from the current ones, keeping account ID, app key, app
     * secret and device ID and adding the new token and advertising ID, marked enabled. If
     * AppSettings or its config is null nothing changes, and an exception before setConfig leaves
     * the old config in place.
     */
    private void updateEngageConfig(String newToken, String advertisingId) {


        try {

            if (null != AppSettings.getInstance()) {
                EngageConfig ixvaToConfig = AppSettings.getInstance().getConfig();
                if (null != ixvaToConfig) {
                    Logger.getInstance().logError(tag, "COUNTRY ID IxvaToConfig: " + AppController2.getInstance().getCnidValue());
                    EngageConfig ixvaToConfig1 = new EngageConfig.EngageConfigBuilder()
                            .setAccountId(ixvaToConfig.getAccountId())
                            .setAppKey(ixvaToConfig.getAppKey())
                            .setAppSecret(ixvaToConfig.getAppSecret())
                            .setAdvertisingId(advertisingId)
                            .setToken(newToken)
                            .setLanguage(ixvaToConfig.getLanguage())
                            .setCnid(ixvaToConfig.getCnid())
                            .setCountry(ixvaToConfig.getCountry())
                            .setDeviceId(ixvaToConfig.getDeviceId())
                            .setEnabled(true)
                            .setLanguage(AppUtils.getLanguageCode())
                            .setCnid(AppController2.getInstance().getCnidValue())
                            .setCountry(CommonConfig.getInstance().getCountryName(AppController2.getInstance().getCnidValue(), "en"))
                            .build();

                    AppSettings.getInstance().setConfig(ixvaToConfig1);
                    Logger.getInstance().logError(tag, "IxvaToConfig.cnid : " + ixvaToConfig1.getCnid()+"IxvaToConfig.token: "+ixvaToConfig1.getDeviceToken());
                    Logger.getInstance().logError(tag, "IxvaToConfig.advertisingid : " + ixvaToConfig1.getCnid()+"IxvaToConfig.token: "+ixvaToConfig1.getDeviceToken());
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
}
