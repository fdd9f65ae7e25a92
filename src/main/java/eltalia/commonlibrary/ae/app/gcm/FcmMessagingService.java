/*
 * Receives Firebase data pushes, filters and routes them, and posts them as system notifications.
 * onMessageReceived copies the data map into a Bundle and either hands MoEngage pushes to that
 * library when it is enabled or passes the push to handleMessage, which skips repeats by sent time
 * before calling processBundle. processBundle logs an analytics event and, by a marker in the
 * payload string, starts a community or page parser whose callbacks may download images before
 * calling sendNotification. sendNotification builds a timer, custom-layout or standard
 * notification, and the latter two paths record the push id the parse callbacks use to drop
 * repeats.
 */
package eltalia.commonlibrary.ae.app.gcm;

import app.common.ServiceLauncher;

import app.log.Logger;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.AppPrefsHelper;
import app.config.SpHelper;

import eltalia.commonlibrary.ae.app.recivers.NotificationDismissedReceiver;
import eltalia.commonlibrary.api.network.model.NotificationModel;
import eltalia.commonlibrary.api.network.model.TimerTemplateModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.NotificationTemplateParser;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;

import com.moengage.firebase.MoEFireBaseHelper;

import com.moengage.pushbase.MoEPushHelper;

import app.resource.DrawableRes;
import app.resource.LayoutRes;
import app.resource.StringResourceIds;
import app.resource.ViewIds;

import androidx.core.text.HtmlCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Sent times of pushes already handled, shared by every instance in the process as a static
     * list. handleMessage checks the current sentTime against it, and boxed Long values compare by
     * value, so equal times match.
     */
    private static ArrayList receivedMessageIds = new ArrayList();
    /**
     * Set to the service itself on each onMessageReceived call and handed to the parse callbacks
     * through getServiceContext; it stays null until the first message arrives.
     */
    private Context context;
    /**
     * Sent time of the message being handled, written by onMessageReceived just before
     * handleMessage reads it.
     */
    private long sentTime;

    public FcmMessagingService() {
    }

    /**
     * Package-level accessor so callbacks in this package can reach the context field; it returns
     * whatever the field holds when the callback runs.
     */
    static Context getServiceContext(FcmMessagingService service) {
        return service.context;
    }

    /**
     * Builds and posts one notification from the model, then returns the value of
     * NotificationManagerCompat.from(context).areNotificationsEnabled(). There are three paths. customizeNotification
     * "1" with a non-empty template renders the timer template and returns early. "1" with an
     * empty template uses the custom collapsed and expanded layouts. Anything else uses the
     * standard text or picture style. Both bitmaps may be null. The model's platform and type
     * enums must be non-null, because their ordinals go into the intent. The template must be
     * non-null whenever customizeNotification is "1".
     */
    public static boolean sendNotification(final Context context, final NotificationModel notificationModel, Bitmap notificationImage, Bitmap circularProfileImage, String af) {


        Logger.getInstance().logError("FcmMessagingService", "GCM >> SendNotification");

        // "0" in any case selects the "EltaLia Offers" channel id; null or any other value
        // selects "eltaliaApp".
        String channelName = resolveChannelName(notificationModel.getSoundDefault());
        // Shared by the custom-layout and standard paths and by the posting steps after them; the
        // timer path builds and posts its own builder instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelName);
        // customizeNotification is compared with equals, so only the exact string "1" selects a
        // custom path; "01" or " 1" fall through to the standard style.
        if (notificationModel.getCustomizeNotification() != null && notificationModel.getCustomizeNotification().equals("1") && !notificationModel.getNotificationTemplate().isEmpty()) {
            // Read before the template is parsed; this value is what the timer path returns,
            // whether or not anything gets posted.
            boolean isNotificationAccessOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();

            try {
                // Malformed template JSON is caught below and logged, and no notification is
                // posted for this push.
                JSONObject jsonObject = new JSONObject(notificationModel.getNotificationTemplate().trim());
                NotificationTemplateParser notificationTemplateParser = new NotificationTemplateParser();
                notificationTemplateParser.parse(jsonObject, new NotificationTemplateParser.NotificationTemplateListener() {
                    @Override
                    public void onSuccess(TimerTemplateModel timerTemplateModel) {
                        try {
                            // Milliseconds left until the template's end time. An end time 90 000
                            // ms ahead gives 90 000 here, which sets both the timeout and the
                            // countdown start.
                            long totoTime = timerTemplateModel.getTimerEndTime() - System.currentTimeMillis();
                            // Any other template type, or an end time already reached so that the
                            // remainder is zero or negative, posts nothing.
                            if (timerTemplateModel.getTemplateType().equalsIgnoreCase("Timer")) {
                                if (0 < totoTime) {
                                    // Timer layouts are separate from the custom-layout path's and
                                    // are filled through their own view ids.
                                    RemoteViews collapsedView = new RemoteViews(context.getPackageName(), LayoutRes.timerNotificationCollapsed);
                                    RemoteViews expandedView = new RemoteViews(context.getPackageName(), LayoutRes.timerNotificationExpanded);
                                    // Uses its own channel id. setTimeoutAfter removes the
                                    // notification once the remaining time has passed, for example
                                    // 90 s later for a remainder of 90 000 ms.
                                    NotificationCompat.Builder timerNotificationBuilder = new NotificationCompat.Builder(context, "Timer Notification")
                                            .setContent(collapsedView)
                                            .setCustomContentView(collapsedView)
                                            .setCustomBigContentView(expandedView)
                                            .setAutoCancel(true)
                                            .setOngoing(false)
                                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .setTimeoutAfter(totoTime);
                                    if (true) {
                                        timerNotificationBuilder.setSmallIcon(DrawableRes.notificationSmallIcon);
                                        timerNotificationBuilder.setColor(Color.parseColor("#c3519d"));
                                    } else {
                                        timerNotificationBuilder.setSmallIcon(DrawableRes.notificationSmallIconAlt);
                                    }
                                    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Runs before every timer post on API 26 and up; creating a
                                    // channel that already exists leaves its importance as first
                                    // set.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = NotificationChannelFactory.createNotificationChannel("Timer Notification", "Timer Notification", NotificationManager.IMPORTANCE_HIGH);
                                        mgr.createNotificationChannel(channel);
                                    }
                                    // A counter color that Color.parseColor cannot read throws
                                    // here, outside the inner tries, so the outer catch logs it
                                    // and the timer notification is not posted.
                                    if (timerTemplateModel.getTimerCounterColor() != null && !timerTemplateModel.getTimerCounterColor().isEmpty()) {
                                        collapsedView.setTextColor(ViewIds.timerChronometer, Color.parseColor(timerTemplateModel.getTimerCounterColor()));
                                        expandedView.setTextColor(ViewIds.timerChronometer, Color.parseColor(timerTemplateModel.getTimerCounterColor()));
                                    }
                                    // The font size from the template goes to the chronometer's
                                    // setTextSize on both views.
                                    collapsedView.setFloat(ViewIds.timerChronometer, "setTextSize", timerTemplateModel.getTimerCounterFontSize());
                                    expandedView.setFloat(ViewIds.timerChronometer, "setTextSize", timerTemplateModel.getTimerCounterFontSize());
                                    // Count-down mode plus a base of elapsedRealtime plus the
                                    // remainder makes the chronometer show the time left: a
                                    // remainder of 90 000 ms starts at 01:30 and reaches zero at
                                    // the end time.
                                    collapsedView.setChronometerCountDown(ViewIds.timerChronometer, true);
                                    expandedView.setChronometerCountDown(ViewIds.timerChronometer, true);
                                    collapsedView.setChronometer(ViewIds.timerChronometer, SystemClock.elapsedRealtime() + totoTime, "%s", true);
                                    expandedView.setChronometer(ViewIds.timerChronometer, SystemClock.elapsedRealtime() + totoTime, "%s", true);
                                    // The picture appears only in the expanded view, and the
                                    // subtitle there is capped at two lines to leave room for it.
                                    if (notificationImage != null) {
                                        expandedView.setImageViewBitmap(ViewIds.timerImage, notificationImage);
                                        expandedView.setViewVisibility(ViewIds.timerImage, View.VISIBLE);
                                        expandedView.setInt(ViewIds.timerSubtitle, "setMaxLines", 2);
                                    } else {
                                        expandedView.setViewVisibility(ViewIds.timerImage, View.GONE);
                                    }
                                    // Non-blank short info is rendered as HTML with a bullet
                                    // beside it; otherwise both the text and its bullet are hidden
                                    // in both views.
                                    if (notificationModel.getShortInfo() != null && !notificationModel.getShortInfo().trim().isEmpty()) {
                                        // Short info is trimmed before HTML parsing, unlike the
                                        // title and subtitle, which are parsed as given.
                                        expandedView.setTextViewText(ViewIds.timerShortInfo, HtmlCompat.fromHtml(notificationModel.getShortInfo().trim(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                        expandedView.setTextViewText(ViewIds.timerShortInfoBullet, "\u2022");
                                        collapsedView.setTextViewText(ViewIds.timerShortInfo, HtmlCompat.fromHtml(notificationModel.getShortInfo().trim(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                        collapsedView.setTextViewText(ViewIds.timerShortInfoBullet, "\u2022");
                                    } else {
                                        expandedView.setViewVisibility(ViewIds.timerShortInfo, View.GONE);
                                        expandedView.setViewVisibility(ViewIds.timerShortInfoBullet, View.GONE);
                                        collapsedView.setViewVisibility(ViewIds.timerShortInfo, View.GONE);
                                        collapsedView.setViewVisibility(ViewIds.timerShortInfoBullet, View.GONE);
                                    }
                                    // Shows the posting time as 12-hour hh:mm plus a marker in the
                                    // default locale; in an English locale, 14:05 becomes 02:05
                                    // PM. A failure only logs and leaves these views unset.
                                    try {
                                        long when = System.currentTimeMillis();
                                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                        String currenttime = sdf.format(new Date(when));
                                        expandedView.setTextViewText(ViewIds.timerTime, "" + currenttime);
                                        expandedView.setTextViewText(ViewIds.timerTimeBullet, "\u2022");
                                        collapsedView.setTextViewText(ViewIds.timerTime, "" + currenttime);
                                        collapsedView.setTextViewText(ViewIds.timerTimeBullet, "\u2022");
                                    } catch (Exception e) {
                                        Logger.getInstance().logError("FcmMessagingService", "customNotificationTime " + e);
                                    }
                                    // A non-blank HTML title is preferred and parsed in compact
                                    // mode; otherwise the plain title is shown. The subtitle below
                                    // follows the same rule.
                                    if (notificationModel.getHtmlTitle() != null && !notificationModel.getHtmlTitle().trim().isEmpty()) {
                                        collapsedView.setTextViewText(ViewIds.timerTitle, HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                        expandedView.setTextViewText(ViewIds.timerTitle, HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        collapsedView.setTextViewText(ViewIds.timerTitle, notificationModel.getTitle());
                                        expandedView.setTextViewText(ViewIds.timerTitle, notificationModel.getTitle());
                                    }
                                    if (notificationModel.getHtmlSubtitle() != null && !notificationModel.getHtmlSubtitle().trim().isEmpty()) {
                                        collapsedView.setTextViewText(ViewIds.timerSubtitle, HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                        expandedView.setTextViewText(ViewIds.timerSubtitle, HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        collapsedView.setTextViewText(ViewIds.timerSubtitle, notificationModel.getSubTitle());
                                        expandedView.setTextViewText(ViewIds.timerSubtitle, notificationModel.getSubTitle());
                                    }
                                    // Colors sit in their own try so a bad color string does not
                                    // stop the post, but the first one that fails skips the rest:
                                    // an unreadable background color leaves the title and bullet
                                    // colors unset.
                                    try {
                                        if (notificationModel.getBgColor() != null && !notificationModel.getBgColor().isEmpty()) {
                                            collapsedView.setInt(ViewIds.timerRoot, "setBackgroundColor", Color.parseColor(notificationModel.getBgColor()));
                                            expandedView.setInt(ViewIds.timerRoot, "setBackgroundColor", Color.parseColor(notificationModel.getBgColor()));
                                        }
                                        // This path colors the app title with eltaLiaTitleColor,
                                        // while the custom-layout path uses fcTitleColor;
                                        // processBundle fills both from the same key.
                                        if (notificationModel.getEltaLiaTitleColor() != null && !notificationModel.getEltaLiaTitleColor().isEmpty()) {
                                            expandedView.setInt(ViewIds.timerAppTitle, "setTextColor", Color.parseColor(notificationModel.getEltaLiaTitleColor()));
                                            collapsedView.setInt(ViewIds.timerAppTitle, "setTextColor", Color.parseColor(notificationModel.getEltaLiaTitleColor()));
                                        }
                                        // The bullet color also colors the time text, not only the
                                        // two bullets.
                                        if (notificationModel.getBulletTextColor() != null && !notificationModel.getBulletTextColor().trim().isEmpty()) {
                                            collapsedView.setInt(ViewIds.timerShortInfoBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                                            collapsedView.setInt(ViewIds.timerTimeBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));

                                            expandedView.setInt(ViewIds.timerShortInfoBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                                            expandedView.setInt(ViewIds.timerTimeBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));

                                            expandedView.setInt(ViewIds.timerTime, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                                            collapsedView.setInt(ViewIds.timerTime, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                                        }
                                    } catch (Exception e) {
                                        Logger.getInstance().logError("FcmMessagingService", "Exception >> custom Notification >> setColor " + e);
                                    }
                                    // Carries the same payload and tracking extras as the shared
                                    // intent built further down. Unlike the shared posting steps,
                                    // this path sets no delete intent and does not save the push
                                    // id to preferences.
                                    ComponentName cn = new ComponentName(context, "ae.eltalia.shopping.parenting.HomeActivity");
                                    Intent notificationIntent = new Intent().setComponent(cn);
                                    notificationIntent.putExtra("payload", notificationModel.getPayload());
                                    notificationIntent.putExtra("af", af);
                                    notificationIntent.putExtra("notificationTitle", notificationModel.getTitle());
                                    notificationIntent.putExtra("notificationMessageId", notificationModel.getPushID());
                                    notificationIntent.putExtra("notificationCampaignId", notificationModel.getCampaignid());
                                    notificationIntent.putExtra("notificationJourneId", notificationModel.getJourneyid());
                                    notificationIntent.putExtra("notificationCampaignName", notificationModel.getCampaignName());
                                    notificationIntent.putExtra("notificationMessage", notificationModel.getMessage());
                                    notificationIntent.putExtra("notificationplatformenum", notificationModel.getNotificationFromPlatformEnum().ordinal());
                                    notificationIntent.putExtra("notificationtypeenum", notificationModel.getNotificationTypeEnum().ordinal());
                                    notificationIntent.putExtra("notificationconversionevent", notificationModel.getConversion_event());
                                    notificationIntent.putExtra("notificationconversiontype", notificationModel.getConversion_filter());
                                    // A fresh action per post makes the intent differ under
                                    // Intent.filterEquals, so PendingIntent.getActivity creates a
                                    // new PendingIntent with these extras instead of matching an
                                    // earlier one that shares request code 2.
                                    notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

                                    // From API 31 a mutability flag is mandatory, so FLAG_MUTABLE
                                    // is used there; older versions get FLAG_UPDATE_CURRENT.
                                    int dismissFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                            ? PendingIntent.FLAG_MUTABLE
                                            : PendingIntent.FLAG_UPDATE_CURRENT;
                                    final PendingIntent contentIntent = PendingIntent.getActivity(context, 2, notificationIntent, dismissFlags);
                                    timerNotificationBuilder.setContentIntent(contentIntent);
                                    timerNotificationBuilder.setTicker(notificationModel.getTitle());
                                    // A group key from the current time plus the summary flag
                                    // places each notification in a group of its own.
                                    timerNotificationBuilder.setGroup("" + System.currentTimeMillis());
                                    timerNotificationBuilder.setGroupSummary(true);
                                    Logger.getInstance().logError("FcmMessagingService", "GCM >> notificationsEnabled: " + isNotificationAccessOpen);

                                    // A random id keeps earlier notifications on screen; notify
                                    // with a reused id would replace the earlier one.
                                    int notificationId = new Random().nextInt();

                                    mgr.notify(notificationId, timerNotificationBuilder.build());
                                }
                            }
                        } catch (Exception e) {
                            // Catches everything thrown while building or posting the timer
                            // notification; nothing is retried.
                            e.printStackTrace();
                            Logger.getInstance().logError("FcmMessagingService", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        // Template parse errors are only logged; the method still returns the
                        // enabled flag read earlier.
                        Logger.getInstance().logError("FcmMessagingService", "parsing error for notifications");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.getInstance().logError("FcmMessagingService", e.getMessage());
            }
            // Returns the flag read above whether the template parsed, posted or failed.
            return isNotificationAccessOpen;

        } else {

            // Custom layouts without a template. The builder gets no content title or text in this
            // branch, only the two custom views.
            if (notificationModel.getCustomizeNotification() != null && notificationModel.getCustomizeNotification().equals("1")) {
                // Any exception in this block is logged, and the posting steps below still run
                // with whatever the builder holds by then.
                try {
                    notificationBuilder.setSmallIcon(DrawableRes.notificationSmallIcon);
                    notificationBuilder.setColor(Color.parseColor("#c3519d"));
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                    new NotificationCompat.BigTextStyle();

                    if (notificationModel.getHtmlTitle() != null) {
                        notificationModel.getHtmlTitle().trim().isEmpty();
                    }
                    if (notificationModel.getHtmlSubtitle() != null) {
                        notificationModel.getHtmlSubtitle().trim().isEmpty();
                    }


                    // ─── Collapsed (small) view ────────────────────────────────────────────────
                    final RemoteViews collapsedView = new RemoteViews(context.getPackageName(), LayoutRes.customNotificationCollapsed);

                    // ─── Expanded (big) view ───────────────────────────────────────────────
                    final RemoteViews expandedView = new RemoteViews(context.getPackageName(), LayoutRes.customNotificationExpanded);
                    // Both layouts receive the same data, each through its own view ids. Short
                    // info follows the same rule as in the timer path.
                    if (notificationModel.getShortInfo() != null && !notificationModel.getShortInfo().trim().isEmpty()) {
                        expandedView.setTextViewText(ViewIds.expandedShortInfo, HtmlCompat.fromHtml(notificationModel.getShortInfo().trim(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        expandedView.setTextViewText(ViewIds.expandedShortInfoBullet, "\u2022");
                        collapsedView.setTextViewText(ViewIds.collapsedShortInfo, HtmlCompat.fromHtml(notificationModel.getShortInfo().trim(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        collapsedView.setTextViewText(ViewIds.collapsedShortInfoBullet, "\u2022");
                    } else {
                        expandedView.setViewVisibility(ViewIds.expandedShortInfo, View.GONE);
                        expandedView.setViewVisibility(ViewIds.expandedShortInfoBullet, View.GONE);
                        collapsedView.setViewVisibility(ViewIds.collapsedShortInfo, View.GONE);
                        collapsedView.setViewVisibility(ViewIds.collapsedShortInfoBullet, View.GONE);
                    }

                    // Time stamp as in the timer path, 12-hour with a marker; a formatting failure
                    // only skips these four views.
                    try {
                        long when = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        String currenttime = sdf.format(new Date(when));
                        expandedView.setTextViewText(ViewIds.expandedTime, "" + currenttime);
                        expandedView.setTextViewText(ViewIds.expandedTimeBullet, "\u2022");
                        collapsedView.setTextViewText(ViewIds.collapsedTime, "" + currenttime);
                        collapsedView.setTextViewText(ViewIds.collapsedTimeBullet, "\u2022");
                    } catch (Exception e) {
                        Logger.getInstance().logError("FcmMessagingService", "customNotificationTime " + e);
                    }


                    // HTML title and subtitle win when non-blank; otherwise the plain model text
                    // is used.
                    if (notificationModel.getHtmlTitle() != null && !notificationModel.getHtmlTitle().trim().isEmpty()) {
                        collapsedView.setTextViewText(ViewIds.collapsedTitle, HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        expandedView.setTextViewText(ViewIds.expandedTitle, HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        collapsedView.setTextViewText(ViewIds.collapsedTitle, notificationModel.getTitle());
                        expandedView.setTextViewText(ViewIds.expandedTitle, notificationModel.getTitle());
                    }
                    if (notificationModel.getHtmlSubtitle() != null && !notificationModel.getHtmlSubtitle().trim().isEmpty()) {
                        collapsedView.setTextViewText(ViewIds.collapsedSubtitle, HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        expandedView.setTextViewText(ViewIds.expandedSubtitle, HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        collapsedView.setTextViewText(ViewIds.collapsedSubtitle, notificationModel.getSubTitle());
                        expandedView.setTextViewText(ViewIds.expandedSubtitle, notificationModel.getSubTitle());
                    }

                    // The picture is shown only when present, and it then limits the expanded
                    // subtitle to two lines.
                    if (notificationImage != null) {
                        expandedView.setImageViewBitmap(ViewIds.expandedImage, notificationImage);
                        expandedView.setViewVisibility(ViewIds.expandedImage, View.VISIBLE);
                        expandedView.setInt(ViewIds.expandedSubtitle, "setMaxLines", 2);
                    } else {
                        expandedView.setViewVisibility(ViewIds.expandedImage, View.GONE);
                    }

                    // The expanded logo is always the app's large icon resource, whatever the
                    // circular profile image is; this path does not use that image.
                    expandedView.setImageViewResource(ViewIds.expandedLogo, DrawableRes.notificationLargeIcon);
                    // The collapsed view gets the picture only when one exists; otherwise its
                    // image view keeps its layout default.
                    if (notificationImage != null) {
                        collapsedView.setImageViewBitmap(ViewIds.collapsedImage, notificationImage);
                        expandedView.setImageViewBitmap(ViewIds.expandedImage, notificationImage);
                    }

                    // As in the timer path, the first unreadable color aborts the remaining color
                    // calls but not the post; here the app title uses fcTitleColor.
                    try {
                        if (notificationModel.getBgColor() != null && !notificationModel.getBgColor().trim().isEmpty()) {
                            collapsedView.setInt(ViewIds.collapsedRoot, "setBackgroundColor", Color.parseColor(notificationModel.getBgColor()));
                            expandedView.setInt(ViewIds.expandedRoot, "setBackgroundColor", Color.parseColor(notificationModel.getBgColor()));
                        }
                        if (notificationModel.getFcTitleColor() != null && !notificationModel.getFcTitleColor().trim().isEmpty()) {
                            expandedView.setInt(ViewIds.expandedAppTitle, "setTextColor", Color.parseColor(notificationModel.getFcTitleColor()));
                            collapsedView.setInt(ViewIds.collapsedAppTitle, "setTextColor", Color.parseColor(notificationModel.getFcTitleColor()));
                        }
                        if (notificationModel.getBulletTextColor() != null && !notificationModel.getBulletTextColor().trim().isEmpty()) {
                            expandedView.setInt(ViewIds.expandedShortInfoBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                            expandedView.setInt(ViewIds.expandedTimeBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));

                            collapsedView.setInt(ViewIds.collapsedShortInfoBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                            collapsedView.setInt(ViewIds.collapsedTimeBullet, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));

                            expandedView.setInt(ViewIds.expandedTime, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                            collapsedView.setInt(ViewIds.collapsedTime, "setTextColor", Color.parseColor(notificationModel.getBulletTextColor()));
                        }
                    } catch (Exception e) {
                        Logger.getInstance().logError("FcmMessagingService", "Exception >> custom Notification >> setColor " + e);
                    }

                    // Attached last, so an exception earlier in this block leaves the builder
                    // without custom views.
                    notificationBuilder.setCustomBigContentView(expandedView);
                    notificationBuilder.setCustomContentView(collapsedView);
                } catch (Exception e) {
                    Logger.getInstance().logError("FcmMessagingService", "Execption >> For Custom Layout " + e);
                }
            } else {


                // Standard path: plain builder content, used when customizeNotification is not
                // "1".
                notificationBuilder.setSmallIcon(DrawableRes.notificationSmallIcon);
                notificationBuilder.setColor(Color.parseColor("#c3519d"));
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                // HTML title and subtitle are parsed in compact mode only when non-blank;
                // otherwise the plain model texts are used.
                if (notificationModel.getHtmlTitle() != null && !notificationModel.getHtmlTitle().trim().isEmpty()) {
                    notificationBuilder.setContentTitle(HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                } else {
                    notificationBuilder.setContentTitle(notificationModel.getTitle());
                }
                if (notificationModel.getHtmlSubtitle() != null && !notificationModel.getHtmlSubtitle().trim().isEmpty()) {
                    notificationBuilder.setContentText(HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                } else {
                    notificationBuilder.setContentText(notificationModel.getSubTitle());
                }

                // The circular profile image, when given, is the large icon; otherwise the app's
                // large icon resource is decoded and used.
                if (circularProfileImage == null) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableRes.notificationLargeIcon));
                } else {
                    notificationBuilder.setLargeIcon(circularProfileImage);
                }
                // Big text repeats the title and subtitle for the expanded state; HTML variants
                // win when non-blank.
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                if (notificationModel.getHtmlTitle() != null && !notificationModel.getHtmlTitle().trim().isEmpty()) {
                    bigText.setBigContentTitle(HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                } else {
                    bigText.setBigContentTitle(notificationModel.getTitle());
                }
                if (notificationModel.getHtmlSubtitle() != null && !notificationModel.getHtmlSubtitle().trim().isEmpty()) {
                    bigText.bigText(HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                } else {
                    bigText.bigText(notificationModel.getSubTitle());
                }
                notificationBuilder.setStyle(bigText);
                notificationBuilder.setCustomHeadsUpContentView(null);
                // Non-blank short info becomes the sub text; it is rendered as HTML without
                // trimming.
                if (notificationModel.getShortInfo() != null && !notificationModel.getShortInfo().trim().isEmpty()) {
                    notificationBuilder.setSubText(HtmlCompat.fromHtml(notificationModel.getShortInfo(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }


                // With a picture, setStyle is called again, so the picture style replaces the big
                // text style; its summary is the subtitle.
                if (notificationImage != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    if (notificationModel.getHtmlTitle() != null && !notificationModel.getHtmlTitle().trim().isEmpty()) {
                        bigPictureStyle.setBigContentTitle(HtmlCompat.fromHtml(notificationModel.getHtmlTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        bigPictureStyle.setBigContentTitle(notificationModel.getTitle());
                    }
                    if (notificationModel.getHtmlSubtitle() != null && !notificationModel.getHtmlSubtitle().trim().isEmpty()) {
                        bigPictureStyle.setSummaryText(HtmlCompat.fromHtml(notificationModel.getHtmlSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    } else {
                        bigPictureStyle.setSummaryText(notificationModel.getSubTitle());
                    }
                    bigPictureStyle.bigPicture(notificationImage);
                    notificationBuilder.setStyle(bigPictureStyle);
                }
            }
        }

        // Shared posting steps for the custom-layout and standard paths: content intent, delete
        // intent, channel, post and saving the push id.
        ComponentName cn = new ComponentName(context, "ae.eltalia.shopping.parenting.HomeActivity");

        Intent notificationIntent = new Intent().setComponent(cn);
        notificationIntent.putExtra("DEMOKEY", "demodata adasd asd");
        // Extras the opening activity receives. The two enums travel as ordinals, which depend on
        // their declaration order.
        notificationIntent.putExtra("payload", notificationModel.getPayload());
        notificationIntent.putExtra("af", af);
        notificationIntent.putExtra("notificationTitle", notificationModel.getTitle());
        notificationIntent.putExtra("notificationMessageId", notificationModel.getPushID());
        notificationIntent.putExtra("notificationCampaignId", notificationModel.getCampaignid());
        notificationIntent.putExtra("notificationJourneId", notificationModel.getJourneyid());
        notificationIntent.putExtra("notificationCampaignName", notificationModel.getCampaignName());
        notificationIntent.putExtra("notificationMessage", notificationModel.getMessage());
        notificationIntent.putExtra("notificationplatformenum", notificationModel.getNotificationFromPlatformEnum().ordinal());
        notificationIntent.putExtra("notificationtypeenum", notificationModel.getNotificationTypeEnum().ordinal());
        notificationIntent.putExtra("notificationconversionevent", notificationModel.getConversion_event());
        notificationIntent.putExtra("notificationconversiontype", notificationModel.getConversion_filter());
        // A unique action per post, for the same PendingIntent matching reason as in the timer
        // path.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

        // One random id serves both the notify call and the dismiss intent's action, tying the two
        // together.
        int notificationId = new Random().nextInt();


        int dismissFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // All content intents use request code 2; the unique action above keeps them apart.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 2, notificationIntent, dismissFlags);
        notificationBuilder.setContentIntent(contentIntent);

        try {
            notificationBuilder.setGroup("" + System.currentTimeMillis());
            notificationBuilder.setGroupSummary(true);
        } catch (Exception e) {
            Logger.getInstance().logError("FcmMessagingService", "Exception: " + e);
        }

        notificationBuilder.setTicker(notificationModel.getTitle());
        // The dismiss broadcast reuses request code 2 and the same flags. It reads the journey id
        // through getJourneyId, while the content intent above uses getJourneyid.
        notificationBuilder.setDeleteIntent(buildDismissIntent(context, 2, notificationModel.getTitle(), notificationModel.getCampaignName(), notificationModel.getPayload(), notificationModel.getCampaignid(), notificationModel.getJourneyId(), dismissFlags, notificationId));


        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + StringResourceIds.notificationResource);
        // Creates only the "eltaliaApp" channel, at default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel("eltaliaApp", "channelName", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("channelDescription");
            mgr.createNotificationChannel(notificationChannel);
        }

        // Only read and returned; notify below runs whether or not notifications are enabled.
        boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        Logger.getInstance().logError("FcmMessagingService", "GCM >> notificationsEnabled: " + notificationsEnabled);

        // Auto-cancel removes the notification when it is tapped.
        notificationBuilder.setAutoCancel(true);
        Logger.getInstance().logError("FcmMessagingService", "BSOUND ");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && notificationModel.getSoundDefault() != null) {
            notificationModel.getSoundDefault().equalsIgnoreCase("0");
        }
        if (notificationModel.getSoundDefault() == null) {
            notificationModel.getSoundDefault().equalsIgnoreCase("1");
        }
        // The time the system shows is the posting time, not the push's sent time.
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setGroup("" + System.currentTimeMillis());
        notificationBuilder.setGroupSummary(true);
        // Posts under the random id; on API 26 and up it appears in the channel picked at the top
        // from soundDefault.
        mgr.notify(notificationId,notificationBuilder.build());
        SpHelper prefs = AppPrefsHelper.getCartPrefs();
        // Saves the push id after posting; both parse callbacks compare the next push's id with
        // this value and drop a match.
        prefs.putString("FcmMessagingService", "messageId", notificationModel.getPushID());

        return notificationsEnabled;
    }

    /**
     * Builds the broadcast PendingIntent sent to NotificationDismissedReceiver when the
     * notification is cleared, carrying title, campaign name, payload, campaign id and journey id.
     * requestCode and flags come from the caller, which passes 2 and the content intent's flags.
     */
    public static PendingIntent buildDismissIntent(Context context, int requestCode, String title, String campaignName, String payload, String campaignId, String journeyId, int flags, int notificationId) {
        Intent dismissIntent = new Intent(context, NotificationDismissedReceiver.class);

        // These extra keys differ in spelling from the content intent's, such as Title and
        // journey_id versus notificationTitle and notificationJourneId.
        dismissIntent.putExtra("Title", title);
        dismissIntent.putExtra("campaignname", campaignName);
        dismissIntent.putExtra("payload", payload);
        dismissIntent.putExtra("campaignid", campaignId);
        dismissIntent.putExtra("journey_id", journeyId);
        // The notification id as action keeps each notification's dismiss PendingIntent distinct.
        dismissIntent.setAction(Integer.toString(notificationId));

        return PendingIntent.getBroadcast(context,
                requestCode,
                dismissIntent,
                flags
        );
    }

    /**
     * Maps soundDefault to a channel id: "0" in any case gives "EltaLia Offers", null or any
     * other value gives "eltaliaApp".
     */
    private static String resolveChannelName(String soundDefault) {
        if (soundDefault != null && soundDefault.equalsIgnoreCase("0")) {
            Logger.getInstance().logError("FcmMessagingService", "00000000000");
            return "EltaLia Offers";
        } else {
            Logger.getInstance().logError("FcmMessagingService", "111111111111");
            return "eltaliaApp";
        }
    }

    /**
     * Reads the push fields with defaults, logs a received-push analytics event, then routes the
     * payload by a marker substring to the community or page parser. Nothing is posted when the
     * payload has neither marker or fails JSON parsing.
     */
    private void processBundle(String from, Bundle data) {
        String message = data.getString("payload", "");
        String title = data.getString("title", "");
        String pushId = data.getString("messageid", "");
        String mMessage = data.getString("subtitle", "");
        String campaignid = data.getString("campaignid", "");
        String campaignName = data.getString("campaignname", "");
        String journeyId = data.getString("journeyid", "");
        // A missing key yields the default given here. customizeNotification falls back to "0", so
        // the standard style applies, and soundDefault falls back to "1", which resolveChannelName
        // treats like any value other than "0".
        String customizeNotification = data.getString("customizeNotification", "0");
        String fcTitleColor = data.getString("fcTitleColor", "");
        String bgColor = data.getString("bgColor", "");

        String htmlTitle = data.getString("htmlTitle", "");
        String htmlSubtitle = data.getString("htmlSubtitle", "");
        String shortInfo = data.getString("shortInfo", "");
        String eltaliaDotColor = data.getString("eltaliaDotColor", "");
        String soundDefault = data.getString("soundDefault", "1");
        String notificationTemplate = data.getString("notificationTemplate", "");
        // Read from the fcTitleColor key, so eltaLiaTitleColor and fcTitleColor always hold the
        // same value.
        String eltaLiaTitleColor = data.getString("fcTitleColor", "");
        String conversion_event = data.getString("conversion_event", "");
        String conversion_filter = data.getString("conversion_filter", "");

        try {

            long when = System.currentTimeMillis();
            // Receive time formatted in the default locale, with a 24-hour hour and an AM/PM
            // marker around a literal T.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss a");
            String currenttime = sdf.format(new Date(when));
            // Tags the analytics event as community when the payload contains the case-sensitive
            // substring communityAppUrl, and as marketing otherwise. Any exception here is printed
            // and processing continues.
            if (message != null && message.trim().length() > 0 && message.contains("communityAppUrl")) {
                FirebaseAnalyticsHelper.trackPushNotificationReceived(context, title, currenttime, campaignid, message, campaignName, journeyId, "community");
            } else {
                FirebaseAnalyticsHelper.trackPushNotificationReceived(context, title, currenttime, campaignid, message, campaignName, journeyId, "marketing");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String af = "";
        // af stays empty when the key is absent.
        if (data.containsKey("af")) {
            af = data.getString("af", "");
        }


        Logger.getInstance().logError("FcmMessagingService", "GCM >>onMessageReceived >> from: " + from + "\nmessage: " + message + "\ntitle: " + title + "\npushId: " + pushId);

        // The community marker is tested first, so a payload containing both markers goes to the
        // community parser. The test is a plain substring check, not a JSON key lookup.
        if (message != null && message.trim().length() > 0 && message.contains("communityAppUrl")) {
            try {
                JSONObject obj = new JSONObject(message.trim());
                CommunityNotificationParser communityNotificationParser = new CommunityNotificationParser();
                // The raw payload string is passed as both message and payload.
                communityNotificationParser.parse(obj, new CommunityParseCallback(this, mMessage, title, pushId, message,
                        bgColor, htmlTitle, htmlSubtitle, shortInfo, fcTitleColor, customizeNotification,
                        eltaliaDotColor, campaignid, message, journeyId, campaignName, notificationTemplate,
                        eltaLiaTitleColor, conversion_event, conversion_filter, soundDefault, af));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message != null && message.trim().length() > 0 && message.contains("appurl")) {
            NotificationMessageParser parser = new NotificationMessageParser();
            try {
                JSONObject obj = new JSONObject(message.trim());
                parser.parse(obj, new PageParseCallback(this, mMessage, title, pushId, message, campaignid, message,
                        journeyId, campaignName, bgColor, htmlTitle, htmlSubtitle, shortInfo, fcTitleColor,
                        customizeNotification, eltaliaDotColor, notificationTemplate, eltaLiaTitleColor,
                        conversion_event, conversion_filter, soundDefault, af));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point that filters a data bundle. Null bundles, and ones whose source key names
     * one particular other provider, stop here; a sentTime already seen is skipped; anything else
     * is recorded and processed. It relies on sentTime having been set by onMessageReceived for
     * the current message.
     */
    public void handleMessage(String from, Bundle data) {
        Logger.getInstance().logError("FcmMessagingService", "GCM >> onMessageReceivedFromFirebase >> from ID: "
                + from + " >> Received data Bundle From Notification: " + data);
        if (data == null) {
            return;
        }
        Logger.getInstance().logError("FcmMessagingService", "GCM >> onMessageReceivedFromFirebase >> data.toString(): " + data.toString());
        if (data.containsKey("source") && "webengage".equals(data.getString("source"))) {
            Logger.getInstance().logError("FcmMessagingService", "GCM >> onMessageReceivedFromFirebase >> from Provider: webengage");
            Intent intent = new Intent();
            intent.putExtras(data);
        } else if (receivedMessageIds == null || receivedMessageIds.contains(sentTime)) {
            Logger.getInstance().logError("FcmMessagingService", "GCM >> Dublicate onMessageReceivedFromFirebase >> from Provider: Firebase/Kidsmart");
        } else {
            // Recorded before processing, so a push that later fails to parse is still treated as
            // seen.
            receivedMessageIds.add(sentTime);
            Logger.getInstance().logError("FcmMessagingService", "GCM >> onMessageReceivedFromFirebase >> from Provider: Firebase/Kidsmart " + data.toString());
            processBundle(from, data);
        }
    }

    /**
     * Firebase entry point for each incoming message. All work after the null check runs inside
     * one try, so any exception is printed and the message is dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) {
            return;
        }
        // Stored before routing so the parse callbacks can fetch it through getServiceContext.
        context = this;
        Bundle data;
        try {
            String from = message.getFrom();
            sentTime = message.getSentTime();
            Map<String, String> dataList = message.getData();
            Logger.getInstance().logError("FcmMessagingService", "GCM >> onMessageReceived >> from: " + from + " >> Received data Map From Notification: " + dataList);
            data = new Bundle();
            // Copies the string map into a Bundle key by key, which handleMessage and
            // processBundle read.
            for (Map.Entry<String, String> entry : dataList.entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
            // MoEngage pushes go only to that library, and only while MoengageAnalytics is
            // enabled; with it disabled they fall through to handleMessage like any other push.
            if (MoEPushHelper.getInstance().isFromMoEngagePlatform(dataList) && MoengageAnalytics.isEnabled()) {
                // On API 33 and up the payload is handed over only when POST_NOTIFICATIONS is
                // granted; without that permission the push is not handled at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        MoEFireBaseHelper.getInstance().passPushPayload(getApplicationContext(), dataList);
                    }
                } else {
                    MoEFireBaseHelper.getInstance().passPushPayload(getApplicationContext(), dataList);
                }


            } else {
                handleMessage(from, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a refreshed token, starts token registration, updates AppsFlyer's uninstall token, saves
     * the token in preferences under PREF_FCM_TOKEN and passes it to MoEngage when that is
     * enabled.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Logger.getInstance().logError("FcmMessagingService", "GCM >> onTokenRefresh");

        ServiceLauncher.startTokenRegistrationWithToken(this, false, "onTokenRefresh", token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        SpHelper prefs = AppPrefsHelper.getCartPrefs();
        prefs.putString("FcmMessagingService", "PREF_FCM_TOKEN", token);
        if (MoengageAnalytics.isEnabled()) {
            MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
        }
    }

}
