/*
 * Carries every value ShareAfterDelayTask needs, since that task reads these fields directly. When
 * the image loads, a new Handler posts the task with a 2000 ms delay; when loading fails, only the
 * dismiss callback runs and nothing is shared.
 */
package eltalia.parenting.app.memories.uploadphoto;

import app.birthday.ImageLoadUtils;
import app.model3.ShareModel;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import callbacks.DismissCallback;
import callbacks.SuccessCallback;

// Starts the share two seconds after the image has loaded; dismisses on failure
class UploadCallbacks implements ImageLoadUtils.ImageLoadCallback {
    final DismissCallback dismissCallback;
    final View view;
    final ShareModel shareModel;
    final String shareTitle;
    final String shareMessage;
    final SuccessCallback successCallback;
    final Context context;

    UploadCallbacks(DismissCallback dismissCallback, View view, ShareModel shareModel,
                   String shareTitle, String shareMessage, SuccessCallback successCallback,
                   Context context) {
        this.dismissCallback = dismissCallback;
        this.view = view;
        this.shareModel = shareModel;
        this.shareTitle = shareTitle;
        this.shareMessage = shareMessage;
        this.successCallback = successCallback;
        this.context = context;
    }

    @Override
    public void onLoadFailure() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onLoadSuccess() {
        // new Handler() binds to the Looper of the calling thread, so this must run on a thread
        // that has one; the posted task then runs on that same thread.
        new Handler().postDelayed(new ShareAfterDelayTask(UploadCallbacks.this), 2000);
    }
}
