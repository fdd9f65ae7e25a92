/*
 * Turns the outcome of an image upload into changes on the write-blog screen, reached through the
 * ImageBytesCallback that created it. On failure the attachment at the recorded position is
 * removed and the image count reset, so another image can be chosen. On success the attachment is
 * marked at 100 and given the server path, which is then inserted into the body editor. Both paths
 * hide the network banner.
 */
package eltalia.parenting.app.microbloging.writeblog;

import app.network.requests.ImageUploadHelper;

import android.content.Context;
import android.widget.Toast;

import app.res.R;

import app.log.Logger;

class ImageUploadResultCallback implements ImageUploadHelper.ImageUploadCallback {

    final ImageBytesCallback callback;
    ImageUploadResultCallback(ImageBytesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logError(WriteYourBlogActivity.getTag(callback.activity), "Acme >> onImageUploadFailure >> errorMessage:" + errorMessage + " >> errorCode: " + errorCode);
        // The position is only acted on while the attachments list still holds that index.
        if (WriteYourBlogActivity.getAttachments(callback.activity).size() > callback.position) {
            WriteYourBlogActivity.setImageCount(callback.activity, 0);
            WriteYourBlogActivity.getAttachments(callback.activity).remove(callback.position);
            Context context = callback.activity;
            Toast.makeText(context, context.getString(R.string.parenting_image_upload_failed), Toast.LENGTH_LONG).show();
        }
        callback.activity.hideNetworkBanner();
    }

    @Override
    public void onImageUploaded(String imagePathOnServer) {
        Logger.getInstance().logError(WriteYourBlogActivity.getTag(callback.activity), "Acme >> onImageUploadSuccessful >> imagePathOnServer: " + imagePathOnServer);
        if (WriteYourBlogActivity.getAttachments(callback.activity).size() > callback.position) {
            // 100 is the same completed value that the activity's upload progress listener writes.
            WriteYourBlogActivity.getAttachments(callback.activity).get(callback.position).setDuration(100);
            WriteYourBlogActivity.getAttachments(callback.activity).get(callback.position).setSubtitle(imagePathOnServer);
        }
        callback.activity.hideNetworkBanner();
        WriteYourBlogActivity.insertImage(callback.activity, imagePathOnServer);
    }
}
