/*
 * Static helpers that read and write an AccessibilityEvent's content change types and wrap the
 * event in an AccessibilityRecordWrapper.
 */
package accessibility;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEventUtils {

    public static int getContentChangeTypes(AccessibilityEvent accessibilityEvent) {
        return accessibilityEvent.getContentChangeTypes();
    }

    /**
     * This works because AccessibilityEvent extends AccessibilityRecord, so the wrapper's cast
     * succeeds.
     */
    public static AccessibilityRecordWrapper wrapRecord(AccessibilityEvent accessibilityEvent) {
        return new AccessibilityRecordWrapper(accessibilityEvent);
    }

    public static void setContentChangeTypes(AccessibilityEvent accessibilityEvent, int changeTypes) {
        accessibilityEvent.setContentChangeTypes(changeTypes);
    }
}
