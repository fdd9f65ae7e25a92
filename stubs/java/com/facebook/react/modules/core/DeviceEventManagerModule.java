// Stand-in for React Native's DeviceEventManagerModule. Its emitter is a JavaScriptModule, so the
// events that native code emits are recorded by the CatalystInstance like every other JS call.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
