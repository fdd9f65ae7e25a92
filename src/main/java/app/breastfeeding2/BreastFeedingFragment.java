/*
 * Drives a breastfeeding tracker screen where the user picks the left breast, the right breast or
 * the pump, and sends start, stop, pause and resume events through FeedingApiClient with status
 * codes "1" to "4". Each server reply comes back in onResponse, which switches the buttons, drives
 * the shared FeedingNotificationHelper timer, rewrites the header text and stores the returned
 * feedId and pauseId for the next call. The same actions can also arrive as START, RESUME, LEFT
 * and RIGHT broadcasts, handled by feedingReceiver, which is registered in onViewCreated and
 * unregistered in onDestroyView. The session state lives in static fields (feedingSide, feedId,
 * pauseId, comment and the per-side start time and day), so it outlives a destroyed view, and
 * restoreFeedingState rebuilds the controls from it in onResume. History is fetched in
 * loadFeedingSummary and flattened by buildParentList into day-header and entry rows for
 * BreastFeedingAdapter.
 */
package app.breastfeeding2;

import app.common.AppUtils2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;

import analytics.IntentUtils;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.log.Logger;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AnalyticsTracker;
import app.analytics5.FirebaseAnalyticsHelper;

import app.breastfeeding.FeedingNotificationHelper;

import feeding.requests.GetBreastFeedingSummaryHelper;

import app.feeding.model.BreastFeedingSummaryModel;
import app.feeding.model.FeedDaySummaryModel;
import app.feeding.model.ParentBreastFeedSummaryModel;

import app.config3.AppController2;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.parenting.app.breastfeeding.BreastFeedingLandingActivity;
import eltalia.parenting.app.breastfeeding.CustomBreastFeedingBR;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for every control in its layout and as the FeedingApiClient
 * callback, so button presses and server replies meet in the same object and share its fields.
 */
public class BreastFeedingFragment extends Fragment implements View.OnClickListener, FeedingApiClient.FeedingCallback {

    private final String logTag = "BreastFeedingsFragment";
    private RecyclerView recyclerView;
    private BreastFeedingAdapter adapter;
    private TextView leftOptionView, rightOptionView, pumpSaveButton, commentButton;

    /**
     * Static so setTimerText can update the timer from outside the fragment. It points at the
     * timerText of the most recently created view while that view exists.
     */
    private static TextView timerText;
    private TextView emptyMessage, titleText,
            headerText, resumeButton, startButton, stopButton, pauseButton, pumpCommentText;
    private LinearLayout leftLayout, rightLayout, pumpLayout;
    private CardView historyCard, emptyCard;
    private RelativeLayout feedingControls;
    private RelativeLayout pumpControls;
    private Activity hostActivity;
    /**
     * Created in onViewCreated with this fragment as its callback, so save results arrive in
     * onResponse, onError, onLoadStarted and onLoadFinished.
     */
    private FeedingApiClient feedingPresenter;
    private CommentDialog commentDialog;
    /**
     * Holds the strings "left" and/or "right" picked in pump mode. savePumpQuantity sends the
     * single entry as the pump type when there is one, or "both" when there are two. showPumpMode
     * replaces it with a new empty list.
     */
    private ArrayList selectedPumpSides;
    private EditText pumpQuantityInput;
    /**
     * True while at least one pump side is selected; onClick then ignores taps on the left and
     * right breast layouts.
     */
    private boolean pumpSelected = false;
    /**
     * One of "left", "right" or "pump", or empty before any choice. It is static so the broadcast
     * receiver and a recreated view see the same side.
     */
    public static String feedingSide = "";
    /**
     * Server id of the feed in progress, taken from each non-stop response and sent back with
     * every later event. It is cleared on stop, on entering pump mode and when a pump side is
     * toggled.
     */
    public static String feedId = "";
    /**
     * Replaced from every successful response, empty when the reply has no pauseId, and passed
     * unchanged with the next event.
     */
    public static String pauseId = "";
    /**
     * Text from the comment dialog. It is sent only with a stop event and cleared once the stop
     * succeeds.
     */
    public static String comment = "";
    /**
     * Cached start time and day of the latest feed on each side, filled by
     * loadBreastFeedingSummary or by a start response. The offline branches of showLeftBreast and
     * showRightBreast build the header from these.
     */
    private static String leftStartTime = "";
    private static String leftDay = "";
    private static String rightStartTime = "";
    private static String rightDay = "";
    /**
     * Last history request helper. Besides issuing requests, being non-null is the condition under
     * which setUserVisibleHint reloads the list.
     */
    private GetBreastFeedingSummaryHelper summaryModel;
    /**
     * Shared timer and notification helper taken from AppController2 in onViewCreated. It supplies
     * the elapsed time captured when a stop is sent.
     */
    FeedingNotificationHelper timer;
    /**
     * Filled from the youngest child on each save and set to empty strings when there is none.
     */
    String childId = "";
    String childName = "";
    private String analyticsPage = "";

    /**
     * parentList holds the flattened rows given to the adapter. buildParentList only appends, so
     * every reload path clears it first.
     */
    private ArrayList parentList, summaryList;

    public static BreastFeedingFragment newInstance() {
        return new BreastFeedingFragment();
    }

    /**
     * Each decision below is a toggle read from the static FeedingNotificationHelper flags, so one
     * notification action can mean either of two server events depending on the current timer
     * state.
     */
    private BroadcastReceiver feedingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger.getInstance().logError(logTag, "action ==> " + action);

            // START toggles: while a feed runs it stops it, otherwise it starts one on the current
            // side.
            if (action.equalsIgnoreCase("action.feeding.START")) {

                if (FeedingNotificationHelper.isFeeding) {
                    Logger.getInstance().logError(logTag, "isTimerRunning:  stopping");
                    // Offline, when the broadcast says the timer finished, the feed is stopped
                    // locally. saveFeedingEvent would only show a toast without network, so the UI
                    // is reset here directly instead of waiting for onResponse.
                    if (!AppUtils2.isNetworkAvailable(hostActivity) && intent.getBooleanExtra("isTimerFinnished", false)) {
                        stopTimer();
                        feedId = "";
                        commentButton.setText(getResources().getString(StringRes.addComment));
                        comment = "";
                    } else {
                        // Online, a stop ("2") is sent with the stored comment. The UI is reset
                        // later in onResponse, once the server confirms.
                        saveFeedingEvent(feedingSide, "2",
                                feedId, comment, "", pauseId, "");
                        trackFeedingAction("2");
                    }
                } else {
                    // Starting from pump mode switches to the left breast. comment and feedId are
                    // cleared before the "1" event so the new feed does not carry pump data.
                    if (feedingSide.equalsIgnoreCase("pump")) {
                        feedingSide = "left";
                        comment = "";
                        feedId = "";
                        saveFeedingEvent(feedingSide, "1", feedId, "", "", pauseId, "");
                        showLeftBreast();
                    } else {
                        // The side view is shown immediately, before the server confirms the
                        // start. If feedingSide is empty, neither side is shown.
                        saveFeedingEvent(feedingSide, "1",
                                feedId, "", "", pauseId, "");

                        if (feedingSide.equalsIgnoreCase("left"))
                            showLeftBreast();
                        else if (feedingSide.equalsIgnoreCase("right")) {
                            showRightBreast();
                        }
                    }
                    trackFeedingAction("1");
                }
            } else if (action.equalsIgnoreCase("action.feeding.RESUME")) {
                // RESUME also toggles: when paused it sends "4" (resume), otherwise "3" (pause).
                if (FeedingNotificationHelper.isPaused) {
                    Logger.getInstance().logError(logTag, "isTimerRunning:  resuming");
                    saveFeedingEvent(feedingSide, "4",
                            feedId, "", "", pauseId, "");
                    trackFeedingAction("4");
                } else {
                    Logger.getInstance().logError(logTag, "isTimerRunning:  pausing");
                    saveFeedingEvent(feedingSide, "3",
                            feedId, "", "", pauseId, "");
                    trackFeedingAction("3");
                }
            } else if (action.equalsIgnoreCase("action.feeding.LEFT")) {
                // LEFT and RIGHT only switch the visible side and reset the notification text; no
                // server call is made and no feed is started.
                CustomBreastFeedingBR.isTimerHandled = false;
                feedingSide = "left";
                timer.updateNotification(getResources().getString(StringRes.timerDefaultText));
                showLeftBreast();
                trackFeedingAction("5");
            } else if (action.equalsIgnoreCase("action.feeding.RIGHT")) {
                CustomBreastFeedingBR.isTimerHandled = false;
                feedingSide = "right";
                timer.updateNotification(getResources().getString(StringRes.timerDefaultText));
                showRightBreast();
                trackFeedingAction("5");
            }
        }
    };

    /**
     * Opens a non-cancelable dialog seeded with the current comment. The listener is attached
     * after show() and stores the saved text in the static comment, so a stop event sends it.
     */
    private void showCommentDialog() {

        commentDialog = new CommentDialog(getContext(), comment);
        commentDialog.setCancelable(false);
        commentDialog.show();
        commentDialog.setCommentSaveListener(new CommentDialog.CommentSaveListener() {
            @Override
            public void onCommentSaved(String text) {
                comment = text;
                // For a breast feed the button reads "add" when the saved text is empty and "edit"
                // otherwise; the pump has its own label below.
                if (feedingSide.equalsIgnoreCase("left") || feedingSide.equalsIgnoreCase("right")) {
                    if (text.equalsIgnoreCase(""))
                        commentButton.setText(getResources().getString(StringRes.addComment));
                    else commentButton.setText(getResources().getString(StringRes.editComment));
                    if (feedingSide.equalsIgnoreCase("left"))
                        AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Save", "Left Breast", analyticsPage);
                    else if (feedingSide.equalsIgnoreCase("right"))
                        AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Save", "Right Breast", analyticsPage);
                }
                if (feedingSide == "pump") {
                    if (text.equalsIgnoreCase(""))
                        pumpCommentText.setText(getResources().getString(StringRes.addComment));
                    else pumpCommentText.setText(getResources().getString(StringRes.editComment));
                    AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Save", "Breast Pump", analyticsPage);
                }
                Logger.getInstance().logError(logTag, "text>>comment" + text);
            }
        });
    }

    /**
     * Starts true and is set false the first time canStartFeeding runs with network available.
     */
    private boolean landingPending = true;

    /**
     * Paused layout: stop and resume are shown, pause and start are hidden, and the notification
     * text is cleared. onResponse calls it after a "3" reply and restoreFeedingState calls it for
     * a paused feed.
     */
    private void showStartingState() {
        timer.updateNotification("");
        stopButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
    }

    /**
     * From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * broadcasts sent by other apps are not delivered to it. Older versions use the two-argument
     * form.
     */
    private void registerFeedingReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.feeding.START");
        filter.addAction("action.feeding.RESUME");
        filter.addAction("action.feeding.LEFT");
        filter.addAction("action.feeding.RIGHT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            hostActivity.registerReceiver(feedingReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        else
            hostActivity.registerReceiver(feedingReceiver, filter);
    }

    /**
     * Running layout: stop and pause are visible, start and resume are hidden. onResponse calls it
     * after a resume ("4") reply.
     */
    private void showPausedControls() {

        stopButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.GONE);
    }

    /**
     * Accessors for the static per-side cache. loadBreastFeedingSummary writes through the
     * setters, while other methods read and write the fields directly.
     */
    private static String getLeftDay() {
        return leftDay;
    }

    private static String getLeftStartTime() {
        return leftStartTime;
    }

    private static String getRightDay() {
        return rightDay;
    }

    private static String getRightStartTime() {
        return rightStartTime;
    }

    private static void setLeftDay(String day) {
        leftDay = day;
    }

    private static void setLeftStartTime(String leftStartTime) {
        BreastFeedingFragment.leftStartTime = leftStartTime;
    }

    private static void setRightDay(String rightDay) {
        BreastFeedingFragment.rightDay = rightDay;
    }

    private static void setRightStartTime(String rightStartTime) {
        BreastFeedingFragment.rightStartTime = rightStartTime;
    }
    //get quantity from edittext
    private void savePumpQuantity() {

        // Checks run in order: a pump side must be chosen, the quantity must not be blank, and it
        // must parse to a value from 1 to 9999. Non-numeric text becomes 0 and falls into the
        // invalid-quantity toast. For example, "250" with only left chosen sends pump type "left"
        // and quantity "250", while "12000" is rejected.
        if (selectedPumpSides.size() > 0) {

            String pumpType;
            if (selectedPumpSides.size() == 1)
                pumpType = (String) selectedPumpSides.get(0);
            else pumpType = "both";

            if (pumpQuantityInput.getText() != null && !pumpQuantityInput.getText().toString().trim().
                    equalsIgnoreCase("")) {
                int quantity;
                try {
                    quantity = Integer.parseInt(pumpQuantityInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    quantity = 0;
                }
                if (quantity > 0 && quantity < 10000) {
                    // The pump entry is saved in a single stop event ("2") with an empty feedId,
                    // since no start event precedes it.
                    saveFeedingEvent(feedingSide, "2", "", comment, quantity + "", pauseId, pumpType);

                    // Any exception while hiding the keyboard is printed and ignored; the save
                    // request has already been sent.
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null :
                                        getActivity().getCurrentFocus().getWindowToken(),
                                0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else Toast.makeText(hostActivity, getResources().getString
                        (StringRes.invalidPumpQuantity), Toast.LENGTH_SHORT).show();
            } else Toast.makeText(hostActivity, getResources().getString
                    (StringRes.invalidPumpQuantity), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(hostActivity, getResources().getString
                    (StringRes.selectPumpSide), Toast.LENGTH_SHORT).show();
    }

    /**
     * Each day yields one header row (view type 0) carrying its date and day string, followed by
     * one row (view type 1) per entry. For example, days with 3 and 0 entries give 1+3+1 = 5 rows.
     * The adapter receives parentList even when nothing was added.
     */
    private void buildParentList(ArrayList summaryList) {

        if (summaryList != null && summaryList.size() > 0) {

            for (int i = 0; i < summaryList.size(); i++) {

                ParentBreastFeedSummaryModel obj = new ParentBreastFeedSummaryModel();
                obj.setFeedDate(((FeedDaySummaryModel) summaryList.get(i)).getFeedDate());
                obj.setDayString(((FeedDaySummaryModel) summaryList.get(i)).getDayString());
                obj.setViewType(0);
                parentList.add(obj);

                if (((FeedDaySummaryModel) summaryList.
                        get(i)).getBreastFeedingSummaryList() != null &&
                        ((FeedDaySummaryModel) summaryList.
                                get(i)).getBreastFeedingSummaryList().size() > 0) {

                    for (int j = 0; j < ((FeedDaySummaryModel) summaryList.get(i)).
                            getBreastFeedingSummaryList().size(); j++) {

                        ParentBreastFeedSummaryModel obj1 = new ParentBreastFeedSummaryModel();
                        Logger.getInstance().logError(logTag, "obj1" + obj1.toString());
                        obj1.setBreastFeedingSummary(((FeedDaySummaryModel) summaryList.
                                get(i)).getBreastFeedingSummaryList().get(j));
                        obj1.setViewType(1);
                        parentList.add(obj1);
                    }
                }
            }
        }
        Logger.getInstance().logError(logTag, "setParentList >> " + parentList.toString());
        adapter.setItems(parentList);
    }

    /**
     * Static entry point used to update the timer from outside the fragment; it does nothing while
     * no view is bound.
     */
    public static void setTimerText(String time) {
        if (timerText != null)
            timerText.setText(time);
    }

    /**
     * Running-feed state: pause and comment become active, and the left, right and pump selectors
     * lose their listeners so the side cannot change mid-feed. Stop is shown and start and resume
     * are hidden.
     */
    private void enableFeedingControls() {
        //enable pause and comment buttons
        pauseButton.setOnClickListener(this);
        pauseButton.setTextColor(getResources().getColor(ColorRes.activeControlText));
        pauseButton.setAlpha(1.0f);
        pauseButton.setVisibility(View.VISIBLE);

        commentButton.setOnClickListener(this);
        commentButton.setBackgroundResource(DrawableIds.selectedButtonBackground);
        commentButton.setAlpha(1);

        leftLayout.setOnClickListener(null);
        rightLayout.setOnClickListener(null);
        pumpLayout.setOnClickListener(null);

        stopButton.setVisibility(View.VISIBLE);

        startButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.GONE);
    }

    /**
     * The comment label is restored first. Everything else runs only while
     * FeedingNotificationHelper reports a feed, so an idle screen keeps its default layout.
     */
    private void restoreFeedingState() {
        if (comment.trim().equalsIgnoreCase(""))
            commentButton.setText(getResources().getString(StringRes.addComment));
        else commentButton.setText(getResources().getString(StringRes.editComment));

        Logger.getInstance().logError(logTag, "isTimerRunning > " + FeedingNotificationHelper.isFeeding);
        Logger.getInstance().logError(logTag, "isPaused > " + FeedingNotificationHelper.isPaused);

        if (FeedingNotificationHelper.isFeeding) {

            // For a paused breast feed, enableFeedingControls is followed by showStartingState,
            // which overrides it to stop+resume. The timer text is written from getElapsedText
            // here because the paused state does not go through a new response.
            if (FeedingNotificationHelper.isPaused) {
                if (feedingSide.equalsIgnoreCase("left")) {

                    showLeftBreast();
                    enableFeedingControls();

                    showStartingState();
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt)
                            + BreastFeedingLandingActivity.formatTime(leftStartTime,
                            "HH:mm") + " " + leftDay);
                    timerText.setText(FeedingNotificationHelper.getElapsedText());
                } else if (feedingSide.equalsIgnoreCase("right")) {
                    showRightBreast();
                    enableFeedingControls();
                    showStartingState();
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt)
                            + BreastFeedingLandingActivity.formatTime(rightStartTime,
                            "HH:mm") + " " + rightDay);
                    timerText.setText(FeedingNotificationHelper.getElapsedText());

                } else if (feedingSide.equalsIgnoreCase("pump")) {
                    showPumpMode();
                }
            } else {
                // For a running feed, the header is rebuilt from the cached start time and day of
                // that side.
                if (feedingSide.equalsIgnoreCase("left")) {
                    showLeftBreast();
                    enableFeedingControls();
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt)
                            + BreastFeedingLandingActivity.formatTime(leftStartTime,
                            "HH:mm") + " " + leftDay);
                } else if (feedingSide.equalsIgnoreCase("right")) {
                    showRightBreast();
                    enableFeedingControls();
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt)
                            + BreastFeedingLandingActivity.formatTime(rightStartTime,
                            "HH:mm") + " " + rightDay);
                } else if (feedingSide.equalsIgnoreCase("pump")) {
                    showPumpMode();
                }
            }
        }

    }

    /**
     * Enters pump mode with no side selected and an empty feedId. The history, empty and feeding
     * cards are hidden in favour of the pump controls, and only the pump selector is highlighted.
     */
    private void showPumpMode() {

        selectedPumpSides = new ArrayList();
        feedingSide = "pump";
        feedId = "";
        leftOptionView.setAlpha(0.4f);
        rightOptionView.setAlpha(0.4f);
        historyCard.setVisibility(View.GONE);
        emptyCard.setVisibility(View.GONE);
        feedingControls.setVisibility(View.GONE);
        pumpControls.setVisibility(View.VISIBLE);

        leftLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);
        rightLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);
        pumpLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
    }

    /**
     * Highlights the left selector and shows the feeding controls. The header has three outcomes:
     * online and idle, it fetches the last left feed; online and feeding, it shows this feed's
     * start time; offline, it uses the cached left values, or noPreviousFeeding when both are
     * empty.
     */
    private void showLeftBreast() {
        AppUtils2.hideKeyboard(hostActivity);
        feedingSide = "left";
        historyCard.setVisibility(View.GONE);
        emptyCard.setVisibility(View.GONE);
        feedingControls.setVisibility(View.VISIBLE);
        pumpControls.setVisibility(View.GONE);

        leftLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
        rightLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);
        pumpLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);

        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            if (!FeedingNotificationHelper.isFeeding) {
                loadBreastFeedingSummary(feedingSide);
            } else
                headerText.setText(getResources().getString(StringRes.feedingStartedAt) +
                        BreastFeedingLandingActivity.formatTime(leftStartTime, "HH:mm") + " " + leftDay);
        } else {

            if (leftDay.equalsIgnoreCase("") && leftStartTime.equalsIgnoreCase(""))
                headerText.setText(getResources().getString
                        (StringRes.noPreviousFeeding));
            else
                headerText.setText(getResources().getString(StringRes.lastFedAt) +
                        BreastFeedingLandingActivity.formatTime(leftStartTime, "HH:mm") + " on " + leftDay);
        }
    }


    /**
     * Right-side counterpart of showLeftBreast, with the same three header outcomes built from the
     * right-side cache.
     */
    private void showRightBreast() {
        AppUtils2.hideKeyboard(hostActivity);
        feedingSide = "right";
        historyCard.setVisibility(View.GONE);
        emptyCard.setVisibility(View.GONE);
        feedingControls.setVisibility(View.VISIBLE);
        pumpControls.setVisibility(View.GONE);
        leftLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);
        rightLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
        pumpLayout.setBackgroundResource(DrawableIds.sideOptionDimmedBackground);

        if (AppUtils2.isNetworkAvailable(hostActivity)) {

            if (!FeedingNotificationHelper.isFeeding) {

                if (!FeedingNotificationHelper.isFeeding) {

                    loadBreastFeedingSummary(feedingSide);
                } else
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt) +
                            BreastFeedingLandingActivity.formatTime(rightStartTime, "HH:mm") +
                            " " + rightDay);
            } else {

                headerText.setText(getResources().getString(StringRes.feedingStartedAt) +
                        BreastFeedingLandingActivity.formatTime(rightStartTime, "HH:mm") +
                        " " + rightDay);
            }
        } else {

            if (rightDay.equalsIgnoreCase("") && rightStartTime.equalsIgnoreCase(""))
                headerText.setText(getResources().getString
                        (StringRes.noPreviousFeeding));
            else headerText.setText(getResources().getString(StringRes.lastFedAt) +
                    BreastFeedingLandingActivity.formatTime(rightStartTime, "HH:mm") + " on " + rightDay);
        }
    }

    /**
     * Returns the screen to idle: timer stopped, comment and pause dimmed and without listeners,
     * selectors clickable again, and comment and feedId cleared. Only stop and pause are reset
     * here; pauseId is left for onResponse to overwrite. resetFeedingView then reloads the history
     * list.
     */
    private void stopTimer() {
        Logger.getInstance().logError(logTag, "stopFeedingTimer" + timer);

        timer.stopTimer();
        timer.updateNotification(getResources().getString(StringRes.timerDefaultText));
        commentButton.setText(getResources().getString(StringRes.addComment));
        commentButton.setAlpha(0.4f);
        commentButton.setOnClickListener(null);
        pauseButton.setAlpha(0.3f);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        pumpLayout.setOnClickListener(this);

        stopButton.setVisibility(View.GONE);

        pauseButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        resumeButton.setVisibility(View.GONE);

        pauseButton.setOnClickListener(null);
        comment = "";
        timerText.setText(getResources().getString(StringRes.timerDefaultText));
        feedId = "";
        resetFeedingView();
    }

    /**
     * Maps status codes to analytics actions ("1" Start, "2" Stop, "3" Pause, "4" Resume); any
     * other value gives an empty action. Only left and right feeds are reported, and a start also
     * fires trackBreastfeedingPlay. Exceptions are printed and swallowed so analytics cannot
     * interrupt a click.
     */
    private void sendTrackingEvent(String value) {

        try {

            String action = "";

            if (value.equalsIgnoreCase("1"))
                action = "Start";
            else if (value.equalsIgnoreCase("2"))
                action = "Stop";
            else if (value.equalsIgnoreCase("3"))
                action = "Pause";
            else if (value.equalsIgnoreCase("4"))
                action = "Resume";


            if (feedingSide.equalsIgnoreCase("left"))
                AnalyticsEvents.trackBreastFeedingTrackerClick(action, "Left Breast", analyticsPage);
            else if (feedingSide.equalsIgnoreCase("right"))
                AnalyticsEvents.trackBreastFeedingTrackerClick(action, "Right Breast", analyticsPage);
            if (value.equalsIgnoreCase("1"))
                AnalyticsTracker.getInstance().trackBreastfeedingPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping for actions that came from the notification broadcasts, plus "5" for a side
     * toggle. It is reported through the notification-click event and is not wrapped in a try
     * block.
     */
    private void trackFeedingAction(String value) {

        String action = "";

        if (value.equalsIgnoreCase("1"))
            action = "Start";
        else if (value.equalsIgnoreCase("2"))
            action = "Stop";
        else if (value.equalsIgnoreCase("3"))
            action = "Pause";
        else if (value.equalsIgnoreCase("4"))
            action = "Resume";
        else if (value.equalsIgnoreCase("5"))
            action = "Toggle";

        if (feedingSide.equalsIgnoreCase("left"))
            AnalyticsEvents.trackBreastFeedingNotificationClick(action, "Left Breast", analyticsPage);
        else if (feedingSide.equalsIgnoreCase("right"))
            AnalyticsEvents.trackBreastFeedingNotificationClick(action, "Right Breast", analyticsPage);
    }

    private void unregisterFeedingReceiver() {
        hostActivity.unregisterReceiver(feedingReceiver);
    }

    /**
     * Clears every highlight and parentList before reloading, because buildParentList appends and
     * would otherwise duplicate rows.
     */
    private void resetFeedingView() {
        feedingControls.setVisibility(View.GONE);
        leftLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
        rightLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
        pumpLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
        parentList.clear();
        loadFeedingSummary();
    }

    /**
     * Resets CustomBreastFeedingBR.isTimerHandled, which saveFeedingEvent set to true, so the flag
     * does not stay set after a failed save. The UI is otherwise left unchanged.
     */
    @Override
    public void onError(String error, int code) {
        ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
        CustomBreastFeedingBR.isTimerHandled = false;
        Toast.makeText(hostActivity, getResources().getString
                (StringRes.feedingUpdateFailed), Toast.LENGTH_SHORT).show();

    }

    /**
     * Fetches the most recent entry for one side to build the "last fed at" header. The parameter
     * shadows the static feedingSide, so a later side switch does not change which cache this
     * reply fills.
     */
    public void loadBreastFeedingSummary(final String feedingSide) {

        summaryModel = new GetBreastFeedingSummaryHelper(new GetBreastFeedingSummaryHelper.Callback2() {
            @Override
            public void onError(String code, int errorCode) {
                headerText.setText(getResources().getString(StringRes.noPreviousFeeding));
            }

            @Override
            public void onSuccess(ArrayList arrBreastFeedingSummary) {

                Logger.getInstance().logError(logTag, "BreastFeedingSummaryModel >> size >>" +
                        arrBreastFeedingSummary.toString());
                // summaryList is overwritten by this single-side result. An empty result, or a
                // first day with no entries, leaves the cache untouched and shows
                // noPreviousFeeding.
                summaryList = arrBreastFeedingSummary;
                // no earlier feed for this side
                if (summaryList.size() == 0
                        || ((FeedDaySummaryModel) summaryList.get(0)).getBreastFeedingSummaryList() == null
                        || ((FeedDaySummaryModel) summaryList.get(0)).getBreastFeedingSummaryList().size() == 0) {
                    headerText.setText(getResources().getString(StringRes.noPreviousFeeding));
                    return;
                }
                // The start time is the part of the entry's actual feeding time before "To". For
                // example, "10:15 To 10:30" gives "10:15 " with its trailing space.
                String startTime = ((FeedDaySummaryModel) summaryList.get(0))
                        .getBreastFeedingSummaryList().get(0).getActualFeedingTime().split("To")[0];

                if (feedingSide.equalsIgnoreCase("left")) {

                    setLeftStartTime(startTime);

                    // With an empty day string the raw feed date is cached and joined with " on ".
                    // Otherwise the day string is used directly, e.g. "Today", without "on".
                    if (((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getDayString().equalsIgnoreCase("")) {
                        setLeftDay(((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getFeedDate());
                        headerText.setText(getResources().getString(StringRes.lastFedAt) +
                                BreastFeedingLandingActivity.formatTime(getLeftStartTime(), "HH:mm") + " on " + getLeftDay());
                    } else {
                        setLeftDay(((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getDayString());
                        headerText.setText(getResources().getString(StringRes.lastFedAt) +
                                BreastFeedingLandingActivity.formatTime(getLeftStartTime(), "HH:mm") + " " + getLeftDay());
                    }
                } else if (feedingSide.equalsIgnoreCase("right")) {
                    setRightStartTime(startTime);
                    if (((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getDayString().equalsIgnoreCase("")) {
                        setRightDay(((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getFeedDate());
                        headerText.setText(getResources().getString(StringRes.lastFedAt) +
                                BreastFeedingLandingActivity.formatTime(getRightStartTime(), "HH:mm") + " on " + getRightDay());
                    } else {
                        setRightDay(((FeedDaySummaryModel) arrBreastFeedingSummary.get(0)).getDayString());
                        headerText.setText(getResources().getString(StringRes.lastFedAt) +
                                BreastFeedingLandingActivity.formatTime(getRightStartTime(), "HH:mm") + " " + getRightDay());
                    }
                }
            }
        });
        // The callbacks above run only after this request completes; until then the header keeps
        // its previous text.
        summaryModel.fetchSummary(feedingSide, 1, 1, new JSONArray());
    }

    //parse response
    @Override
    public void onResponse(String status, String response) {
        try {
            JSONObject json = new JSONObject(response);

            // A confirmed breast start activates the controls, starts the timer and caches the
            // start time and day returned by the server. The header and the offline fallbacks read
            // that cache.
            if (status.equalsIgnoreCase("1") && !feedingSide.equalsIgnoreCase("pump")) {
                enableFeedingControls();

                if (timer != null)
                    timer.startTimer();
                if (feedingSide.equalsIgnoreCase("left")) {
                    leftDay = json.optString("dayString", "");
                    leftStartTime = json.optString("feedStartTime", "");
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt) +
                            BreastFeedingLandingActivity.formatTime(leftStartTime, "HH:mm") + " " + leftDay);
                }
                if (feedingSide.equalsIgnoreCase("right")) {
                    rightDay = json.optString("dayString", "");
                    rightStartTime = json.optString("feedStartTime", "");
                    headerText.setText(getResources().getString(StringRes.feedingStartedAt) +
                            BreastFeedingLandingActivity.formatTime(rightStartTime, "HH:mm") + " " + rightDay);
                }
            } else if (status.equalsIgnoreCase("2") && !feedingSide.equalsIgnoreCase("pump")) {

                // A confirmed breast stop shows this feed's start as the new "last fed" time, then
                // stopTimer resets the screen. Analytics gets the elapsed time captured in timerId
                // when the stop was sent.
                if (feedingSide.equalsIgnoreCase("left")) {
                    headerText.setText(getResources().getString(StringRes.lastFedAt) +
                            BreastFeedingLandingActivity.formatTime(leftStartTime, "HH:mm") + " on " + leftDay);
                }

                if (feedingSide.equalsIgnoreCase("right")) {
                    headerText.setText(getResources().getString(StringRes.lastFedAt) +
                            BreastFeedingLandingActivity.formatTime(rightStartTime, "HH:mm") + " on " + rightDay);
                }

                stopTimer();
                if (getActivity() != null)
                    FirebaseAnalyticsHelper.trackBreastfeedingTimer(getActivity(),
                            timerId, feedingSide, comment);
            } else if (status.equalsIgnoreCase("3")) {
                showStartingState();
                if (timer != null)
                    timer.pauseFeeding();
            } else if (status.equalsIgnoreCase("4")) {
                if (timer != null)
                    timer.resumeFeeding();
                showPausedControls();
            } else if (status.equalsIgnoreCase("2") && feedingSide.equalsIgnoreCase("pump")) {
                String pl = "";
                String pr = "";

                if (selectedPumpSides.contains("left")) pl = "Yes";
                if (selectedPumpSides.contains("right")) pr = "Yes";
                if (getActivity() != null)
                    FirebaseAnalyticsHelper.trackBreastPump(getActivity(), pl, pr,
                            pumpQuantityInput.getText().toString());
                pumpQuantityInput.setText("");
                leftOptionView.setAlpha(0.4f);
                rightOptionView.setAlpha(0.4f);
                selectedPumpSides.clear();
                pumpSelected = false;
                pumpCommentText.setText(getResources().getString(StringRes.addComment));

                resetFeedingView();
                pumpControls.setVisibility(View.GONE);
                comment = "";
            }
            // After any stop the feed id and comment are cleared so the next start opens a new
            // feed. Other replies store the returned feedId, which is empty if absent.
            if (status.equalsIgnoreCase("2")) {
                feedId = "";
                commentButton.setText(getResources().getString(StringRes.addComment));
                comment = "";
            } else {
                Logger.getInstance().logError(logTag, "kkkkkkkkkkkkkkkkkkkkkkkkk" + json.optString("feedId", ""));
                feedId = "" + json.optString("feedId", "");
            }
            pauseId = "" + json.optString("pauseId", "");
            CustomBreastFeedingBR.isTimerHandled = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Elapsed timer value captured when a stop is sent and read back in onResponse for analytics;
     * it is empty for other events.
     */
    private String timerId = "";

    //save feeding event
    public void saveFeedingEvent(String feedingSide, String status,
                                 String feedId, String comment, String qty, String pauseId,
                                 String pumpType) {
        CustomBreastFeedingBR.isTimerHandled = true;
        if (AppUtils2.isNetworkAvailable(hostActivity)) {

            timerId = "";
            if (status.equalsIgnoreCase("2"))
                timerId = String.valueOf(timer.getCurrentElapsed());

            if (UserProfile.getInstance(hostActivity).getYoungestChild() != null) {
                childId = UserProfile.getInstance(hostActivity).getYoungestChild().getChildId() + "";
                childName = UserProfile.getInstance(hostActivity).getYoungestChild().getChildName() + "";
            } else {
                childId = "";
                childName = "";
            }
            feedingPresenter.saveFeedingDetails(feedingSide, status, feedId, comment, qty, childId, childName,
                    pauseId, pumpType, timerId);

        } else {
            CustomBreastFeedingBR.isTimerHandled = false;
            Toast.makeText(getContext(), getResources().getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
        }
    }

    //load breast feeding summary
    public void loadFeedingSummary() {

        UserProfile up = UserProfile.getInstance(hostActivity);
        if (up.isLoggedIn()) {
            emptyMessage.setText(getResources().getString(StringRes.noFeedingHistory));
            up.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {

                @Override
                public void onSuccess(UserDetails obj) {

                    if ((obj.getPersonalDetails() != null && obj.getPersonalDetails().isTryingToConceive()) ||
                            (obj.getPersonalDetails() != null &&
                                    !obj.getPersonalDetails().getFirstName().equalsIgnoreCase("") &&
                                    obj.getChildDetailsList() != null &&
                                    obj.getChildDetailsList().size() > 0)) {

                        summaryList = new ArrayList<>();
                        ((BaseCommunityActivity) hostActivity).showNetworkBanner();
                        summaryModel = new GetBreastFeedingSummaryHelper(new GetBreastFeedingSummaryHelper.Callback2() {

                            @Override
                            public void onError(String code, int errorCode) {
                                ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
                                // On a history error the per-side cache is wiped, so offline
                                // headers fall back to noPreviousFeeding. The empty card is shown
                                // only when no feed is running.
                                Logger.getInstance().logError(logTag, "onErrorBreastFeedingSummary >> ");

                                setLeftDay("");
                                setLeftStartTime("");
                                setRightDay("");
                                setRightStartTime("");

                                if (!FeedingNotificationHelper.isFeeding) {
                                    emptyCard.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onSuccess(ArrayList arrBreastFeedingSummary) {

                                ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
                                Logger.getInstance().logError(logTag, "BreastFeedingSummaryModel >> size >>" +
                                        arrBreastFeedingSummary.toString());
                                summaryList = arrBreastFeedingSummary;
                                // Rows are built even during a feed, but the history card stays
                                // hidden until the feed stops. When idle, the cards follow whether
                                // any day came back.
                                buildParentList(arrBreastFeedingSummary);

                                if (FeedingNotificationHelper.isFeeding) {
                                    historyCard.setVisibility(View.GONE);
                                    emptyCard.setVisibility(View.GONE);
                                } else {
                                    if (arrBreastFeedingSummary.size() > 0) {
                                        historyCard.setVisibility(View.VISIBLE);
                                        emptyCard.setVisibility(View.GONE);
                                    } else {
                                        historyCard.setVisibility(View.GONE);
                                        emptyCard.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                        // Requests history with an empty side string, unlike the per-side request
                        // in loadBreastFeedingSummary.
                        summaryModel.fetchSummary("", 1, 7, new JSONArray());
                    }
                }

                @Override
                public void onError(int errorCode, String data) {
                    if (!FeedingNotificationHelper.isFeeding) {
                        historyCard.setVisibility(View.GONE);
                        emptyCard.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            emptyMessage.setText(getResources().getString(StringRes.loginToTrackFeeding));
            historyCard.setVisibility(View.GONE);
            emptyCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public reload entry point; clears rows first for the same reason as resetFeedingView.
     */
    public void refreshFeedingList() {
        parentList.clear();
        loadFeedingSummary();
    }

    /**
     * The network banner is shown while a save request runs and hidden when it ends; onError hides
     * it too.
     */
    @Override
    public void onLoadStarted() {
        ((BaseCommunityActivity) hostActivity).showNetworkBanner();
    }

    @Override
    public void onLoadFinished() {
        ((BaseCommunityActivity) hostActivity).hideNetworkBanner();
    }

    /**
     * Returns true only with network, a valid session, and either "trying to conceive" or at least
     * one child on record. Otherwise it opens the profile screen for a result and returns false.
     * Offline it asks the landing activity to show its header and also returns false.
     */
    public boolean canStartFeeding(String headerText, MyProfileActivity.ProfileFlowType type) {
        if (AppUtils2.isNetworkAvailable(getActivity())) {

            landingPending = false;

            if (UserProfile.getInstance().isTryingToConceive()) {
                if (UserProfile.getInstance().isUserSessionValid()) {

                    return true;
                } else IntentUtils.startMyProfileForResult(hostActivity, type, headerText, "", false);
                return false;
            } else {
                if (UserProfile.getInstance().isUserSessionValid()
                        && UserProfile.getInstance().getChildDetailsList() != null &&
                        UserProfile.getInstance().getChildDetailsList().size() != 0) {

                    return true;

                } else {
                    IntentUtils.startMyProfileForResult(hostActivity, type, headerText, "", false);
                    return false;
                }
            }
        } else {

            if (landingPending)
                ((BreastFeedingLandingActivity) getActivity()).showHeader();
            else
                ((BreastFeedingLandingActivity) getActivity()).showHeader();
        }

        return false;
    }

    /**
     * Marks the feeding session active for as long as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with onDetach, which turns the session flag off.
        FeedingNotificationHelper.setSessionActive(true);
    }

    /**
     * Left and right taps are accepted only when no pump entry is in progress: no pump side
     * selected, empty quantity and empty comment. Each one also requires canStartFeeding to pass.
     * The pump tap has no such guard.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.leftBreastLayout && !pumpSelected
                && pumpQuantityInput.getText().toString().equalsIgnoreCase("")
                && comment.equalsIgnoreCase("")) {//left breast

            AnalyticsEvents.trackBreastFeedingTrackerClick("Left Breast", "", analyticsPage);
            if (canStartFeeding(getResources().getString(StringRes.breastFeedingProfileTitle), MyProfileActivity.ProfileFlowType.BREAST_FEEDING_LANDING))
                showLeftBreast();

        } else if (id == ViewIds.rightBreastLayout && !pumpSelected
                && pumpQuantityInput.getText().toString().equalsIgnoreCase("")
                && comment.equalsIgnoreCase("")) {//right breast

            AnalyticsEvents.trackBreastFeedingTrackerClick("Right Breast", "", analyticsPage);
            if (canStartFeeding(getResources().getString(StringRes.breastFeedingProfileTitle), MyProfileActivity.ProfileFlowType.BREAST_FEEDING_LANDING))
                showRightBreast();

        } else if (id == ViewIds.breastPumpLayout) {//pump
            AnalyticsEvents.trackBreastFeedingTrackerClick("Breast Pump", "", analyticsPage);
            if (canStartFeeding(getResources().getString(StringRes.breastFeedingProfileTitle), MyProfileActivity.ProfileFlowType.BREAST_FEEDING_LANDING))
                showPumpMode();

        } else if (id == ViewIds.commentButton || id == ViewIds.pumpCommentText) {//comment button

            //breast left
            if (id == ViewIds.commentButton && feedingSide.equalsIgnoreCase("left"))
                AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Open", "Left Breast", analyticsPage);

                //breast right
            else if (id == ViewIds.commentButton && feedingSide.equalsIgnoreCase("right"))
                AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Open", "Right Breast", analyticsPage);

                //pump
            else if (id == ViewIds.pumpCommentText)
                AnalyticsEvents.trackBreastFeedingTrackerClick("Comment Open", "Breast Pump", analyticsPage);
            showCommentDialog();

        } else if (id == ViewIds.startButton) {//start button
            FirebaseAnalyticsHelper.trackBreastfeedingActions(hostActivity,
                    feedingSide + " start clicked",
                    "feeding", "", "",
                    "", "", "",
                    "", "", "",
                    "", "");
            saveFeedingEvent(feedingSide, "1", feedId, "", "", pauseId, "");
            sendTrackingEvent("1");

        } else if (id == ViewIds.stopButton) {//stop button
            saveFeedingEvent(feedingSide, "2", feedId, comment, "", pauseId, "");
            sendTrackingEvent("2");

        } else if (id == ViewIds.pauseButton) {//pause button
            saveFeedingEvent(feedingSide, "3", feedId, "", "", pauseId, "");
            sendTrackingEvent("3");

        } else if (id == ViewIds.resumeButton) {//resume button
            saveFeedingEvent(feedingSide, "4", feedId, "", "", pauseId, "");
            sendTrackingEvent("4");

        } else if (id == ViewIds.pumpLeftOption) {//left pump breast

            AnalyticsEvents.trackBreastFeedingTrackerClick("Breast Pump Options", "Left Breast",
                    analyticsPage);
            feedId = "";
            if (selectedPumpSides.contains("left")) {

                leftOptionView.setAlpha(0.4f);
                for (int j = 0; j < selectedPumpSides.size(); j++) {

                    if (((String) selectedPumpSides.get(j)).equals("left")) {
                        selectedPumpSides.remove(j);
                        if (selectedPumpSides.size() == 0)
                            pumpSelected = false;
                    }
                }
            } else {
                leftOptionView.setBackgroundResource(DrawableIds.selectedButtonBackground);
                leftOptionView.setAlpha(1);
                selectedPumpSides.add("left");
                pumpSelected = true;
            }
        } else if (id == ViewIds.pumpRightOption) {//right pump breast
            AnalyticsEvents.trackBreastFeedingTrackerClick("Breast Pump Options", "Right Breast",
                    analyticsPage);
            feedId = "";
            if (selectedPumpSides.contains("right")) {
                rightOptionView.setAlpha(0.4f);

                for (int j = 0; j < selectedPumpSides.size(); j++) {

                    if (((String) selectedPumpSides.get(j)).equals("right")) {
                        selectedPumpSides.remove(j);
                        if (selectedPumpSides.size() == 0)
                            pumpSelected = false;
                    }
                }
            } else {
                rightOptionView.setBackgroundResource(DrawableIds.selectedButtonBackground);
                rightOptionView.setAlpha(1);
                selectedPumpSides.add("right");
                pumpSelected = true;
            }
        } else if (id == ViewIds.pumpSaveButton) {//pump save button
            // The save analytics event is sent whether or not the quantity passed validation.
            savePumpQuantity();
            AnalyticsEvents.trackBreastFeedingTrackerClick("Breast Pump Options", "Save", analyticsPage);
        }
    }

    /**
     * hostActivity is captured here, before onViewCreated, because the receiver, the callbacks and
     * the network checks all use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hostActivity = getActivity();
        View view = inflater.inflate(LayoutRes.fragmentBreastFeeding, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The receiver is removed together with the view that registered it. The static timerText is
     * cleared only if it still points at this view's text, so a newer view's reference is not
     * lost.
     */
    @Override
    public void onDestroyView() {
        unregisterFeedingReceiver();
        if (getView() != null && timerText == getView().findViewById(ViewIds.timerText))
            timerText = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the session flag set in onAttach.
        FeedingNotificationHelper.setSessionActive(false);
    }


    /**
     * Rebuilds the controls on every resume from the static feed state, which can change through
     * broadcasts while the screen is not in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreFeedingState();
    }

    /**
     * Binds every view, then wires listeners. Comment and pause start without listeners and dimmed
     * until a feed starts. The presenter, timer and parentList are created before the first
     * history load, and offline the host activity's header is shown instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.feedingHistoryRecycler);
        leftLayout = view.findViewById(ViewIds.leftBreastLayout);
        rightLayout = view.findViewById(ViewIds.rightBreastLayout);
        pumpLayout = view.findViewById(ViewIds.breastPumpLayout);
        titleText = view.findViewById(ViewIds.feedingTitleText);
        timerText = view.findViewById(ViewIds.timerText);
        commentButton = view.findViewById(ViewIds.commentButton);
        emptyMessage = view.findViewById(ViewIds.emptyMessageText);
        pauseButton = view.findViewById(ViewIds.pauseButton);
        resumeButton = view.findViewById(ViewIds.resumeButton);
        startButton = view.findViewById(ViewIds.startButton);
        stopButton = view.findViewById(ViewIds.stopButton);
        leftOptionView = view.findViewById(ViewIds.pumpLeftOption);
        rightOptionView = view.findViewById(ViewIds.pumpRightOption);
        pumpCommentText = view.findViewById(ViewIds.pumpCommentText);
        pumpSaveButton = view.findViewById(ViewIds.pumpSaveButton);
        emptyCard = view.findViewById(ViewIds.emptyCard);
        historyCard = view.findViewById(ViewIds.historyCard);
        feedingControls = view.findViewById(ViewIds.feedingControls);
        pumpControls = view.findViewById(ViewIds.pumpControls);
        pumpQuantityInput = view.findViewById(ViewIds.pumpQuantityInput);
        headerText = view.findViewById(ViewIds.feedingHeaderText);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        pumpLayout.setOnClickListener(this);
        commentButton.setOnClickListener(null);
        pumpCommentText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        pauseButton.setOnClickListener(null);
        resumeButton.setOnClickListener(this);
        leftOptionView.setOnClickListener(this);
        rightOptionView.setOnClickListener(this);
        pumpSaveButton.setOnClickListener(this);

        feedingPresenter = new FeedingApiClient(this);
        timer = AppController2.getInstance().getCacheManager();
        parentList = new ArrayList();

        if (AppUtils2.isNetworkAvailable(hostActivity))
            loadFeedingSummary();
        else
            ((BaseCommunityActivity) hostActivity).showHeader();

        // Registered once per view and removed in onDestroyView, so the receiver's handlers always
        // work on a bound view.
        registerFeedingReceiver();

        pauseButton.setAlpha(0.3f);
        commentButton.setAlpha(0.4f);

        LinearLayoutManager llm = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(llm);
        adapter = new BreastFeedingAdapter(hostActivity);
        recyclerView.setAdapter(adapter);
        analyticsPage = "Breast Feeding|Home|Community";
        AnalyticsEvents.trackEvent("Breast Feeding|Home|Community");
    }

    /**
     * Runs only after a summary helper exists. It picks one of three layouts: feeding controls
     * during a feed, the pump form while a pump entry is in progress, or the idle history or empty
     * card. The feeding and idle branches then reload the history.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && summaryModel != null) {
            parentList.clear();

            if (FeedingNotificationHelper.isFeeding) {
                historyCard.setVisibility(View.GONE);
                feedingControls.setVisibility(View.VISIBLE);
                loadFeedingSummary();
            } else if (feedingSide.equalsIgnoreCase("pump") && (!comment.equalsIgnoreCase("") ||
                    pumpSelected || !pumpQuantityInput.getText().toString().equalsIgnoreCase(""))) {
                pumpControls.setVisibility(View.VISIBLE);
                historyCard.setVisibility(View.GONE);
                feedingControls.setVisibility(View.GONE);
                emptyCard.setVisibility(View.GONE);
            } else {
                // parentList was just cleared, so this branch shows the empty card until
                // loadFeedingSummary fills the list again.
                if (parentList.size() > 0) {
                    historyCard.setVisibility(View.VISIBLE);
                    emptyCard.setVisibility(View.GONE);
                } else {
                    historyCard.setVisibility(View.GONE);
                    emptyCard.setVisibility(View.VISIBLE);
                }
                feedingControls.setVisibility(View.GONE);
                pumpControls.setVisibility(View.GONE);
                pumpLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
                rightLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
                leftLayout.setBackgroundResource(DrawableIds.sideOptionBackground);
                loadFeedingSummary();
            }
        }
    }
}
