/*
 * Shows one pregnancy inspection item passed in by the launching intent and routes taps on it to
 * the mark-done, reminder or link screens. onCreate reads the intent extras, binds views and wires
 * listeners, then populateViews renders the title, week range, description, details, date row and
 * status pill from the model. onActivityResult changes that same model from the returned data,
 * redraws the affected views and sets a result for this activity's own caller. Back navigation
 * reopens the schedule chart when the screen was opened from a notification.
 */
package eltalia.parenting.app.pregnancy_inspection;

import app.pregnancy.model.PregnancyInspectionModel;

import app.common.ActivityLauncher;
import app.common.RedirectionUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.analytics5.AnalyticsEvents;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityWebViewActivity;
import eltalia.parenting.app.community.ItemSelectionListener;

import app.log.Logger;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import analytics.DateUtils;
import analytics.IntentUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class PregnancyInspectionReportDetailActivity extends BaseCommunityActivity implements View.OnClickListener {
    /**
     * Deserialized from the "testmodel" extra in onCreate and mutated in onActivityResult; every
     * render reads it, so it must be set before populateViews runs.
     */
    private PregnancyInspectionModel reportModel;
    private TextView titleText, weekRangeText, infoText, dateText, readMoreText, statusText;
    private LinearLayout containerLayout, editReminderLayout;
    private TextView summaryText;
    private TextView dateLabel;
    private IconFontFace statusIcon, headerIcon, footerIcon;
    /**
     * Passed unchanged to the mark-done and reminder screens; it comes from the "current_week"
     * extra and can be null when that extra is absent.
     */
    String currentWeek;
    /**
     * Taken from the "from_notification" extra, false by default; only onBackPressed reads it.
     */
    private boolean fromNotification = false;
    /**
     * Screen label shared by the page-view event and both click events.
     */
    private String pageName = "Pregnancy Inspection Schedule|Info|community";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below, since findViewById searches the
        // inflated hierarchy.
        setContentView(LayoutRes.activity_pregnancy_inspection_report_detail);
        titleText = findViewById(ViewIds.tv_report_title);
        weekRangeText = findViewById(ViewIds.tv_week_range);
        infoText = findViewById(ViewIds.tv_report_info);
        dateText = findViewById(ViewIds.tv_report_date);
        summaryText = findViewById(ViewIds.tv_report_summary);
        containerLayout = findViewById(ViewIds.ll_container_report);
        readMoreText = findViewById(ViewIds.tv_read_more);
        statusText = findViewById(ViewIds.tv_status);
        editReminderLayout = findViewById(ViewIds.ll_reminder_container);
        dateLabel = findViewById(ViewIds.tv_date);
        statusIcon = findViewById(ViewIds.iv_icon);
        headerIcon = findViewById(ViewIds.header_icon);
        footerIcon = findViewById(ViewIds.footer_icon);
        // Both rows go to this activity's onClick, which tells them apart by view id.
        statusText.setOnClickListener(this);
        editReminderLayout.setOnClickListener(this);
        AnalyticsEvents.trackEvent(pageName);
        Intent intent = getIntent();
        // Precondition: the intent must carry extras with a serializable PregnancyInspectionModel
        // under "testmodel"; the lines below dereference both directly.
        reportModel = (PregnancyInspectionModel) intent.getExtras().getSerializable("testmodel");
        currentWeek = intent.getStringExtra("current_week");
        fromNotification = intent.getExtras().getBoolean("from_notification", false);
        showToolbarTitle(reportModel.getTitle(), null);
        applyToolbarPadding();
        showProfileView();
        hideBottomButton();
        // The HTML u tag renders the label underlined like a link.
        readMoreText.setText(Html.fromHtml("<u>Read More</u>"));
        // Read More shows only for a non-null URL that is not blank after trimming; a URL of three
        // spaces trims to length 0 and hides it.
        if (reportModel.getUrl() != null && !reportModel.getUrl().equalsIgnoreCase("") && reportModel.getUrl().trim().length() != 0)
            readMoreText.setVisibility(View.VISIBLE);
        else
            readMoreText.setVisibility(View.GONE);
        readMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // links to the shop's own pages are resolved in-app, anything else opens in the web view
                if (reportModel.getUrl() != null && reportModel.getUrl().trim().length() > 0 && reportModel.getUrl().contains("exampleshop")) {
                    // RedirectionUtils resolves the URL in-app; only its error callback does
                    // anything, logging the failure and calling ActivityLauncher.openHomeOrQna.
                    RedirectionUtils.getInstance(context, "PregnancyInspectionReportDetailActivity", new RedirectionUtils.RedirectionListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadComplete() {

                        }

                        @Override
                        public void onLoadError() {
                            Logger.getInstance().logError("PregnancyInspectionReportDetailActivity", "onPageTypeBadResponse");
                            ActivityLauncher.openHomeOrQna(PregnancyInspectionReportDetailActivity.this, false, "");
                        }
                    }).loadJsFunction(reportModel.getUrl());
                } else {
                    // URLs without the marker open in the community web view typed as test info,
                    // titled with the model title and given an empty JSON parameter object.
                    IntentUtils.openCommunityWebViewWithParams(PregnancyInspectionReportDetailActivity.this, CommunityWebViewActivity.WebViewType.PREGNANCY_INSPECTION_TEST_INFO, reportModel.getUrl(), reportModel.getTitle(), new JSONObject());
                }
            }
        });
        // Runs after the listeners are set; it also runs again from onActivityResult when a
        // reminder date comes back.
        populateViews();

    }

    private void populateViews() {
        // The icon code is parsed as HTML so entity references in it become characters for the
        // icon font; header and footer show the same glyph.
        headerIcon.setText(Html.fromHtml(reportModel.getIconCode()));
        footerIcon.setText(Html.fromHtml(reportModel.getIconCode()));
        // The "00" pattern pads to at least two digits, and English symbols keep Western digits
        // whatever the device locale; start week 4 and end week 12 give "04 - 12 Weeks".
        NumberFormat formatter = new DecimalFormat("00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        titleText.setText(reportModel.getTitle());
        weekRangeText.setText(formatter.format(reportModel.getStartWeek()) + " - " + formatter.format(reportModel.getEndWeek()) + " Weeks");

        // The description must be non-null here; only its surrounding whitespace is removed.
        summaryText.setText(reportModel.getDescription().trim());
        // A Handler built without a Looper uses the current thread's, so on the main thread the
        // runnable runs there 500 ms after the text above is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each selected piece of clickable text is passed as str into the same
                // RedirectionUtils flow as Read More's in-app branch, with the same error
                // fallback.
                DateUtils.setClickableText(summaryText, ContextCompat.getColor(PregnancyInspectionReportDetailActivity.this, ColorRes.purewhite), ContextCompat.getColor(PregnancyInspectionReportDetailActivity.this, ColorRes.primary_color), new ItemSelectionListener() {
                    @Override
                    public void onItemSelected(String str) {
                        RedirectionUtils.getInstance(context, "PregnancyInspectionReportDetailActivity", new RedirectionUtils.RedirectionListener() {
                            @Override
                            public void onLoadStart() {

                            }

                            @Override
                            public void onLoadComplete() {

                            }

                            @Override
                            public void onLoadError() {
                                Logger.getInstance().logError("PregnancyInspectionReportDetailActivity", "onPageTypeBadResponse");
                                ActivityLauncher.openHomeOrQna(PregnancyInspectionReportDetailActivity.this, false, "");
                            }
                        }).loadJsFunction(str);
                    }
                });
            }
        }, 500);

        infoText.setText(reportModel.getDetails());

        // Null or empty details leave the info view with an empty string.
        if (reportModel.getDetails() != null && reportModel.getDetails().length() > 0) {
            infoText.setText(reportModel.getDetails());
        } else {
            infoText.setText("");
        }

        // Given date outranks reminder date, which outranks the set-reminder prompt; a blank given
        // date with a non-empty reminder date takes the second branch.
        if (reportModel.getGivenDate() != null && reportModel.getGivenDate().length() > 0) {
            dateText.setText(reportModel.getGivenDate());
            dateLabel.setText("Given On");
            statusIcon.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
        } else if (reportModel.getReminderDate() != null && reportModel.getReminderDate().length() > 0) {
            dateLabel.setText(StringRes.reminder_set_on);
            dateText.setText(reportModel.getReminderDate());
            statusIcon.setText("H");
            statusIcon.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateLabel.setText(StringRes.set_reminder);
            dateText.setVisibility(View.GONE);
            statusIcon.setText("w");
            statusIcon.setVisibility(View.VISIBLE);
        }

        // DONE gets the done style; OVERDUE and UPCOMING share the pending mark-as-done style, and
        // any other status, null included, keeps the layout's own look.
        if (reportModel.getStatus() == PregnancyInspectionModel.Status.DONE) {
            statusText.setText(StringRes.status_done);
            statusText.setTextColor(ContextCompat.getColor(this, ColorRes.status_done_text));
            statusText.setBackgroundResource(DrawableIds.bg_status_done);
        } else if (reportModel.getStatus() == PregnancyInspectionModel.Status.OVERDUE) {
            statusText.setText(StringRes.mark_as_done);
            statusText.setTextColor(ContextCompat.getColor(this, ColorRes.status_pending_text));
            statusText.setBackgroundResource(DrawableIds.bg_status_pending);
        } else if (reportModel.getStatus() == PregnancyInspectionModel.Status.UPCOMING) {
            statusText.setText(StringRes.mark_as_done);
            statusText.setTextColor(ContextCompat.getColor(this, ColorRes.status_pending_text));
            statusText.setBackgroundResource(DrawableIds.bg_status_pending);
        }
    }

    /**
     * Left empty: nothing on this screen reacts to a reset.
     */
    @Override
    public void onReset() {

    }

    /**
     * Left empty: login state and child count do not change what this screen shows.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs both codes on every return, whatever screen sent it.
        Logger.getInstance().logDebug("PregnancyInspectionReportDetailActivity", "requst cod:" + requestCode + "result code:" + resultCode);
        // result codes sent back by the mark-done and reminder screens
        switch (resultCode) {
            case 23:
                // Result code 23 calls openVaccination without reading the returned data.
                openVaccination();
                break;
            case 43252:
                // Only when key_mark_done is true do the model and views switch to done; false
                // leaves them as they are and sets no result.
                boolean is_done = data.getBooleanExtra("key_mark_done", false);
                String mDate = data.getStringExtra("key_given_date");
                if (is_done) {
                    reportModel.setStatus(PregnancyInspectionModel.Status.DONE);
                    reportModel.setGivenDate(mDate);
                    dateText.setText(reportModel.getGivenDate());
                    dateLabel.setText("Given On");
                    statusIcon.setVisibility(View.GONE);
                    dateText.setVisibility(View.VISIBLE);
                    statusText.setText(StringRes.status_done);
                    statusText.setTextColor(ContextCompat.getColor(this, ColorRes.status_done_text));
                    statusText.setBackgroundResource(DrawableIds.bg_status_done);
                    // The same code and given date become this activity's result, delivered to its
                    // caller when it finishes.
                    Intent intent = new Intent();
                    intent.putExtra("fromMarkDone", true);
                    intent.putExtra("key_given_date", mDate);
                    setResult(43252, intent);
                }
                break;
            // A reminder date shows as populateViews shows one; an empty one leaves the date row
            // unchanged, but the result is still relayed with fromMarkDone set to false.
            case 60034:
                if (data != null) {
                    String mDate2 = data.getStringExtra("reminder_date");
                    // populateViews redraws everything from the updated model, so if the model
                    // already has a given date, the Given On row still wins over the new reminder.
                    if (mDate2.length() > 0) {
                        reportModel.setReminderDate(mDate2);
                        populateViews();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("fromMarkDone", false);
                    intent.putExtra("reminder_date", mDate2);
                    setResult(60034, intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // The schedule chart is started with true and this screen is finished, so the user
            // lands on the chart instead of whatever was below the notification launch.
            IntentUtils.startPregnancyInspectionScheduleChart(this, true);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.tv_status) {
            if (reportModel.getStatus() == PregnancyInspectionModel.Status.OVERDUE) {
            }
            // Mark-done opens for every status, done ones included; tracking runs after the
            // launch, so its failure cannot stop it.
            IntentUtils.startPregnancyInsceptionMarkDoneForResult(this, reportModel, currentWeek, false);
            try {
                AnalyticsEvents.trackPregnancyInspectionClick("Mark Done", "Open", pageName);
            } catch (Exception e) {
                // Tracking exceptions are printed and swallowed, never leaving onClick.
                e.printStackTrace();
            }
        } else if (id == ViewIds.ll_reminder_container) {
            try {
                AnalyticsEvents.trackPregnancyInspectionClick("Edit Reminder", "Open", pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tracking runs before this launch; the concatenation turns currentWeek into a String,
            // giving the text null when it is null.
            IntentUtils.startPregnancyInspectionAddReminderForResult(this, reportModel, currentWeek + "");
        }
        // The base class sees every click after this handling, ids not matched above included.
        super.onClick(view);
    }
}
