/*
 * Holds the activity, share text, result intent and request code for the dialog's two outcomes.
 * onShare logs by upload mode: FACE_A_DAY sends an image-shared event plus the flow action;
 * MEMORY, MILESTONE and BUMPIE send only the flow action; other modes send nothing. It then asks
 * the activity to show the child card with a ShareResultCallback that closes the screen after
 * sharing. onCancel runs the same closing steps directly and can also open the community landing.
 */
package eltalia.parenting.app.memories.uploadphoto;

import analytics.IntentUtils;

import app.analytics5.FirebaseAnalyticsHelper;
import app.memories.MemoriesModel;
import app.model3.ShareModel;

import android.content.Intent;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.fragment.CommunityProfileImageDialog;

// Tracks the share action per upload mode, then shows the share card or closes the screen on cancel
class ShareDialogCallbacks implements CommunityProfileImageDialog.ShareDialogListener {
    final ActivityMemoriesUploadPhoto activity;
    final String shareTitle;
    final String shareText;
    final Intent intent;
    final int requestCode;

    ShareDialogCallbacks(ActivityMemoriesUploadPhoto activity, String shareTitle, String shareText,
                        Intent intent, int requestCode) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public void onShare(MemoriesModel model, ShareModel shareModel, String title, String desc) {
        if (ActivityMemoriesUploadPhoto.getUploadMode(activity) ==
                ActivityMemoriesUploadPhoto.UploadMode.FACE_A_DAY) {
            // Analytics errors are caught and printed so they cannot stop the share card call
            // below.
            try {
                FirebaseAnalyticsHelper.trackDraveRenImageShared(
                        activity,
                        ActivityMemoriesUploadPhoto.getDraveRenChildName(activity),
                        ActivityMemoriesUploadPhoto.getImageUri(activity),
                        title,
                        ActivityMemoriesUploadPhoto.getDraveRenDate(activity),
                        ActivityMemoriesUploadPhoto.getDraveRenDay(activity));

                // The two flags are sent as text by string concatenation, e.g. true becomes
                // "true".
                FirebaseAnalyticsHelper.trackUploadFlowActions(
                        activity.context,
                        ActivityMemoriesUploadPhoto.getAnalyticsModuleName(activity),
                        "start sharing button clicked",
                        shareTitle,
                        shareText,
                        "" + ActivityMemoriesUploadPhoto.isShareWithCommunity(activity),
                        "" + ActivityMemoriesUploadPhoto.isUseProfilePhoto(activity),
                        ActivityMemoriesUploadPhoto.getMilestoneSectionTitle(activity),
                        ActivityMemoriesUploadPhoto.getMilestoneTitle(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ActivityMemoriesUploadPhoto.getUploadMode(activity) ==
                ActivityMemoriesUploadPhoto.UploadMode.MEMORY ||
                ActivityMemoriesUploadPhoto.getUploadMode(activity) ==
                        ActivityMemoriesUploadPhoto.UploadMode.MILESTONE ||
                ActivityMemoriesUploadPhoto.getUploadMode(activity) ==
                        ActivityMemoriesUploadPhoto.UploadMode.BUMPIE) {
            try {
                FirebaseAnalyticsHelper.trackUploadFlowActions(
                        activity.context,
                        ActivityMemoriesUploadPhoto.getAnalyticsModuleName(activity),
                        "start sharing button clicked",
                        shareTitle,
                        shareText,
                        "" + ActivityMemoriesUploadPhoto.isShareWithCommunity(activity),
                        "" + ActivityMemoriesUploadPhoto.isUseProfilePhoto(activity),
                        ActivityMemoriesUploadPhoto.getMilestoneSectionTitle(activity),
                        ActivityMemoriesUploadPhoto.getMilestoneTitle(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every mode, tracked or not; the callback keeps this object so it reuses the
        // same intent, title and request code.
        ActivityMemoriesUploadPhoto.triggerShowChildCard(
                activity, model, shareModel, title, desc,
                new ShareResultCallback(ShareDialogCallbacks.this));
    }

    @Override
    public void onCancel() {
        // Result code 5001 is set on the stored intent before closing, the same as after a
        // successful share.
        activity.setResult(5001, intent);
        ActivityMemoriesUploadPhoto.triggerSendAnalytics(
                activity,
                shareTitle,
                requestCode);
        // Both flags are set before handleBackPress, so the back handling runs with them in place.
        ActivityMemoriesUploadPhoto.setFinishOnExit(activity, true);
        ActivityMemoriesUploadPhoto.setCanShowDialog(activity, false);
        activity.handleBackPress();
        // -1 means no option was selected; any other value also opens the community landing at the
        // index of the "memories" tab.
        if (ActivityMemoriesUploadPhoto.getSelectedOptionIndex(activity) != -1) {
            IntentUtils.openCommunityLanding(activity.context, false,
                    BaseCommunityActivity.tabConstants.indexOf("memories"));
        }
    }
}
