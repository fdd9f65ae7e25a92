/*
 * Runs a timed counting session as an Android service, with an ongoing notification that holds
 * kick and start/stop buttons. A start request asks the presenter to open a session, and its
 * answer in showItem starts a two-hour countdown. Each kick is either broadcast to the attached
 * activity or counted here while the countdown runs. Stopping, finishing or reaching the count cap
 * submits the count, or stores it in preferences when offline, then runs a 15-second blink timer
 * that ends in a reset. Session state lives in static fields shared with other classes, and
 * requests reach handleIntent from onStartCommand or through KickReceiver.
 */
package eltalia.parenting.app.fetus_movement.kids_kick_count;

import app.common.AppUtils2;

import app.fetus.torrinix.TorriNixPresenter;
import app.fetus.torrinix.TorriNixView;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.fetus.StartFetusSession;

import app.log.Logger;

import analytics.DateUtils;

import fetus.request.StopFetusKickSessionRequestHelper;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements TorriNixView so the presenter it creates can report back through showItem and
 * showSubmitSuccess; the loading, list and error callbacks do nothing.
 */
public class ServiceFetusTracker extends Service implements TorriNixView {

    /**
     * Written only through setServiceStarted and cleared again in onDestroy.
     */
    private static boolean serviceStarted;
    private static Intent lastIntent;
    private static NotificationCompat.Builder notificationBuilder;
    private static NotificationManager notificationManager;
    private static Notification notification;
    /**
     * Holds the countdown's millisUntilFinished, which is the time remaining; formatTime subtracts
     * it from durationMillis to get the time spent, so resetting it to 0 reads as the full
     * duration.
     */
    public static long elapsedMillis;
    /**
     * True between startCountdown and stopCountdown; handleIntent reads it to decide whether a
     * kick is counted and whether the start/stop action means stop or start.
     */
    public static boolean running;
    static CountDownTimer countdownTimer;
    /**
     * When true, timer ticks, kicks and start/stop requests are broadcast with the action strings
     * below for an activity to handle, instead of being handled in this service.
     */
    public static boolean attached;
    private final IBinder binder = new TrackerBinder();
    /**
     * 7,200,000 ms is two hours, which formatDuration shows as 120:00.
     */
    private long durationMillis = 7200000;
    Activity activity;
    private TorriNixPresenter presenter;
    private RemoteViews remoteViews;
    private PendingIntent kickPendingIntent;
    private PendingIntent startStopPendingIntent;
    int startId;
    int startFlags;

    public class TrackerBinder extends Binder {
    }

    private String fetusId;
    /**
     * Kick count for the current session; handleIntent only increments it while it is below 99,
     * and updateNotification switches to its capped layout at 100 or more.
     */
    private int torriNix = 0;
    private String tag = "ServiceFetusTracker";
    /**
     * These action strings name the broadcasts sent to the activity and are also matched against
     * the "action" extra in KickReceiver.
     */
    public final String actionStart = "action.START";
    public final String actionStop = "action.STOP";
    public final String actionKick = "action.KICK";
    public final String actionTickTimer = "action.TICKTIMER";
    public final String actionFinish = "action.FINISH";
    public final String actionBlinkFinish = "action.BLINK_FINISH";
    public final String actionBlinkTick = "action.BLINK_TICK";
    /**
     * Set as a side effect of formatDuration and read when a count is stored offline or submitted,
     * so it reflects the last formatDuration call.
     */
    private String totalDurationText = "";
    Intent startIntent;
    private boolean ready = false;
    /**
     * On a logout broadcast it cancels both timers, resets the count and time, clears every
     * notification of the app and stops the service.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getAction();
            Logger.getInstance().logError("TAG", "event:" + event);
            stopCountdown();
            stopBlinkTimer();
            resetData();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            stopSelf();
        }
    };

    /**
     * Builds the session notification and its shared builder and manager. startCountdown calls it
     * after setting running to true, so the start/stop button is wired to the stop receiver. The
     * kick and start/stop buttons carry broadcast PendingIntents, and tapping the body reopens
     * ActivityFetusMovementTracker.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; before that the channel id given to the
        // builder is ignored and the priority set here takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "ID";
            String channelName = "Name";
            int importance = NotificationManager.IMPORTANCE_MIN;

            NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "1234");
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        Intent intent = new Intent(this, ActivityFetusMovementTracker.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // From Android 12 (S) every PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Initialize RemoteViews
        remoteViews = new RemoteViews(getPackageName(), LayoutRes.fetusTrackerNotification);

        // Update RemoteViews content
        remoteViews.setImageViewResource(ViewIds.notificationImage, DrawableIds.trackerImage);
        remoteViews.setTextViewText(ViewIds.notificationTitle, "");
        remoteViews.setTextViewText(ViewIds.notificationMessage, "");
        remoteViews.setTextViewText(ViewIds.torriNixText, "0");

        Intent kickIntent = new Intent(this, CustomKickBR.class);
        Bundle bundle = new Bundle();
        bundle.putString("BRType", "action.KICK");
        kickIntent.putExtras(bundle);
        // Both broadcasts use request code 0 but target different receiver classes, so they remain
        // separate PendingIntents.
        int requestID = 0;
        kickPendingIntent = PendingIntent.getBroadcast(this, requestID, kickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

        Intent btnstopStartintent;
        if (running) {
            btnstopStartintent = new Intent(this, CustomStopStartBR.class);
            bundle = new Bundle();
            bundle.putString("BRType", "action.STOP");
        } else {
            btnstopStartintent = new Intent(this, CustomStartBR.class);
            bundle = new Bundle();
            bundle.putString("BRType", "action.START");
        }
        startStopPendingIntent = PendingIntent.getBroadcast(this, requestID, btnstopStartintent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        remoteViews.setOnClickPendingIntent(ViewIds.kickButton, kickPendingIntent);
        remoteViews.setOnClickPendingIntent(ViewIds.startStopButton, startStopPendingIntent);

        notificationBuilder.setSmallIcon(DrawableIds.notificationSmallIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(getResources().getString(StringRes.fetusTrackerTitle))
                .setContentText(getResources().getString(StringRes.notificationDefaultMessage))
                .setPriority(Notification.PRIORITY_HIGH)
                .setCustomBigContentView(remoteViews)
                .setTicker(getResources().getString(StringRes.fetusTrackerTitle))
                .setAutoCancel(true);

        notification = notificationBuilder.build();
        // The ongoing flag is added after build, so the posted notification cannot be swiped away
        // even though auto-cancel was set.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Id 1234 is shared with updateNotification and every cancel call, so each update replaces
        // this same notification.
        notificationManager.notify(1234, notification);
    }

    /**
     * Ends the running session. It stops the countdown and, if the user is logged in, submits the
     * count when online, or stores it and re-enables starting when offline. The blink timer starts
     * even when the login check fails.
     */
    private void resumeSession() {
        stopCountdown();
        if (ensureLoggedIn(getResources().getString(StringRes.loginRequiredMessage), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION)) {
            if (AppUtils2.isNetworkAvailable(this)) {
                // fetusId is emptied by showSubmitSuccess, so a session whose count was already
                // submitted is not sent twice.
                if (fetusId != null && fetusId.length() > 0)
                    presenter.submit(fetusId, String.valueOf(torriNix), String.valueOf(elapsedMillis), totalDurationText);
            } else {
                CustomStartBR.canStart = true;
                CustomStopStartBR.canStop = false;
                storeKicksOffline(false);
            }
        }
        startBlinkTimer();
    }

    public static void setServiceStarted(boolean flag) {
        serviceStarted = flag;
    }

    public static void setLastIntent(Intent intent) {
        lastIntent = intent;
    }

    /**
     * Resends a count stored by storeKicksOffline and clears the stored record only on success; on
     * error it stays for the next start. With the labels "min" and "sec", fetusId "abc", count 12
     * and 5,400,000 ms remaining give "abc_12_5400000_30 min 00 sec", which splits into exactly
     * four parts.
     */
    private void retryStoredKicks() {
        String retryFetus = AppPrefsHelper.getCartPrefs().getString2(tag, "noNetworketusTorriNix", "");
        if (retryFetus != null && retryFetus.length() > 0) {
            String[] strFetusIdAndTorriNix = retryFetus.split("_");
            // A record that does not split into four parts, for example one whose fetusId contains
            // "_", is left stored and never sent.
            if (strFetusIdAndTorriNix.length == 4) {
                String strFetusId = strFetusIdAndTorriNix[0];
                String strTorriNix = strFetusIdAndTorriNix[1];
                String strElapsedMilisec = strFetusIdAndTorriNix[2];
                String strTotalTimeDuration = strFetusIdAndTorriNix[3];

                showLoading();
                StopFetusKickSessionRequestHelper stopFetusKickSessionRequestHelper = new StopFetusKickSessionRequestHelper(new StopFetusKickSessionRequestHelper.Listener() {
                    @Override
                    public void onSuccess(String responseCode, String message) {
                        hideLoading();
                        AppPrefsHelper.getCartPrefs().putString(tag, "noNetworketusTorriNix", "");
                    }

                    @Override
                    public void onError(String errorTrace, int statusCode) {
                        hideLoading();
                    }
                });
                stopFetusKickSessionRequestHelper.start(strFetusId, strTorriNix, strElapsedMilisec, strTotalTimeDuration);
            }
        }
    }

    /**
     * Returns minutes and seconds as "MM:SS" without wrapping at an hour, and also fills
     * totalDurationText with the localized labels. For example, 125,000 ms gives 2 minutes and 125
     * − 120 = 5 seconds, so "02:05"; 5,400,000 ms gives "90:00".
     */
    private String formatDuration(long extractedMilisec) {
        totalDurationText = "";
        String retval = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(extractedMilisec),
                TimeUnit.MILLISECONDS.toSeconds(extractedMilisec) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(extractedMilisec)));
        String strMinuteFormat = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(extractedMilisec));

        String strSecondFormat = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(extractedMilisec) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(extractedMilisec)));

        totalDurationText = strMinuteFormat + " " + getResources().getString(StringRes.minutesLabel) + " " + strSecondFormat + " " + getResources().getString(StringRes.secondsLabel);
        return retval;
    }

    public static boolean isServiceStarted() {
        return serviceStarted;
    }

    KickReceiver kickReceiver;

    /**
     * Receives "CustomBRForBackgroundCall" broadcasts and passes them to KickReceiver, which turns
     * them into handleIntent requests.
     */
    private void registerKickReceiver() {
        if (kickReceiver != null) return;
        kickReceiver = new KickReceiver();
        IntentFilter intentFilter = new IntentFilter("CustomBRForBackgroundCall");
        // The API 33 overload takes an export flag, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(kickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(kickReceiver, intentFilter);
        }
    }

    /**
     * Hooks logoutReceiver to the "logout" action with the same export handling as the kick
     * receiver.
     */
    private void registerLogoutReceiver() {
        IntentFilter intent = new IntentFilter();
        String INTENT_ACTION_LOGOUT = "logout";
        intent.addAction(INTENT_ACTION_LOGOUT);
        if (logoutReceiver != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(logoutReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(logoutReceiver, intent);
            }
        }
    }

    /**
     * Maps the "action" extra to internal actions: kick becomes "action.kick", while both stop and
     * start become "action.stopforeground", because handleIntent uses running to decide which one
     * applies. Any other value leaves the intent without an action, which handleIntent ignores.
     */
    public class KickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError(tag, "action ==>" + intent.getStringExtra("action"));
            String action = intent.getStringExtra("action");
            Intent i = new Intent();
            if (action.equalsIgnoreCase(actionKick)) {
                i.setAction("action.kick");
            } else if (action.equalsIgnoreCase(actionStop)) {
                i.setAction("action.stopforeground");
            } else if (action.equalsIgnoreCase(actionStart)) {
                i.setAction("action.stopforeground");
            }

            handleIntent(i);
        }
    }

    /**
     * Leaves the timers and the notification untouched; callers stop the timers and refresh the
     * notification themselves.
     */
    public void resetData() {
        Logger.getInstance().logError(tag, "resetData");
        elapsedMillis = 0;
        torriNix = 0;
    }

    /**
     * True from the first blink tick until the blink timer finishes or is stopped; while it is
     * set, updateNotification keeps the notification ongoing.
     */
    private boolean blinking = false;

    // blinking counter
    public void startBlinkTimer() {
        // Ticks every 500 ms for 15 s, about 30 times. Each tick reposts the session summary with
        // start enabled and broadcasts the remaining blink time, and onFinish resets the session.
        // The guard keeps a second blink timer from starting while one is active.
        if (!blinking) {
            blinkTimer = new CountDownTimer(blinkDurationMillis, 500) {
                public void onTick(long millisUntilFinished) {
                    blinking = true;
                    // Once the cap is reached the summary is not reposted, so the capped message
                    // stays in the notification.
                    if (torriNix < 100) {

                        String strSaveMessage = getResources().getString(StringRes.kickSummaryPrefix) + " " + torriNix + " " + getResources().getString(StringRes.kickSummaryInfix) + " " + formatTime(elapsedMillis) + " " + getResources().getString(StringRes.kickSummarySuffix);
                        updateNotification(torriNix, formatTime(elapsedMillis), true, strSaveMessage);
                    }
                    Intent intent = new Intent(actionBlinkTick);
                    intent.putExtra("milisec", millisUntilFinished);
                    sendBroadcast(intent);
                }

                public void onFinish() {
                    blinking = false;
                    // The reset comes before the update, so the notification shows a zero count,
                    // "00:00" and the default message, because the message is empty.
                    resetData();
                    updateNotification(torriNix, "00:00", true, "");
                    Intent intent = new Intent(actionBlinkFinish);
                    sendBroadcast(intent);

                }
            }.start();
        }
    }

    private long blinkDurationMillis = 15000;  // 15 seconds
    private CountDownTimer blinkTimer;

    /**
     * Counts down durationMillis in one-second ticks and stores each remaining value in
     * elapsedMillis. While attached, ticks and the finish are broadcast for the activity;
     * otherwise this service updates the notification and ends the session itself through
     * resumeSession. The running guard prevents a second timer from starting during a session.
     */
    public void startCountdown() {
        if (!running) {
            countdownTimer = new CountDownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    elapsedMillis = millisUntilFinished;

                    if (attached) {
                        Intent intent = new Intent(actionTickTimer);
                        intent.putExtra("milisec", millisUntilFinished);
                        sendBroadcast(intent);
                    } else {
                        Logger.getInstance().logError("####", "1");
                        updateNotification(torriNix, formatTime(millisUntilFinished), false, "");
                    }
                }

                @Override
                public void onFinish() {
                    Logger.getInstance().logError("####", "4");
                    // Uses the last remaining value stored by onTick, so the time spent shown is
                    // close to the full duration.
                    updateNotification(torriNix, formatTime(elapsedMillis), true, "");

                    if (attached) {
                        Intent intent = new Intent(actionFinish);

                        sendBroadcast(intent);
                    } else {
                        resumeSession();
                    }
                }
            };
            countdownTimer.start();
            running = true;
            showNotification();
        }
    }

    /**
     * Leaves elapsedMillis as it is, so a count stored or submitted afterwards carries the time at
     * which the session stopped.
     */
    public void stopCountdown() {
        running = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void stopBlinkTimer() {
        blinking = false;
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
    }


    /**
     * Writes the record that retryStoredKicks reads back: fetusId, count, remaining millis, and
     * the time spent as text. For example, 5,400,000 ms remaining gives 7,200,000 − 5,400,000 =
     * 1,800,000 ms spent, shown as 30 minutes and 00 seconds. Each call overwrites the previous
     * record.
     */
    public void storeKicksOffline(boolean fromOffline) {
        long millis = (durationMillis - elapsedMillis);
        formatDuration(millis);
        Logger.getInstance().logError(tag, "storedKicksInSharedPrefWhenNoNetwork totalTimeDuration:" + totalDurationText);

        // stored as fetusId_torriNix_remainingMillis_totalDuration
        if (torriNix > 99) {
            // A count above 99 is written one lower.
            AppPrefsHelper.getCartPrefs().putString(tag, "noNetworketusTorriNix", fetusId + "_" + (torriNix - 1) + "_" + elapsedMillis + "_" + totalDurationText);
        } else
            AppPrefsHelper.getCartPrefs().putString(tag, "noNetworketusTorriNix", fetusId + "_" + torriNix + "_" + elapsedMillis + "_" + totalDurationText);
        String retryFetus = AppPrefsHelper.getCartPrefs().getString2(tag, "noNetworketusTorriNix", "");
        Logger.getInstance().logError(tag, "storedKicksInSharedPrefWhenNoNetwork :" + retryFetus);

    }

    /**
     * Refreshes the notification text, buttons and ongoing state. The canEnable argument selects
     * the stopped layout with a Start button, and its absence selects the running layout with a
     * Stop button. The work is posted with a 10 ms delay, and showNotification must have built the
     * builder and manager first.
     */
    public void updateNotification(final int torriNix, final String time, final boolean canEnable, final String msg) {
        //if the context is not accessible, announce the countdown is not running
        if (getApplicationContext() == null) {
            stopCountdown();
            if (notificationManager != null) notificationManager.cancel(1234);
            stopSelf();
            return;
        }
        Logger.getInstance().logError(tag, "context: " + getApplicationContext());

        // A Handler created without arguments uses the calling thread's Looper, so the update runs
        // on the thread that asked for it.
        Handler mainHandler = new Handler();
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String btnText = "";
                    String message;
                    boolean keepOngoing;
                    Logger.getInstance().logError(tag, "updateNotification: " + time);
                    // A fresh RemoteViews means this update carries only the actions set below,
                    // not those recorded by earlier updates.
                    remoteViews = new RemoteViews(getPackageName(), LayoutRes.fetusTrackerNotification);

                    remoteViews.setTextViewText(ViewIds.notificationTitle, getResources().getString(StringRes.fetusTrackerTitle) + " " + time);
                    notificationBuilder.setContentTitle(getResources().getString(StringRes.fetusTrackerTitle) + " " + time);

                    // Three layouts are possible. Below the cap with canEnable it shows Start, an
                    // inactive kick button and msg or the default text, and is not ongoing. Below
                    // the cap without canEnable it shows Stop, an active kick button and the
                    // default text, and is ongoing. At 100 or more it shows Start and msg or the
                    // max-kicks text.
                    if (torriNix < 100) {

                        if (canEnable) {
                            if (msg == null || msg.equals(""))
                                message = getResources().getString(StringRes.notificationDefaultMessage);
                            else
                                message = msg;

                            btnText = getResources().getString(StringRes.startLabel);
                            remoteViews.setTextViewText(ViewIds.startStopText, getResources().getString(StringRes.startLabel));
                            remoteViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonInactive);
                            keepOngoing = false;
                        } else {
                            btnText = getResources().getString(StringRes.stopLabel);
                            remoteViews.setTextViewText(ViewIds.startStopText, getResources().getString(StringRes.stopLabel));
                            remoteViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonActive);

                            message = getResources().getString(StringRes.notificationDefaultMessage);
                            keepOngoing = true;
                        }
                    } else {
                        btnText = getResources().getString(StringRes.startLabel);
                        remoteViews.setTextViewText(ViewIds.startStopText, getResources().getString(StringRes.startLabel));
                        remoteViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonInactive);
                        if (msg == null || msg.equals(""))
                            message = getResources().getString(StringRes.maxKicksMessage);
                        else
                            message = msg;
                        keepOngoing = false;
                    }

                    notificationBuilder.setContentText(message);
                    remoteViews.setTextViewText(ViewIds.notificationMessage, message);


                    Intent kickIntent = new Intent(ServiceFetusTracker.this, CustomKickBR.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BRType", "action.KICK");
                    kickIntent.putExtras(bundle);
                    int requestID = 0;

                    kickPendingIntent = PendingIntent.getBroadcast(ServiceFetusTracker.this, requestID, kickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
                    Intent btnstopStartintent;
                    // The start/stop target follows the label chosen above, so a Stop label always
                    // goes to CustomStopStartBR and a Start label to CustomStartBR.
                    if (btnText.equalsIgnoreCase(getResources().getString(StringRes.stopLabel))) {
                        btnstopStartintent = new Intent(ServiceFetusTracker.this, CustomStopStartBR.class);
                        bundle = new Bundle();
                        bundle.putString("BRType", "action.STOP");
                    } else {
                        btnstopStartintent = new Intent(ServiceFetusTracker.this, CustomStartBR.class);
                        bundle = new Bundle();
                        bundle.putString("BRType", "action.START");
                    }

                    startStopPendingIntent = PendingIntent.getBroadcast(ServiceFetusTracker.this, requestID, btnstopStartintent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

                    remoteViews.setOnClickPendingIntent(ViewIds.kickButton, kickPendingIntent);
                    remoteViews.setOnClickPendingIntent(ViewIds.startStopButton, startStopPendingIntent);

                    // The torriNix parameter shadows the field. At 100 or more the counter text is
                    // not set, so the fresh view keeps its layout default there.
                    if (torriNix <= 99)
                        remoteViews.setTextViewText(ViewIds.torriNixText, torriNix + "");// Update RemoteViews content

                    // The blink timer keeps the notification ongoing as well, so the summary
                    // cannot be dismissed during its 15 seconds.
                    if (keepOngoing)
                        notificationBuilder.setOngoing(true);
                    else if (blinking)
                        notificationBuilder.setOngoing(true);
                    else
                        notificationBuilder.setOngoing(false);

                    notificationBuilder.setCustomBigContentView(remoteViews);
                    notification = notificationBuilder.build();
                    notificationManager.notify(1234, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // update the notification after a short delay
        mainHandler.postDelayed(myRunnable, 10);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().logError(tag, "onDestroy isIsServiceStartedAlready " + isServiceStarted());
        try {
            if (logoutReceiver != null)
                unregisterReceiver(logoutReceiver);
            if (kickReceiver != null)
                unregisterReceiver(kickReceiver);

            setServiceStarted(false);
            setLastIntent(null);
        } catch (Exception e) {
            NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.cancel(1234);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;
        this.startId = startId;
        startFlags = flags;
        Logger.getInstance().logError("####", "onStartCommand" + getApplicationContext());

        // The kick receiver is registered on the first start command only.
        registerKickReceiver();
        presenter = new TorriNixPresenter(this);

        handleIntent(intent);

        registerLogoutReceiver();

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.getInstance().logError(tag, "onTaskRemoved");
        stopCountdown();
        if (notificationManager != null)
            notificationManager.cancel(1234);
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.getInstance().logError("####", "onUnbind" + getApplicationContext());
        return super.onUnbind(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showListError(String errorTrace, int errorCode) {
    }

    @Override
    public void showList(ArrayList list) {
    }

    @Override
    public void showItem(StartFetusSession item) {
        if (item != null) {
            fetusId = item.getFetusId();
            CustomStartBR.canStart = false;
            CustomStopStartBR.canStop = true;
            startCountdown();
        }
    }

    @Override
    public void showItemError(String errorTrace, int statusCode) {
    }

    @Override
    public void showSubmitSuccess(String responseCode, String message) {
        CustomStartBR.canStart = true;
        CustomStopStartBR.canStop = false;
        AppPrefsHelper.getCartPrefs().putString(tag, "noNetworketusTorriNix", "");
        fetusId = "";
    }

    @Override
    public void showSubmitError(String errorTrace, int statusCode) {
    }

    /**
     * Reads the session of the service's own context, as no activity is attached when it is
     * called. When the session is invalid it opens the profile screen in a new task and returns
     * false.
     */
    public boolean ensureLoggedIn(String message, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (!UserProfile.getInstance(this).isUserSessionValid()) {
            startActivity(new Intent(this, MyProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("PROFILE_FLOW_TYPE", profileFlowType)
                    .putExtra("subTitle", message).putExtra("questionText", "").putExtra("from_notification", false));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Converts a remaining time into time spent: with 7,080,000 ms remaining, 7,200,000 −
     * 7,080,000 = 120,000 ms gives "02:00".
     */
    public String formatTime(long remainingMillis) {
        return formatDuration(durationMillis - remainingMillis);
    }

    /**
     * Handles the two internal actions. "action.kick" counts a kick or forwards it to the
     * activity. "action.stopforeground" stops a running session, or starts a new one: it resets,
     * retries any stored count, checks the login and asks the presenter to open a session for the
     * first expected child with a valid date of birth.
     */
    public void handleIntent(Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                String fetusDateOfBirth = "";
                if (intent.getAction().equals("action.kick")) {
                    String strFetusIdAndTorriNix = AppPrefsHelper.getCartPrefs().getString2(tag, "noNetworketusTorriNix", "");
                    // While running, every kick rewrites the offline record using the count before
                    // this kick is added.
                    if (running) storeKicksOffline(false);
                    Logger.getInstance().logError(tag, "onStartCommand strFetusIdAndTorriNix :" + strFetusIdAndTorriNix);

                    if (attached) {
                        Logger.getInstance().logError(tag, "handleDataChange isAttached " + attached);
                        // An attached activity gets a kick broadcast only while the count is at
                        // most 99, and the count itself is not changed here.
                        if (torriNix <= 99) {
                            //send event to activity
                            Intent localIntent = new Intent(actionKick);
                            sendBroadcast(localIntent);
                        }
                    } else {
                        Logger.getInstance().logError(tag, "handleDataChange isAttached Else" + attached);
                        if (running) {
                            // The count stops at 99: from 98 a kick raises it to 99, and the next
                            // kick ends the session through resumeSession, which submits or stores
                            // 99.
                            if (torriNix < 99) {
                                torriNix++;
                                Logger.getInstance().logError("####", "3");
                                updateNotification(torriNix, formatTime(elapsedMillis), false, "");
                            } else {
                                resumeSession();
                            }
                        }
                    }

                } else if (intent.getAction().equals("action.stopforeground")) {
                    Logger.getInstance().logError(tag, "handleDataChange STOPFOREGROUND_ACTION" + running);
                    if (running) {
                        if (attached) {
                            //send event to activity
                            Intent localIntent = new Intent(actionStop);
                            // The remaining millis go with the stop broadcast so the activity can
                            // show the same time.
                            localIntent.putExtra("milisec", elapsedMillis);
                            sendBroadcast(localIntent);
                        } else {
                            resumeSession();
                        }
                    } else {
                        // Any blink still running is stopped, and the count is cleared before a
                        // stored count from an earlier session is retried.
                        resetData();
                        stopBlinkTimer();
                        retryStoredKicks();
                        if (attached) {
                            //send event to activity
                            Intent localIntent = new Intent(actionStart);
                            sendBroadcast(localIntent);
                        } else {
                            if (ensureLoggedIn(getResources().getString(StringRes.loginRequiredMessage), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION)) {
                                UserProfile userDetailsnew = UserProfile.getInstance(this);
                                Logger.getInstance().logError(tag, "startFetusSession USER Name : USER Name :" + userDetailsnew.getFullName());

                                ArrayList<ChildDetails> arrListChilds = userDetailsnew.getChildDetailsList();
                                if (arrListChilds != null && arrListChilds.size() > 0) {
                                    Logger.getInstance().logError(tag, "startFetusSession childList : " + arrListChilds.toString());

                                    // Only the first expected child whose date of birth passes
                                    // validation is used; if none matches, an empty date is sent.
                                    for (int intChildCount = 0; intChildCount < arrListChilds.size(); intChildCount++) {
                                        if (arrListChilds.get(intChildCount).isExpected()) {

                                            if (DateUtils.isValidDateOfBirth(arrListChilds.get(intChildCount).getDateOfBirth())) {
                                                fetusDateOfBirth = arrListChilds.get(intChildCount).getDateOfBirth();
                                                Logger.getInstance().logError(tag, "startFetusSession expectedDob : " + fetusDateOfBirth);
                                                break;
                                            }
                                        }

                                    }
                                }
                                if (AppUtils2.isNetworkAvailable(this)) {
                                    // The answer arrives in showItem, which starts the countdown;
                                    // until then running stays false.
                                    presenter.loadItem(userDetailsnew.getFullName(), fetusDateOfBirth, "0");
                                } else {
                                    // Without a network no session starts, and the flags are reset
                                    // so the start button can be used again.
                                    CustomStartBR.canStart = true;
                                    CustomStopStartBR.canStop = false;
                                    Toast.makeText(ServiceFetusTracker.this, getString(StringRes.noNetworkMessage), Toast.LENGTH_SHORT).show();
                                    Logger.getInstance().logError(tag, "Inside Else :Network Connection Error");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // Any exception while handling an intent is printed and dropped, so the start command
            // still returns START_STICKY.
            exc.printStackTrace();
        }
    }
}
