/*
 * A ClickableSpan that, on click, sends its fixed action type to an AccessibilityActionTarget with
 * a Bundle holding its span id under ACCESSIBILITY_CLICKABLE_SPAN_ID. The clicked View is not
 * passed on.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityActionTarget target;
    private final int actionType;

    public AccessibilityClickableSpan(int spanId, AccessibilityActionTarget target, int actionType) {
        this.spanId = spanId;
        this.target = target;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.target.performAction(this.actionType, bundle);
    }
}
