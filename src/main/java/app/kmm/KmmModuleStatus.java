/*
 * An immutable value that holds one flag: whether the module's condition evaluator is enabled. Two
 * instances are equal exactly when their flags match, the hash code follows the flag, and toString
 * prints the flag under the name isConditionEvaluatorEnabled.
 */
package app.kmm;

/**
 * Holds whether the condition evaluator of the KMM module is enabled.
 */
public final class KmmModuleStatus {

    private final boolean enabled;

    public KmmModuleStatus(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KmmModuleStatus)) return false;
        KmmModuleStatus that = (KmmModuleStatus) other;
        return enabled == that.enabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public String toString() {
        return "KmmModuleStatus(isConditionEvaluatorEnabled=" + enabled + ")";
    }
}
