/*
 * Takes the bytes made from a picked image's bitmap and uploads them through ImageUploadHelper.
 * The result goes to an ImageUploadResultCallback, which reads this object's activity and
 * position. When no bytes arrived, it instead drops the attachment at that position, resets the
 * activity's image count and shows an upload-failed toast.
 */
package eltalia.parenting.app.microbloging.writeblog;

import app.network.requests.ImageUploadHelper;

import android.content.Context;
import android.widget.Toast;

import app.res.R;
import app.image.tasks.BitmapToByteArrayTask;

import app.log.Logger;

class ImageBytesCallback implements BitmapToByteArrayTask.ByteArrayCallback {
    final WriteYourBlogActivity activity;
    final int position;
    final boolean compress;
    final String fileName;
    ImageBytesCallback(WriteYourBlogActivity activity, int position, boolean b, String fileName) {
        this.activity = activity;
        this.position = position;
        this.compress = b;
        this.fileName = fileName;
    }

    @Override
    public void onBytesReady(byte[] imageBytes) {

        Logger.getInstance().logError(WriteYourBlogActivity.getTag(activity), "Acme byte arr" + imageBytes);

        if (imageBytes != null) {

            new ImageUploadHelper(new ImageUploadResultCallback(this)).uploadImage(compress, imageBytes, fileName);
        } else {

            try {
                // The size check covers a list that no longer holds this position. Any exception
                // here is swallowed, so a failed removal leaves the screen as it is.
                if (WriteYourBlogActivity.getAttachments(activity).size() > position) {
                    WriteYourBlogActivity.setImageCount(activity, 0);
                    WriteYourBlogActivity.getAttachments(activity).remove(position);
                    Context context = activity;
                    Toast.makeText(context, context.getString(R.string.parenting_image_upload_failed), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {

            }
        }
    }
}
