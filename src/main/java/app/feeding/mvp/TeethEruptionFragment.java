/*
 * Shows a 20-tooth diagram with two tabs, eruption by month and shedding by year, and a horizontal
 * age slider below it. Data arrives through the FeedingView callbacks: showFeedSummary keeps the
 * eruption list and showFeedDays keeps the shedding list, each only when it holds 20 entries, and
 * both then call refreshTeethView. That method repaints every tooth with its base image, rebuilds
 * the MonthAdapter for the active tab and selects a starting age. selectWeek turns a slider
 * position into a month or year, showWeekTeeth finds the entry for it, and showToothCodes
 * highlights that entry's teeth and opens BannerConnectorView popups. pendingToothCodes records
 * which teeth are highlighted, so applyPendingToothLabels can repaint them before the next
 * highlight.
 */
package app.feeding.mvp;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.InternalImageStorageUtils;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.community2.BannerConnectorView;
import app.log.Logger;
import app.pregnancy.ui.MonthAdapter;
import app.teeth.model.AgeSliderModel;
import app.teeth.model.TeethReferenceShedding;
import app.teeth.model.ToothEruptionPojo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.R;
import eltalia.parenting.app.baby_teeth.ActivityBabyAllatorTracker;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.weekbyweekfetus.MyCustomLayoutManagerHorizontal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The flag eruptionMode, not selectedTab, decides which list, slider range and image set each
 * method uses. The tab clicks flip it and then rebuild through refreshTeethView or a data request.
 * A ScrollListener is attached about a second after each rebuild; it centres the item that settles
 * under the middle of the slider and selects it.
 */
public class TeethEruptionFragment extends Fragment implements FeedingView, View.OnClickListener {


    /**
     * Host activity, captured in onCreateView. Every resource lookup, SVG load and cast to
     * BaseCommunityActivity goes through it, so it must be set before initViews runs.
     */
    private Activity activity;

    private ConstraintLayout rlMainNew;
    private LinearLayout linearLayout2;
    private TextView selectedToothName;
    private TextView tvSelectedToothDetail;
    private TextView tvFooterMessage;
    private TextView tvLoading;
    private TextView tvErrorMessage;
    private ImageView header;
    private RelativeLayout toothLayout5;
    private ImageView tooth5L;
    private TextView tvTool5L;
    private RelativeLayout toothLayout6;
    private ImageView tooth6R;
    private TextView tvTool6R;
    private RelativeLayout toothLayout16;
    private ImageView tooth16L;
    private TextView tvTool16L_;
    private RelativeLayout toothLayout15;
    private ImageView tooth15r;
    private TextView tvTool15r;
    private RelativeLayout toothLayout17;
    private ImageView tooth17l;
    private TextView tvTool17l;
    private RelativeLayout toothLayout14;
    private ImageView tooth14r;
    private TextView tvTool14r;
    private RelativeLayout toothLayout4;
    private ImageView tooth4L;
    private TextView tvTool4L;
    private RelativeLayout toothLayout7;
    private ImageView tooth7R;
    private TextView tvTool7R;
    private RelativeLayout toothLayout19;
    private ImageView tooth19L;
    private TextView tvTool19L;
    private RelativeLayout toothLayout12;
    private ImageView tooth12R;
    private TextView tvTool12R;
    private RelativeLayout toothLayout2;
    private ImageView tooth2L;
    private TextView tvTool2L;
    private RelativeLayout toothLayout9;
    private ImageView tooth9R;
    private TextView tvTool9R;
    private RelativeLayout toothLayout18;
    private ImageView tooth18L;
    private TextView tvTool18L;
    private RelativeLayout toothLayout13;
    private ImageView tooth13R;
    private TextView tvTool13R;
    private RelativeLayout toothLayout3;
    private ImageView tooth3L;
    private TextView tvTool3L;
    private RelativeLayout toothLayout8;
    private ImageView tooth8R;
    private TextView tvTool8R;
    private RelativeLayout toothLayout1;
    private ImageView tooth1L;
    private TextView tvTool1L;
    private RelativeLayout toothLayout10;
    private ImageView tooth10R;
    private TextView tvTool10R;
    private RelativeLayout toothLayout20;
    private ImageView tooth20l;
    private TextView tvTool20l;
    private RelativeLayout toothLayout11;
    private ImageView tooth11R;
    private TextView tvTool11R;
    private TextView tvEruptionTab;
    private TextView tvSheddingTab;
    private ImageView ivEruptionTab;
    private ImageView ivSheddingTab;
    private final String logTag = "TeethErruptionFragment";
    /**
     * Created in initViews, and lazily again by the request methods if it is still null; it
     * receives this fragment as its FeedingView.
     */
    private FeedingPresenter dataLoader;

    /**
     * Adapter index last passed to selectWeek. showWeekTeeth scrolls back to it when no entry is
     * found at any age down to 0.
     */
    private int selectedPosition;

    /**
     * Tab index that initViews reads once for the initial highlight: 0 is eruption and 1 is
     * shedding.
     */
    private int selectedTab = 0;
    private int debug = 0;
    /**
     * Adapter index last selected by centerOnCurrentWeek. Centring on the same item again, such as
     * the idle event after its own smoothScrollBy, does not select it a second time.
     */
    private int lastCenteredWeek = 0;

    /**
     * Gate for auto-centring. The listener clears it while a centring runs and its Handler sets it
     * again 100 ms later.
     */
    private boolean autoCenterAllowed = true;
    private boolean scrollSettled = true;
    /**
     * Eruption month to preselect, taken from the summary total and capped at 36, the slider
     * length. It stays -1 until a summary has been accepted.
     */
    private int primaryMonthCount = -1;
    /**
     * Shedding year to preselect, clamped by showFeedDays to 6..12. The slider position is this
     * value minus 6, so 6 maps to the first item and 12 to the seventh.
     */
    private int secondaryMonthCount = -1;
    /**
     * Scratch value for the group loop in refreshTeethView; it holds the label colour of the last
     * group painted.
     */
    private int toothColor;
    /**
     * Comma-separated tooth codes of the entry matched by the last showWeekTeeth call, or empty
     * when nothing matched.
     */
    private String currentToothCodes = "";

    private ArrayList tabTitles;
    /**
     * Eruption entries, read as ToothEruptionPojo. The list is stored only when exactly 20 arrive,
     * so index tooth_index - 1 in showToothPopup stays within 0..19 for every tooth_index passed
     * in this class.
     */
    private ArrayList eruptionList;
    /**
     * Shedding entries, read as TeethReferenceShedding, stored under the same 20-entry rule as
     * eruptionList.
     */
    private ArrayList sheddingList;

    private Drawable tabSelected;
    private Drawable tabUnSelected;
    /**
     * Set after showToothPopup adds a banner. selectWeek and onClick check it so that they remove
     * banners before anything else happens.
     */
    private boolean popupShowing;
    /**
     * True on the eruption tab and false on the shedding tab. onViewCreated sets it, and the two
     * tab clicks flip it.
     */
    private boolean eruptionMode;

    private MonthAdapter weekAdapter;
    private String[] spareStrings = new String[2];
    /**
     * Set when showToothPopup adds bcvPopup2. hidePopup removes that view only while this is true,
     * and then clears it together with popupShowing.
     */
    private boolean hasSecondaryPopup = false;
    /**
     * Set when refreshTeethView preselects a shedding year. The next centring on the shedding tab
     * then selects adapter index 0, whatever item is centred, and clears the flag.
     */
    private boolean firstCenter = false;
    private boolean eruptionScrollEnabled = true;
    private boolean sheddingScrollEnabled = true;
    /**
     * Prefix passed to the analytics calls. The tab clicks replace it with an eruption path or a
     * shedding path.
     */
    private String analyticsPath = "Baby Allator Tool|Reference|Community";
    /**
     * BannerConnectorView added for the entry whose list index is even; hidePopup removes it from
     * rlMainNew.
     */
    private BannerConnectorView bcvPopup;
    /**
     * BannerConnectorView added for the odd-index entry of a pair of teeth.
     */
    private BannerConnectorView bcvPopup2;
    private HashMap eruptionMap;
    private HashMap sheddingMap;
    /**
     * Raw totals from the callbacks, before capping or clamping; they reach the adapter through
     * setPregnancyInfo.
     */
    private int eruptionTotal;
    private int sheddingTotal;
    private boolean isEruptionLoaded;
    private boolean isSheddingLoaded;
    // Becomes true once eruption data has arrived; until then refreshTeethView builds nothing.
    private boolean dataLoaded;
    /**
     * Kept in a field because refreshTeethView and showWeekTeeth call scrollToPosition on it
     * directly, besides the RecyclerView's own smooth scrolls.
     */
    private MyCustomLayoutManagerHorizontal horizontalLayout;
    private RecyclerView recyclerView;
    /**
     * Throttle for month-select analytics. It is false for 500 ms after each tracked user
     * selection.
     */
    private boolean tracked = true;
    /**
     * Time of the last accepted click. It becomes 0 after a click is dropped by the debounce in
     * onClick.
     */
    private long mLastClickTime = 0;
    private boolean viewCreated = true;
    /**
     * While true, the next shedding tooth banner records no analytics. The shedding tab click sets
     * it, and showToothPopup clears it on its next shedding pass.
     */
    private boolean skipSheddingTrack = true;
    /**
     * While true, the next even-index banner records no analytics at all. showToothPopup clears it
     * after its first even-index call.
     */
    public boolean skipFirstToothTrack = true;

    public TeethEruptionFragment() {
    }

    public static TeethEruptionFragment newInstance() {
        return new TeethEruptionFragment();
    }

    /**
     * Binds every view, wires the click listeners and the slider's layout manager, and paints the
     * tab row. It needs activity and tabTitles set first, which onViewCreated does before calling
     * it.
     */
    private void initViews(View view) {
        // The presenter gets this fragment as its view before any request method can use it.
        dataLoader = new FeedingPresenter(this);
        rlMainNew = view.findViewById(eltalia.parenting.R.id.parentMain);
        linearLayout2 = view.findViewById(eltalia.parenting.R.id.llPopupView);
        selectedToothName = view.findViewById(eltalia.parenting.R.id.selectedToothName);
        tvSelectedToothDetail = view.findViewById(eltalia.parenting.R.id.tvSelectedToothDetail);
        tvFooterMessage = view.findViewById(eltalia.parenting.R.id.tvFooterMessage);
        // The footer starts hidden, and no method in this class shows it again.
        tvFooterMessage.setVisibility(View.GONE);
        header = view.findViewById(eltalia.parenting.R.id.header);
        toothLayout5 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool5l);
        tooth5L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_1);
        tvTool5L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool5L);
        toothLayout6 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_toor6r);
        tooth6R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_1);
        tvTool6R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool6r);
        toothLayout16 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool16l);
        tooth16L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_2);
        tvTool16L_ = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool16L);
        toothLayout15 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_toor15r);
        tooth15r = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_2);
        tvTool15r = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool15r);
        toothLayout17 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool17l);
        tooth17l = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_3);
        tvTool17l = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool17l);
        toothLayout14 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool14r);
        tooth14r = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_3);
        tvTool14r = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool14r);
        toothLayout4 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool4l);
        tooth4L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_4);
        tvTool4L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool4L);
        toothLayout7 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool7r);
        tooth7R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_4);
        tvTool7R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool7r);
        toothLayout19 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool19l);
        tooth19L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_5);
        tvTool19L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool19L);
        toothLayout12 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool12r);
        tooth12R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_5);
        tvTool12R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool12r);
        toothLayout2 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool2l);
        tooth2L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_6);
        tvTool2L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool2L);
        toothLayout9 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool9r);
        tooth9R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_6);
        tvTool9R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool9r);
        toothLayout18 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool18l);
        tooth18L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_7);
        tvTool18L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool18L);
        toothLayout13 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool13r);
        tooth13R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_7);
        tvTool13R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool13r);
        toothLayout3 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool3l);
        tooth3L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_8);
        tvTool3L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool3L);
        toothLayout8 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool8r);
        tooth8R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_8);
        tvTool8R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool8r);
        toothLayout1 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool1l);
        tooth1L = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_5l_9);
        tvTool1L = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool1L);
        toothLayout10 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool10r);
        tooth10R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_9);
        tvTool10R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool10r);
        toothLayout20 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool20l);
        tooth20l = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6l_1);
        tvTool20l = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool20L);
        toothLayout11 = (RelativeLayout) view.findViewById(eltalia.parenting.R.id.rl_tool11r);
        tooth11R = (ImageView) view.findViewById(eltalia.parenting.R.id.tool_6r_10);
        tvTool11R = (TextView) view.findViewById(eltalia.parenting.R.id.tv_tool11r);
        tvEruptionTab = (TextView) view.findViewById(eltalia.parenting.R.id.tvEruptionTab);
        tvSheddingTab = (TextView) view.findViewById(eltalia.parenting.R.id.tvSheddingTab);
        ivEruptionTab = (ImageView) view.findViewById(eltalia.parenting.R.id.ivEruptionTab);
        ivSheddingTab = (ImageView) view.findViewById(eltalia.parenting.R.id.ivSheddingTab);
        tvLoading = (TextView) view.findViewById(eltalia.parenting.R.id.tvLoading);
        tvErrorMessage = (TextView) view.findViewById(eltalia.parenting.R.id.tvErrorMessage);

        // Both tabs and the info button share onClick, which tells them apart by view id.
        view.findViewById(eltalia.parenting.R.id.rlEruptionTab).setOnClickListener(this);
        view.findViewById(eltalia.parenting.R.id.btnDetails).setOnClickListener(this);
        view.findViewById(eltalia.parenting.R.id.rlSheddingTab).setOnClickListener(this);
        view.findViewById(eltalia.parenting.R.id.detailsContainer).setVisibility(View.VISIBLE);
        // Each of the 20 tooth containers routes to onClick, which opens the banners for that
        // tooth and a fixed partner tooth.
        toothLayout5.setOnClickListener(this);
        toothLayout6.setOnClickListener(this);
        toothLayout16.setOnClickListener(this);
        toothLayout15.setOnClickListener(this);
        toothLayout17.setOnClickListener(this);
        toothLayout14.setOnClickListener(this);
        toothLayout4.setOnClickListener(this);
        toothLayout7.setOnClickListener(this);
        toothLayout19.setOnClickListener(this);
        toothLayout12.setOnClickListener(this);
        toothLayout2.setOnClickListener(this);
        toothLayout9.setOnClickListener(this);
        toothLayout18.setOnClickListener(this);
        toothLayout13.setOnClickListener(this);
        toothLayout3.setOnClickListener(this);
        toothLayout8.setOnClickListener(this);
        toothLayout1.setOnClickListener(this);
        toothLayout10.setOnClickListener(this);
        toothLayout20.setOnClickListener(this);
        toothLayout11.setOnClickListener(this);
        horizontalLayout = new MyCustomLayoutManagerHorizontal(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView = (RecyclerView) view.findViewById(eltalia.parenting.R.id.week_recycler);
        recyclerView.setLayoutManager(horizontalLayout);

        // setTabTitles reads tabTitles and hides ivSheddingTab. setTabSelectedUnselected, called
        // next, then sets the icon visibility again for the selected tab.
        setTabTitles();
        setTabSelectedUnselected(selectedTab);
        InternalImageStorageUtils.loadSvgIntoView(activity, getString(R.string.teeth_header_image), header, "");
        // On this first call dataLoaded is still false, pendingToothCodes is null and no banner
        // exists, so nothing is built or removed.
        refreshTeethView();
    }

    /**
     * Selects adapter position newPosition: it hides banners, marks the adapter and shows the
     * teeth for the matching age. An empty from means the call came from code and is not tracked;
     * "click" and "scroll" count as user selections.
     */
    private void selectWeek(int newPosition, String from) {
        // Only non-empty from values are tracked, and at most once per 500 ms window. The label is
        // newPosition + 1 on either tab, so position 4 is sent as "5 Months".
        if (!from.equals("") && tracked) {
            tracked = false;
            try {
                AnalyticsEvents.trackAllatorMonthSelect(analyticsPath, (newPosition + 1) + " Months");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reopens the tracking gate half a second later, posted to the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tracked = true;
                }
            }, 500);
        }

        // Banners from the previous selection are removed before showWeekTeeth can add new ones.
        if (popupShowing)
            hidePopup();

        Logger.getInstance().logError(logTag, "newPosition   :  " + newPosition + "   from  :  " + from);
        weekAdapter.setSelectedPosition(newPosition);
        selectedPosition = newPosition;
        // Eruption positions map to month position + 1, so index 0 is month 1. Shedding positions
        // map to year position + 6, so index 0 is year 6 and index 6 is year 12.
        if (eruptionMode)
            showWeekTeeth(newPosition+1);
        else
            showWeekTeeth(newPosition+6);
    }

    /**
     * Tooth codes currently drawn highlighted. applyPendingToothLabels repaints them with base
     * images and empties the list, and showToothCodes fills it again.
     */
    private ArrayList<String> pendingToothCodes;

    /**
     * Undoes the last highlight. Each pending code gets its group's base image (eruption or plain
     * set, by mode) and the mode's label colour, and then the list is cleared. A null or empty
     * list changes nothing.
     */
    private void applyPendingToothLabels() {
        if (pendingToothCodes != null && pendingToothCodes.size() > 0) {

            int toothColor1;
            if (eruptionMode)
                toothColor1 = activity.getResources().getColor(R.color.tooth_label_eruption);
            else
                toothColor1 = activity.getResources().getColor(R.color.tooth_label_default);

            String toothText = "";


            for (int i = 0; i < pendingToothCodes.size(); i++) {

                if (pendingToothCodes.get(i) != null && pendingToothCodes.get(i).trim().length() > 0) {
                    // Codes fall into five groups of four: 1/10/11/20, 2/9/12/19, 3/8/13/18,
                    // 4/7/14/17 and 5/6/15/16, the same groups refreshTeethView paints. A code
                    // outside 1..20 matches no tooth view below.
                    if (pendingToothCodes.get(i).equalsIgnoreCase("1") || pendingToothCodes.get(i).equalsIgnoreCase("10") || pendingToothCodes.get(i).equalsIgnoreCase("11") || pendingToothCodes.get(i).equalsIgnoreCase("20")) {

                        if (eruptionMode) {
                            toothText = getString(R.string.eruption_tooth_group1);
                        } else {
                            toothText = getString(R.string.plain_tooth_group1);
                        }

                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("2") || pendingToothCodes.get(i).equalsIgnoreCase("9") || pendingToothCodes.get(i).equalsIgnoreCase("12") || pendingToothCodes.get(i).equalsIgnoreCase("19")) {

                        if (eruptionMode) {
                            toothText = getString(R.string.eruption_tooth_group2);
                        } else {
                            toothText = getString(R.string.plain_tooth_group2);
                        }

                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("3") || pendingToothCodes.get(i).equalsIgnoreCase("8") || pendingToothCodes.get(i).equalsIgnoreCase("13") || pendingToothCodes.get(i).equalsIgnoreCase("18")) {
                        if (eruptionMode) {
                            toothText = getString(R.string.eruption_tooth_group3);
                        } else {
                            toothText = getString(R.string.plain_tooth_group3);
                        }
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("4") || pendingToothCodes.get(i).equalsIgnoreCase("7") || pendingToothCodes.get(i).equalsIgnoreCase("14") || pendingToothCodes.get(i).equalsIgnoreCase("17")) {
                        if (eruptionMode) {
                            toothText = getString(R.string.eruption_tooth_group4);
                        } else {
                            toothText = getString(R.string.plain_tooth_group4);
                        }
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("5") || pendingToothCodes.get(i).equalsIgnoreCase("6") || pendingToothCodes.get(i).equalsIgnoreCase("15") || pendingToothCodes.get(i).equalsIgnoreCase("16")) {
                        if (eruptionMode) {
                            toothText = getString(R.string.eruption_tooth_group5);
                        } else {
                            toothText = getString(R.string.plain_tooth_group5);
                        }
                    }

                    // Each code names exactly one tooth; its ImageView and label are picked here.
                    if (pendingToothCodes.get(i).equalsIgnoreCase("1")) {
                        setToothImageAndColor(tooth1L, tvTool1L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("2")) {
                        setToothImageAndColor(tooth2L, tvTool2L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("3")) {

                        setToothImageAndColor(tooth3L, tvTool3L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("4")) {
                        setToothImageAndColor(tooth4L, tvTool4L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("5")) {
                        setToothImageAndColor(tooth5L, tvTool5L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("6")) {
                        setToothImageAndColor(tooth6R, tvTool6R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("7")) {
                        setToothImageAndColor(tooth7R, tvTool7R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("8")) {

                        setToothImageAndColor(tooth8R, tvTool8R, toothText, toothColor1);

                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("9")) {
                        setToothImageAndColor(tooth9R, tvTool9R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("10")) {

                        setToothImageAndColor(tooth10R, tvTool10R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("11")) {
                        setToothImageAndColor(tooth11R, tvTool11R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("12")) {

                        setToothImageAndColor(tooth12R, tvTool12R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("13")) {

                        setToothImageAndColor(tooth13R, tvTool13R, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("14")) {
                        setToothImageAndColor(tooth14r, tvTool14r, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("15")) {
                        setToothImageAndColor(tooth15r, tvTool15r, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("16")) {
                        setToothImageAndColor(tooth16L, tvTool16L_, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("17")) {
                        setToothImageAndColor(tooth17l, tvTool17l, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("18")) {
                        setToothImageAndColor(tooth18L, tvTool18L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("19")) {
                        setToothImageAndColor(tooth19L, tvTool19L, toothText, toothColor1);
                    } else if (pendingToothCodes.get(i).equalsIgnoreCase("20")) {
                        setToothImageAndColor(tooth20l, tvTool20l, toothText, toothColor1);
                    }
                }
            }

            // Clearing matters because showToothCodes appends to this list. Old codes left in it
            // would be redrawn and would shift which codes count as the last two.
            if (pendingToothCodes != null && pendingToothCodes.size() > 0)
                pendingToothCodes.clear();
        }
    }

    /**
     * Rebuilds the screen for the current mode. It restores highlighted teeth and removes banners,
     * then, once eruption data has arrived, repaints all 20 teeth, recreates the slider adapter
     * and selects the starting age, which in turn highlights that age's teeth. It runs after each
     * accepted data callback and after each tab click that finds its list cached.
     */
    private void refreshTeethView() {
        // Wrapped in try, so an exception while restoring labels or removing banners does not stop
        // the rebuild below.
        try {
            applyPendingToothLabels();
            hidePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dataLoaded) {
            // The loop below repaints every tooth, so pending codes are dropped here rather than
            // restored one by one.
            if (pendingToothCodes != null && pendingToothCodes.size() > 0)
                pendingToothCodes.clear();

            // One pass per group of four teeth. Each pass picks the eruption or plain image and
            // the label colour by mode, then applies them to that group's four views.
            for (int i = 0; i < 5; i++) {

                String toothText = "";
                if (i == 0) {

                    if (eruptionMode) {
                        toothText = getString(R.string.eruption_tooth_group1);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_eruption);
                    } else {
                        toothText = getString(R.string.plain_tooth_group1);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_default);
                    }
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth1L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth10R, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth20l, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth11R, "");
                    tvTool1L.setTextColor(toothColor);
                    tvTool10R.setTextColor(toothColor);
                    tvTool20l.setTextColor(toothColor);
                    tvTool11R.setTextColor(toothColor);

                } else if (i == 1) {

                    if (eruptionMode) {
                        toothText = getString(R.string.eruption_tooth_group2);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_eruption);
                    } else {
                        toothText = getString(R.string.plain_tooth_group2);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_default);
                    }
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth19L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth12R, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth2L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth9R, "");
                    tvTool19L.setTextColor(toothColor);
                    tvTool12R.setTextColor(toothColor);
                    tvTool2L.setTextColor(toothColor);
                    tvTool9R.setTextColor(toothColor);
                } else if (i == 2) {
                    if (eruptionMode) {
                        toothText = getString(R.string.eruption_tooth_group3);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_eruption);
                    } else {
                        toothText = getString(R.string.plain_tooth_group3);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_default);
                    }
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth3L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth8R, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth18L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth13R, "");
                    tvTool3L.setTextColor(toothColor);
                    tvTool8R.setTextColor(toothColor);
                    tvTool18L.setTextColor(toothColor);
                    tvTool13R.setTextColor(toothColor);
                } else if (i == 3) {

                    if (eruptionMode) {
                        toothText = getString(R.string.eruption_tooth_group4);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_eruption);
                    } else {
                        toothText = getString(R.string.plain_tooth_group4);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_default);
                    }
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth17l, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth14r, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth4L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth7R, "");
                    tvTool17l.setTextColor(toothColor);
                    tvTool14r.setTextColor(toothColor);
                    tvTool4L.setTextColor(toothColor);
                    tvTool7R.setTextColor(toothColor);
                } else if (i == 4) {
                    if (eruptionMode) {
                        toothText = getString(R.string.eruption_tooth_group5);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_eruption);
                    } else {
                        toothText = getString(R.string.plain_tooth_group5);
                        toothColor = activity.getResources().getColor(R.color.tooth_label_default);
                    }
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth5L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth6R, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth16L, "");
                    InternalImageStorageUtils.loadSvgIntoView(activity, toothText, tooth15r, "");
                    tvTool5L.setTextColor(toothColor);
                    tvTool6R.setTextColor(toothColor);
                    tvTool16L_.setTextColor(toothColor);
                    tvTool15r.setTextColor(toothColor);
                }

            }

            // Eruption slider: 36 month items with initial index primaryMonthCount - 1. Clicks are
            // routed to selectWeek as user selections.
            if (eruptionMode) {
                weekAdapter = new MonthAdapter(buildWeekItems(), getActivity(), new MonthAdapter.OnMonthClickListener() {
                    @Override
                    public void onMonthClick(int position) {
                        selectWeek(position, "click");

                    }
                }, primaryMonthCount - 1, false);

                // Old scroll listeners are dropped here, and a new one is added only after the
                // delay at the end. Scrolls started in this method therefore reach no listener
                // until that delay has passed.
                recyclerView.clearOnScrollListeners();
                boolean show = isCommunityAvailable();
                // The adapter receives the raw total, false for the eruption tab, and the login
                // state.
                weekAdapter.setPregnancyInfo(eruptionTotal, false, show);
                recyclerView.setAdapter(weekAdapter);
                // With a birth date set, the last month is preselected only when the child is at
                // least 3 years old. Otherwise this block positions nothing, and the selection
                // further down still applies.
                if (ActivityBabyAllatorTracker.selectedChildDob != null && ActivityBabyAllatorTracker.selectedChildDob.trim().length() > 0) {
                    // Whole years by integer division: 1,100 days gives 3 and 1,094 gives 2. A
                    // date daysBetween cannot parse gives 0 days, which counts as 0 years.
                    long babyAge = daysBetween(ActivityBabyAllatorTracker.selectedChildDob, AppUtils2.getCurrentDateDashed()) / 365;
                    if (babyAge >= 3 && primaryMonthCount != -1) {
                        weekAdapter.setCurrentPosition(weekAdapter.getItemCount() - 1);
                        weekAdapter.updateSelectedPosition(weekAdapter.getItemCount() - 1);
                        horizontalLayout.scrollToPosition(weekAdapter.getItemCount() - 1);
                        recyclerView.smoothScrollToPosition(weekAdapter.getItemCount() - 1);
                    }

                } else if (primaryMonthCount != -1) {
                    // With no birth date, the slider moves to the summary's month; for example,
                    // primaryMonthCount 12 brings index 11 into view.
                    weekAdapter.setCurrentPosition(primaryMonthCount - 1);
                    weekAdapter.updateSelectedPosition(primaryMonthCount - 1);
                    horizontalLayout.scrollToPosition(primaryMonthCount - 1);
                    recyclerView.smoothScrollToPosition(primaryMonthCount - 1);
                }
            } else {
                // Shedding slider: seven year items, 6 through 12, with the same click routing as
                // the eruption slider.
                weekAdapter = new MonthAdapter(buildWeekItems(), getActivity(), new MonthAdapter.OnMonthClickListener() {
                    @Override
                    public void onMonthClick(int position) {
                        selectWeek(position, "click");
                    }
                }, secondaryMonthCount - 1, false);

                recyclerView.clearOnScrollListeners();
                boolean show = isCommunityAvailable();
                weekAdapter.setPregnancyInfo(sheddingTotal, true, show);
                recyclerView.setAdapter(weekAdapter);
                // Once shedding data is stored, secondaryMonthCount is within 6..12, so index
                // count - 6 lies in 0..6; for example, 9 selects index 3, which is year 9. The
                // value 6, and -1 before data, both fall to index 0.
                if (secondaryMonthCount > 6) {
                    weekAdapter.setCurrentPosition(secondaryMonthCount - 6);
                    weekAdapter.updateSelectedPosition(secondaryMonthCount - 6);
                    horizontalLayout.scrollToPosition(secondaryMonthCount - 6);
                } else {
                    weekAdapter.setCurrentPosition(0);
                    weekAdapter.updateSelectedPosition(0);
                    horizontalLayout.scrollToPosition(0);
                }
            }

            // Selects the starting age through selectWeek with an empty from. This highlights that
            // age's teeth without analytics. A month count of 0 selects nothing.
            if (eruptionMode) {
                if (primaryMonthCount != 0) {
                    // Month 1 is index 0, the first item, so no smooth scroll is started for it;
                    // later months scroll first.
                    if (primaryMonthCount == 1) {

                        weekAdapter.setSelectedPosition(primaryMonthCount - 1);
                        weekAdapter.notifyDataSetChanged();
                        selectWeek(primaryMonthCount - 1, "");
                    } else {
                        recyclerView.smoothScrollToPosition(primaryMonthCount - 1);
                        weekAdapter.setCurrentPosition(primaryMonthCount - 1);
                        weekAdapter.setSelectedPosition(primaryMonthCount - 1);
                        weekAdapter.notifyDataSetChanged();
                        selectWeek(primaryMonthCount - 1, "");
                    }
                }
            } else {
                // secondaryMonthCount is at least 6 once shedding data has been stored, so this
                // branch runs then. The initial -1 skips it.
                if (secondaryMonthCount > 0) {
                    // Makes the next centring on this tab select index 0; centerOnCurrentWeek
                    // reads and clears it.
                    firstCenter = true;
                    if (secondaryMonthCount == 6) {

                        weekAdapter.setSelectedPosition(0);
                        weekAdapter.notifyDataSetChanged();
                        selectWeek(0, "");
                    } else {

                        recyclerView.smoothScrollToPosition(secondaryMonthCount - 6);
                        weekAdapter.setCurrentPosition(secondaryMonthCount - 6);
                        weekAdapter.setSelectedPosition(secondaryMonthCount - 6);
                        weekAdapter.notifyDataSetChanged();
                        selectWeek(secondaryMonthCount - 6, "");
                    }
                }
            }


            // The listener is attached one second later, after the scrolls started above have had
            // time to run, so they do not start a centring straight away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logError(logTag, "current mont on scroll : " + primaryMonthCount);
                    recyclerView.addOnScrollListener(new ScrollListener());
                }
            }, 1000);
        }


    }

    /**
     * Paints tab1 as selected and tab2 as unselected: white text against tab_text_unselected, with
     * backgrounds picked by type. Type 1 means the left tab is selected, and any other value means
     * the right tab is.
     */
    private void setTabSelected(TextView tab1, TextView tab2, int type) {
        tab1.setTextColor(Color.WHITE);
        tab2.setTextColor(activity.getResources().getColor(R.color.tab_text_unselected));

        if (type == 1) {
            tabSelected = getResources().getDrawable(R.drawable.tab_left_selected);
            tabUnSelected = getResources().getDrawable(R.drawable.tab_right_unselected);
        } else {
            tabSelected = getResources().getDrawable(R.drawable.tab_right_selected);
            tabUnSelected = getResources().getDrawable(R.drawable.tab_left_unselected);
        }

        tab1.setBackground(tabSelected);
        tab2.setBackground(tabUnSelected);
    }

    /**
     * Index 0 highlights eruption and 1 highlights shedding, and only the selected tab's icon is
     * visible. Any other index changes nothing.
     */
    private void setTabSelectedUnselected(int tab_index) {

        switch (tab_index) {
            case 0:
                setTabSelected(tvEruptionTab, tvSheddingTab, 1);
                ivEruptionTab.setVisibility(View.VISIBLE);
                ivSheddingTab.setVisibility(View.INVISIBLE);
                break;
            case 1:
                setTabSelected(tvSheddingTab, tvEruptionTab, 2);
                ivEruptionTab.setVisibility(View.INVISIBLE);
                ivSheddingTab.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Copies the first two tabTitles entries into the tab labels, in order eruption then shedding,
     * and ignores any further entries. tabTitles must not be null.
     */
    private void setTabTitles() {

        for (int i = 0; i < tabTitles.size(); i++) {
            switch (i) {
                case 0:
                    tvEruptionTab.setText((CharSequence) tabTitles.get(i));
                    break;
                case 1:
                    tvSheddingTab.setText((CharSequence) tabTitles.get(i));
                    // The shedding icon starts GONE here; setTabSelectedUnselected later switches
                    // it between VISIBLE and INVISIBLE.
                    ivSheddingTab.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Finds the entry for age current (a month on eruption, a year on shedding) by comparing its
     * start value as text, then highlights its teeth. When no entry starts at that age, it retries
     * one lower, down to 0, so the nearest earlier entry wins. With entries starting at 6 and 9,
     * current 8 shows the teeth of the month-6 entry.
     */
    private void showWeekTeeth(int current) {


        // Reset, so that a miss reads as empty rather than reusing the previous match.
        currentToothCodes = "";
        if (eruptionMode) {


            if (eruptionList != null && eruptionList.size() > 0) {
                // The loop does not stop at a match, so if two entries share a start value the
                // later one is used.
                for (int i = 0; i < eruptionList.size(); i++) {
                    if (((ToothEruptionPojo) eruptionList.get(i)).getStartMonthEruption().equalsIgnoreCase("" + current)) {
                        currentToothCodes = ((ToothEruptionPojo) eruptionList.get(i)).getHighlightedTeeth();
                    }
                }
            }

        } else {


            if (sheddingList != null && sheddingList.size() > 0) {
                for (int i = 0; i < sheddingList.size(); i++) {
                    if (((TeethReferenceShedding) sheddingList.get(i)).getStartYearShedding().equalsIgnoreCase("" + current)) {
                        currentToothCodes = ((TeethReferenceShedding) sheddingList.get(i)).getHighlightedTeeth();
                    }
                }
            }
        }

        // fromRV is true here, so showToothCodes also opens banners for the last two codes.
        if (currentToothCodes.trim().length() > 0) {
            showToothCodes(currentToothCodes, true);
        } else {
            // Each miss recurses one age lower, so month 36 takes at most 37 calls to reach 0.
            if (current > 0)
                showWeekTeeth(current - 1);
            else {
                // Nothing matched at any age: the slider stays on the selected index, and any
                // pending teeth are repainted with base images.
                if (selectedPosition >= 0) {
                    horizontalLayout.scrollToPosition(selectedPosition);
                    applyPendingToothLabels();
                }
            }
        }


    }

    /**
     * Counts whole days from olddate to newDate, both in dd-MMM-yyyy with English month
     * abbreviations. A parse failure is caught and gives 0. A later olddate gives a negative
     * count.
     */
    public static long daysBetween(String olddate, String newDate) {
        long diff2 = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date oldDate = dateFormat.parse(olddate);
            Date date = dateFormat.parse(newDate);

            long diff = date.getTime() - oldDate.getTime(); //result in millis
            // TimeUnit.DAYS.convert truncates toward zero, so a span of 47 hours counts as 1 day.
            diff2 = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diff2;
    }

    /**
     * Copies values into a new list in their order; null or empty input gives an empty list. Both
     * branches of the mode test add the same value.
     */
    private ArrayList toStringList(List<String> values) {
        ArrayList<String> array = new ArrayList<String>();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                if (eruptionMode) {
                    array.add(values.get(i));
                } else {
                    array.add(values.get(i));

                }

            }
        }
        return array;
    }

    /**
     * Snaps the slider after the user lets go. When scrolling stops, centerOnCurrentWeek centres
     * the item under the middle and selects it.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        private boolean scrollEnabled = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            new StringBuilder().append("i ==>").append(newState);

            // Only SCROLL_STATE_IDLE is acted on; dragging and settling states are ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // autoCenterAllowed blocks re-entry for 100 ms, so an idle event that arrives
                // right after a centring does not start a second one at once.
                if (autoCenterAllowed && scrollSettled) {
                    autoCenterAllowed = false;
                    centerOnCurrentWeek();

                    // Re-enables centring after 100 ms, posted to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoCenterAllowed = true;
                        }
                    }, 100);
                }

                scrollSettled = true;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            debug = dx;
            new StringBuilder().append("dx ==>").append(debug);
        }
    }


    /**
     * Builds the slider items for the current mode: 36 months labelled 01 to 36 on eruption, or
     * years 06 to 12 on shedding. Ages below 10 get a leading zero.
     */
    public ArrayList buildWeekItems() {

        ArrayList items = new ArrayList();

        if (eruptionMode) {

            for (int i = 0; i < 36; i++) {
                AgeSliderModel pojo = new AgeSliderModel();
                // i < 9 covers ages 1 to 9, so age 9 becomes "09" and age 10 stays "10".
                if (i < 9)
                    pojo.setAge("0" + (i + 1));
                else {
                    pojo.setAge((i + 1) + "");
                }
                // Only index 0, month 1, uses the singular unit.
                if (i == 0)
                    pojo.setTile(getActivity().getString(R.string.eruption_age_unit_single));
                else {
                    pojo.setTile(getActivity().getString(R.string.eruption_age_unit));
                }


                items.add(pojo);
            }
        } else {

            // i runs 5..11 and the age is i + 1, so the items are years 6..12, seven in all, and
            // adapter index n means year n + 6.
            for (int i = 5; i < 12; i++) {

                AgeSliderModel pojo = new AgeSliderModel();
                if (i < 9)
                    pojo.setAge("0" + (i + 1));
                else {
                    pojo.setAge((i + 1) + "");
                }

                // Because i starts at 5, this test never passes, and each shedding item gets
                // shedding_age_unit.
                if (i == 0)
                    pojo.setTile(getActivity().getString(R.string.shedding_age_unit_single));
                else {
                    pojo.setTile(getActivity().getString(R.string.shedding_age_unit));
                }

                items.add(pojo);
            }
        }

        return items;
    }


    /**
     * Starts loading for the active tab. Eruption mode asks the presenter with loadFeedSummary for
     * the selected child, and shedding mode hands over to requestSheddingData. Without network it
     * only calls showHeader on the host, which must be a BaseCommunityActivity or the cast throws
     * ClassCastException.
     */
    public void requestEruptionData() {
        isEruptionLoaded = true;
        // Lazy creation covers a call made before initViews has created the presenter.
        if (dataLoader == null) {
            dataLoader = new FeedingPresenter(this);
        }
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (eruptionMode)
                dataLoader.loadFeedSummary(ActivityBabyAllatorTracker.selectedChildId);
            else
                requestSheddingData();
        } else
            ((BaseCommunityActivity) activity).showHeader();
    }

    /**
     * Asks the presenter for shedding data for the selected child through loadFeedDays. When
     * offline it calls showHeader on the host instead.
     */
    public void requestSheddingData() {
        isSheddingLoaded = true;
        if (dataLoader == null) {
            dataLoader = new FeedingPresenter(this);
        }
        if (AppUtils2.isNetworkAvailable(activity)) {
            dataLoader.loadFeedDays(ActivityBabyAllatorTracker.selectedChildId);
        } else
            ((BaseCommunityActivity) activity).showHeader();
    }

    /**
     * Removes the banners, hides the detail panel and shows the loading and error texts again.
     * Nothing happens before the first banner has been created. bcvPopup2 is removed only while
     * hasSecondaryPopup is set.
     */
    public void hidePopup() {
        if (bcvPopup != null) {
            // The detail panel and the two status texts swap visibility with showToothPopup, which
            // shows the panel and hides the texts.
            linearLayout2.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.VISIBLE);
            rlMainNew.removeView(bcvPopup);
            if (bcvPopup2 != null && hasSecondaryPopup) {
                rlMainNew.removeView(bcvPopup2);
                hasSecondaryPopup = false;
                popupShowing = false;
            }
        }
    }

    @Override
    public void showDaysError(String error, int code) {

    }

    /**
     * Eruption data is accepted only when exactly 20 entries arrive, one per tooth view; otherwise
     * only eruptionTotal changes. The month count is capped at 36, the slider's length: a total of
     * 40 gives 36, and a total of 7 gives 7.
     */
    @Override
    public void showFeedSummary(ArrayList shedding, int total, HashMap map) {
        eruptionTotal = total;

        if (shedding != null && shedding.size() == 20) {
            eruptionList = shedding;
            eruptionMap = map;
            primaryMonthCount = total > 36 ? 36 : total;
            // Only this callback sets dataLoaded, so shedding data on its own never builds the
            // view.
            if (!dataLoaded) {
                dataLoaded = true;
            }

            // Rebuilds for whichever mode is active now, which may be shedding if the tab changed
            // while loading.
            refreshTeethView();
        }

    }


    /**
     * Shedding data: total is clamped to the slider's range 6..12, so 3 becomes 6 and 15 becomes
     * 12, while sheddingTotal keeps the raw value. The list is stored only when it has 20 entries,
     * and refreshTeethView builds nothing until eruption data has also arrived.
     */
    @Override
    public void showFeedDays(ArrayList shedding, int total, HashMap map) {
        sheddingTotal = total;
        if (total < 6)
            total = 6;

        if (total > 12)
            total = 12;

        if (shedding != null && shedding.size() == 20) {
            sheddingList = shedding;
            sheddingMap = map;
            secondaryMonthCount = total;
            refreshTeethView();
        }

    }

    @Override
    public void showSummaryError(String error, int code) {

    }

    /**
     * Highlights the teeth in a comma-separated code list such as "1, 10", after clearing the
     * previous highlight and banners. In eruption mode only the last two codes get highlight
     * images and earlier codes keep plain images; in shedding mode every code is highlighted. With
     * fromRV true, the last two codes also open banners.
     */
    public void showToothCodes(String vaccineCodes, boolean fromRV) {
        // The old highlight is restored before new codes are added, because the list below is
        // appended to rather than replaced.
        if (pendingToothCodes != null && pendingToothCodes.size() > 0) {
            hidePopup();
            applyPendingToothLabels();
        }

        // Every highlighted label uses the tooth_label_default colour, whatever the mode.
        int grey = activity.getResources().getColor(R.color.tooth_label_default);

        if (vaccineCodes != null && vaccineCodes.trim().length() > 0) {

            if (pendingToothCodes == null)
                pendingToothCodes = new ArrayList<>();

            // The split pattern trims spaces around commas, so "3 , 8" yields 3 and 8. Codes are
            // compared as text, so "03" matches no tooth.
            pendingToothCodes.addAll(toStringList(Arrays.asList((vaccineCodes.split("\\s*,\\s*")))));
            if (pendingToothCodes != null) {
                String toothText = "";

                for (int i = 0; i < pendingToothCodes.size(); i++) {
                    if (pendingToothCodes.get(i) != null && pendingToothCodes.get(i).trim().length() > 0) {
                        if (pendingToothCodes.get(i).equalsIgnoreCase("1") || pendingToothCodes.get(i).equalsIgnoreCase("10") || pendingToothCodes.get(i).equalsIgnoreCase("11") || pendingToothCodes.get(i).equalsIgnoreCase("20")) {

                            if (eruptionMode) {
                                // Only the last two codes count as highlighted: with "2,9,1,10",
                                // teeth 1 and 10 get highlight images, and 2 and 9 get plain
                                // images.
                                if (i == pendingToothCodes.size() - 1 || i == pendingToothCodes.size() - 2) {
                                    toothText = getString(R.string.eruption_tooth_highlight_group1);
                                } else {
                                    toothText = getString(R.string.plain_tooth_group1);
                                }

                            } else {
                                toothText = getString(R.string.shedding_tooth_highlight_group1);
                            }

                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("2") || pendingToothCodes.get(i).equalsIgnoreCase("9") || pendingToothCodes.get(i).equalsIgnoreCase("12") || pendingToothCodes.get(i).equalsIgnoreCase("19")) {

                            if (eruptionMode) {
                                if (i == pendingToothCodes.size() - 1 || i == pendingToothCodes.size() - 2) {
                                    toothText = getString(R.string.eruption_tooth_highlight_group2);
                                } else {
                                    toothText = getString(R.string.plain_tooth_group2);
                                }

                            } else {
                                toothText = getString(R.string.shedding_tooth_highlight_group2);
                            }

                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("3") || pendingToothCodes.get(i).equalsIgnoreCase("8") || pendingToothCodes.get(i).equalsIgnoreCase("13") || pendingToothCodes.get(i).equalsIgnoreCase("18")) {
                            if (eruptionMode) {
                                if (i == pendingToothCodes.size() - 1 || i == pendingToothCodes.size() - 2) {
                                    toothText = getString(R.string.eruption_tooth_highlight_group3);
                                } else {
                                    toothText = getString(R.string.plain_tooth_group3);
                                }

                            } else {
                                toothText = getString(R.string.shedding_tooth_highlight_group3);
                            }

                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("4") || pendingToothCodes.get(i).equalsIgnoreCase("7") || pendingToothCodes.get(i).equalsIgnoreCase("14") || pendingToothCodes.get(i).equalsIgnoreCase("17")) {
                            if (eruptionMode) {
                                if (i == pendingToothCodes.size() - 1 || i == pendingToothCodes.size() - 2) {
                                    toothText = getString(R.string.eruption_tooth_highlight_group4);
                                } else {
                                    toothText = getString(R.string.plain_tooth_group4);
                                }

                            } else {
                                toothText = getString(R.string.shedding_tooth_highlight_group4);
                            }

                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("5") || pendingToothCodes.get(i).equalsIgnoreCase("6") || pendingToothCodes.get(i).equalsIgnoreCase("15") || pendingToothCodes.get(i).equalsIgnoreCase("16")) {
                            if (eruptionMode) {
                                if (i == pendingToothCodes.size() - 1 || i == pendingToothCodes.size() - 2) {
                                    toothText = getString(R.string.eruption_tooth_highlight_group5);
                                } else {
                                    toothText = getString(R.string.plain_tooth_group5);
                                }

                            } else {
                                toothText = getString(R.string.shedding_tooth_highlight_group5);
                            }

                        }

                        if (pendingToothCodes.get(i).equalsIgnoreCase("1")) {
                            setToothImageAndColor(tooth1L, tvTool1L, toothText, grey);
                            // fromRV is true when the call comes from an age selection; then each
                            // of the last two codes opens a banner. showToothPopup is passed true,
                            // so it does not call back into this method and no loop forms.
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    // The tooth passed is not always the code's own. Code 1 passes
                                    // tooth_index 10 (list index 9, odd, so a secondary banner),
                                    // and code 10 passes tooth_index 1 (list index 0, even, so the
                                    // primary banner with details), while code 2 passes its own
                                    // index 2. A listed pair of codes therefore yields both
                                    // banners.
                                    showToothPopup(linearLayout2, fromRV, toothLayout10, tvTool10R, 1, 10);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("2")) {
                            setToothImageAndColor(tooth2L, tvTool2L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout2, tvTool2L, 0, 2);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("3")) {
                            setToothImageAndColor(tooth3L, tvTool3L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout8, tvTool8R, 1, 8);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("4")) {
                            setToothImageAndColor(tooth4L, tvTool4L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout4, tvTool4L, 0, 4);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("5")) {
                            setToothImageAndColor(tooth5L, tvTool5L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout6, tvTool6R, 1, 6);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("6")) {
                            setToothImageAndColor(tooth6R, tvTool6R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout5, tvTool5L, 0, 5);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("7")) {
                            setToothImageAndColor(tooth7R, tvTool7R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout7, tvTool7R, 1, 7);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("8")) {
                            setToothImageAndColor(tooth8R, tvTool8R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout3, tvTool3L, 0, 3);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("9")) {
                            setToothImageAndColor(tooth9R, tvTool9R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout9, tvTool9R, 1, 9);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("10")) {
                            setToothImageAndColor(tooth10R, tvTool10R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout1, tvTool1L, 0, 1);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("11")) {
                            setToothImageAndColor(tooth11R, tvTool11R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout11, tvTool11R, 1, 11);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("12")) {

                            setToothImageAndColor(tooth12R, tvTool12R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout19, tvTool19L, 0, 19);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("13")) {

                            setToothImageAndColor(tooth13R, tvTool13R, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout18, tvTool18L, 0, 18);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("14")) {
                            setToothImageAndColor(tooth14r, tvTool14r, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout17, tvTool17l, 0, 17);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("15")) {
                            setToothImageAndColor(tooth15r, tvTool15r, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout15, tvTool15r, 1, 15);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("16")) {
                            setToothImageAndColor(tooth16L, tvTool16L_, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout16, tvTool16L_, 0, 16);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("17")) {
                            setToothImageAndColor(tooth17l, tvTool17l, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout14, tvTool14r, 1, 14);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("18")) {
                            setToothImageAndColor(tooth18L, tvTool18L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout13, tvTool13R, 1, 13);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("19")) {
                            setToothImageAndColor(tooth19L, tvTool19L, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout12, tvTool12R, 1, 12);
                                }
                            }
                        } else if (pendingToothCodes.get(i).equalsIgnoreCase("20")) {
                            setToothImageAndColor(tooth20l, tvTool20l, toothText, grey);
                            if (fromRV) {
                                if (i == pendingToothCodes.size() - 2 || i == pendingToothCodes.size() - 1) {
                                    showToothPopup(linearLayout2, fromRV, toothLayout20, tvTool20l, 0, 20);
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Returns true only when the host's userSession reports a login; the host must be a
     * BaseCommunityActivity.
     */
    public boolean isCommunityAvailable() {
        if (!((BaseCommunityActivity) activity).userSession.isLoggedIn()) {
            return false;
        }
        return true;
    }

    /**
     * Loading is shown through the host's network banner, and hideLoading hides it again.
     */
    @Override
    public void showLoading() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
    }

    @Override
    public void hideLoading() {
        ((BaseCommunityActivity) activity).hideNetworkBanner();
    }

    /**
     * Handles tab switches, the info button and tooth taps. With clicks at T, T+400 and T+600 ms,
     * the second is dropped and resets the stamp to 0, so the third passes.
     */
    @Override
    public void onClick(View v) {

        // A second click within one second is ignored.
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 1000) {
            mLastClickTime = 0;
            return;
        }
        mLastClickTime = now;

        int id = v.getId();

        // Any open banners are removed first, whatever was tapped.
        if (popupShowing)
            hidePopup();

        if (id == eltalia.parenting.R.id.rlEruptionTab) {
            try {
                FirebaseAnalyticsHelper.trackToothEruptionReferenceTab(activity, ActivityBabyAllatorTracker.trackingChildId);
                analyticsPath = "Baby Allator Tool|Reference|Eruption|Community";
                AnalyticsEvents.trackEvent("Baby Allator Tool|Reference|Eruption|Community");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTabSelected(tvEruptionTab, tvSheddingTab, 1);
            ivEruptionTab.setVisibility(View.VISIBLE);
            ivSheddingTab.setVisibility(View.INVISIBLE);
            // The mode changes before the rebuild, so refreshTeethView and showWeekTeeth read the
            // eruption list. Scroll listeners stay cleared until the next refreshTeethView adds
            // one back.
            eruptionMode = true;
            eruptionScrollEnabled = true;
            recyclerView.clearOnScrollListeners();
            // A cached 20-entry list is reused. Otherwise the data is requested, and the rebuild
            // waits for the callback.
            if (eruptionList != null && eruptionList.size() == 20) {
                refreshTeethView();
            } else {
                requestEruptionData();

            }

        } else if (id == eltalia.parenting.R.id.rlSheddingTab) {
            try {
                analyticsPath = "Baby Allator Tool|Reference|Shedding|Community";
                FirebaseAnalyticsHelper.trackToothSheddingTab(activity, ActivityBabyAllatorTracker.trackingChildId);
                AnalyticsEvents.trackEvent(analyticsPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first shedding tooth banner after this tab switch records no analytics.
            skipSheddingTrack = true;
            setTabSelected(tvSheddingTab, tvEruptionTab, 2);
            ivEruptionTab.setVisibility(View.INVISIBLE);
            ivSheddingTab.setVisibility(View.VISIBLE);
            eruptionMode = false;
            sheddingScrollEnabled = true;
            recyclerView.clearOnScrollListeners();
            // Same rule as the eruption tab: reuse a cached 20-entry shedding list, or request it
            // and wait for showFeedDays.
            if (sheddingList != null && sheddingList.size() == 20) {
                refreshTeethView();
            } else {
                requestSheddingData();
            }
        } else if (id == eltalia.parenting.R.id.btnDetails) {
            try {
                AnalyticsEvents.trackAllatorToothSelect(analyticsPath, "Click|Popup");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The info button shows the reference text in a dialog.
            DialogUtils.showMessageDialog(activity, getString(R.string.teeth_reference_info));
        } else if (id == eltalia.parenting.R.id.rl_tool5l) {

            // Each tooth opens the banners of a fixed pair, here teeth 5 and 6. In every branch
            // the call with the odd tooth_index runs first. It sets the detail texts, highlights
            // the entry's teeth and may clear old banners through showToothCodes, so the second
            // call only adds the secondary banner.
            showToothPopup(linearLayout2, false, toothLayout5, tvTool5L, 0, 5);
            showToothPopup(linearLayout2, false, toothLayout6, tvTool6R, 1, 6);
        } else if (id == eltalia.parenting.R.id.rl_toor6r) {
            showToothPopup(linearLayout2, false, toothLayout5, tvTool5L, 0, 5);
            showToothPopup(linearLayout2, false, toothLayout6, tvTool6R, 1, 6);
        } else if (id == eltalia.parenting.R.id.rl_tool16l) {
            showToothPopup(linearLayout2, false, toothLayout15, tvTool15r, 1, 15);
            showToothPopup(linearLayout2, false, toothLayout16, tvTool16L_, 0, 16);
        } else if (id == eltalia.parenting.R.id.rl_toor15r) {
            showToothPopup(linearLayout2, false, toothLayout15, tvTool15r, 1, 15);
            showToothPopup(linearLayout2, false, toothLayout16, tvTool16L_, 0, 16);
        } else if (id == eltalia.parenting.R.id.rl_tool17l) {
            showToothPopup(linearLayout2, false, toothLayout17, tvTool17l, 0, 17);
            showToothPopup(linearLayout2, false, toothLayout14, tvTool14r, 1, 14);
        } else if (id == eltalia.parenting.R.id.rl_tool14r) {
            showToothPopup(linearLayout2, false, toothLayout17, tvTool17l, 0, 17);
            showToothPopup(linearLayout2, false, toothLayout14, tvTool14r, 1, 14);
        } else if (id == eltalia.parenting.R.id.rl_tool4l) {
            showToothPopup(linearLayout2, false, toothLayout7, tvTool7R, 1, 7);
            showToothPopup(linearLayout2, false, toothLayout4, tvTool4L, 0, 4);
        } else if (id == eltalia.parenting.R.id.rl_tool7r) {
            showToothPopup(linearLayout2, false, toothLayout7, tvTool7R, 1, 7);
            showToothPopup(linearLayout2, false, toothLayout4, tvTool4L, 0, 4);
        } else if (id == eltalia.parenting.R.id.rl_tool19l) {
            showToothPopup(linearLayout2, false, toothLayout19, tvTool19L, 0, 19);
            showToothPopup(linearLayout2, false, toothLayout12, tvTool12R, 1, 12);
        } else if (id == eltalia.parenting.R.id.rl_tool12r) {
            showToothPopup(linearLayout2, false, toothLayout19, tvTool19L, 0, 19);
            showToothPopup(linearLayout2, false, toothLayout12, tvTool12R, 1, 12);
        } else if (id == eltalia.parenting.R.id.rl_tool2l) {
            showToothPopup(linearLayout2, false, toothLayout9, tvTool9R, 1, 9);
            showToothPopup(linearLayout2, false, toothLayout2, tvTool2L, 0, 2);
        } else if (id == eltalia.parenting.R.id.rl_tool9r) {
            showToothPopup(linearLayout2, false, toothLayout9, tvTool9R, 1, 9);
            showToothPopup(linearLayout2, false, toothLayout2, tvTool2L, 0, 2);
        } else if (id == eltalia.parenting.R.id.rl_tool18l) {
            showToothPopup(linearLayout2, false, toothLayout13, tvTool13R, 1, 13);
            showToothPopup(linearLayout2, false, toothLayout18, tvTool18L, 0, 18);
        } else if (id == eltalia.parenting.R.id.rl_tool13r) {
            showToothPopup(linearLayout2, false, toothLayout13, tvTool13R, 1, 13);
            showToothPopup(linearLayout2, false, toothLayout18, tvTool18L, 0, 18);
        } else if (id == eltalia.parenting.R.id.rl_tool3l) {
            showToothPopup(linearLayout2, false, toothLayout3, tvTool3L, 0, 3);
            showToothPopup(linearLayout2, false, toothLayout8, tvTool8R, 1, 8);
        } else if (id == eltalia.parenting.R.id.rl_tool8r) {
            showToothPopup(linearLayout2, false, toothLayout3, tvTool3L, 0, 3);
            showToothPopup(linearLayout2, false, toothLayout8, tvTool8R, 1, 8);
        } else if (id == eltalia.parenting.R.id.rl_tool1l) {
            showToothPopup(linearLayout2, false, toothLayout1, tvTool1L, 0, 1);
            showToothPopup(linearLayout2, false, toothLayout10, tvTool10R, 1, 10);
        } else if (id == eltalia.parenting.R.id.rl_tool10r) {
            showToothPopup(linearLayout2, false, toothLayout1, tvTool1L, 0, 1);
            showToothPopup(linearLayout2, false, toothLayout10, tvTool10R, 1, 10);
        } else if (id == eltalia.parenting.R.id.rl_tool20l) {
            showToothPopup(linearLayout2, false, toothLayout11, tvTool11R, 1, 11);
            showToothPopup(linearLayout2, false, toothLayout20, tvTool20l, 0, 20);
        } else if (id == eltalia.parenting.R.id.rl_tool11r) {
            showToothPopup(linearLayout2, false, toothLayout11, tvTool11R, 1, 11);
            showToothPopup(linearLayout2, false, toothLayout20, tvTool20l, 0, 20);
        }
    }

    /**
     * The host activity is captured before inflating, because every later step reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        Logger.getInstance().logError(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_teeth_eruption, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the starting state, then loads data. eruptionMode and tabTitles must exist before
     * initViews paints the tabs, and requestEruptionData then fetches the eruption tab's data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eruptionMode = true;
        tabTitles = new ArrayList();
        // Titles are upper-cased with the default locale.
        tabTitles.add(getString(R.string.tab_eruption).toUpperCase());
        tabTitles.add(getString(R.string.tab_shedding).toUpperCase());
        viewCreated = true;
        initViews(view);
        requestEruptionData();
    }

    /**
     * Loads the named SVG into the tooth image and sets the label colour. A null or empty value
     * leaves both unchanged.
     */
    public void setToothImageAndColor(ImageView tooth, TextView tvText, String value, int toothColor1) {
        if (value != null && value.length() > 0) {
            InternalImageStorageUtils.loadSvgIntoView(activity, value, tooth, "");
            tvText.setTextColor(toothColor1);
        }
    }


    /**
     * Finds the visible slider item under the horizontal centre, scrolls it exactly to the centre
     * and selects it. The item's age is read from its tvWeek label, so parseInt throws if that
     * label is not a plain integer.
     */
    public void centerOnCurrentWeek() {
        // For example, a width of 720 px and a scroll of 0 gives a centre of 360.
        int screenCenter = recyclerView.getScrollX() + recyclerView.getWidth() / 2;
        int childCount = recyclerView.getLayoutManager().getChildCount();

        new StringBuilder().append("  chilrenNum    :  ").append(childCount);
        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getLayoutManager().getChildAt(i);

            int left = v.getLeft();
            int width = v.getWidth();

            // The bounds are inclusive, so a child whose edge sits on the centre matches; the loop
            // stops at the first match.
            if (screenCenter >= left && screenCenter <= (left + width)) {

                Logger.getInstance().logError(logTag,
                        "CENTER THIS : " + ((left + width / 2) - screenCenter)
                                + "       ((TextView) v.findViewById(R.id.tvWeek)).getText()  :  "
                                + ((TextView) v.findViewById(eltalia.parenting.R.id.tvWeek)).getText());
                int month = Integer.parseInt(((TextView) v.findViewById(eltalia.parenting.R.id.tvWeek)).getText().toString());
                int adapter0Pos = month - 1;
                // Shedding labels start at year 6, so year 9 maps to index 3. Right after a
                // preselection, firstCenter forces index 0 once instead.
                if (!eruptionMode) {
                    if (firstCenter) {
                        firstCenter = false;
                        adapter0Pos = 0;
                    } else
                        adapter0Pos = month - 6;
                }


                // The offset is positive when the item's middle lies right of the centre. With
                // left 300, width 120 and centre 360, it is 300 + 60 - 360 = 0; with left 330 it
                // is 30, and the slider scrolls by 30 px.
                int centerOffset = (left + (width / 2) - screenCenter);
                recyclerView.smoothScrollBy(centerOffset, 0);

                // Selecting only on a new index keeps the idle event after this smoothScrollBy
                // from running selectWeek and its analytics again for the same item.
                if (lastCenteredWeek != adapter0Pos) {
                    selectWeek(adapter0Pos, "scroll");
                    lastCenteredWeek = adapter0Pos;
                }

                break;
            }
        }
    }


    /**
     * Opens a BannerConnectorView for one tooth, anchored to toView and side and labelled with
     * setText's text. For an even list index (odd tooth_index) it also fills the name and
     * age-range texts, records analytics and, unless shouldScrollTooth is set, highlights the
     * entry's teeth. An odd list index only adds the secondary banner. It returns without change
     * when the active list is null or empty.
     */
    public void showToothPopup(View toView, boolean shouldScrollTooth, View side, TextView setText, int side_int, int tooth_index) {
        if (eruptionMode) {
            if (eruptionList == null || (eruptionList != null && eruptionList.size() == 0))
                return;
        } else {
            if (sheddingList == null || (sheddingList != null && sheddingList.size() == 0))
                return;
        }

        // The detail panel replaces the loading and error texts; hidePopup reverses this.
        linearLayout2.setVisibility(View.VISIBLE);
        tvLoading.setVisibility(View.GONE);
        tvErrorMessage.setVisibility(View.GONE);
        int i = tooth_index - 1;
        if (i % 2 == 0) {
            try {
                // While skipFirstToothTrack is set, nothing is tracked. After that, shedding taps
                // skip tracking once after each shedding tab click.
                if (!skipFirstToothTrack) {
                    if (eruptionMode) {
                        FirebaseAnalyticsHelper.trackToothEruptionTabToothClick(activity, ActivityBabyAllatorTracker.trackingChildId, ((ToothEruptionPojo) eruptionList.get(i)).getToothName(), "");
                        AnalyticsEvents.trackAllatorToothSelect(analyticsPath, "Click|Tooth|Reference|Eruption");
                    } else {
                        if (!skipSheddingTrack) {
                            FirebaseAnalyticsHelper.trackToothSheddingToothClick(activity, ActivityBabyAllatorTracker.trackingChildId, ((TeethReferenceShedding) sheddingList.get(i)).getToothName(), "");
                            AnalyticsEvents.trackAllatorToothSelect(analyticsPath, "Click|Tooth|Reference|Shedding");
                        }
                        skipSheddingTrack = false;
                    }
                }
                skipFirstToothTrack = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (eruptionMode) {
                selectedToothName.setText(((ToothEruptionPojo) eruptionList.get(i)).getToothName());
                // The detail text reads start-end followed by the unit; for example, start 6 and
                // end 10 give "6-10" followed by eruption_age_unit.
                tvSelectedToothDetail.setText(((ToothEruptionPojo) eruptionList.get(i)).getStartMonthEruption() + "-" + ((ToothEruptionPojo) eruptionList.get(i)).getEndMonthEruption() + " " + getString(R.string.eruption_age_unit));
                // shouldScrollTooth false means a tap. True means showToothCodes is already
                // drawing the highlight, and calling it again here would recurse.
                if (!shouldScrollTooth)
                    showToothCodes(((ToothEruptionPojo) eruptionList.get(i)).getHighlightedTeeth(), false);
            } else {
                selectedToothName.setText(((TeethReferenceShedding) sheddingList.get(i)).getToothName());
                tvSelectedToothDetail.setText(((TeethReferenceShedding) sheddingList.get(i)).getStartYearShedding() + "-" + ((TeethReferenceShedding) sheddingList.get(i)).getEndYearShedding() + " " + getString(R.string.shedding_age_unit));
                if (!shouldScrollTooth)
                    showToothCodes(((TeethReferenceShedding) sheddingList.get(i)).getHighlightedTeeth(), false);
            }
        }

        if (i % 2 == 0) {
            bcvPopup = new BannerConnectorView(activity, toView, side, setText.getText().toString().trim(), side_int);
            // The banner is inserted just below the last child of rlMainNew, so that child stays
            // drawn above it.
            rlMainNew.addView(bcvPopup, rlMainNew.getChildCount() - 1);
        } else {
            // hasSecondaryPopup tells hidePopup that bcvPopup2 is attached and must be removed.
            hasSecondaryPopup = true;
            bcvPopup2 = new BannerConnectorView(activity, toView, side, setText.getText().toString().trim(), side_int);
            rlMainNew.addView(bcvPopup2, rlMainNew.getChildCount() - 1);
        }

        popupShowing = true;


    }


}
