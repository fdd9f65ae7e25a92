/*
 * Finishes the community path that has only a content image URL: when that download returns, it
 * posts the held model with the bitmap, possibly null, as the notification image and no profile
 * image.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import android.graphics.Bitmap;

import eltalia.commonlibrary.api.network.model.NotificationModel;

class CommunityContentImageCallback implements BitmapCallback {
    final CommunityParseCallback parent;
    final NotificationModel model;

    CommunityContentImageCallback(CommunityParseCallback parent, NotificationModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(parent.service), model, bitmap, null, parent.afValue);
    }
}
