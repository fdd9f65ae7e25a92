/*
 * Receives the bytes produced from a decoded image attachment for one fixed list index and remote
 * name. It sends them through ImageUploadHelper, whose result reaches ImageUploadResultListener.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.log.Logger;
import app.network.requests.ImageUploadHelper;
import app.res.StringRes;
import app.image.tasks.BitmapToByteArrayTask;

class ImageUploadCallback implements BitmapToByteArrayTask.ByteArrayCallback {
    final CommunityPostQueAnsActivity activity;
    final int position;
    final boolean isUpload;
    final String fileName;

    ImageUploadCallback(CommunityPostQueAnsActivity activity, int position, boolean isUpload, String fileName) {
        this.activity = activity;
        this.position = position;
        this.isUpload = isUpload;
        this.fileName = fileName;
    }

    @Override
    public void onBytesReady(byte[] byteArr) {
        Logger.getInstance().logError("CommunityPostQueAnsActivity", "Acme byte arr" + byteArr);
        if (byteArr != null) {
            new ImageUploadHelper(new ImageUploadResultListener(this)).uploadImage(isUpload, byteArr, fileName);
        } else {
            // Null bytes remove the entry at that index, reset the image counter so another image
            // can be picked, refresh the list and show a toast. Any exception raised while doing
            // so is ignored.
            try {
                if (CommunityPostQueAnsActivity.getFileList(activity).size() > position) {
                    CommunityPostQueAnsActivity.setImageCount(activity, 0);
                    CommunityPostQueAnsActivity.getFileList(activity).remove(position);
                    CommunityPostQueAnsActivity.getFileAdapter(activity).setFiles(CommunityPostQueAnsActivity.getFileList(activity));
                    Toast.makeText(activity, activity.getResources().getString(StringRes.uploadFailedMessage), Toast.LENGTH_LONG).show();
                }
            } catch (Exception err) {

            }
        }
    }
}
