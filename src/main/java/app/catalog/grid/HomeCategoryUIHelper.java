/*
 * Shows a titled staggered grid of home category tiles with a view-more image. A tapped tile goes
 * to one of three places: a tab of the hosting community activity, the due-date or period tracker
 * flows (which first fetch user data), or a generic page launch. setStaggeredItems must run before
 * refreshAdapter; both refill one shared singleIndexes list in place and install a new
 * StaggeredImageAdapter. The view-more tap tracks an analytics event before calling
 * refreshAdapter. The context must be a CommunityLandingActivity for the tab and period branches
 * and a BaseCommunityActivity for the due-date branch.
 */
package app.catalog.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.IntentUtils;

import app.analytics5.FirebaseAnalyticsHelper;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;

import app.community5.ConfigHomePageStagerredModel;

import app.config.AppPrefsHelper;

import app.duedate.DueDateUserDetailsRequestHelper;
import app.duedate.model.DueDateModel;

import app.log.Logger;

import app.period.model.CycleResult;
import app.period.request.StatusRequestHelper;

import app.res.DimenIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeCategoryUIHelper extends LinearLayout implements StaggeredImageAdapter.ItemClickListener {
    /**
     * Full item list from the last setStaggeredItems call; refreshAdapter reads it, so it is null
     * until that call.
     */
    private ArrayList staggeredList;
    private TextView titleView;
    private RecyclerView staggeredRecyclerView;
    private DueDateUserDetailsRequestHelper dueDateHelper;

    private Context context;
    private StaggeredImageAdapter adapter;
    private final String logTag = "HomeCategoryUIHelper";
    private int spanCount = 2;
    private int spacing;
    ArrayList<ConfigHomePageStagerredModel> shortList;
    private ImageView viewMoreImage;
    private boolean hideReadMore = true;
    /**
     * Same list object given to the spacing decoration in initView, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<Integer> singleIndexes = new ArrayList<>();
    private String readMoreUrl;
    private ArrayList<Integer> columnIndexes;

    public HomeCategoryUIHelper(Context context) {
        super(context);
        columnIndexes = new ArrayList<>();
        this.context = context;
        // The int cast truncates the dimension to whole pixels.
        spacing = (int) (context.getResources().getDimension(DimenIds.homeCategorySpacing));
        columnIndexes.add(1);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes.homeCategoryLayout, this);
        titleView = (TextView) view.findViewById(ViewIds.staggeredTitle);

        viewMoreImage = (ImageView) view.findViewById(ViewIds.viewMoreImage);
        staggeredRecyclerView = (RecyclerView) view.findViewById(ViewIds.staggeredRecyclerView);

        // The grid has spanCount + 1, that is three, columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount + 1, StaggeredGridLayoutManager.VERTICAL);
        staggeredRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        staggeredRecyclerView.setHasFixedSize(true);
        staggeredRecyclerView.setNestedScrollingEnabled(false);
        StaggeredSpacingDecoration staggeredSpacingDecoration = new StaggeredSpacingDecoration(spacing, spanCount, singleIndexes);
        staggeredRecyclerView.addItemDecoration(staggeredSpacingDecoration);

        viewMoreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventCategory = "";
                String eventAction = "";
                // Splits readMoreUrl at its first '#' into action and category, as in 'more#home'.
                // A value without '#' is the whole action, and null or blank text tracks two empty
                // strings.
                if (readMoreUrl != null && readMoreUrl.trim().length() > 0) {
                    if (readMoreUrl.contains("#")) {
                        eventCategory = readMoreUrl.substring(readMoreUrl.indexOf("#") + 1, readMoreUrl.length());
                        eventAction = readMoreUrl.substring(0, readMoreUrl.indexOf("#"));
                    } else {
                        eventAction = readMoreUrl;
                    }
                }
                AnalyticsTracker.trackHomepageAction(eventAction, eventCategory);
                refreshAdapter();
            }
        });

    }

    /**
     * Shows the network banner before the request and hides it in both callbacks.
     */
    private void loadDueDate() {
        ((BaseCommunityActivity) context).showNetworkBanner();
        dueDateHelper = new DueDateUserDetailsRequestHelper(new DueDateUserDetailsRequestHelper.DueDateUserCallback() {
            @Override
            public void onSuccess(DueDateModel dueDateModel) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
                if (dueDateModel != null) {
                    // A due flag of '0', after trimming and in any case, opens the due-date entry
                    // screen. Any other flag opens the detail screen with the fetched model, and a
                    // null model only hides the banner.
                    if (dueDateModel.getDueFlag().trim().equalsIgnoreCase("0")) {
                        IntentUtils.startDueDate(context, false);
                    } else {
                        IntentUtils.startDueDateDetail(context, dueDateModel);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                ((BaseCommunityActivity) context).hideNetworkBanner();
                // A failed lookup falls back to the due-date entry screen.
                IntentUtils.startDueDate(context, false);
            }
        });
        dueDateHelper.requestUserDetails();
    }

    private void loadPeriodData() {
        // Unlike loadDueDate, this does not show the banner itself: onItemClick shows it before
        // calling. Both callbacks hide it.
        new StatusRequestHelper(new StatusRequestHelper.StatusCallback() {
            @Override
            public void onError(int statuscode, String msg) {
                ((CommunityLandingActivity) context).hideNetworkBanner();
                // An error falls back to the calculator screen rather than the calendar.
                IntentUtils.startPeriodOvulationCalculator(context, false);
            }

            @Override
            public void onSuccess(CycleResult cycleResult) {
                ((CommunityLandingActivity) context).hideNetworkBanner();
                // The three cycle values are saved under logTag first and then read back with
                // empty defaults, so the calendar is launched with the stored strings.
                AppPrefsHelper.getBlogPrefs().putString(logTag, "noDayslast", cycleResult.getNoDaysLast());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "avgnodays", cycleResult.getAvgNoDays());
                AppPrefsHelper.getBlogPrefs().putString(logTag, "firstDayLastmenstrual", cycleResult.getFirstDayLastMenstrual());
                IntentUtils.startPeriodOvulationCalendar(context, AppPrefsHelper.getBlogPrefs().getString(logTag, "firstDayLastmenstrual", ""),
                        AppPrefsHelper.getBlogPrefs().getString(logTag, "avgnodays", ""),
                        AppPrefsHelper.getBlogPrefs().getString(logTag, "noDayslast", ""), false, false);
            }
        }).fetchStatus();
    }

    @Override
    public void onItemClick(PageTypeModel pagetype) {
        // Page type values are matched case-insensitively in this order, and the first match wins.
        // Anything unmatched goes to ActivityLauncherUtils. getPageTypeValue must be non-null.
        if (pagetype.getPageTypeValue().equalsIgnoreCase("comunityvaccinationtracker")) {
            // The static notification model, when present, is pointed at the vaccination page, and
            // refTag is cleared before the tab switch.
            RequestParams notificationModel = CommunityLandingActivity.notificationModel;
            if (notificationModel != null) {
                notificationModel.setPageTypeValue("comunityvaccinationtracker");
            }
            CommunityLandingActivity.refTag = "";
            ((CommunityLandingActivity) (context)).setCurrentTab(BaseCommunityActivity.tabConstants.indexOf("vaccination"));
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communityfeedlanding")) {
            ((CommunityLandingActivity) (context)).setCurrentTab(BaseCommunityActivity.tabConstants.indexOf("feed"));
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communitydiscussionlanding_uae")) {
            ((CommunityLandingActivity) (context)).setCurrentTab(BaseCommunityActivity.tabConstants.indexOf("discussions"));
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communityparentingqueries")) {
            ((CommunityLandingActivity) (context)).setCurrentTab(BaseCommunityActivity.tabConstants.indexOf("qna"));
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communitymemorieslanding")) {
            ((CommunityLandingActivity) (context)).setCurrentTab(BaseCommunityActivity.tabConstants.indexOf("memories"));
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communityduedate")) {
            // Due-date data is fetched first, and the screen opened depends on the reply.
            loadDueDate();
        } else if (pagetype.getPageTypeValue().equalsIgnoreCase("communityperiodandovulation")) {
            ((CommunityLandingActivity) context).showNetworkBanner();
            // The analytics event is sent before the status request starts.
            FirebaseAnalyticsHelper.trackPeriodOvulationTabUsed(context);
            loadPeriodData();
        } else {
            // Generic launch with empty strings for the two extra arguments.
            ActivityLauncherUtils.launchPageType(context, pagetype, "", "");
        }
    }


    public void refreshAdapter() {

        if (hideReadMore) {
            viewMoreImage.setVisibility(GONE);
        }
        // Positions here index the full list, matching the adapter installed below.
        singleIndexes.clear();
        for (int i = 0; i < staggeredList.size(); i++) {
            if (((ConfigHomePageStagerredModel) staggeredList.get(i)).getSpan().equalsIgnoreCase("single")) {
                singleIndexes.add(i);
            }
        }
        adapter = new StaggeredImageAdapter(context, this, staggeredList, singleIndexes);
        staggeredRecyclerView.setAdapter(adapter);
    }

    public void setStaggeredTitle(String title) {
        titleView.setText(title);
    }

    public void setStaggeredItems(ArrayList staggeredList, String columnNumbers) {
        this.staggeredList = staggeredList;
        shortList = new ArrayList<>();
        // Filters are compared as exact strings: '0,2' keeps items 0 and 2, while '0, 2' keeps
        // only 0, because ' 2' is not trimmed.
        String[] strings = columnNumbers.split(",");
        ArrayList<String> filters = new ArrayList<String>(Arrays.asList(strings));

        // An empty columnNumbers yields one empty filter, which hides view-more and keeps no item.
        // A filter count equal to the list size also hides it.
        if (staggeredList != null)
            if (columnNumbers.trim().length() == 0 || filters.size() == staggeredList.size()) {
                viewMoreImage.setVisibility(GONE);
            }
        Logger.getInstance().logError(logTag, "staggeredList==>" + staggeredList);
        for (int i = 0; i < staggeredList.size(); i++) {
            if (filters.contains("" + i)) {
                shortList.add((ConfigHomePageStagerredModel) staggeredList.get(i));
            }
        }

        singleIndexes.clear();
        // Full-span positions are counted over shortList positions.
        for (int i = 0; i < shortList.size(); i++) {
            if (shortList.get(i).getSpan().equalsIgnoreCase("single")) {
                singleIndexes.add(i);
            }
        }
        adapter = new StaggeredImageAdapter(context, this, staggeredList, singleIndexes);
        staggeredRecyclerView.setAdapter(adapter);
    }

    public void setHideReadMoreAfterExpand(boolean hideReadMoreAfterExpand) {
        hideReadMore = hideReadMoreAfterExpand;
    }

}
