// Stand-in for the MoEngage SDK's core helper: ends the identified user's session.
package com.moengage.core;

import android.content.Context;

import com.moengage.core.analytics.MoEAnalyticsHelper;

public class MoECoreHelper {

    public static final MoECoreHelper INSTANCE = new MoECoreHelper();

    private MoECoreHelper() {
    }

    public void logoutUser(Context context) {
        MoEAnalyticsHelper.INSTANCE.clearUser();
    }
}
