// Stand-in for React Native's DefaultHardwareBackBtnHandler: the platform back behaviour that the
// host runs when JS does not handle back.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
