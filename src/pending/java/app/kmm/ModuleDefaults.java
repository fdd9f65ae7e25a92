package app.kmm;

import config.BooleanFlag;
import config.ConfigDefaults;
import config.EventFilterConfig;
import config.PushFlag;
import config.RetryPolicy;
import config.SamplingConfig;
import config.SdkConfig;
import config.SecurityConfig;
import config.SessionConfig;
import config.TimeoutConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/**
 * Default values of the module configuration.
 */
public abstract class ModuleDefaults {

    /** Empty set passed to the event filter config. */
    private static final Set emptySet = SetsKt.emptySet();

    /** Set holding the notification received action name. */
    private static final Set notificationActions = SetsKt.setOf("NOTIFICATION_RECEIVED_MOE");

    /** Empty map passed to the event filter config. */
    private static final Map emptyMap = MapsKt.emptyMap();

    /**
     * Returns the same shared set on every call, holding the single notification received action
     * name.
     */
    public static Set getNotificationActions() {
        return notificationActions;
    }

    /**
     * Returns the shared Kotlin empty map, which is read-only.
     */
    public static Map getDefaultMap() {
        return emptyMap;
    }

    /** Creates the default ModuleConfig instance. */
    public static ModuleConfig createDefaultConfig() {
        // Every constructor here takes positional arguments, so reordering or inserting values
        // silently changes which setting they fill. The session set is a new HashSet on every
        // call, unlike the shared empty set and map passed to the event filter.
        return new ModuleConfig(
                true,
                new SdkConfig(true, true, false, false, false, new KmmModuleStatus(false)),
                ConfigDefaults.createDefault(),
                new SessionConfig(1800000L, new HashSet<>()),
                new EventFilterConfig(10800000L, emptySet, emptyMap),
                new SamplingConfig(0, false),
                new TimeoutConfig(10800000L),
                new BooleanFlag(true),
                new PushFlag(false),
                604800000L,
                new RetryPolicy(true, 5184000L),
                new SecurityConfig(false));
    }
}
