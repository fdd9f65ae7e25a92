/*
 * The task reads every value from the UploadCallbacks fields and takes no parameters of its own.
 * It runs the dismiss callback first and saves the view to an image path while it is still
 * visible, then hides it. Both branches call the success callback before the share starts.
 */
package eltalia.parenting.app.memories.uploadphoto;

import analytics.IntentUtils;

import android.view.View;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

// Captures the rendered view as an image, hides it and shares it, with title and message when both are given
class ShareAfterDelayTask implements Runnable {
    private final UploadCallbacks callbacks;

    ShareAfterDelayTask(UploadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        if (callbacks.dismissCallback != null) {
            callbacks.dismissCallback.onDismiss();
        }
        
        // The capture comes before setVisibility(GONE), so the image is taken of the view while it
        // is still shown.
        String imagePath = MemoriesFilterActivity.saveViewAsImage(callbacks.view);
        callbacks.view.setVisibility(View.GONE);

        // A null path leaves the share model's image uri unchanged, and sharing still goes ahead.
        if (imagePath != null) {
            callbacks.shareModel.setImageUri(imagePath);
        }

        // A title or message of only spaces, e.g. "  ", counts as missing after trim and falls
        // through to the plain share intent.
        if (callbacks.shareTitle != null && callbacks.shareTitle.trim().length() > 0 &&
            callbacks.shareMessage != null && callbacks.shareMessage.trim().length() > 0) {
            if (callbacks.successCallback != null) {
                callbacks.successCallback.onSuccess();
            }
            Share.shareToApp(callbacks.context, callbacks.shareModel, callbacks.shareTitle, callbacks.shareMessage);
        } else {
            if (callbacks.successCallback != null) {
                callbacks.successCallback.onSuccess();
            }
            IntentUtils.startShare(callbacks.context, callbacks.shareModel);
        }
    }
}
