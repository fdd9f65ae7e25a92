/*
 * Passed by BaseProductDetailsActivity to showNotificationDialog; it keeps the activity, and its
 * onClose does nothing when the dialog closes.
 */
package app.navigation;

import app.common.PermissionHelper;

class CloseCallback implements PermissionHelper.DialogCloseListener {
    final BaseProductDetailsActivity activity;

    CloseCallback(BaseProductDetailsActivity baseProductDetailsActivity2) {
        this.activity = baseProductDetailsActivity2;
    }

    @Override
    public void onClose() {
    }
}
