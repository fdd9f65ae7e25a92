/*
 * Version-aware view of a camera's dynamic range support. From API 33 it wraps the platform
 * DynamicRangeProfiles in Api33DynamicRangesImpl. Below 33, or when the characteristic is absent,
 * callers get the shared FallbackDynamicRangesImpl.UNSUPPORTED, which reports STANDARD only. All
 * queries delegate to the chosen impl.
 */
package camera.compat;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import java.util.Set;

import camera.characteristics.CameraCharacteristicsWrapper;

import camera.range.DynamicRangeType;

import util.Checks;

public final class DynamicRangesCompat {
    private final DynamicRangesImpl impl;

    interface DynamicRangesImpl {
        Set getSupportedDynamicRanges();

        Set getSupportedProfiles(DynamicRangeType dynamicRange);

        DynamicRangeProfiles toDynamicRangeProfiles();
    }

    public static DynamicRangesCompat fromCameraCharacteristics(CameraCharacteristicsWrapper characteristics) {
        DynamicRangesCompat dynamicRangesCompat = null;
        // Below 33 the characteristic is never read, so the value stays null and the fallback is
        // returned.
        if (Build.VERSION.SDK_INT >= 33) {
            dynamicRangesCompat = fromDynamicRangeProfiles((DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES));
        }
        return dynamicRangesCompat == null ? FallbackDynamicRangesImpl.UNSUPPORTED : dynamicRangesCompat;
    }

    public static DynamicRangesCompat fromDynamicRangeProfiles(DynamicRangeProfiles dynamicRangeProfiles) {
        // Null returns null, so fromCameraCharacteristics can swap in the fallback.
        if (dynamicRangeProfiles == null) {
            return null;
        }
        // The API check comes after the null test, so a null input never trips it.
        Checks.checkState(Build.VERSION.SDK_INT >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
        return new DynamicRangesCompat(new Api33DynamicRangesImpl(dynamicRangeProfiles));
    }

    DynamicRangesCompat(DynamicRangesImpl impl) {
        this.impl = impl;
    }

    public Set getSupportedProfiles(DynamicRangeType dynamicRange) {
        return this.impl.getSupportedProfiles(dynamicRange);
    }

    public Set getSupportedDynamicRanges() {
        return this.impl.getSupportedDynamicRanges();
    }

    public DynamicRangeProfiles toDynamicRangeProfiles() {
        // The check runs before delegating, so the fallback's null-returning
        // toDynamicRangeProfiles is only reachable on API 33 or higher.
        Checks.checkState(Build.VERSION.SDK_INT >= 33, "DynamicRangesCompat can only be converted to DynamicRangeProfiles on API 33 or higher.");
        return this.impl.toDynamicRangeProfiles();
    }
}
