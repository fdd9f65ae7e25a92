/*
 * Final step of the two-download community path: when the content image arrives, it posts the
 * model held by the parent callback with that picture and the circular profile image made earlier,
 * either possibly null.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import android.graphics.Bitmap;

class CommunityProfileAndImageCallback implements BitmapCallback {
    final CommunityNotificationImageCallback parent;
    final Bitmap circleBitmap;

    CommunityProfileAndImageCallback(CommunityNotificationImageCallback parent, Bitmap circleBitmap) {
        this.parent = parent;
        this.circleBitmap = circleBitmap;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(parent.parent.service), parent.model, bitmap, circleBitmap, parent.parent.afValue);
    }
}
