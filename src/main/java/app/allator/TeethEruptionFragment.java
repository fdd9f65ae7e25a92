/*
 * Shows a child's 20 baby teeth beside a horizontal strip of 36 months, colouring each tooth by
 * whether its entry is highlighted. onViewCreated binds the views and calls fetchTeethData. The
 * SearchRequester answers through onItemsLoaded, which stores the 20 entries in toothList, caps
 * currentMonth at 36 and calls resetToothViews to repaint every tooth and select that month. Any
 * month choice, whether by click, scroll snap or reset, runs onMonthSelected, then
 * showEruptionForMonth, then applyToothCodes, which draws up to two teeth as selected and opens
 * connector popups. Tooth clicks go through onClick, which debounces and checks access before
 * restyling the tooth and opening the add/update screen.
 */
package app.allator;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.InternalImageStorageUtils;
import app.community2.BannerConnectorView;
import app.config.UserProfile;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.pregnancy.ui.MonthAdapter;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.teeth.model.AgeSliderModel;
import app.teeth.model.GarvaRoEruption;

import android.app.Activity;
import android.content.Intent;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.baby_teeth.ActivityBabyAllatorTracker;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.weekbyweekfetus.MyCustomLayoutManagerHorizontal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TeethEruptionFragment extends Fragment implements SearchResultListener, View.OnClickListener {

    /**
     * Tag passed to Logger in resetToothViews and scrollToCenteredMonth; onMonthSelected logs
     * under the same text written out literally.
     */
    private final String logTag = "TeethErruptionFragment";
    private ConstraintLayout rootLayout;
    private Activity activity;
    private UserProfile profileStore;
    /**
     * Click targets for the 20 teeth, one per tooth number. bindViews registers each with this
     * fragment, and onClick tells them apart by view id.
     */
    private RelativeLayout tooth1Container, tooth2Container, tooth3Container, tooth4Container, tooth5Container,
            tooth6Container, tooth7Container, tooth8Container, tooth9Container, tooth10Container, tooth11Container,
            tooth12Container, tooth13Container, tooth14Container, tooth15Container, tooth16Container, tooth17Container,
            tooth18Container, tooth19Container, tooth20Container;
    /**
     * Each toothNImage receives an SVG named by a string resource through setToothIconAndColor,
     * and headerImage receives the header SVG in bindViews.
     */
    private ImageView tooth1Image, tooth2Image, tooth3Image, tooth4Image, tooth5Image, tooth6Image, tooth7Image,
            tooth8Image, tooth9Image, tooth10Image, tooth11Image, tooth12Image, tooth13Image, tooth14Image,
            tooth15Image, tooth16Image, tooth17Image, tooth18Image, tooth19Image, tooth20Image, headerImage;
    /**
     * The toothNLabel colours follow the same state as the matching image: the banner text colour
     * for highlighted or selected teeth and the light gray colour otherwise. ageInfoText and
     * toothCountText are filled in onItemsLoaded, and the popup texts in showToothPopup.
     */
    private TextView monthHintLabel, monthHintSubLabel, tipText, monthsText, dateText, toothNameText, tipSubText,
            tooth1Label, tooth2Label, tooth3Label, tooth4Label, tooth5Label, tooth6Label, tooth7Label,
            tooth8Label, tooth9Label, tooth10Label, tooth11Label, tooth12Label, tooth13Label, tooth14Label, tooth15Label,
            tooth16Label, tooth17Label, tooth18Label, tooth19Label, tooth20Label, ageInfoText, toothCountText;
    /**
     * Horizontal month strip whose adapter is rebuilt on every resetToothViews and whose idle
     * scroll state drives scrollToCenteredMonth.
     */
    private RecyclerView monthRecycler;

    /**
     * Also used by showEruptionForMonth to jump straight back to selectedMonth when no month at or
     * before the requested one has tooth codes.
     */
    private MyCustomLayoutManagerHorizontal layoutManager;
    private int pendingCount = 0;
    /**
     * Written by scrollToCenteredMonth with the zero-based month it has just selected after a
     * scroll.
     */
    private int lastScrolledPosition = 0;
    /**
     * Gate for snapping: ScrollListener clears it before calling scrollToCenteredMonth and a
     * Handler sets it back 100 ms later, so idle states within that window do not snap again.
     */
    private boolean scrollEnabled = true;
    private boolean scrollIdle = true;
    /**
     * Month number taken from onItemsLoaded, capped at 36, and -1 before any load. resetToothViews
     * uses currentMonth - 1 as the adapter position, so 7 selects position 6.
     */
    private int currentMonth = -1;
    private int unusedPosition = -1;
    /**
     * toothList holds exactly 20 GarvaRoEruption entries once loaded, with tooth n at index n−1.
     */
    private ArrayList toothList;
    /**
     * Set true in showToothPopup. hidePopup resets it only on the path where useSecondPopup is
     * also set.
     */
    private boolean isPopupShown;
    /**
     * Despite its name, this holds the comma-separated tooth codes that showEruptionForMonth finds
     * for a month, not a date.
     */
    private String selectedDate = "";
    /**
     * Connector views added to rootLayout by showToothPopup. popupView holds the connector for the
     * first selected tooth, and bottomPopupView holds the one made once useSecondPopup is set.
     */
    private BannerConnectorView bottomPopupView, popupView;
    /**
     * Tooth-number strings drawn as selected. applyToothCodes fills it from filterValidTeeth after
     * refreshSelectedTeeth has emptied it, so it holds at most two entries. refreshSelectedTeeth
     * and resetToothViews clear it.
     */
    private ArrayList selectedTeeth;
    /**
     * Zero-based position of the chosen month. scrollToCenteredMonth compares against it, and
     * onToothClicked reports selectedMonth + 1 as the month.
     */
    private int selectedMonth = 0;
    /**
     * Month value exactly as received in onItemsLoaded, before the cap at 36, and passed to
     * monthAdapter.setPregnancyInfo.
     */
    private int startMonth;
    /**
     * Set by applyToothCodes when it reaches the second selected tooth, which routes that tooth's
     * connector into bottomPopupView; hidePopup clears it.
     */
    private boolean useSecondPopup = false;
    private LinearLayout popupLayout;
    /**
     * One-based tooth number of the last showToothPopup call; a click on popupLayout reopens this
     * tooth through onToothClicked.
     */
    private int currentToothPosition = -1;

    private ImageView nextArrowImage, prevArrowImage;
    /**
     * Created in bindViews and again lazily in fetchTeethData; it reports back to this fragment
     * through the SearchResultListener callbacks.
     */
    private SearchRequester toothFetcher;
    /**
     * Tooth number last styled as selected by a click. onClick first repaints it in its normal
     * look, and resetToothViews clears it because it repaints every tooth anyway.
     */
    private String lastToothCode = "";
    /**
     * Replaced by a fresh adapter on each resetToothViews; onMonthSelected and
     * scrollToCenteredMonth use whichever adapter is current.
     */
    private MonthAdapter monthAdapter;
    /**
     * Category string passed to every AnalyticsEvents call in this fragment.
     */
    private String trackingCategory = "Baby Allator Tool|Tooth Eruption|Community";
    /**
     * Last horizontal delta reported by ScrollListener.onScrolled.
     */
    private int scrollDx;
    /**
     * Formatted eruption date shown in dateText. filterValidTeeth overwrites it only when it kept
     * at least one tooth, and showToothPopup fills it only when it is empty, so the value persists
     * across popups until replaced.
     */
    private String eruptionDate = "";
    /**
     * Set true by refreshTeethData just before it fetches.
     */
    private boolean forceRefresh;
    /**
     * Time of the last accepted click in milliseconds, or 0 right after a click was ignored;
     * onClick compares against it.
     */
    private long lastClickTime=0;
    private View lastClickedView;
    /**
     * Throttle for the month-select analytics event: cleared when an event is sent and set again
     * by a Handler 500 ms later.
     */
    private boolean canReportMonth = true;
    /**
     * True only until the first onMonthSelected call, so the selection made by the first load is
     * never reported.
     */
    private boolean firstSelection = true;
    /**
     * Throttle for trackToothEruption in onItemsLoaded: cleared when an event is sent and restored
     * 1000 ms later.
     */
    public boolean canReportTeeth=true;


    /**
     * Returns whole days from sDate to eDate, both parsed as dd-MM-yyyy in the US locale, with the
     * millisecond difference truncated by TimeUnit.convert. For example, 01-01-2020 to 01-01-2023
     * gives 366 + 365 + 365 = 1096. The result is negative when eDate is earlier, and 0 after any
     * exception, such as a parse failure.
     */
    public static long daysBetween(String sDate, String eDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            return TimeUnit.DAYS.convert(sdf.parse(eDate).getTime() - sdf.parse(sDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keeps at most the last two codes of phList, and only those whose toothList entry is
     * highlighted, then sets eruptionDate from the kept teeth. For ["5","6","15","16"], only "15"
     * and "16" (indexes 14 and 15) are checked. If both are highlighted, both are returned and
     * eruptionDate becomes the later of their two dates.
     */
    private ArrayList filterValidTeeth(List phList) {
        ArrayList eruptionTeeth = new ArrayList();
        if (phList != null && phList.size() > 0) {
            for (int ii = 0; ii < phList.size(); ii++) {
                // only the last two teeth of the list are considered
                if (ii == phList.size() - 2 || ii == phList.size() - 1) {
                    // Codes are one-based tooth numbers, so "15" reads toothList index 14. A
                    // parsed value below 1 gives a negative index, and the check below skips it.
                    int justDecrementedPos = AppUtils2.parseIntSafe((String) phList.get(ii)) - 1;

                    if (justDecrementedPos >= 0) {
                        // Before toothList is loaded, nothing is kept, so the result is empty and
                        // eruptionDate is left as it was.
                        if (toothList != null && ((GarvaRoEruption) toothList.get(justDecrementedPos)).isHighlighted()) {
                            eruptionTeeth.add((String) phList.get(ii));
                        }
                    }
                }

            }
        }

        // A date is derived only when at least one tooth was kept; otherwise eruptionDate keeps
        // its value from an earlier month or popup.
        if (toothList != null && toothList.size() > 0 && eruptionTeeth.size() > 0) {
            if (eruptionTeeth.size() == 2) {
                String date1 = ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe((String) eruptionTeeth.
                        get(0)) - 1)).getToothEruptionDate();

                String date2 = ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe((String) eruptionTeeth.
                        get(1)) - 1)).getToothEruptionDate();

                // Each raw date is reformatted through AppUtils2 before laterDate, which parses
                // its inputs as dd-MM-yyyy and returns an empty string if either fails to parse.
                date1 = AppUtils2.formatDateWithInputPattern(date1, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                date2 = AppUtils2.formatDateWithInputPattern(date2, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // When the two dates are equal, laterDate returns date1, the date of the earlier
                // code in the list.
                eruptionDate = laterDate(date1, date2);
            } else if (eruptionTeeth.size() == 1) {
                // With a single kept tooth, its reformatted date is used directly with no
                // comparison.
                String date2 = ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe((String) eruptionTeeth.
                        get(0)) - 1)).getToothEruptionDate();
                date2 = AppUtils2.formatDateWithInputPattern(date2, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                eruptionDate = date2;
            }
        }
        return eruptionTeeth;
    }

    /**
     * Plain factory with no arguments bundle; all state comes later from onItemsLoaded.
     */
    public static TeethEruptionFragment newInstance() {
        return new TeethEruptionFragment();
    }

    /**
     * Takes a one-based tooth number and reads the highlighted flag at index toothId - 1, so 5
     * reads index 4. It returns false when toothList is null, when the index is past the end, or
     * when the entry is null.
     */
    private boolean isToothErupted(int toothId) {
        toothId = toothId - 1;
        if (toothList != null && toothId < toothList.size()) {
            if (toothList.get(toothId) != null) {
                return ((GarvaRoEruption) toothList.get(toothId)).isHighlighted();
            }
        }
        return false;
    }

    /**
     * Must run after onCreateView has set activity and before the first fetchTeethData, because
     * onItemsLoaded and every paint method write through the fields looked up here.
     */
    private void bindViews(View view) {
        // The fetcher is created with this fragment as its listener, so results come back through
        // onItemsLoaded, onSearchStart and onFinish.
        toothFetcher = new SearchRequester(this);
        
        rootLayout = view.findViewById(ViewIds.root_layout);
        popupLayout = view.findViewById(ViewIds.popup_layout);
        toothNameText = view.findViewById(ViewIds.popup_tooth_name);
        monthsText = view.findViewById(ViewIds.popup_months);
        dateText = view.findViewById(ViewIds.popup_date);
        headerImage = view.findViewById(ViewIds.header_image);
        ageInfoText = view.findViewById(ViewIds.age_info_text);
        toothCountText = view.findViewById(ViewIds.tooth_count_text);
        tooth5Container = view.findViewById(ViewIds.tooth5_container);
        tooth5Image = view.findViewById(ViewIds.tooth5_image);
        tooth5Label = view.findViewById(ViewIds.tooth5_label);
        tooth6Container = view.findViewById(ViewIds.tooth6_container);
        tooth6Image = view.findViewById(ViewIds.tooth6_image);
        tooth6Label = view.findViewById(ViewIds.tooth6_label);
        tooth16Container = view.findViewById(ViewIds.tooth16_container);
        tooth16Image = view.findViewById(ViewIds.tooth16_image);
        tooth16Label = view.findViewById(ViewIds.tooth16_label);
        tooth15Container = view.findViewById(ViewIds.tooth15_container);
        tooth15Image = view.findViewById(ViewIds.tooth15_image);
        tooth15Label = view.findViewById(ViewIds.tooth15_label);
        tooth17Container = view.findViewById(ViewIds.tooth17_container);
        tooth17Image = view.findViewById(ViewIds.tooth17_image);
        tooth17Label = view.findViewById(ViewIds.tooth17_label);
        tooth14Container = view.findViewById(ViewIds.tooth14_container);
        tooth14Image = view.findViewById(ViewIds.tooth14_image);
        tooth14Label = view.findViewById(ViewIds.tooth14_label);
        tooth4Container = view.findViewById(ViewIds.tooth4_container);
        tooth4Image = view.findViewById(ViewIds.tooth4_image);
        tooth4Label = view.findViewById(ViewIds.tooth4_label);
        tooth7Container = view.findViewById(ViewIds.tooth7_container);
        tooth7Image = view.findViewById(ViewIds.tooth7_image);
        tooth7Label = view.findViewById(ViewIds.tooth7_label);
        tooth19Container = view.findViewById(ViewIds.tooth19_container);
        tooth19Image = view.findViewById(ViewIds.tooth19_image);
        tooth19Label = view.findViewById(ViewIds.tooth19_label);
        tooth12Container = view.findViewById(ViewIds.tooth12_container);
        tooth12Image = view.findViewById(ViewIds.tooth12_image);
        tooth12Label = view.findViewById(ViewIds.tooth12_label);
        tooth2Container = view.findViewById(ViewIds.tooth2_container);
        tooth2Image = view.findViewById(ViewIds.tooth2_image);
        tooth2Label = view.findViewById(ViewIds.tooth2_label);
        tooth9Container = view.findViewById(ViewIds.tooth9_container);
        tooth9Image = view.findViewById(ViewIds.tooth9_image);
        tooth9Label = view.findViewById(ViewIds.tooth9_label);
        tooth18Container = view.findViewById(ViewIds.tooth18_container);
        tooth18Image = view.findViewById(ViewIds.tooth18_image);
        tooth18Label = view.findViewById(ViewIds.tooth18_label);
        tooth13Container = view.findViewById(ViewIds.tooth13_container);
        tooth13Image = view.findViewById(ViewIds.tooth13_image);
        tooth13Label = view.findViewById(ViewIds.tooth13_label);
        tooth3Container = view.findViewById(ViewIds.tooth3_container);
        tooth3Image = view.findViewById(ViewIds.tooth3_image);
        tooth3Label = view.findViewById(ViewIds.tooth3_label);
        tooth8Container = view.findViewById(ViewIds.tooth8_container);
        tooth8Image = view.findViewById(ViewIds.tooth8_image);
        tooth8Label = view.findViewById(ViewIds.tooth8_label);
        tooth1Container = view.findViewById(ViewIds.tooth1_container);
        tooth1Image = view.findViewById(ViewIds.tooth1_image);
        tooth1Label = view.findViewById(ViewIds.tooth1_label);
        tooth10Container = view.findViewById(ViewIds.tooth10_container);
        tooth10Image = view.findViewById(ViewIds.tooth10_image);
        tooth10Label = view.findViewById(ViewIds.tooth10_label);
        tooth20Container = view.findViewById(ViewIds.tooth20_container);
        tooth20Image = view.findViewById(ViewIds.tooth20_image);
        tooth20Label = view.findViewById(ViewIds.tooth20_label);
        tooth11Container = view.findViewById(ViewIds.tooth11_container);
        tooth11Image = view.findViewById(ViewIds.tooth11_image);
        tooth11Label = view.findViewById(ViewIds.tooth11_label);
        monthHintLabel = view.findViewById(ViewIds.month_hint_label);
        monthHintSubLabel = view.findViewById(ViewIds.month_hint_sub_label);
        prevArrowImage = view.findViewById(ViewIds.prev_arrow_image);
        nextArrowImage = view.findViewById(ViewIds.next_arrow_image);
        tipText = view.findViewById(ViewIds.tip_text);
        tipSubText = view.findViewById(ViewIds.tip_sub_text);
        // This section is hidden every time the view is bound, whatever the layout declares.
        view.findViewById(ViewIds.hidden_section).setVisibility(View.GONE);

        // All 20 tooth containers and popupLayout share this fragment as their listener; onClick
        // picks the action from the view id.
        tooth5Container.setOnClickListener(this);
        tooth6Container.setOnClickListener(this);
        tooth16Container.setOnClickListener(this);
        tooth15Container.setOnClickListener(this);
        tooth17Container.setOnClickListener(this);
        tooth14Container.setOnClickListener(this);
        tooth4Container.setOnClickListener(this);
        tooth7Container.setOnClickListener(this);
        tooth19Container.setOnClickListener(this);
        tooth12Container.setOnClickListener(this);
        tooth9Container.setOnClickListener(this);
        tooth2Container.setOnClickListener(this);
        tooth18Container.setOnClickListener(this);
        tooth13Container.setOnClickListener(this);
        tooth3Container.setOnClickListener(this);
        tooth8Container.setOnClickListener(this);
        tooth1Container.setOnClickListener(this);
        tooth10Container.setOnClickListener(this);
        tooth20Container.setOnClickListener(this);
        tooth11Container.setOnClickListener(this);
        popupLayout.setOnClickListener(this);

        // The strip is horizontal and not reversed, so adapter position 0 (month 01) is at the
        // left.
        layoutManager = new MyCustomLayoutManagerHorizontal(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        monthRecycler = view.findViewById(ViewIds.month_recycler);
        monthRecycler.setLayoutManager(layoutManager);
        // The header picture is loaded by SVG name taken from a string resource, using the
        // activity captured in onCreateView.
        InternalImageStorageUtils.loadSvgIntoView(activity, getString(StringRes.header_teeth_svg), headerImage, "");

    }


    /**
     * pos is the zero-based month position. After the optional analytics event, the adapter
     * highlight and selectedMonth are updated, and the chart is redrawn for the one-based month
     * pos + 1. For example, pos 5 reports "6 Months" and shows month 6.
     */
    private void onMonthSelected(final int pos, String from) {
        if (!firstSelection) {
            // A selection made while the host's activityResultReceived flag is set is not
            // reported, and the flag is cleared just below for every call. The cast requires the
            // host to be an ActivityBabyAllatorTracker.
            if (!((ActivityBabyAllatorTracker) getActivity()).activityResultReceived) {
                if (canReportMonth) {
                    canReportMonth = false;
                    try {
                        // Only one event goes out per 500 ms window. A failure inside the
                        // analytics call is printed and does not stop the selection.
                        AnalyticsEvents.trackAllatorMonthSelect(trackingCategory, (pos + 1) + " " + "Months");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Handler() binds to the calling thread's looper, so canReportMonth is
                    // restored on that same thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canReportMonth = true;
                        }
                    }, 500);
                }

            }
        }
        // Cleared for every call after the first, so only the first selection of this fragment
        // instance skips reporting.
        firstSelection = false;

        ((ActivityBabyAllatorTracker) getActivity()).activityResultReceived = false;

        Logger.getInstance().logError("TeethErruptionFragment", "newPosition   :  " + pos + "   from  :  " + from);
        monthAdapter.updateSelectedPosition(pos);
        selectedMonth = pos;
        showEruptionForMonth(pos + 1);
    }

    /**
     * Repaints each tooth in selectedTeeth from its selected look back to its normal look and then
     * empties the list. A highlighted tooth gets its red_ SVG and the banner text colour, and the
     * other teeth get the black_ variant. The colour variable starts as the gray text colour and
     * changes to the banner colour once a highlighted tooth is met.
     */
    private void refreshSelectedTeeth() {
        String newString = "";
        int color = 0;
        if (selectedTeeth != null && selectedTeeth.size() > 0) {
            color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
            newString = "";
            for (int i = 0; i < selectedTeeth.size(); i++) {
                if (selectedTeeth.get(i) != null) {
                    if (selectedTeeth.get(i).toString().trim().length() > 0) {
                        // Tooth numbers fall into five groups that share one SVG pair:
                        // {1,10,11,20}, {2,9,12,19}, {3,8,13,18}, {4,7,14,17} and {5,6,15,16}. Any
                        // other code leaves newString as it was.
                        if (selectedTeeth.get(i).toString().equalsIgnoreCase("1") || selectedTeeth.get(i).toString().equalsIgnoreCase("10") || selectedTeeth.get(i).toString().equalsIgnoreCase("11") || selectedTeeth.get(i).toString().equalsIgnoreCase("20")) {
                            // The highlighted flag is read at index number - 1, the same one-based
                            // mapping used throughout.
                            if (toothList != null && ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe(selectedTeeth.get(i) + "") - 1)).isHighlighted()) {
                                color = activity.getResources().getColor(ColorRes.color_banner_text);
                                newString = getString(StringRes.red_middel_ullowy);
                            } else {
                                newString = getString(StringRes.black_middel_ullowy);
                            }
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("2") || selectedTeeth.get(i).toString().equalsIgnoreCase("9") || selectedTeeth.get(i).toString().equalsIgnoreCase("12") || selectedTeeth.get(i).toString().equalsIgnoreCase("19")) {
                            if (toothList != null && ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe(selectedTeeth.get(i) + "") - 1)).isHighlighted()) {
                                newString = getString(StringRes.red_upper_mill);
                                color = activity.getResources().getColor(ColorRes.color_banner_text);
                            } else {
                                newString = getString(StringRes.black_upper_mill);
                            }
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("3") || selectedTeeth.get(i).toString().equalsIgnoreCase("8") || selectedTeeth.get(i).toString().equalsIgnoreCase("13") || selectedTeeth.get(i).toString().equalsIgnoreCase("18")) {
                            if (toothList != null && ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe(selectedTeeth.get(i) + "") - 1)).isHighlighted()) {
                                newString = getString(StringRes.red_upper_canine);
                                color = activity.getResources().getColor(ColorRes.color_banner_text);
                            } else {
                                newString = getString(StringRes.black_upper_canine);
                            }
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("4") || selectedTeeth.get(i).toString().equalsIgnoreCase("7") || selectedTeeth.get(i).toString().equalsIgnoreCase("14") || selectedTeeth.get(i).toString().equalsIgnoreCase("17")) {
                            if (toothList != null && ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe(selectedTeeth.get(i) + "") - 1)).isHighlighted()) {
                                newString = getString(StringRes.red_upper_lateral);
                                color = activity.getResources().getColor(ColorRes.color_banner_text);
                            } else {
                                newString = getString(StringRes.black_upper_lateral);
                            }
                        } else if ((selectedTeeth.get(i).toString().equalsIgnoreCase("5") || selectedTeeth.get(i).toString().equalsIgnoreCase("6") || selectedTeeth.get(i).toString().equalsIgnoreCase("15") || selectedTeeth.get(i).toString().equalsIgnoreCase("16"))) {
                            if (toothList != null && ((GarvaRoEruption) toothList.get(AppUtils2.parseIntSafe(selectedTeeth.get(i) + "") - 1)).isHighlighted()) {
                                newString = getString(StringRes.red_bottom_tooth);
                                color = activity.getResources().getColor(ColorRes.color_banner_text);
                            } else {
                                newString = getString(StringRes.black_disabled_bottom_tooth);
                            }
                        }

                        // This second chain only picks the image and label pair for the number;
                        // the SVG and colour were chosen by the group chain above.
                        if (selectedTeeth.get(i).toString().equalsIgnoreCase("1")) {
                            setToothIconAndColor(tooth1Image, tooth1Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("2")) {
                            setToothIconAndColor(tooth2Image, tooth2Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("3")) {
                            setToothIconAndColor(tooth3Image, tooth3Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("4")) {
                            setToothIconAndColor(tooth4Image, tooth4Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("5")) {
                            setToothIconAndColor(tooth5Image, tooth5Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("6")) {
                            setToothIconAndColor(tooth6Image, tooth6Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("7")) {
                            setToothIconAndColor(tooth7Image, tooth7Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("8")) {
                            setToothIconAndColor(tooth8Image, tooth8Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("9")) {
                            setToothIconAndColor(tooth9Image, tooth9Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("10")) {
                            setToothIconAndColor(tooth10Image, tooth10Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("11")) {
                            setToothIconAndColor(tooth11Image, tooth11Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("12")) {
                            setToothIconAndColor(tooth12Image, tooth12Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("13")) {
                            setToothIconAndColor(tooth13Image, tooth13Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("14")) {
                            setToothIconAndColor(tooth14Image, tooth14Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("15")) {
                            setToothIconAndColor(tooth15Image, tooth15Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("16")) {
                            setToothIconAndColor(tooth16Image, tooth16Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("17")) {
                            setToothIconAndColor(tooth17Image, tooth17Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("18")) {
                            setToothIconAndColor(tooth18Image, tooth18Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("19")) {
                            setToothIconAndColor(tooth19Image, tooth19Label, newString, color);
                        } else if (selectedTeeth.get(i).toString().equalsIgnoreCase("20")) {
                            setToothIconAndColor(tooth20Image, tooth20Label, newString, color);
                        }

                    }

                }

            }
            // After every entry has been repainted, the list is emptied so that the next
            // applyToothCodes starts from no selection.
            if (selectedTeeth != null && selectedTeeth.size() > 0) {
                selectedTeeth.clear();
            }
        }
    }


    /**
     * Repaints all 20 teeth from toothList, rebuilds the month adapter, positions the strip,
     * selects currentMonth and reattaches snapping after one second. onItemsLoaded calls it only
     * after accepting a list of exactly 20 entries, which the fixed loop below relies on.
     */
    private void resetToothViews() {
        String toothNum = "";
        boolean isHightlight;
        String color = "";

        // The selection is dropped first, because every tooth is about to be painted in its normal
        // look.
        if (selectedTeeth != null && selectedTeeth.size() > 0) {
            selectedTeeth.clear();
        }

        // The loop walks indexes 0 to 19, but the view that gets painted follows each entry's
        // getToothId, not its index.
        for (int jj = 0; jj < 20; jj++) {
            isHightlight = false;
            toothNum = ((GarvaRoEruption) toothList.get(jj)).getToothId();
            isHightlight = ((GarvaRoEruption) toothList.get(jj)).isHighlighted();

            // The local named color actually holds the SVG resource name. Each branch uses the
            // same five groups as refreshSelectedTeeth, with red_ or black_ chosen by the
            // highlighted flag.
            if (toothNum.equalsIgnoreCase("1")) {

                if (isHightlight) {
                    color = getString(StringRes.red_middel_ullowy);
                } else {
                    color = getString(StringRes.black_middel_ullowy);
                }
                // The label colour follows the same flag: the banner text colour when highlighted,
                // and the light gray colour otherwise.
                setToothIconAndColor(tooth1Image, tooth1Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("2")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_mill);
                } else {
                    color = getString(StringRes.black_upper_mill);
                }
                setToothIconAndColor(tooth2Image, tooth2Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("3")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_canine);
                } else {
                    color = getString(StringRes.black_upper_canine);
                }
                setToothIconAndColor(tooth3Image, tooth3Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("4")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_lateral);
                } else {
                    color = getString(StringRes.black_upper_lateral);
                }
                setToothIconAndColor(tooth4Image, tooth4Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("5")) {

                if (isHightlight) {
                    color = getString(StringRes.red_bottom_tooth);
                } else {
                    color = getString(StringRes.black_disabled_bottom_tooth);
                }
                setToothIconAndColor(tooth5Image, tooth5Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("6")) {

                if (isHightlight) {
                    color = getString(StringRes.red_bottom_tooth);
                } else {
                    color = getString(StringRes.black_disabled_bottom_tooth);
                }
                setToothIconAndColor(tooth6Image, tooth6Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("7")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_lateral);
                } else {
                    color = getString(StringRes.black_upper_lateral);
                }
                setToothIconAndColor(tooth7Image, tooth7Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("8")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_canine);
                } else {
                    color = getString(StringRes.black_upper_canine);
                }
                setToothIconAndColor(tooth8Image, tooth8Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("9")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_mill);
                } else {
                    color = getString(StringRes.black_upper_mill);
                }
                setToothIconAndColor(tooth9Image, tooth9Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("10")) {

                if (isHightlight) {
                    color = getString(StringRes.red_middel_ullowy);
                } else {
                    color = getString(StringRes.black_middel_ullowy);
                }
                setToothIconAndColor(tooth10Image, tooth10Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("11")) {

                if (isHightlight) {
                    color = getString(StringRes.red_middel_ullowy);
                } else {
                    color = getString(StringRes.black_middel_ullowy);
                }
                setToothIconAndColor(tooth11Image, tooth11Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("12")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_mill);
                } else {
                    color = getString(StringRes.black_upper_mill);
                }
                setToothIconAndColor(tooth12Image, tooth12Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("13")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_canine);
                } else {
                    color = getString(StringRes.black_upper_canine);
                }
                setToothIconAndColor(tooth13Image, tooth13Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("14")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_lateral);
                } else {
                    color = getString(StringRes.black_upper_lateral);
                }
                setToothIconAndColor(tooth14Image, tooth14Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("15")) {

                if (isHightlight) {
                    color = getString(StringRes.red_bottom_tooth);
                } else {
                    color = getString(StringRes.black_disabled_bottom_tooth);
                }
                setToothIconAndColor(tooth15Image, tooth15Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("16")) {

                if (isHightlight) {
                    color = getString(StringRes.red_bottom_tooth);
                } else {
                    color = getString(StringRes.black_disabled_bottom_tooth);
                }
                setToothIconAndColor(tooth16Image, tooth16Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("17")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_lateral);
                } else {
                    color = getString(StringRes.black_upper_lateral);
                }
                setToothIconAndColor(tooth17Image, tooth17Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("18")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_canine);
                } else {
                    color = getString(StringRes.black_upper_canine);
                }
                setToothIconAndColor(tooth18Image, tooth18Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("19")) {

                if (isHightlight) {
                    color = getString(StringRes.red_upper_mill);
                } else {
                    color = getString(StringRes.black_upper_mill);
                }
                setToothIconAndColor(tooth19Image, tooth19Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            } else if (toothNum.equalsIgnoreCase("20")) {

                if (isHightlight) {
                    color = getString(StringRes.red_middel_ullowy);
                } else {
                    color = getString(StringRes.black_middel_ullowy);
                }
                setToothIconAndColor(tooth20Image, tooth20Label, color, isHightlight ? activity.getResources().getColor(ColorRes.color_banner_text)
                        : activity.getResources().getColor(ColorRes.light_gray_tooth_text));

            }
        }
        // hidePopup removes any connector that is still on screen. Exceptions from this step are
        // printed so that the adapter setup below still runs.
        try {
            refreshSelectedTeeth();
            hidePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so that the next onClick does not try to restore a tooth this reset has already
        // repainted.
        lastToothCode = "";
        // Fresh adapter over buildMonthList's 36 items, starting at position currentMonth - 1. A
        // click on a month goes to onMonthSelected with "click".
        monthAdapter = new MonthAdapter(buildMonthList(), getActivity(), new MonthAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(int position) {
                onMonthSelected(position, "click");

            }
        }, currentMonth - 1, false);

        // Removed here and re-added only after one second, so the programmatic scrolls below do
        // not reach a ScrollListener until then. Without the removal, each reset would stack one
        // more listener.
        monthRecycler.clearOnScrollListeners();

        final boolean isLoggedIn = isLoggedIn() ? true : false;
        // Receives the uncapped startMonth, so a value such as 40 is passed as 40 even though
        // currentMonth is 36.
        monthAdapter.setPregnancyInfo(startMonth, false, isLoggedIn);
        Logger.getInstance().logError(logTag, " teeth reset views current month:" + currentMonth);
        monthRecycler.setAdapter(monthAdapter);
        // With a stored date of birth, whole years = daysBetween / 365. A child born 1096 days ago
        // gives 3, so the strip jumps to the last position, 35. Under three years, nothing is
        // positioned here, and the currentMonth block below does it.
        if (ActivityBabyAllatorTracker.selectedChildDob != null && ActivityBabyAllatorTracker.selectedChildDob.trim().length() > 0) {
            long days = daysBetween(ActivityBabyAllatorTracker.selectedChildDob, AppUtils2.getCurrentDateDashed());
            days = days / 365;
            if (days >= 3) {
                monthAdapter.setCurrentPosition(monthAdapter.getItemCount() - 1);
                monthAdapter.updateSelectedPosition(monthAdapter.getItemCount() - 1);
                monthRecycler.smoothScrollToPosition(monthAdapter.getItemCount() - 1);
            }


        } else {
            // Without a date of birth, the strip starts at currentMonth - 1, so 12 gives position
            // 11.
            Logger.getInstance().logError(logTag, "Current mont:" + currentMonth);
            monthAdapter.setCurrentPosition(currentMonth - 1);
            monthAdapter.updateSelectedPosition(currentMonth - 1);
            monthRecycler.smoothScrollToPosition(currentMonth - 1);

        }

        // A currentMonth of 0 selects no month and draws no selection. For other values, the month
        // is selected through onMonthSelected, which also calls showEruptionForMonth.
        if (currentMonth != 0) {

            // Month 1 is position 0, already at the strip's start, so only the highlight is
            // refreshed. Other months scroll there first; for example, 7 scrolls to position 6 and
            // then calls onMonthSelected(6, "").
            if (currentMonth == 1) {
                monthAdapter.updateSelectedPosition(currentMonth - 1);
                monthAdapter.notifyDataSetChanged();
                onMonthSelected(currentMonth - 1, "");
            } else {
                monthRecycler.smoothScrollToPosition(currentMonth - 1);

                monthAdapter.setCurrentPosition(currentMonth - 1);
                monthAdapter.updateSelectedPosition(currentMonth - 1);
                monthAdapter.notifyDataSetChanged();
                onMonthSelected(currentMonth - 1, "");
            }
        }

        // Snapping starts one second later, once the scrolls above have had time to run; only then
        // will idle states call scrollToCenteredMonth.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logError(logTag, "current mont on scroll : " + currentMonth);
                monthRecycler.addOnScrollListener(new ScrollListener());
            }
        }, 1000);


    }


    /**
     * position is one-based. A highlighted tooth redraws its month's selection by passing its
     * highlighted-teeth codes back to applyToothCodes, which can open popups again. Any other
     * tooth opens the add/update screen for result.
     */
    private void openToothDetail(int position) {
        int decrementedPos = position - 1;

        if (toothList != null && toothList.get(decrementedPos) != null) {
            if (((GarvaRoEruption) toothList.get(decrementedPos)).isHighlighted()) {
                applyToothCodes(((GarvaRoEruption) toothList.get(decrementedPos)).getHighlightedTeeth(), true);
            } else {
                String age = "";
                // A start month of 0 or 1 takes the singular month label, so 0 to 6 becomes "0-6 "
                // + month_label, while 6 to 10 uses months_label.
                if (((GarvaRoEruption) toothList.get(decrementedPos)).getStartMonth() == 0 || ((GarvaRoEruption) toothList.get(decrementedPos)).getStartMonth() == 1) {
                    age = "" + ((GarvaRoEruption) toothList.get(decrementedPos)).getStartMonth() + "-"
                            + ((GarvaRoEruption) toothList.get(decrementedPos)).getEndMonth() + " " + getString(StringRes.month_label);
                } else {
                    age = "" + ((GarvaRoEruption) toothList.get(decrementedPos)).getStartMonth() + "-"
                            + ((GarvaRoEruption) toothList.get(decrementedPos)).getEndMonth() + " " + getString(StringRes.months_label);
                }
                // The child id, date of birth and name come from the static selection on
                // ActivityBabyAllatorTracker, and the rest comes from this tooth's entry.
                IntentUtils.startTeethAddUpdateForResult(getActivity(),
                        ((GarvaRoEruption) toothList.get(decrementedPos)).getToothId(),
                        ActivityBabyAllatorTracker.selectedChildId,
                        ((GarvaRoEruption) toothList.get(decrementedPos)).getToothName(), age,
                        ActivityBabyAllatorTracker.selectedChildDob,
                        ActivityBabyAllatorTracker.selectedChildName,
                        ((GarvaRoEruption) toothList.get(decrementedPos)).getToothTips(),
                        ((GarvaRoEruption) toothList.get(decrementedPos)).getToothEruptionDate(),
                        ((GarvaRoEruption) toothList.get(decrementedPos)).getDescription()
                );


            }
        }
    }


    /**
     * pos is a one-based month. The first entry whose start month equals pos supplies the codes.
     * If those codes are empty or no entry matches, the method retries with pos - 1. For example,
     * with no entry at month 8 but one at month 7, month 7's codes are shown. toothList must
     * already be loaded.
     */
    private void showEruptionForMonth(int pos) {
        // An open connector belongs to the previous month, so it is removed before the new teeth
        // are drawn.
        if (isPopupShown) {
            hidePopup();
        }

        selectedDate = "";

        // The loop stops at the first match. If two entries share a start month, only the earlier
        // one's highlighted teeth are used.
        for (int jj = 0; jj < toothList.size(); jj++) {
            if (((GarvaRoEruption) toothList.get(jj)).getStartMonth() == pos) {
                selectedDate = ((GarvaRoEruption) toothList.get(jj)).getHighlightedTeeth();
                break;
            }
        }


        // Only codes that are not blank draw anything. applyToothCodes is called with true, so the
        // selected teeth also open popups.
        if (selectedDate.trim().length() > 0) {
            applyToothCodes(selectedDate, true);
        } else {
            // fall back to the nearest earlier month that has teeth
            if (pos > 0) {
                // The recursion is at most 36 levels deep, because the starting month is at most
                // 36 after the cap and each level subtracts one.
                showEruptionForMonth(pos - 1);
            } else if (pos >= 0) {
                // Reached only at month 0 with no codes at all. The strip jumps back to
                // selectedMonth, and any selection still on screen is cleared.
                layoutManager.scrollToPosition(selectedMonth);
                refreshSelectedTeeth();
            }
        }

    }


    /**
     * intentPosition is a one-based tooth number. A highlighted tooth fills the info panel with
     * its name, month range and date and adds a BannerConnectorView from the tooth container to
     * the panel. Any other tooth goes to openToothDetail, which opens the add/update screen.
     */
    public void showToothPopup(View parentContainer, boolean isBottom,
                               final View startContainer, TextView toothLabel,
                               int cornerLabel, int intentPosition) {
        currentToothPosition = intentPosition;
        int decrementedPos = intentPosition - 1;

        // The index is intentPosition - 1 and is not range-checked, so callers pass 1 to 20.
        if (toothList != null && toothList.get(decrementedPos) != null) {
            if (((GarvaRoEruption) toothList.get(decrementedPos)).isHighlighted()) {
                popupLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                tipSubText.setVisibility(View.GONE);
                toothNameText.setText(((GarvaRoEruption) toothList.get(decrementedPos)).getToothName());
                monthsText.setText(((GarvaRoEruption) toothList.get(decrementedPos)).getStartMonth() + "-"
                        + ((GarvaRoEruption) toothList.get(decrementedPos)).getEndMonth() + " " + getString(StringRes.months_label));

                // A date already set by filterValidTeeth, which is the later date of the two
                // selected teeth, is reused as is. A second popup for the same month therefore
                // shows the same date as the first.
                if (eruptionDate != null && eruptionDate.trim().length() > 0) {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(eruptionDate);
                } else {
                    // Otherwise this tooth's own date is reformatted and stored in eruptionDate. A
                    // blank result hides the date line.
                    eruptionDate = ((GarvaRoEruption) toothList.get(decrementedPos)).getToothEruptionDate();
                    eruptionDate = AppUtils2.formatDateWithInputPattern(eruptionDate, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    if (eruptionDate != null && eruptionDate.trim().length() > 0) {
                        dateText.setVisibility(View.VISIBLE);
                        dateText.setText(eruptionDate);
                    } else {
                        dateText.setVisibility(View.GONE);
                    }
                }


                // applyToothCodes sets useSecondPopup when it reaches the second tooth, so that
                // connector is kept in bottomPopupView and the first stays in popupView. hidePopup
                // can then remove both.
                if (useSecondPopup) {
                    bottomPopupView = new BannerConnectorView(activity, parentContainer, startContainer, toothLabel.getText().toString().trim(), cornerLabel);
                    // Inserting at childCount - 1 places the connector just below the current last
                    // child, so that child stays drawn on top.
                    rootLayout.addView(bottomPopupView, rootLayout.getChildCount() - 1);
                } else {
                    popupView = new BannerConnectorView(activity, parentContainer, startContainer, toothLabel.getText().toString().trim(), cornerLabel);
                    rootLayout.addView(popupView, rootLayout.getChildCount() - 1);
                }

                // Marks that a connector is on screen, so that month changes, clicks and fetches
                // call hidePopup first.
                isPopupShown = true;
            } else {
                openToothDetail(currentToothPosition);
            }
        }
    }

    /**
     * Builds the 36 strip items. Ages are two-digit strings from "01" to "36"; for example, x = 8
     * gives "09" and x = 9 gives "10". Only the first item uses the singular month label.
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    public ArrayList buildMonthList() {
        ArrayList birthdayListsData = new ArrayList();
        for (int x = 0; x < 36; x++) {
            AgeSliderModel items = new AgeSliderModel();
            if (x < 9) {
                items.setAge("0" + (x + 1));
            } else {

                items.setAge(""+(x + 1));
            }

            if (x == 0) {
                items.setTile(getActivity().getString(StringRes.month_label));
            } else {
                items.setTile(getActivity().getString(StringRes.months_label));
            }
            birthdayListsData.add(items);
        }
        return birthdayListsData;
    }

    /**
     * Snaps the strip when scrolling stops. When scrollEnabled allows it, the listener closes the
     * gate, centres the nearest month and reopens the gate 100 ms later. The snap's own
     * smoothScrollBy ends in another idle state, and scrollToCenteredMonth then skips reselection
     * if the centred month already equals selectedMonth.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        private boolean initialized = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            new StringBuilder().append("i ==>").append(i);
            // Only the idle state acts. Dragging and settling states pass through without changing
            // anything.
            if (i == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrollEnabled && scrollIdle) {
                    scrollEnabled = false;
                    scrollToCenteredMonth();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollEnabled = true;
                        }
                    }, 100);
                }
                scrollIdle = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the most recent horizontal delta is kept; earlier values are overwritten.
            scrollDx = dx;
            new StringBuilder().append("dx ==>").append(scrollDx);
        }


    }


    /**
     * Returns the number of highlighted entries as a string, for example "6" when six teeth are
     * highlighted. It returns "0" when toothList is null or empty.
     */
    public String countErupted() {
        int eruptedNo = 0;
        if (toothList != null && toothList.size() > 0) {
            for (int ii = 0; ii < toothList.size(); ii++) {
                if (((GarvaRoEruption) toothList.get(ii)).isHighlighted()) {
                    eruptedNo++;
                }
            }
        }
        return eruptedNo + "";
    }

    /**
     * Parses both strings as dd-MM-yyyy and returns the later one; when the dates are equal,
     * firstDate is returned. For example, "05-03-2021" against "12-01-2021" returns "05-03-2021".
     * Only ParseException is caught, and it gives "".
     */
    public String laterDate(String firstDate, String secondDate) {

        int dateCompareResult;

        try {
            // This formatter uses the default locale, unlike the US-locale formatter in
            // daysBetween.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = dateFormat.parse(firstDate);
            Date date2 = dateFormat.parse(secondDate);

            dateCompareResult = date1.compareTo(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        if (dateCompareResult < 0) {
            return secondDate;
        } else
            return firstDate;
    }

    /**
     * position is a one-based tooth number. The method reports a tooth-click event with the
     * selected month, tooth name and tooth number, then opens the add/update screen for that
     * tooth. onClick passes 1 to 20, or currentToothPosition for the popup panel.
     */
    public void onToothClicked(int position) {
        position = position - 1;

        String age = "";
        // The age label uses the same rule as openToothDetail: the singular label when the start
        // month is 0 or 1, and the plural label otherwise.
        if (((GarvaRoEruption) toothList.get(position)).getStartMonth() == 0 || ((GarvaRoEruption) toothList.get(position)).getStartMonth() == 1) {
            age = "" + ((GarvaRoEruption) toothList.get(position)).getStartMonth() + "-"
                    + ((GarvaRoEruption) toothList.get(position)).getEndMonth() + " " + getString(StringRes.month_label);
        } else {
            age = "" + ((GarvaRoEruption) toothList.get(position)).getStartMonth() + "-"
                    + ((GarvaRoEruption) toothList.get(position)).getEndMonth() + " " + getString(StringRes.months_label);
        }



        // The month reported is selectedMonth + 1, and the child field receives the
        // trackingChildId label set in onItemsLoaded.
        FirebaseAnalyticsHelper.trackToothEruptionHomepageActions(activity, "tooth clicked", "upper|lower", ActivityBabyAllatorTracker.trackingChildId, (selectedMonth + 1) + " " + "Months", "tooth eruption", ((GarvaRoEruption) toothList.get(position)).getToothName(), ((GarvaRoEruption) toothList.get(position)).getToothNumber());
        IntentUtils.startTeethAddUpdateForResult(getActivity(),
                ((GarvaRoEruption) toothList.get(position)).getToothId(),
                ActivityBabyAllatorTracker.selectedChildId,
                ((GarvaRoEruption) toothList.get(position)).getToothName(), age,
                ActivityBabyAllatorTracker.selectedChildDob,
                ActivityBabyAllatorTracker.selectedChildName,
                ((GarvaRoEruption) toothList.get(position)).getToothTips(),
                ((GarvaRoEruption) toothList.get(position)).getToothEruptionDate(),
                ((GarvaRoEruption) toothList.get(position)).getDescription()
        );

    }

    /**
     * Loader callback. Any list that is not exactly 20 entries long changes nothing but
     * startMonth. An accepted list replaces toothList, sets the age label on
     * ActivityBabyAllatorTracker, fills the age and count texts, may send one analytics event, and
     * finally repaints everything through resetToothViews.
     */
    @Override
    public void onItemsLoaded(ArrayList list, int fetusStartMonth) {
        startMonth = fetusStartMonth;
        if (list != null && list.size() == 20) {
            toothList = list;
            // A start month of 1 gives "0" plus the month label, unless the user is logged in and
            // has at least one non-expected child, in which case it gives "1". Other values give
            // the number plus the months label; for example, 14 gives "14 " + months_label.
            if (fetusStartMonth == 1) {
                try {
                    if (((BaseCommunityActivity) activity).userSession.isLoggedIn()) {
                        if (UserProfile.getInstance().getNonExpectedChildren().size() == 0) {
                            ActivityBabyAllatorTracker.trackingChildId = "0" + " " + getActivity().getString(StringRes.month_label);
                        } else {
                            ActivityBabyAllatorTracker.trackingChildId = "1 " + getActivity().getString(StringRes.month_label);
                        }
                    } else {
                        ActivityBabyAllatorTracker.trackingChildId = "0" + " " + getActivity().getString(StringRes.month_label);
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast of the host to BaseCommunityActivity,
                    // falls back to the "0" label.
                    ActivityBabyAllatorTracker.trackingChildId = "0" + " " + getActivity().getString(StringRes.month_label);
                }

            } else {
                ActivityBabyAllatorTracker.trackingChildId = "" + fetusStartMonth + " " + getActivity().getString(StringRes.months_label);
            }

            // The cap comes after the label above. A value of 40 is therefore shown as 40 months,
            // but it selects month 36, the last strip position.
            if (fetusStartMonth > 36) {
                fetusStartMonth = 36;
            }
            currentMonth = fetusStartMonth;

            try {
                String ageString = "";
                if (fetusStartMonth == 1) {
                    ageString = "" + fetusStartMonth + " " + getActivity().getString(StringRes.month_label);

                } else {
                    ageString = "" + fetusStartMonth + " " + getActivity().getString(StringRes.months_label);
                }

                ageInfoText.setVisibility(View.VISIBLE);
                toothCountText.setVisibility(View.VISIBLE);

                // The age text shows the trackingChildId label, and the count text shows
                // countErupted for the newly stored list.
                ageInfoText.setText(getString(StringRes.baby_age_title) + "\n" + ActivityBabyAllatorTracker.trackingChildId);
                toothCountText.setText(getString(StringRes.teeth_erupted_title) + "\n" + countErupted());

                // One event is sent only when a child name is stored, and only once per 1000 ms,
                // with the capped age text and the erupted count.
                if (canReportTeeth) {
                    if (ActivityBabyAllatorTracker.selectedChildName != null && ActivityBabyAllatorTracker.selectedChildName.trim().length()>0) {
                        canReportTeeth = false;
                        FirebaseAnalyticsHelper.trackToothEruption(activity, "Upper|Lower", ActivityBabyAllatorTracker.selectedChildName, ageString, "", countErupted());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canReportTeeth = true;
                            }
                        }, 1000);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs outside the try block, so the chart is repainted even if the labels or
            // analytics above failed.
            resetToothViews();


        }
    }

    /**
     * Requests tooth data for the selected child when the network is available, removing any open
     * connector first. Results arrive in onItemsLoaded, and onSearchStart and onFinish toggle the
     * host's network banner. Offline, the host's showHeader is called and no request is made.
     */
    public void fetchTeethData() {
        if (isPopupShown) {
            hidePopup();
        }
        if (toothFetcher == null) {
            toothFetcher = new SearchRequester(this);
        }
        if (AppUtils2.isNetworkAvailable(activity)) {
            toothFetcher.search(ActivityBabyAllatorTracker.selectedChildId);
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    /**
     * Marks the refresh as forced, then runs the normal fetch.
     */
    public void refreshTeethData() {
        forceRefresh = true;
        fetchTeethData();
    }


    /**
     * A failed request changes nothing, so the chart from the last successful load stays on
     * screen.
     */
    @Override
    public void onFailed(String errorMsg, int code) {

    }

    /**
     * The host must be a BaseCommunityActivity for this and the other banner calls to succeed.
     */
    @Override
    public void onSearchStart() {
        ((BaseCommunityActivity) activity).showNetworkBanner();
    }

    @Override
    public void onFinish() {
        ((BaseCommunityActivity) activity).hideNetworkBanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Hides the info panel, shows the tip texts again and removes popupView. The second connector
     * and both flags are reset only on the two-popup path.
     */
    public void hidePopup() {

        popupLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipSubText.setVisibility(View.VISIBLE);

        rootLayout.removeView(popupView);

        if (useSecondPopup) {
            rootLayout.removeView(bottomPopupView);
            useSecondPopup = false;
            isPopupShown = false;
        }
    }

    /**
     * codes is a comma-separated list of one-based tooth numbers. Spaces around commas are
     * dropped, so "5, 6 ,15" becomes ["5","6","15"]. Any previous selection is reverted first.
     * Then filterValidTeeth keeps at most the last two highlighted teeth, and each kept tooth is
     * drawn in its selected_ look. When isFromPopup is true, each kept tooth also goes to
     * showToothPopup. The calls in this class pass true.
     */
    public void applyToothCodes(String codes, boolean isFromPopup) {
        int ii = 0;
        String myText = "";
        int color = activity.getResources().getColor(ColorRes.color_banner_text);
        // After this revert, selectedTeeth is empty, so it holds only what filterValidTeeth
        // returns below: zero, one or two teeth.
        if (selectedTeeth != null && selectedTeeth.size() > 0) {
            refreshSelectedTeeth();
        }

        if (codes != null && codes.trim().length() > 0) {
            String[] phonesNames = codes.split("\\s*,\\s*");
            List phList = Arrays.asList(phonesNames);

            if (selectedTeeth == null) {
                selectedTeeth = new ArrayList();
            }
            selectedTeeth.addAll(filterValidTeeth(phList));


            if (selectedTeeth != null) {
                for (ii = 0; ii < selectedTeeth.size(); ii++) {
                    // Set before the second tooth's popup is shown, which makes showToothPopup
                    // keep that connector in bottomPopupView.
                    if (ii == 1) {
                        useSecondPopup = true;
                    }
                    if (selectedTeeth.get(ii) != null) {
                        if (selectedTeeth.get(ii).toString().trim().length() > 0) {
                            if (selectedTeeth.get(ii).toString().equalsIgnoreCase("1") || selectedTeeth.get(ii).toString().equalsIgnoreCase("10") || selectedTeeth.get(ii).toString().equalsIgnoreCase("11") || selectedTeeth.get(ii).toString().equalsIgnoreCase("20")) {
                                // With at most two entries, every index equals size - 1 or size -
                                // 2, so the selected_ resource is chosen here.
                                if (ii == selectedTeeth.size() - 1 || ii == selectedTeeth.size() - 2) {
                                    myText = getString(StringRes.selected_middel_ullowy);
                                } else {
                                    myText = getString(StringRes.red_middel_ullowy);
                                }

                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("2") || selectedTeeth.get(ii).toString().equalsIgnoreCase("9") || selectedTeeth.get(ii).toString().equalsIgnoreCase("12") || selectedTeeth.get(ii).toString().equalsIgnoreCase("19")) {
                                if (ii == selectedTeeth.size() - 1 || ii == selectedTeeth.size() - 2) {
                                    myText = getString(StringRes.selected_upper_mill);
                                } else {
                                    myText = getString(StringRes.red_upper_mill);
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("3") || selectedTeeth.get(ii).toString().equalsIgnoreCase("8") || selectedTeeth.get(ii).toString().equalsIgnoreCase("13") || selectedTeeth.get(ii).toString().equalsIgnoreCase("18")) {
                                if (ii == selectedTeeth.size() - 1 || ii == selectedTeeth.size() - 2) {
                                    myText = getString(StringRes.selected_upper_canine);
                                } else {
                                    myText = getString(StringRes.red_upper_canine);
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("4") || selectedTeeth.get(ii).toString().equalsIgnoreCase("7") || selectedTeeth.get(ii).toString().equalsIgnoreCase("14") || selectedTeeth.get(ii).toString().equalsIgnoreCase("17")) {
                                if (ii == selectedTeeth.size() - 1 || ii == selectedTeeth.size() - 2) {
                                    myText = getString(StringRes.selected_upper_lateral);
                                } else {
                                    myText = getString(StringRes.red_upper_lateral);
                                }
                            } else if ((selectedTeeth.get(ii).toString().equalsIgnoreCase("5") || selectedTeeth.get(ii).toString().equalsIgnoreCase("6") ||
                                    selectedTeeth.get(ii).toString().equalsIgnoreCase("15") || selectedTeeth.get(ii).toString().equalsIgnoreCase("16"))) {
                                if (ii == selectedTeeth.size() - 1 || ii == selectedTeeth.size() - 2) {
                                    myText = getString(StringRes.selected_bottom_tooth);
                                } else {
                                    myText = getString(StringRes.red_bottom_tooth);
                                }
                            }

                            if (selectedTeeth.get(ii).toString().equalsIgnoreCase("1")) {
                                setToothIconAndColor(tooth1Image, tooth1Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        // Teeth 1 to 5 and 16 to 20 pass 0 as the corner label,
                                        // and teeth 6 to 15 pass 1. The tooth's own container and
                                        // label anchor the connector.
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth1Container,
                                                tooth1Label, 0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("2")) {
                                setToothIconAndColor(tooth2Image, tooth2Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth2Container,
                                                tooth2Label,
                                                0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("3")) {
                                setToothIconAndColor(tooth3Image, tooth3Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth3Container, tooth3Label, 0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("4")) {
                                setToothIconAndColor(tooth4Image, tooth4Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth4Container, tooth4Label, 0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("5")) {
                                setToothIconAndColor(tooth5Image, tooth5Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth5Container, tooth5Label, 0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("6")) {
                                setToothIconAndColor(tooth6Image, tooth6Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        // Tooth 6 is the first number that passes 1 as the corner
                                        // label.
                                        showToothPopup(popupLayout, isFromPopup, tooth6Container, tooth6Label, 1,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("7")) {
                                setToothIconAndColor(tooth7Image, tooth7Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth7Container,
                                                tooth7Label, 1,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("8")) {
                                setToothIconAndColor(tooth8Image, tooth8Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth8Container,
                                                tooth8Label,
                                                1, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("9")) {
                                setToothIconAndColor(tooth9Image, tooth9Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth9Container,
                                                tooth9Label,
                                                1,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("10")) {
                                setToothIconAndColor(tooth10Image, tooth10Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,

                                                isFromPopup,
                                                tooth10Container, tooth10Label, 1, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("11")) {
                                setToothIconAndColor(tooth11Image, tooth11Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth11Container, tooth11Label, 1, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("12")) {
                                setToothIconAndColor(tooth12Image, tooth12Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth12Container, tooth12Label, 1, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("13")) {
                                setToothIconAndColor(tooth13Image, tooth13Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth13Container, tooth13Label, 1,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("14")) {
                                setToothIconAndColor(tooth14Image, tooth14Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth14Container, tooth14Label, 1,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("15")) {
                                setToothIconAndColor(tooth15Image, tooth15Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth15Container, tooth15Label, 1, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("16")) {
                                setToothIconAndColor(tooth16Image, tooth16Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        // From tooth 16 onward, the corner label is 0 again.
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth16Container, tooth16Label, 0,
                                                AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("17")) {
                                setToothIconAndColor(tooth17Image, tooth17Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth17Container, tooth17Label, 0, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("18")) {
                                setToothIconAndColor(tooth18Image, tooth18Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout,
                                                isFromPopup,
                                                tooth18Container, tooth18Label, 0, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("19")) {
                                setToothIconAndColor(tooth19Image, tooth19Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth19Container, tooth19Label, 0, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            } else if (selectedTeeth.get(ii).toString().equalsIgnoreCase("20")) {
                                setToothIconAndColor(tooth20Image, tooth20Label, myText, color);
                                if (isFromPopup) {
                                    if (ii == selectedTeeth.size() - 2 || ii == selectedTeeth.size() - 1) {
                                        showToothPopup(popupLayout, isFromPopup, tooth20Container, tooth20Label, 0, AppUtils2.parseIntSafe(selectedTeeth.get(ii) + ""));
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }

    }

    /**
     * Delegates to the host's userSession, so the host must be a BaseCommunityActivity.
     */
    public boolean isLoggedIn() {
        if (!((BaseCommunityActivity) activity).userSession.isLoggedIn()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the network is available, the user is logged in, and at least one
     * non-expected child exists. Otherwise it returns false: offline shows a toast, a logged-out
     * user opens the profile screen with strAlert, and a logged-in user with no such child opens
     * it with the add-child alert instead.
     */
    public boolean checkAccessAndNavigate(String strAlert,
                                          MyProfileActivity.ProfileFlowType mode) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (!((BaseCommunityActivity) activity).userSession.isLoggedIn()) {
                IntentUtils.startMyProfileForResult(getActivity(), mode, strAlert, "", false);
            } else {
                if (UserProfile.getInstance().getNonExpectedChildren().size() != 0) {
                    return true;
                }
                strAlert = getString(StringRes.add_child_alert);
                IntentUtils.startMyProfileForResult(getActivity(), mode, strAlert, "", false);
            }
        } else {
            Toast.makeText(activity, getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Handles tooth and popup clicks. Every exception in the handler is printed and the click is
     * dropped.
     */
    @Override
    public void onClick(View view) {

        try {
            // ignore a second click within one second
            long now = System.currentTimeMillis();
            // A click less than 1000 ms after the last accepted one is ignored, and the stored
            // time is reset to 0. For example, clicks at 0 ms, 400 ms and 600 ms give accepted,
            // ignored, accepted, because the 600 ms click is measured against 0.
            if (now - lastClickTime < 1000) {
                lastClickTime = 0;
                return;
            } else {
                lastClickTime = now;
            }
            lastClickedView = view;
            String strAlert = (activity.getString(StringRes.login_alert));
            // Nothing below runs unless access is granted. A blocked click may open the profile
            // screen, or show a toast when offline.
            if (checkAccessAndNavigate(strAlert, MyProfileActivity.ProfileFlowType.BABY_ALLATOR)) {

                int id = view.getId();

                if (isPopupShown) {
                    hidePopup();
                }

                // The previously clicked tooth is first drawn back in its normal look, based on
                // its current highlighted flag, so that only one tooth looks clicked at a time.
                if (lastToothCode != null && lastToothCode.trim().length() > 0) {
                    int toothNum = AppUtils2.parseIntSafe(lastToothCode);
                    applyToothState(lastToothCode, isToothErupted(toothNum), true);
                }

                // Each tooth is drawn in its selected look, which also stores lastToothCode and
                // sends the select event. onToothClicked then opens its add/update screen.
                if (id == ViewIds.tooth5_container) {
                    applyToothState("5", isToothErupted(5), false);
                    onToothClicked(5);
                } else if (id == ViewIds.tooth6_container) {
                    applyToothState("6", isToothErupted(6), false);
                    onToothClicked(6);
                } else if (id == ViewIds.tooth16_container) {
                    applyToothState("16", isToothErupted(16), false);
                    onToothClicked(16);
                } else if (id == ViewIds.tooth15_container) {
                    applyToothState("15", isToothErupted(15), false);
                    onToothClicked(15);
                } else if (id == ViewIds.tooth17_container) {
                    applyToothState("17", isToothErupted(17), false);
                    onToothClicked(17);
                } else if (id == ViewIds.tooth14_container) {
                    applyToothState("14", isToothErupted(14), false);
                    onToothClicked(14);
                } else if (id == ViewIds.tooth4_container) {
                    applyToothState("4", isToothErupted(4), false);
                    onToothClicked(4);
                } else if (id == ViewIds.tooth7_container) {
                    applyToothState("7", isToothErupted(7), false);
                    onToothClicked(7);
                } else if (id == ViewIds.tooth19_container) {
                    applyToothState("19", isToothErupted(19), false);
                    onToothClicked(19);
                } else if (id == ViewIds.tooth12_container) {
                    applyToothState("12", isToothErupted(12), false);
                    onToothClicked(12);
                } else if (id == ViewIds.tooth9_container) {
                    applyToothState("9", isToothErupted(9), false);
                    onToothClicked(9);
                } else if (id == ViewIds.tooth2_container) {
                    applyToothState("2", isToothErupted(2), false);
                    onToothClicked(2);
                } else if (id == ViewIds.tooth18_container) {
                    applyToothState("18", isToothErupted(18), false);
                    onToothClicked(18);
                } else if (id == ViewIds.tooth13_container) {
                    applyToothState("13", isToothErupted(13), false);
                    onToothClicked(13);
                } else if (id == ViewIds.tooth3_container) {
                    applyToothState("3", isToothErupted(3), false);
                    onToothClicked(3);
                } else if (id == ViewIds.tooth8_container) {
                    applyToothState("8", isToothErupted(8), false);
                    onToothClicked(8);
                } else if (id == ViewIds.tooth1_container) {
                    applyToothState("1", isToothErupted(1), false);
                    onToothClicked(1);
                } else if (id == ViewIds.tooth10_container) {
                    applyToothState("10", isToothErupted(10), false);
                    onToothClicked(10);
                } else if (id == ViewIds.tooth20_container) {
                    applyToothState("20", isToothErupted(20), false);
                    onToothClicked(20);
                } else if (id == ViewIds.tooth11_container) {
                    applyToothState("11", isToothErupted(11), false);
                    onToothClicked(11);

                } else if (id == ViewIds.popup_layout) {

                    try {
                        AnalyticsEvents.trackAllatorToothSelect(trackingCategory, "Click|Popup");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Reopens the tooth of the last popup. currentToothPosition is -1 until
                    // showToothPopup has run.
                    onToothClicked(currentToothPosition);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is captured here, before onViewCreated, because bindViews, resource lookups
        // and host casts all use this field.
        activity = getActivity();


        Logger.getInstance().logError(logTag, "onCreateView");

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(LayoutRes.fragment_teeth_eruption, container, false);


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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews runs before fetchTeethData so that every view field exists when the loader's
        // onItemsLoaded paints the teeth.
        profileStore = UserProfile.getInstance(getActivity());
        bindViews(view);
        fetchTeethData();

    }

    /**
     * Loads the SVG named by svgName into toothImage and sets the label colour. colorId is a
     * resolved colour value from getColor, not a resource id. A null or empty svgName leaves both
     * the image and the label unchanged.
     */
    public void setToothIconAndColor(ImageView toothImage, TextView toothLabel,
                                     String svgName, int colorId) {
        if (svgName != null && svgName.length() > 0) {
            InternalImageStorageUtils.loadSvgIntoView(activity, svgName, toothImage, "");
            toothLabel.setTextColor(colorId);
        }
    }

    /**
     * This snaps the strip so the month under its centre lines up. That month is selected if it
     * differs from the currently selected month.
     */
    public void scrollToCenteredMonth() {
        // The centre is scrollX plus half the strip width. Each child's left and right edges are
        // tested against it, and the loop stops at the first child that contains the centre.
        View v = null;
        int chilrenNum = monthAdapter.getItemCount();
        new StringBuilder().append("  chilrenNum    :  ").append(chilrenNum);

        int scrolledX = monthRecycler.getScrollX();
        int myCenterX = scrolledX + (monthRecycler.getWidth() / 2);

        for (int jj = 0; jj < chilrenNum; jj++) {
            v = monthRecycler.getLayoutManager().getChildAt(jj);
            int vLeftBound = v.getLeft();
            int vRightBound = v.getLeft() + v.getWidth();

            if (myCenterX >= vLeftBound && myCenterX <= vRightBound) {
                // This is the child's centre minus the strip's centre. With a 720 px strip (centre
                // 360), a 120 px child at left 330 has its centre at 390, giving 30;
                // smoothScrollBy(30) then moves the content 30 px left so the child is centred.
                int center = vLeftBound + (v.getWidth() / 2) - myCenterX;

                Logger.getInstance().logError(logTag, "CENTER THIS : " + center + "       ((TextView) v.findViewById(R.id.tvWeek)).getText()  :  " + ((TextView) v.findViewById(ViewIds.month_number_text)).getText());

                // The month number text minus one gives the zero-based position. Integer.parseInt
                // accepts a leading zero, so "09" becomes position 8.
                int newMonth = Integer.parseInt(((TextView) v.findViewById(ViewIds.month_number_text)).getText().toString()) - 1;

                monthRecycler.smoothScrollBy(center, 0);


                // The month is reselected only when the snapped month differs from the currently
                // selected month. This keeps repeated idle states from reloading the same
                // month.
                if (selectedMonth != newMonth) {

                    if (isPopupShown) {
                        hidePopup();
                    }

                    onMonthSelected(newMonth, "scroll");
                    lastScrolledPosition = newMonth;
                }
                break;
            }
        }


    }

    /**
     * code is a one-based tooth number as a string. With ignore false, the tooth gets its
     * selected_ SVG and the banner colour, lastToothCode is stored and a select event is sent.
     * With ignore true, only the normal look is restored: red_ and the banner colour when
     * isHighlighed, black_ and the gray colour otherwise. Codes outside "1" to "20" repaint
     * nothing.
     */
    public void applyToothState(String code, boolean isHighlighed, boolean ignore) {
        int color;
        String newText = "";

        // Only a fresh selection records lastToothCode. A restore call leaves it alone, so onClick
        // can overwrite it with the new tooth right after.
        if (!ignore) {
            lastToothCode = code;
            try {
                AnalyticsEvents.trackAllatorToothSelect(trackingCategory, "Click|Tooth|Tooth Eruption");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The branches use the same five number groups for SVG names as refreshSelectedTeeth and
        // resetToothViews, so the three methods must change together.
        if (code.equalsIgnoreCase("1")) {

            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_middel_ullowy);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth1Image, tooth1Label, newText, color);

        } else if (code.equalsIgnoreCase("2")) {

            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_mill);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_mill);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_mill);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth2Image, tooth2Label, newText, color);

        } else if (code.equalsIgnoreCase("3")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_canine);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_canine);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_canine);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth3Image, tooth3Label, newText, color);

        } else if (code.equalsIgnoreCase("4")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_lateral);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth4Image, tooth4Label, newText, color);

        } else if (code.equalsIgnoreCase("5")) {
            // Teeth 5, 6, 15 and 16 share the bottom-tooth resources. Their normal unhighlighted
            // look uses black_disabled_bottom_tooth, not a plain black_ name.
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_disabled_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_bottom_tooth);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth5Image, tooth5Label, newText, color);

        } else if (code.equalsIgnoreCase("6")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_disabled_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_bottom_tooth);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth6Image, tooth6Label, newText, color);

        } else if (code.equalsIgnoreCase("7")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_lateral);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth7Image, tooth7Label, newText, color);

        } else if (code.equalsIgnoreCase("8")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_canine);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_canine);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_canine);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth8Image, tooth8Label, newText, color);

        } else if (code.equalsIgnoreCase("9")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_mill);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_mill);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_mill);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth9Image, tooth9Label, newText, color);

        } else if (code.equalsIgnoreCase("10")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_middel_ullowy);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth10Image, tooth10Label, newText, color);

        } else if (code.equalsIgnoreCase("11")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_middel_ullowy);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth11Image, tooth11Label, newText, color);

        } else if (code.equalsIgnoreCase("12")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_mill);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_mill);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_mill);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth12Image, tooth12Label, newText, color);

        } else if (code.equalsIgnoreCase("13")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_canine);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_canine);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_canine);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth13Image, tooth13Label, newText, color);

        } else if (code.equalsIgnoreCase("14")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_lateral);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth14Image, tooth14Label, newText, color);

        } else if (code.equalsIgnoreCase("15")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_disabled_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_bottom_tooth);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth15Image, tooth15Label, newText, color);

        } else if (code.equalsIgnoreCase("16")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_disabled_bottom_tooth);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_bottom_tooth);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth16Image, tooth16Label, newText, color);

        } else if (code.equalsIgnoreCase("17")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_lateral);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_lateral);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth17Image, tooth17Label, newText, color);

        } else if (code.equalsIgnoreCase("18")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_canine);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_canine);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_canine);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth18Image, tooth18Label, newText, color);

        } else if (code.equalsIgnoreCase("19")) {
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_upper_mill);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_upper_mill);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_upper_mill);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth19Image, tooth19Label, newText, color);

        } else if (code.equalsIgnoreCase("20")) {

            // Tooth 20 uses the same resource trio as teeth 1, 10 and 11.
            if (ignore) {
                if (isHighlighed) {
                    newText = getString(StringRes.red_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.color_banner_text);
                } else {
                    newText = getString(StringRes.black_middel_ullowy);
                    color = activity.getResources().getColor(ColorRes.light_gray_tooth_text);
                }

            } else {
                newText = getString(StringRes.selected_middel_ullowy);
                color = activity.getResources().getColor(ColorRes.color_banner_text);
            }
            setToothIconAndColor(tooth20Image, tooth20Label, newText, color);
        }
    }


}
