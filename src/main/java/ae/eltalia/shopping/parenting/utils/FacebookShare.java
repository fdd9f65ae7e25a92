/*
 * Shares a link model through the Messenger message dialog when that app is installed, and
 * otherwise opens its store listing. The registered callback only logs success, cancel or error,
 * so callers of shareViaMessenger get no result back.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Activity;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.log.Logger;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.MessageDialog;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.api.network.model.FacebookShareModel;

public abstract class FacebookShare {


    /**
     * Single tag shared by every log call in the share flow.
     */
    private static String tag="UtilsFacebook";
    public static void shareViaMessenger(final Activity activity, final FacebookShareModel facebookShareModel) {

        Logger.getInstance().logError(tag, "sendPrivateMessageThroughSDK");

        // The check goes by package name; when the app is absent nothing is shared and only the
        // market page opens.
        if (AppUtils2.isAppInstalled(activity, "com.facebook.orca")) {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.getInstance().logError(tag, "sendPrivateMessageThroughSDK >> onSuccess >> " + result.toString());
                }

                @Override
                public void onCancel() {
                    Logger.getInstance().logError(tag, "sendPrivateMessageThroughSDK >> onCancel");
                }

                @Override
                public void onError(FacebookException e) {
                    Logger.getInstance().logError(tag, "sendPrivateMessageThroughSDK >> onError >> " + e.getMessage());
                }
            });

            // The share model becomes link content only at show time, so it must be complete when
            // this method is called.
            messageDialog.show(Share.toFacebookLinkContent(facebookShareModel));
        } else {
            ActivityLauncherUtils.openMarketApp(activity, "com.facebook.orca");
        }
    }
}
