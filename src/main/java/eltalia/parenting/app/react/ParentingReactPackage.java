/*
 * Lists the native modules that the app's React Native JavaScript can call. React calls
 * createNativeModules when it builds a context, and each module is reachable from JS under the
 * name its getName returns.
 */
package eltalia.parenting.app.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import eltalia.commonlibrary.ae.app.react.modules.AnalyticsReactModule;
import eltalia.commonlibrary.ae.app.react.modules.BaseUrlReactModule;
import eltalia.parenting.app.cpid.ParentingRedirectModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParentingReactPackage implements ReactPackage {
    /**
     * Eight modules are created, each on the same application context.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BabyNamesModule(reactApplicationContext));
        modules.add(new ShareModules(reactApplicationContext));
        modules.add(new UserProfileDataModule(reactApplicationContext));
        modules.add(new AnalyticsReactModule(reactApplicationContext));
        modules.add(new ActivityRedirectParentingModule(reactApplicationContext));
        modules.add(new ParentingRedirectModule(reactApplicationContext));
        modules.add(new LoginRegisterModule(reactApplicationContext));
        modules.add(new BaseUrlReactModule(reactApplicationContext));
        return modules;
    }

    /**
     * This package adds no native view types.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

}
