/*
 * Impl used when no dynamic range profiles are available. It reports STANDARD as the only range
 * and rejects queries for any other range.
 */
package camera.compat;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

import camera.range.DynamicRangeType;

import util.Checks;

class FallbackDynamicRangesImpl implements DynamicRangesCompat.DynamicRangesImpl {
    static final DynamicRangesCompat UNSUPPORTED = new DynamicRangesCompat(new FallbackDynamicRangesImpl());
    private static final Set DEFAULT_RANGES = Collections.singleton(DynamicRangeType.STANDARD);

    @Override
    public DynamicRangeProfiles toDynamicRangeProfiles() {
        return null;
    }

    @Override
    public Set getSupportedProfiles(DynamicRangeType dynamicRange) {
        StringBuilder sb = new StringBuilder();
        sb.append("DynamicRange is not supported: ");
        Object obj = dynamicRange;
        sb.append(obj);
        // Any range other than STANDARD fails the argument check, with a message naming that
        // range. STANDARD gets back the same singleton set that getSupportedDynamicRanges returns.
        Checks.checkArgument(DynamicRangeType.STANDARD.equals(obj), sb.toString());
        return DEFAULT_RANGES;
    }

    @Override
    public Set getSupportedDynamicRanges() {
        return DEFAULT_RANGES;
    }
}
