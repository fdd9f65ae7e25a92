// Stand-in for React Native's NativeModule (no registry serves a React Native that runs on the JVM):
// a Java object that the JS side would reach by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();

    /** Called once after the module is created, before the first call from JS. */
    void initialize();

    /** Called when the instance that holds the module is torn down. */
    void invalidate();

    /** Whether this module may take the place of one registered earlier under the same name. */
    default boolean canOverrideExistingModule() {
        return false;
    }
}
