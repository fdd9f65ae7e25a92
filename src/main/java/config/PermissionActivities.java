/*
 * Exposes a read-only, one-element set naming the push SDK's permission activity, which also
 * appears in ExcludedActivities.
 */
package config;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class PermissionActivities {
    private static final Set<String> permissionActivities = SetsKt.setOf("com.moengage.pushbase.internal.activity.PermissionActivity");

    public static final Set<String> getPermissionActivities() {
        return permissionActivities;
    }
}
