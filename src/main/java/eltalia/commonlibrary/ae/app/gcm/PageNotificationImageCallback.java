/*
 * Handles the first of two downloads on the page path that has both a profile URL and a content
 * image URL. The profile bitmap, if any, goes through scaleToCircle at 50 dp per side. The content
 * image download then starts with PageProfileAndImageCallback, which posts with both.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.callback.BitmapCallback;

import app.common.AppUtils2;

import app.birthday.ImageLoadUtils;

import app.image.tasks.BitmapDownloadTask;

import android.graphics.Bitmap;

import eltalia.commonlibrary.api.network.model.NotificationModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

class PageNotificationImageCallback implements BitmapCallback {
    final PageParseCallback parent;
    final PageTypeModel pageModel;
    final NotificationModel model;

    PageNotificationImageCallback(PageParseCallback parent, PageTypeModel pageModel, NotificationModel model) {
        this.parent = parent;
        this.pageModel = pageModel;
        this.model = model;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Bitmap circleBitmap = bitmap != null ? ImageLoadUtils.scaleToCircle(bitmap, (int) AppUtils2.dpToPxFloat(parent.service, 50), (int) AppUtils2.dpToPxFloat(parent.service, 50)) : null;
        // The content URL comes from the page model kept here, and the download starts even when
        // the profile bitmap was null.
        BitmapDownloadTask task = new BitmapDownloadTask(pageModel.getNotificationImgURL().trim(), new PageProfileAndImageCallback(this, circleBitmap));
        task.executeOnDefault();
    }
}
