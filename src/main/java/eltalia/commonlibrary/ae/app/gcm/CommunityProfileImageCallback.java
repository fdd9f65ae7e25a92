/*
 * Ends the community path that has only a profile URL: the downloaded bitmap, if any, goes through
 * scaleToCircle at 50 dp per side and is posted as the circular profile image with no notification
 * image.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import app.common.AppUtils2;

import app.birthday.ImageLoadUtils;

import android.graphics.Bitmap;

import eltalia.commonlibrary.api.network.model.NotificationModel;

class CommunityProfileImageCallback implements BitmapCallback {
    final CommunityParseCallback parent;
    final NotificationModel model;

    CommunityProfileImageCallback(CommunityParseCallback parent, NotificationModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // dpToPxFloat returns a float that the cast truncates, so 137.5 px becomes 137.
        Bitmap circleBitmap = bitmap != null ? ImageLoadUtils.scaleToCircle(bitmap, (int) AppUtils2.dpToPxFloat(parent.service, 50), (int) AppUtils2.dpToPxFloat(parent.service, 50)) : null;
        FcmMessagingService.sendNotification(FcmMessagingService.getServiceContext(parent.service), model, null, circleBitmap, parent.afValue);
    }
}
