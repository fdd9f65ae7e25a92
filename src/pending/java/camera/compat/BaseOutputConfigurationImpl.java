/*
 * Output-configuration impl used below API 26. It keeps the platform OutputConfiguration in a
 * BaseHolder, together with a surface-sharing flag, a stream use case and a physical camera id
 * that are tracked only in the holder. The flag, use-case and camera-id accessors cast the
 * inherited holder field to BaseHolder, so a subclass keeping another holder type must override
 * them, as Api26OutputConfigurationImpl does. getSurface reads through getOutputConfiguration, so
 * it also works for such subclasses.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

import util.Checks;

class BaseOutputConfigurationImpl extends OutputConfigurationHolderImpl {

    private static final class BaseHolder {
        final OutputConfiguration configuration;

        boolean surfaceSharingEnabled;
        /**
         * Stream use case defaults to 1 until setStreamUseCase replaces it.
         */
        long streamUseCase = 1;
        String physicalCameraId;

        BaseHolder(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof BaseHolder)) {
                return false;
            }

            BaseHolder other = (BaseHolder) object;
            return Objects.equals(this.configuration, other.configuration)
                    && this.surfaceSharingEnabled == other.surfaceSharingEnabled
                    && this.streamUseCase == other.streamUseCase
                    && Objects.equals(this.physicalCameraId, other.physicalCameraId);
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result ^ configuration.hashCode();
            // The sharing flag is folded in as 1 or 0, so two holders differing only in that flag
            // usually hash apart.
            result = 31 * result ^ (surfaceSharingEnabled ? 1 : 0);
            result = 31 * result ^ ((physicalCameraId == null) ? 0 : physicalCameraId.hashCode());
            result = 31 * result ^ Long.hashCode(streamUseCase);
            return result;
        }
    }

    BaseOutputConfigurationImpl(int surfaceGroupId, Surface surface) {
        this(new BaseHolder(new OutputConfiguration(surfaceGroupId, surface)));
    }

    static BaseOutputConfigurationImpl wrap(OutputConfiguration outputConfiguration) {
        return new BaseOutputConfigurationImpl(new BaseHolder(outputConfiguration));
    }

    @Override
    public Object getOutputConfiguration() {
        Checks.checkTrue(holder instanceof BaseHolder);
        return ((BaseHolder) holder).configuration;
    }

    @Override
    public void enableSurfaceSharing() {
        BaseHolder holder = (BaseHolder) this.holder;
        // Only records the request in the holder; nothing is set on the platform object at this
        // level.
        holder.surfaceSharingEnabled = true;
    }

    @Override
    boolean isSurfaceSharingEnabled2() {
        BaseHolder holder = (BaseHolder) this.holder;
        return holder.surfaceSharingEnabled;
    }

    @Override
    public String getPhysicalCameraId() {
        BaseHolder holder = (BaseHolder) this.holder;
        return holder.physicalCameraId;
    }

    @Override
    public void setPhysicalCameraId(String physicalCameraId) {
        BaseHolder holder = (BaseHolder) this.holder;
        holder.physicalCameraId = physicalCameraId;
    }

    @Override
    public void setStreamUseCase(long streamUseCase) {
        BaseHolder holder = (BaseHolder) this.holder;
        holder.streamUseCase = streamUseCase;
    }

    @Override
    public Surface getSurface() {
        return ((OutputConfiguration) getOutputConfiguration()).getSurface();
    }


    /**
     * Receives the BaseHolder built by the surface constructor or by wrap and passes it to the
     * superclass, which stores it as holder.
     */
    BaseOutputConfigurationImpl(Object baseHolder) {
        super(baseHolder);
    }
}
