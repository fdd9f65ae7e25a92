// Stand-in for the MoEngage SDK's state switch: whether the SDK runs for an app id.
package com.moengage.core;

import android.content.Context;

public class MoESdkStateHelper {

    private static volatile boolean enabled;

    public static void enableSdk(Context context) {
        enabled = true;
    }

    /** Enabled, and initialised with this app id. */
    public static boolean isSdkEnabled(String appId) {
        return enabled && appId != null && appId.equals(MoEngage.getInitialisedAppId());
    }
}
