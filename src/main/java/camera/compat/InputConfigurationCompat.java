/*
 * Wraps a platform InputConfiguration behind a private impl, so callers can pass it around as
 * Object and compare wrappers by the underlying configuration. wrap picks
 * Api31InputConfigurationImpl from API level S upward and BaseInputConfigurationImpl below it.
 * equals, hashCode and toString all delegate through the impl to the wrapped configuration, and
 * unwrap returns it.
 */
package camera.compat;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigurationCompat {
    private final InputConfigurationImpl impl;

    /**
     * Has no overrides, so it behaves exactly like BaseInputConfigurationImpl.
     */
    private static final class Api31InputConfigurationImpl extends BaseInputConfigurationImpl {
        Api31InputConfigurationImpl(Object obj) {
            super(obj);
        }
    }

    private interface InputConfigurationImpl {
        Object getConfiguration();
    }

    private static class BaseInputConfigurationImpl implements InputConfigurationImpl {
        private final InputConfiguration configuration;

        BaseInputConfigurationImpl(Object obj) {
            // The cast throws ClassCastException inside wrap when obj is not an
            // InputConfiguration, rather than failing later on use.
            this.configuration = (InputConfiguration) obj;
        }

        @Override
        public Object getConfiguration() {
            return this.configuration;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality compares getConfiguration results, so it holds across the two impl classes:
            // an Api31 impl and a base impl wrapping equal configurations compare equal.
            if (!(obj instanceof InputConfigurationImpl)) {
                return false;
            }
            return Objects.equals(this.configuration, ((InputConfigurationImpl) obj).getConfiguration());
        }

        @Override
        public int hashCode() {
            return this.configuration.hashCode();
        }

        @Override
        public String toString() {
            return this.configuration.toString();
        }
    }

    private InputConfigurationCompat(InputConfigurationImpl inputConfigurationImpl) {
        this.impl = inputConfigurationImpl;
    }

    public static InputConfigurationCompat wrap(Object obj) {
        // A null input yields null rather than a wrapper, so every wrapper holds a configuration.
        if (obj == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new InputConfigurationCompat(new Api31InputConfigurationImpl(obj));
        }
        return new InputConfigurationCompat(new BaseInputConfigurationImpl(obj));
    }

    public Object unwrap() {
        return this.impl.getConfiguration();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InputConfigurationCompat)) {
            return false;
        }
        return this.impl.equals(((InputConfigurationCompat) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public String toString() {
        return this.impl.toString();
    }
}
