/*
 * Shows the apps that can receive a share in a bottom sheet and sends a ShareModel's content to
 * the app the user taps. onCreate sets up the window and calls initViews, which reads the model
 * from the intent, may download and save a thumbnail through ShareBitmapTask, and then calls
 * showShareAppList to fill the grid from getShareApps. Most taps go to shareToApp, which builds a
 * URL for the model's module with buildShareUrl and appendRefParams and may swap it for a short
 * link through fetchOneLinkAndShare. That path ends in shareDirectly, which builds the text with
 * buildShareText, records analytics with trackShare and starts an ACTION_SEND intent aimed at the
 * chosen package. The static fields shareUrl and useOneLink are shared by every caller of these
 * helpers.
 */
package eltalia.commonlibrary.ae.app.utils;

import adapter.ShareAppAdapter;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;

import app.config.ApiEndpoints;
import config.Constants;
import app.config.NetworkUtils;
import app.config.UrlConfig;

import app.config3.AppController2;

import app.concurrent2.BackgroundExecutor;

import app.images.Images;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.log.Logger;

import app.model3.ShareItemModel;
import app.model3.ShareModel;

import app.network.requests.AppflyerOnelinkRequestHelper;
import app.network.requests.ResultCheckRequestHelper;

import app.resource.AppStrings;
import app.resource.ColorRes;
import app.resource.LayoutRes;
import app.resource.ViewIds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import eltalia.commonlibrary.api.network.model.FacebookShareModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity shown as a bottom sheet, plus a set of static helpers. The static methods take a
 * Context and can run without this screen. The instance methods need the views and the model that
 * onCreate and initViews set up.
 */
public class Share extends Activity {
    /**
     * Intent extra key under which callers put the Serializable ShareModel that initViews reads.
     */
    public static String SHARE_MODEL_KEY = "share_model";
    private static String logTag = "Share";
    /**
     * Static. shareToApp sets it from its module list on each call, and it chooses the path only
     * within that same call.
     */
    static boolean useOneLink = true;
    /**
     * Last long share URL that was built. Both shareToApp and the tap handler in showShareAppList
     * write it.
     */
    static String shareUrl;
    private ShareModel shareModel;
    private RecyclerView appList;
    private ProgressBar progressBar;
    private BottomSheetBehavior bottomSheetBehavior;
    private Context context;
    private Activity activity;
    private PermissionHelper eventTracker;
    /**
     * Stays -1 until initViews copies the model's module into it. toImageUrl compares it with 3.
     */
    private int modelType = -1;
    private String pendingText = "";
    URL imageUrl = null;
    /**
     * Mutable copy of the downloaded thumbnail, handed to ShareBitmapTask to be saved.
     */
    private Bitmap shareBitmap = null;

    /**
     * Shares one model to one app package. If the package is not installed, a toast is shown and
     * nothing is sent. A null model returns quietly after the install check. The module number
     * decides whether the long URL is first turned into a short link through fetchOneLinkAndShare,
     * or whether shareDirectly runs at once with a null link.
     */
    public static void shareToApp(Context context, ShareModel f2851K, String appName, String appPackageName) {

        boolean isAppInstall = AppUtils2.isAppInstalled(context, appPackageName);

        if (isAppInstall) {
            if (f2851K == null)
                return;

            // The result, the module URL with ref params, is kept in the static shareUrl. The same
            // value is the deep link sent to fetchOneLinkAndShare.
            shareUrl = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());

            // Modules whose links are shortened through a OneLink before sharing
            if (f2851K.getShareModule() == 22 || f2851K.getShareModule() == 30 || f2851K.getShareModule() == 8 ||
                    f2851K.getShareModule() == 17 || f2851K.getShareModule() == 9 || f2851K.getShareModule() == 7 || f2851K.getShareModule() == 21 || f2851K.getShareModule() == 15 || f2851K.getShareModule() == 18
                    || f2851K.getShareModule() == 23 || f2851K.getShareModule() == 3 || f2851K.getShareModule() == 20 || f2851K.getShareModule() == 4 || f2851K.getShareModule() == 2 || f2851K.getShareModule() == 14 ||
                    f2851K.getShareModule() == 5 || f2851K.getShareModule() == 10 || f2851K.getShareModule() == 11 || f2851K.getShareModule() == 38)
                useOneLink = true;


            else useOneLink = false;

            // Modules outside the list skip the network request. buildShareText then falls back to
            // its long-URL branches because the link is null.
            if (useOneLink) {
                fetchOneLinkAndShare(shareUrl, context, f2851K, appName, appPackageName);
            } else {
                shareDirectly(context, f2851K, appName, appPackageName, null);
            }
        } else {
            // Reached when the target package is not installed. The toast text comes from
            // AppStrings.noInternetMsg.
            Toast.makeText(context, context.getString(AppStrings.noInternetMsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a FacebookShareModel onto the SDK's link content: the content URL becomes the link and
     * the description becomes the quote. Uri.parse throws on null, so the model must carry a
     * content URL.
     */
    public static ShareLinkContent toFacebookLinkContent(FacebookShareModel shareModel) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareModel.getContentUrl()))
                .setQuote(shareModel.getContentDescription())
                .build();

        return shareLinkContent;
    }

    /**
     * Builds a product page URL through UrlConfig. Combo packs use only the product id. Other
     * products join slugs of the brand and product names with the id. A null brand or product name
     * makes toSlug throw; for module 3, buildShareUrl catches that and uses the share link
     * instead.
     */
    public static String getProductShareUrl(boolean isCombo, String prodId, String brandName, String prodName) {
        String shareURL;
        if (isCombo) {
            shareURL = UrlConfig.getInstance().getComboPackShareUrl(prodId);
        } else {
            shareURL = UrlConfig.getInstance().getProductShareUrl(toSlug(brandName), toSlug(prodName), prodId);
        }
        Logger.getInstance().logError(logTag, "getProductShareURL shareURL: " + shareURL);

        return shareURL;
    }

    private static String appendRefParams(String appName, String shareURL, String utmContent) {
        utmContent = utmContent == null ? "" : utmContent;
        shareURL = shareURL == null ? "" : shareURL;

        // A URL that already has a query, such as the cid or video forms from buildShareUrl, gets
        // "&" instead, so its existing parameters are kept.
        if (shareURL.contains("?"))
            shareURL += "&";
        else shareURL += "?";

        shareURL += "ref=android_share" +
                "&utm_source=" + appName +
                "&utm_medium=social" +
                "&utm_campaign=androidapp_share" +
                "&utm_content=" + utmContent + "_63";

        Logger.getInstance().logError(logTag, "getRefUrl >> url: " + shareURL);

        return shareURL;
    }

    /**
     * Picks the URL to share from the model's module number. Most branches read a URL field of the
     * model or join an ApiEndpoints base with an encoded title and an id. Any module without its
     * own branch uses getShareLink. The result is null whenever the field it reads is null.
     */
    private static String buildShareUrl(ShareModel f2851K) {
        String shareURL = null;
        Logger.getInstance().logError(logTag, "share module:" + f2851K.getShareModule());

        if (f2851K.getShareModule() == 13) {
            // The encoded topic and the id are joined with a dash. Example: topic "Sleep" with id
            // 42 gives the base, the encoded topic, then "-42".
            shareURL = ApiEndpoints.getInstance().discussionShareUrl() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId();
        } else if (f2851K.getShareModule() == 26 || f2851K.getShareModule() == 27) {
            // Comment shares add the comment id as the cid query parameter after the topic and id.
            shareURL = ApiEndpoints.getInstance().discussionCommentsShareUrl() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId() + "?cid=" + f2851K.getCommentId();
        } else if (f2851K.getShareModule() == 31) {
            shareURL = f2851K.getExtraText() + f2851K.getArticleId() + "?cid=" + f2851K.getCommentId();
        } else if (f2851K.getShareModule() == 24 || f2851K.getShareModule() == 25 || f2851K.getShareModule() == 26) {
            // In this branch getExtraText holds the base URL, not a message. isDiscussionComment
            // decides whether cid is appended.
            if (f2851K.isDiscussionComment()) {
                shareURL = f2851K.getExtraText() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId() + "?cid=" + f2851K.getCommentId();
            } else {
                shareURL = f2851K.getExtraText() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId();
            }
        } else if (f2851K.getShareModule() == 28) {
            shareURL = ApiEndpoints.getInstance().groupShareUrl() + AppUtils2.urlEncodeSafe(f2851K.getGroupCatagoryId()) + "/" +
                    AppUtils2.urlEncodeSafe(f2851K.getGroupName() + "-" + f2851K.getGroupId());
        } else if (f2851K.getShareModule() == 29) {
            shareURL = ApiEndpoints.getInstance().discussionShareUrl() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId();
        } else if (f2851K.getShareModule() == 8)
            shareURL = f2851K.getFeedUrl();
        else if (f2851K.getShareModule() == 22) {
            shareURL = ApiEndpoints.getInstance().seltaLixShareUrl() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionName()) + "-" + f2851K.getDiscussionId();
        } else if (f2851K.getShareModule() == 30) {
            shareURL = f2851K.getExtraText() + AppUtils2.urlEncodeSafe(f2851K.getDiscussionTopic()) + "-" + f2851K.getDiscussionId();
        } else if (f2851K.getShareModule() == 16) {
            // Example: title "How to sleep" with id 42 gives "How to sleep 42", then
            // "How-to-sleep-42", which is appended to the base from getExtraText. Only spaces are
            // replaced; nothing else is encoded.
            String title = f2851K.getQusTitle() + " " + f2851K.getQsnId();
            String url = title.replace(" ", "-");
            shareURL = f2851K.getExtraText() + url;
        } else if (f2851K.getShareModule() == 17) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 9) {
            String videoUI = "";
            if (f2851K.getVideoUniqueId() != null && f2851K.getVideoUniqueId().length() > 0) {
                videoUI = f2851K.getVideoUniqueId();
            }

            // The vui parameter is added only for a non-empty unique id. Otherwise the URL ends
            // after videoTitle.
            if (videoUI != null && videoUI.length() > 0) {
                // Example: "Mom's Day" becomes "Mom's~Day", then "Moms~Day" once the apostrophe is
                // removed. Uri.encode leaves letters and "~" as they are. getVideoTitle must not
                // be null here.
                shareURL = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + f2851K
                        .getVideoId() + "&videoTitle=" + Uri.encode(f2851K
                        .getVideoTitle().replace(" ", "~").replace("'", "")) + "&vui=" + videoUI;
            } else {
                shareURL = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + f2851K
                        .getVideoId() + "&videoTitle=" + Uri.encode(f2851K
                        .getVideoTitle().replace(" ", "~").replace("'", ""));

            }
        } else if (f2851K.getShareModule() == 37) {
            String week = "";
            if (f2851K.getWeek() != null && f2851K.getWeek().length() > 0) {
                week = f2851K.getWeek();
            }
            // A missing or empty week leaves the URL ending in "?week=" with no value.
            shareURL = ApiEndpoints.getInstance().babySizeComparisonShareUrl() + "?week=" + week;
        } else if (f2851K.getShareModule() == 35) {
            shareURL = ApiEndpoints.getInstance().defaultShareUrl();
        } else if (f2851K.getShareModule() == 7) {
            // ApiEndpoints builds this URL from the memory post id and its image URL.
            shareURL = ApiEndpoints.getInstance().shareUrlForMemory(f2851K.getMemoryPostId(), f2851K.getMemoryPostImageUrl());
        } else if (f2851K.getShareModule() == 21) {

            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 15) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 23) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 36) {
            shareURL = f2851K.getShareLink();
        } else if (f2851K.getShareModule() == 18) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 20) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 14) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 3) {
            // A failure here falls back to the plain share link, which may itself be null.
            // appendRefParams treats a null URL as empty.
            try {
                shareURL = getProductShareUrl(f2851K.isCombo(), f2851K.getProdId(), f2851K.getBrandName(), f2851K.getProdName());//Get share URL
            } catch (Exception e) {
                e.printStackTrace();
                shareURL = f2851K.getShareLink();
            }
        } else if (f2851K.getShareModule() == 4) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 5) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 2) {
            shareURL = f2851K.getArticleUrl();
        } else if (f2851K.getShareModule() == 10) {
            shareURL = f2851K.getShareLink();
        } else if (f2851K.getShareModule() == 11) {
            shareURL = f2851K.getShareLink();
        } else if (f2851K.getShareModule() == 32) {
            if (f2851K.isCustomVideo()) {
                // Custom videos carry oth=1 instead of a vui parameter.
                shareURL = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + f2851K
                        .getVideoId() + "&videoTitle=" + Uri.encode(f2851K
                        .getVideoTitle().replace(" ", "~").replace("'", "")) + "&oth=" + 1;
            } else {
                String videoUI = "";
                if (f2851K.getVideoUniqueId() != null && f2851K.getVideoUniqueId().length() > 0) {
                    videoUI = f2851K.getVideoUniqueId();
                }

                if (videoUI != null && videoUI.length() > 0) {
                    shareURL = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + f2851K
                            .getVideoId() + "&videoTitle=" + Uri.encode(f2851K
                            .getVideoTitle().replace(" ", "~").replace("'", "")) + "&vui=" + videoUI;
                } else {
                    shareURL = ApiEndpoints.getInstance().videoShareUrl() + "videoId=" + f2851K
                            .getVideoId() + "&videoTitle=" + Uri.encode(f2851K
                            .getVideoTitle().replace(" ", "~").replace("'", ""));

                }
            }
        } else if (f2851K.getShareModule() == 33) {
            shareURL = f2851K.getShareLink();
        } else if (f2851K.getShareModule() == 34) {
            // Example: title "Summer Fun" with id 7 gives the contest base plus "summer-fun/7".
            // getContestTitle must not be null.
            shareURL = ApiEndpoints.getInstance().contestShareUrl() + f2851K.getContestTitle().toLowerCase().replace(" ", "-").trim() + "/" + f2851K.getContestId();
            Logger.getInstance().logError(logTag, "creating share url:" + shareURL);
        } else shareURL = f2851K.getShareLink();

        Logger.getInstance().logError(logTag, "shareURL: " + shareURL);

        return shareURL;
    }

    /**
     * Asks the request helper for a short link to deepLinkUrl, which is the long URL with ref
     * params, and shares with that link on success. On error, or when the URL is null or blank,
     * shareDirectly runs with a null link. In those cases buildShareText uses its long-URL text
     * and the share still goes out.
     */
    private static void fetchOneLinkAndShare(String deepLinkUrl, Context context, ShareModel f2851K, String ApplicationName, String ApplicationPackageName) {

        // Validate input
        if (deepLinkUrl != null && deepLinkUrl.trim().length() > 0) {
            AppflyerOnelinkRequestHelper requestHelper = new AppflyerOnelinkRequestHelper();
            // The model's getFromModule value and the app name go with the request. Both callbacks
            // capture the same context, model and package, so the target app is the same whichever
            // callback fires.
            requestHelper.requestDeepLink(deepLinkUrl, f2851K.getFromModule(), ApplicationName, new AppflyerOnelinkRequestHelper.OnelinkCallback() {
                @Override
                public void onSuccess(String onelinkUrl) {

                    Logger.getInstance().logError("#########$$$$", " Data : " + onelinkUrl);
                    Share.shareDirectly(context, f2851K, ApplicationName, ApplicationPackageName, onelinkUrl);
                }

                @Override
                public void onError(String error, int serverCode) {

                    Logger.getInstance().logError("#########$$$$", " errorMessage : " + error);
                    // Fallback: share without a onelink
                    Share.shareDirectly(context, f2851K, ApplicationName, ApplicationPackageName, null);
                }
            });

        } else {

            // Invalid input, return plain share
            Share.shareDirectly(context, f2851K, ApplicationName, ApplicationPackageName, null);
        }
    }

    /**
     * Sends the share. It builds the text, records analytics, may report the share to the server,
     * then starts ACTION_SEND limited to appPackageName. A null oneLinkUrl makes buildShareText
     * use each module's long-URL text.
     */
    private static void shareDirectly(Context context, ShareModel f2851K, String appName, String appPackageName, String oneLinkUrl) {

        Logger.getInstance().logDebug(logTag, "onelink url:" + oneLinkUrl);

        // buildShareText may call setFromShopping on the model for shopping modules, so that flag
        // is set at this step.
        String shareText = buildShareText(context, appName, f2851K, oneLinkUrl);

        // trackShare catches its own exceptions, so an analytics failure does not stop the share.
        trackShare(context,f2851K,appName);

        // The event is sent only when the model carries a non-null, non-empty event payload.
        if (f2851K.getJObjMixpanelEvent() != null && !f2851K.getJObjMixpanelEvent().isEmpty()) {
            FirebaseAnalyticsHelper.sendShareEvent(context, appPackageName, "link shared", f2851K.getJObjMixpanelEvent(), true, false);
        }

        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        Logger.getInstance().logError(logTag, "package name:" + appPackageName);

        if (f2851K.getImageUri() != null && f2851K.getImageUri().trim().length() > 0) {
            if (appPackageName.equalsIgnoreCase("com.facebook.katana") || appPackageName.equalsIgnoreCase("com.instagram.android")
                    || appPackageName.equalsIgnoreCase("com.facebook.orca") || appPackageName.equalsIgnoreCase("com.whatsapp")) {
                share.setType("text/plain");
            } else {
                share.setType("image/*");
                if (f2851K.getImageUri() != null && f2851K.getImageUri().trim().length() > 0 && !f2851K.getImageUri().equalsIgnoreCase("null")) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(f2851K.getImageUri()));
                }
                // Gives the receiving app write permission on content URIs carried by the intent.
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            share.setType("text/plain");
        }

        // Both callbacks are empty, so the outcome of the server report never changes the share.
        ResultCheckRequestHelper resultRequestHelper = new ResultCheckRequestHelper(new ResultCheckRequestHelper.ResultCallback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int serverCode, String error) {

            }
        });
        JSONObject jsonObject = null;
        // Only modules 15, 17 and 18 report the share to the server (the request has no endpoint
        // for others). For these, getParamJson must be non-null, because the JSONException catch
        // does not cover a null object.
        if (f2851K.getShareModule() == (15) || (f2851K.getShareModule() == 17) || f2851K.getShareModule() == 18) {
            jsonObject = f2851K.getParamJson();
            try {
                // Before the params are sent, actionStatus is set to "1" and shareType to the
                // target app's name.
                jsonObject.put("actionStatus", "1");
                jsonObject.put("shareType", appName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null != jsonObject) {
            resultRequestHelper.sendWithToken(f2851K.getShareModule(), jsonObject);
        }

        // setPackage sends the intent straight to the chosen app instead of through the system
        // chooser.
        share.setPackage(appPackageName);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        Logger.getInstance().logError(logTag, "directShareOn >> intent: " + share + " >> extras: " + share.getExtras());
        // If the package has no activity for this intent, the exception is printed and nothing
        // else happens.
        try {
            context.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the message text for each module. Most branches use the short link when onelink is
     * non-null, and otherwise the long URL from buildShareUrl plus appendRefParams. Each adds
     * module text in front, such as the topic or getExtraText. After the branches, a header line
     * is added when the extra text is empty, and module 33 replaces the whole text.
     */
    private static String buildShareText(Context context, String appName, ShareModel f2851K, String onelink) {
        String shareText = null;
        Logger.getInstance().logError(logTag,"onlink:"+onelink);

        if (f2851K.getShareModule() == 13) {
            if (onelink != null) {
                // With a link, the topic, resource text and link go on separate lines. Without
                // one, only the share link with ref params is sent, with no topic.
                shareText = f2851K.getDiscussionTopic() + "\n\n" + f2851K.getResourceText() + "\n" + onelink;
            } else {
                shareText = appendRefParams(appName, f2851K.getShareLink(), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 24 || f2851K.getShareModule() == 26 || f2851K.getShareModule() == 26 || f2851K.getShareModule() == 27 || f2851K.getShareModule() == 31 || f2851K.getShareModule() == 25) {
            // Comment shares leave out the resource text. Plain discussion shares join the topic
            // and resource text with no separator.
            if (f2851K.isDiscussionComment()) {
                if (onelink != null) {
                    shareText = f2851K.getDiscussionTopic() + "\n\n" + onelink;

                } else {
                    shareText = f2851K.getDiscussionTopic() + "\n\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
                }
            } else {
                if (onelink != null) {
                    shareText = f2851K.getDiscussionTopic() + f2851K.getResourceText() + "\n\n" + onelink;

                } else {
                    shareText = f2851K.getDiscussionTopic() + f2851K.getResourceText() + "\n\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
                }
            }
        } else if (f2851K.getShareModule() == 28) {
            if (onelink != null) {
                // The group category name follows the resource text directly, and the fixed line
                // after it is the same in both branches.
                shareText = f2851K.getResourceText() + f2851K.getGroupCatagoryName() + "\n\n on KidNest Groups.\n" + onelink;
            } else {
                shareText = f2851K.getResourceText() + f2851K.getGroupCatagoryName() + "\n\n on KidNest Groups.\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 29)
        {
            if (onelink != null) {
                shareText = f2851K.getDiscussionTopic() + f2851K.getResourceText() + "\n" + onelink;
            } else {
                shareText = f2851K.getDiscussionTopic() + f2851K.getResourceText() + "\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 8) {
            if (onelink != null) {
                // The empty string only forces string concatenation, so the text is just the link.
                shareText = "" + onelink;
            } else {
                shareText = "" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 22 || f2851K.getShareModule() == 30) {
            if (onelink != null) {
                shareText = f2851K.getDiscussionName() + "\n\n" + context.getString(AppStrings.shareDiscussionText) + "\n" + onelink;
            } else {
                shareText = f2851K.getDiscussionName() + "\n\n" + context.getString(AppStrings.shareDiscussionText) + "\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 16) {
            // The question's screen composes the whole text (title, who answered, link) into the share link.
            shareText = f2851K.getShareLink();

        } else if (f2851K.getShareModule() == 17) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = "" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 9) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = "" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
            // Video shares fire this event here as well as the video event that trackShare sends.
            FirebaseAnalyticsHelper.trackParentingVideoActions(context, "video shared", "", f2851K.getVideoUniqueId(),
                    "", f2851K.getVideoTitle(), appName, f2851K.getShareFlag(), f2851K.getQuizLabel(), "");
        } else if (f2851K.getShareModule() == 37) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + "\n" + onelink;
            } else {
                // Without a link, the extra text is left out and only the long URL is shared.
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 35) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + "\n" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 7) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + "\n" + onelink;
            } else {
                shareText = f2851K.getExtraText() + "\n" + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 21) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 15) {

            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }


        } else if (f2851K.getShareModule() == 18) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }


        } else if (f2851K.getShareModule() == 23) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 36) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + "\n" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 20) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 14) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + onelink;
            } else {
                shareText = f2851K.getExtraText() + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 4) {
            // Marks the model as a shopping share. The header step below then picks
            // shoppingShareHeader when the extra text is empty.
            f2851K.setFromShopping(true);
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 5) {
            f2851K.setFromShopping(true);
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 2)//for benchmark product share
        {
            f2851K.setFromShopping(true);
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 3) {
            f2851K.setFromShopping(true);
            if (onelink != null) {
                shareText = f2851K.getExtraText() + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }

        } else if (f2851K.getShareModule() == 10) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + " " + onelink;
            } else {
                shareText = f2851K.getExtraText() + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 11) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + " " + onelink;
            } else {
                shareText = f2851K.getExtraText() + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 32) {
            if (onelink != null) {
                shareText = "" + onelink;
            } else {
                shareText = appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 12) {
            // Null or empty extra text is replaced by AppStrings.defaultShareText before the link
            // is added.
            String text = "";
            if (f2851K.getExtraText() != null && f2851K.getExtraText().length() > 0) {
                text = f2851K.getExtraText();
            } else {
                text = context.getResources().getString(AppStrings.defaultShareText);
            }
            if (onelink != null) {
                shareText = text + " " + onelink;
            } else {
                shareText = text + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else if (f2851K.getShareModule() == 38) {
            // Same rule as module 12, with isEmpty as the empty check.
            String text = "";
            if (f2851K.getExtraText() != null && !f2851K.getExtraText().isEmpty()) {
                text = f2851K.getExtraText();
            } else {
                text = context.getResources().getString(AppStrings.defaultShareText);
            }
            if (onelink != null) {
                shareText = text + " " + onelink;
            } else {
                shareText = text + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        }else if(f2851K.getShareModule() == 1){
            // Module 1 is not in shareToApp's short-link list, so it normally arrives with a null
            // link. Both branches give the extra text, a space and the long ref-param URL.
            if (onelink != null) {
                shareText = f2851K.getExtraText() + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            } else {
                shareText = f2851K.getExtraText() + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());

            }
        } else if (f2851K.getShareModule() == 34) {
            if (onelink != null) {
                shareText = f2851K.getExtraText() + " " + onelink;
            } else {
                shareText = f2851K.getExtraText() + " " + appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent());
            }
        } else {
            // Modules with no branch of their own share only the model's share link with ref
            // params. Any short link is ignored.
            shareText = appendRefParams(appName, f2851K.getShareLink(), f2851K.getUtmContent());
        }

        Logger.getInstance().logError(logTag, "sharetext:" + shareText);

        //add app name
        if (f2851K.getExtraText() != null && f2851K.getExtraText().length() == 0) {
            // Runs only when getExtraText is an empty string, not when it is null. Example: module
            // 4 with extra text "" and link L gives shoppingShareHeader, a newline, then L,
            // because setFromShopping(true) ran above.
            String appNameText = "";

            if (f2851K.isFromShopping())
                appNameText = AppController2.AppConfig.getString(AppStrings.shoppingShareHeader);
            else
                appNameText = AppController2.AppConfig.getString(AppStrings.defaultShareHeader);

            shareText = appNameText + "\n" + shareText;
        }

        // Module 33 has no branch above, so it first got the default text. This step replaces that
        // text, header included, with the quiz topic, the resource text, and the link or long URL
        // on three lines.
        if (f2851K.getShareModule() == 33) {
            shareText = f2851K.getQuizTopic() + "\n" + f2851K.getQuizResourceText() + "\n" + (onelink != null ? onelink : appendRefParams(appName, buildShareUrl(f2851K), f2851K.getUtmContent()));
        }

        return shareText;
    }

    //Convert a name into a URL slug
    private static String toSlug(String input) {
        //Replace '-' with '' to prevent space, followed by space with '-' for slug.
        String[] arrDiscussionTitles = input.replace("-", "").split(" ");
        String slug = "";
        // Example: "Baby-Care  Oil" becomes "BabyCare  Oil" and splits into "BabyCare", "" and
        // "Oil". The empty piece is skipped, giving "babycare-oil-".
        for (int i = 0; i < arrDiscussionTitles.length; i++) {
            if (!arrDiscussionTitles[i].equals(""))
                slug = slug + arrDiscussionTitles[i].toLowerCase() + "-";
        }
        // Removes the trailing dash, so the example ends as "babycare-oil". Input with no words
        // stays an empty string. A null input throws.
        if (slug.length() > 1) {
            slug = slug.substring(0, slug.length() - 1);
        }
        return slug;
    }

    /**
     * Sets up the grid and the bottom sheet, reads the model, and decides whether a thumbnail must
     * be downloaded before the app list appears. Each branch ends in showShareAppList or finish,
     * some only after the image loads.
     */
    private void initViews() {
        context = this;
        activity = this;
        appList = (RecyclerView) findViewById(ViewIds.shareAppList);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        // The share targets are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        appList.setLayoutManager(gridLayoutManager);

        // The sheet behavior is attached to the list itself. Reaching the collapsed state finishes
        // the activity; back presses and app taps both close the screen this way.
        bottomSheetBehavior = BottomSheetBehavior.from(appList);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    finish();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Get Shared Data from Intent
        shareModel = (ShareModel) getIntent().getSerializableExtra(SHARE_MODEL_KEY);

        // Without a model there is nothing to share, so the screen closes before any other state
        // is set.
        if (shareModel == null) {
            Logger.getInstance().logInfo(logTag, "SHare Model is null");
            finish();
            return;
        }

        // Stored for toImageUrl, which rewrites thumbnail links differently for module 3.
        modelType = shareModel.getShareModule();

        eventTracker = new PermissionHelper();

        Logger.getInstance().logError(logTag, "mShareModel: " + shareModel.toString());
        Logger.getInstance().logError(logTag, "Constants.WRITE_AND_READ_PERMISSION: " + Constants.WRITE_AND_READ_PERMISSION);

        if (AppUtils2.isNetworkAvailable(context)) {
            // A model that already has an image URI skips the download. Otherwise only the listed
            // modules try to fetch the thumbnail; the rest show the list with no image.
            if (shareModel.getImageUri() != null && shareModel.getImageUri().trim().length() != 0)
                showShareAppList();
            else if (modelType == 3 || modelType == 9 || modelType == 10 || modelType == 11 || modelType == 12 || modelType == 13 || modelType == 14 || modelType == 17 || modelType == 19 || modelType == 22) {

                // toImageUrl returns null for a null or unparsable thumbnail link, and that case
                // falls through to a plain list.
                URL imgUrl = toImageUrl(shareModel.getThumbnailLink());
                Logger.getInstance().logError(logTag, "mShareModel: imgUrl: " + imgUrl);

                if (imgUrl != null) {
                    // The progress bar stays visible until showShareAppList hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    Logger.getInstance().logError(logTag, "mShareModel: imgUrl.toString(): " + imgUrl.toString());

                    // Load the image as a bitmap, store it, then show the app list with the image attached
                    Images.with(this)
                            .asBitmap()
                            .load(Uri.parse(imgUrl.toString()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                // The target is created with Integer.MIN_VALUE for both sizes,
                                // which Glide treats as the original image size. Memory and disk
                                // caching are both off, so the image is fetched fresh each time.
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {

                                    onBitmapReady((Bitmap) resource, transition);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // A failed download still shows the list, only without an
                                    // image attached.
                                    showShareAppList();
                                }
                                // Shows a blocking, non-cancelable dialog while the bitmap is
                                // saved, then hands a mutable copy of it to ShareBitmapTask on
                                // BackgroundExecutor.
                                public void onBitmapReady(Bitmap resource, Transition transition) {
                                    Logger.getInstance().logError(logTag, "onResourceReady");
                                    ProgressDialog progressDialog = new ProgressDialog(Share.this);
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMessage("Loading...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();

                                    // copy with isMutable true returns a new bitmap, which is kept
                                    // in shareBitmap and passed to the task.
                                    shareBitmap = resource.copy(resource.getConfig(), true);

                                    BackgroundExecutor.getInstance().execute(new ShareBitmapTask(context, shareBitmap, imgUrl, new ShareBitmapTask.ShareCallback() {
                                        @Override
                                        public void onImageShared(String imageAbsolutePath) {
                                            // The dialog closes before the model is checked, so it
                                            // is dismissed even if the model is gone.
                                            progressDialog.dismiss();
                                            // The saved file path replaces the model's image URI.
                                            // shareDirectly then attaches it as EXTRA_STREAM for
                                            // packages outside its text-only list.
                                            if (shareModel != null) {
                                                shareModel.setImageUri(imageAbsolutePath);
                                                Logger.getInstance().logError(logTag, "imageAbsolutePath: " + imageAbsolutePath);
                                                showShareAppList();
                                            }
                                        }
                                    }));
                                }
                            });

                } else {
                    showShareAppList();
                }
            } else {
                showShareAppList();
            }
        } else {
            showShareAppList();
        }
    }

    /**
     * Sends analytics events chosen by module. A null appName becomes "". The whole body sits in
     * one try, so an exception in a tracker without its own inner try, such as a null getParamJson
     * in modules 15 or 23, is printed and also skips the final logShare.
     */
    private static void trackShare(Context context, ShareModel f2851K, String appName) {
        if (f2851K == null)
            return;

        try {
            if (appName == null)
                appName = "";

            // Module 7 picks one of two memory events by isFromDraveRen and adds a page event when
            // an event action is set. When a context is given, it also chooses between the bumpie
            // event and the general memory event.
            if (f2851K.getShareModule() == 7) // memories
            {
                if (f2851K.isFromDraveRen()) {
                    AnalyticsEvents.trackShare("page_type-Memories Face A Day", appName, "", "");
                } else {
                    AnalyticsEvents.trackMemoryShare(appName, "");
                    FirebaseAnalyticsHelper.trackMemoHomepageActions(context, "memory shared  ", f2851K.getMemoryPostId(),
                            f2851K.getComment(), appName, f2851K.getMemoryTitle(), "");
                }

                if (f2851K.getEventAction() != null && f2851K.getEventAction().trim().length() > 0) {
                    AnalyticsEvents.trackSharePage(f2851K.getEventAction(), appName, "");
                }

                if (context != null) {
                    if (f2851K.isFromMyBumpie()) {
                        FirebaseAnalyticsHelper.trackMyBumpieImageShared(context, f2851K.getWeek(), f2851K.getMemoryPostId(), f2851K.getComment(), appName);

                    } else {
                        FirebaseAnalyticsHelper.trackMemoryShare(context, appName);
                    }
                }
            } else if (f2851K.getShareModule() == 3) {
                // Module 3 is tracked only when an event action is set.
                if (f2851K.getEventAction() != null && f2851K.getEventAction().trim().length() > 0)
                    AnalyticsTracker.trackGaEvent("share", f2851K.getEventAction(), "medium-" + appName, "", "");
            } else if (f2851K.getShareModule() == 9) {
                AnalyticsEvents.trackVideoShare(appName, "");
            } else if (f2851K.getShareModule() == 13) {
                AnalyticsTracker.trackGaEvent("Discussion Tab Actions", "Share", "medium-" + appName, "", "");
                FirebaseAnalyticsHelper.trackDiscussionShareClick(context, f2851K.getDiscussionId(), "medium-" + appName);
            } else if (f2851K.getShareModule() == 19) {
                // Module 19 uses the trimmed event action and the screen name when an action is
                // present, and a fixed discussion event otherwise. Either way it then sends the
                // group post event.
                if (f2851K.getEventAction() != null && f2851K.getEventAction().trim().length() > 0)
                    AnalyticsTracker.trackGaEvent("Share", f2851K.getEventAction().trim(), "medium-" + appName, "", f2851K.getScreenName());
                else
                    AnalyticsTracker.trackGaEvent("Discussion Tab Actions", "Share", "medium-" + appName, "", "");

                FirebaseAnalyticsHelper.trackGroupPostShare(context, f2851K.getGroupName(), f2851K.getGroupCatagoryName(), f2851K.getGroupId(), f2851K.getGroupPostId(), appName);
            } else if (f2851K.getShareModule() == 14) {
                AnalyticsTracker.trackGaEvent("Share", "page_type-Fetus_Movement_Tracker", "medium-" + appName, "", "");
            } else if (f2851K.getShareModule() == 15) {
                AnalyticsTracker.trackGaEvent("Share", "page_type-Diet_Plan", "medium-" + appName, "", "");
                FirebaseAnalyticsHelper.trackDietPlanActions(context, "article shared", f2851K.getQuizAnswerId(), f2851K
                                .getParamJson().optString("stageId"), "",
                        "", "", "", appName, f2851K
                                .getShareTag(),
                        f2851K.getShareHeading() + "", "");
            } else if (f2851K.getShareModule() == 17) {
                AnalyticsTracker.trackGaEvent("Share", "page_type-Breast_Feeding_tracker", "medium-" + appName, "", "");
                // The inner try blocks in modules 17, 18, 20 and 8 print a failing event without
                // skipping the events after it or logShare.
                try {
                    FirebaseAnalyticsHelper.trackBreastfeedingActions(context, "article shared ", "info", "", "", "",
                            "", "", f2851K.getShareSummary(), f2851K.getArticleId(), appName, "", f2851K.getShareHeading() + "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (f2851K.getShareModule() == 18) {
                try {
                    FirebaseAnalyticsHelper.trackDietPlanActions(context, "article shared", f2851K.getQuizAnswerId(), f2851K.getParamJson().optString("stageId"), "",
                            "", "", "", appName, f2851K.getShareTag(), f2851K.getShareHeading() + "", "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                AnalyticsTracker.trackGaEvent("Share", "page_type-Diet_Plan_For_Pregnant_Mothers", "medium-" + appName, "", "");
            } else if (f2851K.getShareModule() == 22) {
                AnalyticsTracker.trackGaEvent("Share", "page_type-Quick Bites", "medium-" + appName, "", "");
                FirebaseAnalyticsHelper.trackSeltaLixShared(context, f2851K.getDiscussionId(), f2851K.getDiscussionName(), appName);
            } else if (f2851K.getShareModule() == 20) {
                try {
                    FirebaseAnalyticsHelper.trackParentingHomepageActions(context, "article shared", "", "", "", "",
                            f2851K.getShareSummary(), f2851K.getArticleId(), f2851K.getShareTag() + "", f2851K.getShareHeading() + "", appName, f2851K.getWeek(), f2851K.getShareFlag());

                    AnalyticsTracker.trackGaEvent("page_type-Baby Growth Development Tool", "medium-" + appName, "", "", "");
                    FirebaseAnalyticsHelper.trackDorraRoShare(context, f2851K.getParamJson().optString("articleId"), f2851K.getParamJson().optString("articleName"), appName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (f2851K.getShareModule() == 21) {
                AnalyticsTracker.trackGaEvent("page_type-Baby Allator Tool", "medium-" + appName, "", "", "");
                FirebaseAnalyticsHelper.trackToothEruptionArticleActions(context, "article shared", "", "", "", "",
                        "", f2851K.getShareSummary(), f2851K.getArticleId(), f2851K.getShareTag() + "", f2851K.getShareHeading() + "", appName);
            } else if (f2851K.getShareModule() == 8) {
                try {
                    FirebaseAnalyticsHelper.trackParentingArticleShared(context, f2851K.getShareRef(), f2851K.getQuizAnswerId(), "", "",
                            "", "", "", "", "", appName);
                    FirebaseAnalyticsHelper.trackArticleShare(context, f2851K.getParamJson().optString("articleId"),
                            f2851K.getParamJson().optString("articleName"), f2851K.getParamJson().optString("articleCatName"), f2851K.getParamJson().optString("articleSubCatName"), appName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (f2851K.getShareModule() == 23) {
                AnalyticsTracker.trackGaEvent("Share", "page_type-Week By Week Pregnancy Guide", "medium-" + appName, "", "");
                FirebaseAnalyticsHelper.trackPregnancyWeekArticleShare(context, f2851K.getParamJson().optString("articleId"),
                        f2851K.getParamJson().optString("articleName"), appName);
            }

            // Reached for any non-null model unless an earlier statement threw.
            AppsFlyerEvents.logShare(appName, f2851K.getShareModuleText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList getShareApps() {
        ArrayList apps = new ArrayList();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");

        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(sharingIntent, 0);
        Set<String> seenPackages = new HashSet<>();

        for (ResolveInfo resolveInfo : resInfo) {
            ShareItemModel model = null;

            String packageName = resolveInfo.activityInfo.packageName;
            Logger.getInstance().logError(logTag, "getIntentList >> packageName: " + packageName);
            // HashSet.add returns false for a package already seen, so an app with several share
            // activities appears only once.
            if (!seenPackages.add(packageName))
                continue;

            String name = getAppLabel(packageName);
            Drawable icon = getAppIcon(packageName);

            // getAppIcon returns null and getAppLabel returns "" when the lookup fails, so those
            // packages are left out.
            if (icon != null && name != null && name.trim().length() > 0) {
                model = new ShareItemModel();
                model.setAppIcon(icon);
                model.setAppName(name);
                model.setAppPackageName(packageName);
                apps.add(model);
                Logger.getInstance().logError(logTag, "getIntentList >> model: " + model.toString());
            }
        }

        return apps;
    }

    /**
     * Returns null when the package cannot be found.
     */
    private Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    private String getAppLabel(String packageName) {
        String name = "";
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Turns the thumbnail link into a URL, or returns null when it cannot be built. For module 3
     * the link is rewritten first: .webp becomes .jpg, path parts named bigthumb, thumb or box are
     * dropped, and a 287x348 segment goes before the file name.
     */
    private URL toImageUrl(String imgUrl) {
        URL imageUrl = null;
        try {
            if (modelType == 3) {
                if (imgUrl.endsWith(".webp")) {
                    imgUrl = imgUrl.replace(".webp", ".jpg");
                }
                String[] showImageUrl = imgUrl.split("/");
                String newUrl;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < showImageUrl.length - 1; i++) {
                    if (!showImageUrl[i].equalsIgnoreCase("bigthumb") && !showImageUrl[i].equalsIgnoreCase("thumb") && !showImageUrl[i].equalsIgnoreCase("box"))
                        sb.append(showImageUrl[i] + "/");
                }
                sb.append("287x348/" + showImageUrl[showImageUrl.length - 1]);
                newUrl = sb.toString();
                imageUrl = new URL(newUrl);
            } else
                imageUrl = new URL(imgUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            // Catches the remaining failures, such as a null link for module 3, which throws at
            // endsWith. The result then stays null.
            ex.printStackTrace();
        }

        return imageUrl;
    }

    /**
     * Logs the result and, for request code 9999 with data, reads the returned component only to
     * log it. The screen then closes whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        NetworkUtils.printIntent(data, logTag);

        if (data != null && requestCode == 9999) {
            String appName = data.getComponent().flattenToShortString();
            Logger.getInstance().logError(logTag, "onActivityResult() appName: " + appName);
        }

        finish();
    }

    /**
     * Back collapses the sheet instead of finishing. The collapse callback set in initViews then
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Sets up a title-less, transparent window at the bottom of the screen and inflates the sheet
     * layout before initViews looks up its views. With no network, a toast is shown and the screen
     * closes without calling initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // For including FILE URI
        try {
            // The installed VM policy is built with no detections and replaces the platform
            // default, so file URIs can go into share intents such as the EXTRA_STREAM in
            // shareDirectly. The builder change after setVmPolicy does not touch the policy
            // already installed.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Full width, wrap-content height and bottom gravity make the window sit at the bottom of
        // the screen like a sheet.
        getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutRes.shareBottomSheet);

        if (AppUtils2.isNetworkAvailable(this))
            initViews();
        else {
            Toast.makeText(this, getResources().getString(AppStrings.noNetworkMessage), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Fills the grid with share targets and expands the sheet. initViews calls it directly or
     * after the image load, and it needs progressBar, appList and shareModel to be set.
     */
    public void showShareAppList() {
        progressBar.setVisibility(View.GONE);
        appList.setVisibility(View.VISIBLE);

        ArrayList shareApps = getShareApps();

        if (shareApps != null && shareApps.size() > 0) {
            ShareAppAdapter appAdapter = new ShareAppAdapter(shareApps, new ShareAppAdapter.OnAppClickListener() {
                @Override
                public void onAppClick(ShareItemModel appModel) {
                    // Example: "My Notes" becomes "mynotes". This string becomes the utm_source
                    // and the app name passed to trackShare.
                    String appName = appModel.getAppName().toLowerCase().replaceAll(" ", "");
                    String appPackageName = appModel.getAppPackageName();
                    // The Facebook app package goes to the SDK's ShareDialog, with the long
                    // ref-param URL as the link and the extra text as the quote. This path does
                    // not use shareToApp, its short link or trackShare.
                    if (appPackageName.equalsIgnoreCase("com.facebook.katana")) {
                        shareUrl = appendRefParams(appName, buildShareUrl(shareModel), shareModel.getUtmContent());
                        Logger.getInstance().logError(logTag, "Model" + shareModel + "Url : " + shareUrl + ", Image : " + shareModel.getImageUri());

                        new ShareDialog(activity).show(new ShareLinkContent.Builder()
                                .setQuote(shareModel.getExtraText())
                                .setContentUrl(Uri.parse(shareUrl))
                                .build());
                    } else if (AppUtils2.isNetworkAvailable(Share.this)) {
                        // The network is checked again at tap time. Without it, a settings dialog
                        // is shown instead of sharing.
                        shareToApp(context, shareModel, appName, appPackageName);
                    } else
                        DialogUtils.showSettingsDialog(Share.this);

                    // Collapsing triggers the collapse callback from initViews, which finishes
                    // this activity.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });

            appList.setAdapter(appAdapter);

            // Expanding reveals the list. From here on, any collapse closes the screen.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            // With no share target at all, the screen closes.
            finish();
        }
    }
}
