/*
 * A Tag Manager custom tag that forwards events to EventReporter. It takes event_name out of the
 * parameter map and stops if the campaign id and name are both blank. An event whose name is
 * waiting in one of two FirebaseAnalyticsHelper sets is consumed from that set and not sent. Any
 * other event is sent with its parameters renamed, plus a cnid, the user auth value, a random
 * request id, the Android id and the stored advertising id.
 */
package ae.eltalia.shopping.parenting.FcGtm;

import app.log.Logger;

import androidx.annotation.Keep;

import app.ixvato.EventReporter;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config3.AppController2;

import com.google.android.gms.tagmanager.CustomTagProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@Keep
public class FcCustomTagProvider implements CustomTagProvider {

    private static final String TAG = "FcCustomTagProvider";
    @Override
    public void execute(Map<String, Object> map) {

        Logger.getInstance().logError(TAG, "execute >> map: " + map);
        if (map != null) {
            Logger.getInstance().logError(TAG, "execute >> map.toString(): " + map.toString());
            // remove takes event_name out of the map, so it is never sent as a parameter. A
            // non-String value would throw ClassCastException here.
            String event_name = (String) map.remove("event_name");
            Logger.getInstance().logError(TAG, "eventName " + event_name);

            // The check runs only when both keys are present, and it returns only if both are
            // blank. A null value for either key throws on toString.
            if (map.containsKey("campaignid") && map.containsKey("campaignname")) {
                Logger.getInstance().logError(TAG, "execute >> map.toString(): campaignid "+map.get("campaignid").toString()+" campaignname "+map.get("campaignname").toString());
                if (map.get("campaignid").toString().trim().length() == 0 && map.get("campaignname").toString().trim().length() == 0) {
                    return;
                }
            }

            if (event_name != null && event_name.trim().length() > 0) {

                // Each matching name is removed from its set, so it suppresses this call only,
                // until the name is added again. webviewEvents is checked before trackedEvents.
                if (FirebaseAnalyticsHelper.webviewEvents.contains(event_name)) {
                    FirebaseAnalyticsHelper.webviewEvents.remove(event_name);
                } else if (FirebaseAnalyticsHelper.trackedEvents.contains(event_name)) {
                    FirebaseAnalyticsHelper.trackedEvents.remove(event_name);
                } else {
                    Map<String, Object> eventDataBundle = new HashMap<String, Object>();
                    // cnid goes into the source map before the copy, so it is renamed like every
                    // other key.
                    map.put("cnid", AppController2.getInstance().getCnidValue());
                    eventDataBundle.clear();
                    eventDataBundle.putAll(map);

                    Set<Map.Entry<String, Object>> entries_string = map.entrySet();
                    Iterator<Map.Entry<String, Object>> iterator_string = entries_string.iterator();

                    // The loop walks the original map and changes only the copy, so it can remove
                    // entries without a concurrent-modification error. A key without "_$", such as
                    // "price", becomes "price_$string", while "qty_$int" is kept as it is.
                    while (iterator_string.hasNext()) {
                        Map.Entry<String, Object> current = iterator_string.next();
                        String current_key = current.getKey();
                        if (!current_key.contains("_$")) {
                            Object current_value = current.getValue();
                            eventDataBundle.remove(current_key);
                            eventDataBundle.put(current_key + "_$string", current_value);
                        }
                    }
                    Logger.getInstance().logError(TAG, "execute and fire >> mapCopy.toString(): " + eventDataBundle.toString());

                    String uId = UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth();

                    // nextInt(Integer.MAX_VALUE) gives 0 to MAX_VALUE-1, and adding 1 gives 1 to
                    // MAX_VALUE without overflow. The addition happens before the string
                    // concatenation.
                    String requestIdRandom = new Random().nextInt(Integer.MAX_VALUE) + 1 + "";

                    String deviceId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
                    // The advertising id falls back to an empty string when none is stored.
                    String advertisingId = AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", "");

                    // Both listener methods only log, so a failed send is not retried or reported
                    // elsewhere.
                    EventReporter er = new EventReporter(new EventReporter.EventListener() {
                        @Override
                        public void onEventError(String s, int i) {
                            Logger.getInstance().logError(TAG, "error");
                        }
                        @Override
                        public void onEventSent(String s) {
                            Logger.getInstance().logError(TAG, "Success");
                        }
                    });
                    er.trackEvent(event_name, eventDataBundle, uId, requestIdRandom, deviceId, advertisingId);
                }

            }
        }
    }
}
