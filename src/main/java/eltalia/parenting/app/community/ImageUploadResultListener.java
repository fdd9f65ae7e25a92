/*
 * The image counterpart of DocumentUploadResultListener: it finishes an upload for the list index
 * held by its ImageUploadCallback and updates the activity's attachment list in place.
 */
package eltalia.parenting.app.community;

import android.widget.Toast;

import app.log.Logger;
import app.network.requests.ImageUploadHelper;
import app.res.StringRes;

class ImageUploadResultListener implements ImageUploadHelper.ImageUploadCallback
{
    final ImageUploadCallback callback;

    ImageUploadResultListener(ImageUploadCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onError(String errorMessage,int errorCode)
    {

        Logger.getInstance().logError("CommunityPostQueAnsActivity", "Acme >> " + "onImageUploadFailure" + " >> errorMessage:" + errorMessage + " >> errorCode: "+ errorCode);
        // Failure removes the entry at that index if the list still reaches it, resets the image
        // counter so another image can be chosen, refreshes the adapter and shows a toast.
        if (CommunityPostQueAnsActivity.getFileList(callback.activity).size() > callback.position) {
            CommunityPostQueAnsActivity.setImageCount(callback.activity,0);
            CommunityPostQueAnsActivity.getFileList(callback.activity).remove(callback.position);
            CommunityPostQueAnsActivity.getFileAdapter(callback.activity).setFiles(CommunityPostQueAnsActivity.getFileList(callback.activity));
            Toast.makeText(callback.activity, callback.activity.getResources().getString(StringRes.uploadFailedMessage), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageUploaded(String imagePathOnServer)
    {
        Logger.getInstance().logError("CommunityPostQueAnsActivity", "Acme >> " + "onImageUploadSuccessful" + " >> imagePathOnServer: " + imagePathOnServer);
        // Success marks progress 100 and stores the server path, so the entry counts as complete
        // in areAllUploadsComplete and is sent with the question.
        if (CommunityPostQueAnsActivity.getFileList(callback.activity).size() > callback.position) {
            ((AttachedFile) CommunityPostQueAnsActivity.getFileList(callback.activity).get(callback.position)).setProgress(100L);
            ((AttachedFile) CommunityPostQueAnsActivity.getFileList(callback.activity).get(callback.position)).setPath(imagePathOnServer);
            CommunityPostQueAnsActivity.getFileAdapter(callback.activity).notifyItemChanged(callback.position);
        }
    }
}
