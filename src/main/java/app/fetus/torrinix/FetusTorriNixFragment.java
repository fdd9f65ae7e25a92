/*
 * A fragment runs a two-hour kick-count screen. It has a start/stop button, a kick button, a
 * countdown ring and text, a horizontal strip of 100 kick items, and a list of recent sessions.
 * Button clicks and app-local broadcasts (start, stop, finish, tick, kick, blink tick, blink
 * finish) both feed the same handlers. Those handlers drive a shared FetusNotificationHelper from
 * FetusSessionManager, which holds the count, timer and blinking state, and a TorriNixPresenter,
 * which makes the network calls. onViewCreated must finish building views and fetching kickSession
 * before it registers the receiver; onDetach unregisters it.
 */
package app.fetus.torrinix;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;

import analytics.DateUtils;
import analytics.IntentUtils;

import app.log.Logger;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.fetus.StartFetusSession;

import fetus.history.FetusHistoryAdapter;
import fetus.request.StopFetusKickSessionRequestHelper;
import fetus.session.FetusSessionManager;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomStartBR;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomStopStartBR;
import eltalia.parenting.app.view.CircularProgressIndicator;
import eltalia.parenting.app.view.discrete_view.DiscreteScrollView;
import eltalia.parenting.app.view.discrete_view.ScaleTransformer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own listener for DiscreteScrollView scroll and item changes, for clicks, and
 * for the TorriNixView callbacks its presenter is built with.
 */
public class FetusTorriNixFragment extends Fragment implements DiscreteScrollView.ScrollStateListener, DiscreteScrollView.ItemChangedListener,
        View.OnClickListener, TorriNixView {

    private DiscreteScrollView kickScroller;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours. The ring's maximum of 7200 in
     * setupProgressBar is the same span counted in seconds.
     */
    private long totalMillis = 2 * 60 * 60 * 1000;
    private TextView actionButton, stopButton;
    private TextView timerText;
    private TextView hintText,statusText;
    /**
     * This is the kick count read back from kickSession when a running session is shown again. It
     * sets the scroll target in setupKickItems and the neighbour animation in onItemBound.
     */
    private int startPosition = 0;
    /**
     * This is the screen-side copy of whether a session runs. The delayed enable in
     * setActionEnabled rechecks it, and startTimerUi, stopTimerUi and showSubmitSuccess use it so
     * their status changes happen once.
     */
    boolean timerRunning = false;
    boolean blinkOn = false;
    /**
     * blinkTick flips this on each tick below blinkThreshold, so the timer text alternates between
     * visible and invisible.
     */
    private boolean blinkState = false;
    private ArrayList recentItems;
    private ImageView lineImage;
    private ImageView headerImage;
    private String fetusSessionId;
    /**
     * setupKickItems sets this. onItemBound clears it after the one restore animation, and
     * onKickClicked also clears it.
     */
    private boolean scrollEnabled;
    private RelativeLayout headerLayout;
    private RelativeLayout timerContainer;

    /**
     * Only formatTime writes these two fields. stopFetusSession reads elapsedLabel right after
     * calling formatTime.
     */
    private long elapsedMillis;
    private String elapsedLabel;

    private TorriNixPresenter sessionPresenter;
    private FetusHistoryAdapter recentAdapter;
    private TextView emptyHistoryView;
    private RecyclerView historyList;
    private LinearLayout historyLayout;
    private ArrayList kickItems;
    /**
     * Passed as the screen name to each AnalyticsEvents call in this class.
     */
    private String screenName = "Fetus Movement|Home|Community";
    private Activity hostActivity;
    private TorriNixAdapter kickAdapter;
    /**
     * Fetched from FetusSessionManager.getInstance() in onViewCreated. The count, timer and
     * blinking state live here, not in the fragment, so they can be read back when the view is
     * rebuilt.
     */
    private FetusNotificationHelper kickSession;
    private CircularProgressIndicator progressIndicator;

    public FetusTorriNixFragment() {
    }

    public static FetusTorriNixFragment newInstance() {
        return new FetusTorriNixFragment();
    }

    /**
     * Splits millis into whole minutes and the remaining seconds. For 125,000 ms, toMinutes gives
     * 2 and toSeconds gives 125 − 120 = 5, so the result is "02:05". Minutes are not wrapped into
     * hours: 7,200,000 ms gives "120:00". As a side effect it sets elapsedLabel and elapsedMillis
     * to the same value.
     */
    private String formatTime(long millis){
        String time = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

        // Minutes and seconds are computed again on their own so they can be joined with the
        // localized unit words into elapsedLabel.
        String min = String.format("%02d",TimeUnit.MILLISECONDS.toMinutes(millis));
        String sec = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        elapsedLabel = min+" "+getResources().getString(StringRes.minutes)+" "+sec+" "+getResources().getString(StringRes.seconds);
        elapsedMillis = millis;
        return time;
    }

    /**
     * Runs on the blink-finish broadcast. It restores the idle screen: default timer text, empty
     * ring, start label, kick button disabled. loadKickItems rebuilds the strip and, once the
     * adapter exists, resets the kick count in kickSession.
     */
    private void resetUi(){
        timerText.setText(getResources().getString(StringRes.timer_default));
        timerText.setVisibility(View.VISIBLE);
        progressIndicator.setCurrentProgress(0.0d);
        hintText.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        actionButton.setText(getResources().getString(StringRes.start));
        timerRunning = false;
        setActionEnabled(false);
        loadKickItems();
    }

    /**
     * The flashing only happens when milis is below blinkThreshold (15,000 ms). Each tick flips
     * the timer between visible and invisible. The summary text is rebuilt on every tick, whatever
     * the value of milis.
     */
    private void blinkTick(long milis) {
        if (milis < blinkThreshold) {
            if (blinkState) {
                timerText.setVisibility(View.VISIBLE);
            } else {
                timerText.setVisibility(View.INVISIBLE);
            }
            blinkState = !blinkState;
        }

        String message = "";
        // A count of 100 or more is shown as one less, so 100 appears as 99. This matches the 99
        // that onKickClicked puts in the notification at the limit.
        if(kickSession!=null && kickSession.getTorriNix() < 100) {
            message = getResources().getString(StringRes.kick_summary_prefix) + " " + kickSession.getTorriNix() + " " + getResources().getString(StringRes.kick_summary_kicks) + " "
                    + timerText.getText().toString() + " " + getResources().getString(StringRes.kick_summary_suffix);
        }else {
            message = getResources().getString(StringRes.kick_summary_prefix)+" "+(kickSession.getTorriNix()-1)+" "+getResources().getString(StringRes.kick_summary_kicks)+" "
            +timerText.getText().toString()+" "+getResources().getString(StringRes.kick_summary_suffix);
        }
        hintText.setText(message);
        hintText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
    }

    /**
     * msFin comes from the tick broadcast. The ring gets (totalMillis − msFin) / 1000 whole
     * seconds. For msFin 600,000 that is 6,600,000 / 1000 = 6600, and the text reads "110:00". Any
     * exception is printed and swallowed, so a bad tick does not escape onReceive.
     */
    private void updateProgress(long millis, long msFin){
        try {
            int timeLeft = (int) ((totalMillis - msFin) / 1000);
            progressIndicator.setCurrentProgress(timeLeft);
            String remainingTime = formatRemaining(msFin);
            timerText.setText(remainingTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the time value from kickSession into the timer's text form by subtracting it from two
     * hours. Because it goes through formatTime, it also updates elapsedLabel.
     */
    public String formatRemaining(long milis){
        return formatTime(totalMillis - milis);
    }

    /**
     * The seven actions here must match the case labels in actionReceiver. The flag-taking
     * registerReceiver overload exists only from API 33 (TIRAMISU). With RECEIVER_NOT_EXPORTED,
     * broadcasts from other apps are not delivered. onDetach unregisters the same receiver.
     */
    private void registerReceivers(){

        IntentFilter filter = new IntentFilter();
        filter.addAction(action_START);
        filter.addAction(action_STOP);
        filter.addAction(action_FINISH);
        filter.addAction(action_TICKTIMER);
        filter.addAction(action_KICK);
        filter.addAction(action_BLINK_FINISH);
        filter.addAction(action_BLINK_TICK);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            hostActivity.registerReceiver(actionReceiver, filter);
        }
    }

    private void setupProgressBar(){

        // 7200 is two hours in seconds. Every setCurrentProgress call in this class passes seconds
        // or 0.
        progressIndicator.setMaxProgress(7200.0);
        progressIndicator.setProgressStrokeWidthDp(10);
        progressIndicator.setDotWidthDp(15);

    }

    /**
     * These stay final with literal values because onReceive uses them as switch case labels, and
     * case labels need compile-time constants.
     */
    public final String action_START = "action.START";
    public final String action_STOP = "action.STOP";
    public final String action_KICK = "action.KICK";
    public final String action_TICKTIMER = "action.TICKTIMER";
    public final String action_FINISH = "action.FINISH";
    public final String action_BLINK_FINISH = "action.BLINK_FINISH";
    public final String action_BLINK_TICK = "action.BLINK_TICK";

    /**
     * Debounce flag for kicks. onKickClicked clears it on each accepted kick and sets it back 1000
     * ms later.
     */
    private boolean kickAllowed = true;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case action_START:
                    onStartAction();
                    break;
                case action_STOP:
                    // The stop, tick and blink-tick broadcasts carry their time in the "milisec"
                    // extra. It reads as 0 when the extra is missing.
                    long msStop = intent.getLongExtra("milisec",0);
                    onStopAction(msStop);
                    break;
                case action_FINISH:
                    onFinishAction();
                    break;
                case action_KICK:
                    onKick();
                    break;
                case action_TICKTIMER:
                    long msTick = intent.getLongExtra("milisec",0);
                    // The first argument is not read by updateProgress; only msTick sets the ring
                    // and text.
                    updateProgress(totalMillis, msTick);
                    break;
                case action_BLINK_FINISH:
                    resetUi();
                    break;
                case action_BLINK_TICK:
                    long milis = intent.getLongExtra("milisec",0);
                    blinkTick(milis);
            }
        }
    };

    private void onKickDone() {
    }

    /**
     * Enabling waits 650 ms and rechecks timerRunning. If a stop happens inside that window, the
     * kick button stays disabled. Disabling takes effect at once. The no-argument Handler posts to
     * the looper of the calling thread, which here is the UI thread.
     */
    private void setActionEnabled(boolean enable) {
        if (enable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!timerRunning)
                        return;
                    stopButton.setEnabled(true);
                    stopButton.setClickable(true);
                    stopButton.setTextColor(androidx.core.content.ContextCompat.getColor(hostActivity, ColorRes.theme_color));
                    stopButton.setBackground(androidx.core.content.ContextCompat.getDrawable(hostActivity, DrawableIds.round_corner_white_actionbtn));
                    stopButton.invalidate();
                }
            },650);
        } else {
            stopButton.setBackgroundColor(DrawableIds.round_corner_white_actionbtn);
            stopButton.setTextColor(androidx.core.content.ContextCompat.getColor(hostActivity, ColorRes.edittextunderline_lightgray));
            stopButton.setBackground(androidx.core.content.ContextCompat.getDrawable(hostActivity, DrawableIds.round_corner_gray_actionbtn));
            stopButton.setEnabled(false);
            stopButton.setClickable(false);
            stopButton.invalidate();
        }
    }

    /**
     * The order is: stop blinking, rebuild the strip (which resets the count), resetData, then
     * startTimer. That way a new session starts from zero. The timerRunning guard keeps a repeat
     * call from enabling the kick button again or rewriting the status.
     */
    private void startTimerUi() {
        timerText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        kickSession.stopBlinking();
        actionButton.setText(getResources().getString(StringRes.stop));

        loadKickItems();
        kickSession.resetData();
        kickSession.startTimer();
        if (!timerRunning) {
            timerRunning = true;
            setActionEnabled(true);
            statusText.setText(getResources().getString(StringRes.status_running));
        }
    }

    /**
     * Returns early when there is no host activity, because the resource, color and dialog calls
     * below need it. After stopping the timer, it starts blinking and hands off to
     * stopFetusSession for the submit.
     */
    private void stopTimerUi(String time) {
        if(hostActivity == null)
            return;

        if (timerRunning) {
            timerRunning = false;
            setActionEnabled(false);
            statusText.setText(getResources().getString(StringRes.status_stopped));
        }
        kickSession.stopTimer();
        kickSession.startBlinking();
        actionButton.setText(getResources().getString(StringRes.start));
        stopFetusSession();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int p) {
        // The holder must be the adapter's TorriNixViewHolder. A different holder type throws
        // ClassCastException here, and the same applies to the other scroll callbacks.
        TorriNixAdapter.TorriNixViewHolder kickHolder = (TorriNixAdapter.TorriNixViewHolder) holder;
        prepareKickHolder(kickHolder, p);
    }

    public void prepareKickHolder(TorriNixAdapter.TorriNixViewHolder holder, int pos) {
        if (holder != null)

            holder.prepareKick(pos);
    }

    @Override
    public void onScroll(float v, int p1, int p2, RecyclerView.ViewHolder visKitem, RecyclerView.ViewHolder hidItem) {
        TorriNixAdapter.TorriNixViewHolder visHolder = (TorriNixAdapter.TorriNixViewHolder) visKitem;
        TorriNixAdapter.TorriNixViewHolder hidHolder = (TorriNixAdapter.TorriNixViewHolder) hidItem;
        onItemScrolling(v, p1, p2, visHolder, hidHolder);
    }

    public void onItemScrolling(float v, final int p1, final int p2, final TorriNixAdapter.TorriNixViewHolder visHolder, final TorriNixAdapter.TorriNixViewHolder hidHolder) {
    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder holder, int p) {
        TorriNixAdapter.TorriNixViewHolder kickHolder = (TorriNixAdapter.TorriNixViewHolder) holder;
        onItemBound(kickHolder, p);
    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder holder, int p) {
        TorriNixAdapter.TorriNixViewHolder kickHolder = (TorriNixAdapter.TorriNixViewHolder) holder;
        onItemSettled(kickHolder, p);
    }

    public void onItemSettled(final TorriNixAdapter.TorriNixViewHolder holder, int p1) {


    }

    /**
     * Runs the neighbour animation once after a restore. It only acts when scrollEnabled is set
     * and startPosition is above 0, then it clears the flag. For startPosition 5, the positions
     * passed are 5, 4, 3, 2, 6, 7, 8. For counts under 3, some of the positions passed are
     * negative.
     */
    public void onItemBound(final TorriNixAdapter.TorriNixViewHolder holder, int pos) {
        if (scrollEnabled) {
            if(startPosition>0) {
                scrollEnabled = false;
                holder.animateKick(startPosition, startPosition - 1, startPosition - 2, startPosition - 3, startPosition + 1, startPosition + 2, startPosition + 3);
                kickAdapter.notifyDataSetChanged();
            }
        }


    }

    public int getDefaultPosition(){
        return 0;
    }

    /**
     * Rebuilds the 100-item strip in the same list object. setHeight stores the item's index and
     * setWidth stores a drawable id. Items 0 to 3 get fixed, shrinking size values; the rest keep
     * LayoutMetrics defaults. The count reset and the scroll back to 0 only happen once
     * kickAdapter exists, that is after onViewCreated.
     */
    public void loadKickItems() {
        int pos = 0;

        if (kickItems == null) {
            kickItems = new ArrayList();
        }
        if (kickItems != null && kickItems.size() > 0)
            kickItems.clear();
        // Exactly 100 items, indices 0 to 99. onKickClicked uses the count as an index only while
        // it is below 100.
        for (int i = 0; i < 100; i++) {
            LayoutMetrics attr = new LayoutMetrics();
            attr.setHeight(i);
            attr.setWidth(DrawableIds.kick_item_bg);
            if (i == 0) {
                attr.setPadding(7);
                attr.setMarginLeft(1.0f);
                attr.setTextSize(1.0f);
                attr.setMarginTop(1.0f);
                attr.setColumns(-1);
                attr.setRows(200);
            }

            if (i == 1) {
                attr.setPadding(4);
                attr.setMarginLeft(0.5f);
                attr.setTextSize(1.0f);
                attr.setMarginTop(1.0f);
                attr.setColumns(-1);
                attr.setRows(200);
            }

            if (i == 2) {
                attr.setPadding(5);
                attr.setMarginLeft(0.4f);
                attr.setTextSize(0.8f);
                attr.setMarginTop(0.8f);
                attr.setColumns(-1);
                attr.setRows(200);

            }

            if (i == 3) {
                attr.setPadding(6);
                attr.setMarginLeft(0.3f);
                attr.setTextSize(0.6f);
                attr.setMarginTop(0.6f);
                attr.setColumns(-1);
                attr.setRows(200);
            }
            kickItems.add(attr);
        }

        if (kickAdapter != null) {
            kickAdapter.setItems(kickItems);
            kickSession.resetTorriNix();
            kickAdapter.notifyDataSetChanged();
            kickScroller.smoothScrollToPosition(pos);


        }
    }

    /**
     * Same strip as loadKickItems, but it does not reset the count, which is why the restore path
     * uses it. The scroll to startPosition is delayed 500 ms, after the adapter is set again on
     * the scroller. This method needs kickAdapter and kickScroller to exist already.
     */
    public void setupKickItems(boolean scroll) {
        scrollEnabled = scroll;
        if (kickItems == null) {
            kickItems = new ArrayList();
        }
        if (kickItems != null && kickItems.size() > 0)
            kickItems.clear();
        for (int i = 0; i < 100; i++) {
            LayoutMetrics attr = new LayoutMetrics();
            attr.setHeight(i);
            attr.setWidth(DrawableIds.kick_item_bg);
            if (i == 0) {
                attr.setPadding(7);
                attr.setMarginLeft(1.0f);
                attr.setTextSize(1.0f);
                attr.setMarginTop(1.0f);
                attr.setColumns(-1);
                attr.setRows(200);
            }

            if (i == 1) {
                attr.setPadding(4);
                attr.setMarginLeft(0.5f);
                attr.setTextSize(1.0f);
                attr.setMarginTop(1.0f);
                attr.setColumns(-1);
                attr.setRows(200);
            }

            // When a nonzero count is restored, items 2 and 3 keep their defaults. onItemBound
            // then calls animateKick on the positions around the count.
            if (startPosition == 0) {
                if (i == 2) {
                    attr.setPadding(5);
                    attr.setMarginLeft(0.4f);
                    attr.setTextSize(0.8f);
                    attr.setMarginTop(0.8f);
                    attr.setColumns(-1);
                    attr.setRows(200);

                }

                if (i == 3) {
                    attr.setPadding(6);
                    attr.setMarginLeft(0.3f);
                    attr.setTextSize(0.6f);
                    attr.setMarginTop(0.6f);
                    attr.setColumns(-1);
                    attr.setRows(200);
                }
            }

            kickItems.add(attr);
        }

        kickAdapter.setItems(kickItems);
        kickScroller.setAdapter(kickAdapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                kickScroller.smoothScrollToPosition(startPosition);
            }
        },500);

    }

    /**
     * A null or empty result hides the whole history section. In that case the adapter is not
     * updated, so it keeps its earlier items while hidden.
     */
    @Override
    public void showList(ArrayList pList) {
        recentItems = pList;
        if (recentItems == null || recentItems.size() == 0)
            historyLayout.setVisibility(View.GONE);
        else {
            historyLayout.setVisibility(View.VISIBLE);
            recentAdapter.setItems(pList);

        }
    }

    /**
     * Drops the list and passes null to the history adapter when there is one. It also hides the
     * keyboard for the host activity.
     */
    public void clearRecentItems() {
        AppUtils2.hideKeyboard(hostActivity);
        if (recentItems != null) {
            recentItems = null;
        }
        if (recentAdapter != null) {
            recentAdapter.setItems(recentItems);
        }
    }

    public void onPauseHook() {

    }

    @Override
    public void showListError(String errorMsg, int errorCode) {
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onErrorGettingFetusMovementHistory errorMessage :" + errorMsg + " Error Code :" + errorCode);
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showItem(StartFetusSession items) {

        fetusSessionId = items.getFetusId();
        kickSession.setFetusId(fetusSessionId);
        CustomStartBR.canStart = false;
        CustomStopStartBR.canStop = true;
        startTimerUi();
    }

    @Override
    public void showItemError(String msg, int c) {
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onErrorStartingFetusSession errorMessage :" + msg + " Error Code :" + c);
        // Shows a confirm dialog with an empty button text and a null listener, then leaves the
        // screen in its idle state.
        DialogUtils.showConfirmDialog(getActivity(), getResources().getString(StringRes.session_start_error_title), getResources().getString(StringRes.session_start_error_message), "", null);
    }

    @Override
    public void showSubmitSuccess(String msg, String response) {
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onFetusSessionStopped successMsg :" + msg);
        statusText.setText(getResources().getString(StringRes.status_idle));
        actionButton.setText(getResources().getString(StringRes.start));
        if (timerRunning) {
            timerRunning = false;
            setActionEnabled(false);
            statusText.setText(getResources().getString(StringRes.status_stopped));

        }
        CustomStartBR.canStart = true;
        CustomStopStartBR.canStop = false;
        // An empty value means nothing is pending, because sendPendingSession only acts on a
        // non-empty string.
        AppPrefsHelper.getCartPrefs().putString("NorlaVanTorriNixFragment", "noNetworketusTorriNix", "");
        fetchKickHistory("onFetusSessionStopped");

    }

    @Override
    public void showSubmitError(String msg, int c) {
        // Only logs. The flags and screen are left as they were.
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onErrorStoppingFetusSession errorMessage :" + msg + " Error Code :" + c);
    }

    @Override
    public void hideLoading() {
        ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
    }

    @Override
    public void showLoading() {
        ((BaseCommunityActivity) hostActivity).showNetworkBanner();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_start_stop) {
            if (actionButton.getText().toString().equalsIgnoreCase(getResources().getString(StringRes.start))) {
                // When this returns false, checkProfileComplete has already opened the profile
                // screen or shown the no-network toast.
                if(checkProfileComplete(getResources().getString(StringRes.profile_required_message), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION) == true) {
                    AnalyticsEvents.trackFetusMovementStart(screenName);
                    if (AppUtils2.isNetworkAvailable(hostActivity)) {
                        startFetusSession();
                    }else {
                        Toast.makeText(hostActivity,getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    // An analytics failure here is printed and ignored, so it never blocks the
                    // start.
                    try {
                        AnalyticsTracker.getInstance().trackKickCounterStart();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (actionButton.getText().toString().equalsIgnoreCase(getResources().getString(StringRes.stop))) {
                AnalyticsEvents.trackFetusMovementStop(kickSession.getTorriNix(),screenName);
                stopTimerUi(timerText.getText().toString());

            }
        }else if(v.getId() == ViewIds.btn_kick){
            onKickClicked();
            // The analytics call reads the count after onKickClicked, so an accepted kick is
            // reported with its new value.
            AnalyticsEvents.trackFetusKick(kickSession.getTorriNix(), screenName);
            onKickDone();
        }

    }

    /** Re-sends a session stop request that was stored while offline. */
    private void sendPendingSession() {
        String uuid;
        String elapsedTime;
        String kick;
        String isoDate;

        // The stored record must split on "_" into exactly four parts: id, kick count, elapsed
        // time and date. For "a_12_600000_d", the split gives four parts. If the id itself
        // contains "_", the part count changes and the record is skipped silently.
        String reqData = AppPrefsHelper.getCartPrefs().getString2("NorlaVanTorriNixFragment", "noNetworketusTorriNix", "");
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "chekPrefToUpdateTorriNix :" + reqData);
        if (reqData != null && reqData.length() > 0) {
            String[] data = reqData.split("_");
            if (data.length == 4) {
                uuid = data[0];
                kick = data[1];
                elapsedTime = data[2];
                isoDate = data[3];
                new StopFetusKickSessionRequestHelper(new StopFetusKickSessionRequestHelper.Listener() {
                    @Override
                    public void onSuccess(String successMsg, String response) {
                        // Only a successful resend clears the record. onError just logs, so the
                        // record stays and is sent again at the next start.
                        AppPrefsHelper.getCartPrefs().putString("NorlaVanTorriNixFragment", "noNetworketusTorriNix", "");
                        fetchKickHistory("onFetusSessionStopped");

                    }

                    @Override
                    public void onError(String errorMsg, int ErrorCode) {
                        Logger.getInstance().logError("NorlaVanTorriNixFragment", "chekPrefToUpdateTorriNix onErrorStopingFetusSession :" + errorMsg);
                    }
                }).start(uuid, kick, elapsedTime, isoDate);
            }
        }
    }

    /**
     * Returns true only when the host's user session is valid. Otherwise it opens the profile
     * screen for a result when online, or shows a no-network toast, and returns false in both
     * cases.
     */
    public boolean checkProfileComplete(String strMessage, MyProfileActivity.ProfileFlowType pType) {
        boolean returnValue = false;
        if (!((BaseCommunityActivity) hostActivity).userSession.isUserSessionValid()) {
            if(AppUtils2.isNetworkAvailable(hostActivity)) {
                IntentUtils.startMyProfileForResult(getActivity(), pType, strMessage, "", false);
            }else {
                Toast.makeText(hostActivity,getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
            }

        } else
            returnValue = true;

        return returnValue;
    }

    /**
     * Resets the strip and count, then tries to send any stored stop record before starting anew.
     * The profile is checked again here because this method is also reached from the start
     * broadcast, without onClick.
     */
    public void startFetusSession() {
        hintText.setVisibility(View.INVISIBLE);
        loadKickItems();
        sendPendingSession();
        if (checkProfileComplete(getResources().getString(StringRes.profile_required_message), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION) == true) {
            String dob="";
            UserProfile profile = UserProfile.getInstance(getActivity());
            ArrayList childList = profile.getChildDetailsList();
            if(childList!=null && childList.size()>0) {
                Logger.getInstance().logError("NorlaVanTorriNixFragment", "startFetusSession childList : " + childList.toString());
                for(int i = 0;i<childList.size();i++) {
                    // The first child marked as expected with a valid date is used, and the loop
                    // stops there. If none matches, dob stays "" and the start request still goes
                    // out.
                    if(((ChildDetails)childList.get(i)).isExpected() == true && DateUtils.isValidDate(((ChildDetails)childList.get(i)).getDateOfBirth())) {
                        dob = ((ChildDetails) childList.get(i)).getDateOfBirth();
                        Logger.getInstance().logError("NorlaVanTorriNixFragment", "startFetusSession expectedDob : " + dob);
                        break;
                    }
                }
            }
            Logger.getInstance().logError("NorlaVanTorriNixFragment", "startFetusSession First Name : First Name :" + profile.getFirstName());
            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                // The result arrives through the TorriNixView callbacks of this fragment, showItem
                // or showItemError, because the presenter was built with this.
                sessionPresenter.loadItem(profile.getFullName(), dob, "0");
            }else{
                // Offline, the static flags are set back so a start can be tried again, and the
                // settings dialog is shown.
                CustomStartBR.canStart = true;
                CustomStopStartBR.canStop = false;
                DialogUtils.showSettingsDialog(hostActivity);

            }
        }

    }

    /**
     * A kick from the notification only counts while kickSession's timer runs. The analytics event
     * is sent either way.
     */
    public void onKick(){
        if(kickSession.isTimerRunning())
            onKickClicked();
        AnalyticsEvents.trackFetusNotificationKick(kickSession.getTorriNix(),screenName);
        onKickDone();
    }

    public void onStartAction(){
        startFetusSession();
        AnalyticsEvents.trackFetusNotificationStart(screenName);
    }

    public void onFinishAction() {
        // formatTime(totalMillis) gives "120:00", the full span shown when the session runs out.
        // It also sets elapsedLabel and elapsedMillis.
        timerText.setText(this.formatTime(totalMillis));
        actionButton.setText(getResources().getString(StringRes.start));
        timerRunning = false;
        setActionEnabled(false);
        stopFetusSession();
    }

    public void onStopAction(long milisec){
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "stopServiceTimer milisec :" + milisec);
        // The formatted text passed here is not what stopTimerUi submits; stopFetusSession formats
        // its own label from kickSession.
        stopTimerUi(formatRemaining(milisec));
        AnalyticsEvents.trackFetusNotificationStop(kickSession.getTorriNix(), screenName);
        return;
    }

    /**
     * The analytics failure is caught so the submit still runs. Online, the id falls back to
     * kickSession's copy. Nothing is sent if both are empty. Offline, the kicks are stored, the
     * start/stop flags are reset, and the ring is cleared.
     */
    public void stopFetusSession() {
        try{
            if(kickSession != null) {
                FirebaseAnalyticsHelper.trackFetusKick(hostActivity,kickSession.getMilliSec(),kickSession.getTorriNix()+"",System.currentTimeMillis(),"apps");
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(checkProfileComplete(getResources().getString(StringRes.profile_required_message), MyProfileActivity.ProfileFlowType.FETUS_MOVEMENT_TRACKER_SESSION) == true) {
            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                Logger.getInstance().logError("NorlaVanTorriNixFragment", "stopFetusSession:" + fetusSessionId);
                if(fetusSessionId == null || fetusSessionId.equals(""))
                    fetusSessionId = kickSession.getFetusId();
                Logger.getInstance().logError("NorlaVanTorriNixFragment", "stopFetusSession2:" + fetusSessionId);
                // refreshes elapsedLabel for the submit call
                formatTime(totalMillis - kickSession.getMilliSec());
                if(fetusSessionId!=null && fetusSessionId.length()>0) {
                    // Counts of 100 or more are submitted as one less, the same as the summary in
                    // blinkTick.
                    if(kickSession.getTorriNix()<100) {
                        sessionPresenter.submit(fetusSessionId, String.valueOf(kickSession.getTorriNix()), String.valueOf(kickSession.getMilliSec()), elapsedLabel);
                    }else {
                        sessionPresenter.submit(fetusSessionId, String.valueOf(kickSession.getTorriNix()-1), String.valueOf(kickSession.getMilliSec()), elapsedLabel);
                    }
                }
            } else {
                // The kicks are saved through kickSession here, so a later start can resend them
                // through sendPendingSession.
                kickSession.storeKicksOffline(false);
                CustomStartBR.canStart = true;
                CustomStopStartBR.canStop = false;
                DialogUtils.showSettingsDialog(hostActivity);
                progressIndicator.setCurrentProgress(0.0);

            }
        }
    }

    /**
     * 15,000 ms. blinkTick only toggles the timer's visibility below this value.
     */
    private long blinkThreshold = 15000;
    /**
     * For a logged-in user, it hides the empty view and asks the presenter for the list with
     * arguments 7 and 0 when online. Otherwise it shows the settings dialog. A logged-out user
     * only sees the empty view.
     */
    public void fetchKickHistory(String from) {
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "getFetusMovementHistory  from method :  "+from);
        if(UserProfile.getInstance().isLoggedIn()) {
            emptyHistoryView.setVisibility(View.GONE);
            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                sessionPresenter.loadList(7, 0, new ArrayList());
            } else {
                DialogUtils.showSettingsDialog(hostActivity);
            }
        }else{
            emptyHistoryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInst) {
        // hostActivity is set here, before onViewCreated. Most handlers and both receiver calls
        // rely on it being set.
        hostActivity = getActivity();
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onCreateView");
        View root = inflater.inflate(LayoutRes.frag_fetus_kick_count, container, false);
        return root;
    }

    /**
     * Views, the adapters and kickSession are set up before the screen state is restored.
     * Registering the receiver comes last, so no broadcast reaches a handler while its views are
     * still null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInst) {
        super.onViewCreated(view, savedInst);
        sessionPresenter = new TorriNixPresenter(this);
        headerLayout = (RelativeLayout) view.findViewById(ViewIds.rl_header);
        lineImage = (ImageView) view.findViewById(ViewIds.iv_line);
        statusText = (TextView) view.findViewById(ViewIds.tv_status);
        timerContainer = (RelativeLayout) view.findViewById(ViewIds.rl_timer_container);
        ViewSizeUtils.setProportionalSize(hostActivity, lineImage, 1.0f, 0.644f);
        progressIndicator = (CircularProgressIndicator) view.findViewById(ViewIds.progress_indicator);
        headerImage = (ImageView) view.findViewById(ViewIds.iv_header);
        // This ring is the same progressIndicator that setupProgressBar configures below and that
        // the tick broadcast updates.
        ViewSizeUtils.setProportionalSize(getActivity(), progressIndicator, 2.13f, 1.0f);
        ViewSizeUtils.setProportionalSize(getActivity(), headerImage, 2.7f, 1.0f);
        kickScroller = (DiscreteScrollView) view.findViewById(ViewIds.kick_scroller);
        kickAdapter = new TorriNixAdapter(getActivity());
        kickScroller.setSlideOnFling(true);
        kickScroller.setAdapter(kickAdapter);
        kickScroller.addScrollStateListener(this);
        kickScroller.addItemChangedListener(this);
        kickScroller.setItemTransitionTimeMillis(300);
        // Items next to the centred one are scaled down to 70 percent.
        kickScroller.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.7f).build());
        view.findViewById(ViewIds.iv_info).setOnClickListener(this);
        timerText = (TextView) view.findViewById(ViewIds.tv_timer);
        historyLayout = (LinearLayout) view.findViewById(ViewIds.ll_history);
        actionButton = (TextView) view.findViewById(ViewIds.btn_start_stop);
        stopButton = (TextView) view.findViewById(ViewIds.btn_kick);
        hintText = (TextView) view.findViewById(ViewIds.tv_hint);
        emptyHistoryView = (TextView) view.findViewById(ViewIds.tv_empty_history);
        hintText.setVisibility(View.INVISIBLE);
        historyList = (RecyclerView) view.findViewById(ViewIds.rv_history);
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        historyList.setLayoutManager(manager);
        recentAdapter = new FetusHistoryAdapter(hostActivity);
        historyList.setAdapter(recentAdapter);
        actionButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // Marking kickSession attached lets it tell whether this screen is showing. onDetach sets
        // the flag back to false.
        kickSession = FetusSessionManager.getInstance().getNotificationHelper();
        kickSession.setAttached(true);
        // The button label and status are rebuilt from kickSession's state, because this view may
        // be created while a session is running or blinking.
        if (kickSession.isTimerRunning()) {
            timerRunning = true;
            setActionEnabled(true);
            actionButton.setText(getResources().getString(StringRes.stop));
            statusText.setText(getResources().getString(StringRes.status_running));
        } else {
            timerRunning = false;
            setActionEnabled(false);
            actionButton.setText(getResources().getString(StringRes.start));
            if (kickSession.isBlinking()) {
                statusText.setText("");
            } else {
                statusText.setText(getResources().getString(StringRes.status_idle));
            }
        }
        long currentStatus = kickSession.getMilliSec();
        Logger.getInstance().logError("NorlaVanTorriNixFragment",
                "onViewCreated==>currentStatus==>" + currentStatus + " \n totalTimeInMilliSeconds==>" + totalMillis + "\n progress==>"
                + (double) ((totalMillis - currentStatus) / 60000L));
        // Only a time strictly between 0 and two hours counts as mid-session. 0 means nothing is
        // running, and 7,200,000 or more means the session has finished. Either way the strip is
        // built fresh.
        if (currentStatus > 0 && currentStatus < totalMillis) {
            startPosition = kickSession.getTorriNix();
            setupKickItems(true);
            long total = totalMillis;
            // This is integer division before the widening to double, so progress is whole
            // seconds, matching the 7200 maximum set in setupProgressBar.
            double progress = (total - currentStatus) / 1000L;
            timerText.setText(formatTime(total - currentStatus));
            progressIndicator.setCurrentProgress(progress);
        } else {
            setupKickItems(false);
        }
        // Called again with the restored state, so the kick button matches timerRunning whichever
        // branch ran.
        setActionEnabled(timerRunning);
        setupProgressBar();
        fetchKickHistory("onViewCreated");
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach(){
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "isTimerOn:"+kickSession.isTimerRunning());
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "onDetach()");
        kickSession.setAttached(false);
        hostActivity.unregisterReceiver(actionReceiver);
        if(!kickSession.isTimerRunning() && !kickSession.isBlinking()) {
            if(kickSession.isTimerRunning())
                FetusNotificationHelper.timerRunning = true;
            kickSession.resetData();
        }
        super.onDetach();
    }

    /**
     * Kicks are debounced by kickAllowed. Each accepted kick increments the count and stores it
     * offline. Below 100, the item at the new count is updated and its neighbours are refreshed.
     * For count 4 the neighbours are 3, 2, 1, 5, 6, 7, and the strip scrolls to 4. At 100, the
     * notification shows 99, the timer stops, and the dialog's button ends the session.
     */
    public void onKickClicked() {
        Logger.getInstance().logError("NorlaVanTorriNixFragment", "kickClicked==>"+kickAllowed);
        if(kickAllowed) {
            kickAllowed = false;
            // If the strip has not been built yet, the kick is ignored, but kicks are still
            // blocked for the next 1000 ms.
            if(kickItems!=null && kickItems.size()>0) {
                kickSession.incrementTorriNix();
                kickSession.storeKicksOffline(false);
                if(kickSession.getTorriNix()<100) {
                    // The new count doubles as the strip index. It is at most 99 here, the last
                    // index of the 100 items.
                    int position = kickSession.getTorriNix();
                    ((LayoutMetrics) kickItems.get(position)).setHeight(kickSession.getTorriNix());
                    kickAdapter.notifyItemChanged(position);
                    scrollEnabled = false;
                    kickAdapter.updateKickStates(position, position - 1, position - 2, position - 3, position + 1, position + 2, position + 3);
                    kickAdapter.notifyDataSetChanged();
                    kickScroller.smoothScrollToPosition(position);
                    Logger.getInstance().logError("####", "04");
                    kickSession.updateNotification(kickSession.getTorriNix(), "" + formatRemaining(kickSession.getMilliSec()), false,"");
                }else {
                    String message = getResources().getString(StringRes.kick_summary_prefix)+" 99 "+getResources().getString(StringRes.kick_summary_kicks)+
                                    " "+timerText.getText().toString()+" "+getResources().getString(StringRes.kick_summary_suffix);
                    Logger.getInstance().logError("####", "03");
                    kickSession.updateNotification(99, "" + formatRemaining(kickSession.getMilliSec()), true,message);
                    kickSession.stopTimer();
                    DialogUtils.showAlertDialogWithCancelable(hostActivity, hostActivity.getResources().getString(StringRes.max_kicks_title),
                            hostActivity.getResources().getString(StringRes.max_kicks_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FetusTorriNixFragment.this.stopTimerUi(timerText.getText().toString());
                                }
                            },
                            false);
                }
            }

            // Kicks are allowed again 1000 ms after any accepted click, whether or not it changed
            // the count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    kickAllowed = true;
                }
            },1000);
        }
    }

}
