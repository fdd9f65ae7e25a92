/*
 * Runs a two-hour countdown session that is shown and controlled through an ongoing notification
 * with a count button and a start/stop button. Taps on these buttons arrive as broadcasts at
 * ActionReceiver, which maps them to internal actions for handleAction. handleAction either
 * forwards a broadcast to the app screen when appAttached is set, or updates the count and the
 * notification itself. startTimer keeps the remaining time in milliSec and refreshes the
 * notification every second. endSession stops the countdown, then submits through
 * TorriNixPresenter or, when offline, saves the session in preferences, and starts a 15-second
 * blink phase that ends by clearing the data. timerRunning, appAttached and mainTimer are static,
 * so every instance in the process shares them.
 */
package app.fetus.torrinix;

import analytics.DateUtils;

import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.fetus.StartFetusSession;
import app.log.Logger;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import fetus.request.StopFetusKickSessionRequestHelper;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomKickBR;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomStartBR;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomStopStartBR;

import app.config3.AppController2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements TorriNixView so that TorriNixPresenter can report start and submit results back
 * through showItem, showSubmitSuccess and showSubmitError.
 */
public class FetusNotificationHelper implements TorriNixView
{
    private Context context;
    private final String logTag = "FetusNotifiationHelper";

    /**
     * These strings serve two purposes: they are the action names of broadcasts sent to the
     * attached screen, and they are the values that ActionReceiver compares with the "action"
     * extra.
     */
    public final String actionStart = "action.START";
    public final String actionStop = "action.STOP";

    public final String actionKick = "action.KICK";
    public final String actionTickTimer = "action.TICKTIMER";
    public final String actionFinish = "action.FINISH";
    public final String actionBlinkFinish = "action.BLINK_FINISH";
    public final String actionBlinkTick = "action.BLINK_TICK";
    /**
     * Holds the time remaining on mainTimer, not the elapsed time; formatRemaining converts it to
     * elapsed time for display.
     */
    public long milliSec;
    private String fetusId;

    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
     */
    private long totalDurationMs = 2 * 60 * 60 * 1000;
    private int torriNix = 0;

    private int blinkPeriodMs = 500;
    /**
     * 15,000 ms of blinking; with the 500 ms tick used in startBlinking, this gives about 30
     * notification refreshes.
     */
    private long blinkDurationMs = 15 * 1000;
    private boolean blinking = false;

    /**
     * Both flags are static, so the guard in startTimer and the attached/detached branches see the
     * same values across all instances.
     */
    public static boolean timerRunning = false;
    public static boolean appAttached = false;

    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationViews;
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent kickIntent, toggleIntent;


    private CountDownTimer blinkTimer;

    private ActionReceiver customReceiver;


    private TorriNixPresenter sessionApi;

    public FetusNotificationHelper(Context context)
    {
        this.context = context;
        int intPid = android.os.Process.myPid();
        Logger.getInstance().logDebug(logTag,"pid" + intPid);
        // Saves the current process id under "key_process_id" so that other code reading that
        // preference can tell which process created the helper.
        AppPrefsHelper.getCartPrefs().putInt(logTag,"key_process_id",intPid);
        registerKickReceiver();
        this.registerLogoutReceiver();
        this.sessionApi = new TorriNixPresenter(this);
    }

    private void registerKickReceiver(){
        customReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter("CustomBRForNotificationHelper");
        // RECEIVER_NOT_EXPORTED is available from API 33; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(customReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(customReceiver, intentFilter);
        }
    }

    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        // Field initializers run before the constructor body, so logoutReceiver is already
        // assigned when the constructor calls this method.
        if (logoutReceiver != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(logoutReceiver, filter);
            }
        }
    }

    /**
     * Turns a notification button broadcast into the action names that handleAction expects, then
     * passes it on with the receiving context.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String kickAction;

            Logger.getInstance().logError(logTag,"action ==>" +intent.getStringExtra("action"));

            // The "action" extra must be present, because the comparisons below call a method on
            // it.
            kickAction  = intent.getStringExtra("action");

            // Maps the notification button actions to the actions handled by handleAction
            Intent intentAction = new Intent();
            // A value that matches none of the three branches leaves the intent without an action,
            // and handleAction then ignores it.
            if (kickAction.equalsIgnoreCase(actionKick)) {
                intentAction.setAction("action.kick");
            } else if (kickAction.equalsIgnoreCase(actionStop)) {
                // Start and stop both map to "action.stopforeground"; handleAction decides which
                // one applies by checking timerRunning.
                intentAction.setAction("action.stopforeground");

            }else if (kickAction.equalsIgnoreCase(actionStart)) {
                intentAction.setAction("action.stopforeground");

            }
            handleAction(context, intentAction);
        }
    }
    /**
     * When a "logout" broadcast arrives, stops both timers, clears the count and remaining time,
     * and removes notification 12345.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String val = intent.getAction();
            Logger.getInstance().logError("TAG", "event:" + val);
            stopTimer();
            stopBlinking();
            resetData();
            cancelNotification(FetusNotificationHelper.this.context, 12345);
        }
    };

    /**
     * Builds the first notification for a session; updateNotification later reuses the
     * notificationBuilder and notificationManager set here, so this must run first.
     */
    private void showNotification(){

        notificationManager =(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, a channel is needed; it is created with IMPORTANCE_MIN, and the
            // builder takes its id from it.
            NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), notificationChannel.getId());
        } else {
            // Before channels exist, the channel id passed here has no effect and the priority
            // setting controls ranking instead.
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "12345");
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        Intent notificationIntent = new Intent(context, ActivityFetusMovementTracker.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent ;
        // From API 31, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationViews = new RemoteViews(context.getPackageName(), LayoutRes.fetusKickNotification);

        notificationViews.setImageViewResource(ViewIds.notificationIcon, DrawableIds.fetusNotificationIcon);
        notificationViews.setTextViewText(ViewIds.notificationTitle, "");
        notificationViews.setTextViewText(ViewIds.notificationMessage, "");
        notificationViews.setTextViewText(ViewIds.torriNixText, "0");


        Intent kickAction = new Intent(context, CustomKickBR.class);
        Bundle bundle = new Bundle();
        bundle.putString("BRType", actionKick);
        kickAction.putExtras(bundle);

        // The kick and toggle PendingIntents both use request code 0. They stay distinct because
        // their intents target different receiver classes.
        kickIntent = PendingIntent.getBroadcast(context, 0,
                kickAction, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

        Intent updateAction ;
        // The toggle button targets CustomStopStartBR while a session runs and CustomStartBR
        // otherwise.
        if (timerRunning) {
            updateAction = new Intent(context, CustomStopStartBR.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("BRType", actionStop);
        } else {
            updateAction = new Intent(context, CustomStartBR.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("BRType", "action.feeding.START");
        }

        toggleIntent = PendingIntent.getBroadcast(context, 0,
                updateAction, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

        notificationViews.setOnClickPendingIntent(ViewIds.kickButton, kickIntent);
        notificationViews.setOnClickPendingIntent(ViewIds.startStopButton, toggleIntent);

        notificationBuilder.setSmallIcon(DrawableIds.notificationSmallIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getResources().getString(StringRes.fetusTrackerTitle))
                .setContentText(context.getResources().getString(StringRes.kickRunningMessage))
                        .setPriority(Notification.PRIORITY_HIGH)
                            .setCustomBigContentView(notificationViews)
                                .setTicker(context.getResources().getString(StringRes.fetusTrackerTitle))
                                .setAutoCancel(true);
        notification = notificationBuilder.build();
        // FLAG_ONGOING_EVENT is added after build, so the notification cannot be swiped away even
        // though auto-cancel is set.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(12345, notification);
    }

    /**
     * Stops the countdown and hands the result off. When online with a non-empty fetusId, it
     * submits, and the outcome arrives in showSubmitSuccess or showSubmitError. When offline, it
     * re-enables start, disables stop, and saves the session locally.
     */
    private void endSession() {

        stopTimer();

        if (AppUtils2.isNetworkAvailable(context)) {
            {
                // Without a fetusId, nothing is submitted, and the session is also not stored
                // offline on this path.
                if (fetusId!= null && fetusId.length()>0)
                    sessionApi.submit(fetusId, String.valueOf(torriNix),String.valueOf(milliSec),durationText);
            }
        } else {
            CustomStartBR.canStart = true;
            CustomStopStartBR.canStop = false;
            storeKicksOffline(false);
        }
        // Blinking starts on both paths; when it finishes, onFinish clears the count and the
        // remaining time.
        startBlinking();
    }

    /**
     * Pre-increment, so the returned value already includes this increment.
     */
    public int incrementTorriNix() { return ++torriNix; }
    public int getTorriNix() { return torriNix; }
    public long getMilliSec()
    {
        Logger.getInstance().logError(logTag,"getMiliSec :" + milliSec);

        return milliSec;
    }
    public boolean isBlinking() { return blinking; }
    public boolean isTimerRunning() { return timerRunning; }

    public void setAttached(boolean attached) { appAttached = attached; }
    public void resetTorriNix()
    {
        torriNix = 0;
    }
    /**
     * Clears only the count and the remaining time; fetusId and the stored offline record are left
     * as they are.
     */
    public void resetData()
    {
        Logger.getInstance().logError(logTag,"resetData");
        milliSec = 0;
        torriNix = 0;
    }
    public void setFetusId(String fetusId) { this.fetusId = fetusId; }
    public String getFetusId() { return this.fetusId; }

    // Keeps the session as fetusId_kicks_millis_duration until it can be sent
    public void storeKicksOffline(boolean isAlreadyStored)
    {

        String strAction;

        // Elapsed time. For example, with milliSec = 7,080,000 remaining, this gives 7,200,000 -
        // 7,080,000 = 120,000 ms, and formatElapsed turns that into "02 <min> 00 <sec>" in
        // durationText.
        long timeInMilis = totalDurationMs-milliSec;
        formatElapsed(timeInMilis);
        Logger.getInstance().logError(logTag,"storedKicksInSharedPrefWhenNoNetwork totalTimeDuration:" +durationText);

        // Above 99, one less is stored, so a record never carries more than the count before the
        // last increment past 99.
        if(torriNix>99)
        {
            // The record uses "_" as its separator, with the fields id, count, remaining ms and
            // duration text; sendStoredKicks splits on the same character.
            strAction = fetusId + "_" +(torriNix -1)+"_"+ milliSec+"_" + durationText;
            AppPrefsHelper.getCartPrefs().putString(logTag, "noNetworketusTorriNix", strAction);
        }else
        {
            strAction = fetusId + "_" +torriNix+"_"+ milliSec+"_" + durationText;

            AppPrefsHelper.getCartPrefs().putString(logTag, "noNetworketusTorriNix", strAction);

        }
        Logger.getInstance().logError(logTag,"storedKicksInSharedPrefWhenNoNetwork :" +AppPrefsHelper.getCartPrefs().getString2(logTag, "noNetworketusTorriNix", ""));

    }

    /**
     * Sends the saved offline record through StopFetusKickSessionRequestHelper. The record is
     * cleared only on success; on error it is kept and sent again on a later start.
     */
    private void sendStoredKicks()
    {
        String strAction = AppPrefsHelper.getCartPrefs().getString2(logTag, "noNetworketusTorriNix", "");
        if(strAction!= null && strAction.length()>0)
        {
            String[] separated = strAction.split("_");
            // A record must split into exactly four parts. An id or duration text containing "_"
            // gives more parts, and the record is then skipped.
            if(separated.length == 4)
            {

                String fetusId = separated[0];
                String torriNix = separated[1];
                String milisec = separated[2];
                String totalTimeDuration = separated[3];

               showLoading();
                StopFetusKickSessionRequestHelper stopTorriNix;
                stopTorriNix = new StopFetusKickSessionRequestHelper(new StopFetusKickSessionRequestHelper.Listener() {
                    @Override
                    public void onSuccess(String message, String redirectionUrl) {
                        hideLoading();
                        AppPrefsHelper.getCartPrefs().putString(logTag, "noNetworketusTorriNix", "");
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        hideLoading();
                    }
                });

                stopTorriNix.start(fetusId,torriNix,milisec,totalTimeDuration);

            }

        }
    }

    /**
     * The countdown is static, so stopTimer on any instance cancels the one started by another.
     */
    static CountDownTimer mainTimer;

    /**
     * Uses the given context, so a notification can be cancelled without a helper instance, as the
     * logout receiver does with id 12345.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        notifManager.cancel(notificationId);
    }


    /**
     * Starts a new blink countdown only when none is active. Each tick shows a summary text and
     * broadcasts the time left in blinking; the finish step clears the data and shows "00:00".
     */
    public void startBlinking() {

        try {
            if (!blinking) {
                blinkTimer =new CountDownTimer(blinkDurationMs, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        blinking = true;
                        String strShortMessage = "";
                        // At 100 or more, the notification is not updated during blinking, but the
                        // tick broadcast is still sent.
                        if(torriNix < 100) {
                            strShortMessage = context.getResources().getString(StringRes.kickSummaryStart) + " " + getTorriNix() + " " + context.getResources().getString(StringRes.kickSummaryMiddle) + " " + formatRemaining(milliSec) + " " + context.getResources().getString(StringRes.kickSummaryEnd);

                            updateNotification(getTorriNix(), formatRemaining(milliSec),true, strShortMessage);
                        }
                        // The "milisec" extra here carries the blink time left, not the session
                        // time.
                        Intent intent = new Intent(actionBlinkTick);
                        intent.putExtra("milisec", millisUntilFinished);
                        context.sendBroadcast(intent); }

                    @Override
                    public void onFinish() {
                        blinking = false;
                        resetData();
                        updateNotification(getTorriNix(), "00:00",true, "");

                        Intent intent = new Intent(actionBlinkFinish);
                        context.sendBroadcast(intent);
                    } }.start();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private String durationText;
    // Returns "mm:ss" and stores a readable form of the same duration in durationText
    private String formatElapsed(long totalMilis) {
        durationText ="";
        // Worked example: for 125,000 ms, minutes = 2 and seconds = 125 - 120 = 5, giving "02:05".
        // Minutes are not wrapped into hours, so 7,200,000 ms gives "120:00".
        String duration = String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(totalMilis),TimeUnit.MILLISECONDS.toSeconds(totalMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalMilis)));
        String h = String.format("%02d",TimeUnit.MILLISECONDS.toMinutes(totalMilis));
        String m = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(totalMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalMilis)));

        // durationText is a side effect of each call, so storeKicksOffline and endSession read the
        // value from the most recent formatElapsed call.
        durationText = h +" "+context.getResources().getString(StringRes.minutesLabel)+" "+m +" "+context.getResources().getString(StringRes.secondsLabel);
        return duration;
    }

    /**
     * Starts the two-hour countdown once. A second call while timerRunning is true does nothing.
     * The call also posts the first notification and sets up the exit-check alarm.
     */
    public void startTimer()
    {

        try {
            if (!timerRunning) {
                timerRunning = true;
                // Ticks every 1000 ms; each tick writes the remaining time into milliSec, so other
                // methods read the latest value from there.
                mainTimer = new CountDownTimer(totalDurationMs, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        milliSec = millisUntilFinished;

                        // Tick broadcasts go out only while the app screen is attached; the
                        // notification is refreshed either way.
                        if (appAttached) {
                            Intent intent = new Intent(actionTickTimer);
                            intent.putExtra("milisec", millisUntilFinished);
                            context.sendBroadcast(intent);
                        }
                        updateNotification(getTorriNix(), formatRemaining(millisUntilFinished),false,"");
                    }

                    @Override
                    public void onFinish() {
                        // The finish step always shows the stopped state. When the screen is
                        // attached, it is left to end the session after the actionFinish
                        // broadcast; otherwise the session ends here.
                        updateNotification(getTorriNix(), formatRemaining(milliSec),true,"");

                        if (appAttached) {
                            Intent intent = new Intent(actionFinish);
                            context.sendBroadcast(intent);
                        } else {
                            endSession();
                        }
                    }
                }.start();

                // stopTimer cancels this alarm, but only when mainTimer is non-null.
                AppController2.getInstance().setupExitCheckAlarm();
                showNotification();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void stopTimer()
    {
        timerRunning = false;
        if (mainTimer != null) {
            mainTimer.cancel();
            AppController2.getInstance().cancelAlarm();
        }
    }
    public void stopBlinking()
    {
        blinking = false;
        if (blinkTimer != null) blinkTimer.cancel();
    }

    /**
     * Converts remaining time to elapsed time before formatting. For example, 7,080,000 remaining
     * gives formatElapsed(120,000), which is "02:00".
     */
    public String formatRemaining(long milis) {
        return formatElapsed(totalDurationMs - milis);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * A failed submit is handled like being offline: start is re-enabled, stop is disabled, and
     * the session is saved for sendStoredKicks.
     */
    @Override
    public void showSubmitError(String message, int errorCode) {
        CustomStartBR.canStart = true;
        CustomStopStartBR.canStop = false;
        storeKicksOffline(false);
    }

    /**
     * On success, the saved offline record and fetusId are cleared, so a later endSession without
     * a new start submits nothing.
     */
    @Override
    public void showSubmitSuccess(String message, String redirectionUrl) {

        CustomStartBR.canStart = true;
        CustomStopStartBR.canStop = false;
        AppPrefsHelper.getCartPrefs().putString(logTag, "noNetworketusTorriNix", "");
        this.fetusId="";
    }

    /**
     * Rebuilds the custom view and re-posts notification 12345 after a 10 ms delay. The state
     * depends on two inputs: below 100 with isStopped false, the notification shows stop, the
     * active kick background and ongoing; every other case shows start, the inactive background,
     * and either shortmessage or the stopped text.
     */
    public void updateNotification(int mTorriNix, String time,boolean isStopped, String shortmessage)
    {

        // Without an application context, the countdown stops and the notification is removed
        // instead of being updated.
        if(context.getApplicationContext() == null)
        {
            stopTimer();
            if (notificationManager != null) {
                notificationManager.cancel(12345);
            }
            return;
        }

        Logger.getInstance().logError(logTag,"context: "+context.getApplicationContext());

        // Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread or a CountDownTimer callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    Logger.getInstance().logError(logTag,"updateNotification: "+time);

                    // A fresh RemoteViews is created on each update, so every text, background and
                    // click target has to be set again below.
                    notificationViews = new RemoteViews(context.getPackageName(), LayoutRes.fetusKickNotification);
                    notificationViews.setTextViewText(ViewIds.notificationTitle, context.getResources().getString(StringRes.fetusTrackerTitle) + " " + time);

                    notificationBuilder.setContentTitle(context.getResources().getString(StringRes.fetusTrackerTitle) + " " + time);


                    String startStopButtontxt= "";
                    String message = "";
                    boolean isOngoing = false;
                    if (mTorriNix < 100) {
                        if (isStopped) {
                            startStopButtontxt = context.getResources().getString(StringRes.startLabel);
                            message = shortmessage != null && !shortmessage.equals("") ? shortmessage : context.getResources().getString(StringRes.sessionStoppedMessage);

                            notificationViews.setTextViewText(ViewIds.startStopText, context.getResources().getString(StringRes.startLabel));
                            notificationViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonInactiveBg);
                        } else {
                            startStopButtontxt = context.getResources().getString(StringRes.stopLabel);
                            message = context.getResources().getString(StringRes.kickRunningMessage);

                            notificationViews.setTextViewText(ViewIds.startStopText, context.getResources().getString(StringRes.stopLabel));
                            notificationViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonActiveBg);
                            isOngoing = true;
                        }
                    } else {
                        startStopButtontxt = context.getResources().getString(StringRes.startLabel);

                        message = shortmessage != null && !shortmessage.equals("") ? shortmessage : context.getResources().getString(StringRes.sessionStoppedMessage);
                        notificationViews.setTextViewText(ViewIds.startStopText, context.getResources().getString(StringRes.startLabel));
                        notificationViews.setInt(ViewIds.kickButton, "setBackgroundResource", DrawableIds.kickButtonInactiveBg);
                    }
                    notificationBuilder.setContentText(message);
                    notificationViews.setTextViewText(ViewIds.notificationMessage, message);

                    Intent kickAction = new Intent(context, CustomKickBR.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BRType", actionKick);
                    kickAction.putExtras(bundle);

                    kickIntent = PendingIntent.getBroadcast(context,
                            0, kickAction, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);


                    Intent updateAction;
                    // The receiver is chosen by comparing the label text, not isStopped, so it
                    // follows whatever text the stop label resource holds.
                    if (startStopButtontxt.equalsIgnoreCase("STOP")) {
                        updateAction = new Intent(context, CustomStopStartBR.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("BRType", actionStop);
                    } else {
                        updateAction = new Intent(context, CustomStartBR.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("BRType", actionStart);
                    }

                    toggleIntent = PendingIntent.getBroadcast(context,
                            0, updateAction, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

                    notificationViews.setOnClickPendingIntent(ViewIds.kickButton, kickIntent);
                    notificationViews.setOnClickPendingIntent(ViewIds.startStopButton, toggleIntent);

                    // The shown count is updated only up to 99; from 100 on, the view keeps the
                    // text set at creation.
                    if(mTorriNix <= 99) {
                        notificationViews.setTextViewText(ViewIds.torriNixText, mTorriNix + "");
                    }
                    if (isOngoing) {
                        notificationBuilder.setOngoing(true);
                    } else {
                        notificationBuilder.setOngoing(false);
                    }
                    notificationBuilder.setCustomBigContentView(notificationViews);
                    // Any failure while building, including use before showNotification has set
                    // the builder or manager, is caught and printed below.
                    notification = notificationBuilder.build();
                    notificationManager.notify(12345, notification);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 10);
    }
    /**
     * Handles two actions. "action.kick" snapshots the session when running, then either forwards
     * to the screen or counts up to 99 itself. "action.stopforeground" toggles: it stops a running
     * session, or starts a new one through the presenter.
     */
    public void handleAction(Context context, Intent intent)
    {
        try {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("action.kick")) {

                    String strAction = AppPrefsHelper.getCartPrefs().getString2(logTag, "noNetworketusTorriNix", "");

                    // While running, each kick saves a snapshot of the session before counting, so
                    // the record reflects the count before this kick.
                    if (timerRunning) storeKicksOffline(false);
                    Logger.getInstance().logError(logTag,"onStartCommand strFetusIdAndTorriNix :" + strAction);


                    if (appAttached) {
                        Logger.getInstance().logError(logTag,"handleDataChange isAttached " +appAttached);

                        // When attached, the screen does the counting; the kick is forwarded only
                        // while the count is at most 99.
                        if(torriNix <=99) {
                            Intent broadcastIntent = new Intent(actionKick);
                            this.context.sendBroadcast(broadcastIntent);
                        }
                    } else {
                        Logger.getInstance().logError(logTag,"handleDataChange isAttached Else"+appAttached);

                        if (timerRunning) {
                            // When detached, the count goes up to 99. A kick arriving at 99 or
                            // more ends the session instead of counting.
                            if (torriNix < 99) {
                                incrementTorriNix();
                                Logger.getInstance().logError("####","3");

                                updateNotification(getTorriNix(), formatRemaining(milliSec), false,"");
                            } else {
                                endSession();
                            }
                        }
                    }
                } else if (intent.getAction().equals("action.stopforeground")) {
                    Logger.getInstance().logError(logTag,"handleDataChange STOPFOREGROUND_ACTION"+timerRunning);

                    Logger.getInstance().logError(logTag,"handleDataChange STOPFOREGROUND_ACTION"+timerRunning);
                    // While running, stopping is handed to the screen with the remaining time when
                    // attached, or done here through endSession.
                    if (timerRunning) {

                        if (appAttached) {
                            Intent broadcastIntent = new Intent(actionStop);
                            broadcastIntent.putExtra("milisec", milliSec);
                            this.context.sendBroadcast(broadcastIntent);
                        } else {
                            endSession();
                        }
                    } else {

                        // Before a new start, the count and the blinking are cleared, and any
                        // offline record from an earlier session is sent.
                        resetData();
                        stopBlinking();
                        sendStoredKicks();
                        if (appAttached) {
                            Intent broadcastIntent = new Intent(actionStart);
                            this.context.sendBroadcast(broadcastIntent);
                        } else {

                            if(isActionAllowed(this.context.getResources().getString(StringRes.fetusSessionAction), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION)) {
                                UserProfile userProfile = UserProfile.getInstance(this.context);
                                String userName = userProfile.getFullName();
                                Logger.getInstance().logError(logTag,"startFetusSession USER Name : USER Name :" +userName);

                                String expectedDate = "";
                                ArrayList<ChildDetails> childList = userProfile.getChildDetailsList();
                                // Uses the date of birth of the first expected child that has a
                                // valid date; if there is none, an empty string is sent.
                                if (childList != null && childList.size() > 0) {
                                    Logger.getInstance().logError(logTag,"startFetusSession childList : " + childList.toString());
                                    for (int i = 0; i < childList.size(); i++) {
                                        if (childList.get(i).isExpected()) {
                                            if (DateUtils.isValidDate(childList.get(i).getDateOfBirth())) {
                                                expectedDate = childList.get(i).getDateOfBirth();
                                                Logger.getInstance().logError(logTag,"startFetusSession expectedDob : " + expectedDate);
                                                break;
                                            }
                                        }
                                    }
                                }


                                if (AppUtils2.isNetworkAvailable(this.context)) {

                                    // The presenter's answer arrives in showItem, which stores
                                    // fetusId and calls startTimer.
                                    sessionApi.loadItem(userName,expectedDate,"0");

                                } else {
                                    CustomStartBR.canStart = true;
                                    CustomStopStartBR.canStop = false;
                                    Toast.makeText(this.context, this.context.getString(StringRes.noNetworkMessage), Toast.LENGTH_SHORT).show();
                                    Logger.getInstance().logError(logTag, "Inside Else :Network Connection Error");
                                }
                            }
                        }
                    }
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showList(ArrayList listData) {
    }

    @Override
    public void showListError(String message, int errorCode) {
    }

    /**
     * A null response leaves the flags and the timer unchanged, so nothing starts.
     */
    @Override
    public void showItem(StartFetusSession responseHelper)
    {
        if (responseHelper != null) {
            fetusId = responseHelper.getFetusId();

            CustomStartBR.canStart = false;
            CustomStopStartBR.canStop = true;
            startTimer();
        }
    }

    @Override
    public void showItemError(String message, int errorCode) {
    }

    /**
     * Returns true for any input, so the start branch in handleAction always goes on to the
     * network check.
     */
    public boolean isActionAllowed(String actionType, MyProfileActivity.ProfileFlowType profileFlowType) {

        boolean isAction = true;
        return isAction;
    }
}
