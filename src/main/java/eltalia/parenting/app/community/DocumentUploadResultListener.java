/*
 * Finishes a document upload for the activity and list index held by its DocumentUploadCallback,
 * and updates the shared attachment list directly through the activity's package-level accessors.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.log.Logger;
import app.network.requests.ImageUploadHelper;
import app.res.StringRes;

class DocumentUploadResultListener implements ImageUploadHelper.ImageUploadCallback
{
    final DocumentUploadCallback callback;

    DocumentUploadResultListener(DocumentUploadCallback callback) {
        this.callback = callback;
    }

        /**
         * Failure drops the entry at that index, resets the document counter so another document
         * can be chosen, refreshes the adapter and shows a toast. Nothing happens if the list has
         * shrunk below the index.
         */
        @Override
        public void onError(String errorMessage,int errorCode)
        {
            Logger.getInstance().logError("CommunityPostQueAnsActivity", "Acme >> " + " file " + "Failure >>" + " errorMessage:" + errorMessage + " >> errorCode: "+ errorCode);
            if (CommunityPostQueAnsActivity.getFileList(callback.activity).size() > callback.position) {
                CommunityPostQueAnsActivity.setDocumentCount(callback.activity,0);
                CommunityPostQueAnsActivity.getFileList(callback.activity).remove(callback.position);
                CommunityPostQueAnsActivity.getFileAdapter(callback.activity).setFiles(CommunityPostQueAnsActivity.getFileList(callback.activity));
                Toast.makeText(callback.activity, callback.activity.getResources().getString(StringRes.uploadFailedMessage), Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Success sets progress to 100 and stores the server path, which lets
         * areAllUploadsComplete pass for this entry and lets submit include it.
         */
        @Override
        public void onImageUploaded(String imagePathOnServer)
        {
            Logger.getInstance().logError("CommunityPostQueAnsActivity", "Acme >> " + "file "  + " >> imagePathOnServer: " + imagePathOnServer);
            if (CommunityPostQueAnsActivity.getFileList(callback.activity).size() > callback.position) {
                ((AttachedFile) CommunityPostQueAnsActivity.getFileList(callback.activity).get(callback.position)).setProgress(100L);
                ((AttachedFile) CommunityPostQueAnsActivity.getFileList(callback.activity).get(callback.position)).setPath(imagePathOnServer);
                CommunityPostQueAnsActivity.getFileAdapter(callback.activity).notifyItemChanged(callback.position);
            }
        }

}
