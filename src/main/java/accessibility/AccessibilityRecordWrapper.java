/*
 * Holds one AccessibilityRecord and forwards the from and to index setters to it. Static helpers
 * set scroll limits and the source on whatever record is passed in. Equality and hash code
 * delegate to the held record.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordWrapper {
    private final AccessibilityRecord record;

    /**
     * The argument is cast, so a non-record object throws ClassCastException here. Null is
     * accepted and leaves the record null, which equals and hashCode handle but the index setters
     * would dereference.
     */
    public AccessibilityRecordWrapper(Object obj) {
        this.record = (AccessibilityRecord) obj;
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int maxScrollX) {
        accessibilityRecord.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int maxScrollY) {
        accessibilityRecord.setMaxScrollY(maxScrollY);
    }

    public static void setSource(AccessibilityRecord accessibilityRecord, View view, int virtualDescendantId) {
        accessibilityRecord.setSource(view, virtualDescendantId);
    }

    public void setFromIndex(int fromIndex) {
        this.record.setFromIndex(fromIndex);
    }

    public void setToIndex(int toIndex) {
        this.record.setToIndex(toIndex);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        // Two wrappers are equal when both hold null or when their records are equal by the
        // record's own equals.
        if (obj instanceof AccessibilityRecordWrapper) {
            AccessibilityRecord accessibilityRecord = this.record;
            if (accessibilityRecord == null) {
                if (((AccessibilityRecordWrapper) obj).record == null) {
                    equal = true;
                }
                return equal;
            }
            return accessibilityRecord.equals(((AccessibilityRecordWrapper) obj).record);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null record hashes to 0, matching equals, which treats two null-record wrappers as
        // equal.
        AccessibilityRecord accessibilityRecord = this.record;
        if (accessibilityRecord == null) {
            return 0;
        }
        return accessibilityRecord.hashCode();
    }
}
