// Stand-in for the MoEngage Firebase helper: takes the FCM token that the app passes on; with no
// push service behind it, the token is only logged.
package com.moengage.firebase;

import android.content.Context;
import android.util.Log;

public class MoEFireBaseHelper {

    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void passPushToken(Context context, String token) {
        Log.i("MoEngage", "push token received (" + token.length() + " characters)");
    }
}
