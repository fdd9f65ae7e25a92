// Stand-in for the MoEngage push helper: holds the listener that handles the SDK's pushes.
package com.moengage.pushbase;

import com.moengage.pushbase.push.PushMessageListener;

public class MoEPushHelper {

    private static final MoEPushHelper INSTANCE = new MoEPushHelper();
    private volatile PushMessageListener messageListener = new PushMessageListener();

    public static MoEPushHelper getInstance() {
        return INSTANCE;
    }

    public void registerMessageListener(PushMessageListener listener) {
        messageListener = listener;
    }
}
