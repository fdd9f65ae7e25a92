// Stand-in for the MoEngage Firebase helper: takes the FCM token that the app passes on; with no
// push service behind it, the token is only logged; a push payload goes to the registered push
// listener, which decides whether it is shown.
package com.moengage.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.moengage.pushbase.MoEPushHelper;
import com.moengage.pushbase.push.PushMessageListener;

import java.util.Map;

public class MoEFireBaseHelper {

    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void passPushToken(Context context, String token) {
        Log.i("MoEngage", "push token received (" + token.length() + " characters)");
    }

    public void passPushPayload(Context context, Map<String, String> payload) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        PushMessageListener listener = MoEPushHelper.getInstance().getMessageListener();
        if (listener.isNotificationRequired(context, extras)) {
            listener.onNotificationReceived(context, extras);
        } else {
            Log.i("MoEngage", "push payload not shown: the listener declined it");
        }
    }
}
