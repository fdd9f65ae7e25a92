/*
 * Lists what the React Native host gets from this package: twelve native modules, nine from the
 * app's react modules package and three from the bridge's module package, and one view manager for
 * the story block. Each list is built anew on every call, with each module bound to the
 * application context passed in.
 */
package reactbridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ae.eltalia.shopping.parenting.react.modules.ActivityRedirectModule;
import ae.eltalia.shopping.parenting.react.modules.AddToCartReactModule;
import ae.eltalia.shopping.parenting.react.modules.BaseReactModule;
import ae.eltalia.shopping.parenting.react.modules.DBReactModule;
import ae.eltalia.shopping.parenting.react.modules.RecentlyViewReactModule;
import ae.eltalia.shopping.parenting.react.modules.SPReactModule;
import ae.eltalia.shopping.parenting.react.modules.SharedPreferenceModule;
import ae.eltalia.shopping.parenting.react.modules.ShortListReactModule;
import ae.eltalia.shopping.parenting.react.modules.ToolbarManageReactModule;

import com.torbedex.bridge.reactnative.module.FWLiveStreamModule;
import com.torbedex.bridge.reactnative.module.FWNavigatorModule;
import com.torbedex.bridge.reactnative.module.FWVideoShoppingModule;

import app.valsara.ValsaRaViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Supplies the native modules that the shop's screens call from JS, with the livestream SDK's
 * livestream, shopping and navigator modules, and the view manager of its story block.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Modules are added in a fixed order, the app's own first and the three bridge modules
        // last.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BaseReactModule(reactContext));
        modules.add(new ActivityRedirectModule(reactContext));
        modules.add(new AddToCartReactModule(reactContext));
        modules.add(new ShortListReactModule(reactContext));
        modules.add(new RecentlyViewReactModule(reactContext));
        modules.add(new DBReactModule(reactContext));
        modules.add(new SPReactModule(reactContext));
        modules.add(new SharedPreferenceModule(reactContext));
        modules.add(new ToolbarManageReactModule(reactContext));
        // These three take the same reactContext as the app's modules and need nothing else to be
        // built.
        modules.add(new FWLiveStreamModule(reactContext));
        modules.add(new FWVideoShoppingModule(reactContext));
        modules.add(new FWNavigatorModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Collections.singletonList cannot be changed, so this package always supplies exactly one
        // view manager, created fresh on each call.
        return Collections.singletonList(new ValsaRaViewManager());
    }
}
