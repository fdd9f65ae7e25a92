/*
 * Runs a two-hour breastfeeding timer and mirrors it in a custom ongoing notification (id 1011)
 * with STOP/START, PAUSE/RESUME and LEFT/RIGHT buttons, each wired to a broadcast for
 * CustomBreastFeedingBR. A receiver registered here handles taps, reading the button from the
 * "action1" extra, and sends each one to the server through FeedingApiClient with a numeric code:
 * 1 start, 2 stop, 3 pause, 4 resume. Local state changes only in onResponse, which starts, stops,
 * pauses or resumes the CountDownTimer. Session state sits in static fields and in
 * BreastFeedingFragment's static feedingSide, feedId, pauseId and comment. showNotification must
 * run before updateNotification, because it creates the builder, manager and RemoteViews that
 * later updates reuse.
 */
package app.breastfeeding;

import app.common.AppUtils2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import eltalia.parenting.app.breastfeeding.BreastFeedingLandingActivity;
import eltalia.parenting.app.breastfeeding.CustomBreastFeedingBR;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.breastfeeding2.BreastFeedingFragment;
import app.breastfeeding2.FeedingApiClient;

import app.log.Logger;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedingNotificationHelper implements FeedingApiClient.FeedingCallback {
    Context context;

    /**
     * Static, so every instance and any caller of the getters see the same session state:
     * isFeeding covers running and paused sessions, and isPaused tells the two apart.
     */
    public static boolean isFeeding = false,isPaused = false;
    public static String elapsedText = "";


    private NotificationCompat.Builder builder;
    NotificationChannel channel;
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent stopIntent, resumeIntent, leftIntent, rightIntent;
    private final String tag = "FeedingNotificationHelper";
    /**
     * Milliseconds counted by the current countdown run only, from its last start or resume;
     * pauseFeeding adds it into accumulatedMillis.
     */
    private long elapsedMillis = 0L;
    /**
     * Total milliseconds banked from earlier runs, used as the starting offset when a paused
     * session resumes.
     */
    public long accumulatedMillis = 0L;
    /**
     * Full session length in seconds: 120 * 60 = 7200, i.e. two hours, after which the countdown
     * finishes.
     */
    private long totalSeconds = (120*60);
    private long tickSeconds = 1;
    private FeedingApiClient apiClient;
    private String childName = "Baby", childId = "";
    private RemoteViews remoteViews;
    /**
     * Static, so a later instance can cancel a timer that an earlier instance started.
     */
    private static CountDownTimer feedingTimer;
    private static boolean isSessionActive = false;
    FeedingActionReceiver actionReceiver;



    private void registerActionReceiver() {
        actionReceiver = new FeedingActionReceiver();
        // Registered as not exported on API 33 and up, so on those versions only broadcasts sent
        // from within this app reach the receiver.
        IntentFilter filter = new IntentFilter("CustomBRForFeedNotificationHelper");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            context.registerReceiver(actionReceiver, filter);
        }


    }


    /**
     * Stops any running session when a "logout" broadcast arrives; the receiver field is set by
     * its initializer before the constructor calls this method.
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("logout");

        if (logoutReceiver != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                context.registerReceiver(logoutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }else {
                context.registerReceiver(logoutReceiver, intentFilter);
            }


        }
    }

    /**
     * On logout, ends the local timer, removes notification 1011 and clears the server feed id, so
     * the next START creates a new feed rather than continuing the old one.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getAction();
            Logger.getInstance().logError("TAG", ("event:" + event));
            stopTimer();
            cancelNotification(FeedingNotificationHelper.this.context, 1011);
            BreastFeedingFragment.feedId ="";

        }
    };



    /**
     * Records the current process id in preferences under "key_process_id", then registers both
     * receivers; each new instance registers its own pair on the given context.
     */
    public FeedingNotificationHelper(Context context) {
        this.context = context;
        int myPid = android.os.Process.myPid();
        Logger.getInstance().logDebug(tag,"pid"+myPid);
        AppPrefsHelper.getCartPrefs().putInt(tag, "key_process_id", myPid);
        registerActionReceiver();
        registerLogoutReceiver();
    }


    /**
     * Removes the notification with the given id; the logout path passes 1011, the id that
     * showNotification and updateNotification post under.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
    public static boolean isSessionActive() {
        return isSessionActive;
    }

    public static String getElapsedText() {
        return elapsedText;
    }


    /**
     * Splits milliseconds into whole minutes and leftover seconds. For 70,000 ms: minutes = 1 and
     * seconds = 70 - 60 = 10, giving "01:10". Minutes are not wrapped into hours, so the full two
     * hours shows as "120:00".
     */
    private static String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        return String.format("%02d:%02d", minutes, seconds);
    }





    /**
     * Turns a notification button tap into either a server request or a local side change,
     * choosing by the "action1" string extra rather than the intent action.
     */
    public class FeedingActionReceiver extends BroadcastReceiver {
        private String tag = "CustomBRForFeedNotificationHelper";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError(tag, "action ==>"+intent.getStringExtra("action1"));
            String action = intent.getStringExtra("action1");
            Intent intent1 = new Intent();
            // Refreshes the buttons before handling the tap, once showNotification has built the
            // notification.
            if (builder != null) {
                updateNotification("");
            }

            // The START button toggles: while a session runs it acts as STOP (code 2), otherwise
            // it starts a new one (code 1).
            if (action.equalsIgnoreCase("action.feeding.START")) {
                if (isFeeding) {
                    Logger.getInstance().logError(tag, "isTimerRunning:  stopping");
                    // With no network and a timer-finished flag, the session is ended locally
                    // without a server call, and the comment and feed id are cleared so no later
                    // request reuses them.
                    if(!AppUtils2.isNetworkAvailable(FeedingNotificationHelper.this.context) && intent.getBooleanExtra("isTimerFinnished",false)){
                        stopTimer();
                        updateNotification("00:00");
                        BreastFeedingFragment.comment = "";
                        BreastFeedingFragment.feedId = "";
                    }else {
                        sendFeedingRequest("2");
                        trackFeedingEvent("2");
                    }

                } else {
                    Logger.getInstance().logError(tag, "isTimerRunning:  starting");
                    // A session left on "pump" is reset to a fresh left-side feed before the start
                    // request, dropping the previous feed id and comment.
                    if (BreastFeedingFragment.feedingSide.equalsIgnoreCase("pump")) {
                        BreastFeedingFragment.feedId = "";
                        BreastFeedingFragment.feedingSide = "left";
                        BreastFeedingFragment.comment = "";
                        sendFeedingRequest("1");
                    } else {
                        sendFeedingRequest("1");
                    }
                    trackFeedingEvent("1");

                }
            } else if (action.equalsIgnoreCase("action.feeding.RESUME")) {
                if (isPaused) {
                    Logger.getInstance().logError(tag, "isTimerRunning:  resuming");
                    sendFeedingRequest("4");
                    trackFeedingEvent("4");

                } else {
                    Logger.getInstance().logError(tag, "isTimerRunning:  pausing");
                    sendFeedingRequest("3");
                    trackFeedingEvent("3");

                }
            } else if (action.equalsIgnoreCase("action.feeding.LEFT")) {
                // Picking a side only changes local state and the notification text; no server
                // request is sent, so the handled flag is cleared here.
                CustomBreastFeedingBR.isTimerHandled = false;
                BreastFeedingFragment.feedingSide = ("left");
                updateNotification(FeedingNotificationHelper.this.context.getResources().getString(StringRes.feeding_side_selected_notification));
                trackFeedingEvent("5");

            } else if (action.equalsIgnoreCase("action.feeding.RIGHT")) {
                CustomBreastFeedingBR.isTimerHandled = false;
                BreastFeedingFragment.feedingSide = ("right");
                updateNotification(FeedingNotificationHelper.this.context.getResources().getString(StringRes.feeding_side_selected_notification));
                trackFeedingEvent("5");

            }
        }
    }

    /**
     * Sets CustomBreastFeedingBR.isTimerHandled while a request is in flight; onResponse, onError
     * or the offline branch clears it again. The action code reaches onResponse as its type.
     */
    private void sendFeedingRequest(String action) {
        CustomBreastFeedingBR.isTimerHandled = true;
        if (AppUtils2.isNetworkAvailable(context)) {
            stopDuration = "";
            if(action.equalsIgnoreCase("2")){
                // Only a stop sends a duration: the total elapsed milliseconds of the session,
                // including time banked before any pause.
                stopDuration = String.valueOf(getCurrentElapsed());
            }
            // Uses the youngest child from the profile, sending empty id and name when there is
            // none.
            if (UserProfile.getInstance(context).getYoungestChild() != null) {
                childId = "" + UserProfile.getInstance(context).getYoungestChild().getChildId();
                childName = "" + UserProfile.getInstance(context).getYoungestChild().getChildName();
            } else {
                childId = "";
                childName = "";
            }
            // A new client per request, with this helper as its callback, so onResponse and
            // onError return here.
            apiClient = new FeedingApiClient(this);
            apiClient.saveFeedingDetails(
                    BreastFeedingFragment.feedingSide,
                    action,
                    BreastFeedingFragment.feedId,
                    BreastFeedingFragment.comment,
                    "",
                    childId,
                    childName,
                    BreastFeedingFragment.pauseId, "", stopDuration
            );
        } else {
            Toast.makeText(context, context.getResources().getString(StringRes.internet_error_msg), Toast.LENGTH_SHORT).show();
            // Offline: shows the connection-error toast and clears the flag, since no response
            // will arrive to clear it.
            CustomBreastFeedingBR.isTimerHandled = false;
        }
    }


    /**
     * Builds the notification from scratch and posts it as id 1011; startTimer calls it when a
     * start succeeds. The builder, manager, RemoteViews and button intents it stores are reused by
     * every later updateNotification.
     */
    private void showNotification() {
        if (UserProfile.getInstance().getYoungestChild() != null) {
            childName = UserProfile.getInstance().getYoungestChild().getChildName();
        } else {
            childName = "Baby";
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; the channel uses minimum importance, while the else
            // branch sets priority on the builder for older versions.
            channel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context, "1011");
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        Intent launchIntent = new Intent(context, BreastFeedingLandingActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;

        // On API 31 and up a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int layoutId = LayoutRes.custom_notification_layout;
        try {
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logInfo(tag, "Failed to create RemoteViews " + e.getMessage());
        }

        remoteViews.setImageViewResource(ViewIds.img, DrawableIds.ic_launcher);
        remoteViews.setTextViewText(ViewIds.title, "Breastfeeding Tracker Tool");
        remoteViews.setTextViewText(ViewIds.text, childName + " is feeding  ");
        remoteViews.setTextViewText(ViewIds.btnStop, "STOP");
        remoteViews.setTextViewText(ViewIds.btnResume, "PAUSE");
        remoteViews.setTextViewText(ViewIds.btnleft, context.getString(StringRes.left));
        remoteViews.setTextViewText(ViewIds.btnright, context.getString(StringRes.right));

        // All four button intents share request code 0 but differ by action, so the system keeps
        // them as separate PendingIntents. The "feedType" extra records the side chosen at build
        // time.
        Intent stopIntents = new Intent(context, CustomBreastFeedingBR.class);
        stopIntents.putExtra("isfinished", false);
        stopIntents.setAction("action.feeding.START");
        stopIntents.putExtra("feedType", BreastFeedingFragment.feedingSide);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stopIntent = PendingIntent.getBroadcast(context, 0, stopIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            stopIntent = PendingIntent.getBroadcast(context, 0, stopIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent resumeIntents = new Intent(context, CustomBreastFeedingBR.class);
        resumeIntents.setAction("action.feeding.RESUME");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resumeIntent = PendingIntent.getBroadcast(context, 0, resumeIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            resumeIntent = PendingIntent.getBroadcast(context, 0, resumeIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent leftIntents = new Intent(context, CustomBreastFeedingBR.class);
        leftIntents.setAction("action.feeding.LEFT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            leftIntent = PendingIntent.getBroadcast(context, 0, leftIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            leftIntent = PendingIntent.getBroadcast(context, 0, leftIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent rightIntents = new Intent(context, CustomBreastFeedingBR.class);
        rightIntents.setAction("action.feeding.RIGHT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rightIntent = PendingIntent.getBroadcast(context, 0, rightIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            rightIntent = PendingIntent.getBroadcast(context, 0, rightIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        remoteViews.setOnClickPendingIntent(ViewIds.btnStop, stopIntent);
        remoteViews.setOnClickPendingIntent(ViewIds.btnResume, resumeIntent);
        remoteViews.setOnClickPendingIntent(ViewIds.btnleft, leftIntent);
        remoteViews.setOnClickPendingIntent(ViewIds.btnright, rightIntent);
        builder.setSmallIcon(DrawableIds.child_icon).setContentIntent(pendingIntent).setContentTitle("Breastfeeding Tracker tool").setContentText(childName + "is feeding").setPriority(NotificationCompat.PRIORITY_HIGH).setCustomBigContentView(remoteViews).setTicker("Breastfeeding Tracker").setAutoCancel(false);

        notification = builder.build();
        // Set after build so the posted notification is an ongoing event that stays while the
        // session runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1011, notification);
    }

    /**
     * Maps action codes 1–5 to Start, Stop, Pause, Resume and Toggle for analytics; an unknown
     * code leaves the action empty.
     */
    private void trackFeedingEvent(String action) {
        String eventAction = "";

        if (action.equalsIgnoreCase("1"))
            eventAction = "Start";
        else if (action.equalsIgnoreCase("2"))
            eventAction = "Stop";
        else if (action.equalsIgnoreCase("3"))
            eventAction = "Pause";
        else if (action.equalsIgnoreCase("4"))
            eventAction = "Resume";
        else if (action.equalsIgnoreCase("5"))
            eventAction = "Toggle";

        String eventLabel = "";
        if (BreastFeedingFragment.feedingSide.equalsIgnoreCase("left"))
            eventLabel = "Left Breast";
        else if (BreastFeedingFragment.feedingSide.equalsIgnoreCase("right"))
            eventLabel = "Right Breast";

        // Only breast sides are tracked
        if (!eventLabel.isEmpty()) {
            // A "pump" session or an empty side produces no label, so no event is sent for it.
            AnalyticsEvents.trackBreastFeedingNotificationClick(eventAction,eventLabel,"");
        }

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onError(String type,int error) {
        // A failed request leaves local state unchanged; clearing the flag lets the next tap go
        // through.
        CustomBreastFeedingBR.isTimerHandled = false;
    }

    /**
     * Applies a successful server response for the action code passed as type: it records the
     * returned ids, then runs the matching local timer step, and always refreshes the notification
     * and clears the handled flag at the end.
     */
    @Override
    public void onResponse(String type,String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // A stop ends the feed, so its id is cleared; every other action keeps the id from the
            // response, or "" if it is missing.
            if(type.equalsIgnoreCase("2")){
                BreastFeedingFragment.feedId = "";
            }else {
                BreastFeedingFragment.feedId = responseObject.optString("feedId","");

            }
            BreastFeedingFragment.pauseId = responseObject.optString("pauseId","");
            if (type == "1") {
                startTimer();
            } else if (type == "2") {
                stopTimer();
                updateNotification("00:00");
                if (context != null){
                    // Logs the finished feed with the duration captured when the stop request was
                    // sent, before the comment is cleared.
                    FirebaseAnalyticsHelper.trackBreastfeedingTimer(context, stopDuration, BreastFeedingFragment.feedingSide,BreastFeedingFragment.comment);
                }
                BreastFeedingFragment.comment = "";
            } else if (type == "3") {
                pauseFeeding();
            } else if (type == "4") {
                resumeFeeding();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the response is not valid JSON, so the buttons always show the current
        // state.
        updateNotification("");
        CustomBreastFeedingBR.isTimerHandled = false;
    }

    @Override
    public void onLoadFinished() {
    }
    /**
     * Duration in milliseconds for the last stop request, kept until its response arrives for
     * analytics; empty for other actions.
     */
    private String stopDuration = "";
    /**
     * Total session time in milliseconds, including banked time, updated on every tick.
     */
    private long currentElapsed;

    // Runs the countdown from the already elapsed time up to the full duration
    public void startCountdown(long initialValue, long durationSeconds , long intervalSeconds) {
        Logger.getInstance().logError(tag, " initialValue >>"+initialValue);
        // The timer runs only for the time left. For a resume after one minute: 7200 * 1000 -
        // 60,000 = 7,140,000 ms remain, ticking every 1000 ms.
        feedingTimer = new CountDownTimer((durationSeconds * 1000) - (initialValue), intervalSeconds * 1000) {
            @Override
            public void onFinish() {
                Logger.getInstance().logError(tag, "Timmer Finished");

                // When the full two hours are reached, this sends the same START broadcast as the
                // notification button, with "isfinished" true, so the session ends through the
                // usual stop path.
                Intent i = new Intent(context, CustomBreastFeedingBR.class);
                i.setAction("action.feeding.START");
                i.putExtra("isfinished", true);
                i.putExtra("feedType", BreastFeedingFragment.feedingSide);
                context.sendBroadcast(i);

            }

            @Override
            public void onTick(long millis) {
                Logger.getInstance().logError(tag, "millisUntilFinished >> "+millis + " totalFeedingtime >>"+ initialValue);
                // Example, resumed with initialValue 60,000 and millis 7,130,000 left:
                // elapsedMillis = 7,200,000 - 60,000 - 7,130,000 = 10,000 for this run, while
                // currentElapsed = 70,000 in total, shown as "01:10".
                elapsedMillis = (durationSeconds * 1000) - initialValue - millis;
                currentElapsed = (durationSeconds * 1000) - millis;
                updateNotification(formatDuration((durationSeconds * 1000) - millis));
                BreastFeedingFragment.setTimerText(formatDuration((durationSeconds * 1000) - millis));
            }
        };
        feedingTimer.start();
    }

    public long getCurrentElapsed(){
        return currentElapsed;
    }

    /**
     * Banks this run's elapsed time before cancelling, so a later resume continues from the
     * correct total; isFeeding stays true so the notification keeps its pause layout.
     */
    public void pauseFeeding() {
        isFeeding = true;
        isPaused = true;
        accumulatedMillis += elapsedMillis;
        if (feedingTimer != null)
            feedingTimer.cancel();
        updateNotification("");
    }

    /**
     * Restarts the countdown with the banked milliseconds as its offset, so the display continues
     * from where the pause left it.
     */
    public void resumeFeeding() {
        isFeeding = true;
        isPaused = false;
        startCountdown(accumulatedMillis,totalSeconds, tickSeconds);
        updateNotification("");

    }

    /**
     * Clears the static timer reference, builds a fresh notification, then counts from zero.
     */
    public void startTimer() {
        Logger.getInstance().logError(tag, "startTimer");

        isFeeding = true;
        isPaused = false;
        feedingTimer = null;
        showNotification();
        startCountdown(0,totalSeconds, tickSeconds);
    }

    /**
     * Counters are reset only when a timer object exists; with no timer, only the two flags
     * change.
     */
    public void stopTimer() {
        isFeeding = false;
        isPaused = false;
        if (feedingTimer != null) {
            feedingTimer.cancel();
            elapsedMillis = 0;
            elapsedText = "";
            accumulatedMillis = 0;
        }
    }

    /**
     * Refreshes the text, button labels and click intents of notification 1011 and posts it again.
     * A non-empty time updates the elapsed text and title; an empty one only redraws buttons for
     * the current state. Relies on builder and notificationManager from showNotification.
     */
    public void updateNotification(String time) {
        String name = childName;
        if (childName.equalsIgnoreCase("")) {
            name = "Baby";
        }
        // Names longer than 10 characters are cut to their first 9 plus "...", e.g. a 12-letter
        // name becomes 9 letters and "...".
        if (childName.length() > 10) {
            name = childName.substring(0, 9) + "...";
        }

        // Only a real time string replaces the stored elapsed text, so the empty refreshes from
        // pause and resume keep the last shown time.
        if (!time.equalsIgnoreCase("")) {
            elapsedText = time;
            try {
                if (remoteViews != null) {
                    remoteViews.setTextViewText(ViewIds.text, "Breastfeeding Tracker tool");
                }
                if (isFeeding) {
                    if (isPaused) {
                        remoteViews.setTextViewText(ViewIds.text, name + " is fed  " + time);
                    } else {
                        remoteViews.setTextViewText(ViewIds.text, name + " is feeding...  " + time);
                    }
                } else {
                    remoteViews.setTextViewText(ViewIds.text, name + "'s feeding finished");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (builder != null) {
                builder.setContentTitle("Breast Feeding Tracker  " + time);
            }
        }
        // While a session runs, the side picker is hidden and the second button reads PAUSE or
        // RESUME; while paused, the line repeats the last elapsed time.
        if (isFeeding) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(ViewIds.btnResume, View.VISIBLE);
                remoteViews.setViewVisibility(ViewIds.layoutLeftRight, View.GONE);

                if (isPaused) {
                    remoteViews.setTextViewText(ViewIds.btnStop, "STOP");
                    remoteViews.setTextViewText(ViewIds.btnResume, "RESUME");
                    remoteViews.setTextViewText(ViewIds.text, name + " is fed  " + elapsedText);
                } else {
                    remoteViews.setTextViewText(ViewIds.btnStop, "STOP");
                    remoteViews.setTextViewText(ViewIds.btnResume, "PAUSE");
                }
            }
        } else {
            // When idle, the first button becomes START, the pause button is hidden and the side
            // picker is shown, colouring the buttons by BreastFeedingFragment.feedingSide.
            if (remoteViews != null) {
                remoteViews.setTextViewText(ViewIds.btnStop, "START");
                remoteViews.setViewVisibility(ViewIds.btnResume, View.GONE);
                remoteViews.setViewVisibility(ViewIds.layoutLeftRight, View.VISIBLE);
                if (BreastFeedingFragment.feedingSide == "left") {
                    remoteViews.setViewVisibility(ViewIds.llLeftSide, View.VISIBLE);
                    remoteViews.setTextColor(ViewIds.btnleft, context.getResources().getColor(ColorRes.feeding_side_off_color));
                    remoteViews.setViewVisibility(ViewIds.llRightSide, View.GONE);
                    remoteViews.setTextColor(ViewIds.btnright, context.getResources().getColor(ColorRes.black));
                } else if (BreastFeedingFragment.feedingSide == "right") {
                    remoteViews.setViewVisibility(ViewIds.llRightSide, View.VISIBLE);
                    remoteViews.setTextColor(ViewIds.btnright, context.getResources().getColor(ColorRes.feeding_side_off_color));
                    remoteViews.setViewVisibility(ViewIds.llLeftSide, View.GONE);
                    remoteViews.setTextColor(ViewIds.btnleft, context.getResources().getColor(ColorRes.black));
                }
            }
        }

        // The intents are rebuilt on each update so the stop intent's "feedType" extra follows the
        // current side; FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent.
        Intent stopIntents = new Intent(context, CustomBreastFeedingBR.class);
        stopIntents.putExtra("isfinished", false);
        stopIntents.putExtra("feedType", BreastFeedingFragment.feedingSide);
        stopIntents.setAction("action.feeding.START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stopIntent = PendingIntent.getBroadcast(context, 0, stopIntents, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            stopIntent = PendingIntent.getBroadcast(context, 0, stopIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent resumeIntents = new Intent(context, CustomBreastFeedingBR.class);
        resumeIntents.setAction("action.feeding.RESUME");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resumeIntent = PendingIntent.getBroadcast(context, 0, resumeIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            resumeIntent = PendingIntent.getBroadcast(context, 0, resumeIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent leftIntents = new Intent(context, CustomBreastFeedingBR.class);
        leftIntents.setAction("action.feeding.LEFT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            leftIntent = PendingIntent.getBroadcast(context, 0, leftIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            leftIntent = PendingIntent.getBroadcast(context, 0, leftIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent rightIntents = new Intent(context, CustomBreastFeedingBR.class);
        rightIntents.setAction("action.feeding.RIGHT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rightIntent = PendingIntent.getBroadcast(context, 0, rightIntents, PendingIntent.FLAG_IMMUTABLE);
        } else {
            rightIntent = PendingIntent.getBroadcast(context, 0, rightIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(ViewIds.btnStop, stopIntent);
            remoteViews.setOnClickPendingIntent(ViewIds.btnResume, resumeIntent);
            remoteViews.setOnClickPendingIntent(ViewIds.btnleft, leftIntent);
            remoteViews.setOnClickPendingIntent(ViewIds.btnright, rightIntent);
        }

        // Ongoing only while a session runs, so a finished or idle notification can be swiped
        // away.
        if (isFeeding) {
            builder.setOngoing(true);
        } else {
            builder.setOngoing(false);
        }

        notification = builder.build();
        notificationManager.notify(1011, notification);
    }

    /**
     * Only stores the flag read by isSessionActive; nothing else in this helper reads or changes
     * it.
     */
    public static void setSessionActive(boolean active) {
        isSessionActive = active;
    }
}
