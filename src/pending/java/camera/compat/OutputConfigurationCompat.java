/*
 * Facade over OutputConfiguration that picks an impl by API level and forwards every public call
 * to it: Api33 from 33, Api28 from 28, Api26 from 26, and BaseOutputConfigurationImpl below 26.
 * All three construction paths apply the same level thresholds: surface group plus surface, wrap
 * of an Object, and wrap of an existing OutputConfiguration. On a given device they therefore all
 * produce the same impl class. Equality and hashing are those of the impl.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigurationCompat {
    private final OutputConfigurationImpl impl;

    /**
     * The contract each level's impl fulfils. Settings the platform lacks at a level are kept on
     * the impl side instead, as BaseOutputConfigurationImpl does for surface sharing.
     */
    interface OutputConfigurationImpl {
        void addSurface(Surface surface);

        void enableSurfaceSharing();

        String getPhysicalCameraId();

        Object getOutputConfiguration();

        Surface getSurface();

        void setDynamicRangeProfile(long j);

        void setMirrorMode(int i);

        void setPhysicalCameraId(String str);

        void setStreamUseCase(long j);
    }

    /**
     * i is forwarded to the impl, and the API 26 and base impls pass it to the platform
     * constructor as the surface group id.
     */
    public OutputConfigurationCompat(int i, Surface surface) {
        int i2 = Build.VERSION.SDK_INT;
        if (i2 >= 33) {
            this.impl = new Api33OutputConfigurationImpl(i, surface);
        } else if (i2 >= 28) {
            this.impl = new Api28OutputConfigurationImpl(i, surface);
        } else if (i2 >= 26) {
            this.impl = new Api26OutputConfigurationImpl(i, surface);
        } else {
            this.impl = new BaseOutputConfigurationImpl(i, surface);
        }
    }

    public static OutputConfigurationCompat wrap(Object obj) {
        // A null object gives null instead of a wrapper.
        if (obj == null) {
            return null;
        }
        OutputConfigurationImpl outputConfigurationImpl;
        int i = Build.VERSION.SDK_INT;
        if (i >= 33) {
            // Each branch casts obj, so a non-OutputConfiguration argument throws
            // ClassCastException.
            outputConfigurationImpl = Api33OutputConfigurationImpl.wrap((OutputConfiguration) obj);
        } else if (i >= 28) {
            outputConfigurationImpl = Api28OutputConfigurationImpl.wrap((OutputConfiguration) obj);
        } else if (i >= 26) {
            outputConfigurationImpl = Api26OutputConfigurationImpl.wrap((OutputConfiguration) obj);
        } else {
            outputConfigurationImpl = BaseOutputConfigurationImpl.wrap((OutputConfiguration) obj);
        }
        // Returns null if the chosen wrap yields nothing; the shown Api26 and base wrap methods
        // always return an instance.
        if (outputConfigurationImpl == null) {
            return null;
        }
        return new OutputConfigurationCompat(outputConfigurationImpl);
    }

    private OutputConfigurationCompat(OutputConfigurationImpl outputConfigurationImpl) {
        this.impl = outputConfigurationImpl;
    }

    public void addSurface(Surface surface) {
        this.impl.addSurface(surface);
    }

    public void enableSurfaceSharing() {
        this.impl.enableSurfaceSharing();
    }

    public String getPhysicalCameraId() {
        return this.impl.getPhysicalCameraId();
    }

    public Surface getSurface() {
        return this.impl.getSurface();
    }

    public void setStreamUseCase(long j) {
        this.impl.setStreamUseCase(j);
    }

    public void setMirrorMode(int i) {
        this.impl.setMirrorMode(i);
    }

    public void setPhysicalCameraId(String str) {
        this.impl.setPhysicalCameraId(str);
    }

    public void setDynamicRangeProfile(long j) {
        this.impl.setDynamicRangeProfile(j);
    }

    public Object getOutputConfiguration() {
        return this.impl.getOutputConfiguration();
    }

    /**
     * Picks the newest implementation the running API level allows.
     */
    public OutputConfigurationCompat(OutputConfiguration outputConfiguration) {
        // Unlike the static wrap, this constructor does no null check; the argument goes directly
        // to the chosen impl's wrap.
        int i = Build.VERSION.SDK_INT;
        if (i >= 33) {
            this.impl = Api33OutputConfigurationImpl.wrap(outputConfiguration);
        } else if (i >= 28) {
            this.impl = Api28OutputConfigurationImpl.wrap(outputConfiguration);
        } else if (i >= 26) {
            this.impl = Api26OutputConfigurationImpl.wrap(outputConfiguration);
        } else {
            this.impl = BaseOutputConfigurationImpl.wrap(outputConfiguration);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigurationCompat)) {
            return false;
        }
        // Two facades are equal exactly when their impl objects report equal.
        return this.impl.equals(((OutputConfigurationCompat) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }
}
