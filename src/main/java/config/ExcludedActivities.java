/*
 * Exposes a fixed, read-only set of fully qualified activity class names belonging to the push
 * SDK, its in-app screen and its debugger, for membership checks by class name.
 */
package config;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class ExcludedActivities {
    private static final Set<String> excludedActivities = SetsKt.setOf("com.moengage.pushbase.activities.PushTracker",
            "com.moengage.pushbase.activities.SnoozeTracker",
            "com.moengage.pushbase.internal.activity.PermissionActivity",
            "com.moengage.inapp.internal.activity.MoEInAppActivity",
            "com.moengage.sdk.debugger.MoEDebuggerActivity"
    );

    public static final Set<String> getExcludedActivities() {
        return excludedActivities;
    }
}
