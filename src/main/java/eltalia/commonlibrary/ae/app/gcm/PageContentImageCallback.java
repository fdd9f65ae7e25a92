/*
 * Ends the page path that has only a content image URL: when the download returns, it posts the
 * held model with that bitmap, possibly null, as the notification image and no profile image.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import android.graphics.Bitmap;

import eltalia.commonlibrary.api.network.model.NotificationModel;

class PageContentImageCallback implements BitmapCallback {
    final PageParseCallback parent;
    final NotificationModel model;

    PageContentImageCallback(PageParseCallback parent, NotificationModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(parent.service), model, bitmap, null, parent.afValue);
    }
}
