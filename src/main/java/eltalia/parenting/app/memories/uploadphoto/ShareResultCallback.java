/*
 * Closes the upload screen after a successful share with the same steps as
 * ShareDialogCallbacks.onCancel, minus the community landing.
 */
package eltalia.parenting.app.memories.uploadphoto;

import callbacks.SuccessCallback;

// After sharing, returns the result and leaves the upload screen
class ShareResultCallback implements SuccessCallback {
    final ShareDialogCallbacks callbacks;

    ShareResultCallback(ShareDialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onSuccess() {
        // Activity, intent, title and request code come from the owning ShareDialogCallbacks, so
        // both close paths report the same values.
        callbacks.activity.setResult(5001, callbacks.intent);
        ActivityMemoriesUploadPhoto.triggerSendAnalytics(
                callbacks.activity,
                callbacks.shareTitle,
                callbacks.requestCode);
        ActivityMemoriesUploadPhoto.setFinishOnExit(callbacks.activity, true);
        ActivityMemoriesUploadPhoto.setCanShowDialog(callbacks.activity, false);
        callbacks.activity.handleBackPress();
    }
}
