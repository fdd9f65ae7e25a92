/*
 * Receives the raw bytes of a document attachment for one fixed list index and remote name.
 * Non-null bytes go to ImageUploadHelper, whose result reaches DocumentUploadResultListener. Null
 * bytes mean the read failed, so the entry at that index is removed, the document counter is reset
 * so another document can be picked, the list is refreshed and a failure toast is shown.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.network.requests.ImageUploadHelper;
import app.res.StringRes;
import app.image.tasks.FileToByteArrayTask;

class DocumentUploadCallback implements FileToByteArrayTask.FileBytesCallback {
    final CommunityPostQueAnsActivity activity;
    final int position;
    final boolean isUpload;
    final String fileName;


    DocumentUploadCallback(CommunityPostQueAnsActivity activity, int position, boolean isUpload, String fileName) {
        this.activity = activity;
        this.position = position;
        this.isUpload = isUpload;
        this.fileName = fileName;
    }

    @Override
    public void onBytesReady(byte[] byteArr) {
        if (byteArr != null) {
            new ImageUploadHelper(new DocumentUploadResultListener(this)).uploadImage(isUpload, byteArr, fileName);
        } else {
            // Skipped when the list no longer reaches this index.
            if (CommunityPostQueAnsActivity.getFileList(activity).size() > position) {
                CommunityPostQueAnsActivity.setDocumentCount(activity, 0);
                CommunityPostQueAnsActivity.getFileList(activity).remove(position);
                CommunityPostQueAnsActivity.getFileAdapter(activity).setFiles(CommunityPostQueAnsActivity.getFileList(activity));
                Toast.makeText(activity, activity.getResources().getString(StringRes.uploadFailedMessage), Toast.LENGTH_LONG).show();
            }
        }

    }
}
