/*
 * Handles the first of two downloads on the community path that has both a profile URL and a
 * content image URL. The profile bitmap, if any, goes through scaleToCircle at 50 dp per side. The
 * content image download then starts with CommunityProfileAndImageCallback, which posts with both
 * images.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import app.image.tasks.BitmapDownloadTask;

import app.common.AppUtils2;

import app.birthday.ImageLoadUtils;

import android.graphics.Bitmap;

import eltalia.commonlibrary.api.network.model.NotificationModel;
import eltalia.commonlibrary.android.network.parser.RequestParams;

class CommunityNotificationImageCallback implements BitmapCallback {
    final CommunityParseCallback parent;
    final RequestParams params;
    final NotificationModel model;

    CommunityNotificationImageCallback(CommunityParseCallback parent, RequestParams params, NotificationModel model) {
        this.parent = parent;
        this.params = params;
        this.model = model;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Bitmap circleBitmap = bitmap != null ? ImageLoadUtils.scaleToCircle(bitmap, (int) AppUtils2.dpToPxFloat(parent.service, 50), (int) AppUtils2.dpToPxFloat(parent.service, 50)) : null;
        // Starts even when the profile bitmap was null, so the post can still carry the content
        // image.
        BitmapDownloadTask task = new BitmapDownloadTask(params.getNotificationImgURL().trim(), new CommunityProfileAndImageCallback(this, circleBitmap));
        task.executeOnDefault();
    }
}
