// Stand-in for React Native's CatalystInstance. There is no JS engine on the JVM, so the instance
// holds the native modules of its packages and records every call meant for JS (callFunction and
// the JavaScriptModule proxies such as the device event emitter) in order, and logs it.
package com.facebook.react.bridge;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {

    /** One call that native code sent towards JS. */
    public static final class JsCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JsCall(String module, String method, List<Object> args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<JsCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private final Map<Class<?>, Object> jsModules = new LinkedHashMap<>();
    private volatile boolean destroyed;

    /** A later module with the same name replaces the earlier one. */
    public void registerModule(NativeModule module) {
        NativeModule existing = nativeModules.get(module.getName());
        if (existing != null && !module.canOverrideExistingModule()) {
            throw new IllegalStateException("Native module " + module.getName() + " tried to override " + existing.getClass().getName());
        }
        nativeModules.put(module.getName(), module);
    }

    public void callFunction(String module, String method, ReadableArray arguments) {
        record(module, method, arguments == null ? new ArrayList<>() : arguments.toArrayList());
    }

    private void record(String module, String method, List<Object> args) {
        if (destroyed) {
            return;
        }
        JsCall call = new JsCall(module, method, args);
        jsCalls.add(call);
        Log.i("ReactNative", "JS call " + call);
    }

    /** The calls sent towards JS so far, oldest first. */
    public List<JsCall> getJsCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        Object module = jsModules.get(moduleInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "toString":
                                return "JS module " + moduleInterface.getSimpleName();
                        }
                        record(moduleInterface.getSimpleName(), method.getName(),
                                args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args)));
                        return null;
                    });
            jsModules.put(moduleInterface, module);
        }
        return (T) module;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(nativeModules.values());
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Invalidates every module once; later JS calls are dropped. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (NativeModule module : nativeModules.values()) {
            module.invalidate();
        }
    }
}
