/*
 * Push message listener that opens the home activity with a payload string, both on notification
 * clicks and on custom actions. On a click, the payload and an optional af value are read either
 * from the default action's JSON in moeFeatures or from the NavAction extras, depending on the
 * moe_isDefaultAction flag. The affinity field carries af from the extraction helpers to
 * onNotificationClick, which clears it first. The remaining overrides only call the base listener.
 */
package push.navigation;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.pushbase.model.NavAction;
import com.moengage.pushbase.model.PushNotificationData;
import com.moengage.pushbase.push.PushMessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNavigationListener extends PushMessageListener {
    /**
     * Cleared at the start of each click, then set by whichever extraction helper runs.
     */
    private String affinity;


    @Override
    public boolean isNotificationRequired(Context context, Bundle bundle) {
        return super.isNotificationRequired(context, bundle);
    }

    @Override
    public void onNotificationReceived(Context context, Bundle bundle) {
        super.onNotificationReceived(context, bundle);
    }

    @Override
    public void onNotificationCleared(Context context, Bundle bundle) {
        super.onNotificationCleared(context, bundle);
    }

    @Override
    public void handleCustomAction(Context context, String payload) {
        // The base handler runs first. The home activity is started only for a non-empty payload,
        // and FLAG_ACTIVITY_NEW_TASK is needed because context need not be an activity.
        super.handleCustomAction(context, payload);
        if (!payload.isEmpty()) {
            ComponentName targetComponent = new ComponentName(context, "ae.eltalia.shopping.parenting.HomeActivity");
            Intent intent = new Intent().setComponent(targetComponent);
            intent.putExtra("payload", payload);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * When moe_isDefaultAction is absent it defaults to false, so the NavAction path is used.
     */
    private String getPayloadFromBundle(Bundle extras) {

        String payload = extras.getString("payload");

        // Choose the source based on whether the default action was used
        boolean isDefaultAction = extras.getBoolean("moe_isDefaultAction", false);

        if (isDefaultAction) {
            return getDefaultActionPayload(extras); // extract from JSON structure
        } else {
            return getNavActionPayload(extras); // extract from the NavAction object
        }
    }

    private String getNavActionPayload(Bundle bundle) {
        // Returns payload only when the NavAction and its extras exist and payload is non-empty.
        // af is copied even when payload is missing.
        NavAction navAction = (NavAction) bundle.get("moe_navAction");
        if (navAction != null && navAction.extras != null) {
            String payload = navAction.extras.getString("payload");
            affinity = navAction.extras.getString("af");

            if (payload != null && !payload.isEmpty()) {
                return payload;
            }
        }
        return null;
    }

    private String getDefaultActionPayload(Bundle bundle) {
        // With moeFeatures present, the payload comes from richPush.defaultActions[0].kvPairs.
        // Each level is checked, so a missing level or a JSONException ends in null. Without
        // moeFeatures, payload and af are read straight from the bundle.
        String features = bundle.getString("moeFeatures");
        if (features != null) {
            try {
                JSONObject json = new JSONObject(features);
                JSONObject richPush = json.optJSONObject("richPush");
                if (richPush != null) {
                    JSONArray actions = richPush.optJSONArray("defaultActions");
                    if (actions != null && actions.length() > 0) {
                        // Only the first default action is considered.
                        JSONObject defaultAction = actions.optJSONObject(0);
                        if (defaultAction != null) {
                            JSONObject kvPairs = defaultAction.optJSONObject("kvPairs");
                            if (kvPairs != null) {
                                // The null fallback makes a missing payload come back as null
                                // instead of an empty string.
                                String payload = kvPairs.optString("payload", null);
                                // Without a fallback, a missing af becomes an empty string, which
                                // onNotificationClick treats as no value.
                                affinity = kvPairs.optString("af");

                                if (payload != null && !payload.isEmpty()) {
                                    return payload;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        } else {
            String payload = bundle.getString("payload");
            affinity = bundle.getString("af");

            if (payload != null && !payload.isEmpty()) {
                return payload;
            }
        }
        return null;
    }

    /*
     * Handles a click on the push message: opens the home screen with the payload
     * (and the "af" value, if any) and reports whether the click was handled.
     * */
    @Override
    public boolean onNotificationClick(Activity activity, Bundle extras) {
        // Clears any af value left from an earlier click before extraction sets it again.
        affinity="";

        String payload = getPayloadFromBundle(extras);

        // Returns false and starts nothing when neither source yields a non-empty payload.
        if (payload == null || payload.isEmpty()) {
            return false;
        }

        ComponentName targetComponent = new ComponentName(activity, "ae.eltalia.shopping.parenting.HomeActivity");
        Intent intent = new Intent().setComponent(targetComponent);

        intent.putExtra("payload", payload);
        // The af extra is added only when it is non-empty, so an empty optString result leaves the
        // intent without af.
        if(!(affinity==null||affinity.isEmpty())) {
            intent.putExtra("af", affinity);
        }
        // Started from the activity itself, so unlike in handleCustomAction no new-task flag is set.
        activity.startActivity(intent);
        return true;
    }


    @Override
    public void customizeNotification(Notification notification, Context context, Bundle extras) {
        super.customizeNotification(notification, context, extras);
    }

    @Override
    public void customizeNotificationBuilder(NotificationCompat.Builder builder, Context context, PushNotificationData pushData) {
        super.customizeNotificationBuilder(builder, context, pushData);

    }




}
