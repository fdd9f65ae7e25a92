/*
 * Runnable posted to the UI thread that dismisses the given PermissionHelper's current dialog.
 */
package app.common;

class DismissDialogTask implements Runnable {
    final /* synthetic */ PermissionHelper this$0;

    DismissDialogTask(PermissionHelper this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this$0.dialog.dismiss();
    }
}
