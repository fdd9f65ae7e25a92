/*
 * Two-way lookup between numeric profile values and DynamicRangeType, filled once in the static
 * initializer. STANDARD, HLG10, HDR10 and HDR10_PLUS each map to a single value. Each Dolby Vision
 * type owns four values, and all four map back to that type. findSupportedProfile walks a type's
 * values in list order and returns the first one the device reports as supported.
 */
package camera.compat;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import camera.range.DynamicRangeType;

public abstract class DynamicRangeProfileMapping {
    private static final Map<Long, DynamicRangeType> profileToRange;
    private static final Map<DynamicRangeType, List<Long>> rangeToProfiles;

    public static Long findSupportedProfile(DynamicRangeType dynamicRange, DynamicRangeProfiles dynamicRangeProfiles) {
        // A type with no entry gives null. Example: for DOLBY_VISION_10B against a supported set
        // {16, 32}, 64 and 128 miss, so 16 is returned.
        List list = (List) rangeToProfiles.get(dynamicRange);
        if (list != null) {
            Set supportedProfiles = dynamicRangeProfiles.getSupportedProfiles();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Long l = (Long) it.next();
                if (supportedProfiles.contains(l)) {
                    return l;
                }
            }
        }
        return null;
    }

    public static DynamicRangeType getDynamicRange(long profile) {
        // A profile value with no entry returns null.
        return (DynamicRangeType) profileToRange.get(Long.valueOf(profile));
    }

    static {
        HashMap hashMap = new HashMap();
        profileToRange = hashMap;
        HashMap hashMap2 = new HashMap();
        rangeToProfiles = hashMap2;
        Long l = 1L;
        DynamicRangeType standard = DynamicRangeType.STANDARD;
        hashMap.put(l, standard);
        hashMap2.put(standard, Collections.singletonList(l));
        Long l2 = 2L;
        DynamicRangeType hlg10 = DynamicRangeType.HLG10;
        hashMap.put(l2, hlg10);
        hashMap2.put(hlg10, Collections.singletonList(l2));
        Long l3 = 4L;
        DynamicRangeType hdr10 = DynamicRangeType.HDR10;
        hashMap.put(l3, hdr10);
        hashMap2.put(hdr10, Collections.singletonList(l3));
        Long l4 = 8L;
        DynamicRangeType hdr10Plus = DynamicRangeType.HDR10_PLUS;
        hashMap.put(l4, hdr10Plus);
        hashMap2.put(hdr10Plus, Collections.singletonList(l4));
        // List order sets the preference in findSupportedProfile, so reordering changes which
        // profile is picked when several are supported.
        List<Long> asList = Arrays.asList(new Long[]{64L, 128L, 16L, 32L});
        for (Long profile : asList) {
            profileToRange.put(profile, DynamicRangeType.DOLBY_VISION_10B);
        }
        rangeToProfiles.put(DynamicRangeType.DOLBY_VISION_10B, asList);
        List<Long> asList2 = Arrays.asList(new Long[]{1024L, 2048L, 256L, 512L});
        for (Long profile : asList2) {
            profileToRange.put(profile, DynamicRangeType.DOLBY_VISION_8B);
        }
        rangeToProfiles.put(DynamicRangeType.DOLBY_VISION_8B, asList2);
    }
}
