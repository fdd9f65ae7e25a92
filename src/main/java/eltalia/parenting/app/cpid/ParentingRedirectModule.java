/*
 * A React Native module whose navigateToDeepLink call, exposed to JavaScript through @ReactMethod,
 * hands the screen value to the shared deep-link navigation it inherits.
 */
package eltalia.parenting.app.cpid;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import eltalia.commonlibrary.ae.app.react.modules.ActivityRedirectModuleCommon;

public class ParentingRedirectModule extends ActivityRedirectModuleCommon {
    public ParentingRedirectModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    void navigateToDeepLink(String deepScreen) {
        navigateToDeepLinkCommon(deepScreen);
    }
}
