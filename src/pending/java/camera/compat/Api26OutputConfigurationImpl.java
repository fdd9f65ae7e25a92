/*
 * Output-configuration impl chosen for API 26 and 27. It keeps the platform OutputConfiguration,
 * the stream use case and the physical camera id together in an Api26Holder held in the inherited
 * holder field. Surface sharing and extra surfaces go straight to the platform object, while the
 * use case and camera id live only in the holder. Holder equality and hashing cover all three
 * values.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

import util.Checks;

class Api26OutputConfigurationImpl extends BaseOutputConfigurationImpl {

    private static final class Api26Holder {
        final OutputConfiguration configuration;

        /**
         * Stream use case defaults to 1 until setStreamUseCase replaces it.
         */
        long streamUseCase = 1;
        String physicalCameraId;

        Api26Holder(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Api26Holder)) {
                return false;
            }

            Api26Holder other = (Api26Holder) object;
            return Objects.equals(this.configuration, other.configuration)
                    && this.streamUseCase == other.streamUseCase
                    && Objects.equals(this.physicalCameraId, other.physicalCameraId);
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Each step computes (31 * result) XOR the part's hash, because * binds tighter than
            // ^. Starting from result 1, the first step gives 31 ^ configuration.hashCode().
            result = 31 * result ^ configuration.hashCode();
            result = 31 * result ^ ((physicalCameraId == null) ? 0 : physicalCameraId.hashCode());
            result = 31 * result ^ Long.hashCode(streamUseCase);
            return result;
        }
    }

    Api26OutputConfigurationImpl(int surfaceGroupId, Surface surface) {
        this(new Api26Holder(new OutputConfiguration(surfaceGroupId, surface)));
    }

    static Api26OutputConfigurationImpl wrap(OutputConfiguration outputConfiguration) {
        return new Api26OutputConfigurationImpl(new Api26Holder(outputConfiguration));
    }

    @Override
    public Object getOutputConfiguration() {
        // Confirms the holder is an Api26Holder before the cast that the other accessors also rely
        // on.
        Checks.checkTrue(holder instanceof Api26Holder);
        return ((Api26Holder) holder).configuration;
    }

    /**
     * Delegates to the platform object instead of the base class's holder flag, so sharing takes
     * effect on the real configuration.
     */
    @Override
    public void enableSurfaceSharing() {
        ((OutputConfiguration) getOutputConfiguration()).enableSurfaceSharing();
    }

    @Override
    final boolean isSurfaceSharingEnabled2() {
        // Surface-sharing state lives in the platform object at this level, so the base class's
        // flag accessor is closed off with an AssertionError.
        throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
    }

    @Override
    public String getPhysicalCameraId() {
        Api26Holder holder = (Api26Holder) this.holder;
        return holder.physicalCameraId;
    }

    @Override
    public void setPhysicalCameraId(String physicalCameraId) {
        Api26Holder holder = (Api26Holder) this.holder;
        holder.physicalCameraId = physicalCameraId;
    }

    @Override
    public void addSurface(Surface surface) {
        ((OutputConfiguration) getOutputConfiguration()).addSurface(surface);
    }

    @Override
    public void setStreamUseCase(long streamUseCase) {
        Api26Holder holder = (Api26Holder) this.holder;
        holder.streamUseCase = streamUseCase;
    }

    /**
     * Used by the surface constructor and by wrap. It hands the Api26Holder through
     * BaseOutputConfigurationImpl to the inherited holder field.
     */
    Api26OutputConfigurationImpl(Object configurationHolder) {
        super(configurationHolder);
    }
}
