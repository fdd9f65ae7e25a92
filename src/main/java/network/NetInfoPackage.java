/*
 * Registers the NetInfo native module with React Native and contributes no view managers.
 */
package network;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.reactnativecommunity.netinfo.NetInfoModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @see NetInfoModule
 */
public class NetInfoPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext context) {
    // Each call creates a new module instance bound to the given context.
    return Arrays.<NativeModule>asList(new NetInfoModule(context));
  }

  @Override
  public List createViewManagers(ReactApplicationContext context) {
    return Collections.emptyList();
  }
}
