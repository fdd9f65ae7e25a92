// Stand-in for the MoEngage Firebase helper: takes the FCM token that the app passes on.
package com.moengage.firebase;

import android.content.Context;
import android.util.Log;

public class MoEFireBaseHelper {

    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();
    private volatile String pushToken;

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void passPushToken(Context context, String token) {
        pushToken = token;
        Log.i("MoEngage", "push token received");
    }
}
